/*
 * Implements the numeric radius axis of a polar chart. It maps a value to a distance from the
 * chart center (0.5, 0.5), between the inner and outer extent scales, and maps such distances back
 * to values. createRenderer supplies the renderer with polar handlers that use a
 * PolarAxisRenderingManager to draw concentric gridlines and strips and the radial axis line.
 * createRenderingParams supplies the visible range, the radial lengths, the angle span and the
 * tick count those handlers read. Shared state: the clamped "actual" extent scales, the crossing
 * angle in radians and the angle axis, which is found lazily. propertyUpdatedOverride keeps that
 * state consistent and re-renders this axis, the angle axis and the series when an extent changes.
 */
package com.lorvotor.controls;

/** @hide */
class NumericRadiusAxisImplementation extends NumericAxisBaseImplementation {
    
    /** @hide */
    public AxisView createView()
    {
        // Returns the radius-specific view; onViewCreated then keeps a typed reference to it.
        return new NumericRadiusAxisView(this);
    }
    
    /** @hide */
    public void onViewCreated(AxisView view)
    {
        super.onViewCreated(view);
        // The base class receives the view first; the cast assumes the view came from createView
        // above.
        this.setNumericRadiusView((NumericRadiusAxisView)view);
    }
    
    private NumericRadiusAxisView numericRadiusView;

    /** @hide */
    public NumericRadiusAxisView setNumericRadiusView(NumericRadiusAxisView value)
    {
        {
            this.numericRadiusView = value;
        }
        return value;
    }
    /** @hide */
    public NumericRadiusAxisView getNumericRadiusView()
    {
        return this.numericRadiusView;
    }

    /**
     * Last crossing value pushed to the label panel by the float-panel action. It starts as NaN,
     * which compares unequal to every value, so the first call always passes the change check.
     */
    private double _lastCrossing = Double.NaN;
    
    /**
     * Initializes a new instance of the {@link NumericRadiusAxis} class.
     */
    public NumericRadiusAxisImplementation() {
        // The actual extents start as plain copies of the dependency-property values, 0.75 and 0.0
        // by default. They are only clamped later, in propertyUpdatedOverride.
        this.setDefaultStyleKey(NumericRadiusAxisImplementation.class);
        this.setActualRadiusExtentScale(this.getRadiusExtentScale());
        this.setActualInnerRadiusExtentScale(this.getInnerRadiusExtentScale());
        // The rendering manager must exist before any renderer handler runs. The handlers read it
        // through the outer instance on each call, not when createRenderer builds them.
        this.renderingManager = new PolarAxisRenderingManager();
        this.setRenderer(this.createRenderer());
    }
    
    /**
     * Performs the polar geometry for the renderer handlers and for defineClipRegion: concentric
     * lines and strips, radial lines, and the closest and farthest radius within a window
     * rectangle.
     */
    private PolarAxisRenderingManager renderingManager;
    
    /**
     * This is called when the panel needs to be created.
     * 
     * @return
     */
    public AxisLabelPanelBase createLabelPanel() {
        // Returns a radial label panel; the crossing-value handler casts getLabelPanel() back to
        // RadialAxisLabelPanel to set its rotation center and angle.
        return new RadialAxisLabelPanel();
    }
    
    private boolean _suppress;

