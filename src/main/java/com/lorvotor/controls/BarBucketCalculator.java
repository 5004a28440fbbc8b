/*
 * Splits a bar series' values into buckets of consecutive category indices along the vertical
 * axis, where bar categories run. calculateBuckets sizes the buckets from the visible category
 * range and sets the first and last bucket. cacheValues must run before getBucket, which reads a
 * copied-out value array, and unCacheValues drops that array. Each bucket yields its centre index
 * with a minimum and a maximum.
 */
package com.lorvotor.controls;

class BarBucketCalculator extends CategoryBucketCalculator {

	public BarBucketCalculator(BarSeriesView view) {

		super(view);
		setBarView(view);
	}

	private BarSeriesView _barView;
	protected BarSeriesView setBarView(BarSeriesView value) {
		_barView = value;
		return value;
	}

	protected BarSeriesView getBarView() {
		return _barView;
	}

	@Override
	public void calculateBuckets(double bucketsPerScreen) {
		// Without a window, viewport, Y axis or items, bucketSize is 0.
		Rect windowRect = getView().getWindowRect();
		Rect viewportRect = getView().getViewport();
		IFastItemsSource source = getView().getCategoryModel().getFastItemsSource();
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty() ||
				getBarView().getBarModel().getYAxis() == null ||
				source == null || source.getCount() == 0) {
			bucketSize = 0;
			return;
		}
		BarSeriesImplementation model = Caster.dynamicCast(getView().getCategoryModel(), BarSeriesImplementation.class);
		Rect viewport = model.getContentViewport(getView());
		Rect effectiveViewport = model.getEffectiveViewport(getView());
		ScalerParamsImplementation params = new ScalerParamsImplementation(windowRect, viewportRect, model.getYAxis().getIsInverted(), effectiveViewport);
		// The viewport's edges are mapped to category indices, and when the axis is not inverted
		// the two are swapped so topGap stays the smaller.
		double topGap = Math.floor(model.getYAxis().getUnscaledValue(viewport._top, params, CategoryMode.MODE0));
		double bottomGap = Math.ceil(model.getYAxis().getUnscaledValue(viewport._bottom, params, CategoryMode.MODE0));
		if (!model.getYAxis().getIsInverted()) {
			bottomGap = Math.ceil(model.getYAxis().getUnscaledValue(viewport._top, params, CategoryMode.MODE0));
			topGap = Math.floor(model.getYAxis().getUnscaledValue(viewport._bottom, params, CategoryMode.MODE0));
		}
		// For categories 0 to 999 on a 200-unit-high viewport with bucketsPerScreen 1, the size is
		// floor(1000 / 200) = 5, firstBucket is 0 and lastBucket is 200. The first bucket is moved
		// back one to add a margin.
		bucketSize = (int)Math.max(1, Math.floor(((bottomGap - topGap) + 1) * bucketsPerScreen / viewport._height));
		firstBucket = (int)Math.max(0, Math.floor(topGap / bucketSize) - 1);
		lastBucket = (int)Math.ceil(bottomGap / bucketSize);
	}

	@Override
	public float[] getBucket(int index) {
		double[] values = _values;
		int count = _count;
		// With bucketSize 5 and count 12, index 2 covers items 10 to 11 and is centred at 10.5.
		int start = index * bucketSize;
		int last = count - 1;
		start = Math.min(start, last);
		int end = Math.min((start + bucketSize) - 1, last);
		double minimum = Double.NaN;
		double minimumX = Double.NaN;
		for (int ai = start; ai <= end; ai++) {
			double y = values[ai];
			// A leading NaN is replaced by the next value, and later NaNs are skipped. minimumX
			// holds the running maximum.
			if (!Double.isNaN(minimum)) {
				if (!Double.isNaN(y)) {
					minimum = Math.min(minimum, y);
					minimumX = Math.max(minimumX, y);
				}
			} else {
				minimum = y;
				minimumX = minimum;
			}
		}
		if (!Double.isNaN(minimum)) {
			return new float[] { (float)((start + end) * 0.5), (float)minimum, (float)minimumX };
		} else {
			return new float[] { (float)((start + end) * 0.5), Float.NaN, Float.NaN };
		}
	}

	private int _count;
	private double[] _values;
	@Override
	public void cacheValues() {

		_count = getBarView().getBarModel().getValueColumn().getCount();
		// The value column's asArray result must be a double[], since it is cast directly.
		_values = (double[]) getBarView().getBarModel().getValueColumn().asArray();
	}

	@Override
	public void unCacheValues() {

		_values = null;
	}
}
