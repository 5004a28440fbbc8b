package com.lorvotor.controls;

/**
 * View of a radial line series: the lines through the lowest and highest value of each bucket
 * and the band between them, built by the series' line rasterizer.
 */
class RadialLineSeriesView extends AnchoredRadialSeriesView
{
	private RadialLineSeriesImplementation _radialLineModel;
	private Path polyline0 = new Path();
	private Path polygon01 = new Path();
	private Path polyline1 = new Path();

	public RadialLineSeriesView(RadialLineSeriesImplementation model)
	{
		super(model);
		this._radialLineModel = model;
	}

	/**
	 * Drops all geometry and marks the view dirty so the cleared state is redrawn.
	 */
	public void clearRadialLine()
	{
		this.polyline0.setData(null);
		this.polygon01.setData(null);
		this.polyline1.setData(null);
		this.makeDirty();
	}

	/**
	 * Each of the count entries of points holds {x, y} at the bucket's lowest value and {x, y} at
	 * its highest; bucket size and resolution set the rasterizer's quality and level of detail.
	 */
	public void renderRadialLine(int count, List__1<float[]> points, boolean isIndependentFirst, UnknownValuePlotting unknownValuePlotting, Clipper clipper, int bucketSize, double resolution)
	{
		this.getAnchoredRadialModel().getLineRasterizer().rasterizePolylinePaths(this.polyline0, this.polygon01, this.polyline1, count, points, isIndependentFirst, unknownValuePlotting, clipper, bucketSize, resolution);
		this.makeDirty();
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		SeriesPathHelper.setupLineBand(this.polyline0, this.polygon01, this.polyline1, this.getModel());
	}

	/**
	 * The hit lines are 3 wider than the visible ones and the hit band is fully opaque.
	 */
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		SeriesPathHelper.setupHitLineBand(this.polyline0, this.polygon01, this.polyline1, this.getHitBrush(), this.getModel());
	}

	/**
	 * The band is drawn first so both lines are painted on top of it.
	 */
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitTest)
	{
		super.renderOverride(context, isHitTest);
		SeriesPathHelper.renderPaths(context, this.polygon01, this.polyline0, this.polyline1);
	}

	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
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
