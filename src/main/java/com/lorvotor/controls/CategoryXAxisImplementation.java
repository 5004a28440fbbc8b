/*
 * Maps category item indices to horizontal pixel positions and back, sizes categories and
 * clustered groups, and draws the x-axis line, alternating strips, major and minor grid lines and
 * category labels. Scaling is driven by the inherited cachedItemsCount and the category mode, with
 * an optional effective viewport that adds a second projection step. renderAxisOverride unscales
 * the content viewport's edges into an index range and lets a LinearCategorySnapper pick the step.
 * It then walks the steps, using getScaledValue to place every mark and label before handing them
 * to the view. The Interval and MinorInterval properties re-render the axis on change, and
 * updateRangeOverride tracks the item count in ActualMaximum.
 */
package com.lorvotor.controls;

/**
 * Represents an x-axis in a category chart.
 * <br>
 * The axis shows the category labels along the length of the axis.
 */
class CategoryXAxisImplementation extends CategoryAxisBaseImplementation
{
    /**
     * Public names reported through raisePropertyChanged when the computed ActualInterval or
     * ActualMinorInterval values change.
     */
    public static final String ActualIntervalPropertyName = "ActualInterval";
    public static final String ActualMinorIntervalPropertyName = "ActualMinorInterval";

    /**
     * Names used both to register the dependency properties and in the change notifications their
     * callbacks raise.
     */
    private static final String IntervalPropertyName = "Interval";
    private static final String MinorIntervalPropertyName = "MinorInterval";

    @Override
    public AxisView createView()
    {
        return new CategoryXAxisView(this);
    }

    /**
     * The base handler runs first; the cast then throws ClassCastException for any view that is
     * not a CategoryXAxisView.
     */
    @Override
    public void onViewCreated(AxisView view)
    {
        super.onViewCreated(view);
        setXView((CategoryXAxisView)view);
    }

    /**
     * Typed view reference, null until onViewCreated stores it.
     */
    private CategoryXAxisView _xView;

    public final CategoryXAxisView setXView(CategoryXAxisView value)
    {
        return _xView = value;
    }

    public final CategoryXAxisView getXView()
    {
        return _xView;
    }

    /**
     * The list must exist before the first render, because renderAxisOverride clears it and
     * appends to it on every pass.
     */
    public CategoryXAxisImplementation()
    {
        this.setMajorLinePositions(new DoubleList());

        setDefaultStyleKey(CategoryXAxisImplementation.class);
    }

    /**
     * Starts at 1 and is changed only through its setter.
     */
    private int _actualMinimum = 1;

    public final int setActualMinimum(int value)
    {
        return _actualMinimum = value;
    }

    public final int getActualMinimum()
    {
        return _actualMinimum;
    }

    /**
     * Holds the item count last seen by updateRangeOverride; because it starts at 1, a source of
     * exactly one item raises no range change on the first update.
     */
    private int _actualMaximum = 1;

    public final int setActualMaximum(int value)
    {
        return _actualMaximum = value;
    }

    public final int getActualMaximum()
    {
        return _actualMaximum;
    }

    /**
     * The smart label panel is chosen when getUseSmartAxis is true, otherwise the plain horizontal
     * panel.
     */
    @Override
    public AxisLabelPanelBase createLabelPanel()
    {
        if (getUseSmartAxis())
            return new HorizontalSmartAxisLabelPanel();
        else
            return new HorizontalAxisLabelPanel();
    }

    /**
     * Pixel width of one category: viewport width divided by item count times window width, e.g.
     * 800 px, 10 items and a window width of 0.5 (zoomed 2x) give 800 / 5 = 160 px; with zero
     * cached items the double division yields Infinity instead of throwing.
     */
    @Override
    public double getCategorySize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
    {
        viewportRect = getInitialSafeViewport(viewportRect, effectiveViewportRect);
        return viewportRect.getWidth() / (this.cachedItemsCount * windowRect.getWidth());
    }

