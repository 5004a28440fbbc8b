package com.lorvotor.controls;

/**   
 * <p>RangeAreaSeries draws the area between the low and high value of each category.</p>
 */
public class RangeAreaSeries extends HorizontalRangeCategorySeries
{
    public RangeAreaSeries()
    {
        super(new RangeAreaSeriesImplementation());
    }
}
