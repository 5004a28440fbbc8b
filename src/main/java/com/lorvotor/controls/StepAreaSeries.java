package com.lorvotor.controls;

/**   
 * <p>StepAreaSeries draws the area under a stepped line through the category values.</p>
 */
public class StepAreaSeries extends HorizontalAnchoredCategorySeries
{
    public StepAreaSeries()
    {
        super(new StepAreaSeriesImplementation());
    }
}
