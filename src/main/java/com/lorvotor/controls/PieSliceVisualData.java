/*
 * Holds the exported state of one pie slice, its appearances and its two paths, and turns it into
 * text. scaleByViewport makes the exploded origin, the label bounds and both paths relative to the
 * viewport, then sets a private flag. scaleFromDevicePixels reads that flag: once it is set, the
 * origin and label bounds are left alone, while the paths and appearances are still converted.
 * Angles, radius, extents and index are never scaled. serialize writes the plain values first and
 * the nested objects after them.
 */
package com.lorvotor.controls;

/**
 * One pie slice: its angles, extents and explosion, its state flags, its label and leader line,
 * and its path with appearance.
 */
class PieSliceVisualData implements IVisualData
{
    private PrimitiveAppearanceData _appearance;
    public PrimitiveAppearanceData setAppearance(PrimitiveAppearanceData value)
    {
        return _appearance = value;
    }
    public PrimitiveAppearanceData getAppearance()
    {
        return _appearance;
    }

    private LabelAppearanceData _labelAppearance;
    public LabelAppearanceData setLabelAppearance(LabelAppearanceData value)
    {
        return _labelAppearance = value;
    }
    public LabelAppearanceData getLabelAppearance()
    {
        return _labelAppearance;
    }

    private PrimitiveAppearanceData _leaderLineAppearance;
    public PrimitiveAppearanceData setLeaderLineAppearance(PrimitiveAppearanceData value)
    {
        return _leaderLineAppearance = value;
    }
    public PrimitiveAppearanceData getLeaderLineAppearance()
    {
        return _leaderLineAppearance;
    }

    private double _endAngle;
    public double setEndAngle(double value)
    {
        return _endAngle = value;
    }
    public double getEndAngle()
    {
        return _endAngle;
    }

    /**
     * Both scaling methods change this point: scaleByViewport makes it relative to the viewport,
     * and scaleFromDevicePixels converts it from pixels only if no viewport scaling came first.
     */
    private Point _explodedOrigin;
    public Point setExplodedOrigin(Point value)
    {
        return _explodedOrigin = value;
    }
    public Point getExplodedOrigin()
    {
        return _explodedOrigin;
    }

