package com.lorvotor.controls.util;

/**
 * Item of a category axis: its label.
 */
public class ChartCategoryAxisDataItem extends ChartDataItem
{
	private String _label;

	public String setLabel(String value)
	{
		_label = value;
		return value;
	}

	public String getLabel()
	{
		return _label;
	}
}
