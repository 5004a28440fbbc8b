/*
 * Holds the exported record of one axis label and converts it for export. scaleByViewport makes
 * the canvas position relative to a viewport, scaleFromDevicePixels turns pixel values into
 * device-independent units, and serialize writes the fields as an object-like text. The two
 * scaling steps share the _isViewportScaled flag, so their order matters: once the position has
 * been scaled by a viewport, the pixel conversion leaves the position alone and converts only the
 * other fields.
 */
package com.lorvotor.controls;

/**
 * One axis label: its position along the axis, its value, where the label panel sits, and, for
 * labels the panel holds, its appearance, canvas position and size.
 */
class AxisLabelVisualData implements IVisualData
{
    private double _labelPosition;
    public double setLabelPosition(double value)
    {
        return _labelPosition = value;
    }
    public double getLabelPosition()
    {
        return _labelPosition;
    }

    private Object _labelValue;
    public Object setLabelValue(Object value)
    {
        return _labelValue = value;
    }
    public Object getLabelValue()
    {
        return _labelValue;
    }

    private Point _panelPosition;
    public Point setPanelPosition(Point value)
    {
        return _panelPosition = value;
    }
    public Point getPanelPosition()
    {
        return _panelPosition;
    }

    private LabelAppearanceData _appearance;
    public LabelAppearanceData setAppearance(LabelAppearanceData value)
    {
        return _appearance = value;
    }
    public LabelAppearanceData getAppearance()
    {
        return _appearance;
    }

    private Point _position;
    public Point setPosition(Point value)
    {
        return _position = value;
    }
    public Point getPosition()
    {
        return _position;
    }

    private Size _size;
    public Size setSize(Size value)
    {
        return _size = value;
    }
    public Size getSize()
    {
        return _size;
    }

    /**
     * Only the canvas position is scaled here, while the label position and panel position keep
     * their units. The flag set afterwards keeps scaleFromDevicePixels from converting that
     * position a second time.
     */
    public void scaleByViewport(Rect viewport)
    {
        this.setPosition(VisualExportHelper.scalePointByViewport(this.getPosition(), viewport));
        _isViewportScaled = true;
    }

    /**
     * Only scaleByViewport sets this, and nothing clears it, so after one viewport scaling every
     * later pixel conversion leaves the position untouched.
     */
    private boolean _isViewportScaled;

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        this.setLabelPosition(DeviceUtils.fromPixelUnits(this.getLabelPosition()));
        this.setPanelPosition(VisualExportHelper.pointFromPixelUnits(this.getPanelPosition()));
        if (!_isViewportScaled)
        {
            this.setPosition(VisualExportHelper.pointFromPixelUnits(this.getPosition()));
        }
        // Size and appearance are optional, so each is converted only when present. The size is
        // rebuilt from its converted width and height rather than changed in place.
        if (this.getSize() != null)
        {
            this.setSize(new Size(DeviceUtils.fromPixelUnits(this.getSize().getWidth()), DeviceUtils.fromPixelUnits(this.getSize().getHeight())));
        }
        if (this.getAppearance() != null)
        {
            this.getAppearance().scaleFromDevicePixels(options);
        }
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        sb.append(StringHelper.add("{ labelPosition: ", this.getLabelPosition()));
        // A null value is written as the bare word null. Any other value is serialized through its
        // toString form.
        sb.append(StringHelper.add(", labelValue: ", this.getLabelValue() == null ? "null" : VisualExportHelper.serializeString(this.getLabelValue().toString())));
        sb.append(StringHelper.add(", panelPosition: ", VisualExportHelper.serializePoint(this.getPanelPosition())));
        sb.append(StringHelper.add(", position: ", VisualExportHelper.serializePoint(this.getPosition())));
        // When no size is set, the size member is left out of the output entirely.
        if (this.getSize() != null)
        {
            sb.append(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(", size: { width: ", this.getSize().getWidth()), ", height: "), this.getSize().getHeight()), "}"));
        }
        AppearanceHelper.serializeItem(sb, "appearance", this.getAppearance(), false);
        sb.append("}");
        return sb.toString();
    }
}
