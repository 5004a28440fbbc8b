package com.lorvotor.controls;

/**   
 * <p>LineSeries draws a line through the category values.</p>
 */
public class LineSeries extends HorizontalAnchoredCategorySeries
{
    public LineSeries()
    {
        super(new LineSeriesImplementation());
    }
}
