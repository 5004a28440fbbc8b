package com.lorvotor.controls;

/**   
 * <p>PriceChannelOverlay draws the highest high and the lowest low of the period before each item.</p>
 */
public class PriceChannelOverlay extends FinancialOverlay
{
    public PriceChannelOverlay()
    {
        super(new PriceChannelOverlayImplementation());
    }
}
