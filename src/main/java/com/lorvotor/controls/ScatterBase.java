package com.lorvotor.controls;

/**   
 * <p>ScatterBase is the base class of the scatter series that plot each item at the X and Y
 * values read from its members, against a numeric X axis and a numeric Y axis.</p>
 */
public abstract class ScatterBase extends Series
{
    private NumericXAxis _xAxis;
    private NumericYAxis _yAxis;

    ScatterBase(ScatterBaseImplementation seriesImpl)
    {
        super(seriesImpl);
    }

    private ScatterBaseImplementation getScatterImplementation()
    {
        return (ScatterBaseImplementation)getImplementation();
    }

    public NumericXAxis getXAxis()
    {
        return _xAxis;
    }

    public void setXAxis(NumericXAxis value)
    {
        _xAxis = value;
        getScatterImplementation().setXAxis(value == null ? null : (NumericXAxisImplementation)value.getImplementation());
    }

    public NumericYAxis getYAxis()
    {
        return _yAxis;
    }

    public void setYAxis(NumericYAxis value)
    {
        _yAxis = value;
        getScatterImplementation().setYAxis(value == null ? null : (NumericYAxisImplementation)value.getImplementation());
    }

    /**   
     * The member of each item that holds its X value.
     */
    public String getXMemberPath()
    {
        return getScatterImplementation().getXMemberPath();
    }

    public void setXMemberPath(String value)
    {
        getScatterImplementation().setXMemberPath(value);
    }

    /**   
     * The member of each item that holds its Y value.
     */
    public String getYMemberPath()
    {
        return getScatterImplementation().getYMemberPath();
    }

    public void setYMemberPath(String value)
    {
        getScatterImplementation().setYMemberPath(value);
    }
}
