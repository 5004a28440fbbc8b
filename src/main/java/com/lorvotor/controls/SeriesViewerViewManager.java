/*
 * Manages the drawing surfaces, event wiring, info box, tile-zoom canvases and delayed timers for
 * one owning series viewer view, and holds its default styling values. onContainerProvided drives
 * the setup: it hands the container to the model's schedulers, subscribes to the container's
 * invalidated, after-invalidated and size-changed events, and obtains the background, main,
 * overlay and hit rendering contexts. Passing null instead destroys the event proxy and drops
 * those contexts. The info box is created lazily from a factory, filled through addToInfoBox and
 * reconciled in showInfoBox. Tile canvases are cached by tile ID until they are destroyed, and the
 * two timer IDs use -1 to mean nothing is pending.
 */
package com.lorvotor.controls;

class SeriesViewerViewManager
{
	/**
	 * Requested only when the owner requires a background; null until a container is provided and
	 * reset to null when it is removed.
	 */
	private RenderingContext __backgroundContext = null;
	public RenderingContext setBackgroundContext(RenderingContext value)
	{
		this.__backgroundContext = value;
		return value;
	}
	public RenderingContext getBackgroundContext()
	{
		return this.__backgroundContext;
	}

	/**
	 * Either a context of its own or the very same object as the main context, depending on
	 * whether the owner merges the overlay.
	 */
	private RenderingContext __overlayContext = null;
	public RenderingContext setOverlayContext(RenderingContext value)
	{
		this.__overlayContext = value;
		return value;
	}
	public RenderingContext getOverlayContext()
	{
		return this.__overlayContext;
	}

	private RenderingContext __mainContext = null;
	public RenderingContext setMainContext(RenderingContext value)
	{
		this.__mainContext = value;
		return value;
	}
	public RenderingContext getMainContext()
	{
		return this.__mainContext;
	}

	private RenderingContext __hitContext = null;
	public RenderingContext setHitContext(RenderingContext value)
	{
		this.__hitContext = value;
		return value;
	}
	public RenderingContext getHitContext()
	{
		return this.__hitContext;
	}

	/**
	 * Taken from the container; destroyed and cleared when a null container is provided.
	 */
	private EventProxy __eventProxy = null;
	public EventProxy setEventProxy(EventProxy value)
	{
		this.__eventProxy = value;
		return value;
	}
	public EventProxy getEventProxy()
	{
		return this.__eventProxy;
	}

	/**
	 * Content collected for the next showInfoBox; showInfoBox reconciles the info box's children
	 * against this list.
	 */
	private List__1<CustomContent> _infoBoxContent = new List__1<CustomContent>(new TypeInfo(CustomContent.class));
	/**
	 * Created lazily by ensureInfoBox from the composite tooltip factory; stays null while no
	 * factory is set or the factory returns null.
	 */
	private CompositeCustomContent _infoBox = null;

	private RenderingContext _shadowContext;
	private Object[] _shadowCanvas;
	public RenderingContext getShadowContext()
	{
		return _shadowContext;
	}
	public RenderingContext setShadowContext(RenderingContext value)
	{
		_shadowContext = value;
		return value;
	}

	public Object[] getShadowCanvas()
	{
		return _shadowCanvas;
	}
	public Object[] setShadowCanvas(Object[] value)
	{
		_shadowCanvas = value;
		return value;
	}

