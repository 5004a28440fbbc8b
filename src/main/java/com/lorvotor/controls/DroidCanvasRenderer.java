package com.lorvotor.controls;

import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * Paints the visual elements onto the android.graphics.Canvas given as its data. Only visible
 * elements are drawn: the fill first, then the stroke. Shapes and text are placed by their own
 * coordinates; their render transforms are applied by the caller through applyTransform. The
 * opacity, font and drop shadow set here apply to everything drawn after; save and restore keep
 * the font along with the canvas state.
 */
class DroidCanvasRenderer implements IRenderer
{
	private android.graphics.Canvas _canvas;
	private Bitmap _bitmap;
	private FontInfo _font;
	private List<FontInfo> _savedFonts = new ArrayList<FontInfo>();
	private double _opacity = 1.0;
	private boolean _shadow;
	private float _shadowBlur;
	private float _shadowX;
	private float _shadowY;
	private int _shadowColor;
	private Paint _paint = new Paint();
	private Paint _clearPaint;

	/**
	 * The bitmap that the canvas draws into, read by getPixelAt.
	 */
	public Bitmap setBitmap(Bitmap value)
	{
		return _bitmap = value;
	}

	@Override
	public void setData(Object data)
	{
		_canvas = (android.graphics.Canvas)data;
	}

	@Override
	public Object getUnderlyingContext()
	{
		return _canvas;
	}

	private static boolean isVisible(UIElement element)
	{
		return element.getVisibility() == Visibility.VISIBLE;
	}

	private static int toArgb(Color color)
	{
		return android.graphics.Color.argb(color.getA() & 0xFF, color.getR() & 0xFF, color.getG() & 0xFF, color.getB() & 0xFF);
	}

	/**
	 * Sets _paint up to paint with the brush; false when there is nothing to paint with. Gradient
	 * positions relative to the painted bounds are resolved against bounds.
	 */
	private boolean prepare(Brush brush, RectF bounds, double opacity)
	{
		if (brush == null)
		{
			return false;
		}
		_paint.reset();
		_paint.setAntiAlias(true);
		GradientStop[] stops = brush.isGradient ? ((LinearGradientBrush)brush).gradientStops : brush.isRadialGradient ? ((RadialGradientBrush)brush).gradientStops : null;
		int alpha = 255;
		if (stops != null && stops.length > 1)
		{
			int[] colors = new int[stops.length];
			float[] offsets = new float[stops.length];
			for (int i = 0; i < stops.length; i++)
			{
				colors[i] = toArgb(stops[i].getColor());
				offsets[i] = (float)stops[i].offset;
			}
			Shader shader = brush.isGradient ? linearShader((LinearGradientBrush)brush, bounds, colors, offsets) : radialShader((RadialGradientBrush)brush, bounds, colors, offsets);
			if (shader == null)
			{
				return false;
			}
			_paint.setShader(shader);
		}
		else
		{
			// A gradient of a single stop paints that stop's colour.
			Color color = stops != null && stops.length == 1 ? stops[0].getColor() : brush.getColor();
			if (color == null)
			{
				return false;
			}
			_paint.setColor(toArgb(color));
			alpha = color.getA() & 0xFF;
		}
		_paint.setAlpha((int)Math.round(alpha * opacity * _opacity));
		if (_shadow)
		{
			_paint.setShadowLayer(_shadowBlur, _shadowX, _shadowY, _shadowColor);
		}
		return true;
	}

	private static Shader linearShader(LinearGradientBrush brush, RectF bounds, int[] colors, float[] offsets)
	{
		return new LinearGradient(bounds.left + (float)brush.startX * bounds.width(), bounds.top + (float)brush.startY * bounds.height(), bounds.left + (float)brush.endX * bounds.width(), bounds.top + (float)brush.endY * bounds.height(), colors, offsets, Shader.TileMode.CLAMP);
	}

