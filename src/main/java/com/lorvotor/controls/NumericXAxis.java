package com.lorvotor.controls;

/**   
 * <p>NumericXAxis is the horizontal numeric axis of a data chart, used by bar and scatter series.</p>
 */
public class NumericXAxis extends NumericAxisBase
{
    public NumericXAxis()
    {
        super(new NumericXAxisImplementation());
    }
}
