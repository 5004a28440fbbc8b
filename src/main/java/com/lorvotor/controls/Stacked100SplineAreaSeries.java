package com.lorvotor.controls;

/**   
 * <p>Stacked100SplineAreaSeries draws its fragments as spline areas stacked on top of each other, each its share of the category's total, so the top area reaches 100%.</p>
 */
public class Stacked100SplineAreaSeries extends HorizontalStackedSeriesBase
{
    public Stacked100SplineAreaSeries()
    {
        super(new Stacked100SplineAreaSeriesImplementation());
    }
}
