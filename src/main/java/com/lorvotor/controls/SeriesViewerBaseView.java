/*
 * Hosts a chart engine object, a SeriesViewerImplementation, inside an Android View and acts as
 * its public face. It keeps a public list of Series and mirrors every add, insert and remove into
 * the engine's own series collection by the same position, so the two lists stay in step. Drawing
 * goes through a ComponentProxy: the engine asks for a redraw through the proxy's NeedsInvalidate
 * handler, the view invalidates, and onDraw hands the Canvas back to the proxy; size changes
 * travel the same way. Listener setters wrap engine callbacks so that public listeners receive
 * public types, and most other members forward a property to the engine, converting units, fonts,
 * rects, points, brushes or templates on the way. The constructor's wiring must be complete before
 * any other member is used, and destroy tears down the proxy and then the engine.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// region --- class definition ---
/**
 * Widget that visualizes data using axes and data series.
 */
public abstract class SeriesViewerBaseView extends View
{
    // region --- member variables ---

    private List<Series> _series = new ArrayList<Series>();
    /**
     * Last string given to setSyncChannel, returned as is by getSyncChannel, including null or an
     * empty string. It stays null until that setter runs. The link actually in use is held by the
     * engine, not here.
     */
    private String _syncChannel = null;
    /**
     * Mirrors of the values last pushed into the engine's sync settings by the two synchronize
     * setters. Both start true here without that value being sent to the engine, and the getters
     * read these fields instead of asking the engine.
     */
    private boolean _synchronizeHorizontally = true;
    private boolean _synchronizeVertically = true;
    /**
     * Each public listener field is paired with the wrapper handler registered in the engine for
     * it. The wrapper reads the listener field when it fires, and the stored wrapper is the one
     * that the next call to the matching setter removes from the engine's delegate chain.
     */
    private OnSeriesCursorMoveListener _onSeriesCursorMoveListener = null;
    private DataChartCursorEventHandler _innerDataChartCursorEventHandler = null;
    private OnSeriesPointerDownListener _onSeriesPointerDownListener = null;
    private DataChartMouseButtonEventHandler _innerDataChartMouseLeftButtonDownHandler = null;
    private OnSeriesPointerUpListener _onSeriesPointerUpListener = null;
    private DataChartMouseButtonEventHandler _innerDataChartMouseLeftButtonUpHandler = null;
    private OnSeriesPointerMoveListener _onSeriesPointerMoveListener = null;
    private DataChartMouseEventHandler _innerDataChartMouseMoveHandler = null;
    private OnSeriesPointerEnterListener _onSeriesPointerEnterListener = null;
    private DataChartMouseEventHandler _innerDataChartMouseEnterHandler = null;
    private OnSeriesPointerLeaveListener _onSeriesPointerLeaveListener = null;
    private DataChartMouseEventHandler _innerDataChartMouseLeaveHandler = null;
    private OnWindowRectChangedListener _onWindowRectChangedListener = null;
    private RectChangedEventHandler _innerWindowRectChangedHandler = null;
    private OnActualWindowRectChangedListener _onActualWindowRectChangedListener = null;
    private RectChangedEventHandler _innerActualWindowRectChangedHandler = null;
    private OnGridAreaRectChangedListener _onGridAreaRectChangedListener = null;
    private RectChangedEventHandler _innerGridAreaRectChangedHandler = null;
    private OnRefreshCompletedListener _onRefreshCompletedListener = null;
    private RefreshCompletedEventHandler _innerRefreshCompletedHandler = null;
    /**
     * Kept for the legend item factory built in ensureSettings; the factories in the constructor
     * capture the constructor's context parameter instead.
     */
    private Context _context;
    /**
     * Engine object that every series, property and event call is forwarded to. The constructor
     * registers this view with it as its external object.
     */
    private SeriesViewerImplementation _seriesViewerImplementation;
    /**
     * Bridge between the engine and this Android view for drawing and sizing. It is created once
     * in the constructor and destroyed in onDestroy.
     */
    private ComponentProxy _proxy;
    /**
     * Optional adapter read by the composite tooltip factory each time the engine asks for tooltip
     * content. While it is null, the factory builds content from the Context alone.
     */
    private ChartToolTipContainerAdapter _toolTipContainerAdapter;

    // endregion

    // region --- constructor ---

