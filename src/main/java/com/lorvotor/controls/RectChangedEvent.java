package com.lorvotor.controls;

import com.lorvotor.graphics.Rect;

/**
 * Passed to the rect changed listeners: the rect before and after the change, as public rects.
 */
public class RectChangedEvent
{
	private Rect _oldRect;
	private Rect _newRect;

	public Rect getOldRect()
	{
		return _oldRect;
	}

	public void setOldRect(Rect value)
	{
		_oldRect = value;
	}

	public Rect getNewRect()
	{
		return _newRect;
	}

	public void setNewRect(Rect value)
	{
		_newRect = value;
	}
}
