package com.lorvotor.controls;

/**
 * Arguments of a pie slice click: the clicked slice.
 */
class SliceClickEventArgs extends EventArgs
{
	private Slice _slice;

	public SliceClickEventArgs(Slice slice)
	{
		this._slice = slice;
	}

	public Slice getSlice()
	{
		return this._slice;
	}
}
