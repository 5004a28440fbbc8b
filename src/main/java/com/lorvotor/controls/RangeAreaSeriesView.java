/*
 * Holds the shapes a range area series draws: polyline0 and polyline1 for the two edges and
 * polygon01 for the fill between them, plus hit-test shapes that take their points.
 * rasterizeRangeArea fills the shapes from the bucket entries built by
 * RangeAreaSeriesImplementation and marks the view dirty. renderOverride then draws either the
 * visible set or the hit set. exportViewShapes publishes the shapes as lowerShape, upperShape and
 * fillShape.
 */
package com.lorvotor.controls;

class RangeAreaSeriesView extends RangeCategorySeriesView
{
	private RangeAreaSeriesImplementation _rangeAreaModel;
	protected RangeAreaSeriesImplementation setRangeAreaModel(RangeAreaSeriesImplementation value)
	{
		_rangeAreaModel = value;
		return value;
	}
	protected RangeAreaSeriesImplementation getRangeAreaModel()
	{
		return _rangeAreaModel;
	}

	public RangeAreaSeriesView(RangeAreaSeriesImplementation model)
	{
		super(model);
		this.setRangeAreaModel(model);

	}
	public void onInit()
	{
		super.onInit();
		// Thumbnail views skip the legend badge, so only a full view sets a rectangular badge
		// template, with its render and measure handlers, on the model.
		if (!this.getIsThumbnailView())
		{
			this.getModel().setLegendItemBadgeTemplate(new Object()
			{
				DataTemplate invoke()
				{
					DataTemplate dataTemplate = new DataTemplate();

					DataTemplateRenderHandler renderHandler;
					renderHandler = new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate")
					{
						public void invoke(DataTemplateRenderInfo info)
						{
							LegendTemplates.rectBadgeTemplate(info);
						}
					};
					dataTemplate.setRender(renderHandler);

					DataTemplateMeasureHandler measureHandler;
					measureHandler = new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
					{
						public void invoke(DataTemplateMeasureInfo info)
						{
							LegendTemplates.legendItemBadgeMeasure(info);
						}
					};
					dataTemplate.setMeasure(measureHandler);
					return dataTemplate;
				}
			}
			.invoke());
		}
	}

	private Polyline polyline0 = new Polyline();

	public Polyline getPolyline0()
	{
		return polyline0;
	}

	private Polygon polygon01 = new Polygon();

	public Polygon getPolygon01()
	{
		return polygon01;
	}

	private Polyline polyline1 = new Polyline();

	public Polyline getPolyline1()
	{
		return polyline1;
	}

	public void clearRangeArea()
	{
		this.polygon01.getPoints().clear();
		this.polyline0.getPoints().clear();
		this.polyline1.getPoints().clear();
	}

	public void rasterizeRangeArea(int count, List__1<float[]> bucketsCollection, boolean isHit)
	{
		// All three shapes are filled by the base rasterizePolygon in one call, and the view is
		// then marked dirty so the new points get drawn.
		rasterizePolygon(this.polyline0, this.polygon01, this.polyline1, count, bucketsCollection, isHit);
		this.makeDirty();
	}

	private Polyline _hitPolyline1 = new Polyline();
	private Polyline _hitPolyline0 = new Polyline();
	private Polygon _hitPolygon01 = new Polygon();

	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		// The hit shapes take the point collections of the visible shapes, so hit testing follows
		// the same geometry. The edges are widened by HIT_THICKNESS_AUGMENT beyond the model
		// thickness, and the fill is drawn fully opaque in the hit brush.
		_hitPolyline0.setPoints(this.polyline0.getPoints());
		_hitPolyline1.setPoints(this.polyline1.getPoints());
		_hitPolygon01.setPoints(this.polygon01.getPoints());

		Brush hitBrush = this.getHitBrush();
		_hitPolyline0.setStroke(hitBrush);
		_hitPolyline0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		_hitPolyline1.setStroke(hitBrush);
		_hitPolyline1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		_hitPolygon01.setFill(hitBrush);
		_hitPolygon01.setOpacity(1.0);
	}

	protected void renderOverride(RenderingContext cxt, boolean isHit)
	{
		super.renderOverride(cxt, isHit);
		if (cxt.getShouldRender())
		{
			if (isHit)
			{
				cxt.renderPolygon(_hitPolygon01);
				cxt.renderPolyline(_hitPolyline0);
				cxt.renderPolyline(_hitPolyline1);
			}
			else
			{
				cxt.renderPolygon(this.polygon01);
				cxt.renderPolyline(this.polyline0);
				cxt.renderPolyline(this.polyline1);
			}
		}
	}

	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		PolyLineVisualData lower = new PolyLineVisualData("lowerShape", this.polyline0);
		lower.getTags().add("Lower");
		// polyline1 is tagged both Upper and Main, while polyline0 carries only the Lower tag.
		PolyLineVisualData upper = new PolyLineVisualData("upperShape", this.polyline1);
		upper.getTags().add("Upper");
		upper.getTags().add("Main");
		PolygonVisualData fill = new PolygonVisualData("fillShape", this.polygon01);
		fill.getTags().add("Fill");
		svd.getShapes().add(lower);
		svd.getShapes().add(upper);
		svd.getShapes().add(fill);
	}
}
