package com.lorvotor.controls.util;

/**
 * Kind of change applied to a chart or pie data list.
 */
public enum DataListChangeType
{
	ADD,
	REMOVE,
	REPLACE,
	RESET
}
