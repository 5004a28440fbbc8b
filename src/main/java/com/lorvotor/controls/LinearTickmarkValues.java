/*
 * Produces major and minor tick values for a linear axis. initialize must run first: it fixes the
 * interval, first and last index, minor count, minor interval and actual minimum. The two array
 * methods read these values. Both array methods reuse cached arrays, so a returned array is
 * overwritten by the next call that produces the same kind of values.
 */
package com.lorvotor.controls;

class LinearTickmarkValues extends TickmarkValues
{
	/**
	 * Passed to the snapper as its label limit; 0 means the snapper's default of 10.
	 */
	private int _minTicks;
	public int setMinTicks(int value)
	{
		return _minTicks = value;
	}
	public int getMinTicks()
	{
		return _minTicks;
	}
	/**
	 * Cached results; a new array is allocated only when the needed length changes.
	 */
	private double[] _majorValues;
	private double[] _minorValues;
	public LinearTickmarkValues()
	{
		_majorValues = null;
		_minorValues = null;
		setMinTicks(0);
	}

	/**
	 * The interval is settled in order of precedence: the snapper's value, then a positive user
	 * interval, then an override other than -1, which wins over both.
	 */
	public @Override void initialize(TickmarkValuesInitializationParameters initializationParameters) {
		super.initialize(initializationParameters);
		LinearNumericSnapper snapper;
		if (getMinTicks() != 0) {
			snapper = new LinearNumericSnapper(initializationParameters.getVisibleMinimum(), initializationParameters.getVisibleMaximum(), initializationParameters.getResolution(), getMinTicks());
		}
		else {
			snapper = new LinearNumericSnapper(initializationParameters.getVisibleMinimum(), initializationParameters.getVisibleMaximum(), initializationParameters.getResolution());
		}
		setInterval(snapper.getInterval());

		if (initializationParameters.getHasUserInterval() && initializationParameters.getUserInterval() > 0) {
			double range = initializationParameters.getVisibleMaximum() - initializationParameters.getVisibleMinimum();
			// A user interval that would give 1000 or more intervals is ignored; for example, a
			// range of 100 with an interval of 0.05 gives 2000, so the snapper's interval is kept.
			if (range / initializationParameters.getUserInterval() < 1000) {

				setInterval(initializationParameters.getUserInterval());
			}
		}

		if (initializationParameters.getIntervalOverride() != -1) {
			setInterval(initializationParameters.getIntervalOverride());
		}

		// A zero interval would divide by zero below, so both indexes are pinned to 0 instead.
		if (getInterval() == 0.0) {
			setFirstIndex(0); setLastIndex(0);
		}
		else {
			// Indexes count whole intervals from the actual minimum: with a minimum of 0, a
			// visible range of 15..85 and an interval of 10, the first index is 1 and the last is
			// 9.
			setFirstIndex((int)Math.floor((initializationParameters.getVisibleMinimum() - initializationParameters.getActualMinimum()) / getInterval()));
			setLastIndex((int)Math.ceil((initializationParameters.getVisibleMaximum() - initializationParameters.getActualMinimum()) / getInterval()));
		}

		setMinorCount(snapper.getMinorCount());
		if (initializationParameters.getMinorCountOverride() != -1) {
			setMinorCount(initializationParameters.getMinorCountOverride());
		}
		
		setMinorInterval(initializationParameters.getMinorInterval());

		setActualMinimum(initializationParameters.getActualMinimum());
	}

	private double _actualMinimum;

	private double setActualMinimum(double value) { return _actualMinimum = value; }

	private double getActualMinimum() { return _actualMinimum; }

