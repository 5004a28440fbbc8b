package com.lorvotor.controls;

/**   
 * <p>StackedLineSeries draws its fragments as lines, each one through the running totals of the fragments before it.</p>
 */
public class StackedLineSeries extends HorizontalStackedSeriesBase
{
    public StackedLineSeries()
    {
        super(new StackedLineSeriesImplementation());
    }
}
