package com.lorvotor.controls;

/**
 * Frame preparer for category series with one value per item. Each bucket is stored as
 * [category position, lowest value, highest value]; markers sit at the lowest value. A fragment of
 * a stacked series reads its values stacked onto the fragments below it.
 */
class CategoryFramePreparer extends CategoryFramePreparerBase
{
	public CategoryFramePreparer(IIsCategoryBased host)
	{
		this(host,
			Caster.dynamicCast(host, ISupportsMarkers.class),
			Caster.dynamicCast(host, IProvidesViewport.class),
			Caster.dynamicCast(host, ISupportsErrorBars.class),
			Caster.dynamicCast(host, IBucketizer.class));
	}

	public CategoryFramePreparer(IIsCategoryBased host, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizerHost)
	{
		super(host, markersHost, viewportHost, errorBarsHost, bucketizerHost);
		// Defaults first, replaced when the host supplies the role itself.
		this.setTrendlineHost(new DefaultCategoryTrendlineHost());
		if (Caster.dynamicCast(host, IHasCategoryTrendline.class) != null)
		{
			this.setTrendlineHost(Caster.dynamicCast(host, IHasCategoryTrendline.class));
		}
		this.setValuesProvider(new DefaultSingleValueProvider());
		if (Caster.dynamicCast(host, IHasSingleValueCategory.class) != null)
		{
			this.setValuesProvider(Caster.dynamicCast(host, IHasSingleValueCategory.class));
		}
	}

	private IHasCategoryTrendline _trendlineHost;
	protected IHasCategoryTrendline setTrendlineHost(IHasCategoryTrendline value)
	{
		_trendlineHost = value;
		return value;
	}

	protected IHasCategoryTrendline getTrendlineHost()
	{
		return _trendlineHost;
	}

	private IHasSingleValueCategory _valuesProvider;
	protected IHasSingleValueCategory setValuesProvider(IHasSingleValueCategory value)
	{
		_valuesProvider = value;
		return value;
	}

	protected IHasSingleValueCategory getValuesProvider()
	{
		return _valuesProvider;
	}

	@Override
	protected ValuesHolder getValues(PreparationParams pp)
	{
		SingleValuesHolder values = new SingleValuesHolder();
		values.setValues(this.getValuesProvider().getCategoryValueColumn());
		return values;
	}

	/**
	 * The value of the item, stacked when the host is a fragment.
	 */
	private float readValue(SingleValuesHolder values, int index, boolean isFragment)
	{
		Double value = values.getValues().getItem(index);
		double v = value == null ? Double.NaN : value;
		if (isFragment)
		{
			v = this.stackedValue(index, v);
		}
		return this.convertToBucket(v);
	}

