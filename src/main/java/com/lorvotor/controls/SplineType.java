package com.lorvotor.controls;

/**
 * End condition of a spline: natural (free end slopes).
 */
enum SplineType
{
	NATURAL
}
