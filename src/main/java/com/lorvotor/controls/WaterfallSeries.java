package com.lorvotor.controls;

/**   
 * <p>WaterfallSeries draws one column per category from the previous value to its own.</p>
 */
public class WaterfallSeries extends HorizontalAnchoredCategorySeries
{
    public WaterfallSeries()
    {
        super(new WaterfallSeriesImplementation());
    }
}
