package com.lorvotor.controls;

/**
 * Direction in which an ArcSegment is drawn from its start to its end point.
 */
enum SweepDirection
{
	COUNTERCLOCKWISE,
	CLOCKWISE
}
