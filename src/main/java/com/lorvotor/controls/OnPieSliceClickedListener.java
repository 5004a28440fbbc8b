package com.lorvotor.controls;

/**
 * Told when a pie slice is clicked.
 */
public interface OnPieSliceClickedListener
{
	void onSliceClicked(PieChartView pieChart, PieSliceClickedEvent event);
}
