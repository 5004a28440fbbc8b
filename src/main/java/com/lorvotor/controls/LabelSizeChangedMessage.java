package com.lorvotor.controls;

/**
 * Tells that the view measured a label anew; SliceIndex is -1 while no slice is known.
 */
class LabelSizeChangedMessage extends Message
{
	private int _sliceIndex = -1;
	public int getSliceIndex()
	{
		return this._sliceIndex;
	}

	private boolean _isOuter;
	public boolean getIsOuter()
	{
		return this._isOuter;
	}

	private Size _oldSize;
	public Size getOldSize()
	{
		return this._oldSize;
	}

	private Size _newSize;
	public Size getNewSize()
	{
		return this._newSize;
	}
}
