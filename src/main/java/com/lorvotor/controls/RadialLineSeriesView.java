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
	protected RadialLineSeriesImplementation getRadialLineModel()
	{
		return this._radialLineModel;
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
		this.polyline0.setStroke(this.getModel().getActualBrush());
		this.polyline0.setStrokeThickness(this.getModel().getThickness());
		this.polyline0.setStrokeDashArray(this.getModel().getDashArray());
		this.polyline0.setStrokeDashCap(this.getModel().getDashCap().getValue());
		this.polyline1.setStroke(this.getModel().getActualBrush());
		this.polyline1.setStrokeThickness(this.getModel().getThickness());
		this.polyline1.setStrokeDashArray(this.getModel().getDashArray());
		this.polyline1.setStrokeDashCap(this.getModel().getDashCap().getValue());
		this.polygon01.setFill(this.getModel().getActualBrush());
		// The band shares the line brush, so it is drawn at 0.75 opacity to keep the lines visible.
		this.polygon01.setOpacity(0.75);
	}

	/**
	 * The hit lines are 3 wider than the visible ones and the hit band is fully opaque.
	 */
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		Brush hitBrush = this.getHitBrush();
		this.polyline0.setStroke(hitBrush);
		this.polyline0.setStrokeThickness(this.getModel().getThickness() + 3);
		this.polyline1.setStroke(hitBrush);
		this.polyline1.setStrokeThickness(this.getModel().getThickness() + 3);
		this.polygon01.setFill(hitBrush);
		this.polygon01.setOpacity(1.0);
	}

	/**
	 * The band is drawn first so both lines are painted on top of it.
	 */
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitTest)
	{
		super.renderOverride(context, isHitTest);
		if (context.getShouldRender())
		{
			context.renderPath(this.polygon01);
			context.renderPath(this.polyline0);
			context.renderPath(this.polyline1);
		}
	}
}
