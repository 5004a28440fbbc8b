/*
 * Maps each coordinate linearly: its offset from the window's left or top edge, taken as a
 * fraction of the window size, scales the viewport size.
 */
package com.lorvotor.controls;

/**
 * Maps window coordinates (the visible part of the unit square) to viewport pixels.
 */
class ViewportUtils
{
	public static double transformXToViewport(double x, Rect windowRect, Rect viewportRect)
	{
		// With a window left of 0.25 and width 0.5, and a viewport left of 0 and width 800, x 0.5
		// maps to 0 + 800 * 0.25 / 0.5 = 400.
		return viewportRect._left + viewportRect._width * (x - windowRect._left) / windowRect._width;
	}

	public static double transformYToViewport(double y, Rect windowRect, Rect viewportRect)
	{
		return viewportRect._top + viewportRect._height * (y - windowRect._top) / windowRect._height;
	}

	public static double transformXToViewportLength(double length, Rect windowRect, Rect viewportRect)
	{
		// The length methods use only the ratio of the sizes and ignore both offsets.
		return length / windowRect._width * viewportRect._width;
	}

	public static double transformXFromViewportLength(double length, Rect windowRect, Rect viewportRect)
	{
		return length / viewportRect._width * windowRect._width;
	}
}
