/*
 * Draws a category series as cubic spline curves through its points. prepareFrame fits one
 * coefficient per item with Numeric.safeCubicSplineFit and caches it in the u column. It then
 * fills the frame with each point followed by interpolated samples, scaled to pixels and shifted
 * by the category offset. When the x axis sorts its items, prepareDateTimeFrame builds the frame
 * instead, reading values in sorted order and spacing samples by the axis's unscaled values. The
 * cached fit is cleared whenever values, the item source, the data or the spline type change, so
 * the next frame refits it.
 */
package com.lorvotor.controls;

/**
 * Base class for spline based category series.
 */
abstract class SplineSeriesBaseImplementation extends HorizontalAnchoredCategorySeriesImplementation {
	/**
	* Name of the SplineType property.
	*/
	private static final String SplineTypePropertyName = "SplineType";

	/**
	* Identifies the SplineType dependency property.
	*/
	public static DependencyProperty splineTypeProperty = DependencyProperty.register(SplineTypePropertyName, SplineType.class, SplineSeriesBaseImplementation.class, new PropertyMetadata(SplineType.NATURAL, new PropertyChangedCallback() {
				// Forwards each SplineType change as a named property change with its old and new
				// values; the name matches the "SplineType" case in propertyUpdatedOverride.
				public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
					((SplineSeriesBaseImplementation)o).raisePropertyChanged(SplineTypePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));;

	/**
	*  Constructs an instance of the SplineSeriesBaseImplementation class.
	*/
	public SplineSeriesBaseImplementation() {
	}

	/**
	 * onViewCreated casts the view it receives to SplineSeriesBaseView, so it relies on views
	 * coming from here.
	 */
	protected SeriesView createView() {
		return new SplineSeriesBaseView(this);
	}

	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);
		// A view of any other type would throw ClassCastException at this cast.
		setSplineBaseView((SplineSeriesBaseView)view);
	}

	private SplineSeriesBaseView _splineBaseView;
	public SplineSeriesBaseView setSplineBaseView(SplineSeriesBaseView value) {
		_splineBaseView = value;
		return value;
	}
	public SplineSeriesBaseView getSplineBaseView() {
		return _splineBaseView;
	}

	/**
	 * One coefficient per value, in item order or in sorted order when the x axis sorts; these are
	 * the u1/u2 second-derivative terms of the spline formula. Null or a length different from the
	 * value count means the fit must be recomputed.
	 */
	private double[] _uColumn;
	protected double[] setUColumn(double[] d) {
		_uColumn = d;
		return d;
	}
	protected double[] getUColumn() {
		return _uColumn;
	}

	/**
	 * Mutable holder so the anonymous getY can read a collection that is assigned after getY is
	 * declared.
	 */
	class FrameClosure {
		public SafeSortedReadOnlyDoubleCollection sorted;
	}

	/**
	 * Holder that lets the anonymous getY reach the sorting axis.
	 */
	class DateTimeFrameClosure {
		public ISortingAxis sortingXAxis;
	}

