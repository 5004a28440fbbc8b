/*
 * Base class for a chart viewer control that keeps a collection of series, a zoom window expressed
 * in unit coordinates (0 to 1 on each axis) and a pixel viewport, and turns mouse, touch, wheel
 * and key input into new windows. Input handlers compute a unit rectangle and pass it to
 * windowNotify or previewNotify, which hand it to the ActualSyncLink, so every chart on that link
 * can follow. Property changes all funnel through raisePropertyChanged into the PropertyUpdated
 * chain, where propertyUpdatedOverride recomputes derived state such as ActualWindowRect and then
 * updates the view, zoombars, crosshairs and events. The constructor must create the view first,
 * because nearly every method here delegates drawing and visual state to getView(). Tiled zooming,
 * highlighting animation and per-series data sources are managed here and shared with the view and
 * the series.
 */
package com.lorvotor.controls;

import java.util.Calendar;

abstract class SeriesViewerImplementation extends Control implements INotifyPropertyChanged
{
	/**
	 * Property name strings passed to raisePropertyChanged. propertyUpdatedOverride matches most
	 * of them with string literals and a few with these constants, so changing a value here also
	 * requires changing the matching case label.
	 */
	public static final String ActualPixelScalingRatioPropertyName = "ActualPixelScalingRatio";
	public static final String ActualPlotAreaBorderBrushPropertyName = "ActualPlotAreaBorderBrush";
	public static final String ActualSyncLinkPropertyName = "ActualSyncLink";
	public static final String ActualWindowPositionHorizontalPropertyName = "ActualWindowPositionHorizontal";
	public static final String ActualWindowPositionVerticalPropertyName = "ActualWindowPositionVertical";
	/**
	 * Raised by setActualWindowRect and handled in propertyUpdatedOverride, which then runs
	 * actualWindowRectUpdated and raises ActualWindowRectChanged.
	 */
	protected static final String ActualWindowRectPropertyName = "ActualWindowRect";
	public static final String AnimateSeriesWhenAxisRangeChangesPropertyName = "AnimateSeriesWhenAxisRangeChanges";
	public static final String CircleMarkerTemplatePropertyName = "CircleMarkerTemplate";
	private static final String ContentPresenterName = "ContentPresenter";
	public static final String CrosshairLineStylePropertyName = "CrosshairLineStyle";
	public static final String CrosshairPointPropertyName = "CrosshairPoint";
	public static final String CrosshairVisibilityPropertyName = "CrosshairVisibility";
	/**
	 * Minimum extent, in contact-position units, that a touch must cover on both axes before
	 * onContactMoved and onContactCompleted treat it as a drag rather than a tap.
	 */
	public static final double DRAG_DISTANCE = 10.0;
	/**
	 * The smaller drag threshold used for mouse input. For example, a mouse move of 3 by 3 from
	 * the start point counts as a drag, but 3 by 1 does not.
	 */
	public static final double DRAG_DISTANCE_NEAR = 2.0;
	public static final String DefaultInteractionPropertyName = "DefaultInteraction";
	/**
	 * Default for the ZoomTileCacheSize property and starting value of _actualZoomTileCacheSize,
	 * which sizes the TileZoomManager when tiled zooming first starts.
	 */
	public static final int DefaultZoomCacheSize = 30;
	
	public static final String DiamondMarkerTemplatePropertyName = "DiamondMarkerTemplate";
	public static final String DragModifierPropertyName = "DragModifier";
	public static final String DraggingVisualStateName = "Dragging";
	public static final String ErasingVisualStateName = "Erasing";
	public static final String HexagonMarkerTemplatePropertyName = "HexagonMarkerTemplate";
	public static final String HexagramMarkerTemplatePropertyName = "HexagramMarkerTemplate";
	public static final String HighlightingTransitionDurationPropertyName = "HighlightingTransitionDuration";
	public static final String IdleVisualStateName = "Idle";
	public static final String InkingVisualStateName = "Inking";
	public static final String IsDragCrosshairEnabledPropertyName = "IsDragCrosshairEnabled";
	public static final String IsPagePanningAllowedPropertyName = "IsPagePanningAllowed";
	public static final String IsSurfaceInteractionDisabledPropertyName = "IsSurfaceInteractionDisabled";
	public static final String LegendPropertyName = "Legend";
	public static final String OverviewPlusDetailPaneVisibilityPropertyName = "OverviewPlusDetailPaneVisibility";
	public static final String PanModifierPropertyName = "PanModifier";
	public static final String PanningVisualStateName = "Panning";
	public static final String PentagonMarkerTemplatePropertyName = "PentagonMarkerTemplate";
	public static final String PentagramMarkerTemplatePropertyName = "PentagramMarkerTemplate";
	
	public static final String PixelScalingRatioPropertyName = "PixelScalingRatio";
	
	public static final String PlotAreaBackgroundPropertyName = "PlotAreaBackground";
	public static final String PlotAreaBorderBrushPropertyName = "PlotAreaBorderBrush";
	public static final String PlotAreaBorderThicknessPropertyName = "PlotAreaBorderThickness";
	public static final String PlotAreaMinHeightPropertyName = "PlotAreaMinHeight";
	
	public static final String PlotAreaMinWidthPropertyName = "PlotAreaMinWidth";
	public static final String PreferHigherResolutionTilesPropertyName = "PreferHigherResolutionTiles";
	public static final String PreviewPathStylePropertyName = "PreviewPathStyle";
	public static final String PyramidMarkerTemplatePropertyName = "PyramidMarkerTemplate";
	public static final String SquareMarkerTemplatePropertyName = "SquareMarkerTemplate";
	public static final String SubtitleBottomMarginPropertyName = "SubtitleBottomMargin";
	public static final String SubtitleHorizontalAlignmentPropertyName = "SubtitleHorizontalAlignment";
	public static final String SubtitleLeftMarginPropertyName = "SubtitleLeftMargin";
	public static final String SubtitlePropertyName = "Subtitle";
	public static final String SubtitleRightMarginPropertyName = "SubtitleRightMargin";
	public static final String SubtitleTextColorPropertyName = "SubtitleTextColor";
	public static final String SubtitleTextStylePropertyName = "SubtitleTextStyle";
	public static final String SubtitleTopMarginPropertyName = "SubtitleTopMargin";
	public static final String TetragramMarkerTemplatePropertyName = "TetragramMarkerTemplate";
	public static final String TitleBottomMarginPropertyName = "TitleBottomMargin";
	public static final String TitleHorizontalAlignmentPropertyName = "TitleHorizontalAlignment";
	public static final String TitleLeftMarginPropertyName = "TitleLeftMargin";
	public static final String TitlePropertyName = "Title";
	public static final String TitleRightMarginPropertyName = "TitleRightMargin";
	public static final String TitleTextColorPropertyName = "TitleTextColor";
	public static final String TitleTextStylePropertyName = "TitleTextStyle";
	public static final String TitleTopMarginPropertyName = "TitleTopMargin";
	public static final String TriangleMarkerTemplatePropertyName = "TriangleMarkerTemplate";
	public static final String UseTiledZoomingPropertyName = "UseTiledZooming";
	
	public static final String WindowPositionHorizontalPropertyName = "WindowPositionHorizontal";
	public static final String WindowPositionVerticalPropertyName = "WindowPositionVertical";
	public static final String WindowRectMinWidthPropertyName = "WindowRectMinWidth";
	public static final String WindowRectPropertyName = "WindowRect";
	private static final String WindowResponsePropertyName = "WindowResponse";
	public static final String ZoomTileCacheSizePropertyName = "ZoomTileCacheSize";
	public static final String ZoombarStylePropertyName = "ZoombarStyle";
	
	/**
	 * Shared by all instances. It starts empty, and every constructor call overwrites it with the
	 * full unit rectangle (0,0,1,1).
	 */
	public static Rect standardRect = Rect.getEmpty();
	
