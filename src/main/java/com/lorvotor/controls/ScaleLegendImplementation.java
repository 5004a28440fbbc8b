/*
 * Drives a legend that draws a bubble series' value range as a gradient on a scale shape, with
 * minimum and maximum labels. initializeLegend takes the radius column, fill column and fill scale
 * from a visible bubble series. setSeries then binds ParentVisibility and SeriesMarkerBrush to the
 * series, and their change callbacks re-render the legend or restore the view. renderLegend builds
 * one gradient stop per item, placed at the item's normalized size and colored by the series'
 * brush for that item. The visual parts come from the view made by createView and stored in
 * onViewCreated, so that view must exist before rendering.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
* Scale legend control that shows the range of values of a bubble series' markers.
*/
class ScaleLegendImplementation extends LegendBaseImplementation {
    public LegendBaseView createView() {
        return new ScaleLegendViewImplementation(this);
    }
    
    /**
     * Keeps a typed reference to the view. The element and text accessors below read it, so they
     * throw NullPointerException if called before this runs.
     */
    public void onViewCreated(final LegendBaseView value) {
        super.onViewCreated(value);
        this.setScaleView((ScaleLegendViewImplementation)value);
    }
    
    private ScaleLegendViewImplementation _scaleView;
    
    public ScaleLegendViewImplementation setScaleView(final ScaleLegendViewImplementation value) {
        _scaleView = value;
        return value;
    }
    
    public ScaleLegendViewImplementation getScaleView() {
        return _scaleView;
    }
    
    public UIElement getLegendScaleElement() {
        return this.getScaleView().getLegendScaleElement();
    }
    
    public TextBlock getMinText() {
        return this.getScaleView().getMinText();
    }
    
    public TextBlock getMaxText() {
        return this.getScaleView().getMaxText();
    }
    
    /**
    * Initializes a new instance of the scale legend.
    */
    public ScaleLegendImplementation() {
        // Registers this type as the key used to look up its default style.
        this.setDefaultStyleKey(ScaleLegendImplementation.class);
    }
    
    public static final String ParentVisibilityPropertyName = "ParentVisibility";
    
    /**
    * Get/set series visibility.
    */
    public Visibility setParentVisibility(Visibility value) {
        this.setValue(ScaleLegendImplementation.parentVisibilityProperty, value);
        return value;
    }
    
    public Visibility getParentVisibility() {
        return (Visibility)this.getValue(ScaleLegendImplementation.parentVisibilityProperty);
    }
    
