package com.lorvotor.controls;

/**
 * What the legend item of a funnel slice shows; the outline brush is kept as the item outline.
 */
class FunnelSliceDataContext extends DataContext
{
	private Brush _itemOutline;
	public Brush setItemOutline(Brush value)
	{
		return this._itemOutline = value;
	}
	public Brush getItemOutline()
	{
		return this._itemOutline;
	}
}