	/**
	 * The font description joins a family prefix with a size passed through toFontPixelUnits, so
	 * the size follows the device scaling; it is computed once, when the manager is constructed.
	 */
	private FontInfo _defaultChartTitleFont = FontUtil.toFontInfo(StringHelper.add("Verdana;",toFontPixelUnits(16)));
	private Thickness _defaultChartTitleMargin = new Thickness(SeriesViewerViewManager.toPixelUnits(0), SeriesViewerViewManager.toPixelUnits(5), SeriesViewerViewManager.toPixelUnits(0), SeriesViewerViewManager.toPixelUnits(5));
	private String _defaultChartTitleTextAlign = "center";
	private String _defaultChartSubTitleTextAlign = "center";
	private Thickness _defaultChartSubTitleMargin = new Thickness(SeriesViewerViewManager.toPixelUnits(0), SeriesViewerViewManager.toPixelUnits(0), SeriesViewerViewManager.toPixelUnits(0), SeriesViewerViewManager.toPixelUnits(5));
	/**
	 * An anonymous object invoked on the spot builds the brush inside a field initializer. Each
	 * default colour field gets its own Brush, but its getter returns that same instance on every
	 * call, so changing the returned brush changes the default.
	 */
	private Brush _defaultChartTitleColor = new Object()
	{
		public Brush invoke()
		{
			Brush brush = new Brush();
			brush.setFill("#696969");

			return brush;
		}
	}

	.invoke();
	private Brush _defaultChartSubTitleColor = new Object()
	{
		public Brush invoke()
		{
			Brush brush = new Brush();
			brush.setFill("#696969");

			return brush;
		}
	}

	.invoke();
	private FontInfo _defaultChartSubTitleFont = FontUtil.toFontInfo(StringHelper.add("Verdana;",toFontPixelUnits(12)));
	private AxisTitlePosition _defaultAxisTitlePosition = AxisTitlePosition.AUTO;
	private AxisTitlePosition _defaultVerticalAxisTitlePosition = AxisTitlePosition.AUTO;
	private FontInfo _defaultVerticalAxisFont = FontUtil.toFontInfo(StringHelper.add("Verdana;",toFontPixelUnits(12)));
	private Brush _defaultVerticalAxisColor = new Object()
	{
		public Brush invoke()
		{
			Brush brush = new Brush();
			brush.setFill("#696969");

			return brush;
		}
	}

	.invoke();
	private FontInfo _defaultHorizontalAxisFont = FontUtil.toFontInfo(StringHelper.add("Verdana;",toFontPixelUnits(12)));
	private Brush _defaultHorizontalAxisColor = new Object()
	{
		public Brush invoke()
		{
			Brush brush = new Brush();
			brush.setFill("#696969");

			return brush;
		}
	}

	.invoke();

	private Thickness _defaultHorizontalAxisTitleMargin = new Thickness(SeriesViewerViewManager.toPixelUnits(0), SeriesViewerViewManager.toPixelUnits(0), SeriesViewerViewManager.toPixelUnits(0), SeriesViewerViewManager.toPixelUnits(5));
	private Thickness _defaultVerticalAxisTitleMargin = new Thickness(SeriesViewerViewManager.toPixelUnits(5), SeriesViewerViewManager.toPixelUnits(0), SeriesViewerViewManager.toPixelUnits(0), SeriesViewerViewManager.toPixelUnits(0));
	/**
	 * Factory handlers supplied from outside; of these four, only the composite tooltip factory is
	 * used in this class, by ensureInfoBox.
	 */
	private CreateCompositeContentHandler _createCompositeToolTipContent;
	private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
	private CreateCustomRenderingContainerHandler _createLegendBadgeContainer;
	private CreateCompositeContentHandler _createRelativeToolTipContainer;

	/**
	 * Keyed by the tile ID turned into a string, valued by a hidden rendering context; filled in
	 * acquireTileContent and emptied by destroyTileContent or destroyAllTileContent.
	 */
	private Dictionary__2<String, RenderingContext> _tileMap = new Dictionary__2<String, RenderingContext>(new TypeInfo(String.class),new TypeInfo(RenderingContext.class));

	/**
	 * Holds the ID returned by the container's setTimeout, or -1 when no timeout is pending;
	 * _endTileID follows the same rule.
	 */
	private int _cacheClearID = -1;
	private int _endTileID = -1;

	private SeriesViewerView _owner;

