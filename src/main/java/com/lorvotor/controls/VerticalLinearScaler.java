/*
 * Converts between numeric axis values and vertical pixel positions on a linear scale, both one
 * value at a time and for whole lists in place. A value is normalized against the cached actual
 * minimum and the actual range. Unless the axis is inverted, it is then flipped so that larger
 * values land nearer the top. Finally the window fraction maps it into the viewport. When the
 * effective viewport is non-empty, the normalized value is placed inside that rectangle first, and
 * only then are the window offset and zoom applied relative to the full viewport.
 */
package com.lorvotor.controls;

class VerticalLinearScaler extends LinearScaler
{
	@Override
	public double getUnscaledValue(double value, ScalerParamsImplementation parameters)
	{
		// A non-empty effective viewport means undoing the window first: the pixel becomes a
		// window fraction, is re-expressed as a pixel across the unzoomed viewport, and is then
		// inverted against the effective viewport with a unit window.
		if (!parameters.effectiveViewportRect.getIsEmpty())
		{
			double value2 = parameters.windowRect._top + (parameters.windowRect._height * (value - parameters.viewportRect._top) / parameters.viewportRect._height);
			value = value2 * parameters.viewportRect._height + parameters.viewportRect._top;
			return this.getUnscaledValue(value, NumericScaler.unitRect, parameters.effectiveViewportRect, parameters.isInverted);
		}

		return this.getUnscaledValue(value, parameters.windowRect, parameters.viewportRect, parameters.isInverted);
	}

	@Override
	public double getScaledValue(double value, ScalerParamsImplementation parameters)
	{
		// Scales into the effective viewport with a unit window, turns that pixel into a fraction
		// of the viewport height, then applies the window offset and zoom to it.
		if (!parameters.effectiveViewportRect.getIsEmpty())
		{
			double value2 = (this.getScaledValue(value, NumericScaler.unitRect, parameters.effectiveViewportRect, parameters.isInverted) - parameters.viewportRect._top) / parameters.viewportRect._height;
			return parameters.viewportRect._top + parameters.viewportRect._height * (value2 - parameters.windowRect._top) / parameters.windowRect._height;
		}

		return this.getScaledValue(value, parameters.windowRect, parameters.viewportRect, parameters.isInverted);
	}

	/**
	 * Gives a double array only when the list casts to Double[]; otherwise it returns null and the
	 * caller reads and writes through getItem and setItem.
	 */
	private double[] asArray(IList__1<Double> values)
	{
		if (Caster.dynamicCast(values, Double[].class) != null)
		{
			return ArrayCaster.toDoubleArray(values);
		}

		return null;
	}

	/**
	 * Rewrites the entries from startIndex up to but not including endIndex with their pixel
	 * positions. The single-value arithmetic is inlined, and every rectangle field and range is
	 * read once into locals before the loop.
	 */
	@Override
	public void getScaledValueList(IList__1<Double> values, int startIndex, int endIndex, ScalerParamsImplementation parameters)
	{
		// We need to calculate a result that is before it is meant to be scaled to the Viewport via the effective viewport.
		Rect window = parameters.windowRect;
		Rect viewport = parameters.viewportRect;
		Rect evp = parameters.effectiveViewportRect;
		boolean inverted = parameters.isInverted;

		boolean useEffectiveViewport = !evp.getIsEmpty();

		double range = this.getActualRange();
		double actualMinimum = this.cachedActualMinimumValue;
		double eOffset = evp._top;
		double eRange = evp._height;
		double wOffset = window._top;
		double wRange = window._height;
		double offset = viewport._top;
		double range2 = viewport._height;

		double[] valuesArray = this.asArray(values);
		boolean array = false;
		if (valuesArray != null)
		{
			array = true;
		}

		double value;

		for (int i = startIndex; i < endIndex; i++)
		{
			if (array)
			{
				value = valuesArray[i];
			}
			else
			{
				value = ((values.getItem(i).doubleValue()));
			}

			if (useEffectiveViewport)
			{
				value = (value - actualMinimum) / range;

				if (!inverted)
				{
					value = 1.0 - value;
				}

				// The unit value is mapped into the effective viewport, then the window offset and
				// zoom are applied against the viewport height, from the viewport top.
				value = offset + (eOffset + ((value - 0) * eRange / (1 - 0)) - offset - wOffset * range2) / wRange;

				if (array)
				{
					(valuesArray)[i] = value;
				}
				else
				{
					values.setItem(i, value);
				}
			}
			else
			{
				value = (value - actualMinimum) / range;

				if (!inverted)
				{
					value = 1.0 - value;
				}

				value = offset + (value - wOffset) * range2 / wRange;

				if (array)
				{
					(valuesArray)[i] = value;
				}
				else
				{
					values.setItem(i, value);
				}
			}
		}
	}

	/**
	 * For example, with minimum 0, range 100 and value 25 on a non-inverted axis, 0.25 flips to
	 * 0.75; a unit window and a viewport with top 0 and height 200 then give 150.
	 */
	private double getScaledValue(double value, Rect window, Rect viewport, boolean inverted)
	{
		double scaledValue = (value - this.cachedActualMinimumValue) / this.getActualRange();

		if (!inverted)
		{
			scaledValue = 1.0 - scaledValue;
		}

		return viewport._top + viewport._height * (scaledValue - window._top) / window._height;
	}

	/**
	 * Runs the scaling above backwards: pixel to window fraction, undo the flip, then expand over
	 * the actual range from the cached minimum, so 150 in the same setup returns 25.
	 */
	private double getUnscaledValue(double value, Rect window, Rect viewport, boolean inverted)
	{
		double scaledValue = window._top + window._height * (value - viewport._top) / viewport._height;

		if (!inverted)
		{
			scaledValue = 1.0 - scaledValue;
		}

		return this.cachedActualMinimumValue + scaledValue * this.getActualRange();
	}
}
