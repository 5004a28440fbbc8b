package com.lorvotor.controls;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Renders the content of a numeric axis.
 */
class NumericAxisRenderer extends AxisRendererBase
{
	public NumericAxisRenderer(AxisLabelManager labelManager)
	{
		super(labelManager);
	}

	/**
	 * A label member or a format-label handler (the axis passes "Format" then) turns the tick
	 * value into its label; otherwise the label is the value itself, rounded to 12 significant
	 * digits so that sums such as 0.1 + 0.2 show as 0.3. A linear tick that is zero up to
	 * rounding (a billionth of the interval) shows as 0.
	 */
	@Override
	protected Object getLabel(AxisRenderingParametersBase renderingParams, double value, int index, double interval)
	{
		double labelValue = this.getTransformToLabelValue().invoke(renderingParams, value);
		if (renderingParams.getLabel() != null)
		{
			return this.getGetLabelForItem().invoke(labelValue);
		}
		if (renderingParams.getTickmarkValues() instanceof LinearTickmarkValues && Math.abs(labelValue) < Math.abs(interval) * 1e-9)
		{
			labelValue = 0;
		}
		return new BigDecimal(labelValue).round(new MathContext(12)).stripTrailingZeros().toPlainString();
	}
}
