/*
 * Holds the layout and look of one chart or axis title for visual export: the viewport, the text
 * bounds and the label appearance. scaleByViewport makes the text bounds relative to the viewport
 * and records that it did. scaleFromDevicePixels then converts the viewport and the appearance
 * from device pixels, and converts the text bounds only if scaleByViewport has not already run.
 * serialize writes all three into one object literal string.
 */
package com.lorvotor.controls;

/**
 * A chart or axis title: the viewport it sits in, the bounds of its text and its appearance.
 */
class ChartTitleVisualData implements IVisualData
{
    private Rect _viewport;
    public Rect setViewport(Rect value)
    {
        // Each setter returns the value it stored, so an assignment can be chained.
        return _viewport = value;
    }
    public Rect getViewport()
    {
        return _viewport;
    }

    private Rect _textPlotArea;
    public Rect setTextPlotArea(Rect value)
    {
        return _textPlotArea = value;
    }
    public Rect getTextPlotArea()
    {
        return _textPlotArea;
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

    /**
     * The height of the title's viewport, 0 before it is set.
     */
    public double getHeight()
    {
        // A title whose viewport was never set measures 0 instead of failing on null.
        return this.getViewport() == null ? 0 : this.getViewport()._height;
    }

    /**
     * The text bounds become relative to the title's viewport.
     */
    public void scaleByViewport()
    {
        this.setTextPlotArea(VisualExportHelper.scaleRectByViewport(this.getTextPlotArea(), this.getViewport()));
        // The flag stops scaleFromDevicePixels from converting the now-relative text bounds a
        // second time.
        _isViewportScaled = true;
    }

    /**
     * Once set, nothing in this class clears it.
     */
    private boolean _isViewportScaled;

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        if (this.getViewport() != null)
        {
            this.setViewport(DeviceUtils.fromPixelUnits(this.getViewport()));
        }
        // Bounds that are already relative to the viewport are no longer in device pixels, so
        // converting them again would shrink them.
        if (!_isViewportScaled && this.getTextPlotArea() != null)
        {
            this.setTextPlotArea(DeviceUtils.fromPixelUnits(this.getTextPlotArea()));
        }
        if (this.getAppearance() != null)
        {
            this.getAppearance().scaleFromDevicePixels(options);
        }
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        // A null rect is passed to serializeRect as it is, and the closing brace is appended only
        // after the appearance item.
        sb.append(StringHelper.add("{ viewport: ", VisualExportHelper.serializeRect(this.getViewport())));
        sb.append(StringHelper.add(", textPlotArea: ", VisualExportHelper.serializeRect(this.getTextPlotArea())));
        AppearanceHelper.serializeItem(sb, "appearance", this.getAppearance(), false);
        sb.append("}");
        return sb.toString();
    }
}
