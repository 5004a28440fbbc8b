package com.lorvotor.controls;

/**   
 * <p>FinancialIndicator is the base class of the series that compute one indicator value per item
 * from the item's prices and draw it.</p>
 */
public abstract class FinancialIndicator extends FinancialSeries
{
    FinancialIndicator(FinancialIndicatorImplementation seriesImpl)
    {
        super(seriesImpl);
    }

    private FinancialIndicatorImplementation getIndicatorImplementation()
    {
        return (FinancialIndicatorImplementation)getImplementation();
    }

    /**   
     * The kind of trend line drawn over the indicator's values.
     */
    public TrendLineType getTrendLineType()
    {
        return getIndicatorImplementation().getTrendLineType();
    }

    public void setTrendLineType(TrendLineType value)
    {
        getIndicatorImplementation().setTrendLineType(value);
    }

    /**   
     * The number of values a moving-average trend line averages over.
     */
    public int getTrendLinePeriod()
    {
        return getIndicatorImplementation().getTrendLinePeriod();
    }

    public void setTrendLinePeriod(int value)
    {
        getIndicatorImplementation().setTrendLinePeriod(value);
    }
}