	/**
	 * Base version returns the current pixel viewport unchanged, so subclasses that override it
	 * can supply a different area for the first zoom.
	 */
	public Rect getSafeViewportForInitialZoom()
	{
		return getViewportRect();
	}
	/**
	 * Copies this viewer's pixel viewport onto an axis, so the axis maps values into the same area
	 * the series draw into.
	 */
	protected void updateAxisViewport(AxisImplementation axis)
	{
		axis.setViewportRect(getViewportRect());
	}
	
	
	/**
	 * Backing collection for the series. The constructor subscribes to its CollectionChanged and
	 * CollectionResetting events so adding or removing a series attaches it to or detaches it from
	 * this viewer.
	 */
	private SeriesCollection series = new SeriesCollection();
	public com.lorvotor.controls.SeriesCollection getSeries()
	{
		return this.series;
	}
	/**
	 * Removed series are detached before new ones are attached, so a replace in one event is
	 * handled in the right order. Detaching clears the series' sync link and viewer, drops its
	 * named data source and removes it from the view. New series are attached only if the view
	 * does not already hold them, so a repeated add does not attach twice.
	 */
	private void series_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		if (e.getOldItems() != null)
		{
			IEnumerator oldItems = e.getOldItems().getEnumeratorObject();
			while (oldItems.moveNext())
			{
				SeriesImplementation seriesImpl = (SeriesImplementation)oldItems.getCurrentObject();
				// Clearing the link and the viewer first stops the removed series from reacting to
				// this chart's window and crosshair broadcasts.
				seriesImpl.setSyncLink(null);
				seriesImpl.setSeriesViewer(null);
				// removeDataSource passes doNotUpdate as true, so only this series' entry is
				// dropped and the sources of the other series are not reassigned.
				removeDataSource(seriesImpl);
				this.getView().removeSeries(seriesImpl);
			}
		}
		if (e.getNewItems() != null)
		{
			IEnumerator newItems = e.getNewItems().getEnumeratorObject();
			while (newItems.moveNext())
			{
				SeriesImplementation seriesImpl = (SeriesImplementation)newItems.getCurrentObject();
				// A new series gets its items source (when ManageDataSources is on), is attached
				// to the view, then receives the sync link and this viewer, has its indexed
				// properties refreshed and finally has its template applied.
				if (!this.getView().seriesAttached(seriesImpl))
				{
					updateDataSourceFor(seriesImpl);
					this.getView().attachSeries(seriesImpl);
					seriesImpl.setSyncLink(this.getActualSyncLink());
					seriesImpl.setSeriesViewer(this);
					seriesImpl.updateSeriesIndexedPropertiesInternal();
					seriesImpl.onApplyTemplate();
				}
			}
		}
		// After any change to the collection, the tile zoom cache is cleared because the picture
		// changes, and the crosshair, tooltip and annotation-layer flags are recomputed across all
		// remaining series.
		this.notifyThumbnailAppearanceChanged();
		this.onHoverBehaviorOverridesChanged();
	}
	/**
	 * Looks up the series' entry in _specificSources by its FrameworkElement name, so the argument
	 * must be a FrameworkElement or the cast throws.
	 */
	protected void removeDataSource(Object series)
	{
		removeSpecificDataSource(((FrameworkElement)series).getName(), true);
	}
	
	/**
	 * Runs when the whole collection is reset and walks the series still in it, detaching each one
	 * the same way series_CollectionChanged detaches removed items.
	 */
	private void series_CollectionResetting(Object sender, EventArgs e)
	{
		IEnumerator__1<SeriesImplementation> enumerator = getSeries().getEnumerator();
		while (enumerator.moveNext())
		{
			SeriesImplementation s = enumerator.getCurrent();
			s.setSyncLink(null);
			s.setSeriesViewer(null);
			removeDataSource(s);
			this.getView().removeSeries(s);
		}
	}
	
	// Adjusts the window extents so that they follow the aspect ratio of the viewport.
	 public void matchRatio(ByRefParam<Double> x, ByRefParam<Double> y, boolean isXFixed, boolean isYFixed)
	 {
		
	// The viewport's width-to-height ratio is the target. For example, with an 800 by 400 viewport
	// the ratio is 2, and an unfixed window of 0.5 by 0.5 becomes x = 0.5 * 2 = 1.0 with y left at
	// 0.5.
	Rect rect = this.getViewportRect();
	double viewportRatio = rect.getWidth() / rect.getHeight();
	
	double currentRatio = x.value / y.value;
	
	// A NaN ratio, as from a 0 by 0 viewport, leaves both extents untouched.
	if (Double.isNaN(viewportRatio))
		return;
	
	// The extents are recomputed when the current ratio is NaN, when either axis is fixed, or when
	// it differs from the viewport ratio by more than 0.0001. With both axes fixed, the larger
	// extent wins. For example, x = 0.6 and y = 0.4 at ratio 2 give y = 0.3. With only x fixed, y
	// is derived from x; otherwise x is derived from y.
	if (Double.isNaN(currentRatio) || isXFixed || isYFixed || Math.abs(viewportRatio - currentRatio) > 0.0001)
	{
		if (isXFixed && isYFixed)
		{
			if (x.value > y.value)
				y.value = x.value / viewportRatio;
			else
				x.value = y.value * viewportRatio;
		}
		else if (isXFixed)
			y.value = x.value / viewportRatio;	
		else
			x.value = y.value * viewportRatio;
	}
	
	// If the matched extents exceed the full range, both are scaled down by the same factor so the
	// ratio is kept. For example, y = 0.8 at ratio 2 gives x = 1.6, which becomes x = 1 and y =
	// 0.8 / 1.6 = 0.5.
	if (y.value > 1)
	{
		double corrector = 1 / y.value;
		y.value = 1.0;
		x.value = x.value * corrector;
	}
	if (x.value > 1)
	{
		double corrector = 1 / x.value;
		x.value = 1.0;
		y.value = y.value * corrector;
	}
	 }
	/**
	 * Order matters here: schedulers, sync settings and the empty anchor and drag start point are
	 * set before the view is built. createView is abstract and runs inside this base constructor,
	 * so subclass overrides run before any subclass field initializers and must not rely on them.
	 */
	protected SeriesViewerImplementation()
	{
		this.setLastZoomTime(Calendar.getInstance());
		this.setIsDefaultCrosshairDisabled(false);
		this.setIsDefaultTooltipDisabled(false);
		this.setCanvasRenderScheduler(new CanvasRenderScheduler());
		this.setThumbnailCanvasRenderScheduler(new CanvasRenderScheduler());
		this.setAlternateViewRenderScheduler(new CanvasRenderScheduler());
		// Every new viewer resets the shared standardRect to the full unit rectangle.
		standardRect = new Rect(0.0, 0.0, 1.0, 1.0);
		SyncSettings syncSettings = new SyncSettings();
		syncSettings.setSynchronizeHorizontally(true);
		syncSettings.setSynchronizeVertically(true);
		this.setSyncSettings(syncSettings);
		// An empty anchor tells onContactMoved that no window operation has started yet, so a
		// touch move begins one.
		this.setAnchor(Rect.getEmpty());
		this.setDragStartPoint(Rect.getEmpty());
		
		
		this.setView(createView());
		onViewCreated(this.getView());
		this.getView().onInit();
		// Crosshairs start visible when CrosshairVisibility is VISIBLE (its default), or in mobile
		// mode when the user has not set the visibility explicitly.
		this.setCrosshairsVisible(this.getCrosshairVisibility() == Visibility.VISIBLE || (this.getMobileMode() && !this.getUserSetCrosshairVisibility()) ? true : false);
		// The propertyUpdatedOverride handler is not wired yet at this point, so the
		// ActualSyncLink change raised here does not reach the switch. updateSyncLink is therefore
		// called directly to add this chart to the link and push the link to the series.
		this.setActualSyncLink(new SyncLink());
		this.updateSyncLink(null, this.getActualSyncLink());
		this.setChartContentManager(new ChartContentManager(this));
		// From here on, every raisePropertyChanged call also reaches propertyUpdatedOverride with
		// the property name and the old and new values. That is where derived state such as
		// ActualWindowRect is kept in step.
		this.setPropertyUpdated(FunctionDelegate.<PropertyUpdatedEventHandler>combine(getPropertyUpdated(), new PropertyUpdatedEventHandler()
			{
				public void invoke(Object sender, PropertyUpdatedEventArgs e)
				{
					SeriesViewerImplementation.this.propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
				}
			}));
		
		// Routes series additions, removals and resets to the handlers above, so the series
		// collection alone decides which series are attached.
		this.getSeries().setCollectionChanged(FunctionDelegate.<NotifyCollectionChangedEventHandler>combine(this.getSeries().getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.SeriesViewer.Series_CollectionChanged")
				{
					public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
					{
						SeriesViewerImplementation.this.series_CollectionChanged(sender, e);
					}
				}));
		this.getSeries().setCollectionResetting(FunctionDelegate.<EventHandler__1<EventArgs>>combine(this.getSeries().getCollectionResetting(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.SeriesViewer.Series_CollectionResetting")
				{
					public void invoke(Object sender, EventArgs e)
					{
						SeriesViewerImplementation.this.series_CollectionResetting(sender, e);
					}
				}));
		
		
		setHighlightingManager(new HighlightingManager());
		// The animator runs from 0 to 1 over HighlightingTransitionDuration (300 by default). Any
		// change to its properties drives updateHighlights with the current progress.
		setHighlightingAnimator(new DoubleAnimator(0, 1d, getHighlightingTransitionDuration()));
		getHighlightingAnimator().setPropertyChanged(FunctionDelegate.<PropertyChangedEventHandler>combine(getHighlightingAnimator().getPropertyChanged(), new PropertyChangedEventHandler(this, "Lorvotor.Controls.SeriesViewer.HighlightingAnimator_PropertyChanged")
				{
					public void invoke(Object sender, PropertyChangedEventArgs e)
					{
						SeriesViewerImplementation.this.highlightingAnimator_PropertyChanged(sender, e);
					}
				}));
		// Builds the view layout, then derives ActualWindowRect from WindowRect. With the default
		// window, ActualWindowRect goes from empty to (0,0,1,1), which the ActualWindowRect case
		// sees as its first value and answers by setting ZoomLongAgo.
		this.getView().createLayout();
		invalidateActualWindowRect();
	}
	
	
	/**
	 * The view created by the subclass in the constructor. Most drawing, cursor and visual-state
	 * calls in this class go through it.
	 */
	private SeriesViewerView _view;
	public SeriesViewerView setView(SeriesViewerView obj)
	{
		_view = obj;return obj;
	}
	public SeriesViewerView getView()
	{
		return _view;
	}
	
	/**
	 * Subclasses supply the concrete view. It is called once, from the base constructor.
	 */
	protected abstract SeriesViewerView createView();
	
	/**
	 * Hook run right after the view is created and before the view's onInit, so the base version
	 * can update the overview-plus-detail control panel visibility.
	 */
	protected void onViewCreated(SeriesViewerView view)
	{
		updateOverviewPlusDetailPaneControlPanelVisibility();
	}
	/**
	 * Empty in the base class and called from onViewCreated, so subclasses can adjust that panel
	 * before the view initializes.
	 */
	public void updateOverviewPlusDetailPaneControlPanelVisibility() { }
	
	/**
	 * Fonts and brushes that the base class and the view need but that only a concrete chart can
	 * provide.
	 */
	public abstract FontInfo getFontInfo();
	public abstract Brush getFontBrush();
	public abstract Brush getAxisLineBrush();
	
	/**
	 * Tracks highlight progress per series. updateHighlights ticks it and reads its dirty series,
	 * and actualWindowRectUpdated clears it when the window moves.
	 */
	private HighlightingManager _highlightingManager;
	public HighlightingManager setHighlightingManager(HighlightingManager value)
	{
		_highlightingManager = value;return value;
	}
	public HighlightingManager getHighlightingManager()
	{
		return _highlightingManager;
	}
	
	private DoubleAnimator _highlightingAnimator;
	public DoubleAnimator setHighlightingAnimator(DoubleAnimator value)
	{
		_highlightingAnimator = value;return value;
	}
	public DoubleAnimator getHighlightingAnimator()
	{
		return _highlightingAnimator;
	}
	
	/**
	 * Any property change on the animator is treated as a progress update, so the highlight state
	 * follows the animation frame by frame.
	 */
	void highlightingAnimator_PropertyChanged(Object sender, PropertyChangedEventArgs e)
	{
		updateHighlights(this.getHighlightingAnimator().getTransitionProgress());
	}
	/**
	 * The manager's tick reports whether any highlight is still transitioning. When a cycle ends
	 * (position 1) with transitions still pending and a positive interval, the animator restarts
	 * for another cycle. For example, with a 300 ms interval it runs again, while with an interval
	 * of 0 it does not restart. Every series the manager marks dirty then redraws at once, and the
	 * animator stops once nothing is animating.
	 */
	public void updateHighlights(double position)
	{
		boolean animating = this.getHighlightingManager().tick(position);
		if (position == 1 && animating && this.getHighlightingAnimator().getIntervalMilliseconds() > 0)
		{
			this.getHighlightingAnimator().start();
		}
		List__1 dirtySeries = this.getHighlightingManager().getDirtySeries();
		for (int i = 0; i < dirtySeries.getCount(); i++)
		{
			((SeriesImplementation[])dirtySeries.inner)[i].onVisualPropertiesChangedImmediate();
		}
		if (!(animating))
		{
			this.getHighlightingAnimator().stop();
		}
	}
	
	/**
	 * Delegates to the view so callers outside the view can hide the tooltip.
	 */
	public void hideToolTip()
	{
		this.getView().hideTooltip();
	}
	
	/**
	 * Created in the constructor with this viewer. flushInternal forces it, and background content
	 * is subscribed to and refreshed through it.
	 */
	private ChartContentManager _chartContentManager;
	public ChartContentManager setChartContentManager(ChartContentManager value)
	{
		_chartContentManager = value;return value;
	}
	public ChartContentManager getChartContentManager()
	{
		return _chartContentManager;
	}
	
	
	/**
	 * A NaN point means no crosshair. renderCrosshairs hides both lines when the coordinates are
	 * NaN.
	 */
	private Point crosshairPoint = new Point(Double.NaN, Double.NaN);
	/**
	 * The comparison is by reference, so a new Point instance with the same coordinates still
	 * raises CrosshairPoint. propertyUpdatedOverride answers that change by redrawing the
	 * crosshairs.
	 */
	public Point setCrosshairPoint(Point value)
	{
		Point old = this.crosshairPoint;
		if (this.crosshairPoint != value)
		{
			this.crosshairPoint = value;
			raisePropertyChanged("CrosshairPoint", old, value);
		}
		return value;
	}
	public Point getCrosshairPoint()
	{
		return this.crosshairPoint;
	}
	private void notifyCrosshairUpdate()
	{
	
	}
	/**
	 * True only while a drag zoom or drag pan is in progress, as set by startWindowOperation and
	 * cleared by setState(NONE).
	 */
	public boolean getIsInDragOperation()
	{
		return getState() == InteractionState.DRAG_ZOOM || getState() == InteractionState.DRAG_PAN;
	}
	
	
	
	
	
	/**
	 * Legend is a dependency property. Its change callback raises Legend through
	 * raisePropertyChanged, but propertyUpdatedOverride has no case for it.
	 */
	public LegendBaseImplementation setLegend(LegendBaseImplementation value)
	{
		setValue(SeriesViewerImplementation.legendProperty, value);
		return value;
	}
	public LegendBaseImplementation getLegend()
	{
		return (LegendBaseImplementation)getValue(SeriesViewerImplementation.legendProperty);
	}
	public static DependencyProperty legendProperty = DependencyProperty.register("Legend", LegendBaseImplementation.class, SeriesViewerImplementation.class, new PropertyMetadata((LegendBaseImplementation)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)((d instanceof SeriesViewerImplementation) ? d : null)).raisePropertyChanged("Legend", e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * Stored as a dependency property (default false). Only its change notification is handled in
	 * this class, so acting on it is up to other classes.
	 */
	public boolean setAnimateSeriesWhenAxisRangeChanges(boolean value)
	{
		setValue(SeriesViewerImplementation.animateSeriesWhenAxisRangeChangesProperty, value);
		return value;
	}
	public boolean getAnimateSeriesWhenAxisRangeChanges()
	{
		return (boolean)getValue(SeriesViewerImplementation.animateSeriesWhenAxisRangeChangesProperty);
	}
	public static DependencyProperty animateSeriesWhenAxisRangeChangesProperty = DependencyProperty.register("AnimateSeriesWhenAxisRangeChanges", Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)((d instanceof SeriesViewerImplementation) ? d : null)).raisePropertyChanged("AnimateSeriesWhenAxisRangeChanges", e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * Plain PropertyChanged subscribers, who receive only the property name.
	 */
	public PropertyChangedEventHandler propertyChanged = null;
	public void setPropertyChanged(PropertyChangedEventHandler propertyChanged)
	{
		this.propertyChanged = propertyChanged;
	}
	
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}
	/**
	 * PropertyUpdated chain carrying old and new values. The constructor adds
	 * propertyUpdatedOverride to it, and updateSyncLink combines it into the sync link's chain.
	 */
	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler propertyUpdated)
	{
		this.propertyUpdated = propertyUpdated;
	}
	
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}
	/**
	 * PropertyChanged subscribers are notified first, by name only. PropertyUpdated subscribers
	 * (including propertyUpdatedOverride) follow with the old and new values. A null chain is
	 * skipped.
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		if (this.getPropertyChanged() != null)
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
	
		if (this.getPropertyUpdated() != null)
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
	}
	
	public void onLegendSortChanged()
	{
		onLegendSortChanged(this.getSeries());
	}
	/**
	 * Re-sorts legend entries by removing each series' legend item and adding it back through
	 * addChildInOrder. A series with no legend or no legend item is skipped, and a COLLAPSED item
	 * is removed but not added back, so hidden series drop out of the legend.
	 */
	public void onLegendSortChanged(IEnumerable series)
	{
		IEnumerator enumerator = series.getEnumeratorObject();
		while (enumerator.moveNext())
		{
		
			SeriesImplementation seriesImpl = (SeriesImplementation)enumerator.getCurrentObject();
			LegendBaseImplementation legend = seriesImpl.getActualLegend();
			if (legend == null)
				continue;
			Control legendItem = seriesImpl.getLegendItem();
			if (legendItem == null)
				continue;
			if (legend.getChildren().contains(legendItem))
			{
				legend.getChildren().remove(legendItem);
			}
			// After the removal above this check normally succeeds, so each visible item is added
			// back exactly once.
			if (!legend.getChildren().contains(legendItem))
			{
				if (seriesImpl.getLegendItemVisibility() != Visibility.COLLAPSED)
				{
				
					legend.addChildInOrder(legendItem,seriesImpl);
				}
			}
		}
	}
	/**
	 * The mouse forwarders cast the event with instanceof, so an argument of another type reaches
	 * the handlers as null instead of throwing.
	 */
	public void onSeriesMouseEnter(SeriesImplementation series,Object sender, Object e)
	{
		this.raiseSeriesMouseEnter(series,sender, (MouseEventArgs)((e instanceof MouseEventArgs) ? e : null));
	}
	public void onSeriesMouseMove(SeriesImplementation series,Object sender, Object e)
	{
		this.raiseSeriesMouseMove(series,sender, (MouseEventArgs)((e instanceof MouseEventArgs) ? e : null));
	}
	public void onSeriesMouseLeave(SeriesImplementation series,Object sender, Object e)
	{
		this.raiseSeriesMouseLeave(series,sender, (MouseEventArgs)((e instanceof MouseEventArgs) ? e : null));
	}
	public void onSeriesMouseLeftButtonDown(SeriesImplementation series,Object sender, Object e)
	{
		this.raiseSeriesMouseLeftButtonDown(series,sender, (MouseButtonEventArgs)((e instanceof MouseButtonEventArgs) ? e : null));
	}
	/**
	 * Right-button presses and releases are accepted but raise nothing.
	 */
	public void onSeriesMouseRightButtonDown(SeriesImplementation series, Object sender, Object e)
	{
	}
	
	public void onSeriesMouseRightButtonUp(SeriesImplementation series, Object sender, Object e)
	{
	}
	/**
	 * Unlike the other forwarders, a release whose arguments are not MouseButtonEventArgs raises
	 * nothing.
	 */
	public void onSeriesMouseLeftButtonUp(SeriesImplementation series,Object sender, Object e)
	{
		if (e instanceof MouseButtonEventArgs)
		{
			this.raiseSeriesMouseLeftButtonUp(series,sender, (MouseButtonEventArgs)e);
		}
	}
	public void setSeriesCursorMouseMove(DataChartCursorEventHandler value)
	{
		seriesCursorMouseMove = value;
	}
	
	public DataChartCursorEventHandler getSeriesCursorMouseMove()
	{
		return seriesCursorMouseMove;
	}
	public DataChartCursorEventHandler seriesCursorMouseMove = null;
	/**
	 * Cursor-move events fire only while crosshairs are visible, so subscribers see cursor
	 * positions only when the crosshair is shown.
	 */
	public void raiseSeriesCursorMouseMove(SeriesImplementation series,Object value)
	{
	
		if (this.getSeriesCursorMouseMove() != null && this.getCrosshairsVisible())
			this.getSeriesCursorMouseMove().invoke(this, new ChartCursorEventArgs(this,series,value));
	}
	public void setSeriesMouseLeftButtonDown(DataChartMouseButtonEventHandler value)
	{
		seriesMouseLeftButtonDown = value;
	}
	
	public DataChartMouseButtonEventHandler getSeriesMouseLeftButtonDown()
	{
		return seriesMouseLeftButtonDown;
	}
	public DataChartMouseButtonEventHandler seriesMouseLeftButtonDown = null;
	public void raiseSeriesMouseLeftButtonDown(SeriesImplementation series,Object sender, MouseButtonEventArgs e)
	{
		if (this.getSeriesMouseLeftButtonDown() != null)
		{
			this.getSeriesMouseLeftButtonDown().invoke(this,new DataChartMouseButtonEventArgs(this,series,sender,e));
		}
	}
	public void setSeriesMouseLeftButtonUp(DataChartMouseButtonEventHandler value)
	{
		seriesMouseLeftButtonUp = value;
	}
	public DataChartMouseButtonEventHandler getSeriesMouseLeftButtonUp()
	{
		return seriesMouseLeftButtonUp;
	}
	public DataChartMouseButtonEventHandler seriesMouseLeftButtonUp = null;
	public void raiseSeriesMouseLeftButtonUp(SeriesImplementation series,Object sender, MouseButtonEventArgs e)
	{
		if (this.getSeriesMouseLeftButtonUp() != null)
		{
			this.getSeriesMouseLeftButtonUp().invoke(this,new DataChartMouseButtonEventArgs(this,series,sender,e));
		}
	}
	public void setSeriesMouseMove(DataChartMouseEventHandler value)
	{
		seriesMouseMove = value;
	}
	public DataChartMouseEventHandler getSeriesMouseMove()
	{
		return seriesMouseMove;
	}
	public DataChartMouseEventHandler seriesMouseMove = null;
	public void raiseSeriesMouseMove(SeriesImplementation series,Object sender, MouseEventArgs e)
	{
		if (this.getSeriesMouseMove() != null)
		{
			this.getSeriesMouseMove().invoke(this,new ChartMouseEventArgs(this,series,sender,e));
		}
	}
	public void setSeriesMouseEnter(DataChartMouseEventHandler value)
	{
		seriesMouseEnter = value;
	}
	public DataChartMouseEventHandler getSeriesMouseEnter()
	{
		return seriesMouseEnter;
	}
	public DataChartMouseEventHandler seriesMouseEnter = null;
	public void raiseSeriesMouseEnter(SeriesImplementation series,Object sender, MouseEventArgs e)
	{
		if (this.getSeriesMouseEnter() != null)
		{
			this.getSeriesMouseEnter().invoke(this,new ChartMouseEventArgs(this,series,sender,e));
		}
	}
	public void setSeriesMouseLeave(DataChartMouseEventHandler value)
	{
		seriesMouseLeave = value;
	}
	public DataChartMouseEventHandler getSeriesMouseLeave()
	{
		return seriesMouseLeave;
	}
	public DataChartMouseEventHandler seriesMouseLeave = null;
	public void raiseSeriesMouseLeave(SeriesImplementation series,Object sender, MouseEventArgs e)
	{
		if (this.getSeriesMouseLeave() != null)
		{
			this.getSeriesMouseLeave().invoke(this,new ChartMouseEventArgs(this,series,sender,e));
		}
	}
	
	/**
	 * Pixel area of the plot, empty until the first non-empty size reaches
	 * processPlotAreaSizeChanged. It is the divisor for every pixel-to-window conversion.
	 */
	private Rect _viewport = Rect.getEmpty();
	public Rect getViewportRect()
	{
		return _viewport;
	}
	
	/**
	 * Set from computeEffectiveViewport whenever the plot area size changes. The base version
	 * yields an empty rectangle.
	 */
	private Rect _effectiveViewport = Rect.getEmpty();
	public Rect setEffectiveViewport(Rect value)
	{
		_effectiveViewport = value;return value;
	}
	public Rect getEffectiveViewport()
	{
		return _effectiveViewport;
	}
	
	/**
	 * Finds where windowRect lies as a fraction of renderWindow and maps those fractions onto the
	 * pixel viewport. For example, with viewport (0,0,800,400), renderWindow (0,0,1,1) and
	 * windowRect (0.25,0,0.5,1), the left and right edges become 200 and 600, giving
	 * (200,0,400,400).
	 */
	public Rect getScaledEffectiveViewport(Rect viewport, Rect renderWindow, Rect windowRect)
	{
		double left = (windowRect.getLeft() - renderWindow.getLeft()) / renderWindow.getWidth();
		double top = (windowRect.getTop() - renderWindow.getTop()) / renderWindow.getHeight();
		double right = (windowRect.getRight() - renderWindow.getLeft()) / renderWindow.getWidth();
		double bottom = (windowRect.getBottom()- renderWindow.getTop()) / renderWindow.getHeight();
		
		left = viewport.getLeft() + left * viewport.getWidth();
		top = viewport.getTop() + top * viewport.getHeight();
		right = viewport.getLeft() + right * viewport.getWidth();
		bottom = viewport.getTop() + bottom * viewport.getHeight();
		
		return new Rect(left, top, right - left, bottom - top);
	}
	/**
	 * Cache flag for _contentViewport. It is set by computeEffectiveViewport and by every
	 * ActualWindowRect change, and cleared on the next read.
	 */
	private boolean _contentViewportDirty = true;
	private Rect _contentViewport;
	/**
	 * Computes lazily from the viewport, the effective viewport and ActualWindowRect, then reuses
	 * the result until something marks it dirty again.
	 */
	public Rect getContentViewport()
	{
		if (_contentViewportDirty)
		{
			_contentViewportDirty = false;
			_contentViewport = this.getCurrentContentViewport(this.getViewportRect(), this.getEffectiveViewport(), this.getActualWindowRect());
		}
		return _contentViewport;
	}
	
	/**
	 * An empty viewport yields an empty rectangle. An empty effective viewport means the whole
	 * viewport is content. Otherwise the effective area is expressed as unit fractions of the
	 * viewport, then shifted and scaled by the window.
	 */
	public Rect getCurrentContentViewport(Rect viewport, Rect effective, Rect window)
	{
		if (viewport.getIsEmpty())
			return Rect.getEmpty();
		
		if (effective.getIsEmpty())
			return viewport;
		
		// Calculate in ratio to 1,1 surface.
		double left = (effective.getLeft() - viewport.getLeft()) / viewport.getWidth();
		double right = (effective.getRight() - viewport.getLeft()) / viewport.getWidth();
		double top = (effective.getTop() - viewport.getTop()) / viewport.getHeight();
		double bottom = (effective.getBottom() - viewport.getTop()) / viewport.getHeight();
		
		// Now transform into window space
		left = viewport.getLeft() + ((left - window.getLeft()) / window.getWidth()) * viewport.getWidth();
		right = viewport.getLeft() + ((right - window.getLeft()) / window.getWidth()) * viewport.getWidth();
		top = viewport.getTop() + ((top - window.getTop()) / window.getHeight()) * viewport.getHeight();
		bottom = viewport.getTop() + ((bottom - window.getTop()) / window.getHeight()) * viewport.getHeight();
		
		// Example: viewport (0,0,800,400), effective (100,0,600,400) and window (0.5,0,0.5,1) give
		// fractions 0.125 and 0.875. Then left = (0.125 - 0.5) / 0.5 * 800 = -600 and right = 600,
		// so the result before clipping spans -600 to 600 horizontally.
		Rect result = new Rect(left,
							   top,
							   right - left,
							   bottom - top);
		
		// The result is intersected with the viewport, so in the example above the content area
		// becomes (0,0,600,400).
		result.intersect(viewport);
		
		return result;
	}
	/**
	 * The base version marks the content viewport dirty and reports no effective area. The flag is
	 * private, so an override that does not call this version leaves the cached content viewport
	 * as it was until ActualWindowRect changes.
	 */
	protected Rect computeEffectiveViewport (Rect oldViewport)
	{
		_contentViewportDirty = true;
		return Rect.getEmpty();
	}
	/**
	 * When a subclass returns true, processPlotAreaSizeChanged sends the current window through
	 * the sync link again after each resize, with axis limits applied.
	 */
	public boolean effectiveIsSquare()
	{
		return false;
	}
	/**
	 * Window scale factors used by updateWindowRect when the window position changes. The base
	 * value of 1.0 makes the window span the full range on that axis.
	 */
	public double fetchActualWindowScaleHorizontal()
	{
		return 1.0;
	}
	public double fetchActualWindowScaleVertical()
	{
		return 1.0;
	}
	
	/**
	 * The requested zoom window in unit coordinates, by default (0,0,1,1). Changes are handled in
	 * the WindowRect case of propertyUpdatedOverride, which recomputes the clamped
	 * ActualWindowRect.
	 */
	public Rect setWindowRect(Rect value)
	{
		setValue(SeriesViewerImplementation.windowRectProperty, value);
		return value;
	}
	public Rect getWindowRect()
	{
		return (Rect)getValue(SeriesViewerImplementation.windowRectProperty);
	}
	public static DependencyProperty windowRectProperty = DependencyProperty.register("WindowRect", Rect.class, SeriesViewerImplementation.class, new PropertyMetadata(new Rect(0.0, 0.0, 1.0, 1.0), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("WindowRect", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Requested setting. The WindowRect-style handling in propertyUpdatedOverride copies it into
	 * _actualUseTiledZooming, which is the value the interaction code reads.
	 */
	public boolean setUseTiledZooming(boolean value)
	{
		setValue(SeriesViewerImplementation.useTiledZoomingProperty, value);
		return value;
	}
	public boolean getUseTiledZooming()
	{
		return (boolean)getValue(SeriesViewerImplementation.useTiledZoomingProperty);
	}
	public static DependencyProperty useTiledZoomingProperty = DependencyProperty.register("UseTiledZooming", Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("UseTiledZooming", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Effective tiled-zooming flag read by startTiledZoomingIfNecessary, shouldImmediatePan and
	 * onZoomChanging. It is only changed through the UseTiledZooming property.
	 */
	private boolean _actualUseTiledZooming;
	private boolean setActualUseTiledZooming(boolean value)
	{
		_actualUseTiledZooming = value;return value;
	}
	protected boolean getActualUseTiledZooming()
	{
		return _actualUseTiledZooming;
	}
	
	/**
	 * When false, the tile manager rounds down (setRoundDown receives the negation). The value is
	 * applied when the manager is created and again whenever the property changes.
	 */
	public boolean setPreferHigherResolutionTiles(boolean value)
	{
		setValue(SeriesViewerImplementation.preferHigherResolutionTilesProperty, value);
		return value;
	}
	public boolean getPreferHigherResolutionTiles()
	{
		return (boolean)getValue(SeriesViewerImplementation.preferHigherResolutionTilesProperty);
	}
	public static DependencyProperty preferHigherResolutionTilesProperty = DependencyProperty.register("PreferHigherResolutionTiles", Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("PreferHigherResolutionTiles", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Changing this discards the current tile manager after clearing its tiles, so the next tiled
	 * zoom builds a new one with the new size.
	 */
	public int setZoomTileCacheSize(int value)
	{
		setValue(SeriesViewerImplementation.zoomTileCacheSizeProperty, value);
		return value;
	}
	public int getZoomTileCacheSize()
	{
		return (int)getValue(SeriesViewerImplementation.zoomTileCacheSizeProperty);
	}
	public static DependencyProperty zoomTileCacheSizeProperty = DependencyProperty.register("ZoomTileCacheSize", Integer.class, SeriesViewerImplementation.class, new PropertyMetadata(Integer.valueOf(DefaultZoomCacheSize), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("ZoomTileCacheSize", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Cache size handed to the TileZoomManager constructor. It mirrors ZoomTileCacheSize and
	 * starts at DefaultZoomCacheSize.
	 */
	private int _actualZoomTileCacheSize = DefaultZoomCacheSize;
	private int setActualZoomTileCacheSize(int value)
	{
		_actualZoomTileCacheSize = value;return value;
	}
	protected int getActualZoomTileCacheSize()
	{
		return _actualZoomTileCacheSize;
	}
	
	/**
	 * Interval for the highlighting animator. The constructor reads it once, and later changes
	 * reach the animator through propertyUpdatedOverride.
	 */
	public int setHighlightingTransitionDuration(int value)
	{
		setValue(SeriesViewerImplementation.highlightingTransitionDurationProperty, value);
		return value;
	}
	public int getHighlightingTransitionDuration()
	{
		return (int)getValue(SeriesViewerImplementation.highlightingTransitionDurationProperty);
	}
	public static DependencyProperty highlightingTransitionDurationProperty = DependencyProperty.register("HighlightingTransitionDuration", Integer.class, SeriesViewerImplementation.class, new PropertyMetadata(Integer.valueOf(300), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("HighlightingTransitionDuration", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	/**
	 * Keeps startTileZoom and endTileZoom paired: start runs only when this is false and end only
	 * when it is true, so repeated wheel or pan events start at most one tiled session.
	 */
	private boolean _isTileZoomRunning;
	
	
	private boolean setIsTileZoomRunning(boolean value)
	{
		_isTileZoomRunning = value;return value;
	}
	protected boolean getIsTileZoomRunning()
	{
		return _isTileZoomRunning;
	}
	
	
	/**
	 * An empty new size keeps the previous viewport and effective viewport. A non-empty size
	 * replaces the viewport, recomputes the effective viewport and tells the view. Charts with a
	 * square effective area re-send the current window through the sync link.
	 * onPlotAreaSizeChanged then raises the grid-area event and refreshes the window.
	 */
	public void processPlotAreaSizeChanged(Rect oldValue, Rect newValue)
	{
		
		if (!newValue.getIsEmpty())
		{
			this._viewport = newValue;
			_effectiveViewport = this.computeEffectiveViewport(newValue);
			
			this.getView().viewportChanged(this._viewport);
		}
		
		if (this.effectiveIsSquare() && this.getActualSyncLink() != null)
			this.windowNotify(this.getActualWindowRect(), false);
		
		this.onPlotAreaSizeChanged(oldValue, newValue);
	}
	public abstract boolean isZoomingHorizontallyEnabled();
	public abstract boolean isZoomingVerticallyEnabled();
	/**
	 * Zooming counts as enabled when either axis allows it. windowNotify and previewNotify send
	 * nothing for interactive changes when both axes are disabled.
	 */
	public boolean isZoomingEnabled()
	{
		return isZoomingHorizontallyEnabled() || isZoomingVerticallyEnabled();
	}
	
	
	/**
	 * Created once with the viewer and handed out to the view.
	 */
	private SeriesViewerComponentsForView _componentsForView = new SeriesViewerComponentsForView();
	public SeriesViewerComponentsForView getComponentsForView()
	{
		return _componentsForView;
	}
	
	
	/**
	 * Stored as a dependency property (default false). Its change is forwarded to the view through
	 * isPagePanningAllowedChanged.
	 */
	public boolean setIsPagePanningAllowed(boolean value)
	{
		setValue(SeriesViewerImplementation.isPagePanningAllowedProperty, value);
		return value;
	}
	public boolean getIsPagePanningAllowed()
	{
		return (boolean)getValue(SeriesViewerImplementation.isPagePanningAllowedProperty);
	}
	public static DependencyProperty isPagePanningAllowedProperty = DependencyProperty.register("IsPagePanningAllowed", Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("IsPagePanningAllowed", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	/**
	 * Stored as a dependency property (default false). Its change is forwarded to the view through
	 * onIsInteractionDisabledChanged.
	 */
	public boolean setIsSurfaceInteractionDisabled(boolean value)
	{
		setValue(SeriesViewerImplementation.isSurfaceInteractionDisabledProperty, value);
		return value;
	}
	public boolean getIsSurfaceInteractionDisabled()
	{
		return (boolean)getValue(SeriesViewerImplementation.isSurfaceInteractionDisabledProperty);
	}
	public static DependencyProperty isSurfaceInteractionDisabledProperty = DependencyProperty.register("IsSurfaceInteractionDisabled", Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("IsSurfaceInteractionDisabled", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Suspends this chart's sync channel while it is off screen. onAttachedToUI ensures the
	 * channel exists again when it returns.
	 */
	public void onDetachedFromUI()
	{
		SyncManager.suspendSyncChannel(this);
	}
	public void onAttachedToUI()
	{
		SyncManager.ensureSyncChannel(this);
	}
	
	private boolean _interactionHide = false;
	
	/**
	 * Current interaction, starting at NONE. It is changed only through setState, which also
	 * updates the cursor, the crosshairs and the visual state.
	 */
	private InteractionState state = InteractionState.NONE;
	/**
	 * Acts only when the state actually changes. The field is assigned before renderCrosshairs
	 * runs, so the crosshair check sees the new state: lines show in NONE and are hidden during
	 * drag zoom and pan. States other than the three listed are stored without any view update.
	 */
	private InteractionState setState(InteractionState value)
	{
		if (this.getState() != value)
		{
			this.state = value;
			switch (this.state)
			{
				case NONE:
				{
					this.getView().setDefaultCursor();
					this.renderCrosshairs();
					this.getView().goToIdleState();
					break;
				}
				case DRAG_ZOOM:
				{
					this.getView().setHandCursor();
					this.getView().hideTooltip();
					this.renderCrosshairs();
					this.getView().goToDraggingVisualState();
					break;
				}
				case DRAG_PAN:
				{
					this.getView().setHandCursor();
					this.getView().hideTooltip();
					this.renderCrosshairs();
					this.getView().goToPanningVisualState();
					break;
				}
			}
		}
		return value;
	}
	public InteractionState getState()
	{
		return state;
	}
	
	/**
	 * True between pinch start and pinch or gesture completion. It blocks crosshair drawing and
	 * keeps onContactStarted from re-enabling contact-up handling.
	 */
	private boolean _pinching;
	
	/**
	 * Start of the current drag or pan, stored in viewport pixels as a zero-size rectangle. It is
	 * empty when no operation is active. In immediate panning it moves to each new contact
	 * position.
	 */
	private Rect _anchor;
	public Rect setAnchor(Rect value)
	{
		_anchor = value;return value;
	}
	public Rect getAnchor()
	{
		return _anchor;
	}
	
	private boolean _crossHairActivated;
	/**
	 * Latest contact position as a zero-size rectangle, refreshed on every move and reset at the
	 * start of each operation.
	 */
	private Rect _dragState;
	public Rect setDragState(Rect value)
	{
		_dragState = value;return value;
	}
	public Rect getDragState()
	{
		return _dragState;
	}
	
	/**
	 * Converts the pointer to unit window coordinates and broadcasts it, so synchronized charts
	 * can place their crosshair at the same data location.
	 */
	public void onMouseEnter(Point position)
	{
	
		crosshairNotify(this.toWorld(position));
	}
	/**
	 * A NaN point clears the crosshair on every chart sharing the link.
	 */
	public void onMouseLeave(Point position)
	{
	
		crosshairNotify(new Point(Double.NaN, Double.NaN));
	}
	
	/**
	 * Created lazily by startTileZoom, and set back to null when ZoomTileCacheSize changes.
	 */
	private TileZoomManager _tileManager;
	
	/**
	 * Ignores wheel events outside the viewport. Otherwise it maps the pointer into unit window
	 * coordinates and moves each window edge toward or away from that point. Example: full window,
	 * 800 by 400 viewport, pointer (400,200), delta 0.2: the scale is 0.8, giving left = 0.5 - 0.5
	 * * 0.8 = 0.1 and a new window of (0.1,0.1,0.8,0.8). A delta of -0.2 scales by 1.2, and the
	 * edges are clamped back to 0 and 1.
	 */
	public boolean onMouseWheel(Point position,double delta)
	{
		if (0 > position.getX() || this.getViewportRect().getWidth() < position.getX() ||
				(0 > position.getY() || this.getViewportRect().getHeight() < position.getY()))
		{
			return false;
		}
		
		double x = this.getActualWindowRect().getLeft() + (this.getActualWindowRect().getWidth() * position.getX()) / this.getViewportRect().getWidth();
		double y = this.getActualWindowRect().getTop() + (this.getActualWindowRect().getHeight() * position.getY()) / this.getViewportRect().getHeight();
		// Clamping delta to the range -0.5 to 0.5 keeps the scale between 0.5 and 1.5, so one
		// wheel step can at most halve or grow the window by half.
		delta = 1 - MathUtil.clamp(delta, -.5, .5);
		double left = Math.max(0, x - (x - this.getActualWindowRect().getLeft()) * delta);
		double bottom = Math.min(1, y + (this.getActualWindowRect().getBottom() - y) * delta);
		double right = Math.min(1, x + (this.getActualWindowRect().getRight() - x) * delta);
		double top = Math.max(0, y - (y - this.getActualWindowRect().getTop()) * delta);
		
		
		// Tiled zooming starts on the first wheel step, and its end is handed to the view to be
		// deferred by 1000. startTileZoom cancels a pending deferred end, so later wheel steps
		// keep the running session.
		startTiledZoomingIfNecessary();
		deferEndToTiledZoom(1000);
		windowNotify(new Rect(left, top, right - left, bottom - top), true);
		
		
		
		
		
		// The return value tells the caller whether the wheel was used for zooming.
		return this.isZoomingEnabled();
	}
	
	private void deferEndToTiledZoom(int i)
	{
		getView().deferEndToTiledZoom(i);
	
	}
	/**
	 * Zooms in 30% toward the tapped point, using the same edge formula as the wheel with a fixed
	 * scale of 0.7. A tap at the centre of the full window gives (0.15,0.15,0.7,0.7). There is no
	 * viewport bounds check here.
	 */
	public void onDoubleTap(Point position)
	{
		
		double x = this.getActualWindowRect().getLeft() + (this.getActualWindowRect().getWidth() * position.getX()) / this.getViewportRect().getWidth();
		double y = this.getActualWindowRect().getTop() + (this.getActualWindowRect().getHeight() * position.getY()) / this.getViewportRect().getHeight();
		double delta = 1 - .3;
		double left = Math.max(0, x - (x - this.getActualWindowRect().getLeft()) * delta);
		double bottom = Math.min(1, y + (this.getActualWindowRect().getBottom() - y) * delta);
		double right = Math.min(1, x + (this.getActualWindowRect().getRight() - x) * delta);
		double top = Math.max(0, y - (y - this.getActualWindowRect().getTop()) * delta);
	
		windowNotify(new Rect(left, top, right - left, bottom - top), true);
	}
	
	
	
	
	 /**
	  * ActualWindowRect captured by startWindowOperation. Escape during an immediate pan restores
	  * it.
	  */
	 private Rect _windowRectAtStartOfWindowOperation;
	private Rect setWindowRectAtStartOfWindowOperation(Rect value)
	{
		_windowRectAtStartOfWindowOperation = value;return value;
	}
	private Rect getWindowRectAtStartOfWindowOperation()
	{
		return _windowRectAtStartOfWindowOperation;
	}
	/**
	 * Escape cancels a pan or a drag zoom. In IMMEDIATE mode a pan has already moved the window,
	 * so the saved start window is sent back; a drag zoom only shows a preview and drag path, so
	 * hiding them is enough. Other keys build a new unit window from ActualWindowRect.
	 */
	public boolean onKeyDown(Key key)
	{
		
		
		if (this.getState() == InteractionState.DRAG_PAN && key == Key.ESCAPE)
		{
			this.getView().cancelMouseInteractions();
			this.setState(InteractionState.NONE);
			endTiledZoomingIfRunning();
			this.previewNotify(Rect.getEmpty(), true);
			if (this.getWindowResponse() == WindowResponse.IMMEDIATE)
				windowNotify(this.getWindowRectAtStartOfWindowOperation(), true);
			return true;
		}
		
		if (this.getState() == InteractionState.DRAG_ZOOM && key == Key.ESCAPE)
		{
			this.getView().cancelMouseInteractions();
			this.setState(InteractionState.NONE);
			endTiledZoomingIfRunning();
			this.getView().hideDragPath();
			this.previewNotify(Rect.getEmpty(), true);
			return true;
		}
		
	
		Rect window = Rect.getEmpty();
		boolean handled = false;
		
		switch (key)
		{
			case HOME:
				window = new Rect(0.0, 0.0, 1.0, 1.0);
				handled = true;
				break;
			case PAGE_DOWN:
				// PAGE_DOWN grows the window 10% on each side, so the full window becomes
				// (-0.1,-0.1,1.2,1.2). PAGE_UP shrinks it 10% on each side to (0.1,0.1,0.8,0.8).
				window = new Rect(this.getActualWindowRect().getLeft() - (this.getActualWindowRect().getWidth() * .1), this.getActualWindowRect().getTop() - (this.getActualWindowRect().getHeight() * .1), this.getActualWindowRect().getWidth() * 1.2, this.getActualWindowRect().getHeight() * 1.2);
				handled = true;
				break;
			case PAGE_UP:
				window = new Rect(this.getActualWindowRect().getLeft() + (this.getActualWindowRect().getWidth() * .1), this.getActualWindowRect().getTop() + (this.getActualWindowRect().getHeight() * .1), this.getActualWindowRect().getWidth() * .8, this.getActualWindowRect().getHeight() * .8);
				handled = true;
				break;
			case LEFT:
				// Arrow keys shift the window by 10% of its size, then push it back inside the
				// unit range. For example, left at 0.02 with width 0.5 moves to -0.03, and the
				// correction sets x back to 0.
				window = new Rect(this.getActualWindowRect().getLeft() - (this.getActualWindowRect().getWidth() * .1), this.getActualWindowRect().getTop(), this.getActualWindowRect().getWidth(), this.getActualWindowRect().getHeight());
	
				window.setX(window.getX() - Math.min(window.getLeft(), 0.0));
				handled = true;
				break;
			case RIGHT:
				window = new Rect(this.getActualWindowRect().getLeft() + (this.getActualWindowRect().getWidth() * .1), this.getActualWindowRect().getTop(), this.getActualWindowRect().getWidth(), this.getActualWindowRect().getHeight());
				// A right shift that would carry the right edge past 1 is pulled back by the
				// overshoot. For example, left 0.48 with width 0.5 moves to 0.53, overshoots by
				// 0.03 and ends at 0.5.
				window.setX(window.getX() - Math.max(window.getRight() - 1.0, 0.0));
				handled = true;
				break;
			case UP:
				window = new Rect(this.getActualWindowRect().getLeft(), this.getActualWindowRect().getTop() - (this.getActualWindowRect().getHeight() * .1), this.getActualWindowRect().getWidth(), this.getActualWindowRect().getHeight());
	
				window.setY(window.getY() - Math.min(window.getTop(), 0.0));
				handled = true;
				break;
			case DOWN:
				window = new Rect(this.getActualWindowRect().getLeft(), this.getActualWindowRect().getTop() + (this.getActualWindowRect().getHeight() * .1), this.getActualWindowRect().getWidth(), this.getActualWindowRect().getHeight());
	
				window.setY(window.getY() - Math.max(window.getBottom() - 1.0, 0.0));
				handled = true;
				break;
		}
		
		// Keys not listed leave the window empty, so nothing is sent for them.
		if (!window.getIsEmpty() && window != this.getActualWindowRect())
		{
			windowNotify(window, true);
		}
		
		return handled;
	}
	
	/**
	 * Whether crosshair lines may be drawn. It is set from CrosshairVisibility and mobile mode and
	 * read by renderCrosshairs, showDragTooltip and raiseSeriesCursorMouseMove.
	 */
	private boolean _crosshairsVisible;
	public boolean setCrosshairsVisible(boolean value)
	{
		_crosshairsVisible = value;return value;
	}
	public boolean getCrosshairsVisible()
	{
		return _crosshairsVisible;
	}
	
	public boolean getAreCrossHairsActivated()
	{
		return _crossHairActivated;
	}
	
	/**
	 * While dragging inside the viewport the info-box tooltip follows the contact. Leaving the
	 * viewport hides the drag crosshair and tooltip.
	 */
	public void onDragDelta(Point position)
	{
		if (position.getX() >= 0 && position.getY() >= 0 && position.getX() <= this.getViewportRect().getWidth() && position.getY() <= this.getViewportRect().getHeight())
		{
			showDragTooltip(position);
		}
		else
		{
			hideDragCrosshairAndTooltip();
		}
	}
	
	/**
	 * Builds the info box only when the default tooltip and crosshair are both enabled, a hold has
	 * activated the crosshair and crosshairs are visible. The box is laid out vertically when the
	 * viewport is taller than it is wide. Stacked series add one entry per visible fragment, and
	 * other series add one entry only when visible.
	 */
	private void showDragTooltip(Point position)
	{
		
		
		if (!this.getIsDefaultTooltipDisabled() && !this.getIsDefaultCrosshairDisabled() && _crossHairActivated &&
				this.getCrosshairsVisible())
		{
			boolean vertical = this.getViewportRect().getHeight() > this.getViewportRect().getWidth();
			this.getView().clearInfoBox(vertical);
			IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
			while (seriesEnumerator.moveNext())
			{
				SeriesImplementation s = seriesEnumerator.getCurrent();
				// A series reporting getIsStacked is cast to StackedSeriesBaseImplementation, so
				// that flag must only be true for that type.
				if (s.getIsStacked())
				{
					com.lorvotor.controls.StackedSeriesBaseImplementation scs = (com.lorvotor.controls.StackedSeriesBaseImplementation)s;
					IEnumerator__1<StackedFragmentSeriesImplementation> fragments = scs.getSeries().getEnumerator();
					while (fragments.moveNext())
					{
						com.lorvotor.controls.StackedFragmentSeriesImplementation frag = fragments.getCurrent();
						if (frag.getVisibility() == Visibility.VISIBLE)
							frag.getVisualSeriesLink().showTooltip(position, new Action__1<Object>(this.getView(), "Lorvotor.Controls.SeriesViewerView.AddToInfoBox")
								{
									public void invoke(Object obj)
									{
										SeriesViewerImplementation.this.getView().addToInfoBox(obj);
									}
								});
					}
				}
				else
				{
					if (s.getVisibility() == Visibility.VISIBLE)
						s.showTooltip(position, new Action__1<Object>(this.getView(), "Lorvotor.Controls.SeriesViewerView.AddToInfoBox")
							{
								public void invoke(Object obj)
								{
									SeriesViewerImplementation.this.getView().addToInfoBox(obj);
								}
							});
				}
			}
			
			this.getView().showInfoBox();
		}
	}
	
	
	/**
	 * Reads the same flag as getAreCrossHairsActivated.
	 */
	public boolean getDragCrosshairActivated()
	{
		return _crossHairActivated;
	}
	/**
	 * Stored only. Nothing in this class reads it.
	 */
	private String _tooltipStyle;
	public String setTooltipStyle(String value)
	{
		_tooltipStyle = value;return value;
	}
	public String getTooltipStyle()
	{
		return _tooltipStyle;
	}
	
	
	
	
	private CompositeCustomContent _toolTipContainer;
	public CompositeCustomContent setToolTipContainer(CompositeCustomContent value)
	{
		_toolTipContainer = value;return value;
	}
	public CompositeCustomContent getToolTipContainer()
	{
		return _toolTipContainer;
	}
	
	
	
	/**
	 * Activates the drag crosshair only when crosshairs are visible, drag crosshairs are enabled
	 * or an annotation layer is present. It anchors at the hold point, forces the idle state and
	 * broadcasts the point in unit coordinates.
	 */
	private void showDragCrosshair(Point position)
	{
	
		if (this.getCrosshairsVisible() || this.getIsDragCrosshairEnabled() || getIsAnnotationLayerPresent())
		{
			_crossHairActivated = true;
			this.setAnchor(new Rect(position.getX(), position.getY(), 0.0, 0.0));
			this.setDragState(new Rect(position.getX(), position.getY(), 0.0, 0.0));
			this.setState(InteractionState.NONE);
			crosshairNotify(this.toWorld(position));
		}
		
	}
	
	/**
	 * The crosshair is activated first because showDragTooltip only builds the info box once
	 * _crossHairActivated is set.
	 */
	public void onPlotAreaHold(Point position)
	{
		showDragCrosshair(position);
		showDragTooltip(position);
		renderCrosshairs();
	}
	
	
	/**
	 * After a hold has activated the crosshair, dragging moves the crosshair instead of starting a
	 * zoom or pan.
	 */
	public void onDragStarted(Point position, boolean isTouch)
	{
		if (!_crossHairActivated)
		{
			startWindowOperation(position, isTouch);
		}
	}
	
	public void onDragCompleted(Point position)
	{
		this.setDragStartPoint(Rect.getEmpty());
		hideDragCrosshairAndTooltip();
	}
	public boolean getPinching()
	{
		return _pinching;
	}
	/**
	 * Resets the ratio baseline for doZoom to 1, and clears the crosshair, paths, info box and
	 * tooltip. _ignoreContactUp is set so that lifting fingers after the pinch does not also
	 * commit a drag zoom or pan.
	 */
	public void onPinchStarted(Point position)
	{
	
		_lastDistanceRatio = 1;
	
		_crossHairActivated = false;
		this.getView().hidePreviewPath();
		this.getView().hideDragPath();
		this.getView().hideInfoBox();
		this.crosshairNotify(new Point(Double.NaN, Double.NaN));
		this.getView().hideHorizontalCrosshair();
		this.getView().hideVerticalCrosshair();
		this.getView().hideTooltip();
		this.setState(InteractionState.NONE);
		_ignoreContactUp = true;
		_pinching = true;
		startTiledZoomingIfNecessary();
	}
	
	/**
	 * The view decides the mode. Delta zoom scales by each reported ratio, while the other mode
	 * only compares the ratio with the last one and steps by 3%.
	 */
	public void onPinchDelta(double distanceRatio)
	{
	
		this.getView().hideHorizontalCrosshair();
		this.getView().hideVerticalCrosshair();
		if (this.getView().getUseDeltaZoom())
		{
			 doDeltaZoom(distanceRatio);
		}
		else
		{
			 doZoom(distanceRatio);
			_lastDistanceRatio = distanceRatio;
		}
	}
	public void onManipulationStarted(Point p)
	{
		this.setAnchor(new Rect(p.getX(),p.getY(),0.0,0.0));
		this.setDragState(new Rect(p.getX(), p.getY(), 0.0, 0.0));
	}
	/**
	 * Scales the window around its own centre by 1/factor. For example, a factor of 2 turns the
	 * full window into (0.25,0.25,0.5,0.5).
	 */
	private void doScale(double factor, Point state)
	{
		
		double width = this.getActualWindowRect().getWidth();
		double height = this.getActualWindowRect().getHeight();
		
		double renderCenterX = this.getActualWindowRect().getLeft() + width / 2;
		double renderCenterY = this.getActualWindowRect().getTop() + height / 2;
		
		double w = width / factor;
		double h = height / factor;
		
		windowNotify(new Rect(renderCenterX - w / 2,
							  renderCenterY - h / 2,
							  w,
							  h), true);
	}
	/**
	 * Applies the final pinch ratio, then clears the anchor so the next touch move starts a fresh
	 * window operation.
	 */
	public void onPinchCompleted(double distanceRatio)
	{
	
		if (this.getView().getUseDeltaZoom())
		{
			doDeltaZoom(distanceRatio);
		}
		else
		{
			
			doZoom(distanceRatio);
		}
		this.setAnchor(Rect.getEmpty());
		_pinching = false;
	}
	public void onGestureCompleted(Point p)
	{
	
		_pinching = false;
		this.setAnchor(Rect.getEmpty());
		hideDragCrosshairAndTooltip();
	}
	public void onInfoBoxSizeChanged(Size newValue)
	{
		this.getView().updateInfoBoxYTranslation(newValue.getHeight());
	}
	
	/**
	 * Clears the broadcast crosshair and the info box only if a hold had activated them, then
	 * always resets the activation flag.
	 */
	private void hideDragCrosshairAndTooltip()
	{
		if (_crossHairActivated)
		{
		
			crosshairNotify(new Point(Double.NaN, Double.NaN));
			this.getView().hideInfoBox();
		}
		_crossHairActivated = false;
	}
	/**
	 * Scales WindowRect (not ActualWindowRect) around its centre by 1/ratio. For example, a ratio
	 * of 2 on the full window gives a factor of 0.5, a distance of (-0.5,-0.5) from the centre,
	 * and a new window of (0.25,0.25,0.5,0.5).
	 */
	private void doDeltaZoom(double deltaPinchRatio)
	{
		double factor = 1 / deltaPinchRatio;
		Point renderZoomCenter = new Point(this.getWindowRect().getX() + this.getWindowRect().getWidth() / 2, this.getWindowRect().getY() + this.getWindowRect().getHeight() / 2);
		Point distance = new Point(this.getWindowRect().getX() - renderZoomCenter.getX(), this.getWindowRect().getY() - renderZoomCenter.getY());
		windowNotify(new Rect(renderZoomCenter.getX() + distance.getX() * factor, renderZoomCenter.getY() + distance.getY() * factor, this.getWindowRect().getWidth() * factor, this.getWindowRect().getHeight() * factor), true);
	}
	/**
	 * Ratio seen on the previous pinch step. onPinchStarted resets it to 1 and onPinchDelta
	 * updates it.
	 */
	private double _lastDistanceRatio;
	/**
	 * Only the direction of change matters. A falling ratio grows the window by 3% (zoom out) and
	 * a rising one shrinks it by 3%. For example, spreading fingers on the full window gives
	 * (0.015,0.015,0.97,0.97). An unchanged ratio sends nothing.
	 */
	private void doZoom(double distanceRatio)
	{
		double extendedDelta = distanceRatio - _lastDistanceRatio;
		if (extendedDelta != 0)
		{
			double factor;
			if (extendedDelta < 0)
			{
				factor = 1.03;
			}
			else
			{
				factor = .97;
				
			}
			Point renderZoomCenter = new Point(this.getWindowRect().getX() + this.getWindowRect().getWidth() / 2, this.getWindowRect().getY() + this.getWindowRect().getHeight() / 2);
			Point distance = new Point(this.getWindowRect().getX() - renderZoomCenter.getX(), this.getWindowRect().getY() - renderZoomCenter.getY());
			windowNotify(new Rect(renderZoomCenter.getX() + distance.getX() * factor, renderZoomCenter.getY() + distance.getY() * factor, this.getWindowRect().getWidth() * factor, this.getWindowRect().getHeight() * factor), true);
		}
	}
	/**
	 * Clears any preview before committing the new window, so the preview path does not stay
	 * behind.
	 */
	public void onZoomChanged(Rect rect)
	{
	
		previewNotify(Rect.getEmpty(), true);
		windowNotify(rect, true);
	}
	/**
	 * Set by a pinch so the following contact-up skips the zoom or pan commit. A real drag, or a
	 * contact start outside a pinch, clears it.
	 */
	private boolean _ignoreContactUp;
	/**
	 * True only while onContactCompleted returns to the idle state after a drag, so
	 * renderCrosshairs does not show the crosshair at the release point.
	 */
	private boolean _suppressCrosshairChange;
	
	public void onContactStarted(Point position, boolean isTouch)
	{
		if (!_pinching)
			_ignoreContactUp = false;
		startWindowOperation(position, isTouch);
	}
	/**
	 * AUTO lets the view choose the interaction for mouse or touch. Any other value is used as
	 * set.
	 */
	private InteractionState resolveDefaultInteraction(boolean isTouch)
	{
		if (getDefaultInteraction() != InteractionState.AUTO)
		{
			return getDefaultInteraction();
		}
	
		return getView().resolveDefaultInteraction(isTouch);
	}
	/**
	 * Without modifiers the default interaction applies, except that drag zoom falls back to NONE
	 * when zooming is disabled. With modifiers, a match with DragModifier gives a drag zoom
	 * (without the zoom check), a match with PanModifier (SHIFT by default) gives a pan, and any
	 * other combination gives nothing.
	 */
	protected void startWindowOperation(Point position, boolean isTouch)
	{
		InteractionState nextState = resolveDefaultInteraction(isTouch);
		
		if (this.getView().getCurrentModifiers() == ModifierKeys.NONE)
		{
			switch (nextState)
			{
				case DRAG_ZOOM:
					if (!isZoomingEnabled())
						nextState = InteractionState.NONE;
	
					break;
			}
		}
		else
		{
			if (this.getView().getCurrentModifiers() == this.getDragModifier())
				nextState = InteractionState.DRAG_ZOOM;
			else
			{
				if (this.getView().getCurrentModifiers() == this.getPanModifier())
					nextState = InteractionState.DRAG_PAN;
				else
					nextState = InteractionState.NONE;
				
			}
		}
		// Focus and mouse capture are taken before the state changes, so later moves keep arriving
		// even outside the plot area.
		switch (nextState)
		{
			case DRAG_ZOOM:
			case DRAG_PAN:
				this.getView().focusChart();
				this.getView().plotAreaCaptureMouse();
				break;
		}
		this.setState(nextState);
		switch (this.getState())
		{
			case NONE:
				break;
			// A drag zoom clears the crosshair and anchors the drag at the contact point. It shows
			// a drag path of zero size and clears any previous preview.
			case DRAG_ZOOM:
				this.crosshairNotify(new Point(Double.NaN, Double.NaN));
				this.setAnchor(new Rect(position.getX(), position.getY(), 0.0, 0.0));
				this.setDragState(new Rect(position.getX(), position.getY(), 0.0, 0.0));
				this.setDragStartPoint(new Rect(position.getX(), position.getY(), 0.0, 0.0));
				this.getView().showDragPath();
				this.getView().updateDragPath(this.getAnchor());
				previewNotify(Rect.getEmpty(), true);
				break;
			// A pan anchors at the contact point and starts tiled zooming if it is enabled, so
			// panning can draw from tiles.
			case DRAG_PAN:
				this.setAnchor(new Rect(position.getX(), position.getY(), 0.0, 0.0));
				this.setDragStartPoint(new Rect(position.getX(), position.getY(), 0.0, 0.0));
				startTiledZoomingIfNecessary();
				break;
			default:
				break;
		}
		// Recorded for every operation, including NONE, so Escape during a pan can restore it.
		this.setWindowRectAtStartOfWindowOperation(this.getActualWindowRect());
	}
	public void startTiledZoomingIfNecessary()
	{
		if (this.getActualUseTiledZooming() && !this.getIsTileZoomRunning())
		{
			this.setIsTileZoomRunning(true);
			startTileZoom();
		}
	}
	public void endTiledZoomingIfRunning()
	{
		if (this.getIsTileZoomRunning())
		{
			endTileZoom();
			this.setIsTileZoomRunning(false);
		}
	}
	
	
	public void clearTileZoomCacheDueToVisualsChange()
	{
		clearTileZoomCache();
	}
	public void clearTileZoomCache()
	{
		if (_tileManager == null)
			return;
		this.getTileManager().clearTileCache();
	}
	
	public TileZoomManager getTileManager()
	{
		return _tileManager;
	}
	
	
	/**
	 * Builds the tile manager on first use with the current cache size and rounding. While tiles
	 * are shown, window changes are flagged as ignored. Any pending deferred cache clear or
	 * deferred end is cancelled, so a new session keeps its tiles.
	 */
	private void startTileZoom()
	{
		if (_tileManager == null)
		{
			_tileManager = new TileZoomManager(this, true, getActualZoomTileCacheSize());
			_tileManager.setRoundDown(!getPreferHigherResolutionTiles());
		}
		this.setIgnoreWindowChanges(true);
		prepareAxesForTiledZoom();
		_tileManager.start();
		this.getView().cancelDeferredCacheClear();
		this.getView().cancelEndToTiledZoom();
	
	}
	protected void prepareAxesForTiledZoom()
	{
	}
	/**
	 * Reverses startTileZoom: window changes are accepted again, the manager stops, every series
	 * re-renders and the chart flushes without layout. The cache clear is handed to the view to
	 * run later, which keeps tiles if another session starts soon.
	 */
	public void endTileZoom()
	{
		if (_tileManager == null)
			return;
	
		
		this.setIgnoreWindowChanges(false);
		this.getView().onTileZoomEnding();
		
		_tileManager.end();
		refreshAllContentAfterTiledZoom();
		this.getView().deferCacheClear();
	}
	protected void releaseAxesFromTiledZoom()
	{
	}
	/**
	 * Clears the tile cache and then lets subclasses release axes. This pairs with
	 * prepareAxesForTiledZoom in startTileZoom.
	 */
	public void deferredClearOfTileZoomCache()
	{
		clearTileZoomCache();
		releaseAxesFromTiledZoom();
	}
	/**
	 * Renders every series again and flushes only the content manager and canvas scheduler,
	 * skipping panel arrangement and the overlay scheduler.
	 */
	protected void refreshAllContentAfterTiledZoom()
	{
		for (int i = 0; i < this.getSeries().getCount(); i++)
		{
			SeriesImplementation series = this.getSeries().inner[i];
			series.renderSeries(false);
		}
		flushInternal(false, false);
	}
	
	/**
	 * Where the current drag began, kept in pixels. Unlike the anchor, it does not move during
	 * immediate panning, so it measures the total drag distance.
	 */
	private Rect _dragStartPoint;
	private Rect setDragStartPoint(Rect value)
	{
		_dragStartPoint = value;return value;
	}
	private Rect getDragStartPoint()
	{
		return _dragStartPoint;
	}
	private boolean shouldAllowPan()
	{
		return this.getState() == InteractionState.DRAG_PAN;
	}
	
	private boolean shouldAllowDragZoom()
	{
		return this.getState() == InteractionState.DRAG_ZOOM;
	}
	/**
	 * Pans move the window on every move when the response is IMMEDIATE, for touch, or while tiled
	 * zooming is on. Otherwise only a preview moves until release.
	 */
	private boolean shouldImmediatePan(boolean isTouch)
	{
		return this.getWindowResponse() == WindowResponse.IMMEDIATE ||
				isTouch ||
				this.getActualUseTiledZooming();
	}
	
	/**
	 * A touch move with no anchor starts an operation itself, as happens after a pinch clears the
	 * anchor. A drag needs the distance from the drag start point to exceed the threshold on both
	 * axes. With no start point the test rectangle stays 0 by 0, so it never counts as a drag.
	 */
	public void onContactMoved(Point position, boolean isTouch)
	{
		if (this.getAnchor().getIsEmpty() && isTouch)
		{
			startWindowOperation(position, isTouch);
		}
	
		
		double checkSizeliteral = isTouch ? DRAG_DISTANCE : DRAG_DISTANCE_NEAR;
		Rect rect = new Rect(new Point(this.getAnchor().getX(), this.getAnchor().getY()), position);
		Rect dragStartRect = new Rect(0, 0, 0, 0);
		if (!getDragStartPoint().getIsEmpty())
			dragStartRect = new Rect(new Point(getDragStartPoint().getX(), getDragStartPoint().getY()), position);
		boolean isDrag = dragStartRect.getWidth() > checkSizeliteral && dragStartRect.getHeight() > checkSizeliteral;
		boolean pinching = _pinching;
		// Once a real drag is detected, the contact-up is handled normally again, even after a
		// hold.
		if (!(pinching) && isDrag)
			_ignoreContactUp = false;
		// The crosshair follows a mouse at all times but follows touch only after a hold has
		// activated it. It never moves while pinching.
		if (!(pinching) && (_crossHairActivated || !isTouch))
		{
			crosshairNotify(this.toWorld(position));
		}
		// The zoom preview appears only after the drag passes the threshold, while the drag path
		// follows every move.
		if (shouldAllowDragZoom())
		{
			if (isDrag)
				previewNotify(this.toWorld(rect), true);
			else
				previewNotify(Rect.getEmpty(), true);
			this.getView().updateDragPath(rect);
		}
		// Pan offsets are the pixel distance from the anchor scaled into window units. For
		// example, with an 800 pixel viewport and window width 0.5, dragging 80 pixels left moves
		// the window 0.5 * 80 / 800 = 0.05 to the right. Immediate mode commits and moves the
		// anchor, so each step is incremental. Deferred mode previews the total offset from the
		// fixed anchor.
		if (shouldAllowPan())
		{
			Rect r = this.getViewportRect();
			
			double left = this.getActualWindowRect().getLeft() + (this.getActualWindowRect().getWidth() * (this.getAnchor().getX() - position.getX())) / r.getWidth();
			double top = this.getActualWindowRect().getTop() + (this.getActualWindowRect().getHeight() * (this.getAnchor().getY() - position.getY())) / r.getHeight();
			Rect pan = new Rect(left, top, this.getActualWindowRect().getWidth(), this.getActualWindowRect().getHeight());
			if (shouldImmediatePan(isTouch))
			{
				
				startTiledZoomingIfNecessary();
				previewNotify(Rect.getEmpty(), true);
				windowNotify(pan, true);
				this.setAnchor(new Rect(position, new Size(0, 0)));
				this.setDragState(new Rect(position, new Size(0, 0)));
			}
			else
			{
				previewNotify(pan, true);
			}
		}
		
		// The view gets the last position to decide whether the interaction has ended.
		this.setDragState(new Rect(position, new Size(0, 0)));
		this.getView().checkInteractionCompleted(position);
	}
	/**
	 * Unless a pinch set _ignoreContactUp, a drag zoom commits the anchor-to-release rectangle
	 * converted to unit coordinates if it exceeds the threshold on both axes, and a pan commits
	 * the remaining offset from the anchor. The second drag test uses the drag start point and
	 * needs only one axis over the threshold. It decides whether the crosshair is suppressed while
	 * the state returns to NONE.
	 */
	public void onContactCompleted(Point position, boolean isTouch)
	{
		double checkSize = isTouch ? SeriesViewerImplementation.DRAG_DISTANCE : SeriesViewerImplementation.DRAG_DISTANCE_NEAR;
		if (!_ignoreContactUp)
		{
			
		
			Rect dragArea = new Rect(new Point(this.getAnchor().getX(), this.getAnchor().getY()), position);
			boolean isDrag = dragArea.getWidth() > checkSize && dragArea.getHeight() > checkSize;
			if (getState() == InteractionState.DRAG_ZOOM)
			{
				this.getView().hideDragPath();
				if (isDrag)
					windowNotify(this.toWorld(dragArea), true);
			}
			if (getState() == InteractionState.DRAG_PAN)
			{
				Rect r = this.getViewportRect();
				double left = this.getActualWindowRect().getLeft() + (this.getActualWindowRect().getWidth() * (this.getAnchor().getX() - position.getX())) / r.getWidth();
				double top = this.getActualWindowRect().getTop() + (this.getActualWindowRect().getHeight() * (this.getAnchor().getY() - position.getY())) / r.getHeight();
				windowNotify(new Rect(left, top, this.getActualWindowRect().getWidth(), this.getActualWindowRect().getHeight()), true);
			}
		}
		Rect dragArea = new Rect(new Point(this.getDragStartPoint().getX(), this.getDragStartPoint().getY()), position);
		boolean isDrag = dragArea.getWidth() > checkSize || dragArea.getHeight() > checkSize;
	
		if (isDrag)
		{
			// setState(NONE) redraws the crosshairs, so this flag keeps them hidden for that
			// redraw. It is reset right after the capture is released.
			_suppressCrosshairChange = true;
		}
		this.setState(InteractionState.NONE);
		this.previewNotify(Rect.getEmpty(), true);
		this.getView().completeMouseCapture();
		_suppressCrosshairChange = false;
		this.getView().hideHorizontalCrosshair();
		this.getView().hideVerticalCrosshair();
		// Touch leaves no hover afterwards, so the tooltip and info box are also hidden.
		if (isTouch)
		{
			this.getView().hideTooltip();
			this.getView().hideHorizontalCrosshair();
			this.getView().hideVerticalCrosshair();
			this.getView().hideInfoBox();
		}
		endTiledZoomingIfRunning();
	}
	/**
	 * Only a change of SyncChannel moves this chart from the old channel name to the new one.
	 * Other sync setting changes are ignored here.
	 */
	public void updateSyncSettings(Object sender, PropertyUpdatedEventArgs e)
	{
		
		if (StringHelper.areEqual(e.getPropertyName(), "SyncChannel"))
		{
		 	SyncManager.changeSyncChannel(this, (String)e.getOldValue(), (String)e.getNewValue());
		}
	}
	/**
	 * Removes this chart and its PropertyUpdated chain from the old link and adds them to the new
	 * one. Every series then gets ActualSyncLink, which by the time the property change arrives
	 * already holds the new link.
	 */
	public void updateSyncLink(SyncLink oldValue, SyncLink newValue)
	{
	
		if (oldValue != null)
		{
			oldValue.getChartsInternal().remove(this);
			oldValue.setPropertyUpdated(FunctionDelegate.<PropertyUpdatedEventHandler>remove(oldValue.getPropertyUpdated(), this.getPropertyUpdated()));
		}
		if (newValue != null)
		{
			newValue.getChartsInternal().add(this);
			newValue.setPropertyUpdated(FunctionDelegate.<PropertyUpdatedEventHandler>combine(newValue.getPropertyUpdated(), this.getPropertyUpdated()));
		}
	
		IEnumerator__1<SeriesImplementation> enumerator = this.getSeries().getEnumerator();
		while (enumerator.moveNext())
		{
			SeriesImplementation item = enumerator.getCurrent();
			item.setSyncLink(this.getActualSyncLink());
			item.setSeriesViewer(this);
		}
	}
	/**
	 * Requires a sync link. The link distributes the point, in unit window coordinates, to the
	 * charts on it.
	 */
	public void crosshairNotify(Point position)
	{
	
		this.getActualSyncLink().crosshairNotify(this, position);
	}
	/**
	 * With doNotApplyAxisLimits false, the window goes to the link unchanged. With true, it is
	 * sent only if zooming is enabled on some axis, and an axis that cannot zoom is reset to its
	 * full range. For example, with vertical zooming disabled, (0.2,0.3,0.5,0.4) becomes
	 * (0.2,0,0.5,1). Empty or NaN windows are passed on as they are.
	 */
	public void windowNotify(Rect window,boolean doNotApplyAxisLimits)
	{
		if (!doNotApplyAxisLimits)
		{
		
			this.getActualSyncLink().windowNotify(this, window);
		}
		else
		{
			if (this.isZoomingHorizontallyEnabled() || this.isZoomingVerticallyEnabled())
			{
				boolean internalizeEvent = false;
	
				if (!window.getIsEmpty() && 
					!Double.isNaN(window.getX()) &&
					!Double.isNaN(window.getY()) &&
					!Double.isNaN(window.getWidth()) &&
					!Double.isNaN(window.getHeight()))
	
				{
					internalizeEvent = true;
				}
	
				
				Rect updated = window;
				if (internalizeEvent && !this.isZoomingHorizontallyEnabled())
				{
					updated = new Rect(0, window.getY(), 1, window.getHeight());
				}
				if (internalizeEvent && !this.isZoomingVerticallyEnabled())
				{
					updated = new Rect(window.getX(), 0, window.getWidth(), 1);
				}
	
				this.getActualSyncLink().windowNotify(this, updated);
			}
			
		
		}
	}
	
	/**
	 * Same axis handling as windowNotify, but for the preview rectangle shown while dragging. An
	 * empty rectangle is how callers clear the preview.
	 */
	public void previewNotify(Rect window, boolean doNotApplyAxisLimits)
	{
		if (!doNotApplyAxisLimits)
		{
		
			this.getActualSyncLink().previewNotify(this, window);
		}
		else
		{
			if (this.isZoomingHorizontallyEnabled() || this.isZoomingVerticallyEnabled())
			{
				boolean internalizeEvent = false;
	
				if (!window.getIsEmpty() && 
					!Double.isNaN(window.getX()) &&
					!Double.isNaN(window.getY()) &&
					!Double.isNaN(window.getWidth()) &&
					!Double.isNaN(window.getHeight()))
	
				{
					internalizeEvent = true;
				}
	
				
				Rect updated = window;
				if (internalizeEvent && !this.isZoomingHorizontallyEnabled())
				{
					updated = new Rect(0, window.getY(), 1, window.getHeight());
				}
				if (internalizeEvent && !this.isZoomingVerticallyEnabled())
				{
					updated = new Rect(window.getX(), 0, window.getWidth(), 1);
				}
	
				this.getActualSyncLink().previewNotify(this, updated);
			}
			
		
		}
			
	}
	/**
	 * Zoombar changes apply at once in IMMEDIATE mode or while tiled zooming; otherwise they only
	 * update the preview until onZoomChanged commits them.
	 */
	public void onZoomChanging(Rect rect)
	{
		if (this.getWindowResponse() == WindowResponse.IMMEDIATE || this.getActualUseTiledZooming())
		{
			previewNotify(Rect.getEmpty(), true);
			windowNotify(rect, true);
		}
		else
		{
			previewNotify(rect, true);
		}
	}
	public boolean getIsSyncReady()
	{
		return this.getActualSyncLink() != null;
	}
	/**
	 * Returns a lazy sequence of the charts on the current sync link, read when enumeration
	 * starts. It is empty when there is no link. Each getEnumerator call gets fresh state, so the
	 * sequence can be enumerated again.
	 */
	public IEnumerable__1<SeriesViewerImplementation> synchronizedCharts()
	{
		
		return new EnumerableImpl__1<SeriesViewerImplementation>(new TypeInfo(SeriesViewerImplementation.class))
			{
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}
			
				public IEnumerator__1<SeriesViewerImplementation> getEnumerator()
				{
					SynchronizedChartsState state = new SynchronizedChartsState();
					return new EnumeratorImpl__1<SeriesViewerImplementation>(new TypeInfo(SeriesViewerImplementation.class))
						{
							private int state_field = 0;
							private SeriesViewerImplementation current;
							public boolean moveNext()
							{
								do
								{
									// State 0 starts and state 1 checks the link (null goes to 2,
									// which ends). State 5 fetches the link's chart enumerator.
									// State 8 advances it, state 6 yields the current chart and
									// parks in 7, and when the charts run out state 9 sets -2 so
									// later calls return false.
									switch (state_field)
									{
										case 0:
											state_field = 1;
											break;
	
										case 1:
											if (SeriesViewerImplementation.this.getActualSyncLink() == null)
											{
												state_field = 2;
												break;
											}
	
											state_field = 4;
											break;
	
										case 2:
											state_field = -2;
											return false;
	
										case 3:
											state_field = 4;
											break;
	
										case 4:
											state_field = 5;
											break;
	
										case 5:
											{
											state.en = SeriesViewerImplementation.this.getActualSyncLink().getCharts().getEnumerator();
											state_field = 8;
											break;
											}
	
										case 6:
											{
											state.chart = state.en.getCurrent();
											current = state.chart;
											state_field = 7;
											return true;
											}
	
										case 7:
											state_field = 8;
											break;
	
										case 8:
											if (state.en.moveNext())
											{
												state_field = 6;
												break;
											}
	
											state_field = 9;
											break;
	
										case 9:
											state_field = -2;
											break;
	
										default:
											break;
									}
	
								}
								while (state_field > 0);
	
								return false;
							}
	
							public SeriesViewerImplementation getCurrent()
							{
								return this.current;
							}
							public Object getCurrentObject()
							{
								return this.current;
							}
						};
	
				}
			};
	}
	/**
	 * Per-enumeration storage for the current chart and the inner enumerator, kept outside the
	 * state machine's fields.
	 */
	class SynchronizedChartsState
	{
			SeriesViewerImplementation chart;
			IEnumerator__1<SeriesViewerImplementation> en;
	}
	
	/**
	 * Splits a member path on '!'. For example, "Orders!Total" gives ("Orders", "Total"). Paths
	 * without exactly one '!' come back whole, with a null second part.
	 */
	public static Tuple__2<String,String> parseMemberPath(String path)
	{
		String[] split = StringHelper.split(path, '!');
		if (split.length == 2)
			return new Tuple__2<String,String>(new TypeInfo(String.class), new TypeInfo(String.class), split[0], split[1]);
		else
			return new Tuple__2<String,String>(new TypeInfo(String.class), new TypeInfo(String.class), path, null);
	}
	
	
	/**
	 * Converts a position relative to the viewport's origin into unit window coordinates. For
	 * example, with an 800 pixel viewport and a window left of 0.25 and width of 0.5, x = 400 maps
	 * to 0.25 + 0.5 * 400 / 800 = 0.5. The viewport's own left and top are not subtracted.
	 */
	private Point toWorld(Point position)
	{
		Rect r = this.getViewportRect();
		
		double x = this.getActualWindowRect().getLeft() + (this.getActualWindowRect().getWidth() * position.getX()) / r.getWidth();
		double y = this.getActualWindowRect().getTop() + (this.getActualWindowRect().getHeight() * position.getY()) / r.getHeight();
		
		return new Point(x, y);
	}
	
	/**
	 * Applies the same conversion to both corners of a pixel rectangle, giving the unit window
	 * area that drag zoom commits or previews.
	 */
	private Rect toWorld(Rect unitRect)
	{
		Rect r = this.getViewportRect();
		
		double left = this.getActualWindowRect().getLeft() + (this.getActualWindowRect().getWidth() * unitRect.getLeft()) / r.getWidth();
		double top = this.getActualWindowRect().getTop() + (this.getActualWindowRect().getHeight() * unitRect.getTop()) / r.getHeight();
		
		double right = this.getActualWindowRect().getLeft() + (this.getActualWindowRect().getWidth() * unitRect.getRight()) / r.getWidth();
		double bottom = this.getActualWindowRect().getTop() + (this.getActualWindowRect().getHeight() * unitRect.getBottom()) / r.getHeight();
		
		return new Rect(left, top, right - left, bottom - top);
	}
	
	
	/**
	 * Raised from the WindowRect case only at event depth 0, so windows echoed back through the
	 * sync link do not raise it a second time.
	 */
	public RectChangedEventHandler windowRectChanged = null;
	public void setWindowRectChanged(RectChangedEventHandler windowRectChanged)
	{
		this.windowRectChanged = windowRectChanged;
	}
	
	public RectChangedEventHandler getWindowRectChanged()
	{
		return windowRectChanged;
	}
	
	/**
	 * Compares the rectangles by reference, not by value.
	 */
	private void raiseWindowRectChanged(Rect oldValue, Rect newValue)
	{
		if (this.getWindowRectChanged() != null && oldValue != newValue)
			this.getWindowRectChanged().invoke(this, new RectChangedEventArgs(oldValue, newValue));
	}
	public void onWindowRectChanged(Rect oldValue, Rect newValue)
	{
		this.raiseWindowRectChanged(oldValue, newValue);
	}
	
	
	
	
	public RectChangedEventHandler sizeChanged = null;
	public void setSizeChanged(RectChangedEventHandler sizeChanged)
	{
		this.sizeChanged = sizeChanged;
	}
	
	public RectChangedEventHandler getSizeChanged()
	{
		return sizeChanged;
	}
	
	/**
	 * Sizes are wrapped as rectangles at the origin so the event shares its argument type with the
	 * rectangle events.
	 */
	public void onSizeChanged(Size oldValue, Size newValue)
	{
		if (this.getSizeChanged() != null && oldValue != newValue)
			this.getSizeChanged().invoke(this, new RectChangedEventArgs(new Rect(0.0, 0.0, oldValue), new Rect(0.0, 0.0, newValue)));
	}
	
	/**
	 * Set while a tiled zoom session runs and cleared when it ends.
	 */
	private boolean _ignoreWindowChanges;
	public boolean setIgnoreWindowChanges(boolean value)
	{
		_ignoreWindowChanges = value;return value;
	}
	public boolean getIgnoreWindowChanges()
	{
		return _ignoreWindowChanges;
	}
	
	/**
	 * False unless a caller turns it on. While false, updateDataSourceFor and updateDataSources do
	 * nothing, so series keep whatever items source they were given.
	 */
	private boolean _manageDataSources;
	public boolean setManageDataSources(boolean value)
	{
		_manageDataSources = value;return value;
	}
	public boolean getManageDataSources()
	{
		return _manageDataSources;
	}
	
	/**
	 * Compares by value on all four components, unlike the reference checks used elsewhere.
	 */
	public boolean rectChanged(Rect oldValue, Rect newValue)
	{
		if (oldValue.getWidth() != newValue.getWidth() || oldValue.getHeight() != newValue.getHeight() ||
		oldValue.getX() != newValue.getX() || oldValue.getY() != newValue.getY())
			return true;
		else
			return false;
	}
	
	public RectChangedEventHandler actualWindowRectChanged = null;
	public void setActualWindowRectChanged(RectChangedEventHandler actualWindowRectChanged)
	{
		this.actualWindowRectChanged = actualWindowRectChanged;
	}
	
	public RectChangedEventHandler getActualWindowRectChanged()
	{
		return actualWindowRectChanged;
	}
	
	/**
	 * Raised only when the value actually differs, and only from the ActualWindowRect case.
	 */
	private void raiseActualWindowRectChanged(Rect oldValue, Rect newValue)
	{
		if (this.getActualWindowRectChanged() != null && rectChanged(oldValue, newValue))
			this.getActualWindowRectChanged().invoke(this, new RectChangedEventArgs(oldValue, newValue));
	
		
	
	}
	
	public RectChangedEventHandler gridAreaRectChanged = null;
	public void setGridAreaRectChanged(RectChangedEventHandler gridAreaRectChanged)
	{
		this.gridAreaRectChanged = gridAreaRectChanged;
	}
	
	public RectChangedEventHandler getGridAreaRectChanged()
	{
		return gridAreaRectChanged;
	}
	
	
	private void raiseGridAreaRectChanged(Rect oldValue, Rect newValue)
	{
		if (this.getGridAreaRectChanged() != null && oldValue != newValue)
			this.getGridAreaRectChanged().invoke(this, new RectChangedEventArgs(oldValue, newValue));
	}
	/**
	 * A map whose previous size was missing, empty or zero sends WindowRect through the sync link
	 * with axis limits applied, so its first real size applies the requested window. Other charts
	 * just recompute ActualWindowRect.
	 */
	public void onPlotAreaSizeChanged(Rect oldValue, Rect newValue)
	{
		raiseGridAreaRectChanged(oldValue, newValue);
		if (this.getIsMap() && (oldValue == null || oldValue.getIsEmpty() || oldValue.getWidth() == 0 || oldValue.getHeight() == 0))
			this.windowNotify(this.getWindowRect(), false);
		else
			invalidateActualWindowRect();
	}
	
	
	
	public WindowResponse setWindowResponse(WindowResponse value)
	{
		setValue(SeriesViewerImplementation.windowResponseProperty, value);
		return value;
	}
	public WindowResponse getWindowResponse()
	{
		return (WindowResponse)getValue(SeriesViewerImplementation.windowResponseProperty);
	}
	/**
	 * Defaults to DEFERRED, so drag pans and zoombar drags only preview until release. IMMEDIATE
	 * moves the window on every step.
	 */
	public static DependencyProperty windowResponseProperty = DependencyProperty.register("WindowResponse", WindowResponse.class, SeriesViewerImplementation.class, new PropertyMetadata(WindowResponse.DEFERRED, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("WindowResponse", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	
	private boolean _dontNotify;
	
	public boolean setDontNotify(boolean value)
	{
		_dontNotify = value;return value;
	}
	public boolean getDontNotify()
	{
		return _dontNotify;
	}
	
	
	public void invalidatePanels()
	{
		this.getView().resize();
	}
	
	public Visibility setOverviewPlusDetailPaneVisibility(Visibility value)
	{
		setValue(SeriesViewerImplementation.overviewPlusDetailPaneVisibilityProperty, value);
		return value;
	}
	public Visibility getOverviewPlusDetailPaneVisibility()
	{
		return (Visibility)getValue(SeriesViewerImplementation.overviewPlusDetailPaneVisibilityProperty);
	}
	public static DependencyProperty overviewPlusDetailPaneVisibilityProperty = DependencyProperty.register("OverviewPlusDetailPaneVisibility", Visibility.class, SeriesViewerImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("OverviewPlusDetailPaneVisibility", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public Visibility setCrosshairVisibility(Visibility value)
	{
		setValue(SeriesViewerImplementation.crosshairVisibilityProperty, value);
		return value;
	}
	public Visibility getCrosshairVisibility()
	{
		return (Visibility)getValue(SeriesViewerImplementation.crosshairVisibilityProperty);
	}
	/**
	 * Defaults to VISIBLE. The CrosshairVisibility case in propertyUpdatedOverride turns it into
	 * the _crosshairsVisible flag.
	 */
	public static DependencyProperty crosshairVisibilityProperty = DependencyProperty.register("CrosshairVisibility", Visibility.class, SeriesViewerImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("CrosshairVisibility", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * When true, a CrosshairVisibility change is not recorded as a user choice, so mobile-mode
	 * defaults can still apply.
	 */
	private boolean _ignoreCrosshairVisibilityChange;
	public boolean setIgnoreCrosshairVisibilityChange(boolean value)
	{
		_ignoreCrosshairVisibilityChange = value;return value;
	}
	public boolean getIgnoreCrosshairVisibilityChange()
	{
		return _ignoreCrosshairVisibilityChange;
	}
	
	/**
	 * Marks that CrosshairVisibility was set explicitly. The constructor's mobile-mode default
	 * only applies while this is false.
	 */
	private boolean _userSetCrosshairVisibility;
	public boolean setUserSetCrosshairVisibility(boolean value)
	{
		_userSetCrosshairVisibility = value;return value;
	}
	public boolean getUserSetCrosshairVisibility()
	{
		return _userSetCrosshairVisibility;
	}
	
	/**
	 * Lets a hold show the drag crosshair even when crosshairs are otherwise hidden.
	 */
	public boolean setIsDragCrosshairEnabled(boolean value)
	{
		setValue(SeriesViewerImplementation.isDragCrosshairEnabledProperty, value);
		return value;
	}
	public boolean getIsDragCrosshairEnabled()
	{
		return (boolean)getValue(SeriesViewerImplementation.isDragCrosshairEnabledProperty);
	}
	public static DependencyProperty isDragCrosshairEnabledProperty = DependencyProperty.register("IsDragCrosshairEnabled", Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("IsDragCrosshairEnabled", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public Brush setPlotAreaBorderBrush(Brush value)
	{
		setValue(SeriesViewerImplementation.plotAreaBorderBrushProperty, value);
		return value;
	}
	public Brush getPlotAreaBorderBrush()
	{
		return (Brush)getValue(SeriesViewerImplementation.plotAreaBorderBrushProperty);
	}
	public static DependencyProperty plotAreaBorderBrushProperty = DependencyProperty.register("PlotAreaBorderBrush", Brush.class, SeriesViewerImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("PlotAreaBorderBrush", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public Brush setActualPlotAreaBorderBrush(Brush value)
	{
		setValue(SeriesViewerImplementation.actualPlotAreaBorderBrushProperty, value);
		return value;
	}
	public Brush getActualPlotAreaBorderBrush()
	{
		return (Brush)getValue(SeriesViewerImplementation.actualPlotAreaBorderBrushProperty);
	}
	public static DependencyProperty actualPlotAreaBorderBrushProperty = DependencyProperty.register("ActualPlotAreaBorderBrush", Brush.class, SeriesViewerImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("ActualPlotAreaBorderBrush", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public Brush setPlotAreaBackground(Brush value)
	{
		setValue(SeriesViewerImplementation.plotAreaBackgroundProperty, value);
		return value;
	}
	public Brush getPlotAreaBackground()
	{
		return (Brush)getValue(SeriesViewerImplementation.plotAreaBackgroundProperty);
	}
	public static DependencyProperty plotAreaBackgroundProperty = DependencyProperty.register("PlotAreaBackground", Brush.class, SeriesViewerImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("PlotAreaBackground", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public double setPlotAreaMinWidth(double value)
	{
		setValue(SeriesViewerImplementation.plotAreaMinWidthProperty, value);
		return value;
	}
	public double getPlotAreaMinWidth()
	{
		return (double)getValue(SeriesViewerImplementation.plotAreaMinWidthProperty);
	}
	/**
	 * The plot area's minimum width and height, both 50 by default.
	 */
	public static DependencyProperty plotAreaMinWidthProperty = DependencyProperty.register("PlotAreaMinWidth", Double.class, SeriesViewerImplementation.class, new PropertyMetadata(Double.valueOf(50.0), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("PlotAreaMinWidth", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public double setPlotAreaMinHeight(double value)
	{
		setValue(SeriesViewerImplementation.plotAreaMinHeightProperty, value);
		return value;
	}
	public double getPlotAreaMinHeight()
	{
		return (double)getValue(SeriesViewerImplementation.plotAreaMinHeightProperty);
	}
	public static DependencyProperty plotAreaMinHeightProperty = DependencyProperty.register("PlotAreaMinHeight", Double.class, SeriesViewerImplementation.class, new PropertyMetadata(Double.valueOf(50.0), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("PlotAreaMinHeight", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Annotations may follow the cursor only while idle, not pinching and not in the suppressed
	 * moment after a drag ends.
	 */
	public boolean canDisplayAnnotations()
	{
		return this.getState() == InteractionState.NONE && !_pinching && !_suppressCrosshairChange;
	}
	
	/**
	 * With a linked chart list, every chart on the link must allow annotations. Without a link, or
	 * with an empty list, only this chart is checked.
	 */
	public boolean allCanDisplayAnnotations()
	{
		if (this.getActualSyncLink() != null && this.getActualSyncLink().getCharts().getCount() > 0)
		{
			if (!this.canDisplayAnnotations())
			{
				return false;
			}
			for (int i = 0; i < this.getActualSyncLink().getCharts().getCount(); i++)
			{
				if (!this.getActualSyncLink().getCharts().getItem(i).canDisplayAnnotations())
				{
					return false;
				}
			}
			return true;
		}
		return this.canDisplayAnnotations();
	}
	
	/**
	 * Sends annotation layers the crosshair point, or NaN when any linked chart is busy, then
	 * draws the lines in viewport pixels. Example: viewport (0,0,800,400), window left 0.25 and
	 * width 0.5, crosshair x 0.5: x = 800 * 0.25 / 0.5 = 400, so the vertical line is drawn at 400
	 * and the info box shifts by the same amount.
	 */
	private void renderCrosshairs()
	{
		Point crosshairPoint = this.getCrosshairPoint();
		// Annotation layers only follow the cursor while every synchronized chart allows it.
		Point annotationPoint = !this.allCanDisplayAnnotations() ? new Point(Double.NaN, Double.NaN) : crosshairPoint;
		boolean showCrosshairs = false;
		for (int i = 0; i < this.getSeries().getCount(); i++)
		{
			SeriesImplementation series = this.getSeries().inner[i];
			if (series.getIsAnnotationLayer())
			{
				((AnnotationLayerImplementation)series).moveCursorPoint(annotationPoint);
			}
		}
		// Lines appear only when idle, when no series disables the default crosshair, when
		// crosshairs are visible or activated by a hold, and when not pinching or suppressed.
		if (this.getState() == InteractionState.NONE && !this.getIsDefaultCrosshairDisabled() &&
				(this.getCrosshairsVisible() || _crossHairActivated) && !_pinching && !_suppressCrosshairChange)
		{
			showCrosshairs = true;
		}
		Rect viewport = this.getViewportRect();
		if (showCrosshairs && !Double.isNaN(crosshairPoint.getX()) && !viewport.getIsEmpty())
		{
			double x = viewport.getWidth() * (crosshairPoint.getX() - this.getActualWindowRect().getLeft()) / this.getActualWindowRect().getWidth();
			this.getView().updateVerticalCrosshair(viewport.getLeft() + x, viewport.getTop(), viewport.getLeft() + x, viewport.getBottom());
			this.getView().showVerticalCrosshair();
			this.getView().updateInfoBoxXTranslation(x);
		}
		else
		{
			this.getView().hideVerticalCrosshair();
		}
		// The horizontal line uses the same mapping on the y axis and is hidden on its own when y
		// is NaN.
		if (showCrosshairs && !Double.isNaN(crosshairPoint.getY()) && !viewport.getIsEmpty())
		{
			double y = viewport.getHeight() * (crosshairPoint.getY() - this.getActualWindowRect().getTop()) / this.getActualWindowRect().getHeight();
			this.getView().updateHorizontalCrosshair(viewport.getLeft(), viewport.getTop() + y, viewport.getRight(), viewport.getTop() + y);
			this.getView().showHorizontalCrosshair();
		}
		else
		{
			this.getView().hideHorizontalCrosshair();
		}
	}
	
	
	
	public AxisTitlePosition getDefaultHorizontalAxisTitlePosition(AxisImplementation axis)
	{
		return this.getView().getDefaultHorizontalAxisTitlePosition(axis);
	}
	
	public AxisTitlePosition getDefaultVerticalAxisTitlePosition(AxisImplementation axis)
	{
		return this.getView().getDefaultVerticalAxisTitlePosition(axis);
	}
	
	
	
	
	/**
	 * Stored only. Nothing in this class reads it.
	 */
	public Object setTooltipTemplate(Object value)
	{
	
		_tooltipTemplate = value;return value;
	}
	public Object getTooltipTemplate()
	{
	
	
		return _tooltipTemplate;
	}
	private Object _tooltipTemplate;
	
	public double setWindowRectMinWidth(double value)
	{
		setValue(SeriesViewerImplementation.windowRectMinWidthProperty, value);
		return value;
	}
	public double getWindowRectMinWidth()
	{
		return (double)getValue(SeriesViewerImplementation.windowRectMinWidthProperty);
	}
	/**
	 * Smallest allowed window extent, 0.0001 by default. updateWindowRect uses it as the lower
	 * clamp for both width and height.
	 */
	public static DependencyProperty windowRectMinWidthProperty = DependencyProperty.register("WindowRectMinWidth", Double.class, SeriesViewerImplementation.class, new PropertyMetadata(Double.valueOf(.0001), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("WindowRectMinWidth", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public void provideContainer(Object container)
	{
		this.getView().onContainerProvided(container);
	}
	
	
	private ViewerSurfaceUsage _surfaceUsage = ViewerSurfaceUsage.NORMAL;
	/**
	 * MINIMAL usage has the view merge its overlay context; every other value turns that off.
	 */
	public ViewerSurfaceUsage setSurfaceUsage(ViewerSurfaceUsage value)
	{
		_surfaceUsage = value;
	
		if (value == ViewerSurfaceUsage.MINIMAL)
			this.getView().setShouldMergeOverlayContext(true);
		else
			this.getView().setShouldMergeOverlayContext(false);
	
		return value;
	}
	public ViewerSurfaceUsage getSurfaceUsage()
	{
		return _surfaceUsage;
	}
	
	
	
	
	public void onContainerResized(double newWidth, double newHeight)
	{
		this.getView().onContainerResized(newWidth, newHeight);
	}
	
	public void notifyContainerResized()
	{
		this.getView().notifyContainerResized();
	}
	
	public Rect getContainerRect()
	{
		return this.getView().getContainerRect();
	}
	
	public void ensureCorrectSize()
	{
		this.getView().ensureCorrectSize();
	}
	
	public Point getContainerOffsets()
	{
		return this.getView().getContainerOffsets();
	}
	
	/**
	 * Keeps the window position from the actual position values and clamps both extents to the
	 * range [min, 1]. For example, scales of 1.0 give a full-size window at the current position.
	 * The position itself is not clamped here.
	 */
	protected void updateWindowRect(double horizontalRatio, double verticalRatio)
	{
		double minWidth = this.getWindowRectMinWidth();
		this.setWindowRect(new Rect(
				this.getActualWindowPositionHorizontal(), 
				this.getActualWindowPositionVertical(), 
				MathUtil.clamp(horizontalRatio, minWidth, 1.0), 
				MathUtil.clamp(verticalRatio, minWidth, 1.0)));	
	
	}
	
	/**
	 * Central reaction to property changes raised through raisePropertyChanged. Case labels must
	 * match the raised names exactly, or the change is silently ignored.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		switch (propertyName)
		{
			case "Title":
			case "Subtitle":
				this.getView().onTitlesChanged();
				break;
			case "TitleHorizontalAlignment":
				this.getView().onTitleAlignmentChanged(oldValue, newValue);
				this.getView().onTitlesChanged();
				break;
			case "SubtitleHorizontalAlignment":
				this.getView().onSubtitleAlignmentChanged(oldValue, newValue);
				this.getView().onTitlesChanged();
				break;
			case "TitleTextStyle":
			case "TitleTextColor":
			case "SubtitleTextStyle":
			case "SubtitleTextColor":
			case "TitleTopMargin":
			case "TitleLeftMargin":
			case "TitleRightMargin":
			case "TitleBottomMargin":
			case "SubtitleTopMargin":
			case "SubtitleLeftMargin":
			case "SubtitleRightMargin":
			case "SubtitleBottomMargin":
				this.getView().onTitlesChanged();
				break;
			case "PixelScalingRatio":
				// A NaN or non-positive ratio falls back to 1. Setting the actual ratio raises
				// ActualPixelScalingRatio, which comes back into this switch and notifies the
				// view.
				if  (Double.isNaN(this.getPixelScalingRatio())|| this.getPixelScalingRatio()<= 0)
				{
					this.setActualPixelScalingRatio(1);
				}
				else
				{
					this.setActualPixelScalingRatio(this.getPixelScalingRatio());
				}
				break;
			case "ActualPixelScalingRatio":
				this.getView().pixelScalingRatioChanged();
				break;
			case "IsPagePanningAllowed":
				this.getView().isPagePanningAllowedChanged();
				break;
			case "ActualSyncLink":
				// Values that are not SyncLink instances are treated as null, so clearing the link
				// only detaches from the old one.
				this.updateSyncLink((SyncLink)((oldValue instanceof SyncLink) ? oldValue : null), (SyncLink)((newValue instanceof SyncLink) ? newValue : null));
				break;
			case "CrosshairVisibility":
				// Unless the ignore flag is set, the change counts as the user's choice. COLLAPSED
				// keeps crosshairs visible only in mobile mode; any other value shows them. Either
				// way the lines are redrawn.
				if (!this.getIgnoreCrosshairVisibilityChange())
				{
					this.setUserSetCrosshairVisibility(true);
				}
				if (this.getCrosshairVisibility() == Visibility.COLLAPSED)
				{
					this.setCrosshairsVisible(this.getMobileMode());
				}
				else
				{
					this.setCrosshairsVisible(true);
				}
				this.renderCrosshairs();
	
				break;
			case "CrosshairPoint":
				this.renderCrosshairs();
				this.notifyCrosshairUpdate();
				break;
			
			case "WindowRect":
				// With a link, the new window is sent through it with axis limits applied. The
				// depth counter is raised around that call, so WindowRect changes echoed back
				// during it do not raise WindowRectChanged.
				if (this.getActualSyncLink() != null)
				{
					
					_windowEventDepth++;
	
					windowNotify((Rect)newValue, false);
					_windowEventDepth--;
				}
	
				Rect newWindowRect = this.getWindowRect();
	
				Rect oldWindowRect = (Rect)oldValue;
	
				// Only the outermost change raises WindowRectChanged, and only when the rectangle
				// differs by equals. ActualWindowRect is recomputed in every case.
				if (!newWindowRect.equals(oldWindowRect) && _windowEventDepth == 0)
					this.onWindowRectChanged(oldWindowRect, this.getWindowRect());
	
				invalidateActualWindowRect();
				break;
			case "WindowPositionHorizontal":
				// Copies the requested position into the actual position, whose change lands in
				// the case below and rebuilds WindowRect.
				this.setActualWindowPositionHorizontal(this.getWindowPositionHorizontal());
				break;
			case "WindowPositionVertical":
				this.setActualWindowPositionVertical(this.getWindowPositionVertical());
				break;
			case "ActualWindowPositionVertical":
			case "ActualWindowPositionHorizontal":
				// actualWindowRectUpdated sets the suspend flag while it writes positions, so
				// positions derived from the window do not write a new window back.
				if (!this.getSuspendWindowRect())
				{
					updateWindowRect(this.fetchActualWindowScaleHorizontal(), this.fetchActualWindowScaleVertical());
				}
				break;
			case "IsSurfaceInteractionDisabled":
				this.getView().onIsInteractionDisabledChanged();
				break;
			case HighlightingTransitionDurationPropertyName:
				this.getHighlightingAnimator().setIntervalMilliseconds(this.getHighlightingTransitionDuration());
				break;
			case OverviewPlusDetailPaneVisibilityPropertyName:
				// Outside mobile mode the view's pane and its rectangles are updated before the
				// panels are resized. In mobile mode only the flag and the resize happen.
				if (!this.getMobileMode())
				{
					_useOPD = getOverviewPlusDetailPaneVisibility() == Visibility.VISIBLE;
					this.getView().overviewPlusDetailPaneVisibilityChanged();
	
					this.getView().updateOverviewPlusDetailRects();
	
					this.invalidatePanels();
				}
				else
				{
					_useOPD = getOverviewPlusDetailPaneVisibility() == Visibility.VISIBLE;
					this.invalidatePanels();
				}
				break;
			case ActualWindowRectPropertyName:
				// The content viewport depends on the window, so it is marked dirty on every
				// notification. Follow-up work runs only for a real change. The first transition
				// from empty to a 1 by 1 window also sets ZoomLongAgo.
				_contentViewportDirty = true;
				if (!newValue.equals(oldValue))
				{
					actualWindowRectUpdated();
				}
	
				Rect actualRect = (Rect)newValue;
	
				
				if (actualRect.getWidth() == 1 && actualRect.getHeight() == 1 && ((Rect)oldValue).getIsEmpty())
					this.setZoomLongAgo(true);
	
				raiseActualWindowRectChanged((Rect)oldValue, actualRect);
	
				break;
			case "PlotAreaBackground":
				this.getView().onPlotAreaBackgroundChanged((Brush)newValue);
				break;
			case "UseTiledZooming":
				this.setActualUseTiledZooming(this.getUseTiledZooming());
				break;
			// Clearing and dropping the manager makes the next tiled zoom build one sized by the
			// new value.
			case "ZoomTileCacheSize":
				this.setActualZoomTileCacheSize(this.getZoomTileCacheSize());
				if (this.getTileManager() != null)
				{
					this.getTileManager().clearVisible();
					this.getTileManager().clearTileCache();
						 _tileManager = null;
				}
				break;
			case "PreferHigherResolutionTiles":
				if (this.getTileManager() != null)
					this.getTileManager().setRoundDown(!getPreferHigherResolutionTiles());
				break;
		}
	}
	
	
	
	/**
	 * Blocks the ActualWindowPosition cases from rebuilding WindowRect while positions are being
	 * derived from the window.
	 */
	private boolean _suspendWindowRect;
	protected boolean setSuspendWindowRect(boolean value)
	{
		_suspendWindowRect = value;return value;
	}
	protected boolean getSuspendWindowRect()
	{
		return _suspendWindowRect;
	}
	
	
	
	public InteractionState setDefaultInteraction(InteractionState value)
	{
		setValue(SeriesViewerImplementation.defaultInteractionProperty, value);
		return value;
	}
	public InteractionState getDefaultInteraction()
	{
		return (InteractionState)getValue(SeriesViewerImplementation.defaultInteractionProperty);
	}
	/**
	 * AUTO, the default, lets the view choose the interaction per input type.
	 */
	public static DependencyProperty defaultInteractionProperty = DependencyProperty.register("DefaultInteraction", InteractionState.class, SeriesViewerImplementation.class, new PropertyMetadata(InteractionState.AUTO, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("DefaultInteraction", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	public ModifierKeys setDragModifier(ModifierKeys value)
	{
		setValue(SeriesViewerImplementation.dragModifierProperty, value);
		return value;
	}
	public ModifierKeys getDragModifier()
	{
		return (ModifierKeys)getValue(SeriesViewerImplementation.dragModifierProperty);
	}
	/**
	 * Defaults to NONE. Because startWindowOperation only compares against it when some modifier
	 * is held, the default never selects drag zoom through a modifier.
	 */
	public static DependencyProperty dragModifierProperty = DependencyProperty.register("DragModifier", ModifierKeys.class, SeriesViewerImplementation.class, new PropertyMetadata(ModifierKeys.NONE, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("DragModifier", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	
	public ModifierKeys setPanModifier(ModifierKeys value)
	{
		setValue(SeriesViewerImplementation.panModifierProperty, value);
		return value;
	}
	public ModifierKeys getPanModifier()
	{
		return (ModifierKeys)getValue(SeriesViewerImplementation.panModifierProperty);
	}
	/**
	 * Defaults to SHIFT, so a shift-drag pans when the default interaction is something else.
	 */
	public static DependencyProperty panModifierProperty = DependencyProperty.register("PanModifier", ModifierKeys.class, SeriesViewerImplementation.class, new PropertyMetadata(ModifierKeys.SHIFT, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("PanModifier", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	
	
	/**
	 * Preview rectangle in unit window coordinates.
	 */
	private Rect previewRect = Rect.getEmpty();
	/**
	 * Empty hides the preview path. Otherwise the rectangle is mapped to viewport pixels with
	 * toGridArea, drawn, and PreviewRect is raised. The change is raised only for non-empty
	 * values.
	 */
	public Rect setPreviewRect(Rect value)
	{
		Rect old = this.previewRect;
		this.previewRect = value;
	
		if (this.previewRect.getIsEmpty())
		{
			this.getView().hidePreviewPath();
		}
		else
		{
			this.getView().updatePreviewPath(this.getViewportRect(), this.toGridArea(this.getPreviewRect()));
			this.getView().showPreviewPath();
			this.raisePropertyChanged("PreviewRect", old, this.previewRect);
		}
	
	
		return value;
	}
	public Rect getPreviewRect()
	{
		return this.previewRect;
	}
	
	
	
	private Calendar _lastZoomTime;
	public Calendar setLastZoomTime(Calendar value)
	{
		_lastZoomTime = value;return value;
	}
	public Calendar getLastZoomTime()
	{
		return _lastZoomTime;
	}
	
	/**
	 * Cleared by each window update and set after a flush and on the first full window.
	 */
	private boolean _zoomLongAgo;
	public boolean setZoomLongAgo(boolean value)
	{
		_zoomLongAgo = value;return value;
	}
	public boolean getZoomLongAgo()
	{
		return _zoomLongAgo;
	}
	
	protected void updateAcutalWindowProperties()
	{
		this.setActualWindowPositionHorizontal(this.getActualWindowRect().getX());
		this.setActualWindowPositionVertical(this.getActualWindowRect().getY());
	}
	/**
	 * Clears highlights and stops their animation, because they were computed for the old window.
	 * It then copies the window position into the actual position properties while suspending
	 * WindowRect rebuilding, restoring whatever suspend state was there before so nested calls
	 * keep it. Finally the tooltip is hidden and the zoombars move.
	 */
	public void actualWindowRectUpdated()
	{
		setZoomLongAgo(false);
		setLastZoomTime(Calendar.getInstance());
		getHighlightingManager().clear();
		if (getHighlightingAnimator().animationActive())
		{
			getHighlightingAnimator().stop();
		}
	
		boolean suspending = this.getSuspendWindowRect();
		this.setSuspendWindowRect(true);
			this.updateAcutalWindowProperties();
		this.setSuspendWindowRect(suspending);
		this.getView().hideTooltip();
	
		this.getView().updateZoombars(this.getActualWindowRect());
	}
	public double setWindowPositionHorizontal(double value)
	{
		setValue(SeriesViewerImplementation.windowPositionHorizontalProperty, value);
		return value;
	}
	public double getWindowPositionHorizontal()
	{
		return (double)getValue(SeriesViewerImplementation.windowPositionHorizontalProperty);
	}
	/**
	 * Requested positions start as NaN. A change is copied into the actual position, which
	 * rebuilds WindowRect.
	 */
	public static DependencyProperty windowPositionHorizontalProperty = DependencyProperty.register("WindowPositionHorizontal", Double.class, SeriesViewerImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("WindowPositionHorizontal", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public double setWindowPositionVertical(double value)
	{
		setValue(SeriesViewerImplementation.windowPositionVerticalProperty, value);
		return value;
	}
	public double getWindowPositionVertical()
	{
		return (double)getValue(SeriesViewerImplementation.windowPositionVerticalProperty);
	}
	public static DependencyProperty windowPositionVerticalProperty = DependencyProperty.register("WindowPositionVertical", Double.class, SeriesViewerImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("WindowPositionVertical", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	
	
	
	/**
	 * Inverse of toWorld, including the viewport offset. Example: viewport (0,0,800,400), window
	 * left 0.25 and width 0.5, rect left 0.5 maps to 800 * 0.25 / 0.5 = 400. An empty viewport
	 * gives an empty rectangle.
	 */
	private Rect toGridArea(Rect rect)
	{
		if (this.getViewportRect().getIsEmpty())
		{
			return Rect.getEmpty();
		}
		Rect r = this.getViewportRect();
		double left = r.getLeft() + r.getWidth() * (rect.getLeft() - this.getActualWindowRect().getLeft()) / this.getActualWindowRect().getWidth();
		double top = r.getTop() + r.getHeight() * (rect.getTop() - this.getActualWindowRect().getTop()) / this.getActualWindowRect().getHeight();
	
		double right = r.getLeft() + r.getWidth() * (rect.getRight() - this.getActualWindowRect().getLeft()) / this.getActualWindowRect().getWidth();
		double bottom = r.getTop() + r.getHeight() * (rect.getBottom() - this.getActualWindowRect().getTop()) / this.getActualWindowRect().getHeight();
	
		return new Rect(left, top, right - left, bottom - top);
	}
	
	public RefreshCompletedEventHandler refreshCompleted = null;
	
	public void setRefreshCompleted(RefreshCompletedEventHandler refreshCompleted)
	{
		this.refreshCompleted = refreshCompleted;
	}
	
	public RefreshCompletedEventHandler getRefreshCompleted()
	{
		return refreshCompleted;
	}
	
	/**
	 * Raised with empty arguments. Nothing in this class calls it; callers decide when a refresh
	 * is complete.
	 */
	public void raiseRefreshCompleted()
	{
		if (this.getRefreshCompleted() != null)
			this.getRefreshCompleted().invoke(this, new EventArgs());
	}
	
	
	
	
	
	
	
	public Style setCrosshairLineStyle(Style value)
	{
		setValue(SeriesViewerImplementation.crosshairLineStyleProperty, value);
		return value;
	}
	public Style getCrosshairLineStyle()
	{
		return (Style)getValue(SeriesViewerImplementation.crosshairLineStyleProperty);
	}
	
	/**
	 * Registered without a default value, unlike PreviewPathStyle, which defaults to null.
	 */
	public static DependencyProperty crosshairLineStyleProperty = DependencyProperty.register("CrosshairLineStyle", Style.class, SeriesViewerImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("CrosshairLineStyle", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public Style setPreviewPathStyle(Style value)
	{
		setValue(SeriesViewerImplementation.previewPathStyleProperty, value);
		return value;
	}
	public Style getPreviewPathStyle()
	{
		return (Style)getValue(SeriesViewerImplementation.previewPathStyleProperty);
	}
	
	public static DependencyProperty previewPathStyleProperty = DependencyProperty.register("PreviewPathStyle", Style.class, SeriesViewerImplementation.class, new PropertyMetadata((Style)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("PreviewPathStyle", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	public Style setZoombarStyle(Style value)
	{
		setValue(SeriesViewerImplementation.zoombarStyleProperty, value);
		return value;
	}
	public Style getZoombarStyle()
	{
		return (Style)getValue(SeriesViewerImplementation.zoombarStyleProperty);
	}
	
	public static DependencyProperty zoombarStyleProperty = DependencyProperty.register("ZoombarStyle", Style.class, SeriesViewerImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("ZoombarStyle", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	public DataTemplate setCircleMarkerTemplate(DataTemplate value)
	{
		setValue(SeriesViewerImplementation.circleMarkerTemplateProperty, value);
		return value;
	}
	public DataTemplate getCircleMarkerTemplate()
	{
		return (DataTemplate)getValue(SeriesViewerImplementation.circleMarkerTemplateProperty);
	}
	
	/**
	 * Marker templates per shape, each a dependency property defaulting to null. Only their change
	 * notifications are handled in this class.
	 */
	public static DependencyProperty circleMarkerTemplateProperty = DependencyProperty.register("CircleMarkerTemplate", DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata((DataTemplate)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("CircleMarkerTemplate", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public DataTemplate setTriangleMarkerTemplate(DataTemplate value)
	{
		setValue(SeriesViewerImplementation.triangleMarkerTemplateProperty, value);
		return value;
	}
	public DataTemplate getTriangleMarkerTemplate()
	{
		return (DataTemplate)getValue(SeriesViewerImplementation.triangleMarkerTemplateProperty);
	}
	
	public static DependencyProperty triangleMarkerTemplateProperty = DependencyProperty.register("TriangleMarkerTemplate", DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata((DataTemplate)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("TriangleMarkerTemplate", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	public DataTemplate setPyramidMarkerTemplate(DataTemplate value)
	{
		setValue(SeriesViewerImplementation.pyramidMarkerTemplateProperty, value);
		return value;
	}
	public DataTemplate getPyramidMarkerTemplate()
	{
		return (DataTemplate)getValue(SeriesViewerImplementation.pyramidMarkerTemplateProperty);
	}
	
	public static DependencyProperty pyramidMarkerTemplateProperty = DependencyProperty.register("PyramidMarkerTemplate", DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata((DataTemplate)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("PyramidMarkerTemplate", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	public DataTemplate setSquareMarkerTemplate(DataTemplate value)
	{
		setValue(SeriesViewerImplementation.squareMarkerTemplateProperty, value);
		return value;
	}
	public DataTemplate getSquareMarkerTemplate()
	{
		return (DataTemplate)getValue(SeriesViewerImplementation.squareMarkerTemplateProperty);
	}
	
	public static DependencyProperty squareMarkerTemplateProperty = DependencyProperty.register("SquareMarkerTemplate", DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata((DataTemplate)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("SquareMarkerTemplate", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	public DataTemplate setDiamondMarkerTemplate(DataTemplate value)
	{
		setValue(SeriesViewerImplementation.diamondMarkerTemplateProperty, value);
		return value;
	}
	public DataTemplate getDiamondMarkerTemplate()
	{
		return (DataTemplate)getValue(SeriesViewerImplementation.diamondMarkerTemplateProperty);
	}
	
	public static DependencyProperty diamondMarkerTemplateProperty = DependencyProperty.register("DiamondMarkerTemplate", DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata((DataTemplate)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("DiamondMarkerTemplate", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	public DataTemplate setPentagonMarkerTemplate(DataTemplate value)
	{
		setValue(SeriesViewerImplementation.pentagonMarkerTemplateProperty, value);
		return value;
	}
	public DataTemplate getPentagonMarkerTemplate()
	{
		return (DataTemplate)getValue(SeriesViewerImplementation.pentagonMarkerTemplateProperty);
	}
	
	public static DependencyProperty pentagonMarkerTemplateProperty = DependencyProperty.register("PentagonMarkerTemplate", DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata((DataTemplate)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("PentagonMarkerTemplate", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	public DataTemplate setHexagonMarkerTemplate(DataTemplate value)
	{
		setValue(SeriesViewerImplementation.hexagonMarkerTemplateProperty, value);
		return value;
	}
	public DataTemplate getHexagonMarkerTemplate()
	{
		return (DataTemplate)getValue(SeriesViewerImplementation.hexagonMarkerTemplateProperty);
	}
	
	public static DependencyProperty hexagonMarkerTemplateProperty = DependencyProperty.register("HexagonMarkerTemplate", DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata((DataTemplate)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("HexagonMarkerTemplate", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	public DataTemplate setTetragramMarkerTemplate(DataTemplate value)
	{
		setValue(SeriesViewerImplementation.tetragramMarkerTemplateProperty, value);
		return value;
	}
	public DataTemplate getTetragramMarkerTemplate()
	{
		return (DataTemplate)getValue(SeriesViewerImplementation.tetragramMarkerTemplateProperty);
	}
	
	public static DependencyProperty tetragramMarkerTemplateProperty = DependencyProperty.register("TetragramMarkerTemplate", DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata((DataTemplate)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("TetragramMarkerTemplate", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	public DataTemplate setPentagramMarkerTemplate(DataTemplate value)
	{
		setValue(SeriesViewerImplementation.pentagramMarkerTemplateProperty, value);
		return value;
	}
	public DataTemplate getPentagramMarkerTemplate()
	{
		return (DataTemplate)getValue(SeriesViewerImplementation.pentagramMarkerTemplateProperty);
	}
	
	public static DependencyProperty pentagramMarkerTemplateProperty = DependencyProperty.register("PentagramMarkerTemplate", DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata((DataTemplate)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("PentagramMarkerTemplate", e.getOldValue(), e.getNewValue());
		}
	}));
	public DataTemplate setHexagramMarkerTemplate(DataTemplate value)
	{
		setValue(SeriesViewerImplementation.hexagramMarkerTemplateProperty, value);
		return value;
	}
	public DataTemplate getHexagramMarkerTemplate()
	{
		return (DataTemplate)getValue(SeriesViewerImplementation.hexagramMarkerTemplateProperty);
	}
	
	public static DependencyProperty hexagramMarkerTemplateProperty = DependencyProperty.register("HexagramMarkerTemplate", DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata((DataTemplate)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("HexagramMarkerTemplate", e.getOldValue(), e.getNewValue());
		}
	}));
	public String setTitle(String value)
	{
		setValue(SeriesViewerImplementation.titleProperty, value);
		return value;
	}
	public String getTitle()
	{
		return (String)getValue(SeriesViewerImplementation.titleProperty);
	}
	
	public static DependencyProperty titleProperty = DependencyProperty.register("Title", String.class, SeriesViewerImplementation.class, new PropertyMetadata((String)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("Title", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public HorizontalAlignment setTitleHorizontalAlignment(HorizontalAlignment value)
	{
		setValue(SeriesViewerImplementation.titleHorizontalAlignmentProperty, value);
		return value;
	}
	public HorizontalAlignment getTitleHorizontalAlignment()
	{
		return (HorizontalAlignment)getValue(SeriesViewerImplementation.titleHorizontalAlignmentProperty);
	}
	
	public static DependencyProperty titleHorizontalAlignmentProperty = DependencyProperty.register("TitleHorizontalAlignment", HorizontalAlignment.class, SeriesViewerImplementation.class, new PropertyMetadata(HorizontalAlignment.CENTER, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("TitleHorizontalAlignment", e.getOldValue(), e.getNewValue());
		}
	}));
	public HorizontalAlignment setSubtitleHorizontalAlignment(HorizontalAlignment value)
	{
		setValue(SeriesViewerImplementation.subtitleHorizontalAlignmentProperty, value);
		return value;
	}
	public HorizontalAlignment getSubtitleHorizontalAlignment()
	{
		return (HorizontalAlignment)getValue(SeriesViewerImplementation.subtitleHorizontalAlignmentProperty);
	}
	
	public static DependencyProperty subtitleHorizontalAlignmentProperty = DependencyProperty.register("SubtitleHorizontalAlignment", HorizontalAlignment.class, SeriesViewerImplementation.class, new PropertyMetadata(HorizontalAlignment.CENTER, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("SubtitleHorizontalAlignment", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * The title and subtitle text styles, colors and margins are plain fields that raise their
	 * change on every set, even with the same value. propertyUpdatedOverride answers each of these
	 * with onTitlesChanged.
	 */
	public FontInfo setTitleTextStyle(FontInfo value)
	{
		FontInfo old = _titleTextStyle;
		_titleTextStyle=value;
		raisePropertyChanged(SeriesViewerImplementation.TitleTextStylePropertyName, old, value);
		return value;
	}
	
	public FontInfo getTitleTextStyle()
	{
		return _titleTextStyle;
	}
	private FontInfo _titleTextStyle;
	
	
	public FontInfo setSubtitleTextStyle(FontInfo value)
	{
		FontInfo old = _subtitleTextStyle;
		_subtitleTextStyle=value;
		raisePropertyChanged(SeriesViewerImplementation.SubtitleTextStylePropertyName, old, value);
		return value;
	}
	
	public FontInfo getSubtitleTextStyle()
	{
		return _subtitleTextStyle;
	}
	private FontInfo _subtitleTextStyle;
	
	public Brush setTitleTextColor(Brush value)
	{
		Brush old = _titleTextColor;
		_titleTextColor=value;
		raisePropertyChanged(SeriesViewerImplementation.TitleTextColorPropertyName, old, value);
		return value;
	}
	
	public Brush getTitleTextColor()
	{
		return _titleTextColor;
	}
	private Brush _titleTextColor;
	
	
	
	public Brush setSubtitleTextColor(Brush value)
	{
		Brush old = _subtitleTextColor;
		_subtitleTextColor=value;
		raisePropertyChanged(SeriesViewerImplementation.SubtitleTextColorPropertyName, old, value);
		return value;
	}
	
	public Brush getSubtitleTextColor()
	{
		return _subtitleTextColor;
	}
	private Brush _subtitleTextColor;
	
	public double setTitleTopMargin(double value)
	{
		double old = _titleTopMargin;
		_titleTopMargin=value;
		raisePropertyChanged(SeriesViewerImplementation.TitleTopMarginPropertyName, old, value);
		return value;
	}
	
	public double getTitleTopMargin()
	{
		return _titleTopMargin;
	}
	/**
	 * Title and subtitle margins start as NaN.
	 */
	private double _titleTopMargin= Double.NaN;
	
	public double setTitleLeftMargin(double value)
	{
		double old = _titleLeftMargin;
		_titleLeftMargin=value;
		raisePropertyChanged(SeriesViewerImplementation.TitleLeftMarginPropertyName, old, value);
		return value;
	}
	
	public double getTitleLeftMargin()
	{
		return _titleLeftMargin;
	}
	private double _titleLeftMargin= Double.NaN;
	
	
	public double setTitleRightMargin(double value)
	{
		double old = _titleRightMargin;
		_titleRightMargin=value;
		raisePropertyChanged(SeriesViewerImplementation.TitleRightMarginPropertyName, old, value);
		return value;
	}
	
	public double getTitleRightMargin()
	{
		return _titleRightMargin;
	}
	private double _titleRightMargin= Double.NaN;
	
	public double setTitleBottomMargin(double value)
	{
		double old = _titleBottomMargin;
		_titleBottomMargin=value;
		raisePropertyChanged(SeriesViewerImplementation.TitleBottomMarginPropertyName, old, value);
		return value;
	}
	
	public double getTitleBottomMargin()
	{
		return _titleBottomMargin;
	}
	private double _titleBottomMargin= Double.NaN;
	
	public double setSubtitleTopMargin(double value)
	{
		double old = _subtitleTopMargin;
		_subtitleTopMargin=value;
		raisePropertyChanged(SeriesViewerImplementation.SubtitleTopMarginPropertyName, old, value);
		return value;
	}
	
	public double getSubtitleTopMargin()
	{
		return _subtitleTopMargin;
	}
	private double _subtitleTopMargin= Double.NaN;
	
	public double setSubtitleLeftMargin(double value)
	{
		double old = _subtitleLeftMargin;
		_subtitleLeftMargin=value;
		raisePropertyChanged(SeriesViewerImplementation.SubtitleLeftMarginPropertyName, old, value);
		return value;
	}
	
	public double getSubtitleLeftMargin()
	{
		return _subtitleLeftMargin;
	}
	private double _subtitleLeftMargin= Double.NaN;
	
	
	public double setSubtitleRightMargin(double value)
	{
		double old = _subtitleRightMargin;
		_subtitleRightMargin=value;
		raisePropertyChanged(SeriesViewerImplementation.SubtitleRightMarginPropertyName, old, value);
		return value;
	}
	
	public double getSubtitleRightMargin()
	{
		return _subtitleRightMargin;
	}
	private double _subtitleRightMargin= Double.NaN;
	
	public double setSubtitleBottomMargin(double value)
	{
		double old = _subtitleBottomMargin;
		_subtitleBottomMargin=value;
		raisePropertyChanged(SeriesViewerImplementation.SubtitleBottomMarginPropertyName, old, value);
		return value;
	}
	
	public double getSubtitleBottomMargin()
	{
		return _subtitleBottomMargin;
	}
	private double _subtitleBottomMargin= Double.NaN;
	
	
	public String setSubtitle(String value)
	{
		setValue(SeriesViewerImplementation.subtitleProperty, value);
		return value;
	}
	public String getSubtitle()
	{
		return (String)getValue(SeriesViewerImplementation.subtitleProperty);
	}
	
	public static DependencyProperty subtitleProperty = DependencyProperty.register("Subtitle", String.class, SeriesViewerImplementation.class, new PropertyMetadata((String)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SeriesViewerImplementation)d).raisePropertyChanged("Subtitle", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public Thickness getDefaultHorizontalAxisTitleMargin()
	{
		return this.getView().getDefaultHorizontalAxisTitleMargin();
	}
	public Thickness getDefaultVerticalAxisTitleMargin()
	{
		return this.getView().getDefaultVerticalAxisTitleMargin();
	}
	public FontInfo getTitleFontInfo()
	{
		return this.getTitleTextStyle();
	}
	public FontInfo getSubtitleFontInfo()
	{
		return this.getSubtitleTextStyle();
	}
	
	public FontInfo getDefaultVerticalAxisFont()
	{
		return this.getView().getDefaultVerticalAxisFont();
	}
	
	
	public FontInfo getDefaultHorizontalAxisFont()
	{
		return this.getView().getDefaultHorizontalAxisFont();
	}
	
	public Brush getDefaultHorizontalAxisColor()
	{
		return this.getView().getDefaultHorizontalAxisColor();
	}
	
	public Brush getDefaultverticalAxisColor()
	{
		return this.getView().getDefaultVerticalAxisColor();
	}
	
	
	public void attachSeries(SeriesImplementation series)
	{
		this.getView().attachSeries(series);
	
	}
	
	public void removeSeries(SeriesImplementation series)
	{
		this.getView().removeSeries(series);
	}
	
	
	
	/**
	 * Flushed by flushInternal. The thumbnail and alternate-view schedulers are only created and
	 * exposed here.
	 */
	private CanvasRenderScheduler _canvasRenderScheduler;
	public CanvasRenderScheduler setCanvasRenderScheduler(CanvasRenderScheduler value)
	{
		_canvasRenderScheduler = value;return value;
	}
	public CanvasRenderScheduler getCanvasRenderScheduler()
	{
		return _canvasRenderScheduler;
	}
	
	private CanvasRenderScheduler _thumbnailCanvasRenderScheduler;
	public CanvasRenderScheduler setThumbnailCanvasRenderScheduler(CanvasRenderScheduler value)
	{
		_thumbnailCanvasRenderScheduler = value;return value;
	}
	public CanvasRenderScheduler getThumbnailCanvasRenderScheduler()
	{
		return _thumbnailCanvasRenderScheduler;
	}
	
	
	private CanvasRenderScheduler _alternateViewRenderScheduler;
	public CanvasRenderScheduler setAlternateViewRenderScheduler(CanvasRenderScheduler value)
	{
		_alternateViewRenderScheduler = value;return value;
	}
	public CanvasRenderScheduler getAlternateViewRenderScheduler()
	{
		return _alternateViewRenderScheduler;
	}
	
	
	private boolean _mobileMode;
	/**
	 * The view is told only when the value actually changes. Mobile mode also changes how
	 * CrosshairVisibility and the overview-plus-detail pane are handled.
	 */
	public boolean setMobileMode(boolean value)
	{
		boolean old = _mobileMode;
		_mobileMode = value;
	
		if (old != value)
		{
		
			this.getView().mobileModeChanged(_mobileMode);
		}
		return value;
	}
	public boolean getMobileMode()
	{
		return _mobileMode;
	}
	
	/**
	 * Set in the constructor with horizontal and vertical synchronization both on.
	 */
	private SyncSettings _syncSettings;
	public SyncSettings setSyncSettings(SyncSettings value)
	{
		_syncSettings = value;return value;
	}
	public SyncSettings getSyncSettings()
	{
		return _syncSettings;
	}
	
	
	
	public void addTooltipToView(Object fe)
	{
		this.getView().addTooltipToView(fe);
	}
	
	public void removeTooltipFromView(Object fe)
	{
		this.getView().removeTooltipFromView(fe);
	}
	
	
	
	
	/**
	 * Item-level changes to a source are forwarded to the fast items source the sync link holds
	 * for it, as a REPLACE with the new item, the old item and the index. Sources the link does
	 * not know are ignored, and the sender must be an IEnumerable.
	 */
	public void notifySetItem(Object sender, int index, Object old, Object newItem)
	{
	
		IFastItemsSource fastSource = this.getActualSyncLink().peekItemsSource((IEnumerable)sender);
	
	
		if (fastSource == null)
			return;
	
		fastSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, old, index));
	}
	
	
	/**
	 * Forwarded as a RESET with no items.
	 */
	public void notifyClearItems(Object sender)
	{
	
		IFastItemsSource fastSource = this.getActualSyncLink().peekItemsSource((IEnumerable)sender);
	
	
		if (fastSource == null)
			return;
	
		fastSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
	}
	/**
	 * Forwarded as an ADD of one item at the given index.
	 */
	public void notifyInsertItem(Object sender, int index, Object newItem)
	{
	
		IFastItemsSource fastSource = this.getActualSyncLink().peekItemsSource((IEnumerable)sender);
	
	
		if (fastSource == null)
			return;
	
		fastSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
	}
	
	/**
	 * Forwarded as a REMOVE of one item at the given index.
	 */
	public void notifyRemoveItem(Object sender, int index, Object oldItem)
	{
		
	
		IFastItemsSource fastSource = this.getActualSyncLink().peekItemsSource((IEnumerable)sender);
	
		
		if (fastSource == null)
			return;
	
		fastSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
	
	}
	
	
	
	/**
	 * Plain field. Moving between channels happens through updateSyncSettings, not here.
	 */
	private String _syncChannel;
	public String setSyncChannel(String value)
	{
		_syncChannel = value;return value;
	}
	public String getSyncChannel()
	{
		return _syncChannel;
	}
	
	/**
	 * Raises ActualSyncLink on every set, even with the same link. propertyUpdatedOverride then
	 * calls updateSyncLink, moving this chart from the old link to the new one.
	 */
	public SyncLink setActualSyncLink(SyncLink value)
	{
		SyncLink oldValue = _actualSyncLink;
		_actualSyncLink = value;
		raisePropertyChanged(SeriesViewerImplementation.ActualSyncLinkPropertyName, oldValue, value);
		return value;
	}
	public SyncLink getActualSyncLink()
	{
		return _actualSyncLink;
	}
	private SyncLink _actualSyncLink;
	
	public void destroy()
	{
		
		// The series are copied first because removing each one from the live collection shifts
		// the indexes. Removing a series also runs the collection-changed detach path.
		List__1<SeriesImplementation> all = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
		for (int i = 0; i < this.getSeries().getCount(); i++)
			all.add(this.getSeries().inner[i]);
		
		for (int i = 0; i < all.getCount(); i++)
		{
			SeriesImplementation series = all.inner[i];
			if (series.getView() != null)
				series.getView().destroy();
			this.getSeries().remove(series);
			removeSpecificDataSource(series.getName(), true);
			// Clearing the items source and the render context releases the data and the drawing
			// surface each series held.
			series.setItemsSource(null);
			series.provideContext(null,null);
		}
		// Subclass cleanup runs after the series are gone and before the widget-level source, the
		// sync channel and the container are released.
		destroyOverride();
		
		removeWidgetLevelDataSource();
		onDetachedFromUI();
		this.getView().onContainerProvided(null);
	}
	protected void destroyOverride()
	{
	}
	
	/**
	 * Source used for any series or category axis without a named entry in _specificSources.
	 */
	protected Object _widgetLevelSource;
	
	/**
	 * Named data sources keyed by series or axis name. They take precedence over the widget-level
	 * source.
	 */
	protected Dictionary__2<String,Object> _specificSources = new Dictionary__2<String,Object>(new TypeInfo(String.class), new TypeInfo(Object.class));
	public void setWidgetLevelDataSource(Object iEnumerable)
	{
		_widgetLevelSource = iEnumerable;
		updateDataSources();
	}
	
	public void removeWidgetLevelDataSource()
	{
		_widgetLevelSource = null;
		updateDataSources();
	}
	
	/**
	 * Adds or replaces the named source, then reassigns sources across all series.
	 */
	public void setSpecificDataSource(String seriesName, Object iEnumerable)
	{
		if (!_specificSources.containsKey(seriesName))
		{
			_specificSources.add (seriesName, iEnumerable);
		}
		else
		{
			_specificSources.setItem(seriesName, iEnumerable);
		}
		updateDataSources();
	}
	
	/**
	 * doNotUpdate true only drops the entry, leaving existing series sources in place.
	 */
	public void removeSpecificDataSource(String seriesName,boolean doNotUpdate)
	{
		if (_specificSources.containsKey(seriesName))
		{
			_specificSources.removeKey(seriesName);
		}
		if (!doNotUpdate)
			updateDataSources();
	}
	
	/**
	 * Sets the source only when it is a different reference, so assigning the same source again
	 * does not reload the series.
	 */
	protected void setDataSourceForSeries(SeriesImplementation series, Object iEnumerable)
	{
		if (series.getItemsSource() != iEnumerable)
		{
			series.setItemsSource((IEnumerable)iEnumerable);
		}
	}
	
	/**
	 * Gives a series or a category axis its named source when one exists, and the widget-level
	 * source otherwise. Axes are only reached by direct calls, because updateDataSources walks
	 * series only.
	 */
	protected void updateDataSourceFor(Object item)
	{
		if (!this.getManageDataSources())
			return;
	
		if (item instanceof SeriesImplementation)
		{
			SeriesImplementation seriesImpl = (SeriesImplementation)item;
			if (_specificSources.containsKey(seriesImpl.getName()))
			{
				setDataSourceForSeries(seriesImpl, _specificSources.getItem(seriesImpl.getName()));
			}
			else
			{
				setDataSourceForSeries(seriesImpl, _widgetLevelSource);
			}
		}
		if (item instanceof CategoryAxisBaseImplementation)
		{
			CategoryAxisBaseImplementation categoryImpl = (CategoryAxisBaseImplementation)item;
			if (_specificSources.containsKey(categoryImpl.getName()))
			{
				if (categoryImpl.getItemsSource() != _specificSources.getItem(categoryImpl.getName()))
				{
					categoryImpl.setItemsSource((IEnumerable)_specificSources.getItem(categoryImpl.getName()));
				}
			}
			else
			{
				if (categoryImpl.getItemsSource() != _widgetLevelSource)
				{
					categoryImpl.setItemsSource((IEnumerable)_widgetLevelSource);
				}
			}
		}
	}
	
	
	protected void updateDataSources()
	{
		if (!this.getManageDataSources())
			return;
		IEnumerator__1<SeriesImplementation> enumerator = this.getSeries().getEnumerator();
		while (enumerator.moveNext())
		{
			updateDataSourceFor(enumerator.getCurrent());
		}
	}
	/**
	 * Each margin setter resizes the view's panels on every call, even with an unchanged value.
	 * The margins start as NaN.
	 */
	public double setTopMargin(double value)
	{
		_topMargin = value;
		this.invalidatePanels();
		return value;
	}
	public double getTopMargin()
	{
		return _topMargin;
	}
	
	
	private double _topMargin = Double.NaN;
	public double setLeftMargin(double value)
	{
		_leftMargin = value;
		this.invalidatePanels();
		return value;
	}
	public double getLeftMargin()
	{
		return _leftMargin;
	}
	
	
	private double _leftMargin = Double.NaN;
	public double setRightMargin(double value)
	{
		_rightMargin = value;
		this.invalidatePanels();
		return value;
	}
	public double getRightMargin()
	{
		return _rightMargin;
	}
	
	
	private double _rightMargin = Double.NaN;
	public double setBottomMargin(double value)
	{
		_bottomMargin = value;
		this.invalidatePanels();
		return value;
	}
	public double getBottomMargin()
	{
		return _bottomMargin;
	}
	
	
	private double _bottomMargin = Double.NaN;
	/**
	 * Base palette lookups return null. Subclasses with palettes override them.
	 */
	public Brush getBrushByIndex(int i)
	{
		return null;
	}
	public Brush getOutlineByIndex(int i)
	{
		return null;
	}
	public Brush getMarkerBrushByIndex(int i)
	{
		return null;
	}
	public Brush getMarkerOutlineByIndex(int i)
	{
		return null;
	}
	/**
	 * False in the base class. A true value changes how onPlotAreaSizeChanged handles the first
	 * real size.
	 */
	public boolean getIsMap()
	{
		return false;
	}
	
	public double setAutoMarginWidth(double value)
	{
		_autoMarginWidth = value;
		this.invalidatePanels();
		return value;
	}
	public double getAutoMarginWidth()
	{
		return _autoMarginWidth;
	}
	
	
	/**
	 * Auto margin width starts at 20 converted to device pixels; the height starts as NaN.
	 */
	private double _autoMarginWidth = DeviceUtils.toPixelUnits(20.0);
	public double setAutoMarginHeight(double value)
	{
		_autoMarginHeight = value;
		this.invalidatePanels();
		return value;
	}
	public double getAutoMarginHeight()
	{
		return _autoMarginHeight;
	}
	
	
	private double _autoMarginHeight = Double.NaN;
	public boolean shouldAddAutoMargins()
	{
		return false;
	}
	
	/**
	 * Raises PixelScalingRatio, whose handler derives the actual ratio with a fallback of 1.
	 */
	public double setPixelScalingRatio(double value)
	{
		double old = _pixelScalingRatio;
		_pixelScalingRatio = value;
		raisePropertyChanged(SeriesViewerImplementation.PixelScalingRatioPropertyName, old, _pixelScalingRatio);
		return value;
	}
	public double getPixelScalingRatio()
	{
		return _pixelScalingRatio;
	}
	
	
	private double _pixelScalingRatio = Double.NaN;
	public double setActualPixelScalingRatio(double value)
	{
		double oldValue = _actualPixelScalingRatio;
		_actualPixelScalingRatio = value;
		raisePropertyChanged(SeriesViewerImplementation.ActualPixelScalingRatioPropertyName, oldValue, _actualPixelScalingRatio);
		return value;
	}
	public double getActualPixelScalingRatio()
	{
		return _actualPixelScalingRatio;
	}
	
	
	private double _actualPixelScalingRatio = 1;
	/**
	 * Follows OverviewPlusDetailPaneVisibility being VISIBLE, and is reported by
	 * getIsThumbnailRequired.
	 */
	private boolean _useOPD;
	
	
	private Rect _actualWindowRect = Rect.getEmpty();
	/**
	 * Raises ActualWindowRect only for a different reference. The handler then checks for a real
	 * value change.
	 */
	protected Rect setActualWindowRect(Rect value)
	{
		
		Rect old = _actualWindowRect;
		if(old != value)
		{
			_actualWindowRect = value;
			raisePropertyChanged(SeriesViewerImplementation.ActualWindowRectPropertyName, old, value);
		}
		return value;
	}
	public Rect getActualWindowRect()
	{
		return _actualWindowRect;
	}
	
	/**
	 * Nesting depth of WindowRect broadcasts through the sync link. WindowRectChanged is raised
	 * only at depth 0.
	 */
	private int _windowEventDepth;
	
	
	
	private void invalidateActualWindowRect()
	{
		setActualWindowRect(calculateActualWindowRect());
	}
	
	/**
	 * Clamps left, top, width and height to [0,1] independently. For example, (0.8,-0.2,0.5,1.5)
	 * becomes (0.8,0,0.5,1), so the right edge can still reach 1.3.
	 */
	protected Rect calculateActualWindowRect()
	{
		return new Rect(
				Math.min(1.0, Math.max(0.0, this.getWindowRect().getLeft())),
				Math.min(1.0, Math.max(0.0, this.getWindowRect().getTop())),
				Math.min(1.0, Math.max(0.0, this.getWindowRect().getWidth())),
				Math.min(1.0, Math.max(0.0, this.getWindowRect().getHeight())));
	}
	/**
	 * Actual positions raise on every set, and their handler rebuilds WindowRect unless rebuilding
	 * is suspended.
	 */
	private double _actualWindowPositionHorizontal;
	private double setActualWindowPositionHorizontal(double value)
	{
		double old = _actualWindowPositionHorizontal;
		_actualWindowPositionHorizontal = value;
		raisePropertyChanged(SeriesViewerImplementation.ActualWindowPositionHorizontalPropertyName, old, _actualWindowPositionHorizontal);
		return value;
	}
	public double getActualWindowPositionHorizontal()
	{
		return _actualWindowPositionHorizontal;
	}
	
	private double _actualWindowPositionVertical;
	private double setActualWindowPositionVertical(double value)
	{
		double old = _actualWindowPositionVertical;
		_actualWindowPositionVertical = value;
		raisePropertyChanged(SeriesViewerImplementation.ActualWindowPositionVerticalPropertyName, old, _actualWindowPositionVertical);
		return value;
	}
	public double getActualWindowPositionVertical()
	{
		return _actualWindowPositionVertical;
	}
	
	private boolean _isThumbnailRequired;
	
	/**
	 * Data and appearance changes both clear the tile zoom cache, since cached tiles would show
	 * the old picture.
	 */
	public void notifyThumbnailDataChanged()
	{
		clearTileZoomCacheDueToVisualsChange();
	}
	
	
	public void notifyThumbnailAppearanceChanged()
	{
		clearTileZoomCacheDueToVisualsChange();
	}
	
	
	public boolean useFixedAspectZoom()
	{
		return false;
	}
	
	    			
	/**
	 * flush also arranges panels and flushes the overlay scheduler. flushInternal forces the
	 * content manager, forces it again after panels are arranged when layout is flushed, flushes
	 * the canvas scheduler, then marks the zoom as long ago.
	 */
	public void flush()
	{
		flushInternal(true, true);
	}
	public void flushInternal(boolean flushLayout, boolean flushScheduler)
	{
		this.getChartContentManager().force();
		if (flushLayout)
		{
			this.getView().ensurePanelsArranged();
			this.getChartContentManager().force();
		}
	
		this.getCanvasRenderScheduler().flush();
	
		if (flushScheduler)
		{
			this.getView().getOverlayScheduler().flush();
		}
	
		this.setZoomLongAgo(true);
	}
	public boolean justZoomed()
	{
		return this.getView().justZoomed();
	}
	public void beforeContentRefresh()
	{
		this.getView().beforeContentRefresh();
	}
	private DependencyObject _background;
	private ContentInfo _backgroundContentInfo;
	
	/**
	 * Only one background is kept. An earlier background is unsubscribed before the new one
	 * subscribes to the content manager.
	 */
	protected void registerBackgroundContent(DependencyObject content, Action__1<Boolean> handDOMTransfer)
	{
		if (_background != null)
		{
			this.unRegisterBackgroundContent(_background);
			_background = null;
			_backgroundContentInfo = null;
		}
	
		_background = content;
		_backgroundContentInfo = this.getChartContentManager().subscribe(ChartContentType.BACKGROUND, content, handDOMTransfer);
	
	}
	
	protected void unRegisterBackgroundContent(DependencyObject content)
	{
		this.getChartContentManager().unsubscribe(ChartContentType.BACKGROUND, content);
		_background = null;
		_backgroundContentInfo = null;
	}
	
	/**
	 * Asks the content manager to refresh the registered background later, passing false as the
	 * last argument.
	 */
	public void deferBackgroundRefresh()
	{
		this.getChartContentManager().refresh(ChartContentType.BACKGROUND, _background, _backgroundContentInfo, false);
	
	}
	
	/**
	 * Set by onHoverBehaviorOverridesChanged. When true, renderCrosshairs and showDragTooltip skip
	 * the default crosshair.
	 */
	private boolean _isDefaultCrosshairDisabled;
	public boolean setIsDefaultCrosshairDisabled(boolean value)
	{
		_isDefaultCrosshairDisabled = value;return value;
	}
	public boolean getIsDefaultCrosshairDisabled()
	{
		return _isDefaultCrosshairDisabled;
	}
	
	
	private boolean _isDefaultTooltipDisabled;
	public boolean setIsDefaultTooltipDisabled(boolean value)
	{
		_isDefaultTooltipDisabled = value;return value;
	}
	public boolean getIsDefaultTooltipDisabled()
	{
		return _isDefaultTooltipDisabled;
	}
	
	
	
	/**
	 * True when any series is an annotation layer. Such a layer lets a hold activate the drag
	 * crosshair even when crosshairs are hidden.
	 */
	private boolean _isAnnotationLayerPresent;
	public boolean setIsAnnotationLayerPresent(boolean value)
	{
		_isAnnotationLayerPresent = value;return value;
	}
	public boolean getIsAnnotationLayerPresent()
	{
		return _isAnnotationLayerPresent;
	}
	
	
	/**
	 * One series disabling the default crosshair or tooltip disables it for the whole chart. The
	 * flags are rebuilt from scratch, so removing that series enables them again.
	 */
	public void onHoverBehaviorOverridesChanged()
	{
		boolean disabledCrosshair = false;
		boolean disabledTooltip = false;
		boolean annotationLayerPresent = false;
		for (int i = 0; i < this.getSeries().getCount(); i++)
		{
			SeriesImplementation series = this.getSeries().inner[i];
			if (series.getIsDefaultCrosshairBehaviorDisabled())
				disabledCrosshair = true;
			if (series.getIsDefaultTooltipBehaviorDisabled())
				disabledTooltip = true;
	
			if (series.getIsAnnotationLayer())
				annotationLayerPresent = true;
		}
	
		this.setIsDefaultCrosshairDisabled(disabledCrosshair);
		this.setIsDefaultTooltipDisabled(disabledTooltip);
		this.setIsAnnotationLayerPresent(annotationLayerPresent);
	}

	protected void exportTitleData(ChartVisualData visualData)
	{
		this.getView().exportTitleData(visualData);
	}

	public boolean getIsThumbnailRequired()
	{
		return _useOPD;
	}
	
	
	/**
	 * Post-increment, so the first call returns 0 and each later call returns one more.
	 */
	private int _uniqueIndex;
	public int getNextUniqueIndex()
	{
		return _uniqueIndex++;
	}
	
	
	
	private Object _externalObject;
	public Object setExternalObject(Object value)
	{
		_externalObject = value;return value;
	}
	public Object getExternalObject()
	{
		return _externalObject;
	}
	/**
	 * The view performs the reset of the window rectangle.
	 */
	public void resetZoom()
	{
	
		this.getView().resetWindowRect();
	}
}
