/*
 * Records what a funnel chart drew so it can be exported. serialize writes a brace-delimited text
 * object holding the name, then the viewport, then the slice list through AppearanceHelper.
 */
package com.lorvotor.controls;

/**
 * What a funnel chart drew: its name, viewport and slices in order.
 */
class FunnelChartVisualData implements IVisualData
{
    public FunnelChartVisualData()
    {
        // Starts with an empty slice list, so callers can add slices without setting a list first.
        this.setSlices(new List__1<FunnelSliceVisualData>(new TypeInfo(FunnelSliceVisualData.class)));
    }

    private String _name;
    public String setName(String value)
    {
        return _name = value;
    }
    public String getName()
    {
        return _name;
    }

    private Rect _viewport;
    public Rect setViewport(Rect value)
    {
        return _viewport = value;
    }
    public Rect getViewport()
    {
        return _viewport;
    }

    private List__1<FunnelSliceVisualData> _slices;
    public List__1<FunnelSliceVisualData> setSlices(List__1<FunnelSliceVisualData> value)
    {
        return _slices = value;
    }
    public List__1<FunnelSliceVisualData> getSlices()
    {
        return _slices;
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        sb.appendLine("{");
        // The name is the first field, so it has no leading comma; the fields after it each start
        // with ", ".
        sb.append(StringHelper.add("name: ", VisualExportHelper.serializeString(this.getName())));
        sb.appendLine(StringHelper.add(", viewport: ", VisualExportHelper.serializeRect(this.getViewport())));
        // The slice list is cast to the raw IEnumerable__1 type that the shared helper takes.
        AppearanceHelper.serializeItems(sb, "slices", (IEnumerable__1)this.getSlices(), false);
        sb.appendLine("}");
        return sb.toString();
    }
}
