package com.lorvotor.controls;

/**
 * View of a horizontal label panel: it measures the labels into bounds rectangles along x and
 * aligns them vertically within the label span.
 */
class HorizontalAxisLabelPanelBaseView extends AxisLabelPanelBaseView
{
	private HorizontalAxisLabelPanelBase _horizontalModel;

	public HorizontalAxisLabelPanelBaseView(HorizontalAxisLabelPanelBase model)
	{
		super(model);
		_horizontalModel = model;
	}

	/**
	 * A user extent on the axis is taken over as the panel's extent.
	 */
	public void bindExtent()
	{
		if (_horizontalModel.getAxis() != null && _horizontalModel.getAxis().hasUserExtent())
		{
			this.bindExtentToSettings();
		}
	}

	/**
	 * Adds one bounds rectangle per label, centred on its label position at the top of the label
	 * span, and keeps the largest label sizes on the model. A rotated label gets the bounding box
	 * of its rotated rectangle.
	 */
	public void determineTallestLabel(List__1<Rect> rectangles, double angle)
	{
		_horizontalModel.setLargestWidth(-Double.MAX_VALUE);
		_horizontalModel.setLargestHeight(-Double.MAX_VALUE);
		_horizontalModel.setLargestRenderWidth(-Double.MAX_VALUE);
		_horizontalModel.setLargestRenderHeight(-Double.MAX_VALUE);
		double top = _horizontalModel.getLabelViewport().getTop() + _horizontalModel.getLabelTopOffset();
		int count = Math.min(_horizontalModel.getTextBlocks().getCount(), _horizontalModel.getLabelPositions().getCount());
		for (int i = 0; i < count; i++)
		{
			FrameworkElement textBlock = _horizontalModel.getTextBlocks().inner[i];
			double renderWidth = _horizontalModel.getDesiredWidth(textBlock);
			double renderHeight = _horizontalModel.getDesiredHeight(textBlock);
			double width = renderWidth + this.getLabelLeftMargin() + this.getLabelRightMargin();
			double height = renderHeight + this.getLabelTopMargin() + this.getLabelBottomMargin();

			_horizontalModel.setLargestWidth(Math.max(width, _horizontalModel.getLargestWidth()));
			_horizontalModel.setLargestHeight(Math.max(height, _horizontalModel.getLargestHeight()));
			_horizontalModel.setLargestRenderWidth(Math.max(renderWidth, _horizontalModel.getLargestRenderWidth()));
			_horizontalModel.setLargestRenderHeight(Math.max(renderHeight, _horizontalModel.getLargestRenderHeight()));

			if (_horizontalModel.getUseRotation())
			{
				double rotatedWidth = Math.abs(width * Math.cos(angle)) + Math.abs(height * Math.sin(angle));
				double rotatedHeight = Math.abs(width * Math.sin(angle)) + Math.abs(height * Math.cos(angle));
				width = rotatedWidth;
				height = rotatedHeight;
			}
			double x = _horizontalModel.getLabelPositions().inner[i].getValue() - width / 2.0;
			rectangles.add(new Rect(x, top, width, height));
		}
	}

	/**
	 * Wrapping into two lines is possible only when the label render span holds two lines.
	 */
	public boolean shouldUseWrapping()
	{
		return _horizontalModel.getLabelRenderSpan() >= 2.0 * this.getDesiredHeight(null);
	}

	/**
	 * Moves the rectangles to the top, centre or bottom of the label span, as the label settings
	 * say (centre without settings).
	 */
	public void handleVerticalAlignment(List__1<Rect> rectangles)
	{
		VerticalAlignment alignment = _horizontalModel.getLabelSettings() != null ? _horizontalModel.getLabelSettings().getVerticalAlignment() : VerticalAlignment.CENTER;
		double top = _horizontalModel.getLabelViewport().getTop() + _horizontalModel.getLabelTopOffset();
		double span = _horizontalModel.getLabelSpan();
		for (int i = 0; i < rectangles.getCount(); i++)
		{
			Rect rect = rectangles.inner[i];
			switch (alignment)
			{
				case TOP:
					rect.setY(top);
					break;
				case BOTTOM:
					rect.setY(top + span - rect.getHeight());
					break;
				default:
					rect.setY(top + (span - rect.getHeight()) / 2.0);
					break;
			}
			rectangles.inner[i] = rect;
		}
	}
}
