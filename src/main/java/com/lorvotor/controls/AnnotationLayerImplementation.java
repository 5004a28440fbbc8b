/*
 * Provides the shared base for chart layers that draw over the other series in a viewer. When the
 * layer is assigned to a viewer, it hooks the render requests of that viewer's other series and,
 * for a XamDataChartImplementation, of its axes. It forwards each request to overridable hooks and
 * re-renders itself. Cursor input, taken from the pointer or from the CursorPosition property, is
 * stored in currentPosition, and then a render is triggered. Rendering swaps three Frame
 * references (previous, current and transition) so that subclasses can fill a frame in
 * prepareFrame and animate between frames, while renderFrame tells the AnnotationLayerView to
 * redraw.
 */
package com.lorvotor.controls;

abstract class AnnotationLayerImplementation extends SeriesImplementation {
public AnnotationLayerImplementation()
{
    // Starting the user cursor at (NaN, NaN) means that onCursorPointMoved treats no user position
    // as set, and so it follows the pointer argument instead.
    setUserCursorPosition(new Point(Double.NaN, Double.NaN));
}

@Override
protected SeriesView createView()
{
    // onViewCreated casts whatever this returns to AnnotationLayerView, so an override must keep
    // returning that type.
    return new AnnotationLayerView(this);
}

@Override
public void onViewCreated(SeriesView view) {
    super.onViewCreated(view);
    // renderFrame and onCursorPointMoved call getAnnotationView() without a null check, so both
    // rely on this step having run first.
    setAnnotationView((AnnotationLayerView)view);
}

/**
 Returns whether the specified {@link SeriesImplementation} is valid for inspection.
 
 @param series The SeriesImplementation to inspect.
 @returns Whether the specified SeriesImplementation is valid for inspection.
 */
protected boolean isSeriesValid(SeriesImplementation series)
{
    // isSeriesValid rejects three cases before asking the series itself: null, any annotation
    // layer (every subclass of this class reports true), and this layer.
    if (series == null)
    {
        return false;
    }

    if (series.getIsAnnotationLayer())
    {
        return false;
    }

    if (series == this)
    {
        return false;
    }


    // check if the data source and/or series are usable
    return series.validateSeries(series.getView().getViewport(), series.getView().getWindowRect(), series.getView());
}

protected AnnotationLayerView setAnnotationView(AnnotationLayerView value) {
    _annotationView = value;
    return value;
}
private AnnotationLayerView _annotationView;
protected AnnotationLayerView getAnnotationView() {
    return _annotationView;
}

public boolean setUseIndex(boolean value) {
    setValue(AnnotationLayerImplementation.useIndexProperty, value);
    return value;
}

public static final String UseIndexPropertyName = "UseIndex";
/**
 * UseIndex defaults to false. The callback re-raises the change under "UseIndex", which is the
 * name that propertyUpdatedOverride switches on.
 */
public static DependencyProperty useIndexProperty =
    DependencyProperty.register(AnnotationLayerImplementation.UseIndexPropertyName,
    Boolean.class,
    AnnotationLayerImplementation.class,
    new PropertyMetadata(Boolean.valueOf(false), (new PropertyChangedCallback() {
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AnnotationLayerImplementation)d).raisePropertyChanged(UseIndexPropertyName, e.getOldValue(), e.getNewValue()); }}))
    );

public boolean getUseIndex() {
    return (Boolean)getValue(AnnotationLayerImplementation.useIndexProperty);
}


public boolean setUseLegend(boolean value) {
    setValue(AnnotationLayerImplementation.useLegendProperty, value);
    return value;
}

public static final String UseLegendPropertyName = "UseLegend";
/**
 * UseLegend defaults to false. Setting either this or UseIndex makes getIsIndexed() return true.
 */
public static DependencyProperty useLegendProperty =
    DependencyProperty.register(AnnotationLayerImplementation.UseLegendPropertyName,
    Boolean.class,
    AnnotationLayerImplementation.class,
    new PropertyMetadata(Boolean.valueOf(false), (new PropertyChangedCallback() {
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AnnotationLayerImplementation)d).raisePropertyChanged(UseLegendPropertyName, e.getOldValue(), e.getNewValue()); }}))
    );

