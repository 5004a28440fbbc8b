/*
 * Holds the exported state of one pie chart and turns it into text. The constructor starts with an
 * empty slice list and a scaling ratio of 1, and callers fill in the rest through the setters.
 * scaleByViewport and scaleFromDevicePixels forward to every slice in the list and to the others
 * slice, which is kept outside the list; the second method also converts the chart's own sizes.
 * Call order matters: a slice that was already scaled by the viewport keeps its origin and label
 * bounds when pixel scaling runs later. serialize writes a brace-wrapped run of name: value pairs,
 * and AppearanceHelper writes the nested slice objects.
 */
package com.lorvotor.controls;

/**
 * What a pie chart drew: its size and viewport, its slices (the Others slice also on its own),
 * the Others items and the layout factors.
 */
class PieChartVisualData implements IVisualData
{
    public PieChartVisualData()
    {
        // The slice list starts empty rather than null, because scaleByViewport,
        // scaleFromDevicePixels and serialize all read getSlices().getCount() without a null
        // check.
        this.setSlices(new List__1<PieSliceVisualData>(new TypeInfo(PieSliceVisualData.class)));
        // The ratio starts at 1, so serialize writes 1 unless a caller sets another value.
        this.setDipScalingRatio(1d);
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

    private double _width;
    public double setWidth(double value)
    {
        return _width = value;
    }
    public double getWidth()
    {
        return _width;
    }

    private double _height;
    public double setHeight(double value)
    {
        return _height = value;
    }
    public double getHeight()
    {
        return _height;
    }

    private List__1<PieSliceVisualData> _slices;
    public List__1<PieSliceVisualData> setSlices(List__1<PieSliceVisualData> value)
    {
        return _slices = value;
    }
    public List__1<PieSliceVisualData> getSlices()
    {
        return _slices;
    }

    private PieSliceVisualData _othersSlice;
    public PieSliceVisualData setOthersSlice(PieSliceVisualData value)
    {
        return _othersSlice = value;
    }
    public PieSliceVisualData getOthersSlice()
    {
        return _othersSlice;
    }

    /**
     * Only the number of these items is written, as othersCount; the items themselves are never
     * serialized.
     */
    private List__1<Object> _others;
    public List__1<Object> setOthers(List__1<Object> value)
    {
        return _others = value;
    }
    public List__1<Object> getOthers()
    {
        return _others;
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

    private double _radiusFactor;
    public double setRadiusFactor(double value)
    {
        return _radiusFactor = value;
    }
    public double getRadiusFactor()
    {
        return _radiusFactor;
    }

    private double _leaderLineMargin;
    public double setLeaderLineMargin(double value)
    {
        return _leaderLineMargin = value;
    }
    public double getLeaderLineMargin()
    {
        return _leaderLineMargin;
    }

    private double _dipScalingRatio;
    public double setDipScalingRatio(double value)
    {
        return _dipScalingRatio = value;
    }
    public double getDipScalingRatio()
    {
        return _dipScalingRatio;
    }

    /**
     * Slices become relative to the chart viewport.
     */
    public void scaleByViewport()
    {
        // The loop is bounded by getCount rather than by the length of the inner array it indexes
        // into.
        for (int i = 0; i < this.getSlices().getCount(); i++)
        {
            this.getSlices().inner[i].scaleByViewport(this.getViewport());
        }
        // The others slice may be null, and it is not in the slices list, so it is scaled on its
        // own only when present.
        if (this.getOthersSlice() != null)
        {
            this.getOthersSlice().scaleByViewport(this.getViewport());
        }
    }

    /**
     * Width, height, leader line margin and viewport are always converted here, even after
     * scaleByViewport has run. Each slice then decides for itself, from its own flag, whether to
     * convert its origin and label bounds.
     */
    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        this.setWidth(DeviceUtils.fromPixelUnits(this.getWidth()));
        this.setHeight(DeviceUtils.fromPixelUnits(this.getHeight()));
        this.setLeaderLineMargin(DeviceUtils.fromPixelUnits(this.getLeaderLineMargin()));
        // The viewport stays null until a caller sets it, so it is converted only when present.
        if (this.getViewport() != null)
        {
            this.setViewport(DeviceUtils.fromPixelUnits(this.getViewport()));
        }
        for (int i = 0; i < this.getSlices().getCount(); i++)
        {
            this.getSlices().inner[i].scaleFromDevicePixels(options);
        }
        if (this.getOthersSlice() != null)
        {
            this.getOthersSlice().scaleFromDevicePixels(options);
        }
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        sb.appendLine("{");
        sb.append(StringHelper.add("name: ", VisualExportHelper.serializeString(this.getName())));
        sb.append(StringHelper.add(", width: ", this.getWidth()));
        sb.append(StringHelper.add(", height: ", this.getHeight()));
        sb.append(StringHelper.add(", viewport: ", VisualExportHelper.serializeRect(this.getViewport())));
        sb.append(StringHelper.add(", radiusFactor: ", this.getRadiusFactor()));
        sb.append(StringHelper.add(", leaderLineMargin: ", this.getLeaderLineMargin()));
        // When others is null the count is written as 0. appendLine ends the line of plain values
        // before the slices block starts.
        sb.appendLine(StringHelper.add(", othersCount: ", this.getOthers() == null ? 0 : this.getOthers().getCount()));
        AppearanceHelper.serializeItems(sb, "slices", (IEnumerable__1)this.getSlices(), false);
        AppearanceHelper.serializeItem(sb, "othersSlice", this.getOthersSlice(), false);
        // This is the only double formatted through NumberUtil.doubleToString; the other doubles
        // are handed straight to StringHelper.add.
        sb.append(StringHelper.add(", dipScalingRatio: ", NumberUtil.doubleToString(this.getDipScalingRatio())));
        sb.appendLine("}");
        return sb.toString();
    }
}
