package com.lorvotor.controls;

/**
 * How a financial indicator draws its values: as a line, a filled area or columns.
 */
enum IndicatorDisplayType
{
	LINE,
	AREA,
	COLUMN
}
