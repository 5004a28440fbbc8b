package com.lorvotor.controls;

/**
 * Called after the window rect of a viewer changed.
 */
public interface OnWindowRectChangedListener
{
	void onWindowRectChanged(SeriesViewerBaseView seriesViewer, RectChangedEvent e);
}
