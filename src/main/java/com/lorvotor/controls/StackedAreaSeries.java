package com.lorvotor.controls;

/**   
 * <p>StackedAreaSeries draws its fragments as areas stacked on top of each other.</p>
 */
public class StackedAreaSeries extends HorizontalStackedSeriesBase
{
    public StackedAreaSeries()
    {
        super(new StackedAreaSeriesImplementation());
    }
}
