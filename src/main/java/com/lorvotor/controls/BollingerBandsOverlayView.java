/*
 * Draws a Bollinger-bands style overlay as one filled polygon and three polylines for the lower,
 * middle and upper bands, plus a second set of shapes used only for hit testing. renderBands
 * appends flattened points to the shared point lists, and clearRendering empties them. Both mark
 * the view dirty. renderBands never clears, so a redraw needs clearRendering first or the new
 * points follow the old ones. setupHitAppearanceOverride hands the visible shapes' point
 * collections to the hit shapes and paints them with the hit brush. renderOverride draws one set
 * or the other, and exportViewShapes publishes the visible set with tags.
 */
package com.lorvotor.controls;

class BollingerBandsOverlayView extends FinancialSeriesView
{
	/**
	 * Keeps the model under its specific type, while the base class holds it as a general
	 * financial series model.
	 */
	private BollingerBandsOverlayImplementation _bollingerBandsOverlayModel;
	public BollingerBandsOverlayImplementation setBollingerBandsOverlayModel(BollingerBandsOverlayImplementation value)
	{
		this._bollingerBandsOverlayModel = value;
		return this._bollingerBandsOverlayModel;
	}
	public BollingerBandsOverlayImplementation getBollingerBandsOverlayModel()
	{
		return this._bollingerBandsOverlayModel;
	}
	
	/**
	 * Filled in renderBands with the bottom-band points first and then the top-band points, so one
	 * shape spans the area between the outer bands.
	 */
	private Polygon fillArea = new Polygon();
	private Polyline bottomLine = new Polyline();
	private Polyline centralLine = new Polyline();
	private Polyline topLine = new Polyline();
	
	/**
	 * Hit-test counterparts of the four visible shapes. They get their point collections in
	 * setupHitAppearanceOverride and are drawn only when renderOverride is asked for a hit-test
	 * render.
	 */
	private Polygon _hitPolygon = new Polygon();
	private Polyline _hitBottomLine = new Polyline();
	private Polyline _hitCentralLine = new Polyline();
	private Polyline _hitTopLine = new Polyline();

	public BollingerBandsOverlayView(BollingerBandsOverlayImplementation bollingerBandsOverlay)
	{
		super(bollingerBandsOverlay);
		this.setBollingerBandsOverlayModel(bollingerBandsOverlay);
	}

	public void onInit()
	{
		super.onInit();

		// Thumbnail views skip the legend badge setup.
		if (!this.getIsThumbnailView())
		{
			// The anonymous object is invoked at once to build a DataTemplate whose render and
			// measure handlers call the rectangular legend badge routines.
			this.getModel().setLegendItemBadgeTemplate(new Object() { DataTemplate invoke() {
				DataTemplate template = new DataTemplate();
		template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") { public void invoke(DataTemplateRenderInfo args) { LegendTemplates.rectBadgeTemplate(args); }});
		template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") { public void invoke(DataTemplateMeasureInfo args) { LegendTemplates.legendItemBadgeMeasure(args); }});

		return template;
			}}.invoke());
		}
		}

	
	protected FinancialBucketCalculator createBucketCalculator()
	{
		// The calculator is given this view, so it can call renderBands with the band values it
		// computes.
		return new BollingerBandsBucketCalculator(this);
	}

	/**
	 * x0 supplies x positions for the bottom and central bands, and x1 for the top band. Each band
	 * is flattened separately at the model's resolution, so the three polylines can hold different
	 * numbers of points.
	 */
	public void renderBands(int streamStartIndex, Func__2<Integer, Double> x0, Func__2<Integer, Double> x1, Func__2<Integer, Double> yBottom, Func__2<Integer, Double> yCenter, Func__2<Integer, Double> yTop)
	{
		// Flattener reduces the stream to the indices worth drawing for the bottom band at the
		// current resolution.
		IList__1<Integer> streamIndicies = Flattener.flatten(streamStartIndex, x0, yBottom, this.getModel().getResolution());

		IEnumerator__1<Integer> bottomEnumerator = streamIndicies.getEnumerator();
		while (bottomEnumerator.moveNext()) { int i = bottomEnumerator.getCurrent().intValue();
			double x = x0.invoke(i);

			this.fillArea.getPoints().add(new Point(x, yBottom.invoke(i)));

			this.bottomLine.getPoints().add(new Point(x, yBottom.invoke(i)));
		}

		streamIndicies = Flattener.flatten(streamStartIndex, x0, yCenter, this.getModel().getResolution());

		IEnumerator__1<Integer> centerEnumerator = streamIndicies.getEnumerator();
		while (centerEnumerator.moveNext()) { int i = centerEnumerator.getCurrent().intValue();
			// The central band goes only into its own polyline and never into the fill polygon.
			this.centralLine.getPoints().add(new Point(x0.invoke(i), yCenter.invoke(i)));
		}

		// The top band is flattened against x1, not x0, and its points are appended after the
		// bottom points in fillArea.
		streamIndicies = Flattener.flatten(streamStartIndex, x1, yTop, this.getModel().getResolution());

		IEnumerator__1<Integer> topEnumerator = streamIndicies.getEnumerator();
		while (topEnumerator.moveNext()) { int i = topEnumerator.getCurrent().intValue();
			double x = x1.invoke(i);

			this.fillArea.getPoints().add(new Point(x, yTop.invoke(i)));

			this.topLine.getPoints().add(new Point(x, yTop.invoke(i)));
		}

		// Signals that the shapes changed, so the next render pass picks up the new points.
		this.makeDirty();
	}

