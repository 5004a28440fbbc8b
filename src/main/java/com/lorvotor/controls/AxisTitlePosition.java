package com.lorvotor.controls;

/**
 * Side of the axis on which its title stands; AUTO lets the chart choose.
 */
public enum AxisTitlePosition
{
	AUTO,
	LEFT,
	RIGHT,
	TOP,
	BOTTOM
}
