package com.lorvotor.controls;

/**   
 * <p>TRIXIndicator draws the rate of change of a triple exponential moving average of the close.</p>
 */
public class TRIXIndicator extends StrategyBasedIndicator
{
    public TRIXIndicator()
    {
        super(new TRIXIndicatorImplementation());
    }
}
