/*
 * Renders a range area series. Each frame's buckets are paired front-to-back into four-value
 * entries, category style overrides may be applied to those entries, and the view's two polylines
 * and one polygon are rasterized from them. createView builds the RangeAreaSeriesView that
 * onViewCreated then keeps, so getRangeAreaView returns null until a view has been created.
 * Rasterizing happens only for dirty frames, while the fill opacity is reapplied on every render.
 */
package com.lorvotor.controls;

class RangeAreaSeriesImplementation extends HorizontalRangeCategorySeriesImplementation
{
	protected SeriesView createView()
	{
		return new RangeAreaSeriesView(this);
	}

	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		setRangeAreaView((RangeAreaSeriesView)view);
	}
	private RangeAreaSeriesView _rangeAreaView;
	public RangeAreaSeriesView setRangeAreaView(RangeAreaSeriesView value)
	{
		_rangeAreaView = value;
		return value;
	}
	public RangeAreaSeriesView getRangeAreaView()
	{
		return _rangeAreaView;
	}

	public RangeAreaSeriesImplementation()
	{
		this.setDefaultStyleKey(RangeAreaSeriesImplementation.class);
	}

	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation xaxis)
	{
		return CategoryMode.MODE0;
	}

	public void clearRendering(boolean hitTest, SeriesView view)
	{
		super.clearRendering(hitTest, view);
		((RangeAreaSeriesView)view).clearRangeArea();
	}

	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);

		int count = frame.buckets.getCount();
		List__1<float[]> bucketsCollection = new List__1<float[]>(new TypeInfo(float[].class), count);

		// Collect HighColumn and LowColumn data to one list which is passed to
		// two polylines and one polygon: upperShape, lowerShape, fillShape.
		// Each entry pairs a bucket's first two values with the first and third
		// values of the bucket mirrored from the end.
		for (int index = 0; index < count; index++)
		{
			float[] values = frame.buckets.inner[index];
			// Index mirroring example: with count 3, entry 0 takes bucket 0's first two values and
			// bucket 2's first and third values, entry 1 uses bucket 1 for both halves, and entry
			// 2 takes bucket 0's values for its second half. Every bucket must hold at least three
			// values.
			bucketsCollection.add(new float[] { values[0], values[1], frame.buckets.inner[frame.buckets.getCount() - 1 - index][0], frame.buckets.inner[frame.buckets.getCount() - 1 - index][2] });
		}
		RangeAreaSeriesView rangeAreaView = Caster.dynamicCast(view, RangeAreaSeriesView.class);
		Rect effectiveViewport = this.getEffectiveViewport(rangeAreaView);

		renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.CategorySeries.GetCategoryItems")
		{
			public Object[] invoke(int firstBucket, int lastBucket)
			{
				return RangeAreaSeriesImplementation.this.getCategoryItems(firstBucket, lastBucket);
			}
		}, this.getBucketSize(view), this.getFirstBucket(view));
		// Style overrides run only when getCategoryOverrideArgs is non-null after
		// initCategoryRenderSettings has been called, so the settings call has to come first.
		if ((renderManager.getCategoryOverrideArgs() != null))
		{
			ScalerParamsImplementation xParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted(), effectiveViewport);
			this.performCategoryStyleOverride(bucketsCollection, -1, this.getLowColumn().getCount(), this.getXAxis(), xParams, view.getIsThumbnailView());
		}
		Polyline palette1 = rangeAreaView.getPolyline0();
		Polyline palette2 = rangeAreaView.getPolyline1();
		Polygon palette0 = rangeAreaView.getPolygon01();

		renderManager.setCategoryShapeAppearance(palette1, true, false, true, true);
		renderManager.setCategoryShapeAppearance(palette2, true, false, true, true);
		renderManager.setCategoryShapeAppearance(palette0, false, true, false, false);


		// rasterize
		if (view.checkFrameDirty(frame))
		{
			rangeAreaView.rasterizeRangeArea(frame.buckets.getCount(), bucketsCollection, false);
			view.updateFrameVersion(frame);
		}

		// This is set on every call, even when the frame was not dirty and nothing was rasterized.
		// For example, a render opacity of 0.8 and an area fill opacity of 0.5 give a polygon
		// opacity of 0.4.
		rangeAreaView.getPolygon01().setOpacity(renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
	}
}
