/*
 * Export data for a rectangle geometry as x, y, width and height. The two scaling methods rewrite
 * these four values in place through the setters. getPoints adds them as a four-point figure, and
 * serialize writes them out under the type name Rectangle.
 */
package com.lorvotor.controls;

class RectangleGeometryData extends GeometryData
{
    private double _x;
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

    private double _width;
    public double setWidth(double value)
    {
        return _width = value;
    }
    public double getWidth()
    {
        return _width;
    }

    private double _height;
    public double setHeight(double value)
    {
        return _height = value;
    }
    public double getHeight()
    {
        return _height;
    }

    public String getType()
    {
        return "Rectangle";
    }

    public void scaleByViewport(Rect viewport)
    {
        // Position and size go through the inherited scaleX, scaleY, scaleWidth and scaleHeight,
        // each with the same viewport; the stored values are replaced, so a second call scales
        // them again.
        this.setX(scaleX(this.getX(), viewport));
        this.setY(scaleY(this.getY(), viewport));
        this.setWidth(scaleWidth(this.getWidth(), viewport));
        this.setHeight(scaleHeight(this.getHeight(), viewport));
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        this.setX(DeviceUtils.fromPixelUnits(this.getX()));
        this.setY(DeviceUtils.fromPixelUnits(this.getY()));
        this.setWidth(DeviceUtils.fromPixelUnits(this.getWidth()));
        this.setHeight(DeviceUtils.fromPixelUnits(this.getHeight()));
    }

    /**
     * The four corners, clockwise from the top left.
     */
    public void getPoints(List__1 points)
    {
        // The figure is added as one element, so points ends up as a list of figures, not of loose
        // points.
        List__1<Point> figure = new List__1<Point>(new TypeInfo(Point.class));
        figure.add(new Point(this.getX(), this.getY()));
        figure.add(new Point(this.getX() + this.getWidth(), this.getY()));
        figure.add(new Point(this.getX() + this.getWidth(), this.getY() + this.getHeight()));
        figure.add(new Point(this.getX(), this.getY() + this.getHeight()));
        points.add(figure);
    }

    public String serialize()
    {
        // Builds text of the form { type: "Rectangle", x: ..., y: ..., width: ..., height: ...} by
        // chained concatenation.
        return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ type: \"", this.getType()), "\", x: "), this.getX()), ", y: "), this.getY()), ", width: "), this.getWidth()), ", height: "), this.getHeight()), "}");
    }
}
