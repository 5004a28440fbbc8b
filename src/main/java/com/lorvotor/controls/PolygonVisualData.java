package com.lorvotor.controls;

/**
 * A polygon exported as a copy of its points.
 */
class PolygonVisualData extends PointsVisualData
{
    public PolygonVisualData(String name, Polygon polygon)
    {
        super(name, "Polygon", polygon, polygon != null ? polygon.getPoints() : null);
    }
}
