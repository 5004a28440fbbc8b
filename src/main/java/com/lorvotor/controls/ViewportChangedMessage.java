/*
 * Carries a width and a height as one message; XamFunnelView fills them from its container's size
 * and sends the message on the interaction channel.
 */
package com.lorvotor.controls;

/**
 * Tells the new size of the viewport.
 */
class ViewportChangedMessage extends Message
{
	private double _newWidth;
	public double setNewWidth(double value)
	{
		return this._newWidth = value;
	}
	public double getNewWidth()
	{
		return this._newWidth;
	}

	private double _newHeight;
	public double setNewHeight(double value)
	{
		return this._newHeight = value;
	}
	public double getNewHeight()
	{
		return this._newHeight;
	}
}
