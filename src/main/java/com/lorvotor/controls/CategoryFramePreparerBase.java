package com.lorvotor.controls;

/**
 * Base for preparers that turn a category series' buckets into scaled frame buckets and markers.
 * Subclasses decide how Y values are read, merged and scaled. Each call to prepareFrame rebuilds
 * the frame's collections from scratch.
 */
abstract class CategoryFramePreparerBase extends FramePreparer
{
	/**
	 * Creates an instance of this preparer, all the various interfaces are obtained through casting.
	 * @param categoryBased The category based object that is to be prepared.
	 */
	public CategoryFramePreparerBase (IIsCategoryBased categoryBased)
	{
		// Every role interface is taken from the same category based object. dynamicCast is used
		// elsewhere in this class as a type test against null, so any interface the object lacks
		// reaches the other constructor as null.
		this(categoryBased,
			Caster.dynamicCast(categoryBased, ISupportsMarkers.class),
			Caster.dynamicCast(categoryBased, IProvidesViewport.class),
			Caster.dynamicCast(categoryBased, ISupportsErrorBars.class),
			Caster.dynamicCast(categoryBased, IBucketizer.class));
	}
	/**
	 * Creates an instance of this preparer.
	 * @param categoryBased The category based object that is to be prepared
	 * @param markers The marker supplier for the object
	 * @param viewPort The view and viewport supplier for the object
	 * @param bars The error bar supplier for the object
	 * @param bucketBased The bucketizer interface 
	 */
	public CategoryFramePreparerBase(
		IIsCategoryBased categoryBased,
		ISupportsMarkers markers, 
		IProvidesViewport viewPort, 
		ISupportsErrorBars bars,
		IBucketizer bucketBased)
	{
		super(markers, viewPort, bars);

		this.setCategoryBasedHost(categoryBased);
		this.setBucketizingHost(bucketBased);
	}

    private IBucketizer _bucketizingHost;
    /**
     * Sets the object that actually exposes the buckets for this object
     */
    public IBucketizer setBucketizingHost(IBucketizer value)
	{
		_bucketizingHost = value;
		return value;
	}

	public IBucketizer getBucketizingHost()
	{
		return _bucketizingHost;
	}
	
    private IIsCategoryBased _categoryBasedHost;
    /**
     * Sets the object that actually exposes the category based information
     */
    public IIsCategoryBased setCategoryBasedHost(IIsCategoryBased value)
	{
		_categoryBasedHost = value;
		return value;
	}

	public IIsCategoryBased getCategoryBasedHost()
	{
		return _categoryBasedHost;
	}

	private boolean _skipUnknowns;
	/**
	 * True when the object is set to skip unknown (null) values 
	 */
	public boolean setSkipUnknowns(boolean value)
	{
		_skipUnknowns = value;
		return value;
	}

	public boolean getSkipUnknowns()
	{
		return _skipUnknowns;
	}
	
