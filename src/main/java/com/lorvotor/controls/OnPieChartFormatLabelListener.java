package com.lorvotor.controls;

/**
 * Returns the label text of a pie slice.
 */
public interface OnPieChartFormatLabelListener
{
	String onFormatLabel(PieChartView pieChart, PieChartFormatLabelEvent event);
}
