/*
 * Holds the export data of one chart marker and converts it in place. A new instance has index -1
 * and is visible. scaleByViewport maps the position and bounds to viewport-relative units.
 * scaleFromDevicePixels turns pixel units into device-independent ones, and it skips the position
 * when the caller says that position was already made relative. serialize writes the result as
 * object-literal text.
 */
package com.lorvotor.controls;

/**
 * One marker: its canvas position (its centre), bounds, item index, template, type name and
 * appearance.
 */
class MarkerVisualData implements IVisualData
{
    public MarkerVisualData()
    {
        // Index stays -1 until an item index is assigned.
        this.setIndex(-1);
        this.setVisibility(Visibility.VISIBLE);
    }

    private double _x;
    /**
     * Each setter returns the value it stored.
     */
    public double setX(double value)
    {
        return _x = value;
    }
    public double getX()
    {
        return _x;
    }

    private double _y;
    public double setY(double value)
    {
        return _y = value;
    }
    public double getY()
    {
        return _y;
    }

    private Rect _bounds;
    public Rect setBounds(Rect value)
    {
        return _bounds = value;
    }
    public Rect getBounds()
    {
        return _bounds;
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

    private DataTemplate _contentTemplate;
    public DataTemplate setContentTemplate(DataTemplate value)
    {
        return _contentTemplate = value;
    }

    private Visibility _visibility;
    public Visibility setVisibility(Visibility value)
    {
        return _visibility = value;
    }
    public Visibility getVisibility()
    {
        return _visibility;
    }

    private PrimitiveAppearanceData _markerAppearance;
    public PrimitiveAppearanceData setMarkerAppearance(PrimitiveAppearanceData value)
    {
        return _markerAppearance = value;
    }
    public PrimitiveAppearanceData getMarkerAppearance()
    {
        return _markerAppearance;
    }

    private String _markerType;
    public String setMarkerType(String value)
    {
        return _markerType = value;
    }
    public String getMarkerType()
    {
        return _markerType;
    }

    public void scaleByViewport(Rect viewport)
    {
        // When canScale rejects the viewport, the position and bounds keep their canvas units.
        if (VisualExportHelper.canScale(viewport))
        {
            // Subtracting the viewport's origin and dividing by its size gives a fraction of the
            // viewport: x 150 with left 100 and width 200 becomes 0.25.
            this.setX((this.getX() - viewport._left) / viewport._width);
            this.setY((this.getY() - viewport._top) / viewport._height);
            this.setBounds(VisualExportHelper.scaleRectByViewport(this.getBounds(), viewport));
        }
    }

    /**
     * Only the stroke thickness is converted when the position was already made relative.
     */
    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options, boolean positionScaled)
    {
        if (!positionScaled)
        {
            this.setX(DeviceUtils.fromPixelUnits(this.getX()));
            this.setY(DeviceUtils.fromPixelUnits(this.getY()));
            // Bounds may be null and are then left null.
            if (this.getBounds() != null)
            {
                this.setBounds(DeviceUtils.fromPixelUnits(this.getBounds()));
            }
        }
        // The appearance is converted whether or not the position was.
        if (this.getMarkerAppearance() != null)
        {
            this.getMarkerAppearance().scaleFromDevicePixels(options);
        }
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        // Keys are written unquoted, as in { x: 0.25, y: 0.5, ... }.
        sb.append(StringHelper.add("{ x: ", this.getX()));
        sb.append(StringHelper.add(", y: ", this.getY()));
        sb.append(StringHelper.add(", bounds: ", VisualExportHelper.serializeRect(this.getBounds())));
        sb.append(StringHelper.add(", index: ", this.getIndex()));
        // Any visibility other than VISIBLE serializes as false.
        sb.append(StringHelper.add(", visibility: ", this.getVisibility() == Visibility.VISIBLE ? "true" : "false"));
        sb.append(StringHelper.add(", markerType: ", VisualExportHelper.serializeString(this.getMarkerType())));
        AppearanceHelper.serializeItem(sb, "markerAppearance", this.getMarkerAppearance(), false);
        sb.append("}");
        return sb.toString();
    }
}
