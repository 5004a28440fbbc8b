/*
 * Draws one chart series onto a main rendering context and a parallel hit-test context, and keeps
 * the series' tooltip and legend visuals in step. A visual change calls makeDirty, which queues
 * this view once on the scheduler picked in attachToChart. undirty then clears the flag and calls
 * render. render clears the area, paints the plot background and the hit colors, clips, and hands
 * the drawing to override hooks that subclasses fill in. The tooltip methods share the tooltip
 * content, container and DataContext fields, and render does nothing until a main context has been
 * set.
 */
package com.lorvotor.controls;

class SeriesView implements ISchedulableRender, IProvidesViewport
{
    protected SeriesImplementation setModel(SeriesImplementation value)
    {
        return _model = value;
    }
    private SeriesImplementation _model;
    protected SeriesImplementation getModel()
    {
        return _model;
    }
    /**
     * Only ever set or read through its accessors; nothing in this view acts on it.
     */
    private boolean _mouseButtonUserReleased;
    public boolean setMouseButtonUserReleased(boolean value)
    {
        return _mouseButtonUserReleased = value;
    }
    public boolean getMouseButtonUserReleased()
    {
        return _mouseButtonUserReleased;
    }
    
    /**
     * Extra thickness for hit-test drawing; no code here reads it.
     */
    public static final int HIT_THICKNESS_AUGMENT = 3;
    /**
     * Spacing between series in the hit-color numbering: getHitBrush multiplies (uniqueIndex + 1)
     * by this value to derive each series' color.
     */
    public static final int ITEM_ALLOCATION = 1000;// currently available 64 * 64 * 64 unique colors.
	
    /**
     * The scaling override starts as NaN, which makes getScalingRatio fall back to the viewer's
     * pixel ratio. The view starts visible and not a thumbnail.
     */
    public SeriesView(SeriesImplementation model)
	{
        _tooltipDisconnected = true;
        _tooltipInInfoBox = false;
		_tooltipContainer = null;
		_tooltipContent = null;
		_updateInfo = new CustomContentUpdateInfo();
		
        setScalingRatioOverride(Double.NaN);
        setIsVisible(true);
		setModel(model);
        setIsThumbnailView(false);
        _backgroundRect = new Rectangle();
        setMouseButtonUserReleased(false);
	}
	
	/**
	 * Thumbnail views skip all of this, so they get no legend templates, no tooltip DataContext
	 * and no default shadow settings. updateToolTip and showToolTip then find a null tooltip
	 * context.
	 */
	public void onInit()
    {
        if (!getIsThumbnailView())
        {
            // Each legend template pairs a render handler with a measure handler. Both come from
            // the overridable factory methods below, so a subclass can swap either one.
            getModel().setLegendItemTemplate(new Object(){ public DataTemplate invoke() { DataTemplate t = new DataTemplate(); t.setRender(SeriesView.this.legendItem()); t.setMeasure(SeriesView.this.legendItemMeasure()); return t; }}.invoke());
            getModel().setLegendItemBadgeTemplate(new Object(){ public DataTemplate invoke() { DataTemplate t = new DataTemplate(); t.setRender(SeriesView.this.badgeTemplate()); t.setMeasure(SeriesView.this.badgeTemplateMeasure()); return t; }}.invoke());
            getModel().setDiscreteLegendItemTemplate(new Object(){ public DataTemplate invoke() { DataTemplate t = new DataTemplate(); t.setRender(SeriesView.this.discreteLegendItem()); t.setMeasure(SeriesView.this.discreteLegendItemMeasure()); return t; }}.invoke());
		    setToolTipContext(new DataContext());
		    getToolTipContext().setSeries(getModel());
			// Transitions into view use a cubic ease by default.
			getModel().setTransitionInEasingFunction(new EasingFunctionHandler(null, "Lorvotor.EasingFunctions.CubicEase")
		    {
		        public double invoke(double time)
		    	{
		    		return EasingFunctions.cubicEase(time);
		    	}
		    });

            applyDropShadowDefaultSettings();
        }
	}
	
	/**
	 * The model computes the viewport from this view, so the result follows the model's rules and
	 * not just the stored viewport.
	 */
	public Rect getEffectiveViewport()
    {
        return getModel().getEffectiveViewport(this);
	}
	
    public void onVisualPropertiesChanged()
    {
        makeDirty();
	}
	
