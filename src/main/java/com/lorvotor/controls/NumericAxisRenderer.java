package com.lorvotor.controls;

/**
 * Renders the content of a numeric axis.
 */
class NumericAxisRenderer extends AxisRendererBase
{
	public NumericAxisRenderer(AxisLabelManager labelManager)
	{
		super(labelManager);
	}
}
