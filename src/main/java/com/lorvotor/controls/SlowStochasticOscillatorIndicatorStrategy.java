package com.lorvotor.controls;

/**
 * Slow stochastic oscillator: the percent K of the period smoothed by a simple moving average over
 * 3 rows.
 */
class SlowStochasticOscillatorIndicatorStrategy extends SmoothedStochasticOscillatorIndicatorStrategy
{
	private static final int SmoothingPeriod = 3;

	@Override
	protected int getSmoothingPeriod(FinancialCalculationDataSource dataSource)
	{
		return SmoothingPeriod;
	}
}
