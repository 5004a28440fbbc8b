package com.lorvotor.controls;

/**   
 * <p>VerticalAnchoredCategorySeries is the base class of the category series that plot one
 * value per category against a numeric X axis and a category Y axis.</p>
 */
public abstract class VerticalAnchoredCategorySeries extends Series
{
    private NumericXAxis _xAxis;
    private CategoryYAxis _yAxis;

    VerticalAnchoredCategorySeries(VerticalAnchoredCategorySeriesImplementation seriesImpl)
    {
        super(seriesImpl);
    }

    private VerticalAnchoredCategorySeriesImplementation getAnchoredImplementation()
    {
        return (VerticalAnchoredCategorySeriesImplementation)getImplementation();
    }

    public NumericXAxis getXAxis()
    {
        return _xAxis;
    }

    public void setXAxis(NumericXAxis value)
    {
        _xAxis = value;
        getAnchoredImplementation().setXAxis(value == null ? null : (NumericXAxisImplementation)value.getImplementation());
    }

    public CategoryYAxis getYAxis()
    {
        return _yAxis;
    }

    public void setYAxis(CategoryYAxis value)
    {
        _yAxis = value;
        getAnchoredImplementation().setYAxis(value == null ? null : (CategoryYAxisImplementation)value.getImplementation());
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
}
