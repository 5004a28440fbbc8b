package com.lorvotor.controls;

/**
 * Tells where the pointer moved to.
 */
class MouseMoveMessage extends Message
{
	private Point _position;
	public Point setPosition(Point value)
	{
		return this._position = value;
	}
	public Point getPosition()
	{
		return this._position;
	}
}
