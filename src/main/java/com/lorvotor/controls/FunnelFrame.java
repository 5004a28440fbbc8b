package com.lorvotor.controls;

/**
 * The slices and label layout of one drawn state of the funnel. Transitions show frames blended
 * between the previous and the current one.
 */
class FunnelFrame
{
	public FunnelFrame()
	{
		this.setSlices(new SliceInfoList());
	}

	private SliceInfoList _slices;
	public SliceInfoList setSlices(SliceInfoList value)
	{
		this._slices = value;
		return value;
	}
	public SliceInfoList getSlices()
	{
		return this._slices;
	}

	private double _outerLabelWidth;
	public double setOuterLabelWidth(double value)
	{
		this._outerLabelWidth = value;
		return value;
	}
	public double getOuterLabelWidth()
	{
		return this._outerLabelWidth;
	}

	private boolean _innerLabelsShown;
	public boolean setInnerLabelsShown(boolean value)
	{
		this._innerLabelsShown = value;
		return value;
	}
	public boolean getInnerLabelsShown()
	{
		return this._innerLabelsShown;
	}

	private boolean _outerLabelsShown;
	public boolean setOuterLabelsShown(boolean value)
	{
		this._outerLabelsShown = value;
		return value;
	}
	public boolean getOuterLabelsShown()
	{
		return this._outerLabelsShown;
	}

	private boolean _outerAlignedLeft;
	public boolean setOuterAlignedLeft(boolean value)
	{
		this._outerAlignedLeft = value;
		return value;
	}
	public boolean getOuterAlignedLeft()
	{
		return this._outerAlignedLeft;
	}

	/**
	 * Fills target with the blend of previous and current at progress p (0 gives previous, 1 gives
	 * current). Slices are matched by position, which after indexSort is the data index; a slice
	 * with no match in previous grows from an empty slice at the origin. Slices only in previous
	 * are dropped. Target's slice objects are reused.
	 */
	public static void interpolate(FunnelFrame target, FunnelFrame previous, FunnelFrame current, double p)
	{
		target.setOuterLabelWidth(previous.getOuterLabelWidth() * (1.0 - p) + current.getOuterLabelWidth() * p);
		target.setInnerLabelsShown(current.getInnerLabelsShown());
		target.setOuterLabelsShown(current.getOuterLabelsShown());
		target.setOuterAlignedLeft(current.getOuterAlignedLeft());

		SliceInfoList targetSlices = target.getSlices();
		SliceInfoList previousSlices = previous.getSlices();
		SliceInfoList currentSlices = current.getSlices();
		int count = currentSlices.getCount();

		if (targetSlices.getCount() > count)
			targetSlices.removeRange(count, targetSlices.getCount() - count);
		while (targetSlices.getCount() < count)
			targetSlices.add(new SliceInfo());

		for (int i = 0; i < count; i++)
		{
			SliceInfo start = i < previousSlices.getCount() ? previousSlices.inner[i] : new SliceInfo();
			targetSlices.inner[i] = SliceInfo.interpolate(targetSlices.inner[i], start, currentSlices.inner[i], p);
		}
	}
}
