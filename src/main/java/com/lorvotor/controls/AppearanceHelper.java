/*
 * Converts chart visuals (brushes, geometries, shapes and text blocks) into plain appearance-data
 * objects, and writes such objects out as text. Brushes are flattened in two ways. fromBrush
 * yields a single color and falls back to all-zero ARGB, while fromBrushExtended keeps a linear
 * gradient's endpoints and stops. fromGeometry recurses through geometry groups and hands each
 * leaf to a per-type converter that returns a one-element list, so callers always receive one flat
 * list. getShapeAppearance and fromTextElement combine these conversions for shapes and labels.
 * serializeColor, serializeItems and serializeItem build the text form, and their requireComma
 * flag controls whether a leading ", " separator is written.
 */
package com.lorvotor.controls;

class AppearanceHelper {
	/**
	 * Never returns null: a null brush and a brush whose color is null both give the all-zero ARGB
	 * color (transparent black), so callers can read channels without checks.
	 */
	public static Color fromBrush(Brush brush)
	{
	    if (brush == null)
	        return Color.fromArgb((byte)0, (byte)0, (byte)0, (byte)0);
	    else if (brush.getColor() == null)
	        return Color.fromArgb((byte)0, (byte)0, (byte)0, (byte)0);
	    else
	        return brush.getColor();
	}
	
	/**
	 * Returns null for a null brush and for a radial gradient. A linear gradient becomes gradient
	 * data with its endpoints and one stop entry per gradient stop. Any other brush becomes solid
	 * data holding its color, which may be null here, unlike in fromBrush.
	 */
	public static BrushAppearanceData fromBrushExtended(Brush brush)
	{
	    if (brush == null)
	        return null;
	
	    if (brush.isGradient)
	    {
	        LinearGradientBrushAppearanceData data = new LinearGradientBrushAppearanceData();
	
	        // The cast assumes every brush with isGradient set is a LinearGradientBrush; any other
	        // class throws ClassCastException here.
	        LinearGradientBrush lgb = (LinearGradientBrush)brush;
	
	        data.setStartX(lgb.startX);
	        data.setStartY(lgb.startY);
	        data.setEndX(lgb.endX);
	        data.setEndY(lgb.endY);
	
	        // Stops are copied in array order, so the data keeps whatever offset order the brush
	        // had.
	        for (int i = 0; i < lgb.gradientStops.length; i++)
	        {
	            GradientStop gs = lgb.gradientStops[i];
	
	            GradientStopAppearanceData d = new GradientStopAppearanceData();
	
	            d.setColorValue(gs.getColor());
	            d.setOffset(gs.offset);
	
	            data.getStops().add(d);
	        }
	
	        return data;
	    }
	    else if (brush.isRadialGradient)
	    {
	        return null;
	    }
	    else
	    {
	        SolidBrushAppearanceData data = new SolidBrushAppearanceData();
	        data.setColorValue(brush.getColor());
	        return data;
	    }
	
	}
	
	/**
	 * These three canvas getters only delegate to the element, so a null element throws
	 * NullPointerException.
	 */
	public static double getCanvasLeft(FrameworkElement element)
	{
	    return element.getCanvasLeft();
	}
	
	public static double getCanvasTop(FrameworkElement element)
	{
	    return element.getCanvasTop();
	}
	
	public static int getCanvasZIndex(FrameworkElement element)
	{
	    return element.getCanvasZIndex();
	}	
	
	
	public static List__1<GeometryData> fromPathData(Path path)
	{
	    return fromGeometry(path.getData());
	}
	
	/**
	 * Wraps the Line's X1/Y1/X2/Y2 in a temporary LineGeometry so lines reuse the geometry path;
	 * the result is a list with one LineGeometryData.
	 */
	public static List__1<GeometryData> fromLineData(Line line)
	{
	    LineGeometry lg = new LineGeometry();
	
	    lg.setEndPoint(new Point(line.getX2(), line.getY2()));
	    lg.setStartPoint(new Point(line.getX1(), line.getY1()));
	
	    return fromGeometry(lg);
	}
	
