package com.lorvotor.controls;

/**
 * Shared pieces of the visual data export: the bounds of rotated text and the text form and
 * scaling of rects and points.
 */
class VisualExportHelper
{
    /**
     * The bounds of the block at its canvas position and actual size, grown to hold it after its
     * rotation (a direct RotateTransform or the first one in a group). Unrotated blocks give the
     * plain rect.
     */
    public static Rect getRotatedBounds(TextBlock block)
    {
        double left = block.getCanvasLeft();
        double top = block.getCanvasTop();
        double width = block.getActualWidth();
        double height = block.getActualHeight();

        RotateTransform rotate = null;
        Transform t = block.getRenderTransform();
        if (Caster.dynamicCast(t, RotateTransform.class) != null)
        {
            rotate = (RotateTransform)t;
        }
        else if (Caster.dynamicCast(t, TransformGroup.class) != null)
        {
            for (IEnumerator__1<Transform> e = ((TransformGroup)t).getChildren().getEnumerator(); e.moveNext(); )
            {
                if (Caster.dynamicCast(e.getCurrent(), RotateTransform.class) != null)
                {
                    rotate = (RotateTransform)e.getCurrent();
                    break;
                }
            }
        }
        if (rotate == null || rotate.getAngle() == 0)
        {
            return new Rect(left, top, width, height);
        }

        // Corners turn clockwise about the transform centre, which is relative to the block.
        double radians = rotate.getAngle() * Math.PI / 180.0;
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double cx = left + rotate.getCenterX();
        double cy = top + rotate.getCenterY();
        double[] xs = new double[] { left, left + width, left + width, left };
        double[] ys = new double[] { top, top, top + height, top + height };
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < 4; i++)
        {
            double x = cx + (xs[i] - cx) * cos - (ys[i] - cy) * sin;
            double y = cy + (xs[i] - cx) * sin + (ys[i] - cy) * cos;
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        return new Rect(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Writes "{ left: 1, top: 2, width: 3, height: 4}", or "null".
     */
    public static String serializeRect(Rect r)
    {
        if (r == null)
        {
            return "null";
        }
        return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ left: ", r._left), ", top: "), r._top), ", width: "), r._width), ", height: "), r._height), "}");
    }

    /**
     * Writes "{ x: 1, y: 2}", or "null".
     */
    public static String serializePoint(Point p)
    {
        if (p == null)
        {
            return "null";
        }
        return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ x: ", p.getX()), ", y: "), p.getY()), "}");
    }

    /**
     * Writes a string in double quotes, or null.
     */
    public static String serializeString(String value)
    {
        return value == null ? "null" : StringHelper.add(StringHelper.add("\"", value), "\"");
    }

    /**
     * Makes a point relative to the viewport: its left edge maps to 0 and its right edge to 1,
     * and the same for top and bottom. An empty or zero-sized viewport leaves the point as is.
     */
    public static Point scalePointByViewport(Point p, Rect viewport)
    {
        if (p == null || !canScale(viewport))
        {
            return p;
        }
        return new Point((p.getX() - viewport._left) / viewport._width, (p.getY() - viewport._top) / viewport._height);
    }

    public static Rect scaleRectByViewport(Rect r, Rect viewport)
    {
        if (r == null || r.getIsEmpty() || !canScale(viewport))
        {
            return r;
        }
        return new Rect((r._left - viewport._left) / viewport._width, (r._top - viewport._top) / viewport._height, r._width / viewport._width, r._height / viewport._height);
    }

    public static boolean canScale(Rect viewport)
    {
        return viewport != null && !viewport.getIsEmpty() && viewport._width != 0 && viewport._height != 0;
    }

    public static Point pointFromPixelUnits(Point p)
    {
        if (p == null)
        {
            return null;
        }
        return new Point(DeviceUtils.fromPixelUnits(p.getX()), DeviceUtils.fromPixelUnits(p.getY()));
    }
}