    /** @hide */
    public boolean setSuppress(boolean value)
    {
        {
            _suppress = value;
        }
        return value;
    }
    /** @hide */
    public boolean getSuppress()
    {
        return _suppress;
    }
    
    
    /**
     * Treats a missing value as 0, so an unset CrossingValue yields a crossing angle of 0 radians.
     */
    private double convertToDouble(Object obj) 
    {
        if (obj == null) return 0;

        return Convert.toDouble(obj);
    }
        
    
    public NumericAxisRenderer createRenderer() 
    {
        // Handlers store their casted parameters in the shared closure fields, which each call
        // overwrites.
         
        
        
        class CreateRendererClosure 
        {
            public PolarAxisRenderingParameters lineParams;
            public PolarAxisRenderingParameters stripParams;
            public PolarAxisRenderingParameters shouldLinesParams;
            public PolarAxisRenderingParameters shouldContentParams;
            public PolarAxisRenderingParameters axisLineParams;
            public PolarAxisRenderingParameters crossingParams;
            public PolarAxisRenderingParameters labelParams;
            /**
             * Labels count as embedded when there are no label settings or the location is
             * INSIDE_TOP or INSIDE_BOTTOM; this flag decides both the panel angle and whether the
             * vertical bounds check applies.
             */
            public boolean embedded;
            public PolarAxisRenderingParameters labelLocationParams;
            public RadialAxisLabelPanel labelPanel;
            /**
             * Working values for one shouldRenderLabel call: the panel angle in radians and the
             * label point, first in window coordinates and then in viewport pixels.
             */
            public double panelAngle;
            public double x;
            public double y;
            public double yValue;
        }
         final CreateRendererClosure closure = new CreateRendererClosure();

         NumericAxisRenderer returnValue;
        // The base renderer is reused; each handler installed below replaces its behaviour with a
        // polar one.
        returnValue = super.createRenderer();
        returnValue.getLabelManager().setFloatPanelAction(new Action__1<Double>() {
            //Invoked when the label panel is in floating mode.
            public void invoke(final Double crossingValue)
            {
                // Floats the panel only when labels are visible or unset, an angle axis exists,
                // labels are embedded, and the crossing value differs from the last one. Repeated
                // values therefore cause no panel invalidation.
                if ((getLabelSettings() == null || getLabelSettings().getVisibility() == Visibility.VISIBLE) && getAngleAxis() != null && ((getLabelSettings() == null || getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_TOP || getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_BOTTOM) &&  _lastCrossing != crossingValue))
                {
                    _lastCrossing = crossingValue;
                    getLabelPanel().setCrossingValue(crossingValue);
                    // Invalidating the viewer's panels makes the label panel lay out again at the
                    // new crossing value.
                    getSeriesViewer().invalidatePanels();
                }
                 
            }
        });
        returnValue.setLine(new RenderLineHandler() {
            public void invoke(final AxisRenderingParametersBase __args__, final GeometryCollection geometry, final double value)
            {
                
                closure.lineParams = Caster.dynamicCast(__args__ , PolarAxisRenderingParameters.class); 
                // Draws a circle arc at the scaled radius value, limited to the angle span the
                // angle axis reports in the parameters.
                NumericRadiusAxisImplementation.this.renderingManager.concentricLine(geometry, value, closure.lineParams.getViewportRect(), closure.lineParams.getWindowRect(), closure.lineParams.getCenter(), closure.lineParams.getMinAngle(), closure.lineParams.getMaxAngle()); 
                 
            }
        });
        returnValue.setStrip(new RenderStripHandler() {
            public void invoke(final AxisRenderingParametersBase __args__, final GeometryCollection geometry, final double from, final double to)
            {
                
                // A strip with equal bounds has zero width, so nothing is added to the geometry.
                if (from == to) {
                    return; 
                }
                 
                closure.stripParams = Caster.dynamicCast(__args__ , PolarAxisRenderingParameters.class); 
                NumericRadiusAxisImplementation.this.renderingManager.concentricStrip(geometry, from, to, closure.stripParams.getViewportRect(), closure.stripParams.getWindowRect(), closure.stripParams.getCenter(), closure.stripParams.getMinAngle(), closure.stripParams.getMaxAngle()); 
                 
            }
        });
        returnValue.setScaling(new ScaleValueHandler() {
            public double invoke(final AxisRenderingParametersBase p, final double value)
            {
                
                // The rendering parameters are ignored; scaling always uses this axis's cached
                // extents, inversion and log mode.
                return NumericRadiusAxisImplementation.this.getScaledValue(value); 
            }
        });
        returnValue.setShouldRenderLines(new ShouldRenderLinesHandler() {
            public boolean invoke(final AxisRenderingParametersBase __args__, final double value)
            {
                
                closure.shouldLinesParams = Caster.dynamicCast(__args__ , PolarAxisRenderingParameters.class); 
                // Values beyond the effective maximum length lie past the outer end of the axis
                // and get no gridline; createRenderingParams sets that maximum to
                // getEffectiveMaximumLength().
                return value <= closure.shouldLinesParams.getEffectiveMaximum(); 
                 
            }
        });
        returnValue.setShouldRenderContent(new ShouldRenderContentHandler() {
            public boolean invoke(final AxisRenderingParametersBase __args__, final double value)
            {
                
                closure.shouldContentParams = Caster.dynamicCast(__args__ , PolarAxisRenderingParameters.class); 
                return value <= closure.shouldContentParams.getEffectiveMaximum(); 
                 
            }
        });
        returnValue.setAxisLine(new RenderAxisLineHandler() {
            public void invoke(final AxisRenderingParametersBase parameters)
            {
                
                closure.axisLineParams = Caster.dynamicCast(parameters , PolarAxisRenderingParameters.class); 
                NumericRadiusAxisImplementation.this.renderingManager.radialLine(parameters.getAxisGeometry(), closure.axisLineParams.getCrossingAngleRadians(), parameters.getViewportRect(), parameters.getWindowRect(), closure.axisLineParams.getMinLength(), closure.axisLineParams.getMaxLength(), closure.axisLineParams.getCenter()); 
                 
            }
        });
        returnValue.setDetermineCrossingValue(new DetermineCrossingValueHandler() {
            public void invoke(final AxisRenderingParametersBase parameters)
            {
                
                // Puts the crossing at the viewport bottom only when label settings exist and the
                // location is neither INSIDE_TOP nor OUTSIDE_TOP; otherwise it uses the top.
                parameters.setCrossingValue(((getLabelSettings() != null && getLabelSettings().getActualLocation() 
                            != AxisLabelsLocation.INSIDE_TOP && getLabelSettings().getActualLocation() 
                            != AxisLabelsLocation.OUTSIDE_TOP) 
                            ? parameters.getViewportRect()._bottom 
                            : parameters.getViewportRect()._top)); 
                
                parameters.setRelativeCrossingValue(parameters.getCrossingValue()); 
                closure.crossingParams = Caster.dynamicCast(parameters , PolarAxisRenderingParameters.class); 
                // CrossingValue is given in degrees; for example 90 becomes 90·π/180 ≈ 1.571
                // radians, the direction of the radial axis line and of embedded labels.
                closure.crossingParams.setCrossingAngleRadians(NumericRadiusAxisImplementation.this.convertToDouble(NumericRadiusAxisImplementation.this.getCrossingValue()) * Math.PI/180.0); 
                if ((getLabelSettings() == null || getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_TOP || getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_BOTTOM)) 
                {
                    //Embedded labels: the crossing value is taken from the center of the chart.
                    closure.crossingParams.setCrossingValue(ViewportUtils.transformYToViewport(0.5, closure.crossingParams.getWindowRect(), closure.crossingParams.getViewportRect()) - parameters.getViewportRect()._top); 
                    // For embedded labels the crossing value is the pixel distance from the
                    // viewport top to the chart center. For example, with the center mapped to y =
                    // 340 and the viewport top at 40, the value is 300.
                    closure.crossingParams.setRelativeCrossingValue(closure.crossingParams.getCrossingValue()); 
                    closure.labelPanel = Caster.dynamicCast(NumericRadiusAxisImplementation.this.getLabelPanel() , RadialAxisLabelPanel.class); 
                    if (closure.labelPanel != null) {
                        // The rotation center's y is 0, or 1 for INSIDE_TOP, and its x is the
                        // chart center's viewport x; the panel is then turned by the crossing
                        // angle.
                        closure.yValue = 0; 
                        if (getLabelSettings() != null && getLabelSettings().getActualLocation() == AxisLabelsLocation.INSIDE_TOP) {
                            closure.yValue = 1; 
                        }
                         
                        closure.labelPanel.setRotationCenter(new Point(ViewportUtils.transformXToViewport(0.5, closure.crossingParams.getWindowRect(), closure.crossingParams.getViewportRect()), closure.yValue)); 
                        closure.labelPanel.setCrossingAngle(closure.crossingParams.getCrossingAngleRadians()); 
                    }
                     
                }
                 
            }
        });
        returnValue.setShouldRenderLabel(new ShouldRenderLabelHandler() {
            public boolean invoke(final AxisRenderingParametersBase __args__, final double value, final boolean isComputingMargin)
            {
                
                closure.labelParams = Caster.dynamicCast(__args__ , PolarAxisRenderingParameters.class); 
                // Without an angle axis there is no polar frame, so no radius label is drawn.
                if (getAngleAxis() == null) {
                    return false; 
                }
                 
                if (value > closure.labelParams.getEffectiveMaximum()) {
                    return false; 
                }
                 
                
                closure.embedded = false; 
                closure.embedded = ((getLabelSettings() == null || getLabelSettings().getActualLocation() 
                            == AxisLabelsLocation.INSIDE_TOP || getLabelSettings().getActualLocation() 
                            == AxisLabelsLocation.INSIDE_BOTTOM)); 
                
                
                //use the actual computed crossing value
                closure.panelAngle = 0; 
                if (closure.embedded) {
                    closure.panelAngle = NumericRadiusAxisImplementation.this.getCrossingValueRadians(); 
                }
                 
                // Places the label on the ray at panelAngle from the center. For example, value
                // 0.25 at angle 0 gives the window point (0.75, 0.5) before it is mapped to
                // pixels.
                closure.x = closure.labelParams.getCenter().getX() + Math.cos(closure.panelAngle)*value; 
                closure.y = closure.labelParams.getCenter().getY() + value * Math.sin(closure.panelAngle); 
                closure.x = ViewportUtils.transformXToViewport(closure.x, closure.labelParams.getWindowRect(), closure.labelParams.getViewportRect()); 
                closure.y = ViewportUtils.transformYToViewport(closure.y, closure.labelParams.getWindowRect(), closure.labelParams.getViewportRect()); 
                // The label must fall inside the viewport horizontally. The vertical bounds only
                // apply to embedded labels, so non-embedded labels pass at any y.
                return closure.x <= __args__.getViewportRect()._right 
                    && closure.x >= __args__.getViewportRect()._left 
                    && (closure.y <= __args__.getViewportRect()._bottom 
                            && closure.y >= __args__.getViewportRect()._top 
                            || !closure.embedded); 
                 
            }
        });
        returnValue.setGetLabelLocation(new GetLabelLocationHandler() {
            public LabelPosition invoke(final AxisRenderingParametersBase __args__, final double value)
            {
                
                closure.labelLocationParams = Caster.dynamicCast(__args__ , PolarAxisRenderingParameters.class); 
                // Returns only a horizontal position: the center's x plus the radial value, mapped
                // to viewport pixels.
                return new LabelPosition(ViewportUtils.transformXToViewport(closure.labelLocationParams.getCenter().getX() + value, closure.labelLocationParams.getWindowRect(), closure.labelLocationParams.getViewportRect())); 
            }
        });
        returnValue.setSnapMajorValue(new SnapMajorValueHandler() {
            public double invoke(final AxisRenderingParametersBase p, final double value, final int index, final double interval)
            {
                
                // Clamps a snapped major value into [actual minimum, actual maximum]; values
                // already in range pass unchanged.
                if (value < p.getActualMinimumValue()) {
                    return p.getActualMinimumValue(); 
                }
                 
                
                if (value > p.getActualMaximumValue()) {
                    return p.getActualMaximumValue(); 
                }
                 
                return value; 
            }
        });
        
        return returnValue;
    }
    
