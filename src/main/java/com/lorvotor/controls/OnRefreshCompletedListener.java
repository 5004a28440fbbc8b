package com.lorvotor.controls;

/**
 * Called after a viewer has been refreshed.
 */
public interface OnRefreshCompletedListener
{
	void onRefreshCompleted(SeriesViewerBaseView seriesViewer, RefreshCompletedEvent e);
}
