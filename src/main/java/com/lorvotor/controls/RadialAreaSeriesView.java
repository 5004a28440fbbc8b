package com.lorvotor.controls;

/**
 * View of a radial area series: two filled polygons closed at the chart centre and their two
 * outlines, built by the series' line rasterizer.
 */
class RadialAreaSeriesView extends AnchoredRadialSeriesView
{
	private RadialAreaSeriesImplementation _radialAreaModel;
	/**
	 * The series sets the polygons' opacity itself after each rasterization.
	 */
	public Path polygon0 = new Path();
	public Path polygon1 = new Path();
	private Path polyline0 = new Path();
	private Path polyline1 = new Path();
	private Path _hitPolygon0 = new Path();
	private Path _hitPolygon1 = new Path();
	private Path _hitPolyline0 = new Path();
	private Path _hitPolyline1 = new Path();

	public RadialAreaSeriesView(RadialAreaSeriesImplementation model)
	{
		super(model);
		this._radialAreaModel = model;
	}

	/**
	 * Drops all geometry and marks the view dirty so the cleared state is redrawn.
	 */
	public void clearRadialArea()
	{
		this.polygon0.setData(null);
		this.polygon1.setData(null);
		this.polyline0.setData(null);
		this.polyline1.setData(null);
		this.makeDirty();
	}

	/**
	 * Each of the count entries of vertexes holds {x, y} at the bucket's lowest value and {x, y}
	 * at its highest; terminatePolygon closes each run of the polygons.
	 */
	public void rasterizeArea(int count, List__1<float[]> vertexes, boolean isIndependentFirst, int bucketSize, double resolution, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminatePolygon, UnknownValuePlotting unknownValuePlotting)
	{
		this.getAnchoredRadialModel().getLineRasterizer().rasterizePolygonPaths(this.polygon0, this.polyline0, this.polygon1, this.polyline1, count, vertexes, isIndependentFirst, bucketSize, resolution, terminatePolygon, unknownValuePlotting);
		this.makeDirty();
	}

	/**
	 * The polygons are filled with the series brush and outlined with the series outline.
	 */
	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		this.polygon0.setFill(this.getModel().getActualBrush());
		this.polygon1.setFill(this.getModel().getActualBrush());
		this.polyline0.setStroke(this.getModel().getActualOutline());
		this.polyline0.setStrokeThickness(this.getModel().getThickness());
		this.polyline0.setStrokeDashArray(this.getModel().getDashArray());
		this.polyline1.setStroke(this.getModel().getActualOutline());
		this.polyline1.setStrokeThickness(this.getModel().getThickness());
		this.polyline1.setStrokeDashArray(this.getModel().getDashArray());
	}

	/**
	 * Hit paths share the visible geometry but use the hit brush at full opacity; their lines are
	 * 3 thicker than the series thickness.
	 */
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		Brush hitBrush = this.getHitBrush();
		this._hitPolygon0.setData(this.polygon0.getData());
		this._hitPolygon1.setData(this.polygon1.getData());
		this._hitPolyline0.setData(this.polyline0.getData());
		this._hitPolyline1.setData(this.polyline1.getData());
		SeriesPathHelper.setupHitFill(this._hitPolygon0, hitBrush);
		SeriesPathHelper.setupHitFill(this._hitPolygon1, hitBrush);
		SeriesPathHelper.setupHitLine(this._hitPolyline0, hitBrush, this.getModel());
		SeriesPathHelper.setupHitLine(this._hitPolyline1, hitBrush, this.getModel());
	}

	/**
	 * Fills are drawn before lines so the lines stay on top.
	 */
	@Override
	protected void renderOverride(RenderingContext context, boolean hit)
	{
		super.renderOverride(context, hit);
		if (hit)
		{
			SeriesPathHelper.renderPaths(context, this._hitPolygon0, this._hitPolygon1, this._hitPolyline0, this._hitPolyline1);
		}
		else
		{
			SeriesPathHelper.renderPaths(context, this.polygon0, this.polygon1, this.polyline0, this.polyline1);
		}
	}

	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
		PathVisualData lowerShape = new PathVisualData("lowerShape", this.polyline0);
		lowerShape.getTags().add("Lower");
		PathVisualData upperShape = new PathVisualData("upperShape", this.polyline1);
		upperShape.getTags().add("Upper");
		upperShape.getTags().add("Main");
		PathVisualData translucentShape = new PathVisualData("translucentShape", this.polygon1);
		translucentShape.getTags().add("Translucent");
		PathVisualData fillShape = new PathVisualData("fillShape", this.polygon0);
		fillShape.getTags().add("Fill");
		data.getShapes().add(lowerShape);
		data.getShapes().add(upperShape);
		data.getShapes().add(translucentShape);
		data.getShapes().add(fillShape);
	}
}
