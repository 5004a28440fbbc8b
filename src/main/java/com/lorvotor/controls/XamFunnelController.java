package com.lorvotor.controls;

class XamFunnelController
{
	public XamFunnelController()
	{
		this.innerLabelsFormatted = false;
		this.outerLabelsFormatted = false;
		this._outlineThickness = -1.0;	// Negative will cause XamFunnelView default to be read



		this._effectiveUseBezierCurve = false;

		// The animator runs progress from 0 to 1. Its interval is replaced when a
		// TransitionDuration message arrives.
		this.setDoubleAnimator(new DoubleAnimator(0.0, 1.0, 2000));
		this.getDoubleAnimator().setPropertyChanged(FunctionDelegate.combine(this.getDoubleAnimator().getPropertyChanged(), new PropertyChangedEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.DoubleAnimator_PropertyChanged") { public void invoke(Object sender, PropertyChangedEventArgs e) { XamFunnelController.this.doubleAnimator_PropertyChanged(sender, e); } } ));
		this.setPreviousFrame(new FunnelFrame());
		this.setInterpolatedFrame(new FunnelFrame());
		this.setCurrentFrame(new FunnelFrame());
		this.setSliceSelectionManager(new SliceSelectionManager());
		this.setValueColumn(new DoubleColumn());
		this.setInnerLabelColumn(new ObjectColumn());
		this.setOuterLabelColumn(new ObjectColumn());



		this.setRenderingMessages(new MessageChannel());
		this.setModelUpdateMessages(new MessageChannel());
		this.setMessageHandler(new MessageHandler());
		this.getMessageHandler().addHandler(PropertyChangedMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.PropertyChangedMessageReceived") { public void invoke(Message arg__0) { XamFunnelController.this.propertyChangedMessageReceived(arg__0); } } );
		this.getMessageHandler().addHandler(DataUpdatedMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.DataUpdatedMessageReceived") { public void invoke(Message arg__0) { XamFunnelController.this.dataUpdatedMessageReceived(arg__0); } } );
		this.getMessageHandler().addHandler(ViewportChangedMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.ViewportChangedMessageReceived") { public void invoke(Message arg__0) { XamFunnelController.this.viewportChangedMessageReceived(arg__0); } } );
		this.getMessageHandler().addHandler(ViewPropertyChangedMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.ViewPropertyChangedMessageReceived") { public void invoke(Message arg__0) { XamFunnelController.this.viewPropertyChangedMessageReceived(arg__0); } } );
		this.getMessageHandler().addHandler(MouseMoveMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MouseMoveMessageReceived") { public void invoke(Message arg__0) { XamFunnelController.this.mouseMoveMessageReceived(arg__0); } } );
		this.getMessageHandler().addHandler(MouseButtonMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MouseButtonMessageReceived") { public void invoke(Message arg__0) { XamFunnelController.this.mouseButtonMessageReceived(arg__0); } } );
		this.getMessageHandler().addHandler(MouseLeaveMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MouseLeaveMessageReceived") { public void invoke(Message arg__0) { XamFunnelController.this.mouseLeaveMessageReceived(arg__0); } } );
		this.getMessageHandler().addHandler(UserSelectedItemsChangedMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.UserSelectedItemsChangedMessageReceived") { public void invoke(Message arg__0) { XamFunnelController.this.userSelectedItemsChangedMessageReceived(arg__0); } } );
		this.getMessageHandler().addHandler(LabelSizeChangedMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.LabelSizeChangedMessageReceived") { public void invoke(Message arg__0) { XamFunnelController.this.labelSizeChangedMessageReceived(arg__0); } } );
		// Container size changes go straight to rendering and do not require a refresh.
		this.getMessageHandler().addHandler(ContainerSizeChangedMessage.class, new MessageHandlerEventHandler() { public void invoke(Message arg__0) { XamFunnelController.this.getRenderingMessages().sendMessage(arg__0); } } );
	}

	private Object formatInnerLabel;
	private Object formatOuterLabel;

	private boolean innerLabelsFormatted;
	private boolean outerLabelsFormatted;

	// Inner and outer labels are needed for formatting.
	// However, when the label templates are set, the labels may not have been (yet) set.
	// Keep a temporary reference to a label in order to know what type of label it is.
	private Object innerLabels;

	private Object outerLabels;

	private DoubleAnimator _doubleAnimator;
	protected DoubleAnimator setDoubleAnimator(DoubleAnimator value)
	{
		this._doubleAnimator = value;
		return value;
	}
	protected DoubleAnimator getDoubleAnimator()
	{
		return this._doubleAnimator;
	}

	private void doubleAnimator_PropertyChanged(Object sender, PropertyChangedEventArgs e)
	{
		this.setTransitionProgress(this.getDoubleAnimator().getTransitionProgress());

		// At progress 1.0 the flag is cleared first, so the check below fails and only the
		// finished current frame is displayed, not one last interpolated frame.
		if (this.getTransitionProgress() == 1.0)
		{
			this.setAnimationInProgress(false);
			this.displayFrame(this.getCurrentFrame());
		}

		if (this.getAnimationInProgress())
		{
			double progress = this.getTransitionProgress();

			FunnelFrame.interpolate(this.getInterpolatedFrame(), this.getPreviousFrame(), this.getCurrentFrame(), this.getTransitionProgress());
			this.displayFrame(this.getInterpolatedFrame());
		}

	}

	private Bezier _bezier;
	protected Bezier setBezier(Bezier value)
	{
		this._bezier = value;
		return value;
	}
	protected Bezier getBezier()
	{
		return this._bezier;
	}

	private MessageHandler _messageHandler;
	protected MessageHandler setMessageHandler(MessageHandler value)
	{
		this._messageHandler = value;
		return value;
	}
	protected MessageHandler getMessageHandler()
	{
		return this._messageHandler;
	}

	private DoubleColumn _valueColumn;
	public DoubleColumn setValueColumn(DoubleColumn value)
	{
		this._valueColumn = value;
		return value;
	}
	public DoubleColumn getValueColumn()
	{
		return this._valueColumn;
	}

	private ObjectColumn _innerLabelColumn;
	protected ObjectColumn setInnerLabelColumn(ObjectColumn value)
	{
		this._innerLabelColumn = value;
		return value;
	}
	protected ObjectColumn getInnerLabelColumn()
	{
		// The template may not be applied until this time.
		if (!this.innerLabelsFormatted && this.funnelView != null)
		{
			// The flag takes formatLabels' result, so formatting is retried on every read until
			// the view exists and reports success.
			this.innerLabelsFormatted = this.funnelView.formatLabels(this._innerLabelColumn, this.formatInnerLabel);
		}

		return this._innerLabelColumn;
	}

	private ObjectColumn _outerLabelColumn;
	protected ObjectColumn setOuterLabelColumn(ObjectColumn value)
	{
		this._outerLabelColumn = value;
		return value;
	}
	protected ObjectColumn getOuterLabelColumn()
	{
		// The template may not be applied until this time.
		if (!this.outerLabelsFormatted && this.funnelView != null)
		{
			this.outerLabelsFormatted = this.funnelView.formatLabels(this._outerLabelColumn, this.formatOuterLabel);
		}

		return this._outerLabelColumn;
	}

	private String _valueMemberPath;
	protected String setValueMemberPath(String value)
	{
		this._valueMemberPath = value;
		return value;
	}
	protected String getValueMemberPath()
	{
		return this._valueMemberPath;
	}

	private String _outerLabelMemberPath;
	protected String setOuterLabelMemberPath(String value)
	{
		this._outerLabelMemberPath = value;
		return value;
	}
	protected String getOuterLabelMemberPath()
	{
		return this._outerLabelMemberPath;
	}

	private String _innerLabelMemberPath;
	protected String setInnerLabelMemberPath(String value)
	{
		this._innerLabelMemberPath = value;
		return value;
	}
	protected String getInnerLabelMemberPath()
	{
		return this._innerLabelMemberPath;
	}

	private boolean _refreshRequired;
	public boolean setRefreshRequired(boolean value)
	{
		this._refreshRequired = value;
		return value;
	}
	public boolean getRefreshRequired()
	{
		return this._refreshRequired;
	}

	private double _viewportWidth;
	public double setViewportWidth(double value)
	{
		this._viewportWidth = value;
		return value;
	}
	public double getViewportWidth()
	{
		return this._viewportWidth;
	}

	private double _viewportHeight;
	public double setViewportHeight(double value)
	{
		this._viewportHeight = value;
		return value;
	}
	public double getViewportHeight()
	{
		return this._viewportHeight;
	}

	private MessageChannel _renderingMessages;
	protected MessageChannel setRenderingMessages(MessageChannel value)
	{
		this._renderingMessages = value;
		return value;
	}
	protected MessageChannel getRenderingMessages()
	{
		return this._renderingMessages;
	}

	private MessageChannel _modelUpdateMessages;
	protected MessageChannel setModelUpdateMessages(MessageChannel value)
	{
		this._modelUpdateMessages = value;
		return value;
	}
	protected MessageChannel getModelUpdateMessages()
	{
		return this._modelUpdateMessages;
	}

	private IOuterLabelWidthDecider _widthDecider;
	protected IOuterLabelWidthDecider setWidthDecider(IOuterLabelWidthDecider value)
	{
		this._widthDecider = value;
		return value;
	}
	protected IOuterLabelWidthDecider getWidthDecider()
	{
		return this._widthDecider;
	}

	private IFunnelLabelSizeDecider _sizeDecider;
	protected IFunnelLabelSizeDecider setSizeDecider(IFunnelLabelSizeDecider value)
	{
		this._sizeDecider = value;
		return value;
	}
	protected IFunnelLabelSizeDecider getSizeDecider()
	{
		return this._sizeDecider;
	}

	private boolean _innerLabelsVisibility;
	protected boolean setInnerLabelVisibility(boolean value)
	{
		this._innerLabelsVisibility = value;
		return value;
	}
	protected boolean getInnerLabelVisibility()
	{
		return this._innerLabelsVisibility;
	}

	private boolean _outerLabelsVisibility;
	protected boolean setOuterLabelVisibility(boolean value)
	{
		this._outerLabelsVisibility = value;
		return value;
	}
	protected boolean getOuterLabelVisibility()
	{
		return this._outerLabelsVisibility;
	}

	private double _transitionProgress;
	public double setTransitionProgress(double value)
	{
		this._transitionProgress = value;
		return value;
	}
	public double getTransitionProgress()
	{
		return this._transitionProgress;
	}

	private boolean _isSplined;
	protected boolean setIsSplined(boolean value)
	{
		this._isSplined = value;
		return value;
	}
	protected boolean getIsSplined()
	{
		return this._isSplined;
	}

	private double _bottomEdgeWidth;
	protected double setBottomEdgeWidth(double value)
	{
		this._bottomEdgeWidth = value;
		return value;
	}
	protected double getBottomEdgeWidth()
	{
		return this._bottomEdgeWidth;
	}

	private BrushCollection _brushes;
	protected BrushCollection setBrushes(BrushCollection value)
	{
		this._brushes = value;
		return value;
	}
	protected BrushCollection getBrushes()
	{
		// A null or empty collection falls back to the view's default brushes. Without a view it
		// stays null or empty, and isValid then fails.
		if (this._brushes == null || this._brushes.getCount() < 1)
		{
			if(this.funnelView != null)
				this._brushes = this.funnelView.getDefBrushes(true);
		}
		return this._brushes;
	}

	private BrushCollection _outlines;
	protected BrushCollection setOutlines(BrushCollection value)
	{
		this._outlines = value;
		return value;
	}
	protected BrushCollection getOutlines()
	{
		if (this._outlines == null || this._outlines.getCount() < 1)
		{
			if(this.funnelView != null)
				this._outlines = this.funnelView.getDefBrushes(false);
		}
		return this._outlines;
	}

	private OuterLabelAlignment _outerLabelAlignment;
	protected OuterLabelAlignment setOuterLabelAlignment(OuterLabelAlignment value)
	{
		this._outerLabelAlignment = value;
		return value;
	}
	protected OuterLabelAlignment getOuterLabelAlignment()
	{
		return this._outerLabelAlignment;
	}

	private FunnelSliceDisplay _funnelSliceDisplay;
	protected FunnelSliceDisplay setFunnelSliceDisplay(FunnelSliceDisplay value)
	{
		this._funnelSliceDisplay = value;
		return value;
	}
	protected FunnelSliceDisplay getFunnelSliceDisplay()
	{
		return this._funnelSliceDisplay;
	}

	private boolean _animationInProgress;
	protected boolean setAnimationInProgress(boolean value)
	{
		this._animationInProgress = value;
		return value;
	}
	protected boolean getAnimationInProgress()
	{
		return this._animationInProgress;
	}

	private double _transitionDuration;
	protected double setTransitionDuration(double value)
	{
		this._transitionDuration = value;
		return value;
	}
	protected double getTransitionDuration()
	{
		return this._transitionDuration;
	}

	private boolean _useBezierCurve;
	protected boolean setUseBezierCurve(boolean value)
	{
		this._useBezierCurve = value;
		return value;
	}
	protected boolean getUseBezierCurve()
	{
		return this._useBezierCurve;
	}

	private Point _upperBezierControlPoint;
	protected Point setUpperBezierControlPoint(Point value)
	{
		this._upperBezierControlPoint = value;
		return value;
	}
	protected Point getUpperBezierControlPoint()
	{
		return this._upperBezierControlPoint;
	}

	private Point _lowerBezierControlPoint;
	protected Point setLowerBezierControlPoint(Point value)
	{
		this._lowerBezierControlPoint = value;
		return value;
	}
	protected Point getLowerBezierControlPoint()
	{
		return this._lowerBezierControlPoint;
	}

	private boolean _allowSliceSelection;
	protected boolean setAllowSliceSelection(boolean value)
	{
		this._allowSliceSelection = value;
		return value;
	}
	protected boolean getAllowSliceSelection()
	{
		return this._allowSliceSelection;
	}

	private int _hoveredSliceIndex;
	protected int setHoveredSliceIndex(int value)
	{
		this._hoveredSliceIndex = value;
		return value;
	}
	protected int getHoveredSliceIndex()
	{
		return this._hoveredSliceIndex;
	}

	private int _pressedSliceIndex;
	protected int setPressedSliceIndex(int value)
	{
		this._pressedSliceIndex = value;
		return value;
	}
	protected int getPressedSliceIndex()
	{
		return this._pressedSliceIndex;
	}

	private IItemProvider _itemProvider;
	protected IItemProvider setItemProvider(IItemProvider value)
	{
		this._itemProvider = value;
		return value;
	}
	protected IItemProvider getItemProvider()
	{
		return this._itemProvider;
	}

	private ServiceProvider _serviceProvider;
	public ServiceProvider setServiceProvider(ServiceProvider value)
	{
		ServiceProvider old = this._serviceProvider;
		this._serviceProvider = value;
		this.onServiceProviderChanged(old, value);
		return value;
	}
	public ServiceProvider getServiceProvider()
	{
		return this._serviceProvider;
	}

	private SliceSelectionManager _sliceSelectionManager;
	public SliceSelectionManager setSliceSelectionManager(SliceSelectionManager value)
	{
		this._sliceSelectionManager = value;
		return value;
	}
	public SliceSelectionManager getSliceSelectionManager()
	{
		return this._sliceSelectionManager;
	}

	private FunnelFrame _previousFrame;
	protected FunnelFrame setPreviousFrame(FunnelFrame value)
	{
		this._previousFrame = value;
		return value;
	}
	protected FunnelFrame getPreviousFrame()
	{
		return this._previousFrame;
	}

	private FunnelFrame _currentFrame;
	protected FunnelFrame setCurrentFrame(FunnelFrame value)
	{
		this._currentFrame = value;
		return value;
	}
	protected FunnelFrame getCurrentFrame()
	{
		return this._currentFrame;
	}

	private FunnelFrame _interpolatedFrame;
	protected FunnelFrame setInterpolatedFrame(FunnelFrame value)
	{
		this._interpolatedFrame = value;
		return value;
	}
	protected FunnelFrame getInterpolatedFrame()
	{
		return this._interpolatedFrame;
	}

	private Style _selectedSliceStyle;
	protected Style setSelectedSliceStyle(Style value)
	{
		this._selectedSliceStyle = value;
		return value;
	}
	protected Style getSelectedSliceStyle()
	{
		return this._selectedSliceStyle;
	}

	private Style _unselectedSliceStyle;
	protected Style setUnselectedSliceStyle(Style value)
	{
		this._unselectedSliceStyle = value;
		return value;
	}
	protected Style getUnselectedSliceStyle()
	{
		return this._unselectedSliceStyle;
	}

	private boolean _useUnselectedStyle;
	protected boolean setUseUnselectedStyle(boolean value)
	{
		this._useUnselectedStyle = value;
		return value;
	}
	protected boolean getUseUnselectedStyle()
	{
		return this._useUnselectedStyle;
	}

	private boolean _isInverted;
	protected boolean setIsInverted(boolean value)
	{
		this._isInverted = value;
		return value;
	}
	protected boolean getIsInverted()
	{
		return this._isInverted;
	}

	private boolean _userOuterLabelsForLegend;
	protected boolean setUserOuterLabelsForLegend(boolean value)
	{
		this._userOuterLabelsForLegend = value;
		return value;
	}
	protected boolean getUserOuterLabelsForLegend()
	{
		return this._userOuterLabelsForLegend;
	}

	private boolean _hasTooltip;
	protected boolean setHasTooltip(boolean value)
	{
		this._hasTooltip = value;
		return value;
	}
	protected boolean getHasTooltip()
	{
		return this._hasTooltip;
	}

	private FontInfo _textStyle;
	protected FontInfo setTextStyle(FontInfo value)
	{
		this._textStyle = value;
		return value;
	}
	protected FontInfo getTextStyle()
	{
		return this._textStyle;
	}

	private double _outlineThickness;
	private boolean _effectiveUseBezierCurve;
	private double getOutlineThickness()
	{
		// Negative means unset. The view default is cached once it is read. If it is still
		// negative, 1.0 is returned but not stored, so a later read tries the view again.
		if (this._outlineThickness < 0.0)
		{
			if(this.funnelView != null)
			{
				this._outlineThickness = this.funnelView.getDefOutline();
			}
		}
		// With -1 and no view, 1.0 is returned.
		return this._outlineThickness < 0.0 ? 1.0 : this._outlineThickness;
	}

	private void onServiceProviderChanged(ServiceProvider oldSP, ServiceProvider newSP)
	{
		// Channels of the old provider are released before the new ones are attached. Refresh is
		// then required because the target channels changed.
		if (oldSP != null)
		{
			MessageChannel configurationMessages = Caster.dynamicCast(oldSP.getService("ConfigurationMessages"), MessageChannel.class);
			if (configurationMessages != null)
				configurationMessages.detachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MessageReceived") { public void invoke(Message m) { XamFunnelController.this.messageReceived(m); } });
			MessageChannel interactionMessages = Caster.dynamicCast(oldSP.getService("InteractionMessages"), MessageChannel.class);
			if (interactionMessages != null)
				interactionMessages.detachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MessageReceived") { public void invoke(Message m) { XamFunnelController.this.messageReceived(m); } });
			this.getRenderingMessages().detachFromNext();
			this.getModelUpdateMessages().detachFromNext();
		}

		if (newSP != null)
		{
			MessageChannel configurationMessages = Caster.dynamicCast(newSP.getService("ConfigurationMessages"), MessageChannel.class);
			if (configurationMessages != null)
				configurationMessages.attachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MessageReceived") { public void invoke(Message m) { XamFunnelController.this.messageReceived(m); } });
			MessageChannel interactionMessages = Caster.dynamicCast(newSP.getService("InteractionMessages"), MessageChannel.class);
			if (interactionMessages != null)
				interactionMessages.attachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MessageReceived") { public void invoke(Message m) { XamFunnelController.this.messageReceived(m); } });
			MessageChannel renderingMessages = Caster.dynamicCast(newSP.getService("RenderingMessages"), MessageChannel.class);
			this.getRenderingMessages().connectTo(renderingMessages);
			MessageChannel modelUpdateMessages = Caster.dynamicCast(newSP.getService("ModelUpdateMessages"), MessageChannel.class);
			this.getModelUpdateMessages().connectTo(modelUpdateMessages);
		}

		this.setRefreshRequired(true);
	}

	private void messageReceived(Message m)
	{
		// The handler runs first. A rendering message's own refresh flag then overrides whatever
		// the handler set, and only after that is a redraw attempted.
		this.getMessageHandler().messageReceived(m);

		RenderingMessage rm = Caster.dynamicCast(m, RenderingMessage.class);
		if (rm != null)
			this.setRefreshRequired(rm.getRefreshRequired());

		this.refreshVisuals();
	}

	public boolean sizeValid()
	{
		// Both dimensions must be positive, or slice heights and plot width are meaningless.
		return (this.getViewportHeight() > 0.0) && (this.getViewportWidth() > 0.0);
	}

	public boolean isValid()
	{
		// getBrushes and getOutlines may load view defaults while this check runs.
		return (!(this.getValueColumn() == null || this.getValueColumn().getValues() == null) &&
			this.getValueColumn().getValues().getCount() > 0) &&
			!(this.getWidthDecider() == null || this.getSizeDecider() == null) &&
			!(this.getBrushes() == null || this.getBrushes().getCount() < 1) &&
			!(this.getOutlines() == null || this.getOutlines().getCount() < 1) && this.sizeValid();
	}

	public void refreshVisuals()
	{
		// refreshRequired is left set when invalid, so every later message clears the drawing
		// again until the data becomes valid.
		if (!this.getRefreshRequired())
			return;

		if (!this.isValid())
		{
			this.clearRendering();
			return;
		}

		// We are refreshing the visuals: no longer require refresh
		this.setRefreshRequired(false);

		// If we are to show the outer labels, decide on the width of those labels.
		double layoutWidth = this.getWidthDecider().decideWidth(this.getOuterLabels());

		// Labels that cannot fit are dropped rather than leaving a negative plot width. With
		// viewport 300 and decided width 350, labels get 0 and the plot 300.
		if (layoutWidth > this.getViewportWidth())
			layoutWidth = 0;

		if (!this.getOuterLabelVisibility())
			layoutWidth = 0;

			// Decide how much area is available on the screen for plotting labels
		double plotWidth = this.getViewportWidth() - layoutWidth;

		boolean showAxes = layoutWidth > 0;
		boolean showInnerLabels = this.getInnerLabelVisibility();
		boolean showSliceArea = plotWidth > 0;

			// If space is available for drawing symbols, plot symbols
		if (showSliceArea || showAxes)
			this.plot(showSliceArea, showAxes, showInnerLabels, plotWidth, layoutWidth);
	}

	private void clearRendering()
	{
		// The animator is stopped only when animating has begun. All three frames are emptied, so
		// the next plot starts its transition from nothing.
		if (shouldAnimate() && this.getTransitionProgress() > 0.0)
			this.getDoubleAnimator().stop();

			// Send messages to clear the drawn items
		this.sendClearMessage("LeftLabels");
		this.sendClearMessage("RightLabels");
		this.sendClearMessage("SliceArea");
		cleanupUnused();

			// Clear the slices list of all interpolation frames
		this.getCurrentFrame().getSlices().clear();
		this.getInterpolatedFrame().getSlices().clear();
		this.getPreviousFrame().getSlices().clear();
	}

	private void cleanupUnused()
	{
		FrameRenderCompleteMessage frrc = new FrameRenderCompleteMessage();
		this.getRenderingMessages().sendMessage(frrc);
	}

	private void plot(boolean showSliceArea, boolean showAxes, boolean showInnerLabels, double plotWidth, double layoutWidth)
	{
			// Now define a current frame to which the system may render
		if (this.getAnimationInProgress())
		{
			// Switch previous and interpolated frames.
			FunnelFrame cached = this.getPreviousFrame();
			this.setPreviousFrame(this.getInterpolatedFrame());
			this.setInterpolatedFrame(cached);
		}
		else
		{
			// Swap the previous and current frames.
			FunnelFrame cached = this.getPreviousFrame();
			this.setPreviousFrame(this.getCurrentFrame());
			this.setCurrentFrame(cached);
		}

			// Render the current frame
		this.plotFrame(this.getCurrentFrame(), showSliceArea, showAxes, showInnerLabels, plotWidth, layoutWidth);

			// Stop any animation
		this.getDoubleAnimator().stop();

			// Reset the transition progress
		this.setTransitionProgress(0.0);

			// if we are showing a transition, show it
		if (this.shouldAnimate())
		{
			FunnelFrame.interpolate(this.getInterpolatedFrame(), this.getPreviousFrame(), this.getCurrentFrame(), this.getTransitionProgress());
			this.displayFrame(this.getInterpolatedFrame());

			this.setAnimationInProgress(true);
			this.getDoubleAnimator().start();
		}
		else
		{
				// All animation done: display current frame
			this.displayFrame(this.getCurrentFrame());
		}
	}

	private double safeGetValue( double value)
	{
		// NaN counts as 0 and negative values by magnitude, so -5 gives a height share of 5.
		if (Double.isNaN(value))
			return 0;

		return Math.abs(value);
	}

	private void plotFrame(FunnelFrame f, boolean showSliceArea, boolean showAxes, boolean showInnerLabels, double plotWidth, double layoutWidth)
	{
			// Initial plotting variables
		double centerX = plotWidth / 2;

		// Cache off the currently calculated effective bezier curve value.
		this._effectiveUseBezierCurve = this.getUseBezierCurve();

			// bezier curve based shape:
		if (this._effectiveUseBezierCurve)
		{
			this.initializeBezier(plotWidth, centerX);
		}
		else
		{
			this.setBezier(null);
		}

			// weighted slices?  If no values are greater than 0, don't bother with weighting.
		boolean weightedSlices = this.getFunnelSliceDisplay() == FunnelSliceDisplay.WEIGHTED;

			// Sort values
		IntColumn sortedValueIndices = this.getSortedIndices();

			// Calculate the total of all values, once
		double total = 0;
		IEnumerator__1<Integer> tempVar = sortedValueIndices.getValues().getEnumerator();
		while (tempVar.moveNext())
		{
			int i = tempVar.getCurrent();
			// Totals use safeGetValue, the same as the slice heights, so weighted heights always
			// add up to the viewport height.
			total += safeGetValue(this.getValueColumn().getValues().getItem(i));
		}

			// Are the values valid for weighted slices?  If the total is > 0, then they are.  If the total is 0, they are not.
		weightedSlices = weightedSlices ? (total == 0.0) ? false : true : false;

			// The height of the image
			// regardless of weighting, divide the height of the image by the number of
			// slices so that the edges of the slices can be tracked regardless of how much
			// the weighting may affect the slice.
		double defaultSliceHeight = this.getViewportHeight() / sortedValueIndices.getValues().getCount();

			// The y position for the current slice
		double sliceY = 0;

			// The thickness of the outline for each slice
		double outlineSize = this.getOutlineThickness();

			// the offset for the outline around each slice
		double outlineOffset = outlineSize / 2.0;

		f.setOuterLabelWidth(layoutWidth);
		f.setInnerLabelsShown(showInnerLabels);
		f.setOuterLabelsShown(showAxes);
		f.setOuterAlignedLeft(this.getOuterLabelAlignment() == OuterLabelAlignment.LEFT);
		f.setSlices(new SliceInfoList());

			// draw slice by slice from top to bottom
		IEnumerator__1<Integer> tempVar2 = sortedValueIndices.getValues().getEnumerator();
		while (tempVar2.moveNext())
		{
			int i = tempVar2.getCurrent();
				// The height of the current slice
			double sliceHeight = weightedSlices ? this.safeGetValue(this.getValueColumn().getValues().getItem(i)) / total * this.getViewportHeight() : defaultSliceHeight;

				// y position of the upper slice edge
			double upperEdgeY = sliceY + outlineOffset;

				// width of this edge
			double upperWidth = this.getWidthAt(plotWidth, upperEdgeY);

				// the lower edge cannot be found at the same place on the screen, because the slices
				// may change size.  upperEdgeY - sliceHeight is not the same as sliceHeight - outlineOffset, because
				// the upperEdgeY and sliceHeight are measured in two different co-ordinate systems, i.e. one has the
				// outlineOffset added to the value stored in sliceY, and the other does not.
			double lowerEdgeY = sliceY + sliceHeight - outlineOffset;

				// width of the lower edge
			double lowerWidth = this.getWidthAt(plotWidth, lowerEdgeY);

				// half of the width size, as points are stored offset from the center
			double upperOffset = upperWidth / 2;
			double lowerOffset = lowerWidth / 2;

				// Create the slice to add to the slice list
			SliceInfo si = new SliceInfo();
			SliceAppearance slice = si.getSlice();

				// If this slice is wider on the bottom, use the lower offset, otherwise, use the upper offset
			double x0 = lowerOffset > upperOffset ? centerX - lowerOffset : centerX - upperOffset;

				// Fill in style data
			slice.setFill(this.getSliceFill(i));
			slice.setOutline(this.getSliceOutline(i));
			slice.setStyle(this.getSliceStyle(i));

			if (showSliceArea)
			{
				si.setHasSlice(true);

					// Give view points to work with
				slice.setUpperLeft(new Point(centerX - upperOffset - x0 +
					outlineOffset, sliceY - sliceY + outlineOffset));

				slice.setUpperRight(new Point(centerX + upperOffset - x0 -
					outlineOffset, sliceY - sliceY + outlineOffset));

				slice.setLowerLeft(new Point(centerX - lowerOffset - x0 +
					outlineOffset, (sliceY + sliceHeight) - sliceY - outlineOffset));

				slice.setLowerRight(new Point(centerX + lowerOffset - x0 -
					outlineOffset, (sliceY + sliceHeight) - sliceY - outlineOffset));

				if (this._effectiveUseBezierCurve)
				{
					this.addBezierPoints(slice, upperEdgeY, lowerEdgeY, centerX, x0 - outlineOffset, sliceY);
				}
				slice.initPoints();
			}
			if (showInnerLabels)
			{
				slice.setHasInnerLabel(true);

					// Keeping the content centered no matter the bottom width
				slice.setInnerLabelPosition(new Point(centerX - x0, (sliceY + (sliceY +
					sliceHeight)) / 2 - sliceY));
				slice.setInnerLabel(this.getInnerLabel(i));
				Size decided = this.getSizeDecider().decideLabelSize(si, true);

					// if the inner label is wider than the image,
					// don't draw it
				if (decided.getWidth() > plotWidth)
					slice.setHasInnerLabel(false);

					// if inner label would be drawn outside of
					// the drawing area, don't draw it
				if (decided.getHeight() > sliceHeight)
					slice.setHasInnerLabel(false);
			}
			else
			{
				slice.setHasInnerLabel(false);
				// The label is still assigned when hidden, because renderLegend reads it.
				slice.setInnerLabel(this.getInnerLabel(i));
			}
			if (showInnerLabels || showSliceArea)
			{
				slice.setOffset(new Point(x0, sliceY));
				slice.setItem(this.getValueColumn().getValues().getItem(i));
				slice.setIndex(i);
			}

			if (showAxes)
			{
				si.setHasOuterLabel(true);
				si.setOuterLabelPosition(new Point(0,
					(sliceY + (sliceY + sliceHeight)) / 2));
				si.setOuterLabel(this.getOuterLabel(i));
				Size decided = this.getSizeDecider().decideLabelSize(si, false);

					// if the outer label could not be drawn
					// do not draw it
				if (decided.getHeight() > sliceHeight)
					si.setHasOuterLabel(false);
			}
			else
			{
				si.setHasOuterLabel(false);
				// The outer label is kept when hidden so the legend can use it.
				si.setOuterLabel(this.getOuterLabel(i));
			}

			// si always gets its index, but the slice appearance gets one only when the slice area
			// or inner labels are shown.
			si.setIndex(i);

				// add the slice to the frame
			f.getSlices().add(si);
				// advance the y position
			sliceY += sliceHeight;
		}

		// The legend is built in drawing order, before indexSort is applied to the list.
		renderLegend(f);
		f.getSlices().indexSort();
	}

	private void addBezierPoints(SliceAppearance slice, double upperEdgeY, double lowerEdgeY, double centerX, double x0, double sliceY)
	{
		BezierPoint bp1 = this.getBezier().getPointAt(upperEdgeY);
		BezierPoint bp2 = this.getBezier().getPointAt(lowerEdgeY);


		PointList pl1 = new PointList();
		PointList pl2 = new PointList();

		// Both loops include bp1.index and bp2.index. Points are shifted by the caller's x0 and by
		// sliceY, so they are local to the slice offset set in plotFrame.
		for (int pointIndex = bp1.index; pointIndex <= bp2.index; pointIndex++)
		{
			pl1.add(new Point(this.getBezier().getPoints().inner[pointIndex].point.getX() -
				x0, this.getBezier().getPoints().inner[pointIndex].point.getY() - sliceY));
		}

		x0 = -1 * x0 - this.getOutlineThickness();

		for (int pointIndex = bp2.index; pointIndex >= bp1.index; pointIndex--)
		{
			// The right edge mirrors each curve point about centerX and walks from the lower point
			// back up to the upper one, so the two lists trace the slice outline in order. With x0
			// replaced by its negation minus the full outline thickness, and the caller passing x0
			// minus half the thickness, the left points come out half an outline to the right and
			// the right points half an outline to the left, which insets both curves by the
			// outline.
			pl2.add(new Point(centerX + centerX - this.getBezier().getPoints().inner[pointIndex].point.getX() + x0,
				this.getBezier().getPoints().inner[pointIndex].point.getY() - sliceY));
		}

		slice.setBezierPoints(pl1);
		slice.setRightBezierPoints(pl2);
	}

	private boolean pointDiffers(Point p1, Point p2)
	{
		return (p1.getX() != p2.getX() || p1.getY() != p2.getY());
	}

	private void initializeBezier(double plotWidth, double centerX)
	{
			// Prepare source and destination points based on direction
			// or orientation.
		double height = this.getViewportHeight();
		double outlineSize = this.getOutlineThickness();
		double outlineOffset = outlineSize / 2.0;
		Point startPoint;
		Point endPoint;

		if (this.getIsInverted())
		{
				// Start at the upper edge, in pixels.
			startPoint = new Point(centerX - (this.getBottomEdgeWidth() * plotWidth) / 2, outlineOffset);

				// End at the lower edge, in pixels.
			endPoint = new Point(centerX - plotWidth / 2, height - outlineOffset);
		}
		else
		{
				// Start at the upper edge, in pixels.
			startPoint = new Point(centerX - plotWidth / 2, outlineOffset);

			endPoint = new Point(centerX - (this.getBottomEdgeWidth() * plotWidth) / 2, height - outlineOffset);
		}

		Point upper;
		Point lower;

		// The upper control point is the one with the smaller y. On a tie the two points are taken
		// swapped.
		if (this.getUpperBezierControlPoint().getY() < this.getLowerBezierControlPoint().getY())
		{
			upper = this.getUpperBezierControlPoint();
		}
		else
		{
			upper = this.getLowerBezierControlPoint();
		}
		if (this.getLowerBezierControlPoint().getY() > this.getUpperBezierControlPoint().getY())
		{
			lower = this.getLowerBezierControlPoint();
		}
		else
		{
			lower = this.getUpperBezierControlPoint();
		}

		// The chart's own points (shared defaults among them) are left as they are: the clamping
		// and mirroring below work on copies.
		upper = new Point(upper.getX(), upper.getY());
		lower = new Point(lower.getX(), lower.getY());

		// Control points are fractions of the plot height, so y is kept within 0 to 1.
		if (upper.getY() < 0)
		{
			upper.setY(0);
		}

		if (lower.getY() > 1)
		{
			lower.setY(1);
		}

		// For an inverted funnel the x values are swapped and y values mirrored. Upper (0.2, 0.3)
		// and lower (0.6, 0.8) become upper (0.6, 0.2) and lower (0.2, 0.7).
		if (this.getIsInverted())
		{
			double x = lower.getX();
			lower.setX(upper.getX());
			upper.setX(x);
			double y = upper.getY();
			upper.setY(1 - lower.getY());
			lower.setY(1 - y);
		}

		// Fractions are scaled to pixels. With plotWidth 400, height 300 and upper (0.25, 0.5),
		// the point is (100, 150).
		Point uBCP = new Point(upper.getX() * plotWidth, this.getViewportHeight() * upper.getY());

		Point lBCP = new Point(lower.getX() * plotWidth, this.getViewportHeight() * lower.getY());

		// The curve is rebuilt only when one of its four points has changed, otherwise the
		// existing one is reused.
		if (this.getBezier() == null || this.pointDiffers(startPoint, this.getBezier().getP0()) ||
			this.pointDiffers(uBCP, this.getBezier().getP1()) ||
			this.pointDiffers(lBCP, this.getBezier().getP2()) ||
			this.pointDiffers(endPoint, this.getBezier().getP3()))
		{
			this.setBezier(new Bezier(startPoint, uBCP, lBCP, endPoint, 2.0, centerX));
		}

		// When no valid curve exists, straight edges are used for the rest of this frame, and
		// getWidthAt follows the same flag.
		if (this.getBezier() == null)
		{
			this._effectiveUseBezierCurve = false;
		}
		else
		{
			this._effectiveUseBezierCurve = this.getBezier().getValid();
		}
	}

	private Object getOuterLabel(int index)
	{
			// Handle empty template scenarios
		ObjectColumn outerLabels = this.getOuterLabelColumn();
		Object label = null;

		IList__1<Object> values = (outerLabels == null ? null : outerLabels.getValues());
		// Labels beyond the end of the column, or a missing column, give null.
		if (values != null && !(index >= values.getCount()))
			label = values.getItem(index);

		return label;
	}

	private Object getInnerLabel(int index)
	{
			// Handle empty template scenarios
		ObjectColumn innerLabels = this.getInnerLabelColumn();
		Object label = null;

		IList__1<Object> values = (innerLabels == null ? null : innerLabels.getValues());
		if (values != null && !(index >= values.getCount()))
			label = values.getItem(index);

		return label;
	}

	private Style getSliceStyle(int index)
	{
		// A selected slice uses the selected style. An unselected one uses the unselected style
		// only when UseUnselectedStyle is set, and null otherwise.
		if (this.getSliceSelectionManager().isSelected(index))
		{
			return this.getSelectedSliceStyle();
		}
		else if (this.getSliceSelectionManager().isUnselected(index))
		{
			if (this.getUseUnselectedStyle())
				return this.getUnselectedSliceStyle();
			else
				return null;
		}
		else
			return null;
	}

	private Brush getSliceOutline(int index)
	{
		// Outlines wrap by index. With 5 outlines, index 7 uses outline 2.
		int oIndex = index % this.getOutlines().getCount();
		return this.getOutlines().getItem(oIndex);
	}

	private Brush getSliceFill(int index)
	{
			// Find the brush based on the wrapping index (modulo) of the total number of brushes
		int bIndex = index % this.getBrushes().getCount();
		return this.getBrushes().getItem(bIndex);
	}

	private double getWidthAt(double plotWidth, double y)
	{
		double bottomWidth = this.getBottomEdgeWidth() * plotWidth;

			// Handle bezier based funnel
		if (this._effectiveUseBezierCurve)
		{
			// The curve gives the left edge, so width is twice the distance to the centre, since
			// centerX is always plotWidth / 2.
			double result = plotWidth / 2 - this.getBezier().getPointAt(y).point.getX();
			return result * 2;
		}

			// If inverted, the bottom width narrows.  If non-inverted, the top narrows.
			// Note: narrowing refers to the overall width of the funnel since we draw it in the center
			// of the display.
		return this.getIsInverted() ? plotWidth - (plotWidth - bottomWidth) * ((this.getViewportHeight() - y) / this.getViewportHeight()) : plotWidth - (plotWidth - bottomWidth) * (y / this.getViewportHeight());
	}

private IntColumn getSortedIndices()
	{
			// We want to sort an array of indices based on the magnitudes of elements in
			// the value column. The candidate comparison can be performed over the source
			// column using comparer class.
		IntColumn column = new IntColumn();
		column.populate(this.getValueColumn().getValues().getCount());
		final XamFunnelController controller = this;
		column.sort(new IntColumnComparison() {
			public int invoke(int index1, int index2)
			{
				// Larger values sort first, giving a wide top. Inverted, smaller values sort
				// first. The comparison uses the raw values, not safeGetValue.
				if (controller.getValueColumn().getValues().getItem(index1) < controller.getValueColumn().getValues().getItem(index2))
					return !controller.getIsInverted() ? 1 : -1;
				if (controller.getValueColumn().getValues().getItem(index1) > controller.getValueColumn().getValues().getItem(index2))
					return controller.getIsInverted() ? 1 : -1;
				return 0;
			}
		});

		return column;
	}

	private void displayFrame(FunnelFrame frame)
	{
			// Send clear messages first
		this.sendClearMessage("LeftLabels");
		// Areas are cleared first so each frame redraws from empty. All slices are sent before any
		// label, and FrameRenderCompleteMessage closes the frame.
		this.sendClearMessage("RightLabels");
		this.sendClearMessage("SliceArea");

		// The label width goes to the side holding labels and the other panel gets 0.
		if (frame.getOuterAlignedLeft())
		{
				// Update the width of the labels panel
			this.updatePanelWidth("LeftPanel", frame.getOuterLabelWidth());
				// Update the width of the 'fake' label panel on the right hand side to keep the bar centered
			this.updatePanelWidth("RightPanel", 0);
		}
		else
		{
				// Keep the fake 'labels' panel with the center-aligned bar.
			this.updatePanelWidth("LeftPanel", 0);
				// Replace the hidden panel on the left hand side.
			this.updatePanelWidth("RightPanel", frame.getOuterLabelWidth());
		}

			// Save a reference to the slices.
		this.setSlices(frame.getSlices());

			// Render the areas
		IEnumerator__1<SliceInfo> tempVar = frame.getSlices().getEnumerator();
		while (tempVar.moveNext())
		{
			SliceInfo si = tempVar.getCurrent();
			if (si.getHasSlice())
			{
				RenderSliceMessage rsm = new RenderSliceMessage();
				rsm.setAreaID("SliceArea");
				rsm.setSlice(si.getSlice());
				rsm.outlineThickness = this.getOutlineThickness();
				this.getRenderingMessages().sendMessage(rsm);
			}
		}

			// Render the labels
		IEnumerator__1<SliceInfo> tempVar2 = frame.getSlices().getEnumerator();
		while (tempVar2.moveNext())
		{
			SliceInfo si = tempVar2.getCurrent();
			if (si.getHasOuterLabel())
			{
				RenderOuterLabelMessage rolm = new RenderOuterLabelMessage();

				if (frame.getOuterAlignedLeft())
				{
					rolm.setAreaID("LeftLabels");
				}
				else
				{
					rolm.setAreaID("RightLabels");
				}

				rolm.setLabel(si.getOuterLabel());
				rolm.setPosition(si.getOuterLabelPosition());
				rolm.setOuterLabelWidth(frame.getOuterLabelWidth());
				rolm.setSliceInfo(si);

				this.getRenderingMessages().sendMessage(rolm);
			}
		}

		FrameRenderCompleteMessage frcm = new FrameRenderCompleteMessage();
		this.getRenderingMessages().sendMessage(frcm);
	}

	private void updatePanelWidth(String classId, double l)
	{
		SetAreaSizeMessage sasm = new SetAreaSizeMessage();
		sasm.setAreaID(classId);
		sasm.setSettingWidth(true);
		sasm.setWidth(l);
		this.getRenderingMessages().sendMessage(sasm);
	}

	private boolean shouldAnimate()
	{
		return this.getTransitionDuration() > 0.0;
	}

	private void sendClearMessage(String area)
	{
		ClearMessage cm = new ClearMessage();
		cm.setAreaID(area);
		this.getRenderingMessages().sendMessage(cm);
	}

	private ObjectColumn getOuterLabels()
	{
		return this.getOuterLabelColumn();
	}

	private void dataUpdatedMessageReceived(Message m)
	{
		this.setRefreshRequired(true);
	}

	private int convertToInt(Object total)
	{
			// Convert object animation duration to int milliseconds
		return Convert.toInt32(total.toString(), 10);
	}

	private void propertyChangedMessageReceived(Message m)
	{
		PropertyChangedMessage pcm = (PropertyChangedMessage)m;

		// Messages without a property name are ignored
		String propertyName = pcm.getPropertyName();
		if (propertyName == null)
			return;

		switch (propertyName)
		{
			case "TextStyle":
			{
				FontInfo newTextStyle = (FontInfo)pcm.getNewValue();
				this.setTextStyle(newTextStyle);

				// Simply forward a message to the target to have it update itself with the new styles
				PropertyChangedMessage newPCM = new PropertyChangedMessage();
				newPCM.setPropertyName(pcm.getPropertyName());
				newPCM.setOldValue(pcm.getOldValue());
				newPCM.setNewValue(newTextStyle);
				this.getRenderingMessages().sendMessage(newPCM);

				this.setRefreshRequired(true);
				break;
			}
			case "ValueColumn":
			{
				this.getValueColumn().setValues(pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "InnerLabelColumn":
			{
					// The template may not be applied until this time.
					// Need to clear the flag in order to allow the inner and outer label column to be re-formatted
				this.innerLabelsFormatted = false;
				this.innerLabels = pcm.getNewValue();
				this.getInnerLabelColumn().setValues(pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "InnerLabelVisibility":
			{
				this.setInnerLabelVisibility((Boolean)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "OuterLabelVisibility":
			{
				this.setOuterLabelVisibility((Boolean)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "OuterLabelColumn":
			{
					// The template may not be applied until this time.
					// Need to clear the flag in order to allow the inner and outer label column to be re-formatted
				this.outerLabelsFormatted = false;
				this.outerLabels = pcm.getNewValue();
				this.getOuterLabelColumn().setValues(pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "ValueMemberPath":
			{
				// Member paths are only stored. They do not require a refresh.
				this.setValueMemberPath(Caster.dynamicCast(pcm.getNewValue(), String.class));
				break;
			}
			case "OuterLabelMemberPath":
			{
				this.setOuterLabelMemberPath(Caster.dynamicCast(pcm.getNewValue(), String.class));
				break;
			}
			case "InnerLabelMemberPath":
			{
				this.setInnerLabelMemberPath(Caster.dynamicCast(pcm.getNewValue(), String.class));
				break;
			}
			case "BottomEdgeWidth":
			{
				this.setBottomEdgeWidth((Double)pcm.getNewValue());
				if (this.getBottomEdgeWidth() > 1.0)
					this.setBottomEdgeWidth(1.0);
					// If the bottom edge width is too small, the bezier interpolation fails because it can't find the points
					// along the curve (due to odd rounding or floating-point inaccuracies)
				if (this.getBottomEdgeWidth() < 0.001)
					this.setBottomEdgeWidth(0.001);
				this.setRefreshRequired(true);
				break;
			}
			case "Brushes":
			{
				this.setBrushes(Caster.dynamicCast(pcm.getNewValue(), BrushCollection.class));
				this.setRefreshRequired(true);
				break;
			}
			case "Outlines":
			{
				this.setOutlines(Caster.dynamicCast(pcm.getNewValue(), BrushCollection.class));
				this.setRefreshRequired(true);
				break;
			}
			case "OuterLabelAlignment":
			{
				this.setOuterLabelAlignment((OuterLabelAlignment)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "FunnelSliceDisplay":
			{
				this.setFunnelSliceDisplay((FunnelSliceDisplay)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "FormatInnerLabel":
			{
					// The template may not be applied until this time.
					// The labels should be formatted, and the flag must be unset while the column is replaced.
				this.getInnerLabelColumn().setValues(this.innerLabels);
				this.innerLabelsFormatted = false;
				this.formatInnerLabel = pcm.getNewValue();
				this.setRefreshRequired(true);
				break;
			}
			case "FormatOuterLabel":
			{
					// The template may not be applied until this time.
					// The labels should be formatted, and the flag must be unset while the column is replaced.
				this.getOuterLabelColumn().setValues(this.outerLabels);
				this.formatOuterLabel = pcm.getNewValue();
				this.outerLabelsFormatted = false;
				this.setRefreshRequired(true);
				break;
			}
			case "IsInverted":
			{
				this.setIsInverted((Boolean)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "TransitionDuration":
			{
				this.getDoubleAnimator().setIntervalMilliseconds(this.convertToInt(pcm.getNewValue()));
				// The duration is read back from the animator. A positive value turns on animation
				// in shouldAnimate.
				this.setTransitionDuration(this.getDoubleAnimator().getIntervalMilliseconds());
				break;
			}
			// Selection permission affects only clicks, so no redraw is needed.
			case "AllowSliceSelection":
			{
				this.setAllowSliceSelection((Boolean)pcm.getNewValue());
				break;
			}
			case "SelectedSliceStyle":
			{
				this.setSelectedSliceStyle((Style)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "UnselectedSliceStyle":
			{
				this.setUnselectedSliceStyle((Style)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "UseUnselectedStyle":
			{
				this.setUseUnselectedStyle((Boolean)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "UseBezierCurve":
			{
				this.setUseBezierCurve((Boolean)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "UpperBezierControlPoint":
			{
				this.setUpperBezierControlPoint((Point)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "LowerBezierControlPoint":
			{
				this.setLowerBezierControlPoint((Point)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "ItemProvider":
			{
				this.setItemProvider((IItemProvider)pcm.getNewValue());
				break;
			}
			case "ToolTip":
			{
				TooltipValueChangedMessage tvcm = new TooltipValueChangedMessage();
				// A null tooltip also clears any tooltip on screen.
				if (pcm.getNewValue() != null)
				{
					this.setHasTooltip(true);
				}
				else
				{
					this.setHasTooltip(false);
					ClearTooltipMessage ctm = new ClearTooltipMessage();
					this.getRenderingMessages().sendMessage(ctm);
				}
				tvcm.setValue(pcm.getNewValue());
				this.getRenderingMessages().sendMessage(tvcm);
				break;
			}
			case "Legend":
			{
				this.onLegendChanged(pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "LegendItemTemplate":
			{
				this.setLegendItemTemplate((DataTemplate)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "LegendItemBadgeTemplate":
			{
				this.setLegendItemBadgeTemplate((DataTemplate)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "UseOuterLabelsForLegend":
			{
				this.setUserOuterLabelsForLegend((Boolean)pcm.getNewValue());
				this.setRefreshRequired(true);
				break;
			}
			case "OutlineThickness":
			{
				// A negative value makes getOutlineThickness read the view default again. The
				// message itself is forwarded so the renderer sees the new thickness.
				this._outlineThickness = (Double)pcm.getNewValue();
				this.setRefreshRequired(true);
				this.getRenderingMessages().sendMessage(pcm);
				break;
			}

			case "Container":
			{
					// Just forward the message along to the rendering channel.
				PropertyChangedMessage newPCM = new PropertyChangedMessage();
				newPCM.setPropertyName(pcm.getPropertyName());
				newPCM.setOldValue(pcm.getOldValue());
				newPCM.setNewValue(pcm.getNewValue());
				this.getRenderingMessages().sendMessage(newPCM);
				break;
			}
		}
	}

	private ItemLegendImplementation _legend;
	public ItemLegendImplementation setLegend(ItemLegendImplementation value)
	{
		this._legend = value;
		return value;
	}
	public ItemLegendImplementation getLegend()
	{
		return this._legend;
	}

	private DataTemplate _legendItemTemplate;
	public DataTemplate setLegendItemTemplate(DataTemplate value)
	{
		this._legendItemTemplate = value;
		return value;
	}
	public DataTemplate getLegendItemTemplate()
	{
		return this._legendItemTemplate;
	}

	private DataTemplate _legendItemBadgeTemplate;
	public DataTemplate setLegendItemBadgeTemplate(DataTemplate value)
	{
		this._legendItemBadgeTemplate = value;
		return value;
	}
	public DataTemplate getLegendItemBadgeTemplate()
	{
		return this._legendItemBadgeTemplate;
	}

	private void onLegendChanged(Object legend)
	{
		// Items of the old legend are removed before it is replaced. This needs the service
		// provider to be set.
		if (this.getLegend() != null)
			this.getLegend().clearLegendItems((Control)this.getServiceProvider().getService("Model"));

		this.setLegend((ItemLegendImplementation)legend);
	}

private void renderLegend(FunnelFrame frame)
	{
		List__1<UIElement> elements = new List__1<UIElement>(new TypeInfo(UIElement.class));
		IEnumerator__1<SliceInfo> enumerator = frame.getSlices().getEnumerator();
		while (enumerator.moveNext())
		{
			SliceInfo sliceInfo = enumerator.getCurrent();
			ContentControl element = new ContentControl();

			// grab item information
			String itemLabel = "";
			// When the slice has no inner label the legend text stays empty, even if an outer
			// label exists. The outer label replaces the inner one only when
			// UseOuterLabelsForLegend is set.
			if (sliceInfo.getSlice().getInnerLabel() != null)
			{
				if (this.getUserOuterLabelsForLegend() && sliceInfo.getOuterLabel() != null)
				{
					itemLabel = sliceInfo.getOuterLabel().toString();
				}
				else
				{
					itemLabel = sliceInfo.getSlice().getInnerLabel().toString();
				}
			}

			Brush itemBrush = null;
			Brush itemOutline = null;
			if (sliceInfo.getSlice().getFill() != null)
				itemBrush = sliceInfo.getSlice().getFill();
			if (sliceInfo.getSlice().getOutline() != null)
				itemOutline = sliceInfo.getSlice().getOutline();

			Object item = null;
			if (this.getItemProvider() != null)
				item = this.getItemProvider().getItem(sliceInfo.getSlice().getIndex());

			FunnelSliceDataContext fsdc = new FunnelSliceDataContext();

			fsdc.setSeries((Control)this.getServiceProvider().getService("Model"));
			fsdc.setItem(item);
			fsdc.setItemBrush(itemBrush);
			fsdc.setItemLabel(itemLabel);
			fsdc.setThickness(this.getOutlineThickness());
			fsdc.setItemOutline(itemOutline);

			element.setContent(fsdc);
			element.setContentTemplate(this.getLegendItemTemplate());

			elements.add((UIElement)element);
		}
		if (this.getLegend() != null)
			this.getLegend().createLegendItems(elements, (Control)this.getServiceProvider().getService("Model"));
	}

	private void viewPropertyChangedMessageReceived(Message m)
	{
		ViewPropertyChangedMessage vpcm = (ViewPropertyChangedMessage)m;

		// Messages without a property name are ignored
		String propertyName = vpcm.getPropertyName();
		if (propertyName == null)
			return;

		switch (propertyName)
		{
			case "OuterLabelWidthDecider":
			{
				this.setWidthDecider(Caster.dynamicCast(vpcm.getNewValue(), IOuterLabelWidthDecider.class));
				this.setRefreshRequired(true);
				break;
			}
			case "FunnelLabelSizeDecider":
			{
				this.setSizeDecider(Caster.dynamicCast(vpcm.getNewValue(), IFunnelLabelSizeDecider.class));
				this.setRefreshRequired(true);
				break;
			}
		}
	}

	private void viewportChangedMessageReceived(Message m)
	{
		ViewportChangedMessage vcm = (ViewportChangedMessage)m;
		this.setViewportWidth(vcm.getNewWidth());
		this.setViewportHeight(vcm.getNewHeight());
		this.setRefreshRequired(true);
	}

	private void mouseButtonMessageReceived(Message m)
	{
		MouseButtonMessage mbm = (MouseButtonMessage)m;

		if (mbm.getType() == MouseButtonType.RIGHT)
			return;

		// Basically, we need to fake a mouse click when we get a LeftButtonDown followed by LeftButtonUp
		// on the same item. One nuance is we just allow Ctrl key to modify the selection, anything else
		// and we disregard the mouse up

		if (mbm.getAction() == MouseButtonAction.DOWN)
		{
			// A click is a press and a release over the same hovered slice.
			this.setPressedSliceIndex(this.getHoveredSliceIndex());
		}
		else if (mbm.getAction() == MouseButtonAction.UP)
		{
			int temp = this.getPressedSliceIndex();
			// The press ends even when the release is rejected below.
			this.setPressedSliceIndex(-1);

			// Only no modifier or Ctrl alone counts as a click.
			if (!(mbm.getModifiers() == ModifierKeys.NONE || mbm.getModifiers() == ModifierKeys.CONTROL))
			{
				return;
			}

			if (temp == this.getHoveredSliceIndex())
			{
				this.onSliceClicked(temp);
			}
		}
	}

	private void onSliceClicked(int index)
	{
		// Indices outside the value column, including -1 for no slice, are ignored.
		if (!(index < 0 || index > this.getValueColumn().getValues().getCount() - 1))
		{

			// Selection changes only when allowed, but a valid click is always reported.
			if (this.getAllowSliceSelection())
			{
				this.getSliceSelectionManager().toggleSelection(index, this.getValueColumn().getValues().getItem(index));

				int[] selectedIndexes = this.getSliceSelectionManager().getSelectedItems();

				SelectedItemsChangedMessage sicm = new SelectedItemsChangedMessage();
				sicm.setSelectedItems(selectedIndexes);

				this.getModelUpdateMessages().sendMessage(sicm);
				this.setRefreshRequired(true);
			}

			SliceClickedMessage scm = new SliceClickedMessage();
			scm.setIndex(index);
			scm.setItem(this.getValueColumn().getValues().getItem(index));

			this.getModelUpdateMessages().sendMessage(scm);
		}
	}

	private void mouseMoveMessageReceived(Message m)
	{
		MouseMoveMessage mmm = (MouseMoveMessage)m;
		this.setHoveredSliceIndex(this.getHoveredSliceIndex(mmm.getPosition()));

		if (this.getHasTooltip())
			this.updateToolTip(mmm.getPosition());
	}

	private void mouseLeaveMessageReceived(Message m)
	{
		ClearTooltipMessage ctm = new ClearTooltipMessage();
		this.getRenderingMessages().sendMessage(ctm);
	}

	private void updateToolTip(Point p)
	{
		FunnelDataContext context = new FunnelDataContext();
		// The item is set only when the index is inside the provider's range, but the index is set
		// regardless.
		if (this.getItemProvider() != null && this.getHoveredSliceIndex() >= 0 && this.getHoveredSliceIndex() < this.getItemProvider().getCount())
			context.setItem(this.getItemProvider().getItem(this.getHoveredSliceIndex()));
		context.setIndex(this.getHoveredSliceIndex());

		// A negative index means nothing is hovered, so the tooltip is cleared.
		if (context.getIndex() < 0)
		{
			ClearTooltipMessage ctm = new ClearTooltipMessage();
			this.getRenderingMessages().sendMessage(ctm);
			return;
		}

		TooltipUpdateMessage ttm = new TooltipUpdateMessage();
		ttm.setContext(context);
		ttm.setPosition(this.getTooltipPosition(p, context));
		this.getRenderingMessages().sendMessage(ttm);
	}

	private Point getTooltipPosition(Point p, Object item)
	{
		// TODO: This calculation is pretty crude, without taking into account where
		// the cursor actually is over the funnel. Basically if you were to hover
		// over the upper left of the image and make a tooltip appear, as the tooltip
		// is lower right of the cursor, when the tooltip appears the mouse will enter
		// the tooltip and it should quickly disappear. We need to know the half extents
		// of the tooltip as well as the location of the mouse over the indicated item
		// and alter the offset of the tooltip accordingly
		return new Point(p.getX() + 10, p.getY() + 10);
	}

	private int getHoveredSliceIndex(Point p)
	{
			// If the data is invalid, do not allow drawing
		if (!this.isValid())
			return -1;

			// Keep local values of X and Y for ease of viewing in function
		double y = p.getY();
		double x = p.getX();

			// Grab the current frame for reading
		FunnelFrame f = this.getCurrentFunnelFrame();

			// if the labels are on the left, subtract a little bit
			// to put the X in the correct space
		if (f.getOuterAlignedLeft())
			x -= f.getOuterLabelWidth();

			// Grab the slice at that Y value
		SliceInfo sideInfo = this.getSliceByYValue(y);

		if (sideInfo == null)
			return -1;

			// Get the plot area width
		double plotWidth = this.getPlotAreaWidth();

			// there is a nice property here - the midpoint of
			// each slice is centered horizontally
			// so we do not have to worry about how centered the
			// slice might be, as the slice should lie about the
			// horizontal center of the plot area

			// Calculate the width at the clicked Y
		double width = this.getWidthAt(plotWidth, y);

			// Half of the width, as the slice is centered
		double sideWidth = width / 2;

		double cx = plotWidth / 2;

		if (!(x >= cx - sideWidth && x <= cx + sideWidth))
		{
			return -1;
		}

		return sideInfo.getIndex();
	}

	private double getPlotAreaWidth()
	{
			// Grab the current frame for reading
		FunnelFrame f = this.getCurrentFunnelFrame();

			// Get the plot area width
		return this.getViewportWidth() - f.getOuterLabelWidth();
	}

	private SliceInfo getSliceByYValue(double y)
	{
			// Grab the current frame for reading
		FunnelFrame f = this.getCurrentFunnelFrame();

			// Ask slices for the slice at this Y value
		int sliceIndex = f.getSlices().getByYValue(y);

			// If there is no slice at this index, return null
		if (sliceIndex < 0 || sliceIndex >= f.getSlices().getCount())
			return null;

			// Return the found slice
		return f.getSlices().inner[sliceIndex];
	}

	private FunnelFrame getCurrentFunnelFrame()
	{
		// While animating, the interpolated frame is what is on screen, so hit tests and label
		// checks read it.
		return this.getAnimationInProgress() ? this.getInterpolatedFrame() : this.getCurrentFrame();
	}

	private void userSelectedItemsChangedMessageReceived(Message m)
	{
		UserSelectedItemsChangedMessage usicm = (UserSelectedItemsChangedMessage)m;
		this.getSliceSelectionManager().setSelectedItems(usicm.getSelectedItems(), this.getValueColumn());
		this.setRefreshRequired(true);
	}

	private void labelSizeChangedMessageReceived(Message m)
	{
		LabelSizeChangedMessage srm = (LabelSizeChangedMessage)m;
		this.checkLabelSizes(srm);
	}

	private void checkLabelSizes(LabelSizeChangedMessage srm)
	{
			// Grab the current frame for reading
		FunnelFrame f = this.getCurrentFunnelFrame();

			// If we haven't determined slice index yet, refresh
		if (srm.getSliceIndex() == -1)
		{
			this.setRefreshRequired(true);
		}
		else
		{
				// Grab the slice
			SliceInfo slice = f.getSlices().inner[srm.getSliceIndex()];

				// If the label is the outer labels
			if (srm.getIsOuter())
			{
					// What was the last width measurement for outer label width
					// If new width is greater than the last, refresh
				if (srm.getNewSize().getWidth() > f.getOuterLabelWidth())
					this.setRefreshRequired(true);
					// If new height of the slice index does not match what was marked, refresh
				if (srm.getNewSize().getHeight() != srm.getOldSize().getHeight())
					this.setRefreshRequired(true);
				// Slice height is taken from the right edge's local y values.
				if (srm.getNewSize().getHeight() > slice.getSlice().getLowerRight().getY() - slice.getSlice().getUpperRight().getY())
					this.setRefreshRequired(true);
			}
			else
			{
					// If new size height of inner label is greater than slice height, refresh
				if (srm.getNewSize().getHeight() > slice.getSlice().getLowerRight().getY() - slice.getSlice().getUpperRight().getY())
					this.setRefreshRequired(true);
			}
		}
	}

	   public SliceInfoList setSlices(SliceInfoList value)
	   {
			this._slices = value;
			return value;
	   }

	private SliceInfoList _slices;
	   public SliceInfoList getSlices()
	   {
			return this._slices;
	   }

	public XamFunnelView funnelView;
}
