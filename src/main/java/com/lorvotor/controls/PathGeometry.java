/*
 * Geometry made of path figures; it starts with an empty figure collection, which setFigures may
 * replace.
 */
package com.lorvotor.controls;

class PathGeometry extends Geometry
{
	private PathFigureCollection _figures = new PathFigureCollection();

	public PathFigureCollection setFigures(PathFigureCollection value)
	{
		_figures = value;
		return value;
	}
	public PathFigureCollection getFigures()
	{
		return _figures;
	}
}
