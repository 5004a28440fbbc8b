/*
 * The base of an exported shape. The constructor fills in the name, the type, an empty tag list
 * and an appearance copied from the given shape, and subclasses supply the geometry scaling,
 * points and serialization. scaleByViewport and scaleFromDevicePixels share _isViewportScaled:
 * once viewport scaling has run, device-pixel scaling leaves the geometry and the canvas position
 * alone. serialize writes the name, type, tags and appearance, then the subclass geometry.
 */
package com.lorvotor.controls;

/**
 * One exported shape of a series or axis: its name, type, tags and appearance. Subclasses hold
 * the geometry.
 */
abstract class ShapeVisualData implements IVisualData
{
    /**
     * With a null shape, the appearance keeps the defaults of a new PrimitiveAppearanceData.
     */
    protected ShapeVisualData(String name, String type, Shape shape)
    {
        this.setName(name);
        this.setType(type);
        this.setTags(new List__1<String>(new TypeInfo(String.class)));
        this.setAppearance(new PrimitiveAppearanceData());
        if (shape != null)
        {
            AppearanceHelper.getShapeAppearance(this.getAppearance(), shape);
        }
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

    private String _type;
    public String setType(String value)
    {
        return _type = value;
    }
    public String getType()
    {
        return _type;
    }

    private List__1<String> _tags;
    public List__1<String> setTags(List__1<String> value)
    {
        return _tags = value;
    }
    public List__1<String> getTags()
    {
        return _tags;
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

    /**
     * Set by scaleByViewport and never cleared; scaleFromDevicePixels reads it.
     */
    private boolean _isViewportScaled;

    /**
     * A linear scan using StringHelper.areEqual. It returns false when the tag list is empty.
     */
    public boolean hasTag(String tag)
    {
        for (int i = 0; i < this.getTags().getCount(); i++)
        {
            if (StringHelper.areEqual(this.getTags().inner[i], tag))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends one List__1 of Point per figure of this shape to points.
     */
    public abstract void getPointsOverride(List__1 points, GetPointsSettings settings);

    protected abstract void scaleGeometryByViewport(Rect viewport);

    protected abstract void scaleGeometryFromDevicePixels(VisualDataPixelScalingOptions options);

    protected abstract void serializeGeometry(IGStringBuilder sb);

    /**
     * Coordinates become relative to the viewport and then stay that way: a later
     * scaleFromDevicePixels converts only the stroke thickness.
     */
    public void scaleByViewport(Rect viewport)
    {
        this.scaleGeometryByViewport(viewport);
        this.getAppearance().scaleByViewport(viewport);
        _isViewportScaled = true;
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        // Geometry and canvas position are still in pixels only if viewport scaling has not run,
        // so both are converted together here. The appearance is converted in either case.
        if (!_isViewportScaled)
        {
            this.scaleGeometryFromDevicePixels(options);
            this.getAppearance().setCanvasLeft(DeviceUtils.fromPixelUnits(this.getAppearance().getCanvasLeft()));
            this.getAppearance().setCanvasTop(DeviceUtils.fromPixelUnits(this.getAppearance().getCanvasTop()));
        }
        this.getAppearance().scaleFromDevicePixels(options);
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        sb.append(StringHelper.add("{ name: ", VisualExportHelper.serializeString(this.getName())));
        sb.append(StringHelper.add(", type: ", VisualExportHelper.serializeString(this.getType())));
        sb.append(", tags: [");
        for (int i = 0; i < this.getTags().getCount(); i++)
        {
            // The separator goes before every tag except the first, so two tags produce one ", "
            // between them and none at the ends.
            if (i != 0)
            {
                sb.append(", ");
            }
            sb.append(VisualExportHelper.serializeString(this.getTags().inner[i]));
        }
        sb.append("]");
        AppearanceHelper.serializeItem(sb, "appearance", this.getAppearance(), false);
        // The geometry comes after the appearance and before the closing brace.
        this.serializeGeometry(sb);
        sb.append("}");
        return sb.toString();
    }
}
