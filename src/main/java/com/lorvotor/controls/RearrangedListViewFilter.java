package com.lorvotor.controls;

/**
 * Decides whether an item stays in a RearrangedListView.
 */
interface RearrangedListViewFilter
{
	boolean invoke(Object item);
}
