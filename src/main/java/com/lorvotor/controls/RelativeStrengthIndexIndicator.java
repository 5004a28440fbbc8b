package com.lorvotor.controls;

/**   
 * <p>RelativeStrengthIndexIndicator draws the relative strength index: the share of the smoothed rises in all smoothed moves, 0 to 100.</p>
 */
public class RelativeStrengthIndexIndicator extends StrategyBasedIndicator
{
    public RelativeStrengthIndexIndicator()
    {
        super(new RelativeStrengthIndexIndicatorImplementation());
    }
}
