package com.lorvotor.controls;

/**
 * Called after the actual window rect of a viewer changed.
 */
public interface OnActualWindowRectChangedListener
{
	void onActualWindowRectChanged(SeriesViewerBaseView seriesViewer, RectChangedEvent e);
}
