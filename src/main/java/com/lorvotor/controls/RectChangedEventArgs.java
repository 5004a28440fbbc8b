package com.lorvotor.controls;

/**
 * Carries a rectangle's value before and after a change.
 */
class RectChangedEventArgs extends EventArgs
{
	private Rect _oldRect;
	private Rect _newRect;

	public RectChangedEventArgs(Rect oldRect, Rect newRect)
	{
		_oldRect = oldRect;
		_newRect = newRect;
	}

	public Rect getOldRect()
	{
		return _oldRect;
	}

	public Rect getNewRect()
	{
		return _newRect;
	}
}
