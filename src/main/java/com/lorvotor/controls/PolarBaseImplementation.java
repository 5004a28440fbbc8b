/*
 * Implements a polar chart series that places each data item at an angle and a radius read from
 * two numeric columns, mapped through an angle axis and a radius axis. The constructor builds a
 * SeriesRenderer. renderSeriesOverride validates the series, then passes the previous, current and
 * transition frames to that renderer, which calls prepareFrame to build markers and the trend line
 * and renderFrame to draw them. propertyUpdatedOverride reacts to property changes by
 * re-registering columns, rebuilding the PolarAxes pair and re-rendering. The operating frame, the
 * window and viewport rects and the axis info cache are shared fields, and each must be set before
 * the retransform and projection callbacks read it.
 */
package com.lorvotor.controls;

/**
 * Declared abstract, so a concrete series type must extend it. It adds polar frames, angle and
 * radius columns and axes on top of the marker series behaviour.
 */
abstract class PolarBaseImplementation extends MarkerSeriesImplementation
{
	@Override
	protected SeriesView createView()
	{
		// Every series view built here is a PolarBaseView, so the cast in onViewCreated holds for
		// views created through this method.
		return new PolarBaseView(this);
	}
	
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// getPolarView returns null until this runs, and most render and property paths
		// dereference it.
		setPolarView((PolarBaseView)view);
	}
	
	private PolarBaseView _polarView;
	public PolarBaseView setPolarView(PolarBaseView value)
	{
		_polarView = value;
		return value;
	}
	public PolarBaseView getPolarView()
	{
		return _polarView;
	}
	
	/**
	 * Holds the radius and angle axes as a pair. It is rebuilt only when both axes are set, and
	 * validateSeries refuses to render while it is null.
	 */
	public PolarAxes polarAxes;
	
	public PolarBaseImplementation()
	{
		// All four frames exist from construction, so the renderer and interpolate are never
		// handed null frames by this class.
		previousFrame = new PolarFrame();
		transitionFrame = new PolarFrame();
		currentFrame = new PolarFrame();
		setThumbnailFrame(new PolarFrame());
		
		// Each frame maps stored points back to screen space through retransformPoint. That method
		// reads the operating rects and the axis info cache, so those must be set before any frame
		// retransforms.
		transitionFrame.setRetransform(new Func__2<Point, Point>(this, "Lorvotor.Controls.Charts.PolarBase.RetransformPoint")
		{
			public Point invoke(Point point)
			{
				return retransformPoint(point);
			}
		});
		previousFrame.setRetransform(new Func__2<Point, Point>(this, "Lorvotor.Controls.Charts.PolarBase.RetransformPoint")
		{
			public Point invoke(Point point)
			{
				return retransformPoint(point);
			}
		});
		currentFrame.setRetransform(new Func__2<Point, Point>(this, "Lorvotor.Controls.Charts.PolarBase.RetransformPoint")
		{
			public Point invoke(Point point)
			{
				return retransformPoint(point);
			}
		});
		
		// The renderer gets, in order, the prepare step, the render step, an animation-active
		// check, an animation starter and a flush check; render decides which of them to call and
		// when.
		setSeriesRenderer(new SeriesRenderer__2<PolarFrame, PolarBaseView>(
            new TypeInfo(PolarFrame.class),
            new TypeInfo(PolarBaseView.class),
            new Action__2<PolarFrame, PolarBaseView>(this, "Lorvotor.Controls.Charts.PolarBase.PrepareFrame")
            {
            	public void invoke(PolarFrame frame, PolarBaseView view)
            	{
            		prepareFrame(frame, view);
            	}
            },
            new Action__2<PolarFrame, PolarBaseView>(this, "Lorvotor.Controls.Charts.PolarBase.RenderFrame")
            {
            	public void invoke(PolarFrame frame, PolarBaseView view)
            	{
            		renderFrame(frame, view);
            	}
            },
            new Func__1<Boolean>(this, "Lorvotor.Controls.Charts.Series.AnimationActive")
            {
            	public Boolean invoke()
            	{
            		return animationActive();
            	}
            },
            new Action(this, "Lorvotor.Controls.Charts.Series.StartAnimation")
            {
            	public void invoke()
            	{
            		startAnimation();
            	}
            },
            new Action(this, "Lorvotor.Controls.Charts.PolarBase.CheckFlush")
            {
            	public void invoke()
            	{
            		checkFlush();
            	}
            }));
	}
	
    /**
     * The frame from before the latest change; together with currentFrame it is the input that
     * transitionFrame blends.
     */
    public PolarFrame previousFrame;
 
    /**
     * Receives the blend of previousFrame and currentFrame each time TransitionProgress changes.
     */
    public PolarFrame transitionFrame;

    public PolarFrame currentFrame;
    
    /**
     * Flushes the animator only when it reports that a flush is needed.
     */
    private void checkFlush()
    {
        if (getAnimator().getNeedsFlush())
        {
            getAnimator().flush();
        }
    }
    
    /**
     * Passes the operating frame's transformed point list, both columns and the operating rects to
     * polarAxes.getScaledPoints, with cosine as the x projection and sine as the y projection.
     * Both callbacks ignore their integer argument. _operatingFrame, _operatingWindowRect and
     * _operatingViewportRect must already be set, which prepareFrame does before it winnows
     * markers.
     */
    private void doGetScaledPoints()
    {
        polarAxes.getScaledPoints(
            _operatingFrame.getTransformed(),
            getAngleColumn(),
            getRadiusColumn(),
            _operatingWindowRect,
            _operatingViewportRect,
            new Func__3<Integer, Double, Double>() 
            {        
                public Double invoke(Integer arg0, Double arg1) 
                {
                    return Math.cos(arg1);
                }
            }, 
            new Func__3<Integer, Double, Double>() 
            {        
                public Double invoke(Integer arg0, Double arg1) 
                {
                    return Math.sin(arg1);
                }
            },
            true);
    }
    
	private Point[] _locations;
	private Point[] setLocations(Point[] value)
	{
		_locations = value;
		return value;
	}
	private Point[] getLocations()
	{
		return _locations;
	}
	
	/**
	 * A snapshot of axis scale settings (logarithmic, inverted and the two radius extent scales)
	 * that retransformPoint reads. renderSeriesOverride, prepareFrame, renderFrame and the
	 * TransitionProgress case each rebuild it, so it follows the current axes.
	 */
	private PolarAxisInfoCache _axisInfoCache;
    public PolarAxisInfoCache setAxisInfoCache(PolarAxisInfoCache value)
    {
        _axisInfoCache = value;
        return value;
    }
    public PolarAxisInfoCache getAxisInfoCache()
    {
        return _axisInfoCache;
    }
	public SeriesRenderer__2<PolarFrame, PolarBaseView> setSeriesRenderer(SeriesRenderer__2<PolarFrame, PolarBaseView> value)
	{
		_seriesRenderer = value;
		return value;
	}
	public SeriesRenderer__2<PolarFrame, PolarBaseView> getSeriesRenderer()
	{
		return _seriesRenderer;
	}
	
	public static final String AngleMemberPathPropertyName = "AngleMemberPath";
	/**
	 * A change is forwarded through raisePropertyChanged, and propertyUpdatedOverride handles it
	 * by registering a new angle column from the path.
	 */
	public static DependencyProperty angleMemberPathProperty = DependencyProperty.register(AngleMemberPathPropertyName, String.class,
			PolarBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((PolarBaseImplementation)d).raisePropertyChanged(AngleMemberPathPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public String setAngleMemberPath(String value)
	{
		setValue(angleMemberPathProperty, value);
		return value;
	}
	public String getAngleMemberPath()
	{
		return (String)getValue(angleMemberPathProperty);
	}

	public static final String RadiusMemberPathPropertyName = "RadiusMemberPath";
	/**
	 * A change is forwarded the same way, and the RadiusMemberPath case swaps the radius column.
	 */
	public static DependencyProperty radiusMemberPathProperty = DependencyProperty.register(RadiusMemberPathPropertyName, String.class,
			PolarBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((PolarBaseImplementation)d).raisePropertyChanged(RadiusMemberPathPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	public String setRadiusMemberPath(String value)
	{
		setValue(radiusMemberPathProperty, value);
		return value;
	}
	
	public String getRadiusMemberPath()
	{
		return (String)getValue(radiusMemberPathProperty);
	}

	/**
	 * Column of angle values, registered with the items source from AngleMemberPath. It is null
	 * until a source is present, and it is cleared when the source is replaced.
	 */
	private IFastItemColumn__1<Double> _angleColumn;
	public static final String AngleColumnPropertyName = "AngleColumn";
	/**
	 * Raises AngleColumn only when the reference changes, which makes propertyUpdatedOverride
	 * reset the trend line and update the angle range. Setting the same column again does nothing.
	 */
	private IFastItemColumn__1<Double> setAngleColumn(IFastItemColumn__1<Double> value) 
	{
		if (_angleColumn != value)
		{
			IFastItemColumn__1<Double> old = getAngleColumn();
			_angleColumn = value;
			raisePropertyChanged("AngleColumn", old, getAngleColumn());
		}
		
		return value;
	}
	
	protected IFastItemColumn__1<Double> getAngleColumn() 
	{
		return _angleColumn;
	}
	
	private IFastItemColumn__1<Double> _radiusColumn;
	public static final String RadiusColumnPropertyName = "RadiusColumn";
	/**
	 * Same rule as setAngleColumn: a change raises RadiusColumn, and setting the same reference
	 * again does nothing.
	 */
	private IFastItemColumn__1<Double> setRadiusColumn(IFastItemColumn__1<Double> value) 
	{
		if (_radiusColumn != value)
		{
			IFastItemColumn__1<Double> old = getRadiusColumn();
			_radiusColumn = value;
			raisePropertyChanged("RadiusColumn", old, getRadiusColumn());
		}
		
		return value;
	}
	
	protected IFastItemColumn__1<Double> getRadiusColumn() 
	{
		return _radiusColumn;
	}
	
	public static final String AngleAxisPropertyName = "AngleAxis";
	/**
	 * Defaults to null. A change reaches propertyUpdatedOverride, which rebuilds polarAxes when
	 * both axes exist and moves this series' registration from the old axis to the new one.
	 */
	public static DependencyProperty angleAxisProperty = DependencyProperty.register(AngleAxisPropertyName, NumericAngleAxisImplementation.class,
			PolarBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((PolarBaseImplementation)d).raisePropertyChanged(AngleAxisPropertyName, e.getOldValue(), e.getNewValue());
			
		}
		
	}));
	
	public NumericAngleAxisImplementation setAngleAxis(NumericAngleAxisImplementation value)
	{
		setValue(angleAxisProperty, value);
		return value;
	}
	public NumericAngleAxisImplementation getAngleAxis()
	{
		return (NumericAngleAxisImplementation)getValue(angleAxisProperty);
	}
	
	public static final String RadiusAxisPropertyName = "RadiusAxis";
	/**
	 * Defaults to null and is handled like AngleAxis. In addition, the angle axis is asked to
	 * update its range after a radius axis change.
	 */
	public static DependencyProperty radiusAxisProperty = DependencyProperty.register(RadiusAxisPropertyName, NumericRadiusAxisImplementation.class,
			PolarBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()

	{

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((PolarBaseImplementation)d).raisePropertyChanged(RadiusAxisPropertyName, e.getOldValue(), e.getNewValue());
			
		}
		
	}));
	
	public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
	{
		setValue(radiusAxisProperty, value);
		return value;
	}
	
	public NumericRadiusAxisImplementation getRadiusAxis()
	{
		return (NumericRadiusAxisImplementation)getValue(radiusAxisProperty);
	}
	
	public static final String UseCartesianInterpolationPropertyName = "UseCartesianInterpolation";
	/**
	 * Defaults to true. The value is copied into the trend line manager in prepareFrame and into
	 * transitionFrame before each interpolation step.
	 */
	public static DependencyProperty useCartesianInterpolationProperty = DependencyProperty.register(UseCartesianInterpolationPropertyName, Boolean.class,
			PolarBaseImplementation.class, new PropertyMetadata(Boolean.valueOf(true), new PropertyChangedCallback()

	{

		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			((PolarBaseImplementation)d).raisePropertyChanged(UseCartesianInterpolationPropertyName, e.getOldValue(), e.getNewValue());
			
		}
		
	}));
	public boolean setUseCartesianInterpolation(boolean value)
	{
		setValue(useCartesianInterpolationProperty, value);
		return value;
	}
	public boolean getUseCartesianInterpolation()
	{
		return (Boolean)getValue(useCartesianInterpolationProperty);
	}

	public static final String MaximumMarkersPropertyName = "MaximumMarkers";
	/**
	 * Defaults to 400. Markers are winnowed to this many, and prepareFrame computes cached points
	 * only when the item count does not exceed it.
	 */
	public static DependencyProperty maximumMarkersProperty = DependencyProperty.register(MaximumMarkersPropertyName, Integer.class,
			PolarBaseImplementation.class, new PropertyMetadata(400, new PropertyChangedCallback() {
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
					((PolarBaseImplementation)d).raisePropertyChanged(MaximumMarkersPropertyName, e.getOldValue(), e.getNewValue());
				}
					
				}));

    public int setMaximumMarkers(int value)
    {
        setValue(maximumMarkersProperty, value);
        return value;
    }

    public int getMaximumMarkers()
    {
        return (Integer)getValue(maximumMarkersProperty);
    }
    
    /**
     * Defaults to NONE. Here a change only marks the thumbnail as changed; the trend line
     * manager's own propertyUpdated check in propertyUpdatedOverride decides whether to re-render.
     */
    public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, PolarBaseImplementation.class, 
    	new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback() {
            public void invoke(DependencyObject d,DependencyPropertyChangedEventArgs e) {
                ((PolarBaseImplementation)d).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
            }
        }));

    public TrendLineType setTrendLineType(TrendLineType value)
    {
        setValue(trendLineTypeProperty, value);
        return value;
    }

    public TrendLineType getTrendLineType()
    {
        return (TrendLineType)getValue(trendLineTypeProperty);
    }

    public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, PolarBaseImplementation.class, 
    	new PropertyMetadata(null, new PropertyChangedCallback() {
    		
            public void invoke(DependencyObject d,DependencyPropertyChangedEventArgs e) {
            	 ((PolarBaseImplementation)d).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
            	
            }
        }));


    public Brush setTrendLineBrush(Brush value)
    {
        setValue(trendLineBrushProperty, value);
        return value;
    }

    public Brush getTrendLineBrush()
    {
        return (Brush)getValue(trendLineBrushProperty);
    }

    public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, PolarBaseImplementation.class, 
    	new PropertyMetadata(null, new PropertyChangedCallback() { 
    		
            public void invoke(DependencyObject d,DependencyPropertyChangedEventArgs e) { 
            	((PolarBaseImplementation)d).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
            	
            }
        }));

    public Brush setActualTrendLineBrush(Brush value)
    {
        setValue(actualTrendLineBrushProperty, value);
        return value;
    }

    public Brush getActualTrendLineBrush()
    {
        return (Brush)getValue(actualTrendLineBrushProperty);
    }

    public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, PolarBaseImplementation.class, 
    	new PropertyMetadata(DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback() {
            public void invoke(DependencyObject d,DependencyPropertyChangedEventArgs e) {
            	 ((PolarBaseImplementation)d).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
            }
        }));


    public double setTrendLineThickness(double value)
    {
        setValue(trendLineThicknessProperty, value);
        return value;
    }

    public double getTrendLineThickness()
    {
        return (Double)getValue(trendLineThicknessProperty);
    }

    public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", LineCapType.class,
    	PolarBaseImplementation.class, new PropertyMetadata(LineCapType.FLAT, new PropertyChangedCallback() {
            public void invoke(DependencyObject d,DependencyPropertyChangedEventArgs e) {
                ((PolarBaseImplementation)d).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
            }
        }));


    public LineCapType setTrendLineDashCap(LineCapType value)
    {
        setValue(trendLineDashCapProperty, value);
        return value;
    }

    public LineCapType getTrendLineDashCap()
    {
        return (LineCapType)getValue(trendLineDashCapProperty);
    }

    public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, PolarBaseImplementation.class, 
    	new PropertyMetadata(new PropertyChangedCallback() {
            public void invoke(DependencyObject d,DependencyPropertyChangedEventArgs e) {
            	 ((PolarBaseImplementation)d).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
            }
        }));


    public DoubleCollection setTrendLineDashArray(DoubleCollection value)
    {
        setValue(trendLineDashArrayProperty, value);
        return value;
    }

    public DoubleCollection getTrendLineDashArray()
    {
        return (DoubleCollection)getValue(trendLineDashArrayProperty);
    }

    /**
     * Defaults to 7 and is passed to prepareLine as the trend period.
     */
    public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, PolarBaseImplementation.class, 
    	new PropertyMetadata(7, new PropertyChangedCallback() {
            public void invoke(DependencyObject d,DependencyPropertyChangedEventArgs e) {
            	 ((PolarBaseImplementation)d).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
            }
        }));


    public int setTrendLinePeriod(int value) 
    {
        setValue(trendLinePeriodProperty, value);
        return value;
    }

    public int getTrendLinePeriod()
    {
        return (Integer)getValue(trendLinePeriodProperty);
    }

    public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, PolarBaseImplementation.class, 
    		new PropertyMetadata(1, new PropertyChangedCallback() {
	            public void invoke(DependencyObject d,DependencyPropertyChangedEventArgs e) {
	            	 ((PolarBaseImplementation)d).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
	            }
	        }));


    public int setTrendLineZIndex(int value)
    {
        setValue(trendLineZIndexProperty, value);
        return value;
    }

    public int getTrendLineZIndex()
    {
        return (Integer)getValue(trendLineZIndexProperty);
    }
    
    public static final String ClipSeriesToBoundsPropertyName = "ClipSeriesToBounds";
    /**
     * Defaults to false. A change re-renders the series and marks the thumbnail as changed.
     */
    public static DependencyProperty clipSeriesToBoundsProperty = DependencyProperty.register(ClipSeriesToBoundsPropertyName, Boolean.class, PolarBaseImplementation.class, 
    		new PropertyMetadata(false, new PropertyChangedCallback() {
	            public void invoke(DependencyObject d,DependencyPropertyChangedEventArgs e) {
	            	 ((PolarBaseImplementation)d).raisePropertyChanged(ClipSeriesToBoundsPropertyName, e.getOldValue(), e.getNewValue());
	            }
	        }));


    public boolean setClipSeriesToBounds(boolean value)
    {
        setValue(clipSeriesToBoundsProperty, value);
        return value;
    }

    public boolean getClipSeriesToBounds()
    {
        return (Boolean)getValue(clipSeriesToBoundsProperty);
    }
    
    /**
     * Each axis that is set redraws itself independently, so a missing axis does not stop the
     * other from rendering.
     */
    @Override
	public void invalidateAxes() {
		super.invalidateAxes();
		
		if (getRadiusAxis() != null)
		{
			getRadiusAxis().renderAxis(false);
		}
		
		if (getAngleAxis() != null)
		{
			getAngleAxis().renderAxis(false);
		}
		
	}
    
    @Override
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName)
    {
        // The trend line manager sees every data change, even when neither axis range changes.
        getPolarView().getTrendLineManager().dataUpdated(action, index, count, propertyName);

        // both axes update their ranges, so no short-circuit here
        boolean needsUpdate =
            (getAngleAxis() != null && !getAngleAxis().updateRange()) |
            (getRadiusAxis() != null && !getRadiusAxis().updateRange());

        // needsUpdate is true when at least one present axis returns false from updateRange. For
        // example, an angle axis returning true with no radius axis gives false | false, and no
        // render happens here.
        if(needsUpdate)
        {
            renderSeries(true);
        }
    }
	
    @Override
    protected void viewportRectChangedOverride(Rect oldRect, Rect newRect)
    {
        // Viewport and window changes re-render without animation.
        renderSeries(false);
    }

    @Override
    protected void windowRectChangedOverride(Rect oldRect, Rect newRect)
    {
        renderSeries(false);
    }
    
    /**
     * Rendering needs every check to pass: a surface, non-empty rects, both axes and both columns,
     * non-empty columns whose counts equal the items source count, a built polarAxes, both axes
     * attached to a viewer, and a non-zero span on each axis. For example, 10 items with a 9-value
     * radius column fail, and renderSeriesOverride then clears the view.
     */
    public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
    {
        return super.validateSeries(viewportRect, windowRect, view) &&
            view.hasSurface() &&
            !windowRect.getIsEmpty() &&
            !viewportRect.getIsEmpty() &&
            getAngleAxis() != null &&
            getRadiusAxis() != null &&
            getAngleColumn() != null &&
            getRadiusColumn() != null &&
            getAngleColumn().getCount() != 0 &&
            getRadiusColumn().getCount() != 0 &&
            getFastItemsSource() != null &&
            getFastItemsSource().getCount() == getAngleColumn().getCount() &&
            getFastItemsSource().getCount() == getRadiusColumn().getCount() &&
            polarAxes != null &&
            getAngleAxis().getSeriesViewer() != null &&
            getRadiusAxis().getSeriesViewer() != null &&
            getAngleAxis().getActualMinimumValue() != getAngleAxis().getActualMaximumValue() &&
            getRadiusAxis().getActualMinimumValue() != getRadiusAxis().getActualMaximumValue();
    }
	
	/**
	 * A holder that lets the anonymous helpers below write results back into renderSeriesOverride.
	 */
	class RenderSeriesOverrideState
	{
		public Rect viewportRect;
		public Rect windowRect;
		public SeriesRenderingArguments args;
	}
	
	public void renderSeriesOverride(final boolean animate)
	{
		// The rects start as null and are filled by getViewInfo through ByRefParam wrappers; the
		// values are copied back into state after the call.
		final RenderSeriesOverrideState state = new RenderSeriesOverrideState();
		
		state.windowRect = null;
        state.viewportRect = null;
        
        new Object(){
        public void invoke()
        {
        	ByRefParam<Rect> viewportRect = new ByRefParam(state.viewportRect);
        	ByRefParam<Rect> windowRect = new ByRefParam(state.windowRect);
            getViewInfo(viewportRect, windowRect);
            state.viewportRect = viewportRect.value;
            state.windowRect = windowRect.value;
        }
        }.invoke();
        
        // An invalid series is fully cleared instead of drawn, so stale markers and trend lines do
        // not stay on screen.
        if (!validateSeries(state.viewportRect, state.windowRect, getView()))
        {
            clearRendering(true, getView());
            return;
        }

        // The operating rects and the axis cache are set before the renderer runs, because the
        // retransform callbacks and the projections read them during the prepare and render steps.
        _operatingWindowRect = state.windowRect;
        _operatingViewportRect = state.viewportRect;
        
        setAxisInfoCache(new PolarAxisInfoCache(getAngleAxis(), getRadiusAxis(), getFastItemsSource()));
        
        state.args = new SeriesRenderingArguments(
        		this,
				state.viewportRect, 
                state.windowRect, 
                animate, 
                getSkipPrepare());
        
		new Object(){
		public void invoke()
		{
			SeriesRenderer__2<PolarFrame, PolarBaseView> sr = getSeriesRenderer();
			SeriesRenderingArguments args = state.args;
			// The renderer receives the frames by reference and may replace them, so the fields
			// take whatever frames it leaves behind.
			ByRefParam<PolarFrame> refPreviousFrame = new ByRefParam(previousFrame);
			ByRefParam<PolarFrame> refCurrentFrame = new ByRefParam(currentFrame);
			ByRefParam<PolarFrame> refTransitionFrame = new ByRefParam(transitionFrame);
			
			sr.render(
					args, 
					refPreviousFrame, 
					refCurrentFrame,
					refTransitionFrame,
					getPolarView());
			
			previousFrame = refPreviousFrame.value;
			currentFrame = refCurrentFrame.value;
			transitionFrame = refTransitionFrame.value;
		}
		}.invoke();
	}

	/**
	 * Maps a stored point through the polar axes using the operating rects and the cached axis
	 * flags and extent scales. getAxisInfoCache must be non-null. renderSeriesOverride,
	 * prepareFrame, renderFrame and the TransitionProgress case each rebuild it.
	 */
	private Point retransformPoint(Point point)
	{
		return polarAxes.getScaledPoint(
                point.getX(),
                point.getY(),
                _operatingWindowRect,
                _operatingViewportRect,
                getAxisInfoCache().getAngleAxisIsLogarithmic(), 
                getAxisInfoCache().getAngleAxisIsInverted(),
                getAxisInfoCache().getRadiusAxisIsLogarithmic(),
                getAxisInfoCache().getRadiusAxisIsInverted(),
                getAxisInfoCache().getRadiusExtentScale(),
                getAxisInfoCache().getInnerRadiusExtentScale());
	}

    /**
     * An axis that asks gets its column's minimum and maximum as the range. Any other axis, a null
     * axis or an axis whose column is missing gets null.
     */
    @Override
	public AxisRange getRange(AxisImplementation axis) 
	{
        if(axis != null && axis == getAngleAxis() && getAngleColumn() != null)
        {
            return new AxisRange(getAngleColumn().getMinimum(), getAngleColumn().getMaximum());
        }

        if(axis != null && axis == getRadiusAxis() && getRadiusColumn() != null)
        {
            return new AxisRange(getRadiusColumn().getMinimum(), getRadiusColumn().getMaximum());
        }

        return null;
	}

	/**
	 * Finds the item's index and, when it is valid for both columns, projects the scaled radius
	 * with cos and sin and offsets the result by 0.5. The window rect is then shifted when the
	 * point lies within 10% of an edge, and the new window is sent through the sync link.
	 */
	@Override
	public boolean scrollIntoView(Object item) 
	{
        Rect w = getView().getWindowRect();
        Rect v = getView().getViewport();
        // Stays -1 when either rect is empty or there is no items source, which makes the guard
        // below return false.
        int index = -1;
        if (!w.getIsEmpty() &&
            !v.getIsEmpty() &&
            getFastItemsSource() != null)
        {
            index = getFastItemsSource().indexOf(item);
        }

        if (getAngleAxis() == null ||
            getAngleColumn() == null ||
            getRadiusAxis() == null ||
            getRadiusColumn() == null ||
            index < 0 ||
            index > getAngleColumn().getCount() - 1 ||
            index > getRadiusColumn().getCount() - 1)
        {
            return false;
        }

		
		double angle = getAngleAxis().getScaledAngle(getAngleColumn().getItem(index));
		double radius = getRadiusAxis().getScaledValue(getRadiusColumn().getItem(index));
		
        // Example: a scaled radius of 0.4 at angle 0 gives x = 0.9 and y = 0.5.
        double x = radius * Math.cos(angle) + .5;
        double y = radius * Math.sin(angle) + .5;

        if (!Double.isNaN(x))
        {
            // With window left 0 and width 1, x = 0.05 falls inside the 10% band, so x becomes
            // 0.45 and the window left moves to 0.45 - 0.5 = -0.05.
            if (x < w.getLeft() + w.getWidth() * .1)
            {
                x += w.getWidth() * .4;
                w.setX(x - w.getWidth() * .5);
            }

            // With window left 0 and width 1, x = 0.95 lies past 0.9, so the window left becomes
            // 0.95 - 0.4 - 0.5 = 0.05.
            if (x > w.getRight() - w.getWidth() * .1)
            {
                w.setX(x - w.getWidth() * .4 - w.getWidth() * .5);
            }
        }

        if (!Double.isNaN(y))
        {
            // Vertical version of the same rule: with top 0 and height 1, y = 0.05 becomes 0.45
            // and the window top moves to -0.05.
            if (y < w.getTop() + w.getHeight() * .1)
            {
                y += w.getHeight() * .4;
                w.setY(y - w.getHeight() * .5);
            }

            if (y > w.getBottom() - w.getHeight() * .1)
            {
                w.setY(y - w.getHeight() * .4 - w.getHeight() * .5);
            }
        }

        // The adjusted window only reaches the viewer through the sync link; without one, it is
        // not sent anywhere.
        if (getSyncLink() != null)
        {
            getSyncLink().windowNotify(getSeriesViewer(), w);
        }

        // index is already known to be non-negative here, so reaching this line returns true.
        return index >= 0;
		
	}
    
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // Trend line properties go to the trend line manager first. If it reports a change, the
        // series re-renders and the thumbnail is marked changed before the name-specific cases
        // run.
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		PolarBaseView polarView = getPolarView();
        if (getPolarView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
        {
            renderSeries(false);
            notifyThumbnailAppearanceChanged();
        }
        
        // an unnamed property matches no case
        if (propertyName == null)
        {
            return;
        }
        
        switch (propertyName)
        {
            // The old source's columns are deregistered and cleared before the new source
            // registers columns from the current member paths. As a result, columns from the old
            // source do not survive a swap.
            case "FastItemsSource":
            	if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
            	{
	                IFastItemsSource fastItemSource = (IFastItemsSource)oldValue;
	                fastItemSource.deregisterColumn(getAngleColumn());
	                fastItemSource.deregisterColumn(getRadiusColumn());
	                setAngleColumn((IFastItemColumn__1<Double>)null);
	                setRadiusColumn((IFastItemColumn__1<Double>)null);
            	}
            	
            	if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null) 
            	{
                	setAngleColumn(registerDoubleColumn(getAngleMemberPath()));
                    setRadiusColumn(registerDoubleColumn(getRadiusMemberPath()));
            	}
            	
                // Re-renders when an axis returns false from updateRange. The radius axis is asked
                // first, and when it already triggers, the angle axis is not asked.
                if (
                	(getRadiusAxis() != null && !getRadiusAxis().updateRange()) || 
					(getAngleAxis() != null && !getAngleAxis().updateRange()))
                {
                    renderSeries(false);
                }
                break;

            // polarAxes is rebuilt only when both axes exist, so it keeps its previous pair while
            // one of them is unset.
            case "AngleAxis":
                if (getAngleAxis() != null && getRadiusAxis() != null)
                {
                    polarAxes = new PolarAxes(getRadiusAxis(), getAngleAxis());
                }
                if (oldValue != null)
                {
                    ((AxisImplementation)oldValue).deregisterSeries(this);
                }
                if (newValue != null)
                {
                    ((AxisImplementation)newValue).registerSeries(this);
                }
                if (getAngleAxis() != null && !getAngleAxis().updateRange())
                {
                    renderSeries(false);
                }
                else if (oldValue != null && newValue == null)
                {
                    clearRendering(true, getView());
                }
                break;

            case "RadiusAxis":

                if (getAngleAxis() != null && getRadiusAxis() != null)
                {
                    polarAxes = new PolarAxes(getRadiusAxis(), getAngleAxis());
                }
                if (oldValue != null)
                {
                    ((AxisImplementation)oldValue).deregisterSeries(this);
                }

                if (newValue != null)
                {
                    ((AxisImplementation)newValue).registerSeries(this);
                }

                if (getRadiusAxis() != null && !getRadiusAxis().updateRange())
                {
                    renderSeries(false);
                }
                else if (oldValue != null && newValue == null)
                {
                    clearRendering(true, getView());
                }

                // The angle axis is also asked to update its range and is refreshed when
                // updateRange returns false.
                if (getAngleAxis() != null && !getAngleAxis().updateRange())
                {
                    getAngleAxis().refresh();

                }
                break;

            // Swaps the angle column for one registered from the new path. setAngleColumn then
            // raises AngleColumn, which the case below handles by resetting the trend line and
            // updating the range.
            case "AngleMemberPath":
                if (getFastItemsSource() != null)
                {
                    getFastItemsSource().deregisterColumn(getAngleColumn());
                    setAngleColumn(registerDoubleColumn(getAngleMemberPath()));
                }

                break;

            // A new angle column makes any trend line built from the old one obsolete, so the
            // manager is reset before the range update.
            case "AngleColumn":
                polarView.getTrendLineManager().reset();

                if (getAngleAxis() != null && !getAngleAxis().updateRange())
                {
                    renderSeries(false);
                }
                break;
                

            // Same swap as AngleMemberPath; nothing happens without an items source, and the
            // column is registered once a source arrives.
            case "RadiusMemberPath":
                if (getFastItemsSource() != null)
                {
                    getFastItemsSource().deregisterColumn(getRadiusColumn());
                    setRadiusColumn(registerDoubleColumn(getRadiusMemberPath()));
                }
                break;

            case "RadiusColumn":
                polarView.getTrendLineManager().reset();

                if (getRadiusAxis() != null && !getRadiusAxis().updateRange())
                {
                    renderSeries(false);
                }
                break;
                

            // Interpolation mode affects both the trend line and frame blending, so the series
            // re-renders.
            case "UseCartesianInterpolation":
                renderSeries(false);
                notifyThumbnailAppearanceChanged();
                break;
            case "MaximumMarkers":
                renderSeries(false);
                notifyThumbnailAppearanceChanged();
                break;
                
            // Animation step: rebuilds the axis cache and operating rects from the live view, then
            // blends previousFrame and currentFrame into transitionFrame at the current progress.
            // It draws currentFrame itself when progress is exactly 1.0 and the blend otherwise.
            // The blend runs before the validity check, so an invalid series still gets its
            // transition frame updated before it is cleared.
            case "TransitionProgress":
                setAxisInfoCache(new PolarAxisInfoCache(getAngleAxis(), getRadiusAxis(), getFastItemsSource()));
                
                _operatingWindowRect = getView().getWindowRect();
                _operatingViewportRect = getView().getViewport();
                
                transitionFrame.setUseCartesianInterpolation(getUseCartesianInterpolation());
                transitionFrame.interpolate((float)getTransitionProgress(), previousFrame, currentFrame);
                
                if (clearAndAbortIfInvalid(getView()))
                {
                    return;
                }
                
                if (getTransitionProgress() == 1.0)
                {
                    renderFrame(currentFrame, getPolarView());
                }
                else
                {
                    renderFrame(transitionFrame, getPolarView());
                }
                break;
            // Brush changes reapply indexed properties, and that step refreshes the trend line
            // brush when the series has an index.
            case "TrendLineBrush":
                updateIndexedProperties();
                break;
                
            case PolarBaseImplementation.ClipSeriesToBoundsPropertyName:
                renderSeries(false);
                notifyThumbnailAppearanceChanged();
                break;
                
            case "TrendLineType":
                notifyThumbnailAppearanceChanged();
                break;
        }
    }	
    
    /**
     * Only objects that Caster.dynamicCast accepts as NumericRadiusAxisImplementation qualify.
     */
    public boolean canUseAsRadiusAxis(Object axis)
    {
        return Caster.dynamicCast(axis, NumericRadiusAxisImplementation.class) != null;
    }

    /**
     * Only objects that Caster.dynamicCast accepts as NumericAngleAxisImplementation qualify.
     */
    public boolean canUseAsAngleAxis(Object axis)
    {
        return Caster.dynamicCast(axis, NumericAngleAxisImplementation.class) != null;
    }
    
    /**
     * A full clear also removes the view's markers. The trend line points are cleared in both
     * cases.
     */
    public void clearRendering(boolean full, SeriesView view) 
    {
        super.clearRendering(full, view);
		PolarBaseView polarView = (PolarBaseView)view;
        if (full)
        {
            polarView.getMarkers().clear();
        }
        polarView.getTrendLineManager().clearPoints();
    }
    
    /**
     * A holder for the clip bounds and target that the anonymous builder below reads.
     */
    class TrendlineClipperState
    {
    	public double top;
    	public double bottom;
    	public double left;
    	public double right;
    	public IList__1<Point> target;
    }
    
    /**
     * Builds a Clipper whose box is the viewport grown by 10 on every side, so trend line segments
     * just outside the visible area survive, and sends its output to target. For a viewport from
     * (0,0) to (100,50), the box is left -10, right 110, top -10, bottom 60.
     */
    private Clipper getTrendlineClipper(Rect viewport, IList__1<Point> target)
    {
    	final TrendlineClipperState state = new TrendlineClipperState();
    	
    	state.target = target;
    	state.top = viewport.getTop() - 10;
        state.bottom = viewport.getBottom() + 10;
        state.left = viewport.getLeft() - 10;
        state.right = viewport.getRight() + 10;

        return new Object() {
        	public Clipper invoke()
        	{
        		Clipper clipper = new Clipper(
        	            state.left, 
        	            state.bottom, 
        	            state.right, 
        	            state.top, 
        	            false);

        			    clipper.setTarget(state.target);

        			    return clipper;
        	}
        	}.invoke();
    }
    
    class CalculateCachedPointsState
    {
    	public IFastItemsSource itemsSource;
		public Point columnValues;
		public Point position;
    	
    	public int index;
    }

    /**
     * Builds a map, sized for count entries, from each items-source item to its transformed
     * position and its raw angle and radius values. Points with an infinite x or y are skipped, so
     * the map can hold fewer than count entries. The transformed list is read by index, so it must
     * hold at least count points.
     */
    public void calculateCachedPoints(PolarFrame frame, int count, Rect windowRect, Rect viewportRect)
    {
        final CalculateCachedPointsState state = new CalculateCachedPointsState();
        
        frame.setCachedPoints(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), count));

        state.itemsSource = getFastItemsSource();
        
        for (state.index = 0; state.index < count; state.index++)
        {
        	Point p = frame.getTransformed().inner[state.index];

            if (Double.isInfinite(p.getX()) || Double.isInfinite(p.getY()))
            {
                continue;
            }

            // Angle goes into x and radius into y, the same layout getColumnValues uses.
            state.columnValues = new Point(getAngleColumn().getItem(state.index), getRadiusColumn().getItem(state.index));
            state.position = new Point(p.getX(), p.getY());
            
            // The anonymous builder reads state.index and the values stored just above, so it has
            // to run inside this iteration before the index advances.
            frame.getCachedPoints().add(state.itemsSource.getItem(state.index), new Object(){
				public OwnedPoint invoke(){
            		
                	OwnedPoint item = new OwnedPoint();

                	item.setOwnerItem(state.itemsSource.getItem(state.index));
                    item.setColumnValues(state.columnValues);
                    item.setPoint(state.position);
                    
                    return item;
            	}
            	}.invoke());
        }
    }
    
    class PrepareFrameState
    {
    	public Rect windowRect;
    	public Rect viewportRect;
    	
		public double angleMin;
		public double angleMax;
    }
    
    /**
     * Fills a frame with markers and a trend line for the given view. It clears the frame, stops
     * when either column is missing or empty, and rebuilds the axis cache and operating state. It
     * then winnows markers to MaximumMarkers, caches point positions when there are few enough
     * items, and configures the trend line manager to build the line from items whose angle lies
     * in the axis range.
     */
    public void prepareFrame(final PolarFrame frame, final PolarBaseView view)
    {
    	final PrepareFrameState state = new PrepareFrameState();
    	
        state.windowRect = view.getWindowRect();
        state.viewportRect = view.getViewport();

        frame.getMarkers().clear();
        frame.getTrendLine().clear();

        // Uses the shorter column and counts a missing column as 0; with 12 angles and 10 radii,
        // itemCount is 10.
        int itemCount = Math.min(
            getAngleColumn() != null ? getAngleColumn().getCount() : 0,
            getRadiusColumn() != null ? getRadiusColumn().getCount() : 0);

        // The frame stays cleared, so an empty or column-less series renders neither markers nor a
        // trend line.
        if (itemCount < 1)
        {
            return;
        }
        
        setAxisInfoCache(new PolarAxisInfoCache(getAngleAxis(), getRadiusAxis(), getFastItemsSource()));
        
        // Set before winnowMarkers so that getMarkerLocations, which reads _operatingFrame through
        // doGetScaledPoints, sees this frame and these rects.
        _operatingFrame = frame;
        _operatingViewportRect = state.viewportRect;
        _operatingWindowRect = state.windowRect;
        
        view.getMarkerManager().winnowMarkers(
            frame.getMarkers(), 
            getMaximumMarkers(), 
            state.windowRect,
            state.viewportRect,
            getResolution());
        
        // With the default limit of 400, a 400-item series gets cached points and a 401-item
        // series does not.
        if (itemCount <= getMaximumMarkers())
        {
            calculateCachedPoints(frame, itemCount, state.windowRect, state.viewportRect);
        }

        Clipper clipper = getTrendlineClipper(
                state.viewportRect,
                frame.getTrendLine());
        
        // Min and max are taken in both orders so that angleMin <= angleMax even when the axis
        // reports them reversed; an actual minimum of 360 and maximum of 0 give angleMin 0 and
        // angleMax 360.
        state.angleMin = Math.min(getAngleAxis().getActualMinimumValue(), getAngleAxis().getActualMaximumValue());
        state.angleMax = Math.max(getAngleAxis().getActualMaximumValue(), getAngleAxis().getActualMinimumValue());
        
        view.getTrendLineManager().setUseCartesianInterpolation(getUseCartesianInterpolation());
        view.getTrendLineManager().setUnknownValuePlotting(UnknownValuePlotting.LINEAR_INTERPOLATE);
        
        view.getTrendLineManager().setRadiusExtentScale(getRadiusAxis().getActualRadiusExtentScale());
        view.getTrendLineManager().setInnerRadiusExtentScale(getRadiusAxis().getActualInnerRadiusExtentScale());
        // The projection callbacks close over this call's state rects and read polarAxes when
        // invoked, so they keep projecting with the rects captured here.
        view.getTrendLineManager().setProjectX(new Func__3<Double, Double, Double> (){

			public Double invoke(Double arg0, Double arg1) {
				
				return polarAxes.getXValue(
		                arg0, 
		                arg1, 
		                state.windowRect,
		                state.viewportRect, 
		                new Func__2<Double, Double>(null, "System.Math.Cos"){
		            		public Double invoke(Double input)
		            		{
		            			return Math.cos(input); 
		            		}
		            });
			}
			
	    });

	    view.getTrendLineManager().setProjectY(new Func__3<Double, Double, Double> (){

			public Double invoke(Double arg0, Double arg1) {
				
				return polarAxes.getYValue(
		                arg0,
		                arg1,
		                state.windowRect,
		                state.viewportRect, 
		                new Func__2<Double, Double>(null, "System.Math.Sin"){
		            		public Double invoke(Double input)
		            		{
		            			return Math.sin(input); 
		            		}
		            });
			}
			
	    });
	    
        // Angles are filtered lazily to the axis range. Radii are filtered into a list by a
        // counter that walks the angle column in step, so both sequences keep the same items. For
        // angles 10, 400, 20 with range 0 to 360, angles 10 and 20 and their two radii are passed.
        view.getTrendLineManager().prepareLine(
        		frame.getTrendLine(),
            getTrendLineType(),
            Enumerable.where(new TypeInfo(Double.class), getAngleColumn(), new Func__2<Double, Boolean>(){

				public Boolean invoke(Double arg0) {
					
					return arg0 <= state.angleMax && arg0 >= state.angleMin;
				}
				
			}),
            Enumerable.toList(new TypeInfo(Double.class), Enumerable.where(new TypeInfo(Double.class), getRadiusColumn(), new Func__2<Double, Boolean>(){
				// Starts at 0 and advances once per radius tested, so each radius is matched with
				// the angle at the same index.
				private int index;

				public Boolean invoke(Double arg0) {
					
					// Radii are kept for the same items whose angles are kept above.
					double angle = getAngleColumn().getItem(index++);
					return angle <= state.angleMax && angle >= state.angleMin;
				}
				
			})),
            getTrendLinePeriod(),
            new Func__2<Double, Double>(getAngleAxis(), "Lorvotor.Controls.Charts.NumericAngleAxis.GetScaledAngle"){
            	public Double invoke(Double p)
            	{
            		return getAngleAxis().getScaledAngle(p);
            	}
            },
            new Func__2<Double, Double>(getRadiusAxis(), "Lorvotor.Controls.Charts.NumericRadiusAxis.GetScaledValue"){
            	public Double invoke(Double p)
            	{
            		return getRadiusAxis().getScaledValue(p);
            	}
            },
            new Object(){
        		public TrendResolutionParams invoke()
        		{
        			TrendResolutionParams trParams = new TrendResolutionParams();

            		trParams.setResolution(getResolution());
            		trParams.setViewport(state.viewportRect);
            		trParams.setWindow(state.windowRect);

                    return trParams;
        		}
        		}.invoke(),
			clipper,
			state.angleMin,
			state.angleMax);
        
    }

    /**
     * Draws a prepared frame: rebuilds the axis cache, renders and shows the markers, rasterizes
     * the frame's trend line into the manager's polyline through a viewport clipper, then applies
     * clipping to the view.
     */
    public void renderFrame(final PolarFrame frame, final PolarBaseView view)
    {
        Rect w = view.getWindowRect();
        Rect v = view.getViewport();

        // The effective and content viewports are read before drawing and passed to applyClipping
        // together with the raw rects.
        Rect effectiveViewport = getEffectiveViewport(view);
        Rect contentViewport = getContentViewport(view);

        setAxisInfoCache(new PolarAxisInfoCache(getAngleAxis(), getRadiusAxis(), getFastItemsSource()));

        view.getMarkerManager().render(frame.getMarkers(), getUseLightweightMarkers());
        view.renderMarkers();

        Clipper clipper = getTrendlineClipper(
            v, 
            view.getTrendLineManager().getTrendPolyline().getPoints());

	    view.getTrendLineManager().rasterizeTrendLine(frame.getTrendLine(), clipper);

	    applyClipping(v, w, effectiveViewport, contentViewport, view);
    }

    private void applyClipping(Rect viewport, Rect windowRect,
	    Rect effectiveViewport, Rect contentViewport, PolarBaseView view)
    {
	view.applyClipping(viewport, windowRect, effectiveViewport, contentViewport);
    }
    
    /**
     * Base indexed properties are applied first, and the trend line brush is refreshed only when
     * the series has a non-negative index.
     */
    @Override
    protected void updateIndexedProperties()
    {
        super.updateIndexedProperties();

        int index = getIndex();

        if (index < 0)
        {
            return;
        }

        PolarBaseView view = getPolarView();
        view.updateTrendlineBrush();
    }
    
    /**
     * Holds the frame last prepared for the thumbnail, so a render that skips preparation can
     * redraw it.
     */
    private PolarFrame _thumbnailFrame;
    public PolarFrame setThumbnailFrame(PolarFrame value)
    {
	_thumbnailFrame = value;
	return value;
    }
    public PolarFrame getThumbnailFrame()
    {
	return _thumbnailFrame;
    }

    /**
     * Prepares the surface in every case and redraws only a dirty thumbnail. Unless the skip flag
     * is set, a fresh frame is prepared. The skip flag is reset after one use, and the dirty flag
     * is cleared only after a render that passed the validity check.
     */
    public void renderThumbnail(Rect scaledViewport, RenderSurface surface)
    {
        super.renderThumbnail(scaledViewport, surface);
	
	if (!getThumbnailDirty())
	{
	    getView().prepSurface(surface);
	    return;
	}

	getView().prepSurface(surface);
	SeriesView view = getThumbnailView();

	if (clearAndAbortIfInvalid(view))
	{
	    return;
	}

	PolarBaseView thumbnailView = (PolarBaseView)view;

	if (!getSkipThumbnailPrepare())
	{
	    setThumbnailFrame(new PolarFrame());
	    prepareFrame(getThumbnailFrame(), thumbnailView);
	}

	setSkipThumbnailPrepare(false);

	renderFrame(getThumbnailFrame(), thumbnailView);
        setThumbnailDirty(false);
    }
    
    /**
     * Created on first use in renderAlternateView and reused by later calls.
     */
    private PolarFrame _alternateFrame;
    private PolarFrame setAlternateFrame(PolarFrame value)
    {
	_alternateFrame = value;
	return value;
    }
    private PolarFrame getAlternateFrame()
    {
	return _alternateFrame;
    }
    
    /**
     * Renders a named alternate view: prepares its surface, clears it and stops if invalid, and
     * otherwise prepares and renders the shared alternate frame.
     */
    public void renderAlternateView(Rect scaledViewport, Rect viewport, RenderSurface surface, String viewName, double opacity)
    {
        super.renderAlternateView(scaledViewport, viewport, surface, viewName, opacity);
		
		SeriesView view = getAlternateViews().getItem(viewName);

		PolarBaseView polarView = (PolarBaseView)view;

		view.prepAltSurface(surface);
		
		if (clearAndAbortIfInvalid(polarView))
	    {
	        return;
	    }
	
	    if (getAlternateFrame() == null)
	    {
	        setAlternateFrame(new PolarFrame());
	    }
	
	    prepareFrame(getAlternateFrame(), polarView);
	    renderFrame(getAlternateFrame(), polarView);
        
    }
    
    /**
     * Removes from the marker pool each active key that has no entry in the given map. Keys are
     * collected first and removed afterwards, so the pool is not changed while its active keys are
     * being enumerated.
     */
    public void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> currentFrame, HashPool__2<Object, Marker> keys)
    {

        List__1<Object> removeKeys = new List__1<Object>(new TypeInfo(Object.class));
        
        IEnumerator__1<Object> en = keys.getActiveKeys().getEnumerator();
        while(en.moveNext())
        {
        	Object k = en.getCurrent();
        	if(!currentFrame.containsKey(k))
            {
                removeKeys.addObject(k);
            }
        }

        IEnumerator__1<Object> ark = removeKeys.getEnumerator();
        while(ark.moveNext())
        {
        	keys.remove(ark.getCurrent());
        }
    }

    
    /**
     * Recomputes scaled points for the operating frame and returns them as an array, so the result
     * depends on the frame and rects that prepareFrame last stored.
     */
    public Point[] getMarkerLocations(HashPool__2<Object, Marker> keys, Rect windowRect, Rect viewRect)
    {
    	doGetScaledPoints();
        Point[] points = Enumerable.toArray(new TypeInfo(Point.class), _operatingFrame.getTransformed());
        return points;
    }
    
    

    /**
     * Maps each active marker key of the polar view to its position in the items source, using
     * indexOf.
     */
    public IntList getActiveIndexes(HashPool__2<Object, Marker> keys)
    {
        // indexes of the items whose markers are currently active

        IntList indexes = new IntList();
        
        IFastItemsSource series = getFastItemsSource();
        IEnumerator__1<Object> en = getPolarView().getMarkers().getActiveKeys().getEnumerator();
        while(en.moveNext())
        {
        	Object item = en.getCurrent();
        	int index = series.indexOf(item);
            indexes.add(index);
        }
       
        return indexes;
    }
    
    /**
     * Packs the angle as x and the radius as y for the item at index.
     */
    public Point getColumnValues(int index)
    {
        return new Point(getAngleColumn().getItem(index), getRadiusColumn().getItem(index));
    }
    
    public Object getItem(Point point)
    {
    	return null;
    }

    public int getItemIndex(Point point)
    {
    	return -1;
    }
    
    /**
     * Adds the trend polyline, tagged Trend, to the exported shapes after the base series data.
     */
    protected void exportVisualDataOverride(SeriesVisualData svd)
    {
        super.exportVisualDataOverride(svd);

        PolyLineVisualData trendLine = new PolyLineVisualData("trendLine", getPolarView().getTrendLineManager().getTrendPolyline());
        trendLine.getTags().add("Trend");

        svd.getShapes().add(trendLine);
    }

    public boolean getIsPolar()
	{
		return true;
	}
    
    private SeriesRenderer__2<PolarFrame, PolarBaseView> _seriesRenderer;
    /**
     * The frame that prepareFrame is working on; doGetScaledPoints reads its transformed points.
     */
    private PolarFrame _operatingFrame;
    /**
     * The operating rects are used by retransformPoint and doGetScaledPoints, and are set in
     * renderSeriesOverride, prepareFrame and the TransitionProgress case.
     */
    private Rect _operatingViewportRect;
    private Rect _operatingWindowRect;
}
