package com.lorvotor.controls;

/**
 * Public form of a label request that OnAxisFormatLabelListener receives: the item being
 * labelled, and the label text the listener leaves on it.
 */
public class AxisFormatLabelEvent
{
	private Object _item;
	private String _label;

	public Object getItem()
	{
		return _item;
	}

	void setItem(Object value)
	{
		_item = value;
	}

	public String getLabel()
	{
		return _label;
	}

	public void setLabel(String value)
	{
		_label = value;
	}
}
