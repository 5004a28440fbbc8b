package com.lorvotor.controls;

/**
 * Which sides of an error bar are drawn.
 */
public enum EnableErrorBars
{
	NONE,
	POSITIVE,
	NEGATIVE,
	BOTH
}
