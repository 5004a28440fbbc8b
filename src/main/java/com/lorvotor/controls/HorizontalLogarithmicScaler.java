/*
 * Converts between data values and horizontal pixel positions on a logarithmic axis. Each public
 * method picks a path from the effective viewport. When it is non-empty, the value is mapped
 * against NumericScaler.unitRect and the effective viewport, then rescaled through the window and
 * viewport. Otherwise the private overloads map directly between the window and the viewport.
 * Those two overloads invert each other using the log bounds from the base class, and inversion is
 * applied as 1 minus the fraction.
 */
package com.lorvotor.controls;

class HorizontalLogarithmicScaler extends LogarithmicScaler
{
	
	public HorizontalLogarithmicScaler ()
	{
			
	}
	
	public double getUnscaledValue (double scaledValue, ScalerParamsImplementation axisParams)
	{
		if (axisParams.effectiveViewportRect.getIsEmpty()==false)
		{
			double scaledValueInWindowParlance = ((scaledValue - axisParams.viewportRect._left) / axisParams.viewportRect._width);
			double scaledValueInWindowParlance2 = ( (axisParams.windowRect._left) + ((axisParams.windowRect._width) * scaledValueInWindowParlance));
			double scaledValueInPxWorldParlance = ( (axisParams.viewportRect._left) + ((axisParams.viewportRect._width) * scaledValueInWindowParlance2));
			return getUnscaledValue(scaledValueInPxWorldParlance , NumericScaler.unitRect , axisParams.effectiveViewportRect , axisParams.isInverted);
		}
		else
		{
			return getUnscaledValue(scaledValue, axisParams.windowRect, axisParams.viewportRect, axisParams.isInverted);
		}
	}

	public double getScaledValue (double value, ScalerParamsImplementation axisParams)
	{
		if (axisParams.effectiveViewportRect.getIsEmpty()==false)
		{
			// The value is first placed in the effective viewport in pixels, then expressed as a
			// fraction of the viewport, and finally shifted and stretched by the window.
			double scaledValueInPxWorldParlance = getScaledValue(value , NumericScaler.unitRect , axisParams.effectiveViewportRect , axisParams.isInverted);
			double scaledValueInWindowParlance = ((scaledValueInPxWorldParlance - axisParams.viewportRect._left) / axisParams.viewportRect._width);
			return axisParams.viewportRect._left + 
				(axisParams.viewportRect._width * (scaledValueInWindowParlance - axisParams.windowRect._left) / 
				axisParams.windowRect._width);
		}
		else
		{
			return getScaledValue(value , axisParams.windowRect , axisParams.viewportRect , axisParams.isInverted);
		}	
	}

	private double getUnscaledValue (double scaledValueViewportInterpretation, Rect windowRect, Rect viewportRect, boolean isInverted)
	{
		double scaledValueInWindowParlance = windowRect._left + ((windowRect._width * (scaledValueViewportInterpretation - viewportRect._left) / viewportRect._width));
		if (isInverted)
		{
			scaledValueInWindowParlance = (1 - scaledValueInWindowParlance);
		}	
		// This reverses the log mapping: with log bounds 0 and ln 1000 (about 6.91), a fraction of
		// 1/3 gives exp(2.30), which is about 10.
		double result = Math.exp((scaledValueInWindowParlance * (this.getLogActualMaximumValue () - this.getLogActualMinimumValue ())) + this.getLogActualMinimumValue());
		return result;		
		 
	}

	private double getScaledValue (double value, Rect windowRect, Rect viewportRect, boolean isInverted)
	{
		
		// The logarithm of zero or a negative value is undefined, so such values are placed at the actual minimum.
		
		double scaledValueInWindowParlance = Double.NaN;
		// NaN is returned unchanged before any logarithm is taken.
		if(Double.isNaN(value))
		{
			return value;
		}
		
		if (value <= 0)
		{
			scaledValueInWindowParlance = (Math.log(cachedActualMinimumValue) - this.getLogActualMinimumValue()) / (this.getLogActualMaximumValue() - this.getLogActualMinimumValue());
			scaledValueInWindowParlance = (isInverted) ? ((1 - scaledValueInWindowParlance)) : (scaledValueInWindowParlance);
		}
		
		else
		{
			// This is the fraction of the log range: with log bounds 0 and ln 1000, a value of 10
			// gives 2.30 / 6.91 = 1/3.
			scaledValueInWindowParlance = (Math.log(value) - this.getLogActualMinimumValue()) / (this.getLogActualMaximumValue() - this.getLogActualMinimumValue());
			
			scaledValueInWindowParlance = (isInverted) ? (1 - scaledValueInWindowParlance) : (scaledValueInWindowParlance);
		}
		
		
		// With window left 0 and width 1, and viewport left 0 and width 300, a fraction of 1/3
		// lands at 100 px.
		double result = (viewportRect._left) + (viewportRect._width) * (scaledValueInWindowParlance - windowRect._left) / (windowRect._width);
		
		return result;
	}
}
