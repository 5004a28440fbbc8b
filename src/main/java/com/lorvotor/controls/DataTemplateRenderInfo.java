package com.lorvotor.controls;

/**
 * What a template's render handler draws: the data at (xPosition, yPosition) within the
 * available size, on the context.
 */
class DataTemplateRenderInfo
{
	public DataTemplatePassInfo passInfo;
	public Object context;
	public Object renderContext;
	public Object data;
	public double xPosition;
	public double yPosition;
	public double availableWidth;
	public double availableHeight;
	public boolean isHitTestRender;
}
