/*
 * Renders one column fragment of a parent series, placing its markers in the buckets the parent
 * has already computed. Axes, validation, item-index lookup and column drawing are all delegated
 * to the parent series, so most members return null, false or -1 when there is no parent. For each
 * render pass, renderAlternateView or the caller prepares a frame with prepareFrame and then draws
 * it with renderFrame. prepareFrame reads the parent's frame and bucket calculator, which means
 * the parent's buckets must be calculated before this fragment's frame is built. RadiusX and
 * RadiusY are dependency properties that default to 2.0 and report every change through
 * raisePropertyChanged.
 */
package com.lorvotor.controls;

class ColumnFragmentImplementation extends FragmentBaseImplementation {

    public static final String RadiusXPropertyName = "RadiusX";

    public static final String RadiusYPropertyName = "RadiusY";

    /**
     * The change callback forwards the old and new value under the property's own name, so
     * listeners see RadiusX updates like any other property change.
     */
    public static DependencyProperty radiusXProperty = DependencyProperty.register("RadiusX", Double.class, ColumnFragmentImplementation.class, (new PropertyMetadata((Object) Double.valueOf(2.0D), new PropertyChangedCallback() {

        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs args) {
            ((ColumnFragmentImplementation) o).raisePropertyChanged("RadiusX", args.getOldValue(), args.getNewValue());
        }
    })));

    public static DependencyProperty radiusYProperty = DependencyProperty.register("RadiusY", Double.class, ColumnFragmentImplementation.class, (new PropertyMetadata((Object) Double.valueOf(2.0D), new PropertyChangedCallback() {

        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs args) {
            ((ColumnFragmentImplementation) o).raisePropertyChanged("RadiusY", args.getOldValue(), args.getNewValue());
        }
    })));

    /**
     * Set in onViewCreated; it stays null until a view has been created.
     */
    private ColumnFragmentView _columnFragmentView;

    public ColumnFragmentImplementation() {
        setDefaultStyleKey(ColumnFragmentImplementation.class);
    }

    protected SeriesView createView() {
        return new ColumnFragmentView(this);
    }

    public ColumnFragmentView setColumnFragmentView(ColumnFragmentView value) {
        this._columnFragmentView = value;
        return value;
    }

    public ColumnFragmentView getColumnFragmentView() {
        return this._columnFragmentView;
    }

    /**
     * The base handles the view first; the cast assumes createView built the view, and any other
     * view type throws ClassCastException.
     */
    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        setColumnFragmentView((ColumnFragmentView) view);
    }

    public double setRadiusX(double value) {
        setValue(radiusXProperty, Double.valueOf(value));
        return value;
    }

    public double getRadiusX() {
        return ((Double) getValue(radiusXProperty)).doubleValue();
    }

    public double setRadiusY(double value) {
        setValue(radiusYProperty, Double.valueOf(value));
        return value;
    }

    public double getRadiusY() {
        return ((Double) getValue(radiusYProperty)).doubleValue();
    }

    public CategoryAxisBaseImplementation getFragmentXAxis() {
        // The parent supplies the axes because this fragment's own fetchXAxis and fetchYAxis
        // return null.
        return (getParentSeries() == null) ? null : Caster.dynamicCast(getParentSeries().fetchXAxis(), CategoryAxisBaseImplementation.class);
    }

    public NumericYAxisImplementation getFragmentYAxis() {
        return (getParentSeries() == null) ? null : Caster.dynamicCast(getParentSeries().fetchYAxis(), NumericYAxisImplementation.class);
    }

    /**
     * Markers go on the parent's marker canvas rather than a canvas of this fragment.
     */
    public boolean useParentMarkerCanvas() {
        return true;
    }

    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation xa) {
        return CategoryMode.MODE2;
    }

    public void clearRendering(boolean parentCleared, SeriesView view) {
        super.clearRendering(parentCleared, view);
        ColumnFragmentView callView = (ColumnFragmentView) view;
        // Work is done only when the parent was cleared too and columns exist; the frame markers
        // are dropped and the column count is reset to 0.
        if (parentCleared && callView.getColumns() != null) {
            this.currentFrame.markers.clear();
            callView.getColumns().setCount(0);
        }
    }

    public AxisRange getRange(AxisImplementation axis) {
        // The range comes from the value column's minimum and maximum, with null when it is
        // missing or empty; the same range is returned for any axis passed in.
        return (getValueColumn() == null || getValueColumn().getCount() == 0) ? (AxisRange) null : new AxisRange(getValueColumn().getMinimum().doubleValue(), getValueColumn().getMaximum().doubleValue());
    }

    public boolean validateSeries(Rect windowRect, Rect scaledWindowRect, SeriesView v) {
        // Validation is decided by the parent using its view of the same kind (main, thumbnail or
        // alternate), found by getParentView.
        return (getParentSeries() == null) ? false : getParentSeries().validateFragmentSeries(this, windowRect, scaledWindowRect, getParentView(v));
    }

    public Object item(Object sender, Point point) {
        Object result = null;
        FrameworkElement el = Caster.dynamicCast(sender, FrameworkElement.class);
        DataContext dc = (el != null) ? Caster.dynamicCast(el.getDataContext(), DataContext.class) : null;
        if (dc != null)
            result = dc.getItem();
        // Without a data-context item, the pixel point is mapped into window coordinates: with
        // clip left 0 and width 200 and window left 0 and width 1, x = 50 becomes 0.25.
        if (result == null) {
            Rect clip = getView().getViewport();
            Rect window = (getSeriesViewer() != null) ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
            Point usePoint = new Point(window._left + window._width * (point.getX() - clip._left) / clip._width, window._top + window._height * (point.getY() - clip._top) / clip._height);
            result = getItem(usePoint);
        }
        return result;
    }

    public Object getItem(Point point) {
        Object result = null;
        int index = -1;
        // A sorting X axis returns null at once when no index is found; otherwise the index comes
        // from the parent, and either index is bounds-checked against the items source.
        if (Caster.dynamicCast(getFragmentXAxis(), ISortingAxis.class) != null) {
            index = getItemIndexSorted(point);
            if (index == -1) {
                result = null;
                return result;
            }
        } else {
            index = getItemIndex(point);
        }
        if (index >= 0 && getFastItemsSource() != null && index < getFastItemsSource().getCount())
            result = getFastItemsSource().getItem(index);
        return result;
    }

    public int getItemIndexSorted(Point point) {
        int index = -1;
        Rect clip = getView().getWindowRect();
        Rect rw = getView().getViewport();
        Rect effectiveViewport = getEffectiveViewport(getView());
        if (!clip.getIsEmpty() && !rw.getIsEmpty()) {
            ScalerParamsImplementation spi = new ScalerParamsImplementation(clip, rw, getFragmentXAxis().getIsInverted(), effectiveViewport);
            ISortingAxis isa = Caster.dynamicCast(getFragmentXAxis(), ISortingAxis.class);
            Rect scaledRect = getContentViewport(getView());
            // The unscaled axis values at the content viewport's edges are found, and the point's
            // fraction across the window rect is interpolated between them: start 1000, end 2000
            // and a quarter of the way across give 1250.
            double start = getFragmentXAxis().getUnscaledValue(scaledRect._left, spi);
            double end = getFragmentXAxis().getUnscaledValue(scaledRect._right, spi);
            double unsc = start + (end - start) * ((point.getX() - clip._left) / clip._width);
            long time = (long) unsc;
            // The value is truncated to a long and used only when it lies strictly between the
            // DateHelpers minimum and maximum times; otherwise -1 is returned.
            if (time > DateHelpers.getMinValue().getTime().getTime() && time < DateHelpers.getMaxValue().getTime().getTime())
                index = isa.getIndexClosestToUnscaledValue(unsc);
        }
        return index;
    }

    public int getItemIndex(Point point) {
        return (getParentSeries() == null) ? -1 : getParentSeries().getFragmentItemIndex(point);
    }

    public void renderAlternateView(Rect windowRect, Rect scaledWindowRect, RenderSurface surf, String name, double resolution) {
        // Order matters: the view must exist and its surface be prepared, and the parent's buckets
        // must be calculated before validation and frame preparation read them.
        ensureAlternateView(windowRect, scaledWindowRect, name, resolution);
        SeriesView view = getAlternateViews().getItem(name);
        CategorySeriesView categorySeriesView = (CategorySeriesView) view;
        view.prepAltSurface(surf);
        CategorySeriesView parentView = (CategorySeriesView) getParentView(view);
        parentView.getBucketCalculator().calculateBuckets(getResolution());
        if (clearAndAbortIfInvalid(categorySeriesView))
            return;
        if (getAlternateFrame() == null)
            setAlternateFrame(new CategoryFrame(3));
        getAlternateFrame().clearFrame();
        prepareFrame(getAlternateFrame(), categorySeriesView);
        renderFrame(getAlternateFrame(), categorySeriesView);
    }

    public boolean prepareMarker(ISupportsMarkers view, CategoryFrame cframe, float[] bucket, IDetectsCollisions cd, double value, int i, int j, int actualIndex) {
        double x = bucket[0];
        // The anchor is the bucket's x with bucket[2] as y for negative values and bucket[1]
        // otherwise, and the marker box is 11 by 11, starting 5 units left of and above it.
        double y = bucket[(value < 0.0D) ? 2 : 1];
        Rect markerRect = new Rect(x - 5.0D, y - 5.0D, 11.0D, 11.0D);
        // NaN or infinite anchors, and boxes the collision detector rejects, get no marker and
        // return false, so the caller does not advance its marker count.
        if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y))
            if (cd.tryAdd(markerRect)) {
                cframe.markers.add(new Point(x, y));
                // prepareFrame passes the bucket-scaled index as i, the running marker count as j
                // and the raw item index as actualIndex.
                view.updateMarkerTemplate(j, i, actualIndex);
                return true;
            }
        return false;
    }

    private SeriesView getParentView(SeriesView view) {
        // Returns the parent's view that matches this view's kind: the alternate view with the
        // same identifier, the thumbnail view, or the main category view.
        if (view.getIsAlternateView())
            return getParentSeries().getAlternateViews().getItem(view.getAlternateViewIdentifier());
        if (view == getThumbnailView())
            return getParentSeries().getThumbnailView();
        return getParentSeries().getCategoryView();
    }

    public void prepareFrame(CategoryFrame toFrame, CategorySeriesView view) {
        toFrame.clearFrame();
        // The frame stays empty when there is no value column, parent or series link, or when
        // either the high or low value list is empty.
        if (getValueColumn() == null || getParentSeries() == null || getLogicalSeriesLink() == null || getLogicalSeriesLink().getHighValues().getCount() == 0 || getLogicalSeriesLink().getLowValues().getCount() == 0)
            return;
        CategoryFrame sourceFrame;
        // The parent frame matching the view's kind supplies the bucket positions that the stacked
        // calculator reads.
        if (view.getIsAlternateView()) {
            sourceFrame = getParentSeries().getAlternateFrame();
        } else if (view == getThumbnailView()) {
            sourceFrame = getParentSeries().thumbnailFrame;
        } else {
            sourceFrame = getParentSeries().currentFrame;
        }
        CategorySeriesView pView = Caster.dynamicCast(getParentView(view), CategorySeriesView.class);
        int markerIndex = 0;
        toFrame.buckets.clear();
        toFrame.markers.clear();
        int bucket0 = pView.getBucketCalculator().firstBucket;
        int bucket1 = pView.getBucketCalculator().lastBucket;
        IScaler yAxis = getParentSeries().getFramePreparer().getCategoryBasedHost().getYScaler();
        ISortingAxis sa = Caster.dynamicCast(getParentSeries().getFramePreparer().getCategoryBasedHost().getScaler(), ISortingAxis.class);
        boolean yAxisLogarithmic = (Caster.dynamicCast(yAxis, NumericAxisBaseImplementation.class) != null && ((NumericAxisBaseImplementation) yAxis).getIsReallyLogarithmic());
        StackedBucketCalculator sbc = Caster.dynamicCast(pView.getBucketCalculator(), StackedBucketCalculator.class);
        int bucketSize = pView.getBucketCalculator().bucketSize;
        for (int i = bucket0; i <= bucket1; i++) {
            // The item index scaled by bucket size, so bucket 3 with size 4 gives 12.
            int actualIndex = i * bucketSize;
            // A hidden fragment stops the loop at once, so it gets no buckets or markers.
            if (getVisibility() != Visibility.VISIBLE)
                break;
            // Skips buckets beyond the value column or beyond the parent frame's bucket count,
            // counted from the first bucket.
            if (i >= getValueColumn().getCount() || i >= bucket0 + sourceFrame.buckets.getCount())
                continue;
            double value = getValueColumn().getItem(i).doubleValue();
            // on a logarithmic axis only positive values get a marker
            boolean valid = (!yAxisLogarithmic || (yAxisLogarithmic && value > 0.0D));
            // With a sorting axis the bucket is looked up through the sorted index of item i
            // rather than through i itself.
            float[] bucket = (sa == null) ? sbc.getBucket(this, i, i, view.getWindowRect(), view.getViewport(), sourceFrame) : sbc.getBucket(this, i, sa.getSortedIndices().inner[i], view.getWindowRect(), view.getViewport(), sourceFrame);
            toFrame.buckets.add(bucket);
            if (valid )
                if (prepareMarker(view, toFrame, bucket, getFramePreparer().getCategoryBasedHost().provideCollisionDetector(), value, actualIndex, markerIndex, i))
                    markerIndex++;
        }
        // Trims the view's markers to the number placed this pass, so markers left over from an
        // earlier frame go away.
        view.getMarkers().setCount(markerIndex);
    }

    public void renderFrame(CategoryFrame frame, CategorySeriesView catView) {
        // After the base pass, the parent draws this fragment's columns and then the frame's
        // marker points are rasterized into the view's markers.
        super.renderFrame(frame, catView);
        if (getParentSeries() == null)
            return;
        getParentSeries().renderFragment(this, frame, catView);
        CategoryMarkerManager.rasterizeMarkers(this, frame.markers, catView.getMarkers(), getUseLightweightMarkers());
    }

    protected void propertyUpdatedOverride(Object dobj, String prop, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(dobj, prop, oldValue, newValue);
    }

    public AxisImplementation fetchXAxis() {
        // The fragment has no axis of its own; getFragmentXAxis and getFragmentYAxis ask the
        // parent series instead.
        return null;
    }

    public AxisImplementation fetchYAxis() {
        return null;
    }
}
