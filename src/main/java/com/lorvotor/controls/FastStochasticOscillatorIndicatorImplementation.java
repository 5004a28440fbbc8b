/*
 * Defines a fast stochastic oscillator indicator on top of the strategy-based indicator base
 * class, which runs FastStochasticOscillatorIndicatorStrategy. The period is kept in a dependency
 * property defaulting to 14 and reported through periodOverride. The constructor sets a blue trend
 * line drawn as a 3-period exponential average.
 */
package com.lorvotor.controls;

class FastStochasticOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{

	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		// A new strategy instance is returned on each call.
		return new FastStochasticOscillatorIndicatorStrategy();
	}
	
	@Override
	protected Class<?> getStyleKeyType()
	{
		return FastStochasticOscillatorIndicatorImplementation.class;
	}

	public static DependencyProperty periodProperty = createPeriodProperty(14, FastStochasticOscillatorIndicatorImplementation.class);
	public int setPeriod(int value)
	{
		this.setValue(FastStochasticOscillatorIndicatorImplementation.periodProperty, value);
		return value;
	}
	
	public int getPeriod()
	{
		return (Integer)this.getValue(FastStochasticOscillatorIndicatorImplementation.periodProperty);
	}

	public FastStochasticOscillatorIndicatorImplementation()
	{
		{
			this.setTrendLineBrush(new Object()
			{
				public Brush invoke()
				{
					Brush b = new Brush();
					b.setFill("Blue");
					return b;
				}
			}.invoke());
	
			this.setTrendLineType(TrendLineType.EXPONENTIAL_AVERAGE);
			this.setTrendLinePeriod(3);
		}
	}

	/**
	 * Reports the value held in periodProperty, so setPeriod is what changes the period returned
	 * here.
	 */
	@Override
	protected int periodOverride()
	{
		return this.getPeriod();
	}
	
}
