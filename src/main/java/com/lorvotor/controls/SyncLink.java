/*
 * Coordinates a group of charts so that a change in one chart's window, preview rectangle or
 * crosshair is passed to every chart in the group, each axis following that chart's own settings.
 * windowNotify, previewNotify and crosshairNotify walk the chart collection and push adjusted
 * values into each chart. synchroniseRect does the window and preview geometry: it keeps each
 * rectangle inside the unit square and within the minimum size. Separately, the class keeps a
 * reference-counted table that lets charts share one fast items source per data source through
 * getFastItemsSource, releaseFastItemsSource and peekItemsSource.
 */
package com.lorvotor.controls;

/**
 * Keeps the window, preview rectangle and crosshair of several charts in step,
 * and shares fast items sources between them.
 */
class SyncLink extends FrameworkElement implements INotifyPropertyChanged, IFastItemsSourceProvider
{
	/**
	 * Routes every PropertyUpdated raised on this object to propertyUpdatedOverride and builds the
	 * chart collection with its change listener. It sets the default window to the full unit
	 * square, which charts_CollectionChanged hands to added charts whose window is empty.
	 */
	public SyncLink( )
	{
		super( );

		this.setPropertyUpdated(FunctionDelegate.combine(this.getPropertyUpdated( ), new PropertyUpdatedEventHandler( )
		{
			public void invoke(Object sender, PropertyUpdatedEventArgs args)
			{
				propertyUpdatedOverride(sender, args.getPropertyName(), args.getOldValue(), args.getNewValue());
			}
		}));

		this.setChartsInternal(new ChartCollection( ));

		this.getChartsInternal( ).setCollectionChanged(FunctionDelegate.combine(this.getChartsInternal( ).getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.SyncLink.Charts_CollectionChanged")
		{

			public void invoke(Object sender, NotifyCollectionChangedEventArgs args)
			{
				charts_CollectionChanged(sender, args);
			}
		}));

		this.setDefaultWindowRect(new Rect(0, 0, 1, 1));
	}

	private String _syncChannel;
	public String setSyncChannel(String value)
	{
		_syncChannel = value;
		return value;
	}
	public String getSyncChannel()
	{
		return this._syncChannel;
	}

	/**
	 * Maps each data source to a shared fast items source plus a count of the charts holding it.
	 * getFastItemsSource adds one to the count, releaseFastItemsSource takes one away, and
	 * peekItemsSource reads the entry without touching the count.
	 */
	private Dictionary__2<IEnumerable, FastItemsSourceReference> fastItemsSources = new Dictionary__2<IEnumerable, FastItemsSourceReference>(new TypeInfo(IEnumerable.class), new TypeInfo(FastItemsSourceReference.class));

	/**
	 * Drops one reference to the shared fast items source; the entry is removed when none remain.
	 */
	@Override
	public IFastItemsSource releaseFastItemsSource(IEnumerable itemsSource)
	{
		// A null items source or one with no entry is ignored, and the method returns null in
		// every case rather than the released source.
		if (itemsSource != null)
		{
			FastItemsSourceReference itemsSourceReference = null;
			ByRefParam<FastItemsSourceReference> itemsSourceReferenceParam = new ByRefParam<FastItemsSourceReference>(itemsSourceReference);
			boolean found = this.fastItemsSources.tryGetValue(itemsSource, itemsSourceReferenceParam);
			itemsSourceReference = itemsSourceReferenceParam.value;
			if (found)
			{
				// Example: two charts request the same source, so the count is 2. The first
				// release leaves 1 and the entry stays. The second release reaches 0 and removes
				// it, so a later request builds a new one through the factory.
				itemsSourceReference.references--;

				if (itemsSourceReference.references == 0)
				{
					this.fastItemsSources.removeKey(itemsSource);
				}
			}
		}

		return null;
	}

	/**
	 * Static, so one factory serves every SyncLink. While it is null, the first getFastItemsSource
	 * call installs createDefaultFastItemsSource.
	 */
	private static Func__2<IEnumerable, IFastItemsSource> _fastItemsSourceFactory;
	public static Func__2<IEnumerable, IFastItemsSource> setFastItemsSourceFactory(Func__2<IEnumerable, IFastItemsSource> value)
	{
		_fastItemsSourceFactory = value;
		return value;
	}
	public static Func__2<IEnumerable, IFastItemsSource> getFastItemsSourceFactory()
	{
		return SyncLink._fastItemsSourceFactory;
	}

	private static IFastItemsSource createDefaultFastItemsSource(IEnumerable data)
	{
		FastItemsSource itemsSource = new FastItemsSource( );
		itemsSource.setItemsSource(data);
		return itemsSource;
	}