public boolean getUseLegend() {
    return (Boolean)getValue(AnnotationLayerImplementation.useLegendProperty);
}

public Point setCursorPosition(Point value) {
    setValue(AnnotationLayerImplementation.cursorPositionProperty, value);
    return value;
}

public static final String CursorPositionPropertyName = "CursorPosition";
/**
 * The default of (NaN, NaN) means that no user position is set. A change flows through the
 * "CursorPosition" case, which copies the value into the user cursor position and moves the cursor
 * to it.
 */
public static DependencyProperty cursorPositionProperty =
    DependencyProperty.register(AnnotationLayerImplementation.CursorPositionPropertyName,
    Point.class,
    AnnotationLayerImplementation.class,
    new PropertyMetadata(new Point(Double.NaN, Double.NaN), (new PropertyChangedCallback() {
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AnnotationLayerImplementation)d).raisePropertyChanged(CursorPositionPropertyName, e.getOldValue(), e.getNewValue()); }}))
    );

public Point getCursorPosition() {
    return (Point)getValue(AnnotationLayerImplementation.cursorPositionProperty);
}

public boolean setIsDefaultCrosshairDisabled(boolean value) {
    setValue(AnnotationLayerImplementation.isDefaultCrosshairDisabledProperty, value);
    return value;
}

public static final String IsDefaultCrosshairDisabledPropertyName = "IsDefaultCrosshairDisabled";
/**
 * The default is true, so the default crosshair behavior is disabled unless this is explicitly set
 * to false.
 */
public static DependencyProperty isDefaultCrosshairDisabledProperty =
    DependencyProperty.register(AnnotationLayerImplementation.IsDefaultCrosshairDisabledPropertyName,
    Boolean.class,
    AnnotationLayerImplementation.class,
    new PropertyMetadata(Boolean.valueOf(true), (new PropertyChangedCallback() {
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AnnotationLayerImplementation)d).raisePropertyChanged(IsDefaultCrosshairDisabledPropertyName, e.getOldValue(), e.getNewValue()); }}))
    );

public boolean getIsDefaultCrosshairDisabled() {
    return (Boolean)getValue(AnnotationLayerImplementation.isDefaultCrosshairDisabledProperty);
}

/**
 Determines whether the default crosshair behavior for the annotation layer is disabled.
 */
@Override
public boolean getIsDefaultCrosshairBehaviorDisabled()
{
    return getIsDefaultCrosshairDisabled();
}

/**
 Returns whether this series is indexed.
 */
@Override
public boolean getIsIndexed()
{
    // The layer takes an index if either flag is on. For example, UseIndex false and UseLegend
    // true still gives an indexed layer.
    return getUseIndex() || getUseLegend();
}

/**
 Indicates whether this series should show itself in the legend. 
 */
@Override
public boolean getIsUsableInLegend()
{
    return getUseLegend();
}

