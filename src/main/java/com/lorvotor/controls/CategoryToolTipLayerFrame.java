/*
 * Holds one animation frame of a category tooltip: the tooltip's top left, the point its pointer
 * marks, and its width and height. Each setter stores the value and returns it. interpolate fills
 * this frame from two others of the same class, so both must be CategoryToolTipLayerFrame
 * instances.
 */
package com.lorvotor.controls;

/**
 * A frame of the category tooltip layer: the top left of the tooltip, the point its pointer marks
 * and its size. NaN coordinates mean no tooltip.
 */
class CategoryToolTipLayerFrame extends Frame
{
	/**
	 * Starts as NaN, so a new frame has no tooltip until a position is set.
	 */
	private double _tooltipXCoord = Double.NaN;
	public double setTooltipXCoord(double value)
	{
		return _tooltipXCoord = value;
	}
	public double getTooltipXCoord()
	{
		return _tooltipXCoord;
	}

	private double _tooltipYCoord = Double.NaN;
	public double setTooltipYCoord(double value)
	{
		return _tooltipYCoord = value;
	}
	public double getTooltipYCoord()
	{
		return _tooltipYCoord;
	}

	private double _pointerPositionXCoord = Double.NaN;
	public double setPointerPositionXCoord(double value)
	{
		return _pointerPositionXCoord = value;
	}
	public double getPointerPositionXCoord()
	{
		return _pointerPositionXCoord;
	}

	private double _pointerPositionYCoord = Double.NaN;
	public double setPointerPositionYCoord(double value)
	{
		return _pointerPositionYCoord = value;
	}
	public double getPointerPositionYCoord()
	{
		return _pointerPositionYCoord;
	}

	/**
	 * Size starts at 0 rather than NaN, so blending from a new frame gives a finite size: halfway
	 * from 0 to 120 gives 60.
	 */
	private double _tooltipWidth;
	public double setTooltipWidth(double value)
	{
		return _tooltipWidth = value;
	}
	public double getTooltipWidth()
	{
		return _tooltipWidth;
	}

	private double _tooltipHeight;
	public double setTooltipHeight(double value)
	{
		return _tooltipHeight = value;
	}
	public double getTooltipHeight()
	{
		return _tooltipHeight;
	}

	/**
	 * Each value blends linearly from minFrame to maxFrame; a NaN at either end stays NaN.
	 */
	@Override
	public void interpolate(float p, Frame minFrame, Frame maxFrame)
	{
		// Either argument being another Frame subclass makes these casts throw ClassCastException.
		CategoryToolTipLayerFrame min = (CategoryToolTipLayerFrame)minFrame;
		CategoryToolTipLayerFrame max = (CategoryToolTipLayerFrame)maxFrame;
		// q weights the min frame, so p 0 gives min and p 1 gives max; at p 0.25 an x of 100 going
		// to 200 becomes 125.
		double q = 1.0 - p;
		setTooltipXCoord(min.getTooltipXCoord() * q + max.getTooltipXCoord() * p);
		setTooltipYCoord(min.getTooltipYCoord() * q + max.getTooltipYCoord() * p);
		setPointerPositionXCoord(min.getPointerPositionXCoord() * q + max.getPointerPositionXCoord() * p);
		setPointerPositionYCoord(min.getPointerPositionYCoord() * q + max.getPointerPositionYCoord() * p);
		setTooltipWidth(min.getTooltipWidth() * q + max.getTooltipWidth() * p);
		setTooltipHeight(min.getTooltipHeight() * q + max.getTooltipHeight() * p);
	}
}
