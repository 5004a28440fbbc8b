/*
 * Keeps a shape's points in its own list, filled in the constructor from the given collection.
 * Adding to or removing from that collection later does not change the list. The scaling hooks
 * replace each stored point in place, either mapped by the viewport or converted from device
 * pixels. serializeGeometry appends the points as a "points: [...]" fragment. getPointsOverride
 * hands the points to a caller as a single entry.
 */
package com.lorvotor.controls;

/**
 * A shape made of points, such as a polyline or a polygon, exported as a copy of its points.
 */
abstract class PointsVisualData extends ShapeVisualData
{
    protected PointsVisualData(String name, String type, Shape shape, PointCollection points)
    {
        super(name, type, shape);
        // The list is created before the null check, so getPoints is never null after construction
        // and the loops below need no guard.
        this.setPoints(new List__1<Point>(new TypeInfo(Point.class)));
        // A null collection leaves the shape with an empty point list rather than failing.
        if (points != null)
        {
            for (int i = 0; i < points.getCount(); i++)
            {
                this.getPoints().add(points.inner[i]);
            }
        }
    }

    private List__1<Point> _points;
    public List__1<Point> setPoints(List__1<Point> value)
    {
        return _points = value;
    }
    public List__1<Point> getPoints()
    {
        return _points;
    }

    public void getPointsOverride(List__1 points, GetPointsSettings settings)
    {
        // Adds one entry to the caller's list, a list built from all the points, rather than
        // adding each point separately.
        points.add(new List__1<Point>(new TypeInfo(Point.class), this.getPoints()));
    }

    protected void scaleGeometryByViewport(Rect viewport)
    {
        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            // Each point is overwritten where it stands, so running this twice scales the points
            // twice.
            this.getPoints().inner[i] = VisualExportHelper.scalePointByViewport(this.getPoints().inner[i], viewport);
        }
    }

    protected void scaleGeometryFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            this.getPoints().inner[i] = VisualExportHelper.pointFromPixelUnits(this.getPoints().inner[i]);
        }
    }

    protected void serializeGeometry(IGStringBuilder sb)
    {
        sb.append(", points: [");
        // No separator comes before the first point. For two points the output is ", points: [p0,
        // p1]", where each p is written by VisualExportHelper.serializePoint.
        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            if (i != 0)
            {
                sb.append(", ");
            }
            sb.append(VisualExportHelper.serializePoint(this.getPoints().inner[i]));
        }
        sb.append("]");
    }
}
