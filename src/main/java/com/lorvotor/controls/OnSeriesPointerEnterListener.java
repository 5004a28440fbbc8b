package com.lorvotor.controls;

/**
 * Called when a pointer enters a series.
 */
public interface OnSeriesPointerEnterListener
{
	void onSeriesPointerEnter(SeriesViewerBaseView seriesViewer, DataChartPointerEvent e);
}