	/**
	 * A null geometry gives an empty list rather than null. Groups are flattened depth-first: a
	 * group holding a rectangle and a subgroup of two ellipses yields three entries, rectangle
	 * first. Unhandled geometry types throw RuntimeException("not supported").
	 */
	public static List__1<GeometryData> fromGeometry(Geometry geometry)
	{
	    if (geometry == null)
	        return new List__1<GeometryData>(new TypeInfo(GeometryData.class));
	
	    // Groups are tested first so that nested groups recurse before the leaf types are matched.
	    if (Caster.dynamicCast(geometry, GeometryGroup.class) != null)
	    {
	        List__1<GeometryData> l = new List__1<GeometryData>(new TypeInfo(GeometryData.class));
	
	        GeometryGroup gg = (GeometryGroup)geometry;
	
	        for (int i = 0; i < gg.getChildren().getCount(); i++)
	        {
	            List__1<GeometryData> gl = fromGeometry(gg.getChildren().inner[i]);
	
	            for (int j = 0; j < gl.getCount(); j++)
	            {
	                l.add(gl.inner[j]);
	            }
	        }
	
	        return l;
	    }
	    else if (Caster.dynamicCast(geometry, PathGeometry.class) != null)
	        return fromPathGeometry((PathGeometry)geometry);
	    else if (Caster.dynamicCast(geometry, LineGeometry.class) != null)
	        return fromLineGeometry((LineGeometry)geometry);
	    else if (Caster.dynamicCast(geometry, RectangleGeometry.class) != null)
	        return fromRectangleGeometry((RectangleGeometry)geometry);
	    else if (Caster.dynamicCast(geometry, EllipseGeometry.class) != null)
	        return fromEllipseGeometry((EllipseGeometry)geometry);
	    else
	        throw new RuntimeException("not supported");
	}
	
	private static List__1<GeometryData> fromEllipseGeometry(EllipseGeometry geometry)
	{
	    List__1<GeometryData> l = new List__1<GeometryData>(new TypeInfo(GeometryData.class));
	
	    EllipseGeometryData d = new EllipseGeometryData();
	    // The object is added before its fields are set; the list holds the same reference, so the
	    // later setters still show up in the result.
	    l.add(d);
	
	    d.setCenterX(geometry.getCenter().getX());
	    d.setCenterY(geometry.getCenter().getY());
	
	    d.setRadiusX(geometry.getRadiusX());
	    d.setRadiusY(geometry.getRadiusY());
	
	    return l;
	}
	
	private static List__1<GeometryData> fromRectangleGeometry(RectangleGeometry geometry)
	{
	    List__1<GeometryData> l = new List__1<GeometryData>(new TypeInfo(GeometryData.class));
	
	    RectangleGeometryData d = new RectangleGeometryData();
	    l.add(d);
	
	    d.setX(geometry.getRect()._x);
	    d.setY(geometry.getRect()._y);
	
	    d.setWidth(geometry.getRect()._width);
	    d.setHeight(geometry.getRect()._height);
	
	    return l;
	}
	
	private static List__1<GeometryData> fromLineGeometry(LineGeometry geometry)
	{
	    List__1<GeometryData> l = new List__1<GeometryData>(new TypeInfo(GeometryData.class));
	
	    LineGeometryData d = new LineGeometryData();
	    l.add(d);
	
	    d.setX1(geometry.getStartPoint().getX());
	    d.setY1(geometry.getStartPoint().getY());
	
	    d.setX2(geometry.getEndPoint().getX());
	    d.setY2(geometry.getEndPoint().getY());
	
	    return l;
	}
	
	/**
	 * The whole path becomes a single PathGeometryData holding one PathFigureData per figure, not
	 * one list entry per figure.
	 */
	private static List__1<GeometryData> fromPathGeometry(PathGeometry geometry)
	{
	    List__1<GeometryData> l = new List__1<GeometryData>(new TypeInfo(GeometryData.class));
	
	    PathGeometryData gd = new PathGeometryData();
	    l.add(gd);
	
	    for (int i = 0; i < geometry.getFigures().getCount(); i++)
	    {
	        PathFigure pf = geometry.getFigures().inner[i];
	
	        PathFigureData pfd = new PathFigureData(pf);
	
	        gd.getFigures().add(pfd);
	    }
	
	    return l;
	}
	
	/**
	 * Fills a caller-supplied data object, writing both the flat color and the extended brush form
	 * for stroke and fill.
	 */
	public static void getShapeAppearance(PrimitiveAppearanceData data, Shape shape)
	{
	    data.setStroke(AppearanceHelper.fromBrush(shape.getStroke()));
	    data.setFill(AppearanceHelper.fromBrush(shape.getFill()));
	
	    data.setStrokeExtended(AppearanceHelper.fromBrushExtended(shape.getStroke()));
	    data.setFillExtended(AppearanceHelper.fromBrushExtended(shape.getFill()));
	
	
	    data.setStrokeThickness(shape.getStrokeThickness());
	    // Cleared first so that a data object reused from an earlier shape does not keep a stale
	    // dash array when this shape has none.
	    data.setDashArray(null);
	    if (shape.getStrokeDashArray() != null)
	        data.setDashArray(shape.getStrokeDashArray().asArray());
	    data.setDashCap(shape.getStrokeDashCap());
	
	    data.setVisibility(shape.getVisibility());
	    data.setOpacity(shape.getOpacity());
	
	    data.setCanvasLeft(AppearanceHelper.getCanvasLeft(shape));
	    data.setCanvasTop(AppearanceHelper.getCanvasTop(shape));
	    data.setCanvaZIndex(AppearanceHelper.getCanvasZIndex(shape));
	}
	
