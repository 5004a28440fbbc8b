package com.lorvotor.controls;

/**
 * Returns the inner label text of a funnel slice.
 */
public interface OnFunnelChartFormatInnerLabelListener
{
	String onFormatLabel(FunnelChartView funnelChart, FunnelChartFormatLabelEvent event);
}
