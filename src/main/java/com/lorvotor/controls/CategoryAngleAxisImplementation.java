/*
 * Maps category indices onto angles around a polar chart and draws the angular gridlines, strips,
 * axis circle and labels through a CategoryAxisRenderer built from callbacks. The constructor
 * builds that renderer in createRenderer. Its handlers share a RendererState scratch object and
 * call back into createRenderingParams, the getScaledAngle/getUnscaledAngle pair and
 * getLabelLocationPoint. Radii for lines and labels come from the radius axis that getRadiusAxis
 * resolves; by default, labels sit at its effective maximum length. propertyUpdatedOverride reacts
 * to crossing, offset, label and label-settings changes by re-rendering, and for label settings it
 * rebuilds the renderer. updateRangeOverride tracks the item count as the actual maximum.
 */
package com.lorvotor.controls;

class CategoryAngleAxisImplementation extends CategoryAxisBaseImplementation
        implements IAngleScaler {
    static {
        // Default offset is 0.0 degrees; the callback only raises the change, and the cached
        // radian value is recomputed where propertyUpdatedOverride handles the "StartAngleOffset"
        // name.
        startAngleOffsetProperty = DependencyProperty.register("StartAngleOffset", Double.class, CategoryAngleAxisImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((CategoryAngleAxisImplementation) d).raisePropertyChanged(CategoryAngleAxisImplementation.StartAngleOffsetPropertyName, e.getOldValue(), e.getNewValue());
            }
        }));
        // Interval defaults to NaN (0.0 / 0.0); each change raises the notification and re-renders
        // the axis with refreshLabels false.
        intervalProperty = DependencyProperty.register("Interval", Double.class, CategoryAngleAxisImplementation.class, new PropertyMetadata(0.0 / 0.0, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                CategoryAngleAxisImplementation sender = (CategoryAngleAxisImplementation) d;
                sender.raisePropertyChanged("Interval", e.getOldValue(), e.getNewValue());
                sender.renderAxis(false);
            }
        }));
        // MinorInterval also defaults to NaN and re-renders the axis on change without refreshing
        // labels.
        minorIntervalProperty = DependencyProperty.register("MinorInterval", Double.class, CategoryAngleAxisImplementation.class, new PropertyMetadata(0.0 / 0.0, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                CategoryAngleAxisImplementation sender = (CategoryAngleAxisImplementation) d;
                sender.raisePropertyChanged("MinorInterval", e.getOldValue(), e.getNewValue());
                CategoryAngleAxisImplementation s = (CategoryAngleAxisImplementation) d;
                s.renderAxis(false);
            }
        }));
    }
    private CategoryAngleAxisView _categoryAngleView;
    private NumericRadiusAxisImplementation _radiusAxis;
    /**
     * Set only while the renderer's onRendering handler runs the radius axis range update, so a
     * nested rendering pass during that update skips the update instead of recursing.
     */
    private boolean _preventReentry = false;
    private CategoryAxisRenderer _renderer;
    /**
     * Last crossing value pushed to the label panel; starting at NaN makes the first comparison in
     * the float-panel action unequal, so the first call always goes through, and forcePanelRefloat
     * resets it the same way.
     */
    private double _lastCrossing = (0.0 / 0.0);
    /**
     * Start offset in radians, kept in [0, 2π) by the normalization in propertyUpdatedOverride;
     * every angle conversion adds or subtracts it.
     */
    private double _startAngleOffsetRadians = 0.0;
    /**
     * Item count last accepted by updateRangeOverride; starting at 1 means a first source of
     * exactly one item raises no range change.
     */
    private int _actualMaximum = 1;
    /**
     * Major interval last reported by the renderer's tickmark values in renderAxisOverride.
     */
    private double actualInterval;
    /**
     * Minor interval last reported by the renderer's tickmark values.
     */
    private double actualMinorInterval;
    /**
     * Polar geometry helper: draws radial lines, wedges and circles, and reports the visible
     * radius and angle range of a window.
     */
    private PolarAxisRenderingManager renderingManager;
    public AxisView createView() {
        return new CategoryAngleAxisView(this);
    }

    /**
     * Keeps a typed reference to the view so callers need no cast.
     */
    public void onViewCreated(AxisView view) {
        super.onViewCreated(view);
        setCategoryAngleView((CategoryAngleAxisView) view);
    }

    public CategoryAngleAxisView setCategoryAngleView(CategoryAngleAxisView value) {
        _categoryAngleView = value;
        return value;
    }

    public CategoryAngleAxisView getCategoryAngleView() {
        return _categoryAngleView;
    }

    /**
     * The renderer's handlers read renderingManager at call time, not at construction, so
     * assigning it after setRenderer is enough as long as no rendering happens inside this
     * constructor.
     */
    public CategoryAngleAxisImplementation() {
        setDefaultStyleKey(CategoryAngleAxisImplementation.class);
        setRenderer(createRenderer());
        renderingManager = new PolarAxisRenderingManager();
    }

    /**
     * The panel asks for a viewport point for each label angle; the point is computed around the
     * window centre (.5, .5), pushed out from the crossing radius by the panel extent. An empty
     * window yields an empty viewport rectangle.
     */
    public AxisLabelPanelBase createLabelPanel() {
        AngleAxisLabelPanel __ret = new AngleAxisLabelPanel();
        __ret.setGetPoint(new Func__2<Double, Point>() {
            public Point invoke(Double angle) {
                Rect windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
                Rect viewportRect = !windowRect.getIsEmpty() ? getViewportRect() : Rect.getEmpty();
                return getLabelLocationPoint(angle, new Point(.5, .5), windowRect, viewportRect, getLabelPanel().getExtent());
            }
        });
        return __ret;
    }

    public CategoryAxisRenderer setRenderer(CategoryAxisRenderer value) {
        _renderer = value;
        return value;
    }

    public CategoryAxisRenderer getRenderer() {
        return _renderer;
    }

    // rounds to 10 decimal places to absorb floating-point error
    private double round10(double value) {
        return Math.round(value * Math.pow(10.0, 10.0)) / Math.pow(10.0, 10.0);
    }

    /**
     * Builds a renderer whose handlers share one RendererState. Each handler reads only the state
     * fields it has just written, so the fields carry no value from one handler to another. The
     * label manager captures the label positions, data context, panel and settings that exist now;
     * a LabelSettings change calls this method again.
     */
    private CategoryAxisRenderer createRenderer() {
        // Captured so the anonymous handlers can compare and call this axis, where a bare "this"
        // would mean the handler object.
        CategoryAngleAxisImplementation self = this;

        class RendererState {
            public Object dataItem;
            public GeometryCollection axisGeometry;
            public GeometryCollection stripsGeometry;
            public GeometryCollection majorGeometry;
            public GeometryCollection minorGeometry;
            public AxisImplementation axis;
            public double categoryValue;
            public double nextCategoryValue;
            public ScalerParamsImplementation scalerParams;
            public RadialAxisRenderingParameters stripParams;
            public int index;
            public RadialAxisRenderingParameters labelParams;
            public RadialAxisRenderingParameters axisLineParams;
            public Point labelPoint;
            public Rect effectiveViewportRect;
            public double unscaledValue;
            public RadialAxisRenderingParameters lineParams;
            public XamDataChartImplementation dataChart;
        }
        RendererState state = new RendererState();
        AxisLabelManager labelman = new AxisLabelManager();
        labelman.setAxis(this);
        labelman.setLabelPositions(getLabelPositions());
        labelman.setLabelDataContext(getLabelDataContext());
        labelman.setTargetPanel(getLabelPanel());
        // Registration lets the label settings refer back to this axis; without settings, labels
        // use the defaults.
        if (getLabelSettings() != null) {
            getLabelSettings().registerAxis(this);
        }

        CategoryAxisRenderer __ret = new CategoryAxisRenderer(labelman);
        // Fetches the view's four geometry collections afresh, updates line visibility, then
        // empties each collection before the new marks are added.
        __ret.setClear(new Action() {
            public void invoke() {
                state.axisGeometry = getView().getAxisLinesGeometry();
                state.stripsGeometry = getView().getStripsGeometry();
                state.majorGeometry = getView().getMajorLinesGeometry();
                state.minorGeometry = getView().getMinorLinesGeometry();
                self.updateLineVisibility();
                self.clearMarks(state.axisGeometry);
                self.clearMarks(state.stripsGeometry);
                self.clearMarks(state.majorGeometry);
                self.clearMarks(state.minorGeometry);
            }
        });
        // Radial lines, strips and label radii all come from the radius axis, so nothing is drawn
        // without one or with an empty window or viewport.
        __ret.setShouldRender(new ShouldRenderHandler() {
            public boolean invoke(Rect viewportRect, Rect windowRect) {
                return !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && getRadiusAxis() != null;
            }
        });
        __ret.setCreateRenderingParams(new CreateRenderingParamsHandler() {
            public AxisRenderingParametersBase invoke(Rect viewportRect, Rect windowRect, Rect effectiveViewport, Rect contentViewport) {
                return createRenderingParams(viewportRect, windowRect, effectiveViewport, contentViewport);
            }
        });
        // Brings the radius axis range up to date before this axis reads its lengths; the guard
        // makes a nested call skip the update.
        __ret.setOnRendering(new Action() {
            public void invoke() {
                if (!_preventReentry) {
                    _preventReentry = true;
                    getRadiusAxis().updateRange();
                    _preventReentry = false;
                }
            }
        });
        // Labels are looked up through the items source; the renderer can ask for an index past
        // the end when wrapping around the circle.
        __ret.setGetLabelForItem(new GetLabelForItemHandler() {
            public Object invoke(Object i) {
                state.index = (Integer) i;
                // indices past the end wrap around to the start of the items
                if (state.index > getFastItemsSource().getCount() - 1) {
                    // A single subtraction: with 5 items, index 5 maps to 0 and index 7 maps to 2.
                    state.index = state.index - getFastItemsSource().getCount();
                }

                state.dataItem = getFastItemsSource().getItem(state.index);
                return getLabel(state.dataItem);
            }
        });
        // Runs only when labels are visible (or have no settings) and a radius axis exists, and
        // only when the crossing value changed. For a viewer that is not a
        // XamDataChartImplementation it returns before recording the value, so the next call tries
        // again.
        __ret.getLabelManager().setFloatPanelAction(new Action__1<Double>() {
            public void invoke(Double crossingValue) {
                if ((getLabelSettings() == null || getLabelSettings().getVisibility() == Visibility.VISIBLE) && getRadiusAxis() != null) {
                    if (_lastCrossing != crossingValue) {
                        state.dataChart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
                        if (state.dataChart == null) {
                            return;
                        }

                        _lastCrossing = crossingValue;
                        getLabelPanel().setCrossingValue(crossingValue);
                        state.dataChart.invalidatePanels();
                        IEnumerator__1<AxisImplementation> axesEnumerator = state.dataChart.getAxes().getEnumerator();
                        while (axesEnumerator.moveNext()) {
                            state.axis = axesEnumerator.getCurrent();
                            // Other angle axes share the polar area, so their labels are
                            // rearranged to follow this axis's new crossing; this axis is skipped.
                            if (state.axis != self && Caster.dynamicCast(state.axis.getLabelPanel(), AngleAxisLabelPanel.class) != null) {
                                state.axis.getView().labelNeedRearrange();
                            }

                        }
                    }

                }

            }
        });
        __ret.setLine(new RenderLineHandler() {
            public void invoke(AxisRenderingParametersBase props, GeometryCollection geometry, double val) {
                state.lineParams = Caster.dynamicCast(props, RadialAxisRenderingParameters.class);
                // Draws a spoke at angle val from the inner length to the outer length computed in
                // createRenderingParams, around the centre point.
                renderingManager.radialLine(geometry, val, props.getViewportRect(), props.getWindowRect(), state.lineParams.getMinLength(), state.lineParams.getMaxLength(), state.lineParams.getCenter());
            }
        });
        __ret.setStrip(new RenderStripHandler() {
            public void invoke(AxisRenderingParametersBase props, GeometryCollection geometry, double startVal, double endVal) {
                state.stripParams = Caster.dynamicCast(props, RadialAxisRenderingParameters.class);
                // Fills the wedge between two angles, bounded by the same inner and outer lengths
                // as the spokes.
                renderingManager.radialStrip(geometry, startVal, endVal, state.stripParams.getViewportRect(), props.getWindowRect(), state.stripParams.getMinLength(), state.stripParams.getMaxLength(), state.stripParams.getCenter());
            }
        });
        __ret.setScaling(new ScaleValueHandler() {
            public double invoke(AxisRenderingParametersBase props, double val) {
                // Category values become angles through getScaledAngle; the rendering parameters
                // are not used.
                return getScaledAngle(val);
            }
        });
        // Keeps lines only for angles within [offset, offset + 2π]. Example: offset 0, angle 2π +
        // 1e-12 rounds to a zero difference and is drawn, while 2π + 0.01 is skipped.
        __ret.setShouldRenderLines(new ShouldRenderLinesHandler() {
            public boolean invoke(AxisRenderingParametersBase props, double angle) {
                if (round10(angle - _startAngleOffsetRadians) < 0.0) {
                    return false;
                }

                if (round10(angle - _startAngleOffsetRadians - 2.0 * Math.PI) > 0.0) {
                    return false;
                }

                return true;
            }
        });
        __ret.setAxisLine(new RenderAxisLineHandler() {
            public void invoke(AxisRenderingParametersBase props) {
                state.axisLineParams = Caster.dynamicCast(props, RadialAxisRenderingParameters.class);
                // The circle at the crossing radius is drawn only while rendering the first range
                // info, so several visible ranges draw it once.
                if (state.axisLineParams.getCurrentRangeInfo() == state.axisLineParams.getRangeInfos().inner[0]) {
                    renderingManager.concentricLine(props.getAxisGeometry(), props.getCrossingValue(), props.getViewportRect(), props.getWindowRect(), state.axisLineParams.getCenter(), state.axisLineParams.getMinAngle(), state.axisLineParams.getMaxAngle());
                }

            }
        });
        __ret.setDetermineCrossingValue(new DetermineCrossingValueHandler() {
            public void invoke(AxisRenderingParametersBase props) {
                // The crossing is the radius from fetchCrossingAxis, and the relative crossing is
                // set to the same value.
                props.setCrossingValue(fetchCrossingAxis());
                props.setRelativeCrossingValue(props.getCrossingValue());
            }
        });
        __ret.setShouldRenderLabel(new ShouldRenderLabelHandler() {
            public boolean invoke(AxisRenderingParametersBase props, double value, boolean isFirstTime) {
                state.labelParams = Caster.dynamicCast(props, RadialAxisRenderingParameters.class);
                // The first pass never places labels.
                if (isFirstTime) {
                    return false;
                }

                state.labelPoint = getLabelLocationPoint(value, state.labelParams.getCenter(), props.getWindowRect(), props.getViewportRect(), 0.0);
                // Label point at zero offset must lie in the viewport, with left and top inclusive
                // and right and bottom exclusive.
                return state.labelPoint.getX() < props.getViewportRect()._right && state.labelPoint.getX() >= props.getViewportRect()._left && state.labelPoint.getY() < props.getViewportRect()._bottom && state.labelPoint.getY() >= props.getViewportRect()._top;
            }
        });
        // For category modes other than MODE0, moves the major value from a category boundary to
        // the middle of the category. Example: 4 items, offset 0, not inverted, tv = π/2, i ×
        // increment = 1: the unscaled value 2 scales to π and the result is 3π/4. The clamp to the
        // item count makes the last category's next boundary the full circle.
        __ret.setAdjustMajorValue(new AdjustMajorValueHandler() {
            public double invoke(AxisRenderingParametersBase props, double tv, int i, double increment) {
                state.effectiveViewportRect = props.getEffectiveViewportRect();
                state.scalerParams = new ScalerParamsImplementation(props.getWindowRect(), props.getViewportRect(), getIsInverted(), state.effectiveViewportRect);
                state.categoryValue = tv;
                if (getCategoryMode() != CategoryMode.MODE0) {
                    state.unscaledValue = (i * increment) + 1;
                    state.unscaledValue = Math.min(state.unscaledValue, cachedItemsCount);
                    state.nextCategoryValue = getScaledValue(state.unscaledValue, state.scalerParams);
                    state.categoryValue = (tv + state.nextCategoryValue) / 2;
                }

                return state.categoryValue;
            }
        });
        __ret.setGetGroupCenter(new GetGroupCenterHandler(this, "Lorvotor.Controls.Charts.CategoryAngleAxis.GetGroupCenter") {
            public double invoke(int group, Rect viewport, Rect window, Rect effectiveViewport) {
                // Group layout within a category uses the same gap and overlap arithmetic as
                // getGroupCenter below.
                return getGroupCenter(group, viewport, window, effectiveViewport);
            }
        });
        __ret.setGetUnscaledGroupCenter(new GetUnscaledGroupCenterHandler(this, "Lorvotor.Controls.Charts.CategoryAngleAxis.GetUnscaledGroupCenter") {
            public double invoke(int group) {
                return getUnscaledGroupCenter(group);
            }
        });
        return __ret;
    }

    /**
     * Works in window-relative units: the radius is the crossing radius plus the pixel offset
     * converted to a relative length. The point is placed at that radius and angle around the
     * centre and then mapped to viewport pixels. Example: centre (.5, .5), radius .5, angle 0
     * gives (1, .5) before mapping.
     */
    private Point getLabelLocationPoint(double angle, Point center, Rect window, Rect viewport, double offset) {
        double radiusAxisLocation = fetchCrossingAxis();
        double relYOffset = ViewportUtils.transformXFromViewportLength(offset, window, viewport);
        if (getLabelSettings() != null && (getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_BOTTOM || getLabelSettings().getActualLocation() == AxisLabelsLocation.OUTSIDE_BOTTOM)) {
            // Bottom label locations negate the offset, so the labels move to a smaller radius
            // instead of a larger one.
            relYOffset = relYOffset * (-1.0);
        }

        double labelPlacementLoc = radiusAxisLocation + relYOffset;
        double labelLocX = center.getX() + labelPlacementLoc * Math.cos(angle);
        double labelLocY = center.getY() + labelPlacementLoc * Math.sin(angle);

        double labelLocXViewport = ViewportUtils.transformXToViewport(labelLocX, window, viewport);
        double labelLocYViewport = ViewportUtils.transformYToViewport(labelLocY, window, viewport);

        Point p = new Point(labelLocXViewport, labelLocYViewport);
        return p;
    }

    /**
     * Returns 0.0 without a radius axis. Without a crossing value, it returns the radius axis's
     * effective maximum length, the outer rim. Otherwise it returns the crossing value scaled by
     * the radius axis.
     */
    private double fetchCrossingAxis() {
        if (getRadiusAxis() == null) {
            return 0.0;
        }

        if (!this.hasCrossingValue()) {
            return getRadiusAxis().getEffectiveMaximumLength();
        }
         else {
            double crossingValueScaled = getRadiusAxis().getScaledValue(Convert.toDouble(getCrossingValue()));
            return crossingValueScaled;
        }
    }

    /**
     * Returns null when there is no items source or when the radius axis's effective maximum is
     * NaN or infinite. Otherwise it fills the radial parameters: the geometry targets, the
     * category range 0..count-1, the clipped radius lengths and the visible angle ranges.
     */
    private AxisRenderingParametersBase createRenderingParams(Rect viewportRect, Rect windowRect, Rect effectiveViewport, Rect contentViewport) {
        if (getFastItemsSource() == null) {
            return null;
        }

        RadialAxisRenderingParameters props = new RadialAxisRenderingParameters();
        // The maximum value is the last item index, so 5 items give the range 0..4.
        int count = getFastItemsSource().getCount() - 1;
        GeometryCollection axisGeometry = getView().getAxisLinesGeometry();
        GeometryCollection stripsGeometry = getView().getStripsGeometry();
        GeometryCollection majorGeometry = getView().getMajorLinesGeometry();
        GeometryCollection minorGeometry = getView().getMinorLinesGeometry();
        props.setAxisGeometry(axisGeometry);
        props.setStrips(stripsGeometry);
        props.setMajor(majorGeometry);
        props.setMinor(minorGeometry);
        props.setActualMaximumValue((double) count);
        props.setActualMinimumValue(0.0);
        props.setHasUserMax(false);
        props.setViewportRect(viewportRect);
        props.setEffectiveViewportRect(effectiveViewport);
        props.setContentViewport(contentViewport);
        props.setWindowRect(windowRect);
        props.setHasUserInterval(hasUserInterval());
        props.setInterval(getInterval());
        props.setMinorInterval(getMinorInterval());
        props.setLabel(getLabel());

        // Closest and furthest radii of the chart area visible in the window, used to clip spokes
        // and strips to what is shown.
        double closestRadius = renderingManager.getClosestRadiusValue(windowRect);
        double furthestRadius = renderingManager.getFurthestRadiusValue(windowRect);
        double maxLength = getRadiusAxis().getActualRadiusExtentScale() * 0.5;
        double innerLength = getRadiusAxis().getActualInnerRadiusExtentScale() * 0.5;
        double radiusAxisScaled = getRadiusAxis().getEffectiveMaximumLength();
        if (Double.isNaN(radiusAxisScaled) || Double.isInfinite(radiusAxisScaled)) {
            return null;
        }

        // If the visible area reaches the outer extent, lines run to the axis's effective maximum;
        // otherwise they stop at the furthest visible radius. The inner end is the larger of the
        // inner extent and the closest visible radius.
        maxLength = furthestRadius >= maxLength ? radiusAxisScaled : furthestRadius;
        innerLength = closestRadius < innerLength ? innerLength : closestRadius;
        double thickness = viewportRect._width;
        // determineView fills the range infos that the axis-line handler compares against, using
        // the item count and the getUnscaledAngle mapping; the viewport width is passed as the
        // thickness.
        renderingManager.determineView(windowRect, props, 0.0, this.getFastItemsSource().getCount(), this.getIsInverted(), new Func__2<Double, Double>(this, "Lorvotor.Controls.Charts.CategoryAngleAxis.GetUnscaledAngle") {
            public Double invoke(Double a) {
                return getUnscaledAngle(a);
            }
        }, thickness);
        props.setCenter(new Point(.5, .5));
        props.setMaxLength(maxLength);
        props.setMinLength(innerLength);
        props.setEffectiveMaximum(radiusAxisScaled);
        props.setCount(getFastItemsSource().getCount());
        props.setCategoryMode(getCategoryMode());
        // Wrap-around lets the renderer run past the last category back to the first, which the
        // label lookup handles by subtracting the count.
        props.setWrapAround(true);
        props.setIsInverted(getIsInverted());
        props.setMode2GroupCount(getMode2GroupCount());
        props.setTickmarkValues(new CategoryTickmarkValues());
        props.setShouldRenderMinorLines(getShouldRenderMinorLines());
        return props;
    }

    /**
     * Copies through fresh holders, so the caller's holders change only after getMinMaxAngle
     * returns.
     */
    public void getScalerMinMaxAngle(Rect window, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle) {
        ByRefParam<Double> minAngleRef = new ByRefParam<>(minAngle.value);
        ByRefParam<Double> maxAngleRef = new ByRefParam<>(maxAngle.value);
        getMinMaxAngle(window, minAngleRef, maxAngleRef);
        minAngle.value = minAngleRef.value;
        maxAngle.value = maxAngleRef.value;
    }

    /**
     * The visible angle range comes from the rendering manager for the given window; the values
     * are copied back into the caller's holders.
     */
    public void getMinMaxAngle(Rect window, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle) {
        ByRefParam<Double> minAngleRef = new ByRefParam<>(minAngle.value);
        ByRefParam<Double> maxAngleRef = new ByRefParam<>(maxAngle.value);
        renderingManager.getMinMaxAngle(window, minAngleRef, maxAngleRef);
        minAngle.value = minAngleRef.value;
        maxAngle.value = maxAngleRef.value;
    }

    public void onApplyTemplate() {
        super.onApplyTemplate();
        renderAxis(false);
    }

    public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value) {
        _radiusAxis = value;
        return value;
    }

    /**
     * An explicitly set radius axis wins; otherwise the chart's axes are scanned on each call and
     * the first NumericRadiusAxisImplementation is returned. With neither, the result is null.
     */
    public NumericRadiusAxisImplementation getRadiusAxis() {
        if (_radiusAxis != null) {
            return _radiusAxis;
        }

        XamDataChartImplementation dataChart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
        if (dataChart != null) {
            for (int i = 0; i < dataChart.getAxes().getCount(); i++) {
                if (Caster.dynamicCast(dataChart.getAxes().inner[i], NumericRadiusAxisImplementation.class) != null) {
                    return (NumericRadiusAxisImplementation) dataChart.getAxes().inner[i];
                }

            }
        }

        return _radiusAxis;
    }

    public static DependencyProperty startAngleOffsetProperty;
    public static final String StartAngleOffsetPropertyName = "StartAngleOffset";
    public double setStartAngleOffset(double value) {
        this.setValue(CategoryAngleAxisImplementation.startAngleOffsetProperty, value);
        return value;
    }

    public double getStartAngleOffset() {
        return (double) this.getValue(CategoryAngleAxisImplementation.startAngleOffsetProperty);
    }

    /**
     * Each category takes an equal share of the circle: 8 items give π/4. The rectangles are not
     * used.
     */
    public double getCategorySize(Rect window, Rect viewport, Rect effectiveViewport) {
        return (2.0) * Math.PI / cachedItemsCount;
    }

    /**
     * Width of one group: the category size times (1 - gap/2), divided by n - (n - 1) × overlap.
     * Example: 8 items, gap .5, overlap 0, 2 groups give π/4 × .75 / 2 = 3π/32. Gap is clamped to
     * [0, 1], overlap is capped at 1, and NaN for either counts as 0.
     */
    public double getGroupSize(Rect window, Rect viewport, Rect effectiveViewport) {
        double actualGap = !Double.isNaN(getGap()) ? MathUtil.clamp(getGap(), 0.0, 1.0) : 0.0;
        double actualOverlap = !Double.isNaN(getOverlap()) ? Math.min(getOverlap(), 1.0) : 0.0;
        return getCategorySize(window, viewport, effectiveViewport) * (1.0 - actualGap * .5) / ((double) (getMode2GroupCount()) - ((double) (getMode2GroupCount() - 1) * actualOverlap));
    }

    /**
     * Centre of a group as a fraction of the category: gap/4, plus half a group width, plus group
     * × (usable width - group width) / (n - 1), then scaled by the category size. Example: gap 0,
     * overlap 0, n = 2 gives group width .5, so group 0 sits at .25 and group 1 at .75. With one
     * group the centre is .5.
     */
    public double getGroupCenter(int group, Rect window, Rect viewport, Rect effectiveViewport) {
        double groupCenter = .5;
        if (getMode2GroupCount() > 1) {
            double actualGap = !Double.isNaN(getGap()) ? MathUtil.clamp(getGap(), 0.0, 1.0) : 0.0;
            double actualOverlap = !Double.isNaN(getOverlap()) ? Math.min(getOverlap(), 1.0) : 0.0;
            groupCenter = actualGap * .5 * .5 + (1.0 - actualGap * .5) / ((double) (getMode2GroupCount()) - ((double) (getMode2GroupCount() - 1) * actualOverlap)) * .5 + (double) group * (((1.0 - actualGap * .5) - (1.0 - actualGap * .5) / ((double) (getMode2GroupCount()) - ((double) (getMode2GroupCount() - 1) * actualOverlap))) / (double) (getMode2GroupCount() - 1));
        }

        return getCategorySize(window, viewport, effectiveViewport) * groupCenter;
    }

    /**
     * Same fraction as getGroupCenter, returned unscaled in category units.
     */
    public double getUnscaledGroupCenter(int group) {
        double groupCenter = .5;
        if (getMode2GroupCount() > 1) {
            double actualGap = !Double.isNaN(getGap()) ? MathUtil.clamp(getGap(), 0.0, 1.0) : 0.0;
            double actualOverlap = !Double.isNaN(getOverlap()) ? Math.min(getOverlap(), 1.0) : 0.0;
            groupCenter = actualGap * .5 * .5 + (1.0 - actualGap * .5) / ((double) (getMode2GroupCount()) - ((double) (getMode2GroupCount() - 1) * actualOverlap)) * .5 + (double) group * (((1.0 - actualGap * .5) - (1.0 - actualGap * .5) / ((double) (getMode2GroupCount()) - ((double) (getMode2GroupCount() - 1) * actualOverlap))) / (double) (getMode2GroupCount() - 1));
        }

        return groupCenter;
    }

    protected void renderAxisOverride(boolean refreshLabels) {
        super.renderAxisOverride(refreshLabels);
        Rect windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewportRect = !windowRect.getIsEmpty() ? getViewportRect() : Rect.getEmpty();
        Rect effectiveViewportRect = getCurrentEffectiveViewport();
        Rect contentViewportRect = getContentViewport();
        // The renderer returns null when createRenderingParams declines, and the actual intervals
        // then keep their previous values.
        AxisRenderingParametersBase props = getRenderer().render(refreshLabels, viewportRect, windowRect, effectiveViewportRect, contentViewportRect);
        if (props != null) {
            setActualInterval(props.getTickmarkValues().getInterval());
            setActualMinorInterval(props.getTickmarkValues().getActualMinorInterval());
        }

        return;
    }

    protected boolean hasUserInterval() {
        // Reports no user interval to the rendering parameters, whatever the Interval property
        // holds.
        return false;
    }

    /**
     * Converts the start of the visible angle range to a category value. A start of exactly 0 is
     * read as the start of the circle: 0, or the item count when inverted. A result outside [0,
     * count] is recomputed one full turn later.
     */
    public double getMinimumViewable(Rect viewport, Rect window) {
        ByRefParam<Double> startAngleRef = new ByRefParam<>(0.0);
        ByRefParam<Double> endAngleRef = new ByRefParam<>(0.0);
        renderingManager.getMinMaxAngle(window, startAngleRef, endAngleRef);
        double startAngle = startAngleRef.value;
        if (startAngle == 0.0) {
            return this.getIsInverted() ? cachedItemsCount : 0.0;
        }

        double value = getUnscaledAngle(startAngle);
        if (value < 0.0 || value > cachedItemsCount) {
            value = getUnscaledAngle(startAngle + 2.0 * Math.PI);
        }

        return value;
    }

    /**
     * Converts the end of the visible angle range to a category value, after removing one full
     * turn if the end lies past 2π. An end of exactly 2π means the full circle: the item count, or
     * 0 when inverted. As with the minimum, a result outside [0, count] is retried one turn later.
     */
    public double getMaximumViewable(Rect viewport, Rect window) {
        ByRefParam<Double> startAngleRef = new ByRefParam<>(0.0);
        ByRefParam<Double> endAngleRef = new ByRefParam<>(0.0);
        renderingManager.getMinMaxAngle(window, startAngleRef, endAngleRef);
        double endAngle = endAngleRef.value;
        if (endAngle > 2.0 * Math.PI) {
            endAngle -= 2.0 * Math.PI;
        }

        if (endAngle == 2.0 * Math.PI) {
            return this.getIsInverted() ? 0.0 : cachedItemsCount;
        }

        double ret = getUnscaledAngle(endAngle);
        if (ret < 0.0 || ret > cachedItemsCount) {
            ret = getUnscaledAngle(endAngle + 2.0 * Math.PI);
        }

        return ret;
    }

    /**
     * Divides the value by the item count to get a fraction of the circle. A single item is placed
     * halfway (.5), and no items yield NaN. The fraction is flipped when inverted, then turned
     * into radians and shifted by the offset. Example: 4 items, value 1, offset π/2 give .25 and
     * then π.
     */
    public double getScaledAngle(double unscaledValue) {
        double ret = 0.0;
        if (cachedItemsCount >= 2) {
            ret = unscaledValue / cachedItemsCount;
        } else if (cachedItemsCount == 1) {
            ret = .5;
        } else {
            return 0.0 / 0.0;
        }

        ret = getIsInvertedCached() ? 1.0 - ret : ret;
        return ret * 2.0 * Math.PI + _startAngleOffsetRadians;
    }

    public double getUnscaledAngle(double scaledAngle) {
        // Angles below the offset are moved one turn up so the fraction stays in [0, 1]. Example:
        // offset π/2, angle π/4 becomes 9π/4, the fraction is 7/8, and 4 items give 3.5.
        scaledAngle = scaledAngle < _startAngleOffsetRadians ? scaledAngle + 2.0 * Math.PI : scaledAngle;
        double val = (scaledAngle - _startAngleOffsetRadians) / (2.0 * Math.PI);
        val = getIsInverted() ? (1.0 - val) : val;
        return val * cachedItemsCount;
    }

    /**
     * Scaler parameters are ignored; angles depend only on the item count, inversion and offset.
     */
    public double getScaledValue(double unscaledValue, ScalerParamsImplementation scalerParams) {
        return getScaledAngle(unscaledValue);
    }

    public double getUnscaledValue(double scaledValue, ScalerParamsImplementation scalerParams) {
        return getUnscaledAngle(scaledValue);
    }

    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        XamDataChartImplementation dataChart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
        switch(propertyName == null ? "" : propertyName) {
            case "CrossingAxis":
            // A null value clears the explicit radius axis, so getRadiusAxis falls back to
            // scanning the chart; a new radius axis is also told about this angle axis.
            NumericRadiusAxisImplementation axis = Caster.dynamicCast(newValue, NumericRadiusAxisImplementation.class);
            onRadiusAxisChanged(axis);
            if (axis != null) {
                axis.onAngleAxisChanged(this);
            }

            setMustInvalidateLabels(true);
            renderAxis(false);
            break;
            case "StartAngleOffset":
            // normalize the offset to [0, 360) degrees, then convert to radians
            _startAngleOffsetRadians = getStartAngleOffset();
            while (_startAngleOffsetRadians < 0.0) _startAngleOffsetRadians += 360.0;
            while (_startAngleOffsetRadians >= 360.0) _startAngleOffsetRadians -= 360.0;
            // Example: -90 degrees normalizes to 270 and becomes 3π/2.
            _startAngleOffsetRadians = _startAngleOffsetRadians * Math.PI / 180.0;
            setMustInvalidateLabels(true);
            renderAxis(false);
            // Series positions are computed from this axis's angles, so every series is
            // re-rendered and its thumbnail marked as changed.
            IEnumerator__1<SeriesImplementation> seriesEnumerator = getSeries().getEnumerator();
            while (seriesEnumerator.moveNext()) {
                SeriesImplementation series = seriesEnumerator.getCurrent();
                series.renderSeries(false);
                series.notifyThumbnailAppearanceChanged();
            }

            break;
            case "Label":
            // A label change re-renders every axis in the chart with labels invalidated, not only
            // this one.
            if (dataChart != null) {
                IEnumerator__1<AxisImplementation> axesEnumerator = dataChart.getAxes().getEnumerator();
                while (axesEnumerator.moveNext()) {
                    AxisImplementation currentAxis = axesEnumerator.getCurrent();
                    currentAxis.setMustInvalidateLabels(true);
                    currentAxis.renderAxis();
                }

            }

            break;
            case "CrossingValue":
            if (dataChart != null) {
                IEnumerator__1<AxisImplementation> axesEnumerator = dataChart.getAxes().getEnumerator();
                while (axesEnumerator.moveNext()) {
                    AxisImplementation currentAxis = axesEnumerator.getCurrent();
                    // Only angle axes, numeric or category and including this one, are
                    // re-rendered, because their label panels float at the crossing radius.
                    if (Caster.dynamicCast(currentAxis, NumericAngleAxisImplementation.class) != null || Caster.dynamicCast(currentAxis, CategoryAngleAxisImplementation.class) != null) {
                        currentAxis.setMustInvalidateLabels(true);
                        currentAxis.renderAxis();
                    }

                }

            }

            break;
            case "LabelSettings":
            // The label manager captures settings when the renderer is built, so the renderer is
            // rebuilt; resetting the last crossing makes the next float-panel call reposition the
            // labels.
            setRenderer(createRenderer());
            forcePanelRefloat();
            setMustInvalidateLabels(true);
            renderAxis(false);
            break;
        }
    }

    private void forcePanelRefloat() {
        // NaN never equals a crossing value, so the next float-panel action always proceeds.
        _lastCrossing = (0.0 / 0.0);
    }

    public void onRadiusAxisChanged(NumericRadiusAxisImplementation axis) {
        setRadiusAxis(axis);
    }

    private static final String IntervalPropertyName = "Interval";
    public static DependencyProperty intervalProperty;
    public double setInterval(double value) {
        this.setValue(intervalProperty, value);
        return value;
    }

    public double getInterval() {
        return (double) this.getValue(intervalProperty);
    }

    public static final String ActualIntervalPropertyName = "ActualInterval";
    public double setActualInterval(double value) {
        // The change is raised only when the value differs; since NaN never equals NaN, setting
        // NaN again raises it each time.
        if (getActualInterval() != value) {
            double oldValue = this.actualInterval;
            this.actualInterval = value;
            raisePropertyChanged(ActualIntervalPropertyName, oldValue, getActualInterval());
        }

        return value;
    }

    public double getActualInterval() {
        return this.actualInterval;
    }

    private static final String MinorIntervalPropertyName = "MinorInterval";
    public static DependencyProperty minorIntervalProperty;
    public double setMinorInterval(double value) {
        this.setValue(minorIntervalProperty, value);
        return value;
    }

    public double getMinorInterval() {
        return (double) this.getValue(minorIntervalProperty);
    }

    public static final String ActualMinorIntervalPropertyName = "ActualMinorInterval";
    public double setActualMinorInterval(double value) {
        // Same rule as setActualInterval: notification only on change, with NaN always counting as
        // a change.
        if (getActualMinorInterval() != value) {
            double oldValue = this.actualMinorInterval;
            this.actualMinorInterval = value;
            raisePropertyChanged(ActualMinorIntervalPropertyName, oldValue, getActualMinorInterval());
        }

        return value;
    }

    public double getActualMinorInterval() {
        return this.actualMinorInterval;
    }

    public AxisOrientation getOrientation() {
        return AxisOrientation.ANGULAR;
    }

    /**
     * The maximum is the item count. Example: going from 1 to 5 items raises a range change with
     * old maximum 1 and new maximum 5 and returns true. Without an items source, or with no
     * change, it returns false.
     */
    public boolean updateRangeOverride() {
        if (getFastItemsSource() == null) {
            return false;
        }

        int maxValue = getFastItemsSource().getCount();
        if (maxValue != getActualMaximum()) {
            AxisRangeChangedEventArgs e = new AxisRangeChangedEventArgs(1.0, 1.0, (double) getActualMaximum(), (double) maxValue);
            setActualMaximum(maxValue);
            raiseRangeChanged(e);
            return true;
        }

        return false;
    }

    public int setActualMaximum(int value) {
        _actualMaximum = value;
        return value;
    }

    public int getActualMaximum() {
        return _actualMaximum;
    }

    public boolean getIsAngular() {
        return true;
    }

}
