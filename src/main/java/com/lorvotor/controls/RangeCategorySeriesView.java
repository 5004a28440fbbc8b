package com.lorvotor.controls;

/**
 * View of a series whose items span a high and a low value.
 */
class RangeCategorySeriesView extends CategorySeriesView
{
	private RangeCategorySeriesImplementation _rangeModel;

	public RangeCategorySeriesView(RangeCategorySeriesImplementation model)
	{
		super(model);
		this._rangeModel = model;
	}
	protected RangeCategorySeriesImplementation getRangeModel()
	{
		return this._rangeModel;
	}

	@Override
	public CategoryBucketCalculator createBucketCalculator()
	{
		return new RangeCategoryBucketCalculator(this);
	}

	/**
	 * Each of the first count entries of buckets is {x, y} of the outer boundary followed by
	 * {x, y} of the inner boundary, the inner one already running back from the end. The outer
	 * boundary line gets the first pair, the inner line the second, and the polygon both in turn,
	 * which closes it. With reverse set the entries are read from last to first. Entries with a
	 * NaN coordinate are left out.
	 */
	public void rasterizePolygon(Polyline boundaryOuter, Polygon polyOuter, Polyline boundaryInner, int count, List__1<float[]> buckets, boolean reverse)
	{
		boundaryOuter.getPoints().clear();
		polyOuter.getPoints().clear();
		boundaryInner.getPoints().clear();
		for (int k = 0; k < count; k++)
		{
			float[] bucket = buckets.inner[reverse ? count - 1 - k : k];
			if (!Float.isNaN(bucket[0]) && !Float.isNaN(bucket[1]))
			{
				Point point = new Point(bucket[0], bucket[1]);
				boundaryOuter.getPoints().add(point);
				polyOuter.getPoints().add(point);
			}
		}
		for (int k = 0; k < count; k++)
		{
			float[] bucket = buckets.inner[reverse ? count - 1 - k : k];
			if (!Float.isNaN(bucket[2]) && !Float.isNaN(bucket[3]))
			{
				Point point = new Point(bucket[2], bucket[3]);
				boundaryInner.getPoints().add(point);
				polyOuter.getPoints().add(point);
			}
		}
		makeDirty();
	}
}
