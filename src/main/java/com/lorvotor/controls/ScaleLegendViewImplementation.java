package com.lorvotor.controls;

/**
 * View of the scale legend. It draws the scale as a wedge, thin at the minimum on the left and
 * full height at the maximum on the right, filled with the gradient of the item brushes, and the
 * minimum and maximum values under its two ends.
 */
class ScaleLegendViewImplementation extends LegendBaseView
{
    public ScaleLegendViewImplementation(ScaleLegendImplementation model)
    {
        super(model);
        _scaleShape = new Polygon();
        _minText = new TextBlock();
        _maxText = new TextBlock();
        Brush textBrush = new Brush();
        textBrush.setColor(Color.fromArgb((byte)0xff, (byte)0x00, (byte)0x00, (byte)0x00));
        _minText.setFill(textBrush);
        _maxText.setFill(textBrush);
    }

    private Polygon _scaleShape;
    private TextBlock _minText;
    private TextBlock _maxText;
    private RenderingContext _scaleContext;
    private BaseCustomContent _scaleContent;
    private GradientData _gradient;
    private boolean _useSeriesBrush;

    public UIElement getLegendScaleElement()
    {
        return _scaleShape;
    }

    public TextBlock getMinText()
    {
        return _minText;
    }

    public TextBlock getMaxText()
    {
        return _maxText;
    }

    public Color getTransparentBrush()
    {
        return Color.fromArgb((byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00);
    }

    /**
     * An empty gradient for addGradientStop.
     */
    public Object buildGradient()
    {
        return new GradientData();
    }

    /**
     * Stops are kept in ascending offset order; a stop with an offset already present goes after
     * the existing ones.
     */
    public void addGradientStop(Object gradient, Color color, double offset)
    {
        GradientData data = (GradientData)gradient;
        Brush brush = new Brush();
        brush.setColor(color);
        GradientStopData stop = new GradientStopData();
        stop.setBrush(brush);
        stop.setOffset(offset);

        int index = data.getGradientStops().getCount();
        while (index > 0 && data.getGradientStops().inner[index - 1].getOffset() > offset)
        {
            index--;
        }
        data.getGradientStops().insert(index, stop);
    }

    /**
     * With useSeriesBrush the scale is filled with the series' marker brush instead of the
     * gradient (there was no ready brush scale to map the items with).
     */
    public void setScaleFill(Shape shape, boolean useSeriesBrush, Object gradient)
    {
        _gradient = (GradientData)gradient;
        _useSeriesBrush = useSeriesBrush;
        this.renderScale();
    }

    /**
     * Clears the drawn scale, leaving the legend empty.
     */
    public void restoreOriginalState()
    {
        _gradient = null;
        if (_scaleContext != null)
        {
            Size size = getViewManager().getScaleContainerSize();
            _scaleContext.clearRectangle(0, 0, size.getWidth(), size.getHeight());
            _scaleContent.ensureRefreshed();
        }
    }

    /**
     * A new size gives the scale container a new, empty bitmap, so the legend is drawn again.
     */
    @Override
    public void onSizeChanged()
    {
        if (_gradient != null)
        {
            ((ScaleLegendImplementation)getModel()).renderLegend();
        }
    }

    /**
     * Draws into the scale container, which is made on first use. Nothing is drawn before the
     * legend has its container.
     */
    private void renderScale()
    {
        if (getViewManager().getContainer() == null || _gradient == null)
        {
            return;
        }
        if (_scaleContext == null)
        {
            // getScaleContext puts the new container at index 0.
            _scaleContext = getViewManager().getScaleContext(null);
            _scaleContent = getViewManager().getContainer().getChildContentAtIndex(0);
        }

        ScaleLegendImplementation model = (ScaleLegendImplementation)getModel();
        Size size = getViewManager().getScaleContainerSize();
        double width = size.getWidth();
        double height = size.getHeight();
        // The lower band holds the value texts.
        double band = Math.min(height / 2.0, DeviceUtils.toPixelUnits(15));
        Rect rect = new Rect(0, 0, width, height - band);

        _scaleContext.clearRectangle(0, 0, width, height);

        PointCollection points = new PointCollection();
        points.add(new Point(rect._left, rect._top + rect._height));
        points.add(new Point(rect._left + rect._width, rect._top));
        points.add(new Point(rect._left + rect._width, rect._top + rect._height));
        _scaleShape.setPoints(points);

        if (_useSeriesBrush)
        {
            _scaleShape.setCanvasLeft(rect._x);
            _scaleShape.setCanvasTop(rect._y);
            _scaleShape.setWidth(rect._width);
            _scaleShape.setHeight(rect._height);
            _scaleShape.setFill(model.getSeriesMarkerBrush());
            _scaleContext.renderPolygon(_scaleShape);
        }
        else
        {
            getViewManager().renderGradientShape(_scaleContext, _scaleShape, _gradient, rect);
        }

        // The texts are set after the fill, so they are brought up to date here; the values are
        // rounded to three decimals as the model does.
        if (model.getSizeValueColumn() != null && model.getSizeValueColumn().getCount() > 0)
        {
            _minText.setText(NumberUtil.doubleToString(Math.round(model.getSizeValueColumn().getMinimum().doubleValue() * 1000.0) / 1000.0));
            _maxText.setText(NumberUtil.doubleToString(Math.round(model.getSizeValueColumn().getMaximum().doubleValue() * 1000.0) / 1000.0));
        }
        _minText.setCanvasLeft(0);
        _minText.setCanvasTop(height - band);
        _maxText.setCanvasLeft(Math.max(0, width - _scaleContext.measureTextWidth(_maxText.getText() == null ? "" : _maxText.getText())));
        _maxText.setCanvasTop(height - band);
        _scaleContext.renderTextBlock(_minText);
        _scaleContext.renderTextBlock(_maxText);

        _scaleContent.ensureRefreshed();
    }
}