	/**
	 * Returns null, which prepareFrame treats as nothing to draw, when the frame is not a
	 * CategoryFrame, either scaler is missing, the bucket range is empty, or the window or
	 * viewport is empty.
	 */
	private PreparationParams getParams(Frame frame)
	{
		PreparationParams retval = new PreparationParams();

		retval.setUseHighMarkerFidelity(this.getCategoryBasedHost().getUseHighMarkerFidelity());
		retval.setScaler(this.getCategoryBasedHost().getScaler());
		retval.setYScaler(this.getCategoryBasedHost().getYScaler());
		retval.setSortingScaler(Caster.dynamicCast(retval.getScaler(), ISortingAxis.class));
		retval.setFrame(Caster.dynamicCast(frame, CategoryFrame.class));

		if (retval.getFrame() == null || retval.getScaler() == null || retval.getYScaler() == null)
			return null;

		Rect viewportRect = null;
		Rect windowRect = null;

		// First and last bucket
		{
			int firstBucket = 0;
			int lastBucket = 0;
			int bucketSize = 0;
			double resolution = 0;

			// Get first and last bucket of this frame:
			IBucketizer host = this.getBucketizingHost();
			if (host == null)
				return null;

			// ByRefParam stands in for out parameters. The zero seeds are only initial values; the
			// host overwrites all four.
			ByRefParam<Integer> firstBucketByRef = new ByRefParam<Integer>(firstBucket);
			ByRefParam<Integer> lastBucketByRef = new ByRefParam<Integer>(lastBucket);
			ByRefParam<Integer> bucketSizeByRef = new ByRefParam<Integer>(bucketSize);
			ByRefParam<Double> resolutionByRef = new ByRefParam<Double>(resolution);

			host.getBucketizerBucketInfo(firstBucketByRef, lastBucketByRef, bucketSizeByRef, resolutionByRef);

			firstBucket = firstBucketByRef.value;
			lastBucket = lastBucketByRef.value;
			bucketSize = bucketSizeByRef.value;
			resolution = resolutionByRef.value;

			retval.setFirstBucket(firstBucket);
			retval.setLastBucket(lastBucket);
			retval.setBucketSize(bucketSize);
			retval.setResolution(resolution);

			// Nothing to prepare for an empty bucket range:
			if (retval.getLastBucket() < retval.getFirstBucket())
				return null;

			// Get the viewport and window:
			IProvidesViewport host2 = this.getViewportHost();

			ByRefParam<Rect> viewportRectByRef = new ByRefParam<Rect>(viewportRect);
			ByRefParam<Rect> windowRectByRef = new ByRefParam<Rect>(windowRect);

			host2.getViewportViewInfo(viewportRectByRef, windowRectByRef);

			viewportRect = viewportRectByRef.value;
			windowRect = windowRectByRef.value;
			Rect effectiveViewport = this.getViewportHost().getEffectiveViewport();

			retval.setWindowRect(windowRect);
			retval.setViewportRect(viewportRect);
			retval.setEffectiveViewportRect(effectiveViewport);

			// Can't use this if no area:
			if (retval.getWindowRect().getIsEmpty() || retval.getViewportRect().getIsEmpty())
				return null;

			// The fragment flag is passed to every storeYValues and minMaxYValues call, so it must
			// be settled before any values are read.
			if (this.getCategoryBasedHost() != null && Caster.dynamicCast(this.getCategoryBasedHost(), FragmentBaseImplementation.class) != null)
			{
				if (this.getBucketizingHost() != null)
				{
					retval.setIsFragment(true);
				}
			}
		}

		return retval;
	}

    /**
     * Gets the offset for the bucket of the category mode
     */
    public double getOffset(ICategoryScaler catScaler, Rect windowRect, Rect viewportRect, Rect effectiveViewport)
    {
        double offset = 0;

		CategoryMode mode = this.getCategoryBasedHost().getCurrentCategoryMode();

		// This can happen during some points of chart initialization:
		if (mode == CategoryMode.MODE0 && catScaler.getScalerCategoryMode() != CategoryMode.MODE0)
			mode = CategoryMode.MODE1;
        switch (mode)
        {
            case MODE0:
                offset = 0;
                break;
            case MODE1:
                // With a category size of 40 pixels the offset is 20.
                offset = catScaler.getScalerCategorySize(windowRect, viewportRect, effectiveViewport) * 0.5;
                break;
            case MODE2:
                offset = catScaler.getScalerGroupCenter(this.getCategoryBasedHost().getCurrentMode2Index(), windowRect, viewportRect, effectiveViewport);
                break;
        }
        // The sign rule is reversed for a category Y axis: it flips when that axis is not
        // inverted, while other scalers flip when inverted. For example, an offset of 20 becomes
        // -20 on an inverted X axis.
        if (Caster.dynamicCast(catScaler, CategoryYAxisImplementation.class) != null ? !catScaler.getIsInverted() : catScaler.getIsInverted())
        {
            offset = -offset;
        }

		return offset;
    }

    private double getOffset(PreparationParams pp)
    {
        return getOffset(pp.getScaler(), pp.getWindowRect(), pp.getViewportRect(),pp.getEffectiveViewportRect());
    }

