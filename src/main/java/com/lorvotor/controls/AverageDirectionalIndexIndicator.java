package com.lorvotor.controls;

/**   
 * <p>AverageDirectionalIndexIndicator draws the average directional index: the smoothed strength of the price trend, 0 to 100.</p>
 */
public class AverageDirectionalIndexIndicator extends StrategyBasedIndicator
{
    public AverageDirectionalIndexIndicator()
    {
        super(new AverageDirectionalIndexIndicatorImplementation());
    }
}
