package com.lorvotor.controls;

/**
 * How the speed of each item of a transition-in varies: all alike (NORMAL), by item index, by
 * item value, or at random. AUTO takes the series' default.
 */
enum TransitionInSpeedType
{
	AUTO,
	NORMAL,
	VALUE_SCALED,
	INDEX_SCALED,
	RANDOM
}