	/**
	 * Returns the shared fast items source for the given items source, creating it on first use
	 * and counting one more reference.
	 */
	@Override
	public IFastItemsSource getFastItemsSource(IEnumerable itemsSource)
	{
		IFastItemsSource fastItemsSource = null;

		// A factory set before this call is kept; only a missing one is replaced with the default.
		if (getFastItemsSourceFactory() == null)
		{
			setFastItemsSourceFactory(new Func__2<IEnumerable, IFastItemsSource>(null, "Lorvotor.Controls.Charts.SyncLink.CreateDefaultFastItemsSource")
			{
				public IFastItemsSource invoke(IEnumerable data)
				{
					return SyncLink.createDefaultFastItemsSource(data);
				}
			});
		}

		// A null items source returns null without creating or counting anything.
		if (itemsSource != null)
		{
			FastItemsSourceReference itemsSourceReference = null;
			ByRefParam<FastItemsSourceReference> itemsSourceReferenceParam = new ByRefParam<FastItemsSourceReference>(itemsSourceReference);
			boolean found = this.fastItemsSources.tryGetValue(itemsSource, itemsSourceReferenceParam);
			itemsSourceReference = itemsSourceReferenceParam.value;
			if (!found)
			{
				// Only the first request for a data source calls the factory. Later requests reuse
				// the stored instance, so all charts on that source share it.
				itemsSourceReference = new FastItemsSourceReference(getFastItemsSourceFactory().invoke(itemsSource));
				this.fastItemsSources.add(itemsSource, itemsSourceReference);
			}

			itemsSourceReference.references++;
			fastItemsSource = itemsSourceReference.fastItemsSource;
		}

		return fastItemsSource;
	}

	/**
	 * Looks up the shared fast items source without adding a reference. Returns null for a null
	 * argument or for a source never registered through getFastItemsSource.
	 */
	public IFastItemsSource peekItemsSource(IEnumerable itemsSource)
	{
		IFastItemsSource fastItemsSource = null;

		if (itemsSource != null)
		{
			FastItemsSourceReference itemsSourceReference = null;
			ByRefParam<FastItemsSourceReference> itemsSourceReferenceParam = new ByRefParam<FastItemsSourceReference>(itemsSourceReference);
			boolean found = this.fastItemsSources.tryGetValue(itemsSource, itemsSourceReferenceParam);
			itemsSourceReference = itemsSourceReferenceParam.value;
			if (!found)
			{
				return null;
			}
			fastItemsSource = itemsSourceReference.fastItemsSource;
		}

		return fastItemsSource;
	}

	private Rect _defaultWindowRect;
	private Rect setDefaultWindowRect(Rect value)
	{
		_defaultWindowRect = value;
		return value;
	}
	public Rect getDefaultWindowRect()
	{
		return this._defaultWindowRect;
	}

