package com.lorvotor.controls;

/**
 * How a category series treats markers that would overlap: OMIT leaves out each marker that meets
 * one already placed.
 */
enum CategorySeriesMarkerCollisionAvoidance
{
	OMIT
}
