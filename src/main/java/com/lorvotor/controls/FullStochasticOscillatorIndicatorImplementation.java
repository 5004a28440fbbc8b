/*
 * A full stochastic oscillator indicator. It supplies its calculation strategy and style key and
 * declares three period properties: period (default 14), smoothing (default 3) and trigger
 * (default 3). The override hooks feed these to the base. The constructor sets a blue
 * exponential-average trend line with period 3.
 */
package com.lorvotor.controls;

class FullStochasticOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{

	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new FullStochasticOscillatorIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType()
	{
		return FullStochasticOscillatorIndicatorImplementation.class;
	}



	/**
	 * Property names that the helper registers for the smoothing and trigger periods.
	 */
	public static final String SmoothingPeriodPropertyName = "SmoothingPeriod";
	public static final String TriggerPeriodPropertyName = "TriggerPeriod";


	/**
	* Identifies the Period dependency property.
	*/
	public static DependencyProperty periodProperty = createPeriodProperty(14, FullStochasticOscillatorIndicatorImplementation.class);


	public FullStochasticOscillatorIndicatorImplementation()
	{
		Brush trend = new Brush();
		trend.setFill("Blue");

		this.setTrendLineBrush(trend);
		this.setTrendLineType(TrendLineType.EXPONENTIAL_AVERAGE);
		this.setTrendLinePeriod(3);
	}


	/**
	*  Sets the period value used by this indicator.
	*/
	public  int setPeriod(int value)
	{
		this.setValue(periodProperty, value);
		return value;
	}

	public int getPeriod()
	{
		 // The stored value is boxed and is unboxed as an Integer.
		 return (Integer)this.getValue(periodProperty);
	}

	protected  int periodOverride()
	{
		return this.getPeriod();
	}


	public static DependencyProperty smoothingPeriodProperty = createPeriodPropertyHelper(3, FullStochasticOscillatorIndicatorImplementation.class, SmoothingPeriodPropertyName);

	public  int setSmoothingPeriod(int value)
	{
		this.setValue(smoothingPeriodProperty, value);
		return value;
	}

	public int getSmoothingPeriod()
	{
		 return (Integer)this.getValue(smoothingPeriodProperty);
	}

	/**
	 * The smoothing period is what the base receives as the short period.
	 */
	protected  int shortPeriodOverride()
	{
		return this.getSmoothingPeriod();
	}


	public static DependencyProperty triggerPeriodProperty = createPeriodPropertyHelper(3, FullStochasticOscillatorIndicatorImplementation.class, TriggerPeriodPropertyName);

	public  int setTriggerPeriod(int value)
	{
		this.setValue(triggerPeriodProperty, value);
		return value;
	}

	public int getTriggerPeriod()
	{
		 return (Integer)this.getValue(triggerPeriodProperty);
	}

	/**
	 * The trigger period serves as both the long period and the trend period, so changing it
	 * affects both.
	 */
	protected  int longPeriodOverride()
	{
		return this.getTriggerPeriod();
	}

	protected  int trendPeriodOverride()
	{
		return this.getTriggerPeriod();
	}

}
