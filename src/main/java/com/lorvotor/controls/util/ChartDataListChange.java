package com.lorvotor.controls.util;

/**
 * One change of a ChartDataSource, as applied by ChartDataSource.updateDataSource: the items added
 * at the new starting index and the items removed at the old starting index. A list that does not
 * apply may be empty.
 */
public class ChartDataListChange
{
	private DataListChangeType _changeType;
	private int _newStartingIndex;
	private ChartDataSource _newItems;
	private int _oldStartingIndex;
	private ChartDataSource _oldItems;

	public ChartDataListChange(DataListChangeType changeType, int newStartingIndex, ChartDataSource newItems, int oldStartingIndex, ChartDataSource oldItems)
	{
		_changeType = changeType;
		_newStartingIndex = newStartingIndex;
		_newItems = newItems;
		_oldStartingIndex = oldStartingIndex;
		_oldItems = oldItems;
	}

	public DataListChangeType getChangeType()
	{
		return _changeType;
	}

	public int getNewStartingIndex()
	{
		return _newStartingIndex;
	}

	public ChartDataSource getNewItems()
	{
		return _newItems;
	}

	public int getOldStartingIndex()
	{
		return _oldStartingIndex;
	}

	public ChartDataSource getOldItems()
	{
		return _oldItems;
	}
}
