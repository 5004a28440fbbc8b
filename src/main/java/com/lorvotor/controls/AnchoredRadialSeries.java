package com.lorvotor.controls;

/**   
 * <p>AnchoredRadialSeries is the base class of the radial series that plot one value per
 * category against a category angle axis and a numeric radius axis.</p>
 */
public abstract class AnchoredRadialSeries extends Series
{
    private CategoryAngleAxis _angleAxis;
    private NumericRadiusAxis _valueAxis;

    AnchoredRadialSeries(AnchoredRadialSeriesImplementation seriesImpl)
    {
        super(seriesImpl);
    }

    private AnchoredRadialSeriesImplementation getAnchoredImplementation()
    {
        return (AnchoredRadialSeriesImplementation)getImplementation();
    }

    public CategoryAngleAxis getAngleAxis()
    {
        return _angleAxis;
    }

    public void setAngleAxis(CategoryAngleAxis value)
    {
        _angleAxis = value;
        getAnchoredImplementation().setAngleAxis(value == null ? null : (CategoryAngleAxisImplementation)value.getImplementation());
    }

    public NumericRadiusAxis getValueAxis()
    {
        return _valueAxis;
    }

    public void setValueAxis(NumericRadiusAxis value)
    {
        _valueAxis = value;
        getAnchoredImplementation().setValueAxis(value == null ? null : (NumericRadiusAxisImplementation)value.getImplementation());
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
