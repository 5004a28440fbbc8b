package com.lorvotor.controls;

/**
 * CONTINUOUS places date ticks at regular intervals; DISCRETE draws one line per item.
 */
enum TimeAxisDisplayType
{
	CONTINUOUS,
	DISCRETE
}
