package com.lorvotor.controls;

/**   
 * <p>HorizontalAnchoredCategorySeries is the base class of the category series that plot one
 * value per category against a category X axis and a numeric Y axis.</p>
 */
public abstract class HorizontalAnchoredCategorySeries extends Series
{
    private CategoryAxisBase _xAxis;
    private NumericYAxis _yAxis;

    HorizontalAnchoredCategorySeries(HorizontalAnchoredCategorySeriesImplementation seriesImpl)
    {
        super(seriesImpl);
    }

    private HorizontalAnchoredCategorySeriesImplementation getAnchoredImplementation()
    {
        return (HorizontalAnchoredCategorySeriesImplementation)getImplementation();
    }

    public CategoryAxisBase getXAxis()
    {
        return _xAxis;
    }

    public void setXAxis(CategoryAxisBase value)
    {
        _xAxis = value;
        getAnchoredImplementation().setXAxis(value == null ? null : (CategoryAxisBaseImplementation)value.getImplementation());
    }

    public NumericYAxis getYAxis()
    {
        return _yAxis;
    }

    public void setYAxis(NumericYAxis value)
    {
        _yAxis = value;
        getAnchoredImplementation().setYAxis(value == null ? null : (NumericYAxisImplementation)value.getImplementation());
    }

    /**   
     * The member of each item that holds the series' value.
     */
    public String getValueMemberPath()
    {
        return getAnchoredImplementation().getValueMemberPath();
    }

    public void setValueMemberPath(String value)
    {
        getAnchoredImplementation().setValueMemberPath(value);
    }

    /**   
     * The kind of trend line drawn over the series' values.
     */
    public TrendLineType getTrendLineType()
    {
        return getAnchoredImplementation().getTrendLineType();
    }

    public void setTrendLineType(TrendLineType value)
    {
        getAnchoredImplementation().setTrendLineType(value);
    }

    /**   
     * The number of values a moving-average trend line averages over.
     */
    public int getTrendLinePeriod()
    {
        return getAnchoredImplementation().getTrendLinePeriod();
    }

    public void setTrendLinePeriod(int value)
    {
        getAnchoredImplementation().setTrendLinePeriod(value);
    }
}