	/**
	 * Fills the out-parameters: brs1 gets five light brushes and brs2 the five dark ones, added in
	 * matching order so that index i of each forms a pair. Both collections are marked not dirty
	 * after the adds, so they report as unmodified. Every call builds fresh collections and
	 * brushes.
	 */
	public void getDefaultPalette(ByRefParam<BrushCollection> ByRef_brs1, ByRefParam<BrushCollection> ByRef_brs2, ByRefParam<Brush> ByRef_strokebr, ByRefParam<FontInfo> ByRef_strokeFont, ByRefParam<Brush> ByRef_gridStroke)
	{
		ByRef_brs1.value = new BrushCollection();

		ByRef_brs2.value = new BrushCollection();

		Brush dark1 = new Brush();
		dark1.setFill("#3d7d8d");

		Brush light1 = new Brush();
		light1.setFill("#77B5C5");

		Brush dark2 = new Brush();
		dark2.setFill("#8f8f8f");

		Brush light2 = new Brush();
		light2.setFill("#C0C0C0");

		Brush dark3 = new Brush();
		dark3.setFill("#608f58");

		Brush light3 = new Brush();
		light3.setFill("#81AE7A");

		Brush dark4 = new Brush();
		dark4.setFill("#f77e11");

		Brush light4 = new Brush();
		light4.setFill("#FAA958");

		Brush dark5 = new Brush();
		dark5.setFill("#7d58a2");

		Brush light5 = new Brush();
		light5.setFill("#A77DBF");

		ByRef_brs1.value.add(light1);
		ByRef_brs1.value.add(light2);
		ByRef_brs1.value.add(light3);
		ByRef_brs1.value.add(light4);
		ByRef_brs1.value.add(light5);

		ByRef_brs2.value.add(dark1);
		ByRef_brs2.value.add(dark2);
		ByRef_brs2.value.add(dark3);
		ByRef_brs2.value.add(dark4);
		ByRef_brs2.value.add(dark5);

		ByRef_brs1.value.setIsDirty(false);
		ByRef_brs2.value.setIsDirty(false);
		Brush gridStroke = new Brush();
		gridStroke.setFill("#D0D0D0");
		ByRef_gridStroke.value = gridStroke;
		ByRef_strokebr.value = new Brush();
		ByRef_strokebr.value.setFill("#9B9B9B");
		ByRef_strokeFont.value = FontUtil.toFontInfo(StringHelper.add("Verdana;",SeriesViewerViewManager.toFontPixelUnits(12)));
	}
	/**
	 * Tries the factory only while no info box exists, so a factory set later still takes effect;
	 * returns false if there is no factory or it produced null. Each info box method below checks
	 * this first and does nothing on false.
	 */
	private boolean ensureInfoBox()
	{
		if (_infoBox == null && getCreateCompositeToolTipContent() != null)
		{
			_infoBox = getCreateCompositeToolTipContent().invoke();
		}

		return _infoBox != null;
	}

	/**
	 * Clears only the pending content; children already in the info box stay until the next
	 * showInfoBox removes them.
	 */
	public void clearInfoBox()
	{
		if (!ensureInfoBox())
		{
			return;
		}
		_infoBoxContent.clear();
	}

	public CreateCompositeContentHandler setCreateCompositeToolTipContent(CreateCompositeContentHandler value)
	{
		_createCompositeToolTipContent = value;
		return value;
	}

	public CreateCompositeContentHandler getCreateCompositeToolTipContent()
	{
		return _createCompositeToolTipContent;
	}
	/**
	 * Turns on delta zoom on the owner as soon as the manager exists.
	 */
	public SeriesViewerViewManager(SeriesViewerView owner)
	{
		this._owner = owner;
		owner.setUseDeltaZoom(true);
	}

	private ComponentContainer _container;

	public ComponentContainer getContainer()
	{
		return _container;
	}

