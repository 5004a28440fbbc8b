package com.lorvotor.controls;

/**
 * Whether a mouse button went down or up.
 */
enum MouseButtonAction
{
	DOWN,
	UP
}
