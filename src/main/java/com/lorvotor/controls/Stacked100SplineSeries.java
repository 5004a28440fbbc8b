package com.lorvotor.controls;

/**   
 * <p>Stacked100SplineSeries draws its fragments as splines through the running totals, each a percentage of the category's total.</p>
 */
public class Stacked100SplineSeries extends HorizontalStackedSeriesBase
{
    public Stacked100SplineSeries()
    {
        super(new Stacked100SplineSeriesImplementation());
    }
}
