package com.lorvotor.controls;

/**   
 * <p>Stacked100AreaSeries draws its fragments as areas stacked on top of each other, each its share of the category's total, so the top area reaches 100%.</p>
 */
public class Stacked100AreaSeries extends HorizontalStackedSeriesBase
{
    public Stacked100AreaSeries()
    {
        super(new Stacked100AreaSeriesImplementation());
    }
}
