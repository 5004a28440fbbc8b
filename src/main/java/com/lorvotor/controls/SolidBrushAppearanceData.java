/*
 * Describes a solid brush by a single color and serializes it as a small object literal with a
 * type tag and that color.
 */
package com.lorvotor.controls;

class SolidBrushAppearanceData extends BrushAppearanceData
{
    private Color _colorValue;
    public Color setColorValue(Color value)
    {
        return _colorValue = value;
    }
    public Color getColorValue()
    {
        return _colorValue;
    }

    public String getType()
    {
        return "solid";
    }

    /**
     * A brush without a color writes color: null.
     */
    public String serialize()
    {
        // The closing brace directly follows the color text with no space, giving { type: "solid",
        // color: null} for a brush without a color.
        return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ type: \"", this.getType()), "\", color: "), this.getColorValue() == null ? "null" : AppearanceHelper.serializeColor(this.getColorValue())), "}");
    }
}
