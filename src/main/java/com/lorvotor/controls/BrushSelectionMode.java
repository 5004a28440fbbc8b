package com.lorvotor.controls;

/**
 * How a custom palette brush scale picks a brush: SELECT takes the value modulo the brush count.
 */
enum BrushSelectionMode
{
	SELECT
}
