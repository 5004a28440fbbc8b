package com.lorvotor.controls;

/**   
 * <p>BollingerBandsOverlay draws the moving average of the typical price with bands a number of standard deviations above and below it.</p>
 */
public class BollingerBandsOverlay extends FinancialOverlay
{
    public BollingerBandsOverlay()
    {
        super(new BollingerBandsOverlayImplementation());
    }
}