	/**
	 * Continuing the example, indexes 1..9 give 9 values: 10, 20 and so on up to 90. A NaN
	 * interval or a last index below the first yields an empty array.
	 */
	public @Override double[] majorValuesArray()
	{
		int minIntervalIndex = getFirstIndex();
		int intervalsCount = 0;
		if (!Double.isNaN(getInterval()))
		{
			intervalsCount = getLastIndex() - minIntervalIndex + 1;
		}
		if (intervalsCount < 0)
		{
			intervalsCount = 0;
		}
		if (_majorValues == null || _majorValues.length != intervalsCount)
		{
			_majorValues = new double[intervalsCount];
		}
		double[] majorValues = _majorValues;
		for (int i = 0; i < intervalsCount; i++)
		{
			majorValues[i] = getActualMinimum() + (minIntervalIndex + i) * getInterval();
		}
		return majorValues;
	}

	/**
	 * A positive minor interval takes priority over the minor count.
	 */
	public @Override double[] minorValuesArray()
	{
		if (getMinorInterval() > 0)
		{
			return getMinorValuesWithCustomInterval();
		}
		return getMinorValues();
	}

	/**
	 * Runs two identical passes, the first to count and the second to fill, so the cached array
	 * has exactly the needed length. With an interval of 10 and a count of 5 the step is 2, which
	 * puts values at +2, +4, +6 and +8 inside each interval, dropping any above the visible
	 * maximum.
	 */
	private double[] getMinorValues()
	{
		int minIntervalIndex = getFirstIndex();
		int maxIntervalIndex = getLastIndex();
		int n = getMinorCount();
		double interval = getInterval();
		double min = getActualMinimum();
		double max = getVisibleMaximum();
		double step = interval / n;
		int valueCount = 0;
		for (int index = minIntervalIndex; index < maxIntervalIndex; ++index) {
			for (int i = 1; i < n; ++i) {
				double value = index * interval + min + i * step;
				if (value <= max) {
					++valueCount;
				}
			}
		}
		if (_minorValues == null || _minorValues.length != valueCount)
		{
			_minorValues = new double[valueCount];
		}
		double[] minorValues = _minorValues;
		int minorValuesIndex = 0;
		for (int index = minIntervalIndex; index < maxIntervalIndex; ++index) {
			for (int i = 1; i < n; ++i) {
				double value = index * interval + min + i * step;
				if (value <= getVisibleMaximum()) {
					minorValues[minorValuesIndex++] = value;
				}
			}
		}
		return minorValues;
	}

	/**
	 * Walks from each major value in steps of the minor interval and keeps only values strictly
	 * below the next major value; with an interval of 10 and a minor interval of 3 this gives +3,
	 * +6 and +9. Like the method above, it counts first and then fills.
	 */
	private double[] getMinorValuesWithCustomInterval()
	{
		int minIntervalIndex = getFirstIndex();
		int maxIntervalIndex = getLastIndex();
		int n = getMinorCount();
		double interval = getInterval();
		double min = getActualMinimum();
		double max = getVisibleMaximum();
		int valueCount = 0;
		for (int index = minIntervalIndex; index < maxIntervalIndex; ++index) {
			double minVal = index * interval + min;
			double maxVal = getVisibleMaximum();
			if (index + 1 <= getLastIndex())
			{
				maxVal = getActualMinimum() + (index + 1) * interval;
			}
			double nextMinorValue = minVal;
			while (nextMinorValue < maxVal) {
				nextMinorValue += getMinorInterval();
				if (nextMinorValue < maxVal) {
					++valueCount;
				}
			}
		}
		if (_minorValues == null || _minorValues.length != valueCount)
		{
			_minorValues = new double[valueCount];
		}
		double[] minorValues = _minorValues;
		int minorValuesIndex = 0;
		for (int index = minIntervalIndex; index < maxIntervalIndex; ++index) {
			double minVal = index * interval + min;
			double maxVal = getVisibleMaximum();
			if (index + 1 <= getLastIndex())
			{
				maxVal = getActualMinimum() + (index + 1) * interval;
			}
			double nextMinorValue = minVal;
			while (nextMinorValue < maxVal) {
				nextMinorValue += getMinorInterval();
				if (nextMinorValue < maxVal) {
					minorValues[minorValuesIndex++] = nextMinorValue;
				}
			}
		}
		return minorValues;
	}
}
