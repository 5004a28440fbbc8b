/*
 * Renders a standalone area series. Each frame it prepares category styling, applies style
 * overrides when any are present, and rebuilds the area geometry only when the frame is dirty.
 * Polygon opacities are set on every call as render opacity times fill opacity, with the second
 * polygon at half. The UnknownValuePlotting property (default DONT_PLOT) is stored as a dependency
 * property; a change toggles whether the frame preparer skips unknowns and triggers a re-render.
 */
package com.lorvotor.controls;

class AreaSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	@Override
    protected SeriesView createView()
    {
        return new AreaSeriesView(this);
    }


    /**
     * New data animates in from zero.
     */
    protected CategoryTransitionInMode getDefaultTransitionInMode()
    {
        return CategoryTransitionInMode.FROM_ZERO;
    }
    
    
	@Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        setAreaView((AreaSeriesView)view);
    }

	private AreaSeriesView _areaView;
	public AreaSeriesView setAreaView(AreaSeriesView value)
	{
		_areaView = value;
		return value;
	}
	public AreaSeriesView getAreaView()
	{
		return _areaView;
	}

	
    public AreaSeriesImplementation()
    {
        super();
        setDefaultStyleKey(AreaSeriesImplementation.class);
    }


    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation ownerAxis)
    {
        return CategoryMode.MODE0;
    }

    /**
     * The base rendering is cleared before the view's area lines.
     */
    public void clearRendering(boolean scattering, SeriesView renderer)
    {
        super.clearRendering(scattering, renderer);
        AreaSeriesView areaRenderer = (AreaSeriesView)renderer;
        areaRenderer.clearAreaLines();
    }

    public void renderFrame(final CategoryFrame frame, final CategorySeriesView view)
    {
        super.renderFrame(frame, view);

        // The bucket size is passed to the rasterizer as the offset.
        int offset = view.getBucketCalculator().bucketSize;
        AreaSeriesView areaRenderer = Caster.dynamicCast(view, AreaSeriesView.class);
        List__1<float[]> buckets = frame.buckets;

        // compute the effective viewport to use for category slicing.
        Rect effectiveViewport = getEffectiveViewport(areaRenderer);

        // The category render settings receive a callback for item lookup plus the bucket size and
        // first bucket as offsets.
        renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getCachedXAxis(), 
            new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.HorizontalAnchoredCategorySeries.GetCategoryItems")
            {
            	@Override
                public Object[] invoke(int startXmin, int startXmax)
                {
                    return getCategoryItems(startXmin, startXmax);
                }
            },
            // offsets
            this.getBucketSize(view),
            this.getFirstBucket(view)
        );

		// Per-category style overrides run only when override arguments were produced.
		boolean needStyling = renderManager.getCategoryOverrideArgs() != null;

        if (needStyling)
        {
            // create effective axis scalers
            ScalerParamsImplementation xa = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), getCachedXAxis().getIsInverted(), effectiveViewport);

            // apply category-specific styling
            this.performCategoryStyleOverride(buckets, -1, getValueColumn().getCount(), getCachedXAxis(), xa, view.getIsThumbnailView());
        }

        Path line0 = areaRenderer.getLine0();
        Path line1 = areaRenderer.getLine1();
        Path polygon0 = areaRenderer.getPolygon0();
        Path polygon1 = areaRenderer.getPolygon1();

        // set up category styling for shapes
        renderManager.setCategoryShapeAppearance(line0, true, false, true, true);
        renderManager.setCategoryShapeAppearance(line1, true, false, true, true);
        renderManager.setCategoryShapeAppearance(polygon0, false, true, false, false);
        renderManager.setCategoryShapeAppearance(polygon1, false, true, false, false);

        // Geometry is rebuilt only for a dirty frame. Recording the frame version afterwards keeps
        // an unchanged frame from being rasterized again, while styling and opacity still update
        // on every call.
        if (view.checkFrameDirty(frame))
        {
            final int count = buckets.getCount();
            final double resolution = this.getResolution();
            final Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminator = 
            	new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>()
            {
            	@Override
                public void invoke(PointCollection arg1, PointCollection arg2, PointCollection arg3, PointCollection arg4, Boolean arg5)
                {
                   terminatePolygon(arg1, frame.buckets.getCount(), view);
                }
            };
            final UnknownValuePlotting uvp = this.getUnknownValuePlotting();
            Clipper calc;
            // A single bucket gets no clipper. Otherwise the clipper spans bucket indices 0 to
            // count - 1, e.g. 10 buckets give a last index of 9.
            if (buckets.getCount() == 1)
            {
                calc = null;
            }
            else
            {
                calc = getLineClipper(buckets, buckets.getCount() - 1, view.getViewport(), view.getWindowRect(), true);
            }

            areaRenderer.rasterizeArea(count, buckets, true, offset, resolution, terminator, uvp, calc);

            view.updateFrameVersion(frame);
        }

        NumericYAxisImplementation yAxisImpl = (NumericYAxisImplementation)fetchYAxis();

        // Example: render opacity 1 and fill opacity 0.6 give 0.6 for polygon0 and 0.3 for
        // polygon1.
        polygon0.setOpacity(renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
        polygon1.setOpacity(renderManager.actualRenderOpacity * .5 * this.getActualAreaFillOpacity());
    }

    /**
     * The same name is used for registration, the change notification and the check in
     * propertyUpdatedOverride, so all three must agree.
     */
    private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";

    public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(UnknownValuePlottingPropertyName, UnknownValuePlotting.class, AreaSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONT_PLOT, new PropertyChangedCallback()
            {
                // Forwards old and new values under the property name, which
                // propertyUpdatedOverride matches.
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ((AreaSeriesImplementation)d).raisePropertyChanged(UnknownValuePlottingPropertyName, e.getOldValue(), e.getNewValue());
                }
            }));

    public UnknownValuePlotting setUnknownValuePlotting( UnknownValuePlotting value)
    {
        setValue(unknownValuePlottingProperty, value);
        return value;
    }

    public UnknownValuePlotting getUnknownValuePlotting()
    {
        return (UnknownValuePlotting)getValue(unknownValuePlottingProperty);
    }
    
	@Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        // Skipping unknowns is enabled only for LINEAR_INTERPOLATE. The series is then re-rendered
        // and the thumbnail notified so both reflect the new mode.
        if (UnknownValuePlottingPropertyName.equals(propertyName))
        {
            this.getFramePreparer().setSkipUnknowns(this.getUnknownValuePlotting() == UnknownValuePlotting.LINEAR_INTERPOLATE);
            this.renderSeries(false);
            this.notifyThumbnailAppearanceChanged();
        }
    }    
    
    

}
