/*
 * Produces major and minor tickmark values for a logarithmic axis. initialize sets a unit interval
 * and an index range from the visible bounds, so major tick i is the base raised to i. The array
 * methods keep only values no greater than the visible maximum, counting in one pass and filling
 * in a second into arrays reused between calls.
 */
package com.lorvotor.controls;

class LogarithmicTickmarkValues extends TickmarkValues
{
	/**
	 * Floors the log inputs at the smallest positive double so that a visible minimum of zero or
	 * less never takes the log of a non-positive number; for base 10 this gives a first index of
	 * -324.
	 */
	private static final double MINIMUM_VALUE_GREATER_THAN_ZERO = Double.MIN_VALUE;

	private static final String LogarithmBasePropertyName = "LogarithmBase";

	public void initialize(TickmarkValuesInitializationParameters parameters)
	{
		super.initialize(parameters);

		LogarithmicNumericSnapper snapper = new LogarithmicNumericSnapper(parameters.getVisibleMinimum(),
				parameters.getVisibleMaximum(), this.getLogarithmBase(), parameters.getResolution());
		this.setInterval(1.0);
		this.setMinorCount((int) snapper.getMinorCount());
		// Example with base 10 and visible range 3 to 250: the first index is floor(log10 3) = 0
		// and the last is ceil(log10 250) = 3.
		this.setFirstIndex((int) Math.floor(
				MathHelpers.logBase(Math.max(MINIMUM_VALUE_GREATER_THAN_ZERO, parameters.getVisibleMinimum()),
						this.getLogarithmBase())));
		this.setLastIndex((int) Math.ceil(
				MathHelpers.logBase(Math.max(MINIMUM_VALUE_GREATER_THAN_ZERO, parameters.getVisibleMaximum()),
						this.getLogarithmBase())));
	}

	public static DependencyProperty logarithmBaseProperty = DependencyProperty.register("LogarithmBase", Integer.class,
			LogarithmicTickmarkValues.class,
			new PropertyMetadata(Integer.valueOf(10), new PropertyChangedCallback()
			{
				// The callback is empty, so changing the base does not recompute the index range;
				// the indices stay as the last initialize set them.
				public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs args)
				{
				}
			}));

	public int setLogarithmBase(int value)
	{
		this.setValue(LogarithmicTickmarkValues.logarithmBaseProperty, value);
		return value;
	}

	public int getLogarithmBase()
	{
		return (Integer)this.getValue(LogarithmicTickmarkValues.logarithmBaseProperty);
	}

	private double majorValueAt(int iteration)
	{
		double power = iteration * this.getInterval();
		return Math.pow(this.getLogarithmBase(), power);
	}

	private double[] _majorValues = null;

	public double[] majorValuesArray()
	{
		int first = this.getFirstIndex();
		int last = this.getLastIndex();
		double stop = this.getVisibleMaximum();
		int count = 0;
		int index = 0;
		// Continuing the example, powers 1, 10, 100 and 1000 are tried and 1000 is dropped, giving
		// [1, 10, 100]; only the upper bound is checked, so 1 stays even though it is below 3.
		for (int i = first; i <= last; ++i)
		{
			if (this.majorValueAt(i) <= this.getVisibleMaximum())
			{
				count++;
			}
		}

		// The cached array is reused when the count is unchanged, so callers get the same array
		// back and the next call overwrites it.
		if (this._majorValues == null || this._majorValues.length != count)
		{
			this._majorValues = new double[count];
		}

		double[] values = this._majorValues;
		for (int i = first; i <= last; ++i)
		{
			double current = this.majorValueAt(i);
			if (current <= stop)
			{
				values[index++] = current;
			}
		}

		return values;
	}

	private double[] _minorValues = null;

	public double[] minorValuesArray()
	{
		int first = this.getFirstIndex();
		int last = this.getLastIndex();
		int logarithmBase = this.getLogarithmBase();
		this.getMinorCount();
		double stop = this.getVisibleMaximum();
		int count = 0;
		for (int i = first; i <= last; ++i)
		{
			double currentMajor = this.majorValueAt(i);
			double firstMinor = Math.pow(logarithmBase, i);
			// With interval 1 each minor value is (j+1)·base^i; if the minor count were 10, j runs
			// from 1 to 8 and yields 2·10^i through 9·10^i between majors.
			for (int j = 1; j < this.getMinorCount() - 1; ++j)
			{
				if (j * firstMinor + currentMajor <= this.getVisibleMaximum())
				{
					count++;
				}
			}
		}

		if (this._minorValues == null || this._minorValues.length != count)
		{
			this._minorValues = new double[count];
		}

		double[] values = this._minorValues;
		int index = 0;
		for (int i = first; i <= last; ++i)
		{
			double currentMajor = this.majorValueAt(i);
			double firstMinor = Math.pow(logarithmBase, i);
			for (int j = 1; j < this.getMinorCount() - 1; ++j)
			{
				double current = j * firstMinor + currentMajor;
				if (current <= stop)
				{
					values[index++] = current;
				}
			}
		}

		return values;
	}
}
