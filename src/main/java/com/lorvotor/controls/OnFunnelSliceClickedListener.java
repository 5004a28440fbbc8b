package com.lorvotor.controls;

/**
 * Told when a funnel slice is clicked.
 */
public interface OnFunnelSliceClickedListener
{
	void onSliceClicked(FunnelChartView funnelChart, FunnelSliceClickedEvent event);
}