	/**
	 * _container must be assigned before setDefaultBrushes, the font measurement and the
	 * getRenderingContext calls, which use the container. The new handlers are combined with any
	 * already registered, so existing subscribers still run.
	 */
	public void onContainerProvided(Object container)
	{
		if (container == null)
		{
			if (getEventProxy() != null)
			{
				getEventProxy().destroy();
			}

			setBackgroundContext(null);
			setOverlayContext(null);
			setMainContext(null);
			setHitContext(null);
			setEventProxy(null);


			return;
		}

		ComponentContainer cont = (ComponentContainer)container;
		cont.setPixelScalingRatio(_owner.getModel().getActualPixelScalingRatio());

		_owner.getModel().getCanvasRenderScheduler().setContainer(cont);
		_owner.getModel().getAlternateViewRenderScheduler().setContainer(cont);
		_owner.getOverlayScheduler().setContainer(cont);
		_owner.getModel().getChartContentManager().setContainer(cont);
		_container = cont;

		this._owner.setDefaultBrushes();

		_owner.updateCurrentFontHeight();

		setEventProxy(cont.getEventProxy());

		cont.setInvalidated(FunctionDelegate.combine(cont.getInvalidated(),new ContainerInvalidatedEventHandler(this,"Lorvotor.Controls.Charts.SeriesViewerViewManager.HandleInvalidated")
		{
			public void invoke(IRenderer r)
			{
				SeriesViewerViewManager.this.handleInvalidated(r);
			}

		}));

		cont.setAfterInvalidated(FunctionDelegate.combine(cont.getAfterInvalidated(),new ContainerInvalidatedEventHandler(this,"Lorvotor.Controls.Charts.SeriesViewerViewManager.container_AfterInvalidated")
		{
			public void invoke(IRenderer r)
			{
				SeriesViewerViewManager.this.container_AfterInvalidated(r);
			}

		}));



		cont.setSizeChanged(FunctionDelegate.combine(cont.getSizeChanged(),new ContainerSizeChangedEventHandler(this,"Lorvotor.Controls.Charts.SeriesViewerViewManager.HandleSizeChanged")
		{
			public void invoke(double w, double h)
			{
				SeriesViewerViewManager.this.handleSizeChanged(w, h);
			}

		}));

		// The background context is handed to the owner only near the end, after every other
		// context exists.
		if (this.getRequiresBackground())
		{
			this.setBackgroundContext(_container.getRenderingContext(false));
		}

		this.setMainContext(_container.getRenderingContext(false));

		// When merged, overlay and main draw on one shared context, so each scheduler is linked to
		// the other: scheduling the overlay also schedules the main render, and scheduling the
		// canvas render also schedules the overlay, so a repaint of the shared surface covers both
		// layers.
		if (this._owner.getShouldMergeOverlayContext())
		{
			this.setOverlayContext(this.getMainContext());

			this._owner.getOverlayScheduler().getLinkedSchedules().add(new Action(this,"Lorvotor.Controls.Charts.SeriesViewerViewManager.ScheduleMain")
			{
				public void invoke()
				{
					SeriesViewerViewManager.this.scheduleMain();
				}

			});

			this._owner.getModel().getCanvasRenderScheduler().getLinkedSchedules().add(new Action(this,"Lorvotor.Controls.Charts.SeriesViewerViewManager.ScheduleOverlay")
			{
				public void invoke()
				{
					SeriesViewerViewManager.this.scheduleOverlay();
				}

			});
		}
		else
		{
			this.setOverlayContext(_container.getRenderingContext(false));
		}

		setHitContext(new RenderingContext(null,null));
		// The hit context comes from the container with the true argument and is hidden, so it is
		// not displayed alongside the visible layers.
		setHitContext(_container.getRenderingContext(true));
		getHitContext().setDisplayed(false);

		if (this.getRequiresBackground())
		{
			_owner.provideBackgroundContext(getBackgroundContext());
		}

		// Reports the container's current size so that layout uses real dimensions.
		_owner.onContainerResized(cont.getWidth(), cont.getHeight());
		_owner.makeDirty(); //need to perform layout and rendering after container provided.
	}
	/**
	 * Target of the overlay scheduler's linked schedule when the overlay is merged into the main
	 * context.
	 */
	private void scheduleMain()
	{
		_owner.getModel().getCanvasRenderScheduler().schedule();
	}
	/**
	 * Target of the canvas scheduler's linked schedule when the overlay is merged into the main
	 * context.
	 */
	private void scheduleOverlay()
	{
		_owner.getOverlayScheduler().schedule();
	}