    /** @hide */
    public double getScaledValue(double value, ScalerParamsImplementation scalerParams)
    {
        
        // The scaler parameters are ignored; this delegates to the cached-settings overload.
        return this.getScaledValue(value); 
    }
    
    /** @hide */
    public double getScaledValue(double value, boolean islogarithmic, boolean isInverted, double maxExtentScale, double minExtentScale)
    {
        
        // Converts value to a fraction of the axis range, inverts it if asked, and maps it into
        // the extent band, halved because the center is at 0.5. Example: min 0, max 100, value 50,
        // extents 0.75 and 0 give 0.5, then (0 + 0.5·0.75)/2 = 0.1875.
        double valueAmount = 0;
        double totalAmount = 0;
        if (islogarithmic) 
        {
            // The log of a non-positive value is undefined, so the log of the actual minimum takes
            // its place.
            if (value <= 0) 
            {
                valueAmount = Math.log(this.getActualMinimumValue()) - this.getlogActualMinimumValue(); 
                totalAmount = this.getlogActualMaximumValue();
                totalAmount -=this.getlogActualMinimumValue();
            }
            else 
            {
                valueAmount = Math.log(value) - this.getlogActualMinimumValue(); 
                totalAmount = this.getlogActualMaximumValue();
                totalAmount -= this.getlogActualMinimumValue();
            }
             
        }
        else 
        {
            valueAmount = (value) - this.getActualMinimumValue(); 
            totalAmount = this.getActualMaximumValue();
            totalAmount -= this.getActualMinimumValue();
        }
         
        // No guard for a zero range: equal minimum and maximum give a division by zero, which with
        // doubles yields NaN or infinity.
        double scale = valueAmount / totalAmount; 
        
        if (isInverted != false) 
        {
            scale = 1.0 - scale; 
        }
         
        
        double scaleRange = maxExtentScale - minExtentScale; 
        // The result lies between minExtentScale/2 and maxExtentScale/2, a radius in window units
        // measured from the center at 0.5.
        scale = (minExtentScale + (scale * scaleRange)) / 2.0; 
        
        
        return scale; 
    }
    
