package com.lorvotor.controls;

/**
 * Wraps the rendering context that a thumbnail or an alternate view is drawn into.
 */
class RenderSurface
{
	private RenderingContext _surface;
	public RenderingContext setSurface(RenderingContext value)
	{
		return _surface = value;
	}
	public RenderingContext getSurface()
	{
		return _surface;
	}
}
