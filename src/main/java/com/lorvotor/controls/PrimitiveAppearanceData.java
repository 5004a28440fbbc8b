/*
 * Collects appearance values through plain setters, each of which stores its argument and returns
 * it, then rescales them and writes them out as text. The constructor starts the data visible at
 * full opacity. scaleByViewport turns the canvas position into fractions of a viewport, and
 * scaleFromDevicePixels converts the stroke thickness from pixel units. serialize then emits every
 * field in a fixed order, with the dash array only when one is set.
 */
package com.lorvotor.controls;

/**
 * Stroke, fill and placement of one drawn primitive, as read from its shape.
 */
class PrimitiveAppearanceData implements IVisualData
{
    private Color _stroke;
    public Color setStroke(Color value)
    {
        return _stroke = value;
    }
    public Color getStroke()
    {
        return _stroke;
    }

    private Color _fill;
    public Color setFill(Color value)
    {
        return _fill = value;
    }
    public Color getFill()
    {
        return _fill;
    }

    private BrushAppearanceData _strokeExtended;
    public BrushAppearanceData setStrokeExtended(BrushAppearanceData value)
    {
        return _strokeExtended = value;
    }
    public BrushAppearanceData getStrokeExtended()
    {
        return _strokeExtended;
    }

    private BrushAppearanceData _fillExtended;
    public BrushAppearanceData setFillExtended(BrushAppearanceData value)
    {
        return _fillExtended = value;
    }
    public BrushAppearanceData getFillExtended()
    {
        return _fillExtended;
    }

    private double _strokeThickness;
    public double setStrokeThickness(double value)
    {
        return _strokeThickness = value;
    }
    public double getStrokeThickness()
    {
        return _strokeThickness;
    }

    /**
     * serialize writes each element through String.valueOf, so elements of mixed types still
     * print; a null array drops the dashArray entry from the output altogether.
     */
    private Object[] _dashArray;
    public Object[] setDashArray(Object[] value)
    {
        return _dashArray = value;
    }
    public Object[] getDashArray()
    {
        return _dashArray;
    }

    private int _dashCap;
    public int setDashCap(int value)
    {
        return _dashCap = value;
    }
    public int getDashCap()
    {
        return _dashCap;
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

    private double _opacity;
    public double setOpacity(double value)
    {
        return _opacity = value;
    }
    public double getOpacity()
    {
        return _opacity;
    }

    private double _canvasLeft;
    public double setCanvasLeft(double value)
    {
        return _canvasLeft = value;
    }
    public double getCanvasLeft()
    {
        return _canvasLeft;
    }

    private double _canvasTop;
    public double setCanvasTop(double value)
    {
        return _canvasTop = value;
    }
    public double getCanvasTop()
    {
        return _canvasTop;
    }

    /**
     * Written out under the key canvasZIndex.
     */
    private int _canvaZIndex;
    public int setCanvaZIndex(int value)
    {
        return _canvaZIndex = value;
    }
    public int getCanvaZIndex()
    {
        return _canvaZIndex;
    }

    /**
     * Every other field keeps its Java default: null colours and brushes, zero thickness, zero
     * dash cap, zero canvas position and no dash array.
     */
    public PrimitiveAppearanceData()
    {
        this.setVisibility(Visibility.VISIBLE);
        this.setOpacity(1d);
    }

    /**
     * Shifts the canvas position to the viewport's origin and divides by the viewport's size. For
     * example, canvasLeft 150 with viewport left 100 and width 200 gives (150 - 100) / 200 = 0.25.
     * If canScale rejects the viewport, nothing changes. Each call rescales the current values, so
     * a second call divides again.
     */
    public void scaleByViewport(Rect viewport)
    {
        if (VisualExportHelper.canScale(viewport))
        {
            this.setCanvasLeft((this.getCanvasLeft() - viewport._left) / viewport._width);
            this.setCanvasTop((this.getCanvasTop() - viewport._top) / viewport._height);
        }
    }

    /**
     * Only the stroke thickness is converted; the options argument is not read and the canvas
     * position is left as it is.
     */
    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        this.setStrokeThickness(DeviceUtils.fromPixelUnits(this.getStrokeThickness()));
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        sb.append("{ ");
        // A null colour is written as the bare word null rather than passed to serializeColor.
        sb.append(StringHelper.add("stroke: ", this.getStroke() == null ? "null" : AppearanceHelper.serializeColor(this.getStroke())));
        sb.append(StringHelper.add(", fill: ", this.getFill() == null ? "null" : AppearanceHelper.serializeColor(this.getFill())));
        AppearanceHelper.serializeItem(sb, "strokeExtended", this.getStrokeExtended(), false);
        AppearanceHelper.serializeItem(sb, "fillExtended", this.getFillExtended(), false);
        sb.append(StringHelper.add(", strokeThickness: ", this.getStrokeThickness()));
        if (this.getDashArray() != null)
        {
            sb.append(", dashArray: [");
            for (int i = 0; i < this.getDashArray().length; i++)
            {
                if (i != 0)
                {
                    sb.append(", ");
                }
                sb.append(String.valueOf(this.getDashArray()[i]));
            }
            sb.append("]");
        }
        sb.append(StringHelper.add(", dashCap: ", this.getDashCap()));
        // Only Visibility.VISIBLE gives true; any other value, including null, gives false.
        sb.append(StringHelper.add(", visibility: ", this.getVisibility() == Visibility.VISIBLE ? "true" : "false"));
        sb.append(StringHelper.add(", opacity: ", this.getOpacity()));
        sb.append(StringHelper.add(", canvasLeft: ", this.getCanvasLeft()));
        sb.append(StringHelper.add(", canvasTop: ", this.getCanvasTop()));
        sb.append(StringHelper.add(", canvasZIndex: ", this.getCanvaZIndex()));
        sb.append("}");
        return sb.toString();
    }
}
