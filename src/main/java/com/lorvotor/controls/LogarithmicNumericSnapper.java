package com.lorvotor.controls;

/**
 * Snaps a logarithmic axis: one major step per power of the base. Minor ticks (base - 2 of them
 * between two powers) are drawn only when a power step is wide enough to hold base lines.
 */
class LogarithmicNumericSnapper extends Snapper
{
	private double _minorCount;

	public double getMinorCount()
	{
		return _minorCount;
	}

	public LogarithmicNumericSnapper(double visibleMinimum, double visibleMaximum, double logarithmBase, double resolution)
	{
		_minorCount = 0;
		if (visibleMinimum > 0 && visibleMaximum > visibleMinimum && logarithmBase > 1)
		{
			double steps = MathHelpers.logBase(visibleMaximum, logarithmBase) - MathHelpers.logBase(visibleMinimum, logarithmBase);
			double pixelsPerStep = resolution / Math.max(1.0, steps);
			if (pixelsPerStep > logarithmBase * getResolution())
			{
				_minorCount = logarithmBase;
			}
		}
	}
}
