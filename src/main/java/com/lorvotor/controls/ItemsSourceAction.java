package com.lorvotor.controls;

/**
 * Kind of change an items source reported.
 */
enum ItemsSourceAction
{
	CHANGE,
	INSERT,
	REMOVE,
	REPLACE,
	RESET
}
