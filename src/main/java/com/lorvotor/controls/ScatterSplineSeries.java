package com.lorvotor.controls;

/**   
 * <p>ScatterSplineSeries joins the scattered points with a smooth curve.</p>
 */
public class ScatterSplineSeries extends ScatterBase
{
    public ScatterSplineSeries()
    {
        super(new ScatterSplineSeriesImplementation());
    }
}
