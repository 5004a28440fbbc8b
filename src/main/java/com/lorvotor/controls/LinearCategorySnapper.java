/*
 * Chooses tick spacing for a category axis. A missing user interval (NaN) is replaced by a rounded
 * interval that fits at most 10 labels in the given resolution, and it is never allowed below 1. A
 * minor tick count of 10, 5, 2 or 0 is then picked from how many pixels each interval gets.
 * Nothing is computed when fewer than one label fits.
 */
package com.lorvotor.controls;

class LinearCategorySnapper extends Snapper
{
	private double _interval;
	private double setInterval(double value) { return _interval = value; }
	public double getInterval() { return _interval; }
	private double _minorCount;
	private double setMinorCount(double value) { return _minorCount = value; }
	public double getMinorCount() { return _minorCount; }
	public LinearCategorySnapper(double visibleMin, double visibleMax, double resolution)
	{
		this(visibleMin, visibleMax, resolution, Double.NaN, CategoryMode.MODE0);
	}

	public LinearCategorySnapper(double visibleMin, double visibleMax, double resolution, double userInterval, CategoryMode mode) {
		setInterval(userInterval);
		setMinorCount(0);
		// The label count is capped at 10 and at the width divided by the base snapper's
		// resolution; when it is 0 or less, the interval stays as given (possibly NaN) and the
		// minor count stays 0.
		int maxLabels = Math.min(10, (int)(resolution / getResolution()));
		if (maxLabels > 0) {
			double range = nicenum(visibleMax - visibleMin, false);
			if (Double.isNaN(getInterval())) {
				setInterval(nicenum((range / (maxLabels - 1)), true));
			}
			if (getInterval() < 1.0) {
				// the category axis has ordinal values so an interval < 1 does not make sense
				setInterval(1.0);
			}
			// Snaps the visible range outward to whole intervals; with interval 5 and range 3..22
			// this gives 0..25, which is 5 intervals.
			double min = Math.floor(visibleMin / getInterval()) * getInterval();
			double max = Math.ceil(visibleMax / getInterval()) * getInterval();
			int intervalsNum = (int)Math.round((max - min) / getInterval());
			double pixelsPerInterval = resolution / intervalsNum;
			// Example: 400 pixels over 5 intervals is 80 per interval. If the base resolution were
			// 7, then 80 > 70 and 10 minor ticks are used.
			if (pixelsPerInterval > 10 * getResolution()) {
				setMinorCount(10);
			}
			else if (pixelsPerInterval > 5 * getResolution()) {
				setMinorCount(5);
			}
			else if (pixelsPerInterval > 2 * getResolution()) {
				setMinorCount(2);
			}
		}
	}
}
