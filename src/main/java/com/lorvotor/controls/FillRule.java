package com.lorvotor.controls;

/**
 * How overlapping parts of a geometry group are filled; EVEN_ODD leaves a hole where two shapes
 * overlap.
 */
enum FillRule
{
	EVEN_ODD
}
