package com.lorvotor.controls;

/**   
 * <p>VerticalStackedSeriesBase is the base class of the stacked series that plot their
 * fragments against a numeric X axis and a category Y axis.</p>
 */
public abstract class VerticalStackedSeriesBase extends StackedSeriesBase
{
    private NumericXAxis _xAxis;
    private CategoryYAxis _yAxis;

    VerticalStackedSeriesBase(VerticalStackedSeriesBaseImplementation seriesImpl)
    {
        super(seriesImpl);
    }

    private VerticalStackedSeriesBaseImplementation getVerticalImplementation()
    {
        return (VerticalStackedSeriesBaseImplementation)getImplementation();
    }

    public NumericXAxis getXAxis()
    {
        return _xAxis;
    }

    public void setXAxis(NumericXAxis value)
    {
        _xAxis = value;
        getVerticalImplementation().setXAxis(value == null ? null : (NumericXAxisImplementation)value.getImplementation());
    }

    public CategoryYAxis getYAxis()
    {
        return _yAxis;
    }

    public void setYAxis(CategoryYAxis value)
    {
        _yAxis = value;
        getVerticalImplementation().setYAxis(value == null ? null : (CategoryYAxisImplementation)value.getImplementation());
    }
}
