package com.lorvotor.controls;

/**
 * Returns the outer label text of a funnel slice.
 */
public interface OnFunnelChartFormatOuterLabelListener
{
	String onFormatLabel(FunnelChartView funnelChart, FunnelChartFormatLabelEvent event);
}
