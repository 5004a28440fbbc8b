package com.lorvotor.controls;

/**
 * Where axis labels stand: outside the plot area or inside it, on one side of the axis line.
 */
public enum AxisLabelsLocation
{
	OUTSIDE_TOP,
	OUTSIDE_BOTTOM,
	OUTSIDE_LEFT,
	OUTSIDE_RIGHT,
	INSIDE_TOP,
	INSIDE_BOTTOM,
	INSIDE_LEFT,
	INSIDE_RIGHT
}
