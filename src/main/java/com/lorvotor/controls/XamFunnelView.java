/*
 * Rendering messages build up the state that render reads: the slice and outer label lists, the
 * panel widths and the outline thickness. A FrameRenderCompleteMessage then hands render to the
 * container's makePending. The container itself arrives as a "Container" property on the rendering
 * channel, and until then render and sendViewport return at once. setServiceProvider must run
 * first: it subscribes to the rendering channel and publishes this view as both label deciders.
 * Pointer, button and size events leave through sendInteraction, which drops them while no
 * provider is set.
 */
package com.lorvotor.controls;

/**
 * Platform view of the funnel chart. It draws what the controller sends on the rendering channel
 * (slices, outer labels, label panel widths, tooltips) into the container's rendering context,
 * measures labels for the controller, and turns the container's size and pointer events into
 * messages for it.
 */
class XamFunnelView implements IOuterLabelWidthDecider, IFunnelLabelSizeDecider
{
	/**
	 * One outer label to draw: its text, its slice's middle y and its side.
	 */
	private static class OuterLabel
	{
		/**
		 * Never null: a null label in the message becomes an empty string.
		 */
		public String text;
		/**
		 * The label's centre line; render places the text's top half a font height above it.
		 */
		public double y;
		/**
		 * A ClearMessage for "LeftLabels" removes the left labels, and one for any other non-slice
		 * area removes the right labels.
		 */
		public boolean left;
	}

	/**
	 * Set by setServiceProvider; sendViewProperty reads it without a null check, so the provider
	 * must be set before that method runs.
	 */
	private ServiceProvider _serviceProvider;
	/**
	 * The container, context and event proxy are set together in onContainerProvided and cleared
	 * together when it receives null.
	 */
	private ComponentContainer _container;
	private RenderingContext _context;
	private EventProxy _eventProxy;
	/**
	 * Kept so the handler can be removed from the old container when the container changes;
	 * otherwise the old container's size events would still call sendViewport.
	 */
	private ContainerSizeChangedEventHandler _sizeChangedHandler;
	/**
	 * Set by a "TextStyle" property message; while it is null, getFont uses the container's font.
	 */
	private FontInfo _textStyle;
	/**
	 * Each RenderSliceMessage overwrites this value, so every slice in a frame is drawn with the
	 * last thickness received.
	 */
	private double _outlineThickness = 1.0;

	private double _leftPanelWidth;
	private double _rightPanelWidth;
	/**
	 * Filled by RenderSliceMessage and emptied by a "SliceArea" ClearMessage; render draws the
	 * slices in the order they arrived.
	 */
	private List__1<SliceAppearance> _slices = new List__1<SliceAppearance>(new TypeInfo(SliceAppearance.class));
	private List__1<OuterLabel> _outerLabels = new List__1<OuterLabel>(new TypeInfo(OuterLabel.class));

	private CompositeCustomContent _tooltipContainer;
	private CustomContent _tooltipContent;
	/**
	 * Created on the first tooltip update and reused for every later one.
	 */
	private CustomContentUpdateInfo _updateInfo;

