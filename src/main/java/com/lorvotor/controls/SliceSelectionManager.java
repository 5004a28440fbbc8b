package com.lorvotor.controls;

/**
 * The selected funnel slices: their indices in the order they were selected, each with its data
 * value.
 */
class SliceSelectionManager
{
	private List__1<Integer> _selectedIndices = new List__1<Integer>(new TypeInfo(Integer.class));
	private Dictionary__2<Integer, Object> _selectedItems = new Dictionary__2<Integer, Object>(new TypeInfo(Integer.class), new TypeInfo(Object.class));

	/**
	 * Selects the slice when it is not selected, otherwise unselects it.
	 */
	public void toggleSelection(int index, Object item)
	{
		if (this._selectedItems.containsKey(index))
		{
			this._selectedItems.removeKey(index);
			this._selectedIndices.remove(index);
		}
		else
		{
			this._selectedItems.add(index, item);
			this._selectedIndices.add(index);
		}
	}

	public boolean isSelected(int index)
	{
		return this._selectedItems.containsKey(index);
	}

	/**
	 * True for a slice left out of a selection; with nothing selected no slice is unselected.
	 */
	public boolean isUnselected(int index)
	{
		return this._selectedIndices.getCount() > 0 && !this._selectedItems.containsKey(index);
	}

	public int[] getSelectedItems()
	{
		int[] result = new int[this._selectedIndices.getCount()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = this._selectedIndices.inner[i];
		}
		return result;
	}

	public void clearSelection()
	{
		this._selectedIndices.clear();
		this._selectedItems.clear();
	}

	/**
	 * Replaces the selection with the given indices, pairing each with its entry in the value
	 * column. A null array only clears.
	 */
	public void setSelectedItems(int[] indices, DoubleColumn values)
	{
		this.clearSelection();
		if (indices == null)
			return;

		for (int i = 0; i < indices.length; i++)
		{
			if (!this._selectedItems.containsKey(indices[i]))
				this.toggleSelection(indices[i], values.getValues().getItem(indices[i]));
		}
	}
}
