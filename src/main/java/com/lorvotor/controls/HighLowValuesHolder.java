package com.lorvotor.controls;

/**
 * Values of a series with a high and a low value per item. The count is that of the shorter
 * column; a missing column counts as none.
 */
class HighLowValuesHolder extends ValuesHolder
{
	private IList__1<Double> _highValues;
	public IList__1<Double> setHighValues(IList__1<Double> value)
	{
		_highValues = value;
		return value;
	}

	public IList__1<Double> getHighValues()
	{
		return _highValues;
	}

	private IList__1<Double> _lowValues;
	public IList__1<Double> setLowValues(IList__1<Double> value)
	{
		_lowValues = value;
		return value;
	}

	public IList__1<Double> getLowValues()
	{
		return _lowValues;
	}

	@Override
	public int getCount()
	{
		if (_highValues == null || _lowValues == null)
		{
			return 0;
		}
		return Math.min(_highValues.getCount(), _lowValues.getCount());
	}
}
