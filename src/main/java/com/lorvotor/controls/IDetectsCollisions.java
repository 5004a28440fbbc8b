package com.lorvotor.controls;

/**
 * Decides whether a new marker's bounds may be added next to those already placed.
 */
interface IDetectsCollisions
{
	boolean tryAdd(Rect rect);
}
