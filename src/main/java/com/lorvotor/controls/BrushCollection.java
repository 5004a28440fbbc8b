package com.lorvotor.controls;

class BrushCollection extends ObservableCollection__1<Brush>
{
	private boolean _isDirty;

	public BrushCollection()
	{
		super(new TypeInfo(Brush.class));
	}

	public void setIsDirty(boolean value)
	{
		_isDirty = value;
	}

	/**
	 * index is a position along the brushes, 0 to count-1; a fractional index blends the two
	 * neighbouring brushes in RGB. Positions past the last brush give the last brush.
	 */
	public Brush getInterpolatedBrush(double index)
	{
		int i = (int)Math.floor(index);
		if (i >= getCount() - 1)
			return getItem(getCount() - 1);
		return BrushUtil.getInterpolation(getItem(i), index - i, getItem(i + 1), InterpolationMode.RGB);
	}
}
