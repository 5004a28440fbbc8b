package com.lorvotor.controls;

/**   
 * <p>ColumnSeries draws one column per category.</p>
 */
public class ColumnSeries extends HorizontalAnchoredCategorySeries
{
    public ColumnSeries()
    {
        super(new ColumnSeriesImplementation());
    }
}