	private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
	public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value)
	{
		this._createCustomRenderingContainer = value;
		return value;
	}

	private CreateCustomRenderingContainerHandler _createLegendBadgeContainer;
	public CreateCustomRenderingContainerHandler setCreateLegendBadgeContainer(CreateCustomRenderingContainerHandler value)
	{
		this._createLegendBadgeContainer = value;
		return value;
	}
	public CreateCustomRenderingContainerHandler getCreateLegendBadgeContainer()
	{
		return this._createLegendBadgeContainer;
	}

	/**
	 * Listens on the rendering channel and hands the controller this view's label measuring.
	 */
	public void setServiceProvider(ServiceProvider value)
	{
		this._serviceProvider = value;
		MessageChannel renderingMessages = (MessageChannel)value.getService("RenderingMessages");
		// The "RenderingMessages" service must be a MessageChannel; every message on it is routed
		// to renderingMessageReceived.
		renderingMessages.attachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelView.RenderingMessageReceived") { public void invoke(Message m) { XamFunnelView.this.renderingMessageReceived(m); } });

		// Both deciders are this object. They reach the controller on the configuration channel,
		// which needs the provider stored above.
		this.sendViewProperty("OuterLabelWidthDecider", this);
		this.sendViewProperty("FunnelLabelSizeDecider", this);
	}

	private void sendViewProperty(String propertyName, Object value)
	{
		ViewPropertyChangedMessage message = new ViewPropertyChangedMessage();
		message.setPropertyName(propertyName);
		message.setNewValue(value);
		((MessageChannel)this._serviceProvider.getService("ConfigurationMessages")).sendMessage(message);
	}

	private void sendInteraction(Message message)
	{
		// Interaction messages sent before a provider is set are dropped, not queued.
		if (this._serviceProvider != null)
			((MessageChannel)this._serviceProvider.getService("InteractionMessages")).sendMessage(message);
	}

	/**
	 * Fills of the default palette when fill is true, its outlines otherwise.
	 */
	public BrushCollection getDefBrushes(boolean fill)
	{
		ByRefParam<BrushCollection> brushes = new ByRefParam<BrushCollection>(null);
		ByRefParam<BrushCollection> outlines = new ByRefParam<BrushCollection>(null);
		ByRefParam<Brush> fontBrush = new ByRefParam<Brush>(null);
		ByRefParam<FontInfo> font = new ByRefParam<FontInfo>(null);
		// The pie chart's defaults fill all four parameters by reference; only the brushes or the
		// outlines are returned.
		PieChartViewManager.getDefaultBrushes(this._container, null, brushes, outlines, fontBrush, font);
		return fill ? brushes.value : outlines.value;
	}

	/**
	 * The outline thickness used when the chart sets none: one device-independent pixel.
	 */
	public double getDefOutline()
	{
		return DeviceUtils.toPixelUnits(1);
	}

	/**
	 * Replaces the labels of the column with the formatter's text for each (data item, index,
	 * label). Without a formatter there is nothing to do; without labels it reports false so the
	 * controller tries again later.
	 */
	@SuppressWarnings("unchecked")
	public boolean formatLabels(ObjectColumn column, Object formatter)
	{
		// A null formatter counts as success and leaves the labels unchanged.
		if (formatter == null)
			return true;
		if (column == null || column.getValues() == null)
			return false;

		// Anything that is not a Func__4 fails this cast with a ClassCastException.
		Func__4<Object, Integer, Object, String> format = (Func__4<Object, Integer, Object, String>)formatter;
		// Items come from the model only when it implements IItemProvider; otherwise every call to
		// the formatter gets a null item.
		IItemProvider items = this._serviceProvider == null ? null : Caster.dynamicCast(this._serviceProvider.getService("Model"), IItemProvider.class);
		IList__1<Object> labels = column.getValues();
		List__1<Object> formatted = new List__1<Object>(new TypeInfo(Object.class));
		for (int i = 0; i < labels.getCount(); i++)
		{
			// Labels beyond the item count get a null item; for example, 5 labels and 3 items pass
			// null for indexes 3 and 4.
			Object item = items != null && i < items.getCount() ? items.getItem(i) : null;
			formatted.add(format.invoke(item, i, labels.getItem(i)));
		}
		// The column receives a new list; the list it held before is not changed here.
		column.setValues(formatted);
		return true;
	}

	private FontInfo getFont()
	{
		return this._textStyle != null ? this._textStyle : FontUtil.getFont(this._container);
	}

	/**
	 * Width of the widest outer label.
	 */
	public double decideWidth(ObjectColumn labels)
	{
		// The width starts at 0, so a column with no labels, or with only null labels, gives 0.
		double width = 0;
		if (labels == null || labels.getValues() == null)
			return width;

		FontInfo font = this.getFont();
		for (int i = 0; i < labels.getValues().getCount(); i++)
		{
			Object label = labels.getValues().getItem(i);
			// Each label is measured by its toString with the current font; widths of 40 and 55
			// give 55.
			if (label != null)
				width = Math.max(width, FontUtil.measureStringWidth(label.toString(), font));
		}
		return width;
	}

	/**
	 * One line of the slice's inner or outer label text; an empty size when there is no label.
	 */
	public Size decideLabelSize(SliceInfo slice, boolean inner)
	{
		Object label = inner ? slice.getSlice().getInnerLabel() : slice.getOuterLabel();
		if (label == null)
			return new Size(0, 0);

		FontInfo font = this.getFont();
		return new Size(FontUtil.measureStringWidth(label.toString(), font), FontUtil.getCurrentFontHeight(font));
	}

	/**
	 * Checks the message types in order and handles only the first match; messages of any other
	 * type are ignored.
	 */
	private void renderingMessageReceived(Message m)
	{
		if (m instanceof ClearMessage)
		{
			String area = ((ClearMessage)m).getAreaID();
			if ("SliceArea".equals(area))
			{
				this._slices.clear();
			}
			else
			{
				boolean left = "LeftLabels".equals(area);
				// Walks backwards so that removeAt does not shift entries that are still to be
				// checked.
				for (int i = this._outerLabels.getCount() - 1; i >= 0; i--)
				{
					if (this._outerLabels.inner[i].left == left)
						this._outerLabels.removeAt(i);
				}
			}
		}
		else if (m instanceof SetAreaSizeMessage)
		{
			SetAreaSizeMessage sasm = (SetAreaSizeMessage)m;
			// Any area other than "LeftPanel" sets the right panel width.
			if ("LeftPanel".equals(sasm.getAreaID()))
				this._leftPanelWidth = sasm.getWidth();
			else
				this._rightPanelWidth = sasm.getWidth();
		}
		else if (m instanceof RenderSliceMessage)
		{
			RenderSliceMessage rsm = (RenderSliceMessage)m;
			this._outlineThickness = rsm.outlineThickness;
			this._slices.add(rsm.getSlice());
		}
		else if (m instanceof RenderOuterLabelMessage)
		{
			RenderOuterLabelMessage rolm = (RenderOuterLabelMessage)m;
			OuterLabel label = new OuterLabel();
			label.text = rolm.getLabel() == null ? "" : rolm.getLabel().toString();
			// Only the y coordinate is kept; the x coordinate is worked out from the panel side at
			// render time.
			label.y = rolm.getPosition().getY();
			label.left = "LeftLabels".equals(rolm.getAreaID());
			this._outerLabels.add(label);
		}
		else if (m instanceof FrameRenderCompleteMessage)
		{
			// Drawing is handed to the container's makePending instead of running here; a frame
			// that completes while no container is set is not drawn.
			if (this._container != null)
				this._container.makePending(new Action(this, "Lorvotor.Controls.Charts.XamFunnelView.Render") { public void invoke() { XamFunnelView.this.render(); } });
		}
		else if (m instanceof ContainerSizeChangedMessage)
		{
			this.sendViewport();
		}
		else if (m instanceof TooltipValueChangedMessage)
		{
			this._tooltipContainer = (CompositeCustomContent)((TooltipValueChangedMessage)m).getValue();
			// A null value clears both tooltip fields; otherwise child 0 becomes the content.
			this._tooltipContent = this._tooltipContainer != null ? (CustomContent)this._tooltipContainer.getChildContentAtIndex(0) : null;
		}
		else if (m instanceof TooltipUpdateMessage)
		{
			TooltipUpdateMessage tum = (TooltipUpdateMessage)m;
			this.updateTooltip(tum.getContext(), tum.getPosition());
		}
		else if (m instanceof ClearTooltipMessage)
		{
			// The tooltip is hidden only when it is open.
			if (this._tooltipContainer != null && this._tooltipContainer.getIsOpen())
				this._tooltipContainer.ensureHidden();
		}
		else if (m instanceof PropertyChangedMessage)
		{
			PropertyChangedMessage pcm = (PropertyChangedMessage)m;
			// The container arrives here as a property message, not through a setter.
			if ("Container".equals(pcm.getPropertyName()))
				this.onContainerProvided((ComponentContainer)pcm.getNewValue());
			else if ("TextStyle".equals(pcm.getPropertyName()))
				this._textStyle = (FontInfo)pcm.getNewValue();
		}
	}

	/**
	 * Shows the tooltip content for the context beside the pointer, as the pie chart does.
	 */
	private void updateTooltip(FunnelDataContext context, Point position)
	{
		// Nothing happens until a TooltipValueChangedMessage has supplied a container that has a
		// first child.
		if (this._tooltipContent == null || this._tooltipContainer == null)
			return;

		if (this._updateInfo == null)
			this._updateInfo = new CustomContentUpdateInfo();

		this._tooltipContainer.onBeforeUpdateChildContent(this._tooltipContent);
		this._tooltipContent.updateContent(context, this._updateInfo);
		// When the update yields new native content, child 0 is removed and the content is added
		// again.
		if (this._tooltipContent.getIsNewNativeContent())
		{
			this._tooltipContainer.removeChildContentAtIndex(0);
			this._tooltipContainer.addChildContent(this._tooltipContent);
		}
		this._tooltipContainer.onAfterUpdateChildContent(this._tooltipContent);

		// The container's offsets are added to the pointer position, or zero when there is no
		// container; pointer (10, 20) with offsets (100, 50) shows the tooltip at (110, 70).
		Point offsets = this._container != null ? this._container.getOffsets() : new Point(0, 0);
		this._tooltipContainer.ensureShown();
		this._tooltipContainer.updatePosition(position.getX() + offsets.getX(), position.getY() + offsets.getY());
	}

	/**
	 * Takes the rendering context and pointer events of the container and reports its size. Null
	 * detaches the view.
	 */
	private void onContainerProvided(ComponentContainer container)
	{
		// The handler is detached from the previous container first, so that container stops
		// calling sendViewport.
		if (this._container != null && this._sizeChangedHandler != null)
			this._container.setSizeChanged(FunctionDelegate.remove(this._container.getSizeChanged(), this._sizeChangedHandler));
		this._sizeChangedHandler = null;

		if (container == null)
		{
			// On detach, the proxy is destroyed and all container state is cleared, so render and
			// sendViewport return early.
			if (this._eventProxy != null)
				this._eventProxy.destroy();
			this._eventProxy = null;
			this._context = null;
			this._container = null;
			return;
		}

		this._container = container;
		this._context = container.getRenderingContext(false);
		this._sizeChangedHandler = new ContainerSizeChangedEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelView.Container_SizeChanged") { public void invoke(double width, double height) { XamFunnelView.this.sendViewport(); } };
		// Combined with any handlers already on the container rather than replacing them.
		container.setSizeChanged(FunctionDelegate.combine(container.getSizeChanged(), this._sizeChangedHandler));

		this._eventProxy = container.getEventProxy();
		// Forwards only the location as a MouseMoveMessage; the button state and the inside-area
		// flag are not sent.
		this._eventProxy.setOnMouseOver(FunctionDelegate.combine(this._eventProxy.getOnMouseOver(), new MouseOverHandler(this, "Lorvotor.Controls.Charts.XamFunnelView.CanvasMouseMove")
		{
			public void invoke(Point location, boolean isLeftMouseButtonDown, boolean wasInsideArea)
			{
				MouseMoveMessage message = new MouseMoveMessage();
				message.setPosition(location);
				XamFunnelView.this.sendInteraction(message);
			}
		}));
		this._eventProxy.setOnMouseLeave(FunctionDelegate.combine(this._eventProxy.getOnMouseLeave(), new TouchHandler(this, "Lorvotor.Controls.Charts.XamFunnelView.CanvasMouseLeave")
		{
			public void invoke(Point location)
			{
				XamFunnelView.this.sendInteraction(new MouseLeaveMessage());
			}
		}));
		// Presses and releases ignore the location and send the button, action and modifiers
		// through sendMouseButton.
		this._eventProxy.setOnMouseDown(FunctionDelegate.combine(this._eventProxy.getOnMouseDown(), new MouseHandler(this, "Lorvotor.Controls.Charts.XamFunnelView.CanvasMouseDown")
		{
			public void invoke(Point location)
			{
				XamFunnelView.this.sendMouseButton(MouseButtonAction.DOWN);
			}
		}));
		this._eventProxy.setOnMouseUp(FunctionDelegate.combine(this._eventProxy.getOnMouseUp(), new MouseHandler(this, "Lorvotor.Controls.Charts.XamFunnelView.CanvasMouseUp")
		{
			public void invoke(Point location)
			{
				XamFunnelView.this.sendMouseButton(MouseButtonAction.UP);
			}
		}));

		// Reports the new container's size at once, before any size change event occurs.
		this.sendViewport();
	}

	/**
	 * The event proxy reports the pointer over its point first, so the controller already knows
	 * the slice under a press or release.
	 */
	private void sendMouseButton(MouseButtonAction action)
	{
		MouseButtonMessage message = new MouseButtonMessage();
		// Right when the proxy reports the right button, and left in every other case.
		message.setType(this._eventProxy.getRightButton() ? MouseButtonType.RIGHT : MouseButtonType.LEFT);
		message.setAction(action);
		message.setModifiers(this._eventProxy.getCurrentModifiers());
		this.sendInteraction(message);
	}

	private void sendViewport()
	{
		if (this._container == null)
			return;

		ViewportChangedMessage message = new ViewportChangedMessage();
		message.setNewWidth(this._container.getWidth());
		message.setNewHeight(this._container.getHeight());
		this.sendInteraction(message);
	}

	/**
	 * Draws the current frame: each slice outline filled at its offset (right of the left label
	 * panel), its inner label centred on its label position, and the outer labels in their panel,
	 * left labels ending at the funnel and right labels starting at their panel.
	 */
	private void render()
	{
		// Returns when there is no context or when the context says not to render; the lists are
		// kept for the next frame.
		if (this._context == null || !this._context.getShouldRender())
			return;

		double width = this._container.getWidth();
		double height = this._container.getHeight();
		// The whole area is cleared because every frame is redrawn in full from the lists.
		this._context.clearRectangle(0, 0, width, height);

		FontInfo font = this.getFont();
		this._context.setFontInfo(font);
		double fontHeight = FontUtil.getCurrentFontHeight(font);
		// Text is always black, whatever the slice's fill.
		Brush textBrush = new Brush();
		textBrush.setFill("black");

		for (int i = 0; i < this._slices.getCount(); i++)
		{
			SliceAppearance slice = this._slices.inner[i];
			// Slice points are shifted right by the left panel; a panel width of 80 and an offset
			// x of 10 give x0 = 90.
			double x0 = this._leftPanelWidth + slice.getOffset().getX();
			double y0 = slice.getOffset().getY();

			PointCollection points = slice.getPoints();
			// A slice with no points draws no shape but can still draw its inner label.
			if (points != null && points.getCount() > 0)
			{
				PathFigure figure = new PathFigure();
				figure.setStartPoint(new Point(x0 + points.inner[0].getX(), y0 + points.inner[0].getY()));
				for (int j = 1; j < points.getCount(); j++)
				{
					figure.getSegments().add(new LineSegment(new Point(x0 + points.inner[j].getX(), y0 + points.inner[j].getY())));
				}
				// The figure closes back to its first point, so the point list does not repeat its
				// start.
				figure.setIsClosed(true);
				PathGeometry geometry = new PathGeometry();
				geometry.getFigures().add(figure);

				Path path = new Path();
				path.setData(geometry);
				path.setFill(slice.getFill());
				path.setStroke(slice.getOutline());
				path.setStrokeThickness(this._outlineThickness);
				if (slice.getStyle() != null)
					this._context.applyStyle(path, slice.getStyle());
				this._context.renderPath(path);
			}

			if (slice.getHasInnerLabel())
			{
				TextBlock text = new TextBlock();
				text.setText(slice.getInnerLabel().toString());
				text.setFill(textBrush);
				// Centred on the label position: a label 60 wide at x 200 starts at 170, and its
				// top sits half a font height above the y.
				text.setCanvasLeft(x0 + slice.getInnerLabelPosition().getX() - FontUtil.measureStringWidth(text.getText(), font) / 2);
				text.setCanvasTop(y0 + slice.getInnerLabelPosition().getY() - fontHeight / 2);
				this._context.renderTextBlock(text);
			}
		}

		for (int i = 0; i < this._outerLabels.getCount(); i++)
		{
			OuterLabel label = this._outerLabels.inner[i];
			TextBlock text = new TextBlock();
			text.setText(label.text);
			text.setFill(textBrush);
			// A left label ends at the left panel's edge, so one 50 wide with a panel of 120
			// starts at 70; a right label starts at the container width minus the right panel
			// width.
			text.setCanvasLeft(label.left ? this._leftPanelWidth - FontUtil.measureStringWidth(label.text, font) : width - this._rightPanelWidth);
			text.setCanvasTop(label.y - fontHeight / 2);
			this._context.renderTextBlock(text);
		}
	}
}
