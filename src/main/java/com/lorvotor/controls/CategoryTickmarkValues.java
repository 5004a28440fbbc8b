package com.lorvotor.controls;

/**
 * Tick marks of a category axis. Major ticks fall on whole multiples of the snapped category
 * interval within the visible range; minor ticks split each interval into the minor count.
 */
class CategoryTickmarkValues extends TickmarkValues
{
	private double[] _majorValues;
	private double[] _minorValues;

	@Override
	public void initialize(TickmarkValuesInitializationParameters parameters)
	{
		super.initialize(parameters);
		LinearCategorySnapper snapper = new LinearCategorySnapper(parameters.getVisibleMinimum(), parameters.getVisibleMaximum(), parameters.getResolution(),
				parameters.getHasUserInterval() ? parameters.getUserInterval() : Double.NaN, parameters.getMode());
		this.setInterval(snapper.getInterval());
		// -1 means no override.
		if (parameters.getIntervalOverride() != -1)
		{
			this.setInterval(parameters.getIntervalOverride());
		}
		this.setMinorCount((int) snapper.getMinorCount());
		if (parameters.getMinorCountOverride() != -1)
		{
			this.setMinorCount(parameters.getMinorCountOverride());
		}
		this.setMinorInterval(parameters.getMinorInterval());

		// A NaN or zero interval leaves a single index, and the value arrays come out empty.
		if (Double.isNaN(this.getInterval()) || this.getInterval() <= 0)
		{
			this.setFirstIndex(0);
			this.setLastIndex(-1);
		}
		else
		{
			this.setFirstIndex((int) Math.ceil(parameters.getVisibleMinimum() / this.getInterval()));
			this.setLastIndex((int) Math.floor(parameters.getVisibleMaximum() / this.getInterval()));
		}
	}

	@Override
	public double[] majorValuesArray()
	{
		int count = Math.max(0, this.getLastIndex() - this.getFirstIndex() + 1);
		if (_majorValues == null || _majorValues.length != count)
		{
			_majorValues = new double[count];
		}
		for (int i = 0; i < count; i++)
		{
			_majorValues[i] = (this.getFirstIndex() + i) * this.getInterval();
		}
		return _majorValues;
	}

	@Override
	public double[] minorValuesArray()
	{
		int n = this.getMinorCount();
		int intervals = Math.max(0, this.getLastIndex() - this.getFirstIndex());
		int count = n > 1 ? intervals * (n - 1) : 0;
		if (_minorValues == null || _minorValues.length != count)
		{
			_minorValues = new double[count];
		}
		int k = 0;
		for (int index = this.getFirstIndex(); index < this.getLastIndex() && n > 1; index++)
		{
			for (int i = 1; i < n; i++)
			{
				_minorValues[k++] = index * this.getInterval() + i * this.getInterval() / n;
			}
		}
		return _minorValues;
	}
}
