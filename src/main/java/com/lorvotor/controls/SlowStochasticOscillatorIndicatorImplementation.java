package com.lorvotor.controls;

/** @hidden @internal */
class SlowStochasticOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * The period defaults to 14 when none is set.
	 */
	public static DependencyProperty periodProperty = createPeriodProperty(14, SlowStochasticOscillatorIndicatorImplementation.class);

	public SlowStochasticOscillatorIndicatorImplementation()
	{
		this.setTrendLineBrush(new Object () {
			public Brush invoke() {

				Brush m =  new Brush();
				m.setFill( "Blue");
				return m;
			}
		}.invoke());

		// The trend line is an exponential average over 3 periods, drawn with a blue brush.
		this.setTrendLineType(TrendLineType.EXPONENTIAL_AVERAGE);
		this.setTrendLinePeriod(3);
	}


	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new SlowStochasticOscillatorIndicatorStrategy();
	}

	@Override
	protected Class<?> getStyleKeyType()
	{
		return SlowStochasticOscillatorIndicatorImplementation.class;
	}

	// Summary:
	// Specifies the period over which to calculate the Slow Stochastic Oscillator.	
	//		
	// Returns:
	// The period over which to calculate the Slow Stochastic Oscillator.
	//		
	// <param name="value" param>
	// The new period over which to calculate the Slow Stochastic Oscillator specified.
	public int setPeriod(int value)
	{
		setValue(periodProperty, value);

		return value;
	}
	public int getPeriod()
	{
		return (Integer) getValue(periodProperty);
	}

	@Override
	protected int periodOverride()
	{
		// The base strategy takes its period from here, so setPeriod changes the calculation.
		return this.getPeriod();
	}
}
