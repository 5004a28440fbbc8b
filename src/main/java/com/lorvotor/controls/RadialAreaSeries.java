package com.lorvotor.controls;

/**   
 * <p>RadialAreaSeries fills the area between the center and the line through the values of the categories.</p>
 */
public class RadialAreaSeries extends AnchoredRadialSeries
{
    public RadialAreaSeries()
    {
        super(new RadialAreaSeriesImplementation());
    }
}
