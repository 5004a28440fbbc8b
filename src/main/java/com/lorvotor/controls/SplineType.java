package com.lorvotor.controls;

/**
 * End conditions of a spline: natural (free end slopes) or clamped (zero end slopes).
 */
enum SplineType
{
	NATURAL,
	CLAMPED
}
