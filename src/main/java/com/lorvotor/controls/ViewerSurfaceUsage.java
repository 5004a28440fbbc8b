package com.lorvotor.controls;

/**
 * How many drawing surfaces a viewer uses: NORMAL keeps the overlay on its own surface, MINIMAL
 * merges it into the main one.
 */
public enum ViewerSurfaceUsage
{
	NORMAL,
	MINIMAL
}
