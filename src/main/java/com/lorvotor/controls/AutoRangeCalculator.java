/*
 * Works out the lower and upper bound an axis shows from the user's limits and the axis's own
 * range, and returns them through two by-ref holders. A side the user left unset takes its value
 * from the axis range. That value is then widened to a round number: a power of the base on a
 * logarithmic axis, or a multiple of a step on a linear one. When no finite range can be formed,
 * the result is minimum +infinity and maximum -infinity.
 */
package com.lorvotor.controls;

class AutoRangeCalculator
{
	private static double getAxisWidth(NumericAxisBaseImplementation axis)
	{
		return axis.getViewportRect()._width;
	}

	private static double getAxisHeight(NumericAxisBaseImplementation axis)
	{
		return axis.getViewportRect()._height;
	}

	/**
	 * Both outputs are written on every path, so callers must check for the +infinity/-infinity
	 * empty range.
	 */
	public static void calculateRange(NumericAxisBaseImplementation axisImplementation, double userMinimum, double userMaximum, boolean logarithmic, int logarithmicBase, ByRefParam<Double> ref_minimum, ByRefParam<Double> ref_maximum)
	{
		// non-finite user values start out as an empty range
		ref_minimum.value = Double.isNaN(userMinimum) || Double.isInfinite(userMinimum) ? Double.POSITIVE_INFINITY : userMinimum;
		ref_maximum.value = Double.isNaN(userMaximum) || Double.isInfinite(userMaximum) ? Double.NEGATIVE_INFINITY : userMaximum;

		// attempting to load fixed axis minimum-maximum
		double autoBinningMaximum = ref_maximum.value;
		double autoBinningMinimum = ref_minimum.value;
		// The axis range is merged in only when a side is missing, and min/max lets it also widen
		// a finite user bound on the other side.
		if ((Double.isInfinite(autoBinningMinimum) || Double.isInfinite(autoBinningMaximum)) && axisImplementation != null)
		{
			AxisRange axisRange = axisImplementation.getAxisRange();
			if (axisRange != null)
			{
				autoBinningMinimum = Math.min(autoBinningMinimum, axisRange.getMinimum());
				autoBinningMaximum = Math.max(autoBinningMaximum, axisRange.getMaximum());
			}
		}

		if (!(Double.isInfinite(autoBinningMinimum) || Double.isInfinite(autoBinningMaximum)))
		{
			// A zero-width range is widened by 10% around its value: 5 and 5 become 4.5 and 5.5,
			// and -5 and -5 become -5.5 and -4.5.
			if (autoBinningMinimum == autoBinningMaximum && autoBinningMinimum != 0)
			{
				autoBinningMinimum *= autoBinningMinimum > 0 ? .9 : 1.1;
				autoBinningMaximum *= autoBinningMaximum > 0 ? 1.1 : .9;
			}

			if (autoBinningMinimum == autoBinningMaximum && autoBinningMinimum == 0)
			{
				autoBinningMaximum = 1;
			}

			double minValue = userMinimum, maxValue = userMaximum;
			if (userMinimum > userMaximum)
			{
				maxValue = userMinimum;
				minValue = userMaximum;
			}
			// from here on the user values are kept in ascending order
			userMinimum = minValue;
			userMaximum = maxValue;
			// A side the user left unset falls back to the merged bound.
			if (Double.isNaN(minValue) || Double.isInfinite(minValue))
			{
				minValue = autoBinningMinimum;
			}
			if (Double.isNaN(maxValue) || Double.isInfinite(maxValue))
			{
				maxValue = autoBinningMaximum;
			}

			if (logarithmic)
			{
				// Zero and negatives have no logarithm, so the lower bound becomes 1, or the power
				// of the base at or below the maximum when that maximum is at most 1.
				if (minValue <= 0)
				{
					if (maxValue > 1)
					{
						autoBinningMinimum = 1;
					}
					else
					{
						autoBinningMinimum = Math.pow(logarithmicBase, Math.floor(MathHelpers.logBase(maxValue, logarithmicBase)));
					}
				}
				else
				{
					autoBinningMinimum = minValue;
				}

				if (Double.isNaN(userMinimum) || Double.isInfinite(userMinimum))
				{
					autoBinningMinimum = Math.pow(logarithmicBase, Math.floor(MathHelpers.logBase(autoBinningMinimum, logarithmicBase)));
				}

				if (Double.isNaN(userMaximum) || Double.isInfinite(userMaximum))
				{
					autoBinningMaximum = Math.pow(logarithmicBase, Math.ceil(MathHelpers.logBase(maxValue, logarithmicBase)));
				}
				else
				{
					autoBinningMaximum = maxValue;
				}
			}
			else
			{
				// The rough step is a tenth of the span's decade: a span of 250 gives log10 2.39,
				// floor 2, so 10^1 = 10. A zero span gives 0, which the checks below leave
				// unsnapped.
				double step = Math.pow(10, Math.floor(Math.log10(maxValue - minValue)) - 1);
				double sizeInPixels = axisImplementation != null ? AutoRangeCalculator.getAxisWidth(axisImplementation) : 0;
				if (Caster.dynamicCast(axisImplementation, NumericYAxisImplementation.class) != null)
				{
					sizeInPixels = AutoRangeCalculator.getAxisHeight(axisImplementation);
				}
				// a radius axis only spans the part of the viewport between its inner and outer extent
				NumericRadiusAxisImplementation radAxis = Caster.dynamicCast(axisImplementation, NumericRadiusAxisImplementation.class);
				if (radAxis != null && sizeInPixels > 0)
				{
					double fr = radAxis.getActualRadiusExtentScale();
					double fir = radAxis.getActualInnerRadiusExtentScale();
					// A 400 by 300 viewport with extents 0.9 and 0.1 gives 300 * 0.8 / 2 = 120
					// pixels, never less than 14.
					sizeInPixels = Math.max(Math.min(AutoRangeCalculator.getAxisWidth(axisImplementation), AutoRangeCalculator.getAxisHeight(axisImplementation)) * (fr - fir) / 2, 14);
				}

				if (axisImplementation != null && sizeInPixels > 0)
				{
					if (!(axisImplementation.getHasUserMinimum() || axisImplementation.getHasUserMaximum()))
					{
						LinearNumericSnapper snapper = new LinearNumericSnapper(autoBinningMinimum, autoBinningMaximum, sizeInPixels);
						step = snapper.getInterval();
					}
				}

				// if the user gave a value or no usable step exists, don't snap it
				if ((!Double.isNaN(userMinimum) && !Double.isInfinite(userMinimum)) || Double.isNaN(autoBinningMinimum) || Double.isNaN(step) || step == 0)
				{
					autoBinningMinimum = minValue;
				}
				else
				{
					// With step 10, a minimum of 3 snaps down to 0 and a maximum of 247 snaps up
					// to 250.
					autoBinningMinimum = Math.floor(autoBinningMinimum / step) * step;
				}

				if ((!Double.isNaN(userMaximum) && !Double.isInfinite(userMaximum)) || Double.isNaN(autoBinningMaximum) || Double.isNaN(step) || step == 0)
				{
					autoBinningMaximum = maxValue;
				}
				else
				{
					autoBinningMaximum = step * Math.ceil(autoBinningMaximum / step);
				}

			}
		}

		ref_minimum.value = autoBinningMinimum;
		ref_maximum.value = autoBinningMaximum;
	}
}
