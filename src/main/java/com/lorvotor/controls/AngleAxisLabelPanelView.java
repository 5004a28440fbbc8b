package com.lorvotor.controls;

/**
 * View of the label panel of an angle axis.
 */
class AngleAxisLabelPanelView extends AxisLabelPanelBaseView
{
	private AngleAxisLabelPanel _angleModel;

	public AngleAxisLabelPanelView(AngleAxisLabelPanel model)
	{
		super(model);
		_angleModel = model;
	}

	/**
	 * Adds one rectangle of the label's size per label (the panel places them afterwards) and
	 * keeps the largest label sizes on the model.
	 */
	public void determineLargestLabels(List__1<Rect> rectangles)
	{
		_angleModel.setLargestWidth(0);
		_angleModel.setLargestHeight(0);
		_angleModel.setLargestRenderWidth(0);
		_angleModel.setLargestRenderHeight(0);
		for (int i = 0; i < _angleModel.getTextBlocks().getCount(); i++)
		{
			FrameworkElement textBlock = _angleModel.getTextBlocks().inner[i];
			double renderWidth = _angleModel.getDesiredWidth(textBlock);
			double renderHeight = _angleModel.getDesiredHeight(textBlock);
			double width = renderWidth + this.getLabelLeftMargin() + this.getLabelRightMargin();
			double height = renderHeight + this.getLabelTopMargin() + this.getLabelBottomMargin();
			_angleModel.setLargestWidth(Math.max(width, _angleModel.getLargestWidth()));
			_angleModel.setLargestHeight(Math.max(height, _angleModel.getLargestHeight()));
			_angleModel.setLargestRenderWidth(Math.max(renderWidth, _angleModel.getLargestRenderWidth()));
			_angleModel.setLargestRenderHeight(Math.max(renderHeight, _angleModel.getLargestRenderHeight()));
			rectangles.add(new Rect(0, 0, renderWidth, renderHeight));
		}
	}
}
