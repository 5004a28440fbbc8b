package com.lorvotor.controls;

/**
 * The coordinate of a point that a percentage error bar calculator takes as its reference value.
 */
enum ErrorBarCalculatorReference
{
	X,
	Y
}
