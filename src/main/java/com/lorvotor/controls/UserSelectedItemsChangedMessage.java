package com.lorvotor.controls;

/**
 * Tells the controller the slice indexes that the user selected.
 */
class UserSelectedItemsChangedMessage extends Message
{
	private int[] _selectedItems;
	public int[] getSelectedItems()
	{
		return this._selectedItems;
	}
}
