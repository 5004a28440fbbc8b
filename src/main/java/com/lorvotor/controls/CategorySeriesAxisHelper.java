package com.lorvotor.controls;

/**
 * The axis handling shared by the category series bases that declare their own XAxis and YAxis
 * properties (the horizontal and vertical anchored bases, the horizontal range base and the
 * stacked bases). Each base keeps its properties and typed getters and passes its axes in here.
 */
final class CategorySeriesAxisHelper
{
	private CategorySeriesAxisHelper()
	{
	}

	/**
	 * The offset of the series' items within their slot on the category axis, in view units.
	 */
	static double getOffsetValue(CategorySeriesImplementation series, CategoryAxisBaseImplementation categoryAxis)
	{
		return series.getFramePreparer().getOffset(categoryAxis, series.getView().getWindowRect(), series.getView().getViewport(), series.getEffectiveViewport(series.getView()));
	}

	/**
	 * The width of one category slot on the category axis, in view units.
	 */
	static double getCategoryWidth(CategorySeriesImplementation series, CategoryAxisBaseImplementation categoryAxis)
	{
		return categoryAxis.getCategorySize(series.getView().getWindowRect(), series.getView().getViewport(), series.getEffectiveViewport(series.getView()));
	}

	/**
	 * A new axis takes the series over from the old one; buckets and ranges are computed again
	 * and the series is drawn.
	 */
	static void axisChanged(CategorySeriesImplementation series, Object oldAxis, Object newAxis)
	{
		moveToAxis(series, oldAxis, newAxis);
		refreshAfterAxisChange(series);
	}

	/**
	 * Deregisters the series from the old axis and registers it with the new one; either may be
	 * null.
	 */
	static void moveToAxis(CategorySeriesImplementation series, Object oldAxis, Object newAxis)
	{
		if (oldAxis != null)
		{
			((AxisImplementation)oldAxis).deregisterSeries(series);
		}
		if (newAxis != null)
		{
			((AxisImplementation)newAxis).registerSeries(series);
		}
	}

	/**
	 * Computes the buckets again and takes the series into the numeric axis range; the series is
	 * drawn here when that range stays (a changed range draws it through the axis).
	 */
	static void refreshAfterAxisChange(CategorySeriesImplementation series)
	{
		series.getCategoryView().getBucketCalculator().calculateBuckets(series.getResolution());
		if (!series.updateNumericAxisRange())
		{
			series.renderSeries(false);
		}
		series.notifyThumbnailAppearanceChanged();
	}
}
