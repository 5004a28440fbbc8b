/*
 * Holds the paths a spline fragment draws: two polylines and a filled polygon between them, which
 * the model's rasterizer fills each frame. Styles them for normal and hit-test rendering, draws
 * the polygon first, exports them as tagged shapes, and derives its draw index from the parent
 * series.
 */
package com.lorvotor.controls;

class SplineFragmentView extends SplineSeriesBaseView
{
	private SplineFragmentImplementation _splineFragmentModel;
	private SplineFragmentImplementation setSplineFragmentModel(SplineFragmentImplementation value)
	{
		this._splineFragmentModel = value;
		return value;
	}
	public SplineFragmentImplementation getSplineFragmentModel()
	{
		return _splineFragmentModel;
	}

	public SplineFragmentView(SplineFragmentImplementation model)
	{
		super(model);
		// The typed model is kept because getIndex needs its parent series and logical link.
		setSplineFragmentModel(model);
	}

	@Override
	public CategoryBucketCalculator createBucketCalculator()
	{
		// The model's renderFrame reads this calculator's bucketSize.
		return new SplineFragmentBucketCalculator(this);
	}

	//Elements
	public Path polyline0 = new Path();
	public Path polygon01 = new Path();
	public Path polyline1 = new Path();

	public void clearRendering()
	{
		// Nulling the data empties all three paths; the model calls this after the base class
		// clears.
		polygon01.setData(null);
		polyline0.setData(null);
		polyline1.setData(null);
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();

		// Both lines share the model's brush, thickness and dash settings; the polygon takes the
		// same brush at 0.75 opacity.
		polyline0.setStroke(getModel().getActualBrush());
		polyline0.setStrokeThickness(getModel().getThickness());
		polyline0.setStrokeDashArray(getModel().getDashArray());
		polyline0.setStrokeDashCap(getModel().getDashCap().getValue());

		polyline1.setStroke(getModel().getActualBrush());
		polyline1.setStrokeThickness(getModel().getThickness());
		polyline1.setStrokeDashArray(getModel().getDashArray());
		polyline1.setStrokeDashCap(getModel().getDashCap().getValue());

		polygon01.setFill(getModel().getActualBrush());
		polygon01.setOpacity(0.75);
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		Brush hitBrush = this.getHitBrush();

		polyline0.setStroke(hitBrush);
		// Hit rendering widens each line by HIT_THICKNESS_AUGMENT and makes the polygon fully
		// opaque.
		polyline0.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);

		polyline1.setStroke(hitBrush);
		polyline1.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);

		polygon01.setFill(hitBrush);
		polygon01.setOpacity(1.0);
	}

	@Override
	protected void renderOverride(final RenderingContext rc, final boolean isForHitTest)
	{
		super.renderOverride(rc, isForHitTest);

		if (rc.getShouldRender())
		{
			// One pass for the filled area between the lines
			rc.renderPath(polygon01);
			// Lines are drawn after the fill so they appear on top of it.
			rc.renderPath(polyline0);
			rc.renderPath(polyline1);
		}
	}

	@Override
	public int getIndex()
	{
		StackedSeriesBaseImplementation stackedSeries = getSplineFragmentModel().getParentSeries();

		// Series order is reversed, then offset by the parent view's index: with three series and
		// parent index 5, position 0 gives 5 + 2 = 7.
		int index = stackedSeries.getSeries().getCount() - 1 - stackedSeries.getSeries().indexOf(getSplineFragmentModel().getLogicalSeriesLink());
		index = stackedSeries.getView().getIndex() + index;
		return index;
	}

	@Override
	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);

		PathVisualData shape1 = new PathVisualData("lowerShape", this.polyline0);
		shape1.getTags().add("Lower");
		shape1.getTags().add("Main");

		PathVisualData shape2 = new PathVisualData("upperShape", this.polyline1);
		shape2.getTags().add("Upper");

		PathVisualData shape3 = new PathVisualData("translucentShape", this.polygon01);
		shape3.getTags().add("Translucent");

		data.getShapes().add(shape1);
		data.getShapes().add(shape2);
		data.getShapes().add(shape3);
	}
}
