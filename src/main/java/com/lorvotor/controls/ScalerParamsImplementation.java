package com.lorvotor.controls;

/**
 * What a scaler needs to turn a value into a pixel and back: the zoom window (in unit
 * coordinates), the viewport in pixels, whether the axis is inverted, and the effective viewport
 * (the viewport less the chart's content margins; empty when there is none).
 */
class ScalerParamsImplementation extends ScalerParams
{
	public Rect windowRect;

	public Rect viewportRect;

	public boolean isInverted;

	public Rect effectiveViewportRect;

	public ScalerParamsImplementation(Rect windowRect, Rect viewportRect, boolean isInverted, Rect effectiveViewportRect)
	{
		this.windowRect = windowRect;
		this.viewportRect = viewportRect;
		this.isInverted = isInverted;
		this.effectiveViewportRect = effectiveViewportRect;
	}

	@Override
	ScalerParamsImplementation getImplementation()
	{
		return this;
	}
}