	public void clearRendering()
	{
		this.fillArea.getPoints().clear();
		this.bottomLine.getPoints().clear();
		this.centralLine.getPoints().clear();
		this.topLine.getPoints().clear();

		this.makeDirty();
	}

	public Polygon getFillArea()
	{
		return this.fillArea;
	}

	public Polyline getLine0()
	{
		return this.bottomLine;
	}

	public Polyline getLine1()
	{
		return this.centralLine;
	}

	public Polyline getLine2()
	{
		return this.topLine;
	}

	
	/**
	 * Each hit line is drawn thicker than the visible line by HIT_THICKNESS_AUGMENT, which widens
	 * the area that counts as a hit around a thin band line.
	 */
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		this._hitPolygon.setPoints(this.fillArea.getPoints());
		this._hitBottomLine.setPoints(this.bottomLine.getPoints());
		this._hitCentralLine.setPoints(this.centralLine.getPoints());
		this._hitTopLine.setPoints(this.topLine.getPoints());

		Brush hitBrush = this.getHitBrush();
		this._hitPolygon.setFill(hitBrush);
		// Full opacity keeps the hit polygon a solid area whatever opacity the visible fill uses.
		this._hitPolygon.setOpacity(1);
		this._hitBottomLine.setStroke(hitBrush);
		this._hitBottomLine.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		this._hitCentralLine.setStroke(hitBrush);
		this._hitCentralLine.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		this._hitTopLine.setStroke(hitBrush);
		this._hitTopLine.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}

	
	protected void renderOverride(RenderingContext rc, boolean hitTestRender)
	{
		super.renderOverride(rc, hitTestRender);

		// Nothing is drawn when the context reports it should not render. Otherwise the polygon is
		// drawn first, so the lines sit on top of the fill.
		if (rc.getShouldRender())
		{
			if (hitTestRender)
			{
				rc.renderPolygon(this._hitPolygon);
				rc.renderPolyline(this._hitBottomLine);
				rc.renderPolyline(this._hitCentralLine);
				rc.renderPolyline(this._hitTopLine);
			}
			else
			{
				rc.renderPolygon(this.fillArea);
				rc.renderPolyline(this.bottomLine);
				rc.renderPolyline(this.centralLine);
				rc.renderPolyline(this.topLine);
			}
		}
	}

	
	public void exportViewShapes(SeriesVisualData seriesViewVisualData)
	{
		super.exportViewShapes(seriesViewVisualData);

		// The names and tags label each exported shape. The bottom line carries both "Main" and
		// "Lower", and the other lines carry one tag each.
		PolygonVisualData fillShape = new PolygonVisualData("FillShape", fillArea);
		fillShape.getTags().add("Fill");

		PolyLineVisualData bottomLineShape = new PolyLineVisualData("BottomLine", bottomLine);
		bottomLineShape.getTags().add("Main");
		bottomLineShape.getTags().add("Lower");

		PolyLineVisualData centralLineShape = new PolyLineVisualData("CentralLine", centralLine);
		centralLineShape.getTags().add("Central");

		PolyLineVisualData topLineShape = new PolyLineVisualData("TopLine", topLine);
		topLineShape.getTags().add("Upper");

		seriesViewVisualData.getShapes().add(fillShape);
		seriesViewVisualData.getShapes().add(bottomLineShape);
		seriesViewVisualData.getShapes().add(centralLineShape);
		seriesViewVisualData.getShapes().add(topLineShape);
	}
}
