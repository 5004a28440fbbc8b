package com.lorvotor.controls;

/**
 * Kind of error bar calculator. Percentage and data calculators depend on each point; a standard
 * deviation calculator gives one size and moves the bar center to a constant position.
 */
public enum ErrorBarCalculatorType
{
	PERCENTAGE,
	DATA,
	STANDARD_DEVIATION
}
