package com.lorvotor.controls;

/**
 * The content manager's record of one chart object: the callback that renders it and what is
 * waiting to be done for it in the next refresh pass.
 */
class ContentInfo
{
	private DependencyObject _content;
	public DependencyObject setContent(DependencyObject value)
	{
		return _content = value;
	}
	public DependencyObject getContent()
	{
		return _content;
	}

	private Action__1<Boolean> _refresh;
	public Action__1<Boolean> setRefresh(Action__1<Boolean> value)
	{
		return _refresh = value;
	}

	private boolean _isDirty;
	public boolean setIsDirty(boolean value)
	{
		return _isDirty = value;
	}
	public boolean getIsDirty()
	{
		return _isDirty;
	}

	private boolean _doAnimation;
	public boolean setDoAnimation(boolean value)
	{
		return _doAnimation = value;
	}

	private boolean _rangeDirty;
	public boolean setRangeDirty(boolean value)
	{
		return _rangeDirty = value;
	}
	public boolean getRangeDirty()
	{
		return _rangeDirty;
	}

	private Rect _viewport;
	public Rect setViewport(Rect value)
	{
		return _viewport = value;
	}

	/**
	 * A pending range update of an axis runs first, so that the render sees the new range. The
	 * flags are cleared before the work, so work raised during it marks the info dirty again.
	 */
	public void doRefresh()
	{
		if (_rangeDirty)
		{
			_rangeDirty = false;
			((AxisImplementation)_content).updateRange(true);
		}
		if (_isDirty)
		{
			_isDirty = false;
			_refresh.invoke(_doAnimation);
		}
	}
}
