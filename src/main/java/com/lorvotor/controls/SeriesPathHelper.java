package com.lorvotor.controls;

/**
 * Appearance and drawing of the paths shared by the series views that draw lines, bands and
 * fills (the line, radial line, radial area, step line and scatter line and spline views).
 */
final class SeriesPathHelper
{
	private SeriesPathHelper()
	{
	}

	/**
	 * Strokes the line with the series brush, thickness, dash array and dash cap.
	 */
	static void setupLine(Path line, SeriesImplementation model)
	{
		line.setStroke(model.getActualBrush());
		line.setStrokeThickness(model.getThickness());
		line.setStrokeDashArray(model.getDashArray());
		line.setStrokeDashCap(model.getDashCap().getValue());
	}

	/**
	 * Strokes the hit line with the hit brush, 3 wider than the visible line, so a hit registers
	 * near the line too.
	 */
	static void setupHitLine(Path line, Brush hitBrush, SeriesImplementation model)
	{
		line.setStroke(hitBrush);
		line.setStrokeThickness(model.getThickness() + SeriesView.HIT_THICKNESS_AUGMENT);
	}

	/**
	 * Fills the hit area with the hit brush at full opacity, so every hit pixel carries the exact
	 * hit brush.
	 */
	static void setupHitFill(Path fill, Brush hitBrush)
	{
		fill.setFill(hitBrush);
		fill.setOpacity(1.0);
	}

	/**
	 * A lower line, an upper line and the band between them, all in the series brush.
	 */
	static void setupLineBand(Path polyline0, Path polygon01, Path polyline1, SeriesImplementation model)
	{
		setupLine(polyline0, model);
		setupLine(polyline1, model);
		polygon01.setFill(model.getActualBrush());
		// The band shares the line brush, so it is drawn at 0.75 opacity to keep the lines visible.
		polygon01.setOpacity(0.75);
	}

	static void setupHitLineBand(Path polyline0, Path polygon01, Path polyline1, Brush hitBrush, SeriesImplementation model)
	{
		setupHitLine(polyline0, hitBrush, model);
		setupHitLine(polyline1, hitBrush, model);
		setupHitFill(polygon01, hitBrush);
	}

	/**
	 * Renders the paths in the order given when the context renders at all; fills are passed
	 * before lines so the lines stay on top.
	 */
	static void renderPaths(RenderingContext context, Path... paths)
	{
		if (!context.getShouldRender())
		{
			return;
		}
		for (Path path : paths)
		{
			context.renderPath(path);
		}
	}
}
