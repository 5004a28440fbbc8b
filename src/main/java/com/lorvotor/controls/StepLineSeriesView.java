package com.lorvotor.controls;

/**
 * View of a step line series: the two step lines and the fill between them, each with a hit-test
 * copy that shares its geometry.
 */
class StepLineSeriesView extends AnchoredCategorySeriesView
{
	private StepLineSeriesImplementation _stepModel;
	private Path line0 = new Path();
	private Path line1 = new Path();
	private Path fillArea = new Path();
	private Path _hitLine0 = new Path();
	private Path _hitLine1 = new Path();
	private Path _hitFillArea = new Path();

	public StepLineSeriesView(StepLineSeriesImplementation model)
	{
		super(model);
		this._stepModel = model;
	}

	public Path getLine0()
	{
		return this.line0;
	}
	public Path getLine1()
	{
		return this.line1;
	}
	public Path getFillArea()
	{
		return this.fillArea;
	}

	/**
	 * Drops all geometry and marks the view dirty so the cleared state is redrawn.
	 */
	public void clearStepLine()
	{
		this.line0.setData(null);
		this.line1.setData(null);
		this.fillArea.setData(null);
		this.makeDirty();
	}

	/**
	 * The steps are rasterized by the model's line rasterizer into the upper line, the fill and
	 * the lower line; bucket size and resolution set its quality and level-of-detail threshold.
	 */
	public void rasterizeStepLine(int count, List__1<float[]> steps, boolean isIndependentFirst, UnknownValuePlotting unknownValuePlotting, Clipper clipper, int bucketSize, double resolution)
	{
		// The rasterizer belongs to the model, so the sorting flag is set from the current x axis
		// before every pass.
		this.getAnchoredModel().getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(this.getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);
		this.getAnchoredModel().getLineRasterizer().rasterizePolylinePaths(this.line0, this.fillArea, this.line1, count, steps, isIndependentFirst, unknownValuePlotting, clipper, bucketSize, resolution);
		this.makeDirty();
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
		this._hitLine0.setData(this.line0.getData());
		this._hitLine1.setData(this.line1.getData());
		this._hitFillArea.setData(this.fillArea.getData());
		SeriesPathHelper.setupHitFill(this._hitFillArea, hitBrush);
		SeriesPathHelper.setupHitLine(this._hitLine0, hitBrush, this.getModel());
		SeriesPathHelper.setupHitLine(this._hitLine1, hitBrush, this.getModel());
	}

	/**
	 * The fill is drawn before the lines so the lines stay on top.
	 */
	@Override
	protected void renderOverride(RenderingContext context, boolean hit)
	{
		super.renderOverride(context, hit);
		if (hit)
		{
			SeriesPathHelper.renderPaths(context, this._hitFillArea, this._hitLine0, this._hitLine1);
		}
		else
		{
			SeriesPathHelper.renderPaths(context, this.fillArea, this.line0, this.line1);
		}
	}

	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
		PathVisualData lowerShape = new PathVisualData("lowerShape", this.line0);
		lowerShape.getTags().add("Lower");
		lowerShape.getTags().add("Main");
		PathVisualData upperShape = new PathVisualData("upperShape", this.line1);
		upperShape.getTags().add("Upper");
		PathVisualData translucentShape = new PathVisualData("translucentShape", this.fillArea);
		translucentShape.getTags().add("Translucent");
		data.getShapes().add(lowerShape);
		data.getShapes().add(upperShape);
		data.getShapes().add(translucentShape);
	}
}
