package com.lorvotor.controls;

/**
 * Whether an element is drawn; a collapsed element is neither drawn nor measured.
 */
enum Visibility
{
	VISIBLE,
	COLLAPSED
}
