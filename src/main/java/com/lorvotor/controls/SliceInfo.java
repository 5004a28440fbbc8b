package com.lorvotor.controls;

/**
 * One funnel slice of a frame: its appearance, its outer label and the data index it shows.
 */
class SliceInfo
{
	public SliceInfo()
	{
		this.setSlice(new SliceAppearance());
		this.setOuterLabelPosition(new Point(0, 0));
	}

	private SliceAppearance _slice;
	public SliceAppearance setSlice(SliceAppearance value)
	{
		this._slice = value;
		return value;
	}
	public SliceAppearance getSlice()
	{
		return this._slice;
	}

	private boolean _hasSlice;
	public boolean setHasSlice(boolean value)
	{
		this._hasSlice = value;
		return value;
	}
	public boolean getHasSlice()
	{
		return this._hasSlice;
	}

	private boolean _hasOuterLabel;
	public boolean setHasOuterLabel(boolean value)
	{
		this._hasOuterLabel = value;
		return value;
	}
	public boolean getHasOuterLabel()
	{
		return this._hasOuterLabel;
	}

	private Object _outerLabel;
	public Object setOuterLabel(Object value)
	{
		this._outerLabel = value;
		return value;
	}
	public Object getOuterLabel()
	{
		return this._outerLabel;
	}

	private Point _outerLabelPosition;
	public Point setOuterLabelPosition(Point value)
	{
		this._outerLabelPosition = value;
		return value;
	}
	public Point getOuterLabelPosition()
	{
		return this._outerLabelPosition;
	}

	private int _index;
	public int setIndex(int value)
	{
		this._index = value;
		return value;
	}
	public int getIndex()
	{
		return this._index;
	}

	/**
	 * Blends start into end at progress p (0 gives start, 1 gives end), reusing target when it is
	 * given. Flags, labels and index come from end.
	 */
	public static SliceInfo interpolate(SliceInfo target, SliceInfo start, SliceInfo end, double p)
	{
		SliceInfo si = target == null ? new SliceInfo() : target;
		si.setSlice(SliceAppearance.interpolate(si.getSlice(), start.getSlice(), end.getSlice(), p, 1.0 - p));
		si.setHasSlice(end.getHasSlice());
		si.setHasOuterLabel(end.getHasOuterLabel());
		si.setOuterLabel(end.getOuterLabel());
		si.setOuterLabelPosition(new Point(start.getOuterLabelPosition().getX() * (1.0 - p) + end.getOuterLabelPosition().getX() * p,
			start.getOuterLabelPosition().getY() * (1.0 - p) + end.getOuterLabelPosition().getY() * p));
		si.setIndex(end.getIndex());
		return si;
	}

	/**
	 * The slice's index, outline points, labels and brushes as visual data.
	 */
	public FunnelSliceVisualData exportVisualData()
	{
		FunnelSliceVisualData data = new FunnelSliceVisualData();
		SliceAppearance slice = this.getSlice();
		data.setIndex(this.getIndex());
		data.getAppearance().setFill(AppearanceHelper.fromBrush(slice.getFill()));
		data.getAppearance().setStroke(AppearanceHelper.fromBrush(slice.getOutline()));

		// Outline points are stored relative to the slice offset; the export gives chart
		// coordinates.
		PointCollection points = slice.getPoints();
		if (points != null)
		{
			for (int i = 0; i < points.getCount(); i++)
			{
				data.getPoints().add(new Point(points.inner[i].getX() + slice.getOffset().getX(), points.inner[i].getY() + slice.getOffset().getY()));
			}
		}

		if (slice.getHasInnerLabel())
		{
			data.setInnerLabel(slice.getInnerLabel().toString());
			data.setInnerLabelPosition(new Point(slice.getInnerLabelPosition().getX() + slice.getOffset().getX(), slice.getInnerLabelPosition().getY() + slice.getOffset().getY()));
		}
		if (this.getHasOuterLabel() && this.getOuterLabel() != null)
		{
			data.setOuterLabel(this.getOuterLabel().toString());
			data.setOuterLabelPosition(this.getOuterLabelPosition());
		}
		return data;
	}
}