	/**
	* Creates an animation frame for the chart series when the x axis is a sorting axis.
	*/
	public void prepareDateTimeFrame(CategoryFrame frame, final Rect windowRect, final Rect viewport, final CategoryAxisBaseImplementation xAxis, final NumericYAxisImplementation yAxis, final CategorySeriesView cv) {
		final DateTimeFrameClosure closure = new DateTimeFrameClosure();
		// Null when the axis does not implement ISortingAxis, and then the method returns without
		// changing the frame.
		closure.sortingXAxis = Caster.dynamicCast(xAxis, ISortingAxis.class);

		Rect effectiveViewport = getEffectiveViewport(cv);

		if (closure.sortingXAxis == null) {
			return;
		}

		ScalerParamsImplementation xScalerParams = new ScalerParamsImplementation(windowRect, viewport, xAxis.getIsInverted(), effectiveViewport);
		ScalerParamsImplementation yScalerParams = new ScalerParamsImplementation(windowRect, viewport, yAxis.getIsInverted(), effectiveViewport);

		boolean markersShowing = shouldDisplayMarkers();

		double axisOffset = getOffset(xAxis, windowRect, viewport, effectiveViewport);

		// The spline's x is the item position, so neighbouring points are always one unit apart
		// and dx is 1.
		Func__2<Integer, Double> getX = new Func__2<Integer, Double>() {
							public Double invoke(Integer index) {
								return (double)index;
							}
						};

		Func__2<Integer, Double> getY = new Func__2<Integer, Double>() {
							public Double invoke(Integer index) {
								// Index i means the i-th item in axis order, matching the sorted
								// order in which prepareFrame fitted the u column.
								return getValueColumn().getItem(closure.sortingXAxis.getSortedIndices().inner[index]);
							}
						};

		int lastBucket = getCategoryView().getBucketCalculator().lastBucket;
		int firstBucket = getCategoryView().getBucketCalculator().firstBucket;
		// About one sample per pixel of bucket width: a 400-wide viewport over buckets 0 to 8
		// gives ceil(400 / 8) = 50, so each segment has its start point plus 49 interior samples.
		int sampleCount = (int)Math.ceil(viewport._width / (lastBucket - firstBucket));

		final CollisionAvoider collisionAvoider = new CollisionAvoider();
		int markerCount = 0;

		int bucketSize = getCategoryView().getBucketCalculator().bucketSize;
		// Points are only emitted when buckets have a positive size and the range reaches past
		// bucket 0; otherwise every marker is dropped.
		if (bucketSize > 0 && (firstBucket > 0 || lastBucket > 0)) {
			int outputCount = 0;

			for (int bucket1 = firstBucket; bucket1 < lastBucket + 1; bucket1++) {
				// itemIndex only chooses the data item bound to the marker; the curve itself
				// indexes by bucket1.
				int itemIndex = bucket1 * bucketSize;

				if (closure.sortingXAxis != null && closure.sortingXAxis.getSortedIndices() != null && itemIndex >= 0 && itemIndex < closure.sortingXAxis.getSortedIndices().getCount()) {
					itemIndex = closure.sortingXAxis.getSortedIndices().inner[itemIndex];
				}

				// Every point except the last starts a segment toward its successor; the last one
				// gets only a marker and ends the loop.
				if (bucket1 < getValueColumn().getCount() - 1) {
					double x1 = getX.invoke(bucket1);
					double y1 = getY.invoke(bucket1);
					int bucket2 = bucket1 + 1;
					double x2 = getX.invoke(bucket2);
					double y2 = getY.invoke(bucket2);
					double dx = x2 - x1;
					// This reads the fit that prepareFrame computes, in sorted order, before it
					// calls this method.
					double u1 = getUColumn()[bucket1];
					double u2 = getUColumn()[bucket2];

					// The horizontal position comes from the axis value of the sorted item rather
					// than the index, so uneven gaps between values are kept on screen.
					double xscaled = xAxis.getScaledValue(closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[bucket1]), xScalerParams) + axisOffset;
					double yscaled = yAxis.getScaledValue(y1, yScalerParams);

					frame.buckets.add(new float[] { (float)xscaled, (float)yscaled, (float)yscaled });

					outputCount++;
					// the marker refers to the segment start, so samples are counted separately
					int sampleOutputCount = outputCount;

					// Sample 0 is the start point already added, and sample sampleCount would be
					// the next start, so only interior samples are emitted here.
					for (int sample = 1; sample < sampleCount; sample++) {
						double sampleRatio = (double)sample / (double)sampleCount;

						double weight1 = (x2 - (sampleRatio * dx + x1)) / dx;
						double weight2 = (sampleRatio * dx + x1 - x1) / dx;
						double currentDateTime = closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[bucket1]);
						double nextDateTime = closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[bucket2]);
						// The sample's axis value moves linearly from the current item to the
						// next. For example, ratio 0.25 between 100 and 200 gives 125, while y
						// follows the spline at that same ratio.
						double sampleTime = sampleRatio * (nextDateTime - currentDateTime) + currentDateTime;
						// weight1 and weight2 add up to 1. At sample ratio 0 the cubic terms
						// vanish and the value equals y1.
						double splineValue = weight1 * y1 + weight2 * y2 + ((weight1 * weight1 * weight1 - weight1) * u1 + (weight2 * weight2 * weight2 - weight2) * u2) * (dx * dx) / 6.0;
						double sampleXScaled = xAxis.getScaledValue(sampleTime, xScalerParams) + axisOffset;
						double sampleYScaled = yAxis.getScaledValue(splineValue, yScalerParams);
						frame.buckets.add(new float[] { (float)sampleXScaled, (float)sampleYScaled, (float)sampleYScaled });

						sampleOutputCount++;
					}

					float[] bucket = markersShowing ? new float[] { (float)xscaled, (float)yscaled, (float)yscaled } : null;

					// outputCount - 1 is the index in frame.buckets of this segment's start point,
					// which is where the marker belongs.
					if (markersShowing && prepareMarker(frame, bucket, collisionAvoider, Math.min(itemIndex, getFastItemsSource().getCount() - 1), markerCount, cv, outputCount - 1)) {
						markerCount++;
					}

					// Moves the counter past the samples so the next start point's index is
					// correct.
					outputCount = sampleOutputCount;
				}
				else {
					// The final point has no segment of its own, so its marker reuses the last
					// bucket emitted.
					if (markersShowing && prepareMarker(frame, Enumerable.last(new TypeInfo(float[].class), frame.buckets), collisionAvoider, Math.min(itemIndex, getFastItemsSource().getCount() - 1), markerCount, cv, outputCount - 1)) {
						markerCount++;
					}

					break;
				}
			}

			getCategoryView().getMarkers().setCount(markerCount);
		}
		else {
			getCategoryView().getMarkers().setCount(0);
			return;
		}
	}

	/**
	 * Shifts points from the start of a category to where this series draws. Mode 1 gives half a
	 * category (a size of 40 gives 20), mode 2 the centre of this series' group, and mode 0 gives
	 * 0. The result is negated on an inverted axis.
	 */
	public double getOffset(CategoryAxisBaseImplementation xAxis, Rect windowRect, Rect viewport, Rect effectiveViewport) {
		CategoryMode mode = preferredCategoryMode(xAxis);

		// get the offset according to the mode
		if (mode == CategoryMode.MODE0 && xAxis.getCategoryMode() != CategoryMode.MODE0) {
			// A mode-0 preference only holds when the axis itself is in mode 0; otherwise points
			// are centred in their category.
			mode = CategoryMode.MODE1;
		}

		double offset = 0;
		switch (mode) {
			case MODE1:
				offset = xAxis.getCategorySize(windowRect, viewport, effectiveViewport) * 0.5;
				break;
			case MODE2:
				offset = xAxis.getGroupCenter(getIndex(), windowRect, viewport, effectiveViewport);
				break;
			case MODE0:
			default:
				break;
		}

		if (xAxis.getIsInverted()) {
			offset = -offset;
		}

		return offset;
	}

	/**
	* Specifies how the series should prepare markers for the given animation frame.
	* @return true if the marker was placed
	*/
	public boolean prepareMarker(CategoryFrame frame, float[] bucket, CollisionAvoider collisionAvoider, int itemOffset, int currentMarker, CategorySeriesView cv, int bucketIndex) {
		double x = bucket[0];
		double y = bucket[1];
		// The marker takes an 11 by 11 square centred on the point. It is rejected when either
		// coordinate is NaN or when the square overlaps one that the collision avoider already
		// holds.
		Rect markerRect = new Rect(x - 5, y - 5, 11, 11);

		if (!Double.isNaN(x) && !Double.isNaN(y) && collisionAvoider.tryAdd(markerRect)) {
			frame.markers.add(new Point(x, y));

			// Markers are reused by position. Callers then set the marker count to the number
			// placed, which drops any left over.
			Marker m = cv.getMarkers().getItem(currentMarker);
			DataContext dc = (DataContext)m.getContent();
			dc.setItem(getFastItemsSource().getItem(itemOffset));

			m.setMarkerBucket(bucketIndex);

			return true;
		}

		return false;
	}

	/**
	* Creates an animation frame for the series.
	* @param frame The frame whose buckets and markers are filled.
	*/
	public void prepareFrame(CategoryFrame frame, CategorySeriesView cv) {
		final FrameClosure closure = new FrameClosure();

		// The base frame is used only for the early checks below; its buckets and markers are
		// cleared and rebuilt here.
		super.prepareFrame(frame, cv);

		// A single bucket cannot form a segment.
		if (frame.buckets.getCount() <= 1) {
			return;
		}

		if (cv.getBucketCalculator().bucketSize == 0) {
			return;
		}

		Rect windowRect = cv.getWindowRect();
		Rect viewport = cv.getViewport();
		Rect effectiveViewport = getEffectiveViewport(cv);

		CategoryAxisBaseImplementation xAxis = getCachedXAxis();
		NumericYAxisImplementation yAxis = getCachedYAxis();
		ScalerParamsImplementation xScalerParams = new ScalerParamsImplementation(windowRect, viewport, xAxis.getIsInverted(), effectiveViewport);
		ScalerParamsImplementation yScalerParams = new ScalerParamsImplementation(windowRect, viewport, yAxis.getIsInverted(), effectiveViewport);

		frame.buckets.clear();
		frame.markers.clear();

		boolean markersShowing = shouldDisplayMarkers();

		ISortingAxis sortingXAxis = Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class);

		// If the sorted indices do not cover every item, the frame stays cleared and the markers
		// are left unchanged.
		if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != getFastItemsSource().getCount()) {
			return;
		}


		double axisOffset = getOffset(xAxis, windowRect, viewport, effectiveViewport);

		Func__2<Integer, Double> getX = new Func__2<Integer, Double>() {
							public Double invoke(Integer index) {
								return (double)index;
							}
						};

		Func__2<Integer, Double> getY = new Func__2<Integer, Double>() {
							public Double invoke(Integer index) {
								return getValueColumn().getItem(index);
							}
						};

		int bucketSize = cv.getBucketCalculator().bucketSize;

		// The fit is recomputed only when it is stale and each bucket holds exactly one item.
		// Larger buckets are drawn without a spline, so they need no fit.
		if ((getUColumn() == null || getUColumn().length != getValueColumn().getCount()) && bucketSize == 1) {
			// NATURAL passes NaN for both end conditions; every other type passes 0.
			double startVal = getSplineType() == SplineType.NATURAL ? Double.NaN : 0;
			if (getCachedXAxis() != null && Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class) != null && ((ISortingAxis)getCachedXAxis()).getSortedIndices() != null) {
				{
					// A view of the values in sorted order with NaN as its default, so the fit
					// follows axis order.
					closure.sorted = new SafeSortedReadOnlyDoubleCollection(getValueColumn(), ListCaster.toIListInt(((ISortingAxis)getCachedXAxis()).getSortedIndices()), Double.NaN);
				}
				getY = new Func__2<Integer, Double>() {
							public Double invoke(Integer index) {
								return closure.sorted.getItem(index);
							}
						};
			}
			setUColumn(Numeric.safeCubicSplineFit(getValueColumn().getCount(), getX, getY, startVal, startVal));
		}

		int lastBucket = cv.getBucketCalculator().lastBucket;
		int firstBucket = cv.getBucketCalculator().firstBucket;
		int sampleCount = (int)Math.ceil(viewport._width / (lastBucket - firstBucket));

		final CollisionAvoider collisionAvoider = new CollisionAvoider();
		int markerCount = 0;
		int bucketIndex = 0;
		// A sorting axis is handled entirely by prepareDateTimeFrame, which reuses the fit made
		// above.
		if (sortingXAxis != null) {
			prepareDateTimeFrame(frame, windowRect, viewport, xAxis, yAxis, cv);

			return;

		}
		else {
			AnchoredCategorySeriesView acsv = (AnchoredCategorySeriesView)cv;
			// Values are cached for the loop. Both the break and a normal finish reach
			// unCacheValues.
			acsv.cacheValues();
			int outputCount = 0;

			for (int bucket1 = firstBucket; bucket1 <= lastBucket; bucket1++) {
				float[] bucket = null;

				if (bucketSize == 1) {
					if (bucket1 < getValueColumn().getCount() - 1) {
						double x1 = getX.invoke(bucket1);
						double y1 = getY.invoke(bucket1);
						int bucket2 = bucket1 + 1;
						double x2 = getX.invoke(bucket2);
						double y2 = getY.invoke(bucket2);
						double dx = x2 - x1;
						double u1 = getUColumn()[bucket1];
						double u2 = getUColumn()[bucket2];

						double xscaled = xAxis.getScaledValue(x1, xScalerParams);
						double yscaled = yAxis.getScaledValue(y1, yScalerParams);

						frame.buckets.add(new float[] { (float)(xscaled + axisOffset), (float)yscaled, (float)yscaled });

						outputCount++;
						// bucketIndex - 1 is this segment's start in frame.buckets. The first
						// start is at 0, its samples take 1 to sampleCount - 1, and the next start
						// lands at sampleCount.
						bucketIndex = outputCount;

						for (int sample = 1; sample < sampleCount; sample++) {
							double weight1 = (x2 - (sample * dx / sampleCount + x1)) / dx;
							double weight2 = ((sample * dx / sampleCount + x1) - x1) / dx;
							double splineValue = weight1 * y1 + weight2 * y2 + ((weight1 * weight1 * weight1 - weight1) * u1 + (weight2 * weight2 * weight2 - weight2) * u2) * (dx * dx) / 6.0;
							xscaled = xAxis.getScaledValue(sample * dx / sampleCount + x1, xScalerParams) + axisOffset;
							yscaled = yAxis.getScaledValue(splineValue, yScalerParams);
							frame.buckets.add(new float[] { (float)xscaled, (float)yscaled, (float)yscaled });

							outputCount++;
						}

						if (markersShowing) {
							// Marker positions come from the bucket calculator's bucket converted
							// to pixels here, not from the spline point.
							bucket = cv.getBucketCalculator().getBucket(bucket1);
							bucket[0] = (float)(xAxis.getScaledValue(bucket[0], xScalerParams) + axisOffset);
							bucket[1] = (float)yAxis.getScaledValue(bucket[1], yScalerParams);
							bucket[2] = (float)yAxis.getScaledValue(bucket[2], yScalerParams);
						}
					}
					else {
						// This is the final item, so its marker goes on the last bucket emitted.
						if (markersShowing && prepareMarker(frame, frame.buckets.inner[frame.buckets.getCount() - 1], collisionAvoider, Math.min(bucket1 * bucketSize, getFastItemsSource().getCount() - 1), markerCount, cv, outputCount - 1)) {
							markerCount++;
						}

						break;
					}

				}
				else {
					// Larger buckets are drawn straight from the calculator without smoothing. A
					// NaN bucket is not drawn, and prepareMarker then rejects it.
					bucket = cv.getBucketCalculator().getBucket(bucket1);
					if (!Float.isNaN(bucket[0])) {
						bucket[0] = (float)(xAxis.getScaledValue(bucket[0], xScalerParams) + axisOffset);
						bucket[1] = (float)yAxis.getScaledValue(bucket[1], yScalerParams);
						bucket[2] = (float)yAxis.getScaledValue(bucket[2], yScalerParams);
						frame.buckets.add(bucket);

						outputCount++;
						bucketIndex = outputCount;
					}
				}

				// bucket is null when markers are hidden, but the check on markersShowing keeps
				// prepareMarker from being called.
				if (markersShowing && prepareMarker(frame, bucket, collisionAvoider, Math.min(bucket1 * bucketSize, getFastItemsSource().getCount() - 1), markerCount, cv, bucketIndex - 1)) {
					markerCount++;
				}
			}

			acsv.unCacheValues();
			cv.getMarkers().setCount(markerCount);
		}

	}

	protected double getInterpolatedSeriesValue(double ratio, IList__1<Double> seriesValues, int bucketFrom, int bucketTo, int realBucketFrom, int realBucketTo, double gapValue, boolean gapAtEdge) {
		// Indices outside the values give NaN. A move to the first item returns its target value,
		// and a move from the last item returns its source value.
		double fromValue = bucketFrom >= 0 && bucketFrom < seriesValues.getCount() ? seriesValues.getItem(bucketFrom) : Double.NaN;
		double toValue = bucketTo >= 0 && bucketTo < seriesValues.getCount() ? seriesValues.getItem(bucketTo) : Double.NaN;
		if (realBucketTo == 0) {
			return toValue;
		}
		else if (realBucketFrom == seriesValues.getCount() - 1) {
			return fromValue;
		}
		else if (Double.isNaN(toValue) && gapValue != 0 && ratio <= 0.5 && !gapAtEdge) {
			return fromValue;
		}
		else if (Double.isNaN(fromValue) && gapValue != 0 && ratio >= 0.5 && !gapAtEdge) {
			return toValue;
		}
		else {
			// The real bucket indices serve as spline x coordinates; a missing or short fit gives
			// NaN coefficients.
			double fromSpline = getUColumn() != null && realBucketFrom >= 0 && realBucketFrom < getUColumn().length ? getUColumn()[realBucketFrom] : Double.NaN;
			double toSpline = getUColumn() != null && realBucketTo >= 0 && realBucketTo < getUColumn().length ? getUColumn()[realBucketTo] : Double.NaN;
			return calculateSplineValue(ratio, realBucketFrom, fromValue, realBucketTo, toValue, fromSpline, toSpline);
		}
	}

	public float convertToSingle(double d) {
		return (float)d;
	}

	private double calculateSplineValue(double ratio, double xStart, double yStart, double xEnd, double yEnd, double splineStart, double splineEnd) {
		double h = xEnd - xStart;
		// Example: ratio 0.5 from 2 to 3 gives h = 1 and a = b = 0.5. The result is the mean of
		// the two y values minus 0.0625 times the sum of the coefficients.
		double x = ratio * h + xStart;
		double a = (xEnd - x) / h;
		double b = (x - xStart) / h;
		return a * yStart + b * yEnd + ((a * a * a - a) * splineStart + (b * b * b - b) * splineEnd) * (h * h) / 6.0;
	}

	/**
	* Gets or sets the type of the spline.
	*/
	public SplineType setSplineType(SplineType value) {
		// Setting the value through the dependency property fires its change callback.
		setValue(splineTypeProperty, value);
		return value;
	}
	public SplineType getSplineType() {
		return (SplineType)getValue(splineTypeProperty);
	}

	/**
	 * This only clears the cache; the next prepareFrame with one item per bucket refits it.
	 */
	protected void splineFitMustBeRecalculated() {
		setUColumn(null);
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		 switch(propertyName)
		 {
			case "ValueColumn":
			case "FastItemsSource":
				// The fit is cleared before the base class handles the change.
				splineFitMustBeRecalculated();
			break;
		 }
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		 switch(propertyName)
		 {
			case "SplineType":
				splineFitMustBeRecalculated();
				// A new spline type is redrawn at once, with a fresh fit.
				renderSeries(false);
				notifyThumbnailAppearanceChanged();
			break;
		 }
	}

	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int startIndex, int count, String propertyName) {
		// Any data change clears the fit before the base class processes the update.
		splineFitMustBeRecalculated();
		super.dataUpdatedOverride(action, startIndex, count, propertyName);
	}

}
