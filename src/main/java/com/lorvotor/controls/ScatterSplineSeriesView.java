package com.lorvotor.controls;

/**
 * View of a scatter spline series: the spline through the points, stroked with the series brush,
 * over the markers' base view.
 */
class ScatterSplineSeriesView extends ScatterBaseView
{
	private ScatterSplineSeriesImplementation _scatterSplineModel;
	/**
	 * The series writes the spline geometry into this path directly.
	 */
	public Path polyline = new Path();

	public ScatterSplineSeriesView(ScatterSplineSeriesImplementation model)
	{
		super(model);
		this._scatterSplineModel = model;
	}
	protected ScatterSplineSeriesImplementation getScatterSplineModel()
	{
		return this._scatterSplineModel;
	}

	/**
	 * Drops the spline geometry as well as what the base view clears.
	 */
	@Override
	public void clearRendering(boolean wipeClean)
	{
		super.clearRendering(wipeClean);
		this.polyline.setData(null);
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		this.polyline.setStroke(this.getModel().getActualBrush());
		this.polyline.setStrokeThickness(this.getModel().getThickness());
		this.polyline.setStrokeDashArray(this.getModel().getDashArray());
		this.polyline.setStrokeDashCap(this.getModel().getDashCap().getValue());
	}

	/**
	 * The hit line is 3 wider than the visible one, so points just beside it still hit.
	 */
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		this.polyline.setStroke(this.getHitBrush());
		this.polyline.setStrokeThickness(this.getModel().getThickness() + 3);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitTest)
	{
		super.renderOverride(context, isHitTest);
		if (context.getShouldRender() && this.polyline.getData() != null)
		{
			context.renderPath(this.polyline);
		}
	}
}
