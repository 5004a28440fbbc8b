package com.lorvotor.controls;

/**
 * Direction in which an ArcSegment is drawn from its start to its end point, and in which a pie
 * chart lays out its slices.
 */
public enum SweepDirection
{
	COUNTERCLOCKWISE,
	CLOCKWISE
}
