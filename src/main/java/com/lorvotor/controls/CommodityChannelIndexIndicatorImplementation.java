package com.lorvotor.controls;

/**
 * Commodity channel index indicator: how far the typical price lies from its average over the
 * period, in mean deviations.
 */
class CommodityChannelIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * The period defaults to 20.
	 */
	public static DependencyProperty periodProperty = createPeriodProperty(20, CommodityChannelIndexIndicatorImplementation.class);
	public int setPeriod(int value)
	{
		this.setValue(CommodityChannelIndexIndicatorImplementation.periodProperty, value);
		return value;
	}

	public int getPeriod()
	{
		return (Integer)this.getValue(CommodityChannelIndexIndicatorImplementation.periodProperty);
	}

	@Override
	protected int periodOverride()
	{
		return this.getPeriod();
	}

	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new CommodityChannelIndexIndicatorStrategy();
	}

	@Override
	protected Class<?> getStyleKeyType()
	{
		return CommodityChannelIndexIndicatorImplementation.class;
	}
}
