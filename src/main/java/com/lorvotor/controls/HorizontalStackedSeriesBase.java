package com.lorvotor.controls;

/**   
 * <p>HorizontalStackedSeriesBase is the base class of the stacked series that plot their
 * fragments against a category X axis and a numeric Y axis.</p>
 */
public abstract class HorizontalStackedSeriesBase extends StackedSeriesBase
{
    private CategoryAxisBase _xAxis;
    private NumericYAxis _yAxis;

    HorizontalStackedSeriesBase(HorizontalStackedSeriesBaseImplementation seriesImpl)
    {
        super(seriesImpl);
    }

    private HorizontalStackedSeriesBaseImplementation getHorizontalImplementation()
    {
        return (HorizontalStackedSeriesBaseImplementation)getImplementation();
    }

    public CategoryAxisBase getXAxis()
    {
        return _xAxis;
    }

    public void setXAxis(CategoryAxisBase value)
    {
        _xAxis = value;
        getHorizontalImplementation().setXAxis(value == null ? null : (CategoryAxisBaseImplementation)value.getImplementation());
    }

    public NumericYAxis getYAxis()
    {
        return _yAxis;
    }

    public void setYAxis(NumericYAxis value)
    {
        _yAxis = value;
        getHorizontalImplementation().setYAxis(value == null ? null : (NumericYAxisImplementation)value.getImplementation());
    }
}