	/**
	 * A fragment's value sits on the sum of the fragments below it of the same sign; in a 100%
	 * stack it is a percentage of the item's total. Unknown values count as 0.
	 */
	private double stackedValue(int index, double value)
	{
		FragmentBaseImplementation fragment = Caster.dynamicCast(this.getCategoryBasedHost(), FragmentBaseImplementation.class);
		StackedSeriesBaseImplementation parent = fragment.getParentSeries();
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			value = 0.0;
		}
		double offset = value < 0 ? fragment.getLogicalSeriesLink().getLowValues().inner[index] : fragment.getLogicalSeriesLink().getHighValues().inner[index];
		if (Caster.dynamicCast(parent, IStacked100Series.class) != null)
		{
			double total = Math.abs(parent.getLows()[index]) + parent.getHighs()[index];
			return total != 0 ? 100.0 * (offset + value) / total : 0.0;
		}
		return offset + value;
	}

	@Override
	protected void storeYValues(ValuesHolder vh, int index, boolean mustK, boolean isFragment)
	{
		float value = this.readValue((SingleValuesHolder)vh, index, isFragment);
		// mustK fills the values of the point looked at; otherwise a new bucket range starts.
		if (mustK)
		{
			vh.setTempY0(value);
			vh.setTempY1(value);
		}
		else
		{
			vh.setBucketY0(value);
			vh.setBucketY1(value);
		}
	}

	@Override
	protected void minMaxYValues(ValuesHolder vh, int index, boolean isFragment)
	{
		float value = this.readValue((SingleValuesHolder)vh, index, isFragment);
		if (!Float.isNaN(value))
		{
			vh.setBucketY0(Float.isNaN(vh.getBucketY0()) ? value : Math.min(vh.getBucketY0(), value));
			vh.setBucketY1(Float.isNaN(vh.getBucketY1()) ? value : Math.max(vh.getBucketY1(), value));
		}
	}

	@Override
	protected float[] getBucketSorting(double catValue, ValuesHolder vh)
	{
		return new float[] { this.convertToBucket(catValue), vh.getBucketY0(), vh.getBucketY1() };
	}

	/**
	 * With sorting the category position is already scaled and only the offset is added.
	 */
	@Override
	protected void scaleBucketValues(PreparationParams pp, float[] bucket, double offset, boolean sortingAvailable, ScalerParamsImplementation catParams, ScalerParamsImplementation rawParams)
	{
		if (sortingAvailable)
		{
			bucket[0] = (float)(bucket[0] + offset);
		}
		else
		{
			bucket[0] = (float)(pp.getScaler().getScaledValue(bucket[0], catParams) + offset);
		}
		bucket[1] = (float)pp.getYScaler().getScaledValue(bucket[1], rawParams);
		bucket[2] = (float)pp.getYScaler().getScaledValue(bucket[2], rawParams);
	}

	/**
	 * The marker's box is 11 by 11 around its centre; a marker off any finite position or
	 * refused by the collision detector is not added.
	 */
	@Override
	protected boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionDetector, int itemIndex, int markerIndex, int bucketIndex)
	{
		final double markerRadius = 5;
		double x = bucket[0];
		double y = bucket[1];
		if (Double.isNaN(x) || Double.isNaN(y) || Double.isInfinite(x) || Double.isInfinite(y))
		{
			return false;
		}
		Rect bounds = new Rect(x - markerRadius, y - markerRadius, 2 * markerRadius + 1, 2 * markerRadius + 1);
		if (!collisionDetector.tryAdd(bounds))
		{
			return false;
		}
		frame.markers.add(new Point(x, y));
		this.getMarkersHost().updateMarkerTemplate(markerIndex, itemIndex, bucketIndex);
		return true;
	}

	/**
	 * A trend line is prepared only with a type set, a preparer present and a period of at least
	 * 1. On a sorting axis the values are read in sorted order.
	 */
	@Override
	protected void prepareTrendline(final PreparationParams pp, ValuesHolder vh, double offset)
	{
		if (this.getTrendlineHost().getTrendLineType() == TrendLineType.NONE || this.getTrendlineHost().getTrendlinePreparer() == null || this.getTrendlineHost().getTrendLinePeriod() < 1)
		{
			return;
		}
		final ScalerParamsImplementation xParams = new ScalerParamsImplementation(pp.getWindowRect(), pp.getViewportRect(), pp.getScaler().getIsInverted(), pp.getEffectiveViewportRect());
		final ScalerParamsImplementation yParams = new ScalerParamsImplementation(pp.getWindowRect(), pp.getViewportRect(), pp.getYScaler().getIsInverted(), pp.getEffectiveViewportRect());
		IList__1<Double> values = ((SingleValuesHolder)vh).getValues();
		if (pp.getSortingScaler() != null && pp.getSortingScaler().getSortedIndices() != null)
		{
			values = new SafeSortedReadOnlyDoubleCollection(values, ListCaster.toIListInt(pp.getSortingScaler().getSortedIndices()));
		}
		TrendResolutionParams resParams = new TrendResolutionParams();
		resParams.setBucketSize(pp.getBucketSize());
		resParams.setFirstBucket(pp.getFirstBucket());
		resParams.setLastBucket(pp.getLastBucket());
		resParams.setOffset(offset);
		resParams.setResolution(pp.getResolution());
		resParams.setViewport(pp.getViewportRect());
		this.getTrendlineHost().getTrendlinePreparer().prepareLine(pp.getFrame().trend, this.getTrendlineHost().getTrendLineType(), values, this.getTrendlineHost().getTrendLinePeriod(),
			new Func__2<Double, Double>() { @Override public Double invoke(Double d) { return pp.getScaler().getScaledValue(d, xParams); } },
			new Func__2<Double, Double>() { @Override public Double invoke(Double d) { return pp.getYScaler().getScaledValue(d, yParams); } },
			resParams);
	}
}
