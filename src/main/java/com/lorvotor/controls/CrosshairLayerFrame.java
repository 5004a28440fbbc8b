package com.lorvotor.controls;

/**
 * A frame of the crosshair layer: per followed series, the x of its vertical line, the y of its
 * horizontal line and its brush, in three index-aligned lists.
 */
class CrosshairLayerFrame extends Frame
{
	private DoubleList _lineWidths = new DoubleList();
	public DoubleList getLineWidths()
	{
		return _lineWidths;
	}

	private DoubleList _lineHeights = new DoubleList();
	public DoubleList getLineHeights()
	{
		return _lineHeights;
	}

	private List__1<Brush> _lineBrushes = new List__1<Brush>(new TypeInfo(Brush.class));
	public List__1<Brush> getLineBrushes()
	{
		return _lineBrushes;
	}

	@Override
	public void interpolate(float p, Frame minFrame, Frame maxFrame)
	{
		CrosshairLayerFrame min = (CrosshairLayerFrame)minFrame;
		CrosshairLayerFrame max = (CrosshairLayerFrame)maxFrame;
		Frame.interpolate(getLineWidths(), p, min.getLineWidths(), max.getLineWidths());
		Frame.interpolate(getLineHeights(), p, min.getLineHeights(), max.getLineHeights());
		Frame.interpolate(getLineBrushes(), p, min.getLineBrushes(), max.getLineBrushes(), InterpolationMode.RGB);
	}
}
