/*
 * Runs the screen side of a chart viewer. It holds the rendering contexts it gets from a
 * SeriesViewerViewManager, the overlay shapes (crosshair lines, drag rectangle, preview path,
 * title and subtitle text, zoom tiles) and the lists of attached series and axes. Input from the
 * event proxy is wired up in onContainerProvided. Drag, pinch, wheel and key events go straight to
 * the model; pointer events also reach the series under the pointer, which is found by reading a
 * colour-encoded index from the hit context. Layout is lazy: resize and title changes set flags,
 * and beforeContentRefresh later runs determinePlotAreaSize to compute margins, arrange label
 * panels and push the new plot area to axes and series. Overlay drawing is batched: makeDirty
 * schedules the overlay scheduler once, and undirty clears the flag and calls render; onInit must
 * run before the attach methods, and a container must be provided before anything that touches the
 * contexts or the event proxy.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Abstract base. Many of its methods have empty bodies (provideBackgroundViewport,
 * updateOverviewPlusDetailRects, createLayout, changeOPDMobileMode and others) and act as override
 * points. As an ISchedulableRender it is registered with the overlay CanvasRenderScheduler in
 * onInit, which drives preRender, undirty and postRender.
 */
abstract class SeriesViewerView implements ISchedulableRender
{
	/**
	 * The model must be non-null, because it is used right away. Starting the container size at 0
	 * makes determinePlotAreaSize return early, and leave panels dirty, until onContainerResized
	 * supplies a real size.
	 */
	public SeriesViewerView(SeriesViewerImplementation model)
	{
		this.setContainerWidth(0);
		this.setContainerHeight(0);
		this.setModel(model);
		// A NaN point is the model's "no crosshair position" value from the start.
		this.getModel().setCrosshairPoint(new Point(Double.NaN, Double.NaN));
		this.getModel().setWindowResponse(WindowResponse.IMMEDIATE);
		// The view manager gets this view and later supplies the container, rendering contexts,
		// event proxy, default fonts, brushes and margins that the rest of the class reads.
		this.setViewManager(new SeriesViewerViewManager(this));
		// Both crosshair lines start collapsed, so renderOverride draws nothing for them until
		// showHorizontalCrosshair or showVerticalCrosshair is called.
		Line horizontalLine = new Line();
		horizontalLine.setVisibility(Visibility.COLLAPSED);
		this.setHorizontalCrosshairLine(horizontalLine);
		Line verticalLine = new Line();
		verticalLine.setVisibility(Visibility.COLLAPSED);
		this.setVerticalCrosshairLine(verticalLine);
	}

	/**
	 * When true, render and renderOverride skip clearing the overlay context, and
	 * onContainerProvided makes the overlay scheduler depend on the model's main canvas scheduler.
	 */
	private boolean _shouldMergeOverlayContext = false;

	private SeriesViewerImplementation _model;
	public SeriesViewerImplementation setModel(SeriesViewerImplementation value)
	{
		return this._model = value;
	}
	public SeriesViewerImplementation getModel()
	{
		return this._model;
	}

	/**
	 * Created once with the object, and no code shown here replaces it.
	 */
	private SeriesViewerComponentsFromView _componentsFromView = new SeriesViewerComponentsFromView();
	public SeriesViewerComponentsFromView getComponentsFromView()
	{
		return _componentsFromView;
	}

	/**
	 * Second setup stage, run after the constructor. It creates the overlay shapes, the
	 * attached-series and attached-axis collections, the model event hooks and the overlay
	 * scheduler. attachSeries, attachAxis, makeDirty and hit testing all need the objects created
	 * here.
	 */
	public void onInit()
	{

		// The collapse is bracketed by setIgnoreCrosshairVisibilityChange(true/false), the same
		// pattern mobileModeChanged uses, so the flag is on while the visibility is written.
		this.getModel().setIgnoreCrosshairVisibilityChange(true);
		this.getModel().setCrosshairVisibility(Visibility.COLLAPSED);
		this.getModel().setIgnoreCrosshairVisibilityChange(false);
		this.setPreviewPath(new Path());
		this.setDragPathRect(new Rectangle());
		this.getDragPathRect().setVisibility(Visibility.COLLAPSED);
		// Installs the default marker templates on the model before any series can be attached and
		// ask for them.
		this.setDefaultMarkerTemplates();
		// The collections are created here, not in the constructor, so removeSeries, attachAxis or
		// getHitSeries called before onInit would meet null collections.
		this.setAttachedSeries(new SeriesCollection());
		this.setAttachedAxes(new AxisCollection());
		// FunctionDelegate.combine adds this handler to any handler already on the model instead
		// of replacing it. Both the window-rect and grid-area-rect handlers lead to
		// updateOverviewPlusDetailRects.
		this.getModel().setWindowRectChanged(FunctionDelegate.combine(this.getModel().getWindowRectChanged(), new RectChangedEventHandler(this, "Lorvotor.Controls.SeriesViewerView.Model_WindowRectChanged")
		{
			@Override
			public void invoke(Object sender, RectChangedEventArgs args)
			{
				SeriesViewerView.this.model_WindowRectChanged(sender, args);
			}
		}));
		this.getModel().setGridAreaRectChanged(FunctionDelegate.combine(this.getModel().getGridAreaRectChanged(), new RectChangedEventHandler(this, "Lorvotor.Controls.SeriesViewerView.Model_GridAreaRectChanged")
		{
			@Override
			public void invoke(Object sender, RectChangedEventArgs args)
			{
				SeriesViewerView.this.model_GridAreaRectChanged(sender, args);
			}
		}));
		// The overlay scheduler is bound to the view manager's container and registers this view
		// as its render target. It is also made to depend on the model's thumbnail scheduler, so
		// the two are tied together in the scheduler's ordering.
		this.setOverlayScheduler(new CanvasRenderScheduler());
		this.getOverlayScheduler().setContainer(this.getViewManager().getContainer());
		this.getOverlayScheduler().register(this);
		getOverlayScheduler().getDependsOn().add(getModel().getThumbnailCanvasRenderScheduler());

		// Run once at the end so that overrides of this hook see a fully initialised view.
		this.overviewPlusDetailPaneVisibilityChanged();
	}

	private CanvasRenderScheduler _overlayScheduler;
	public CanvasRenderScheduler setOverlayScheduler(CanvasRenderScheduler value)
	{
		return this._overlayScheduler = value;
	}
	public CanvasRenderScheduler getOverlayScheduler()
	{
		return this._overlayScheduler;
	}

	/**
	 * Both rect-change handlers only refresh the overview-plus-detail rectangles, and that method
	 * has an empty body in this class.
	 */
	private void model_WindowRectChanged(Object sender, RectChangedEventArgs args)
	{
		this.updateOverviewPlusDetailRects();
	}

	private void model_GridAreaRectChanged(Object sender, RectChangedEventArgs args)
	{
		this.updateOverviewPlusDetailRects();
	}

	/**
	 * Clears the whole width-by-height surface at most once, just before the first series whose
	 * thumbnail is dirty. If no series is dirty, nothing is cleared and every series still renders
	 * its thumbnail into the full rect.
	 */
	public void getThumbnail(double width, double height, RenderSurface surface)
	{
		boolean doClear = true;
		IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getModel().getSeries().getEnumerator();
		while (seriesEnumerator.moveNext())
		{
			SeriesImplementation series = seriesEnumerator.getCurrent();
			if (doClear && series.getThumbnailDirty())
			{
				doClear = false;
				surface.getSurface().clearRectangle(0, 0, width, height);
			}
			series.renderThumbnail(new Rect(0, 0, width, height), surface);
		}
	}

	public void setDefaultCursor()
	{
		this.getViewManager().setDefaultCursor();
	}

	public void setHandCursor()
	{
		this.getViewManager().setHandCursor();
	}

	/**
	 * Walks the model's own series list, not the attached list, so stacked fragments are reached
	 * only through their parent's view, if at all.
	 */
	public void hideTooltip()
	{
		for (int i = 0; i < this.getModel().getSeries().getCount(); i++)
		{
			SeriesImplementation series = this.getModel().getSeries().inner[i];
			series.getView().hideTooltip();
		}
	}

	/**
	 * Undoes attachSeries. It removes the series and, for a stacked series, each visual fragment
	 * that attachSeries added next to it; an indexOf of -1 is skipped. It then takes the drawing
	 * contexts away from the series with provideContext(null, null), and onSeriesRemoved clears
	 * and reschedules.
	 */
	public void removeSeries(SeriesImplementation s)
	{
		int i = this.getAttachedSeries().indexOf(s);

		if (i >= 0)
		{
			this.getAttachedSeries().removeAt(i);
		}

		if (Caster.dynamicCast(s, StackedSeriesBaseImplementation.class) != null)
		{
			StackedSeriesBaseImplementation stacked = (StackedSeriesBaseImplementation)s;
			IEnumerator__1<AnchoredCategorySeriesImplementation> fragments = stacked.getStackedSeriesManager().getSeriesVisual().getEnumerator();
			while (fragments.moveNext())
			{
				AnchoredCategorySeriesImplementation fragment = fragments.getCurrent();
				int j = this.getAttachedSeries().indexOf(fragment);
				if (j >= 0)
				{
					this.getAttachedSeries().removeAt(j);
				}
			}
		}

		// Passing null contexts detaches the series from the main and hit canvases, so it stops
		// drawing and stops being hit-testable.
		s.provideContext(null, null);

		this.onSeriesRemoved();
	}

	public void onSeriesRemoved()
	{
		// Clears the old plot pixels only when the last attached series is gone, a main context
		// exists and the viewport is non-null and non-empty. A new render is scheduled in every
		// case.
		if (this.getAttachedSeries().getCount() == 0 && this.getMainContext() != null && this.getModel().getViewportRect() != null && !this.getModel().getViewportRect().getIsEmpty())
		{
			this.getMainContext().clearRectangle(this.getModel().getViewportRect()._left, this.getModel().getViewportRect()._top, this.getModel().getViewportRect()._width, this.getModel().getViewportRect()._height);
		}
		this.getModel().getCanvasRenderScheduler().schedule();
	}

	/**
	 * Before it reports whether the series is attached, this pushes the current plot area to the
	 * series as a side effect. _currentPlotArea is Rect.getEmpty() until determinePlotAreaSize has
	 * run once.
	 */
	public boolean seriesAttached(SeriesImplementation series)
	{
		series.onViewportChanged(series.getView().getViewport(), this._currentPlotArea);
		return this.getAttachedSeries().contains(series);
	}

	private SeriesCollection _attachedSeries;
	protected SeriesCollection setAttachedSeries(SeriesCollection value)
	{
		return this._attachedSeries = value;
	}
	protected SeriesCollection getAttachedSeries()
	{
		return this._attachedSeries;
	}

	private AxisCollection _attachedAxes;
	protected AxisCollection setAttachedAxes(AxisCollection value)
	{
		return this._attachedAxes = value;
	}
	protected AxisCollection getAttachedAxes()
	{
		return this._attachedAxes;
	}

	public boolean setShouldMergeOverlayContext(boolean value)
	{
		return this._shouldMergeOverlayContext = value;
	}
	public boolean getShouldMergeOverlayContext()
	{
		return this._shouldMergeOverlayContext;
	}

	/**
	 * Adding the same series twice is skipped, but contexts are handed over on every call, so
	 * calling it again after a container change refreshes the series' contexts. A stacked series
	 * brings its visual fragments into the attached list, which is how hit testing and layout
	 * reach them.
	 */
	public void attachSeries(SeriesImplementation series)
	{
		if (!this.getAttachedSeries().contains(series))
		{
			this.getAttachedSeries().add(series);
			if (Caster.dynamicCast(series, StackedSeriesBaseImplementation.class) != null)
			{
				IEnumerator__1<AnchoredCategorySeriesImplementation> fragments = ((StackedSeriesBaseImplementation)series).getStackedSeriesManager().getSeriesVisual().getEnumerator();
				while (fragments.moveNext())
				{
					this.getAttachedSeries().add(fragments.getCurrent());
				}
			}
		}

		series.provideContext(this.getMainContext(), this.getHitContext());

		// Asks the model to invalidate panels so that the new series is laid out and drawn.
		this.getModel().invalidatePanels();
	}

	/**
	 * Drops the drag rectangle and every series tooltip together, for use when an interaction is
	 * abandoned.
	 */
	public void cancelMouseInteractions()
	{
		this.hideDragPath();
		this.hideTooltip();
	}

