package com.lorvotor.controls;

/**
 * View holding the channel fill, the lower and upper lines, and the hit-test shapes that mirror
 * them.
 */
class PriceChannelOverlayView extends FinancialSeriesView
{
	//region 2. Series Components

	//region channelsFill
	/** The polygon that used to fill the series */
	private Polygon channelsFill;
	//endregion

	//region lineSeries0
	/** The lower marker line for the channels. */
	private Polyline lineSeries0;
	//endregion

	//region lineSeries1
	/** The upper Marker line for the channels. */
	private Polyline lineSeries1;
	//endregion

	//region hitPolygon0
	private Polygon hitPolygon0;
	//endregion

	//region hitPolyline0
	private Polyline hitPolyline0;
	//endregion

	//region hitPolyline1
	private Polyline hitPolyline1;
	//endregion
	//endregion

	//region 3. Constructor
	public PriceChannelOverlayView(PriceChannelOverlayImplementation model)
	{
		super(model);
		this.channelsFill = new Polygon();
		this.lineSeries0 = new Polyline();
		this.lineSeries1 = new Polyline();
		this.hitPolygon0 = new Polygon();
		this.hitPolyline0 = new Polyline();
		this.hitPolyline1 = new Polyline();
		setPriceChannelOverlayModel(model);
	}
	//endregion

	//region 4. Series Model

	//region Public

	//region FillArea

	public Polygon getFillArea()
	{
		return this.channelsFill;
	}
	//endregion

	//region Line0
	public Polyline getLine0()
	{
		return this.lineSeries0;
	}
	//endregion

	//region Line1
	public Polyline getLine1()
	{
		return this.lineSeries1;
	}
	//endregion

	//endregion

	//region Private, Internal, Protected

	//region _PriceChannelOverlayModel
	private PriceChannelOverlayImplementation _priceChannelOverlayModel;
	public PriceChannelOverlayImplementation setPriceChannelOverlayModel(PriceChannelOverlayImplementation value)
	{
		this._priceChannelOverlayModel = value;
		return value;
	}
	public PriceChannelOverlayImplementation getPriceChannelOverlayModel()
	{
		return this._priceChannelOverlayModel;
	}
	//endregion

	//endregion
	//endregion

	//region 5. Series View

	public void onInit()
	{
		super.onInit();

		if (!this.getIsThumbnailView())
			//set up the legend item template - RectBadgeTemplate
			this.getModel().setLegendItemBadgeTemplate(new Object()
			{
				public DataTemplate invoke()
				{
		DataTemplate template = new DataTemplate();
				template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate"){public void invoke(DataTemplateRenderInfo info){LegendTemplates.rectBadgeTemplate(info);}});
				template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure"){public void invoke(DataTemplateMeasureInfo info){LegendTemplates.legendItemBadgeMeasure(info);}});
				return template;
				}
			}.invoke());
	}

	//region createBucketCalculator
	protected FinancialBucketCalculator createBucketCalculator()
	{
		return new PriceChannelBucketCalculator(this);
	}
	//endregion

	//region clearRendering
	public void clearRendering()
	{
		// renderChannel only appends points, so they must be cleared before each redraw.
		this.channelsFill.getPoints().clear();
		this.lineSeries0.getPoints().clear();
		this.lineSeries1.getPoints().clear();
		this.makeDirty();
	}
	//endregion

	//region renderChannel
	public void renderChannel(int count, Func__2<Integer, Double> x0, Func__2<Integer, Double> x1, Func__2<Integer, Double> y0, Func__2<Integer, Double> y1)
	{

		// The fill gets the lower edge forward, then the upper edge in reverse, tracing one closed
		// outline. Each edge keeps only the indices the flattener returns at the model's
		// resolution.
		IEnumerator__1<Integer> e = Flattener.flatten(count, x0, y0, getModel().getResolution()).getEnumerator();
		int i;

		while (e.moveNext())
		{
			i = e.getCurrent().intValue();
			this.channelsFill.getPoints().add(new Point(x0.invoke(i), y0.invoke(i)));
			this.lineSeries0.getPoints().add(new Point(x0.invoke(i), y0.invoke(i)));
		}

		e = Flattener.flatten(count, x1, y1, getModel().getResolution()).getEnumerator();

		while (e.moveNext())
		{
			i = e.getCurrent().intValue();

			this.channelsFill.getPoints().add(new Point(x1.invoke(i), y1.invoke(i)));
			this.lineSeries1.getPoints().add(new Point(x1.invoke(i), y1.invoke(i)));
		}
		this.makeDirty();
	}
	//endregion

	//region setupHitAppearanceOverride
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		//sync the points with the corresponding elements
		this.hitPolygon0.setPoints(this.channelsFill.getPoints());
		this.hitPolyline0.setPoints(this.lineSeries0.getPoints());
		this.hitPolyline1.setPoints(this.lineSeries1.getPoints());
		Brush hitBrush = this.getHitBrush();
		//fill for the hit area polygon
		this.hitPolygon0.setFill(hitBrush);
		//full opacity for the hit area polygon
		this.hitPolygon0.setOpacity(1f);
		//stroke for the hit lines
		this.hitPolyline0.setStroke(hitBrush);
		// The hit lines are 3 wider than the visible stroke to give a larger pick target.
		this.hitPolyline0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		this.hitPolyline1.setStroke(hitBrush);
		this.hitPolyline1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}
	//endregion

	//region renderOverride
	protected void renderOverride(RenderingContext context, boolean forHits)
	{
		super.renderOverride(context, forHits);
		if (context.getShouldRender())
		{
			// The hit pass draws the hit-brush copies in place of the visible shapes.
			if (forHits)
			{
				context.renderPolygon(this.hitPolygon0);
				context.renderPolyline(this.hitPolyline0);
				context.renderPolyline(this.hitPolyline1);
			}
			else
			{
				context.renderPolygon(this.channelsFill);
				context.renderPolyline(this.lineSeries0);
				context.renderPolyline(this.lineSeries1);
			}
		}
	}
	//endregion

	//region exportViewShapes
	public void exportViewShapes(SeriesVisualData dataObject)
	{
		super.exportViewShapes(dataObject);
		// These export names and tags identify the shapes. The lower line also carries the "Main"
		// tag.
		PolygonVisualData fillArea = new PolygonVisualData("fill", this.channelsFill);
		PolyLineVisualData lower = new PolyLineVisualData("bottom", this.lineSeries0);
		PolyLineVisualData upper = new PolyLineVisualData("top", this.lineSeries1);

		fillArea.getTags().add("Fill");

		lower.getTags().add("Lower");
		lower.getTags().add("Main");

		upper.getTags().add("Upper");

		dataObject.getShapes().add(fillArea);
		dataObject.getShapes().add(lower);
		dataObject.getShapes().add(upper);
	}
	//endregion
	//endregion
}
