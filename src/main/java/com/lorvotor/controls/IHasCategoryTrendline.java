package com.lorvotor.controls;

/**
 * A category series that can show a trend line: its type, its period and the object that
 * prepares its points.
 */
interface IHasCategoryTrendline
{
	TrendLineType getTrendLineType();

	int getTrendLinePeriod();

	IPreparesCategoryTrendline getTrendlinePreparer();
}
