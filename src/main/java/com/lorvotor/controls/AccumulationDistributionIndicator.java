package com.lorvotor.controls;

/**   
 * <p>AccumulationDistributionIndicator draws the accumulation/distribution line: the running sum of each item's close location value times its volume.</p>
 */
public class AccumulationDistributionIndicator extends StrategyBasedIndicator
{
    public AccumulationDistributionIndicator()
    {
        super(new AccumulationDistributionIndicatorImplementation());
    }
}
