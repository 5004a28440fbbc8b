/*
 * Owns three Paths that LineSeriesImplementation fills: polyline0 and polyline1 are the two lines
 * and polygon01 is the band. Setup and hit setup style them through SeriesPathHelper, and
 * rendering passes them to the same helper. clearLine empties all three, and export adds each one
 * as tagged path data.
 */
package com.lorvotor.controls;

/**
 * View of a line series: a lower line, an upper line and the band between them, all in the
 * series brush.
 */
class LineSeriesView extends AnchoredCategorySeriesView
{
	public Path polyline0 = new Path();
	public Path polygon01 = new Path();
	public Path polyline1 = new Path();

	public LineSeriesView(LineSeriesImplementation model)
	{
		super(model);
	}

	public void clearLine()
	{
		// Setting the data to null clears what is drawn but keeps the same Path objects, which the
		// model still styles and rasterizes into.
		this.polygon01.setData(null);
		this.polyline0.setData(null);
		this.polyline1.setData(null);
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		SeriesPathHelper.setupLineBand(this.polyline0, this.polygon01, this.polyline1, this.getModel());
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		SeriesPathHelper.setupHitLineBand(this.polyline0, this.polygon01, this.polyline1, this.getHitBrush(), this.getModel());
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean initialRender)
	{
		super.renderOverride(context, initialRender);
		SeriesPathHelper.renderPaths(context, this.polygon01, this.polyline0, this.polyline1);
	}

	@Override
	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
		// The lower line also carries the "Main" tag, so export marks it as the main line of the
		// series.
		PathVisualData lowerShape = new PathVisualData("lowerShape", this.polyline0);
		lowerShape.getTags().add("Lower");
		lowerShape.getTags().add("Main");
		PathVisualData upperShape = new PathVisualData("upperShape", this.polyline1);
		upperShape.getTags().add("Upper");
		PathVisualData translucentShape = new PathVisualData("translucentShape", this.polygon01);
		translucentShape.getTags().add("Translucent");
		data.getShapes().add(lowerShape);
		data.getShapes().add(upperShape);
		data.getShapes().add(translucentShape);
	}
}
