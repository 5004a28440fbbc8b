package com.lorvotor.controls;

/**   
 * <p>NumericYAxis is the vertical numeric axis of a data chart.</p>
 */
public class NumericYAxis extends NumericAxisBase
{
    public NumericYAxis()
    {
        super(new NumericYAxisImplementation());
    }
}
