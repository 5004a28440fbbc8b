package com.lorvotor.controls;

/**   
 * <p>RadialPieSeries draws one pie slice per category, its radius set by the value.</p>
 */
public class RadialPieSeries extends AnchoredRadialSeries
{
    public RadialPieSeries()
    {
        super(new RadialPieSeriesImplementation());
    }
}
