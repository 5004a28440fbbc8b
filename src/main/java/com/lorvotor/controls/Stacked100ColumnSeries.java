package com.lorvotor.controls;

/**   
 * <p>Stacked100ColumnSeries draws its fragments as columns stacked in each category, each column its share of the category's total, so every stack reaches 100%.</p>
 */
public class Stacked100ColumnSeries extends HorizontalStackedSeriesBase
{
    public Stacked100ColumnSeries()
    {
        super(new Stacked100ColumnSeriesImplementation());
    }
}
