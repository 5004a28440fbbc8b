/*
 * Collects the exported record of one axis and prepares it for export. scaleByViewport turns the
 * paths, labels and title into viewport-relative values, scaleFromDevicePixels converts pixel
 * measures into device-independent units, and serialize writes everything as object-like text.
 * Each step passes the work on to the path, label and title records and skips members that are
 * null. Calling scaleByViewport first makes each label keep its viewport-relative position during
 * the later pixel conversion, because the label then skips that position.
 */
package com.lorvotor.controls;

/**
 * What one axis drew: its viewports, type and name, its lines, tick marks and strips, its title
 * and its labels.
 */
class AxisVisualData implements IVisualData
{
    public AxisVisualData()
    {
        // The labels list starts empty rather than null, so the loops in both scaling methods can
        // call getCount without a check. Passing null to setLabels would remove that guarantee.
        this.setLabels(new List__1<AxisLabelVisualData>(new TypeInfo(AxisLabelVisualData.class)));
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

    private Rect _labelsViewport;
    public Rect setLabelsViewport(Rect value)
    {
        return _labelsViewport = value;
    }
    public Rect getLabelsViewport()
    {
        return _labelsViewport;
    }

    private String _type;
    public String setType(String value)
    {
        return _type = value;
    }
    public String getType()
    {
        return _type;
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

    private PathVisualData _axisLine;
    public PathVisualData setAxisLine(PathVisualData value)
    {
        return _axisLine = value;
    }
    public PathVisualData getAxisLine()
    {
        return _axisLine;
    }

    private PathVisualData _tickMarks;
    public PathVisualData setTickMarks(PathVisualData value)
    {
        return _tickMarks = value;
    }
    public PathVisualData getTickMarks()
    {
        return _tickMarks;
    }

    private PathVisualData _minorLines;
    public PathVisualData setMinorLines(PathVisualData value)
    {
        return _minorLines = value;
    }
    public PathVisualData getMinorLines()
    {
        return _minorLines;
    }

    private PathVisualData _majorLines;
    public PathVisualData setMajorLines(PathVisualData value)
    {
        return _majorLines = value;
    }
    public PathVisualData getMajorLines()
    {
        return _majorLines;
    }

    private PathVisualData _strips;
    public PathVisualData setStrips(PathVisualData value)
    {
        return _strips = value;
    }
    public PathVisualData getStrips()
    {
        return _strips;
    }

    private ChartTitleVisualData _title;
    public ChartTitleVisualData setTitle(ChartTitleVisualData value)
    {
        return _title = value;
    }
    public ChartTitleVisualData getTitle()
    {
        return _title;
    }

    private double _tickMarksLength;
    public double setTickMarksLength(double value)
    {
        return _tickMarksLength = value;
    }
    public double getTickMarksLength()
    {
        return _tickMarksLength;
    }

    private List__1<AxisLabelVisualData> _labels;
    public List__1<AxisLabelVisualData> setLabels(List__1<AxisLabelVisualData> value)
    {
        return _labels = value;
    }
    public List__1<AxisLabelVisualData> getLabels()
    {
        return _labels;
    }

    /**
     * Lines and strips become relative to the axis viewport, tick marks and labels to the label
     * panel's viewport.
     */
    public void scaleByViewport()
    {
        if (this.getAxisLine() != null)
        {
            this.getAxisLine().scaleByViewport(this.getViewport());
        }
        if (this.getMinorLines() != null)
        {
            this.getMinorLines().scaleByViewport(this.getViewport());
        }
        if (this.getMajorLines() != null)
        {
            this.getMajorLines().scaleByViewport(this.getViewport());
        }
        if (this.getStrips() != null)
        {
            this.getStrips().scaleByViewport(this.getViewport());
        }
        if (this.getTickMarks() != null)
        {
            this.getTickMarks().scaleByViewport(this.getLabelsViewport());
        }
        // Labels are read from the list's backing array up to getCount, with no null check on each
        // entry. Every slot below the count is therefore expected to hold a label.
        for (int i = 0; i < this.getLabels().getCount(); i++)
        {
            this.getLabels().inner[i].scaleByViewport(this.getLabelsViewport());
        }
        if (this.getTitle() != null)
        {
            // The title is scaled by its own method, which receives no viewport from this record.
            this.getTitle().scaleByViewport();
        }
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        // Either viewport may be absent, and each one present is replaced by its converted copy.
        // The tick-mark length is a primitive value, so it is converted without a check.
        if (this.getViewport() != null)
        {
            this.setViewport(DeviceUtils.fromPixelUnits(this.getViewport()));
        }
        if (this.getLabelsViewport() != null)
        {
            this.setLabelsViewport(DeviceUtils.fromPixelUnits(this.getLabelsViewport()));
        }
        this.setTickMarksLength(DeviceUtils.fromPixelUnits(this.getTickMarksLength()));
        // The five optional paths are gathered into an array so that a single null-checked loop
        // converts them. A new path member has to be added here as well as in scaleByViewport and
        // serialize.
        PathVisualData[] paths = new PathVisualData[] { this.getAxisLine(), this.getTickMarks(), this.getMinorLines(), this.getMajorLines(), this.getStrips() };
        for (int i = 0; i < paths.length; i++)
        {
            if (paths[i] != null)
            {
                paths[i].scaleFromDevicePixels(options);
            }
        }
        // Each label decides from its own flag whether its canvas position still needs converting.
        for (int i = 0; i < this.getLabels().getCount(); i++)
        {
            this.getLabels().inner[i].scaleFromDevicePixels(options);
        }
        if (this.getTitle() != null)
        {
            this.getTitle().scaleFromDevicePixels(options);
        }
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        // The output opens with a brace and a line break, the scalar members follow on one line,
        // and then each nested item is written on its own.
        sb.appendLine("{");
        sb.append(StringHelper.add("viewport: ", VisualExportHelper.serializeRect(this.getViewport())));
        sb.append(StringHelper.add(", labelsViewport: ", VisualExportHelper.serializeRect(this.getLabelsViewport())));
        sb.append(StringHelper.add(", type: ", VisualExportHelper.serializeString(this.getType())));
        sb.append(StringHelper.add(", name: ", VisualExportHelper.serializeString(this.getName())));
        sb.appendLine(StringHelper.add(", tickMarksLength: ", this.getTickMarksLength()));
        AppearanceHelper.serializeItem(sb, "axisLine", this.getAxisLine(), false);
        AppearanceHelper.serializeItem(sb, "tickMarks", this.getTickMarks(), false);
        AppearanceHelper.serializeItem(sb, "minorLines", this.getMinorLines(), false);
        AppearanceHelper.serializeItem(sb, "majorLines", this.getMajorLines(), false);
        AppearanceHelper.serializeItem(sb, "strips", this.getStrips(), false);
        AppearanceHelper.serializeItem(sb, "title", this.getTitle(), false);
        // The cast passes the label list to the general enumerable overload.
        AppearanceHelper.serializeItems(sb, "labels", (IEnumerable__1)this.getLabels(), false);
        sb.append("}");
        return sb.toString();
    }
}
