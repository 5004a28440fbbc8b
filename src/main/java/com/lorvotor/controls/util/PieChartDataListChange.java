package com.lorvotor.controls.util;

/**
 * One change of a PieDataSource, as applied by PieDataSource.updateDataSource: the items added at
 * the new starting index and the items removed at the old starting index. A list that does not
 * apply may be empty.
 */
public class PieChartDataListChange
{
	private DataListChangeType _changeType;
	private int _newStartingIndex;
	private PieDataSource _newItems;
	private int _oldStartingIndex;
	private PieDataSource _oldItems;

	public PieChartDataListChange(DataListChangeType changeType, int newStartingIndex, PieDataSource newItems, int oldStartingIndex, PieDataSource oldItems)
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

	public PieDataSource getNewItems()
	{
		return _newItems;
	}

	public int getOldStartingIndex()
	{
		return _oldStartingIndex;
	}

	public PieDataSource getOldItems()
	{
		return _oldItems;
	}
}
