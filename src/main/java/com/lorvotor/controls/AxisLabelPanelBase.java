/*
 * Lays out the labels, ticks and title of a chart axis inside a panel, and provides the defaults
 * and hooks that concrete axis panels build on. Measuring, rendering and text sizing go to an
 * AxisLabelPanelBaseView that the constructor creates. arrangeLabels drives a layout pass: title,
 * then ticks, then determineLabelBounds, then placing each text block into its matching bounds
 * rectangle. The panel, the view and the containing axis share its state: label lists, rotation
 * and staggering flags, viewports and the extent. The Extent dependency property feeds
 * actualExtent, which measuring then reads.
 */
package com.lorvotor.controls;

abstract class AxisLabelPanelBase extends Panel
    // Represents the bounds labels within a category axis are allowed to
    // occupy.
{
    /**
     * Factory for the view, called once by the constructor; an override can supply its own view
     * type.
     */
    public AxisLabelPanelBaseView createView()
    {
        return new AxisLabelPanelBaseView(this);
    }
    
    /**
     * The view created in the constructor; most layout and measuring methods below call it without
     * a null check.
     */
    private AxisLabelPanelBaseView _view;
    public AxisLabelPanelBaseView setView(AxisLabelPanelBaseView value)
    {
        return _view = value;
    }
    public AxisLabelPanelBaseView getView()
    {
        return _view;
    }
    private Rect _finalBoundsFromLabelArranger;
    public Rect setFinalBoundsFromLabelArranger(Rect value)
    {
        return _finalBoundsFromLabelArranger = value;
    }
    public Rect getFinalBoundsFromLabelArranger()
    {
        return _finalBoundsFromLabelArranger;
    }
    
    // Initializes a new instance of the AxisLabelPanelBase class
    public AxisLabelPanelBase()
    {
        
        // Both rectangles start empty. setLabelViewport also fires the labelViewportSizeChanged
        // hook, here with a null old value.
        setViewportRect(Rect.getEmpty());
        setLabelViewport(Rect.getEmpty());
        // The view is created, passed to onViewCreated and then initialised, in that order. The
        // text block, position and bounds lists are still null while onInit runs, because they are
        // assigned afterwards.
        setView(createView());
        onViewCreated(getView());
        getView().onInit();
        
        // Fresh empty lists for each instance. determineLabelBounds replaces the text block and
        // bounds lists again on every layout pass.
        setTextBlocks(new List__1<FrameworkElement>(new TypeInfo(FrameworkElement.class)));
        setLabelPositions(new List__1<LabelPosition>(new TypeInfo(LabelPosition.class)));
        setLabelBounds(new List__1<Rect>(new TypeInfo(Rect.class)));
        
        setUseStaggering(false);
        setUseRotation(false);
        setUseWrapping(false);
        setFoundCollisions(false);
        _widthAndHeightAreSet = false;
    }
    
    /**
     * Hook that runs once, after the view is created and before its onInit; empty here.
     */
    public void onViewCreated(AxisLabelPanelBaseView view)
    {
        
    }
    
    /**
     * Hook that setWindowRect calls after every assignment, with the previous and new rectangles;
     * empty here.
     */
    protected void windowRectChanged(Rect oldValue, Rect rect)
    {
        
    }
    
    /**
     * Hook that setLabelViewport calls after every assignment, the constructor's included; empty
     * here.
     */
    protected void labelViewportSizeChanged(Rect oldValue, Rect rect)
    {
        
    }
    
    /**
     * Base staggering does nothing and reports 0; the bounds are passed by reference so that an
     * override can replace the list.
     */
    protected int staggerLabels(double highestLabelOffset, ByRefParam<List__1<Rect>> bounds)
    {
        return 0;
    }
    
    
    private List__1<Object> _labelDatacontext = null;
    
    // Gets or sets an object that holds the data context for the list of labels that will be displayed.
    public List__1<Object> setLabelDataContext(List__1<Object> value)
    {
        // The old value is captured before the overwrite so that the dirty check can compare old
        // and new.
        List__1<Object> prevValue = null;
        prevValue = _labelDatacontext;
        _labelDatacontext = value;
        
        // Only mark the panel dirty when a data context is assigned where there was none before.
        if (prevValue == null && !(prevValue == _labelDatacontext))
            makeDirty();
        return value;
    }
    public List__1<Object> getLabelDataContext()
    {
        
        return _labelDatacontext;
    }
    
    /**
     * No-op in this class; it is only reached from setLabelDataContext.
     */
    public void makeDirty()
    {
        
    }
    
    private AxisImplementation _axis;
    // Gets or sets a reference to the containing axis
    public AxisImplementation setAxis(AxisImplementation value)
    {
        return _axis = value;
    }
    public AxisImplementation getAxis()
    {
        return _axis;
    }
    
    /**
     * Set to true by determineLabelBounds once bounds have been built, and cleared by the
     * constructor.
     */
    public boolean setWidthAndHeightAreSet(boolean value)
    {
        _widthAndHeightAreSet = value;
        return value;
    }
    public boolean getWidthAndHeightAreSet()
    {
        return _widthAndHeightAreSet;
    }
    
    private double _interval;
    // Gets or sets The differerence between 2 labels.
    public double setInterval(double value)
    {
        return _interval = value;
    }
    public double getInterval()
    {
        return _interval;
    }
    
    private List__1<LabelPosition> _labelPositions;
    // List of labels and their computed positions.
    public List__1<LabelPosition> setLabelPositions(List__1<LabelPosition> value)
    {
        return _labelPositions = value;
    }
    public List__1<LabelPosition> getLabelPositions()
    {
        return _labelPositions;
    }
    
    private Rect _viewportRect;
    // The assigned Viewport of the axis.
    public Rect setViewportRect(Rect value)
    {
        return _viewportRect = value;
    }
    public Rect getViewportRect()
    {
        return _viewportRect;
    }
    
    /**
     * Starts as the empty rectangle, so the first windowRectChanged call gets an empty old value
     * rather than null.
     */
    private Rect _windowRect = Rect.getEmpty();
    // The assigned Window Rectangle of the axis.
    public Rect setWindowRect(Rect value)
    {
        Rect prevValue = null;
        prevValue = _windowRect;
        _windowRect = value;
        
        // The hook fires on every assignment, even when the same rectangle is assigned again.
        windowRectChanged(prevValue, value);
        
        return value;
    }
    public Rect getWindowRect()
    {
        return _windowRect;
    }
    
    /**
     * Mirror of the Extent dependency property, kept up to date by its change callback. The
     * default of 50.0 matches the property's default metadata.
     */
    public double actualExtent = 50.0;
    private Rect _labelViewport;
    public Rect setLabelViewport(Rect value)
    {
        Rect oldValue = _labelViewport;
        _labelViewport = value;
        labelViewportSizeChanged(oldValue, value);
        return value;
    }
    
    public Rect getLabelViewport()
    {
        return _labelViewport;
    }
    
    /**
     * Every location is accepted here.
     */
    public boolean validLocation(AxisLabelsLocation value)
    {
        return true;
    }
    
    private double _crossingValue;
    // This is the crossing value to which the labels are being overlayed ontop.
    public double setCrossingValue(double value)
    {
        return _crossingValue = value;
    }
    public double getCrossingValue()
    {
        return _crossingValue;
    }
    
    /**
     * The view's context font is ensured before the bounds are recomputed, so bounds are built
     * with that font in place.
     */
    public void ensureExtentSet()
    {
        getView().ensureContextFont();
        
        // Always need to do this.
        updateLabelBounds();
    }
    
    private Func__1<Boolean> _seriesViewerSizeChanged;
    // Returns a value indicating if the size of the parent SeriesViewer has changed.
    public Func__1<Boolean> setSeriesViewerSizeChanged(Func__1<Boolean> value)
    {
        return _seriesViewerSizeChanged = value;
    }
    public Func__1<Boolean> getSeriesViewerSizeChanged()
    {
        return _seriesViewerSizeChanged;
    }
    
    private List__1<FrameworkElement> _textBlocks;
    // Gets or sets a reference to all the labels that may be arranged.
    public List__1<FrameworkElement> setTextBlocks(List__1<FrameworkElement> value)
    {
        return _textBlocks = value;
    }
    public List__1<FrameworkElement> getTextBlocks()
    {
        return _textBlocks;
    }
    
    private List__1<Rect> _labelBounds;
    // Gets or sets the list of bounds that the labels should be rendered in.
    public List__1<Rect> setLabelBounds(List__1<Rect> value)
    {
        return _labelBounds = value;
    }
    public List__1<Rect> getLabelBounds()
    {
        return _labelBounds;
    }
    
    private AxisLabelSettings _labelSettings;
    // Gets or sets a reference to the settings used for displaying labels.
    public AxisLabelSettings setLabelSettings(AxisLabelSettings value)
    {
        return _labelSettings = value;
    }
    public AxisLabelSettings getLabelSettings()
    {
        return _labelSettings;
    }
    
    private boolean _foundCollisions;
    // Returns a value indicating whether the label panel has found collisions between the labels.
    public boolean setFoundCollisions(boolean value)
    {
        return _foundCollisions = value;
    }
    public boolean getFoundCollisions()
    {
        return _foundCollisions;
    }
    
    private boolean _useRotation;
    // Returns a value indicating whether the labels are rotated.
    public boolean setUseRotation(boolean value)
    {
        return _useRotation = value;
    }
    public boolean getUseRotation()
    {
        return _useRotation;
    }
    
    private boolean _useStaggering;
    // Returns a value indicating whether labels are staggered.
    public boolean setUseStaggering(boolean value)
    {
        return _useStaggering = value;
    }
    public boolean getUseStaggering()
    {
        return _useStaggering;
    }
    
    private boolean _useWrapping;
    // Returns a value indicating whether text wrapping should be used
    public boolean setUseWrapping(boolean value)
    {
        return _useWrapping = value;
    }
    public boolean getUseWrapping()
    {
        return _useWrapping;
    }
    
    private Object _longestTextBlock;
    // Gets or sets a reference to the TextBlock that has the longest associated text.
    public Object setLongestTextBlock(Object value)
    {
        return _longestTextBlock = value;
    }
    public Object getLongestTextBlock()
    {
        return _longestTextBlock;
    }
    
    private boolean _areLabelsUnevenlySpaced;
    public boolean setAreLabelsUnevenlySpaced(boolean value)
    {
        _areLabelsUnevenlySpaced = value;
        return value;
    }
    
    public boolean getAreLabelsUnevenlySpaced()
    {
        return _areLabelsUnevenlySpaced;
    }
    
    // Determines if the passed in Rectangles are colliding.
    protected boolean detectCollisions(List__1<Rect> rects)
    {
        // Each unordered pair is tested once. For three rects, i=0 checks 0-1 and 0-2, and i=1
        // checks 1-2. Fewer than two rects returns false, and the first overlap found returns
        // true.
        for (int i = 0; i < rects.getCount() - 1; i++)
        {
            for (int j = i; j < rects.getCount() - 1; j++)
            {
                if (rects.inner[i].intersectsWith(rects.inner[j + 1]))
                    return true;
            }
        }
        
        return false;
    }
    
    /**
     * Tick creation hook, called by arrangeLabels before arrangeTicks; empty here.
     */
    protected void createTicks()
    {
        
    }
    
    public double getEffectiveAngle()
    {
        // Without label settings the angle is 0, which determineLabelBounds treats as no rotation.
        double result = 0.0;
        if (getLabelSettings() != null)
            result = getLabelSettings().getAngle();
        return result;
    }
    
    public double getTitleEffectiveAngle()
    {
        double result = 0.0;
        // Unlike getEffectiveAngle, this dereferences the axis without a check, so the axis must
        // be set before it is called.
        if (getAxis().getTitleSettings() != null)
            result = getAxis().getTitleSettings().getAngle();
        return result;
    }
    
    protected void arrangeTicks(Size constraint)
    {
        getView().arrangeTicks(constraint);
    }
    
    protected void arrangeTitle(Size constraint)
    {
        if (getAxis().getTitleTextBlock() == null)
            return;
        
        // The title is measured with unlimited space, so its desired size is its natural size
        // before the box is computed.
        getView().handleMeasureLabel(getAxis().getTitleTextBlock(), new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
        // Angles within 1E-06 of zero count as unrotated, which avoids a transform for
        // floating-point noise.
        boolean shouldRotateTitle = Math.abs(getTitleEffectiveAngle()-0) > 1E-06;
        
        Rect final_ = getTitleBounds();
        
        // The box is centred on the title bounds. Example: bounds (0,0,200,40), a title of 80x20
        // and margins of 5 on each side give a 90x30 box at (55,5).
        double centerX = final_._left + final_._width / 2;
        double centerY = final_._top + final_._height / 2;
        
        double titleWidth = getTitleWidth() + getView().getTitleLeftMargin() + getView().getTitleRightMargin();
        double titleHeight = getTitleHeight() + getView().getTitleTopMargin() + getView().getTitleBottomMargin();
        
        Rect titleBox = new Rect(centerX - titleWidth / 2, centerY - titleHeight / 2, titleWidth, titleHeight);
        
        // A leftover transform is cleared when no rotation applies, so an earlier rotated layout
        // does not persist.
        if (shouldRotateTitle)
            setTitleRotationTransform(getAxis().getTitleTextBlock());
        else
            getView().clearTransforms(getAxis().getTitleTextBlock());
        
        getView().arrangeTextToBounds(getAxis().getTitleTextBlock(), titleBox, getView().getTitleLeftMargin(), getView().getTitleTopMargin(), getView().getTitleRightMargin(), getView().getTitleBottomMargin());
        // The title collapses when either the title settings or the label settings exist and are
        // not VISIBLE. Missing settings do not hide it.
        if (getAxis().getTitleSettings() != null && getAxis().getTitleSettings().getVisibility() != Visibility.VISIBLE || getAxis().getLabelSettings() != null && getAxis().getLabelSettings().getVisibility() != Visibility.VISIBLE)
            getAxis().getTitleTextBlock().setVisibility(Visibility.COLLAPSED);
        else
            getAxis().getTitleTextBlock().setVisibility(Visibility.VISIBLE);
    }
    
    /**
     * Holder for the values captured by the anonymous factory in
     * handleSetTitleLabelRotationTransform.
     */
    class TitleRotationState
    {
        public double effAngle;
        public double centerX;
        public double centerY;
    }
    public void setTitleRotationTransform(FrameworkElement textBlock)
    {
        handleSetTitleLabelRotationTransform(textBlock, getTitleEffectiveAngle());
    }
    
    /**
     * The rotation centre is half the title's desired width and height, so the element turns about
     * its own centre. The single rotation is wrapped in a TransformGroup and set as the element's
     * render transform, replacing any earlier one.
     */
    public void handleSetTitleLabelRotationTransform(FrameworkElement textBlock, double effAngle)
    {
        TitleRotationState closure = new TitleRotationState();
        closure.effAngle = effAngle;
        
        FrameworkElement btb = Caster.dynamicCast(textBlock, FrameworkElement.class);
        double titleHeight = getTitleHeight();
        
        // Rotate around the center of the title.
        closure.centerX = getTitleWidth() * 0.5;
        closure.centerY = titleHeight * 0.5;
        
        RotateTransform rt = new Object() {public RotateTransform invoke()
        {
            RotateTransform rotation = new RotateTransform();
            rotation.setAngle(closure.effAngle);
            rotation.setCenterX(closure.centerX);
            rotation.setCenterY(closure.centerY);
            return rotation;
        }}.invoke();
        
        TransformGroup tg = new TransformGroup();
        tg.getChildren().add(rt);
        
        btb.setRenderTransform(tg);
    }
    
    /**
     * Per-enumerator state for getLabels: the child enumerator and the element currently examined.
     */
    class LabelsState
    {
        public IEnumerator__1<UIElement> en;
        public UIElement ele;
    }
    // Enumerates the children that are labels, skipping the title and the ticks.
    public IEnumerable__1<Object> getLabels()
    {
        // Each getEnumerator call creates its own state, so separate enumerations do not
        // interfere.
        return new EnumerableImpl__1<Object>(new TypeInfo(Object.class)) {
            @Override
            public IEnumerator getEnumeratorObject()
            {
                return getEnumerator();
            }
            
            @Override
            public IEnumerator__1<Object> getEnumerator()
            {
                final LabelsState closure = new LabelsState();
                return new EnumeratorImpl__1<Object>(new TypeInfo(Object.class)) {
                    private Object current;
                    private boolean started = false;
                    private boolean finished = false;
                    
                    @Override
                    public Object getCurrentObject()
                    {
                        return current;
                    }
                    
                    @Override
                    public Object getCurrent()
                    {
                        return current;
                    }
                    
                    @Override
                    public boolean moveNext()
                    {
                        // Once the children are exhausted, the finished flag keeps later calls
                        // returning false without touching the child enumerator again.
                        if (finished)
                            return false;
                        if (!started)
                        {
                            // The child enumerator is taken lazily on the first moveNext, so it
                            // reflects the children present when enumeration starts rather than
                            // when getLabels was called.
                            closure.en = AxisLabelPanelBase.this.getChildren().getEnumerator();
                            started = true;
                        }
                        while (closure.en.moveNext())
                        {
                            closure.ele = closure.en.getCurrent();
                            // Title and ticks are excluded by reference identity, so any other
                            // child counts as a label. This requires both the axis and the view to
                            // be set.
                            if (closure.ele != AxisLabelPanelBase.this.getAxis().getTitleTextBlock() && closure.ele != AxisLabelPanelBase.this.getView().getTicks())
                            {
                                current = closure.ele;
                                return true;
                            }
                        }
                        finished = true;
                        return false;
                    }
                };
            }
        };
    }
    
    
    /**
     * Per-enumerator index into the axis's text block list.
     */
    class AllTextBlocksState
    {
        public int i;
    }
    // Enumerates the text blocks of the axis.
    public IEnumerable__1<Object> getAllTextBlocks()
    {
        return new EnumerableImpl__1<Object>(new TypeInfo(Object.class)) {
            @Override
            public IEnumerator getEnumeratorObject()
            {
                return getEnumerator();
            }
            
            @Override
            public IEnumerator__1<Object> getEnumerator()
            {
                final AllTextBlocksState closure = new AllTextBlocksState();
                return new EnumeratorImpl__1<Object>(new TypeInfo(Object.class)) {
                    private Object current;
                    private boolean started = false;
                    private boolean finished = false;
                    
                    @Override
                    public Object getCurrentObject()
                    {
                        return current;
                    }
                    
                    @Override
                    public Object getCurrent()
                    {
                        return current;
                    }
                    
                    @Override
                    public boolean moveNext()
                    {
                        if (finished)
                            return false;
                        if (!started)
                        {
                            // The index starts at 0 on the first call and advances on each later
                            // call. The count is read again every step, so changes to the list
                            // during enumeration affect where it ends.
                            closure.i = 0;
                            started = true;
                        }
                        else
                        {
                            closure.i++;
                        }
                        // This walks the axis's own text block list, not the panel's textBlocks
                        // field.
                        if (closure.i < AxisLabelPanelBase.this.getAxis().getTextBlocks().getCount())
                        {
                            current = AxisLabelPanelBase.this.getAxis().getTextBlocks().getItem(closure.i);
                            return true;
                        }
                        finished = true;
                        return false;
                    }
                };
            }
        };
    }
    
    /**
     * Trimming is done entirely by the view against the given width.
     */
    public String trimTextBlock(int index, TextBlock textBlock, double availableWidth)
    {
        return getView().trimTextBlock(textBlock, availableWidth);
    }
    
    public void considerForLongestTextBlock(Object label)
    {
        // The stored label is replaced only by a strictly wider one, so on a tie the first label
        // seen stays the longest.
        if (getLongestTextBlock() == null || getDesiredWidth(getLongestTextBlock()) < getDesiredWidth(label))
        {
            setLongestTextBlock(label);
        }
    }
    
    /**
     * Appends to the current list, which determineLabelBounds resets at the start of each pass.
     */
    public void onProcessTextBlock(FrameworkElement textBlock)
    {
        getTextBlocks().add(textBlock);
    }
    
    /**
     * The viewport is ignored; the result is the extent last pushed through the Extent property,
     * 50 by default.
     */
    public double getDesiredExtent(Rect viewport)
    {
        return actualExtent;
    }
    
    // Re-render the labels
    public void render()
    {
        getView().render();
    }
    
    // Set bounds for labels and tick marks.
    public void arrange()
    {
        getView().arrange();
    }
    
    
    // Recomputes the bounds of the labels.
    public void updateLabelBounds()
    {
        setLabelBounds(determineLabelBounds());
    }
    
    
    /**
     * Builds the bounds for one layout pass. It resets the text block and bounds lists, lets the
     * extent binding and the view's longest-label pass run, and then asks createBoundsRectangles
     * for one rectangle per text block.
     */
    public List__1<Rect> determineLabelBounds()
    // Determine the bounds the labels should be arranged in.
    {
        // With no children or no computed positions, an empty list comes back before any state is
        // reset.
        if (getChildren().getCount() < 1 || getLabelPositions().getCount() == 0)
        {
            return new List__1<Rect>(new TypeInfo(Rect.class));
        }
        
        
        // Both lists are replaced rather than cleared, so callers that held the old lists keep
        // their contents.
        setTextBlocks(new List__1<FrameworkElement>(new TypeInfo(FrameworkElement.class)));
        setLabelBounds(new List__1<Rect>(new TypeInfo(Rect.class)));
        
        bindExtent();
        getView().determineLongestLabel();
        // Only multiples of 360 switch rotation off. For example 720 % 360 and -360 % 360 both
        // compare equal to 0, while 90 leaves the flag as it is. The method never sets the flag to
        // true.
        if (getEffectiveAngle() % 360.0 == 0)
        {
            setUseRotation(false);
        }
        // bindExtent and the view's longest-label pass are the only steps since the reset, so text
        // blocks must be added there or this returns empty.
        if (getTextBlocks().getCount() == 0)
        
        {
            return new List__1<Rect>(new TypeInfo(Rect.class));
        }
        setLabelBounds(createBoundsRectangles());
        // Marked only after bounds have been built; the early returns leave the flag unchanged.
        _widthAndHeightAreSet = true;
        
        return getLabelBounds();
    }
    
    
    private boolean _widthAndHeightAreSet;
    
    
    public void provideContext(RenderingContext context)
    {
        getView().onContextProvided(context);
    }
    
    /**
     * Width of the axis-aligned box around a rotated label. Example: 100x20 at 45 degrees gives
     * (100+20)*0.7071, about 84.9, and at 90 degrees gives about 20.
     */
    public double getRotatedRectWidth(double rotationAngle, Size labelSize)
    {
        double degToRad = Math.PI / 180.0;
        double radians = rotationAngle * degToRad;
        return Math.abs(labelSize.getWidth() * Math.cos(radians)) + Math.abs(labelSize.getHeight() * Math.sin(radians));
    }
    /**
     * Same projection for height. At 90 degrees a 100x20 label is about 100 high, and at 0 degrees
     * it is 20 high.
     */
    public double getRotatedRectHeight(double rotationAngle, Size labelSize)
    {
        double degToRad = Math.PI / 180.0;
        double radians = rotationAngle * degToRad;
        return Math.abs(labelSize.getHeight() * Math.cos(radians)) + Math.abs(labelSize.getWidth() * Math.sin(radians));
    }
    
    public double getWidthBounds(Object label)
    {
        return getView().getWidthBounds(label);
    }
    
    public double getHeightBounds(Object label)
    {
        return getView().getHeightBounds(label);
    }
    
    public double getTitleWidth()
    {
        return getView().getAxisTitleDesiredWidth();
    }
    public double getTitleHeight()
    {
        return getView().getAxisTitleDesiredHeight();
    }
    
    /**
     * With no title this returns 0. Otherwise it is the width of the title rectangle after
     * rotateAboutCenter at the title angle, plus the left and right title margins.
     */
    public double getTitleWidthBounds()
    {
        if (getAxis().getTitle() == null)
            return 0.0;
        double titleHeight = getTitleHeight();
        double titleWidth = getTitleWidth();
        
        return RectUtil.rotateAboutCenter(new Rect(0, 0, titleWidth, titleHeight), getTitleEffectiveAngle())._width + getView().getTitleLeftMargin() + getView().getTitleRightMargin();
    }
    
    /**
     * Height counterpart of getTitleWidthBounds, using the top and bottom margins.
     */
    public double getTitleHeightBounds()
    {
        if (getAxis().getTitle() == null)
            return 0.0;
        
        double titleHeight = getTitleHeight();
        double titleWidth = getTitleWidth();
        
        return RectUtil.rotateAboutCenter(new Rect(0, 0, titleWidth, titleHeight), getTitleEffectiveAngle())._height + getView().getTitleTopMargin() + getView().getTitleBottomMargin();
    }
    
    
    /**
     * The base panel reserves no title area; arrangeTitle centres on whatever this returns.
     */
    public Rect getTitleBounds()
    {
        return Rect.getEmpty();
    }
    
    public boolean isHorizontalPanel()
    {
        return false;
    }
    
    // Measures the children and returns the size the labels should occupy.
    public Size measureLabels(Size availableSize)
    {
        // Every child is measured through the view first, the title and ticks included.
        IEnumerator__1<UIElement> children = getChildren().getEnumerator();
        while (children.moveNext())
        {
            UIElement child = children.getCurrent();
            getView().handleMeasureLabel(child);
        }
        
        // The fallback is 50. actualExtent replaces it only when the axis is set and the value is
        // positive and not NaN, so 0 or NaN gives 50, while 80 gives 80.
        double extent = 50;
        if (getAxis() != null && actualExtent > 0 && !Double.isNaN(actualExtent))
        {
            extent = actualExtent;
        }
        
        // A user-specified extent wins only when the axis has no series (null or empty). Example:
        // no series and a user extent of 120 gives a 120x120 size.
        if (getAxis() != null && (getAxis().getSeries() == null || getAxis().getSeries().getCount() == 0) && getAxis().hasUserExtent())
        {
            extent = getAxis().getUserExtent();
        }
        
        // The size is square; any infinite side (a user extent of infinity, for instance) falls
        // back to 50.
        Size tempSize = new Size(extent, extent);
        
        if (Double.isInfinite(tempSize.getWidth()))
        {
            tempSize.setWidth(50);
        }
        
        if (Double.isInfinite(tempSize.getHeight()))
        {
            tempSize.setHeight(50);
        }
        
        return tempSize;
    }
    
    protected IEnumerable__1<Double> getTickValues()
    {
        // Category axes return their major line positions as they are. Numeric axes scale each
        // major tick value into viewport coordinates. Any other axis gets null.
        if (Caster.dynamicCast(getAxis(), CategoryAxisBaseImplementation.class) != null)
        {
            return ListCaster.toIEnumerableDouble(((CategoryAxisBaseImplementation)getAxis()).getMajorLinePositions());
        }
        if (Caster.dynamicCast(getAxis(), NumericAxisBaseImplementation.class) != null)
        {
            DoubleList values = new DoubleList();
            for (int i = 0; i < ((NumericAxisBaseImplementation)getAxis()).getActualTickmarkValues().majorValuesArray().length; i++)
            {
                double value = ((NumericAxisBaseImplementation)getAxis()).getActualTickmarkValues().majorValuesArray()[i];
                Rect finalVP = getAxis().getCurrentEffectiveViewport();
                
                // Scaler parameters are rebuilt for each value from the viewer's window, the axis
                // viewport, the cached inversion and the current effective viewport.
                ScalerParamsImplementation scaleParams = new ScalerParamsImplementation(getAxis().getSeriesViewer().getWindowRect(), getAxis().getViewportRect(), getAxis().getIsInvertedCached(), finalVP);
                value = getAxis().getScaledValue(value, scaleParams);
                values.add(value);
            }
            return ListCaster.toIEnumerableDouble(values);
        }
        return null;
        
    }
    
    
    public void horizontalTick(GeometryCollection tickGeometryPath, double y, double leftX, double rightX, Rect clipRect, PathRenderingInfo renderingInfo)
    {
        // A tick outside the clip rectangle's vertical range (bounds inclusive) is skipped.
        // Otherwise y may be snapped to pixels within the clip before the line from leftX to
        // rightX is added.
        if (y <= clipRect._bottom && y >= clipRect._top)
        {
            if (renderingInfo.getAlignToPixels())
            {
                y = getAxis().alignLineToPixels(y, clipRect._top, clipRect._bottom, renderingInfo);
            }
            
            LineGeometry tick = new LineGeometry();
            tick.setStartPoint(new Point(leftX, y));
            tick.setEndPoint(new Point(rightX, y));
            tickGeometryPath.add(tick);
            
        }
    }
    
    public void verticalTick(GeometryCollection tickGeometryPath, double x, double topY, double bottomY, Rect clipRect, PathRenderingInfo renderingInfo)
    {
        // Vertical counterpart: the tick is kept only when x lies within the clip horizontally,
        // and x may be snapped to pixels within the clip's left and right edges.
        if (x >= clipRect._left && x <= clipRect._right)
        {
            if (renderingInfo.getAlignToPixels())
            {
                x = getAxis().alignLineToPixels(x, clipRect._left, clipRect._right, renderingInfo);
            }
            
            LineGeometry tick = new LineGeometry();
            tick.setStartPoint(new Point(x, topY));
            tick.setEndPoint(new Point(x, bottomY));
            tickGeometryPath.add(tick);
            
        }
    }
    
    /**
     * The base panel builds no rectangles and returns null; determineLabelBounds stores whatever
     * this returns.
     */
    public List__1<Rect> createBoundsRectangles()
    {
        return null;
    }
    
    public double getDesiredWidth(Object label)
    {
        return getView().getDesiredWidth(label);
    }
    
    public double getDesiredHeight(Object label)
    {
        return getView().getDesiredHeight(label);
    }
    
    
    /**
    * Gets or sets the extent.
    * The extent of all the label elements stacked together.
    */
    public double setExtent(double value)
    {
        // Goes through the dependency property, so its change callback keeps actualExtent in step.
        setValue(extentProperty, value);
        return value;
    }
    public double getExtent()
    {
        // The stored value is unboxed as a Double.
        return (Double)getValue(extentProperty);
    }
    
    
    /**
     * Hook run at the start of each determineLabelBounds pass, before the longest label is found;
     * empty here.
     */
    public void bindExtent()
    {
        
    }
    
    
    // Get the title position given the axis settings.
    public AxisTitlePosition getTitlePosition(TitleSettings settings)
    {
        // With null settings the viewer's default is used without checking for a missing axis or
        // viewer, unlike the AUTO branch below.
        if (settings == null)
        {
            return getAxis().getSeriesViewer().getDefaultHorizontalAxisTitlePosition(getAxis());
        }
        else
        {
            if (settings.getPosition() == AxisTitlePosition.AUTO)
            {
                // For AUTO the viewer's default is used when available, and BOTTOM otherwise. Any
                // explicit position is returned unchanged.
                if (getAxis() != null && getAxis().getSeriesViewer() != null)
                {
                    return getAxis().getSeriesViewer().getDefaultHorizontalAxisTitlePosition(getAxis());
                }
                else
                {
                    return AxisTitlePosition.BOTTOM;
                }
            }
            else
            {
                return settings.getPosition();
            }
        }
    }
    
    
    public AxisLabelsLocation getActualLabelLocation()
    {
        AxisLabelsLocation result;
        
        
        if (getLabelSettings() != null)
        {
            result = getLabelSettings().getActualLocation();
            
        }
        else
        {
            result = getDefaultLabelsLocation();
        }
        
        // With no crossing axis, each inside location is swapped for its opposite (top with
        // bottom, left with right). Outside locations pass through untouched.
        if (getAxis().getCrossingAxis() == null)
        {
            if (result == AxisLabelsLocation.INSIDE_TOP)
            {
                result = AxisLabelsLocation.INSIDE_BOTTOM;
            }
            else if (result == AxisLabelsLocation.INSIDE_BOTTOM)
            {
                result = AxisLabelsLocation.INSIDE_TOP;
            }
            else if (result == AxisLabelsLocation.INSIDE_LEFT)
            {
                result = AxisLabelsLocation.INSIDE_RIGHT;
            }
            else if (result == AxisLabelsLocation.INSIDE_RIGHT)
            {
                result = AxisLabelsLocation.INSIDE_LEFT;
            }
        }
        
        return result;
    }
    
    
    /**
     * Used only when no label settings are set; getActualLabelLocation may still swap it.
     */
    public AxisLabelsLocation getDefaultLabelsLocation()
    {
        return AxisLabelsLocation.OUTSIDE_BOTTOM;
    }
    
    /**
     * Runs the whole arrange pass: title, tick creation, tick arrangement, fresh label bounds,
     * then label placement. The size returned is always the size passed in.
     */
    public Size arrangeLabels(Size finalSize)
    {
        if (getAxis() == null || getChildren().getCount() == 0)
            return finalSize;
        
        double leftMargin = 0;
        double topMargin = 0;
        
        double rightMargin = 0;
        double bottomMargin = 0;
        
        
        arrangeTitle(finalSize);
        
        createTicks();
        arrangeTicks(finalSize);
        
        setLabelBounds(determineLabelBounds());
        
        // Labels are placed only when there is exactly one bounds rectangle per text block.
        // Otherwise the method returns before any label is touched.
        if (getTextBlocks().getCount() != getLabelBounds().getCount())
            return finalSize;
        
        leftMargin = getView().getLabelLeftMargin();
        topMargin = getView().getLabelTopMargin();
        rightMargin = getView().getLabelRightMargin();
        bottomMargin = getView().getLabelBottomMargin();
        
        // With rotation on, this first loop places each displayed label and gives every label,
        // shown or not, the rotation transform.
        if (getUseRotation())
        
        {
            for (int i = 0; i < getTextBlocks().getCount(); i++)
            
            {
                if (shouldDisplay(i, getLabelBounds().inner[i]))
                {
                    getView().arrangeTextToBounds(getTextBlocks().inner[i], getLabelBounds().inner[i], leftMargin, topMargin, rightMargin, bottomMargin);
                }
                setLabelRotationTransform(getTextBlocks().inner[i], getEffectiveAngle());
            }
        }
        
        // This loop runs whether or not rotation is on. Transforms are cleared only when rotation
        // is off, and each label is placed into its bounds, or into a zero-size rectangle at the
        // origin when shouldDisplay rejects it.
        for (int i = 0; i < getTextBlocks().getCount(); i++)
        
        {
            
            if (!getUseRotation())
            
            {
                getView().clearTransforms(getTextBlocks().inner[i]);
            }
            if (shouldDisplay(i, getLabelBounds().inner[i]))
            {
                getView().arrangeTextToBounds(getTextBlocks().inner[i], getLabelBounds().inner[i], leftMargin, topMargin, rightMargin, bottomMargin);
            }
            else
                getView().arrangeTextToBounds(getTextBlocks().inner[i], new Rect(0, 0, 0, 0), leftMargin, topMargin, rightMargin, bottomMargin);
            
        }
        
        // Final hook that gets the arranged size; empty here.
        applyPanelRotation(finalSize);
        
        return finalSize;
        
    }
    
    public void applyPanelRotation(Size finalSize)
    {
        
    }
    
    public void setLabelRotationTransform(FrameworkElement element, double effAngle)
    {
        
        
        double angle = 0;
        
        // The view receives the panel's effective angle, so the angle passed in does not reach the
        // view.
        angle = getEffectiveAngle();
        getView().handleSetLabelRotationTransform(element, angle);
    }
    
    public void measure()
    {
        getView().measure();
    }
    
    
    public boolean shouldDisplay(int index, Rect labelBounds)
    {
        
        
        
        // Only the first label of a non-angular axis with label settings can be hidden. It is
        // hidden when ShowFirstLabel is off and the viewer's window scale for the axis direction
        // is exactly 1.0. Every other index is shown.
        if (index == 0 && !getAxis().getIsAngular() && getLabelSettings() != null)
        {
            if (getAxis().getIsVertical())
            {
                if (!getLabelSettings().getShowFirstLabel() && getAxis().getSeriesViewer().fetchActualWindowScaleVertical() == 1.0)
                {
                    return false;
                }
            }
            else
            {
                if (!getLabelSettings().getShowFirstLabel() && getAxis().getSeriesViewer().fetchActualWindowScaleHorizontal() == 1.0)
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
    * Identifies the extent property.
    */
    public static final String ExtentPropertyName = "Extent";
    
    /**
     * The extent defaults to 50.0. On each change the callback copies the new value into
     * actualExtent, which getDesiredExtent and measureLabels read.
     */
    public static DependencyProperty extentProperty = DependencyProperty.register(ExtentPropertyName, Double.class, AxisLabelPanelBase.class, new PropertyMetadata(50.0, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
    
    
    {
        ((AxisLabelPanelBase)d).actualExtent = (Double)e.getNewValue();
    }}));
}
