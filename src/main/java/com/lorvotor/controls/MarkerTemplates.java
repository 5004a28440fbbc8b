package com.lorvotor.controls;

/**
 * The default marker shapes. Each draws the marker's DataContext centred at the render position,
 * filling the available size, with the actual item brush as fill and the outline and thickness as
 * stroke.
 */
class MarkerTemplates
{
	/**
	 * Every default marker asks for 8 by 8 pixel units, the same for all items.
	 */
	public static void measureAsEightByEightConstantMarkerTemplate(DataTemplateMeasureInfo info)
	{
		info.width = DeviceUtils.toPixelUnits(8);
		info.height = DeviceUtils.toPixelUnits(8);
		info.isConstant = true;
	}

	public static void renderCircleMarkerTemplate(DataTemplateRenderInfo info)
	{
		EllipseGeometry geometry = new EllipseGeometry();
		geometry.setCenter(new Point(info.xPosition, info.yPosition));
		geometry.setRadiusX(info.availableWidth / 2);
		geometry.setRadiusY(info.availableHeight / 2);
		renderMarker(info, geometry);
	}

	public static void renderTriangleMarkerTemplate(DataTemplateRenderInfo info)
	{
		// Pointing up.
		renderStar(info, 3, 1, -90);
	}

	public static void renderPyramidMarkerTemplate(DataTemplateRenderInfo info)
	{
		// Pointing down.
		renderStar(info, 3, 1, 90);
	}

	public static void renderSquareMarkerTemplate(DataTemplateRenderInfo info)
	{
		double l = info.xPosition - info.availableWidth / 2;
		double t = info.yPosition - info.availableHeight / 2;
		double r = l + info.availableWidth;
		double b = t + info.availableHeight;
		renderFigure(info, new Point[] { new Point(l, t), new Point(r, t), new Point(r, b), new Point(l, b) });
	}

	public static void renderDiamondMarkerTemplate(DataTemplateRenderInfo info)
	{
		renderStar(info, 4, 1, -90);
	}

	public static void renderPentagonMarkerTemplate(DataTemplateRenderInfo info)
	{
		renderStar(info, 5, 1, -90);
	}

	public static void renderHexagonMarkerTemplate(DataTemplateRenderInfo info)
	{
		renderStar(info, 6, 1, 0);
	}

	public static void renderTetragramMarkerTemplate(DataTemplateRenderInfo info)
	{
		renderStar(info, 4, 0.4, -90);
	}

	public static void renderPentagramMarkerTemplate(DataTemplateRenderInfo info)
	{
		renderStar(info, 5, 0.4, -90);
	}

	public static void renderHexagramMarkerTemplate(DataTemplateRenderInfo info)
	{
		renderStar(info, 6, 0.55, -90);
	}

	/**
	 * A regular polygon (innerRatio 1) or star with the given number of outer points, the first at
	 * startAngle degrees (0 points right, -90 up). A star puts its inner points at innerRatio of
	 * the outer radius.
	 */
	private static void renderStar(DataTemplateRenderInfo info, int points, double innerRatio, double startAngle)
	{
		boolean star = innerRatio < 1;
		int count = star ? points * 2 : points;
		Point[] corners = new Point[count];
		for (int i = 0; i < count; i++)
		{
			double angle = Math.toRadians(startAngle + 360.0 * i / count);
			double ratio = star && i % 2 == 1 ? innerRatio : 1;
			corners[i] = new Point(info.xPosition + Math.cos(angle) * ratio * info.availableWidth / 2, info.yPosition + Math.sin(angle) * ratio * info.availableHeight / 2);
		}
		renderFigure(info, corners);
	}

	private static void renderFigure(DataTemplateRenderInfo info, Point[] corners)
	{
		PathFigure figure = new PathFigure();
		figure.setIsClosed(true);
		figure.setIsFilled(true);
		figure.setStartPoint(corners[0]);
		for (int i = 1; i < corners.length; i++)
		{
			figure.getSegments().add(new LineSegment(corners[i]));
		}
		PathGeometry geometry = new PathGeometry();
		geometry.getFigures().add(figure);
		renderMarker(info, geometry);
	}

	private static void renderMarker(DataTemplateRenderInfo info, Geometry geometry)
	{
		DataContext data = (DataContext)info.data;
		Path path = new Path();
		path.setData(geometry);
		path.setFill(data.getActualItemBrush());
		path.setStroke(data.getOutline());
		path.setStrokeThickness(data.getThickness());
		((RenderingContext)info.renderContext).renderPath(path);
	}
}
