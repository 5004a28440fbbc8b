package com.lorvotor.controls;

/**
 * Kind of change that a collection reports.
 */
enum NotifyCollectionChangedAction
{
	ADD,
	REMOVE,
	REPLACE,
	RESET
}
