/*
 * Holds the four paths a step area is drawn with, two area polygons and two polylines, plus
 * hit-test copies of each. rasterizeStepArea fills all four at once through the model's line
 * rasterizer and marks the view dirty. setupHitAppearanceOverride copies their geometry onto the
 * hit paths, and renderOverride draws either set depending on the hit flag. exportViewShapes names
 * and tags the four paths.
 */
package com.lorvotor.controls;

/**
* View for step area series.
*/
class StepAreaSeriesView  extends AnchoredCategorySeriesView
{
	private StepAreaSeriesImplementation _stepAreaModel;
	/**
	* Gets the control that this view is rendering for.
	*/
	protected StepAreaSeriesImplementation setStepAreaModel(StepAreaSeriesImplementation value)
	{
		this._stepAreaModel = value;
		return value;
	}
	protected StepAreaSeriesImplementation getStepAreaModel()
	{
		return this._stepAreaModel;
	}

	/**
	 * polygon0 and polygon1 are the filled areas and polyline0 and polyline1 their outlines; the
	 * series sets their opacity and appearance each frame.
	 */
	private Path polygon0 = new Path();
	private Path polyline0 = new Path();
	private Path polygon1 = new Path();
	private Path polyline1 = new Path();
	/**
	 * Hit-test copies that receive the drawn paths' geometry and the hit brush in
	 * setupHitAppearanceOverride.
	 */
	private Path _hitPolygon0 = new Path();
	private Path _hitPolyline0 = new Path();
	private Path _hitPolygon1 = new Path();
	private Path _hitPolyline1 = new Path();

	/**
	* Initializes a new instance of <see cref="StepAreaSeriesView"/>.
	*/
	public StepAreaSeriesView(StepAreaSeriesImplementation model)
	{
		super (model);
		this.setStepAreaModel(model);
	}

	/**
	* Initializes appearance and visual elements on start or when a reset occurs.
	*/
	public void onInit()
	{
		super.onInit();
		// Thumbnail views leave the model's legend badge template untouched.
		if (!this.getIsThumbnailView())
			this.getModel().setLegendItemBadgeTemplate( new DataTemplate(){
				{
					setRender(new DataTemplateRenderHandler (null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate")
					{
						public void invoke(DataTemplateRenderInfo info)
						{
							LegendTemplates.rectBadgeTemplate(info);
						}
					});
					setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
					{
						public void invoke(DataTemplateMeasureInfo info)
						{
							LegendTemplates.legendItemBadgeMeasure(info);
						}
					});
				}
			});
	}

	public Path getPolygon0()
	{
		return this.polygon0;
	}

	public Path getPolyline0()
	{
		return this.polyline0;
	}

	public Path getPolygon1()
	{
		return this.polygon1;
	}

	public Path getPolyline1()
	{
		return this.polyline1;
	}

	public void clearStepArea()
	{
		this.polygon0.setData(null);
		this.polygon1.setData(null);
		this.polyline0.setData(null);
		this.polyline1.setData(null);
		// Clearing data alone does not redraw; makeDirty marks the view for rendering again.
		this.makeDirty();
	}

	public void rasterizeStepArea(int count, List__1<float[]> list,
		boolean mode, int xAxisMode, double yAxisMode,
		Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> pointCollection,
		UnknownValuePlotting plottingMode)
	{
		// Same as the full overload with no clipper.
		rasterizeStepArea(count, list, mode, xAxisMode, yAxisMode, pointCollection, plottingMode, null);
	}

	public void rasterizeStepArea(int count, List__1<float[]> list,
		boolean mode, int xAxisMode, double yAxisMode,
		Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> pointCollection,
		UnknownValuePlotting plottingMode, Clipper clip)
	{
		// The sorting flag is refreshed from the current x axis on every call, before the paths
		// are rasterized.
		this.getAnchoredModel().getLineRasterizer().setIsSortingAxis((Caster.dynamicCast(this.getCategoryModel().fetchXAxis(), ISortingAxis.class)) != null);
		this.getAnchoredModel().getLineRasterizer().rasterizePolygonPaths(this.polygon0, this.polyline0, this.polygon1, this.polyline1, count, list, mode, xAxisMode, yAxisMode, pointCollection, plottingMode, clip);
		this.makeDirty();
	}

	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		// The hit paths take whatever geometry was last rasterized, so hits match the last drawn
		// shapes.
		this._hitPolygon0.setData(this.polygon0.getData());
		this._hitPolyline0.setData(this.polyline0.getData());
		this._hitPolygon1.setData(this.polygon1.getData());
		this._hitPolyline1.setData(this.polyline1.getData());
		Brush hitBrush = this.getHitBrush();

		// Hit fills use full opacity whatever fill opacity the series set.
		this._hitPolygon0.setFill(hitBrush);
		this._hitPolygon0.setOpacity(1.0);
		this._hitPolygon1.setFill(hitBrush);
		this._hitPolygon1.setOpacity(1.0);

		this._hitPolyline0.setStroke(hitBrush);
		// Hit outlines are HIT_THICKNESS_AUGMENT wider than the series thickness.
		this._hitPolyline0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		this._hitPolyline1.setStroke(hitBrush);
		this._hitPolyline1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}

	protected void renderOverride(RenderingContext context, boolean hit)
	{
		super.renderOverride(context, hit);
		// In both modes the fills are drawn before the outlines, so lines end up on top of the
		// areas.
		if (hit)
		{
			context.renderPath(this._hitPolygon0);
			context.renderPath(this._hitPolygon1);
			context.renderPath(this._hitPolyline0);
			context.renderPath(this._hitPolyline1);
		}
		else
		{
			context.renderPath(this.polygon0);
			context.renderPath(this.polygon1);
			context.renderPath(this.polyline0);
			context.renderPath(this.polyline1);
		}
	}

	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
		// polyline0 exports as the lower shape and polyline1 as the upper, main one; polygon1 is
		// the translucent fill, which the series draws at half opacity, and polygon0 the solid
		// fill.
		final PathVisualData lowerShapeData = new PathVisualData("lowerShape", this.polyline0);
		lowerShapeData.getTags().add("Lower");
		final PathVisualData upperShapeData = new PathVisualData("upperShape", this.polyline1);
		upperShapeData.getTags().add("Upper");
		upperShapeData.getTags().add("Main");
		final PathVisualData translucentShapeData = new PathVisualData("translucentShape", this.polygon1);
		translucentShapeData.getTags().add("Translucent");
		final PathVisualData fillShapeData = new PathVisualData("fillShape", this.polygon0);
		fillShapeData.getTags().add("Fill");
		data.getShapes().add(lowerShapeData);
		data.getShapes().add(upperShapeData);
		data.getShapes().add(translucentShapeData);
		data.getShapes().add(fillShapeData);
	}
}
