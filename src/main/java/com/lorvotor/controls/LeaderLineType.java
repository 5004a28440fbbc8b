package com.lorvotor.controls;

/**
 * Shape of the line from an outside pie label to its slice: a straight line.
 */
enum LeaderLineType
{
	STRAIGHT
}