	/**
	 * Returns the rectangle that chart series should take when sender proposes rect, in normalized
	 * coordinates from 0 to 1. An empty rect is returned unchanged. For the sender itself, an axis
	 * whose zooming is disabled keeps the sender's current window. For other charts, an axis that
	 * is not synchronized, or any axis when the chart has no SyncSettings, keeps that chart's own
	 * window.
	 */
	private Rect synchroniseRect(SeriesViewerImplementation sender, SeriesViewerImplementation series, Rect rect)
	{
		Rect result = rect;
		if (!rect.getIsEmpty())
		{
			// The work is done on a new Rect built from rect's values, so the caller's rect is not
			// modified.
			Rect r = new Rect(rect.getLeft( ), rect.getTop( ), rect.getWidth( ), rect.getHeight( ));
			double windowRectMinWidth = sender.getWindowRectMinWidth( );

			if (series == sender)
			{
				if (!series.isZoomingHorizontallyEnabled( ))
				{
					r.setX(sender.getWindowRect( ).getX( ));
					r.setWidth(sender.getWindowRect( ).getWidth( ));
				}

				if (!series.isZoomingVerticallyEnabled( ))
				{
					r.setY(sender.getWindowRect( ).getY( ));
					r.setHeight(sender.getWindowRect( ).getHeight( ));
				}
			}
			else
			{
				SyncSettings settings = SyncManager.getSyncSettings(series);
				if (settings == null || !settings.getSynchronizeHorizontally( ))
				{
					r.setX(series.getWindowRect( ).getX( ));
					r.setWidth(series.getWindowRect( ).getWidth( ));
				}
				if (settings == null || !settings.getSynchronizeVertically( ))
				{
					r.setY(series.getWindowRect( ).getY( ));
					r.setHeight(series.getWindowRect( ).getHeight( ));
				}
			}

			double left = r.getLeft( );
			double right = r.getRight( );
			double top = r.getTop( );
			double bottom = r.getBottom( );

			// The centre is kept, and width and height are each clamped to between the sender's
			// minimum window width and 1. The rectangle is then rebuilt around that centre.
			double centerX = (left + right) * 0.5;
			double centerY = (top + bottom) * 0.5;

			double width = MathUtil.clamp(r.getWidth( ), windowRectMinWidth, 1.0);
			double height = MathUtil.clamp(r.getHeight( ), windowRectMinWidth, 1.0);

			// Fixed aspect zoom only widens a side. Example: a viewport of 400 by 200 has ratio 2;
			// width 0.25 and height 0.5 give 100 by 100 pixels, so widthForHeight is 200, which is
			// more than 100, and width becomes 200/400 = 0.5.
			if (sender.useFixedAspectZoom( ) && !sender.getViewportRect( ).getIsEmpty( ))
			{
				Rect viewportRect = sender.getViewportRect( );

				double viewportRatio = viewportRect.getWidth( ) / viewportRect.getHeight( );
				double testWidth = width * viewportRect.getWidth( );
				double testHeight = height * viewportRect.getHeight( );
				double testRatio = testWidth / testHeight;

				if (testRatio != viewportRatio)
				{
					// grow whichever side is too small to match the viewport ratio
					double widthForHeight = testHeight * viewportRatio;

					if (widthForHeight > testWidth)
					{
						width = widthForHeight / viewportRect.getWidth( );
					}
					else
					{
						height = (testWidth / viewportRatio) / viewportRect.getHeight( );
					}
				}
			}
			else if (sender.effectiveIsSquare( ))
			{
				// A side counts as changing when it differs from the sender's actual window by
				// more than the minimum width. matchRatio adjusts the values it receives by
				// reference, and the results are clamped again.
				boolean widthChanging = false;
				boolean heightChanging = false;

				if (Math.abs(width - sender.getActualWindowRect( ).getWidth( )) > windowRectMinWidth)
				{
					widthChanging = true;
				}
				if (Math.abs(height - sender.getActualWindowRect( ).getHeight( )) > windowRectMinWidth)
				{
					heightChanging = true;
				}

				ByRefParam<Double> widthParam = new ByRefParam<Double>(width);
				ByRefParam<Double> heightParam = new ByRefParam<Double>(height);
				sender.matchRatio(widthParam, heightParam, widthChanging, heightChanging);
				width = widthParam.value;
				height = heightParam.value;
				width = MathUtil.clamp(width, windowRectMinWidth, 1.0);
				height = MathUtil.clamp(height, windowRectMinWidth, 1.0);
			}

			// After rebuilding around the centre, a rectangle that crosses an edge is shifted back
			// inside without changing its size. Example: centre x 0.9 with width 0.4 gives 0.7 to
			// 1.1, which is shifted to 0.6 to 1.
			left = centerX - width * 0.5;
			top = centerY - height * 0.5;
			right = centerX + width * 0.5;
			bottom = centerY + height * 0.5;

			if (left < 0)
			{
				right = width;
				left = 0;
			}

			if (right > 1)
			{
				left = 1 - width;
				right = 1;
			}

			if (top < 0)
			{
				bottom = height;
				top = 0;
			}

			if (bottom > 1)
			{
				top = 1 - height;
				bottom = 1;
			}

			r = new Rect(left, top, right - left, bottom - top);

			result = r;
		}

		return result;
	}

	/**
	 * Returns the same collection as getChartsInternal, seen as a list; the notify methods walk it
	 * in order.
	 */
	public IList__1<SeriesViewerImplementation> getCharts( )
	{
		return this.getChartsInternal( );
	}

