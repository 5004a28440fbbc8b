package com.lorvotor.controls;

/**   
 * <p>StackedBarSeries draws its fragments as horizontal bars stacked end to end in each category.</p>
 */
public class StackedBarSeries extends VerticalStackedSeriesBase
{
    public StackedBarSeries()
    {
        super(new StackedBarSeriesImplementation());
    }
}