    /**
     * Takes the buckets and turns them into their scaled values, recording those values in a frame.
     */
    @Override
    public void prepareFrame(Frame frame, SeriesView view)
    {
        PreparationParams pp = getParams(frame);
		if (pp == null)
			return;

		// null-check the host
		if (this.getBucketizingHost() == null)
			return;

		// empty stuff from before:
		pp.getFrame().buckets.clear();
		pp.getFrame().errorBuckets.clear();
		pp.getFrame().markers.clear();
		pp.getFrame().trend.clear();
		pp.getFrame().errorBars.clear();
		pp.getFrame().errorBarSizes.clear();

		boolean mustAddMarkers = this.getMarkersHost().getShouldDisplayMarkers();

		double offset = getOffset(pp);

		ValuesHolder vh = getValues(pp);

		// A sorting axis whose index count differs from the value count is out of step with the
		// data. Returning here happens before cacheValues, so there is no cache to release.
		if (pp.getSortingScaler() != null && pp.getSortingScaler().getSortedIndices().getCount() != vh.getCount())
			return;

		if (pp.getSortingScaler() != null && Caster.dynamicCast(pp.getSortingScaler(), CategoryDateTimeXAxisImplementation.class) != null)
		{
			CategoryDateTimeXAxisImplementation catDateTime = (CategoryDateTimeXAxisImplementation)pp.getSortingScaler();
			catDateTime.initializeActualMinimumAndMaximum();
		}

		// Prepare a range of values and prevent recalculation:
		this.getBucketizingHost().cacheValues();

		// Widen the first and last bucket until they contain data.
		if (this.getSkipUnknowns() && pp.getSortingScaler() != null && pp.getSortingScaler().getSortedIndices().getCount() > 0)
		{
			// With a sorting axis, check each sorted value:
			storeYValues(
					vh,
					pp.getSortingScaler().getSortedIndices().inner[pp.getFirstBucket()],
					true,
					pp.getIsFragment());
			// With skipUnknowns, the first bucket walks back until both Y values are present or
			// index 0 is reached, so a line can enter from an off-screen point. The bucket number
			// is used directly as a position in the sorted indices.
			while ((Double.isNaN(vh.getTempY0()) || Double.isNaN(vh.getTempY1())) &&
					pp.getFirstBucket() > 0)
			{
				pp.setFirstBucket(pp.getFirstBucket() - 1);
				storeYValues(
						vh,
						pp.getSortingScaler().getSortedIndices().inner[pp.getFirstBucket()],
						true,
						pp.getIsFragment());
			}

			storeYValues(
					vh,
					pp.getSortingScaler().getSortedIndices().inner[pp.getLastBucket()],
					true,
					pp.getIsFragment());
			// The last bucket walks forward in the same way, bounded by the last value index.
			while ((Double.isNaN(vh.getTempY0()) || Double.isNaN(vh.getTempY1())) &&
					pp.getLastBucket() < vh.getCount() - 1)
			{
				pp.setLastBucket(pp.getLastBucket() + 1);
				storeYValues(
						vh,
						pp.getSortingScaler().getSortedIndices().inner[pp.getLastBucket()],
						true,
						pp.getIsFragment());
			}
		}
		if (this.getSkipUnknowns() && pp.getSortingScaler() == null)
		{
			// Without a sorting axis, check the Y values of the buckets:
			float[] bucket = this.getBucketizingHost().getBucketizerBucket(pp.getFirstBucket());
			// Elements 1 and 2 of a bucket hold its Y values; element 0 holds the category
			// position.
			while ((Double.isNaN(bucket[1]) || Double.isNaN(bucket[2])) &&
					pp.getFirstBucket() > 0)
			{
				pp.setFirstBucket(pp.getFirstBucket() - 1);
				bucket = this.getBucketizingHost().getBucketizerBucket(pp.getFirstBucket());
			}

			bucket = this.getBucketizingHost().getBucketizerBucket(pp.getLastBucket());
			// The forward bound is in buckets. For example, 100 values with a bucket size of 4
			// give a bound of 25.
			while ((Double.isNaN(bucket[1]) || Double.isNaN(bucket[2])) &&
					pp.getLastBucket() < vh.getCount() / pp.getBucketSize())
			{
				pp.setLastBucket(pp.getLastBucket() + 1);
				bucket = this.getBucketizingHost().getBucketizerBucket(pp.getLastBucket());
			}
		}

		// Everything from here to unCacheValues runs on the values cached above. A new early
		// return in this stretch would leave them cached.
		this.prepareTrendline(pp, vh, offset);

		// Get markers:
		int markerOffset = this.prepareData(pp, vh, offset, mustAddMarkers, false);

		// Update the markerCount:
		this.getMarkersHost().updateMarkerCount(markerOffset);

		// Perform error bars calculations:
		this.prepareErrorBars(
				Caster.dynamicCast(frame, CategoryFrame.class),
				view);

		// Reset the cached values
		this.getBucketizingHost().unCacheValues();

    }

