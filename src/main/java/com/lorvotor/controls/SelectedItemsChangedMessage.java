package com.lorvotor.controls;

/**
 * Tells the model which slice indexes are selected after a click.
 */
class SelectedItemsChangedMessage extends Message
{
	private int[] _selectedItems;
	public int[] setSelectedItems(int[] value)
	{
		return this._selectedItems = value;
	}
}