	protected boolean getRequiresBackground()
	{
		return _owner.getRequiresBackground();
	}

	/**
	 * After each render, asks for another one while any animation is still active, so frames keep
	 * coming until every series and the highlighting animator have finished.
	 */
	void container_AfterInvalidated(IRenderer sender)
	{
		if (checkAnimation())
		{
			getContainer().invalidate();
		}
	}

	/**
	 * Ignores the passed size; notifyContainerResized reads the width and height from the
	 * container itself.
	 */
	void handleSizeChanged(double newWidth, double newHeight)
	{
		notifyContainerResized();
	}

	void handleInvalidated(IRenderer p)
	{
		// the font height could not be measured before the first render, so retry it now
		if (getMainContext().getShouldRender() && (Double.isNaN(_owner.getFontHeight()) || _owner.getFontHeight() == 0))
		{
			this._owner.updateCurrentFontHeight();
			// The resize notification makes the owner redo its layout with the newly measured font
			// height.
			this.notifyContainerResized();
		}
	}

	/**
	 * Visits every series without stopping early, then checks the highlighting animator; the
	 * result is true if any of them is animating.
	 */
	private boolean checkAnimation()
	{
		boolean isStillAnimating = false;

		IEnumerator__1<SeriesImplementation> en = _owner.getModel().getSeries().getEnumerator();

		while (en.moveNext())
		{
			if (en.getCurrent().animationActive())
			{
				isStillAnimating = true;
			}
		}

		if (_owner.getModel().getHighlightingAnimator().animationActive())
		{
			isStillAnimating = true;
		}

		return isStillAnimating;
	}

	/**
	 * No-op in this manager, as are the other empty methods below.
	 */
	public void setHandCursor()
	{
	}

	public void setDefaultCursor()
	{
	}

	public void ensureCorrectSize(double availWidth, double availHeight)
	{
	}

	/**
	 * Builds a new brush on each call, so callers may change it without affecting other callers.
	 */
	public Brush getBlackBrush()
	{
		Brush brush = new Brush();
		brush.setFill("#000000");

		return brush;
	}

	public Point getContainerOffsets()
	{
		return this.getContainer().getOffsets();
	}

	public void containerSizeChanging(double chartWidth, double chartHeight)
	{
	}

	/**
	 * The argument is cast to CustomContent, so any other type throws ClassCastException; nothing
	 * is added while there is no info box.
	 */
	public void addToInfoBox(Object content)
	{
		if (!ensureInfoBox())
		{
			return;
		}
		_infoBoxContent.add((CustomContent)content);
	}
	public CompositeCustomContent getInfoBox()
	{
		return _infoBox;
	}

	/**
	 * x is thumbLeft plus the container's x offset plus the viewport's left edge, and y keeps the
	 * current value but never less than the container's y offset. Example: thumbLeft 40, offset
	 * (10, 20), viewport left 50 and current y 5 give x 100 and y 20.
	 */
	public void updateInfoBoxXTranslation(double thumbLeft)
	{
		if (!ensureInfoBox())
		{
			return;
		}

		Point pos = _infoBox.getCurrentPosition();
		Point offsets = this.getContainerOffsets();
		_infoBox.updatePosition(thumbLeft + offsets.getX() +_owner.getModel().getViewportRect()._left, Math.max(pos.getY(), offsets.getY()));
	}

	/**
	 * y is yTranslation plus the container's y offset plus the viewport's top edge; x stays where
	 * it is. Example: 30 + 20 + 15 gives 65.
	 */
	public void updateInfoBoxYTranslation(double yTranslation)
	{
		if (!ensureInfoBox())
		{
			return;
		}

		Point pos = _infoBox.getCurrentPosition();
		Point offsets = this.getContainerOffsets();
		_infoBox.updatePosition(pos.getX(), yTranslation + offsets.getY() + _owner.getModel().getViewportRect()._top);
	}

	public void hideInfoBox()
	{
		if (!ensureInfoBox())
		{
			return;
		}
		_infoBox.ensureHidden();
	}

