package com.lorvotor.controls;

/**
 * How a category axis places items: MODE0 on the lines, MODE1 between them, MODE2 between them
 * and grouped side by side.
 */
enum CategoryMode
{
	MODE0,
	MODE1,
	MODE2
}
