/*
 * Serves as the view side of a data chart. It keeps its own typed reference to the chart
 * implementation. It copies the view manager's default palette and chart-specific defaults into
 * the chart model and into its own fields. It also changes some steps before and during rendering.
 * setDefaultBrushes fills most of this state, and renderOverride later reads the font brush it
 * stores to stroke the crosshair lines, so crosshair colour depends on setDefaultBrushes having
 * run first.
 */
package com.lorvotor.controls;

class XamDataChartView extends SeriesViewerView {

    /**
     * The chart implementation this view belongs to.
     */
    private XamDataChartImplementation _chartModel;

    protected XamDataChartImplementation getChartModel()
    {
        return this._chartModel;
    }
    /**
     * Returns the value it was given, so a call can be used inside an expression.
     */
    protected XamDataChartImplementation setChartModel(XamDataChartImplementation value)
    {
        this._chartModel = value;
        return value;
    }

    /**
     * Initializes a new instance of the {@code XamDataChartView} class.
     *
     * @param chart The parent {@link XamDataChartImplementation}.
     */
    public XamDataChartView(XamDataChartImplementation chart)
    {
        super( chart);

        // The same object also goes to the base class. This typed copy lets chart-only setters
        // such as setBrushes be called without a cast.
        setChartModel(chart);
    }

    /**
     * Updates the grid mode by re-sorting the dirty items of the canvas render scheduler.
     */
    public void updateGridMode(Object o)
    {
        this.getModel().getCanvasRenderScheduler().sortDirty();
    }

    /**
     * Pre-render operations.
     */
    @Override
    protected void preRenderOverride()
    {
        super.preRenderOverride();

        // With no attached axes, the whole container area from (0,0) to its width and height is
        // wiped. Nothing is cleared when no main context exists yet.
        if ((this.getAttachedAxes().getCount() == 0) && this.getMainContext() != null)
        {
            this.getMainContext().clearRectangle(0, 0, this.getContainerWidth(), this.getContainerHeight());
        }
    }

    /**
     * Gathers defaults in two view-manager calls and spreads them over the base model, the chart
     * model and this view's fields.
     */
    @Override
    public void setDefaultBrushes()
    {
        BrushCollection brushes = null, outlines = null;
        Brush fontBrush = null;
        FontInfo font = null;
        Brush axisLineBrush = null;
        Brush axisStroke = null, axisMajorStroke = null;
        double areaFillOpacity = 1.0, categoryAxisTickLength = 0;

        // the view manager fills in the values through the by-reference parameters
        ByRefParam<BrushCollection> brushesParam = new ByRefParam<BrushCollection>(brushes);
        ByRefParam<BrushCollection> outlinesParam = new ByRefParam<BrushCollection>(outlines);
        ByRefParam<Brush> fontBrushParam = new ByRefParam<Brush>(fontBrush);
        ByRefParam<FontInfo> fontParam = new ByRefParam<FontInfo>(font);
        ByRefParam<Brush> axisLineBrushParam = new ByRefParam<Brush>(axisLineBrush);
        this.getViewManager().getDefaultPalette(brushesParam, outlinesParam, fontBrushParam, fontParam, axisLineBrushParam);
        brushes = brushesParam.value;
        outlines = outlinesParam.value;
        fontBrush = fontBrushParam.value;
        font = fontParam.value;
        axisLineBrush = axisLineBrushParam.value;

    double[] chartMargins = null;
    boolean alignsGridLines = false;

        ByRefParam<Double> areaFillOpacityParam = new ByRefParam<Double>(areaFillOpacity);
        ByRefParam<double[]> chartMarginsParam = new ByRefParam<double[]>(chartMargins);
        ByRefParam<Brush> axisStrokeParam = new ByRefParam<Brush>(axisStroke);
        ByRefParam<Brush> axisMajorStrokeParam = new ByRefParam<Brush>(axisMajorStroke);
        ByRefParam<Double> categoryAxisTickLengthParam = new ByRefParam<Double>(categoryAxisTickLength);
        ByRefParam<Boolean> alignsGridLinesParam = new ByRefParam<Boolean>(alignsGridLines);
        this.getViewManager().getChartSpecificDefaults(areaFillOpacityParam, chartMarginsParam, axisStrokeParam, axisMajorStrokeParam, categoryAxisTickLengthParam, alignsGridLinesParam);
        areaFillOpacity = areaFillOpacityParam.value;
        chartMargins = chartMarginsParam.value;
        axisStroke = axisStrokeParam.value;
        axisMajorStroke = axisMajorStrokeParam.value;
        categoryAxisTickLength = categoryAxisTickLengthParam.value;
        alignsGridLines = alignsGridLinesParam.value;

        // The margins array must hold at least four entries, in the order top, right, bottom,
        // left. For example, {10, 5, 10, 5} gives top 10, right 5, bottom 10 and left 5. A null
        // array or a shorter one makes these lines throw.
        this.getModel().setTopMargin(chartMargins[0]);
        this.getModel().setRightMargin(chartMargins[1]);
        this.getModel().setBottomMargin(chartMargins[2]);
        this.getModel().setLeftMargin(chartMargins[3]);

        // All three default axis strokes come from the palette's axis line brush. The
        // chart-specific axis strokes go only to the CSS fields below.
        this.getChartModel().setDefaultAxisStroke(axisLineBrush);
        this.getChartModel().setDefaultAxisMajorStroke(axisLineBrush);
        this.getChartModel().setDefaultAxisMinorStroke(axisLineBrush);

        this.getChartModel().setAlignsGridLinesToPixels(alignsGridLines);
        this.setCssAxisStroke(axisStroke);
        this.setCssAxisMajorStroke(axisMajorStroke);

        this.getChartModel().setBrushes(brushes);
        this.getChartModel().setOutlines(outlines);
        // Builds a new collection holding the same brush objects in the same order. The marker
        // list is therefore a separate collection from the series brush list. brushes must not be
        // null here.
        BrushCollection markerbrushes = new BrushCollection();
        for (int i = 0; i < brushes.getCount(); i++)
        {
            markerbrushes.add(brushes.getItem(i));
        }
        this.getChartModel().setMarkerBrushes(markerbrushes);

        // Same copy pattern for outlines, which must also be non-null.
        BrushCollection markeroutlines = new BrushCollection();
        for (int i = 0; i < outlines.getCount(); i++)
        {
            markeroutlines.add(outlines.getItem(i));
        }
        this.getChartModel().setMarkerBrushes(markerbrushes);

        this.getChartModel().setMarkerOutlines(markeroutlines);

        this.setFontBrush(fontBrush);
        this.setFont(font);
        this.setAxisLineBrush(axisLineBrush);
        this.setDefaultAreaFillOpacity(areaFillOpacity);
        this.setDefaultCategoryAxisTickLength(categoryAxisTickLength);
    }

