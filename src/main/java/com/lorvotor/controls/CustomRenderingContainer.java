package com.lorvotor.controls;

/**
 * Content whose view the chart draws into through a rendering context, such as a legend badge.
 */
abstract class CustomRenderingContainer extends CustomContent
{
	public abstract RenderingContext getRenderingContext();

	/**
	 * Sizes the view and its drawing surface in pixels.
	 */
	public abstract void setSize(int width, int height);
}
