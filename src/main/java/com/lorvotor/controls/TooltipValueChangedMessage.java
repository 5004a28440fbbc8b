package com.lorvotor.controls;

/**
 * Hands the view a new tooltip; null means none.
 */
class TooltipValueChangedMessage extends RenderingMessage
{
	private Object _value;
	public Object setValue(Object value)
	{
		return this._value = value;
	}
	public Object getValue()
	{
		return this._value;
	}
}