    /**
     * Gap is clamped to [0,1] and overlap is capped at 1, with NaN read as 0 for both; half the
     * gap is removed from the category and the rest is shared by the groups, e.g. gap 0.4 and 3
     * groups without overlap give 0.8 / 3 ≈ 0.267 of a category, while overlap 1 gives each group
     * the whole 0.8. A group count of 0 is treated as 1.
     */
    @Override
    public double getGroupSize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
    {
        double gap = Double.isNaN(getGap()) ? 0 : MathUtil.clamp(getGap(), 0, 1);
        double overlap = Double.isNaN(getOverlap()) ? 0 : Math.min(getOverlap(), 1);

        double allGroups = 1 - gap * 0.5;
        int allGroupsCount = getMode2GroupCount() == 0 ? 1 : getMode2GroupCount();
        double singleGroup = allGroups / (allGroupsCount - (allGroupsCount - 1) * overlap);

        double categorySize = getCategorySize(windowRect, viewportRect, effectiveViewportRect);
        return categorySize * singleGroup;
    }

    /**
     * Pixel offset from a category's start to the centre of one group; with one group the centre
     * is 0.5. Otherwise the first centre is half a group plus a quarter gap, the half of the
     * removed half-gap that sits on the left, and later centres step evenly. Gap 0.4 with 3 groups
     * gives 0.233, 0.5 and 0.767, which is symmetric about the middle.
     */
    @Override
    public double getGroupCenter(int groupIndex, Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
    {
        double gap = 0;
        double overlap = 0;
        double singleGroup = 0;
        double allGroups = 0;

        double groupCenter = 0.5;
        if (getMode2GroupCount() > 1)
        {
            gap = Double.isNaN(getGap()) ? 0 : MathUtil.clamp(getGap(), 0, 1);
            overlap = Double.isNaN(getOverlap()) ? 0 : Math.min(getOverlap(), 1);

            allGroups = 1 - gap * 0.5;
            singleGroup = allGroups / (getMode2GroupCount() - (getMode2GroupCount() - 1) * overlap);
            groupCenter = singleGroup * 0.5 + gap * 0.25 + groupIndex * ((allGroups - singleGroup) / (getMode2GroupCount() - 1));
        }

        double categorySize = getCategorySize(windowRect, viewportRect, effectiveViewportRect);
        return categorySize * groupCenter;
    }

    /**
     * Returns the raw Interval property, which defaults to NaN, not the computed ActualInterval.
     */
    @Override
    public double getAxisInterval()
    {
        return getInterval();
    }

    /**
     * Scales the item's index with a unit window and unit viewport, so the position can be
     * compared against the window rectangle in the same 0-to-1 terms that scrollRangeIntoView
     * writes.
     */
    public void scrollIntoView(Object item)
    {
        Rect windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewport = this.getViewportRect();
        Rect effectiveViewport = this.getEffectiveViewportForUnitViewport();
        Rect unitViewport = new Rect(0, 0, 1, 1);
        ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(unitViewport, unitViewport, getIsInverted(), effectiveViewport);

        // The index stays -1 when the window or viewport is empty or there is no fast items
        // source.
        int index = (windowRect.getIsEmpty() == false && viewport.getIsEmpty() == false &&
            this.getFastItemsSource() != null) ? this.getFastItemsSource().indexOf(item) : -1;

        // NaN means there is nothing to scroll; it also short-circuits the check below before
        // getSeriesViewer() is dereferenced, since a non-NaN value needs a non-empty window and
        // that needs a viewer.
        double scaledValue = index > -1 ? this.getScaledValue(index, scalerParams) : Double.NaN;

        // adjust window position if the item is out of view
        // and if sync is ready
        if (!Double.isNaN(scaledValue) && getSeriesViewer().getIsSyncReady())
        {
            if (Double.isNaN(scaledValue) == false)
            {
                // An item inside the left 10% margin ends up 10% of the width from the left edge,
                // since x becomes value + 0.4w - 0.5w; e.g. window left 0.5 and width 0.2 with the
                // item at 0.3 give x = 0.28.
                if (scaledValue < (windowRect.getLeft() + windowRect.getWidth() * 0.1))
                {
                    scaledValue += windowRect.getWidth() * 0.4;
                    windowRect.setX(scaledValue - windowRect.getWidth() * 0.5);
                }
                // Puts the item 10% of the width from the right edge (x = value - 0.9w). Because
                // the first branch already shifted both the value and the window, this test cannot
                // also pass after it.
                if (scaledValue > (windowRect.getRight() - windowRect.getWidth() * 0.1))
                {
                    windowRect.setX(scaledValue - windowRect.getWidth() * 0.4 - windowRect.getWidth() * 0.5);
                }
            }
            // Notified whenever a position was found, even when neither margin test moved the
            // window.
            getSeriesViewer().windowNotify(windowRect, false);
        }
    }

    /**
     * With an effective viewport, the value is first projected through a unit window onto it,
     * giving the fully zoomed-out position. That position is turned into a unit coordinate of the
     * viewport, and the real window's pan and zoom are then applied. E.g. viewport 0–1000 px, 10
     * items in mode 1 and window left 0.25, width 0.5: value 5 maps to 500 px, and value 2 maps to
     * -100 px, off the left side.
     */
    @Override
    public double getScaledValue(double value, ScalerParamsImplementation scalerParams)
    {
        if (scalerParams.effectiveViewportRect.getIsEmpty() == false)
        {
            // project with a unit window onto the effective viewport
            double unitCoordinates = (getScaledValueHelper(value, NumericScaler.unitRect, scalerParams.effectiveViewportRect, this.getCategoryMode()) - scalerParams.viewportRect.getLeft()) / scalerParams.viewportRect.getWidth();
            // and map to true viewport and window
            double result = scalerParams.viewportRect.getLeft() + scalerParams.viewportRect.getWidth() * (unitCoordinates - scalerParams.windowRect.getLeft()) / scalerParams.windowRect.getWidth();
            return result;
        }
        else
        {
            return getScaledValueHelper(value, scalerParams.windowRect, scalerParams.viewportRect, this.getCategoryMode());
        }
    }

    /**
     * Same projection as the overload above, but with the caller's category mode instead of the
     * axis's own.
     */
    @Override
    public double getScaledValue(double value, ScalerParamsImplementation scalerParams, CategoryMode mode)
    {
        if (scalerParams.effectiveViewportRect.getIsEmpty() == false)
        {
            double unitCoordinates = (getScaledValueHelper(value, NumericScaler.unitRect, scalerParams.effectiveViewportRect, mode) - scalerParams.viewportRect.getLeft()) / scalerParams.viewportRect.getWidth();
            return scalerParams.viewportRect.getLeft() + scalerParams.viewportRect.getWidth() * (unitCoordinates - scalerParams.windowRect.getLeft()) / scalerParams.windowRect.getWidth();
        }
        else
        {
            return getScaledValueHelper(value, scalerParams.windowRect, scalerParams.viewportRect, mode);
        }
    }

    /**
     * In MODE0 n items span n-1 steps, so item 0 lies at fraction 0 and the last at 1. Other modes
     * divide by n, so a value marks the start of a category; with 5 items, value 4 gives 1.0 in
     * MODE0 and 0.8 otherwise.
     */
    private double getScaledValueHelper(double value, Rect windowRect, Rect viewport, CategoryMode catMode)
    {
        double x;

        int scaleCount = catMode == CategoryMode.MODE0 ? this.cachedItemsCount - 1 : this.cachedItemsCount;
        // A count that drops below zero is clamped to 0, which centres the value at 0.5; this
        // covers a single item in MODE0 and no items in other modes.
        if (scaleCount < 0) scaleCount = 0;
        if (scaleCount >= 1)
        {
            x = (value / scaleCount);
        }
        else
        {
            if (scaleCount == 0)
            {
                x = 0.5;
            }
            else
            {
                x = Double.NaN;
            }
        }

        // Inversion mirrors the fraction before the window-to-viewport mapping, so the window
        // still pans in screen terms.
        if (getIsInvertedCached())
        {
            x = 1 - x;
        }
        return viewport.getLeft() + viewport.getWidth() * (x - windowRect.getLeft()) / windowRect.getWidth();
    }

    /**
     * Undoes the two-step projection of getScaledValue: the pixel goes back through the real
     * window to a unit coordinate, then to the zoomed-out pixel, then through the effective
     * viewport; in the example above, 500 px returns index 5.
     */
    @Override
    public double getUnscaledValue(double value, ScalerParamsImplementation scalerParams)
    {
        if (scalerParams.effectiveViewportRect.getIsEmpty() == false)
        {
            return getUnscaledValue(
                (scalerParams.windowRect.getLeft() + scalerParams.windowRect.getWidth() *
                (value - scalerParams.viewportRect.getLeft()) / scalerParams.viewportRect.getWidth()) * scalerParams.viewportRect.getWidth() + scalerParams.viewportRect.getLeft(),
                NumericScaler.unitRect, scalerParams.effectiveViewportRect, this.getCategoryMode());
        }
        else
        {
            return getUnscaledValue(value, scalerParams.windowRect, scalerParams.viewportRect, this.getCategoryMode());
        }
    }

    @Override
    public double getUnscaledValue(double value, ScalerParamsImplementation scalerParams, CategoryMode mode)
    {
        if (scalerParams.effectiveViewportRect.getIsEmpty() == false)
        {
            return getUnscaledValue(
                (scalerParams.windowRect.getLeft() + scalerParams.windowRect.getWidth() *
                (value - scalerParams.viewportRect.getLeft()) / scalerParams.viewportRect.getWidth()) * scalerParams.viewportRect.getWidth() + scalerParams.viewportRect.getLeft(),
                NumericScaler.unitRect, scalerParams.effectiveViewportRect, mode);
        }
        else
        {
            return getUnscaledValue(value, scalerParams.windowRect, scalerParams.viewportRect, mode);
        }
    }

    /**
     * Maps a pixel to a window fraction, mirrors it when inverted, and multiplies by the scale
     * count. The result is a fractional index that callers floor or ceil; it is always 0 when
     * there are no items.
     */
    @Override
    public double getUnscaledValue(double value, Rect windowRect, Rect viewport, CategoryMode catMode)
    {
        double x = windowRect.getLeft() + (value - viewport.getLeft()) * windowRect.getWidth() / viewport.getWidth();

        if (getIsInvertedCached())
        {
            x = 1 - x;
        }

        int scaleCount = catMode == CategoryMode.MODE0 ? this.cachedItemsCount - 1 : this.cachedItemsCount;
        if (scaleCount < 0) scaleCount = 0;

        return x * scaleCount;
    }

    /**
     * Turns indices into window fractions of the item count, leaving the vertical position and
     * height alone; e.g. 20 items with start 5 and end 9 give left 0.25 and width 0.25. NaN
     * indices or an empty source leave the window unchanged.
     */
    public void scrollRangeIntoView(double startIndex, double endIndex)
    {
        if (!Double.isNaN(startIndex) && !Double.isNaN(endIndex))
        {
            IFastItemsSource source = this.getFastItemsSource();
            if (source != null && source.getCount() != 0)
            {
                double startPercent = startIndex / source.getCount();

                // the + 1 includes the end item in the window
                double endPercent = (endIndex + 1.0) / source.getCount();

                this.getSeriesViewer().setWindowRect(new Rect(startPercent, this.getSeriesViewer().getWindowRect().getY(),
                    endPercent - startPercent, this.getSeriesViewer().getWindowRect().getHeight()));
            }
        }
    }

    @Override
    protected void renderAxisOverride(boolean isAxisTransition)
    {
        super.renderAxisOverride(isAxisTransition);

        // The window is empty when there is no viewer, which later skips all line and label work.
        Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewport = this.getViewportRect();
        Rect effectiveViewport = this.getCurrentEffectiveViewport();
        Rect safeViewport = this.getContentViewport();
        ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(windowRect, viewport, getIsInverted(), effectiveViewport);

        GeometryCollection axisLinesGeometry = this.getView().getAxisLinesGeometry();
        GeometryCollection stripsGeometry = this.getView().getStripsGeometry();
        GeometryCollection majorGridGeometry = this.getView().getMajorLinesGeometry();
        GeometryCollection minorGridGeometry = this.getView().getMinorLinesGeometry();
        PathRenderingInfo axisLinePathRenderingInfo = this.getView().getAxisLinesPathInfo();
        PathRenderingInfo majorGridPathRenderingInfo = this.getView().getMajorLinesPathInfo();
        PathRenderingInfo minorGridPathRenderingInfo = this.getView().getMinorLinesPathInfo();
        IFastItemsSource source = this.getFastItemsSource();

        this.updateLineVisibility();

        // Marks, labels and major positions are rebuilt from scratch on every pass; without
        // clearing, lines from earlier renders would pile up.
        this.clearMarks(axisLinesGeometry);
        this.clearMarks(stripsGeometry);
        this.clearMarks(majorGridGeometry);
        this.clearMarks(minorGridGeometry);
        this.getLabelDataContext().clear();
        this.getLabelPositions().clear();
        this.getMajorLinePositions().clear();
        this.getView().updateLabelPanel(this, windowRect, viewport);

        if (windowRect.getIsEmpty() || viewport.getIsEmpty())
        {
            this.getTextBlocks().setCount(0);
        }

        if (this.getTextBlocks().getCount() == 0)
        {
            this.getView().clearLabelPanel();
        }

        if (this.getLabelSettings() != null)
        {
            this.getLabelSettings().registerAxis(this);
        }

        // With no items, the label panel is emptied and rendering stops, after label settings have
        // already registered this axis.
        if (this.getItemsSource() == null || source == null || source.getCount() == 0)
        {
            this.getTextBlocks().setCount(0);
            this.getView().clearLabelPanel();
            return;
        }

        if ((windowRect.getIsEmpty() || viewport.getIsEmpty()) == false)
        {
            // The content viewport's edges become fractional indices, and rounding widens them
            // outward to whole categories: not inverted, 2.3 and 7.6 give 2 and 8; inverted, 7.6
            // and 2.3 give 8 and 2, which the min/max swap below reorders.
            double left = this.getUnscaledValue(safeViewport.getLeft(), scalerParams);
            double right = this.getUnscaledValue(safeViewport.getRight(), scalerParams);

            double start = 0, end = 0;
            if (this.getIsInverted())
            {
                start = Math.ceil(left);
                end = Math.floor(right);
            }
            else
            {
                start = Math.floor(left);
                end = Math.ceil(right);
            }

            // adjust axis line position
            double axisLinePosition = viewport.getBottom();
            // The label panel takes the axis line's offset from the viewport top, not its absolute
            // position.
            double axisLinePositionLabelPanel = axisLinePosition - viewport.getTop();
            if (this.getCrossingAxis() != null)
            {

                // Only a numeric y axis moves the line to the crossing value; any other crossing
                // axis leaves it at the bottom.
                NumericYAxisImplementation crossingAxis = Caster.dynamicCast(this.getCrossingAxis(), NumericYAxisImplementation.class);
                if (crossingAxis != null)
                {
                    ScalerParamsImplementation crossingScalerParams = new ScalerParamsImplementation(windowRect, viewport, crossingAxis.getIsInverted(), effectiveViewport);
                    axisLinePosition = crossingAxis.getScaledValue(Convert.toDouble( this.getCrossingValue()), crossingScalerParams);
                    axisLinePositionLabelPanel = axisLinePosition - viewport.getTop();
                    // The line is kept inside the viewport, and the panel offset is kept within 0
                    // to the viewport height; e.g. top 50, bottom 450 and a crossing at 500 give a
                    // line at 450 and an offset of 400.
                    if (axisLinePosition < viewport.getTop())
                    {
                        axisLinePosition = viewport.getTop();
                    }
                    else if (axisLinePosition > viewport.getBottom())
                    {
                        axisLinePosition = viewport.getBottom();
                    }
                    if (axisLinePositionLabelPanel < 0)
                    {
                        axisLinePositionLabelPanel = 0;
                    }
                    else if (axisLinePositionLabelPanel > viewport.getHeight())
                    {
                        axisLinePositionLabelPanel = viewport.getHeight();
                    }
                }
            }

            Rect boundaries = viewport;

            // add axis line
            this.horizontalLine(axisLinesGeometry, axisLinePosition, boundaries, axisLinePathRenderingInfo);
            this.getView().setLabelPanelCrossingValue(axisLinePositionLabelPanel);

            double min = Math.min(start, end);
            double max = Math.max(start, end);
            start = min;
            end = max;

            LinearCategorySnapper lnSnapper = new LinearCategorySnapper(start, end, safeViewport.getWidth(), this.getInterval(), this.getCategoryMode());

            double baseOffset = 0;
            // Step numbers covering the index range; e.g. start 2, end 8 and interval 3 give steps
            // 0 through 3, which reach past the end, so later checks trim the extra.
            double firstInterval = Math.floor((start - baseOffset) / lnSnapper.getInterval());
            double lastInterval = Math.ceil((end - baseOffset) / lnSnapper.getInterval());

            double greaterLabelPanelInterval = 0;

            greaterLabelPanelInterval = lnSnapper.getInterval();

            // ActualInterval is published before the NaN test below, so it updates even when
            // nothing is drawn.
            this.setActualInterval(greaterLabelPanelInterval);
            if (Double.isNaN(firstInterval) == false && Double.isNaN(lastInterval) == false)
            {
                // The view receives the scaled pixel position of the interval value itself.
                this.getView().setLabelPanelInterval(this.getScaledValue(lnSnapper.getInterval(), scalerParams));

                for (int intervalIndex = (int)firstInterval; intervalIndex <= (int)lastInterval; intervalIndex++)
                {
                    // Pixel bounds of this step's strip, taken from consecutive multiples of the
                    // interval.
                    double strip1Start = this.getScaledValue(baseOffset + intervalIndex * lnSnapper.getInterval(), scalerParams);
                    double strip1End = this.getScaledValue(baseOffset + (intervalIndex + 1) * lnSnapper.getInterval(), scalerParams);

                    // Strips that start past the right edge get no strip or grid lines, but their
                    // labels are still tested below.
                    if (strip1Start <= viewport.getRight())
                    {
                        // alternate shading of strips
                        if (intervalIndex % 2 == 0)
                        {
                            this.verticalStrip(stripsGeometry, strip1Start, strip1End, boundaries);
                        }

                        this.verticalLine(majorGridGeometry, strip1Start, boundaries, majorGridPathRenderingInfo);
                        this.getMajorLinePositions().add(strip1Start);

                        // MinorInterval is a fraction of the strip width and is used only when it
                        // lies between 0 and the interval; e.g. a 100 px strip with 0.25 gets
                        // lines at +25, +50 and +75, and the loop stops before the end, where the
                        // next major line falls.
                        if (this.getMinorInterval() > 0 && this.getMinorInterval() < lnSnapper.getInterval())
                        {
                            // use the width and left edge of the current strip, which also holds when inverted
                            double distance = Math.abs(strip1End - strip1Start);
                            double intervalStart = Math.min(strip1Start, strip1End);
                            double intervalEnd = intervalStart + distance;

                            distance *= this.getMinorInterval();
                            for (double location = intervalStart + distance; location < intervalEnd; location += distance)
                            {
                                this.verticalLine(minorGridGeometry, location, boundaries, minorGridPathRenderingInfo);
                            }

                            this.setActualMinorInterval(this.getMinorInterval());
                        }
                        else
                        {
                            // Without a usable MinorInterval, a minor line is drawn at each group
                            // centre of each category in the strip; e.g. interval 2 with 3 groups
                            // gives 6 lines. No lines are drawn when the group count is 0 or the
                            // interval is below 1.
                            for (int i = 0; i < (int)lnSnapper.getInterval(); i++)
                            {
                                for (int groupIndex = 0; groupIndex < getMode2GroupCount(); groupIndex++)
                                {
                                    double groupCenter = getGroupCenter(groupIndex, windowRect, viewport, effectiveViewport);
                                    if (getIsInverted())
                                    {
                                        // When inverted, categories extend leftward from their
                                        // scaled start, so the group offset is applied in the
                                        // negative direction.
                                        groupCenter = -groupCenter;
                                    }
                                    this.verticalLine(minorGridGeometry, this.getScaledValue(baseOffset + i + (intervalIndex * lnSnapper.getInterval()), scalerParams) + groupCenter, boundaries, minorGridPathRenderingInfo);
                                }
                            }

                            this.setActualMinorInterval(0.5);
                        }
                    }

                    // In MODE0 the label sits on the tick. Other modes use the midpoint between
                    // this index and the next, which centres it on the first category of the
                    // strip; e.g. 80 px categories starting at 160 place it at 200.
                    double labelPos = strip1Start;

                    if (this.getCategoryMode() != CategoryMode.MODE0)
                    {
                        // For a modes 1 and 2, the labelPos should drawn in the center of the strip,
                        // whereas in Mode0, it should start at the beginning of the strip
                        double strip2Start = this.getScaledValue(baseOffset + (intervalIndex * lnSnapper.getInterval()) + 1, scalerParams);

                        labelPos = (strip1Start + strip2Start) / 2;
                    }

                    // The rounded position is compared against the floored and ceiled edges, so
                    // labels exactly at fractional edges are kept.
                    int roundedLabelPos = (int)Math.round(labelPos);

                    if (roundedLabelPos >= (int)Math.floor(safeViewport.getLeft()) && roundedLabelPos <= (int)Math.ceil(safeViewport.getRight()))
                    {
                        int itemIndex = -1;

                        // With an interval of 1 or more, the item is the step number times the
                        // whole part of the interval; e.g. interval 3 and step 4 give item 12.
                        if (lnSnapper.getInterval() >= 1.0)
                        {
                            itemIndex = intervalIndex * (int)Math.floor(lnSnapper.getInterval());
                        }
                        else
                        {
                            // With a fractional interval, a label is placed only when step times
                            // interval is a whole number; for interval 0.5, step 4 labels item 2,
                            // while step 3 (1.5) leaves the index at -1 and adds no label.
                            if (intervalIndex * lnSnapper.getInterval() * 2 % 2 == 0)
                            {
                                itemIndex = (int)Math.floor(intervalIndex * lnSnapper.getInterval());
                            }
                        }

                        // The bounds check drops steps past the last item, which the ceiled last
                        // step can reach.
                        if (source != null && itemIndex < source.getCount() && itemIndex >= 0)
                        {
                          Object objectItem = source.getItem(itemIndex);
                          Object categoryValue = this.getLabel(objectItem);

                          // NaN or infinite positions, null labels and empty strings are skipped;
                          // data and position are added together, so both lists stay paired one to
                          // one.
                          if ((Double.isNaN(labelPos) == false) && (Double.isInfinite(labelPos) == false) && categoryValue != null && (categoryValue instanceof String == false || ((String)categoryValue).equals("") == false))
                          {
                            this.getLabelDataContext().addObject(categoryValue);
                            this.getLabelPositions().add(new LabelPosition(labelPos));
                          }
                        }
                    }
                }
            }

            // For labels drawn inside the top or bottom, the viewer's panels are invalidated only
            // when there is a crossing axis and label settings exist.
            if ((this.getLabelSettings() == null || this.getLabelSettings().getVisibility() == Visibility.VISIBLE))
            {
                if (this.getCrossingAxis() != null && this.getLabelSettings() != null)
                {
                    if (this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_TOP ||
                        this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_BOTTOM)
                    {
                        // Invalidate the panels on the series viewer for labels
                        // positioned inside top and bottom.
                        this.getSeriesViewer().invalidatePanels();
                    }
                }
            }

            // The collected labels go to the view first, then renderLabels draws them.
            this.getView().updateLabelPanelContent(this.getLabelDataContext(),this.getLabelPositions());
            this.renderLabels();
        }
    }

    /**
     * Returns true only when the item count differs from ActualMaximum; the event carries a
     * minimum of 1 to 1 and the old maximum to the new count. A missing source returns false and
     * leaves ActualMaximum unchanged.
     */
    @Override
    public boolean updateRangeOverride()
    {
        // Update range
        if (this.getFastItemsSource() == null)
        {
            return false;
        }
        else
        {
            int count = this.getFastItemsSource().getCount();
            if (count != this.getActualMaximum())
            {
                AxisRangeChangedEventArgs eventArgs = new AxisRangeChangedEventArgs(1.0, 1.0, this.getActualMaximum(), count);
                this.setActualMaximum(count);
                this.raiseRangeChanged(eventArgs);
                return true;
            }
        }
        return false;
    }

    /**
     * Identifies the Interval dependency property.
     */
    public static DependencyProperty intervalProperty =
        DependencyProperty.register(IntervalPropertyName, Double.class, CategoryXAxisImplementation.class, new PropertyMetadata(
        Double.NaN, // default value
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e)
            {
                // Any change is announced under the Interval name, and the axis re-renders at once
                // without a transition.
                CategoryXAxisImplementation xAxis = ( CategoryXAxisImplementation)obj;

                xAxis.raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
                xAxis.renderAxis(false);
            }
        }));

    /**
     * Sets the interval between 2 consecutive category groups (labels, lines, strips etc.). It characterizes the "major"
     * or "visible" category tick frequency.
     */
    public final double setInterval(double value)
    {
        {
            // Storing through setValue fires the property callback; the argument is returned, not
            // the stored value.
            this.setValue(intervalProperty, value);
        }
        return value;
    }

    public final double getInterval()
    {
        // Unboxes the stored Double; the registered default is NaN.
        return (Double)this.getValue(intervalProperty);
    }

    private double actualInterval;

    /**
     * Notifies only on a change. Because NaN never equals itself, setting NaN raises the event on
     * every call.
     */
    public double setActualInterval(double value)
    {
        if (this.getActualInterval() != value)
        {
            // The old value is kept before the overwrite so the event carries both values.
            double oldValue = actualInterval;
            actualInterval = value;
            this.raisePropertyChanged(ActualIntervalPropertyName, oldValue, getActualInterval());
        }
        return value;
    }

    /**
     * Gets the actual interval used to scale and render data elements.
     */
    public final double getActualInterval()
    {
        return actualInterval;
    }

    /**
     * Identifies the MinorInterval dependency property.
     */
    public static DependencyProperty minorIntervalProperty =
        DependencyProperty.register(MinorIntervalPropertyName, Double.class, CategoryXAxisImplementation.class, new PropertyMetadata(
        Double.NaN, // default value
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e)
            {
                // Mirrors the Interval callback: announces the change under the MinorInterval name
                // and re-renders without a transition.
                Caster.dynamicCast(obj, CategoryXAxisImplementation.class).raisePropertyChanged(MinorIntervalPropertyName, e.getOldValue(), e.getNewValue());
                Caster.dynamicCast(obj, CategoryXAxisImplementation.class).renderAxis(false);
            }
        }));

    /**
     * Sets the interval, as a fraction of the major interval, between minor grid lines.
     */
    public final double setMinorInterval(double value)
    {
        {
            // Stored through setValue, which triggers the MinorInterval callback and a re-render.
            this.setValue(minorIntervalProperty, value);
        }
        return value;
    }

    public final double getMinorInterval()
    {
        return (Double)this.getValue(minorIntervalProperty);
    }

    private double actualMinorInterval;

    /**
     * Same rule as setActualInterval: the event is raised only when the value differs, and NaN
     * always counts as different.
     */
    public double setActualMinorInterval(double value)
    {
        if (this.getActualMinorInterval() != value)
        {
            double oldValue = actualMinorInterval;
            actualMinorInterval = value;
            this.raisePropertyChanged(ActualMinorIntervalPropertyName, oldValue, getActualMinorInterval());
        }
        return value;
    }

    /**
     * Gets the actual interval used to scale and render minor data elements.
     */
    public final double getActualMinorInterval()
    {
        return actualMinorInterval;
    }

    /**
     * The viewer is only checked for null; the decision comes from this axis's own sync settings,
     * which share the mode only when horizontal synchronisation is on.
     */
    @Override
    public boolean shouldShareMode(SeriesViewerImplementation viewer)
    {
        if (viewer == null)
        {
            return false;
        }
        else
        {
            SyncSettings syncSettings = this.getSyncSettings();
            if (syncSettings == null)
            {
                return false;
            }
            else
            {
                return syncSettings.getSynchronizeHorizontally();
            }
        }
    }

    /**
     * Fixed as horizontal, matching the x-direction scaling and the horizontal label panels.
     */
    @Override
    public AxisOrientation getOrientation()
    {
        return AxisOrientation.HORIZONTAL;
    }
}
