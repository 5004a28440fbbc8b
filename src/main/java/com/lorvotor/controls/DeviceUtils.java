package com.lorvotor.controls;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts between device independent units and pixels with the metrics of the display. It
 * needs no Context, since dependency property defaults call it from static initialisers.
 */
class DeviceUtils
{
	private static DisplayMetrics getMetrics()
	{
		return Resources.getSystem().getDisplayMetrics();
	}

	/**
	 * Pixels per device independent unit.
	 */
	public static double getDIPScalingRatio()
	{
		return getMetrics().density;
	}

	public static double toPixelUnits(double value)
	{
		return value * getMetrics().density;
	}

	/**
	 * Font sizes are scaled-pixel units, which follow the user's font scale as well.
	 */
	public static double toFontPixelUnits(double value)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float)value, getMetrics());
	}

	public static double fromPixelUnits(double value)
	{
		return value / getMetrics().density;
	}

	public static Rect fromPixelUnits(Rect value)
	{
		if (value.getIsEmpty())
		{
			return value;
		}
		double ratio = getMetrics().density;
		return new Rect(value._left / ratio, value._top / ratio, value._width / ratio, value._height / ratio);
	}
}
