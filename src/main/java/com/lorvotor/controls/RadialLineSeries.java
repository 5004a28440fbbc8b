package com.lorvotor.controls;

/**   
 * <p>RadialLineSeries joins the values of the categories around the angle axis with lines.</p>
 */
public class RadialLineSeries extends AnchoredRadialSeries
{
    public RadialLineSeries()
    {
        super(new RadialLineSeriesImplementation());
    }
}
