package com.lorvotor.controls;

/**
 * A key that the chart reacts to.
 */
enum Key
{
	ESCAPE,
	HOME,
	PAGE_UP,
	PAGE_DOWN,
	LEFT,
	RIGHT,
	UP,
	DOWN
}
