package com.lorvotor.controls;

/**
 * Builds the trend line points of a category series into a frame.
 */
interface IPreparesCategoryTrendline
{
	void prepareLine(List__1<Point> points, TrendLineType type, IList__1<Double> valueColumn, int period, Func__2<Double, Double> scaleX, Func__2<Double, Double> scaleY, TrendResolutionParams resParams);
}
