package com.lorvotor.controls;

/**
 * Thins a run of points to those needed to draw it at the given resolution.
 */
interface IFlattener
{
	IList__1<Point> flatten(IList__1<Point> points, double resolution);
}