	/**
	 * newContent holds the box's current children and oldContent holds the collected content. With
	 * children {A, B} and collected {B, C}, A is removed, C is added and shown, and B is left
	 * alone. The children are copied into oldChildren first, so removing from the box does not
	 * shift the indexes being walked.
	 */
	public void showInfoBox()
	{
		if (!ensureInfoBox())
		{
			return;
		}

		// sync the info box children with the collected content: drop stale children, add missing ones
		Dictionary__2<BaseCustomContent, BaseCustomContent> newContent = new Dictionary__2<BaseCustomContent, BaseCustomContent>(new TypeInfo(BaseCustomContent.class),new TypeInfo(BaseCustomContent.class));
		Dictionary__2<BaseCustomContent, BaseCustomContent> oldContent = new Dictionary__2<BaseCustomContent, BaseCustomContent>(new TypeInfo(BaseCustomContent.class),new TypeInfo(BaseCustomContent.class));
		List__1<BaseCustomContent> oldChildren = new List__1<BaseCustomContent>(new TypeInfo(BaseCustomContent.class));

		for (int i = 0; i < _infoBox.getChildContentCount(); i++)
		{
			newContent.setItem(_infoBox.getChildContentAtIndex(i),_infoBox.getChildContentAtIndex(i));
			oldChildren.add(_infoBox.getChildContentAtIndex(i));
		}

		for (int i = 0; i < _infoBoxContent.getCount(); i++)
		{
			oldContent.setItem(_infoBoxContent.inner[i],_infoBoxContent.inner[i]);
		}

		for (int i = 0; i < oldChildren.getCount(); i++)
		{
			if (!oldContent.containsKey(oldChildren.inner[i]))
			{
				_infoBox.removeChildContent(oldChildren.inner[i]);
			}
		}

		for (int i = 0; i < _infoBoxContent.getCount(); i++)
		{
			if (!newContent.containsKey(_infoBoxContent.inner[i]))
			{
				_infoBox.addChildContent(_infoBoxContent.inner[i]);
				_infoBoxContent.inner[i].ensureShown();
			}
		}

		_infoBox.ensureShown();
	}

	/**
	 * Needs a container to have been provided; before that, _container is null.
	 */
	public void notifyContainerResized()
	{
		_owner.onContainerResized(_container.getWidth(), _container.getHeight());
	}

	public FontInfo getDefaultChartTitleFont()
	{
		return _defaultChartTitleFont;
	}

	/**
	 * Both this and toFontPixelUnits delegate to the same DeviceUtils conversion, so lengths and
	 * font sizes scale alike.
	 */
	public static double toPixelUnits(double value)
	{
		return DeviceUtils.toPixelUnits(value);
	}

	public static double toFontPixelUnits(double value)
	{
		return DeviceUtils.toPixelUnits(value);
	}

	public Thickness getDefaultChartTitleMargin()
	{
		return this._defaultChartTitleMargin;
	}

	public String getDefaultChartTitleTextAlign()
	{
		return this._defaultChartTitleTextAlign;
	}

	public String getDefaultChartSubTitleTextAlign()
	{
		return this._defaultChartSubTitleTextAlign;
	}

	public Thickness getDefaultChartSubTitleMargin()
	{
		return this._defaultChartSubTitleMargin;
	}

	public Brush getDefaultChartTitleColor()
	{
		return this._defaultChartTitleColor;
	}

	public Brush getDefaultChartSubTitleColor()
	{
		return this._defaultChartSubTitleColor;
	}

	public FontInfo getDefaultChartSubTitleFont()
	{
		return this._defaultChartSubTitleFont;
	}

	public AxisTitlePosition getDefaultHorizontalAxisTitlePosition()
	{
		return this._defaultAxisTitlePosition;
	}

	public AxisTitlePosition getDefaultVerticalAxisTitlePosition()
	{
		return this._defaultVerticalAxisTitlePosition;
	}

	public FontInfo getDefaultVerticalAxisFont()
	{
		return this._defaultVerticalAxisFont;
	}

