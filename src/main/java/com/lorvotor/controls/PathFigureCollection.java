/*
 * Typed list of path figures, as held by a PathGeometry.
 */
package com.lorvotor.controls;

class PathFigureCollection extends List__1<PathFigure>
{
	public PathFigureCollection()
	{
		super(new TypeInfo(PathFigure.class));
	}
}
