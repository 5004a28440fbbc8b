package com.lorvotor.controls;

/** 
 * Trendline manager that can calculate trendline point positions for a sequence of ordered category values and allows calculation of the trend based on a different value list.
 */
class SortingTrendLineManager extends CategoryTrendLineManagerBase {

	/** 
	 * Gets or sets the callback function used to get the unscaled values of original data points by their unsorted index.
	 */
	private Func__2<Integer, Double> _getUnscaledValueFromUnsortedIndex;
	public Func__2<Integer, Double> setGetUnscaledValueFromUnsortedIndex(Func__2<Integer, Double> value) {
		_getUnscaledValueFromUnsortedIndex = value;
return value;
	}
	public Func__2<Integer, Double> getGetUnscaledValueFromUnsortedIndex() {
		return _getUnscaledValueFromUnsortedIndex;
	}

	/** 
	 * Gets or sets the function used to get unscaled x-values.
	 */
	private Func__4<Double, Rect, Rect, Double> _getUnscaledXValue;
	public Func__4<Double, Rect, Rect, Double> setGetUnscaledXValue(Func__4<Double, Rect, Rect, Double> value) {
		_getUnscaledXValue = value;
return value;
	}
	public Func__4<Double, Rect, Rect, Double> getGetUnscaledXValue() {
		return _getUnscaledXValue;
	}
	public SortingTrendLineManager(Func__2<Integer, Double> getUnscaledValueFromUnsortedIndex, Func__4<Double, Rect, Rect, Double> getUnscaledXValue) {
		setGetUnscaledValueFromUnsortedIndex(getUnscaledValueFromUnsortedIndex);
		setGetUnscaledXValue(getUnscaledXValue);
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public void prepareLine(List__1<Point> points, TrendLineType type, final IList__1<Double> valueColumn, int index, Func__2<Double, Double> getScaledXValue, Func__2<Double, Double> getScaledYValue, TrendResolutionParams resolutionParams) {
		final Func__2<Double, Double> GetScaledXValue = getScaledXValue;
		final IList__1<Double> valueColumn2 = valueColumn;
		// The trend range is in unsorted-index space: bucket number times bucket size. Example:
		// buckets 2 to 10 with size 4 give min 8 and max 40.
		final double min = (double) resolutionParams.getFirstBucket() * resolutionParams.getBucketSize();
		final double max = (double) resolutionParams.getLastBucket() * resolutionParams.getBucketSize();
		List__1<Point> trendPoints = new List__1<Point>(new TypeInfo(Point.class));
		/// <trendPoints> The point list where the points defining the actual trend line will be held.
		/// <min> The minimum value which is the starting point of the trend line in the unscaled coordinate space.
		/// <max> The maximum value which is the ending point of the trend line in the unscaled coordinate space.
		if (type == TrendLineType.NONE) {
			{
				// With no trend line, the coefficients and cached averages are dropped. The method
				// returns before flattenTrendLine, so points is left untouched.
				setTrendCoefficients(null);
				getTrendColumn().clear();
				return;
			}
		}
		if (isFit(type)) {
			{
				/// we need to get the trend coefficients based on the fit algorithm of choice
				getTrendColumn().clear();
				double[] trendCoefficients = getTrendCoefficients();
				int count = valueColumn2.getCount();
				setTrendCoefficients(TrendFitCalculator.calculateFit(trendPoints, type, resolutionParams, trendCoefficients, count, new Func__2<Integer, Double>() {
					@Override
					public Double invoke(Integer i) {
						// Fit x-values are 1-based positions, so the value at index 0 is fitted at
						// x = 1.
						return (double)(i + 1);
					}
				}, new Func__2<Integer, Double>() {
					@Override
					public Double invoke(Integer i) {
						return valueColumn2.getItem(i);
					}
				}, new Func__2<Double, Double>() {
					@Override
					public Double invoke(Double _x) {
						/// Interpolates between neighbouring unsorted indices to get the unscaled x-value.
						int floor = (int)Math.floor(_x);
						// Example: _x = 3.25 gives floor 3, ceil 4 and p 0.25, which is a quarter
						// of the way from the value at 3 to the value at 4.
						int ceil = (int)Math.ceil(_x);
						double p = _x - floor;
						double unscaled = 0.0D;
						/// Interpolate between floor and ceil while ceil lies within the last bucket.
						if (ceil <= max) {
							unscaled = getGetUnscaledValueFromUnsortedIndex().invoke(floor) + p * (getGetUnscaledValueFromUnsortedIndex().invoke(ceil) - getGetUnscaledValueFromUnsortedIndex().invoke(floor));
						}
						/// Otherwise, interpolate towards the position of the last bucket.
						else {
							unscaled = getGetUnscaledValueFromUnsortedIndex().invoke(floor) + p * (getGetUnscaledValueFromUnsortedIndex().invoke((int)max) - getGetUnscaledValueFromUnsortedIndex().invoke(floor));
						}
						// The interpolated value is still unscaled; it is converted to screen x
						// only here.
						return GetScaledXValue.invoke(unscaled);
					}
				}, getScaledYValue, min, max));
			}
		}
		if (isAverage(type)) {
			{
				/// Average trendlines have no coefficients; the averages are stored in the trend column.
				setTrendCoefficients(null);
				// Averages are written into the trend column, indexed like valueColumn. The loop
				// below samples that column one bucket at a time.
				TrendAverageCalculator.calculateSingleValueAverage(type, ListCaster.toIListDouble(getTrendColumn()), valueColumn2, index);
				for (int bucketIndex = resolutionParams.getFirstBucket(); bucketIndex <= resolutionParams.getLastBucket(); bucketIndex++) {
					// Example: bucket 5 with bucket size 4 samples index 20.
					int zeroBasedUnsortedIndex = resolutionParams.getBucketSize() * bucketIndex;
					/// get the scaled x position that corresponds to this "sample" with the new data set 
					double unscaled = getGetUnscaledValueFromUnsortedIndex().invoke(zeroBasedUnsortedIndex);
					/// Skip indices that are outside of the trend column.
					if (zeroBasedUnsortedIndex >= 0 && zeroBasedUnsortedIndex < getTrendColumn().getCount()) {
						double scaledX = GetScaledXValue.invoke(unscaled);
						/// get the y position using the trend column value at the same index
						// and scaled on the y axis
						double scaledY = getScaledYValue.invoke(getTrendColumn().inner[zeroBasedUnsortedIndex]);
						// The resolution offset shifts every point horizontally after scaling.
						trendPoints.add(new Point(scaledX + resolutionParams.getOffset(), scaledY));
					}
				}
			}
		}
		/// Now that we have the points of the trendline, 
		/// we calculate the intermediate points that the trendline will pass through.
		flattenTrendLine(trendPoints, resolutionParams, points);
	}
}
