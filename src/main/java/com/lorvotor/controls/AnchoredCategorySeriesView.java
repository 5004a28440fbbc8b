package com.lorvotor.controls;

/**
 * View of a series anchored on a category axis by one value per item: adds the trend line.
 */
class AnchoredCategorySeriesView extends CategorySeriesView
{
	private AnchoredCategorySeriesImplementation _anchoredModel;
	private CategoryTrendLineManagerBase _trendLineManager;

	public AnchoredCategorySeriesView(AnchoredCategorySeriesImplementation model)
	{
		super(model);
		this._anchoredModel = model;
		// Default manager; subclasses may set one that suits their axes.
		this.setTrendLineManager(new CategoryTrendLineManager());
	}
	protected AnchoredCategorySeriesImplementation getAnchoredModel()
	{
		return this._anchoredModel;
	}

	@Override
	public CategoryBucketCalculator createBucketCalculator()
	{
		return new AnchoredCategoryBucketCalculator(this);
	}

	public CategoryTrendLineManagerBase setTrendLineManager(CategoryTrendLineManagerBase value)
	{
		this._trendLineManager = value;
		return value;
	}
	public CategoryTrendLineManagerBase getTrendLineManager()
	{
		return this._trendLineManager;
	}

	/**
	 * Reads the values into the bucket calculator's cache; getBucket may run until unCacheValues.
	 */
	public void cacheValues()
	{
		this.getBucketCalculator().cacheValues();
	}
	public void unCacheValues()
	{
		this.getBucketCalculator().unCacheValues();
	}

	/**
	 * Anchored category series draw no error bars, so there is nothing to hide.
	 */
	public void hideErrorBars()
	{
	}

	public void resetTrendlineBrush()
	{
		this.getAnchoredModel().setActualTrendLineBrush(null);
	}
	public void bindTrendlineBrushToActualTrendlineBrush()
	{
		this.getAnchoredModel().setActualTrendLineBrush(this.getAnchoredModel().getTrendLineBrush());
	}
	public void bindTrendlineBrushToActualBrush()
	{
		this.getAnchoredModel().setActualTrendLineBrush(this.getAnchoredModel().getActualBrush());
	}

	/**
	 * The trend line is drawn under the markers and never in the hit pass, so it cannot be hit.
	 */
	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean hitTesting)
	{
		if (context.getShouldRender() && this.getAnchoredModel().getTrendLineType() != TrendLineType.NONE && !hitTesting)
		{
			Polyline trend = this.getTrendLineManager().getTrendPolyline();
			trend.setStrokeThickness(this.getAnchoredModel().getTrendLineThickness());
			trend.setStroke(this.getAnchoredModel().getActualTrendLineBrush());
			trend.setStrokeDashCap(this.getAnchoredModel().getTrendLineDashCap().getValue());
			trend.setStrokeDashArray(this.getAnchoredModel().getTrendLineDashArray());
			context.renderPolyline(trend);
		}
		super.renderMarkersOverride(context, hitTesting);
	}
}
