package com.lorvotor.controls;

/**
 * View of a scatter line series: the line through the points, stroked with the series brush,
 * over the markers' base view.
 */
class ScatterLineSeriesView extends ScatterBaseView
{
	private ScatterLineSeriesImplementation _scatterLineModel;
	/**
	 * The series writes the line geometry into this path directly.
	 */
	public Path polyline = new Path();

	public ScatterLineSeriesView(ScatterLineSeriesImplementation model)
	{
		super(model);
		this._scatterLineModel = model;
	}
	protected ScatterLineSeriesImplementation getScatterLineModel()
	{
		return this._scatterLineModel;
	}

	/**
	 * Drops the line geometry as well as what the base view clears.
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
