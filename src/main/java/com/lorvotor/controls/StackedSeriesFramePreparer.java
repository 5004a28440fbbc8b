/*
 * Prepares category frames for stacked series. getValues picks the value column: stacked column
 * and bar hosts use the first actual series' column, and any other host uses the provider's
 * category values. prepareData walks buckets from first to last, scales each bucket, adds it to
 * the frame, maps its data index through any sorted indices and may place a marker; it returns the
 * number of markers placed. prepareMarker accepts a marker only if its 11 by 11 box clears the
 * collision detector.
 */
package com.lorvotor.controls;

class StackedSeriesFramePreparer extends CategoryFramePreparer
{

	public StackedSeriesFramePreparer(IIsCategoryBased host)
	{
		super( host);

	}

	public StackedSeriesFramePreparer(IIsCategoryBased host, ISupportsMarkers smHost, IProvidesViewport pvHost, ISupportsErrorBars ebHost, IBucketizer bHost)
	{
		super( host, smHost, pvHost, ebHost, bHost);

	}

	protected ValuesHolder getValues(PreparationParams p)
	{
		SingleValuesHolder h = new SingleValuesHolder();
		if (Caster.dynamicCast(this.getCategoryBasedHost(), StackedColumnSeriesImplementation.class) != null || Caster.dynamicCast(this.getCategoryBasedHost(), StackedBarSeriesImplementation.class) != null)
		{
			StackedSeriesBaseImplementation sss = Caster.dynamicCast(this.getCategoryBasedHost(), StackedSeriesBaseImplementation.class);
			// With no actual series the holder is returned with its values never set.
			if (sss.getActualSeries().getCount() > 0)
			{
				h.setValues( sss.getActualSeries().inner[0].getValueColumn());
			}
		}
		else
		{
			h.setValues( this.getValuesProvider().getCategoryValueColumn());
		}
		return (ValuesHolder)h;
	}

