package com.lorvotor.controls;

/**
 * Content that the chart hosts as Android views, such as a tooltip or a legend. Showing, hiding,
 * positioning and destroying go through the ...Core methods, which subclasses implement for their
 * views. The content remembers whether it is shown and where it was last placed.
 */
abstract class BaseCustomContent
{
	private boolean _isOpen;
	public boolean getIsOpen()
	{
		return _isOpen;
	}

	private Point _currentPosition = new Point(0, 0);
	public Point getCurrentPosition()
	{
		return _currentPosition;
	}

	private boolean _isPositionRelative;
	/**
	 * True when the last placement was relative to the parent view (updateRelativePosition)
	 * rather than on the screen (updatePosition).
	 */
	public boolean getIsPositionRelative()
	{
		return _isPositionRelative;
	}

	public void ensureShown()
	{
		ensureShownCore();
		_isOpen = true;
	}

	public void ensureHidden()
	{
		ensureHiddenCore();
		_isOpen = false;
	}

	public void destroy()
	{
		destroyCore();
	}

	/**
	 * The position is stored first, so a subclass can apply it again once its view is attached.
	 */
	public void updatePosition(double x, double y)
	{
		_currentPosition = new Point(x, y);
		_isPositionRelative = false;
		updatePositionCore(x, y);
	}

	public void updateRelativePosition(double x, double y)
	{
		_currentPosition = new Point(x, y);
		_isPositionRelative = true;
		updateRelativePositionCore(x, y);
	}

	/**
	 * Called after the content has been drawn anew. Content without a drawing of its own has
	 * nothing to refresh.
	 */
	public void ensureRefreshed()
	{
	}

	/**
	 * The Android view that shows this content.
	 */
	public abstract Object getNativeContent();

	public abstract Size getDesiredSize();

	protected abstract void ensureShownCore();

	protected abstract void ensureHiddenCore();

	protected abstract void destroyCore();

	protected abstract void updatePositionCore(double x, double y);

	protected abstract void updateRelativePositionCore(double x, double y);
}
