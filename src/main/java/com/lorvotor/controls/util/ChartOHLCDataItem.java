/*
 * Adds open, close and volume to the high and low it inherits, so one item holds a full financial
 * bar; each setter stores its value and returns it.
 */
package com.lorvotor.controls.util;

/**
 * Item of a financial series: open, high, low, close and volume.
 */
public class ChartOHLCDataItem extends ChartHighLowDataItem
{
	private double _open;
	private double _close;
	private double _volume;

	public double setOpen(double value)
	{
		_open = value;
		return value;
	}

	public double getOpen()
	{
		return _open;
	}

	public double setClose(double value)
	{
		_close = value;
		return value;
	}

	public double getClose()
	{
		return _close;
	}

	public double setVolume(double value)
	{
		_volume = value;
		return value;
	}

	public double getVolume()
	{
		return _volume;
	}
}