	/**
	 * The element must be a TextBlock, or the cast below throws ClassCastException.
	 */
	public static LabelAppearanceData fromTextElement(FrameworkElement element, FontInfo fontInfo)
	{
	    LabelAppearanceData labelData = new LabelAppearanceData();
	
	    TextBlock textBlock = (TextBlock)element;
	    labelData.setText(textBlock.getText());
	
	    labelData.setLabelBrush(fromBrush(textBlock.getFill()));
	    labelData.setLabelBrushExtended(fromBrushExtended(textBlock.getFill()));
	
	    // Visibility is reduced to a boolean that is true only for VISIBLE.
	    labelData.setVisibility(textBlock.getVisibility() == Visibility.VISIBLE ? true : false);
	    labelData.setOpacity(textBlock.getOpacity());
	
	    // set the font properties if the fontInfo class was included.
	    if (fontInfo != null)
	    {
	        if (fontInfo.getFontFamily() != null)
	            labelData.setFontFamily(fontInfo.getFontFamily());
	        if (!Double.isNaN(fontInfo.getFontSize()))
	            labelData.setFontSize(fontInfo.getFontSize());
	        if (fontInfo.getFontWeight() != null)
	            labelData.setFontWeight(fontInfo.getFontWeight());
	        if (fontInfo.getFontStyle() != null)
	            labelData.setFontStyle(fontInfo.getFontStyle());
	        if (fontInfo.getFontStretch() != null)
	            labelData.setFontStretch(fontInfo.getFontStretch());
	    }
	
	    // The angle is 0 unless the render transform is a RotateTransform or a TransformGroup
	    // directly holding one. Nested groups are not searched.
	    double angle = 0;
	
	    Transform t = textBlock.getRenderTransform();
	
	    if (Caster.dynamicCast(t, RotateTransform.class) != null)
	    {
	        angle = Caster.dynamicCast(t, RotateTransform.class).getAngle();
	    }
	    else if (Caster.dynamicCast(t, TransformGroup.class) != null)
	    {
	        TransformGroup tg = Caster.dynamicCast(t, TransformGroup.class);
	        for (IEnumerator__1<Transform> e = tg.getChildren().getEnumerator(); e.moveNext(); )
	        {
	            Transform t2 = e.getCurrent();
	            if (Caster.dynamicCast(t2, RotateTransform.class) != null)
	            {
	                angle = Caster.dynamicCast(t2, RotateTransform.class).getAngle();
	                // Stops at the first rotation in the group, so later rotations are ignored
	                // rather than summed.
	                break;
	            }
	        }
	    }
	
	    labelData.setAngle(angle);
	
	    return labelData;
	}
	
	public static String serializeColor(Color clr)
	{
	    // Each channel is masked with 0xff so a signed byte prints as 0 to 255, e.g. a byte of -1
	    // prints as 255. Fields are written in r, g, b, a order.
	    String colorString = StringHelper.add("{ r: ", clr.getR() & 0xff);
	    colorString = StringHelper.add(StringHelper.add(colorString, ", g: "), clr.getG() & 0xff);
	    colorString = StringHelper.add(StringHelper.add(colorString, ", b: "), clr.getB() & 0xff);
	    colorString = StringHelper.add(StringHelper.add(colorString, ", a: "), clr.getA() & 0xff);
	    colorString = StringHelper.add(colorString, "}");
	    return colorString;
	}
	/**
	 * Writes nothing and returns false when items is null. Otherwise it writes the name and a
	 * bracketed list and returns true, so the caller can track whether any field was written. An
	 * empty enumerable still writes the brackets and returns true.
	 */
	public static boolean serializeItems(IGStringBuilder sb, String name, IEnumerable__1<IVisualData> items, boolean requireComma)
	{
	    boolean isNotFirst = false;
	    if (items != null)
	    {
	        if (!requireComma)
	            sb.append(", ");
	        sb.append(name);
	        sb.append(": ");
	        sb.append("[");
	        for (IEnumerator__1<IVisualData> e = items.getEnumerator(); e.moveNext(); )
	        {
	            IVisualData item = e.getCurrent();
	            // The separator goes before every item except the first, so no trailing comma
	            // follows the last item.
	            if (isNotFirst)
	                sb.appendLine(", ");
	            else
	                isNotFirst = true;
	            sb.append(item.serialize());
	        }
	        sb.appendLine("]");
	        return true;
	    }
	    return false;
	}
	/**
	 * Same contract as serializeItems for one object: a null item writes nothing and returns
	 * false.
	 */
	public static boolean serializeItem(IGStringBuilder sb, String name, IVisualData item, boolean requireComma)
	{
	    if (item != null)
	    {
	        if (!requireComma)
	            sb.append(", ");
	        sb.append(name);
	        sb.append(": ");
	        sb.appendLine(item.serialize());
	        return true;
	    }
	    return false;
	}	
}