    /** @hide */
    public double getScaledValue(double value)
    { 
        //use the cached values so we don't have to get the visibilities every time. 
        return this.getScaledValue(value, this.getIsReallyLogarithmic(), this.getIsInvertedCached()
                                   , this.getActualRadiusExtentScale(), this.getActualInnerRadiusExtentScale()); 
    }
    
    /** @hide */
    public double getUnscaledValue(double value)
    {
        
        //2.0 because of the radius
        value = value * 2; 
        // Reverses getScaledValue. Example: 0.1875 doubled is 0.375; (0.375 − 0)/(0.75 − 0) = 0.5;
        // then 0 + 0.5·100 = 50 on a linear 0–100 axis.
        double scale = (value - this.getActualInnerRadiusExtentScale()) / (this.getActualRadiusExtentScale() - this.getActualInnerRadiusExtentScale()); 
        
        if ((this.getIsInverted() != false)) 
        {
            scale = 1.0 - scale; 
        }
         
        
        // In log mode the fraction interpolates between the log bounds and exp returns to data
        // values; the fraction 0.5 on a 1–100 axis gives exp(ln 10) = 10.
        if ((this.getIsReallyLogarithmic() != false)) 
        {
            return (Math.exp((scale * (this.getlogActualMaximumValue() - this.getlogActualMinimumValue())) + this.getlogActualMinimumValue())); 
        }
         
        
        return this.getActualMinimumValue() + (scale * (this.getActualMaximumValue() - this.getActualMinimumValue())); 
    }
    
    /** @hide */
    public double getUnscaledValue(double value, ScalerParamsImplementation scalerParams)
    {
        
        return this.getUnscaledValue(value); 
    }

    /**
     * Identifies the {@link NumericRadiusAxis#getRadiusExtentScale()} dependency property.
     */
    public static DependencyProperty radiusExtentScaleProperty = DependencyProperty.register("RadiusExtentScale", Double.class, NumericRadiusAxisImplementation.class, new PropertyMetadata(0.75, new PropertyChangedCallback() {
        // Raises a change under the same name that propertyUpdatedOverride switches on, carrying
        // the old and new values.
        public void invoke(final DependencyObject d, final DependencyPropertyChangedEventArgs e)
        {
            
            ((NumericRadiusAxisImplementation)d).raisePropertyChanged("RadiusExtentScale", e.getOldValue(), e.getNewValue());
            
        }
    }));
    public static final String RadiusExtentScalePropertyName = "RadiusExtentScale";

    /**
     * Sets the value of the radius scale of the axis.
     * 
     * @param value
     */
    public double setRadiusExtentScale(double value)
    { 
        // Writes only the dependency property; the clamped value used for drawing lives in the
        // actual radius extent scale.
        this.setValue(NumericRadiusAxisImplementation.radiusExtentScaleProperty, value);
        return value; 
    }
    /**
     * Gets the value of the axis scale
     * 
     * @return
     */
    public double getRadiusExtentScale()
    { 
        return (Double)this.getValue(NumericRadiusAxisImplementation.radiusExtentScaleProperty);
    }
    
    /**
     * Clamped outer extent that all scaling reads; propertyUpdatedOverride keeps it above the
     * inner extent.
     */
    private double _actualRadiusExtentScale;

    /** @hide */
    public double setActualRadiusExtentScale(double value)
    {
        {
            _actualRadiusExtentScale = value;
        }
        return value;
    }
    /** @hide */
    public double getActualRadiusExtentScale()
    {
        return _actualRadiusExtentScale;
    }

