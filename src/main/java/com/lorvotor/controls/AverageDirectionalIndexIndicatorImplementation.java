/*
 * Provides the average directional index: the period is kept as a dependency property, reported
 * through periodOverride, and the base class gets this class's calculation strategy and style key.
 */
package com.lorvotor.controls;

/**
 * Average directional index indicator: the strength of a trend, from the directional movements
 * over the period.
 */
class AverageDirectionalIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * Created with 14 and this class as owner.
	 */
	public static DependencyProperty periodProperty = createPeriodProperty(14, AverageDirectionalIndexIndicatorImplementation.class);
	public int setPeriod(int value)
	{
		this.setValue(AverageDirectionalIndexIndicatorImplementation.periodProperty, value);
		return value;
	}

	public int getPeriod()
	{
		return (Integer)this.getValue(AverageDirectionalIndexIndicatorImplementation.periodProperty);
	}

	@Override
	protected int periodOverride()
	{
		return this.getPeriod();
	}

	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		// Each call returns a new strategy object.
		return new AverageDirectionalIndexIndicatorStrategy();
	}

	@Override
	protected Class<?> getStyleKeyType()
	{
		return AverageDirectionalIndexIndicatorImplementation.class;
	}
}
