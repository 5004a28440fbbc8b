/*
 * Snapshots a PathFigure for visual export. The constructor copies the start point and flags and
 * flattens every segment into one point list. After that, the two scale methods rewrite those
 * points in place, and serialize writes them as a text object. PathGeometryData holds one of these
 * per figure and gathers their points through getAllPoints.
 */
package com.lorvotor.controls;

/**
 * One path figure: its start point and the points its segments pass through or are steered by,
 * in segment order (a line's end, each point of a polyline, a bezier's three points, an arc's
 * end).
 */
class PathFigureData implements IVisualData
{
    /**
     * Segments of any other type are skipped and add no points; a figure with three line segments
     * and one bezier yields 3 + 3 = 6 points.
     */
    public PathFigureData(PathFigure figure)
    {
        // The list is created before the null check, so the point list exists even when the figure
        // has no segment collection.
        this.setPoints(new List__1<Point>(new TypeInfo(Point.class)));
        this.setStartPoint(figure.getStartPoint());
        this.setIsClosed(figure.getIsClosed());
        this.setIsFilled(figure.getIsFilled());
        if (figure.getSegments() == null)
        {
            return;
        }
        for (int i = 0; i < figure.getSegments().getCount(); i++)
        {
            PathSegment segment = figure.getSegments().inner[i];
            if (Caster.dynamicCast(segment, LineSegment.class) != null)
            {
                this.getPoints().add(((LineSegment)segment).getPoint());
            }
            else if (Caster.dynamicCast(segment, PolyLineSegment.class) != null)
            {
                PointCollection pc = ((PolyLineSegment)segment).getPoints();
                for (int j = 0; j < pc.getCount(); j++)
                {
                    this.getPoints().add(pc.inner[j]);
                }
            }
            else if (Caster.dynamicCast(segment, BezierSegment.class) != null)
            {
                // A bezier adds its three points in the order point1, point2, point3.
                BezierSegment bezier = (BezierSegment)segment;
                this.getPoints().add(bezier.getPoint1());
                this.getPoints().add(bezier.getPoint2());
                this.getPoints().add(bezier.getPoint3());
            }
            else if (Caster.dynamicCast(segment, ArcSegment.class) != null)
            {
                // Only the arc's end point is recorded.
                this.getPoints().add(((ArcSegment)segment).getPoint());
            }
        }
    }

    private Point _startPoint;
    public Point setStartPoint(Point value)
    {
        return _startPoint = value;
    }
    public Point getStartPoint()
    {
        return _startPoint;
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

    private boolean _isClosed;
    public boolean setIsClosed(boolean value)
    {
        return _isClosed = value;
    }
    public boolean getIsClosed()
    {
        return _isClosed;
    }

    private boolean _isFilled;
    public boolean setIsFilled(boolean value)
    {
        return _isFilled = value;
    }
    public boolean getIsFilled()
    {
        return _isFilled;
    }

    /**
     * The start point followed by the segment points, as a new list.
     */
    public List__1<Point> getAllPoints()
    {
        List__1<Point> all = new List__1<Point>(new TypeInfo(Point.class));
        // A null start point is left out, so the result then holds exactly the segment points.
        if (this.getStartPoint() != null)
        {
            all.add(this.getStartPoint());
        }
        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            all.add(this.getPoints().inner[i]);
        }
        return all;
    }

    public void scaleByViewport(Rect viewport)
    {
        // The start point goes through the same mapping as the segment points, so the figure keeps
        // its shape.
        this.setStartPoint(VisualExportHelper.scalePointByViewport(this.getStartPoint(), viewport));
        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            // Elements are replaced in place in the backing array; the list's count stays the
            // same.
            this.getPoints().inner[i] = VisualExportHelper.scalePointByViewport(this.getPoints().inner[i], viewport);
        }
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        this.setStartPoint(VisualExportHelper.pointFromPixelUnits(this.getStartPoint()));
        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            this.getPoints().inner[i] = VisualExportHelper.pointFromPixelUnits(this.getPoints().inner[i]);
        }
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        sb.append(StringHelper.add("{ startPoint: ", VisualExportHelper.serializePoint(this.getStartPoint())));
        sb.append(", points: [");
        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            // A separator goes before every point except the first, giving for example [p0, p1,
            // p2].
            if (i != 0)
            {
                sb.append(", ");
            }
            sb.append(VisualExportHelper.serializePoint(this.getPoints().inner[i]));
        }
        sb.append("]");
        // The flags are written as bare true or false, not as quoted strings.
        sb.append(StringHelper.add(", isClosed: ", this.getIsClosed() ? "true" : "false"));
        sb.append(StringHelper.add(", isFilled: ", this.getIsFilled() ? "true" : "false"));
        sb.append("}");
        return sb.toString();
    }
}
