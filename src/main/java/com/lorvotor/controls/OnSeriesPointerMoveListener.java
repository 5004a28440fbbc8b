package com.lorvotor.controls;

/**
 * Called when a pointer moves over a series.
 */
public interface OnSeriesPointerMoveListener
{
	void onSeriesPointerMove(SeriesViewerBaseView seriesViewer, DataChartPointerEvent e);
}
