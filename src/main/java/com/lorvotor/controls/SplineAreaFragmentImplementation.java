package com.lorvotor.controls;

/**
 * This is one fragment of a stacked spline area. It closes its area against a fragment lower in
 * the stack, or against the zero line.
 */
class SplineAreaFragmentImplementation extends SplineFragmentBaseImplementation {

	/** 
	 * Initializes an instance of SplineAreaFragmentImplementation.
	 */
	public SplineAreaFragmentImplementation() {
		setDefaultStyleKey(SplineAreaFragmentImplementation.class);
	}

	/** 
	 * Creates a view handler.
	 * @return
	 */
	@Override
	protected SeriesView createView() {
		return new SplineAreaFragmentView(this);
	}

	/** 
	 * Fired after the view has been created.
	 * @param view The new view.
	 */
	@Override
	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);
		setSplineAreaFragmentView(Caster.dynamicCast(view, SplineAreaFragmentView.class));
	}
	private SplineAreaFragmentView setSplineAreaFragmentView(SplineAreaFragmentView value) {
		_splineAreaFragmentView = value;
return value;
	}
	private SplineAreaFragmentView _splineAreaFragmentView;
	private SplineAreaFragmentView getSplineAreaFragmentView() {
		return _splineAreaFragmentView;
	}

	/** 
	 * Called when the currently visible template is completely created and applied and its visual components available to be queried.
	 */
	@Override
	public void onApplyTemplate() {
		super.onApplyTemplate();
		// Renders as soon as the template is applied, so the fragment is drawn without waiting for
		// another change.
		renderSeries(false);
	}
	public PointCollection setPoints(PointCollection value) {
		_points = value;
return value;
	}
	private PointCollection _points;
	public PointCollection getPoints() {
		return _points;
	}

	/** 
	 * Clears the currently rendered contents of the view.
	 * @param isDeferred Whether rendering will be deferred.
	 * @param view The view implementation to invoke rendering.
	 */
	@Override
	public void clearRendering(boolean isDeferred, SeriesView view) {
		super.clearRendering(isDeferred, view);
		((SplineAreaFragmentView)view).clearRendering();
	}

	/** 
	 * Renders the series for category axis between two indices.
	 * @param frame The frame to render.
	 * @param view The view to use to render the series.
	 */
	@Override
	public void renderFrame(final CategoryFrame frame, final CategorySeriesView view) {
		super.renderFrame(frame, view);
		// This is refreshed on every frame before rasterizing, since the x-axis is looked up again
		// each time.
		getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null);
		SplineAreaFragmentView splineAreaView = Caster.dynamicCast(view, SplineAreaFragmentView.class);
		int unitsPerBucket = view.getBucketCalculator().bucketSize;
		getLineRasterizer().rasterizePolygonPaths(splineAreaView.polygon0, splineAreaView.polyline0, splineAreaView.polygon1, splineAreaView.polyline1, frame.buckets.getCount(), frame.buckets, true, unitsPerBucket, getResolution(), new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>() {
			@Override
			public void invoke(PointCollection lowerPoints, PointCollection upperPoints, PointCollection rows, PointCollection columns, Boolean isEmpty) {
				// Only the lower outline is closed off; the other collections passed back are not
				// used here.
				terminatePolygon(lowerPoints, frame.buckets, view);
			}
		}, UnknownValuePlotting.DONT_PLOT);
		// polygon1 is drawn at half the fill opacity of polygon0. Example: a fill opacity of 0.8
		// gives 0.8 and 0.4.
		splineAreaView.polygon0.setOpacity(getActualAreaFillOpacity());
		splineAreaView.polygon1.setOpacity(getActualAreaFillOpacity() * 0.5D);
	}

	/** 
	 * Terminates the polygon with the next and potentially multiple series in a stacked configuration.
	 * @param outline The outline.
	 * @param buckets The buckets.
	 * @param view The view to use to render the series.
	 */
	public void terminatePolygon(PointCollection outline, List__1<float[]> buckets, CategorySeriesView view) {
		double zeroReferenceValue = getWorldZeroValue(view);
		int loc = 0;
		ObservableCollection__1<AnchoredCategorySeriesImplementation> series = null;
		// Positive and negative fragments stack separately, so the lower neighbours are looked up
		// in the list that matches this fragment's sign.
		if (getLogicalSeriesLink().getPositive()) {
			series = getParentSeries().getStackedSeriesManager().getPositiveSeries();
		}
		else {
			series = getParentSeries().getStackedSeriesManager().getNegativeSeries();
		}
		loc = series.indexOf(this);
		// There is nothing to close if the outline is empty or this fragment is not in its stack
		// list.
		if (outline.getCount() == 0 || loc == -1) {
			return;
		}
		boolean mergedSpline = false;
		// Walks down the stack from this fragment. The first lower fragment with flattened points
		// that validates lends its line to close the polygon. If none does, i reaches 0 and the
		// polygon closes at the zero baseline.
		for (int i = loc; i >= 0 && !mergedSpline; i--) {
			if (i == 0) {
				/// The root series closes its polygon at the world zero value.
				outline.add(new Point(Enumerable.last(new TypeInfo(Point.class), outline).getX(), zeroReferenceValue));
				outline.add(new Point(Enumerable.first(new TypeInfo(Point.class), outline).getX(), zeroReferenceValue));
				break;
			}
			SplineFragmentBaseImplementation nextSpline = Caster.dynamicCast(series.inner[i - 1], SplineFragmentBaseImplementation.class);
			if (nextSpline != null && nextSpline.getLineRasterizer() != null && nextSpline.getLineRasterizer().getFlattenedLinePoints().getCount() > 0) {
				if (getView() != null && nextSpline.validateSeries(getView().getViewport(), getView().getWindowRect(), getView())) {
					// The points are added in reverse, so the outline runs back along the lower
					// line and forms a closed ring.
					for (int j = nextSpline.getLineRasterizer().getFlattenedLinePoints().getCount() - 1; j >= 0; j--) {
						outline.add(nextSpline.getLineRasterizer().getFlattenedLinePoints().inner[j]);
					}
					mergedSpline = true;
				}
			}
		}
	}

	/** 
	 * Gets the world value of the main y-axis that represents axis coordinate 0.
	 * @param view The view to use.
	 * @return A double.
	 */
	@Override
	public double getWorldZeroValue(CategorySeriesView view) {
		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();
		Rect fullViewport = getEffectiveViewport(view);
		ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(windowRect, viewport, getYAxis().getIsInverted(), fullViewport);
		// Returns 0 when either the window or the viewport is empty.
		return !windowRect.getIsEmpty() && !viewport.getIsEmpty() && getYAxis() != null ? getYAxis().getScaledValue(0.0, scalerParams) : 0.0D;
	}

	/** 
	 * Updates the opacity used to fill the Area on the chart.
	 */
	@Override
	protected void updateActualAreaFillOpacity() {
		XamDataChartImplementation sv = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		if (sv != null) {
			// NaN on the fragment means unset, so the parent series' opacity is used. The update
			// only happens when the viewer is a XamDataChartImplementation.
			setActualAreaFillOpacity(Double.isNaN(getAreaFillOpacity()) ? getParentSeries().getActualAreaFillOpacity() : getAreaFillOpacity());
		}
	}
}
