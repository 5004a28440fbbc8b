package com.lorvotor.controls;

/**   
 * <p>NumericAngleAxis is the numeric angle axis of a polar chart.</p>
 */
public class NumericAngleAxis extends NumericAxisBase
{
    public NumericAngleAxis()
    {
        super(new NumericAngleAxisImplementation());
    }
}
