package com.lorvotor.controls;

/**   
 * <p>ScatterLineSeries joins the scattered points with straight lines.</p>
 */
public class ScatterLineSeries extends ScatterBase
{
    public ScatterLineSeries()
    {
        super(new ScatterLineSeriesImplementation());
    }
}
