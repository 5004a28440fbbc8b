package com.lorvotor.controls;

/**
 * Draws an item through handlers instead of elements: Measure (optional) sizes the item, Render
 * draws it, and PassStarting and PassCompleted run once around a pass over several items.
 */
class DataTemplate
{
	private DataTemplateRenderHandler _render;
	public DataTemplateRenderHandler setRender(DataTemplateRenderHandler value)
	{
		return _render = value;
	}
	public DataTemplateRenderHandler getRender()
	{
		return _render;
	}

	private DataTemplateMeasureHandler _measure;
	public DataTemplateMeasureHandler setMeasure(DataTemplateMeasureHandler value)
	{
		return _measure = value;
	}
	public DataTemplateMeasureHandler getMeasure()
	{
		return _measure;
	}

	private Action__1<DataTemplatePassInfo> _passStarting;
	public Action__1<DataTemplatePassInfo> getPassStarting()
	{
		return _passStarting;
	}

	private Action__1<DataTemplatePassInfo> _passCompleted;
	public Action__1<DataTemplatePassInfo> getPassCompleted()
	{
		return _passCompleted;
	}
}