	protected int prepareData(PreparationParams p, ValuesHolder h, double offset, boolean createMarkers, boolean absoluteInnerRadius)
	{
		float singlePixelSpan;
		boolean IsCluster = false;
		float[] endBucket = null;
		int ci = 0;
		int markerIndex = 0;
		// Sorting is decided once here, but the loop below also checks the sorting scaler directly
		// when choosing how to get each bucket.
		boolean sorting = p.getSortingScaler() != null;
		IDetectsCollisions collisionDetector = this.getCategoryBasedHost().provideCollisionDetector();
		boolean highFidelityMarkers = p.getUseHighMarkerFidelity();
		Rect originalEffectiveViewportRect = p.getEffectiveViewportRect();
		ScalerParams sParams = new ScalerParamsImplementation(p.getWindowRect(), p.getViewportRect(), p.getScaler().getIsInverted(), originalEffectiveViewportRect);
		ScalerParams ysParams = new ScalerParamsImplementation(p.getWindowRect(), p.getViewportRect(), p.getYScaler().getIsInverted(), originalEffectiveViewportRect);
		// Unscaling pixels 1 and 2 gives the data width of one pixel, e.g. 10.0 and 10.5 give a
		// span of 0.5.
		float pixelPosition1 = (float)p.getScaler().getUnscaledValue(1, sParams);
		float pixelPosition2 = (float)p.getScaler().getUnscaledValue(2, sParams);
		singlePixelSpan = pixelPosition2 - pixelPosition1;
		Rect effectiveViewport = p.getWindowRect();
		effectiveViewport = p.getViewportRect();
		// True only when the y scaler is a numeric axis that reports itself as really logarithmic.
		boolean logarithmic = (Caster.dynamicCast(p.getYScaler(), NumericAxisBaseImplementation.class) != null && ((NumericAxisBaseImplementation)p.getYScaler()).getIsReallyLogarithmic());
		// Java lambdas and anonymous classes cannot assign captured locals, so the loop index,
		// cluster flag and end bucket live in this holder where the sorting call can update them.
		PrepareDataState prepareDataState = new PrepareDataState();
		prepareDataState.p = p;
		prepareDataState.h = h;
		prepareDataState.offset = offset;
		prepareDataState.singlePixelSpan = singlePixelSpan;
		prepareDataState.i = p.getFirstBucket();
		prepareDataState.isCluster = IsCluster;
		prepareDataState.endBucket = endBucket;
		bucketsLoop:
		while (prepareDataState.i <= p.getLastBucket())
		{
			// Without a sorting scaler the bucketizer supplies bucket i; with one,
			// sortingBucketize may advance i and change the cluster flag and end bucket, which are
			// copied back into the state.
			float[] b = p.getSortingScaler() == null ? this.getBucketizingHost().getBucketizerBucket(prepareDataState.i) : new Object()
			    {
			    	public  float[] invoke()
			    	{
			    		ByRefParam i_ = new ByRefParam(prepareDataState.i);
			    		ByRefParam IsCluster_ = new ByRefParam(prepareDataState.isCluster);
			    		ByRefParam endBucket_ = new ByRefParam(prepareDataState.endBucket);
			    		float[] _ret = sortingBucketize(prepareDataState.p, i_, prepareDataState.h, prepareDataState.singlePixelSpan, IsCluster_, endBucket_, prepareDataState.offset);
			    		prepareDataState.i = (int)i_.value;
			    		prepareDataState.isCluster = (boolean)IsCluster_.value;
			    		prepareDataState.endBucket = (float[])endBucket_.value;
			    		return _ret;
			    	}
			    }.invoke();
			boolean isPositive = true;
			if (logarithmic)
			{
				// For logarithmic y axes a marker is allowed only when the raw y value, read
				// before scaling, is above zero.
				isPositive = b[1] > 0;
			}
			// Keeps the first bucket value as read, so the high-fidelity path can rebuild a bucket
			// with the same x.
			float db = b[0];
			// A NaN position drops the bucket: it adds nothing to the frame and gets no marker,
			// though the index still advances.
			if(Float.isNaN(b[0]))
			{
				prepareDataState.i++;
				continue bucketsLoop;
			}
			scaleBucketValues(prepareDataState.p, b, offset, sorting, (ScalerParamsImplementation)sParams, (ScalerParamsImplementation)ysParams);
			prepareDataState.p.getFrame().buckets.add(b);
			// The first data index in this bucket, e.g. bucket 3 with bucket size 4 gives 12; it
			// is remapped through the sorted indices only when it falls inside that list.
			ci = prepareDataState.i * prepareDataState.p.getBucketSize();
			if (prepareDataState.p.getSortingScaler() != null && prepareDataState.p.getSortingScaler().getSortedIndices() != null)
			{
				if (ci >= 0 && ci < prepareDataState.p.getSortingScaler().getSortedIndices().getCount())
				{
					ci = prepareDataState.p.getSortingScaler().getSortedIndices().inner[ci];
				}
			}
			if (highFidelityMarkers && ci < prepareDataState.h.getCount())
			{
				// The frame already holds the first bucket, so this rebuilt bucket, with y values
				// taken from the data item at ci, is used only to place the marker.
				b = new float[b.length];
				b[0] = db;
				storeYValues( prepareDataState.h,  ci,  true,  prepareDataState.p.getIsFragment());
				b[1] = prepareDataState.h.getTempY0();
				b[2] = prepareDataState.h.getTempY1();
				scaleBucketValues(prepareDataState.p, b, offset, sorting, (ScalerParamsImplementation)sParams, (ScalerParamsImplementation)ysParams);
			}
			if (createMarkers && isPositive)
			{
				// The item index is capped at the last value, and the last frame bucket's index is
				// passed as the max-overlaps argument.
				if (prepareMarker(prepareDataState.p.getFrame(), b, collisionDetector, Math.min( ci, prepareDataState.h.getCount() - 1), markerIndex, prepareDataState.p.getFrame().buckets.getCount() - 1))
				{
					markerIndex++;
				}
			}
			prepareDataState.i++;
		}
		return markerIndex;
	}

	/**
	 * Uses a fixed radius of 5, so the collision box is 11 by 11 around the centre. For bar series
	 * the two bucket values swap roles, so the first value becomes the vertical position.
	 */
	protected boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionDetector, int index, int markerIndex, int markerMaxOverlaps)
	{
		double markerRadius = 5;
		double markerCenter0 = bucket[0];
		double markerCenter1 = bucket[1];
		if (Caster.dynamicCast(this.getMarkersHost(), IBarSeries.class) != null)
		{
			markerCenter1 = bucket[0];
			markerCenter0 = bucket[1];
		}
		Rect r = new Rect(markerCenter0 - markerRadius, markerCenter1 - markerRadius, 2 * markerRadius + 1, 2 * markerRadius + 1);
		// Only finite centres that the collision detector accepts become markers; rejected ones
		// leave the marker index unchanged.
		if (!Double.isNaN(markerCenter0) && !Double.isNaN(markerCenter1) && !Double.isInfinite(markerCenter0) && !Double.isInfinite(markerCenter1) && collisionDetector.tryAdd(r))
		{
			frame.markers.add(new Point(markerCenter0, markerCenter1));
			this.getMarkersHost().updateMarkerTemplate(markerIndex, index, markerMaxOverlaps);
			return true;
		}
		return false;
	}
	/**
	 * Mutable loop state shared between prepareData and the anonymous sorting call.
	 */
	class PrepareDataState 
	{
		public float[] endBucket;
		public boolean isCluster;
		public int i;
		public ValuesHolder h;
		public double offset;
		public PreparationParams p;
		public float singlePixelSpan;
	}
}
