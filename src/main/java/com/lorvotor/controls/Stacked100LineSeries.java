package com.lorvotor.controls;

/**   
 * <p>Stacked100LineSeries draws its fragments as lines through the running totals, each a percentage of the category's total.</p>
 */
public class Stacked100LineSeries extends HorizontalStackedSeriesBase
{
    public Stacked100LineSeries()
    {
        super(new Stacked100LineSeriesImplementation());
    }
}
