package com.lorvotor.controls;

/**
 * Scale of a straight numeric axis.
 */
enum NumericScaleMode
{
	LINEAR,
	LOGARITHMIC
}
