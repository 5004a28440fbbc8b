package com.lorvotor.controls;

class PathFigureUtil
{
	/**
	 * New figure with the same start point, flags and segments in a new collection, so segments
	 * added to the copy do not show up in the original.
	 */
	public static PathFigure duplicate(PathFigure figure)
	{
		PathFigure copy = new PathFigure();
		copy.setStartPoint(figure.getStartPoint());
		copy.setIsClosed(figure.getIsClosed());
		copy.setIsFilled(figure.getIsFilled());
		for (int i = 0; i < figure.getSegments().getCount(); i++)
			copy.getSegments().add(figure.getSegments().inner[i]);
		return copy;
	}
}
