/*
 * Export form of a Path or Line. Each constructor converts the shape into a list of GeometryData.
 * The scaling, point-collection and serialization methods pass along that list in order.
 */
package com.lorvotor.controls;

/**
 * A path or line exported as its leaf geometries.
 */
class PathVisualData extends ShapeVisualData
{
    public PathVisualData(String name, Path path)
    {
        super(name, "Path", path);
        // A null path still gets an empty geometry list, so the later loops run zero times instead
        // of failing.
        this.setData(path != null ? AppearanceHelper.fromPathData(path) : new List__1<GeometryData>(new TypeInfo(GeometryData.class)));
    }

    public PathVisualData(String name, Line line)
    {
        super(name, "Path", line);
        // A null line is handled the same way as a null path.
        this.setData(line != null ? AppearanceHelper.fromLineData(line) : new List__1<GeometryData>(new TypeInfo(GeometryData.class)));
    }

    private List__1<GeometryData> _data;
    public List__1<GeometryData> setData(List__1<GeometryData> value)
    {
        return _data = value;
    }
    public List__1<GeometryData> getData()
    {
        return _data;
    }

    public void getPointsOverride(List__1 points, GetPointsSettings settings)
    {
        // Each geometry appends its own entries to the caller's shared list, in data order.
        for (int i = 0; i < this.getData().getCount(); i++)
        {
            this.getData().inner[i].getPoints(points);
        }
    }

    protected void scaleGeometryByViewport(Rect viewport)
    {
        for (int i = 0; i < this.getData().getCount(); i++)
        {
            this.getData().inner[i].scaleByViewport(viewport);
        }
    }

    protected void scaleGeometryFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        for (int i = 0; i < this.getData().getCount(); i++)
        {
            this.getData().inner[i].scaleFromDevicePixels(options);
        }
    }

    protected void serializeGeometry(IGStringBuilder sb)
    {
        // The geometries are written under the key data, after whatever the base shape data has
        // already appended to sb.
        AppearanceHelper.serializeItems(sb, "data", (IEnumerable__1)this.getData(), false);
    }
}
