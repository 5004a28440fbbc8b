package com.lorvotor.controls;

/**
 * Modifier key held during a pointer action; NONE when none is.
 */
enum ModifierKeys
{
	NONE,
	CONTROL,
	SHIFT
}
