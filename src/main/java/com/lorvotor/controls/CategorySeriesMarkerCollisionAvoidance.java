package com.lorvotor.controls;

/**
 * How a category series treats markers that would overlap: NONE shows them all, OMIT leaves out
 * each marker that meets one already placed.
 */
enum CategorySeriesMarkerCollisionAvoidance
{
	NONE,
	OMIT
}
