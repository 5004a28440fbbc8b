/*
 * Holds a linear gradient's endpoints and stops, and serialize writes them as one brace-delimited
 * text record tagged with getType, fields in a fixed order: type, startX, startY, endX, endY, then
 * stops. Each setter stores the value and returns it.
 */
package com.lorvotor.controls;

/**
 * The endpoints of a linear gradient and its stops in brush order.
 */
class LinearGradientBrushAppearanceData extends BrushAppearanceData
{
    public LinearGradientBrushAppearanceData()
    {
        // Starts with an empty stops list, so getStops returns a list even when setStops has not
        // been called.
        this.setStops(new List__1<GradientStopAppearanceData>(new TypeInfo(GradientStopAppearanceData.class)));
    }

    private double _startX;
    public double setStartX(double value)
    {
        return _startX = value;
    }
    public double getStartX()
    {
        return _startX;
    }

    private double _startY;
    public double setStartY(double value)
    {
        return _startY = value;
    }
    public double getStartY()
    {
        return _startY;
    }

    private double _endX;
    public double setEndX(double value)
    {
        return _endX = value;
    }
    public double getEndX()
    {
        return _endX;
    }

    private double _endY;
    public double setEndY(double value)
    {
        return _endY = value;
    }
    public double getEndY()
    {
        return _endY;
    }

    private List__1<GradientStopAppearanceData> _stops;
    public List__1<GradientStopAppearanceData> setStops(List__1<GradientStopAppearanceData> value)
    {
        return _stops = value;
    }
    public List__1<GradientStopAppearanceData> getStops()
    {
        return _stops;
    }

    public String getType()
    {
        return "linear";
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        // Only the type value is wrapped in quotes; the four coordinates that follow are appended
        // unquoted, each after a leading comma.
        sb.append(StringHelper.add(StringHelper.add("{ type: \"", this.getType()), "\""));
        sb.append(StringHelper.add(", startX: ", this.getStartX()));
        sb.append(StringHelper.add(", startY: ", this.getStartY()));
        sb.append(StringHelper.add(", endX: ", this.getEndX()));
        sb.append(StringHelper.add(", endY: ", this.getEndY()));
        // The stops are written after the coordinates and before the closing brace.
        AppearanceHelper.serializeItems(sb, "stops", (IEnumerable__1)this.getStops(), false);
        sb.append("}");
        return sb.toString();
    }
}
