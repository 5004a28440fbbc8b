package com.lorvotor.controls;

/**
 * Fills a frame with what a series draws, from the hosts that supply its markers, its viewport
 * and its error bars.
 */
abstract class FramePreparer
{
	public FramePreparer(ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost)
	{
		this.setMarkersHost(markersHost);
		this.setViewportHost(viewportHost);
		this.setErrorBarsHost(errorBarsHost);
	}

	private ISupportsMarkers _markersHost;
	public ISupportsMarkers setMarkersHost(ISupportsMarkers value)
	{
		_markersHost = value;
		return value;
	}

	public ISupportsMarkers getMarkersHost()
	{
		return _markersHost;
	}

	private IProvidesViewport _viewportHost;
	public IProvidesViewport setViewportHost(IProvidesViewport value)
	{
		_viewportHost = value;
		return value;
	}

	public IProvidesViewport getViewportHost()
	{
		return _viewportHost;
	}

	private ISupportsErrorBars _errorBarsHost;
	public ISupportsErrorBars setErrorBarsHost(ISupportsErrorBars value)
	{
		_errorBarsHost = value;
		return value;
	}

	public abstract void prepareFrame(Frame frame, SeriesView view);
}
