package com.lorvotor.controls;

/**
 * What an axis hands to its view: the label panel currently in use.
 */
class AxisComponentsForView
{
	private AxisLabelPanelBase _labelPanel;

	public AxisLabelPanelBase setLabelPanel(AxisLabelPanelBase value)
	{
		_labelPanel = value;
		return value;
	}

	public AxisLabelPanelBase getLabelPanel()
	{
		return _labelPanel;
	}
}
