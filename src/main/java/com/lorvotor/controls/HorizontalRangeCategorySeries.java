package com.lorvotor.controls;

/**   
 * <p>HorizontalRangeCategorySeries is the base class of the category series that plot a low and
 * a high value per category against a category X axis and a numeric Y axis.</p>
 */
public abstract class HorizontalRangeCategorySeries extends Series
{
    private CategoryAxisBase _xAxis;
    private NumericYAxis _yAxis;

    HorizontalRangeCategorySeries(HorizontalRangeCategorySeriesImplementation seriesImpl)
    {
        super(seriesImpl);
    }

    private HorizontalRangeCategorySeriesImplementation getRangeImplementation()
    {
        return (HorizontalRangeCategorySeriesImplementation)getImplementation();
    }

    public CategoryAxisBase getXAxis()
    {
        return _xAxis;
    }

    public void setXAxis(CategoryAxisBase value)
    {
        _xAxis = value;
        getRangeImplementation().setXAxis(value == null ? null : (CategoryAxisBaseImplementation)value.getImplementation());
    }

    public NumericYAxis getYAxis()
    {
        return _yAxis;
    }

    public void setYAxis(NumericYAxis value)
    {
        _yAxis = value;
        getRangeImplementation().setYAxis(value == null ? null : (NumericYAxisImplementation)value.getImplementation());
    }

    /**   
     * The member of each item that holds its low value.
     */
    public String getLowMemberPath()
    {
        return getRangeImplementation().getLowMemberPath();
    }

    public void setLowMemberPath(String value)
    {
        getRangeImplementation().setLowMemberPath(value);
    }

    /**   
     * The member of each item that holds its high value.
     */
    public String getHighMemberPath()
    {
        return getRangeImplementation().getHighMemberPath();
    }

    public void setHighMemberPath(String value)
    {
        getRangeImplementation().setHighMemberPath(value);
    }
}