	/**
	 * Null for a gradient without extent. An elliptic gradient is a circular one stretched along y.
	 */
	private static Shader radialShader(RadialGradientBrush brush, RectF bounds, int[] colors, float[] offsets)
	{
		double cx = brush.centerX;
		double cy = brush.centerY;
		double rx = brush.radiusX;
		double ry = brush.radiusY;
		if (!brush.isAbsolute)
		{
			cx = bounds.left + cx * bounds.width();
			cy = bounds.top + cy * bounds.height();
			rx *= bounds.width();
			ry *= bounds.height();
		}
		if (!(rx > 0) || !(ry > 0))
		{
			return null;
		}
		RadialGradient shader = new RadialGradient((float)cx, (float)cy, (float)rx, colors, offsets, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		matrix.setScale(1, (float)(ry / rx), (float)cx, (float)cy);
		shader.setLocalMatrix(matrix);
		return shader;
	}

	/**
	 * Sets _paint up for the shape's stroke; a thickness of 0 or less draws no stroke. Dash
	 * lengths are in pixels.
	 */
	private boolean prepareStroke(Shape shape, RectF bounds)
	{
		if (shape.getStrokeThickness() <= 0 || !prepare(shape.getStroke(), bounds, shape.getOpacity()))
		{
			return false;
		}
		_paint.setStyle(Paint.Style.STROKE);
		_paint.setStrokeWidth((float)shape.getStrokeThickness());
		_paint.setStrokeCap(Paint.Cap.values()[shape.getStrokeDashCap()]);
		DoubleCollection dashes = shape.getStrokeDashArray();
		if (dashes != null && dashes.getCount() > 0)
		{
			// An odd number of lengths is repeated, as the dash effect needs pairs.
			int count = dashes.getCount();
			float[] intervals = new float[count % 2 == 0 ? count : count * 2];
			for (int i = 0; i < intervals.length; i++)
			{
				intervals[i] = (float)(double)dashes.getItem(i % count);
			}
			_paint.setPathEffect(new DashPathEffect(intervals, 0));
		}
		return true;
	}

	/**
	 * Gradients are resolved against the bounds of the stroke path.
	 */
	private void drawShape(Shape shape, android.graphics.Path fill, android.graphics.Path stroke)
	{
		RectF bounds = new RectF();
		stroke.computeBounds(bounds, true);
		if (prepare(shape.getFill(), bounds, shape.getOpacity()))
		{
			_canvas.drawPath(fill, _paint);
		}
		if (prepareStroke(shape, bounds))
		{
			_canvas.drawPath(stroke, _paint);
		}
	}

	/**
	 * For a fill, figures that are not filled are left out.
	 */
	private static android.graphics.Path toPath(Geometry geometry, boolean forFill)
	{
		android.graphics.Path path = new android.graphics.Path();
		addGeometry(path, geometry, forFill);
		return path;
	}

	private static void addGeometry(android.graphics.Path path, Geometry geometry, boolean forFill)
	{
		if (geometry instanceof GeometryGroup)
		{
			GeometryGroup group = (GeometryGroup)geometry;
			path.setFillType(group.getFillRule() == FillRule.EVEN_ODD ? android.graphics.Path.FillType.EVEN_ODD : android.graphics.Path.FillType.WINDING);
			for (int i = 0; i < group.getChildren().getCount(); i++)
			{
				addGeometry(path, group.getChildren().getItem(i), forFill);
			}
		}
		else if (geometry instanceof PathGeometry)
		{
			PathFigureCollection figures = ((PathGeometry)geometry).getFigures();
			for (int i = 0; i < figures.getCount(); i++)
			{
				if (!forFill || figures.getItem(i).getIsFilled())
				{
					addFigure(path, figures.getItem(i));
				}
			}
		}
		else if (geometry instanceof LineGeometry)
		{
			LineGeometry line = (LineGeometry)geometry;
			path.moveTo((float)line.getStartPoint()._x, (float)line.getStartPoint()._y);
			path.lineTo((float)line.getEndPoint()._x, (float)line.getEndPoint()._y);
		}
		else if (geometry instanceof RectangleGeometry)
		{
			Rect rect = ((RectangleGeometry)geometry).getRect();
			path.addRect((float)rect._left, (float)rect._top, (float)rect._right, (float)rect._bottom, android.graphics.Path.Direction.CW);
		}
		else if (geometry instanceof EllipseGeometry)
		{
			EllipseGeometry ellipse = (EllipseGeometry)geometry;
			Point c = ellipse.getCenter();
			path.addOval(new RectF((float)(c._x - ellipse.getRadiusX()), (float)(c._y - ellipse.getRadiusY()), (float)(c._x + ellipse.getRadiusX()), (float)(c._y + ellipse.getRadiusY())), android.graphics.Path.Direction.CW);
		}
	}

	private static void addFigure(android.graphics.Path path, PathFigure figure)
	{
		Point last = figure.getStartPoint();
		path.moveTo((float)last._x, (float)last._y);
		PathSegmentCollection segments = figure.getSegments();
		for (int i = 0; i < segments.getCount(); i++)
		{
			PathSegment segment = segments.getItem(i);
			if (segment instanceof LineSegment)
			{
				last = ((LineSegment)segment).getPoint();
				path.lineTo((float)last._x, (float)last._y);
			}
			else if (segment instanceof PolyLineSegment)
			{
				PointCollection points = ((PolyLineSegment)segment).getPoints();
				for (int j = 0; j < points.getCount(); j++)
				{
					last = points.getItem(j);
					path.lineTo((float)last._x, (float)last._y);
				}
			}
			else if (segment instanceof BezierSegment)
			{
				BezierSegment bezier = (BezierSegment)segment;
				last = bezier.getPoint3();
				path.cubicTo((float)bezier.getPoint1()._x, (float)bezier.getPoint1()._y, (float)bezier.getPoint2()._x, (float)bezier.getPoint2()._y, (float)last._x, (float)last._y);
			}
			else if (segment instanceof ArcSegment)
			{
				addArc(path, last, (ArcSegment)segment);
				last = ((ArcSegment)segment).getPoint();
			}
		}
		if (figure.getIsClosed())
		{
			path.close();
		}
	}

	/**
	 * Finds the centre and angles of the arc from its end points (as SVG does; radii too small to
	 * reach the end point are scaled up) and adds it as cubic curves of at most a quarter turn.
	 * A zero radius gives a straight line, and an arc ending where it starts adds nothing.
	 */
	private static void addArc(android.graphics.Path path, Point from, ArcSegment arc)
	{
		double x0 = from._x;
		double y0 = from._y;
		double x = arc.getPoint()._x;
		double y = arc.getPoint()._y;
		double rx = Math.abs(arc.getSize().getWidth());
		double ry = Math.abs(arc.getSize().getHeight());
		if (rx == 0 || ry == 0)
		{
			path.lineTo((float)x, (float)y);
			return;
		}
		if (x0 == x && y0 == y)
		{
			return;
		}
		double phi = Math.toRadians(arc.getRotationAngle());
		double cos = Math.cos(phi);
		double sin = Math.sin(phi);
		double x1 = (cos * (x0 - x) + sin * (y0 - y)) / 2;
		double y1 = (-sin * (x0 - x) + cos * (y0 - y)) / 2;
		double lambda = x1 * x1 / (rx * rx) + y1 * y1 / (ry * ry);
		if (lambda > 1)
		{
			rx *= Math.sqrt(lambda);
			ry *= Math.sqrt(lambda);
		}
		boolean clockwise = arc.getSweepDirection() == SweepDirection.CLOCKWISE;
		double num = rx * rx * ry * ry - rx * rx * y1 * y1 - ry * ry * x1 * x1;
		double k = Math.sqrt(Math.max(0, num / (rx * rx * y1 * y1 + ry * ry * x1 * x1))) * (arc.getIsLargeArc() == clockwise ? -1 : 1);
		double cx1 = k * rx * y1 / ry;
		double cy1 = -k * ry * x1 / rx;
		double cx = cos * cx1 - sin * cy1 + (x0 + x) / 2;
		double cy = sin * cx1 + cos * cy1 + (y0 + y) / 2;
		double start = Math.atan2((y1 - cy1) / ry, (x1 - cx1) / rx);
		double delta = Math.atan2((-y1 - cy1) / ry, (-x1 - cx1) / rx) - start;
		if (clockwise && delta < 0)
		{
			delta += 2 * Math.PI;
		}
		else if (!clockwise && delta > 0)
		{
			delta -= 2 * Math.PI;
		}
		int n = Math.max(1, (int)Math.ceil(Math.abs(delta) / (Math.PI / 2) - 1e-9));
		double step = delta / n;
		double t = 4.0 / 3 * Math.tan(step / 4);
		float[] f = new float[6];
		for (int i = 0; i < n; i++)
		{
			double c1 = Math.cos(start + i * step);
			double s1 = Math.sin(start + i * step);
			double c2 = Math.cos(start + (i + 1) * step);
			double s2 = Math.sin(start + (i + 1) * step);
			// Control points and end point on the ellipse before its rotation and move.
			double[] q = { rx * (c1 - t * s1), ry * (s1 + t * c1), rx * (c2 + t * s2), ry * (s2 - t * c2), rx * c2, ry * s2 };
			for (int j = 0; j < 6; j += 2)
			{
				f[j] = (float)(cx + cos * q[j] - sin * q[j + 1]);
				f[j + 1] = (float)(cy + sin * q[j] + cos * q[j + 1]);
			}
			path.cubicTo(f[0], f[1], f[2], f[3], f[4], f[5]);
		}
	}

	private static android.graphics.Path toPath(PointCollection points, boolean close)
	{
		android.graphics.Path path = new android.graphics.Path();
		for (int i = 0; i < points.getCount(); i++)
		{
			Point p = points.getItem(i);
			if (i == 0)
			{
				path.moveTo((float)p._x, (float)p._y);
			}
			else
			{
				path.lineTo((float)p._x, (float)p._y);
			}
		}
		if (close)
		{
			path.close();
		}
		return path;
	}

	/**
	 * The rectangle's width and height at its canvas left and top, with rounded corners.
	 */
	@Override
	public void renderRectangle(Rectangle rectangle)
	{
		if (!isVisible(rectangle))
		{
			return;
		}
		float left = (float)rectangle.getCanvasLeft();
		float top = (float)rectangle.getCanvasTop();
		RectF bounds = new RectF(left, top, left + (float)rectangle.getWidth(), top + (float)rectangle.getHeight());
		float rx = (float)rectangle.getRadiusX();
		float ry = (float)rectangle.getRadiusY();
		if (prepare(rectangle.getFill(), bounds, rectangle.getOpacity()))
		{
			_canvas.drawRoundRect(bounds, rx, ry, _paint);
		}
		if (prepareStroke(rectangle, bounds))
		{
			_canvas.drawRoundRect(bounds, rx, ry, _paint);
		}
	}

	@Override
	public void renderPath(Path path)
	{
		if (!isVisible(path) || path.getData() == null)
		{
			return;
		}
		drawShape(path, toPath(path.getData(), true), toPath(path.getData(), false));
	}

	/**
	 * A geometry has no brushes of its own; its outline is drawn 1 pixel wide in black.
	 */
	@Override
	public void renderGeometry(Geometry geometry)
	{
		_paint.reset();
		_paint.setAntiAlias(true);
		_paint.setStyle(Paint.Style.STROKE);
		_paint.setAlpha((int)Math.round(255 * _opacity));
		if (_shadow)
		{
			_paint.setShadowLayer(_shadowBlur, _shadowX, _shadowY, _shadowColor);
		}
		_canvas.drawPath(toPath(geometry, false), _paint);
	}

	@Override
	public void renderPolygon(Polygon polygon)
	{
		if (!isVisible(polygon))
		{
			return;
		}
		android.graphics.Path path = toPath(polygon.getPoints(), true);
		drawShape(polygon, path, path);
	}

	@Override
	public void renderPolyline(Polyline polyline)
	{
		if (!isVisible(polyline))
		{
			return;
		}
		android.graphics.Path path = toPath(polyline.getPoints(), false);
		drawShape(polyline, path, path);
	}

	@Override
	public void renderLine(Line line)
	{
		if (!isVisible(line))
		{
			return;
		}
		android.graphics.Path path = new android.graphics.Path();
		path.moveTo((float)line.getX1(), (float)line.getY1());
		path.lineTo((float)line.getX2(), (float)line.getY2());
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		if (prepareStroke(line, bounds))
		{
			_canvas.drawPath(path, _paint);
		}
	}

	private FontInfo currentFont(TextBlock textBlock)
	{
		return FontUtil.getFontInfo(textBlock, _font);
	}

	/**
	 * Lines of text from (x, y) down, each as high as the font, with the text block's fill.
	 */
	private void drawLines(TextBlock textBlock, List<String> lines, double x, double y)
	{
		FontInfo font = currentFont(textBlock);
		double lineHeight = FontUtil.getCurrentFontHeight(font);
		double width = 0;
		for (String line : lines)
		{
			width = Math.max(width, FontUtil.measureStringWidth(line, font));
		}
		if (!prepare(textBlock.getFill(), new RectF((float)x, (float)y, (float)(x + width), (float)(y + lines.size() * lineHeight)), textBlock.getOpacity()))
		{
			return;
		}
		double size = font.getFontSize();
		_paint.setTypeface(FontUtil.toTypeface(font));
		_paint.setTextSize((float)(Double.isNaN(size) ? FontUtil.getDefaultFont().getFontSize() : size));
		// Text is placed by its top, the baseline lies one ascent below.
		float ascent = _paint.getFontMetrics().ascent;
		for (int i = 0; i < lines.size(); i++)
		{
			_canvas.drawText(lines.get(i), (float)x, (float)(y + i * lineHeight) - ascent, _paint);
		}
	}

	/**
	 * The text with its top left corner at the block's canvas left and top.
	 */
	@Override
	public void renderTextBlock(TextBlock textBlock)
	{
		if (!isVisible(textBlock) || textBlock.getText() == null)
		{
			return;
		}
		List<String> lines = new ArrayList<String>();
		lines.add(textBlock.getText());
		drawLines(textBlock, lines, textBlock.getCanvasLeft(), textBlock.getCanvasTop());
	}

	/**
	 * The text from the rect's top left, wrapped at spaces and line breaks to the rect's width; a
	 * word wider than the width gets a line of its own.
	 */
	@Override
	public void renderTextBlockInRect(TextBlock textBlock, Rect rect)
	{
		if (!isVisible(textBlock) || textBlock.getText() == null)
		{
			return;
		}
		FontInfo font = currentFont(textBlock);
		List<String> lines = new ArrayList<String>();
		for (String paragraph : textBlock.getText().split("\n", -1))
		{
			String line = null;
			for (String word : paragraph.split(" "))
			{
				String candidate = line == null ? word : line + " " + word;
				if (line != null && FontUtil.measureStringWidth(candidate, font) > rect._width)
				{
					lines.add(line);
					candidate = word;
				}
				line = candidate;
			}
			lines.add(line);
		}
		drawLines(textBlock, lines, rect._left, rect._top);
	}

	/**
	 * The control's template draws its content at the control's canvas left and top.
	 */
	@Override
	public void renderContentControl(DataTemplateRenderInfo renderInfo, ContentControl contentControl)
	{
		if (!isVisible(contentControl))
		{
			return;
		}
		renderInfo.data = contentControl.getContent();
		renderInfo.xPosition = contentControl.getCanvasLeft();
		renderInfo.yPosition = contentControl.getCanvasTop();
		contentControl.getContentTemplate().getRender().invoke(renderInfo);
	}

	/**
	 * Transforms are in canvas coordinates. A group applies its children in list order, so the
	 * canvas takes them last first.
	 */
	@Override
	public void applyTransform(Transform transform)
	{
		if (transform instanceof TransformGroup)
		{
			List__1<Transform> children = ((TransformGroup)transform).getChildren();
			for (int i = children.getCount() - 1; i >= 0; i--)
			{
				applyTransform(children.getItem(i));
			}
		}
		else if (transform instanceof RotateTransform)
		{
			RotateTransform rotate = (RotateTransform)transform;
			_canvas.rotate((float)rotate.getAngle(), (float)rotate.getCenterX(), (float)rotate.getCenterY());
		}
		else if (transform instanceof TranslateTransform)
		{
			_canvas.translate((float)((TranslateTransform)transform).getX(), (float)((TranslateTransform)transform).getY());
		}
	}

	@Override
	public void save()
	{
		_canvas.save();
		_savedFonts.add(_font);
	}

	@Override
	public void restore()
	{
		_canvas.restore();
		_font = _savedFonts.remove(_savedFonts.size() - 1);
	}

	@Override
	public void setRectangleClip(Rect rect)
	{
		_canvas.clipRect((float)rect._left, (float)rect._top, (float)rect._right, (float)rect._bottom);
	}

	@Override
	public void scale(double x, double y)
	{
		_canvas.scale((float)x, (float)y);
	}

	@Override
	public void translate(double x, double y)
	{
		_canvas.translate((float)x, (float)y);
	}

	/**
	 * Makes the area fully transparent.
	 */
	@Override
	public void clearRectangle(double x, double y, double width, double height)
	{
		if (_clearPaint == null)
		{
			_clearPaint = new Paint();
			_clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		_canvas.drawRect((float)x, (float)y, (float)(x + width), (float)(y + height), _clearPaint);
	}

	/**
	 * The image is an android.graphics.Bitmap.
	 */
	@Override
	public void drawImage(Object image, double x, double y, double width, double height, double dx, double dy, double dWidth, double dHeight, double alpha)
	{
		drawBitmap((Bitmap)image, new android.graphics.Rect((int)x, (int)y, (int)(x + width), (int)(y + height)), dx, dy, dWidth, dHeight, alpha);
	}

	@Override
	public void drawImage(Object image, double alpha, double x, double y, double width, double height)
	{
		drawBitmap((Bitmap)image, null, x, y, width, height, alpha);
	}

	private void drawBitmap(Bitmap bitmap, android.graphics.Rect source, double x, double y, double width, double height, double alpha)
	{
		_paint.reset();
		_paint.setFilterBitmap(true);
		_paint.setAlpha((int)Math.round(255 * alpha * _opacity));
		if (_shadow)
		{
			_paint.setShadowLayer(_shadowBlur, _shadowX, _shadowY, _shadowColor);
		}
		_canvas.drawBitmap(bitmap, source, new RectF((float)x, (float)y, (float)(x + width), (float)(y + height)), _paint);
	}

	@Override
	public int[] getPixelAt(int x, int y)
	{
		if (_bitmap == null || x < 0 || y < 0 || x >= _bitmap.getWidth() || y >= _bitmap.getHeight())
		{
			return null;
		}
		int pixel = _bitmap.getPixel(x, y);
		return new int[] { android.graphics.Color.red(pixel), android.graphics.Color.green(pixel), android.graphics.Color.blue(pixel), android.graphics.Color.alpha(pixel) };
	}

	@Override
	public String getFont()
	{
		return _font == null ? null : _font.getFontFamily() + ";" + _font.getFontSize();
	}

	@Override
	public FontInfo getFontInfo()
	{
		return _font;
	}

	/**
	 * Reads "family;size".
	 */
	@Override
	public void setFont(String font)
	{
		_font = font == null ? null : FontUtil.toFontInfo(font);
	}

	@Override
	public void setFontInfo(FontInfo font)
	{
		_font = font;
	}

	/**
	 * Measured in the current font, or the default font while none is set.
	 */
	@Override
	public double measureTextWidth(String text)
	{
		return FontUtil.measureStringWidth(text, FontUtil.getFontInfo(null, _font));
	}

	/**
	 * Multiplies the opacity of everything drawn after.
	 */
	@Override
	public void setOpacity(double opacity)
	{
		_opacity = opacity;
	}

	/**
	 * The style's fill and stroke, where set, replace the shape's own.
	 */
	@Override
	public void applyStyle(Shape shape, Style style)
	{
		if (style.getFill() != null)
		{
			shape.setFill(style.getFill());
		}
		if (style.getStroke() != null)
		{
			shape.setStroke(style.getStroke());
		}
	}

	/**
	 * The colour is a colour string such as "rgba(0,0,0,0.5)". Android drops a shadow of blur 0,
	 * so a sharp shadow gets the smallest blur instead.
	 */
	@Override
	public void enableDropShadow(String color, double blur, double offsetX, double offsetY)
	{
		Color shadowColor = new Color();
		shadowColor.setColorString(color);
		_shadowColor = toArgb(shadowColor);
		_shadowBlur = (float)Math.max(blur, 0.01);
		_shadowX = (float)offsetX;
		_shadowY = (float)offsetY;
		_shadow = true;
	}

	@Override
	public void disableDropShadow()
	{
		_shadow = false;
	}
}
