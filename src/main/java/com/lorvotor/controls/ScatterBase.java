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

    /**   
     * The shape of the markers at the points; NONE by default. Error bars are drawn at markers
     * only.
     */
    public MarkerType getMarkerType()
    {
        return getScatterImplementation().getMarkerType();
    }

    public void setMarkerType(MarkerType value)
    {
        getScatterImplementation().setMarkerType(value);
    }

    /**   
     * The error bar settings of the implementation, made on first use.
     */
    private ScatterErrorBarSettings getErrorBarSettings()
    {
        ScatterErrorBarSettings settings = getScatterImplementation().getErrorBarSettings();
        return settings != null ? settings : getScatterImplementation().setErrorBarSettings(new ScatterErrorBarSettings());
    }

    /**   
     * The calculator of the horizontal error bars; null draws none. Its values are read from
     * this series' items.
     */
    public ErrorBarCalculator getHorizontalErrorBarCalculator()
    {
        return (ErrorBarCalculator)getErrorBarSettings().getHorizontalCalculator();
    }

    public void setHorizontalErrorBarCalculator(ErrorBarCalculator value)
    {
        if (value != null)
            value.setSeries(getScatterImplementation());
        getErrorBarSettings().setHorizontalCalculator(value);
    }

    /**   
     * The calculator of the vertical error bars; null draws none. Its values are read from this
     * series' items.
     */
    public ErrorBarCalculator getVerticalErrorBarCalculator()
    {
        return (ErrorBarCalculator)getErrorBarSettings().getVerticalCalculator();
    }

    public void setVerticalErrorBarCalculator(ErrorBarCalculator value)
    {
        if (value != null)
            value.setSeries(getScatterImplementation());
        getErrorBarSettings().setVerticalCalculator(value);
    }

    /**   
     * Which sides of the horizontal error bars are drawn; NONE by default.
     */
    public EnableErrorBars getEnableErrorBarsHorizontal()
    {
        return getErrorBarSettings().getEnableErrorBarsHorizontal();
    }

    public void setEnableErrorBarsHorizontal(EnableErrorBars value)
    {
        getErrorBarSettings().setEnableErrorBarsHorizontal(value);
    }

    /**   
     * Which sides of the vertical error bars are drawn; NONE by default.
     */
    public EnableErrorBars getEnableErrorBarsVertical()
    {
        return getErrorBarSettings().getEnableErrorBarsVertical();
    }

    public void setEnableErrorBarsVertical(EnableErrorBars value)
    {
        getErrorBarSettings().setEnableErrorBarsVertical(value);
    }

    /**   
     * The brush of the horizontal error bars; without one they are not drawn.
     */
    public com.lorvotor.graphics.Brush getHorizontalErrorBarStroke()
    {
        return APIConverters.convertBrush(getErrorBarSettings().getHorizontalStroke());
    }

    public void setHorizontalErrorBarStroke(com.lorvotor.graphics.Brush value)
    {
        getErrorBarSettings().setHorizontalStroke(APIConverters.convertBrush(value));
    }

    /**   
     * The brush of the vertical error bars; without one they are not drawn.
     */
    public com.lorvotor.graphics.Brush getVerticalErrorBarStroke()
    {
        return APIConverters.convertBrush(getErrorBarSettings().getVerticalStroke());
    }

    public void setVerticalErrorBarStroke(com.lorvotor.graphics.Brush value)
    {
        getErrorBarSettings().setVerticalStroke(APIConverters.convertBrush(value));
    }
}
