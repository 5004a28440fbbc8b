/*
 * Connects a pie chart view to its host ComponentContainer and tracks the container's size,
 * rendering contexts and input events. When onContainerProvided receives a container it stores it,
 * asks the owner view to set up default brushes and font height, subscribes to invalidation and
 * size changes, obtains four rendering contexts, routes mouse events to the owner, and triggers an
 * initial resize; passing null destroys the event proxy and clears the contexts. Size changes flow
 * from the container through onContainerResized into the recorded width and height and then to the
 * owner's resize. The class also provides the default palette and drives a tooltip supplied as a
 * CompositeCustomContent.
 */
package com.lorvotor.controls;

/*package*/class PieChartViewManager
{
	/**
	 * View that receives mouse callbacks, resize requests and default style setup.
	 */
	private PieChartBaseView _owner;
	private ComponentContainer _container;

	private Rect _viewport;

	private RenderingContext _backgroundContext;
	private RenderingContext _mainContext;
	private RenderingContext _labelContext;
	private RenderingContext _overlayContext;

	private EventProxy _eventProxy;

	private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
	private CreateCustomRenderingContainerHandler _createLegendBadgeContainer;

	/**
	 * Last known container size, read back by resize and exportViewData.
	 */
	private double _containerWidth = 0.0;
	private double _containerHeight = 0.0;
	private boolean _sizeChanged = false;

	public PieChartViewManager(PieChartBaseView owner)
	{
		_owner = owner;
	}

	protected Rect setViewport(Rect value)
	{
		return _viewport = value;
	}
	protected Rect getViewport()
	{
		return _viewport;
	}

    public RenderingContext setBackgroundContext(RenderingContext value)
	{
		return _backgroundContext = value;
	}
	public RenderingContext getBackgroundContext()
	{
		return _backgroundContext;
	}

    public RenderingContext setMainContext(RenderingContext value)
	{
		return _mainContext = value;
	}
	public RenderingContext getMainContext()
	{
		return _mainContext;
	}

    public RenderingContext setLabelContext(RenderingContext value)
	{
		return _labelContext = value;
	}
	public RenderingContext getLabelContext()
	{
		return _labelContext;
	}

    public RenderingContext setOverlayContext(RenderingContext value)
	{
		return _overlayContext = value;
	}
	public RenderingContext getOverlayContext()
	{
		return _overlayContext;
	}

	public ComponentContainer getContainer()
	{
		return _container;
	}

	/**
	 * Pulls the current size from the container, so it needs a container to have been provided
	 * first.
	 */
	public void notifyContainerResized()
	{
		onContainerResized(_container.getWidth(), _container.getHeight());
	}

	/**
	 * Also reached from the container's size-changed event through container_SizeChanged.
	 */
	public void onContainerResized(double width, double height)
	{
		// The event proxy's viewport is updated before the size comparison, so hit testing always
		// uses the new bounds.
		this.getEventProxy().setViewport(new Rect(0, 0, width, height));
		if (_containerWidth != width)
		{
			_sizeChanged = true;
		}
		_containerWidth = width;
		if (_containerHeight != height)
		{
			_sizeChanged = true;
		}
		_containerHeight = height;
		// The owner resizes after the new width and height are stored, so a resize() call made
		// from there sees the updated values.
		_owner.resize();
	}

	/**
	 * Viewport always starts at the origin and spans the recorded container size.
	 */
	public Rect resize()
	{
		this.setViewport(new Rect(0, 0, _containerWidth, _containerHeight));
		return this.getViewport();
	}

	public FontInfo getOwnerFont()
	{
		return _owner.getFont();
	}

	public Point getContainerOffsets()
	{
		return this.getContainer().getOffsets();
	}

    public void queueWork(Action callback)
    {
        _container.makePending(callback);
    }

	/**
	 * Fills the ByRefParam slots; the owner model's font brush overrides the black default when it
	 * is set.
	 */
	public void getDefaultStyle(ByRefParam<BrushCollection> brushes, ByRefParam<BrushCollection> outlines, ByRefParam<Brush> fontBrush, ByRefParam<FontInfo> font)
	{
		ComponentContainer container = getContainer();
		Brush modelBrush = _owner.getModel().getFontBrush();
		getDefaultBrushes(container, modelBrush, brushes, outlines, fontBrush, font);
	}//getDefaultStyle()

	/**
	 * Builds five fill colours and five matching outlines in the same order, so fill n and outline
	 * n belong to the same slice style.
	 */
	public static void getDefaultBrushes(ComponentContainer container, Brush modelBrush, ByRefParam<BrushCollection> brushes, ByRefParam<BrushCollection> outlines, ByRefParam<Brush> fontBrush, ByRefParam<FontInfo> font)
	{
		brushes.value = new BrushCollection();
		outlines.value = new BrushCollection();

			Brush defaultOutline1 = new Brush();
			defaultOutline1.setFill("#3d7d8d");
			Brush defaultBrush1 = new Brush();
			defaultBrush1.setFill("#77B5C5");

			Brush defaultOutline2 = new Brush();
			defaultOutline2.setFill("#8f8f8f");
			Brush defaultBrush2 = new Brush();
			defaultBrush2.setFill("#C0C0C0");

			Brush defaultOutline3 = new Brush();
			defaultOutline3.setFill("#608f58");
			Brush defaultBrush3 = new Brush();
			defaultBrush3.setFill("#81AE7A");

			Brush defaultOutline4 = new Brush();
			defaultOutline4.setFill("#f77e11");
			Brush defaultBrush4 = new Brush();
			defaultBrush4.setFill("#FAA958");

			Brush defaultOutline5 = new Brush();
			defaultOutline5.setFill("#7d58a2");
			Brush defaultBrush5 = new Brush();
			defaultBrush5.setFill("#A77DBF");

			brushes.value.add(defaultBrush1);
			brushes.value.add(defaultBrush2);
			brushes.value.add(defaultBrush3);
			brushes.value.add(defaultBrush4);
			brushes.value.add(defaultBrush5);
			outlines.value.add(defaultOutline1);
			outlines.value.add(defaultOutline2);
			outlines.value.add(defaultOutline3);
			outlines.value.add(defaultOutline4);
			outlines.value.add(defaultOutline5);

		// Black is the fallback and is replaced only when a model brush is supplied.
		fontBrush.value = new Brush();
		fontBrush.value.setFill("black");

		if (modelBrush != null)
		{
			fontBrush.value = modelBrush;
		}

		// Font comes from the container, so the container must be available.
		font.value = FontUtil.getFont(container);
	}//getDefaultBrushes()

	/**
	 * Dark grey fill with a black stroke, applied directly to the given path.
	 */
	public void setDefaultSliceBrushes(Path path)
	{
		Brush outline = new Brush();
		outline.setFill("#000000");
		path.setStroke(outline);

		Brush background = new Brush();
		background.setFill("#222222");
        path.setFill(background);			
	}

    protected EventProxy setEventProxy(EventProxy value)
	{
		return _eventProxy = value;
	}
	protected EventProxy getEventProxy()
	{
		return _eventProxy;
	}

	/**
	 * A null container is the teardown signal; any other value must be a ComponentContainer or the
	 * cast throws ClassCastException.
	 */
	public void onContainerProvided(Object container)
	{
		if (container == null)
		{
			if (this.getEventProxy() != null)
			{
				this.getEventProxy().destroy();
			}
			// The contexts and proxy are cleared without touching _container, so getContainer
			// still returns the previous container.
			this.setBackgroundContext(null);
			this.setMainContext(null);
			this.setLabelContext(null);
			this.setOverlayContext(null);
			this.setEventProxy(null);
		}
		else
		{
			ComponentContainer c = (ComponentContainer)container;
			_container = c;

			// The container is stored before the owner sets its defaults, since getDefaultStyle
			// and getDefaultBrushes read it through getContainer.
			_owner.setDefaultBrushes();
			_owner.updateCurrentFontHeight();

			ComponentContainer container2 = c;
			// The proxy comes from the container and must be set before the resize and mouse
			// wiring below, which call it.
			this.setEventProxy(container2.getEventProxy());

			// FunctionDelegate.combine appends to the existing handler, so handlers already
			// attached to the container keep running.
			c.setInvalidated(FunctionDelegate.combine(c.getInvalidated(),
				new ContainerInvalidatedEventHandler(this, "Lorvotor.Controls.Charts.PieChartViewManager.container_Invalidated")
{
	@Override
    public void invoke(IRenderer renderer)
	{
		container_Invalidated(renderer);
	}
}
));
			c.setSizeChanged(FunctionDelegate.combine(c.getSizeChanged(),
				new ContainerSizeChangedEventHandler(this, "Lorvotor.Controls.Charts.PieChartViewManager.container_SizeChanged")
{
	@Override
    public void invoke(double width, double height)
	{
		container_SizeChanged(width, height);
	}
}
));

			// Four separate contexts are requested with the same argument, one each for
			// background, main, label and overlay drawing.
			this.setBackgroundContext(c.getRenderingContext(false));
			this.setMainContext(c.getRenderingContext(false));
			this.setLabelContext(c.getRenderingContext(false));
			this.setOverlayContext(c.getRenderingContext(false));

			// Each mouse handler forwards straight to the owner view's canvas methods.
			this.getEventProxy().setOnMouseOver(FunctionDelegate.combine(this.getEventProxy().getOnMouseOver(),
				new MouseOverHandler(_owner, "Lorvotor.Controls.Charts.PieChartBaseView.CanvasMouseMove")
{
	@Override
    public void invoke(Point location, boolean isLeftMouseButtonDown, boolean wasInsideArea)
	{
		_owner.canvasMouseMove(location, isLeftMouseButtonDown, wasInsideArea);
	}
}
));
			this.getEventProxy().setOnMouseLeave(FunctionDelegate.combine(this.getEventProxy().getOnMouseLeave(),
				new TouchHandler(_owner, "Lorvotor.Controls.Charts.PieChartBaseView.CanvasMouseLeave")
{
	@Override
    public void invoke(Point location)
	{
		_owner.canvasMouseLeave(location);
	}
}
));
			this.getEventProxy().setOnMouseDown(FunctionDelegate.combine(this.getEventProxy().getOnMouseDown(),
				new MouseHandler(_owner, "Lorvotor.Controls.Charts.PieChartBaseView.CanvasMouseDown")
{
	@Override
    public void invoke(Point location)
	{
		_owner.canvasMouseDown(location);
	}
}
));
			this.getEventProxy().setOnMouseUp(FunctionDelegate.combine(this.getEventProxy().getOnMouseUp(),
				new MouseHandler(_owner, "Lorvotor.Controls.Charts.PieChartBaseView.CanvasMouseUp")
{
	@Override
    public void invoke(Point location)
	{
		_owner.canvasMouseUp(location);
	}
}
));

			// Interaction starts disabled or enabled according to the model's current setting.
			this.getEventProxy().setIsInteractionDisabled(_owner.getModel().getIsSurfaceInteractionDisabled());


			// Runs an initial size pass so the viewport and owner layout match the container
			// immediately.
			this.notifyContainerResized();
		}
	}

void container_Invalidated( IRenderer host)
	{
	}

/**
 * Reads the size from the container again instead of using the event arguments.
 */
void container_SizeChanged( double width,  double height)
	{
			notifyContainerResized();
	}

public void onIsSurfaceInteractionDisabledChanged( boolean newValue)
{
	EventProxy proxy = this.getEventProxy();

	// Returns early when no container has been provided yet or it has been removed.
	if (proxy == null)
	{
		return;
	}
	proxy.setIsInteractionDisabled(newValue);
}

public Object fetchContainer()
{
	return this.getContainer();
}

/**
 * Exports the recorded container size, not the viewport.
 */
public void exportViewData(PieChartVisualData vd)
{
	vd.setWidth(_containerWidth);
	vd.setHeight(_containerHeight);
}

/**
 * Tooltip state: the composite container, its first child content, and an update info object
 * created once and reused.
 */
CompositeCustomContent tooltipContainer = null;
CustomContent tooltipContent = null;
CustomContentUpdateInfo updateInfo = null;

/**
 * Hides only when a tooltip container exists and reports itself open.
 */
public void hideTooltip(PieSliceDataContext slice)
{
	if (tooltipContainer != null && tooltipContainer.getIsOpen())
	{
		tooltipContainer.ensureHidden();
	}
}

public void updateTooltipValue(Object value)
{
	// Expects a CompositeCustomContent whose child at index 0 is the CustomContent to update; null
	// clears both fields.
	tooltipContainer = (CompositeCustomContent)value;

	tooltipContent = tooltipContainer != null ? (CustomContent)tooltipContainer.getChildContentAtIndex(0) : null;
}

/**
 * Requires updateTooltipValue to have supplied a container and content beforehand; otherwise
 * nothing happens.
 */
public void updateTooltipPosition(Point point, PieSliceDataContext slice)
{
	if (tooltipContent != null && tooltipContainer != null)
	{
		if (updateInfo == null)
		{
			updateInfo = new CustomContentUpdateInfo();
		}

		// Slice context is filled with the owner's resolved background, outline and others-slice
		// flag so the tooltip can show them.
		Slice s = slice.getSlice();
		slice.setItemBrush(_owner.getActualBackground(s));
		slice.setOutline(_owner.getActualOutline(s));
		slice.setIsOthersSlice(s.getIsOthersSlice());

		// The update runs between the before and after notifications.
		tooltipContainer.onBeforeUpdateChildContent(tooltipContent);
		tooltipContent.updateContent(slice.toExternalContext(), updateInfo);
		// When the content reports new native content, child 0 is replaced with it so the
		// container shows the fresh instance.
		if (tooltipContent.getIsNewNativeContent())
		{
			tooltipContainer.removeChildContentAtIndex(0);
			tooltipContainer.addChildContent(tooltipContent);
		}
		tooltipContainer.onAfterUpdateChildContent(tooltipContent);

		// The tooltip is shown first and then moved to the given point.
		tooltipContainer.ensureShown();
		tooltipContainer.updatePosition(point.getX(), point.getY());
	}

}

	/**
	 * Null style yields null instead of throwing.
	 */
	public Brush getStyleBackground(Style style)
	{
		return (style != null) ? style.getFill() : null;
	}
	public Brush getStyleOutline(Style style)
	{
		return (style != null) ? style.getStroke() : null;
	}

    /**
     * The handlers stored here are kept for other callers; nothing in this class invokes them.
     */
    public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value)
    {
        _createCustomRenderingContainer = value;
        return value;
    }

    public CreateCustomRenderingContainerHandler getCreateCustomRenderingContainer()
    {
        return _createCustomRenderingContainer;
    }

    public CreateCustomRenderingContainerHandler setCreateLegendBadgeContainer(CreateCustomRenderingContainerHandler value)
    {
        _createLegendBadgeContainer = value;
        return value;
    }

    public CreateCustomRenderingContainerHandler getCreateLegendBadgeContainer()
    {
        return _createLegendBadgeContainer;
    }
}
