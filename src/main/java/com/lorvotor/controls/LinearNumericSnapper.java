/*
 * Computes a rounded major interval, a minor tick count and a decimal precision for a numeric
 * axis. Everything is derived once, in the constructor through initialize, and then read back
 * through the getters. When no label fits, the interval stays NaN and the count and precision stay
 * 0.
 */
package com.lorvotor.controls;

class LinearNumericSnapper extends Snapper
{
	private double _interval;
	private double setInterval(double value) { return _interval = value; }
	public double getInterval() { return _interval; }
	private int _precision;
	private int setPrecision(int value) { return _precision = value; }
	public int getPrecision() { return _precision; }
	private int _minorCount;
	private int setMinorCount(int value) { return _minorCount = value; }
	public int getMinorCount() { return _minorCount; }
	public LinearNumericSnapper(double visibleMin, double visibleMax, double resolution)
	{
		// Defaults to at most 10 labels.
		initialize(visibleMin, visibleMax, resolution, 10);
	}

	/**
	 * This constructor uses the specified <em>maxLabels</em> param instead of default 10 one.
	 * 
	 */
	public LinearNumericSnapper(double visibleMin, double visibleMax, double resolution, int maxLabels)
	{
		initialize(visibleMin, visibleMax, resolution, maxLabels);
	}

	private void initialize(double visibleMin, double visibleMax, double resolution, int maxLabels) {
		setInterval(Double.NaN);
		setPrecision(0);
		setMinorCount(0);
		int nlab;
		// A width under 100 always uses 4 labels and ignores maxLabels.
		if (resolution < 100.0) {
			nlab = 4;
		} else {
			nlab = Math.min(maxLabels, (int)(resolution / getResolution()));
		}
		if (nlab > 0)
		{
			// The visible span is rounded first, then divided into nlab - 1 gaps and rounded
			// again.
			double range = nicenum(nicenum(visibleMax - visibleMin, false) / (nlab - 1), true);
			setInterval(range);
			double min = Math.floor(visibleMin / getInterval()) * getInterval();
			double max = Math.ceil(visibleMax / getInterval()) * getInterval();
			int intervalsNum = (int)Math.round((max - min) / getInterval());
			double pixelsPerInterval = resolution / intervalsNum;
			// Uses the same thresholds as the category snapper: more than 10, 5 or 2 times the
			// base resolution per interval gives 10, 5 or 2 minor ticks, and otherwise there are
			// none.
			if (pixelsPerInterval > 10 * getResolution()) {
				setMinorCount(10);
			}
			else if (pixelsPerInterval > 5 * getResolution()) {
				setMinorCount(5);
			}
			else if (pixelsPerInterval > 2 * getResolution()) {
				setMinorCount(2);
			}
			
			// Gives the number of decimals the interval needs: 0.05 has log10 of about -1.3, which
			// floors to -2, so the precision is 2; 20 has log10 of about 1.3, which floors to 1,
			// so -1 is raised to 0.
			setPrecision(Math.max(-(int)Math.floor(Math.log10(getInterval())), 0));
		}
	}
}