    private double _explodedRadius;
    public double setExplodedRadius(double value)
    {
        return _explodedRadius = value;
    }
    public double getExplodedRadius()
    {
        return _explodedRadius;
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

    private double _innerExtentEnd;
    public double setInnerExtentEnd(double value)
    {
        return _innerExtentEnd = value;
    }
    public double getInnerExtentEnd()
    {
        return _innerExtentEnd;
    }

    private double _innerExtentStart;
    public double setInnerExtentStart(double value)
    {
        return _innerExtentStart = value;
    }
    public double getInnerExtentStart()
    {
        return _innerExtentStart;
    }

    private boolean _isExploded;
    public boolean setIsExploded(boolean value)
    {
        return _isExploded = value;
    }
    public boolean getIsExploded()
    {
        return _isExploded;
    }

    private boolean _isOthersSlice;
    public boolean setIsOthersSlice(boolean value)
    {
        return _isOthersSlice = value;
    }
    public boolean getIsOthersSlice()
    {
        return _isOthersSlice;
    }

    private boolean _isSelected;
    public boolean setIsSelected(boolean value)
    {
        return _isSelected = value;
    }
    public boolean getIsSelected()
    {
        return _isSelected;
    }

    /**
     * The bounds may be null; scaleFromDevicePixels converts them only when they are set.
     */
    private Rect _labelBounds;
    public Rect setLabelBounds(Rect value)
    {
        return _labelBounds = value;
    }
    public Rect getLabelBounds()
    {
        return _labelBounds;
    }

    private double _labelAngle;
    public double setLabelAngle(double value)
    {
        return _labelAngle = value;
    }
    public double getLabelAngle()
    {
        return _labelAngle;
    }

    private String _label;
    public String setLabel(String value)
    {
        return _label = value;
    }
    public String getLabel()
    {
        return _label;
    }

    private PathVisualData _leaderLinePath;
    public PathVisualData setLeaderLinePath(PathVisualData value)
    {
        return _leaderLinePath = value;
    }
    public PathVisualData getLeaderLinePath()
    {
        return _leaderLinePath;
    }

    private PathVisualData _slicePath;
    public PathVisualData setSlicePath(PathVisualData value)
    {
        return _slicePath = value;
    }
    public PathVisualData getSlicePath()
    {
        return _slicePath;
    }

    /**
     * scaleByViewport sets this flag and nothing in this class clears it, so a slice converts its
     * origin and label bounds at most once, by whichever method runs first.
     */
    private boolean _isViewportScaled;

    /**
     * Neither the appearances nor the plain numbers are changed here; only the origin, the label
     * bounds and any paths that are present are made relative to the given viewport.
     */
    public void scaleByViewport(Rect viewport)
    {
        this.setExplodedOrigin(VisualExportHelper.scalePointByViewport(this.getExplodedOrigin(), viewport));
        this.setLabelBounds(VisualExportHelper.scaleRectByViewport(this.getLabelBounds(), viewport));
        if (this.getLeaderLinePath() != null)
        {
            this.getLeaderLinePath().scaleByViewport(viewport);
        }
        if (this.getSlicePath() != null)
        {
            this.getSlicePath().scaleByViewport(viewport);
        }
        // The flag is set last, after the conversions, so scaleFromDevicePixels called afterwards
        // skips the two values that were already made relative.
        _isViewportScaled = true;
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        // Without this guard, values already made relative to the viewport would be converted
        // again as if they were pixel amounts.
        if (!_isViewportScaled)
        {
            // The origin is converted by VisualExportHelper.pointFromPixelUnits, while the label
            // bounds go through DeviceUtils.fromPixelUnits.
            this.setExplodedOrigin(VisualExportHelper.pointFromPixelUnits(this.getExplodedOrigin()));
            if (this.getLabelBounds() != null)
            {
                this.setLabelBounds(DeviceUtils.fromPixelUnits(this.getLabelBounds()));
            }
        }
        // The paths and the three appearances are converted whether or not viewport scaling ran,
        // each only when present.
        if (this.getLeaderLinePath() != null)
        {
            this.getLeaderLinePath().scaleFromDevicePixels(options);
        }
        if (this.getSlicePath() != null)
        {
            this.getSlicePath().scaleFromDevicePixels(options);
        }
        if (this.getAppearance() != null)
        {
            this.getAppearance().scaleFromDevicePixels(options);
        }
        if (this.getLeaderLineAppearance() != null)
        {
            this.getLeaderLineAppearance().scaleFromDevicePixels(options);
        }
        if (this.getLabelAppearance() != null)
        {
            this.getLabelAppearance().scaleFromDevicePixels(options);
        }
    }

    /**
     * Booleans are written as the words true and false. The label goes through
     * VisualExportHelper.serializeString, and each nested object goes through
     * AppearanceHelper.serializeItem, with false passed as the last argument every time.
     */
    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        sb.appendLine("{");
        sb.append(StringHelper.add("index: ", this.getIndex()));
        sb.append(StringHelper.add(", endAngle: ", this.getEndAngle()));
        sb.append(StringHelper.add(", explodedOrigin: ", VisualExportHelper.serializePoint(this.getExplodedOrigin())));
        sb.append(StringHelper.add(", explodedRadius: ", this.getExplodedRadius()));
        sb.append(StringHelper.add(", innerExtentStart: ", this.getInnerExtentStart()));
        sb.append(StringHelper.add(", innerExtentEnd: ", this.getInnerExtentEnd()));
        sb.append(StringHelper.add(", isExploded: ", this.getIsExploded() ? "true" : "false"));
        sb.append(StringHelper.add(", isOthersSlice: ", this.getIsOthersSlice() ? "true" : "false"));
        sb.append(StringHelper.add(", isSelected: ", this.getIsSelected() ? "true" : "false"));
        sb.append(StringHelper.add(", label: ", VisualExportHelper.serializeString(this.getLabel())));
        sb.append(StringHelper.add(", labelBounds: ", VisualExportHelper.serializeRect(this.getLabelBounds())));
        // appendLine ends the line of plain values, so the nested items start on a new line.
        sb.appendLine(StringHelper.add(", labelAngle: ", this.getLabelAngle()));
        AppearanceHelper.serializeItem(sb, "appearance", this.getAppearance(), false);
        AppearanceHelper.serializeItem(sb, "labelAppearance", this.getLabelAppearance(), false);
        AppearanceHelper.serializeItem(sb, "leaderLineAppearance", this.getLeaderLineAppearance(), false);
        AppearanceHelper.serializeItem(sb, "leaderLinePath", this.getLeaderLinePath(), false);
        AppearanceHelper.serializeItem(sb, "slicePath", this.getSlicePath(), false);
        // The closing brace has no line break after it, so whatever the caller appends next
        // follows on the same line.
        sb.append("}");
        return sb.toString();
    }
}
