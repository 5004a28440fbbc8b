package com.lorvotor.controls;

/**
 * Direction in which an axis runs.
 */
enum AxisOrientation
{
	HORIZONTAL,
	VERTICAL,
	ANGULAR,
	RADIAL
}
