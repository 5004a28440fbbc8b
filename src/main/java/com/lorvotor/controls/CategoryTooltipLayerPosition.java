package com.lorvotor.controls;

/**
 * Where a category tooltip sits against its anchor: inside or outside the plot area, at the start
 * or the end side. AUTO places it outside at the end, flipping it to the other side when it does
 * not fit.
 */
enum CategoryTooltipLayerPosition
{
	AUTO,
	OUTSIDE_START,
	INSIDE_START,
	INSIDE_END
}
