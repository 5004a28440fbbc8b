package com.lorvotor.controls;

/**   
 * <p>RangeColumnSeries draws one column per category from its low to its high value.</p>
 */
public class RangeColumnSeries extends HorizontalRangeCategorySeries
{
    public RangeColumnSeries()
    {
        super(new RangeColumnSeriesImplementation());
    }
}
