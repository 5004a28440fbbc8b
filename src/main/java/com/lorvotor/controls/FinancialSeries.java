package com.lorvotor.controls;

/**   
 * <p>FinancialSeries is the base class of the series that read open, high, low, close and volume
 * values from each item, against a category X axis and a numeric Y axis.</p>
 */
public abstract class FinancialSeries extends Series
{
    private CategoryAxisBase _xAxis;
    private NumericYAxis _yAxis;

    FinancialSeries(FinancialSeriesImplementation seriesImpl)
    {
        super(seriesImpl);
    }

    private FinancialSeriesImplementation getFinancialImplementation()
    {
        return (FinancialSeriesImplementation)getImplementation();
    }

    public CategoryAxisBase getXAxis()
    {
        return _xAxis;
    }

    public void setXAxis(CategoryAxisBase value)
    {
        _xAxis = value;
        getFinancialImplementation().setXAxis(value == null ? null : (CategoryAxisBaseImplementation)value.getImplementation());
    }

    public NumericYAxis getYAxis()
    {
        return _yAxis;
    }

    public void setYAxis(NumericYAxis value)
    {
        _yAxis = value;
        getFinancialImplementation().setYAxis(value == null ? null : (NumericYAxisImplementation)value.getImplementation());
    }

    /**   
     * The member of each item that holds the open value.
     */
    public String getOpenMemberPath()
    {
        return getFinancialImplementation().getOpenMemberPath();
    }

    public void setOpenMemberPath(String value)
    {
        getFinancialImplementation().setOpenMemberPath(value);
    }

    /**   
     * The member of each item that holds the high value.
     */
    public String getHighMemberPath()
    {
        return getFinancialImplementation().getHighMemberPath();
    }

    public void setHighMemberPath(String value)
    {
        getFinancialImplementation().setHighMemberPath(value);
    }

    /**   
     * The member of each item that holds the low value.
     */
    public String getLowMemberPath()
    {
        return getFinancialImplementation().getLowMemberPath();
    }

    public void setLowMemberPath(String value)
    {
        getFinancialImplementation().setLowMemberPath(value);
    }

    /**   
     * The member of each item that holds the close value.
     */
    public String getCloseMemberPath()
    {
        return getFinancialImplementation().getCloseMemberPath();
    }

    public void setCloseMemberPath(String value)
    {
        getFinancialImplementation().setCloseMemberPath(value);
    }

    /**   
     * The member of each item that holds the volume.
     */
    public String getVolumeMemberPath()
    {
        return getFinancialImplementation().getVolumeMemberPath();
    }

    public void setVolumeMemberPath(String value)
    {
        getFinancialImplementation().setVolumeMemberPath(value);
    }
}