	/**
	 * The string passed to each handler is only a name for that delegate; the actual work is the
	 * call to LegendTemplates inside invoke.
	 */
	public DataTemplateRenderHandler discreteLegendItem()
	{
	    return new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.DefaultDiscreteLegendItemRender")
	    {
	        public void invoke(DataTemplateRenderInfo context)
	    	{
	    		LegendTemplates.defaultDiscreteLegendItemRender(context);
	    	}
	    };
	}
	public DataTemplateMeasureHandler discreteLegendItemMeasure()
	{
	    return new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.DefaultDiscreteLegendItemMeasure")
	    {
	        public void invoke(DataTemplateMeasureInfo context)
	    	{
	    		LegendTemplates.defaultDiscreteLegendItemMeasure(context);
	    	}
	    };
	}
	public DataTemplateRenderHandler legendItem()
	{
		return new DataTemplateRenderHandler(null,"Lorvotor.Controls.Charts.LegendTemplates.DefaultLegendItemRender")
	    {
	        public void invoke(DataTemplateRenderInfo context)
	    	{
	    		LegendTemplates.defaultLegendItemRender(context);
	    	}
	    };
	}
	public DataTemplateMeasureHandler legendItemMeasure()
	{
	    return new DataTemplateMeasureHandler(null,"Lorvotor.Controls.Charts.LegendTemplates.DefaultLegendItemMeasure")
	    {
	        public void invoke(DataTemplateMeasureInfo context)
	    	{
	    		LegendTemplates.defaultLegendItemMeasure(context);
	    	}
	    };
	}
	public DataTemplateRenderHandler badgeTemplate()
	{
	    return new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LineBadgeTemplate")
	    {
	        public void invoke(DataTemplateRenderInfo context)
	    	{
	    		LegendTemplates.lineBadgeTemplate(context);
	    	}
	    };
	}
	public DataTemplateMeasureHandler badgeTemplateMeasure()
	{
	    return new DataTemplateMeasureHandler(null,"Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
	    {
	        public void invoke(DataTemplateMeasureInfo context)
	    	{
	    		LegendTemplates.legendItemBadgeMeasure(context);
	    	}
	    };
	}
	
	private boolean _isDirty;
    public boolean setIsDirty(boolean value)
    {
        return _isDirty = value;
    }
    public boolean getIsDirty()
    {
        return _isDirty;
    }
	
	//index in the overall scheme
	public int getIndex()
    {
        int index = -1;
		XamDataChartImplementation view = Caster.dynamicCast(getModel().getChart(), XamDataChartImplementation.class);
		boolean map = getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getIsMap();

        if ((map))
		{
            if ((getModel().getIsGeographic()))
			{
                index = getModel().getSeriesViewer().getSeries().indexOf(getModel());
            }else{
                // A non-geographic series on a map may be hosted inside a geographic series. When
                // it isn't in the list directly, the index of the geographic series whose hosted
                // series resolves to this model is used. If none matches, the result stays -1.
                int idx = getModel().getSeriesViewer().getSeries().indexOf(getModel());
                int i;
                if ((idx >= 0))
				{
                    return idx;
                }for (i = 0; i < getModel().getSeriesViewer().getSeries().getCount(); i++)
				{
                    if ((getModel().getSeriesViewer().getSeries().inner[i].getIsGeographic()))
					{
                        if ((getModel().getSeriesViewer().getSeries().inner[i].resolveHostedSeries() == getModel()))
						{
                            return i;
                        }
                    }
                }
                index = idx;
            }
        }
		else
		{
            // When the grid is drawn behind the series, or not at all, the axes take the first
            // slots. Example: BEHIND_SERIES with 2 axes, then one plain series and one stacked
            // series of 3 before this one, gives 2 + 1 + 3 = 6.
            int threshold = (view != null && (view.getGridMode() == GridMode.BEHIND_SERIES || view.getGridMode() == GridMode.NONE)) ? view.getAxes().getCount() : 0;
            index = threshold;
			int i = 0;
            // If this model is not in the list, the loop runs to the end and counts every series.
            for (; i < getModel().getSeriesViewer().getSeries().getCount(); i++)
            {
                if ((getModel().getSeriesViewer().getSeries().inner[i] == getModel()))
				{
                    break;
                }
                if ((getModel().getSeriesViewer().getSeries().inner[i].getIsStacked()))
				{
                    StackedSeriesBaseImplementation stackedSeries = (StackedSeriesBaseImplementation)getModel().getSeriesViewer().getSeries().inner[i];
                    index += stackedSeries.getSeries().getCount();
                }
                else
				{
                    index ++;
                }
            }
        }
        return index;
    }
	
	/**
	 * The flag makes repeated calls before the next render schedule only once. Without a viewer,
	 * nothing is marked or scheduled.
	 */
	protected void makeDirty()
    {
        if (getModel().getSeriesViewer() == null)
		{
            return;
        }
        if (!getIsDirty())
		{
            setIsDirty(true);
            // Relies on attachToChart having set the current scheduler first.
            getCurrentScheduler().schedule(this.getContext(), getHitContext());
        }
    }
	/**
	 * Clears the flag before rendering, so any makeDirty call made during the render schedules a
	 * fresh pass.
	 */
	public void undirty(boolean clear)
    {
        setIsDirty(false);
        render(clear);
    }

	
	public void onRenderFrame()
	{
	    makeDirty();
	}
	
	private double _scalingRatioOverride;
    public double setScalingRatioOverride(double value)
    {
        return _scalingRatioOverride = value;
    }
    public double getScalingRatioOverride()
    {
        return _scalingRatioOverride;
    }

    /**
     * The priority is a non-NaN override, then the viewer's actual pixel scaling ratio, then 1
     * when there is no viewer. Example: override NaN and viewer ratio 2 give 2, so drawing is
     * scaled by 2 on each axis.
     */
    private double getScalingRatio()
    {
        return !Double.isNaN(getScalingRatioOverride()) ? getScalingRatioOverride() : ((getModel().getSeriesViewer() != null) ? getModel().getSeriesViewer().getActualPixelScalingRatio() : 1);
    }

	/**
	 * Draws the series in three passes. It clears the main context and paints the plot background,
	 * then redraws the hit context in hit colors, then draws the visible series under a clip, with
	 * optional drop shadow. Each pass that scales by the ratio wraps its work in its own
	 * save/restore pair, so the transform never leaks into the next pass.
	 */
	protected void render(boolean clear)
	{
        if (this.getContext() == null)
		{
            return;
        }

		if (_renderedRect.getIsEmpty())
		{
			// avoid losing rendering for areas that currently have no points, only need width
			_renderedRect = getViewport();
		}
        // The hit context is later cleared over the previously rendered area, because
        // renderOverride overwrites _renderedRect with the current viewport.
        Rect toClear = _renderedRect;
		Rect cR = getModel().getSeriesViewer().getContainerRect();
		double left,top,width,height;
		left = cR._left;
		top = cR._top;
		width = cR._width;
		height = cR._height;
        double scalingRatio = getScalingRatio();

        // An alternate view clears only its own viewport; the main view clears the whole container
        // rectangle.
        if(getIsAlternateView())
        {
            left = getViewport()._left;
            top = getViewport()._top;
            width = getViewport()._width;
            height = getViewport()._height;
        }
		if (getContext().getShouldRender())
		{
            if(scalingRatio != 1) { getContext().save(); getContext().scale(scalingRatio, scalingRatio); }

            // The background is painted right after the clear, so the series drawn later sit on
            // top of it.
            if (clear)
			{
			    getContext().clearRectangle(left, top, width, height);
			}
			if (clear)
			{
				if (getModel().getSeriesViewer().getPlotAreaBackground() != null)
				{
                    // data space
					_backgroundRect.setCanvasTop(getViewport()._top);
					_backgroundRect.setCanvasLeft(getViewport()._left);
                    _backgroundRect.setWidth(getViewport()._width);
                    _backgroundRect.setHeight(getViewport()._height);
                    _backgroundRect.setFill(getModel().getSeriesViewer().getPlotAreaBackground());
					getContext().renderRectangle(_backgroundRect);
				}
			}
            if(scalingRatio != 1) { getContext().restore(); }
        }
		if (getHitContext() != null && getHitContext().getShouldRender())
		{
            // Hit drawing always runs without opacity or shadow, so each pixel keeps the exact
            // color from getHitBrush.
            if ((getModel().getSeriesViewer() != null && scalingRatio != 1)) { getHitContext().save(); getHitContext().scale(scalingRatio, scalingRatio); }

            if (!toClear.getIsEmpty() && clear)
			{
			    getHitContext().clearRectangle(toClear._left, toClear._top, toClear._width, toClear._height);
			}
            // Hidden series still get their old hit area cleared, so they stop answering hit
            // tests.
            if (this.getIsVisible())
            {
                setupAppearance(true);
                renderOverride(getHitContext(), true);
                renderMarkersOverride(this.getHitContext(), true);
            }

            if (scalingRatio != 1) { getHitContext().restore(); }
        }
        if (getContext().getShouldRender() && this.getIsVisible())
		{
            if(scalingRatio != 1) { getContext().save(); getContext().scale(scalingRatio, scalingRatio); }

            // This save pairs with the restore after the series is drawn, so the clip and opacity
            // do not outlive this pass.
            getContext().save();// setup clip
            // The custom clip rect holds fractions of the viewport. A rect whose width and height
            // are both exactly 1.0 falls back to the full viewport. Example: fractions (0.25, 0,
            // 0.5, 1) on a viewport with left 10 and width 200 clip from x = 60 with width 100.
            if (!getIsThumbnailView() && getModel().getCustomClipRect() != null &&
			    !getModel().getCustomClipRect().getIsEmpty() && (getModel().getCustomClipRect()._width != 1.0d || getModel().getCustomClipRect()._height != 1.0d))
			{
                getContext().setRectangleClip(new Rect(getViewport()._left + (getViewport()._width * getModel().getCustomClipRect()._left),
                            getViewport()._top + (getViewport()._height * getModel().getCustomClipRect()._top),
                            getViewport()._width * getModel().getCustomClipRect()._width,
                            getViewport()._height * getModel().getCustomClipRect()._height));
			}
			else
			{
			    getContext().setRectangleClip(getViewport());
			}
            setupAppearance(false);
            getContext().setOpacity(getModel().getOpacity());
            if (getModel().getIsDropShadowEnabled() && getModel().getIsDropShadowSupported() && !getIsThumbnailView())
			{
                // Single-shadow mode draws the series once into the shared shadow canvas. It then
                // draws that image onto the main context with blur 0, so overlapping shapes cast
                // one combined shadow and not one each.
                if(getModel().getUseSingleShadow())
                {
                    // render once into the shadow canvas, then draw that image with the shadow enabled
                    getContext().enableDropShadow(getModel().getShadowColor().getColorString(), 0,
                                                    getModel().getShadowOffsetX(), getModel().getShadowOffsetY());

                    RenderingContext shadContext = getModel().getSeriesViewer().getView().getViewManager().getShadowContext();
                    Object[] shadCanvas = getModel().getSeriesViewer().getView().getViewManager().getShadowCanvas();

                    // The shadow canvas is shared through the view manager, so it is cleared over
                    // the whole container before each use.
                    shadContext.clearRectangle(cR._left,
                        cR._top,
                        cR._width,
                        cR._height);

                    renderOverride(shadContext, false);
                    renderMarkersOverride(shadContext, false);

                    getContext().drawImage(shadCanvas[0], 1, 0, 0, cR._width, cR._height);
                }
                else
                {
                    getContext().enableDropShadow(getModel().getShadowColor().getColorString(), getModel().getShadowBlur(),
                                        getModel().getShadowOffsetX(), getModel().getShadowOffsetY());
                    renderOverride(getContext(), false);
                    renderMarkersOverride(getContext(), false);
                }

                // Shadow is switched off before the restore so later drawing on this context does
                // not pick it up.
                getContext().disableDropShadow();
			}
			else
			{
                renderOverride(this.getContext(), false);
                renderMarkersOverride(this.getContext(), false);
            }
            // Opacity is reset by hand, alongside the restore, so other series that share the
            // context start from full opacity.
            getContext().setOpacity(1.0);
            getContext().restore();// clear clip.

            if(scalingRatio != 1) { getContext().restore(); }
        }
	}
	
	/**
	 * Routes to the hit or normal per-item hook; both hooks are empty here and are meant to be
	 * overridden.
	 */
	protected void setupItemAppearance(Object item, int index, boolean hit)
    {
        if ((hit))
		{
            setupItemHitAppearanceOverride(item, index);
        }
		else
		{
            setupItemAppearanceOverride(item, index);
        }
    }
    protected void setupItemAppearanceOverride(Object item, int index)
	{
	}
    protected void setupItemHitAppearanceOverride(Object item, int index)
	{
	}
	protected void setupMarkerAppearance(Object item, int index, boolean hit)
    {
        if ((hit))
		{
            setupMarkerHitAppearanceOverride(item, index);
        }
		else
		{
		    setupMarkerAppearanceOverride(item, index);
        }
    }
    protected void setupMarkerAppearanceOverride(Object item, int index)
	{
	}
	protected void setupMarkerHitAppearanceOverride(Object item, int index)
	{
	}
    /**
     * Picks between the visible item and the hit-test item for the same index. Both lookups return
     * null here until a subclass overrides them.
     */
    protected Object getCurrentItem(int i, boolean hit)
	{
		return (!hit ? getItem(i) : getHitItem(i));
	}
	protected void setupAppearance(boolean hit)
    {
        if ((hit))
		{
            setupHitAppearanceOverride();
        }
		else
		{
		    setupAppearanceOverride();
        }
    }
    protected void setupAppearanceOverride()
	{
	}
	protected void setupHitAppearanceOverride()
	{
    }

	/**
	 * Every item index gets the same series-wide hit brush unless a subclass overrides this.
	 */
	protected Brush getHitBrush(int i)
	{
		return getHitBrush();
	}
	/**
	 * One brush is reused and recolored on each call, so any caller holding it sees later color
	 * changes.
	 */
	private Brush _hitBrush = new Brush();
    protected Brush getHitBrush()
	{
        // Packs the series number into three 6-bit fields, each shifted left by 2 into one byte of
        // the color. Example: uniqueIndex 0 gives i = 1000, m = 15, and fields 40, 15 and 0, so
        // the channel bytes are 160, 60 and 0 at full alpha.
        int i = ((getModel().uniqueIndex + 1) * ITEM_ALLOCATION);

		// remember this allocates new values, do not call a lot
        int m = i >> 6;
		Color hitColor = Color.fromArgb((byte)255, (byte)((i & 63) << 2), (byte)((m & 63) << 2), (byte)(((m >> 6) & 63) << 2));

        _hitBrush.setColor(hitColor);
        return _hitBrush;
    }
	
	protected void postRenderOverride() 
	{
	}
	public void postRender()
	{
        postRenderOverride();
	}
    /**
     * Records the viewport as the drawn area. render uses that area to clear the hit context next
     * time, so overrides should keep this call.
     */
    protected void renderOverride(RenderingContext context, boolean forHitTest)
	{
        _renderedRect = getViewport();
	}
	protected void renderMarkersOverride(RenderingContext context, boolean forHitTest)
	{
	}
	public void setMarkerCanvas(Canvas canvas)
	{
	}
	
    private Rect _viewport;
    public Rect setViewport(Rect value)
    {
        return _viewport = value;
    }
    public Rect getViewport()
    {
        return _viewport;
    }
	
    private Rect _alternateWindow;
    public Rect setAlternateWindow(Rect value)
    {
        return _alternateWindow = value;
    }
    public Rect getAlternateWindow()
    {
        return _alternateWindow;
    }
	
    private RenderingContext _context;
    protected RenderingContext setContext(RenderingContext value)
    {
        return _context = value;
    }
    protected RenderingContext getContext()
    {
        return _context;
    }
	
    private RenderingContext _hitContext;
    protected RenderingContext setHitContext(RenderingContext value)
    {
        return _hitContext = value;
    }
    protected RenderingContext getHitContext()
    {
        return _hitContext;
    }

	/**
	 * Starts empty, so the first render uses the viewport as the area to clear.
	 */
	private Rect _renderedRect = Rect.getEmpty();
	
	/**
	 * Must be called, or a context set another way, before render can draw; with a null main
	 * context, render returns at once.
	 */
	public void onContextProvided(RenderingContext context, RenderingContext hitContext)
    {
        setContext(context);
        setHitContext(hitContext);
	}
	
    private boolean _toolTipVisible;
    protected boolean setToolTipVisible(boolean value)
    {
        return _toolTipVisible = value;
    }
    protected boolean getToolTipVisible()
    {
        return _toolTipVisible;
    }

    private Object _toolTipItem;
    protected Object setToolTipItem(Object value)
    {
        return _toolTipItem = value;
    }
    protected Object getToolTipItem()
    {
        return _toolTipItem;
    }
	
	/**
	 * Hides the shared container only if this view showed a tooltip and the container is still
	 * open.
	 */
	public void hideTooltip()
    {
		if (getToolTipVisible())
        {
			if ((_tooltipContainer != null && _tooltipContainer.getIsOpen()))
			{
				_tooltipContainer.ensureHidden();
			}
        }
    }

    /**
     * The previous content is hidden and destroyed before it is replaced, so only one tooltip
     * content object is alive per view. The argument must be a CustomContent or null, or the cast
     * throws.
     */
    public void updateToolTipValue(Object content)
	{
		if ((_tooltipContent != null ))
		{
			_tooltipContent.ensureHidden();
			_tooltipContent.destroy();
		}
		_tooltipContent = (CustomContent)content;
	}
	
    /**
     * Tooltip state shared by the update, show, hide and remove methods. _tooltipContainer is
     * cached from the viewer the first time updateToolTip finds one.
     */
    private boolean _tooltipDisconnected;
    private boolean _tooltipInInfoBox;
    private CompositeCustomContent _tooltipContainer;
    private CustomContent _tooltipContent;
    private CustomContentUpdateInfo _updateInfo;

	public SeriesComponentsFromView getSeriesComponentsFromView()
	{
		return _seriesComponentsFromView;
	}
	
	public void resetActualBrush()
	{
		// Passing null clears the actual brush, unlike bindActualToUserBrush, which copies the
		// user brush.
		getModel().setActualBrush(null);
	}

	public void bindActualToUserBrush()
	{
		getModel().setActualBrush(getModel().getBrush());
	}

	public void resetActualOutlineBrush()
	{
		getModel().setActualOutline(null);
	}

	public void bindActualToUserOutline()
	{
		getModel().setActualOutline(getModel().getOutline());
	}
	
    private SeriesComponentsFromView _seriesComponentsFromView = new SeriesComponentsFromView();
	

	
/**
 * Returns the sender cast to DataContext, or null for null or any other type.
 */
public DataContext getDataContextFromSender(Object sender)
    {
        if ((Caster.dynamicCast(sender, DataContext.class) != null))
        {
            return (DataContext)sender;
        }
        return null;

    }

    private Point _toolTipPosition;
    protected Point setToolTipPosition(Point value)
    {
        return _toolTipPosition = value;
    }
    protected Point getToolTipPosition()
    {
        return _toolTipPosition;
    }
	
    private DataContext _toolTipContext;
    protected DataContext setToolTipContext(DataContext value)
    {
        return _toolTipContext = value;
    }
    protected DataContext getToolTipContext()
    {
        return _toolTipContext;
    }
	
	/**
	 * Returns early when the default tooltip is disabled, when no content has been provided, when
	 * there is no viewer, or while a crosshair drag is active. Otherwise it fills the tooltip
	 * DataContext, pushes it into the content, and makes sure the content is the single child of
	 * the viewer's tooltip container. It then moves and shows the container.
	 */
	public void updateToolTip(Point position, Object item, Object itemBrush)
    {
		// check value at time of render.
		if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getIsDefaultTooltipDisabled())
		{
			// We do not need a tooltip in this case.
			return;
		}
		
		if (_tooltipContent == null ) 
		{
			return;
		}
		
		if (getModel().getSeriesViewer() == null || getModel().getSeriesViewer().getDragCrosshairActivated())
		{
			return;
		}
		
	    setToolTipVisible(true);
	    setToolTipPosition(position);
	    setToolTipItem(item);

		getToolTipContext().setItem(item);
		// Both the resolved brush and the user brush are passed, so templates can choose either.
		getToolTipContext().setActualItemBrush(getModel().getActualBrush());
		getToolTipContext().setItemBrush(getModel().getBrush());
		getToolTipContext().setOutline(getModel().getOutline());
		getToolTipContext().setThickness(getModel().getThickness());
		Point cO = getModel().getSeriesViewer().getContainerOffsets();
		// Offsets the tooltip 15 pixels right and down from the pointer, plus the container
		// offsets. Example: pointer (100, 40) with offsets (8, 0) places it at (123, 55).
		Point toolTipPosition = new Point(position.getX() + 15 + cO.getX(), position.getY() + 15 + cO.getY());
		 
		getToolTipContext();
		_tooltipContent.updateContent(this.getToolTipContext().toExternalContext(), _updateInfo);

        CompositeCustomContent infoBox = null;
        if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getToolTipContainer() != null)
        {
            infoBox = getModel().getSeriesViewer().getToolTipContainer();
        }

