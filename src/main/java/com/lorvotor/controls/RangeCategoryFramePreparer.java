/*
 * Prepares range category frames. It reads the high and low columns from a values provider, folds
 * each data point's pair into a bucket's lower and upper bounds, scales those bounds, and places
 * one marker per bucket at their midpoint. The base class drives these hooks, and the values
 * holder passed to them must be the HighLowValuesHolder built by getValues.
 */
package com.lorvotor.controls;

class RangeCategoryFramePreparer extends CategoryFramePreparerBase
{
	public RangeCategoryFramePreparer(IIsCategoryBased model)
	{
		// Each capability is looked up on the model by cast, so a model that lacks one passes null
		// for it.
		this(model, 
			Caster.dynamicCast(model, ISupportsMarkers.class),
			Caster.dynamicCast(model, IProvidesViewport.class),
			Caster.dynamicCast(model, ISupportsErrorBars.class),
			Caster.dynamicCast(model, IBucketizer.class));

	}
	public RangeCategoryFramePreparer(IIsCategoryBased model, ISupportsMarkers markersHost, IProvidesViewport providesViewport, 
	ISupportsErrorBars errorBarsHost, IBucketizer bucketizer)
	{
		super(model, markersHost, providesViewport, errorBarsHost, bucketizer);
		// Defaults are set first and replaced only when the model itself implements
		// IHasCategoryTrendline or IHasHighLowValueCategory, so both hosts are non-null after
		// construction.
		this.setTrendlineHost(new DefaultCategoryTrendlineHost());
		if (Caster.dynamicCast(model, IHasCategoryTrendline.class) != null)
		{
			this.setTrendlineHost(Caster.dynamicCast(model, IHasCategoryTrendline.class));
		}
		this.setValuesProvider(new DefaultHighLowValueProvider());
		if (Caster.dynamicCast(model, IHasHighLowValueCategory.class) != null)
		{
			this.setValuesProvider(Caster.dynamicCast(model, IHasHighLowValueCategory.class));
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

	private IHasHighLowValueCategory _valuesProvider;
	protected IHasHighLowValueCategory setValuesProvider(IHasHighLowValueCategory value)
	{
		_valuesProvider = value;
		return value;
	}
	protected IHasHighLowValueCategory getValuesProvider()
	{
		return _valuesProvider;
	}

	protected boolean prepareMarker(CategoryFrame frame, float[] xy, IDetectsCollisions collisions, int bucket, int x, int bucketCount)
	{
		double bucketX = xy[0];
		double y0 = xy[1];
		double y1 = xy[2];

		// A bucket with any NaN coordinate gets no marker. Otherwise the marker sits midway
		// between the bounds: for example, y0 10 and y1 30 place it at 20.
		if (Double.isNaN(bucketX) || Double.isNaN(y0) || Double.isNaN(y1))
		{
			return false;
		}
		else
		{
			frame.markers.add(new Point(bucketX, (y0 + y1) / 2.0));
			getMarkersHost().updateMarkerTemplate(x, bucket, bucketCount);
			return true;
		}
	}

	protected void storeYValues(ValuesHolder values, int i, boolean colliding, boolean clipping)
	{
		HighLowValuesHolder vals = (HighLowValuesHolder)values;
		IList__1<Double> y0 = vals.getHighValues();
		IList__1<Double> y1 = vals.getLowValues();

		float _y0 = convertToBucket(y0.getItem(i));
		float _y1 = convertToBucket(y1.getItem(i));
		// Math.max and Math.min return NaN if either value is NaN, so a missing high or low value
		// leaves both stored bounds NaN. Colliding points go to the temp values instead of the
		// bucket bounds.
		float max = Math.max(_y0, _y1);
		float min = Math.min(_y0, _y1);
		if (colliding)
		{
			vals.setTempY0(min);
			vals.setTempY1(max);
		}
		else
		{
			vals.setBucketY1(max);
			vals.setBucketY0(min);
		}
	}

	protected void minMaxYValues(ValuesHolder values, int i, boolean colliding)
	{
		HighLowValuesHolder vals = (HighLowValuesHolder)values;
		IList__1<Double> y0 = vals.getHighValues();
		IList__1<Double> y1 = vals.getLowValues();

		float _y0 = convertToBucket(y0.getItem(i));
		float _y1 = convertToBucket(y1.getItem(i));
		// Each non-NaN value widens the bucket bounds, and NaN values are skipped so they do not
		// overwrite bounds already gathered.
		if (!Float.isNaN(_y0))
		{
			vals.setBucketY1(Math.max(vals.getBucketY1(), _y0));
			vals.setBucketY0(Math.min(vals.getBucketY0(), _y0));
		}
		if (!Float.isNaN(_y1))
		{
			vals.setBucketY1(Math.max(vals.getBucketY1(), _y1));
			vals.setBucketY0(Math.min(vals.getBucketY0(), _y1));
		}
	}

	protected float[] getBucketSorting(double bucketX, ValuesHolder values)
	{
		HighLowValuesHolder vals = (HighLowValuesHolder)values;
		float _bucketX = convertToBucket(bucketX);
		return new float[] { _bucketX, vals.getBucketY0(), vals.getBucketY1() };
	}

	protected void scaleBucketValues(PreparationParams pp, float[] bucket, double bucketOffset, boolean isHorizontal, ScalerParamsImplementation xParams, ScalerParamsImplementation yParams)
	{
		// For horizontal series the x value is only shifted by the offset; otherwise it is first
		// scaled with xParams. Both y bounds are always scaled with the y scaler.
		if (isHorizontal)
		{
			bucket[0] = (float)(bucket[0] + bucketOffset);
		}
		else
		{
			bucket[0] = (float)((pp.getScaler().getScaledValue(bucket[0], xParams)) + bucketOffset);
		}
		bucket[1] = (float)pp.getYScaler().getScaledValue(bucket[1], yParams);
		bucket[2] = (float)pp.getYScaler().getScaledValue(bucket[2], yParams);
	}

	protected ValuesHolder getValues(PreparationParams pp)
	{
		HighLowValuesHolder tmp = new HighLowValuesHolder();
		tmp.setHighValues(getValuesProvider().getCategoryHighColumn());
		tmp.setLowValues(getValuesProvider().getCategoryLowColumn());
		return tmp;
	}
}
