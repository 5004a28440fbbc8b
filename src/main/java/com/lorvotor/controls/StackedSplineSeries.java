package com.lorvotor.controls;

/**   
 * <p>StackedSplineSeries draws its fragments as splines, each one through the running totals of the fragments before it.</p>
 */
public class StackedSplineSeries extends HorizontalStackedSeriesBase
{
    public StackedSplineSeries()
    {
        super(new StackedSplineSeriesImplementation());
    }
}
