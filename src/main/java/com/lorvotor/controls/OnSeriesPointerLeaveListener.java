package com.lorvotor.controls;

/**
 * Called when a pointer leaves a series.
 */
public interface OnSeriesPointerLeaveListener
{
	void onSeriesPointerLeave(SeriesViewerBaseView seriesViewer, DataChartPointerEvent e);
}