	public Brush getDefaultVerticalAxisColor()
	{
		return this._defaultVerticalAxisColor;
	}

	public FontInfo getDefaultHorizontalAxisFont()
	{
		return this._defaultHorizontalAxisFont;
	}

	public Brush getDefaultHorizontalAxisColor()
	{
		return this._defaultHorizontalAxisColor;
	}

	public Thickness getDefaultHorizontalAxisTitleMargin()
	{
		return this._defaultHorizontalAxisTitleMargin;
	}

	public Thickness getDefaultVerticalAxisTitleMargin()
	{
		return this._defaultVerticalAxisTitleMargin;
	}

	/**
	 * Writes the fixed default area fill opacity of 0.7 into the out-parameter.
	 */
	public void getDefaultAreaFillOpacity(ByRefParam<Double> ByRef)
	{
		ByRef.value = 0.7d;
	}

	/**
	 * Out-parameters: fill opacity 0.7, a response curve of four NaN entries, fast drawing
	 * enabled, separate fill and stroke brush instances with the same fill, and a marker size of 5
	 * converted to pixel units.
	 */
	public void getChartSpecificDefaults(ByRefParam<Double> ByRef_fillOpacity, ByRefParam<double[]> ByRef_defaultMarkerArchetypeResponseCurve, ByRefParam<Brush> ByRef_defaultMarkerArchetypeFillBrush, ByRefParam<Brush> ByRef_defaultMarkerArchetypeStrokeBrush, ByRefParam<Double> ByRef_defaultMarkerArchetypeSize, ByRefParam<Boolean> ByRef_supportsFastDrawing)
	{
		ByRef_fillOpacity.value = 0.7d;
		ByRef_defaultMarkerArchetypeResponseCurve.value = new double[]{
					Double.NaN,
					Double.NaN,
					Double.NaN,
					Double.NaN
				};
		ByRef_supportsFastDrawing.value = true;


		ByRef_defaultMarkerArchetypeFillBrush.value = new Object()
		{
			public Brush invoke()
			{
				Brush brush = new Brush();
				brush.setFill("#D0D0D0");

				return brush;
			}
		}

		.invoke();


		ByRef_defaultMarkerArchetypeStrokeBrush.value = new Object()
		{
			public Brush invoke()
			{
				Brush brush = new Brush();
				brush.setFill("#D0D0D0");

				return brush;
			}
		}

		.invoke();


		ByRef_defaultMarkerArchetypeSize.value = SeriesViewerViewManager.toPixelUnits(5);
	}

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

	public CreateCompositeContentHandler setCreateRelativeToolTipContainer(CreateCompositeContentHandler value)
	{
		_createRelativeToolTipContainer = value;
		return value;
	}

	public CreateCompositeContentHandler getCreateRelativeToolTipContainer()
	{
		return _createRelativeToolTipContainer;
	}

	/**
	 * Needs a provided container; pushes the model's current ratio to it, as onContainerProvided
	 * does.
	 */
	public void pixelScalingRatioChanged()
	{
		this.getContainer().setPixelScalingRatio(this._owner.getModel().getActualPixelScalingRatio());
	}

	public void styleUpdated()
	{
	}

