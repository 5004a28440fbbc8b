package com.lorvotor.controls;

/**
 * What the legend item, label formatter or tooltip of a pie slice receives: the slice with its
 * legend label, its share of the total and whether it is the others slice.
 */
class PieSliceDataContext extends DataContext
{
	private Slice _slice;
	public Slice setSlice(Slice value)
	{
		return this._slice = value;
	}
	public Slice getSlice()
	{
		return this._slice;
	}

	private Object _legendLabel;
	public Object setLegendLabel(Object value)
	{
		return this._legendLabel = value;
	}
	public Object getLegendLabel()
	{
		return this._legendLabel;
	}

	private double _percentValue;
	public double setPercentValue(double value)
	{
		return this._percentValue = value;
	}
	public double getPercentValue()
	{
		return this._percentValue;
	}

	private boolean _isOthersSlice;
	public boolean setIsOthersSlice(boolean value)
	{
		return this._isOthersSlice = value;
	}
}
