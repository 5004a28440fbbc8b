package com.lorvotor.controls;

/**
 * Gives the viewport and window that a series is drawn in, and its effective viewport.
 */
interface IProvidesViewport
{
	void getViewportViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect);

	Rect getEffectiveViewport();
}
