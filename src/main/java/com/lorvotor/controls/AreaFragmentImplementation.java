/*
 * Renders one area fragment, whose fill opacity can fall back to its parent series. It creates an
 * AreaFragmentView and stores a typed reference to it in onViewCreated. renderFrame rasterizes the
 * frame's buckets into the view's two polygons and two polylines, then sets their opacities. The
 * fill opacity is the fragment's own AreaFillOpacity, or the parent series' actual value when that
 * is NaN.
 */
package com.lorvotor.controls;

class AreaFragmentImplementation extends FragmentBaseImplementation
{
	public AreaFragmentImplementation()
    {
        setDefaultStyleKey(AreaFragmentImplementation.class);
    }

	@Override
    protected SeriesView createView()
    {
        return new AreaFragmentView(this);
    }

	private AreaFragmentView _areaFragmentView;
	public AreaFragmentView setAreaFragmentView(AreaFragmentView value)
	{
		_areaFragmentView = value;
		return value;
	}
	public AreaFragmentView getAreaFragmentView()
	{
		return _areaFragmentView;
	}

	@Override
    public void onViewCreated(SeriesView view)
    {
        // The base runs first; the cast then requires the created view to be an AreaFragmentView,
        // otherwise it throws ClassCastException.
        super.onViewCreated(view);
        setAreaFragmentView((AreaFragmentView)view);
    }	
	
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation ownerAxis)
    {
        return CategoryMode.MODE0;
    }
    
    /**
     * The base rendering is cleared before the four paths of the view are emptied.
     */
    public void clearRendering(boolean scattering, SeriesView renderer)
    {
        super.clearRendering(scattering, renderer);
        AreaFragmentView areaRenderer = (AreaFragmentView)renderer;
        areaRenderer.clearRendering();
    }	
	
    public void renderFrame(final CategoryFrame frame, final CategorySeriesView view)
    {
        super.renderFrame(frame, view);

        final ISortingAxis sa = Caster.dynamicCast(getXAxis(), ISortingAxis.class);
        // The sorting flag is set on the shared rasterizer before each rasterization, so it
        // reflects the current X axis.
        getLineRasterizer().setIsSortingAxis(sa != null);

        // The view must be an AreaFragmentView; a null result here would fail on the next line.
        AreaFragmentView areaRenderer = Caster.dynamicCast(view, AreaFragmentView.class);
        
        int offset = areaRenderer.getBucketCalculator().bucketSize;

        getLineRasterizer().rasterizePolygonPaths(
            areaRenderer.polygon0,
            areaRenderer.polyline0,
            areaRenderer.polygon1,
            areaRenderer.polyline1,
            frame.buckets.getCount(),
            frame.buckets,
            true,
            offset,
            this.getResolution(),
            new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>()
            {
            	// The terminator closes only the first point collection (the lower polygon)
            	// against the buckets and ignores the other arguments.
            	@Override
                public void invoke(PointCollection arg1, PointCollection arg2, PointCollection arg3, PointCollection arg4, Boolean arg5)
                {
                    terminatePolygon(arg1, frame.buckets, view);
                }
            },
            UnknownValuePlotting.LINEAR_INTERPOLATE);

        areaRenderer.polygon0.setOpacity(getActualAreaFillOpacity());
        // The second polygon gets half the fill opacity, e.g. 0.8 gives 0.4.
        areaRenderer.polygon1.setOpacity(getActualAreaFillOpacity() * .5);
    }

    /**
     * Updates only when getSeriesViewer casts to the chart type checked here; otherwise
     * ActualAreaFillOpacity is left unchanged.
     */
    protected void updateActualAreaFillOpacity()
    {
        XamDataChartImplementation xdc = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);

        if (xdc != null)
        {
            setActualAreaFillOpacity(Double.isNaN(getAreaFillOpacity()) ? getParentSeries().getActualAreaFillOpacity() : getAreaFillOpacity());
        }
    }
}
