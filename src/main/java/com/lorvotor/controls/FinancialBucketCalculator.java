/*
 * Works out which range of x-axis buckets a financial series view covers. calculateBuckets reads
 * the view's window, viewport and the model's x axis, then stores a bucket size and first and last
 * bucket numbers. getBucketizerBucketInfo reports those numbers with the model's resolution. Until
 * calculateBuckets runs, first and last are -1 and size is 0. Per-bucket data here is empty (null
 * or NaN); FinancialIndicatorBucketCalculator supplies real buckets.
 */
package com.lorvotor.controls;

class FinancialBucketCalculator implements IBucketizer
{
	private int _bucketSize;
	
	public int setBucketSize(int value)
	{
		return this._bucketSize = value;
	}
	
	public int getBucketSize()
	{
		return this._bucketSize;
	}
	
	private int _firstBucket;
	
	public int setFirstBucket(int value)
	{		
		return this._firstBucket = value;
	}
	
	public int getFirstBucket()
	{		
		return this._firstBucket;
	}
	
	private int _lastBucket;
	
	public int setLastBucket(int value)
	{
		return this._lastBucket = value;
	}
	
	public int getLastBucket()
	{
		return this._lastBucket;
	}
	
	private FinancialSeriesView _view;
	
	private FinancialSeriesView setView(FinancialSeriesView value)
	{
		return this._view = value;
	}
	
	protected FinancialSeriesView getView()
	{
		return this._view;
	}	
	
	/**
	 * A null view is rejected at once because every later method reads through it.
	 */
	public FinancialBucketCalculator(FinancialSeriesView view)
	{
		
			if (view == null)
			{
				throw new IllegalArgumentNullException("view");
			}
	
			this.setView(view);
	
			this.setFirstBucket(-1);
			this.setLastBucket(-1);
			this.setBucketSize(0);
		
	}

	
	public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution)
	{
		firstBucket.value = this.getFirstBucket();
		lastBucket.value = this.getLastBucket();
		bucketSize.value = this.getBucketSize();
		// Resolution is taken from the model at call time, not from calculateBuckets, so a
		// financial model must be present when this is called.
		resolution.value = this.getView().getFinancialModel().getResolution();
	}

	
	public float[] getBucketizerBucket(int n)
	{
		return null;
	}

	
	public float getBucketizerErrorBucket(int n, IFastItemColumn__1<Double> dataColumn)
	{
		return Float.NaN;
	}

	
	public void cacheValues()
	{
		
	}

	
	public void unCacheValues()
	{
		
	}
	public void calculateBuckets(double resolution)
	{
		Rect windowRect = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();
		Rect effectiveViewport = this.getView().getViewport();
		// If there is a financial model, use its effective viewport
		if (this.getView().getFinancialModel() != null)
		{
			effectiveViewport = this.getView().getFinancialModel().getEffectiveViewport(this.getView());
		}
		// An empty window or viewport, or no x axis, sets size 0 and leaves first and last at
		// their previous values.
		if (windowRect.getIsEmpty() || viewport.getIsEmpty() || this.getView().getFinancialModel().getXAxis() == null)
		{
			this.setBucketSize(0);
	
			return;
		}

		boolean inversedXAxis = false;
		if (this.getView().getFinancialModel().getXAxis() != null)
		{
			inversedXAxis = this.getView().getFinancialModel().getXAxis().getIsInverted();
		}
		
		ScalerParamsImplementation scaler = new ScalerParamsImplementation(windowRect, viewport, inversedXAxis, effectiveViewport);
		Rect contentViewport = this.getView().getFinancialModel().getContentViewport(this.getView());
		ISortingAxis xAxis = Caster.dynamicCast(this.getView().getFinancialModel().getXAxis(), ISortingAxis.class);
		// A sorting axis with sorted indices gives each visible item its own bucket, so the bucket
		// numbers are the first and last visible indices.
		if (xAxis != null && xAxis.getSortedIndices() != null)			
		{
			this.setFirstBucket(xAxis.getFirstVisibleIndex(windowRect, viewport, effectiveViewport, contentViewport));
			this.setLastBucket(xAxis.getLastVisibleIndex(windowRect, viewport, effectiveViewport, contentViewport));
			this.setBucketSize(1);
		}
		else
		{
			double min = Math.floor(this.getView().getFinancialModel().getXAxis().getUnscaledValue(contentViewport._left, scaler));
			double max = Math.ceil(this.getView().getFinancialModel().getXAxis().getUnscaledValue(contentViewport._right, scaler));
			// On an inverted axis the left edge holds the larger value, so the ends are swapped to
			// keep min at or below max.
			if (this.getView().getFinancialModel().getXAxis().getIsInverted())
			{
				max = Math.ceil(this.getView().getFinancialModel().getXAxis().getUnscaledValue(contentViewport._left, scaler));
				min = Math.floor(this.getView().getFinancialModel().getXAxis().getUnscaledValue(contentViewport._right, scaler));
			}
			// Example: min 0, max 999, resolution 4 and width 400 give floor(1000*4/400) = 10.
			// First bucket is then floor(0/10) = 0 and last is ceil(999/10) = 100. The floor of 1
			// keeps the divisions below from dividing by zero.
			this.setBucketSize((int)Math.max(1, Math.floor((max - min + 1) * resolution / contentViewport._width)));
			this.setFirstBucket((int)Math.floor(min / this.getBucketSize()));
			this.setLastBucket((int)Math.ceil(max / this.getBucketSize()));	
		}
	}
}
