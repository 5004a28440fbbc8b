package com.lorvotor.controls;

/**
 * Called after the user moves the crosshair over a series.
 */
public interface OnSeriesCursorMoveListener
{
	void onSeriesCursorMove(SeriesViewerBaseView seriesViewer, ChartCursorEvent e);
}
