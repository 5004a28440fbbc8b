package com.lorvotor.controls;

/**
 * View of a radial series anchored by one value per category: adds the trend line.
 */
class AnchoredRadialSeriesView extends RadialBaseView
{
	private AnchoredRadialSeriesImplementation _anchoredRadialModel;
	private RadialTrendLineManager _trendLineManager = new RadialTrendLineManager();

	public AnchoredRadialSeriesView(AnchoredRadialSeriesImplementation model)
	{
		super(model);
		this._anchoredRadialModel = model;
	}
	protected AnchoredRadialSeriesImplementation getAnchoredRadialModel()
	{
		return this._anchoredRadialModel;
	}

	@Override
	protected RadialBucketCalculator createBucketCalculator()
	{
		return new AnchoredRadialBucketCalculator(this);
	}

	/**
	 * Radius and centre, in view pixels, of the largest value a slice-drawing series has drawn.
	 */
	private double _radius;
	private Point _center;
	public double setRadius(double value)
	{
		this._radius = value;
		return value;
	}
	public Point setCenter(Point value)
	{
		this._center = value;
		return value;
	}

	public RadialTrendLineManager getTrendLineManager()
	{
		return this._trendLineManager;
	}

	/**
	 * An explicit trend line brush wins; without one the trend line follows the series' actual
	 * brush.
	 */
	public void updateTrendlineBrush()
	{
		this.getAnchoredRadialModel().setActualTrendLineBrush(null);
		if (this.getAnchoredRadialModel().getTrendLineBrush() != null)
		{
			this.getAnchoredRadialModel().setActualTrendLineBrush(this.getAnchoredRadialModel().getTrendLineBrush());
		}
		else
		{
			this.getAnchoredRadialModel().setActualTrendLineBrush(this.getAnchoredRadialModel().getActualBrush());
		}
	}

	/**
	 * The trend line is drawn under the markers and never in the hit pass, so it cannot be hit.
	 */
	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean hitTesting)
	{
		if (context.getShouldRender() && this.getAnchoredRadialModel().getTrendLineType() != TrendLineType.NONE && !hitTesting)
		{
			Polyline trend = this._trendLineManager.getTrendPolyline();
			trend.setStrokeThickness(this.getAnchoredRadialModel().getTrendLineThickness());
			trend.setStroke(this.getAnchoredRadialModel().getActualTrendLineBrush());
			trend.setStrokeDashCap(this.getAnchoredRadialModel().getTrendLineDashCap().getValue());
			trend.setStrokeDashArray(this.getAnchoredRadialModel().getTrendLineDashArray());
			context.renderPolyline(trend);
		}
		super.renderMarkersOverride(context, hitTesting);
	}
}
