package com.lorvotor.controls;

/**
 * Vertical placement of a label or title within its space.
 */
enum VerticalAlignment
{
	TOP,
	CENTER,
	BOTTOM
}
