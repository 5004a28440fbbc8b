/*
 * Holds how one exported label looks, set field by field, and writes it out through serialize as
 * one text object. Every setter returns the value it stored, so an assignment can be used inside
 * an expression. scaleFromDevicePixels changes only the four margins, so calling it before
 * serialize writes the margins in converted units while the font size, angle and other values stay
 * as set.
 */
package com.lorvotor.controls;

/**
 * Text, brush, font, rotation, margins and alignment of one exported label.
 */
class LabelAppearanceData implements IVisualData
{
    public LabelAppearanceData()
    {
        // A new label is visible and fully opaque, and its font size starts as NaN instead of 0;
        // strings and brushes start null, while the angle and margins start at 0.
        this.setVisibility(true);
        this.setOpacity(1d);
        this.setFontSize(Double.NaN);
    }

    /**
     * Label text; serialize passes it through VisualExportHelper.serializeString, which also
     * receives null when no text was set.
     */
    private String _text;
    public String setText(String value)
    {
        return _text = value;
    }
    public String getText()
    {
        return _text;
    }

    /**
     * Plain colour of the label text; serialize writes the literal null when it is unset.
     */
    private Color _labelBrush;
    public Color setLabelBrush(Color value)
    {
        return _labelBrush = value;
    }
    public Color getLabelBrush()
    {
        return _labelBrush;
    }

    /**
     * Extended brush form, serialized under its own key separately from labelBrush.
     */
    private BrushAppearanceData _labelBrushExtended;
    public BrushAppearanceData setLabelBrushExtended(BrushAppearanceData value)
    {
        return _labelBrushExtended = value;
    }
    public BrushAppearanceData getLabelBrushExtended()
    {
        return _labelBrushExtended;
    }

    private boolean _visibility;
    public boolean setVisibility(boolean value)
    {
        return _visibility = value;
    }
    public boolean getVisibility()
    {
        return _visibility;
    }

    /**
     * Opacity 1 means fully opaque, which is the constructor's default; nothing in this class
     * clamps the value.
     */
    private double _opacity;
    public double setOpacity(double value)
    {
        return _opacity = value;
    }
    public double getOpacity()
    {
        return _opacity;
    }

    private String _fontFamily;
    public String setFontFamily(String value)
    {
        return _fontFamily = value;
    }
    public String getFontFamily()
    {
        return _fontFamily;
    }

    private double _fontSize;
    public double setFontSize(double value)
    {
        return _fontSize = value;
    }
    public double getFontSize()
    {
        return _fontSize;
    }

    private String _fontWeight;
    public String setFontWeight(String value)
    {
        return _fontWeight = value;
    }
    public String getFontWeight()
    {
        return _fontWeight;
    }

    private String _fontStyle;
    public String setFontStyle(String value)
    {
        return _fontStyle = value;
    }
    public String getFontStyle()
    {
        return _fontStyle;
    }

    private String _fontStretch;
    public String setFontStretch(String value)
    {
        return _fontStretch = value;
    }
    public String getFontStretch()
    {
        return _fontStretch;
    }

    /**
     * Rotation angle, exported as it is and not converted by scaleFromDevicePixels.
     */
    private double _angle;
    public double setAngle(double value)
    {
        return _angle = value;
    }
    public double getAngle()
    {
        return _angle;
    }

    /**
     * The four margins are the only values that scaleFromDevicePixels converts.
     */
    private double _marginLeft;
    public double setMarginLeft(double value)
    {
        return _marginLeft = value;
    }
    public double getMarginLeft()
    {
        return _marginLeft;
    }

    private double _marginTop;
    public double setMarginTop(double value)
    {
        return _marginTop = value;
    }
    public double getMarginTop()
    {
        return _marginTop;
    }

    private double _marginRight;
    public double setMarginRight(double value)
    {
        return _marginRight = value;
    }
    public double getMarginRight()
    {
        return _marginRight;
    }

    private double _marginBottom;
    public double setMarginBottom(double value)
    {
        return _marginBottom = value;
    }
    public double getMarginBottom()
    {
        return _marginBottom;
    }

