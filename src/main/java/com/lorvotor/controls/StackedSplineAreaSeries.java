package com.lorvotor.controls;

/**   
 * <p>StackedSplineAreaSeries draws its fragments as spline areas stacked on top of each other.</p>
 */
public class StackedSplineAreaSeries extends HorizontalStackedSeriesBase
{
    public StackedSplineAreaSeries()
    {
        super(new StackedSplineAreaSeriesImplementation());
    }
}