@Override
protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
    super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

    // The case labels must match the *PropertyName constants and the literal that
    // setShouldRenderAsOverlay raises, or the change is silently ignored.
    switch (propertyName)
    {
        case "IsDefaultCrosshairDisabled":
            // The viewer recomputes its hover handling because this property decides whether the
            // default crosshair is suppressed.
            if (getSeriesViewer() != null)
            {
                getSeriesViewer().onHoverBehaviorOverridesChanged();
            }
            break;
        case "SeriesViewer":
        {
            // Both values can be null, on first attach and on removal respectively, which is why
            // each side is checked separately below.
            SeriesViewerImplementation oldChart = (SeriesViewerImplementation)oldValue;
            SeriesViewerImplementation newChart = (SeriesViewerImplementation)newValue;

            // The old viewer is detached first. Render-request handlers come off its series and
            // axes, and the collection listeners are removed, so the old chart stops driving this
            // layer.
            if (oldChart != null)
            {
                unregisterSeries(oldChart.getSeries());
                // The handler given to remove is built with the same target and name string as the
                // one given to combine below, so keep both strings identical.
                oldChart.getSeries().setCollectionChanged(FunctionDelegate.remove(oldChart.getSeries().getCollectionChanged(), (NotifyCollectionChangedEventHandler)(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.AnnotationLayer.Series_CollectionChanged") { 
                    @Override
                    public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { series_CollectionChanged(sender, e); }})));

                // Only XamDataChartImplementation exposes axes here. Other viewers get their
                // series hooked but not their axes.
                if (Caster.dynamicCast(oldChart, XamDataChartImplementation.class) != null)
                {
                    unregisterAxes(((XamDataChartImplementation)oldChart).getAxes());
                    ((XamDataChartImplementation)oldChart).getAxes().setCollectionChanged(FunctionDelegate.remove(((XamDataChartImplementation)oldChart).getAxes().getCollectionChanged(), (NotifyCollectionChangedEventHandler)(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.AnnotationLayer.Axes_CollectionChanged") { 
                        @Override
                        public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { axes_CollectionChanged(sender, e); }})));
                }
            }

            // For the new viewer, the existing series and axes are subscribed, and then collection
            // listeners are added so that later additions and removals stay subscribed.
            if (newChart != null)
            {
                registerSeries(newChart.getSeries());
                newChart.getSeries().setCollectionChanged(FunctionDelegate.combine(newChart.getSeries().getCollectionChanged(), (NotifyCollectionChangedEventHandler)(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.AnnotationLayer.Series_CollectionChanged") { 
                    @Override
                    public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { series_CollectionChanged(sender, e); }})));

                if (Caster.dynamicCast(newChart, XamDataChartImplementation.class) != null)
                {
                    registerAxes(((XamDataChartImplementation)newChart).getAxes());
                    ((XamDataChartImplementation)newChart).getAxes().setCollectionChanged(FunctionDelegate.combine(((XamDataChartImplementation)newChart).getAxes().getCollectionChanged(), (NotifyCollectionChangedEventHandler)(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.AnnotationLayer.Axes_CollectionChanged") { 
                        @Override
                        public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { axes_CollectionChanged(sender, e); }})));
                }
            }

            break;
        }
        case "UseLegend":
        case "UseIndex":
        {
            // An index of -1 marks the layer as unindexed. An indexed layer without an index asks
            // XamDataChartImplementation for its position among the series.
            if (getIsIndexed())
            {
                if (getIndex() == -1)
                {
                    // make sure we have an index
                    setIndex(XamDataChartImplementation.findSeriesIndex(this));
                }
            }
            else
            {
                // We might have gotten an index at some point, but we shouldn't report one now.
                setIndex(-1);
                // Clearing these makes getCurrentBrush and getCurrentOutline fall back to the
                // Brush and Outline properties.
                setActualBrush(null);
                setActualOutline(null);
            }
            if (getSeriesViewer() != null)
            {
                // The legend ordering depends on the index, so the viewer is asked to re-sort
                // whether the index was gained or dropped.
                getSeriesViewer().onLegendSortChanged();
            }
            renderSeries(true);
            break;

        }
        case "TransitionProgress":
        {
            // The transition frame is rebuilt from the previous and current frames at the given
            // progress, before validity is checked.
            getTransitionFrame().interpolate((float)getTransitionProgress(), getPreviousFrame(), getCurrentFrame());


            if (clearAndAbortIfInvalid(getView()))
            {
                return;
            }

            // At exactly 1 the animation has finished, so the current frame is drawn directly
            // instead of the interpolated one.
            if (getTransitionProgress() == 1)
            {
               renderFrame(getCurrentFrame(), getView());
            }
            else
            {
                renderFrame(getTransitionFrame(), getView());
            }

            break;
            }
        
        case "CursorPosition":
        {
            // Storing the property as the user position makes onCursorPointMoved prefer it over
            // any pointer point. Setting it back to (NaN, NaN) returns control to the pointer.
            setUserCursorPosition(getCursorPosition());
            onCursorPointMoved(getCursorPosition());
            
            break;
        }
        case "ShouldRenderAsOverlay":
        {
            if (getSeriesViewer() != null)
            {
                // Detaching and then re-attaching lets the view place itself according to the new
                // overlay setting. This only happens while a viewer is present.
                getView().detachFromChart(getSeriesViewer());
                getView().attachToChart(getSeriesViewer());
            }
            
            break;
        }
    }
}