    /**
     * Identifies the {@link NumericRadiusAxis#getInnerRadiusExtentScale()} dependency property.
     */
    public static DependencyProperty innerRadiusExtentScaleProperty = DependencyProperty.register("InnerRadiusExtentScale", Double.class, NumericRadiusAxisImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
        public void invoke(final DependencyObject d, final DependencyPropertyChangedEventArgs e)
        {
            
            ((NumericRadiusAxisImplementation)d).raisePropertyChanged("InnerRadiusExtentScale", e.getOldValue(), e.getNewValue());
            
        }
    }));
    public static final String InnerRadiusExtentScalePropertyName = "InnerRadiusExtentScale";

    /**
     * Sets the value of the inner radius scale of the axis.
     * 
     * @param value
     */
    public double setInnerRadiusExtentScale(double value)
    {
        this.setValue(NumericRadiusAxisImplementation.innerRadiusExtentScaleProperty, value);
        return value;
    }
    /**
     * Gets the value of the inner axis scale
     * 
     * @return
     */
    public double getInnerRadiusExtentScale()
    {
        return (Double)this.getValue(NumericRadiusAxisImplementation.innerRadiusExtentScaleProperty);
    }
    
    /**
     * Clamped inner extent that all scaling reads; it is kept at least 0.01 below the outer extent
     * when the two would meet or cross.
     */
    private double _actualInnerRadiusExtentScale;

    /** @hide */
    public double setActualInnerRadiusExtentScale(double value)
    {
        {
            _actualInnerRadiusExtentScale = value;
        }
        return value;
    }
    /** @hide */
    public double getActualInnerRadiusExtentScale()
    {
        return _actualInnerRadiusExtentScale;
    }
    
    /** @hide */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        if ("CrossingValue".equals(propertyName))
        {
            // Refreshes the cached radians before base processing runs, so anything the base code
            // triggers already reads the new angle.
            this.setCrossingValueRadians(this.convertToDouble(this.getCrossingValue()) * Math.PI/180.0);
        }
         
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // With no property name there is nothing to match below; the crossing-angle refresh and
        // the base call have already run.
        if (propertyName == null)
        {
            return;
        }
        switch(propertyName)
        {
            case "RadiusExtentScale":
                this.setActualRadiusExtentScale(this.getRadiusExtentScale());
                // A negative outer extent becomes 0.1 and a value above 1 becomes 1.
                if (this.getActualRadiusExtentScale() < 0)
                {
                    this.setActualRadiusExtentScale(0.100000);
                }
                 
                if (this.getActualRadiusExtentScale() > 1.000000)
                {
                    this.setActualRadiusExtentScale(1);
                }
                 
                // Keeps inner below outer. For example, outer 0.3 with inner 0.5 moves inner to
                // 0.29; if that is negative, inner becomes 0 and outer 0.01.
                if (this.getActualInnerRadiusExtentScale() >= this.getActualRadiusExtentScale())
                {
                    this.setActualInnerRadiusExtentScale(this.getActualRadiusExtentScale() - 0.010000);
                    if (this.getActualInnerRadiusExtentScale() < 0)
                    {
                        this.setActualInnerRadiusExtentScale(0);
                        this.setActualRadiusExtentScale(0.010000);
                    }
                     
                }
                 
                // Labels, this axis, the angle axis and every direct series depend on the radial
                // mapping, so each is redrawn.
                this.setMustInvalidateLabels(true);
                this.renderAxis(false);
                if (this.getAngleAxis() != null)
                {
                    this.getAngleAxis().renderAxis();
                }
                 
                IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
                while (seriesEnumerator.moveNext())
                {
                    seriesEnumerator.getCurrent().renderSeries(false);
                }
                 
                break;
            case "InnerRadiusExtentScale":
                this.setActualInnerRadiusExtentScale(this.getInnerRadiusExtentScale());
                // A negative inner extent becomes 0.1 and a value above 1 becomes 1; the overlap
                // rule that follows matches the outer-extent case.
                if (this.getActualInnerRadiusExtentScale() < 0)
                {
                    this.setActualInnerRadiusExtentScale(0.100000);
                }
                 
                if (this.getActualInnerRadiusExtentScale() > 1.000000)
                {
                    this.setActualInnerRadiusExtentScale(1);
                }
                 
                if (this.getActualInnerRadiusExtentScale() >= this.getActualRadiusExtentScale())
                {
                    // Outer 0.75 with a requested inner 0.8 leaves inner at 0.74.
                    this.setActualInnerRadiusExtentScale(this.getActualRadiusExtentScale() - 0.010000);
                    if (this.getActualInnerRadiusExtentScale() < 0)
                    {
                        this.setActualInnerRadiusExtentScale(0);
                        this.setActualRadiusExtentScale(0.010000);
                    }
                     
                }
                 
                this.setMustInvalidateLabels(true);
                this.renderAxis(false);
                if (this.getAngleAxis() != null)
                {
                    this.getAngleAxis().renderAxis();
                }
                 
                IEnumerator__1<SeriesImplementation> innerSeriesEnumerator = this.directSeries().getEnumerator();
                while (innerSeriesEnumerator.moveNext())
                {
                    SeriesImplementation series = innerSeriesEnumerator.getCurrent();
                    // Series thumbnails are marked dirty and the viewer is told the thumbnail
                    // changed, which the outer-extent case does not do.
                    series.setThumbnailDirty(true);
                    series.renderSeries(false);
                }
                 
                if (this.getSeriesViewer() != null)
                    this.getSeriesViewer().notifyThumbnailAppearanceChanged();
                 
                break;
            case "CrossingAxis":
                // The new crossing axis is accepted only as a numeric or category angle axis; any
                // other type clears the explicit angle axis, leaving getAngleAxis to search the
                // chart.
                final NumericAngleAxisImplementation naxis = Caster.dynamicCast(newValue , NumericAngleAxisImplementation.class); 
                final CategoryAngleAxisImplementation caxis = Caster.dynamicCast(newValue , CategoryAngleAxisImplementation.class); 
                
                if (naxis == null && caxis == null)
                {
                    this.onAngleAxisChanged(null);
                }
                 
                if (naxis != null)
                {
                    this.onAngleAxisChanged(naxis);
                    // The link is made in both directions: this axis stores the angle axis and the
                    // angle axis is told about this radius axis.
                    naxis.onRadiusAxisChanged(this);
                }
                 
                if (caxis != null)
                {
                    this.onAngleAxisChanged(caxis);
                    caxis.onRadiusAxisChanged(this);
                }
                 
                this.setMustInvalidateLabels(true);
                this.renderAxis(false);
                break;
            case "IsInverted":
                if (this.getAngleAxis() != null)
                {
                    // Inversion flips which end of the radius is outermost, so the angle axis
                    // rebuilds its labels and redraws.
                    this.getAngleAxis().setMustInvalidateLabels(true);
                    this.getAngleAxis().renderAxis(false);
                }
                 
                break;
        }
        
    }
    
    
    
    
    
    
    
    
    private AxisImplementation _angleAxis;
    /**
     * Crossing angle in radians, derived from CrossingValue in degrees; read by snapVisibleExtents
     * and by the label handler for embedded labels.
     */
    private double _crossingValueRadians;

    protected double setCrossingValueRadians(double value)
    {
        {
            _crossingValueRadians = value;
        }
        return value;
    }
    protected double getCrossingValueRadians()
    {
        return _crossingValueRadians;
    }
    
    /**
     * Tell the radius axis that the axis that it will cross is of another type. 
     * 
     * @param axis
     */
    public void onAngleAxisChanged(AxisImplementation axis)
    {
        this.setAngleAxis(axis);
    }
    
    public AxisImplementation setAngleAxis(AxisImplementation value)
    {
        {
            _angleAxis = value;
        }
        return value;
    }
    
    public AxisImplementation getAngleAxis()
    {
        // An explicitly set angle axis wins over the chart search.
        if (_angleAxis != null)
            return _angleAxis;
         
        
        // Without an explicit axis, the first numeric or category angle axis in the chart's axes
        // is returned. Nothing is cached, so the search repeats on each call.
        final XamDataChartImplementation chart = Caster.dynamicCast(this.getSeriesViewer() , XamDataChartImplementation.class); 
        if (chart != null)
        {
            
            for (int i = 0;i < chart.getAxes().getCount();i++)
            {
                
                if (Caster.dynamicCast(chart.getAxes().inner[i] , NumericAngleAxisImplementation.class) != null || Caster.dynamicCast(chart.getAxes().inner[i] , CategoryAngleAxisImplementation.class) != null)
                {
                    return chart.getAxes().inner[i];
                }
                 
            }
            
        }
         
        // Reached only when nothing was found or the viewer is not a XamDataChartImplementation,
        // and returns the still-null field.
        return _angleAxis;
    }
    
    
    
    
    /** @hide */
    public NumericAxisRenderingParameters createRenderingParamsInstance()
    {
        // The base createRenderingParams builds its result from this instance, which is why the
        // cast to PolarAxisRenderingParameters below succeeds.
        return new PolarAxisRenderingParameters();
    }
    
    
    /**
     * create these parameters
     * @param viewportRect
     * @param windowRect
     * @param currentEffectiveViewport
     * @param contentViewport
     * @return
     */
    public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect, Rect currentEffectiveViewport, Rect contentViewport)
    {
        
        class CreateRenderingParamsClosure 
        {
            
            public IAngleScaler angleAxis;
            
            public Rect viewportRect;
            public Rect windowRect;
            public double maxAngle;
            public double minAngle;
            public double resolution;
            public double trueVisibleMaximum;
            public double trueVisibleMinimum;
            public double visibleMaximum;
            public double visibleMinimum;
            
        }
         final CreateRenderingParamsClosure closure = new CreateRenderingParamsClosure();

        // The center is fixed at the middle of the unit window space; all radial lengths are
        // distances from this point in window units.
        final Point center = new Point(0.5, 0.5); 
        closure.viewportRect = viewportRect;
        closure.windowRect = windowRect;

        
        // Local values are kept in the closure object so the anonymous classes below can read and
        // write them.
        final PolarAxisRenderingParameters parameters = Caster.dynamicCast(super.createRenderingParams(closure.viewportRect, closure.windowRect, currentEffectiveViewport, contentViewport) , PolarAxisRenderingParameters.class); 
        
        final double closestLengthInWindow = this.renderingManager.getClosestRadiusValue(closure.windowRect); 
        final double farthestLengthInWindow = this.renderingManager.getFurthestRadiusValue(closure.windowRect); 
        
        //calculate values for intelligent extents
        final double outerRadiusScaleValue = this.getActualRadiusExtentScale() * 0.5; 
        // Extent scales are halved to match getScaledValue, whose output tops out at half the
        // extent: the default outer extent 0.75 becomes a window radius of 0.375.
        final double innerRadiusScaleValue = this.getActualInnerRadiusExtentScale() * 0.5; 
        closure.visibleMinimum = 0; 
        closure.visibleMaximum = 0;

        // This is a reference comparison: only the shared standardRect instance, the unzoomed
        // window, shows the full actual range.
        if (closure.windowRect == SeriesViewerImplementation.standardRect)
        {
            closure.visibleMaximum = this.getActualMaximumValue(); 
            closure.visibleMinimum = this.getActualMinimumValue(); 
        }
        else
        {

            //this should respect the visible extents.
            closure.visibleMaximum = Math.min(farthestLengthInWindow, outerRadiusScaleValue); 
            // When zoomed, the visible range runs from the radius nearest the window to the
            // farther of the window's farthest radius and the outer extent, converted back to data
            // values.
            closure.visibleMinimum = this.getUnscaledValue(closestLengthInWindow); 
            closure.visibleMaximum = this.getUnscaledValue(closure.visibleMaximum); 
            // snapVisibleExtents may widen these to the full axis ends when the axis end or the
            // center is on screen.
            new Object() 
            {
                public void invoke()
                {
                    ByRefParam vMin =  new ByRefParam(closure.visibleMinimum);
                    ByRefParam vMax = new ByRefParam(closure.visibleMaximum);
                    
                    NumericRadiusAxisImplementation.this.snapVisibleExtents(closure.viewportRect, closure.windowRect, vMin, vMax);
                    
                    closure.visibleMinimum = (Double)vMin.value;
                    closure.visibleMaximum = (Double)vMax.value;
                }
            }.invoke();
        }

        
        
        // Resolution is the pixel length of the radius band. For example, an 800×600 viewport with
        // extents 0.75 and 0 gives 600·0.75/2 = 225.
        closure.resolution = Math.min(closure.viewportRect._width, closure.viewportRect._height) 
                * (this.getActualRadiusExtentScale() - this.getActualInnerRadiusExtentScale()) / 2; 
        
        
        parameters.setCenter(center);
        // These lengths are provisional; min0 and max0 below replace them before the parameters
        // are returned.
        final double maxLength = Math.max(farthestLengthInWindow, closestLengthInWindow); 
        final double minLength = Math.min(closestLengthInWindow, farthestLengthInWindow); 
        parameters.setMaxLength(maxLength);
        parameters.setMinLength(minLength);
        
        //we have to make sure the min/max is was it's the actual left/right of the rect.
        closure.trueVisibleMinimum = Math.min(closure.visibleMinimum, closure.visibleMaximum); 
        // On an inverted axis the snapped minimum can exceed the maximum, so both are put in order
        // before clamping to the actual range.
        closure.trueVisibleMaximum = Math.max(closure.visibleMinimum, closure.visibleMaximum); 
        
        
        //clamp the visible range to the actual range
        
        if (closure.trueVisibleMinimum < this.getActualMinimumValue())
        {
            closure.trueVisibleMinimum = this.getActualMinimumValue();
        }
         
        if (closure.trueVisibleMaximum > this.getActualMaximumValue())
        {
            closure.trueVisibleMaximum = this.getActualMaximumValue();
        }
         
        
        // Creating rendering parameters updates the axis's actual visible range as a side effect,
        // including calls made from defineClipRegion.
        this.setActualVisibleMinimumValue(closure.trueVisibleMinimum) ;
        this.setActualVisibleMaximumValue(closure.trueVisibleMaximum);
        
        // A single range info is supplied, carrying the clamped visible range and the pixel
        // resolution.
        parameters.getRangeInfos().add(new Object() 
        {
            public RangeInfo invoke()
            {
                RangeInfo info = new RangeInfo();
                info.setVisibleMinimum(closure.trueVisibleMinimum);
                info.setVisibleMaximum(closure.trueVisibleMaximum);
                info.setResolution(closure.resolution);
                return info;
            }
        }.invoke());

        
        // The angle span is set only when the angle axis implements IAngleScaler; otherwise the
        // parameters keep their defaults.
        closure.angleAxis = Caster.dynamicCast(this.getAngleAxis() , IAngleScaler.class); 
        if (closure.angleAxis != null)
        {
            closure.minAngle = 0;
            closure.maxAngle = 0;
            new Object() {
                public void invoke()
                {
                    ByRefParam min =  new ByRefParam(closure.minAngle);
                    ByRefParam max =  new ByRefParam(closure.maxAngle);
                    
                    closure.angleAxis.getScalerMinMaxAngle(closure.windowRect, min, max);
                    
                    closure.minAngle = (Double)min.value;
                    closure.maxAngle = (Double)max.value;
                }
            }.invoke();
            
            // The angles are stored in order, whatever order the scaler returned them in.
            parameters.setMinAngle(Math.min(closure.minAngle, closure.maxAngle));
            parameters.setMaxAngle(Math.max(closure.minAngle, closure.maxAngle));
        }
         
        
        final double x0 = this.getEffectiveMaximumLength(); 
        // If the window reaches the outer extent, the outer length is the effective maximum;
        // otherwise it is the window's farthest radius. For example, farthest 0.3 with an outer
        // extent of 0.375 gives 0.3.
        final double max0 = farthestLengthInWindow >= outerRadiusScaleValue ? x0 : farthestLengthInWindow; 


        // The inner length never goes below the inner extent, so drawing starts at the inner
        // radius even when the center is in view.
        final double min0 = closestLengthInWindow < innerRadiusScaleValue ? innerRadiusScaleValue : closestLengthInWindow;
        
        // These final lengths bound the gridlines, the axis line and the clip strip; the effective
        // maximum also gates lines, content and labels.
        parameters.setMinLength(min0);
        parameters.setMaxLength(max0);
        parameters.setEffectiveMaximum(x0);
        parameters.setTickmarkValues(this.getActualTickmarkValues());

        // The minimum tick count only applies to linear tickmark values; other tickmark types are
        // left as they are.
        final LinearTickmarkValues tickmarkValues = Caster.dynamicCast(parameters.getTickmarkValues() , LinearTickmarkValues.class); 
        
        if (tickmarkValues != null)
        {
            //Set the minimum ticks on the axis.
            tickmarkValues.setMinTicks(this.getMinTicks(center, parameters.getMinLength(), parameters.getMaxLength()
                                                        , closure.windowRect, closure.viewportRect));
        }
         
        
        
        return parameters; 
    }
    
    private void snapVisibleExtents(Rect viewportRect, Rect windowRect, ByRefParam<Double> visibleMinimum, ByRefParam<Double> visibleMaximum)
    {
        // Tests whether the outer end of the axis, on the ray at the crossing angle, and the
        // center are on screen, and if so snaps the visible extent to the matching axis end.
        Point center = new Point(0.5, 0.5);
        
        //we need to figure out the radius, crossing angle, transform to a x/y and compare against the viewport
        double radius = 0;
        // On an inverted axis the actual minimum maps to the outer radius, so its scaled length is
        // the axis end.
        if (this.getIsInverted())
        {
            radius = this.getScaledValue(this.getActualMinimumValue()); 
        }
        else
        {
            radius = this.getScaledValue(this.getActualMaximumValue()); 
        }
        
                
        // With no crossing value the ray points along angle 0, to the right of the center.
        double theta = 0; //if theta is default, just use the Y position as the 0 position.  
        if (this.getCrossingValue() != null)
        {
            theta = getCrossingValueRadians();
        }
        
        // Window-space point of the axis end. For example, radius 0.375 at θ = 0 gives (0.875,
        // 0.5).
        double crossX = center.getX() + Math.cos(theta)*radius;
        double crossY = center.getY() + radius * Math.sin(theta);
        
        //transform the stuff.
        center.setX( ViewportUtils.transformXToViewport(center.getX(), windowRect, viewportRect));
        center.setY( ViewportUtils.transformYToViewport(center.getY(), windowRect, viewportRect));
        
        double crossXViewport = ViewportUtils.transformXToViewport(crossX, windowRect, viewportRect);
        double crossYViewport = ViewportUtils.transformYToViewport(crossY, windowRect, viewportRect);

            

        // If the axis end is visible, the visible maximum becomes the value at the outer end: the
        // minimum when inverted, else the maximum.
        if (crossXViewport >= viewportRect._left &&
            crossXViewport <= viewportRect._right &&
            crossYViewport >= viewportRect._top &&
            crossYViewport <= viewportRect._bottom)
        {
            if (this.getIsInverted())
            {
                visibleMaximum.value = this.getActualMinimumValue(); 
            }
            else
            {
                visibleMaximum.value = this.getActualMaximumValue(); 
            }
        }
        
        //this will be in the range we're looking at.
        if (center.getX() >= viewportRect._left && 
            center.getX() <= viewportRect._right
            && center.getY() >= viewportRect._top
            && center.getY() <= viewportRect._bottom)
        {
               
            // If the center is visible, the visible minimum becomes the value at the center: the
            // maximum when inverted, else the minimum.
            if(this.getIsInverted())
            {
                
                visibleMinimum.value = this.getActualMaximumValue();
            }
            else
            {
                visibleMinimum.value = this.getActualMinimumValue();
            }
        }
    }
    
    private int getMinTicks(Point center, double min, double max, Rect windowRect, Rect viewportRect)
    {
        // Converts the radial span to pixels and compares it with the smaller viewport side. For
        // example, 500 px against a 600×800 viewport gives 0.83 > 0.7, so 10 ticks; 300 px gives
        // 0.5, so 5.
        double resolution = ViewportUtils.transformXToViewportLength(max - min, windowRect, viewportRect);
        double maxRadius = Math.min(viewportRect._width, viewportRect._height);
        if (resolution / maxRadius > .7)
        {
            return 10;
        }
        
        return 5;
    }
    
    /**
     * This is the maximum length of the radius for the axis
     * @return
     */
    public double getEffectiveMaximumLength()
    {
        //we have to scale it to get it in the right length range.    
        double value = 0;
        // Returns the scaled length of the value at the outer end; with the default extents and no
        // inversion, (0 + 1·0.75)/2 = 0.375.
        if (this.getIsInverted())
        {
            value = this.getScaledValue(this.getActualMinimumValue()); 
        }
        else
        {
            value = this.getScaledValue(this.getActualMaximumValue()); 
        }
        
        
        return value; 
    }
    
    /**
     * Re-renders the angle axis when the range changes.
     * 
     * @param e
     */
    public void onRangeChanged(AxisRangeChangedEventArgs e)
    {
        // The angle axis draws from this axis's range, so it is redrawn; nothing else is done
        // here.
        if (this.getAngleAxis() != null)
        {
            this.getAngleAxis().renderAxis();
        }
         
        
        
    }
    
    /** @hide */
    protected void renderAxisOverride(boolean forceRender)
    {
        super.renderAxisOverride(forceRender);
        
        // With no viewer the window and viewport are both empty, and the renderer receives empty
        // rectangles.
        final Rect windowRect = this.getSeriesViewer() != null 
                ? this.getSeriesViewer().getActualWindowRect()
                : Rect.getEmpty(); 
        
        final Rect viewportRect = !windowRect.getIsEmpty() 
                ? this.getViewportRect()
                : Rect.getEmpty();
        
        final Rect effectiveViewport = this.getCurrentEffectiveViewport(); 
        final Rect seriesViewport = this.getContentViewport(); 
        
        // The renderer runs the handlers installed in createRenderer with parameters from
        // createRenderingParams.
        final AxisRenderingParametersBase returnValue = this.getRenderer()
                .render(forceRender, viewportRect, windowRect, effectiveViewport, seriesViewport);
        
        // The actual intervals are copied only when the renderer returns parameters; otherwise the
        // previous values remain.
        if (returnValue != null)
        {
            this.setActualInterval(returnValue.getTickmarkValues().getInterval());
            this.setActualMinorInterval(returnValue.getTickmarkValues().getActualMinorInterval());
        }
         
        
    }
    
    
    /** @hide */
    protected void viewportChangedOverride(Rect oldRect, Rect newRect)
    {
        super.viewportChangedOverride(oldRect, newRect);
        
        //update the range when the viewport size changes
        if (newRect._height != oldRect._height || newRect._width != oldRect._width)
        {
            this.updateRange();
        }
         
        
    }
    
    
    
    
    
    /** @hide */
    public void defineClipRegion(GeometryGroup returnClip, Rect viewportRect, Rect windowRect, Rect effectiveViewport, Rect seriesViewport)
    {
        
        // Builds full rendering parameters, with their side effect on the actual visible range,
        // just to get the radial and angular bounds of the clip.
        IPolarRadialRenderingParameters params = Caster.dynamicCast(this.createRenderingParams(viewportRect, windowRect, effectiveViewport, seriesViewport) , IPolarRadialRenderingParameters.class); 
        
        if (params == null)
        {
            return; 
        }
         
        // The clip is the ring between the effective inner and outer lengths, limited to the angle
        // span, so content outside the polar band is cut away.
        this.renderingManager.concentricStrip(returnClip.getChildren(), params.getMinLength(), params.getMaxLength(), viewportRect, windowRect, params.getCenter(), params.getMinAngle(), params.getMaxAngle());
        
        
    }
    
    /** @hide */
    public AxisOrientation getOrientation()
    {
        return AxisOrientation.RADIAL;
    }

    /** @hide */
    public boolean getIsRadial()
    {
        return true;
    }

    
}
