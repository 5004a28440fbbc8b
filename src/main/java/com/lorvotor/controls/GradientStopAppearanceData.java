/*
 * Holds one gradient stop's colour and offset as visual data, and serialize writes both into a
 * single braced text record.
 */
package com.lorvotor.controls;

class GradientStopAppearanceData implements IVisualData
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

    private double _offset;
    public double setOffset(double value)
    {
        return _offset = value;
    }
    public double getOffset()
    {
        return _offset;
    }

    /**
     * A missing colour is written as the word null, so the record always carries both the colour
     * and offset fields.
     */
    public String serialize()
    {
        return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ color: ", this.getColorValue() == null ? "null" : AppearanceHelper.serializeColor(this.getColorValue())), ", offset: "), this.getOffset()), "}");
    }
}
