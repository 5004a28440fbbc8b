package com.lorvotor.controls;

/**
 * The slices of a funnel frame.
 */
class SliceInfoList extends List__1<SliceInfo>
{
	public SliceInfoList()
	{
		super(new TypeInfo(SliceInfo.class));
	}

	/**
	 * Orders the slices by their data index.
	 */
	public void indexSort()
	{
		this.sort(new java.util.Comparator<SliceInfo>()
		{
			public int compare(SliceInfo x, SliceInfo y)
			{
				return Integer.compare(x.getIndex(), y.getIndex());
			}
		});
	}

	/**
	 * Position in this list of the drawn slice whose area spans y, or -1. A slice spans from its
	 * offset down by its height; its corners are inset by half the outline, so the height is the
	 * upper inset plus the lower corner's y.
	 */
	public int getByYValue(double y)
	{
		for (int i = 0; i < this.getCount(); i++)
		{
			SliceInfo si = this.inner[i];
			if (!si.getHasSlice())
				continue;

			SliceAppearance slice = si.getSlice();
			double top = slice.getOffset().getY();
			double bottom = top + slice.getUpperLeft().getY() + slice.getLowerLeft().getY();
			if (y >= top && y < bottom)
				return i;
		}
		return -1;
	}
}
