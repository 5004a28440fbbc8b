package com.lorvotor.controls;

/**
 * A series that puts its categories on a vertical category axis (bar series). Bars of the series
 * that share a Y axis in category mode 2 are laid side by side.
 */
interface IBarSeries
{
	CategoryYAxisImplementation getYAxis();
	CategoryMode getPreferredCategoryMode();
}
