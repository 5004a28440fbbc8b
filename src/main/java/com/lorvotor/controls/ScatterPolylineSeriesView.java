package com.lorvotor.controls;

/**
 * Base of the scatter views that draw one path through the points, stroked with the series
 * brush, over the markers' base view (the scatter line and scatter spline views).
 */
abstract class ScatterPolylineSeriesView extends ScatterBaseView
{
	/**
	 * The series writes the line geometry into this path directly.
	 */
	public Path polyline = new Path();

	protected ScatterPolylineSeriesView(ScatterBaseImplementation model)
	{
		super(model);
	}

	/**
	 * Drops the line geometry as well as what the base view clears.
	 */
	@Override
	public void clearRendering(boolean wipeClean)
	{
		super.clearRendering(wipeClean);
		this.polyline.setData(null);
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		SeriesPathHelper.setupLine(this.polyline, this.getModel());
	}

	/**
	 * The hit line is 3 wider than the visible one, so points just beside it still hit.
	 */
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		SeriesPathHelper.setupHitLine(this.polyline, this.getHitBrush(), this.getModel());
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitTest)
	{
		super.renderOverride(context, isHitTest);
		if (context.getShouldRender() && this.polyline.getData() != null)
		{
			context.renderPath(this.polyline);
		}
	}

	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
		PathVisualData lineShape = new PathVisualData("polyline", this.polyline);
		lineShape.getTags().add("Main");
		data.getShapes().add(lineShape);
	}
}
