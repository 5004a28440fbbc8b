package com.lorvotor.controls;

/**
 * A control that shows one content object (usually a DataContext) through a DataTemplate.
 */
class ContentControl extends Control
{
	private Object _content;
	public Object setContent(Object value)
	{
		return _content = value;
	}
	public Object getContent()
	{
		return _content;
	}

	private DataTemplate _contentTemplate;
	public DataTemplate setContentTemplate(DataTemplate value)
	{
		return _contentTemplate = value;
	}
	public DataTemplate getContentTemplate()
	{
		return _contentTemplate;
	}
}
