/*
 * Exportable line geometry with its two endpoints as plain coordinates. scaleByViewport maps both
 * endpoints through the base class's scaleX and scaleY with one viewport. scaleFromDevicePixels
 * converts them out of device pixels. getPoints hands them over as one two-point figure, and
 * serialize writes a type-tagged object.
 */
package com.lorvotor.controls;

class LineGeometryData extends GeometryData
{
    private double _x1;
    public double setX1(double value)
    {
        return _x1 = value;
    }
    public double getX1()
    {
        return _x1;
    }

    private double _y1;
    public double setY1(double value)
    {
        return _y1 = value;
    }
    public double getY1()
    {
        return _y1;
    }

    private double _x2;
    public double setX2(double value)
    {
        return _x2 = value;
    }
    public double getX2()
    {
        return _x2;
    }

    private double _y2;
    public double setY2(double value)
    {
        return _y2 = value;
    }
    public double getY2()
    {
        return _y2;
    }

    public String getType()
    {
        return "Line";
    }

    public void scaleByViewport(Rect viewport)
    {
        // Each coordinate is replaced in place, so calling this twice scales the line twice.
        this.setX1(scaleX(this.getX1(), viewport));
        this.setY1(scaleY(this.getY1(), viewport));
        this.setX2(scaleX(this.getX2(), viewport));
        this.setY2(scaleY(this.getY2(), viewport));
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        // Like the viewport scaling, this overwrites the stored values, so it must run only once
        // per export.
        this.setX1(DeviceUtils.fromPixelUnits(this.getX1()));
        this.setY1(DeviceUtils.fromPixelUnits(this.getY1()));
        this.setX2(DeviceUtils.fromPixelUnits(this.getX2()));
        this.setY2(DeviceUtils.fromPixelUnits(this.getY2()));
    }

    public void getPoints(List__1 points)
    {
        // Both endpoints go into one inner list, so the caller's list gains a single figure rather
        // than two loose points.
        List__1<Point> figure = new List__1<Point>(new TypeInfo(Point.class));
        figure.add(new Point(this.getX1(), this.getY1()));
        figure.add(new Point(this.getX2(), this.getY2()));
        points.add(figure);
    }

    public String serialize()
    {
        return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ type: \"", this.getType()), "\", x1: "), this.getX1()), ", y1: "), this.getY1()), ", x2: "), this.getX2()), ", y2: "), this.getY2()), "}");
    }
}