    /**
     * Prepares the scaled buckets into points and orients them properly. Should be used to construct line style things
     * @param pp The params object indicating where the data is and what the data is to be scaled into
     * @param vh The values for the data itself
     * @param offset The center of the bucket's offset
     * @param addMarkers True if the markers should be added
     * @param reverse Not used by this implementation
     * @return The number of markers created
     */
    protected int prepareData(PreparationParams pp, ValuesHolder vh, double offset, boolean addMarkers, boolean reverse)
    {
        int markersCreated = 0;

		boolean useSortingVal = pp.getSortingScaler() != null;

        int bucket = pp.getFirstBucket();
        boolean lastCalked = false;
        float[] ohlcLastBucket = null;

        Rect windowRect = pp.getWindowRect();
        Rect viewportRect = pp.getViewportRect();

        boolean isLogYAxis =
			Caster.dynamicCast(pp.getYScaler(), NumericAxisBaseImplementation.class) != null &&
				((NumericAxisBaseImplementation)pp.getYScaler()).getIsReallyLogarithmic();

        boolean useHighFidelity = pp.getUseHighMarkerFidelity();

        IDetectsCollisions collider = this.getCategoryBasedHost().provideCollisionDetector();

        Rect effectiveViewport = pp.getEffectiveViewportRect();

        ScalerParamsImplementation catParams = new ScalerParamsImplementation(windowRect, viewportRect, pp.getScaler().getIsInverted(), effectiveViewport);
        ScalerParamsImplementation rawParams = new ScalerParamsImplementation(windowRect, viewportRect, pp.getYScaler().getIsInverted(), effectiveViewport);

		boolean isStackedIndependentOfCategory = false;
		float singlePixelSpan = 0;
		if (useSortingVal)
		{
			// The unscaled distance between pixels 1 and 2 is the data width of one pixel. Sorted
			// values closer than this are merged. For example, an axis spanning 0 to 1000 over 500
			// pixels gives 2.
			singlePixelSpan = this.convertToBucket(pp.getScaler().getUnscaledValue(2, catParams) - pp.getScaler().getUnscaledValue(1, catParams));
			isStackedIndependentOfCategory = isAreaOrLine();
		}

		// Loop through all buckets in range to calculate scaled values:
		// Poor man's for loop because the bucket may be advanced by sorting:

		bucket = pp.getFirstBucket();
		// sortingBucketize may advance bucket past the entries it merged. The increment at the
		// bottom then moves on to the first unmerged one.
		while (bucket <= pp.getLastBucket())
		{
			float[] scaledValues; // to hold the scaled bucket when finished
            if (!useSortingVal)
            {
                scaledValues = this.getBucketizingHost().getBucketizerBucket(bucket);
            }
            else
            {
                ByRefParam<Integer> bucketByRef = new ByRefParam<Integer>(bucket);
                ByRefParam<Boolean> mustRedoByRef = new ByRefParam<Boolean>(lastCalked);
                ByRefParam<float[]> oldEndByRef = new ByRefParam<float[]>(ohlcLastBucket);
                scaledValues =  sortingBucketize(pp, bucketByRef, vh, singlePixelSpan, mustRedoByRef, oldEndByRef, offset);
                bucket = bucketByRef.value;
                lastCalked = mustRedoByRef.value;
                ohlcLastBucket = oldEndByRef.value;

            }

			// On a log axis, buckets without a positive value get no marker:
			boolean shouldReject = isLogYAxis && !(scaledValues[1] > 0);

			// A NaN category position drops the bucket entirely, with no frame bucket and no
			// marker. The sorting path returns NaN for unusable data.
			float catValue = scaledValues[0];

			if (!Float.isNaN(catValue))
			{
                // Scale the values into their final position:
                scaleBucketValues(pp, scaledValues, offset, useSortingVal, catParams, rawParams);
				// Add these to the frames actual buckets:
				pp.getFrame().buckets.add(scaledValues);

				// Add the end of a merged cluster of sorted values:
				if (lastCalked && isStackedIndependentOfCategory)
				{
					// For line and area hosts a merged cluster is emitted as start, merged bucket
					// and end, so the outline keeps the cluster's extent.
					if (ohlcLastBucket != null)
					{
						// Add it to the end:
                        scaleBucketValues(pp, ohlcLastBucket, offset, useSortingVal, catParams, rawParams);
						pp.getFrame().buckets.add(ohlcLastBucket);
					}
				}

				if (addMarkers && !shouldReject)
				{
					// For example, bucket 3 with a bucket size of 4 starts at data point 12. With
					// sorting, that position is then mapped through the sorted indices to a data
					// index.
					int vsIndex = bucket*pp.getBucketSize(); // data point of this bucket
					// This can be different if sorting in use.
					if (useSortingVal && pp.getSortingScaler().getSortedIndices() != null &&
						vsIndex >= 0 && vsIndex < pp.getSortingScaler().getSortedIndices().getCount())
						vsIndex = pp.getSortingScaler().getSortedIndices().inner[vsIndex];

					// With high marker fidelity, the marker uses the actual Y values
					// of the first data point of the bucket instead of the bucket values:
					if (useHighFidelity && vsIndex < vh.getCount())
					{
                        // Only the first three elements are filled; any further elements stay 0.
                        float[] prePop = new float[scaledValues.length];
						prePop[0] = catValue;
						storeYValues(vh, vsIndex, true, pp.getIsFragment());
						prePop[1] = vh.getTempY0();
						prePop[2] = vh.getTempY1();

                        scaleBucketValues(pp, prePop, offset, useSortingVal, catParams, rawParams);
						scaledValues = prePop;
					}

					// The data index is clamped to the last value. The final argument is the index
					// of the most recently added frame bucket.
					if (prepareMarker(pp.getFrame(), scaledValues, collider, Math.min(vsIndex, vh.getCount() -1), markersCreated, pp.getFrame().buckets.getCount() - 1))
						markersCreated++;
				}
			}
			bucket++;
		}
		return markersCreated;
    }

