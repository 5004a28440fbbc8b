/*
 * Moving average convergence divergence indicator with short, long and signal period properties.
 * It hands its own calculation strategy to the strategy-based base class. It exposes the periods
 * through the base class override hooks, and sets up an exponential trend line styled in blue.
 */
package com.lorvotor.controls;

class MovingAverageConvergenceDivergenceIndicatorImplementation extends StrategyBasedIndicatorImplementation {

    public static final String SignalPeriodPropertyName = "SignalPeriod";
    /**
     * Defaults are 10 for the short period, 30 for the long period and 9 for the signal period,
     * each registered against this class.
     */
    public static DependencyProperty shortPeriodProperty = createShortPeriodProperty(10, MovingAverageConvergenceDivergenceIndicatorImplementation.class);
    public static DependencyProperty longPeriodProperty = createLongPeriodProperty(30, MovingAverageConvergenceDivergenceIndicatorImplementation.class);
    public static DependencyProperty signalPeriodProperty = createPeriodPropertyHelper(9, MovingAverageConvergenceDivergenceIndicatorImplementation.class, SignalPeriodPropertyName);



    public MovingAverageConvergenceDivergenceIndicatorImplementation() {

        // The anonymous object only builds a Brush with a Blue fill inline; the trend line period
        // of 9 matches the signal period default.
        setTrendLineBrush((new Object()  {public Brush invoke() {Brush fill = new Brush(); fill.setFill("Blue"); return fill;}}).invoke());
        setTrendLineType(TrendLineType.EXPONENTIAL_AVERAGE);
        setTrendLinePeriod(9);
    }

    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy() {
        // A new strategy instance is returned on each call.
        return new MovingAverageConvergenceDivergenceIndicatorStrategy();
    }


    @Override
    protected Class<?> getStyleKeyType()
    {
        return MovingAverageConvergenceDivergenceIndicatorImplementation.class;
    }    public int setShortPeriod(int value) {
        // Setters store through the dependency property and return the value passed in, not a
        // value read back.
        setValue(shortPeriodProperty, value);
        return value;
    }
    public int getShortPeriod() { return (Integer)getValue(shortPeriodProperty);}

    @Override
    protected int shortPeriodOverride() {
        return getShortPeriod();
    }
    public int setLongPeriod(int value) {
        setValue(longPeriodProperty, value);
        return value;
    }
    public int getLongPeriod() { return (Integer)getValue(longPeriodProperty);}

    @Override
    protected int longPeriodOverride() {
        return getLongPeriod();
    }
    public int setSignalPeriod(int value) {
        setValue(signalPeriodProperty, value);
        return value;
    }
    public int getSignalPeriod() { return (Integer)getValue(signalPeriodProperty); }

    @Override
    protected int trendPeriodOverride() {
        // The trend-period hook reports SignalPeriod, so changing SignalPeriod is what changes the
        // trend period seen through this hook.
        return getSignalPeriod();
    }

}