	/**
	 * A cache miss asks the container for a new context, hides it and stores it under the tile ID;
	 * null is returned if the container gives none. Every series then renders its alternate view
	 * into a square segment, for example (0, 0, 256, 256) when maximumPixelSize is 256. The
	 * scheduler is flushed so the drawing is done before the canvas is returned.
	 */
	public Object acquireTileContent(Rect visibleBounds, TileZoomTile tileSample, int maximumPixelSize)
	{
		AcquireTileContentState state = new AcquireTileContentState();

		state.tile = tileSample;
		state.canvas = null;

		if (!new Object()
			{
				public boolean invoke()
				{
					// tryGetValue reports the found context through a ByRefParam; it is copied
					// back into the state holder because the anonymous class cannot assign a local
					// variable.
					ByRefParam<RenderingContext> canvasParam = new ByRefParam<RenderingContext>(state.canvas);
					boolean found = _tileMap.tryGetValue(NumberUtil.intToString(state.tile.getID()), canvasParam);
					state.canvas = canvasParam.value;
					return found;
				}

			}.invoke())
		{
			state.canvas = this.getContainer().getRenderingContext(false);
			if (state.canvas == null)
			{
				return null;
			}

			state.canvas.setDisplayed(false);
			// cache the new canvas for this tile
			_tileMap.add(NumberUtil.intToString(state.tile.getID()), state.canvas);
		}

		Rect segmentRect = new Rect(0,0,maximumPixelSize,maximumPixelSize);

		RenderSurface surface = new RenderSurface();
		surface.setSurface(state.canvas);

		for (int i = 0; i < this._owner.getModel().getSeries().getCount(); i++)
		{
			this._owner.getModel().getSeries().inner[i].renderAlternateView(segmentRect, visibleBounds, surface, "tile", 1);
		}

		this._owner.getModel().getAlternateViewRenderScheduler().flush();

		return state.canvas;
	}

	public void destroyTileContent(TileZoomTile tile)
	{
		this._tileMap.removeKey(NumberUtil.intToString(tile.getID()));
	}

	public void destroyAllTileContent()
	{
		this._tileMap.clear();
	}

	/**
	 * Each tile's content must be a RenderingContext, as acquireTileContent returns. It is drawn
	 * into the owner's overlay context, shifted by the viewport's left and top edges; for example,
	 * a tile at x 0 with viewport left 30 is drawn at x 30.
	 */
	public void renderTiles(List__1<TileZoomTile> tiles)
	{
		for (int i = 0; i < tiles.getCount(); i++)
		{
			TileZoomTile tile = tiles.inner[i];
			this._owner.getOverlayContext().drawImage(((RenderingContext)tile.getContent()).getBitmap(), 1.0, tile.getXPosition() + _owner.getModel().getViewportRect()._left, tile.getYPosition() + _owner.getModel().getViewportRect()._top, tile.getWidth(), tile.getHeight());
		}
	}

	/**
	 * Cancels any pending clear first, so at most one is waiting; after 5000 ms the model clears
	 * its tile zoom cache.
	 */
	public void deferCacheClear()
	{
		if (this._cacheClearID != -1)
		{
			this.cancelDeferredCacheClear();
		}

		this._cacheClearID = getContainer().setTimeout(new Action()
			{
				public void invoke()
				{
					SeriesViewerViewManager.this._owner.getModel().deferredClearOfTileZoomCache();
				}

			}, 5000);
	}

	/**
	 * Resets the ID to -1 so a later deferral does not try to cancel the timeout again.
	 */
	public void cancelDeferredCacheClear()
	{
		if (this._cacheClearID != -1)
		{
			getContainer().clearTimeout(this._cacheClearID);
			this._cacheClearID = -1;
		}
	}

	/**
	 * Follows the same pattern as deferCacheClear, but with a delay chosen by the caller; when it
	 * fires, the model ends tiled zooming if it is running.
	 */
	public void deferEndToTiledZoom(int delay)
	{
		if (this._endTileID != -1)
		{
			this.cancelEndToTiledZoom();
		}

		this._endTileID = getContainer().setTimeout(new Action()
			{
				public void invoke()
				{
					SeriesViewerViewManager.this._owner.getModel().endTiledZoomingIfRunning();
				}

			}, delay);
	}

	public void cancelEndToTiledZoom()
	{
		if (this._endTileID != -1)
		{
			getContainer().clearTimeout(this._endTileID);
			this._endTileID = -1;
		}
	}


	/**
	 * Mutable holder that lets the anonymous lookup in acquireTileContent read the tile and write
	 * the found canvas.
	 */
	class AcquireTileContentState
	{
		public RenderingContext canvas;
		public TileZoomTile tile;
	}

	public void isPagePanningAllowedChanged(boolean isAllowed)
	{

	}

	public void addTooltipToView(Object tooltip)
	{
	}

	public void removeTooltipFromView(Object tooltip)
	{
	}
}