	private ChartCollection _chartsInternal;
	public ChartCollection setChartsInternal(ChartCollection value)
	{
		_chartsInternal = value;
		return value;
	}
	public ChartCollection getChartsInternal()
	{
		return this._chartsInternal;
	}
	/**
	 * Only added charts are handled; removed charts are ignored. An added chart with an empty
	 * window gets the default full-range rectangle through RectUtil.duplicate.
	 */
	private void charts_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		if (e.getNewItems( ) != null)
		{
			IEnumerator it = e.getNewItems( ).getEnumeratorObject();
			while (it.moveNext())
			{
				SeriesViewerImplementation c = (SeriesViewerImplementation)it.getCurrentObject();
				if (c.getWindowRect( ).getIsEmpty( ))
				{
					c.setWindowRect(RectUtil.duplicate(this.getDefaultWindowRect( )));
				}
			}

		}
	}

	/**
	 * The sender shows the exact point. Every other chart gets NaN on each axis it does not
	 * synchronize, and on both axes if it has no SyncSettings. For example, a chart that
	 * synchronizes only horizontally receives (x, NaN).
	 */
	public void crosshairNotify(SeriesViewerImplementation sender, Point point)
	{
		IEnumerator__1<SeriesViewerImplementation> chartI = this.getCharts( ).getEnumerator( );
		while (chartI.moveNext( ))
		{
			SeriesViewerImplementation chart = chartI.getCurrent();

			if (chart == sender)
			{
				chart.setCrosshairPoint(new Point(point.getX( ), point.getY( )));
				continue;
			}

			Point pt = new Point(point.getX( ), point.getY( ));
			SyncSettings settings = SyncManager.getSyncSettings(chart);
			if (settings == null || !settings.getSynchronizeHorizontally( ))
			{
				pt.setX(Double.NaN);
			}
			if (settings == null || !settings.getSynchronizeVertically( ))
			{
				pt.setY(Double.NaN);
			}
			chart.setCrosshairPoint(pt);
		}
	}

	/**
	 * The sender is the chart whose preview rectangle changed; every linked chart
	 * receives a synchronised preview rectangle.
	 */
	public void previewNotify(SeriesViewerImplementation sender, Rect rect)
	{
		// The sender is part of the collection, so it also gets its own rect back through
		// synchroniseRect with its zoom limits applied.
		IEnumerator__1<SeriesViewerImplementation> chartI = this.getCharts( ).getEnumerator( );
		while (chartI.moveNext( ))
		{
			SeriesViewerImplementation chart = chartI.getCurrent();

			chart.setPreviewRect(synchroniseRect(sender, chart, rect));
		}
	}

	/**
	 * The sender is the chart whose window changed; every linked chart
	 * receives a synchronised window rectangle.
	 */
	public void windowNotify(SeriesViewerImplementation sender, Rect rect)
	{
		// A rect that is empty or has any NaN component is rejected: Debug.doAssert reports it and
		// no chart is updated.
		boolean isError = false;

		if (rect.getIsEmpty( ))
		{
			isError = true;
		}
		else if (Double.isNaN(rect.getX( )))
		{
			isError = true;
		}
		else if (Double.isNaN(rect.getY( )))
		{
			isError = true;
		}
		else if (Double.isNaN(rect.getWidth( )))
		{
			isError = true;
		}
		else if (Double.isNaN(rect.getHeight( )))
		{
			isError = true;
		}

		Debug.doAssert(!isError, "SyncLink attempted to apply an invalid WindowRect");

		// Each chart's DontNotify flag is set around its setWindowRect. If setting that window
		// leads back here with the chart as sender, this check stops a second round of updates.
		if (!isError && !sender.getDontNotify( ))
		{
			IEnumerator__1<SeriesViewerImplementation> chartI = this.getCharts( ).getEnumerator( );
			while (chartI.moveNext( ))
			{
				SeriesViewerImplementation chart = chartI.getCurrent();

				chart.setDontNotify(true);
				chart.setWindowRect(synchroniseRect(sender, chart, rect));
				chart.setDontNotify(false);
			}
		}
	}

	/**
	 * The PropertyChanged and PropertyUpdated handlers are single fields. The setters replace the
	 * handler, so a listener is added by combining it with the current value, as the constructor
	 * does.
	 */
	public PropertyChangedEventHandler propertyChanged = null;

	@Override
	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		this.propertyChanged = value;
	}

	@Override
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return this.propertyChanged;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;

	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		this.propertyUpdated = value;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return this.propertyUpdated;
	}

	/**
	 * Both events are raised: PropertyChanged carries only the name, and PropertyUpdated also
	 * carries the old and new values.
	 */
	protected void raisePropertyChanged(String propName, Object oldValue, Object newValue)
	{
		if (getPropertyChanged( ) != null)
		{
			getPropertyChanged( ).invoke(this, new PropertyChangedEventArgs(propName));
		}

		if (getPropertyUpdated( ) != null)
		{
			getPropertyUpdated( ).invoke(this, new PropertyUpdatedEventArgs(propName, oldValue, newValue));
		}
	}

	/**
	 * Empty hook that the constructor's handler calls for each PropertyUpdated raised by this
	 * object; subclasses override it to react to changes.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
	}

}