/**
 * A value of (NaN, NaN) in both coordinates means "no user position". If only one coordinate is
 * NaN, the position still counts as set.
 */
protected Point setUserCursorPosition(Point value) {
    _userCursorPosition = value;
    return value;
}

private Point _userCursorPosition;
protected Point getUserCursorPosition() {
    return _userCursorPosition;
}


/**
 * This layer is skipped because registerSeries never subscribed it to itself. A render follows so
 * that the layer reflects the change.
 */
private void unregisterSeries(SeriesCollection series)
{
	for (IEnumerator__1<SeriesImplementation> en = series.getEnumerator(); en.moveNext(); )
    {
		SeriesImplementation s = en.getCurrent();
		if (s != this)
		{
            s.setRenderRequested(FunctionDelegate.remove(s.getRenderRequested(), (EventHandler__1<RenderRequestedEventArgs>)(new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.series_RenderRequested") {
                @Override
                public void invoke(Object sender, RenderRequestedEventArgs e) { series_RenderRequested(sender, e); }})));
        }
    }

    renderSeries(true);
}

/**
 * Every axis is unsubscribed without exception, which mirrors registerAxes.
 */
private void unregisterAxes(AxisCollection axes)
{
    for (IEnumerator__1<AxisImplementation> en = axes.getEnumerator(); en.moveNext(); )
    {
		AxisImplementation a = en.getCurrent();
		a.setRenderRequested(FunctionDelegate.remove(a.getRenderRequested(), (EventHandler__1<RenderRequestedEventArgs>)(new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.axis_RenderRequested") {
            @Override
            public void invoke(Object sender, RenderRequestedEventArgs e) { axis_RenderRequested(sender, e); }})));
    }

    renderSeries(true);
}

/**
 * This subscribes the layer to every other series' render requests, so that a redraw of any
 * dependent series reaches onDependentSeriesRender.
 */
private void registerSeries(SeriesCollection series)
{
	for (IEnumerator__1<SeriesImplementation> en = series.getEnumerator(); en.moveNext(); )
    {
		SeriesImplementation s = en.getCurrent();
		if (s != this)
		{
            s.setRenderRequested(FunctionDelegate.combine(s.getRenderRequested(), (EventHandler__1<RenderRequestedEventArgs>)(new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.series_RenderRequested") {
                @Override
                public void invoke(Object sender, RenderRequestedEventArgs e) { series_RenderRequested(sender, e); }})));
        }
    }

    renderSeries(true);
}

private void registerAxes(AxisCollection axes)
{
	for (IEnumerator__1<AxisImplementation> en = axes.getEnumerator(); en.moveNext(); )
    {
		AxisImplementation a = en.getCurrent();
		a.setRenderRequested(FunctionDelegate.combine(a.getRenderRequested(), (EventHandler__1<RenderRequestedEventArgs>)(new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.axis_RenderRequested") {
            @Override
            public void invoke(Object sender, RenderRequestedEventArgs e) { axis_RenderRequested(sender, e); }})));
    }

    renderSeries(true);
}

/**
 * The sender is cast to AxisImplementation, so only axes should raise this. The animate flag is
 * passed through unchanged.
 */
private void axis_RenderRequested(Object sender, RenderRequestedEventArgs e)
{
    AxisImplementation ax = (AxisImplementation)sender;
    onDependentAxisRender(ax, e.getAnimate());
}

/**
 * The sender is cast to SeriesImplementation, and the animate flag is forwarded to the overridable
 * hook.
 */