    /**
     * Wrapping, the two alignments and the text position are kept as strings and exported through
     * VisualExportHelper.serializeString, like the font family, weight, style and stretch.
     */
    private String _textWrapping;
    public String setTextWrapping(String value)
    {
        return _textWrapping = value;
    }
    public String getTextWrapping()
    {
        return _textWrapping;
    }

    private String _horizontalAlignment;
    public String setHorizontalAlignment(String value)
    {
        return _horizontalAlignment = value;
    }
    public String getHorizontalAlignment()
    {
        return _horizontalAlignment;
    }

    private String _verticalAlignment;
    public String setVerticalAlignment(String value)
    {
        return _verticalAlignment = value;
    }
    public String getVerticalAlignment()
    {
        return _verticalAlignment;
    }

    private String _textPosition;
    public String setTextPosition(String value)
    {
        return _textPosition = value;
    }
    public String getTextPosition()
    {
        return _textPosition;
    }

    /**
     * Each margin goes through DeviceUtils.fromPixelUnits and is stored back, so calling this
     * twice converts the margins twice.
     */
    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        this.setMarginLeft(DeviceUtils.fromPixelUnits(this.getMarginLeft()));
        this.setMarginTop(DeviceUtils.fromPixelUnits(this.getMarginTop()));
        this.setMarginRight(DeviceUtils.fromPixelUnits(this.getMarginRight()));
        this.setMarginBottom(DeviceUtils.fromPixelUnits(this.getMarginBottom()));
    }

    /**
     * Builds "{ text: ..., labelBrush: ..., ... }" with unquoted keys in a fixed order. Strings go
     * through serializeString, numbers are joined by StringHelper.add, and visibility is written
     * as the bare word true or false.
     */
    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        sb.append(StringHelper.add("{ text: ", VisualExportHelper.serializeString(this.getText())));
        // A null brush is written as the literal null instead of being passed to serializeColor.
        sb.append(StringHelper.add(", labelBrush: ", this.getLabelBrush() == null ? "null" : AppearanceHelper.serializeColor(this.getLabelBrush())));
        // The extended brush is handed sb so that it can write its own entry under the key
        // labelBrushExtended.
        AppearanceHelper.serializeItem(sb, "labelBrushExtended", this.getLabelBrushExtended(), false);
        sb.append(StringHelper.add(", visibility: ", this.getVisibility() ? "true" : "false"));
        sb.append(StringHelper.add(", opacity: ", this.getOpacity()));
        sb.append(StringHelper.add(", fontFamily: ", VisualExportHelper.serializeString(this.getFontFamily())));
        sb.append(StringHelper.add(", fontSize: ", this.getFontSize()));
        sb.append(StringHelper.add(", fontWeight: ", VisualExportHelper.serializeString(this.getFontWeight())));
        sb.append(StringHelper.add(", fontStyle: ", VisualExportHelper.serializeString(this.getFontStyle())));
        sb.append(StringHelper.add(", fontStretch: ", VisualExportHelper.serializeString(this.getFontStretch())));
        sb.append(StringHelper.add(", angle: ", this.getAngle()));
        sb.append(StringHelper.add(", marginLeft: ", this.getMarginLeft()));
        sb.append(StringHelper.add(", marginTop: ", this.getMarginTop()));
        sb.append(StringHelper.add(", marginRight: ", this.getMarginRight()));
        sb.append(StringHelper.add(", marginBottom: ", this.getMarginBottom()));
        sb.append(StringHelper.add(", textWrapping: ", VisualExportHelper.serializeString(this.getTextWrapping())));
        sb.append(StringHelper.add(", horizontalAlignment: ", VisualExportHelper.serializeString(this.getHorizontalAlignment())));
        sb.append(StringHelper.add(", verticalAlignment: ", VisualExportHelper.serializeString(this.getVerticalAlignment())));
        sb.append(StringHelper.add(", textPosition: ", VisualExportHelper.serializeString(this.getTextPosition())));
        // Closes the object that was opened by "{ text: " in the first append.
        sb.append("}");
        return sb.toString();
    }
}
