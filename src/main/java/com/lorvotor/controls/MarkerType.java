package com.lorvotor.controls;

/**
 * Shape of a series' markers. UNSET takes the shape from elsewhere, AUTOMATIC from the series'
 * index, NONE shows no markers.
 */
public enum MarkerType
{
	UNSET,
	NONE,
	AUTOMATIC,
	CIRCLE,
	TRIANGLE,
	PYRAMID,
	SQUARE,
	DIAMOND,
	PENTAGON,
	HEXAGON,
	TETRAGRAM,
	PENTAGRAM,
	HEXAGRAM
}
