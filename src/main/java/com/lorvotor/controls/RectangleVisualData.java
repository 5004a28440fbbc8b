/*
 * Visual export data for a Rectangle element, copied from it once in the constructor: canvas left
 * and top become x and y, followed by width, height and both corner radii. Later steps work on
 * these copies in place. Viewport scaling maps position and size to fractions of the viewport,
 * device-pixel scaling converts all six values, and serialization appends them as name and value
 * pairs.
 */
package com.lorvotor.controls;

/**
 * A rectangle at its canvas position with its set width, height and corner radii.
 */
class RectangleVisualData extends ShapeVisualData
{
    public RectangleVisualData(String name, Rectangle rectangle)
    {
        // The type name Rectangle is handed to the base along with the element.
        super(name, "Rectangle", rectangle);
        this.setX(rectangle.getCanvasLeft());
        this.setY(rectangle.getCanvasTop());
        this.setWidth(rectangle.getWidth());
        this.setHeight(rectangle.getHeight());
        this.setRadiusX(rectangle.getRadiusX());
        this.setRadiusY(rectangle.getRadiusY());
    }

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

    private double _radiusX;
    public double setRadiusX(double value)
    {
        return _radiusX = value;
    }
    public double getRadiusX()
    {
        return _radiusX;
    }

    private double _radiusY;
    public double setRadiusY(double value)
    {
        return _radiusY = value;
    }
    public double getRadiusY()
    {
        return _radiusY;
    }

    /**
     * The four corners, clockwise from the top left.
     */
    public void getPointsOverride(List__1 points, GetPointsSettings settings)
    {
        // Built from the stored copies, so it reflects any scaling already applied.
        List__1<Point> figure = new List__1<Point>(new TypeInfo(Point.class));
        figure.add(new Point(this.getX(), this.getY()));
        figure.add(new Point(this.getX() + this.getWidth(), this.getY()));
        figure.add(new Point(this.getX() + this.getWidth(), this.getY() + this.getHeight()));
        figure.add(new Point(this.getX(), this.getY() + this.getHeight()));
        points.add(figure);
    }

    protected void scaleGeometryByViewport(Rect viewport)
    {
        // Left unchanged when canScale rejects the viewport. Otherwise, with viewport left 100 and
        // width 200, x 150 becomes 0.25 and width 50 becomes 0.25; the radii are not touched here.
        if (VisualExportHelper.canScale(viewport))
        {
            this.setX((this.getX() - viewport._left) / viewport._width);
            this.setY((this.getY() - viewport._top) / viewport._height);
            this.setWidth(this.getWidth() / viewport._width);
            this.setHeight(this.getHeight() / viewport._height);
        }
    }

    protected void scaleGeometryFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        // Unlike the viewport step, this converts the radii too, with the same call as the other
        // four values.
        this.setX(DeviceUtils.fromPixelUnits(this.getX()));
        this.setY(DeviceUtils.fromPixelUnits(this.getY()));
        this.setWidth(DeviceUtils.fromPixelUnits(this.getWidth()));
        this.setHeight(DeviceUtils.fromPixelUnits(this.getHeight()));
        this.setRadiusX(DeviceUtils.fromPixelUnits(this.getRadiusX()));
        this.setRadiusY(DeviceUtils.fromPixelUnits(this.getRadiusY()));
    }

    protected void serializeGeometry(IGStringBuilder sb)
    {
        // Every fragment starts with a comma, so it has to follow text already in sb.
        sb.append(StringHelper.add(", x: ", this.getX()));
        sb.append(StringHelper.add(", y: ", this.getY()));
        sb.append(StringHelper.add(", width: ", this.getWidth()));
        sb.append(StringHelper.add(", height: ", this.getHeight()));
        sb.append(StringHelper.add(", radiusX: ", this.getRadiusX()));
        sb.append(StringHelper.add(", radiusY: ", this.getRadiusY()));
    }
}
