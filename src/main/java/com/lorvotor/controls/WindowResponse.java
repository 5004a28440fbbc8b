package com.lorvotor.controls;

/**
 * When a window rect change made by the user is applied: DEFERRED waits until the gesture ends,
 * IMMEDIATE applies it while the gesture runs.
 */
public enum WindowResponse
{
	DEFERRED,
	IMMEDIATE
}
