/*
 * Line series for one fragment of a stacked series, drawn through a LineFragmentView. The view
 * comes from createView and is kept, typed, once onViewCreated runs; clearing the rendering also
 * clears that view's line. Each frame, after the base rendering, the frame's buckets are
 * rasterized into the view's two polylines and the polygon between them.
 */
package com.lorvotor.controls;

class LineFragmentImplementation extends FragmentBaseImplementation
{
	/**
	 * Lets the anonymous accessor functions read the frame passed to renderFrame.
	 */
	class RenderFrameClosure
	{
		public CategoryFrame frame;
	}

	public LineFragmentImplementation()
	{
		setDefaultStyleKey(LineFragmentImplementation.class);
	}


	protected SeriesView createView()
	{
		return new LineFragmentView(this);
	}
	private LineFragmentView _lineFragmentView;
	public LineFragmentView setLineFragmentView(LineFragmentView value)
	{
		_lineFragmentView = value;
		LineFragmentView _LineFragmentView_ = _lineFragmentView;
		return _LineFragmentView_;
	}
	public LineFragmentView getLineFragmentView()
	{
		return _lineFragmentView;
	}

	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		setLineFragmentView((LineFragmentView) view);
	}

	/**
	 * Returns MODE0 for any axis.
	 */
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation xAxisImplementation)
	{
		return CategoryMode.MODE0;
	}

	/**
	 * After the base cleanup the view's line paths are cleared too; the view must be a
	 * LineFragmentView for the cast.
	 */
	public void clearRendering(boolean abnormalEnding, SeriesView view)
	{
		super.clearRendering(abnormalEnding, view);

		((LineFragmentView) view).clearLine();
	}

	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		final RenderFrameClosure closure = new RenderFrameClosure();
		closure.frame = frame;

		super.renderFrame(closure.frame, view);

        Func__2<Integer, Double> getLowIndex = new Func__2<Integer, Double>()
        {
            @Override
            public Double invoke(Integer args0) {
                return (double)closure.frame.buckets.inner[args0][0];
            }
        };

        Func__2<Integer, Double> getHighIndex = new Func__2<Integer, Double>()
        {
            @Override
            public Double invoke(Integer args0) {
                return (double)closure.frame.buckets.inner[args0][1];
            }
        };

        Func__2<Integer, Double> getLowData = new Func__2<Integer, Double>()
        {
            @Override
            public Double invoke(Integer args0) {
                return (double)closure.frame.buckets.inner[args0][0];
            }
        };

        Func__2<Integer, Double> getHighData = new Func__2<Integer, Double>()
        {
            @Override
            public Double invoke(Integer args0) {
                return (double)closure.frame.buckets.inner[args0][2];
            }
        };

		int _bucketSize = view.getBucketCalculator().bucketSize;
		LineFragmentView _lfv = Caster.dynamicCast(view, LineFragmentView.class);
		// Recomputed on each frame from whether the x axis implements ISortingAxis.
		getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null);
		// The view must be a LineFragmentView, since the dynamic cast gives null otherwise; the
		// clipper covers buckets up to the last index within the view's viewport and window.
		getLineRasterizer().rasterizePolylinePaths(_lfv.polyline0, _lfv.polygon01, _lfv.polyline1, closure.frame.buckets.getCount(), closure.frame.buckets, true, UnknownValuePlotting.LINEAR_INTERPOLATE, getLineClipper(closure.frame.buckets, closure.frame.buckets.getCount() - 1, view.getViewport(), view.getWindowRect()), _bucketSize, getResolution());
	}
}
