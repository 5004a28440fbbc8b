package com.lorvotor.controls;

/**
 * Called when a pointer goes down on a series.
 */
public interface OnSeriesPointerDownListener
{
	void onSeriesPointerDown(SeriesViewerBaseView seriesViewer, DataChartPointerActionEvent e);
}
