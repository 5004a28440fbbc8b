package com.lorvotor.controls;

class Extensions
{
	/**
	 * A rect can be drawn when it is not empty and its position and size are finite.
	 */
	public static boolean isPlottable(Rect rect)
	{
		return !rect.getIsEmpty() && Double.isFinite(rect._left) && Double.isFinite(rect._top) && Double.isFinite(rect._width) && Double.isFinite(rect._height);
	}

	public static void reset(PathGeometry geometry)
	{
		geometry.setFigures(new PathFigureCollection());
	}

	public static void reset(GeometryGroup group)
	{
		group.getChildren().clear();
	}
}
