package com.lorvotor.controls;

/**
 * Whether grid lines are drawn, and whether before or behind the series.
 */
enum GridMode
{
	NONE,
	BEFORE_SERIES,
	BEHIND_SERIES
}
