package com.lorvotor.controls;

/**
 * A category axis as the category frame preparers see it: it scales item positions, and knows
 * its category mode, the width of a category and the center of a mode-2 group.
 */
interface ICategoryScaler extends IScaler
{
	double getUnscaledValue(double value, ScalerParamsImplementation p);

	/**
	 * The same through the public form of the parameters.
	 */
	default double getUnscaledValue(double value, ScalerParams p)
	{
		return this.getUnscaledValue(value, p.getImplementation());
	}

	CategoryMode getScalerCategoryMode();

	double getScalerCategorySize(Rect windowRect, Rect viewport, Rect valueRect);

	double getScalerGroupCenter(int groupCount, Rect windowRect, Rect viewport, Rect valueRect);
}
