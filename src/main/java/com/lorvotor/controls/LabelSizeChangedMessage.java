package com.lorvotor.controls;

/**
 * Tells that the view measured a label anew; SliceIndex is -1 while no slice is known.
 */
class LabelSizeChangedMessage extends Message
{
	private int _sliceIndex;
	public int setSliceIndex(int value)
	{
		return this._sliceIndex = value;
	}
	public int getSliceIndex()
	{
		return this._sliceIndex;
	}

	private boolean _isOuter;
	public boolean setIsOuter(boolean value)
	{
		return this._isOuter = value;
	}
	public boolean getIsOuter()
	{
		return this._isOuter;
	}

	private Size _oldSize;
	public Size setOldSize(Size value)
	{
		return this._oldSize = value;
	}
	public Size getOldSize()
	{
		return this._oldSize;
	}

	private Size _newSize;
	public Size setNewSize(Size value)
	{
		return this._newSize = value;
	}
	public Size getNewSize()
	{
		return this._newSize;
	}
}
