package com.lorvotor.controls;

/**
 * Kind of change a FastItemsSource reports to its listeners.
 */
enum FastItemsSourceEventAction
{
	INSERT,
	REMOVE,
	REPLACE,
	CHANGE,
	RESET
}
