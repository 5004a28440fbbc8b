package com.lorvotor.controls;

/**   
 * <p>CommodityChannelIndexIndicator draws the commodity channel index: how far the typical price stands from its moving average, in mean deviations.</p>
 */
public class CommodityChannelIndexIndicator extends StrategyBasedIndicator
{
    public CommodityChannelIndexIndicator()
    {
        super(new CommodityChannelIndexIndicatorImplementation());
    }
}
