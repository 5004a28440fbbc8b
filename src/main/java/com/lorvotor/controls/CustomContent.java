package com.lorvotor.controls;

/**
 * Content shown through one view, which updateContentCore builds or updates for a data context.
 */
abstract class CustomContent extends BaseCustomContent
{
	private Object _currentContent;
	protected Object setCurrentContent(Object value)
	{
		return _currentContent = value;
	}
	public Object getCurrentContent()
	{
		return _currentContent;
	}

	private boolean _isNewNativeContent;
	public boolean setIsNewNativeContent(boolean value)
	{
		return _isNewNativeContent = value;
	}
	/**
	 * True when the last update replaced the view, so that a container holding the old view must
	 * take the new one instead.
	 */
	public boolean getIsNewNativeContent()
	{
		return _isNewNativeContent;
	}

	public void updateContent(Object dataContext, CustomContentUpdateInfo updateInfo)
	{
		Object content = updateContentCore(dataContext, _currentContent, updateInfo);
		_isNewNativeContent = content != _currentContent;
		_currentContent = content;
	}

	/**
	 * Returns the view for the data context: the current view updated, or a new one.
	 */
	protected abstract Object updateContentCore(Object dataContext, Object currentContent, CustomContentUpdateInfo updateInfo);

	@Override
	public Object getNativeContent()
	{
		return _currentContent;
	}
}
