/*
 * Radial bucket reduction: each bucket yields its midpoint index plus the minimum and maximum of
 * the anchored value column. Values are read straight from the column, with no cached array.
 */
package com.lorvotor.controls;

class AnchoredRadialBucketCalculator extends RadialBucketCalculator
{
	private AnchoredRadialSeriesView _anchoredView;
	private AnchoredRadialSeriesView setAnchoredView(AnchoredRadialSeriesView value)
	{
		this._anchoredView = value;
		return value;
	}
	private AnchoredRadialSeriesView getAnchoredView()
	{
		return this._anchoredView;
	}

	public AnchoredRadialBucketCalculator(AnchoredRadialSeriesView view)
	{
		super(view);
		this.setAnchoredView(view);
	}

	@Override
	public float[] getBucketizerBucket(int bucketIndex)
	{
		double yVal, outer, inner;
		int start, end, i;
		IFastItemColumn__1<Double> yvals = this.getAnchoredView().getAnchoredRadialModel().getValueColumn();
		double midBucket;
		int si, ei;

		si = bucketIndex * this.getBucketSize();
		si = Math.min(si, yvals.getCount() - 1);

		ei = si + this.getBucketSize() - 1;
		ei = Math.min(ei, yvals.getCount() - 1);
		outer = inner = Double.NaN;
		for (i = si; i <= ei; i++)
		{
			yVal = yvals.getItem(i);
			// Until a non-NaN value appears, each value, NaN included, reseeds both bounds; after
			// that, NaN values are skipped, outer keeps the minimum and inner the maximum.
			if (!Double.isNaN(outer))
			{
				if (!Double.isNaN(yVal))
				{
					outer = Math.min(outer, yVal);
					inner = Math.max(inner, yVal);
				}
			}
			else
			{
				outer = yVal;
				inner = outer;
			}
		}

		start = si;
		end = ei;

		// If every value was NaN, both bounds come back as NaN alongside the midpoint.
		if (!Double.isNaN(outer))
		{
			midBucket = (start + end) * 0.5;

			float[] v =
			{
				(float)midBucket,
				(float)outer,
				(float)inner
			};

			return v;
		}
		else
		{
			midBucket = (start + end) * 0.5;

			float[] v =
			{
				(float)midBucket,
				Float.NaN, Float.NaN
			};

			return v;
		}
	}
}
