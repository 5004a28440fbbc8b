package com.lorvotor.controls;

/**   
 * <p>FinancialOverlay is the base class of the series drawn over the prices, on the prices' own
 * Y axis.</p>
 */
public abstract class FinancialOverlay extends FinancialSeries
{
    FinancialOverlay(FinancialOverlayImplementation seriesImpl)
    {
        super(seriesImpl);
    }
}