private void series_RenderRequested(Object sender, RenderRequestedEventArgs e)
{
    SeriesImplementation s = (SeriesImplementation)sender;
    onDependentSeriesRender(s, e.getAnimate());
}

/**
 * This is empty by default. Subclasses override it to react when another series redraws, for
 * example to reposition annotations.
 */
protected void onDependentSeriesRender(SeriesImplementation series, boolean animate)
{
}

/**
 * This is empty by default. Subclasses override it to react when an axis redraws.
 */
protected void onDependentAxisRender(AxisImplementation axis, boolean animate)
{
}

/**
 * Collection events are routed to protected methods so that subclasses can extend the subscription
 * handling.
 */
private void series_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
{
	onSeriesCollectionChanged(e);
}

private void axes_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
{
    onAxisCollectionChanged(e);
}

/**
 Gets the current brush needed for rendering. By default, if ActualBrush != null, it is
 used. Otherwise the series Brush is used.
 
 @returns The Brush for use in painting the series elements.
 */
protected Brush getCurrentBrush()
{
    // A non-null ActualBrush wins. It is cleared when the layer stops being indexed, which exposes
    // Brush again.
    if (getActualBrush() != null)
    {
        return getActualBrush();
    }

    return getBrush();
}

/**
 Gets the current outline needed for rendering. By default, if ActualOutline != null, it is
 used. Otherwise the series Outline is used.
 
 @returns The Brush for use in painting the series elements.
 */
protected Brush getCurrentOutline()
{
    // This follows the same rule as getCurrentBrush: a non-null ActualOutline wins, and otherwise
    // Outline is used.
    if (getActualOutline() != null)
    {
        return getActualOutline();
    }

    return getOutline();
}

/**
 Event handler for handling changes to the axes collection.
 
 @param e The args for the event.
 */
protected void onAxisCollectionChanged(NotifyCollectionChangedEventArgs e){
    // Old items are unsubscribed before new items are subscribed, so an axis that appears in both
    // lists ends with one subscription. Either list may be null.
    if (e.getOldItems() != null)
    {
        for (IEnumerator en = e.getOldItems().getEnumeratorObject(); en.moveNext(); )
        {
            AxisImplementation a = (AxisImplementation)en.getCurrentObject();
            a.setRenderRequested(FunctionDelegate.remove(a.getRenderRequested(), (EventHandler__1<RenderRequestedEventArgs>)(new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.axis_RenderRequested") {
                @Override
                public void invoke(Object sender, RenderRequestedEventArgs e) { axis_RenderRequested(sender, e); }})));
        }
    }

    if (e.getNewItems() != null)
    {
        for (IEnumerator en = e.getNewItems().getEnumeratorObject(); en.moveNext(); )
        {
            AxisImplementation a = (AxisImplementation)en.getCurrentObject();
            a.setRenderRequested(FunctionDelegate.combine(a.getRenderRequested(), (EventHandler__1<RenderRequestedEventArgs>)(new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.axis_RenderRequested") {
                @Override
                public void invoke(Object sender, RenderRequestedEventArgs e) { axis_RenderRequested(sender, e); }})));
        }
    }

    renderSeries(true);
}

/**
 Event handler for changes to the series collection.
 
 @param e The args for the event.
 */
protected void onSeriesCollectionChanged(NotifyCollectionChangedEventArgs e)
{
    // This works like onAxisCollectionChanged but for series. Unlike registerSeries, it does not
    // skip this layer if it appears among the items.
    if (e.getOldItems() != null)
    {
        for (IEnumerator en = e.getOldItems().getEnumeratorObject(); en.moveNext(); )
        {
            SeriesImplementation s = (SeriesImplementation)en.getCurrentObject();
            s.setRenderRequested(FunctionDelegate.remove(s.getRenderRequested(), (EventHandler__1<RenderRequestedEventArgs>)(new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.series_RenderRequested") {
                @Override
                public void invoke(Object sender, RenderRequestedEventArgs e) { series_RenderRequested(sender, e); }})));
        }
    }

    if (e.getNewItems() != null)
    {
        for (IEnumerator en = e.getNewItems().getEnumeratorObject(); en.moveNext(); )
        {
            SeriesImplementation s = (SeriesImplementation)en.getCurrentObject();
            s.setRenderRequested(FunctionDelegate.combine(s.getRenderRequested(), (EventHandler__1<RenderRequestedEventArgs>)(new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.series_RenderRequested") {
                @Override
                public void invoke(Object sender, RenderRequestedEventArgs e) { series_RenderRequested(sender, e); }})));
        }
    }

    renderSeries(true);
}

