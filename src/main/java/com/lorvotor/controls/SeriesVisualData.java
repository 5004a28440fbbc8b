/*
 * Gathers for export what one series drew. The constructor starts with empty shape, marker and
 * tooltip lists and full opacity, and each setter returns the value it stores. scaleByViewport
 * makes shapes and markers viewport-relative and records that it ran. scaleFromDevicePixels
 * converts the viewport and every item out of device pixels and passes that record on to the
 * markers, so which of the two runs first changes what the markers receive. serialize writes the
 * fields and lists as one brace-enclosed text, followed by any subclass entries.
 */
package com.lorvotor.controls;

/**
 * What one series drew: its viewport, type, name and opacity, its shapes, markers and pointer
 * tooltips.
 */
class SeriesVisualData implements IVisualData
{
    /**
     * The lists start empty rather than null because scaleByViewport, scaleFromDevicePixels and
     * serialize call getCount on each of them without a null check.
     */
    public SeriesVisualData()
    {
        this.setShapes(new PrimitiveVisualDataList());
        this.setMarkerShapes(new List__1<MarkerVisualData>(new TypeInfo(MarkerVisualData.class)));
        this.setPointerTooltips(new List__1<PointerTooltipVisualData>(new TypeInfo(PointerTooltipVisualData.class)));
        this.setOpacity(1d);
    }

    private Rect _viewport;
    /**
     * Like every setter here, it returns the stored value, so it can be used inside an expression.
     */
    public Rect setViewport(Rect value)
    {
        return _viewport = value;
    }
    public Rect getViewport()
    {
        return _viewport;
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

    private double _opacity;
    public double setOpacity(double value)
    {
        return _opacity = value;
    }
    public double getOpacity()
    {
        return _opacity;
    }

    private PrimitiveVisualDataList _shapes;
    public PrimitiveVisualDataList setShapes(PrimitiveVisualDataList value)
    {
        return _shapes = value;
    }
    public PrimitiveVisualDataList getShapes()
    {
        return _shapes;
    }

    private List__1<MarkerVisualData> _markerShapes;
    public List__1<MarkerVisualData> setMarkerShapes(List__1<MarkerVisualData> value)
    {
        return _markerShapes = value;
    }
    public List__1<MarkerVisualData> getMarkerShapes()
    {
        return _markerShapes;
    }

    private List__1<PointerTooltipVisualData> _pointerTooltips;
    public List__1<PointerTooltipVisualData> setPointerTooltips(List__1<PointerTooltipVisualData> value)
    {
        return _pointerTooltips = value;
    }
    public List__1<PointerTooltipVisualData> getPointerTooltips()
    {
        return _pointerTooltips;
    }

    /**
     * Set only by scaleByViewport and never cleared. scaleFromDevicePixels hands it to each
     * marker.
     */
    private boolean _isViewportScaled;

    /**
     * Shapes and markers become relative to this series' viewport.
     */
    public void scaleByViewport()
    {
        // Only shapes and markers are rescaled here; pointer tooltips keep their coordinates.
        for (int i = 0; i < this.getShapes().getCount(); i++)
        {
            this.getShapes().inner[i].scaleByViewport(this.getViewport());
        }
        for (int i = 0; i < this.getMarkerShapes().getCount(); i++)
        {
            this.getMarkerShapes().inner[i].scaleByViewport(this.getViewport());
        }
        _isViewportScaled = true;
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        // The viewport is converted only when it is set, but shapes, markers and tooltips are
        // converted either way.
        if (this.getViewport() != null)
        {
            this.setViewport(DeviceUtils.fromPixelUnits(this.getViewport()));
        }
        for (int i = 0; i < this.getShapes().getCount(); i++)
        {
            this.getShapes().inner[i].scaleFromDevicePixels(options);
        }
        for (int i = 0; i < this.getMarkerShapes().getCount(); i++)
        {
            // Markers also learn whether scaleByViewport already ran on this object, unlike
            // shapes, which track that themselves.
            this.getMarkerShapes().inner[i].scaleFromDevicePixels(options, _isViewportScaled);
        }
        for (int i = 0; i < this.getPointerTooltips().getCount(); i++)
        {
            this.getPointerTooltips().inner[i].scaleFromDevicePixels(options);
        }
    }

    public String serialize()
    {
        // The output takes the form "{", then viewport, type, name and opacity on the first line,
        // then the three lists, then any subclass entries, and finally "}".
        IGStringBuilder sb = new IGStringBuilder();
        sb.appendLine("{");
        sb.append(StringHelper.add("viewport: ", VisualExportHelper.serializeRect(this.getViewport())));
        sb.append(StringHelper.add(", type: ", VisualExportHelper.serializeString(this.getType())));
        sb.append(StringHelper.add(", name: ", VisualExportHelper.serializeString(this.getName())));
        sb.appendLine(StringHelper.add(", opacity: ", this.getOpacity()));
        AppearanceHelper.serializeItems(sb, "shapes", (IEnumerable__1)this.getShapes(), false);
        AppearanceHelper.serializeItems(sb, "markerShapes", (IEnumerable__1)this.getMarkerShapes(), false);
        AppearanceHelper.serializeItems(sb, "pointerTooltips", (IEnumerable__1)this.getPointerTooltips(), false);
        this.serializeOverride(sb);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Lets subclasses append their own entries before the closing brace.
     */
    protected void serializeOverride(IGStringBuilder sb)
    {
    }
}
