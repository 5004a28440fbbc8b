/*
 * Turns each change a data source reports into one text line in events, in call order, so a test
 * can compare the whole sequence with a list of expected strings.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what a data source tells its consumer, one line a change.
 */
class RecordingUpdateNotifier implements DataSourceUpdateNotifier
{
	final List<String> events = new ArrayList<String>();

	public void notifySetItem(int index, Object oldItem, Object newItem)
	{
		// A set line shows only the replacement, as in "set 2 x", not the item it replaced.
		events.add("set " + index + " " + newItem);
	}

	public void notifyClearItems()
	{
		events.add("clear");
	}

	public void notifyInsertItem(int index, Object newItem)
	{
		events.add("insert " + index + " " + newItem);
	}

	public void notifyRemoveItem(int index, Object oldItem)
	{
		events.add("remove " + index + " " + oldItem);
	}

	public void rangeActualized(int startIndex, int endIndex)
	{
		events.add("range " + startIndex + "-" + endIndex);
	}
}
