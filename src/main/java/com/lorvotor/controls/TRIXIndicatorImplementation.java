/*
 * Sets up a TRIX indicator drawn as a line, with a blue simple-average trend line of period 9, and
 * supplies TRIXIndicatorStrategy for the values. Its own period lives in a dependency property
 * defaulting to 15 and reaches the base class through periodOverride.
 */
package com.lorvotor.controls;

class TRIXIndicatorImplementation extends StrategyBasedIndicatorImplementation
{

	//#region Constructor

	public TRIXIndicatorImplementation()
	{
		super();

		this.setDisplayType(IndicatorDisplayType.LINE);

		this.setTrendLineBrush(new Object() { public Brush invoke()
		{
			Brush b = new Brush();

			b.setFill("Blue");
			return b;
		}}.invoke());

		this.setTrendLineType(TrendLineType.SIMPLE_AVERAGE);

		// The trend line period is set on its own, apart from Period.
		this.setTrendLinePeriod(9);
	}

	//#endregion Constructor


	//#region create_calc_strategy

	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new TRIXIndicatorStrategy();
	}

    @Override
    protected Class<?> getStyleKeyType() {
        return TRIXIndicatorImplementation.class;
    }

	//#endregion create_calc_strategy


	//#region Acts_Like_Impl

	 @Override
	 protected int periodOverride()
	 {
			return this.getPeriod();
	 }

	//#endregion Acts_Like_Impl


	//#region Period

	public int setPeriod(int value)
	{

	    this.setValue(periodProperty, value);
	    return value;
	}

	public int getPeriod()
	{
		return (Integer)this.getValue(periodProperty);
	}

	public static DependencyProperty periodProperty = createPeriodProperty(15, TRIXIndicatorImplementation.class);

	//#endregion Period

}
