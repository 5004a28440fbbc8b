package com.lorvotor.controls;

/**
 * Exported form of one leaf geometry. Coordinates stay in the chart's space until the owning
 * shape scales them.
 */
abstract class GeometryData implements IVisualData
{
    public abstract String getType();

    /**
     * Maps coordinates into the viewport, 0 at its left or top edge and 1 at the opposite one.
     */
    public abstract void scaleByViewport(Rect viewport);

    public abstract void scaleFromDevicePixels(VisualDataPixelScalingOptions options);

    /**
     * Appends one List__1 of Point per drawn figure to points.
     */
    public abstract void getPoints(List__1 points);

    protected static double scaleX(double x, Rect viewport)
    {
        return VisualExportHelper.canScale(viewport) ? (x - viewport._left) / viewport._width : x;
    }

    protected static double scaleY(double y, Rect viewport)
    {
        return VisualExportHelper.canScale(viewport) ? (y - viewport._top) / viewport._height : y;
    }

    protected static double scaleWidth(double w, Rect viewport)
    {
        return VisualExportHelper.canScale(viewport) ? w / viewport._width : w;
    }

    protected static double scaleHeight(double h, Rect viewport)
    {
        return VisualExportHelper.canScale(viewport) ? h / viewport._height : h;
    }
}
