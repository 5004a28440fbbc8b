package com.lorvotor.controls;

/**
 * Pointer event data: the position of the pointer.
 */
class MouseEventArgs extends EventArgs
{
	private Point _position;
	public Point setPosition(Point value)
	{
		return _position = value;
	}
	public Point getPosition()
	{
		return _position;
	}
}
