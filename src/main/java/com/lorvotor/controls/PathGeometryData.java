/*
 * Export form of a PathGeometry, holding a list of PathFigureData. Scaling, point collection and
 * serialization are each handed to every figure in list order.
 */
package com.lorvotor.controls;

/**
 * All figures of one path geometry.
 */
class PathGeometryData extends GeometryData
{
    public PathGeometryData()
    {
        this.setFigures(new List__1<PathFigureData>(new TypeInfo(PathFigureData.class)));
    }

    private List__1<PathFigureData> _figures;
    public List__1<PathFigureData> setFigures(List__1<PathFigureData> value)
    {
        return _figures = value;
    }
    public List__1<PathFigureData> getFigures()
    {
        return _figures;
    }

    public String getType()
    {
        return "Path";
    }

    public void scaleByViewport(Rect viewport)
    {
        for (int i = 0; i < this.getFigures().getCount(); i++)
        {
            this.getFigures().inner[i].scaleByViewport(viewport);
        }
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        for (int i = 0; i < this.getFigures().getCount(); i++)
        {
            this.getFigures().inner[i].scaleFromDevicePixels(options);
        }
    }

    /**
     * Adds one list per figure rather than the points themselves, so a two-figure path adds two
     * entries; points is raw-typed to allow this.
     */
    public void getPoints(List__1 points)
    {
        for (int i = 0; i < this.getFigures().getCount(); i++)
        {
            points.add(this.getFigures().inner[i].getAllPoints());
        }
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        // Writes the type name in quotes, then serializeItems appends the figures under the key
        // figures before the closing brace.
        sb.append(StringHelper.add(StringHelper.add("{ type: \"", this.getType()), "\""));
        AppearanceHelper.serializeItems(sb, "figures", (IEnumerable__1)this.getFigures(), false);
        sb.append("}");
        return sb.toString();
    }
}
