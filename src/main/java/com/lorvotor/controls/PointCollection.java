/*
 * A list of Point elements; the constructor passes Point's type information to the list base.
 */
package com.lorvotor.controls;

class PointCollection extends List__1<Point>
{
	public PointCollection()
	{
		super(new TypeInfo(Point.class));
	}
}
