package com.lorvotor.controls;

/**
 * A polyline exported as a copy of its points.
 */
class PolyLineVisualData extends PointsVisualData
{
    public PolyLineVisualData(String name, Polyline polyline)
    {
        super(name, "PolyLine", polyline, polyline != null ? polyline.getPoints() : null);
    }
}
