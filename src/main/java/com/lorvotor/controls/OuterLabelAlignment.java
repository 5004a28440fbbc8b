package com.lorvotor.controls;

/**
 * Side of the funnel on which the outer labels stand.
 */
public enum OuterLabelAlignment
{
	LEFT,
	RIGHT
}