    private Brush _fontBrush;
    public Brush setFontBrush(Brush value)
    {
        this._fontBrush = value;
        return value;
    }
    public Brush getFontBrush()
    {
        return _fontBrush;
    }

    private FontInfo _font;
    private Brush _axisLineBrush;
    public FontInfo setFont(FontInfo value)
    {
        this._font = value;
        return value;
    }
    public FontInfo getFont()
    {
        return _font;
    }
    public Brush setAxisLineBrush(Brush value)
    {
        this._axisLineBrush = value;
        return value;
    }
    public Brush getAxisLineBrush()
    {
        return _axisLineBrush;
    }


    /**
     * Holds the 'default' axis stroke.
     */
    private Brush _cssAxisStroke;
    public Brush setCssAxisStroke(Brush value)
    {
        this._cssAxisStroke = value;
        return value;
    }
    public Brush getCssAxisStroke()
    {
        return _cssAxisStroke;
    }

    /**
     * Holds the 'default' axis major stroke.
     */
    private Brush _cssAxisMajorStroke;
    public Brush setCssAxisMajorStroke(Brush value)
    {
        this._cssAxisMajorStroke = value;
        return value;
    }
    public Brush getCssAxisMajorStroke()
    {
        return _cssAxisMajorStroke;
    }

    /**
     * Holds the fill opacity reported by the view manager. It stays 1.0 if the manager leaves that
     * slot unchanged.
     */
    private double _defaultAreaFillOpacity;
    public double setDefaultAreaFillOpacity(double value)
    {
        this._defaultAreaFillOpacity = value;
        return value;
    }
    public double getDefaultAreaFillOpacity()
    {
        return _defaultAreaFillOpacity;
    }

    private double _defaultCategoryAxisTickLength;
    public double setDefaultCategoryAxisTickLength(double value)
    {
        this._defaultCategoryAxisTickLength = value;
        return value;
    }
    public double getDefaultCategoryAxisTickLength()
    {
        return _defaultCategoryAxisTickLength;
    }

    @Override
    public void onContainerProvided(Object container)
    {
        super.onContainerProvided(container);
    }

    @Override
    protected void renderOverride()
    {

        // Crosshair lines are restyled on every render to a thickness of 1 and the current font
        // brush, before the base render runs. If setDefaultBrushes has not run, the stroke is
        // null.
        this.getHorizontalCrosshairLine().setStrokeThickness(1d);
        this.getVerticalCrosshairLine().setStrokeThickness(1d);
        this.getHorizontalCrosshairLine().setStroke(this.getFontBrush());
        this.getVerticalCrosshairLine().setStroke(this.getFontBrush());



        super.renderOverride();
    }
}
