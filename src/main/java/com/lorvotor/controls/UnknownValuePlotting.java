package com.lorvotor.controls;

/**
 * What a series does with a missing (NaN) value: bridge it by linear interpolation or leave a gap.
 */
enum UnknownValuePlotting
{
	LINEAR_INTERPOLATE,
	DONT_PLOT
}
