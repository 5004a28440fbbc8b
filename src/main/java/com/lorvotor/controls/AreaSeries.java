package com.lorvotor.controls;

/**   
 * <p>AreaSeries draws the area between the category values and the zero line.</p>
 */
public class AreaSeries extends HorizontalAnchoredCategorySeries
{
    public AreaSeries()
    {
        super(new AreaSeriesImplementation());
    }
}