/**
 * This class only swaps the previous, current and transition references in renderSeriesOverride
 * and never allocates a Frame itself.
 */
protected Frame setPreviousFrame(Frame value) {
    _previousFrame = value;
    return value;
}

private Frame _previousFrame;
protected Frame getPreviousFrame() {
    return _previousFrame;
}

protected Frame setCurrentFrame(Frame value) {
    _currentFrame = value;
    return value;
}

private Frame _currentFrame;
protected Frame getCurrentFrame() {
    return _currentFrame;
}

protected Frame setTransitionFrame(Frame value) {
    _transitionFrame = value;
    return value;
}

private Frame _transitionFrame;
protected Frame getTransitionFrame() {
    return _transitionFrame;
}

/**
 * This is the hook where subclasses fill the frame from the view. renderSeriesOverride calls it
 * unless getSkipPrepare() is true.
 */
protected void prepareFrame(Frame frame, com.lorvotor.controls.SeriesView view)
{
    // Do nothing
}

@Override
protected void windowRectChangedOverride(Rect oldRect, Rect newRect) {
    // Window changes redraw without animation, while viewport changes below request animation.
    renderSeries(false);

}

@Override
protected void viewportRectChangedOverride(Rect oldRect, Rect newRect) {
    renderSeries(true);

}

/**
 Renders the series.
 */
@Override
public void renderSeriesOverride(boolean animate) {

    super.renderSeriesOverride(animate);

    // Nothing is prepared or drawn when the view fails validation.
    if (clearAndAbortIfInvalid(getView()))
    {
        return;
    }
    // Trace when no animation is running: previous P and current C become previous C and current
    // P. P is reused and refilled by prepareFrame, and the animation then runs from C to the new
    // target.
    if (shouldAnimate(animate) && !getSkipPrepare())
    {
        Frame temp = getPreviousFrame();

        // If an animation is running, the in-flight transition frame becomes the previous frame
        // and the old previous frame is reused as the transition frame. The current frame is then
        // re-prepared with the new target.
        if (animationActive())
        {
            // If an animation already in progress, flush that animation, making its target frame the new 
            // "previous" frame. Repurpose the "transition" frame as the new "current" frame.
            if (getAnimator().getNeedsFlush())
            {
                getAnimator().flush();
            }
            setPreviousFrame(getTransitionFrame());
            setTransitionFrame(temp);
        }
        else
        {
            // Otherwise use a new or recycled "current" frame. The current frame 
            // becomes the new "previous" frame.
            // Repurpose previousframe as current frame.
            setPreviousFrame(getCurrentFrame());
            setCurrentFrame(temp);
        }

        prepareFrame(getCurrentFrame(), getView());
        startAnimation();
    }
    else
    {
        // Use the "current" frame just for drawing.
        if (!getSkipPrepare())
        {
            prepareFrame(getCurrentFrame(), getView());
        }
        renderFrame(getCurrentFrame(), getView());
    }
}

protected void renderFrame(Frame frame, SeriesView view)
{
    // The base implementation ignores both arguments and only tells the view that a frame is being
    // rendered.
    getAnnotationView().onRenderingFrame();
}

/**
 * This is the last point passed to moveCursorPoint. It is used to drop repeated calls with an
 * unchanged position.
 */
