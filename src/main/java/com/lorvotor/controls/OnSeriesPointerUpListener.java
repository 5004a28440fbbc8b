package com.lorvotor.controls;

/**
 * Called when a pointer goes up on a series.
 */
public interface OnSeriesPointerUpListener
{
	void onSeriesPointerUp(SeriesViewerBaseView seriesViewer, DataChartPointerActionEvent e);
}