		// make sure we cache where we parent the tooltip
		if ((infoBox != null))
		{
			_tooltipContainer = getModel().getSeriesViewer().getToolTipContainer();
		}
		
		// A tooltip previously parented elsewhere is detached first, so the content never sits in
		// two containers.
		if (infoBox != null && !((infoBox == getModel().getCurrentToolTipParent())))
 		{
			getModel().removeToolTipFromCurrentParent();
		}

		if ((infoBox != null))
 		{

			// see if we already have a tooltip inside.
			_tooltipContainer.onBeforeUpdateChildContent(_tooltipContent);

			int i = _tooltipContainer.getChildContentCount();

            // Walks from the last child backward, so removing a child does not shift the indices
            // still to visit. Every child except this view's content is removed, and this view's
            // content is removed too when it is flagged as new native content.
            while (i > 0)
			{
				i--;
				BaseCustomContent matchingChild = _tooltipContainer.getChildContentAtIndex(i);
				
				// do we have a match
				if (matchingChild == _tooltipContent && _tooltipContent != null && !_tooltipContent.getIsNewNativeContent())
				{
					// keep the existing tooltip
				}
				else
				{
					// otherwise remove this old tooltip
					_tooltipContainer.removeChildContentAtIndex(i);
					_tooltipContent.setIsNewNativeContent(false);
				}
			}

			// The content is added only if the loop left the container empty, so a retained
			// tooltip is never added twice.
			if (_tooltipContainer.getChildContentCount() == 0)
			{
				// no match remove existing tooltip content and add this one
				_tooltipContainer.addChildContent(_tooltipContent);
			}

			_tooltipContainer.onAfterUpdateChildContent(_tooltipContent);


			getModel().setCurrentToolTipParent(infoBox);
 		}

