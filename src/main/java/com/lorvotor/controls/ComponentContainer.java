package com.lorvotor.controls;

/**
 * The surface a chart is hosted on: its logical size and pixel scaling ratio, its rendering
 * contexts and input events, deferred work and timers, and the events raised around each redraw.
 */
abstract class ComponentContainer
{
	private double _width;
	public double setWidth(double value)
	{
		return _width = value;
	}
	public double getWidth()
	{
		return _width;
	}

	private double _height;
	public double setHeight(double value)
	{
		return _height = value;
	}
	public double getHeight()
	{
		return _height;
	}

	private double _pixelScalingRatio = 1.0;
	/**
	 * onPixelScalingRatioChanged runs only when the value changes.
	 */
	public double setPixelScalingRatio(double value)
	{
		if (_pixelScalingRatio != value)
		{
			_pixelScalingRatio = value;
			onPixelScalingRatioChanged();
		}
		return value;
	}
	public double getPixelScalingRatio()
	{
		return _pixelScalingRatio;
	}

	protected abstract void onPixelScalingRatioChanged();

	private ContainerInvalidatedEventHandler _invalidated;
	public ContainerInvalidatedEventHandler setInvalidated(ContainerInvalidatedEventHandler value)
	{
		return _invalidated = value;
	}
	public ContainerInvalidatedEventHandler getInvalidated()
	{
		return _invalidated;
	}

	private ContainerInvalidatedEventHandler _afterInvalidated;
	public ContainerInvalidatedEventHandler setAfterInvalidated(ContainerInvalidatedEventHandler value)
	{
		return _afterInvalidated = value;
	}
	public ContainerInvalidatedEventHandler getAfterInvalidated()
	{
		return _afterInvalidated;
	}

	private ContainerSizeChangedEventHandler _sizeChanged;
	public ContainerSizeChangedEventHandler setSizeChanged(ContainerSizeChangedEventHandler value)
	{
		return _sizeChanged = value;
	}
	public ContainerSizeChangedEventHandler getSizeChanged()
	{
		return _sizeChanged;
	}

	protected void raiseInvalidated(IRenderer renderer)
	{
		if (_invalidated != null)
		{
			_invalidated.invoke(renderer);
		}
	}

	protected void raiseAfterInvalidated(IRenderer renderer)
	{
		if (_afterInvalidated != null)
		{
			_afterInvalidated.invoke(renderer);
		}
	}

	protected void raiseSizeChanged(double width, double height)
	{
		if (_sizeChanged != null)
		{
			_sizeChanged.invoke(width, height);
		}
	}

	/**
	 * Asks for a redraw. The container itself draws nothing; a subclass passes the request on to
	 * its platform view.
	 */
	public void invalidate()
	{
	}

	/**
	 * Queues work for the next redraw. The container itself keeps no queue; a subclass runs the
	 * continuation during its redraw.
	 */
	public void makePending(Action continuation)
	{
	}

	/**
	 * Screen position of the container's top left corner.
	 */
	public abstract Point getOffsets();

	public abstract FontInfo getCurrentFont();

	public abstract double getCurrentFontHeight();

	public abstract EventProxy getEventProxy();

	/**
	 * A new context to draw into, of the container's size.
	 */
	public abstract RenderingContext getRenderingContext(boolean setId);

	/**
	 * Runs the handler once after the delay and returns a handle for clearTimeout.
	 */
	public abstract int setTimeout(Action handler, int timeoutMilliseconds);

	public abstract void clearTimeout(int handle);

	public abstract Size getValidAreaSize();
}
