package com.lorvotor.controls;

/**
 * Horizontal placement of a label or title within its space.
 */
enum HorizontalAlignment
{
	LEFT,
	CENTER,
	RIGHT
}
