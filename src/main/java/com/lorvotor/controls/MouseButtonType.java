package com.lorvotor.controls;

/**
 * Which mouse button a button message is about.
 */
enum MouseButtonType
{
	LEFT,
	RIGHT
}