	/**
	 * Each show, hide and update of an overlay shape ends with makeDirty, which schedules at most
	 * one overlay render until undirty runs.
	 */
	public void hideDragPath()
	{
		this.getDragPathRect().setVisibility(Visibility.COLLAPSED);
		this.makeDirty();
	}

	private Rectangle _dragPathRect;
	protected Rectangle setDragPathRect(Rectangle value)
	{
		return this._dragPathRect = value;
	}
	protected Rectangle getDragPathRect()
	{
		return this._dragPathRect;
	}

	private Path _previewPath;
	protected Path setPreviewPath(Path value)
	{
		return this._previewPath = value;
	}
	protected Path getPreviewPath()
	{
		return this._previewPath;
	}

	public void showDragPath()
	{
		this.getDragPathRect().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	/**
	 * rect is relative to the viewport; the viewport's offset is added to get canvas coordinates.
	 * For example, with the viewport at left 50 and top 20, a rect at (10, 5) is drawn at canvas
	 * left 60 and top 25. The rectangle is drawn as a thin black outline with no fill.
	 */
	public void updateDragPath(Rect rect)
	{

		this.getDragPathRect().setCanvasTop(rect._top + this.getModel().getViewportRect()._top);
		this.getDragPathRect().setCanvasLeft(rect._left + this.getModel().getViewportRect()._left);
		this.getDragPathRect().setWidth(rect._width);
		this.getDragPathRect().setHeight(rect._height);
		this.getDragPathRect().setStroke(this.getViewManager().getBlackBrush());
		this.getDragPathRect().setFill(null);
		this.getDragPathRect().setStrokeThickness(0.5);

		this.makeDirty();
	}

	/**
	 * Writes both end points and then dirties the overlay. The line appears only once
	 * showVerticalCrosshair has made it visible.
	 */
	public void updateVerticalCrosshair(double x1, double y1, double x2, double y2)
	{
		this.getVerticalCrosshairLine().setX1(x1);
		this.getVerticalCrosshairLine().setY1(y1);
		this.getVerticalCrosshairLine().setX2(x2);
		this.getVerticalCrosshairLine().setY2(y2);
		this.makeDirty();
	}

	private Line _verticalCrosshairLine;
	protected Line setVerticalCrosshairLine(Line value)
	{
		return this._verticalCrosshairLine = value;
	}
	protected Line getVerticalCrosshairLine()
	{
		return this._verticalCrosshairLine;
	}

	private Line _horizontalCrosshairLine;
	protected Line setHorizontalCrosshairLine(Line value)
	{
		return this._horizontalCrosshairLine = value;
	}
	protected Line getHorizontalCrosshairLine()
	{
		return this._horizontalCrosshairLine;
	}

	public void showVerticalCrosshair()
	{
		this.getVerticalCrosshairLine().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	/**
	 * The check keeps repeated hide calls from scheduling renders when nothing would change.
	 */
	public void hideVerticalCrosshair()
	{
		if (this.getVerticalCrosshairLine().getVisibility() == Visibility.VISIBLE)
		{
			this.getVerticalCrosshairLine().setVisibility(Visibility.COLLAPSED);
			this.makeDirty();
		}
	}

	public void updateHorizontalCrosshair(double x1, double y1, double x2, double y2)
	{
		this.getHorizontalCrosshairLine().setX1(x1);
		this.getHorizontalCrosshairLine().setY1(y1);
		this.getHorizontalCrosshairLine().setX2(x2);
		this.getHorizontalCrosshairLine().setY2(y2);
		this.makeDirty();
	}

	public void showHorizontalCrosshair()
	{
		this.getHorizontalCrosshairLine().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	public void hideHorizontalCrosshair()
	{
		if (this.getHorizontalCrosshairLine().getVisibility() == Visibility.VISIBLE)
		{
			this.getHorizontalCrosshairLine().setVisibility(Visibility.COLLAPSED);
			this.makeDirty();
		}
	}

	public void hidePreviewPath()
	{
		this.getPreviewPath().setVisibility(Visibility.COLLAPSED);
		this.makeDirty();
	}

	/**
	 * Traces the rectangle left-top, left-bottom, right-bottom, right-top and back, the reverse of
	 * the order toClockwisePath uses. The two helpers differ only in winding direction.
	 */
	private PathFigureCollection toAntiClockwisePath(Rect r)
	{
		PathFigureCollection pathFigurecollection = new PathFigureCollection();
		PathFigure pf = new PathFigure();
		pf.setIsClosed(true);
		pf.setStartPoint (new Point(r._left , r._top));
		pf.getSegments().add(new LineSegment(new Point(r._left , r._bottom)));
		pf.getSegments().add(new LineSegment(new Point(r._right , r._bottom)));
		pf.getSegments().add(new LineSegment(new Point(r._right , r._top)));
		pf.getSegments().add(new LineSegment(new Point(r._left , r._top)));
		pathFigurecollection.add(pf);
		return pathFigurecollection;
	}

	private PathFigureCollection toClockwisePath(Rect r)
	{
		PathFigureCollection pathFigurecollection = new PathFigureCollection();
		PathFigure pf = new PathFigure();
		pf.setIsClosed(true);
		pf.setStartPoint(new Point(r._left , r._top));
		pf.getSegments().add(new LineSegment(new Point(r._right , r._top)));
		pf.getSegments().add(new LineSegment(new Point(r._right , r._bottom)));
		pf.getSegments().add(new LineSegment(new Point(r._left , r._bottom)));
		pf.getSegments().add(new LineSegment(new Point(r._left , r._top)));
		pathFigurecollection.add(pf);
		return pathFigurecollection;
	}

	/**
	 * Builds one geometry group out of the outer rectangle wound clockwise and the inner rectangle
	 * wound the other way. With a winding-based fill, the inner area can then stay unshaded while
	 * the rest of totalArea is filled black at 10% opacity.
	 */
	public void updatePreviewPath(Rect totalArea, Rect innerArea)
	{
		// intersect is called on innerArea itself, so the rectangle passed in is clipped to
		// totalArea before the inner figure is built.
		innerArea.intersect(totalArea);

		PathGeometry outerPath = new PathGeometry();
		outerPath.setFigures(toClockwisePath(totalArea));
		PathGeometry innerPath = new PathGeometry();
		innerPath.setFigures(toAntiClockwisePath(innerArea));
		GeometryGroup pathGroup = new GeometryGroup();
		pathGroup.getChildren().add(outerPath);
		pathGroup.getChildren().add(innerPath);
		this.getPreviewPath().setData(pathGroup);
		this.getPreviewPath().setFill(this.getViewManager().getBlackBrush());
		this.getPreviewPath().setOpacity(0.1d);

		this.makeDirty();
	}

	public void showPreviewPath()
	{
		this.getPreviewPath().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	/**
	 * The axis is removed from the attached list and loses its contexts. Layout is marked pending,
	 * and the model drops the data source registered under the axis name.
	 */
	public void removeAxis(AxisImplementation a)
	{
		int i = this.getAttachedAxes().indexOf(a);
		this.getAttachedAxes().removeAt(i);
		a.provideContext(null, null);

		this.resize();
		this.getModel().removeSpecificDataSource(a.getName(), true);
	}

	/**
	 * Like attachSeries: duplicates are not added, contexts are handed over on every call, and
	 * layout is marked pending so that margins account for the axis.
	 */
	public void attachAxis(AxisImplementation axis)
	{
		if (!this.getAttachedAxes().contains(axis))
		{
			this.getAttachedAxes().add(axis);
		}

		axis.provideContext(this.getMainContext(), this.getHitContext());

		this.resize();
	}

	/**
	 * Builds a new flat list from the viewer that owns the series, with each stacked series
	 * followed by its visual fragments. For example, [A, S(f1, f2), B] becomes [A, S, f1, f2, B].
	 */
	public static IEnumerable__1<SeriesImplementation> getAllSeries(SeriesImplementation series)
	{
		SeriesCollection allSeries = series.getSeriesViewer().getSeries();
		List__1<SeriesImplementation> allSeriesFlat = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
		for (int i = 0; i < allSeries.getCount(); i++)
		{
			allSeriesFlat.add(allSeries.inner[i]);
			if (Caster.dynamicCast(allSeries.inner[i], StackedSeriesBaseImplementation.class) != null)
			{
				IEnumerator__1<AnchoredCategorySeriesImplementation> fragments = ((StackedSeriesBaseImplementation)allSeries.inner[i]).getStackedSeriesManager().getSeriesVisual().getEnumerator();
				while (fragments.moveNext())
				{
					allSeriesFlat.add(fragments.getCurrent());
				}
			}
		}

		return allSeriesFlat;
	}

	/**
	 * The window rect works in relative units, where (0, 0, 1, 1) is the whole data range;
	 * shouldInteractForDirection treats 0 and 1 as the limits.
	 */
	public void resetWindowRect()
	{
		this.getModel().setWindowRect(new Rect(0, 0, 1, 1));
	}

	private SeriesViewerViewManager _viewManager;
	public SeriesViewerViewManager setViewManager(SeriesViewerViewManager value)
	{
		return this._viewManager = value;
	}
	public SeriesViewerViewManager getViewManager()
	{
		return this._viewManager;
	}

	/**
	 * The four contexts below are copied from the view manager in onContainerProvided and set back
	 * to null when the container is removed.
	 */
	private RenderingContext _backgroundContext;
	protected RenderingContext setBackgroundContext(RenderingContext value)
	{
		return this._backgroundContext = value;
	}
	protected RenderingContext getBackgroundContext()
	{
		return this._backgroundContext;
	}

	private RenderingContext _overlayContext;
	public RenderingContext setOverlayContext(RenderingContext value)
	{
		return this._overlayContext = value;
	}
	public RenderingContext getOverlayContext()
	{
		return this._overlayContext;
	}

	private RenderingContext _mainContext;
	public RenderingContext setMainContext(RenderingContext value)
	{
		return this._mainContext = value;
	}
	public RenderingContext getMainContext()
	{
		return this._mainContext;
	}

	private RenderingContext _hitContext;
	protected RenderingContext setHitContext(RenderingContext value)
	{
		return this._hitContext = value;
	}
	protected RenderingContext getHitContext()
	{
		return this._hitContext;
	}

	private boolean _mSPointerEnabled;
	public boolean setMSPointerEnabled(boolean value)
	{
		return this._mSPointerEnabled = value;
	}
	public boolean getMSPointerEnabled()
	{
		return this._mSPointerEnabled;
	}

    /**
     * A null container tears the view down. The event proxy is destroyed while it is still
     * referenced, the view manager is told, and all contexts and the proxy are nulled. A non-null
     * container is handed to the view manager first, because the contexts and proxy are read from
     * it afterwards.
     */
    public void onContainerProvided(Object container)
    {
        if (container == null)
        {
			if (this.getEventProxy() != null)
				this.getEventProxy().destroy();
			this.getViewManager().onContainerProvided(null);
            this.setBackgroundContext(null);
            this.setOverlayContext(null);
            this.setMainContext(null);
            this.setHitContext(null);
            this.setEventProxy(null);
            return;
        }

		if (this.getShouldMergeOverlayContext())
		{
			// When overlay merging is on, the overlay scheduler also waits on the model's main
			// canvas scheduler.
			this.getOverlayScheduler().getDependsOn().add(this.getModel().getCanvasRenderScheduler());
		}

		this.getViewManager().onContainerProvided(container);

        this.setBackgroundContext(this.getViewManager().getBackgroundContext());
        this.setOverlayContext(this.getViewManager().getOverlayContext());
        this.setMainContext(this.getViewManager().getMainContext());
        this.setHitContext(this.getViewManager().getHitContext());
        this.setEventProxy(this.getViewManager().getEventProxy());

        // The proxy receives the current viewport; viewportChanged keeps it up to date later.
        this.getEventProxy().setViewport(this.getModel().getViewportRect());

        // setShouldInteract replaces the predicate rather than combining with it, so only this
        // view's shouldInteract decides whether a point is inside the plot viewport.
        this.getEventProxy().setShouldInteract(new Func__2<Point, Boolean>(this, "Lorvotor.Controls.SeriesViewerView.ShouldInteract")
		{
			@Override
			public Boolean invoke(Point point)
			{
				return SeriesViewerView.this.shouldInteract(point);
			}
		});
        // The contact, mouse down/up/over/leave and hold handlers go through this view's own
        // methods, which track the hovered series. The drag, gesture, key, wheel, pinch and
        // double-tap handlers call the model directly.
        this.getEventProxy().setOnContactCompleted(FunctionDelegate.combine(this.getEventProxy().getOnContactCompleted(), new ContactHandler(this, "Lorvotor.Controls.SeriesViewerView.OnContactCompleted")
		{
			@Override
			public void invoke(Point point, boolean touch)
			{
				SeriesViewerView.this.onContactCompleted(point, touch);
			}
		}));
        this.getEventProxy().setOnContactMoved(FunctionDelegate.combine(this.getEventProxy().getOnContactMoved(), new ContactHandler(this, "Lorvotor.Controls.SeriesViewerView.OnContactMoved")
		{
			@Override
			public void invoke(Point point, boolean touch)
			{
				SeriesViewerView.this.onContactMoved(point, touch);
			}
		}));
        this.getEventProxy().setOnContactStarted(FunctionDelegate.combine(this.getEventProxy().getOnContactStarted(), new ContactHandler(this, "Lorvotor.Controls.SeriesViewerView.OnContactStarted")
		{
			@Override
			public void invoke(Point point, boolean touch)
			{
				SeriesViewerView.this.onContactStarted(point, touch);
			}
		}));
        this.getEventProxy().setOnDragCompleted(FunctionDelegate.combine(this.getEventProxy().getOnDragCompleted(), new TouchHandler(this.getModel(), "Lorvotor.Controls.SeriesViewer.OnDragCompleted")
		{
			@Override
			public void invoke(Point point)
			{
				SeriesViewerView.this.getModel().onDragCompleted(point);
			}
		}));
        this.getEventProxy().setOnDragDelta(FunctionDelegate.combine(this.getEventProxy().getOnDragDelta(), new TouchHandler()
		{
			@Override
			public void invoke(Point point)
			{
				SeriesViewerView.this.getModel().onDragDelta(point);
			}
		}));
        this.getEventProxy().setOnDragStarted(FunctionDelegate.combine(this.getEventProxy().getOnDragStarted(), new TouchHandler()
		{
			@Override
			public void invoke(Point point)
			{
				// The drag start always passes true as the model's second argument.
				SeriesViewerView.this.getModel().onDragStarted(point, true);
			}
		}));

		// The gesture-completed handler forwards only the point; eventTimeSpan is not passed on.
		this.getEventProxy().setOnGestureCompleted(FunctionDelegate.combine(this.getEventProxy().getOnGestureCompleted(), new GestureHandler()
		{
			@Override
			public void invoke(Point point, double eventTimeSpan)
			{
				SeriesViewerView.this.getModel().onGestureCompleted(point);
			}
		}));
        this.getEventProxy().setOnKeyDown(FunctionDelegate.combine(this.getEventProxy().getOnKeyDown(), new KeyHandler(this.getModel(), "Lorvotor.Controls.SeriesViewer.OnKeyDown")
		{
			@Override
			public boolean invoke(Key key)
			{
				return SeriesViewerView.this.getModel().onKeyDown(key);
			}
		}));
        this.getEventProxy().setOnMouseDown(FunctionDelegate.combine(this.getEventProxy().getOnMouseDown(), new MouseHandler(this, "Lorvotor.Controls.SeriesViewerView.OnMouseDown")
		{
			@Override
			public void invoke(Point point)
			{
				SeriesViewerView.this.onMouseDown(point);
			}
		}));
        this.getEventProxy().setOnMouseLeave(FunctionDelegate.combine(this.getEventProxy().getOnMouseLeave(), new TouchHandler(this, "Lorvotor.Controls.SeriesViewerView.OnMouseLeave")
		{
			@Override
			public void invoke(Point point)
			{
				SeriesViewerView.this.onMouseLeave(point);
			}
		}));
        this.getEventProxy().setOnMouseOver(FunctionDelegate.combine(this.getEventProxy().getOnMouseOver(), new MouseOverHandler(this, "Lorvotor.Controls.SeriesViewerView.OnMouseOver")
		{
			@Override
			public void invoke(Point point, boolean onMouseMove, boolean reset)
			{
				SeriesViewerView.this.onMouseOver(point, onMouseMove, reset);
			}
		}));
        this.getEventProxy().setOnMouseUp(FunctionDelegate.combine(this.getEventProxy().getOnMouseUp(), new MouseHandler(this, "Lorvotor.Controls.SeriesViewerView.OnMouseUp")
		{
			@Override
			public void invoke(Point point)
			{
				SeriesViewerView.this.onMouseUp(point);
			}
		}));
        this.getEventProxy().setOnMouseWheel(FunctionDelegate.combine(this.getEventProxy().getOnMouseWheel(), new MouseWheelHandler(this.getModel(), "Lorvotor.Controls.SeriesViewer.OnMouseWheel")
		{
			@Override
			public boolean invoke(Point point, double delta)
			{
				return SeriesViewerView.this.getModel().onMouseWheel(point, delta);
			}
		}));
        // For pinch deltas, the handler's second argument is what the model's onPinchDelta
        // receives; the point is not passed.
        this.getEventProxy().setOnPinchDelta(FunctionDelegate.combine(this.getEventProxy().getOnPinchDelta(), new GestureHandler()
		{
			@Override
			public void invoke(Point point, double eventTimeSpan)
			{
				SeriesViewerView.this.getModel().onPinchDelta(eventTimeSpan);
			}
		}));
        this.getEventProxy().setOnPinchStarted(FunctionDelegate.combine(this.getEventProxy().getOnPinchStarted(), new GestureHandler()
		{
			@Override
			public void invoke(Point point, double eventTimeSpan)
			{
				SeriesViewerView.this.getModel().onPinchStarted(point);
			}
		}));
        this.getEventProxy().setOnDoubleTap(FunctionDelegate.combine(this.getEventProxy().getOnDoubleTap(), new TouchHandler()
		{
			@Override
			public void invoke(Point point)
			{
				SeriesViewerView.this.getModel().onDoubleTap(point);
			}
		}));
        this.getEventProxy().setOnHold(FunctionDelegate.combine(this.getEventProxy().getOnHold(), new TouchHandler(this, "Lorvotor.Controls.SeriesViewerView.OnHold")
		{
			@Override
			public void invoke(Point point)
			{
				SeriesViewerView.this.onHold(point);
			}
		}));

    }

	protected void onContactMoved(Point pt, boolean isTouchMode)
	{
		this.getModel().onContactMoved(pt, isTouchMode);
	}

	/**
	 * Keeps the model's mobile mode in line with the kind of input. A mouse contact turns mobile
	 * mode off and a touch contact turns it on, and each setter runs only when the mode actually
	 * changes. The contact is then passed to the model.
	 */
	protected void onContactStarted(Point pt, boolean isTouchMode)
	{
		if (!isTouchMode && this.getModel().getMobileMode())
		{
			this.getModel().setMobileMode(false);
		}

		if (isTouchMode && !this.getModel().getMobileMode())
		{
			this.getModel().setMobileMode(true);
		}

		this.getModel().onContactStarted(pt, isTouchMode);
	}

	protected void onHold(Point pt)
	{
		this.getModel().onPlotAreaHold(pt);
	}

	protected void onContactCompleted(Point point, boolean isTouchMode)
	{
		this.getModel().onContactCompleted(point, isTouchMode);
	}

	private EventProxy _eventProxy;
	public EventProxy setEventProxy(EventProxy value)
	{
		return this._eventProxy = value;
	}
	public EventProxy getEventProxy()
	{
		return this._eventProxy;
	}

	/**
	 * Font height feeds the auto-margin default in determinePlotAreaSize, so styleUpdated compares
	 * it before and after this call.
	 */
	public void updateCurrentFontHeight()
	{
		this.setFontHeight(FontUtil.getCurrentFontHeight(this.getModel().getFontInfo()));
	}

	private double _fontHeight;
	public double setFontHeight(double value)
	{
		return this._fontHeight = value;
	}
	public double getFontHeight()
	{
		return this._fontHeight;
	}

	/**
	 * Finds the series under p by reading one pixel of the hit context. Each series paints its hit
	 * shapes in a colour that encodes its uniqueIndex, so the pixel colour is turned back into an
	 * index and matched against the attached series. context gets the series' data context at that
	 * point, or stays null.
	 */
	public SeriesImplementation getHitSeries(Point p, boolean returnTopSeries, ByRefParam<DataContext> context)
	{
		int x = (int)Math.round(p.getX());
		int y = (int)Math.round(p.getY());
		int scaledX;
		int scaledY;
		SeriesImplementation hitSeries = null;
		context.value = null;
		// The hit canvas works in device pixels. With a ratio of 2 and p = (10.4, 7.6), x and y
		// are 10 and 8, while the scaled lookup point is (21, 15).
		if (this.getModel().getActualPixelScalingRatio() != 1d)
		{
			scaledX = (int)Math.round(p.getX() * this.getModel().getActualPixelScalingRatio());
			scaledY = (int)Math.round(p.getY() * this.getModel().getActualPixelScalingRatio());
		}
		else
		{
			scaledX = x;
			scaledY = y;
		}
		int[] imgData = getHitContext().getPixelAt(scaledX, scaledY);
		// No pixel data, for example a point outside the canvas, means no hit.
		if (imgData == null || imgData.length == 0)
		{
			context.value = null;
			return null;
		}
		boolean foundVisual = false;

		// Only a fully opaque, non-black pixel counts as a hit. Black means nothing was drawn
		// there, and partly transparent edge pixels are ignored.
		if ((imgData[0] > 0 || imgData[1] > 0 || imgData[2] > 0) && imgData[3] == 255)
		{
			/* unpack color to ID */

			int b = imgData[2];
			// Each channel is rounded up to a multiple of 4 before the low two bits are dropped.
			// For example, 62 becomes 64 and then 16.
			b = b % 4 != 0 ? b + (4 - b % 4) : b;
			int g = imgData[1];
			g = g % 4 != 0 ? g + (4 - g % 4) : g;
			int r = imgData[0];
			r = r % 4 != 0 ? r + (4 - r % 4) : r;

			// After the shifts, each channel gives 6 bits: r fills bits 0-5, g bits 6-11 and b
			// bits 12-17. With channels r=64, g=124, b=0 this gives 16 | (31 << 6) = 2000.
			r = r >> 2;
			g = g >> 2;
			b = b >> 2;

			b = b << 6;

			g = g | b;

			g = g << 6;

			r = r | g;

			// r / 1000 is integer division, so 2000 gives index 1, and any value below 1000 gives
			// -1, which matches no series.
			int index = (int)Math.floor(r / 1000) - 1;

			IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getAttachedSeries().getEnumerator();
			while (seriesEnumerator.moveNext())
			{
				SeriesImplementation s = seriesEnumerator.getCurrent();
				if (foundVisual)
				{
					break;
				}

				// A stacked series does not match on its own index; its fragments' visual series
				// links are checked. foundVisual ends the outer loop after such a match, while a
				// direct match uses break to leave the outer loop at once.
				StackedSeriesBaseImplementation ss = Caster.dynamicCast(s, StackedSeriesBaseImplementation.class);
				if (ss != null)
				{
					IEnumerator__1<StackedFragmentSeriesImplementation> fragmentEnumerator = ss.getSeries().getEnumerator();
					while (fragmentEnumerator.moveNext())
					{
						StackedFragmentSeriesImplementation ssf = fragmentEnumerator.getCurrent();
						if (ssf.getVisualSeriesLink() != null && ssf.getVisualSeriesLink().uniqueIndex == index)
						{
							hitSeries = ssf.getVisualSeriesLink();
							foundVisual = true;
							break;
						}
					}
				}
				else
				{
					if (s.uniqueIndex == index)
					{
						hitSeries = s;
						break;
					}
				}
			}

			// the hit series resolves the data context at the unscaled point
			if (hitSeries != null)
			{
				// The data context lookup uses the unscaled point, since series work in logical
				// coordinates. If it returns null, the series is still returned and context stays
				// null.
				DataContext c = hitSeries.getHitDataContext(new Point(x, y));
				if (c != null)
				{
					context.value = c;
				}
				else
				{
					return hitSeries;
				}
			}

			return hitSeries;
		}

		return hitSeries;
	}

	public double getSeriesViewerViewContainerWidth()
	{
		return this.getContainerWidth();
	}

	public double getSeriesViewerViewContainerHeight()
	{
		return this.getContainerHeight();
	}

	private double _containerWidth;
	protected double setContainerWidth(double value)
	{
		return this._containerWidth = value;
	}
	protected double getContainerWidth()
	{
		return this._containerWidth;
	}

	private double _containerHeight;
	protected double setContainerHeight(double value)
	{
		return this._containerHeight = value;
	}
	protected double getContainerHeight()
	{
		return this._containerHeight;
	}

	public void notifyContainerResized()
	{
		this.getViewManager().notifyContainerResized();
	}

	/**
	 * _sizeChanged is set when either dimension differs and stays true until determinePlotAreaSize
	 * clears it; meanwhile label panels can read it through their callback. The model is told the
	 * old and new sizes, then titles are marked dirty (their positions depend on width) and layout
	 * is marked pending.
	 */
	public void onContainerResized(double newWidth, double newHeight)
	{
		double previousW = this.getContainerWidth();
		double previousH = this.getContainerHeight();
		if (this.getContainerWidth() != newWidth)
		{
			this._sizeChanged = true;
		}
		this.setContainerWidth(newWidth);
		if (this.getContainerHeight() != newHeight)
		{
			this._sizeChanged = true;
		}
		this.setContainerHeight(newHeight);

		if (this._sizeChanged)
		{
			Size previousSize = new Size(previousW, previousH);
			Size currentSize = new Size(newWidth, newHeight);
			this.getModel().onSizeChanged(previousSize, currentSize);
		}

		this.onTitlesChanged();

		this.resize();
	}

	/**
	 * Does no layout itself. It sets _panelsDirty and marks the content manager pending, and
	 * beforeContentRefresh does the work later.
	 */
	public void resize()
	{
		this._panelsDirty = true;
		this.getModel().getChartContentManager().makePending();
	}

	/**
	 * Computes the plot area. It takes the container size, resolves the margins (explicit,
	 * automatic or zero), adds the title heights on top, and lets LabelPanelArranger take space
	 * for the axis label panels. It can square the area, stores the margins and plot rect,
	 * arranges the panels, and then passes the new rect to the model, each attached axis and each
	 * attached series.
	 */
	private void determinePlotAreaSize()
	{
		SeriesViewerView.PlotAreaSizeState state = new SeriesViewerView.PlotAreaSizeState();

		double width = this.getContainerWidth();
		double height = this.getContainerHeight();
		// With a zero width or height it returns before clearing _panelsDirty, so the layout is
		// tried again on the next refresh.
		if (!(width != 0 && height != 0))
		{
			return;
		}

		// The flags are reset up front. _fromEmpty is set again below if any axis or series still
		// has an empty viewport.
		this._panelsDirty = false;
		this._fromEmpty = false;
		// Titles are rebuilt here, and not when they change, because their positions depend on the
		// current container width and the overlay font measurement.
		if (this._titlesDirty)
		{
			this.onTitleChanged();
			this.onSubtitleChanged();
			this._titlesDirty = false;
		}

		state.leftMargin = this.getModel().getLeftMargin();
		double right = this.getModel().getRightMargin();
		double bottom = this.getModel().getBottomMargin();
		state.topMargin = this.getModel().getTopMargin();

		double autoMarginHeightForOutsideAxes = this.getModel().getAutoMarginHeight();
		double autoMarginWidthForOutsideAxes = this.getModel().getAutoMarginWidth();

		// Margins left as NaN in the model mean "not set". The automatic height defaults to half
		// the font height, and the automatic width defaults to 0.
		if (Double.isNaN(autoMarginHeightForOutsideAxes))
		{
			autoMarginHeightForOutsideAxes = this.getFontHeight() / 2;
		}

		if (Double.isNaN(autoMarginWidthForOutsideAxes))
		{
			autoMarginWidthForOutsideAxes = 0;
		}

		boolean isMarkAutoMargins = this.getModel().shouldAddAutoMargins();

		List__1<AxisLabelPanelBase> labelPanels = new List__1<AxisLabelPanelBase>(new TypeInfo(AxisLabelPanelBase.class));

		IEnumerator__1<AxisImplementation> axisEnumerator = this.getAttachedAxes().getEnumerator();
		while (axisEnumerator.moveNext())
		{
			AxisImplementation axis = axisEnumerator.getCurrent();
			if (axis.getLabelPanel() != null)
			{
				labelPanels.add(axis.getLabelPanel());
				// Each label panel gets a callback that reads this view's _sizeChanged at the time
				// it is called, not a copied value.
				axis.getLabelPanel().setSeriesViewerSizeChanged(new Func__1<Boolean>()
				{

					@Override
					public Boolean invoke()
					{
						boolean ret = SeriesViewerView.this._sizeChanged;
						return ret;
					}
				});
			}
		}

		// When labels sit outside on the left or right, the top and bottom margins that are unset
		// and have no outside labels get the automatic height, and the reverse holds for top or
		// bottom labels. For example, with only visible OUTSIDE_LEFT labels, NaN top and bottom
		// margins and a font height of 14, top and bottom each become 7.
		if (isMarkAutoMargins)
		{
			boolean markLeft = false;
			boolean markRight = false;
			boolean markTop = false;
			boolean markBottom = false;

			IEnumerator__1<AxisLabelPanelBase> panelEnumerator = labelPanels.getEnumerator();
			while (panelEnumerator.moveNext())
			{
				AxisLabelPanelBase labelPanel = panelEnumerator.getCurrent();
				if (LabelPanelArranger.resolveLabelLocation(labelPanel) == AxisLabelsLocation.OUTSIDE_LEFT)
				{
					// Labels count when their settings are absent or visible, so hidden label
					// settings do not cause automatic margins.
					if (labelPanel.getAxis().getLabelSettings() == null || labelPanel.getAxis().getLabelSettings().getVisibility() == Visibility.VISIBLE)
					{
						markLeft = true;
					}
				}
				if (LabelPanelArranger.resolveLabelLocation(labelPanel) == AxisLabelsLocation.OUTSIDE_RIGHT)
				{
					if (labelPanel.getAxis().getLabelSettings() == null || labelPanel.getAxis().getLabelSettings().getVisibility() == Visibility.VISIBLE)
					{
						markRight = true;
					}
				}
				if (LabelPanelArranger.resolveLabelLocation(labelPanel) == AxisLabelsLocation.OUTSIDE_TOP)
				{
					if (labelPanel.getAxis().getLabelSettings() == null || labelPanel.getAxis().getLabelSettings().getVisibility() == Visibility.VISIBLE)
					{
						markTop = true;
					}
				}
				if (LabelPanelArranger.resolveLabelLocation(labelPanel) == AxisLabelsLocation.OUTSIDE_BOTTOM)
				{
					if (labelPanel.getAxis().getLabelSettings() == null || labelPanel.getAxis().getLabelSettings().getVisibility() == Visibility.VISIBLE)
					{
						markBottom = true;
					}
				}

				// Copies the configured label location into the actual location for each panel
				// whose axis has label settings.
				if (labelPanel.getAxis() != null && labelPanel.getAxis().getLabelSettings() != null)
				{
					labelPanel.getAxis().getLabelSettings().setActualLocation(labelPanel.getAxis().getLabelSettings().getLocation());
				}
			}

			if (markLeft || markRight)
			{
				if (!markTop && Double.isNaN(state.topMargin))
				{
					state.topMargin = autoMarginHeightForOutsideAxes;
				}
				if (!markBottom && Double.isNaN(bottom))
				{
					bottom = autoMarginHeightForOutsideAxes;
				}
			}
			if (markBottom || markTop)
			{
				if (!markLeft && Double.isNaN(state.leftMargin))
				{
					state.leftMargin = autoMarginWidthForOutsideAxes;
				}
				if (!markRight && Double.isNaN(right))
				{
					right = autoMarginWidthForOutsideAxes;
				}
			}
		}

		// Any margin still NaN after the automatic pass becomes 0.
		if (Double.isNaN(state.topMargin))
		{
			state.topMargin = 0;
		}
		if (Double.isNaN(state.leftMargin))
		{
			state.leftMargin = 0;
		}
		if (Double.isNaN(right))
		{
			right = 0;
		}
		if (Double.isNaN(bottom))
		{
			bottom = 0;
		}

		// The title and subtitle heights are added to the top margin, which pushes the plot area
		// down below them.
		double titleHeight = this.getTitleContainerHeight();
		state.topMargin += titleHeight;
		double subTitleHeight = this.getSubtitleContainerHeight();
		state.topMargin += subTitleHeight;

		// LabelPanelArranger takes space for the panels out of the rect left between the margins.
		// For example, in a 400x300 container with margins left 10, right 10, top 30 and bottom
		// 10, the rect passed is (10, 30, 380, 260).
		Rect plotAreaSize = LabelPanelArranger.preparePanels(labelPanels, new Rect(state.leftMargin, state.topMargin, width - (state.leftMargin + right), height - (state.topMargin + bottom)));

		// finalSize is the margin-bounded area before label panels, clamped to 0 so that margins
		// larger than the container give no negative size.
		state.finalSize = new Size(Math.max(0, width - (state.leftMargin + right)), Math.max(0, height - (state.topMargin + bottom)));

		// Squaring trims the longer side and centres the area. For example, a 380x260 plot gains
		// 60 on the left, and both the plot and finalSize lose 120 of width, leaving 260x260.
		if (this.getModel().effectiveIsSquare() && plotAreaSize._width != plotAreaSize._height)
		{
			if (plotAreaSize._width < plotAreaSize._height)
			{
				state.topMargin += (plotAreaSize._height - plotAreaSize._width) / 2f;

				plotAreaSize.setTop(plotAreaSize._top + ((plotAreaSize._height - plotAreaSize._width) / 2f));
				state.finalSize.setHeight(state.finalSize.getHeight() - (plotAreaSize._height - plotAreaSize._width));
				plotAreaSize.setHeight(plotAreaSize._width);
			}
			else
			{
				state.leftMargin += (plotAreaSize._width - plotAreaSize._height) / 2f;

				plotAreaSize.setLeft(plotAreaSize._left + ((plotAreaSize._width - plotAreaSize._height) / 2f));
				state.finalSize.setWidth(state.finalSize.getWidth() - (plotAreaSize._width - plotAreaSize._height));
				plotAreaSize.setWidth(plotAreaSize._height);
			}
		}

		// margins between the container edges and the plot area, without the title area
		this._actualTopMargin = state.topMargin - (titleHeight + subTitleHeight);
		this._actualLeftMargin = state.leftMargin;
		this._actualRightMargin = right;
		this._actualBottomMargin = bottom;

		this._currentPlotArea = plotAreaSize;

		// The outer and inside edges all start at the margin-bounded box; arrangePanels places
		// panels inward or outward from these edges.
		LabelPanelsArrangeState arrangeState = new LabelPanelsArrangeState();
		arrangeState.setLeft(state.leftMargin);
		arrangeState.setInsideLeft(state.leftMargin);
		arrangeState.setBottom(state.topMargin + state.finalSize.getHeight());
		arrangeState.setInsideBottom(state.topMargin + state.finalSize.getHeight());
		arrangeState.setRight(state.leftMargin + state.finalSize.getWidth());
		arrangeState.setInsideRight(state.leftMargin + state.finalSize.getWidth());
		arrangeState.setTop(state.topMargin);
		arrangeState.setInsideTop(state.topMargin);
		LabelPanelArranger.arrangePanels(labelPanels, arrangeState, this._currentPlotArea, new Action__2<AxisLabelPanelBase, Rect>()
		{
			@Override
			public void invoke(AxisLabelPanelBase panel, Rect labelViewport)
			{
				// A label rearrange is requested only when a panel's viewport has actually
				// changed, which avoids repeated label layout on every refresh.
				if (!panel.getLabelViewport().equals(labelViewport))
				{
					panel.setLabelViewport(labelViewport);
					panel.getAxis().getView().labelNeedRearrange();
				}
			}
		});

		// _sizeChanged is cleared only after the panels have been arranged, so their callbacks can
		// still see the resize while arranging.
		if (this._sizeChanged)
		{
			this._sizeChanged = false;
		}

		this.getModel().processPlotAreaSizeChanged(this.getModel().getViewportRect(), this._currentPlotArea);

		IEnumerator__1<AxisImplementation> attachedAxisEnumerator = this.getAttachedAxes().getEnumerator();
		while (attachedAxisEnumerator.moveNext())
		{
			AxisImplementation axis = attachedAxisEnumerator.getCurrent();
			// A missing or empty viewport on any axis or series sets _fromEmpty, which makes
			// beforeContentRefresh force a full content update.
			if (axis.getViewportRect() == null || axis.getViewportRect().getIsEmpty())
			{
				this._fromEmpty = true;
			}

			// Axes and series whose viewport already equals the new plot area are skipped, so they
			// get no redundant change notice.
			if (axis.getViewportRect().equals(this._currentPlotArea))
			{
				continue;
			}
			axis.handleRectChanged(axis.getViewportRect(), this._currentPlotArea);
		}

		IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getAttachedSeries().getEnumerator();
		while (seriesEnumerator.moveNext())
		{
			SeriesImplementation series = seriesEnumerator.getCurrent();
			if (series.getView().getViewport() == null || series.getView().getViewport().getIsEmpty())
			{
				this._fromEmpty = true;
			}

			if (series.getView().getViewport().equals(this._currentPlotArea))
			{
				continue;
			}
			series.onViewportChanged(series.getView().getViewport(), this._currentPlotArea);
		}

		// Override point for subclasses that draw a plot background; it has an empty body here.
		this.provideBackgroundViewport(this._currentPlotArea);
	}

	/**
	 * The actual margins and _currentPlotArea hold the results of the last successful
	 * determinePlotAreaSize; exportChartData and seriesAttached read them.
	 */
	private double _actualBottomMargin;
	private double _actualLeftMargin;
	private double _actualRightMargin;
	private double _actualTopMargin;
	private Rect _currentPlotArea = Rect.getEmpty();
	private boolean _sizeChanged = false;
	/**
	 * Starts true so that the first refresh lays out the panels.
	 */
	private boolean _panelsDirty = true;
	private boolean _titlesDirty = true;
	private boolean _fromEmpty = false;
	/**
	 * Cached subtitle container height, with NaN meaning not yet computed; onSubtitleChanged
	 * resets it.
	 */
	double _subTitleHeight = Double.NaN;

	/**
	 * Font precedence: the model's title font, else the view manager's default title font, else
	 * the model's general font. getSubtitleFont, getTitleBrush and getSubtitleBrush follow the
	 * same three-step order.
	 */
	private FontInfo getTitleFont()
	{
		FontInfo font = this.getModel().getFontInfo();
		FontInfo defaultFont = this.getDefaultTitleFont();

		if (this.getModel().getTitleFontInfo() != null)
		{
			font = this.getModel().getTitleFontInfo();
		}
		else if (defaultFont != null)
		{
			font = defaultFont;
		}

		return font;
	}

	private FontInfo getSubtitleFont()
	{
		FontInfo font = this.getModel().getFontInfo();
		FontInfo defaultFont = this.getDefaultSubtitleFont();

		if (this.getModel().getSubtitleFontInfo() != null)
		{
			font = this.getModel().getSubtitleFontInfo();
		}
		else if (defaultFont != null)
		{
			font = defaultFont;
		}

		return font;
	}

	private Brush getTitleBrush()
	{
		Brush brush = this.getModel().getFontBrush();
		Brush defaultBrush = this.getDefaultTitleBrush();

		if (this.getModel().getTitleTextColor() != null)
		{
			brush = this.getModel().getTitleTextColor();
		}
		else if (defaultBrush != null)
		{
			brush = defaultBrush;
		}

		return brush;
	}

	private Brush getSubtitleBrush()
	{
		Brush brush = this.getModel().getFontBrush();
		Brush defaultBrush = this.getDefaultSubtitleBrush();

		if (this.getModel().getSubtitleTextColor() != null)
		{
			brush = this.getModel().getSubtitleTextColor();
		}
		else if (defaultBrush != null)
		{
			brush = defaultBrush;
		}

		return brush;
	}

	/**
	 * Non-zero only when a title is set and the model passes the dynamicCast check. For example, a
	 * font height of 16 with top and bottom margins of 5 each gives 26. The value is recomputed on
	 * every call.
	 */
	private double getTitleContainerHeight()
	{
		if (this.getModel().getTitle() != null && Caster.dynamicCast(this.getModel(), XamDataChartImplementation.class) != null)
		{
			double height = FontUtil.getCurrentFontHeight(this.getTitleFont());
			Thickness margin = this.getTitleMargin();

			return height + (margin.getTop() + margin.getBottom());
		}
		return 0;
	}

	/**
	 * Same rule as the title, but the result is cached in _subTitleHeight until onSubtitleChanged
	 * resets it to NaN.
	 */
	private double getSubtitleContainerHeight()
	{
		if (this.getModel().getSubtitle() != null && Caster.dynamicCast(this.getModel(), XamDataChartImplementation.class) != null)
		{
			if (!Double.isNaN(this._subTitleHeight))
			{
				return this._subTitleHeight;
			}

			this._subTitleHeight = FontUtil.getCurrentFontHeight(this.getSubtitleFont());

			Thickness margin = this.getSubtitleMargin();

			this._subTitleHeight += margin.getTop() + margin.getBottom();

			return this._subTitleHeight;
		}
		return 0;
	}

	/**
	 * Each side is resolved on its own: a NaN model margin falls back to the view manager default
	 * for that side only. For example, a model top of 8 with all other sides NaN keeps the default
	 * left, right and bottom.
	 */
	public Thickness getTitleMargin()
	{
		Thickness defaultMargin = this.getViewManager().getDefaultChartTitleMargin();

		double top = Double.isNaN(this.getModel().getTitleTopMargin()) ? defaultMargin.getTop() : this.getModel().getTitleTopMargin();
		double left = Double.isNaN(this.getModel().getTitleLeftMargin()) ? defaultMargin.getLeft() : this.getModel().getTitleLeftMargin();
		double right = Double.isNaN(this.getModel().getTitleRightMargin()) ? defaultMargin.getRight() : this.getModel().getTitleRightMargin();
		double bottom = Double.isNaN(this.getModel().getTitleBottomMargin()) ? defaultMargin.getBottom() : this.getModel().getTitleBottomMargin();

		return new Thickness(left, top, right, bottom);
	}

	public Thickness getSubtitleMargin()
	{
		Thickness defaultMargin = this.getViewManager().getDefaultChartSubTitleMargin();

		double top = Double.isNaN(this.getModel().getSubtitleTopMargin()) ? defaultMargin.getTop() : this.getModel().getSubtitleTopMargin();
		double left = Double.isNaN(this.getModel().getSubtitleLeftMargin()) ? defaultMargin.getLeft() : this.getModel().getSubtitleLeftMargin();
		double right = Double.isNaN(this.getModel().getSubtitleRightMargin()) ? defaultMargin.getRight() : this.getModel().getSubtitleRightMargin();
		double bottom = Double.isNaN(this.getModel().getSubtitleBottomMargin()) ? defaultMargin.getBottom() : this.getModel().getSubtitleBottomMargin();

		return new Thickness(left, top, right, bottom);
	}

	private boolean _isDirty = false;

	/**
	 * Only the change from clean to dirty schedules the overlay. Further calls do nothing until
	 * undirty clears the flag, so many shape updates lead to one render.
	 */
	public void makeDirty()
	{
		// dirty the overlay context
		if (!this._isDirty)
		{
			this._isDirty = true;
			this.getOverlayScheduler().schedule();
		}
	}

	protected boolean _gradientsEnabled = false;
	protected boolean _infoBoxVisible = false;

	/**
	 * Draws the overlay. It does nothing without an overlay context. With a pixel-scaling ratio
	 * other than 1, the context is saved and scaled so drawing can use logical coordinates. The
	 * area drawn last time is cleared unless overlay merging is on. The restore at the end repeats
	 * the save conditions, so saves and restores stay paired.
	 */
	protected void render()
	{
		RenderingContext c = this.getOverlayContext();
		if (c == null)
			return;
		if (this.getOverlayContext().getShouldRender())
		{
			if (this.getModel().getActualPixelScalingRatio() != 1d)
			{

				this.getOverlayContext().save();
				this.getOverlayContext().scale(this.getModel().getActualPixelScalingRatio(), this.getModel().getActualPixelScalingRatio());
			}
			if (!this._renderedRect.getIsEmpty())
			{
				if (!this.getShouldMergeOverlayContext())
					this.getOverlayContext().clearRectangle(this._renderedRect._left, this._renderedRect._top, this._renderedRect._width, this._renderedRect._height);
			}
		}

		this.renderOverride();

		if (this.getOverlayContext().getShouldRender() && this.getModel().getActualPixelScalingRatio() != 1d)
		{
			this.getOverlayContext().restore();
		}
	}

	/**
	 * The view manager is asked to size its canvases for the current container before any subclass
	 * pre-render work.
	 */
	@Override
	public void preRender()
	{
		this.getViewManager().ensureCorrectSize(this.getContainerWidth(), this.getContainerHeight());
		this.preRenderOverride();
	}

	protected void preRenderOverride()
	{
	}

	private Rect _renderedRect = Rect.getEmpty();

	/**
	 * _renderedRect is set to the whole container, so the next render clears all of it. Visible
	 * zoom tiles hide the main plot content and clip and clear the overlay to the viewport. The
	 * overlay shapes, title and subtitle are drawn, and then the tiles are drawn inside the same
	 * clip.
	 */
	protected void renderOverride()
	{
		if (this.getOverlayContext().getShouldRender())
		{
			this._renderedRect = new Rect(0, 0, this.getContainerWidth(), this.getContainerHeight());

			if (this.visibleTiles != null && this.visibleTiles.getCount() > 0)
			{
				this.hidePlotContent();
				this.getOverlayContext().save();
				this.getOverlayContext().setRectangleClip(this.getModel().getViewportRect());
				if (!this.getShouldMergeOverlayContext())
					this.getOverlayContext().clearRectangle(this.getModel().getViewportRect()._left, this.getModel().getViewportRect()._top, this.getModel().getViewportRect()._width, this.getModel().getViewportRect()._height);
			}
			this.getOverlayContext().renderLine(this.getHorizontalCrosshairLine());
			this.getOverlayContext().renderLine(this.getVerticalCrosshairLine());
			this.getOverlayContext().renderPath(this.getPreviewPath());
			this.getOverlayContext().renderRectangle(this.getDragPathRect());
			// The font is set on the context before each text block, because a text block is drawn
			// with whatever font the context holds.
			this.getOverlayContext().setFontInfo(this.getTitleFont());
			if (this._titleText != null)
			{
				this._titleText.setFill(this.getTitleBrush());
				this.getOverlayContext().renderTextBlock(this._titleText);
			}
			this.getOverlayContext().setFontInfo(this.getSubtitleFont());
			if (this._subTitleText != null)
			{
				this._subTitleText.setFill(this.getSubtitleBrush());
				this.getOverlayContext().renderTextBlock(this._subTitleText);
			}
			if (this.visibleTiles != null && this.visibleTiles.getCount() > 0)
			{
				this.getViewManager().renderTiles(this.visibleTiles);
				this.getOverlayContext().restore();
			}
			// A tile clear requested by hideZoomTiles is done here. Plot content comes back, the
			// tile lists are emptied, and makeDirty schedules another pass; because undirty
			// cleared the flag before render ran, this does schedule one.
			if (this.getShouldClearTiles())
			{
				this.showPlotContent();
				this.setShouldClearTiles(false);
				this.visibleTiles.clear();
				this.getModel().getTileManager().clearVisible();
				this.makeDirty();
			}
		}
	}

	public Rect getContainerRect()
	{
		return new Rect(0, 0, this.getContainerWidth(), this.getContainerHeight());
	}

	public Point getContainerOffsets()
	{
		return this.getViewManager().getContainerOffsets();
	}

	/**
	 * Gives the model ten default marker shapes. Each has its own render handler, and all use the
	 * same eight-by-eight measure handler, so every default marker measures the same whatever its
	 * shape. The handlers are built with a null target.
	 */
	private void setDefaultMarkerTemplates()
	{
		DataTemplate defMarker = new DataTemplate();
		defMarker.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.RenderCircleMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				MarkerTemplates.renderCircleMarkerTemplate(info);
			}
		});
		defMarker.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.MeasureAsEightByEightConstantMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info);

			}
		});
		this.getModel().setCircleMarkerTemplate(defMarker);

		defMarker = new DataTemplate();
		defMarker.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.RenderTriangleMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				MarkerTemplates.renderTriangleMarkerTemplate(info);
			}
		});
		defMarker.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.MeasureAsEightByEightConstantMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info);

			}
		});
		this.getModel().setTriangleMarkerTemplate(defMarker);

		defMarker = new DataTemplate();
		defMarker.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.RenderPyramidMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				MarkerTemplates.renderPyramidMarkerTemplate(info);
			}
		});
		defMarker.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.MeasureAsEightByEightConstantMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info);
			}
		});
		this.getModel().setPyramidMarkerTemplate(defMarker);

		defMarker = new DataTemplate();
		defMarker.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.RenderSquareMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				MarkerTemplates.renderSquareMarkerTemplate(info);
			}
		});
		defMarker.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.MeasureAsEightByEightConstantMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info);

			}
		});
		this.getModel().setSquareMarkerTemplate(defMarker);

		defMarker = new DataTemplate();
		defMarker.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.RenderDiamondMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				MarkerTemplates.renderDiamondMarkerTemplate(info);
			}
		});
		defMarker.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.MeasureAsEightByEightConstantMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info);

			}
		});
		this.getModel().setDiamondMarkerTemplate(defMarker);

		defMarker = new DataTemplate();
		defMarker.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.RenderPentagonMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				MarkerTemplates.renderPentagonMarkerTemplate(info);
			}
		});
		defMarker.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.MeasureAsEightByEightConstantMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info);

			}
		});
		this.getModel().setPentagonMarkerTemplate(defMarker);

		defMarker = new DataTemplate();
		defMarker.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.RenderHexagonMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				MarkerTemplates.renderHexagonMarkerTemplate(info);
			}
		});
		defMarker.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.MeasureAsEightByEightConstantMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info);

			}
		});
		this.getModel().setHexagonMarkerTemplate(defMarker);

		defMarker = new DataTemplate();
		defMarker.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.RenderTetragramMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				MarkerTemplates.renderTetragramMarkerTemplate(info);
			}
		});
		defMarker.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.MeasureAsEightByEightConstantMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info);

			}
		});
		this.getModel().setTetragramMarkerTemplate(defMarker);

		defMarker = new DataTemplate();
		defMarker.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.RenderPentagramMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				MarkerTemplates.renderPentagramMarkerTemplate(info);
			}
		});
		defMarker.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.MeasureAsEightByEightConstantMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info);

			}
		});
		this.getModel().setPentagramMarkerTemplate(defMarker);

		defMarker = new DataTemplate();
		defMarker.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.RenderHexagramMarkerTemplate")
		{

			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				MarkerTemplates.renderHexagramMarkerTemplate(info);
			}
		});
		defMarker.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.MarkerTemplates.MeasureAsEightByEightConstantMarkerTemplate")
		{
			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info);

			}
		});
		this.getModel().setHexagramMarkerTemplate(defMarker);

	}

	/**
	 * The view manager is restyled before the brushes and font height are re-read. Panels are
	 * invalidated only when the font height actually changed, because the automatic margins depend
	 * on it.
	 */
	public void styleUpdated()
	{
		this.getViewManager().styleUpdated();
		this.setDefaultBrushes();
		double lastHeight = this.getFontHeight();
		this.updateCurrentFontHeight();
		if (lastHeight != this.getFontHeight())
		{
			this.getModel().invalidatePanels();
		}
	}

	/**
	 * Inclusive test against the model's viewport; a null point never interacts. For example, with
	 * a viewport of (50, 20, 300, 200), x = 350 is inside and x = 350.1 is not.
	 */
	protected boolean shouldInteract(Point position)
	{
		if (position == null)
		{
			return false;
		}
		double x = position.getX();
		double y = position.getY();
		return x >= this.getModel().getViewportRect()._left&& y >= this.getModel().getViewportRect()._top&& x <= this.getModel().getViewportRect()._left + this.getModel().getViewportRect()._width&& y <= this.getModel().getViewportRect()._top + this.getModel().getViewportRect()._height;
	}

	private SeriesImplementation _mouseOverSeries;
	protected SeriesImplementation setMouseOverSeries(SeriesImplementation value)
	{
		return this._mouseOverSeries = value;
	}
	protected SeriesImplementation getMouseOverSeries()
	{
		return this._mouseOverSeries;
	}

	private DataContext _mouseOverContext;
	protected DataContext setMouseOverContext(DataContext value)
	{
		return this._mouseOverContext = value;
	}
	protected DataContext getMouseOverContext()
	{
		return this._mouseOverContext;
	}

	/**
	 * Tracks which series is under the pointer and sends it enter, move and leave events. For
	 * fragment series, the same event also goes to their parent series.
	 */
	public void onMouseOver(Point relativePosition, boolean onMove, boolean isTouch)
	{
		SeriesImplementation newSeries;
		MouseEventArgs args;
		SeriesImplementation gpp;
		boolean newSeriesHit;
		int i;

		SeriesViewerView.MouseOverState state = new SeriesViewerView.MouseOverState();
		state.point = relativePosition;
		state.onMouseMove = onMove;

		// A false third argument while the model is in mobile mode turns mobile mode off.
		if (!isTouch && this.getModel().getMobileMode())
		{
			this.getModel().setMobileMode(false);
		}

		args = new MouseEventArgs();
		args.setPosition(state.point);

		// During a drag pan, drag zoom or pinch, hovering stops. A pending series mouse-down is
		// finished with onMouseUp first, the hovered series gets a leave, and no hit test is done.
		// The parent series is not notified on this path.
		if ((this.getModel().getState() == InteractionState.DRAG_PAN || this.getModel().getState() == InteractionState.DRAG_ZOOM) || this.getModel().getPinching())
		{
			if (this.getMouseOverSeries() != null)
			{
				if (this._seriesMouseDown)
				{
					this.onMouseUp(state.point);
				}
				this.getMouseOverSeries().onMouseLeave(args.getPosition(), this.getMouseOverContext(), args);
				this.setMouseOverSeries(null);
			}
			return;
		}

		state.context = null;
		ByRefParam<DataContext> contextParam = new ByRefParam<DataContext>(state.context);
		// returnTopSeries is the inverse of onMouseMove.
		newSeries = this.getHitSeries(state.point, !state.onMouseMove, contextParam);
		state.context = contextParam.value;
		this.setMouseOverContext(state.context);

		gpp = this.getParentSeries(newSeries);

		if (newSeries != null)
		{
			// When the hit series changes, the old series and its parent get a leave before the
			// new series and its parent get an enter. The same series again gets a move.
			newSeriesHit = this.getMouseOverSeries() != newSeries;
			if (this.getMouseOverSeries() == null || newSeriesHit)
			{
				if (newSeriesHit && this.getMouseOverSeries() != null)
				{
					gpp = this.getParentSeries(this.getMouseOverSeries());
					this.getMouseOverSeries().onMouseLeave(args.getPosition(), state.context, args);
					if (gpp != null)
					{
						gpp.onMouseLeave(args.getPosition(), state.context, args);
					}
				}

				gpp = this.getParentSeries(newSeries);
				this.setMouseOverSeries(newSeries);
				this.getMouseOverSeries().onMouseEnter(args.getPosition(), state.context, args);
				if (gpp != null)
				{
					gpp.onMouseEnter(args.getPosition(), state.context, args);
				}
			}
			else
			{
				this.setMouseOverSeries(newSeries);
				this.getMouseOverSeries().onMouseMove(args.getPosition(), state.context, args);
				if (gpp != null)
				{
					gpp.onMouseMove(args.getPosition(), state.context, args);
				}
			}
		}
		else
		{
			if (this.getMouseOverSeries() != null)
			{
				gpp = this.getParentSeries(this.getMouseOverSeries());

				this.getMouseOverSeries().onMouseLeave(args.getPosition(), state.context, args);
				if (gpp != null)
				{
					gpp.onMouseLeave(args.getPosition(), state.context, args);
				}
				this.setMouseOverSeries(null);
			}

			// When nothing is hit, every model series that has deferred its mouse leave gets it
			// now, with its last hover item as the context.
			for (i = 0; i < this.getModel().getSeries().getCount(); i++)
			{
				SeriesImplementation s = this.getModel().getSeries().inner[i];
				if (s.getIsMouseLeaveDeferred())
				{
					gpp = this.getParentSeries(s);

					s.onMouseLeave(args.getPosition(), s.getLastHoverItem(), args);
					if (gpp != null)
					{
						gpp.onMouseLeave(args.getPosition(), s.getLastHoverItem(), args);
					}
				}
			}
		}

	}

	/**
	 * Returns the parent of a fragment or spline fragment, or null for any other series and for
	 * null. If a series passes both casts, the spline-fragment parent wins because it is assigned
	 * second.
	 */
	private SeriesImplementation getParentSeries(SeriesImplementation newSeries)
	{
		SeriesImplementation gpp = null;
		if (newSeries != null && Caster.dynamicCast(newSeries, FragmentBaseImplementation.class) != null)
		{
			gpp = (SeriesImplementation)((FragmentBaseImplementation)newSeries).getParentSeries();
		}

		if (newSeries != null && Caster.dynamicCast(newSeries, SplineFragmentBaseImplementation.class) != null)
		{
			gpp = ((SplineFragmentBaseImplementation)newSeries).getParentSeries();
		}
		return gpp;
	}


	/**
	 * Sends a leave with a null context to the hovered series and its parent, clears the hover,
	 * and always tells the model, even when nothing was hovered.
	 */
	protected void onMouseLeave(Point p)
	{
		if (this.getMouseOverSeries() != null)
		{
			SeriesImplementation gpp = this.getParentSeries(this.getMouseOverSeries());

			MouseEventArgs args = new MouseEventArgs();
			args.setPosition(p);

			this.getMouseOverSeries().onMouseLeave(args.getPosition(), null, args);
			if (gpp != null)
			{
				gpp.onMouseLeave(args.getPosition(), null, args);
			}
			this.setMouseOverSeries(null);
		}
		this.getModel().onMouseLeave(p);
	}

	/**
	 * Set by a left-button down over a series and cleared by a left-button up, so that onMouseOver
	 * can finish the press with onMouseUp when a drag or pinch takes over.
	 */
	private boolean _seriesMouseDown = false;

	/**
	 * Right-button presses are not passed to series; only a left press over a hovered series gets
	 * onLeftButtonDown with the stored hover context.
	 */
	protected void onMouseDown(Point p)
	{
		if (this.getMouseOverSeries() != null && !this.getEventProxy().getRightButton())
		{
			this._seriesMouseDown = true;
			MouseButtonEventArgs args = new MouseButtonEventArgs();
			args.setPosition(p);
			this.getMouseOverSeries().onLeftButtonDown(args.getPosition(), this.getMouseOverContext(), args);
		}
	}

	protected void onMouseUp(Point p)
	{
		if (this.getMouseOverSeries() != null && !this.getEventProxy().getRightButton())
		{
			this._seriesMouseDown = false;
			MouseButtonEventArgs args = new MouseButtonEventArgs();
			args.setPosition(p);
			this.getMouseOverSeries().onMouseLeftButtonUp(args.getPosition(), this.getMouseOverContext(), args);
		}
	}

	public ModifierKeys getCurrentModifiers()
	{
		return this.getEventProxy().getCurrentModifiers();
	}

	public void completeMouseCapture()
	{
	}

	public void plotAreaCaptureMouse()
	{
	}

	public void focusChart()
	{
	}

	/**
	 * The proxy gets the model's current viewport, not the argument. Before a container is
	 * provided the proxy is null and nothing happens.
	 */
	public void viewportChanged(Rect viewportRect)
	{
		if (this.getEventProxy() != null)
			this.getEventProxy().setViewport(this.getModel().getViewportRect());
	}

	/**
	 * Crosshairs show when the model is in mobile mode and the user has not set crosshair
	 * visibility, or when visibility is VISIBLE. The ignore flag is on while the value is written.
	 */
	public void mobileModeChanged(boolean mode)
	{
		this.getModel().setIgnoreCrosshairVisibilityChange(true);
		this.getModel().setCrosshairsVisible(this.getModel().getMobileMode() && !this.getModel().getUserSetCrosshairVisibility() || this.getModel().getCrosshairVisibility() == Visibility.VISIBLE);
		this.getModel().setIgnoreCrosshairVisibilityChange(false);
		this.changeOPDMobileMode(mode);
	}

	public void goToIdleState ()
	{
	}

	public void goToDraggingVisualState ()
	{
	}

	public void goToPanningVisualState()
	{
	}

	public void checkInteractionCompleted(Point e)
	{
	}

	@Override
	public boolean setIsDirty(boolean value)
	{
		return this._isDirty = value;
	}
	@Override
	public boolean getIsDirty()
	{
		return this._isDirty;
	}

	/**
	 * The flag is cleared before render, so a makeDirty call made during render, such as the
	 * tile-clear path, schedules a new pass.
	 */
	@Override
	public void undirty(boolean backgroundOnly)
	{
		this._isDirty = false;
		this.render();
	}

	// Use this to set up any brushes that depend on the background.
	public void setDefaultBrushes()
	{

	}

	public void ensurePanelsArranged()
	{
		this.resize();
	}

	public boolean getRequiresBackground()
	{
		return false;
	}

	public void provideBackgroundContext(RenderingContext value)
	{
	}

	protected void provideBackgroundViewport(Rect value)
	{
	}

	public void onTemplateProvided()
	{
	}

	public void onTileZoomEnding()
	{
	}

	@Override
	public void postRender()
	{
	}

	/**
	 * Fixed index reported to the render scheduler for this view.
	 */
	@Override
	public int getIndex()
	{
		return 10;
	}

	@Override
	public boolean isValid()
	{
		return true;
	}

	/**
	 * Holds the point, move flag and hit context for a single onMouseOver call.
	 */
	class MouseOverState
	{
		public Point point;
		public boolean onMouseMove;
		public DataContext context;
	}

	public void hideInfoBox()
	{
		this.getViewManager().hideInfoBox();
	}

	public void showInfoBox()
	{
        this.getViewManager().showInfoBox();
	}

	/**
	 * Every call clears the whole info box through the view manager, whatever isOPD is.
	 */
	public void clearInfoBox(boolean isOPD)
	{
		this.getViewManager().clearInfoBox();
	}

	public void addToInfoBox(Object obj)
	{
		this.getViewManager().addToInfoBox(obj);
	}

	public void updateInfoBoxXTranslation(double value)
	{
		this.getViewManager().updateInfoBoxXTranslation(value);
	}

	public void updateInfoBoxYTranslation(double value)
	{
		this.getViewManager().updateInfoBoxYTranslation(value);
	}

	public void addLabelPanel(AxisImplementation axis)
	{
	}

	public void removeLabelPanel(AxisImplementation axis)
	{
	}

	public void changeOPDMobileMode(boolean mode)
	{
	}

	public void createLayout()
	{
	}

	public void updateOverviewPlusDetailRects()
	{
	}

	public void overviewPlusDetailPaneVisibilityChanged()
	{
	}

	public void addTooltipToView(Object item)
	{
		this.getViewManager().addTooltipToView(item);
	}

	public void removeTooltipFromView(Object item)
	{
		this.getViewManager().removeTooltipFromView(item);
	}

	public void onPlotAreaBackgroundChanged(Brush plotAreaBackground)
	{
		this.getModel().getCanvasRenderScheduler().schedule();
	}

	public void updateZoombars(Rect zoombarRect)
	{
	}

	private boolean _useDeltaZoom;
	public boolean setUseDeltaZoom(boolean value)
	{
		return this._useDeltaZoom = value;
	}
	public boolean getUseDeltaZoom()
	{
		return this._useDeltaZoom;
	}

	/**
	 * Mobile mode gives DRAG_PAN; otherwise the default is DRAG_ZOOM.
	 */
	public InteractionState resolveDefaultInteraction(boolean ctrlDown)
	{
		if (this.getModel().getMobileMode())
		{
			return InteractionState.DRAG_PAN;
		}

		return InteractionState.DRAG_ZOOM;
	}

	/**
	 * Passes the model's surface-interaction setting to the event proxy, so a container must have
	 * been provided first.
	 */
	public void onIsInteractionDisabledChanged()
	{
		this.getEventProxy().setIsInteractionDisabled(this.getModel().getIsSurfaceInteractionDisabled());
	}

	/**
	 * Measuring sets the given font on the overlay context as a side effect, so an overlay context
	 * must exist; null text measures 0.
	 */
	public double getDesiredTextWidth(String text, FontInfo fontInfo)
	{
		if (text == null)
		{
			return 0;
		}

		this.getOverlayContext().setFontInfo(fontInfo);

		return this.getOverlayContext().measureTextWidth(text);
	}

	/**
	 * The height comes from the font alone; the text is only checked for null.
	 */
	public double getDesiredTextHeight(String text, FontInfo fontInfo)
	{
		if (text == null)
		{
			return 0;
		}

		return FontUtil.getCurrentFontHeight(fontInfo);
	}

	/**
	 * Marks the titles for rebuilding, marks layout pending (the title height changes the top
	 * margin), and schedules the overlay to redraw the text.
	 */
	public void onTitlesChanged()
	{
		this._titlesDirty = true;
		this.resize();
		this.makeDirty();
	}

	private TextBlock _titleText = null;
	private TextBlock _subTitleText = null;

	/**
	 * Builds the title text block, or drops it when there is no title or the model fails the
	 * dynamicCast check. By default the block is centred with its margins. For example, with a
	 * container width of 400, side margins of 10 and text width 100, it gets left = 200 - 120/2 =
	 * 140.
	 */
	public void onTitleChanged()
	{
		if (this.getModel().getTitle() != null && Caster.dynamicCast(this.getModel(), XamDataChartImplementation.class) != null)
		{
			this._titleText = new TextBlock();
			this._titleText.setText(this.getModel().getTitle().toString());

			Thickness margin = this.getTitleMargin();
			double width = this.getDesiredTextWidth(this._titleText.getText(), this.getTitleFont());
			this._titleText.setCanvasLeft((this.getContainerWidth()/2) - (margin.getLeft() + width + margin.getRight())/2);
			this._titleText.setCanvasTop(margin.getTop());

			double height = this.getDesiredTextHeight(this._titleText.getText(), this.getTitleFont());
			this._titleText.setActualWidth(width);
			this._titleText.setActualHeight(height);

			HorizontalAlignment alignment = this.getTitleAlignement();
			// LEFT puts the block at the left margin, and RIGHT at width - right margin - text
			// width (290 in the example), never less than the left margin. Any other alignment
			// keeps the centred position.
			switch (alignment)
			{
				case LEFT:
					this._titleText.setCanvasLeft(margin.getLeft());
					break;

				case RIGHT:
					this._titleText.setCanvasLeft(Math.max(this.getContainerWidth() - margin.getRight() - width, margin.getLeft()));
					break;
			}
		}
		else
		{
			this._titleText = null;
		}
	}

	public void onSubtitleChanged()
	{
		// The cached subtitle height is dropped first, so getSubtitleContainerHeight measures it
		// again.
		this._subTitleHeight = Double.NaN;

		if (this.getModel().getSubtitle() != null && Caster.dynamicCast(this.getModel(), XamDataChartImplementation.class) != null)
		{
			this._subTitleText = new TextBlock();
			this._subTitleText.setText(this.getModel().getSubtitle().toString());

			Thickness margin = this.getSubtitleMargin();
			double width = this.getDesiredTextWidth(this._subTitleText.getText(), this.getSubtitleFont());
			this._subTitleText.setCanvasLeft((this.getContainerWidth()/2) - (margin.getLeft() + width + margin.getRight())/2);
			// The subtitle sits below the full title block, so its top is the title container
			// height plus its own top margin.
			this._subTitleText.setCanvasTop(this.getTitleContainerHeight() + margin.getTop());

			double height = this.getDesiredTextHeight(this._subTitleText.getText(), this.getSubtitleFont());
			this._subTitleText.setActualWidth(width);
			this._subTitleText.setActualHeight(height);

			HorizontalAlignment alignment = this.getSubtitleAlignement();
			switch (alignment)
			{
				case LEFT:
					this._subTitleText.setCanvasLeft(margin.getLeft());
					break;

				case RIGHT:
					this._subTitleText.setCanvasLeft(Math.max(this.getContainerWidth() - margin.getRight() - width, margin.getLeft()));
					break;
			}
		}
		else
		{
			this._subTitleText = null;
		}
	}

	/**
	 * Resolves AUTO from where the axis labels are. Without a crossing axis, inside labels put the
	 * title on the opposite side; with one, the title goes on the same side. Otherwise OUTSIDE_TOP
	 * gives TOP and every other location gives BOTTOM. A value other than AUTO is returned as is.
	 */
	public AxisTitlePosition getDefaultHorizontalAxisTitlePosition(AxisImplementation axis)
	{
		AxisTitlePosition pos = this.getViewManager().getDefaultHorizontalAxisTitlePosition();
		if (pos == AxisTitlePosition.AUTO)
		{
			AxisLabelsLocation loc = LabelPanelArranger.resolveLabelLocation(axis.getLabelPanel());
			if (axis.getCrossingAxis() == null)
			{
				if (loc == AxisLabelsLocation.INSIDE_TOP)
				{
					return AxisTitlePosition.BOTTOM;
				}
				else if (loc == AxisLabelsLocation.INSIDE_BOTTOM)
				{
					return AxisTitlePosition.TOP;
				}
			}
			else
			{
				if (loc == AxisLabelsLocation.INSIDE_TOP)
				{
					return AxisTitlePosition.TOP;
				}
				else if (loc == AxisLabelsLocation.INSIDE_BOTTOM)
				{
					return AxisTitlePosition.BOTTOM;
				}
			}

			if (loc == AxisLabelsLocation.OUTSIDE_TOP)
			{
				return AxisTitlePosition.TOP;
			}
			else
			{
				return AxisTitlePosition.BOTTOM;
			}
		}
		else
		{
			return pos;
		}
	}

	/**
	 * Vertical version of the same rule: inside labels flip or keep their side depending on the
	 * crossing axis. Otherwise OUTSIDE_RIGHT gives RIGHT and every other location gives LEFT.
	 */
	public AxisTitlePosition getDefaultVerticalAxisTitlePosition(AxisImplementation axis)
	{
		AxisTitlePosition pos = this.getViewManager().getDefaultVerticalAxisTitlePosition();
		if (pos == AxisTitlePosition.AUTO)
		{
			AxisLabelsLocation loc = LabelPanelArranger.resolveLabelLocation(axis.getLabelPanel());
			if (axis.getCrossingAxis() == null)
			{
				if (loc == AxisLabelsLocation.INSIDE_RIGHT)
				{
					return AxisTitlePosition.LEFT;
				}
				else if (loc == AxisLabelsLocation.INSIDE_LEFT)
				{
					return AxisTitlePosition.RIGHT;
				}
			}
			else
			{
				if (loc == AxisLabelsLocation.INSIDE_RIGHT)
				{
					return AxisTitlePosition.RIGHT;
				}
				else if (loc == AxisLabelsLocation.INSIDE_LEFT)
				{
					return AxisTitlePosition.LEFT;
				}
			}

			if (loc == AxisLabelsLocation.OUTSIDE_RIGHT)
			{
				return AxisTitlePosition.RIGHT;
			}
			else
			{
				return AxisTitlePosition.LEFT;
			}
		}
		else
		{
			return pos;
		}
	}

	public FontInfo  getDefaultVerticalAxisFont()
	{
		return this.getViewManager().getDefaultVerticalAxisFont();
	}

	public Brush getDefaultVerticalAxisColor()
	{
		return this.getViewManager().getDefaultVerticalAxisColor();
	}

	public FontInfo  getDefaultHorizontalAxisFont()
	{
		return this.getViewManager().getDefaultHorizontalAxisFont();
	}

	public Brush getDefaultHorizontalAxisColor()
	{
		return this.getViewManager().getDefaultHorizontalAxisColor();
	}

	public FontInfo getDefaultTitleFont()
	{
		return this.getViewManager().getDefaultChartTitleFont();
	}

	public FontInfo getDefaultSubtitleFont()
	{
		return this.getViewManager().getDefaultChartSubTitleFont();
	}

	public Brush getDefaultTitleBrush()
	{
		return this.getViewManager().getDefaultChartTitleColor();
	}

	public Brush getDefaultSubtitleBrush()
	{
		return this.getViewManager().getDefaultChartSubTitleColor();
	}

	/**
	 * Title and subtitle are reset to null, then filled from the current text blocks. The title
	 * viewport spans the content width, with the text height plus its margins as height. The
	 * subtitle viewport starts right below it; with no title, viewportHeight stays 0 and the
	 * subtitle starts at the top.
	 */
	public void exportTitleData(ChartVisualData data)
	{
		data.setTitle(null);
		data.setSubtitle(null);

		Thickness titleMargin = this.getTitleMargin();
		double titleHeight = 0;
		double viewportHeight = 0;
		if (this._titleText != null)
		{
			FontInfo titleFont = this.getTitleFont();
			FontInfo fontInfo = FontUtil.getFontInfo(this._titleText, titleFont);
			Point location = new Point(0, titleHeight);
			viewportHeight = this._titleText.getActualHeight() + titleMargin.getBottom() + titleMargin.getTop();
			ChartTitleVisualData titleData = new ChartTitleVisualData();
			Rect area = this.getContentArea();
			titleData.setViewport(new Rect(area._left, area._top, area._width, viewportHeight));
			titleData.setTextPlotArea(this.exportTitleBounds(this._titleText));
			titleData.setTextPlotArea(new Rect(this._titleText.getCanvasLeft(), this._titleText.getCanvasTop(), this._titleText.getActualWidth(), this._titleText.getActualHeight()));
			titleHeight = titleData.getHeight();
			titleData.setAppearance(AppearanceHelper.fromTextElement(this._titleText, fontInfo));
			titleMargin = this.getTitleMargin();
			titleData.getAppearance().setMarginTop(titleMargin.getTop());
			titleData.getAppearance().setMarginLeft(titleMargin.getLeft());
			titleData.getAppearance().setMarginRight(titleMargin.getRight());
			titleData.getAppearance().setMarginBottom(titleMargin.getBottom());
			HorizontalAlignment alignment = this.getTitleAlignement();
			titleData.getAppearance().setHorizontalAlignment(alignment.toString());
			data.setTitle(titleData);
		}

		if (this._subTitleText != null)
		{
			FontInfo subtitleFont = this.getSubtitleFont();
			FontInfo fontInfo = FontUtil.getFontInfo(this._subTitleText, subtitleFont);
			Point location = new Point(0, titleHeight);
			Thickness subMargin = this.getSubtitleMargin();
			double subViewportHeight = this._subTitleText.getActualHeight() + subMargin.getBottom() + subMargin.getTop();
			ChartTitleVisualData subtitleData = new ChartTitleVisualData();
			Rect area = this.getContentArea();
			// For example, a title 16 high with margins of 5 and 5 places the subtitle viewport at
			// top 26.
			subtitleData.setViewport(new Rect(area._left, area._top + viewportHeight, area._width, subViewportHeight));
			subtitleData.setTextPlotArea(this.exportTitleBounds(this._subTitleText));
			subtitleData.setAppearance(AppearanceHelper.fromTextElement(this._subTitleText, fontInfo));
			subMargin = this.getSubtitleMargin();
			subtitleData.getAppearance().setMarginTop(subMargin.getTop());
			subtitleData.getAppearance().setMarginLeft(subMargin.getLeft());
			subtitleData.getAppearance().setMarginRight(subMargin.getRight());
			subtitleData.getAppearance().setMarginBottom(subMargin.getBottom());
			HorizontalAlignment alignment = this.getSubtitleAlignement();
			subtitleData.getAppearance().setHorizontalAlignment(alignment.toString());
			data.setSubtitle(subtitleData);
		}
	}

	private Rect getContentArea()
	{
		return new Rect(0, 0, this.getContainerWidth(), this.getContainerHeight());
	}

	public Rect exportTitleBounds(TextBlock block)
	{
		return VisualExportHelper.getRotatedBounds(block);
	}

	/**
	 * Uses the margins stored by the last determinePlotAreaSize. The central area starts at the
	 * left margin and at top 0, with the left and right margins taken off the width and the top
	 * and bottom margins taken off the height.
	 */
	public void exportChartData(ChartVisualData data)
	{
		data.setWidth(this.getContainerWidth());
		data.setHeight(this.getContainerHeight());
		data.setContentArea(this.getContentArea());
		data.setCentralArea(new Rect(this._actualLeftMargin, 0, this.getContainerWidth() - (this._actualLeftMargin + this._actualRightMargin), this.getContainerHeight() - (this._actualTopMargin + this._actualBottomMargin)));
		data.setPlotArea(this.getModel().getViewportRect());
		data.setActualWindowRect(this.getModel().getActualWindowRect());
	}

	public Thickness getDefaultVerticalAxisTitleMargin()
	{
		return this.getViewManager().getDefaultVerticalAxisTitleMargin();
	}

	public Thickness getDefaultHorizontalAxisTitleMargin()
	{
		return this.getViewManager().getDefaultHorizontalAxisTitleMargin();
	}

	/**
	 * Holds the left and top margins and the final size as determinePlotAreaSize works them out.
	 */
	class PlotAreaSizeState
	{
		public double leftMargin;
		public double topMargin;
		public Size finalSize;
	}

	/**
	 * Once set by an alignment change event, these flags stay true in the code shown, and the
	 * model's alignment is used from then on.
	 */
	private boolean _hasUserTitleAlignment = false;
	private boolean _hasUserSubtitleAlignment = false ;

	public void onSubtitleAlignmentChanged(Object sender, Object e)
	{
		_hasUserSubtitleAlignment = true;
	}

	public void onTitleAlignmentChanged(Object sender, Object e)
	{
		_hasUserTitleAlignment = true;
	}

	/**
	 * Without a user alignment, the view manager's text-align string decides: "left" and "right"
	 * map to LEFT and RIGHT, and anything else, including null, stays CENTER.
	 */
	private HorizontalAlignment getTitleAlignement()
	{
		if (this._hasUserTitleAlignment)
		{
			return this.getModel().getTitleHorizontalAlignment();
		}
		else
		{
			HorizontalAlignment alignment = HorizontalAlignment.CENTER;
			String textAlign = this.getViewManager().getDefaultChartTitleTextAlign();
			if (textAlign != null)
			{
				switch (textAlign)
				{
					case "left":
						alignment = HorizontalAlignment.LEFT;
						break;
					case "right":
						alignment =HorizontalAlignment.RIGHT;
						break;
				}
			}
			return alignment;
		}
	}

	private HorizontalAlignment getSubtitleAlignement()
	{
		if (this._hasUserSubtitleAlignment)
		{
			return this.getModel().getSubtitleHorizontalAlignment();
		}
		else
		{
			HorizontalAlignment alignment =HorizontalAlignment.CENTER;
			String textAlign = this.getViewManager().getDefaultChartSubTitleTextAlign();
			if (textAlign != null)
			{
				switch (textAlign)
				{
					case "left":
						alignment =HorizontalAlignment.LEFT;
						break;
					case "right":
						alignment = HorizontalAlignment.RIGHT;
						break;
				}
			}
			return alignment;
		}
	}

	// lays out the panels before the chart content is refreshed
	public void beforeContentRefresh()
	{
		if (!_panelsDirty)
		{
			return;
		}

		if (_panelsDirty)
		{
			// size the panels
			this.determinePlotAreaSize();

			if (_fromEmpty)
			{
				this.getModel().getChartContentManager().force();
			}

			if (_panelsDirty)
			{
				this.determinePlotAreaSize();
			}
		}
	}

	/**
	 * True when the last zoom was under 300 milliseconds ago, measured with the current system
	 * time; false when the model reports the last zoom was long ago.
	 */
	public boolean justZoomed()
	{
		if (this.getModel().getZoomLongAgo())
		{
			return false;
		}

		return Calendar.getInstance().getTime().getTime() - this.getModel().getLastZoomTime().getTime().getTime() < 300;
	}

	public void ensureCorrectSize()
	{
		this.getViewManager().ensureCorrectSize(this.getContainerWidth(), this.getContainerHeight());
	}

	public void isPagePanningAllowedChanged()
	{
		this.getViewManager().isPagePanningAllowedChanged(this.getModel().getIsPagePanningAllowed());
	}

	/**
	 * Reports whether panning in the delta's direction can still move the relative window, whose
	 * edges lie between 0 and 1. For example, with top 0.25 and right 1, a delta of (0, -5) is
	 * upward with room left and returns true, while (5, 0) returns false because the right edge is
	 * already at 1.
	 */
	public boolean shouldInteractForDirection(Point delta)
	{
		Rect window = this.getModel().getActualWindowRect();
		boolean yAllowedUp = window._top > 0;
		boolean xAllowedLeft = window._left > 0;
		boolean xAllowedRight = window._right < 1;
		boolean yAllowedDown = window._bottom < 1;
		boolean up = delta.getY() < 0;
		boolean down = delta.getY() > 0;
		boolean left = delta.getX() < 0;
		boolean right = delta.getX() > 0;

		if (yAllowedUp && up)
		{
			return true;
		}
		if (xAllowedLeft && left)
		{
			return true;
		}
		if (yAllowedDown && down)
		{
			return true;
		}
		if (right && xAllowedRight)
		{
			return true;
		}

		return false;
	}

	/**
	 * After the view manager adapts to the new ratio, all four schedulers (main, thumbnail,
	 * alternate view and overlay) are scheduled, so every canvas redraws at the new resolution.
	 */
	public void pixelScalingRatioChanged()
	{
		this.getViewManager().pixelScalingRatioChanged();

		this.getModel().getCanvasRenderScheduler().schedule();
		this.getModel().getThumbnailCanvasRenderScheduler().schedule();
		this.getModel().getAlternateViewRenderScheduler().schedule();
		this.getOverlayScheduler().schedule();
	}

	private List__1<TileZoomTile> visibleTiles = null;

	/**
	 * Keeps only the visible tiles whose content is still in usedContent, then appends the new
	 * tiles without checking for duplicates. The while loop handles removals that follow one
	 * another: with [a, b, c] where only c's content is used, a is removed, b moves to index 0 and
	 * is removed, and c stays.
	 */
	public void displayZoomTiles(Dictionary__2<Object, TileZoomTile> usedContent, List__1<TileZoomTile> tiles, double secsForOperation)
	{
		this.setShouldClearTiles(false);
		if (visibleTiles == null)
		{
			visibleTiles = new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class));
		}
		for (int i = 0; i < visibleTiles.getCount(); i++)
		{
			while (i < this.visibleTiles.getCount() && !usedContent.containsKey(this.visibleTiles.inner[i].getContent()))
			{
				this.visibleTiles.removeAt(i);
			}
		}
		for (int i = 0; i < tiles.getCount(); i++)
		{
			this.visibleTiles.add(tiles.inner[i]);
		}
		this.makeDirty();
	}

	public Object acquireTileContent(Rect location, TileZoomTile tile, int updateToken)
	{
		return this.getViewManager().acquireTileContent(location, tile, updateToken);
	}

	public void destroyAllTileContent()
	{
		this.getViewManager().destroyAllTileContent();
	}

	public void destroyTileContent(TileZoomTile tile)
	{
		this.getViewManager().destroyTileContent(tile);
	}

	/**
	 * Hiding is deferred. Only a flag is set here, and the next renderOverride restores plot
	 * content and empties the tile lists; with no tile list yet there is nothing to hide.
	 */
	public void hideZoomTiles()
	{
		if (this.visibleTiles == null)
		{
			return;
		}
		this.setShouldClearTiles(true);
		this.makeDirty();
	}

	private boolean _shouldClearTiles;
	public boolean setShouldClearTiles(boolean value)
	{
		return this._shouldClearTiles = value;
	}
	public boolean getShouldClearTiles()
	{
		return this._shouldClearTiles;
	}

	public void deferCacheClear()
	{
		this.getViewManager().deferCacheClear();
	}

	public void cancelDeferredCacheClear()
	{
		this.getViewManager().cancelDeferredCacheClear();
	}

	public void deferEndToTiledZoom(int delay)
	{
		this.getViewManager().deferEndToTiledZoom(delay);
	}

	public void cancelEndToTiledZoom()
	{
		this.getViewManager().cancelEndToTiledZoom();
	}

	/**
	 * Guards the hide and show pair, so repeated calls do not clear again or reschedule twice.
	 */
	private boolean _plotContentShown = true;

	/**
	 * Clears the plot viewport on the main context and disables the main canvas scheduler, so that
	 * tiles drawn on the overlay are not covered by plot rendering.
	 */
	public void hidePlotContent()
	{
		if (this._plotContentShown)
		{
			this._plotContentShown = false;
			this.getMainContext().clearRectangle(this.getModel().getViewportRect()._left, this.getModel().getViewportRect()._top, this.getModel().getViewportRect()._width, this.getModel().getViewportRect()._height);
			// prevent scheduler from rendering
			this.getModel().getCanvasRenderScheduler().setIsDisabled(true);
		}
	}

	/**
	 * Re-enables the main canvas scheduler and schedules it with the main and hit contexts, so the
	 * plot and its hit map are drawn again after the tiles are removed.
	 */
	public void showPlotContent()
	{
		if (!this._plotContentShown)
		{
			this._plotContentShown = true;
			// allow scheduler to render
			this.getModel().getCanvasRenderScheduler().setIsDisabled(false);
			this.getModel().getCanvasRenderScheduler().schedule(this.getMainContext(), this.getHitContext());
		}
	}

}
