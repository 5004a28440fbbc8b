package com.lorvotor.controls;

/**
 * Accumulation/distribution indicator: the running total of close location value times volume.
 */
class AccumulationDistributionIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new AccumulationDistributionIndicatorStrategy();
	}

	@Override
	protected Class<?> getStyleKeyType()
	{
		return AccumulationDistributionIndicatorImplementation.class;
	}
}
