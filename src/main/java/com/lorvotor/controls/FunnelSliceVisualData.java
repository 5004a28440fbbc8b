/*
 * Records one drawn funnel slice for export: its data index, outline points, appearance, and the
 * text and position of its inner and outer labels. The constructor creates an empty point list and
 * a default appearance, so a builder can fill them in place. serialize writes everything as one
 * brace-delimited object, with the points as a bracketed, comma-separated list.
 */
package com.lorvotor.controls;

/**
 * One funnel slice: its index, outline points, appearance and its inner and outer labels.
 */
class FunnelSliceVisualData implements IVisualData
{
    public FunnelSliceVisualData()
    {
        // Points start empty, so an unfilled slice serializes as "points: []".
        this.setPoints(new List__1<Point>(new TypeInfo(Point.class)));
        this.setAppearance(new PrimitiveAppearanceData());
    }

    private int _index;
    public int setIndex(int value)
    {
        return _index = value;
    }
    public int getIndex()
    {
        return _index;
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

    private PrimitiveAppearanceData _appearance;
    public PrimitiveAppearanceData setAppearance(PrimitiveAppearanceData value)
    {
        return _appearance = value;
    }
    public PrimitiveAppearanceData getAppearance()
    {
        return _appearance;
    }

    private String _innerLabel;
    public String setInnerLabel(String value)
    {
        return _innerLabel = value;
    }
    public String getInnerLabel()
    {
        return _innerLabel;
    }

    private Point _innerLabelPosition;
    public Point setInnerLabelPosition(Point value)
    {
        return _innerLabelPosition = value;
    }
    public Point getInnerLabelPosition()
    {
        return _innerLabelPosition;
    }

    private String _outerLabel;
    public String setOuterLabel(String value)
    {
        return _outerLabel = value;
    }
    public String getOuterLabel()
    {
        return _outerLabel;
    }

    private Point _outerLabelPosition;
    public Point setOuterLabelPosition(Point value)
    {
        return _outerLabelPosition = value;
    }
    public Point getOuterLabelPosition()
    {
        return _outerLabelPosition;
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        // The object opens with the index, so index is always its first field.
        sb.append(StringHelper.add("{ index: ", this.getIndex()));
        sb.append(", points: [");
        // A comma goes before every point except the first. For example, three points give p0, p1,
        // p2 with no trailing comma.
        for (int i = 0; i < this.getPoints().getCount(); i++)
        {
            if (i != 0)
            {
                sb.append(", ");
            }
            sb.append(VisualExportHelper.serializePoint(this.getPoints().inner[i]));
        }
        sb.append("]");
        sb.append(StringHelper.add(", innerLabel: ", VisualExportHelper.serializeString(this.getInnerLabel())));
        sb.append(StringHelper.add(", innerLabelPosition: ", VisualExportHelper.serializePoint(this.getInnerLabelPosition())));
        sb.append(StringHelper.add(", outerLabel: ", VisualExportHelper.serializeString(this.getOuterLabel())));
        sb.append(StringHelper.add(", outerLabelPosition: ", VisualExportHelper.serializePoint(this.getOuterLabelPosition())));
        // The appearance is written last, after the label fields and before the closing brace.
        AppearanceHelper.serializeItem(sb, "appearance", this.getAppearance(), false);
        sb.append("}");
        return sb.toString();
    }
}
