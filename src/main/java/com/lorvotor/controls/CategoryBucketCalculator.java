/*
 * Works out which category indices are visible for a category series view, and how many indices
 * each bucket covers. calculateBuckets fills the public firstBucket, lastBucket and bucketSize
 * fields, which getBucketizerBucketInfo later reports together with the model's resolution. A
 * sorting axis with sorted indices yields one-index buckets between its first and last visible
 * indices. Otherwise the range comes from the content viewport edges.
 */
package com.lorvotor.controls;

class CategoryBucketCalculator implements IBucketizer
{
	private CategorySeriesView __view;

	private CategorySeriesView setView(CategorySeriesView value)
	{
		__view = value;
		return __view;
	}
	protected CategorySeriesView getView()
	{
		return __view;
	}
	public int firstBucket;
	public int lastBucket;
	public int bucketSize;

	/**
	 * A null view throws. Until the first calculation, firstBucket is -1 and bucketSize is 0.
	 */
	public CategoryBucketCalculator(CategorySeriesView view)
	{
		if (view == null)
			{
				throw new IllegalArgumentNullException("view");
			}
		setView(view);
		firstBucket = -1;
		lastBucket = lastBucket;
		bucketSize = 0;
	}

	public void calculateBuckets(double maxItemSize)
	{
		Rect windowRect = getView().getWindowRect();
		Rect viewport = getView().getViewport();
		CategorySeriesImplementation categoryModel = getView().getCategoryModel();
		CategoryAxisBaseImplementation axis;
		axis = Caster.dynamicCast(categoryModel.fetchXAxis(),CategoryAxisBaseImplementation.class);
		IFastItemsSource fis = categoryModel.getFastItemsSource();
		// In these cases only bucketSize is reset to 0, and the earlier first and last buckets are
		// kept.
		if (windowRect.getIsEmpty() || viewport.getIsEmpty() || axis == null || fis == null || fis.getCount() == 0)
		{
			bucketSize = 0;
			return;
		}

		Rect effectiveViewport = categoryModel.getEffectiveViewport(getView());
		Rect contentViewport = categoryModel.getContentViewport(getView());
		double minTotal = 0;
		double maxTotal = 0;
		ISortingAxis sortingAxis;
		sortingAxis = Caster.dynamicCast(axis,ISortingAxis.class);
		if (sortingAxis != null && sortingAxis.getSortedIndices() != null)
		{
			firstBucket = sortingAxis.getFirstVisibleIndex(windowRect, viewport, effectiveViewport, contentViewport);
			lastBucket = sortingAxis.getLastVisibleIndex(windowRect, viewport, effectiveViewport, contentViewport);
			bucketSize = 1;
			return;
		}
		else
		{
			ScalerParamsImplementation scaler = new ScalerParamsImplementation(windowRect, viewport, axis.getIsInverted(), effectiveViewport);
			// Floor and ceil widen the unscaled edge positions to whole category indices.
			minTotal = Math.floor(axis.getUnscaledValue(contentViewport._left, scaler, CategoryMode.MODE0));
			maxTotal = Math.ceil(axis.getUnscaledValue(contentViewport._right, scaler, CategoryMode.MODE0));
			// On an inverted axis the left edge holds the higher index, so the edges swap roles.
			if (axis.getIsInverted())
			{
				maxTotal = Math.ceil(axis.getUnscaledValue(contentViewport._left, scaler, CategoryMode.MODE0));
				minTotal = Math.floor(axis.getUnscaledValue(contentViewport._right, scaler, CategoryMode.MODE0));
			}

			// This gives indices per maxItemSize pixels, at least 1. Indices 0 to 999, maxItemSize
			// 2 and width 500 give floor(1000*2/500)=4, then firstBucket max(0,-1)=0 and
			// lastBucket ceil(999/4)=250. The -1 adds one bucket before the visible start.
			int available = (int)Math.max(1, Math.floor((maxTotal - minTotal + 1) * maxItemSize / contentViewport._width));
			bucketSize = available;
			firstBucket = (int)Math.max(0, Math.floor(minTotal / bucketSize) - 1);
			lastBucket = (int)Math.ceil(maxTotal / bucketSize);
		}

	}



	public float[] getBucket(int bucket)
	{
		return null;
	}





	@Override
	public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution)
	{
		firstBucket.value = this.firstBucket;
		lastBucket.value = this.lastBucket;
		bucketSize.value = this.bucketSize;
		resolution.value = getView().getCategoryModel().getResolution();
	}

	@Override
	public void cacheValues()
	{

	}

	@Override
	public float[] getBucketizerBucket(int bucket)
	{
		return getBucket(bucket);
	}

	@Override
	public float getBucketizerErrorBucket(int bucket, IFastItemColumn__1<Double> keyColumn)
	{
		return Float.NaN;
	}

	@Override
	public void unCacheValues()
	{

	}



}
