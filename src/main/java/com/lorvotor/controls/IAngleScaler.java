package com.lorvotor.controls;

/**
 * An angle axis: it gives the range of angles that the zoom window shows.
 */
interface IAngleScaler
{
	void getScalerMinMaxAngle(Rect windowRect, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle);
}
