package com.lorvotor.controls;

/**
 * A key that the chart reacts to.
 */
enum Key
{
	ESCAPE
}
