package com.lorvotor.controls;

/**
 * The columns and parameters a financial indicator is computed from, and the indicator column its
 * values are written to.
 */
class FinancialCalculationDataSource
{
	private IList__1<Double> _openColumn;
	public IList__1<Double> setOpenColumn(IList__1<Double> value)
	{
		this._openColumn = value;
		return value;
	}

	private IList__1<Double> _highColumn;
	public IList__1<Double> setHighColumn(IList__1<Double> value)
	{
		this._highColumn = value;
		return value;
	}
	public IList__1<Double> getHighColumn()
	{
		return this._highColumn;
	}

	private IList__1<Double> _lowColumn;
	public IList__1<Double> setLowColumn(IList__1<Double> value)
	{
		this._lowColumn = value;
		return value;
	}
	public IList__1<Double> getLowColumn()
	{
		return this._lowColumn;
	}

	private IList__1<Double> _closeColumn;
	public IList__1<Double> setCloseColumn(IList__1<Double> value)
	{
		this._closeColumn = value;
		return value;
	}
	public IList__1<Double> getCloseColumn()
	{
		return this._closeColumn;
	}

	private IList__1<Double> _volumeColumn;
	public IList__1<Double> setVolumeColumn(IList__1<Double> value)
	{
		this._volumeColumn = value;
		return value;
	}
	public IList__1<Double> getVolumeColumn()
	{
		return this._volumeColumn;
	}

	/**
	 * The typical price per item; a Typical handler may replace it.
	 */
	private CalculatedColumn _typicalColumn;
	public CalculatedColumn setTypicalColumn(CalculatedColumn value)
	{
		this._typicalColumn = value;
		return value;
	}
	public CalculatedColumn getTypicalColumn()
	{
		return this._typicalColumn;
	}

	private CalculatedColumn _trueRange;
	public CalculatedColumn setTrueRange(CalculatedColumn value)
	{
		this._trueRange = value;
		return value;
	}
	public CalculatedColumn getTrueRange()
	{
		return this._trueRange;
	}

	private CalculatedColumn _trueLow;
	public CalculatedColumn setTrueLow(CalculatedColumn value)
	{
		this._trueLow = value;
		return value;
	}

	/**
	 * The column the indicator values are written to, one per item.
	 */
	private IList__1<Double> _indicatorColumn;
	public IList__1<Double> setIndicatorColumn(IList__1<Double> value)
	{
		this._indicatorColumn = value;
		return value;
	}
	public IList__1<Double> getIndicatorColumn()
	{
		return this._indicatorColumn;
	}

	private int _period;
	public int setPeriod(int value)
	{
		this._period = value;
		return value;
	}
	public int getPeriod()
	{
		return this._period;
	}

	private int _shortPeriod;
	public int setShortPeriod(int value)
	{
		this._shortPeriod = value;
		return value;
	}
	public int getShortPeriod()
	{
		return this._shortPeriod;
	}

	private int _longPeriod;
	public int setLongPeriod(int value)
	{
		this._longPeriod = value;
		return value;
	}
	public int getLongPeriod()
	{
		return this._longPeriod;
	}

	/**
	 * The first item and the number of items the calculation should cover.
	 */
	private int _calculateFrom;
	public int setCalculateFrom(int value)
	{
		this._calculateFrom = value;
		return value;
	}

	private int _calculateCount;
	public int setCalculateCount(int value)
	{
		this._calculateCount = value;
		return value;
	}

	/**
	 * The range of the indicator values; NaN while not determined.
	 */
	private double _minimumValue;
	public double setMinimumValue(double value)
	{
		this._minimumValue = value;
		return value;
	}

	private double _maximumValue;
	public double setMaximumValue(double value)
	{
		this._maximumValue = value;
		return value;
	}

	/**
	 * The number of items in the series.
	 */
	private int _count;
	public int setCount(int value)
	{
		this._count = value;
		return value;
	}
	public int getCount()
	{
		return this._count;
	}
}
