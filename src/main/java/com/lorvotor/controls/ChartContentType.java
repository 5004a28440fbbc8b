package com.lorvotor.controls;

/**
 * The kinds of chart content the content manager refreshes, each in its own group.
 */
enum ChartContentType
{
	SERIES,
	AXIS,
	BACKGROUND
}
