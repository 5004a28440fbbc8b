package com.lorvotor.controls;

/**
 * Colour space in which ColorUtil.getInterpolation blends two colours.
 */
enum InterpolationMode
{
	RGB,
	HSV
}
