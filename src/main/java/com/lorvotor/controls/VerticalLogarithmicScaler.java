/*
 * Converts between numeric axis values and vertical pixel positions on a logarithmic scale. It
 * uses the same window, viewport and effective-viewport handling as the linear vertical scaler. A
 * value is positioned by where its natural log falls between the log of the actual minimum and the
 * log of the actual maximum. Unscaling interpolates in log space and exponentiates.
 */
package com.lorvotor.controls;

class VerticalLogarithmicScaler extends LogarithmicScaler
{
	@Override
	public double getUnscaledValue(double value, ScalerParamsImplementation parameters)
	{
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
		if (!parameters.effectiveViewportRect.getIsEmpty())
		{
			double value2 = (this.getScaledValue(value, NumericScaler.unitRect, parameters.effectiveViewportRect, parameters.isInverted) - parameters.viewportRect._top) / parameters.viewportRect._height;
			return parameters.viewportRect._top + parameters.viewportRect._height * (value2 - parameters.windowRect._top) / parameters.windowRect._height;
		}

		return this.getScaledValue(value, parameters.windowRect, parameters.viewportRect, parameters.isInverted);
	}

	private double getScaledValue(double value, Rect window, Rect viewport, boolean inverted)
	{
		// NaN returns NaN rather than being moved to the minimum like non-positive values.
		if (java.lang.Double.isNaN(value))
		{
			return java.lang.Double.NaN;
		}

		double scaledValue;

		// Zero and negative values have no logarithm, so they take the position of the cached
		// actual minimum instead.
		if (value <= 0)
		{
			scaledValue = (Math.log(this.cachedActualMinimumValue) - this.getLogActualMinimumValue()) / (this.getLogActualMaximumValue() - this.getLogActualMinimumValue());
		}
		else
		{
			// With bounds ln 1 and ln 100, the value 10 gives 0.5. Unflipped that stays 0.5, which
			// a unit window and a viewport with top 0 and height 200 map to 100.
			scaledValue = (Math.log(value) - this.getLogActualMinimumValue()) / (this.getLogActualMaximumValue() - this.getLogActualMinimumValue());
		}

		if (!inverted)
		{
			scaledValue = 1.0 - scaledValue;
		}

		return viewport._top + viewport._height * (scaledValue - window._top) / window._height;
	}

	private double getUnscaledValue(double value, Rect window, Rect viewport, boolean inverted)
	{
		double scaledValue = window._top + window._height * (value - viewport._top) / viewport._height;

		if (!inverted)
		{
			scaledValue = 1.0 - scaledValue;
		}

		// Interpolates linearly between the two log bounds, then Math.exp converts back to data
		// units.
		double logValue = (scaledValue) * (this.getLogActualMaximumValue() - this.getLogActualMinimumValue()) + this.getLogActualMinimumValue();
		return Math.exp(logValue);
	}
}
