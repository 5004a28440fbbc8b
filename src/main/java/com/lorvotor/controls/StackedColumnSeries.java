package com.lorvotor.controls;

/**   
 * <p>StackedColumnSeries draws its fragments as columns stacked on top of each other in each category.</p>
 */
public class StackedColumnSeries extends HorizontalStackedSeriesBase
{
    public StackedColumnSeries()
    {
        super(new StackedColumnSeriesImplementation());
    }
}
