/*
 * Models one spline fragment. createView builds a SplineFragmentView, and onViewCreated keeps a
 * typed reference to it. renderFrame then rasterizes the frame's buckets into that view's two
 * polylines and the polygon between them. renderFrame and clearRendering cast the view they
 * receive, so they expect a SplineFragmentView.
 */
package com.lorvotor.controls;

class SplineFragmentImplementation extends SplineFragmentBaseImplementation
{
	public SplineFragmentImplementation()
	{
		this.setDefaultStyleKey(SplineFragmentImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		return new SplineFragmentView(this);
	}

	private SplineFragmentView _splineFragmentView;
	public SplineFragmentView setSplineFragmentView(SplineFragmentView value)
	{
		this._splineFragmentView = value;
		return value;
	}
	public SplineFragmentView getSplineFragmentView()
	{
		return _splineFragmentView;
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Until this runs, getSplineFragmentView returns null.
		this.setSplineFragmentView((SplineFragmentView)view);
	}

	@Override
	public void clearRendering(boolean forceImmediate, SeriesView view)
	{
		super.clearRendering(forceImmediate, view);
		((SplineFragmentView)view).clearRendering();
	}

	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);

		// The rasterizer is told whether the x axis is an ISortingAxis, detected by the dynamic
		// cast returning non-null.
		this.getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null);

		final SplineFragmentView splineFragmentView = Caster.dynamicCast(view, SplineFragmentView.class);
		final int bucketSize = splineFragmentView.getBucketCalculator().bucketSize;

		// Every bucket is rasterized and unknown values are not plotted; clipping uses the last
		// bucket index (count minus one) plus the viewport and window rectangle.
		this.getLineRasterizer().rasterizePolylinePaths(
			splineFragmentView.polyline0,
			splineFragmentView.polygon01,
			splineFragmentView.polyline1,
			frame.buckets.getCount(),
			frame.buckets,
			true,
			UnknownValuePlotting.DONT_PLOT,
			this.getLineClipper(frame.buckets, frame.buckets.getCount() - 1, view.getViewport(), view.getWindowRect()),
			bucketSize,
			this.getResolution()
		);
	}
}
