package com.lorvotor.controls;

/**
 * How a scatter series treats markers that would overlap: NONE shows them all.
 */
enum CollisionAvoidanceType
{
	NONE
}
