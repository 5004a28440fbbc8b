package com.lorvotor.controls;

/**
 * Negative volume index indicator: accumulates the close changes of the rows whose volume fell.
 */
class NegativeVolumeIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new NegativeVolumeIndexIndicatorStrategy();
	}

	@Override
	protected Class<?> getStyleKeyType()
	{
		return NegativeVolumeIndexIndicatorImplementation.class;
	}
}
