/*
 * Holds three paths for one line fragment of a stacked series: a lower polyline, an upper polyline
 * and a polygon between them. They are styled from the model, rendered when the context says to,
 * and exported as tagged shapes. Normal and hit styling use the same three paths, so whichever
 * setup method ran last decides their look. Path data is filled elsewhere and emptied only by
 * clearLine.
 */
package com.lorvotor.controls;

class LineFragmentView extends AnchoredCategorySeriesView
{
	private LineFragmentImplementation _lineFragmentModel;
	private LineFragmentImplementation setLineFragmentModel(LineFragmentImplementation value) { return _lineFragmentModel = value; }
	public LineFragmentImplementation getLineFragmentModel() { return _lineFragmentModel; }

	public Path polyline0;
	public Path polygon01;
	public Path polyline1;
	public LineFragmentView(LineFragmentImplementation model)
	{
		super(model);
		polyline0 = new Path();
		polygon01 = new Path();
		polyline1 = new Path();
		setLineFragmentModel(model);
	}
	/**
	 * Nulls the data of all three paths but keeps their styling, so the next render draws nothing
	 * until new data is set.
	 */
	public void clearLine()
	{
		polygon01.setData(null);
		polyline0.setData(null);
		polyline1.setData(null);
	}
	@Override
	public CategoryBucketCalculator createBucketCalculator()
	{
		return new LineFragmentBucketCalculator(this);
	}
	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		polyline0.setStroke(getModel().getActualBrush());
		polyline0.setStrokeThickness(getModel().getThickness());
		polyline0.setStrokeDashArray(getModel().getDashArray());
		polyline0.setStrokeDashCap(getModel().getDashCap().getValue());
		polyline1.setStroke(getModel().getActualBrush());
		polyline1.setStrokeThickness(getModel().getThickness());
		polyline1.setStrokeDashArray(getModel().getDashArray());
		polyline1.setStrokeDashCap(getModel().getDashCap().getValue());
		// The polygon uses the line brush as a fill at 0.75 opacity; the hit setup below resets
		// opacity to 1.0, so switching back must go through this method again.
		polygon01.setFill(getModel().getActualBrush());
		polygon01.setOpacity(0.75);
	}
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		Brush hitBrush = getHitBrush();
		polyline0.setStroke(hitBrush);
		polyline0.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		polyline1.setStroke(hitBrush);
		polyline1.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		polygon01.setFill(hitBrush);
		polygon01.setOpacity(1.0);
	}
	@Override
	protected void renderOverride(RenderingContext context, boolean initialRender)
	{
		super.renderOverride(context, initialRender);
		if (context.getShouldRender())
		{
			// The polygon is rendered before the two polylines.
			context.renderPath(polygon01);
			context.renderPath(polyline0);
			context.renderPath(polyline1);
		}
	}
	@Override
	public int getIndex()
	{
		StackedSeriesBaseImplementation parentSeries = getLineFragmentModel().getParentSeries();
		// Reverses this fragment's position among the parent's series: with 3 series, the one at
		// position 0 gets local index 2 and the one at position 2 gets 0. The result is then
		// offset by the parent view's index.
		int localIndex = (parentSeries.getSeries().getCount() - 1) - parentSeries.getSeries().indexOf(getLineFragmentModel().getLogicalSeriesLink());
		return parentSeries.getView().getIndex() + localIndex;
	}
	@Override
	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
		// The lower polyline is the only shape also tagged "Main".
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
