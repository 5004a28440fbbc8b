package com.lorvotor.controls;

/**
 * Slice heights of the funnel: all the same, or in proportion to the values.
 */
public enum FunnelSliceDisplay
{
	UNIFORM,
	WEIGHTED
}
