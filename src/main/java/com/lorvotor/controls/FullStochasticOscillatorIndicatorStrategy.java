package com.lorvotor.controls;

/**
 * Full stochastic oscillator: the percent K of the period smoothed by a simple moving average over
 * the short (smoothing) period. The trigger line, over the long period, is the trend line.
 */
class FullStochasticOscillatorIndicatorStrategy extends SmoothedStochasticOscillatorIndicatorStrategy
{
	/**
	 * A smoothing period below 1 counts as 1, which leaves percent K unsmoothed.
	 */
	@Override
	protected int getSmoothingPeriod(FinancialCalculationDataSource dataSource)
	{
		return Math.max(dataSource.getShortPeriod(), 1);
	}
}
