package com.lorvotor.controls;

/**   
 * <p>NumericAxisBase is the base class of the axes that show a numeric range.</p>
 */
public abstract class NumericAxisBase extends Axis
{
    NumericAxisBase(NumericAxisBaseImplementation axisImpl)
    {
        super(axisImpl);
    }

    private NumericAxisBaseImplementation getNumericImplementation()
    {
        return (NumericAxisBaseImplementation)getImplementation();
    }

    /**   
     * The lowest value the axis shows; NaN lets the axis find it from the data.
     */
    public double getMinimumValue()
    {
        return getNumericImplementation().getMinimumValue();
    }

    public void setMinimumValue(double value)
    {
        getNumericImplementation().setMinimumValue(value);
    }

    /**   
     * The highest value the axis shows; NaN lets the axis find it from the data.
     */
    public double getMaximumValue()
    {
        return getNumericImplementation().getMaximumValue();
    }

    public void setMaximumValue(double value)
    {
        getNumericImplementation().setMaximumValue(value);
    }

    /**   
     * Whether the axis scales its values logarithmically.
     */
    public boolean getIsLogarithmic()
    {
        return getNumericImplementation().getIsLogarithmic();
    }

    public void setIsLogarithmic(boolean value)
    {
        getNumericImplementation().setIsLogarithmic(value);
    }
}
