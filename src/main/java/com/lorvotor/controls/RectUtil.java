/*
 * Static helpers that build new Rect objects from an existing one (a centre point, a grown copy, a
 * plain copy or rotated bounds) and never change the rectangle passed in.
 */
package com.lorvotor.controls;

class RectUtil
{
	public static Point getCenter(Rect rect)
	{
		return new Point(rect._x + rect._width / 2, rect._y + rect._height / 2);
	}

	/**
	 * Grows each side by dx or dy, so the width grows by 2 * dx.
	 */
	public static Rect inflateBy(Rect rect, double dx, double dy)
	{
		return new Rect(rect._x - dx, rect._y - dy, rect._width + 2 * dx, rect._height + 2 * dy);
	}

	public static Rect duplicate(Rect rect)
	{
		return new Rect(rect._x, rect._y, rect._width, rect._height);
	}

	public static Rect rotateAboutCenter(Rect rect, double angle)
	{
		// The centre is computed as in getCenter, so x 10 with width 20 gives 20.
		return rotateAboutPoint(rect, rect._x + rect._width / 2, rect._y + rect._height / 2, angle);
	}

	/**
	 * Bounds of the rectangle turned by angle degrees about (x, y).
	 */
	public static Rect rotateAboutPoint(Rect rect, double x, double y, double angle)
	{
		double rad = angle * Math.PI / 180;
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		double[] xs = { rect._left, rect._right, rect._right, rect._left };
		double[] ys = { rect._top, rect._top, rect._bottom, rect._bottom };
		double left = Double.POSITIVE_INFINITY, top = Double.POSITIVE_INFINITY;
		double right = Double.NEGATIVE_INFINITY, bottom = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < 4; i++)
		{
			// Each corner is rotated about (x, y) by the standard rotation, and the min and max
			// over the four results give the bounds; for example, 90 degrees about (0, 0) turns
			// (0, 0, 2, 1) into about (-1, 0, 1, 2).
			double px = x + (xs[i] - x) * cos - (ys[i] - y) * sin;
			double py = y + (xs[i] - x) * sin + (ys[i] - y) * cos;
			left = Math.min(left, px);
			top = Math.min(top, py);
			right = Math.max(right, px);
			bottom = Math.max(bottom, py);
		}
		return new Rect(left, top, right - left, bottom - top);
	}
}
