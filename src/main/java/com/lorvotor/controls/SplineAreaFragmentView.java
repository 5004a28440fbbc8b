package com.lorvotor.controls;

/**
 * View holding the two filled polygons and two outline polylines of one spline area fragment.
 */
class SplineAreaFragmentView extends SplineSeriesBaseView {

	/** 
	 * Backing for the Model property.
	 */
	private SplineAreaFragmentImplementation _splineAreaFragmentModel;
	private SplineAreaFragmentImplementation setSplineAreaFragmentModel(SplineAreaFragmentImplementation value) {
		_splineAreaFragmentModel = value;
return value;
	}
	private SplineAreaFragmentImplementation getSplineAreaFragmentModel() {
		return _splineAreaFragmentModel;
	}

	/** 
	 * Any automatic setup routines for the view that need to be run once and only once directly after construction goes here.
	 */
	@Override
	public void onInit() {
		super.onInit();
		// Thumbnail views get no legend badge template.
		if (!getIsThumbnailView()) {
			getModel().setLegendItemBadgeTemplate(new Object() {
				public DataTemplate invoke() {
					DataTemplate template = new DataTemplate();
					template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") {
						@Override
						public void invoke(DataTemplateRenderInfo dataContext) {
							LegendTemplates.rectBadgeTemplate(dataContext);
						}
					});
					template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") {
						@Override
						public void invoke(DataTemplateMeasureInfo measureContext) {
							LegendTemplates.legendItemBadgeMeasure(measureContext);
						}
					});
					return template;
				}
			}.invoke());
		}
	}

	/** 
	 * Initializes an instance of SplineAreaFragmentView.
	 * @param model The model.
	 */
	public SplineAreaFragmentView(SplineAreaFragmentImplementation model) {
		super(model);
		setSplineAreaFragmentModel(model);
	}

	/** 
	 * Clears the rendering of the path.
	 */
	public void clearRendering() {
		// Nulling the data removes all four shapes from the next render without discarding the
		// Path objects.
		polygon0.setData(null);
		polygon1.setData(null);
		polyline0.setData(null);
		polyline1.setData(null);
	}

	/** 
	 * Applies appearance settings to the view.
	 */
	@Override
	protected void setupAppearanceOverride() {
		super.setupAppearanceOverride();
		polygon0.setFill(getModel().getActualBrush());
		polygon1.setFill(getModel().getActualBrush());
		polygon0.setOpacity(getModel().getActualAreaFillOpacity());
		// Half opacity, matching the value renderFrame sets on polygon1.
		polygon1.setOpacity(getModel().getActualAreaFillOpacity() * 0.5D);
		polyline0.setStroke(getModel().getActualOutline());
		polyline0.setStrokeThickness(getModel().getThickness());
		polyline0.setStrokeDashArray(getModel().getDashArray());
		polyline0.setStrokeDashCap(getModel().getDashCap().getValue());
		polyline1.setStroke(getModel().getActualOutline());
		polyline1.setStrokeThickness(getModel().getThickness());
		polyline1.setStrokeDashArray(getModel().getDashArray());
		polyline1.setStrokeDashCap(getModel().getDashCap().getValue());
	}

	/** 
	 * Applies appearance settings for hit testing.
	 */
	@Override
	protected void setupHitAppearanceOverride() {
		super.setupHitAppearanceOverride();
		Brush hitBrush = getHitBrush();
		polygon0.setFill(hitBrush);
		polygon1.setFill(hitBrush);
		// Hit shapes are drawn fully opaque, which overrides the half opacity of polygon1, so hit
		// pixels carry the hit brush unblended.
		polygon1.setOpacity(1.0D);
		polygon0.setOpacity(1.0D);
		polyline0.setStroke(hitBrush);
		// Outlines are 3 wider in hit mode, so thin lines are easier to hit.
		polyline0.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		polyline1.setStroke(hitBrush);
		polyline1.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}

	/** 
	 * The actual render method for the view. Views that need to render something do that work within this method. This method should not be called externally, call Render() instead so that it can be properly cached and synchronized with the critical updating sections of the model
	 * @param context The rendering context.
	 * @param animate Whether to animate.
	 */
	@Override
	protected void renderOverride(RenderingContext context, boolean animate) {
		super.renderOverride(context, animate);
		if (context.getShouldRender()) {
			// The polygons are drawn first so that the polylines stay on top of the fills.
			context.renderPath(polygon0);
			context.renderPath(polygon1);
			context.renderPath(polyline0);
			context.renderPath(polyline1);
		}
	}

	/** 
	 * Gets the index of this fragment with respect to its stacked parent.
	 */
	@Override
	public int getIndex() {
		StackedSeriesBaseImplementation parent = getSplineAreaFragmentModel().getParentSeries();
		// Stack order is reversed, so the last series in the parent gets offset 0. Example: with 3
		// series and this one at position 0, the offset is 2, added to the parent view's index.
		int parentSeriesIndex = parent.getSeries().getCount() - 1 - parent.getSeries().indexOf(getSplineAreaFragmentModel().getLogicalSeriesLink());
		return parent.getView().getIndex() + parentSeriesIndex;
	}

	/** 
	 * Exports all the shape data for the SplineAreaFragment.
	 * @param seriesVisual The series visual data that will be updated with the shapes from the SplineAreaFragment.
	 */
	@Override
	public void exportViewShapes(SeriesVisualData seriesVisual) {
		super.exportViewShapes(seriesVisual);
		/// get the bottom line first
		PathVisualData lowerShape = new PathVisualData("lowerShape", polyline0);
		lowerShape.getTags().add("Lower");
		/// get the top line second
		PathVisualData upperShape = new PathVisualData("upperShape", polyline1);
		upperShape.getTags().add("Upper");
		upperShape.getTags().add("Main");
		/// get the polygon0
		PathVisualData translucentShape = new PathVisualData("translucentShape", polygon0);
		translucentShape.getTags().add("Translucent");
		/// get the polygon1
		PathVisualData fillShape = new PathVisualData("fillShape", polygon1);
		fillShape.getTags().add("Fill");
		// The export order is lower line, upper line, then the two polygons.
		seriesVisual.getShapes().add(lowerShape);
		seriesVisual.getShapes().add(upperShape);
		seriesVisual.getShapes().add(translucentShape);
		seriesVisual.getShapes().add(fillShape);
	}
	/**
	 * polygon0/polyline0 and polygon1/polyline1 are filled by the rasterizer in
	 * SplineAreaFragmentImplementation.renderFrame.
	 */
	public Path polygon0 = new Path();
	public Path polyline0 = new Path();
	public Path polygon1 = new Path();
	public Path polyline1 = new Path();

	}
