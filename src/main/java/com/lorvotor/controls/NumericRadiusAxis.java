package com.lorvotor.controls;

/**   
 * <p>NumericRadiusAxis is the radius axis of a radial or polar chart.</p>
 */
public class NumericRadiusAxis extends NumericAxisBase
{
    public NumericRadiusAxis()
    {
        super(new NumericRadiusAxisImplementation());
    }
}
