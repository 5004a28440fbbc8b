package com.lorvotor.controls;

/**   
 * <p>StepLineSeries draws a stepped line through the category values.</p>
 */
public class StepLineSeries extends HorizontalAnchoredCategorySeries
{
    public StepLineSeries()
    {
        super(new StepLineSeriesImplementation());
    }
}