        // A container cached by an earlier call is still moved and shown even when the viewer no
        // longer provides one.
        if (_tooltipContainer != null)
		{
			_tooltipContainer.updatePosition(toolTipPosition.getX(), toolTipPosition.getY());

            _tooltipContainer.ensureShown();
            _tooltipContent.ensureShown();
        }
    }
	
	/**
	 * Unlike updateToolTip, this does not position or show anything. It converts the
	 * viewport-relative position to container coordinates, finds the item under it, fills the
	 * content, records the info box as the tooltip's parent, and passes the content to the
	 * callback.
	 */
	public void showToolTip(Point position, Action__1<Object> callBack)
    {
		if (_tooltipContent == null ) 
		{
			return;
		}
		
	    setToolTipVisible(true);
	    // Example: position (30, 20) in a viewport whose left and top are (50, 10) looks up the
	    // item at (80, 30).
	    Point pos = new Point (position.getX() + getViewport()._left, position.getY() + getViewport()._top);
	    SeriesImplementation series = getModel();
		
	    Object p = series.item(null, pos);
        CompositeCustomContent infoBox = null;
        if (getToolTipContext() != null)
		{
			getToolTipContext().setSeries(getModel());
			getToolTipContext().setItem(p);
        }

        _tooltipContent.updateContent(
            this.getToolTipContext().toExternalContext(),
            _updateInfo);

        if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getView().getViewManager().getInfoBox() != null) 
        {
            infoBox = getModel().getSeriesViewer().getView().getViewManager().getInfoBox();
        }

        if (infoBox != null && !((infoBox == getModel().getCurrentToolTipParent())))
		{
			getModel().removeToolTipFromCurrentParent();
		}
		if ((infoBox != null))
 		{
			getModel().setCurrentToolTipParent(infoBox);
		}

	    callBack.invoke(_tooltipContent);
    }
	
	/**
	 * Builds the default HTML tooltip: a span containing the series title. The span is colored
	 * with the outline fill only when the actual outline has a color with nonzero alpha.
	 */
	public String getDefaultTooltipTemplate()
    {
        String template;

        if (getModel().getActualOutline() != null && getModel().getActualOutline().getColor() != null && getModel().getActualOutline().getColor().getA() != 0 )
		{
            template = StringHelper.add("<div class='ui-chart-default-tooltip-content'><span" , StringHelper.add(StringHelper.add(" style='color:", getModel().getActualOutline().getFill()), "'"));
        }
		else
		{
            template = "<div class='ui-chart-default-tooltip-content'><span" ;
        }

        template = StringHelper.add(template, StringHelper.add(StringHelper.add(">", getModel().getTitle()), "</span></div>"));
        return template;
	}
	
    public boolean hasSurface()
    {
        return getContext() != null;

	}
	
		public void exportViewShapes(SeriesVisualData exportOutput)
	{
		
	}

    private boolean _isVisible;

    protected boolean setIsVisible(boolean value)
    {
        return _isVisible = value;
    }
	
	protected boolean getIsVisible()
    {
        return _isVisible;
    }
	
	public boolean isValid()
    {
        if ( true )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean ready()
    {
        return true;
    }
	
	/**
	 * Visibility other than VISIBLE hides the series, and render then skips drawing it while still
	 * clearing its hit area.
	 */
	public void visibilityChanged()
	{
		setIsVisible((getModel().getVisibility() == Visibility.VISIBLE));
		makeDirty();
	}
	
	/**
	 * Relies on the model's current parent being a CompositeCustomContent, or null, for the cast.
	 */
	public void removeToolTipFromCurrentParent()
	{
		CompositeCustomContent infoBox = (CompositeCustomContent)(getModel().getCurrentToolTipParent());
		
		if (infoBox != null )
 		{
			infoBox.removeChildContent(_tooltipContent);
		}
	}
	
	public void onLegendItemVisibilityChanged()
	{
		// The same legend is passed as both the old and the new argument, so the model rebuilds
		// the items in place.
		getModel().assertLegendItems(
            getModel().getActualLegend(), getModel().getActualLegend());
	}
	
	public void onTemplateProvided()
	{
		
	}
	
	public void onSeriesAttached()
	{
		
	}
	
	public void onSeriesDetached()
	{
		
	}
	public void destroy()
	{
	}

	public void goToMouseOverState()
	{
	}

	public void goToNormalState()
	{
	}
	
	public void onTitlePropertyChanged()
	{
		updateLegendItemVisual();
	}
	
	/**
	 * Fills both out-parameters at once; the window follows the same priority as getWindowRect.
	 */
	public void getViewportViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> window)
	{
		viewport.value = getViewport();
		window.value = getWindowRect();
	}
	
	/**
	 * Priority: alternate window, then the fixed standard rect for thumbnails, then the viewer's
	 * window. With no viewer, the result is the empty rect.
	 */
	public Rect getWindowRect()
	{
		if (getIsAlternateView()) 
		{
			return getAlternateWindow();
		}
		else if (getIsThumbnailView())
		{
			return XamDataChartImplementation.standardRect;
        }
		else
		{
			return getModel().getSeriesViewer() != null ? getModel().getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		}
	}
	
    private boolean _isAlternateView;
    public boolean setIsAlternateView(boolean value)
    {
        return _isAlternateView = value;
    }
    public boolean getIsAlternateView()
    {
        return _isAlternateView;
    }

    private String _alternateViewIdentifier;
    public String setAlternateViewIdentifier(String value)
    {
        return _alternateViewIdentifier = value;
    }
    public String getAlternateViewIdentifier()
    {
        return _alternateViewIdentifier;
    }
	/**
	 * The surface goes to the model's thumbnail view, not to this view.
	 */
	public void prepSurface(RenderSurface surface)
    {
        getModel().getThumbnailView().setContext(surface.getSurface());

    }
    	
	public void prepAltSurface(RenderSurface surface)
    {
        setContext(surface.getSurface());

    }
	
	/**
	 * Takes the drawing context from the model's viewer and not from the chart argument, so the
	 * model must already reference a viewer. The current scheduler is set before any makeDirty
	 * call, because makeDirty schedules on it. The thumbnail and alternate views each get their
	 * own scheduler and are marked dirty so they draw once attached.
	 */
	public void attachToChart(SeriesViewerImplementation chart)
	{
		if (chart != null)
		{
            if(getModel().getUseOverlaySchdeduler())
            {
                setContext(getModel().getSeriesViewer().getView().getOverlayContext());

                chart.getView().getOverlayScheduler().register(this);
                setCurrentScheduler(chart.getView().getOverlayScheduler());
            }
            else
            {
                setContext(getModel().getSeriesViewer().getView().getMainContext());

                chart.getCanvasRenderScheduler().register(this);
                setCurrentScheduler(chart.getCanvasRenderScheduler());
            }

			if (getModel().getThumbnailView() != null)
			{
				chart.getThumbnailCanvasRenderScheduler().register(getModel().getThumbnailView());
                getModel().getThumbnailView().setCurrentScheduler(chart.getThumbnailCanvasRenderScheduler());
                getModel().getThumbnailView().makeDirty();
			}

			IEnumerator__1<String> en = getModel().getAlternateViews().getKeys().getEnumerator();
			while (en.moveNext())
			{
				chart.getAlternateViewRenderScheduler().register((ISchedulableRender)getModel().getAlternateViews().getItem(en.getCurrent()));
				getModel().getAlternateViews().getItem(en.getCurrent()).setCurrentScheduler(chart.getAlternateViewRenderScheduler());
				getModel().getAlternateViews().getItem(en.getCurrent()).makeDirty();
			}

			makeDirty();
        }
	}
	
	/**
	 * Unregisters from whatever scheduler attachToChart stored, and the thumbnail view from its
	 * own. Alternate views are unregistered from the chart's alternate scheduler. The dirty flag
	 * and contexts are left as they are.
	 */
	public void detachFromChart(SeriesViewerImplementation chart)
    {
		if (chart != null)
		{
			getCurrentScheduler().unRegister(this);

			if (getModel().getThumbnailView() != null )
			{
				getModel().getThumbnailView().getCurrentScheduler().unRegister(getModel().getThumbnailView());
			}

			IEnumerator__1<String> en = getModel().getAlternateViews().getKeys().getEnumerator();
			while (en.moveNext())
			{
				chart.getAlternateViewRenderScheduler().unRegister((ISchedulableRender)getModel().getAlternateViews().getItem(en.getCurrent()));
			}
        }
    }
	
	public CanvasRenderScheduler getCurrentScheduler()
    {
        return _currentScheduler;
    }
	
    private CanvasRenderScheduler _currentScheduler;

    public CanvasRenderScheduler setCurrentScheduler(CanvasRenderScheduler value)
    {
        return _currentScheduler = value;
    }
	
	/**
	 * Refreshes the legend entry only if it is already in the legend: it removes the entry, asks
	 * the model for the legend item again, updates its brush, outline and thickness, and adds it
	 * back in series order. The series' own legend wins over the viewer's legend.
	 */
	public void updateLegendItemVisual()
    {
		if (getDuringInit())
		{
			return;
		}

		if (getModel().getSeriesViewer() != null)
		{
            LegendBaseImplementation legend = null;

			if (getModel().getLegend() != null )
			{
				legend = getModel().getLegend();
			}
			else
			{
				legend = getModel().getSeriesViewer().getLegend();
			}

            if (legend != null && getModel().getLegendItem() != null )
			{
				if (legend.getChildren().contains(getModel().getLegendItem()))
				{
					legend.getChildren().remove(getModel().getLegendItem());

                    // The content of the provided legend item must be a DataContext, or the cast
                    // throws.
                    ContentControl lgI = (ContentControl)getModel().provideLegendItem();

                    ((DataContext)lgI.getContent()).setActualItemBrush(getModel().getActualBrush());
                    ((DataContext)lgI.getContent()).setOutline(getModel().getOutline());
                    ((DataContext)lgI.getContent()).setThickness(getModel().getThickness());

					legend.addChildInOrder(getModel().getLegendItem(), getModel());
				}
			}
        }
	}
	
	public boolean setDuringInit(boolean value)
    {
        return _duringInit = value;
    }
	public boolean getDuringInit()
    {
        return _duringInit;
    }
	
	private boolean _duringInit;
	
	public DataContext getDataContextByIndex(int index)
	{
		return null;
	}
	
	protected Object getItem(int i)
	{
		return null;
	}
	protected Object getHitItem(int i)
	{
		return null;
	}
	
	public void handleIsDropShadowEnabledChanged()
    {
    }

    /**
     * A null brush is returned unchanged; otherwise BrushUtil computes the lightened brush using
     * the given amount.
     */
    public Brush getBrightenedBrush(Brush brush, double value)
    {
        if (brush == null) return brush;

        return BrushUtil.getLightened(brush, value);
    }

    /**
     * One Rectangle is reused on every render to paint the plot area background.
     */
    private Rectangle _backgroundRect;

    private boolean _isThumbnailView;
    public boolean setIsThumbnailView(boolean value)
    {
        return _isThumbnailView = value;
    }
    public boolean getIsThumbnailView()
    {
        return _isThumbnailView;
    }

    /**
     * Default drop shadow used by non-thumbnail views: a half-transparent gray offset 5 pixels
     * right and down with blur 5. In single-shadow mode, render ignores the blur.
     */
    protected void applyDropShadowDefaultSettings()
    {
        Color c = new Color(); c.setColorString("rgba(95,95,95,0.5)");
        getModel().setShadowColor(c);
        getModel().setShadowBlur(5.0);
        getModel().setShadowOffsetX(5.0);
        getModel().setShadowOffsetY(5.0);
    }
}