	/**
	 * Whether the category based host is a line or area series or fragment.
	 */
	protected boolean isAreaOrLine()
	{
		return
			Caster.dynamicCast(this.getCategoryBasedHost(), LineSeriesImplementation.class) != null ||
			Caster.dynamicCast(this.getCategoryBasedHost(), SplineSeriesBaseImplementation.class) != null ||
			Caster.dynamicCast(this.getCategoryBasedHost(), AreaSeriesImplementation.class) != null ||
			Caster.dynamicCast(this.getCategoryBasedHost(), StepLineSeriesImplementation.class) != null ||
			Caster.dynamicCast(this.getCategoryBasedHost(), StepAreaSeriesImplementation.class) != null ||
			Caster.dynamicCast(this.getCategoryBasedHost(), RangeAreaSeriesImplementation.class) != null ||
			Caster.dynamicCast(this.getCategoryBasedHost(), LineFragmentImplementation.class) != null ||
			Caster.dynamicCast(this.getCategoryBasedHost(), AreaFragmentImplementation.class) != null;
	}

	protected abstract float[] getBucketSorting(double catValue, ValuesHolder vh);

    /**
     * The meat of sorting. Given a bucket and a set of values, will place the bucket and its values into a sorted position
     * @param pp The preparation parameters used to prepare the series
     * @param bucket On the way into the method, this represents the bucket currently being tested for sorted data. On the way
     * out, this represents the last bucket merged into the returned bucket.
     * @param vh The values to be sorted
     * @param unscaledVal The unscaled span of a single pixel; values closer than this are merged
     * @param useBig Set to true when the start of a merged cluster was added to the frame
     * @param oldEnd If a cluster was merged, this is the end bucket to be used
     * @param offset The center of the bucket's offset
     * @return The sorted bucket
     */
    protected float[] sortingBucketize(PreparationParams pp, ByRefParam<Integer> bucket, ValuesHolder vh, float unscaledVal, ByRefParam<Boolean> useBig, ByRefParam<float[]> oldEnd, double offset)
    {
        // An all-NaN bucket tells prepareData to skip this position.
        float[] bruteForceBucket = new float[] { Float.NaN, Float.NaN, Float.NaN };
        oldEnd.value = null;
        useBig.value =  false;

		CategorySeriesImplementation srs = Caster.dynamicCast(this.getCategoryBasedHost(), CategorySeriesImplementation.class);
		RangeCategorySeriesImplementation ohlc = Caster.dynamicCast(this.getCategoryBasedHost(), RangeCategorySeriesImplementation.class);
		AnchoredCategorySeriesImplementation ocs = Caster.dynamicCast(this.getCategoryBasedHost(), AnchoredCategorySeriesImplementation.class);

        Rect viewportRect = pp.getViewportRect();
        Rect windowRect = pp.getWindowRect();

        Rect effectiveViewport = pp.getEffectiveViewportRect();

        ScalerParamsImplementation catParams = new ScalerParamsImplementation(windowRect, viewportRect, pp.getScaler().getIsInverted(), effectiveViewport);
        ScalerParamsImplementation rawParams = new ScalerParamsImplementation(windowRect, viewportRect, pp.getYScaler().getIsInverted(), effectiveViewport);

		boolean isFragment = pp.getIsFragment();

		// Don't allow this to be called if we have no sorted indices
		if (pp.getSortingScaler() == null ||
			pp.getSortingScaler().getSortedIndices() == null ||
			pp.getSortingScaler().getSortedIndices().getCount() == 0)
		{
			return bruteForceBucket;
		}

		// When the items source has fewer items than there are sorted indices, indexing would run
		// past the data, so the bucket is skipped.
		if (srs != null && srs.getFastItemsSource() != null && srs.getFastItemsSource().getCount() < pp.getSortingScaler().getSortedIndices().getCount())
		{
			// The items source is out of sync with the sorted indices
			return bruteForceBucket;
		}

		// bucket.value is a position in sorted order; inner maps it to the data index.
		int currIndex = pp.getSortingScaler().getSortedIndices().inner[bucket.value];
		double currVal = pp.getSortingScaler().getUnscaledValueAt(currIndex);

		storeYValues(vh, currIndex, false, isFragment);

		while (bucket.value < pp.getLastBucket() )
		{
			// what's the next one?
			int nextIndex = pp.getSortingScaler().getSortedIndices().inner[bucket.value + 1];
			double nextVal = pp.getSortingScaler().getUnscaledValueAt(nextIndex);

			storeYValues(vh, nextIndex, true, isFragment);

			// A NaN gap also passes the span test, because !(NaN >= x) is true. A NaN Y value in
			// the next point always ends the cluster.
			if (!(nextVal - currVal >= unscaledVal) && !(Double.isNaN(vh.getTempY0()) || Double.isNaN(vh.getTempY1())))
			{
				// the next value is valid and within the span, so merge it into this bucket
				if (!useBig.value && isAreaOrLine())
				{
					// Add the start of the cluster to the frame:
					storeYValues(vh, pp.getSortingScaler().getSortedIndices().inner[bucket.value], true, isFragment);
					// The cluster start is placed at the current category value, using the Y
					// values of the current sorted position.
					float[] oldBucket = {(float)pp.getScaler().getScaledValue(currVal, catParams), vh.getTempY0(), vh.getTempY1()};
					if (!(Double.isNaN(oldBucket[0])))
					{
						if (Double.isNaN(oldBucket[1]) || Double.isNaN(oldBucket[2]))
						{
							// A start without valid Y values ends merging, and only the current
							// value is returned.
							break;
						}
                        scaleBucketValues(pp, oldBucket, offset, pp.getSortingScaler() != null, catParams, rawParams);
						pp.getFrame().buckets.add(oldBucket);
						useBig.value = true;
					}
				}

                // The merged point is folded into the running Y range held in vh.
                bucket.value++;

				minMaxYValues(vh, nextIndex, isFragment);

				continue;
			}

			// The span is exceeded or the next value is invalid: close the cluster
			if (useBig.value)
			{
				storeYValues(vh, pp.getSortingScaler().getSortedIndices().inner[bucket.value], true, isFragment);

                // The cluster end is placed one pixel span beyond the cluster's first value.
                double finalUnscaled = currVal + unscaledVal;

                oldEnd.value = new float[] { (float)pp.getScaler().getScaledValue(finalUnscaled, catParams), vh.getTempY0(), vh.getTempY1() };
			}

			break;
		} // while

		double val = Double.NaN;

		if (!Double.isNaN(currVal))
		{
			val = pp.getScaler().getScaledValue(currVal, catParams);
		}

		return getBucketSorting(val, vh);

    }

	protected abstract void minMaxYValues(ValuesHolder vh, int value, boolean isFragment);

	/**
	 * Narrowing cast only. Subclasses may override it to map a scaled distance into bucket units.
	 */
	public float convertToBucket(double scaledValue)
	{
		return (float)scaledValue;
	}

    protected abstract void scaleBucketValues(PreparationParams pp, float[] scaledBucket, double offset, boolean sortingAvailable, ScalerParamsImplementation catParams, ScalerParamsImplementation rawParams);

    protected abstract boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions factory, int index,int markerNumber, int currentIndex);

    protected void prepareErrorBars(CategoryFrame frm, SeriesView view)
    {
		//nothing by default
	}

    protected void prepareTrendline(PreparationParams pp, ValuesHolder vh, double offset)
    {
		//nothing by default
	}

    /**
     * Implementations must leave the Y values for the given index in vh's temporary Y0 and Y1. The
     * widening loops and the sorting merge read them right after the call.
     */
    protected abstract void storeYValues(ValuesHolder vh, int bucket, boolean mustK, boolean isFragment);

    protected abstract ValuesHolder getValues(PreparationParams pp);
}
