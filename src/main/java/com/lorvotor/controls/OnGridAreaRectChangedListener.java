package com.lorvotor.controls;

/**
 * Called after the grid area rect of a viewer changed.
 */
public interface OnGridAreaRectChangedListener
{
	void onGridAreaRectChanged(SeriesViewerBaseView seriesViewer, RectChangedEvent e);
}
