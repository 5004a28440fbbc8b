package com.lorvotor.controls;

/**
 * Maps axis values to x pixels. pct = (value - min) / range, flipped when inverted, then x = vL +
 * (pct - wL) * vW / wW. Take min 0, range 100, value 25, window left 0 and width 1, viewport left
 * 10 and width 400: the result is 110.
 */
class HorizontalLinearScaler extends LinearScaler
{
	@Override
	public double getUnscaledValue(double scaledValue, ScalerParamsImplementation scalerParams)
	{
		// The pixel is first turned into a unit-window pixel through the viewport and window. It
		// is then unscaled against the effective viewport with the unit window.
		if (!scalerParams.effectiveViewportRect.getIsEmpty())
		{
			// Remove scale transform value from the effective viewport rect.
			return getUnscaledValue(((scaledValue - scalerParams.viewportRect.getLeft()) * scalerParams.windowRect.getWidth() / scalerParams.viewportRect.getWidth() + scalerParams.windowRect.getLeft()) * scalerParams.viewportRect.getWidth() + scalerParams.viewportRect.getLeft(), NumericScaler.unitRect, scalerParams.effectiveViewportRect, scalerParams.isInverted);
		}
		else
		{
			return getUnscaledValue(scaledValue, scalerParams.windowRect, scalerParams.viewportRect, scalerParams.isInverted);
		}
	}


	@Override
	public double getScaledValue(double value, ScalerParamsImplementation scalerParams)
	{
		if (!scalerParams.effectiveViewportRect.getIsEmpty())
		{
			// If we have used effective viewport rect, than we have to remove the scaling from the
			// value, or else the value is beyond the effectiveViewportRect rectangle.
			double scaled = ((getScaledValue(value, NumericScaler.unitRect, scalerParams.effectiveViewportRect, scalerParams.isInverted) - scalerParams.viewportRect.getLeft()) / scalerParams.viewportRect.getWidth());
			return scalerParams.viewportRect.getLeft() + scalerParams.viewportRect.getWidth() * (scaled - scalerParams.windowRect.getLeft()) / scalerParams.windowRect.getWidth();
		}
		else
		{
			return getScaledValue(value, scalerParams.windowRect, scalerParams.viewportRect, scalerParams.isInverted);
		}
	}

	/**
	 * Returns an array only when the list casts to Double[]. Otherwise the loop reads and writes
	 * items through getItem and setItem.
	 */
	private double[] asArray(IList__1<Double> list)
	{
		if (Caster.dynamicCast(list, Double[].class) != null)
		{
			return ArrayCaster.toDoubleArray(list);
		}
		return null;
	}
	/** 
	 Converts a list of values from domain space to visual range space quickly and in optimized fashion.
	 @param values List of values in domain space to be transformed
	 @param start The index of the item that is the start of the range.
	 @param end The index after the last item to transform
	*/
	@Override
	public void getScaledValueList(IList__1<Double> values, int start, int end, ScalerParamsImplementation scalerParams)
	{
		// Converts items in place over [start, end). Rect fields and the range are read into
		// locals once, before the loop.
		Rect windowRect = scalerParams.windowRect;
		Rect viewportRect = scalerParams.viewportRect;
		Rect effectiveViewportRect = scalerParams.effectiveViewportRect;
		boolean isInverted = scalerParams.isInverted;

		boolean useEffective = !effectiveViewportRect.getIsEmpty();
		double actualRange = this.getActualRange();
		double actualMinimumValue = this.cachedActualMinimumValue;
		double effL = effectiveViewportRect.getLeft();
		double effW = effectiveViewportRect.getWidth();
		double wL = windowRect.getLeft();
		double wW = windowRect.getWidth();
		double vL = viewportRect.getLeft();
		double vW = viewportRect.getWidth();
		double value;
		double temp;
		double[] asArray = asArray(values);
		boolean bUseArray = asArray != null;

		// don't call properties here
		for (int i = start; i < end; i++)
		{
			if (bUseArray)
			{
				value = asArray[i];
			}
			else
			{
				value = values.getItem(i).doubleValue();
			}

			if (useEffective)
			{
				double rangePct = (value - actualMinimumValue) / actualRange;
				if (isInverted)
				{
					rangePct = 1.0 - rangePct;
				}
				temp = vL + (effL + (rangePct - 0.0) * effW /
					1.0 - vL - wL * vW) / wW;
				if (bUseArray)
				{
					asArray[i] = temp;
				}
				else
				{
					values.setItem(i, temp);
				}
			}
			// non-effective...
			else
			{
				double rangePct = (value - actualMinimumValue) / actualRange;
				if (isInverted)
				{
					rangePct = 1.0 - rangePct;
				}
				temp = vL + (rangePct - wL) * vW / wW;
				if (bUseArray)
				{
					asArray[i] = temp;
				}
				else
				{
					values.setItem(i, temp);
				}
			}
		}
	}

	/**
	 * Inverse of getScaledValue below. With the numbers above, x = 110 gives (110 - 10) * 1 / 400
	 * + 0 = 0.25, so 25.
	 */
	private double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, boolean isInverted)
	{
		double unscaledWithinViewport = ((scaledValue - viewportRect.getLeft()) * windowRect.getWidth() / viewportRect.getWidth() + windowRect.getLeft());
		double rangePct;
		rangePct = unscaledWithinViewport;

		if (isInverted)
		{
			rangePct = 1.0 - rangePct;
		}

		return this.cachedActualMinimumValue + (rangePct * this.getActualRange());
	}

	private double getScaledValue(double value, Rect windowRect, Rect viewportRect, boolean isInverted)
	{
		double scaledWithinWindow;

		double rangePct = (value - this.cachedActualMinimumValue) / this.getActualRange();
		if (isInverted)
		{
			rangePct = 1.0 - rangePct;
		}

		scaledWithinWindow = rangePct;
		return viewportRect.getLeft() + viewportRect.getWidth() * (scaledWithinWindow - windowRect.getLeft()) / windowRect.getWidth();
	}
}
