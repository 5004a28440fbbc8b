/*
 * Renders a closed radial line series. renderFrame projects each bucket's angle, together with two
 * radial values, into a pair of viewport points. It passes those points, the unknown-value policy,
 * a line clipper and the bucket size to RadialLineSeriesView.renderRadialLine. The
 * UnknownValuePlotting dependency property defaults to DONT_PLOT, and changing it re-renders the
 * series and notifies the thumbnail through propertyUpdatedOverride.
 */
package com.lorvotor.controls;

class RadialLineSeriesImplementation extends AnchoredRadialSeriesImplementation {
    private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";
    
        /**
         * Each change is re-raised through raisePropertyChanged with its old and new values;
         * propertyUpdatedOverride matches it by name.
         */
        public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(UnknownValuePlottingPropertyName, 
            UnknownValuePlotting.class, RadialLineSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONT_PLOT, new PropertyChangedCallback() {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                    ((RadialLineSeriesImplementation)d).raisePropertyChanged(RadialLineSeriesImplementation.UnknownValuePlottingPropertyName, e.getOldValue(), e.getNewValue());
                }
            }));


    protected SeriesView createView() {
        return new RadialLineSeriesView(this);
    }


    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        setRadialLineView((RadialLineSeriesView) view);
    }


    public RadialLineSeriesImplementation() {
        this.setDefaultStyleKey(RadialLineSeriesImplementation.class);
        
    }


    public void onApplyTemplate() {
        super.onApplyTemplate();
    }


    private RadialLineSeriesView _radialLineView;
    public RadialLineSeriesView setRadialLineView(RadialLineSeriesView value) {
        
        _radialLineView = value;
        return value;
    }
    public RadialLineSeriesView getRadialLineView() {
        return _radialLineView;
    }

    /**
     * Always MODE0, whichever axis is asked about, unlike the column series.
     */
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis) {
        return CategoryMode.MODE0;
    }


    /**
     * Unlike the column series, the radial line is cleared on every call, forced or not.
     */
    public void clearRendering(boolean forceUpdate, SeriesView view) {
        super.clearRendering(forceUpdate, view);
        RadialLineSeriesView rlView = (RadialLineSeriesView) view;
        rlView.clearRadialLine();
    }

    /**
     * Reports the series as closed in every case.
     */
    protected boolean getIsClosed() {
        return true;
    }

    public void renderFrame(RadialFrame frame, RadialBaseView view) {
        super.renderFrame(frame, view);

        Rect windowRect = view.getWindowRect();
        Rect viewport = view.getViewport();
        int spc = frame.buckets.getCount();
        // Presized to the bucket count; each entry is {x0, y0, x1, y1}, the projections of bucket
        // slot 1 and slot 2 at the angle held in slot 0.
        List__1<float[]> points = new List__1<float[]>(new TypeInfo(float[].class), spc);

        double maxX = 0.0;
        for (int i = 0; i < spc; i++) {
            float[] xyw = new float[4];
            points.add(xyw);

            double angPt = frame.buckets.inner[i][0];
            
            xyw[0] = (float) _axes.getXValue(angPt, frame.buckets.inner[i][1], windowRect, viewport);
            xyw[1] = (float) _axes.getYValue(angPt, frame.buckets.inner[i][1], windowRect, viewport);
            xyw[2] = (float) _axes.getXValue(angPt, frame.buckets.inner[i][2], windowRect, viewport);
            xyw[3] = (float) _axes.getYValue(angPt, frame.buckets.inner[i][2], windowRect, viewport);
            double val = frame.buckets.inner[i][2];
            if (val > maxX) {
                maxX = val;
            }

		}
		
        RadialLineSeriesView rlView = (RadialLineSeriesView) view;
        // Arguments are the point count, the projected points, false, the unknown-value policy, a
        // clipper over indices 0 to spc - 1, the view's bucket size and the series resolution;
        // with no buckets, spc is 0 and the clipper's last index is -1.
        rlView.renderRadialLine(spc
        	, points
        	, false
        	, this.getUnknownValuePlotting()
        	, this.getLineClipper(points, spc - 1, view)
        	, rlView.getBucketCalculator().getBucketSize()
        	, this.getResolution());
    }

    public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value) {
        setValue(RadialLineSeriesImplementation.unknownValuePlottingProperty, value);
        return value;
    }
    public UnknownValuePlotting getUnknownValuePlotting() {
        return (UnknownValuePlotting)getValue(RadialLineSeriesImplementation.unknownValuePlottingProperty);
    }

    /**
     * Only an UnknownValuePlotting change triggers a non-forced re-render and a thumbnail
     * appearance notification; other properties are handled by the base class alone.
     */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        if (UnknownValuePlottingPropertyName.equals(propertyName)) {
            this.renderSeries(false);
            this.notifyThumbnailAppearanceChanged();
        }
    }
}
