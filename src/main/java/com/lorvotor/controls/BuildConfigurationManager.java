package com.lorvotor.controls;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Settings fixed when the library is built. Only a trial build draws the watermark, and no build
 * step here makes any other kind: the trial check stays in force.
 */
class BuildConfigurationManager
{
	private static final boolean trialBuild = true;

	public static final String watermarkText = "Trial Version";
	public static final String fontFamily = "sans-serif";
	public static final int fontStyle = Typeface.BOLD;
	public static final int watermarkColor = Color.WHITE;
	public static final double fontSize = 14;

	public static boolean IsTrial()
	{
		return trialBuild;
	}
}
