package com.lorvotor.controls;

/**
 * Raised when a series or axis asks to be rendered; a handler may change whether the render
 * animates.
 */
class RenderRequestedEventArgs extends EventArgs
{
	private boolean _animate;
	public boolean setAnimate(boolean value)
	{
		return _animate = value;
	}
	public boolean getAnimate()
	{
		return _animate;
	}
}
