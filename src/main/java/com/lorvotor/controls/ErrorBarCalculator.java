package com.lorvotor.controls;

/**
 * <p>ErrorBarCalculator gives the size of the error bars of a scatter series, by its type:</p>
 * <ul>
 * <li>PERCENTAGE: Value percent of each point's value.</li>
 * <li>DATA: the value that each item holds in its ValueMemberPath member.</li>
 * <li>STANDARD_DEVIATION: Value times the standard deviation of the values of the
 * ValueMemberPath member of the series' items, around their mean, the bar's center; the member is
 * the series' X member for horizontal bars and its Y member for vertical ones.</li>
 * </ul>
 * <p>Values are read through the items source of the series the calculator is given to.</p>
 */
public class ErrorBarCalculator implements IErrorBarCalculator
{
	private ErrorBarCalculatorType _calculatorType = ErrorBarCalculatorType.PERCENTAGE;
	private double _value = 1.0;
	private String _valueMemberPath;
	private SeriesImplementation _series;
	private IFastItemsSource _itemsSource;
	private IFastItemColumn__1<Double> _itemColumn;
	private EventHandler__1<EventArgs> _changed;

	public ErrorBarCalculator()
	{
	}

	public ErrorBarCalculatorType getCalculatorType()
	{
		return _calculatorType;
	}

	public void setCalculatorType(ErrorBarCalculatorType value)
	{
		_calculatorType = value;
		raiseChanged();
	}

	/**
	 * The percentage of a PERCENTAGE calculator, or the number of standard deviations of a
	 * STANDARD_DEVIATION one. Defaults to 1.
	 */
	public double getValue()
	{
		return _value;
	}

	public void setValue(double value)
	{
		_value = value;
		raiseChanged();
	}

	/**
	 * The member of each item read by DATA and STANDARD_DEVIATION calculators.
	 */
	public String getValueMemberPath()
	{
		return _valueMemberPath;
	}

	public void setValueMemberPath(String value)
	{
		_valueMemberPath = value;
		setItemsSource(null);
		raiseChanged();
	}

	/**
	 * The series whose items source the value column is registered with.
	 */
	void setSeries(SeriesImplementation value)
	{
		_series = value;
		setItemsSource(null);
	}

	private void setItemsSource(IFastItemsSource value)
	{
		if (_itemsSource != null)
			_itemsSource.deregisterColumn(_itemColumn);
		_itemsSource = value;
		_itemColumn = value == null || _valueMemberPath == null ? null : value.registerColumn(_valueMemberPath);
	}

	public boolean hasConstantPosition()
	{
		return _calculatorType == ErrorBarCalculatorType.STANDARD_DEVIATION;
	}

	/**
	 * The mean of the member's values.
	 */
	public double getPosition()
	{
		return moments()[0];
	}

	/**
	 * Value times the standard deviation of the member's values (divided by their count).
	 */
	public double getIndependentValue()
	{
		return _value * moments()[1];
	}

	public double getDependentValue(double value)
	{
		return value * _value / 100.0;
	}

	/**
	 * The member's values, registered with the series' current items source; null without a series,
	 * a source or a member path.
	 */
	public IFastItemColumn__1<Double> getItemColumn()
	{
		IFastItemsSource itemsSource = _series == null ? null : _series.getFastItemsSource();
		if (itemsSource != _itemsSource)
			setItemsSource(itemsSource);
		return _itemColumn;
	}

	/**
	 * Mean and standard deviation of the member's values, NaN values skipped; NaN when there are
	 * none.
	 */
	private double[] moments()
	{
		IFastItemColumn__1<Double> column = getItemColumn();
		double sum = 0, sumOfSquares = 0;
		int count = 0;
		for (int i = 0; column != null && i < column.getCount(); i++)
		{
			Double value = column.getItem(i);
			if (value != null && !Double.isNaN(value))
			{
				sum += value;
				sumOfSquares += value * value;
				count++;
			}
		}
		if (count == 0)
			return new double[] { Double.NaN, Double.NaN };
		double mean = sum / count;
		return new double[] { mean, Math.sqrt(Math.max(0, sumOfSquares / count - mean * mean)) };
	}

	public EventHandler__1<EventArgs> getChanged()
	{
		return _changed;
	}

	public void setChanged(EventHandler__1<EventArgs> value)
	{
		_changed = value;
	}

	private void raiseChanged()
	{
		if (_changed != null)
			_changed.invoke(this, new EventArgs());
	}
}
