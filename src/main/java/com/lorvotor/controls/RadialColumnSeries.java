package com.lorvotor.controls;

/**   
 * <p>RadialColumnSeries draws one column per category, outward from the center.</p>
 */
public class RadialColumnSeries extends AnchoredRadialSeries
{
    public RadialColumnSeries()
    {
        super(new RadialColumnSeriesImplementation());
    }
}
