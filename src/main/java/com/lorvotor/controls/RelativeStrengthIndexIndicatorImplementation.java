package com.lorvotor.controls;

/**
 * Relative strength index indicator: the share of the smoothed rises in all smoothed moves over
 * the period, 0 to 100.
 */
class RelativeStrengthIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * The period defaults to 14.
	 */
	public static DependencyProperty periodProperty = createPeriodProperty(14, RelativeStrengthIndexIndicatorImplementation.class);
	public int setPeriod(int value)
	{
		this.setValue(RelativeStrengthIndexIndicatorImplementation.periodProperty, value);
		return value;
	}

	public int getPeriod()
	{
		return (Integer)this.getValue(RelativeStrengthIndexIndicatorImplementation.periodProperty);
	}

	@Override
	protected int periodOverride()
	{
		return this.getPeriod();
	}

	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new RelativeStrengthIndexIndicatorStrategy();
	}

	@Override
	protected Class<?> getStyleKeyType()
	{
		return RelativeStrengthIndexIndicatorImplementation.class;
	}
}