    /**
     * Defaults to VISIBLE. Changing to any other value asks the view to restore its original
     * state; changing back to VISIBLE re-renders the legend.
     */
    public static DependencyProperty parentVisibilityProperty = DependencyProperty.register("ParentVisibility", Visibility.class, ScaleLegendImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
        public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args) {
            final ScaleLegendImplementation sl = (ScaleLegendImplementation)source;
            Visibility vis = (Visibility)args.getNewValue();
            if (vis != Visibility.VISIBLE) {
                sl.restoreOriginalState();
            }
             else {
                sl.renderLegend();
            }
            
        }
    }));
    
    public static final String SeriesMarkerBrushPropertyName = "SeriesMarkerBrush";
    
    /**
    * Get/set series marker brush.
    */
    public Brush setSeriesMarkerBrush(Brush value) {
        this.setValue(ScaleLegendImplementation.seriesMarkerBrushProperty, value);
        return value;
    }
    
    public Brush getSeriesMarkerBrush() {
        return (Brush)this.getValue(ScaleLegendImplementation.seriesMarkerBrushProperty);
    }
    
    /**
     * Any change of the marker brush re-renders the legend, because that brush supplies the
     * default stop color.
     */
    public static DependencyProperty seriesMarkerBrushProperty = DependencyProperty.register("SeriesMarkerBrush", Brush.class, ScaleLegendImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
        public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args) {
            final ScaleLegendImplementation sl = (ScaleLegendImplementation)source;
            sl.renderLegend();
        }
    }));
    
    private double _minimumValue;
    
    /**
    * Get/set the minimum value.
    */
    public double setMinimumValue(double value) {
        _minimumValue = value;
        return value;
    }
    
    public double getMinimumValue() {
        return _minimumValue;
    }
    
    private double _maximumValue;
    
    /**
    * Get/set the maximum value.
    */
    public double setMaximumValue(double value) {
        _maximumValue = value;
        return value;
    }
    
    public double getMaximumValue() {
        return _maximumValue;
    }
    
    private ObservableCollection__1<Brush> _brushes;
    
    /**
    * Get/set the brushes.
    */
    public ObservableCollection__1<Brush> setBrushes(ObservableCollection__1<Brush> value) {
        _brushes = value;
        return value;
    }
    
    public ObservableCollection__1<Brush> getBrushes() {
        return _brushes;
    }
    
    private IFastItemColumn__1<Double> _sizeValueColumn;
    
    /**
    * Get/set the column of size values.
    */
    public IFastItemColumn__1<Double> setSizeValueColumn(IFastItemColumn__1<Double> value) {
        _sizeValueColumn = value;
        return value;
    }
    
    public IFastItemColumn__1<Double> getSizeValueColumn() {
        return _sizeValueColumn;
    }
    
    private IFastItemColumn__1<Double> _brushValueColumn;
    
    /**
    * Get/set the column of brush values.
    */
    public IFastItemColumn__1<Double> setBrushValueColumn(IFastItemColumn__1<Double> value) {
        _brushValueColumn = value;
        return value;
    }
    
    public IFastItemColumn__1<Double> getBrushValueColumn() {
        return _brushValueColumn;
    }
    
    private BrushScaleImplementation _brushScale;
    
    /**
    * Get/set the Brush Scale.
    */
    public BrushScaleImplementation setBrushScale(BrushScaleImplementation value) {
        _brushScale = value;
        return value;
    }
    
    public BrushScaleImplementation getBrushScale() {
        return _brushScale;
    }
    
    private BubbleSeriesImplementation _series;
    
    /**
     * The series is stored before the bindings are set, so a callback that renders during binding
     * already sees it. The bindings follow the series' Visibility and MarkerBrush properties.
     */
    public BubbleSeriesImplementation setSeries(BubbleSeriesImplementation value) {
        _series = value;
        class PropertyValueBinding0 {
            public Binding invoke() {
                final Binding binding = new Binding("Visibility");
                binding.setSource(_series);
                return binding;
            }
        }
        
        this.setBinding(ScaleLegendImplementation.parentVisibilityProperty, new PropertyValueBinding0().invoke());
        class PropertyValueBinding1 {
            public Binding invoke() {
                final Binding binding = new Binding("MarkerBrush");
                binding.setSource(_series);
                return binding;
            }
        }
        
        this.setBinding(ScaleLegendImplementation.seriesMarkerBrushProperty, new PropertyValueBinding1().invoke());
        return value;
    }
    
    public BubbleSeriesImplementation getSeries() {
        return _series;
    }
    
    private static HashMap<String, Integer> __switch_ScaleLegend__series_PropertyChanged0 = null;
    
    /**
     * Maps the property name through a lazily built static table. Visibility copies the series'
     * visibility into ParentVisibility, and ActualMarkerBrush copies the actual marker brush into
     * SeriesMarkerBrush. Any other name maps to -1 and is ignored.
     */
    void _series_PropertyChanged(Object sender, PropertyChangedEventArgs e) {
        if (__switch_ScaleLegend__series_PropertyChanged0 == null) {
            __switch_ScaleLegend__series_PropertyChanged0 = new HashMap<String, Integer>();
            __switch_ScaleLegend__series_PropertyChanged0.put("Visibility", 0);
            __switch_ScaleLegend__series_PropertyChanged0.put("ActualMarkerBrush", 1);
        }
        
        final String pn = e.getPropertyName();
        int matchTemp0 = -1;
        if (__switch_ScaleLegend__series_PropertyChanged0.containsKey(pn)) {
            matchTemp0 = __switch_ScaleLegend__series_PropertyChanged0.get(pn);
        }
        
        switch (matchTemp0) {
            case 0:
                this.setParentVisibility(_series.getVisibility());
                break;
            case 1:
                this.setSeriesMarkerBrush(_series.getActualMarkerBrush());
                break;
        }
    }
    
    /**
     * Delegates to the view; this is called when ParentVisibility leaves VISIBLE.
     */
    public void restoreOriginalState() {
        this.getScaleView().restoreOriginalState();
    }
    
    /**
     * Chooses one item's brush by the kind of fill scale. A custom palette scale gets the index
     * and the item count when the series has an items source. Otherwise a value scale maps the
     * index through the fill column, and otherwise any fill scale is asked by index alone. With no
     * series or no scale, the result is null. A custom palette scale without an items source
     * therefore falls through to the last branch.
     */
    private Brush getBrush(int index) {
        if (this.getSeries() == null) {
            return null;
        }
        
        final CustomPaletteBrushScaleImplementation customBrush = Caster.dynamicCast(this.getSeries().getFillScale(), CustomPaletteBrushScaleImplementation.class);
        final ValueBrushScaleImplementation customValue = Caster.dynamicCast(this.getSeries().getFillScale(), ValueBrushScaleImplementation.class);
        final BrushScaleImplementation markerPaletteScale = this.getSeries().getFillScale();
        if (customBrush != null && this.getSeries().getFastItemsSource() != null) {
            return customBrush.getBrush(index, this.getSeries().getFastItemsSource().getCount());
        }
         else {
            if (customValue != null) {
                return customValue.getBrushByIndex(index, this.getBrushValueColumn());
            }
             else {
                if (markerPaletteScale != null) {
                    return markerPaletteScale.getBrush(index);
                }
                
            }
            
        }
        
        return null;
    }
    
    /**
     * A null brush yields the view's transparent color instead of a color taken from the brush.
     */
    private Color getFirstColor(Brush brush) {
        if (brush == null) {
            return this.getScaleView().getTransparentBrush();
        }
         else {
            return ColorUtil.getColor(brush);
        }
        
    }
    
    /**
     * Does nothing unless the series is a visible bubble series. The columns and scale are stored
     * before setSeries, so any render triggered by its bindings finds them; an explicit render
     * then follows.
     */
    public void initializeLegend(SeriesImplementation series) {
        final BubbleSeriesImplementation bubble = Caster.dynamicCast(series, BubbleSeriesImplementation.class);
        if (bubble != null && series.getVisibility() == Visibility.VISIBLE) {
            this.setSizeValueColumn(bubble.getInternalRadiusColumn());
            this.setBrushScale(bubble.getFillScale());
            this.setBrushValueColumn(bubble.getFillColumn());
            this.setSeries(bubble);
            this.setBrushes(new ObservableCollection__1<Brush>(new TypeInfo(Brush.class)));
            this.renderLegend();
        }
        
    }
    
    /**
    * Refreshes the legend's rendering.
    */
    public void renderLegend() {
        // Returns early when the scale element is missing, the size column is missing or empty,
        // there is no series, or the series' active legend is a different legend.
        if (this.getLegendScaleElement() == null || this.getSizeValueColumn() == null || this.getSizeValueColumn().getCount() == 0 || this.getSeries() == null || this.getSeries().getActualLegend() != this) {
            return;
        }
        
        final Shape shape = Caster.dynamicCast(this.getLegendScaleElement(), Shape.class);
        if (shape != null) {
            final Object gradientStops = this.getScaleView().buildGradient();
            boolean hasMappedValue = false;
            // The brush scale test does not depend on anything in the loop. So either every item
            // adds a stop, or the first pass breaks with no stops added and hasMappedValue set to
            // true; the series is non-null here because of the guard above.
            for (int i = 0; i < this.getSizeValueColumn().getCount(); i++) {
                if (this.getBrushScale() == null || !this.getBrushScale().getIsReady()) {
                    if (this.getSeries() != null) {
                        hasMappedValue = true;
                    }
                    
                    break;
                }
                
                double brushRatio = Double.NaN;
                if (this.getBrushValueColumn() != null) {
                    // Normalizes the value to 0..1 of the fill column's range; for example, value
                    // 15 with minimum 10 and maximum 20 gives 0.5. A value equal to both the
                    // minimum and the maximum gives 0/0, which is NaN and becomes 0 below.
                    brushRatio = (this.getBrushValueColumn().getItem(i) - this.getBrushValueColumn().getMinimum()) / (this.getBrushValueColumn().getMaximum() - this.getBrushValueColumn().getMinimum());
                }
                
                // Computes the stop offset; size 3 with minimum 1 and maximum 5 gives 0.5. A NaN
                // here, as when all sizes are equal, falls back to brushRatio.
                double sizeRatio = (this.getSizeValueColumn().getItem(i) - this.getSizeValueColumn().getMinimum()) / (this.getSizeValueColumn().getMaximum() - this.getSizeValueColumn().getMinimum());
                if (Double.isNaN(brushRatio)) {
                    brushRatio = 0;
                }
                
                if (Double.isNaN(sizeRatio)) {
                    sizeRatio = brushRatio;
                }
                
                // Starts from the color of the series' actual marker brush and replaces it with
                // the per-item scale brush whenever getBrush returns one.
                Color firstColor = this.getSeries() != null ? this.getFirstColor(this.getSeries().getActualMarkerBrush()) : this.getScaleView().getTransparentBrush();
                final Brush b = this.getBrush(i);
                if (b != null) {
                    firstColor = this.getFirstColor(b);
                }
                
                this.getScaleView().addGradientStop(gradientStops, firstColor, sizeRatio);
            }
            
            this.getScaleView().setScaleFill(shape, hasMappedValue, gradientStops);
        }
        
        // Labels are rounded to three decimals: 12.34567 times 1000 rounds to 12346, and dividing
        // by 1000.0 gives 12.346. The labels are set even when the scale element is not a Shape.
        if (this.getMinText() != null) {
            this.getMinText().setText(NumberUtil.doubleToString(Math.round(this.getSizeValueColumn().getMinimum().doubleValue() * 1000.0) / 1000.0));
        }
        
        if (this.getMaxText() != null) {
            this.getMaxText().setText(NumberUtil.doubleToString(Math.round(this.getSizeValueColumn().getMaximum().doubleValue() * 1000.0) / 1000.0));
        }
        
    }
    
}
