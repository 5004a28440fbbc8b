/*
 * A growable list of path segments, given the PathSegment element type.
 */
package com.lorvotor.controls;

class PathSegmentCollection extends List__1<PathSegment>
{
	public PathSegmentCollection()
	{
		super(new TypeInfo(PathSegment.class));
	}
}