    SeriesViewerBaseView(final Context context, SeriesViewerImplementation seriesViewerImplementation, ViewerSurfaceUsage usageHint)
    {
        // Wiring runs in a fixed order: install default chart conversions if none are set, link
        // the engine back to this view, build the proxy and its redraw handler, set the surface
        // usage, hand the proxy to the engine as its container, and then register four content
        // factories on the engine's view manager. The conversions are read and set through static
        // methods, so the first viewer created installs the defaults and later viewers keep
        // whatever is already there.
        super(context);

        _context = context;

        if (ChartExternalConversions.getImplementation() == null)
        {
            ChartExternalConversions.setImplementation(new DefaultChartExternalConversions());
        }

        _seriesViewerImplementation = seriesViewerImplementation;
        // setExternalObject lets the engine refer back to this view. addSeries uses the same
        // pattern for each series, which lets the listener wrappers cast an engine series back to
        // its public Series.
        seriesViewerImplementation.setExternalObject(this);

        _proxy = new ComponentProxy(this);

        // A View that has not been laid out yet reports 0 from getWidth and getHeight, so the
        // proxy starts at 0 by 0. It gets its real size when onSizeChanged calls doSizeChanged.
        _proxy.setWidth(this.getWidth());
        _proxy.setHeight(this.getHeight());

        // When the engine signals through the proxy that it needs a redraw, the view only
        // invalidates itself. The drawing happens later in onDraw, which passes the Canvas to
        // _proxy.doInvalidate.
        _proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {

            @Override
            public void invoke()

                {
                SeriesViewerBaseView.this.invalidate(); 
                }            
        };

        // The usage hint is set before provideContainer, so it is already on the engine when the
        // container is handed over.
        seriesViewerImplementation.setSurfaceUsage(usageHint);

        seriesViewerImplementation.provideContainer(_proxy);

        // This factory reads _toolTipContainerAdapter each time it is invoked, not at
        // construction. An adapter set later through setToolTipContainerAdapter is therefore used
        // by tooltip content created after that call.
        seriesViewerImplementation.getView().getViewManager().setCreateCompositeToolTipContent(new CreateCompositeContentHandler() {

            @Override
            public CompositeCustomContent invoke()
            {
                if (SeriesViewerBaseView.this._toolTipContainerAdapter != null)
                    return new ChartCompositeToolTipContent(SeriesViewerBaseView.this._toolTipContainerAdapter, context);
                return new ChartCompositeToolTipContent(context);
            }
        });

        // Relative tooltip containers get a new ChartRelativeToolTipContainer built from the
        // constructor's Context on every call, whatever adapter is set.
        seriesViewerImplementation.getView().getViewManager().setCreateRelativeToolTipContainer(new CreateCompositeContentHandler() {

            @Override
            public CompositeCustomContent invoke()
            {
                return new ChartRelativeToolTipContainer(context);
            }
        });

        // Custom rendering containers and legend badge containers, registered next, both come from
        // RenderingContainer. Each invocation creates a new instance from the constructor's
        // Context.
        seriesViewerImplementation.getView().getViewManager().setCreateCustomRenderingContainer(new CreateCustomRenderingContainerHandler() {

            @Override
            public CustomRenderingContainer invoke()
            {
                return new RenderingContainer(context);
            }
        });
        seriesViewerImplementation.getView().getViewManager().setCreateLegendBadgeContainer(new CreateCustomRenderingContainerHandler() {

            @Override
            public CustomRenderingContainer invoke()
            {
                return new RenderingContainer(context);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The base View draws first, and then the proxy renders the engine's content onto the same
        // Canvas, so the chart output is painted over anything the base View drew.
        super.onDraw(canvas);
        _proxy.doInvalidate(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh)
    {
        // Width and height arrive in pixels from the layout pass and go straight to the proxy.
        // This is how the engine learns its real size after the 0 by 0 start set in the
        // constructor.
        super.onSizeChanged(width, height, oldw, oldh);
        _proxy.doSizeChanged(width, height);
    }

    // A viewer that leaves the window leaves its sync channel and joins it again when it comes back.
    @Override
    protected void onAttachedToWindow()
    {
        // The base View's attach handling runs before the engine is told that it is on the UI.
        super.onAttachedToWindow();
        _seriesViewerImplementation.onAttachedToUI();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Detach mirrors attach: the base View handles it first, and then the engine is told that
        // it has left the UI.
        super.onDetachedFromWindow();
        _seriesViewerImplementation.onDetachedFromUI();
    }

    /**
     * Tears down the proxy before the engine. Nothing here clears _series, the listener fields or
     * the wrappers registered on the engine.
     */
    protected void onDestroy()
    {
       _proxy.destroy();
       _seriesViewerImplementation.destroy();
    }

    /**
     * Public entry point for teardown. It routes through the protected onDestroy, so a subclass
     * can extend teardown by overriding that method and calling the base version.
     */
    public void destroy()
    {
        onDestroy();
    }

    public ChartToolTipContainerAdapter getToolTipContainerAdapter()
    {
        return _toolTipContainerAdapter;
    }

    /**
     * Only stores the adapter and refreshes nothing. It takes effect the next time the engine asks
     * the composite tooltip factory for content.
     */
    public void setToolTipContainerAdapter(ChartToolTipContainerAdapter adapter)
    {
        _toolTipContainerAdapter = adapter;
    }

    /**
     * Gives the series' engine object a legend item factory that builds a DefaultLegendItemContent
     * with a new LegendItemAdapter on each call, both made from the Context stored by the
     * constructor. addSeries and insertSeries call this before the series reaches the engine's
     * collection.
     */
    private void ensureSettings(SeriesImplementation newSeriesImplementation)
    {
        newSeriesImplementation.setCreateLegendItemContent(new CreateCustomContentHandler() {

            @Override
            public CustomContent invoke()
            {
                return new DefaultLegendItemContent(new LegendItemAdapter(_context), _context);
            }
        });
    }

    /**
     * Adds a new series to the series viewer
     *
     * @param {Series} newSeries The new series to add to the series viewer
     */
    public void addSeries(Series newSeries)
    {
        // The order of steps matters. The public list gets the series first, then its engine
        // object is linked back to it and configured, and only then is it appended to the engine's
        // series collection. Both lists grow together in the same order, which lets removeSeriesAt
        // and insertSeries use one index for both. Adding the same Series twice puts it into both
        // lists twice, because nothing here checks for duplicates.
        _series.add(newSeries);
        SeriesImplementation newSeriesImplementation = newSeries.getImplementation();
        // The listener wrappers later cast getExternalObject back to Series, so this link must be
        // in place for every series the engine reports in an event.
        newSeriesImplementation.setExternalObject(newSeries);

        ensureSettings(newSeriesImplementation);

        // Stacked series get the extra setup from ensureAllSettings on top of the legend factory;
        // other series types get only ensureSettings.
        if (newSeries instanceof StackedSeriesBase)
            ((StackedSeriesBase) newSeries).ensureAllSettings();

        _seriesViewerImplementation.getSeries().add(newSeriesImplementation);
    }

    /**
     * Removes the series from the series viewer
     *
     * @param {Series} target     The series to remove from the series viewer
     */
    public void removeSeries(Series target)
    {
        // List.remove(Object) matches by equals, drops only the first match, and changes nothing
        // if the series was never added. The engine's collection is then asked to remove the
        // series' engine object. The external object link set by addSeries is left in place.
        _series.remove(target);
        SeriesImplementation targetImplementation = target.getImplementation();
        _seriesViewerImplementation.getSeries().remove(targetImplementation);
    }

    /**
     * Inserts the series into the series viewer
     *
     * @param {Number} index     The index at which to insert the series into the series viewer            
     * @param {Series} newSeries The series to insert into the series viewer
     */
    public void insertSeries(int index, Series newSeries)
    {
        // ArrayList.add(index, element) accepts 0 through size inclusive and throws
        // IndexOutOfBoundsException otherwise. The public list is changed first, so a bad index
        // fails before the engine is touched. Example: with series A and B, insertSeries(1, C)
        // gives A, C, B in both lists.
        _series.add(index, newSeries);
        SeriesImplementation newSeriesImplementation = newSeries.getImplementation();
        newSeriesImplementation.setExternalObject(newSeries);

        ensureSettings(newSeriesImplementation);

        if (newSeries instanceof StackedSeriesBase)
            ((StackedSeriesBase) newSeries).ensureAllSettings();

        // Uses the same index as the public list, which keeps the two collections aligned only if
        // they were already aligned before the call.
        _seriesViewerImplementation.getSeries().insert(index, newSeriesImplementation);
    }

    /**
     * Retrieves the count of series within the series viewer
     *
     * @returns {Number} The count of series within the series viewer
     */
    public int getSeriesCount()
    {
        // Counts the public list; the engine's collection is not consulted.
        return _series.size();
    }

    /**
     * Retrieves the series at the specified index
     *
     * @param {int} index The index from which to retrieve the series
     * @returns {Series} Series from series viewer at specified index
     */
    public Series getSeriesAt(int index)
    {
        // Throws IndexOutOfBoundsException for an index below 0 or at or above getSeriesCount().
        return _series.get(index);
    }

    /**
     * Clears all series from the series viewer
     *
     */
    public void clearSeries()
    {
        // Empties both lists. The removed series keep their external object link and the settings
        // applied when they were added.
        _series.clear();
        _seriesViewerImplementation.getSeries().clear();
    }

    /**
     * Removes the series at the specified index from the series viewer
     *
     * @param {int} index The index at which to remove the series from the series viewer
     */
    public void removeSeriesAt(int index)
    {
        // ArrayList.remove(int) shifts every later series down by one, and the engine's removeAt
        // gets the same index so both lists shift alike. Example: removing index 0 from A, B, C
        // leaves B, C in both. An out-of-range index throws before the engine's list changes.
        _series.remove(index);
        _seriesViewerImplementation.getSeries().removeAt(index);
    }

    /**
     * Sets the sync channel in which this instance of the series viewer will participate while synchronized
     *
     * @param {String} sc The sync channel in which to participate
     */
    public void setSyncChannel(String sc)
    {
        // The channel name is stored even when it is empty. A non-empty name fetches the shared
        // link for that name from the SyncLinkManager singleton, and null or an empty string
        // leaves nl null. The engine's current link, if it has one, is released to the manager
        // before the new link is set. Example: setSyncChannel("a") followed by
        // setSyncChannel(null) releases the link for "a" and gives the viewer a SyncLink of its
        // own.
        _syncChannel = sc;
        SyncLink nl = null;
        if (sc != null && sc.length() > 0)
        {
            nl = SyncLinkManager.instance().getLink(sc);
        }
        SyncLink previousLink = _seriesViewerImplementation.getActualSyncLink();
        if (previousLink != null) // removing from this instance of SeriesViewer 
        {
            // The lookup above runs before this release. When the new name equals the old one, the
            // link is therefore requested again before the earlier hold on it is released.
            SyncLinkManager.instance().releaseLink(previousLink);
        }
        if (nl != null) // linking to a global channel
        {
            _seriesViewerImplementation.setActualSyncLink(nl);
        }
        else // making a local channel
        {
            // This SyncLink is neither obtained from SyncLinkManager nor registered with it here,
            // so no other viewer can receive it through a channel name.
            _seriesViewerImplementation.setActualSyncLink(new SyncLink());
        }
    }


    /**
     * Returns the name last stored by setSyncChannel. It can be null or empty even while the
     * engine uses a local link.
     */
    public String getSyncChannel(String sc)
    {
        return _syncChannel;

    }

    public void setSynchronizeHorizontally(boolean sh)
    {
        // The field and the engine's sync settings are updated together;
        // getSynchronizeHorizontally reads only the field.
        _synchronizeHorizontally = sh;
        _seriesViewerImplementation.getSyncSettings().setSynchronizeHorizontally(sh);
    }


    /**
     * Reports the last value passed to setSynchronizeHorizontally, or true if that setter was
     * never called.
     */
    public boolean getSynchronizeHorizontally()
    {
        return _synchronizeHorizontally;
    }

    public void setSynchronizeVertically(boolean sv)
    {
        // Same pairing as the horizontal flag: getSynchronizeVertically returns the field, and the
        // engine's sync settings get the same value.
        _synchronizeVertically = sv;
        _seriesViewerImplementation.getSyncSettings().setSynchronizeVertically(sv);
    }


    /**
     * Reports the last value passed to setSynchronizeVertically, or true if that setter was never
     * called.
     */
    public boolean getSynchronizeVertically()
    {
        return _synchronizeVertically;
    }

    /**
     * Event triggered after the user moves the crosshair in a chart
     *
     * @event
     */
    public void setOnSeriesCursorMoveListener(OnSeriesCursorMoveListener value)
    {
        // Inside the anonymous wrapper, this would refer to the wrapper itself, so the view is
        // held in a local variable for the event and for the sender argument.
        SeriesViewerBaseView seriesViewer = this;
        _onSeriesCursorMoveListener = value;
        // Holds the wrapper registered by the last call, or null on the first call. Removing it
        // from the engine's delegate keeps repeated calls from stacking wrappers.
        DataChartCursorEventHandler previous = _innerDataChartCursorEventHandler;
        _innerDataChartCursorEventHandler = new DataChartCursorEventHandler() {
        	
            @Override
            public void invoke(Object s, ChartCursorEventArgs args)
            {
                // Turns the engine's ChartCursorEventArgs into a public ChartCursorEvent. The item
                // is passed through unchanged.
                ChartCursorEvent e = new ChartCursorEvent();
                e.setSeriesViewer(seriesViewer);
                // The cast relies on each engine series reported here having its external object
                // set to the Series by addSeries or insertSeries.
                e.setSeries((Series) args.getSeries().getExternalObject()); 
                e.setItem(args.getItem());
                // The listener is read from the field when the event fires, not captured at
                // registration time.
                _onSeriesCursorMoveListener.onSeriesCursorMove(seriesViewer, e);

            }
        };
        // A non-null listener puts the new wrapper in the place of the previous one in the
        // implementation's delegate chain. A null listener drops the previous wrapper.
        if (value != null)
            _seriesViewerImplementation.setSeriesCursorMouseMove(FunctionDelegate.combine(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesCursorMouseMove(), previous), _innerDataChartCursorEventHandler));
        else
            _seriesViewerImplementation.setSeriesCursorMouseMove(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesCursorMouseMove(), previous));
    }


    

    /**
     * Fires when one of the PointerDown event at one of the series in the series viewer
     *  
     * @event
     */
    public void setOnSeriesPointerDownListener(OnSeriesPointerDownListener value)
    {
        // Same registration pattern as the cursor listener, applied to the engine's
        // left-button-down delegate.
        SeriesViewerBaseView seriesViewer = this;
        _onSeriesPointerDownListener = value;
        DataChartMouseButtonEventHandler previous = _innerDataChartMouseLeftButtonDownHandler;
        _innerDataChartMouseLeftButtonDownHandler = new DataChartMouseButtonEventHandler() {
        	
            @Override
            public void invoke(Object s, DataChartMouseButtonEventArgs args)
            {
                // Pointer down and pointer up both deliver a DataChartPointerActionEvent filled
                // from the engine's mouse button arguments: viewer, public series and item.
                DataChartPointerActionEvent e = new DataChartPointerActionEvent();
                e.setSeriesViewer(seriesViewer);
                e.setSeries((Series) args.getSeries().getExternalObject());
                e.setItem(args.getItem());
                _onSeriesPointerDownListener.onSeriesPointerDown(seriesViewer, e);                    
             
            }        
        };
        // A null value clears the registration but still stores the new, unregistered wrapper as
        // the one that the next call will remove.
        if (value != null)
            _seriesViewerImplementation.setSeriesMouseLeftButtonDown(FunctionDelegate.combine(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesMouseLeftButtonDown(), previous), _innerDataChartMouseLeftButtonDownHandler));
        else
            _seriesViewerImplementation.setSeriesMouseLeftButtonDown(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesMouseLeftButtonDown(), previous));
    }


 
    /**
    *  Fires when one of the PointerUp event at one of the series in the series viewer
    *  
    * @event
    */
    public void setOnSeriesPointerUpListener(OnSeriesPointerUpListener value)
    {
        // Mirror of the pointer-down setter wired to the engine's left-button-up delegate. The two
        // setters keep separate wrapper fields, so setting one never removes the other.
        SeriesViewerBaseView seriesViewer = this;
        _onSeriesPointerUpListener = value;
        DataChartMouseButtonEventHandler previous = _innerDataChartMouseLeftButtonUpHandler;
        _innerDataChartMouseLeftButtonUpHandler = new DataChartMouseButtonEventHandler() {
        	
            @Override
            public void invoke(Object s, DataChartMouseButtonEventArgs args)
            {
                // The event is built the same way as for pointer down; only the listener method
                // that receives it differs.
                DataChartPointerActionEvent e = new DataChartPointerActionEvent();
                e.setSeriesViewer(seriesViewer);
                e.setSeries((Series) args.getSeries().getExternalObject());
                e.setItem(args.getItem());
                _onSeriesPointerUpListener.onSeriesPointerUp(seriesViewer, e);                    
             
            }        
        };
        if (value != null)
            _seriesViewerImplementation.setSeriesMouseLeftButtonUp(FunctionDelegate.combine(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesMouseLeftButtonUp(), previous), _innerDataChartMouseLeftButtonUpHandler));
        else
            _seriesViewerImplementation.setSeriesMouseLeftButtonUp(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesMouseLeftButtonUp(), previous));
    }

    
    
    /**
     * Fires when pointer moves on some portion of series
     *  
     * @event
     */
    public void setOnSeriesPointerMoveListener(OnSeriesPointerMoveListener value)
    {
        // The move, enter and leave setters all build a DataChartPointerEvent from
        // ChartMouseEventArgs, each with its own engine delegate and wrapper field.
        SeriesViewerBaseView seriesViewer = this;
        _onSeriesPointerMoveListener = value;
        DataChartMouseEventHandler previous = _innerDataChartMouseMoveHandler;
        _innerDataChartMouseMoveHandler = new DataChartMouseEventHandler() {
        	
            @Override
            public void invoke(Object s, ChartMouseEventArgs args)
            {
                DataChartPointerEvent e = new DataChartPointerEvent();
                e.setSeriesViewer(seriesViewer);
                // The series comes back through the external object link, as in the cursor
                // wrapper.
                e.setSeries((Series) args.getSeries().getExternalObject());
                e.setItem(args.getItem());
                _onSeriesPointerMoveListener.onSeriesPointerMove(seriesViewer, e);                    
             
            }        
        };
        if (value != null)
            _seriesViewerImplementation.setSeriesMouseMove(FunctionDelegate.combine(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesMouseMove(), previous), _innerDataChartMouseMoveHandler));
        else
            _seriesViewerImplementation.setSeriesMouseMove(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesMouseMove(), previous));
    }

    /**
    * Fires when pointer enters some portion of series
    *  
    * @event
    */
    public void setOnSeriesPointerEnterListener(OnSeriesPointerEnterListener value)
    {
        // Same shape as the move setter, bound to the engine's mouse-enter delegate.
        SeriesViewerBaseView seriesViewer = this;
        _onSeriesPointerEnterListener = value;
        DataChartMouseEventHandler previous = _innerDataChartMouseEnterHandler;
        _innerDataChartMouseEnterHandler = new DataChartMouseEventHandler() {
        	
            @Override
            public void invoke(Object s, ChartMouseEventArgs args)
            {
                DataChartPointerEvent e = new DataChartPointerEvent();
                e.setSeriesViewer(seriesViewer);
                e.setSeries((Series) args.getSeries().getExternalObject());
                e.setItem(args.getItem());
                // The listener receives the view as its sender and the event with viewer, series
                // and item filled in.
                _onSeriesPointerEnterListener.onSeriesPointerEnter(seriesViewer, e);                    
             
            }        
        };
        if (value != null)
            _seriesViewerImplementation.setSeriesMouseEnter(FunctionDelegate.combine(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesMouseEnter(), previous), _innerDataChartMouseEnterHandler));
        else
            _seriesViewerImplementation.setSeriesMouseEnter(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesMouseEnter(), previous));
    }

    /**
     * Fires when pointer leaves some portion of series
     *  
     * @event
     */
    public void setOnSeriesPointerLeaveListener(OnSeriesPointerLeaveListener value)
    {
        // Bound to the engine's mouse-leave delegate, following the same replace-or-remove steps
        // as enter and move.
        SeriesViewerBaseView seriesViewer = this;
        _onSeriesPointerLeaveListener = value;
        DataChartMouseEventHandler previous = _innerDataChartMouseLeaveHandler;
        _innerDataChartMouseLeaveHandler = new DataChartMouseEventHandler() {
        	
            @Override
            public void invoke(Object s, ChartMouseEventArgs args)
            {
                DataChartPointerEvent e = new DataChartPointerEvent();
                e.setSeriesViewer(seriesViewer);
                e.setSeries((Series) args.getSeries().getExternalObject());
                e.setItem(args.getItem());
                // Reads _onSeriesPointerLeaveListener at firing time, like the other wrappers.
                _onSeriesPointerLeaveListener.onSeriesPointerLeave(seriesViewer, e);                    
             
            }        
        };
        if (value != null)
            _seriesViewerImplementation.setSeriesMouseLeave(FunctionDelegate.combine(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesMouseLeave(), previous), _innerDataChartMouseLeaveHandler));
        else
            _seriesViewerImplementation.setSeriesMouseLeave(FunctionDelegate.remove(_seriesViewerImplementation.getSeriesMouseLeave(), previous));
    }

    /**
     * Fires after window rect has been changed
     *  
     * @event
     */
    public void setOnWindowRectChangedListener(OnWindowRectChangedListener value)
    {
        // The three rect setters share the handler type RectChangedEventHandler, but each keeps
        // its own wrapper field and engine delegate. Registering a window rect listener therefore
        // leaves the actual-window and grid-area listeners in place.
        SeriesViewerBaseView seriesViewer = this;
        _onWindowRectChangedListener = value;
        RectChangedEventHandler previous = _innerWindowRectChangedHandler;
        _innerWindowRectChangedHandler = new RectChangedEventHandler() {
        	
            @Override
            public void invoke(Object s, RectChangedEventArgs args)
            {
                RectChangedEvent e = new RectChangedEvent();
                
                // Both rects pass through APIConverters.convertRect, the same conversion that
                // getWindowRect uses, so listeners receive the public Rect type. The event carries
                // no viewer or series; the view reaches the listener only as the sender argument.
                e.setOldRect(APIConverters.convertRect(args.getOldRect()));
                e.setNewRect(APIConverters.convertRect(args.getNewRect()));
                _onWindowRectChangedListener.onWindowRectChanged(seriesViewer, e);                    
             
            }        
        };
        if (value != null)
            _seriesViewerImplementation.setWindowRectChanged(FunctionDelegate.combine(FunctionDelegate.remove(_seriesViewerImplementation.getWindowRectChanged(), previous), _innerWindowRectChangedHandler));
        else
            _seriesViewerImplementation.setWindowRectChanged(FunctionDelegate.remove(_seriesViewerImplementation.getWindowRectChanged(), previous));
    }

    /**
     * Fires after actual window rect has been changed
     *  
     * @event
     */
    public void setOnActualWindowRectChangedListener(OnActualWindowRectChangedListener value)
    {
        // Hooked to the engine's actual-window-rect delegate; getActualWindowRect uses the same
        // conversion for polling.
        SeriesViewerBaseView seriesViewer = this;
        _onActualWindowRectChangedListener = value;
        RectChangedEventHandler previous = _innerActualWindowRectChangedHandler;
        _innerActualWindowRectChangedHandler = new RectChangedEventHandler() {
        	
            @Override
            public void invoke(Object s, RectChangedEventArgs args)
            {
                RectChangedEvent e = new RectChangedEvent();
                
                // The old and new rects are converted separately, each through
                // APIConverters.convertRect.
                e.setOldRect(APIConverters.convertRect(args.getOldRect()));
                e.setNewRect(APIConverters.convertRect(args.getNewRect()));
                _onActualWindowRectChangedListener.onActualWindowRectChanged(seriesViewer, e);                    
             
            }        
        };
        if (value != null)
            _seriesViewerImplementation.setActualWindowRectChanged(FunctionDelegate.combine(FunctionDelegate.remove(_seriesViewerImplementation.getActualWindowRectChanged(), previous), _innerActualWindowRectChangedHandler));
        else
            _seriesViewerImplementation.setActualWindowRectChanged(FunctionDelegate.remove(_seriesViewerImplementation.getActualWindowRectChanged(), previous));
    }

    /**
     * Fires after grid area rect has been changed
     *  
     * @event
     */
    public void setOnGridAreaRectChangedListener(OnGridAreaRectChangedListener value)
    {
        // Hooked to the engine's grid-area-rect delegate with the same replace-or-remove
        // registration as the other rect setters.
        SeriesViewerBaseView seriesViewer = this;
        _onGridAreaRectChangedListener = value;
        RectChangedEventHandler previous = _innerGridAreaRectChangedHandler;
        _innerGridAreaRectChangedHandler = new RectChangedEventHandler() {
        	
            @Override
            public void invoke(Object s, RectChangedEventArgs args)
            {
                RectChangedEvent e = new RectChangedEvent();
                
                // The engine's rects are converted to the public type before the listener sees
                // them.
                e.setOldRect(APIConverters.convertRect(args.getOldRect()));
                e.setNewRect(APIConverters.convertRect(args.getNewRect()));
                _onGridAreaRectChangedListener.onGridAreaRectChanged(seriesViewer, e);                    
             
            }        
        };
        if (value != null)
            _seriesViewerImplementation.setGridAreaRectChanged(FunctionDelegate.combine(FunctionDelegate.remove(_seriesViewerImplementation.getGridAreaRectChanged(), previous), _innerGridAreaRectChangedHandler));
        else
            _seriesViewerImplementation.setGridAreaRectChanged(FunctionDelegate.remove(_seriesViewerImplementation.getGridAreaRectChanged(), previous));
    }

    /**
     * Event fired when the series viewer has been refreshed
     *  
     * @event
     */
    public void setOnRefreshCompletedListener(OnRefreshCompletedListener value)
    {
        // The engine's EventArgs are dropped. The listener receives a RefreshCompletedEvent built
        // fresh on each refresh, with the view as the sender.
        SeriesViewerBaseView seriesViewer = this;
        _onRefreshCompletedListener = value;
        RefreshCompletedEventHandler previous = _innerRefreshCompletedHandler;
        _innerRefreshCompletedHandler = new RefreshCompletedEventHandler() {
        	
            @Override
            public void invoke(Object s, EventArgs args)
            {
                RefreshCompletedEvent e = new RefreshCompletedEvent();
                _onRefreshCompletedListener.onRefreshCompleted(seriesViewer, e);                    
             
            }        
        };
        if (value != null)
            _seriesViewerImplementation.setRefreshCompleted(FunctionDelegate.combine(FunctionDelegate.remove(_seriesViewerImplementation.getRefreshCompleted(), previous), _innerRefreshCompletedHandler));
        else
            _seriesViewerImplementation.setRefreshCompleted(FunctionDelegate.remove(_seriesViewerImplementation.getRefreshCompleted(), previous));
    }

    /**
     * The title font getters fall back to FontUtil.getDefaultFont() when the engine has no title
     * style, so they report the default values instead of failing on null.
     */
    public String getTitleFontFamily()
    {
        FontInfo title = _seriesViewerImplementation.getTitleTextStyle();
        if (title == null)
        {
            title = FontUtil.getDefaultFont();
        }
        return title.getFontFamily();
    }

    /**
     * Every font setter follows one recipe: fetch the engine's style or a default, change one
     * attribute on it, then store the result of FontUtil.copyFontInfo through the style setter.
     * When the engine already had a style, that fetched object is edited before the copy is
     * stored. The first font setter called on a viewer with no style seeds it with the default
     * font plus that one change.
     */
    public void setTitleFontFamily(String value)
    {
        FontInfo title = _seriesViewerImplementation.getTitleTextStyle();
        if (title == null)
        {
            title = FontUtil.getDefaultFont();
        }
        title.setFontFamily(value);
        _seriesViewerImplementation.setTitleTextStyle(FontUtil.copyFontInfo(title));
    }

    /**
     * DVAPIConverters.getFontStyle turns the FontInfo into the int style that setTitleFontStyle
     * accepts.
     */
    public int getTitleFontStyle()
    {
        FontInfo title = _seriesViewerImplementation.getTitleTextStyle();
        if (title == null)
        {
            title = FontUtil.getDefaultFont();
        }
        return DVAPIConverters.getFontStyle(title);
    }

    /**
     * DVAPIConverters.setFontStyle writes the int style into the FontInfo, and only then is the
     * copy handed to the engine.
     */
    public void setTitleFontStyle(int value)
    {
        FontInfo title = _seriesViewerImplementation.getTitleTextStyle();
        if (title == null)
        {
            title = FontUtil.getDefaultFont();
        }
        DVAPIConverters.setFontStyle(value, title);
        
        _seriesViewerImplementation.setTitleTextStyle(FontUtil.copyFontInfo(title));
    }

    /**
     * The subtitle accessors mirror the title ones but read and write the engine's subtitle style.
     */
    public int getSubtitleFontStyle()
    {
        FontInfo subtitle = _seriesViewerImplementation.getSubtitleTextStyle();
        if (subtitle == null)
        {
            subtitle = FontUtil.getDefaultFont();
        }
        return DVAPIConverters.getFontStyle(subtitle);
    }

    /**
     * Same recipe as setTitleFontStyle, applied to the subtitle style.
     */
    public void setSubtitleFontStyle(int value)
    {
        FontInfo subtitle = _seriesViewerImplementation.getSubtitleTextStyle();
        if (subtitle == null)
        {
            subtitle = FontUtil.getDefaultFont();
        }
        DVAPIConverters.setFontStyle(value, subtitle);
        _seriesViewerImplementation.setSubtitleTextStyle(FontUtil.copyFontInfo(subtitle));
    }

    /**
     * Returns the size as stored, meaning the value that APIHelpers.toPixelUnits produced in the
     * setter, not the unit and number the caller passed in.
     */
    public double getTitleTextSize()
    {
        FontInfo title = _seriesViewerImplementation.getTitleTextStyle();
        if (title == null)
        {
            title = FontUtil.getDefaultFont();
        }
        return title.getFontSize();
    }

    /**
     * The one-argument form treats the value as scaled pixels: setTitleTextSize(14) is the same as
     * setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 14).
     */
    public void setTitleTextSize(double textSize)
    {
        setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
        
    public void setTitleTextSize(int unit, double textSize)
    {
        // The conversion runs before the style is fetched. Only its result is stored, and the unit
        // itself is not kept anywhere.
        double _size_interm = APIHelpers.toPixelUnits(unit, textSize);
        
        FontInfo title = _seriesViewerImplementation.getTitleTextStyle();
        if (title == null)
        {
            title = FontUtil.getDefaultFont();
        }
        title.setFontSize(_size_interm);
        _seriesViewerImplementation.setTitleTextStyle(FontUtil.copyFontInfo(title));
    }

    /**
     * The cast assumes the style's typeface object is a Typeface, as it is when it was set through
     * setTitleTypeface.
     */
    public Typeface getTitleTypeface()
    {
        FontInfo title = _seriesViewerImplementation.getTitleTextStyle();
        if (title == null)
        {
            title = FontUtil.getDefaultFont();
        }
        return (Typeface)title.getTypeFace();
    }

    /**
     * Changes only the typeface on the fetched font before the copy is stored.
     */
    public void setTitleTypeface(Typeface textStyle)
    {
        FontInfo title = _seriesViewerImplementation.getTitleTextStyle();
        if (title == null)
        {
            title = FontUtil.getDefaultFont();
        }
        title.setTypeFace(textStyle);
        _seriesViewerImplementation.setTitleTextStyle(FontUtil.copyFontInfo(title));
    }

    /**
     * Same default fallback as the title family getter, applied to the subtitle style.
     */
    public String getSubtitleFontFamily()
    {
        FontInfo subtitle = _seriesViewerImplementation.getSubtitleTextStyle();
        if (subtitle == null)
        {
            subtitle = FontUtil.getDefaultFont();
        }
        return subtitle.getFontFamily();
    }

    /**
     * Same edit-then-copy recipe as setTitleFontFamily, applied to the subtitle style.
     */
    public void setSubtitleFontFamily(String value)
    {
        FontInfo subtitle = _seriesViewerImplementation.getSubtitleTextStyle();
        if (subtitle == null)
        {
            subtitle = FontUtil.getDefaultFont();
        }
        subtitle.setFontFamily(value);
        _seriesViewerImplementation.setSubtitleTextStyle(FontUtil.copyFontInfo(subtitle));
    }

    /**
     * Returns the stored value produced by the size conversion, not the value given to
     * setSubtitleTextSize.
     */
    public double getSubtitleTextSize()
    {
        FontInfo subtitle = _seriesViewerImplementation.getSubtitleTextStyle();
        if (subtitle == null)
        {
            subtitle = FontUtil.getDefaultFont();
        }
        return subtitle.getFontSize();
    }

    /**
     * Defaults to scaled pixels, like the title size setter.
     */
    public void setSubtitleTextSize(double textSize)
    {
        setSubtitleTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
    
    public void setSubtitleTextSize(int unit, double textSize)
    {
        // Converted through APIHelpers.toPixelUnits before the subtitle style is fetched and
        // updated.
        double _size_interm = APIHelpers.toPixelUnits(unit, textSize);
        
        FontInfo subtitle = _seriesViewerImplementation.getSubtitleTextStyle();
        if (subtitle == null)
        {
            subtitle = FontUtil.getDefaultFont();
        }
        subtitle.setFontSize(_size_interm);
        _seriesViewerImplementation.setSubtitleTextStyle(FontUtil.copyFontInfo(subtitle));
    }

    /**
     * Same cast as getTitleTypeface, applied to the subtitle style.
     */
    public Typeface getSubtitleTypeface()
    {
        FontInfo subtitle = _seriesViewerImplementation.getSubtitleTextStyle();
        if (subtitle == null)
        {
            subtitle = FontUtil.getDefaultFont();
        }
        return (Typeface)subtitle.getTypeFace();
    }

    /**
     * Changes only the subtitle's typeface before the copy is stored.
     */
    public void setSubtitleTypeface(Typeface textStyle)
    {
        FontInfo subtitle = _seriesViewerImplementation.getSubtitleTextStyle();
        if (subtitle == null)
        {
            subtitle = FontUtil.getDefaultFont();
        }
        subtitle.setTypeFace(textStyle);
        _seriesViewerImplementation.setSubtitleTextStyle(FontUtil.copyFontInfo(subtitle));
    }
    
    /**
     * The margin getters return the engine value unconverted. After setLeftMargin(10), they return
     * whatever APIHelpers.toMarginPixelUnits produced for 10 dp, not 10.
     */
    public double getLeftMargin()
    {
        return _seriesViewerImplementation.getLeftMargin();
    }
    
    /**
     * Margins default to density-independent pixels (COMPLEX_UNIT_DIP), whereas text sizes default
     * to SP.
     */
    public void setLeftMargin(double value)
    {
        setLeftMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setLeftMargin(int unit, double value)
    {
        // Margins go through toMarginPixelUnits, a different helper from the toPixelUnits used for
        // font sizes.
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setLeftMargin(_size_interm);
    }

    /**
     * Same unconverted read as getLeftMargin.
     */
    public double getTopMargin()
    {
        return _seriesViewerImplementation.getTopMargin();
    }
    
    public void setTopMargin(double value)
    {
        // Defaults to dp, like every margin setter here.
        setTopMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setTopMargin(int unit, double value)
    {
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setTopMargin(_size_interm);
    }

    /**
     * Same unconverted read as getLeftMargin.
     */
    public double getRightMargin()
    {
        return _seriesViewerImplementation.getRightMargin();
    }
    
    public void setRightMargin(double value)
    {
        setRightMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setRightMargin(int unit, double value)
    {
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setRightMargin(_size_interm);
    }

    /**
     * Same unconverted read as getLeftMargin.
     */
    public double getBottomMargin()
    {
        return _seriesViewerImplementation.getBottomMargin();
    }
    
    public void setBottomMargin(double value)
    {
        setBottomMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setBottomMargin(int unit, double value)
    {
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setBottomMargin(_size_interm);
    }
    
    /**
     * Auto margin width and height use the same dp default and the same converter as the four plot
     * margins.
     */
    public double getAutoMarginWidth()
    {
        return _seriesViewerImplementation.getAutoMarginWidth();
    }
    
    public void setAutoMarginWidth(double value)
    {
        setAutoMarginWidth(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setAutoMarginWidth(int unit, double value)
    {
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setAutoMarginWidth(_size_interm);
    }
    
    /**
     * Returns the converted value stored by setAutoMarginHeight.
     */
    public double getAutoMarginHeight()
    {
        return _seriesViewerImplementation.getAutoMarginHeight();
    }
    
    public void setAutoMarginHeight(double value)
    {
        setAutoMarginHeight(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setAutoMarginHeight(int unit, double value)
    {
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setAutoMarginHeight(_size_interm);
    }

    /**
     * The title and subtitle margins below follow the plot-margin pattern: the getter is
     * unconverted, the one-argument setter uses dp, and the two-argument setter converts through
     * toMarginPixelUnits.
     */
    public double getTitleLeftMargin()
    {
        return _seriesViewerImplementation.getTitleLeftMargin();
    }
    
    public void setTitleLeftMargin(double value)
    {
        setTitleLeftMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setTitleLeftMargin(int unit, double value)
    {
        // Any TypedValue unit accepted by APIHelpers.toMarginPixelUnits can be passed here; only
        // the converted number reaches the engine.
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setTitleLeftMargin(_size_interm);
    }
    
    public double getTitleTopMargin()
    {
        return _seriesViewerImplementation.getTitleTopMargin();
    }
    
    public void setTitleTopMargin(double value)
    {
        setTitleTopMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setTitleTopMargin(int unit, double value)
    {
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setTitleTopMargin(_size_interm);
    }
    
    /**
     * Returns the stored, already converted right margin of the title.
     */
    public double getTitleRightMargin()
    {
        return _seriesViewerImplementation.getTitleRightMargin();
    }
    
    public void setTitleRightMargin(double value)
    {
        setTitleRightMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setTitleRightMargin(int unit, double value)
    {
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setTitleRightMargin(_size_interm);
    }
    
    public double getTitleBottomMargin()
    {
        return _seriesViewerImplementation.getTitleBottomMargin();
    }
    
    public void setTitleBottomMargin(double value)
    {
        setTitleBottomMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setTitleBottomMargin(int unit, double value)
    {
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setTitleBottomMargin(_size_interm);
    }

    /**
     * The subtitle margins repeat the title margin pattern against the engine's subtitle margin
     * properties.
     */
    public double getSubtitleLeftMargin()
    {
        return _seriesViewerImplementation.getSubtitleLeftMargin();
    }
    
    public void setSubtitleLeftMargin(double value)
    {
        setSubtitleLeftMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setSubtitleLeftMargin(int unit, double value)
    {
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setSubtitleLeftMargin(_size_interm);
    }
    
    public double getSubtitleTopMargin()
    {
        return _seriesViewerImplementation.getSubtitleTopMargin();
    }
    
    public void setSubtitleTopMargin(double value)
    {
        setSubtitleTopMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setSubtitleTopMargin(int unit, double value)
    {
        // Converted before it reaches the engine, like every margin setter.
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setSubtitleTopMargin(_size_interm);
    }
    
    public double getSubtitleRightMargin()
    {
        return _seriesViewerImplementation.getSubtitleRightMargin();
    }
    
    public void setSubtitleRightMargin(double value)
    {
        setSubtitleRightMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setSubtitleRightMargin(int unit, double value)
    {
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setSubtitleRightMargin(_size_interm);
    }
    
    /**
     * Returns the stored, already converted bottom margin of the subtitle.
     */
    public double getSubtitleBottomMargin()
    {
        return _seriesViewerImplementation.getSubtitleBottomMargin();
    }
    
    public void setSubtitleBottomMargin(double value)
    {
        setSubtitleBottomMargin(TypedValue.COMPLEX_UNIT_DIP, value);
    }
    
    public void setSubtitleBottomMargin(int unit, double value)
    {
        double _size_interm = APIHelpers.toMarginPixelUnits(unit, value);
        _seriesViewerImplementation.setSubtitleBottomMargin(_size_interm);
    }

    /**
     * Each notification wraps the raw sender in a new CollectionWrapper before passing it to the
     * engine, so callers can report edits to a collection without wrapping it themselves. The
     * index and items are passed through unchanged.
     */
    public void notifySetItem(Object sender, int index, Object oldItem, Object newItem)
    {
        CollectionWrapper cw = new CollectionWrapper(sender);
        _seriesViewerImplementation.notifySetItem(cw, index, oldItem, newItem);
    }
    
    /**
     * Clears carry no index or items, only the wrapped sender.
     */
    public void notifyClearItems(Object sender)
    {
        CollectionWrapper cw = new CollectionWrapper(sender);
        _seriesViewerImplementation.notifyClearItems(cw);
    }

    /**
     * Reports an insert at the given index to the engine, with the sender wrapped as for
     * notifySetItem.
     */
    public void notifyInsertItem(Object sender, int index, Object newItem)
    {
        CollectionWrapper cw = new CollectionWrapper(sender);
        _seriesViewerImplementation.notifyInsertItem(cw, index, newItem);
    }
    
    /**
     * Reports a removal at the given index together with the removed item.
     */
    public void notifyRemoveItem(Object sender, int index, Object oldItem)
    {
        CollectionWrapper cw = new CollectionWrapper(sender);
        _seriesViewerImplementation.notifyRemoveItem(cw, index, oldItem);
    }

    /**
     * Points cross the boundary through APIConverters.convertPoint in both directions: from the
     * engine type to the public type on get, and back on set.
     */
    public com.lorvotor.graphics.Point getCrosshairPoint()
    {
        return APIConverters.convertPoint(_seriesViewerImplementation.getCrosshairPoint());
    }

    public void setCrosshairPoint(com.lorvotor.graphics.Point val)
    {
        _seriesViewerImplementation.setCrosshairPoint(APIConverters.convertPoint(val));
    }
    
    /**
     * Plain forwarding with no conversion; the same holds for the boolean, int and enum properties
     * below.
     */
    public boolean getAnimateSeriesWhenAxisRangeChanges()
    {
        return _seriesViewerImplementation.getAnimateSeriesWhenAxisRangeChanges();
    }

    public void setAnimateSeriesWhenAxisRangeChanges(boolean val)
    {
    	 _seriesViewerImplementation.setAnimateSeriesWhenAxisRangeChanges(val);
    }
    
    /**
     * The viewport, effective viewport and content viewport are read-only here, and each read
     * converts the engine rect through APIConverters.convertRect.
     */
    public com.lorvotor.graphics.Rect getViewportRect()
    {
        return APIConverters.convertRect(_seriesViewerImplementation.getViewportRect());
    }

    public com.lorvotor.graphics.Rect getEffectiveViewport()
    {
        return APIConverters.convertRect(_seriesViewerImplementation.getEffectiveViewport());
    }

    public com.lorvotor.graphics.Rect getContentViewport()
    {
        return APIConverters.convertRect(_seriesViewerImplementation.getContentViewport());
    }
    
    public com.lorvotor.graphics.Rect getWindowRect()
    {
        return APIConverters.convertRect(_seriesViewerImplementation.getWindowRect());
    }

    /**
     * Uses the same rect conversion in reverse. The events from setOnWindowRectChangedListener
     * carry rects converted the same way.
     */
    public void setWindowRect(com.lorvotor.graphics.Rect value)
    {
        _seriesViewerImplementation.setWindowRect(APIConverters.convertRect(value));
    }

    /**
     * Passed through as an int with no unit conversion, unlike the margins.
     */
    public int getHighlightingTransitionDuration()
    {
        return _seriesViewerImplementation.getHighlightingTransitionDuration();
    }

    public void setHighlightingTransitionDuration(int value)
    {
       _seriesViewerImplementation.setHighlightingTransitionDuration(value);
    }

    public boolean getIsPagePanningAllowed()
    {
       return _seriesViewerImplementation.getIsPagePanningAllowed();
    }

    public void setIsPagePanningAllowed(boolean value)
    {
       _seriesViewerImplementation.setIsPagePanningAllowed(value);
    }

    public boolean getIsSurfaceInteractionDisabled()
    {
       return _seriesViewerImplementation.getIsSurfaceInteractionDisabled();
    }

    public void setIsSurfaceInteractionDisabled(boolean value)
    {
       _seriesViewerImplementation.setIsSurfaceInteractionDisabled(value);
    }

    /**
     * Read-only here: this view has a getter but no setter for it, unlike
     * getIsDragCrosshairEnabled.
     */
    public boolean getDragCrosshairActivated()
    {
       return _seriesViewerImplementation.getDragCrosshairActivated();
    }

    public WindowResponse getWindowResponse()
    {
       return _seriesViewerImplementation.getWindowResponse();
    }

    public void setWindowResponse(WindowResponse value)
    {
       _seriesViewerImplementation.setWindowResponse(value);
    }
    
    /**
     * Passed to the engine as given, with no dp conversion, unlike the margin setters.
     */
    public double getWindowRectMinWidth()
    {
       return _seriesViewerImplementation.getWindowRectMinWidth();
    }

    public void setWindowRectMinWidth(double value)
    {
       _seriesViewerImplementation.setWindowRectMinWidth(value);
    }
    
    public boolean getIsDragCrosshairEnabled()
    {
       return _seriesViewerImplementation.getIsDragCrosshairEnabled();
    }

    public void setIsDragCrosshairEnabled(boolean value)
    {
       _seriesViewerImplementation.setIsDragCrosshairEnabled(value);
    }

    /**
     * Brushes are converted through APIConverters.convertBrush in both directions, as are the
     * title and subtitle text colors below.
     */
    public com.lorvotor.graphics.Brush getPlotAreaBackground()
    {
        return APIConverters.convertBrush(_seriesViewerImplementation.getPlotAreaBackground());
    }

    public void setPlotAreaBackground(com.lorvotor.graphics.Brush value)
    {
        _seriesViewerImplementation.setPlotAreaBackground(APIConverters.convertBrush(value));
    }
    
    public InteractionState getDefaultInteraction()
    {
       return _seriesViewerImplementation.getDefaultInteraction();
    }

    public void setDefaultInteraction(InteractionState value)
    {
       _seriesViewerImplementation.setDefaultInteraction(value);
    }   
        
    /**
     * The preview rect uses the same two-way rect conversion as the window rect.
     */
    public com.lorvotor.graphics.Rect getPreviewRect()
    {
        return APIConverters.convertRect(_seriesViewerImplementation.getPreviewRect());
    }

    public void setPreviewRect(com.lorvotor.graphics.Rect value)
    {
        _seriesViewerImplementation.setPreviewRect(APIConverters.convertRect(value));
    }

    /**
     * The horizontal and vertical window positions are plain doubles forwarded without conversion.
     */
    public double getWindowPositionHorizontal()
    {
        return _seriesViewerImplementation.getWindowPositionHorizontal();
    }

    public void setWindowPositionHorizontal(double value)
    {
       _seriesViewerImplementation.setWindowPositionHorizontal(value);
    }

    public double getWindowPositionVertical()
    {
        return _seriesViewerImplementation.getWindowPositionVertical();
    }

    public void setWindowPositionVertical(double value)
    {
       _seriesViewerImplementation.setWindowPositionVertical(value);
    }
    
    /**
     * Each marker template accessor converts between CustomRenderTemplate and the engine's
     * template type with DVAPIConverters.convertDataTemplate; the same pattern repeats for every
     * marker shape below.
     */
    public CustomRenderTemplate getCircleMarkerTemplate()
    {
        return DVAPIConverters.convertDataTemplate(_seriesViewerImplementation.getCircleMarkerTemplate());
    }

    public void setCircleMarkerTemplate(CustomRenderTemplate value)
    {
       _seriesViewerImplementation.setCircleMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
    }
     
    public CustomRenderTemplate getTriangleMarkerTemplate()
    {
        return DVAPIConverters.convertDataTemplate(_seriesViewerImplementation.getTriangleMarkerTemplate());
    }

    public void setTriangleMarkerTemplate(CustomRenderTemplate value)
    {
       _seriesViewerImplementation.setTriangleMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
    } 
    
    public CustomRenderTemplate getPyramidMarkerTemplate()
    {
        return DVAPIConverters.convertDataTemplate(_seriesViewerImplementation.getPyramidMarkerTemplate());
    }

    public void setPyramidMarkerTemplate(CustomRenderTemplate value)
    {
       _seriesViewerImplementation.setPyramidMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
    } 
    
    public CustomRenderTemplate getSquareMarkerTemplate()
    {
        return DVAPIConverters.convertDataTemplate(_seriesViewerImplementation.getSquareMarkerTemplate());
    }

    public void setSquareMarkerTemplate(CustomRenderTemplate value)
    {
       _seriesViewerImplementation.setSquareMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
    } 
    
    public CustomRenderTemplate getDiamondMarkerTemplate()
    {
        return DVAPIConverters.convertDataTemplate(_seriesViewerImplementation.getDiamondMarkerTemplate());
    }

    public void setDiamondMarkerTemplate(CustomRenderTemplate value)
    {
       _seriesViewerImplementation.setDiamondMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
    }  
    
    public CustomRenderTemplate getPentagonMarkerTemplate()
    {
        return DVAPIConverters.convertDataTemplate(_seriesViewerImplementation.getPentagonMarkerTemplate());
    }

    public void setPentagonMarkerTemplate(CustomRenderTemplate value)
    {
       _seriesViewerImplementation.setPentagonMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
    }        
    
    public CustomRenderTemplate getHexagonMarkerTemplate()
    {
        return DVAPIConverters.convertDataTemplate(_seriesViewerImplementation.getHexagonMarkerTemplate());
    }

    public void setHexagonMarkerTemplate(CustomRenderTemplate value)
    {
       _seriesViewerImplementation.setHexagonMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
    }        

     
    /**
     * Same template conversion as the other marker shapes.
     */
    public CustomRenderTemplate getTetragramMarkerTemplate()
    {
        return DVAPIConverters.convertDataTemplate(_seriesViewerImplementation.getTetragramMarkerTemplate());
    }

    public void setTetragramMarkerTemplate(CustomRenderTemplate value)
    {
       _seriesViewerImplementation.setTetragramMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
    }        

    public CustomRenderTemplate getPentagramMarkerTemplate()
    {
        return DVAPIConverters.convertDataTemplate(_seriesViewerImplementation.getPentagramMarkerTemplate());
    }

    public void setPentagramMarkerTemplate(CustomRenderTemplate value)
    {
       _seriesViewerImplementation.setPentagramMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
    }        

    public CustomRenderTemplate getHexagramMarkerTemplate()
    {
        return DVAPIConverters.convertDataTemplate(_seriesViewerImplementation.getHexagramMarkerTemplate());
    }

    public void setHexagramMarkerTemplate(CustomRenderTemplate value)
    {
       _seriesViewerImplementation.setHexagramMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
    }
    
    /**
     * Plain text with no conversion; the title font, color and margins are set through separate
     * members.
     */
    public String getTitle()
    {
        return _seriesViewerImplementation.getTitle();
    }

    public void setTitle(String value)
    {
       _seriesViewerImplementation.setTitle(value);
    }        

    /**
     * Alignment values are shared with the engine type directly, so no conversion is needed.
     */
    public HorizontalAlignment getTitleHorizontalAlignment()
    {
        return _seriesViewerImplementation.getTitleHorizontalAlignment();
    }

    public void setTitleHorizontalAlignment(HorizontalAlignment value)
    {
       _seriesViewerImplementation.setTitleHorizontalAlignment(value);
    }        

    public HorizontalAlignment getSubtitleHorizontalAlignment()
    {
        return _seriesViewerImplementation.getSubtitleHorizontalAlignment();
    }

    public void setSubtitleHorizontalAlignment(HorizontalAlignment value)
    {
       _seriesViewerImplementation.setSubtitleHorizontalAlignment(value);
    }        

     /**
     * The brush used for the title text
     */
    public com.lorvotor.graphics.Brush getTitleTextColor()
    {
        // The engine's brush is converted to the public Brush on every read.
        return APIConverters.convertBrush(_seriesViewerImplementation.getTitleTextColor());
    }

    public void setTitleTextColor(com.lorvotor.graphics.Brush value)
    {
       _seriesViewerImplementation.setTitleTextColor(APIConverters.convertBrush(value));
    }       

     /**
     * The brush used for the subtitle text
     */
    public com.lorvotor.graphics.Brush getSubtitleTextColor()
    {
        // The same brush conversion is used for the subtitle color.
        return APIConverters.convertBrush(_seriesViewerImplementation.getSubtitleTextColor());
    }

    public void setSubtitleTextColor(com.lorvotor.graphics.Brush value)
    {
       _seriesViewerImplementation.setSubtitleTextColor(APIConverters.convertBrush(value));
    } 
    
    public String getSubtitle()
    {
        return _seriesViewerImplementation.getSubtitle();
    }


    /**
     * Plain text, styled through the subtitle font, color and margin members.
     */
    public void setSubtitle(String value)
    {
       _seriesViewerImplementation.setSubtitle(value);
    }
    
    public ViewerSurfaceUsage getSurfaceUsage()
    {
        return _seriesViewerImplementation.getSurfaceUsage();
    }

    /**
     * The constructor already set this from its usageHint argument; this setter changes it
     * afterwards.
     */
    public void setSurfaceUsage(ViewerSurfaceUsage value)
    {
        _seriesViewerImplementation.setSurfaceUsage(value);
    }
    
    public double getPixelScalingRatio()
    {
    	return _seriesViewerImplementation.getPixelScalingRatio();
    }
   
    /**
     * The requested ratio is stored on the engine as given; getActualPixelScalingRatio below asks
     * the engine for its own value.
     */
    public  void setPixelScalingRatio(double value)
    {
    	_seriesViewerImplementation.setPixelScalingRatio(value);
    }
    
    
    public double getActualPixelScalingRatio()
    {
    	return _seriesViewerImplementation.getActualPixelScalingRatio();
    }
    
    /**
     * Read-only counterpart of getWindowRect, converted the same way.
     */
    public com.lorvotor.graphics.Rect getActualWindowRect()
    {
        return  APIConverters.convertRect(_seriesViewerImplementation.getActualWindowRect());
    }
    
    /**
     * The actual horizontal and vertical window positions are read-only and forwarded without
     * conversion.
     */
    public double getActualWindowPositionHorizontal()
    {
         return _seriesViewerImplementation.getActualWindowPositionHorizontal();
    }
    
    public double getActualWindowPositionVertical()
    {
        return _seriesViewerImplementation.getActualWindowPositionVertical();
    }
        
    /**
     * Forwards directly to the engine; the tooltip adapter and the factories set in the
     * constructor are not touched.
     */
    public void hideToolTip()
    {
        _seriesViewerImplementation.hideToolTip();
    }
    
    /**
     * The index is passed to the engine unchecked here, and the engine's brush is converted to the
     * public Brush type.
     */
    public com.lorvotor.graphics.Brush getMarkerBrushByIndex(int index)
    {
        return APIConverters.convertBrush(_seriesViewerImplementation.getMarkerBrushByIndex(index));
    }
    
    /**
     * Same index handling and conversion as getMarkerBrushByIndex, for the outline brush.
     */
    public com.lorvotor.graphics.Brush getMarkerOutlineByIndex(int index)
    {
        return APIConverters.convertBrush(_seriesViewerImplementation.getMarkerOutlineByIndex(index));
    }
    
    /**
     * The three zoom queries are read-only and answered by the engine.
     */
    public boolean isZoomingHorizontallyEnabled()
    {
        return _seriesViewerImplementation.isZoomingHorizontallyEnabled();
    }
    
    public boolean isZoomingVerticallyEnabled()
    {
    	return _seriesViewerImplementation.isZoomingVerticallyEnabled();
    }
    
    public boolean isZoomingEnabled()
    {
    	return _seriesViewerImplementation.isZoomingEnabled();
    }
    
    /**
     * Forwards to the engine; nothing in this view changes state.
     */
    public void resetZoom()
    {
    	_seriesViewerImplementation.resetZoom();
    }
    
    /**
     * The container rect and offsets are converted to public types with APIConverters, like the
     * other rect and point getters.
     */
    public com.lorvotor.graphics.Rect getContainerRect()
    {
        return APIConverters.convertRect(_seriesViewerImplementation.getContainerRect());
    }
    
    public com.lorvotor.graphics.Point getContainerOffsets()
    {
        return APIConverters.convertPoint(_seriesViewerImplementation.getContainerOffsets());
    }
    
    /**
     * Forwards directly to the engine.
     */
    public void flush()
    {
        _seriesViewerImplementation.flush();
    }     
    
    /**
     * Read-only query answered by the engine.
     */
    public boolean useFixedAspectZoom()
   {
       return _seriesViewerImplementation.useFixedAspectZoom();
   }
  

}

// endregion
