/*
 * Draws an area series as four paths: a filled polygon, a translucent polygon, and lower and upper
 * outline polylines. rasterizeArea has the anchored model's line rasterizer write all four paths
 * in one pass, and clearAreaLines empties them; both then mark the view dirty. For hit testing,
 * setupHitAppearanceOverride copies the same geometry into four parallel hit paths, and
 * renderOverride draws either the hit set or the visible set. exportViewShapes publishes the four
 * visible paths with tags so exported visual data can identify each shape.
 */
package com.lorvotor.controls;

class AreaSeriesView extends AnchoredCategorySeriesView
{
	/**
	 * The model this view was built with, kept under its area-specific type so area calls need no
	 * cast.
	 */
	private AreaSeriesImplementation _areaModel;
	protected AreaSeriesImplementation setAreaModel(AreaSeriesImplementation value)
	{
		this._areaModel = value;
		return value;
	}
	protected AreaSeriesImplementation getAreaModel()
	{
		return this._areaModel;
	}
	/**
	 * The four paths share their geometry with the hit paths below, so any change here must be
	 * mirrored in setupHitAppearanceOverride.
	 */
	private Path fillPolygon = new Path();
	private Path lowerPolyline = new Path();
	private Path translucentPolygon = new Path();
	private Path upperPolyline = new Path();
	private Path _hitPolygon0 = new Path();
	private Path _hitPolyline0 = new Path();
	private Path _hitPolygon1 = new Path();
	private Path _hitPolyline1 = new Path();
	public AreaSeriesView(AreaSeriesImplementation model)
	{
		super(model);

		this.setAreaModel(model);
	}
	public void onInit()
	{
		super.onInit();

		// Thumbnail views get no legend badge; other views get a rectangle badge with its matching
		// measure handler.
		if (!this.getIsThumbnailView())
		{
			this.getModel().setLegendItemBadgeTemplate(new DataTemplate() {{
				setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") {
				public void invoke(DataTemplateRenderInfo ds) {
				LegendTemplates.rectBadgeTemplate(ds); } });
				setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") {
				public void invoke(DataTemplateMeasureInfo ds) {
				LegendTemplates.legendItemBadgeMeasure(ds); } });
			}});
		}
	}
	/**
	 * Index 0 is the lower line and index 1 the upper line; getPolygon0 and getPolygon1 follow the
	 * same pairing with the fill and translucent shapes.
	 */
	public Path getLine0()
	{
		return this.lowerPolyline;
	}
	public Path getLine1()
	{
		return this.upperPolyline;
	}
	public Path getPolygon0()
	{
		return this.fillPolygon;
	}
	public Path getPolygon1()
	{
		return this.translucentPolygon;
	}
	public void clearAreaLines()
	{
		// Setting the data to null leaves the Path objects in place, so hit paths and exports
		// still refer to valid objects, just with no geometry.
		this.fillPolygon.setData(null);
		this.translucentPolygon.setData(null);
		this.lowerPolyline.setData(null);
		this.upperPolyline.setData(null);
		this.makeDirty();
	}
	public void rasterizeArea(int dataxCount, List__1<float[]> indices, boolean stepArea, int markerCount, double thickness, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> datalabelCallback, UnknownValuePlotting unknownValuePlotting)
	{
		// Same as the full overload with no clipper passed.
		this.rasterizeArea(dataxCount, indices, stepArea, markerCount, thickness, datalabelCallback, unknownValuePlotting, null);
	}
	public void rasterizeArea(int dataxCount, List__1<float[]> indices, boolean stepArea, int markerCount, double thickness, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> datalabelCallback, UnknownValuePlotting unknownValuePlotting, Clipper clipper)
	{
		// The rasterizer is told whether the x axis implements ISortingAxis before it builds the
		// paths, so the flag must be set on every call before the rasterization that follows.
		this.getAnchoredModel().getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(this.getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);
		// The argument order maps fillPolygon, lowerPolyline, translucentPolygon and upperPolyline
		// to the rasterizer's polygon and line slots; swapping them would exchange fill and
		// outline.
		this.getAnchoredModel().getLineRasterizer().rasterizePolygonPaths(this.fillPolygon, this.lowerPolyline, this.translucentPolygon, this.upperPolyline, dataxCount, indices, stepArea, markerCount, thickness, datalabelCallback, unknownValuePlotting, clipper);
		this.makeDirty();
	}
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		// The hit paths reuse the geometry objects of the visible paths, so this must run after
		// rasterizing or the hit shapes will be stale.
		this._hitPolygon0.setData(this.fillPolygon.getData());
		this._hitPolyline0.setData(this.lowerPolyline.getData());
		this._hitPolygon1.setData(this.translucentPolygon.getData());
		this._hitPolyline1.setData(this.upperPolyline.getData());
		Brush nullBrush2 = this.getHitBrush();
		this._hitPolygon0.setFill(nullBrush2);
		// Opacity is forced to 1 so the hit brush color reaches the hit buffer unblended.
		this._hitPolygon0.setOpacity(1);
		this._hitPolygon1.setFill(nullBrush2);
		this._hitPolygon1.setOpacity(1);
		this._hitPolyline0.setStroke(nullBrush2);
		// The outlines are widened by HIT_THICKNESS_AUGMENT beyond the series thickness so a
		// pointer near a thin line still registers.
		this._hitPolyline0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		this._hitPolyline1.setStroke(nullBrush2);
		this._hitPolyline1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}
	protected void renderOverride(RenderingContext context, boolean isHitTest)
	{
		super.renderOverride(context, isHitTest);
		if (isHitTest)
		{
			context.renderPath(this._hitPolygon0);
			context.renderPath(this._hitPolygon1);
			context.renderPath(this._hitPolyline0);
			context.renderPath(this._hitPolyline1);
		}
		else
		{
			// Polygons are drawn before lines so the outlines sit on top of the fills.
			context.renderPath(this.fillPolygon);
			context.renderPath(this.translucentPolygon);
			context.renderPath(this.lowerPolyline);
			context.renderPath(this.upperPolyline);
		}
	}
	public void exportViewShapes(SeriesVisualData seriesData)
	{
		super.exportViewShapes(seriesData);
		PathVisualData lineData = new PathVisualData("lowerShape", this.lowerPolyline);
		lineData.getTags().add("Lower");
		PathVisualData otherLineData = new PathVisualData("upperShape", this.upperPolyline);
		otherLineData.getTags().add("Upper");
		// The upper line carries an extra Main tag, marking it as the series' primary line.
		otherLineData.getTags().add("Main");
		PathVisualData polygonData = new PathVisualData("translucentShape", this.translucentPolygon);
		polygonData.getTags().add("Translucent");
		PathVisualData areaData = new PathVisualData("fillShape", this.fillPolygon);
		areaData.getTags().add("Fill");
		seriesData.getShapes().add(lineData);
		seriesData.getShapes().add(otherLineData);
		seriesData.getShapes().add(polygonData);
		seriesData.getShapes().add(areaData);
	}
	protected void applyDropShadowDefaultSettings()
	{
		// Half-transparent gray shadow, blurred by 5 and offset 1 right and 3 up.
		Color color = new Color() {{setColorString("rgba(95,95,95,0.5)");}};
		this.getModel().setShadowColor(color);
		this.getModel().setShadowBlur(5);
		this.getModel().setShadowOffsetX(1);
		this.getModel().setShadowOffsetY(-3);
	}
}