Point _previousPoint = new Point(Double.NaN, Double.NaN);
public void moveCursorPoint(Point cursorPoint)
{
    // Because NaN never equals NaN, a point with any NaN coordinate always passes this test. For
    // example, two calls with (NaN, 5) both reach onCursorPointMoved.
    if (_previousPoint.getX() != cursorPoint.getX() || _previousPoint.getY() != cursorPoint.getY())
    {
        _previousPoint = cursorPoint;

        onCursorPointMoved(cursorPoint);
    }
}

/**
 * This is the position that subclasses read. It is set only in onCursorPointMoved.
 */
public Point currentPosition = new Point(Double.NaN, Double.NaN);

/**
 Gets the position along the category axis in data space given the current cursor position.
 
 @param series The series to use to determine orientation.
 @returns Whether a position is available, and the position.
 */
protected Tuple__2<Boolean, Point> getCategoryPosition(SeriesImplementation series)
{
    // A copy is made so that zeroing a coordinate below leaves currentPosition unchanged.
    Point pos = new Point(currentPosition.getX(), currentPosition.getY());
    // For a vertical series the Y coordinate is required. For example, (NaN, 3) gives (true, (0,
    // 3)) and (2, NaN) gives false. A horizontal series requires X and zeroes a missing Y in the
    // same way.
    if (series.getIsVertical())
    {
        if (Double.isNaN(currentPosition.getY()))
        {
            return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), false, pos);
        }

        if (Double.isNaN(currentPosition.getX()))
        {
            pos.setX(0);
            return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, pos);
        }

        return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, pos);
    }
    else
    {
        if (Double.isNaN(currentPosition.getX()))
        {
            return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), false, pos);
        }

        if (Double.isNaN(currentPosition.getY()))
        {
            pos.setY(0);
            return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, pos);
        }

        return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, pos);
    }
}

protected void onCursorPointMoved(Point point)
{

    // If no user position is set, the pointer point is used. A point with any non-NaN coordinate
    // becomes currentPosition, and a fully NaN point defers clearing and returns without
    // rendering.
    if (Double.isNaN(getUserCursorPosition().getX()) && Double.isNaN(getUserCursorPosition().getY()))
    {
        if (!Double.isNaN(point.getX()) || !Double.isNaN(point.getY()))
        {
            getAnnotationView().resetDeferredClear();
            currentPosition = point;
        }
        else
        {
            getAnnotationView().deferPositionClear();
            return;
        }
    }
    else
    {
        getAnnotationView().resetDeferredClear();
        // A set user position overrides the point argument entirely, so pointer moves render at
        // the fixed user position.
        currentPosition = getUserCursorPosition();
    }

    renderSeries(true);
}

@Override
public boolean validateSeries(Rect viewport, Rect windowRect, SeriesView view)
{
    // The base check always runs first. A view that is not ready then forces false even if the
    // base check passed.
    boolean baseValid = super.validateSeries(viewport, windowRect, view);
    if (!getView().ready())
    {
        return false;
    }

    return baseValid;
}

/**
 Returns whether to use an overlay series scheduler.
 */
@Override
public boolean getUseOverlaySchdeduler()
{
    // An overlay layer is scheduled by the overlay scheduler.
    return getShouldRenderAsOverlay();
}

/**
 * This is a plain field rather than a dependency property. The raised change is what the
 * "ShouldRenderAsOverlay" case handles by re-attaching the view.
 */
public boolean setShouldRenderAsOverlay(boolean value) {
    boolean oldVal = _shouldRenderAsOverlay;
    _shouldRenderAsOverlay = value;
    raisePropertyChanged("ShouldRenderAsOverlay", oldVal, _shouldRenderAsOverlay);
    return value;
}

private boolean _shouldRenderAsOverlay = false;
public boolean getShouldRenderAsOverlay() {
    return _shouldRenderAsOverlay;
}



/**
 Returns whether this series is an annotation layer.
 */
@Override
public boolean getIsAnnotationLayer()
{
    // Because this returns true, isSeriesValid rejects every annotation layer, so layers never
    // inspect one another.
    return true;
}


}
