package com.lorvotor.controls;

/**
 * What a press and drag on the plot area does: AUTO lets the chart choose, NONE does nothing,
 * DRAG_ZOOM draws a zoom rectangle and DRAG_PAN pans the window.
 */
public enum InteractionState
{
	AUTO,
	NONE,
	DRAG_ZOOM,
	DRAG_PAN
}
