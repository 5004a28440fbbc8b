package com.lorvotor.controls.util;

/**
 * Item of a category date axis: a label and a date.
 */
public class ChartCategoryDateAxisDataItem extends ChartCategoryAxisDataItem
{
	private java.util.Calendar _date;

	public java.util.Calendar setDate(java.util.Calendar value)
	{
		_date = value;
		return value;
	}

	public java.util.Calendar getDate()
	{
		return _date;
	}
}
