package com.lorvotor.controls;

/**
 * View of a line series: a lower line, an upper line and the band between them, all in the
 * series brush.
 */
class LineSeriesView extends AnchoredCategorySeriesView
{
	public Path polyline0 = new Path();
	public Path polygon01 = new Path();
	public Path polyline1 = new Path();

	public LineSeriesView(LineSeriesImplementation model)
	{
		super(model);
	}

	public void clearLine()
	{
		this.polygon01.setData(null);
		this.polyline0.setData(null);
		this.polyline1.setData(null);
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		this.polyline0.setStroke(this.getModel().getActualBrush());
		this.polyline0.setStrokeThickness(this.getModel().getThickness());
		this.polyline0.setStrokeDashArray(this.getModel().getDashArray());
		this.polyline0.setStrokeDashCap(this.getModel().getDashCap().getValue());
		this.polyline1.setStroke(this.getModel().getActualBrush());
		this.polyline1.setStrokeThickness(this.getModel().getThickness());
		this.polyline1.setStrokeDashArray(this.getModel().getDashArray());
		this.polyline1.setStrokeDashCap(this.getModel().getDashCap().getValue());
		this.polygon01.setFill(this.getModel().getActualBrush());
		this.polygon01.setOpacity(0.75);
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		Brush hitBrush = this.getHitBrush();
		// The hit lines are wider than the visible ones, so a hit registers near the line too.
		this.polyline0.setStroke(hitBrush);
		this.polyline0.setStrokeThickness(this.getModel().getThickness() + 3);
		this.polyline1.setStroke(hitBrush);
		this.polyline1.setStrokeThickness(this.getModel().getThickness() + 3);
		this.polygon01.setFill(hitBrush);
		this.polygon01.setOpacity(1.0);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean initialRender)
	{
		super.renderOverride(context, initialRender);
		if (context.getShouldRender())
		{
			context.renderPath(this.polygon01);
			context.renderPath(this.polyline0);
			context.renderPath(this.polyline1);
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
		PathVisualData lowerShape = new PathVisualData("lowerShape", this.polyline0);
		lowerShape.getTags().add("Lower");
		lowerShape.getTags().add("Main");
		PathVisualData upperShape = new PathVisualData("upperShape", this.polyline1);
		upperShape.getTags().add("Upper");
		PathVisualData translucentShape = new PathVisualData("translucentShape", this.polygon01);
		translucentShape.getTags().add("Translucent");
		data.getShapes().add(lowerShape);
		data.getShapes().add(upperShape);
		data.getShapes().add(translucentShape);
	}
}
