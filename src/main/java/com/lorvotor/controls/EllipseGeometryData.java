/*
 * Carries an ellipse as four plain numbers, centre x and y and radius x and y, tagged with the
 * type name "Ellipse". Callers rescale it in place, either against a viewport or from device
 * pixels, list its centre as a one-point figure, or turn it into an object-literal string. Each
 * setter returns the value it stores.
 */
package com.lorvotor.controls;

class EllipseGeometryData extends GeometryData
{
    private double _centerX;
    public double setCenterX(double value)
    {
        return _centerX = value;
    }
    public double getCenterX()
    {
        return _centerX;
    }

    private double _centerY;
    public double setCenterY(double value)
    {
        return _centerY = value;
    }
    public double getCenterY()
    {
        return _centerY;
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

    public String getType()
    {
        return "Ellipse";
    }

    /**
     * The centre goes through scaleX and scaleY and the radii through scaleWidth and scaleHeight,
     * so every value is scaled along its own axis.
     */
    public void scaleByViewport(Rect viewport)
    {
        this.setCenterX(scaleX(this.getCenterX(), viewport));
        this.setCenterY(scaleY(this.getCenterY(), viewport));
        this.setRadiusX(scaleWidth(this.getRadiusX(), viewport));
        this.setRadiusY(scaleHeight(this.getRadiusY(), viewport));
    }

    /**
     * All four values go through the same pixel conversion, so the centre and the radii stay in
     * one unit; the options argument is not read.
     */
    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        this.setCenterX(DeviceUtils.fromPixelUnits(this.getCenterX()));
        this.setCenterY(DeviceUtils.fromPixelUnits(this.getCenterY()));
        this.setRadiusX(DeviceUtils.fromPixelUnits(this.getRadiusX()));
        this.setRadiusY(DeviceUtils.fromPixelUnits(this.getRadiusY()));
    }

    /**
     * The centre is the only point an ellipse gives.
     */
    public void getPoints(List__1 points)
    {
        // The centre is wrapped in its own one-item list so it is added to points as a single
        // figure.
        List__1<Point> figure = new List__1<Point>(new TypeInfo(Point.class));
        figure.add(new Point(this.getCenterX(), this.getCenterY()));
        points.add(figure);
    }

    public String serialize()
    {
        // The keys are unquoted and only the type value is quoted, in the order type, centerX,
        // centerY, radiusX, radiusY.
        return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ type: \"", this.getType()), "\", centerX: "), this.getCenterX()), ", centerY: "), this.getCenterY()), ", radiusX: "), this.getRadiusX()), ", radiusY: "), this.getRadiusY()), "}");
    }
}
