package com.lorvotor.controls;

/**   
 * <p>Stacked100BarSeries draws its fragments as horizontal bars stacked end to end in each category, each bar its share of the category's total, so every stack reaches 100%.</p>
 */
public class Stacked100BarSeries extends VerticalStackedSeriesBase
{
    public Stacked100BarSeries()
    {
        super(new Stacked100BarSeriesImplementation());
    }
}
