package com.lorvotor.controls;

/**
 * Unit of a smart axis minimum or maximum extent: pixels, or percent of the chart height.
 */
public enum AxisExtentType
{
	PIXEL,
	PERCENT
}
