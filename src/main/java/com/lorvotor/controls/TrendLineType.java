package com.lorvotor.controls;

/**
 * Kind of trend line drawn over a series: none, a least-squares fit or a moving average.
 */
public enum TrendLineType
{
	NONE,
	LINEAR_FIT,
	QUADRATIC_FIT,
	CUBIC_FIT,
	QUARTIC_FIT,
	QUINTIC_FIT,
	LOGARITHMIC_FIT,
	EXPONENTIAL_FIT,
	POWER_LAW_FIT,
	SIMPLE_AVERAGE,
	EXPONENTIAL_AVERAGE,
	MODIFIED_AVERAGE,
	CUMULATIVE_AVERAGE,
	WEIGHTED_AVERAGE
}
