package com.lorvotor.controls;

/**   
 * <p>BarSeries draws one horizontal bar per category.</p>
 */
public class BarSeries extends VerticalAnchoredCategorySeries
{
    public BarSeries()
    {
        super(new BarSeriesImplementation());
    }
}
