package com.lorvotor.controls;

/**
 * The helper calculations an indicator strategy may use: moving averages and sums over columns,
 * the oscillator averages of a data source, sequence builders and the safe-value mapping.
 */
class FinancialCalculationSupportingCalculations
{
	/**
	 * Exponential moving average of a column.
	 */
	private ColumnSupportingCalculation _eMA;
	public ColumnSupportingCalculation setEMA(ColumnSupportingCalculation value)
	{
		this._eMA = value;
		return value;
	}
	public ColumnSupportingCalculation getEMA()
	{
		return this._eMA;
	}

	/**
	 * Simple moving average of a column.
	 */
	private ColumnSupportingCalculation _sMA;
	public ColumnSupportingCalculation setSMA(ColumnSupportingCalculation value)
	{
		this._sMA = value;
		return value;
	}
	public ColumnSupportingCalculation getSMA()
	{
		return this._sMA;
	}

	/**
	 * Moving standard deviation of a column.
	 */
	private ColumnSupportingCalculation _sTDEV;
	public ColumnSupportingCalculation setSTDEV(ColumnSupportingCalculation value)
	{
		this._sTDEV = value;
		return value;
	}

	/**
	 * Moving sum of a column.
	 */
	private ColumnSupportingCalculation _movingSum;
	public ColumnSupportingCalculation setMovingSum(ColumnSupportingCalculation value)
	{
		this._movingSum = value;
		return value;
	}

	/**
	 * Average of the volume over the short period.
	 */
	private DataSourceSupportingCalculation _shortVolumeOscillatorAverage;
	public DataSourceSupportingCalculation setShortVolumeOscillatorAverage(DataSourceSupportingCalculation value)
	{
		this._shortVolumeOscillatorAverage = value;
		return value;
	}

	/**
	 * Average of the volume over the long period.
	 */
	private DataSourceSupportingCalculation _longVolumeOscillatorAverage;
	public DataSourceSupportingCalculation setLongVolumeOscillatorAverage(DataSourceSupportingCalculation value)
	{
		this._longVolumeOscillatorAverage = value;
		return value;
	}

	/**
	 * Average of the typical price over the short period.
	 */
	private DataSourceSupportingCalculation _shortPriceOscillatorAverage;
	public DataSourceSupportingCalculation setShortPriceOscillatorAverage(DataSourceSupportingCalculation value)
	{
		this._shortPriceOscillatorAverage = value;
		return value;
	}

	/**
	 * Average of the typical price over the long period.
	 */
	private DataSourceSupportingCalculation _longPriceOscillatorAverage;
	public DataSourceSupportingCalculation setLongPriceOscillatorAverage(DataSourceSupportingCalculation value)
	{
		this._longPriceOscillatorAverage = value;
		return value;
	}

	/**
	 * Yields f(i) for i from start up to, not including, end.
	 */
	private Func__4<Func__2<Integer, Double>, Integer, Integer, IEnumerable__1<Double>> _toEnumerableRange;
	public Func__4<Func__2<Integer, Double>, Integer, Integer, IEnumerable__1<Double>> setToEnumerableRange(Func__4<Func__2<Integer, Double>, Integer, Integer, IEnumerable__1<Double>> value)
	{
		this._toEnumerableRange = value;
		return value;
	}

	/**
	 * Yields f(i) for i from 0 up to, not including, count.
	 */
	private Func__3<Func__2<Integer, Double>, Integer, IEnumerable__1<Double>> _toEnumerable;
	public Func__3<Func__2<Integer, Double>, Integer, IEnumerable__1<Double>> setToEnumerable(Func__3<Func__2<Integer, Double>, Integer, IEnumerable__1<Double>> value)
	{
		this._toEnumerable = value;
		return value;
	}

	/**
	 * Maps NaN and infinities to 0.
	 */
	private Func__2<Double, Double> _makeSafe;
	public Func__2<Double, Double> setMakeSafe(Func__2<Double, Double> value)
	{
		this._makeSafe = value;
		return value;
	}
	public Func__2<Double, Double> getMakeSafe()
	{
		return this._makeSafe;
	}
}
