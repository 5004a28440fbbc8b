package com.lorvotor.controls;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Turns sizes given by callers of the public API in a TypedValue.COMPLEX_UNIT_* unit into the
 * pixels the implementations store.
 */
class APIHelpers
{
	/**
	 * For text sizes; the public one-argument setters pass COMPLEX_UNIT_SP.
	 */
	public static double toPixelUnits(int unit, double value)
	{
		return TypedValue.applyDimension(unit, (float)value, Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * For margins, extents and stroke thicknesses; the public one-argument setters pass
	 * COMPLEX_UNIT_DIP.
	 */
	public static double toMarginPixelUnits(int unit, double value)
	{
		return TypedValue.applyDimension(unit, (float)value, Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * The default text size, 12sp, in pixels.
	 */
	public static double get12FontSize()
	{
		return toPixelUnits(TypedValue.COMPLEX_UNIT_SP, 12);
	}
}
