package com.lorvotor.controls;

/**
 * View of a vertical label panel: it aligns the label rectangles horizontally.
 */
class VerticalAxisLabelPanelView extends AxisLabelPanelBaseView
{
	private VerticalAxisLabelPanel _verticalModel;

	public VerticalAxisLabelPanelView(VerticalAxisLabelPanel model)
	{
		super(model);
		_verticalModel = model;
	}

	/**
	 * A user extent on the axis is taken over as the panel's extent.
	 */
	public void bindExtent()
	{
		if (_verticalModel.getAxis() != null && _verticalModel.getAxis().hasUserExtent())
		{
			this.bindExtentToSettings();
		}
	}

	/**
	 * Moves each rectangle to the left, centre or right of the width of the widest label, as the
	 * label settings say (right, next to the axis, without settings).
	 */
	public void handleHorizontalAlignment(List__1<Rect> rectangles, double largestWidth)
	{
		HorizontalAlignment alignment = _verticalModel.getLabelSettings() != null ? _verticalModel.getLabelSettings().getHorizontalAlignment() : HorizontalAlignment.RIGHT;
		for (int i = 0; i < rectangles.getCount(); i++)
		{
			Rect rect = rectangles.inner[i];
			switch (alignment)
			{
				case RIGHT:
					rect.setX(rect.getX() + largestWidth - rect.getWidth());
					break;
				case CENTER:
					rect.setX(rect.getX() + (largestWidth - rect.getWidth()) / 2.0);
					break;
				default:
					break;
			}
			rectangles.inner[i] = rect;
		}
	}
}
