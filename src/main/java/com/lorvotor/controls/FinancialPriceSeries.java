package com.lorvotor.controls;

/**   
 * <p>FinancialPriceSeries draws one candlestick or one open-high-low-close bar per item.</p>
 */
public class FinancialPriceSeries extends FinancialSeries
{
    public FinancialPriceSeries()
    {
        super(new FinancialPriceSeriesImplementation());
    }

    private FinancialPriceSeriesImplementation getPriceImplementation()
    {
        return (FinancialPriceSeriesImplementation)getImplementation();
    }

    /**   
     * Whether each item is drawn as a candlestick or as an open-high-low-close bar.
     */
    public PriceDisplayType getDisplayType()
    {
        return getPriceImplementation().getDisplayType();
    }

    public void setDisplayType(PriceDisplayType value)
    {
        getPriceImplementation().setDisplayType(value);
    }

    /**   
     * The kind of trend line drawn over the typical prices.
     */
    public TrendLineType getTrendLineType()
    {
        return getPriceImplementation().getTrendLineType();
    }

    public void setTrendLineType(TrendLineType value)
    {
        getPriceImplementation().setTrendLineType(value);
    }

    /**   
     * The number of items a moving-average trend line averages over.
     */
    public int getTrendLinePeriod()
    {
        return getPriceImplementation().getTrendLinePeriod();
    }

    public void setTrendLinePeriod(int value)
    {
        getPriceImplementation().setTrendLinePeriod(value);
    }
}
