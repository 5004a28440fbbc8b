/*
 * Collects the settings of a funnel chart and forwards each change as a message on its
 * configuration channel. Dependency property callbacks and plain setters all end in
 * onPropertyChanged, which offers the change to the items-source, brush, visibility and
 * transition-duration handlers in turn, and otherwise sends a plain PropertyChangedMessage. An
 * items source is wrapped in a FastItemsSource whose change events become DataUpdatedMessages, and
 * value and label columns are registered on it from the member paths. Messages arriving from a
 * service provider's "ModelUpdateMessages" channel go to the MessageHandler, which passes slice
 * clicks to the sliceClicked handler. Selection and visual export read the connector's controller,
 * so the constructor creates the channel and connector before sendDefaults sends anything.
 */
package com.lorvotor.controls;

/**
 * Serves as an IItemProvider through getItem, getCount and the notify methods, all of which work
 * through the current FastItemsSource.
 */
class XamFunnelChartImplementation extends Control implements IItemProvider {
	public static final String AllowSliceSelectionPropertyName = "AllowSliceSelection";
	public static final String BottomEdgeWidthPropertyName = "BottomEdgeWidth";
	/**
	 * Registered as the default of bottomEdgeWidthProperty; sendDefaults pushes it with 0.0 as the
	 * old value.
	 */
	public static final double BottomEdgeWidth_Default = 0.35;
	public static final String BrushesPropertyName = "Brushes";
	public static final String CreateLegendItemContentPropertyName = "CreateLegendItemContent";
	public static final String FastItemsSourcePropertyName = "FastItemsSource";
	public static final String FormatInnerLabelPropertyName = "FormatInnerLabel";
	public static final String FormatOuterLabelPropertyName = "FormatOuterLabel";
	public static final String FunnelSliceDisplayPropertyName = "FunnelSliceDisplay";
	/**
	 * Used only for the column messages sent by setInnerLabelColumn and dataUpdated; no dependency
	 * property is registered under this name.
	 */
	public static final String InnerLabelColumnPropertyName = "InnerLabelColumn";
	public static final String InnerLabelMemberPathPropertyName = "InnerLabelMemberPath";
	public static final String InnerLabelVisibilityPropertyName = "InnerLabelVisibility";
	public static final String IsInvertedPropertyName = "IsInverted";
	public static final String ItemsSourcePropertyName = "ItemsSource";
	public static final String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";
	public static final String LegendItemTemplatePropertyName = "LegendItemTemplate";
	public static final String LegendPropertyName = "Legend";
	public static final String LowerBezierControlPointPropertyName = "LowerBezierControlPoint";
	public static final String OuterLabelAlignmentPropertyName = "OuterLabelAlignment";
	public static final String OuterLabelColumnPropertyName = "OuterLabelColumn";
	public static final String OuterLabelMemberPathPropertyName = "OuterLabelMemberPath";
	public static final String OuterLabelVisibilityPropertyName = "OuterLabelVisibility";
	public static final String OutlineThicknessPropertyName = "OutlineThickness";
	/**
	 * Registered as the default of outlineThicknessProperty; unlike the other registered defaults,
	 * sendDefaults does not push it.
	 */
	public static final double OutlineThickness_Default = -1;
	public static final String OutlinesPropertyName = "Outlines";
	public static final String SelectedSliceStylePropertyName = "SelectedSliceStyle";
	public static final String TextStylePropertyName = "TextStyle";
	public static final String ToolTipPropertyName = "ToolTip";
	public static final String TransitionDurationPropertyName = "TransitionDuration";
	public static final String UnselectedSliceStylePropertyName = "UnselectedSliceStyle";
	public static final String UpperBezierControlPointPropertyName = "UpperBezierControlPoint";
	public static final String UseBezierCurvePropertyName = "UseBezierCurve";
	public static final String UseOuterLabelsForLegendPropertyName = "UseOuterLabelsForLegend";
	public static final String UseUnselectedStylePropertyName = "UseUnselectedStyle";
	/**
	 * Like the label column names, this names messages about a registered column, not a dependency
	 * property.
	 */
	public static final String ValueColumnPropertyName = "ValueColumn";
	public static final String ValueMemberPathPropertyName = "ValueMemberPath";
	/**
	 * Column registered on the current FastItemsSource under ValueMemberPath; it stays null until
	 * both a source and a path exist.
	 */
	private IFastItemColumn__1<Double> valueColumn;

    public IFastItemColumn__1<Double> getValueColumn()
    {
        return valueColumn;
    }

    /**
     * Sends a ValueColumn change only when the reference differs, so setting the same column twice
     * is silent; dataUpdated calls onPropertyChanged directly when it needs to resend the
     * unchanged column.
     */
    private IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
    {
        IFastItemColumn__1<Double> old = valueColumn;
        if (old != value)
        {
            valueColumn = value;
            onPropertyChanged(ValueColumnPropertyName, old, value);
        }
		return value;
    }
	
	/**
	 * Dispatches incoming messages by their class to the handlers the constructor registers;
	 * messageReceived is its only caller here.
	 */
	private MessageHandler _messageHandler;
			
	public MessageHandler setMessageHandler(MessageHandler value)
    {
        _messageHandler = value;
				return value;
    }

    public MessageHandler getMessageHandler()
    {
        return _messageHandler;
    }
	
	static {
		// Assigning this static field before its declaration is legal Java because the later
		// declaration has no initializer, so the registered property is kept. Every block below
		// follows the same pattern: the callback casts the owner and forwards the property's name
		// with old and new values to onPropertyChanged.
		itemsSourceProperty = DependencyProperty.register(ItemsSourcePropertyName, IEnumerable.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(ItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty itemsSourceProperty;
	
	static {
		// Unlike the other registrations, this metadata is given only the callback and no explicit
		// default value.
		fastItemsSourceProperty = DependencyProperty.register(FastItemsSourcePropertyName, FastItemsSource.class, XamFunnelChartImplementation.class, new PropertyMetadata(
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(FastItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty fastItemsSourceProperty;
	
	static {
		valueMemberPathProperty = DependencyProperty.register(ValueMemberPathPropertyName, String.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(ValueMemberPathPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty valueMemberPathProperty;
	
	static {
		brushesProperty = DependencyProperty.register(BrushesPropertyName, BrushCollection.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(BrushesPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty brushesProperty;
	
	static {
		outlinesProperty = DependencyProperty.register(OutlinesPropertyName, BrushCollection.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(OutlinesPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty outlinesProperty;
	
	static {
		// The default is autoboxed to a Double, which getBottomEdgeWidth casts back and unboxes.
		bottomEdgeWidthProperty = DependencyProperty.register(BottomEdgeWidthPropertyName, Double.class, XamFunnelChartImplementation.class, new PropertyMetadata(BottomEdgeWidth_Default, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(BottomEdgeWidthPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty bottomEdgeWidthProperty;
	
	static {
		innerLabelMemberPathProperty = DependencyProperty.register(InnerLabelMemberPathPropertyName, String.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(InnerLabelMemberPathPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty innerLabelMemberPathProperty;
	
	static {
		outerLabelMemberPathProperty = DependencyProperty.register(OuterLabelMemberPathPropertyName, String.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(OuterLabelMemberPathPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty outerLabelMemberPathProperty;
	
	static {
		// Inner labels start VISIBLE and outer labels start COLLAPSED; handleVisibilityChanges
		// turns both values into booleans before sending them.
		innerLabelVisibilityProperty = DependencyProperty.register(InnerLabelVisibilityPropertyName, Visibility.class, XamFunnelChartImplementation.class, new PropertyMetadata(Visibility.VISIBLE, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(InnerLabelVisibilityPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty innerLabelVisibilityProperty;
	
	static {
		outerLabelVisibilityProperty = DependencyProperty.register(OuterLabelVisibilityPropertyName, Visibility.class, XamFunnelChartImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(OuterLabelVisibilityPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty outerLabelVisibilityProperty;
	
	static {
		outerLabelAlignmentProperty = DependencyProperty.register(OuterLabelAlignmentPropertyName, OuterLabelAlignment.class, XamFunnelChartImplementation.class, new PropertyMetadata(OuterLabelAlignment.LEFT, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(OuterLabelAlignmentPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty outerLabelAlignmentProperty;
	
	static {
		funnelSliceDisplayProperty = DependencyProperty.register(FunnelSliceDisplayPropertyName, FunnelSliceDisplay.class, XamFunnelChartImplementation.class, new PropertyMetadata(FunnelSliceDisplay.UNIFORM, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(FunnelSliceDisplayPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty funnelSliceDisplayProperty;
	
	static {
		// Registered as Integer with default 0; changes go through handleTimespans rather than the
		// plain message path.
		transitionDurationProperty = DependencyProperty.register(TransitionDurationPropertyName, Integer.class, XamFunnelChartImplementation.class, new PropertyMetadata(0, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(TransitionDurationPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty transitionDurationProperty;
	
	static {
		// Each boolean property here defaults to false, and its getter unboxes the stored Boolean.
		isInvertedProperty = DependencyProperty.register(IsInvertedPropertyName, Boolean.class, XamFunnelChartImplementation.class, new PropertyMetadata(false, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(IsInvertedPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty isInvertedProperty;
	
	static {
		// The upper and lower control points default to (0.5, 0) and (0.5, 1), and sendDefaults
		// pushes both values at construction.
		upperBezierControlPointProperty = DependencyProperty.register(UpperBezierControlPointPropertyName, Point.class, XamFunnelChartImplementation.class, new PropertyMetadata(new Point(0.5, 0), 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(UpperBezierControlPointPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty upperBezierControlPointProperty;
	
	static {
		lowerBezierControlPointProperty = DependencyProperty.register(LowerBezierControlPointPropertyName, Point.class, XamFunnelChartImplementation.class, new PropertyMetadata(new Point(0.5, 1), 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(LowerBezierControlPointPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty lowerBezierControlPointProperty;
	
	static {
		useBezierCurveProperty = DependencyProperty.register(UseBezierCurvePropertyName, Boolean.class, XamFunnelChartImplementation.class, new PropertyMetadata(false, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(UseBezierCurvePropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty useBezierCurveProperty;
	
	static {
		allowSliceSelectionProperty = DependencyProperty.register(AllowSliceSelectionPropertyName, Boolean.class, XamFunnelChartImplementation.class, new PropertyMetadata(false, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(AllowSliceSelectionPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty allowSliceSelectionProperty;
	
	static {
		useUnselectedStyleProperty = DependencyProperty.register(UseUnselectedStylePropertyName, Boolean.class, XamFunnelChartImplementation.class, new PropertyMetadata(false, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(UseUnselectedStylePropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty useUnselectedStyleProperty;
	
	static {
		selectedSliceStyleProperty = DependencyProperty.register(SelectedSliceStylePropertyName, Style.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(SelectedSliceStylePropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty selectedSliceStyleProperty;
	
	static {
		unselectedSliceStyleProperty = DependencyProperty.register(UnselectedSliceStylePropertyName, Style.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(UnselectedSliceStylePropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty unselectedSliceStyleProperty;
	
	static {
		toolTipProperty = DependencyProperty.register(ToolTipPropertyName, Object.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(ToolTipPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty toolTipProperty;
	
	static {
		legendProperty = DependencyProperty.register(LegendPropertyName, ItemLegendImplementation.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(LegendPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty legendProperty;
	
	static {
		legendItemTemplateProperty = DependencyProperty.register(LegendItemTemplatePropertyName, DataTemplate.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(LegendItemTemplatePropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty legendItemTemplateProperty;
	
	static {
		legendItemBadgeTemplateProperty = DependencyProperty.register(LegendItemBadgeTemplatePropertyName, DataTemplate.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(LegendItemBadgeTemplatePropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty legendItemBadgeTemplateProperty;
	
	static {
		useOuterLabelsForLegendProperty = DependencyProperty.register(UseOuterLabelsForLegendPropertyName, Boolean.class, XamFunnelChartImplementation.class, new PropertyMetadata(false, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(UseOuterLabelsForLegendPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
	public static DependencyProperty useOuterLabelsForLegendProperty;
	
	/**
	 * Factory that getDiscreteLegendItem invokes on a cache miss; its setter has no equality check
	 * and sends "CreateLegendItemContent" on every call.
	 */
	private CreateCustomContentHandler _createLegendItemContent;

    public CreateCustomContentHandler setCreateLegendItemContent(CreateCustomContentHandler value)
    {
        CreateCustomContentHandler old = this._createLegendItemContent;
        this._createLegendItemContent = value;
        this.onPropertyChanged("CreateLegendItemContent", old, value);
				return value;
    }

    public CreateCustomContentHandler getCreateLegendItemContent()
    {
        return this._createLegendItemContent;
    }
		
	/**
	 * Live list returned by getSelectedItems; it is kept apart from getSelectedIndexes, which
	 * reads the controller's selection manager.
	 */
	private ObservableCollection__1<Object> _selectedItems = new ObservableCollection__1<>(new TypeInfo(Object.class));
	private Dictionary__2<Object, Object> _selectedItemsDict = new Dictionary__2<>(new TypeInfo(Object.class), new TypeInfo(Object.class));

    public IList getSelectedItems()
    {
        return _selectedItems;
    }

    /**
     * Goes through toolTipProperty, so the property callback sends the change as a plain message.
     */
    public Object setToolTip(Object value)
    {
        setValue(toolTipProperty, value);
				return value;
    }

    public Object getToolTip()
    {
        return getValue(toolTipProperty);
    }
	
	/**
	 * Plain holder: like the badge fields below, its setter stores the value and sends no change
	 * message.
	 */
	private CustomContent _currentLegendItemContent;

    public CustomContent setCurrentLegendItemContent(CustomContent value)
    {
        this._currentLegendItemContent = value;
				return value;
    }

    public CustomContent getCurrentLegendItemContent()
    {
        return this._currentLegendItemContent;
    }
	
	private CustomRenderingContainer _currentLegendBadge;

    public CustomRenderingContainer setCurrentLegendBadge(CustomRenderingContainer value)
    {
        this._currentLegendBadge = value;
				return value;
    }

    public CustomRenderingContainer getCurrentLegendBadge()
    {
        return this._currentLegendBadge;
    }
	
	private RenderingContext _currentLegendBadgeRenderingContext;

    public RenderingContext setCurrentLegendBadgeRenderingContext(RenderingContext value)
    {
        this._currentLegendBadgeRenderingContext = value;
				return value;
    }

    public RenderingContext getCurrentLegendBadgeRenderingContext()
    {
        return this._currentLegendBadgeRenderingContext;
    }
	
	/**
	 * The setter sends "TextStyle" on every call, even when the same FontInfo is set again.
	 */
	private FontInfo _textStyle = null;

    public FontInfo setTextStyle(FontInfo value)
    {
        FontInfo old = this._textStyle;
        this._textStyle = value;
        this.onPropertyChanged("TextStyle", old, value);
				return value;
    }

    public FontInfo getTextStyle()
    {
        return this._textStyle;
    }
	
	/**
	 * Requires the connector set in the constructor; the container comes from a factory on the
	 * controller's funnelView.
	 */
	public CustomRenderingContainer createLegendBadgeContainer()
    {
        return getConnector().getController().funnelView
                    .getCreateLegendBadgeContainer()
                    .invoke();
    }
	
	/**
	 * Caches one CustomContent per data item in an LRUCache created lazily with capacity argument
	 * 100. The first request for item A invokes the factory and stores the result, and later
	 * requests for A return that same object. A factory must be set before the first miss, because
	 * the result of getCreateLegendItemContent is invoked without a check.
	 */
	public CustomContent getDiscreteLegendItem(DataContext context)
    {
		{
			if (_items == null) {
				_items = new LRUCache__2<>(new TypeInfo(Object.class), new TypeInfo(CustomContent.class), 100);
			}
			if (_items.containsKey(context.getItem())) {
				return _items.getItem(context.getItem());
			}
			else {
				CustomContent newItem = getCreateLegendItemContent().invoke();
				_items.setItem(context.getItem(), newItem);
				return newItem;
			}
		}
	}
	private LRUCache__2<Object, CustomContent> _items = null;
	
	/**
	 * Uses the same lazily created, per-item cache scheme as getDiscreteLegendItem, but stores
	 * badge information in its own cache.
	 */
	public DiscreteLegendBadgeInformation getDiscreteLegendBadgeInfo(DataContext context)
    {
		{
			DiscreteLegendBadgeInformation newBadge;
			if (_badges == null) {
				_badges = new LRUCache__2<>(new TypeInfo(Object.class), new TypeInfo(DiscreteLegendBadgeInformation.class), 100);
			}
			if (_badges.containsKey(context.getItem())) {
				return _badges.getItem(context.getItem());
			}
			else {
				newBadge = new DiscreteLegendBadgeInformation();
				// The badge container is created first, because its rendering context is read from
				// it on the next line.
				newBadge.setBadge(createLegendBadgeContainer());
				newBadge.setContext(newBadge.getBadge().getRenderingContext());
				_badges.setItem(context.getItem(), newBadge);
				return newBadge;
			}
		}
	}
	private LRUCache__2<Object, DiscreteLegendBadgeInformation> _badges = null;
	
	/**
	 * Public field that setSliceClicked also writes; sliceClickedMessageReceived reads it through
	 * the getter.
	 */
	public FunnelSliceClickedEventHandler sliceClicked = null;

    public void setSliceClicked(FunnelSliceClickedEventHandler value)
    {
        sliceClicked = value;
    }

    public FunnelSliceClickedEventHandler getSliceClicked()
    {
        return sliceClicked;
    }
	
	public XamFunnelChartImplementation()
    {
		{
			// Combines with any delegate already on CollectionChanged instead of replacing it.
			_selectedItems.setCollectionChanged(FunctionDelegate.combine(_selectedItems.getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelChart.SelectedItems_CollectionChanged")
			{
				public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
				{
					selectedItems_CollectionChanged(sender, e);
				}
			}));
			// The handler must exist before addHandler is called on the next lines.
			setMessageHandler(new MessageHandler());
			getMessageHandler().addHandler(SliceClickedMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelChart.SliceClickedMessageReceived")
			{
				public void invoke(Message m)
				{
					sliceClickedMessageReceived(m);
				}
			});
			getMessageHandler().addHandler(SelectedItemsChangedMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelChart.SelectedItemsChangedMessageReceived")
			{
				public void invoke(Message m)
				{
					selectedItemsChangedMessageReceived(m);
				}
			});
			// The channel must exist before sendDefaults and the template setters below, because
			// each of them ends in a sendMessage call on it.
			setConfigurationMessages(new MessageChannel());
			// Created once so the same delegate object can later be removed from an old
			// FastItemsSource and combined into a new one.
			fastItemsSource_Event = new EventHandler__1<FastItemsSourceEventArgs>()
			{
				public void invoke(Object sender, FastItemsSourceEventArgs e)
				{
					dataUpdated(e.getAction(), e.getPosition(), e.getCount(), e.getPropertyName());
				}
			};
			setDefaultStyleKey(XamFunnelChartImplementation.class);
			// The connector is created before the defaults are sent, so its controller receives
			// them. Until it exists, cntrl() and ssm() return null and the selection methods do
			// nothing.
			setConnector(new XamFunnelConnector(new XamFunnelView(), this));
			// Runs after the connector exists, and before the templates are set, so the defaults
			// are the first messages sent.
			sendDefaults();
			// The template is built inside an anonymous object that is invoked at once. Setting it
			// goes through the property callback, and because no special handler claims the name,
			// it is sent as a plain message.
			setLegendItemTemplate((new Object()
			{
				public DataTemplate invoke()
				{
					{
						DataTemplate template = new DataTemplate();
						template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.FunnelLegendItemRender")
						{
							public void invoke(DataTemplateRenderInfo info)
							{
								LegendTemplates.funnelLegendItemRender(info);
							}
						});
						template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.DefaultLegendItemMeasure")
						{
							public void invoke(DataTemplateMeasureInfo info)
							{
								LegendTemplates.defaultLegendItemMeasure(info);
							}
						});
						return template;
					}
				}
			}).invoke());
			setLegendItemBadgeTemplate((new Object()
			{
				public DataTemplate invoke()
				{
					{
						DataTemplate template = new DataTemplate();
						template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.FunnelBadgeTemplate")
						{
							public void invoke(DataTemplateRenderInfo info)
							{
								LegendTemplates.funnelBadgeTemplate(info);
							}
						});
						template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
						{
							public void invoke(DataTemplateMeasureInfo info)
							{
								LegendTemplates.legendItemBadgeMeasure(info);
							}
						});
						return template;
					}
				}
			}).invoke());
		}
	}
	
	/**
	 * Set once in the constructor; cntrl(), ssm(), createLegendBadgeContainer and exportVisualData
	 * all go through it.
	 */
	private XamFunnelConnector _connector;

    public XamFunnelConnector setConnector(XamFunnelConnector value)
    {
        this._connector = value;
				return value;
    }

    public XamFunnelConnector getConnector()
    {
        return this._connector;
    }
	
	/**
	 * Clears the selection, then toggles each index from the last to the first, passing the
	 * controller value column's value at that index as the item. For [2, 0], index 0 is toggled
	 * first and then index 2. A null array only clears the selection. With no selection manager,
	 * nothing changes and the argument is still returned. Otherwise the controller's value column
	 * must be set for any non-empty array.
	 */
	public int[] setSelectedIndexes(int[] value)
    {
		SliceSelectionManager m = ssm();
		if (m == null) {
			return value;
		}
		XamFunnelController cntrl = cntrl();
		m.clearSelection();
		// Counting down from the array length means value[i - 1] covers indexes length - 1 down to
		// 0.
		for (int i = value == null ? 0 : value.length; i > 0; i--) {
			m.toggleSelection(value[i - 1], ((Object)(cntrl.getValueColumn().getValues().getItem(value[i - 1]))));
		}
		// Flags a refresh before calling refreshVisuals, so the new selection is drawn.
		cntrl.setRefreshRequired(true);
		cntrl.refreshVisuals();
		return value;
	}
	
	/**
	 * Returns null when no connector, controller or manager is present; otherwise returns the
	 * manager's array.
	 */
	public int[] getSelectedIndexes()
    {
		SliceSelectionManager m = ssm();
		if (m == null) {
			return null;
		}
		return m.getSelectedItems();
	}
	
	/**
	 * Returns null when no connector is set, so callers test the result instead of chaining calls.
	 */
	private XamFunnelController cntrl()
    {
		XamFunnelConnector cnc = getConnector();
		return cnc == null ? null : cnc.getController();
	}
	
	/**
	 * Returns null if either the connector or the controller is missing; every selection method
	 * here checks this first.
	 */
	private SliceSelectionManager ssm()
    {
		XamFunnelController cntrl = cntrl();
		return cntrl == null ? null : cntrl.getSliceSelectionManager();
	}
	
	/**
	 * Toggles only when the value column holds a non-null value at index; in that case it also
	 * flags a refresh and redraws.
	 */
	public void toggleSelection(int index)
    {
		{
			SliceSelectionManager m = ssm();
			if (m == null) {
				return;
			}
			XamFunnelController cntrl = cntrl();
			Object item = cntrl.getValueColumn().getValues().getItem(index);
			if (item != null) {
				m.toggleSelection(index, item);
				cntrl.setRefreshRequired(true);
				cntrl.refreshVisuals();
			}
		}
	}
	
	/**
	 * Copies each slice's visual data in order, reading up to getCount() rather than the length of
	 * inner. Until slices are first laid out (never, while there are no items) there is no slice
	 * list and none is copied. The viewport is recorded at origin 0,0 with the controller's
	 * viewport size.
	 */
	public FunnelChartVisualData exportVisualData()
    {
		FunnelChartVisualData data = new FunnelChartVisualData();
		// Requires the connector and its controller; getSlices may return null, and the loop
		// condition checks that on every pass.
		SliceInfoList slices = getConnector().getController().getSlices();
		{
			int i = 0;
			while (slices != null && i < slices.getCount()) {
				FunnelSliceVisualData sliceData = slices.inner[i].exportVisualData();
				data.getSlices().add(sliceData);
				{
					i = i + 1;
				}
			}
		}
		data.setName(getName());
		data.setViewport(new Rect(0, 0, getConnector().getController().getViewportWidth(), getConnector().getController().getViewportHeight()));
		return data;
	}
	
	/**
	 * Serializes the structure built by exportVisualData, so the same slice and viewport rules
	 * apply.
	 */
	public String exportSerializedVisualData()
    {
		return exportVisualData().serialize();
	}
	
	// Pushes the initial property values to the configuration channel.
	private void sendDefaults()
    {
		// The bottom edge width is sent with 0.0 as its old value, while the other defaults are
		// sent with equal old and new values. Each receiver therefore gets the current value, and
		// every name here passes through onPropertyChanged.
		onPropertyChanged(BottomEdgeWidthPropertyName, 0.0, getBottomEdgeWidth());
		onPropertyChanged(InnerLabelVisibilityPropertyName, getInnerLabelVisibility(), getInnerLabelVisibility());
		onPropertyChanged(OuterLabelAlignmentPropertyName, getOuterLabelAlignment(), getOuterLabelAlignment());
		onPropertyChanged(FunnelSliceDisplayPropertyName, getFunnelSliceDisplay(), getFunnelSliceDisplay());
		onPropertyChanged(UpperBezierControlPointPropertyName, getUpperBezierControlPoint(), getUpperBezierControlPoint());
		onPropertyChanged(LowerBezierControlPointPropertyName, getLowerBezierControlPoint(), getLowerBezierControlPoint());
		// Sent last, after the property defaults.
		sendItemProvider();
	}
	
	/**
	 * Sends this control as the new "ItemProvider" value, with null as the old one, straight to
	 * the channel. The name matches no special handler, so the result would be the same through
	 * onPropertyChanged.
	 */
	private void sendItemProvider()
    {
		class State {
			public String propertyName;
			public Object newValue;
			public Object oldValue;
		}
		State state = new State();
		PropertyChangedMessage message = new PropertyChangedMessage();
		state.propertyName = "ItemProvider";
		state.oldValue = null;
		state.newValue = this;
		message.setPropertyName(state.propertyName);
		message.setOldValue(state.oldValue);
		message.setNewValue(state.newValue);
		getConfigurationMessages().sendMessage(message);
	}
	
	private ServiceProvider _serviceProvider;

    /**
     * No equality check: setting the same provider again detaches from it and then reattaches.
     */
    public ServiceProvider setServiceProvider(ServiceProvider value)
    {
        ServiceProvider old = this._serviceProvider;
        this._serviceProvider = value;
        this.onServiceProviderChanged(old, value);
				return value;
    }

    /**
     * Detaching from the old provider happens before attaching to the new one, so a swap leaves
     * only the new channels in use.
     */
    private void onServiceProviderChanged(ServiceProvider oldProvider, ServiceProvider newProvider)
    {
		if (oldProvider != null) {
			MessageChannel oldMessages = Caster.dynamicCast(oldProvider.getService("ModelUpdateMessages"), MessageChannel.class);
			if (oldMessages != null) {
				// A new handler object is passed, carrying the same target and name as the one
				// attached below.
				oldMessages.detachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelChart.MessageReceived")
				{
					public void invoke(Message message)
					{
						messageReceived(message);
					}
				});
			}
			// Paired with the connectTo call below, which links the configuration channel to the
			// provider's "ConfigurationMessages" service.
			getConfigurationMessages().detachFromNext();
		}
		if (newProvider != null) {
			MessageChannel newMessages = Caster.dynamicCast(newProvider.getService("ModelUpdateMessages"), MessageChannel.class);
			if (newMessages != null) {
				newMessages.attachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelChart.MessageReceived")
				{
					public void invoke(Message message)
					{
						messageReceived(message);
					}
				});
			}
			// The provider's configuration channel receives everything this control sends from
			// then on, including later property changes.
			MessageChannel configurationMessages = Caster.dynamicCast(newProvider.getService("ConfigurationMessages"), MessageChannel.class);
			getConfigurationMessages().connectTo(configurationMessages);
		}
	}
	
	public ServiceProvider getServiceProvider()
    {
        return this._serviceProvider;
    }
	
	private MessageChannel _configurationMessages;

    public MessageChannel setConfigurationMessages(MessageChannel value)
    {
        this._configurationMessages = value;
				return value;
    }

    public MessageChannel getConfigurationMessages()
    {
        return this._configurationMessages;
    }
	
	/**
	 * Every model update message from the provider's channel enters here and is dispatched by
	 * class.
	 */
	private void messageReceived(Message message)
    {
		getMessageHandler().messageReceived(message);
	}
	
	/**
	 * The property callback reaches handleItemsSourceChanges, which builds a FastItemsSource
	 * around the new value.
	 */
	public IEnumerable setItemsSource(IEnumerable value)
    {
        setValue(itemsSourceProperty, value);
				return value;
    }

    public IEnumerable getItemsSource()
    {
        return ((IEnumerable)(getValue(itemsSourceProperty)));
    }
	
	public FastItemsSource setFastItemsSource(FastItemsSource value)
    {
        setValue(fastItemsSourceProperty, value);
				return value;
    }

    public FastItemsSource getFastItemsSource()
    {
        return ((FastItemsSource)(getValue(fastItemsSourceProperty)));
    }
	
	/**
	 * Wired in the constructor to call dataUpdated; handleItemsSourceChanges moves it between
	 * sources.
	 */
	private EventHandler__1<FastItemsSourceEventArgs> fastItemsSource_Event;
	
	/**
	 * Turns a FastItemsSource change into a DataUpdatedMessage that carries position, count and
	 * member name. The State object holds the values that the anonymous builder reads.
	 */
	protected void dataUpdated(FastItemsSourceEventAction action, int position, int count, String propertyName)
    {
		{
			class State {
				public int position;
				public int count;
				public String propertyName;
			}
			State state = new State();
			state.position = position;
			state.count = count;
			state.propertyName = propertyName;
			final DataUpdatedMessage message = new Object()
			{
				public DataUpdatedMessage invoke()
				{
					{
						DataUpdatedMessage message = new DataUpdatedMessage();
						message.setPosition(state.position);
						message.setCount(state.count);
						message.setPropertyName(state.propertyName);
						return message;
					}
				}
			}.invoke();
			// Maps each of the five actions to the ItemsSourceAction of the same name; any other
			// action leaves the message's action unset.
			switch (action)
			{
				case CHANGE:
				message.setAction(ItemsSourceAction.CHANGE);
				break;
				case INSERT:
				message.setAction(ItemsSourceAction.INSERT);
				break;
				case REMOVE:
				message.setAction(ItemsSourceAction.REMOVE);
				break;
				case REPLACE:
				message.setAction(ItemsSourceAction.REPLACE);
				break;
				case RESET:
				message.setAction(ItemsSourceAction.RESET);
				break;
			}
			// Resends each column with equal old and new values, which bypasses the reference
			// check in the column setters. None of these names is claimed by a special handler, so
			// they go out as plain messages, and all three go out before the DataUpdatedMessage.
			onPropertyChanged(ValueColumnPropertyName, getValueColumn(), getValueColumn());
			onPropertyChanged(InnerLabelColumnPropertyName, getInnerLabelColumn(), getInnerLabelColumn());
			onPropertyChanged(OuterLabelColumnPropertyName, getOuterLabelColumn(), getOuterLabelColumn());
			getConfigurationMessages().sendMessage(message);
		}
	}
	
	public String setValueMemberPath(String value)
    {
        setValue(valueMemberPathProperty, value);
				return value;
    }

    public String getValueMemberPath()
    {
        return ((String)(getValue(valueMemberPathProperty)));
    }
	
	public BrushCollection setBrushes(BrushCollection value)
    {
        setValue(brushesProperty, value);
				return value;
    }

    public BrushCollection getBrushes()
    {
        return ((BrushCollection)(getValue(brushesProperty)));
    }
	
	public BrushCollection setOutlines(BrushCollection value)
    {
        setValue(outlinesProperty, value);
				return value;
    }

    public BrushCollection getOutlines()
    {
        return ((BrushCollection)(getValue(outlinesProperty)));
    }
	
	/**
	 * Boxes to Double to match the registered type; the getter would throw ClassCastException on
	 * any other stored type.
	 */
	public double setBottomEdgeWidth(double value)
    {
        setValue(bottomEdgeWidthProperty, Double.valueOf(value));
				return value;
    }

    public double getBottomEdgeWidth()
    {
        return ((Double)(getValue(bottomEdgeWidthProperty))).doubleValue();
    }
	
	public String setInnerLabelMemberPath(String value)
    {
        setValue(innerLabelMemberPathProperty, value);
				return value;
    }

    public String getInnerLabelMemberPath()
    {
        return ((String)(getValue(innerLabelMemberPathProperty)));
    }
	
	private IFastItemColumn__1<Object> _innerLabelColumn;

    /**
     * Private and set only by handleValueMemberPathChange; like setValueColumn, it sends a change
     * only when the reference differs.
     */
    private IFastItemColumn__1<Object> setInnerLabelColumn(IFastItemColumn__1<Object> value)
    {
        IFastItemColumn__1<Object> old = this._innerLabelColumn;
        if (old != value)
        {
            this._innerLabelColumn = value;
            this.onPropertyChanged(InnerLabelColumnPropertyName, old, getInnerLabelColumn());
        }
				return value;
    }

    public IFastItemColumn__1<Object> getInnerLabelColumn()
    {
        return this._innerLabelColumn;
    }
	
	public String setOuterLabelMemberPath(String value)
    {
        setValue(outerLabelMemberPathProperty, value);
				return value;
    }

    public String getOuterLabelMemberPath()
    {
        return ((String)(getValue(outerLabelMemberPathProperty)));
    }
	
	private IFastItemColumn__1<Object> _outerLabelColumn;

    /**
     * Same rules as setInnerLabelColumn, applied to the column registered under
     * OuterLabelMemberPath.
     */
    private IFastItemColumn__1<Object> setOuterLabelColumn(IFastItemColumn__1<Object> value)
    {
        IFastItemColumn__1<Object> old = _outerLabelColumn;
        if (old != value)
        {
            _outerLabelColumn = value;
            onPropertyChanged(OuterLabelColumnPropertyName, old, getOuterLabelColumn());
        }
				return value;
    }

    public IFastItemColumn__1<Object> getOuterLabelColumn()
    {
        return _outerLabelColumn;
    }
	
	public Visibility setInnerLabelVisibility(Visibility value)
    {
        setValue(innerLabelVisibilityProperty, value);
				return value;
    }

    public Visibility getInnerLabelVisibility()
    {
        return ((Visibility)(getValue(innerLabelVisibilityProperty)));
    }
	
	public Visibility setOuterLabelVisibility(Visibility value)
    {
        setValue(outerLabelVisibilityProperty, value);
				return value;
    }

    public Visibility getOuterLabelVisibility()
    {
        return ((Visibility)(getValue(outerLabelVisibilityProperty)));
    }
	
	public OuterLabelAlignment setOuterLabelAlignment(OuterLabelAlignment value)
    {
        setValue(outerLabelAlignmentProperty, value);
				return value;
    }

    public OuterLabelAlignment getOuterLabelAlignment()
    {
        return ((OuterLabelAlignment)(getValue(outerLabelAlignmentProperty)));
    }
	
	public FunnelSliceDisplay setFunnelSliceDisplay(FunnelSliceDisplay value)
    {
        setValue(funnelSliceDisplayProperty, value);
				return value;
    }

    public FunnelSliceDisplay getFunnelSliceDisplay()
    {
        return ((FunnelSliceDisplay)(getValue(funnelSliceDisplayProperty)));
    }
	
	/**
	 * Formatter stored as a plain field rather than a dependency property; its setter sends
	 * "FormatInnerLabel" on every call.
	 */
	private Func__4<Object, Integer, Object, String> _formatInnerLabel;

    public Func__4<Object, Integer, Object, String> setFormatInnerLabel(Func__4<Object, Integer, Object, String> value)
    {
        Func__4<Object, Integer, Object, String> old = this._formatInnerLabel;
        this._formatInnerLabel = value;
        this.onPropertyChanged("FormatInnerLabel", old, value);
				return value;
    }

    public Func__4<Object, Integer, Object, String> getFormatInnerLabel()
    {
        return this._formatInnerLabel;
    }
	
	/**
	 * Follows the same pattern as the inner formatter, under the "FormatOuterLabel" name.
	 */
	private Func__4<Object, Integer, Object, String> _formatOuterLabel;

    public Func__4<Object, Integer, Object, String> setFormatOuterLabel(Func__4<Object, Integer, Object, String> value)
    {
        Func__4<Object, Integer, Object, String> old = this._formatOuterLabel;
        this._formatOuterLabel = value;
        this.onPropertyChanged("FormatOuterLabel", old, value);
				return value;
    }

    public Func__4<Object, Integer, Object, String> getFormatOuterLabel()
    {
        return this._formatOuterLabel;
    }
	
	/**
	 * The int is autoboxed to the registered Integer type, and handleTimespans sends the change.
	 */
	public int setTransitionDuration(int value)
    {
        setValue(transitionDurationProperty, value);
				return value;
    }

    public int getTransitionDuration()
    {
        return ((Integer)(getValue(transitionDurationProperty))).intValue();
    }
	
	public boolean setIsInverted(boolean value)
    {
        setValue(isInvertedProperty, value);
				return value;
    }

    public boolean getIsInverted()
    {
        return ((Boolean)(getValue(isInvertedProperty))).booleanValue();
    }
	
	public Point setUpperBezierControlPoint(Point value)
    {
        setValue(upperBezierControlPointProperty, value);
				return value;
    }

    public Point getUpperBezierControlPoint()
    {
        return ((Point)(getValue(upperBezierControlPointProperty)));
    }
	
	public Point setLowerBezierControlPoint(Point value)
    {
        setValue(lowerBezierControlPointProperty, value);
				return value;
    }

    public Point getLowerBezierControlPoint()
    {
        return ((Point)(getValue(lowerBezierControlPointProperty)));
    }
	
	public boolean setUseBezierCurve(boolean value)
    {
        setValue(useBezierCurveProperty, value);
				return value;
    }

    public boolean getUseBezierCurve()
    {
        return ((Boolean)(getValue(useBezierCurveProperty))).booleanValue();
    }
	
	public boolean setAllowSliceSelection(boolean value)
    {
        setValue(allowSliceSelectionProperty, value);
				return value;
    }

    public boolean getAllowSliceSelection()
    {
        return ((Boolean)(getValue(allowSliceSelectionProperty))).booleanValue();
    }
	
	public boolean setUseUnselectedStyle(boolean value)
    {
        setValue(useUnselectedStyleProperty, value);
				return value;
    }

    public boolean getUseUnselectedStyle()
    {
        return ((Boolean)(getValue(useUnselectedStyleProperty))).booleanValue();
    }
	
	public Style setSelectedSliceStyle(Style value)
    {
        setValue(selectedSliceStyleProperty, value);
				return value;
    }

    public Style getSelectedSliceStyle()
    {
        return ((Style)(getValue(selectedSliceStyleProperty)));
    }
	
	public Style setUnselectedSliceStyle(Style value)
    {
        setValue(unselectedSliceStyleProperty, value);
				return value;
    }

    public Style getUnselectedSliceStyle()
    {
        return ((Style)(getValue(unselectedSliceStyleProperty)));
    }
	
	/**
	 * Stored through legendProperty, so a new legend reaches the channel as a plain message.
	 */
	public ItemLegendImplementation setLegend(ItemLegendImplementation value)
    {
        setValue(legendProperty, value);
				return value;
    }

    public ItemLegendImplementation getLegend()
    {
        return ((ItemLegendImplementation)(getValue(legendProperty)));
    }
	
	public DataTemplate setLegendItemTemplate(DataTemplate value)
    {
        setValue(legendItemTemplateProperty, value);
				return value;
    }

    public DataTemplate getLegendItemTemplate()
    {
        return ((DataTemplate)(getValue(legendItemTemplateProperty)));
    }
	
	public DataTemplate setLegendItemBadgeTemplate(DataTemplate value)
    {
        setValue(legendItemBadgeTemplateProperty, value);
				return value;
    }

    public DataTemplate getLegendItemBadgeTemplate()
    {
        return ((DataTemplate)(getValue(legendItemBadgeTemplateProperty)));
    }
	
	public boolean setUseOuterLabelsForLegend(boolean value)
    {
        setValue(useOuterLabelsForLegendProperty, value);
				return value;
    }

    public boolean getUseOuterLabelsForLegend()
    {
        return ((Boolean)(getValue(useOuterLabelsForLegendProperty))).booleanValue();
    }
	
	// Properties not handled by a special case are forwarded as a plain property change message.
	private void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
    {
		{
			class State {
				public String propertyName;
				public Object newValue;
				public Object oldValue;
			}
			State state = new State();
			state.propertyName = propertyName;
			state.oldValue = oldValue;
			state.newValue = newValue;
			// Offers the change to each handler in this order, and the first one that returns true
			// stops the chain. The items-source handler returns false for member path names after
			// it has registered columns. For setValueMemberPath("Sales") with a source present,
			// the ValueColumn message goes out first, then the ValueMemberPath message through
			// this plain path.
			if (!handleItemsSourceChanges(state.propertyName, state.oldValue, state.newValue) &&
				!handleBrushChanges(state.propertyName, state.oldValue, state.newValue) && !handleVisibilityChanges(state.propertyName, state.oldValue, state.newValue) && !handleTimespans(state.propertyName, state.oldValue, state.newValue)) {
				getConfigurationMessages().sendMessage(new Object()
				{
					public PropertyChangedMessage invoke()
					{
						{
							PropertyChangedMessage message = new PropertyChangedMessage();
							message.setPropertyName(state.propertyName);
							message.setOldValue(state.oldValue);
							message.setNewValue(state.newValue);
							return message;
						}
					}
				}.invoke());
			}
		}
	}
	
	/**
	 * Claims Brushes and Outlines changes and sends them with values cast to BrushCollection; a
	 * value of any other type would throw ClassCastException.
	 */
	private boolean handleBrushChanges(String propertyName, Object oldValue, Object newValue)
    {
		{
			class State {
				public String propertyName;
				public Object oldValue;
				public Object newValue;
			}
			State state = new State();
			state.propertyName = propertyName;
			state.oldValue = oldValue;
			state.newValue = newValue;
			if (StringHelper.areEqual(state.propertyName, BrushesPropertyName) || StringHelper.areEqual(state.propertyName, OutlinesPropertyName)) {
				getConfigurationMessages().sendMessage(new Object()
				{
					public PropertyChangedMessage invoke()
					{
						{
							PropertyChangedMessage message = new PropertyChangedMessage();
							message.setPropertyName(state.propertyName);
							message.setOldValue(state.oldValue == null ? null : (BrushCollection)state.oldValue);
							message.setNewValue(state.newValue == null ? null : (BrushCollection)state.newValue);
							return message;
						}
					}
				}.invoke());
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Claims ItemsSource and FastItemsSource changes, so neither is sent as a plain message. For a
	 * member path name it only updates columns and returns false.
	 */
	private boolean handleItemsSourceChanges(String propertyName, Object oldValue, Object newValue)
    {
		if (StringHelper.areEqual(propertyName, ItemsSourcePropertyName)) {
			// Clearing the FastItemsSource re-enters this method through its callback, which
			// detaches the event and deregisters the old columns before a new source is built.
			if (oldValue != null) {
				setFastItemsSource(null);
			}
			if (newValue != null) {
				{
					// The wrapper reads getItemsSource(), the value now stored, rather than the
					// newValue argument.
					FastItemsSource source = (new Object()
					{
						public FastItemsSource invoke()
						{
							{
								FastItemsSource source = new FastItemsSource();
								source.setItemsSource(getItemsSource());
								return source;
							}
						}
					}).invoke();
					setFastItemsSource(source);
				}
			}
			return true;
		}
		else if (StringHelper.areEqual(propertyName, FastItemsSourcePropertyName)) {
			// For source A replaced by B, the event is removed from A when the source is set to
			// null, and later combined into B.
			if (oldValue != null) {
				((FastItemsSource)oldValue).setEvent(FunctionDelegate.remove(((FastItemsSource)oldValue).getEvent(), fastItemsSource_Event));
			}
			if (newValue != null) {
				((FastItemsSource)newValue).setEvent(FunctionDelegate.combine(((FastItemsSource)newValue).getEvent(), fastItemsSource_Event));
			}
			// Passes the sources themselves as old and new values, which selects the source
			// branches of handleValueMemberPathChange.
			handleValueMemberPathChange(propertyName, oldValue, newValue);
			return true;
		}
		else if (StringHelper.areEqual(propertyName, ValueMemberPathPropertyName) || StringHelper.areEqual(propertyName, InnerLabelMemberPathPropertyName) || StringHelper.areEqual(propertyName, OuterLabelMemberPathPropertyName)) {
			handleValueMemberPathChange(propertyName, oldValue, newValue);
		}
		return false;
	}
	
	/**
	 * Value columns are registered as Double columns, while label columns use
	 * registerObjectColumn.
	 */
	private IFastItemColumn__1<Double> registerDoubleColumn(FastItemsSource source, String memberPath)
    {
		return source.registerColumn(memberPath);
	}
	
	private IFastItemColumn__1<Object> registerObjectColumn(FastItemsSource source, String memberPath)
    {
		return source.registerColumnObject(memberPath);
	}
	
	// Handles both a replaced items source and a changed member path, (de)registering the affected columns.
	private void handleValueMemberPathChange(String propertyName, Object oldValue, Object newValue)
    {
		// With no current source, this is the clearing call: all columns are deregistered from the
		// old source and set to null. If the old value does not cast to a FastItemsSource, nothing
		// happens, for example when a path is set before any items source exists. In that case the
		// column is created later by the source branch below, which reads the current paths.
		if (getFastItemsSource() == null) {
			FastItemsSource source = Caster.dynamicCast(oldValue, FastItemsSource.class);
			if (source == null) {
				return;
			}
			if (getValueColumn() != null) {
				source.deregisterColumn(getValueColumn());
			}
			if (getInnerLabelColumn() != null) {
				source.deregisterColumn(getInnerLabelColumn());
			}
			if (getOuterLabelColumn() != null) {
				source.deregisterColumn(getOuterLabelColumn());
			}
			setValueColumn(null);
			setInnerLabelColumn(null);
			setOuterLabelColumn(null);
			return;
		}
		// Switching on the String works because each case label is a compile-time constant. Only
		// the column for the changed path is removed and cleared.
		if (oldValue != null && oldValue instanceof String) {
			switch (propertyName) {
				case ValueMemberPathPropertyName:
					getFastItemsSource().deregisterColumn(getValueColumn());
					setValueColumn(null);
					break;
				case InnerLabelMemberPathPropertyName:
					getFastItemsSource().deregisterColumn(getInnerLabelColumn());
					setInnerLabelColumn(null);
					break;
				case OuterLabelMemberPathPropertyName:
					getFastItemsSource().deregisterColumn(getOuterLabelColumn());
					setOuterLabelColumn(null);
					break;
			}
		}
		// Reached when a new source is set: registers a column for every path that is not null,
		// whichever property changed.
		if (newValue != null && Caster.dynamicCast(newValue, FastItemsSource.class) != null) {
			if (getValueMemberPath() != null) {
				setValueColumn(registerDoubleColumn(((FastItemsSource)newValue), getValueMemberPath()));
			}
			if (getInnerLabelMemberPath() != null) {
				setInnerLabelColumn(registerObjectColumn(((FastItemsSource)newValue), getInnerLabelMemberPath()));
			}
			if (getOuterLabelMemberPath() != null) {
				setOuterLabelColumn(registerObjectColumn(((FastItemsSource)newValue), getOuterLabelMemberPath()));
			}
		}
		// Registers only the changed path's column on the current source. Changing ValueMemberPath
		// from "A" to "B" deregisters the column for A, sends a null column, then registers B's
		// column and sends it. Setting a path to null removes its column and registers nothing.
		if (newValue != null && newValue instanceof String) {
			switch (propertyName) {
				case ValueMemberPathPropertyName:
					setValueColumn(registerDoubleColumn(getFastItemsSource(), getValueMemberPath()));
					break;
				case InnerLabelMemberPathPropertyName:
					setInnerLabelColumn(registerObjectColumn(getFastItemsSource(), getInnerLabelMemberPath()));
					break;
				case OuterLabelMemberPathPropertyName:
					setOuterLabelColumn(registerObjectColumn(getFastItemsSource(), getOuterLabelMemberPath()));
					break;
			}
		}
	}
	
	/**
	 * Claims both visibility names and sends booleans: VISIBLE becomes true, and COLLAPSED or null
	 * becomes false. For example, the default inner visibility is sent as true and true.
	 */
	private boolean handleVisibilityChanges(String propertyName, Object oldValue, Object newValue)
    {
		{
			class State {
				public String propertyName;
				public boolean old;
				public boolean newVal;
			}
			State state = new State();
			state.propertyName = propertyName;
			if (StringHelper.areEqual(state.propertyName, InnerLabelVisibilityPropertyName) || StringHelper.areEqual(state.propertyName, OuterLabelVisibilityPropertyName)) {
				state.old = ((Visibility)oldValue) == Visibility.VISIBLE;
				state.newVal = ((Visibility)newValue) == Visibility.VISIBLE;
				getConfigurationMessages().sendMessage(new Object()
				{
					public PropertyChangedMessage invoke()
					{
						{
							PropertyChangedMessage message = new PropertyChangedMessage();
							message.setPropertyName(state.propertyName);
							message.setNewValue(state.newVal);
							message.setOldValue(state.old);
							return message;
						}
					}
				}.invoke());
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Sends "Container" through onPropertyChanged on every call; no special handler claims it, so
	 * it goes out as a plain message.
	 */
	public void provideContainer(Object value)
    {
        Object old = this._container;
        this._container = value;
        this.onPropertyChanged("Container", old, value);
    }
	
	private Object _container = null;
	
	/**
	 * Claims TransitionDuration; a null old or new value is left unset on the message instead of
	 * being set to null.
	 */
	private boolean handleTimespans(String propertyName, Object oldValue, Object newValue)
    {
		if (StringHelper.areEqual(propertyName, TransitionDurationPropertyName)) {
			PropertyChangedMessage message = new PropertyChangedMessage();
			message.setPropertyName(propertyName);
			if (oldValue != null) {
				message.setOldValue(oldValue);
			}
			if (newValue != null) {
				message.setNewValue(newValue);
			}
			getConfigurationMessages().sendMessage(message);
			return true;
		}
		return false;
	}
	
	/**
	 * The message carries no size; the receiver is only told that the container changed.
	 */
	public void notifyResized()
    {
		ContainerSizeChangedMessage message = new ContainerSizeChangedMessage();
		getConfigurationMessages().sendMessage(message);
	}
	
	/**
	 * Does nothing unless a sliceClicked handler is set, and then the FastItemsSource must exist.
	 * The item is attached only when the index lies in [0, count): with 3 items, index 3 produces
	 * event arguments that carry the index but no item.
	 */
	private void sliceClickedMessageReceived(Message message)
    {
		{
			SliceClickedMessage msg = ((SliceClickedMessage)message);
			if (getSliceClicked() != null) {
				FunnelSliceClickedEventArgs eventArgs = new FunnelSliceClickedEventArgs();
				eventArgs.setIndex(msg.getIndex());
				if (getFastItemsSource().getCount() > msg.getIndex() && msg.getIndex() >= 0) {
					eventArgs.setItem(getFastItemsSource().getItem(msg.getIndex()));
				}
				(getSliceClicked()).invoke(this, eventArgs);
			}
		}
	}
	
	private void selectedItemsChangedMessageReceived(Message message)
    {
	}
	
	private void selectedItems_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
    {
	}
	
	/**
	 * Removes target items that are missing from newDict, collecting them first so the target list
	 * is not changed while it is enumerated. It then appends new items that are not in targetDict
	 * and keeps both dictionaries in step. For target [a, b] and new [b, c], a is removed and c is
	 * added, giving [b, c]. A duplicate in newItems is skipped because the dictionary already
	 * holds it.
	 */
	private void mergeItems(IList__1<Object> targetItems, Dictionary__2<Object, Object> targetDict, IList__1<Object> newItems, Dictionary__2<Object, Object> newDict)
    {
		{
			List__1<Object> itemsToRemove = new List__1<>(new TypeInfo(Object.class));
			IEnumerator__1<Object> targetEnumerator = targetItems.getEnumerator();
			while (targetEnumerator.moveNext()) {
				Object target = targetEnumerator.getCurrent();
				if (!newDict.containsKey(target)) {
					itemsToRemove.addObject(target);
				}
			}
			IEnumerator__1<Object> removeEnumerator = itemsToRemove.getEnumerator();
			while (removeEnumerator.moveNext()) {
				Object toRemove = removeEnumerator.getCurrent();
				targetItems.remove(toRemove);
				targetDict.removeKey(toRemove);
			}
			IEnumerator__1<Object> newEnumerator = newItems.getEnumerator();
			while (newEnumerator.moveNext()) {
				Object ins = newEnumerator.getCurrent();
				if (!targetDict.containsKey(ins)) {
					targetItems.add(ins);
					targetDict.add(ins, ins);
				}
			}
		}
	}
	
	/**
	 * Unlike getCount, this needs a FastItemsSource and does not check for null.
	 */
	public Object getItem(int index)
    {
		return getFastItemsSource().getItem(index);
	}
	
	/**
	 * Returns 0 when no items source has been wrapped yet.
	 */
	public int getCount()
    {
		return getFastItemsSource() != null ? getFastItemsSource().getCount() : 0;
	}
	
	/**
	 * Each notify method builds NotifyCollectionChangedEventArgs for its action and hands them to
	 * notifyData.
	 */
	public void notifySetItem(Object sender, int index, Object oldItem, Object newItem)
    {
		notifyData(sender, new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
	}
	
	public void notifyClearItems(Object sender)
    {
		notifyData(sender, new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
	}
	
	public void notifyInsertItem(Object sender, int index, Object newItem)
    {
		notifyData(sender, new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
	}
	
	public void notifyRemoveItem(Object sender, int index, Object oldItem)
    {
		notifyData(sender, new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
	}
	
	/**
	 * Forwards the change only when the sender, wrapped in a CollectionWrapper, equals the current
	 * ItemsSource; changes from any other collection are ignored.
	 */
	private void notifyData(Object sender, NotifyCollectionChangedEventArgs args)
    {
		if (new CollectionWrapper(sender).equals(getItemsSource())) {
			FastItemsSource source = getFastItemsSource();
			if (source != null) {
				source.handleCollectionChanged(args);
			}
		}
	}
	
	/**
	 * Boxed to Double like BottomEdgeWidth; no special handler claims this name, so changes go out
	 * as plain messages.
	 */
	public double setOutlineThickness(double value)
    {
        setValue(outlineThicknessProperty, Double.valueOf(value));
				return value;
    }

    public double getOutlineThickness()
    {
        return ((Double)(getValue(outlineThicknessProperty))).doubleValue();
    }
	
	public static DependencyProperty outlineThicknessProperty;
	
	static {
		// Registered last, but it still runs during class initialization, before any instance
		// exists.
		outlineThicknessProperty = DependencyProperty.register(OutlineThicknessPropertyName, Double.class, XamFunnelChartImplementation.class, new PropertyMetadata(OutlineThickness_Default, 
            new PropertyChangedCallback() {
              public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((XamFunnelChartImplementation)d).onPropertyChanged(OutlineThicknessPropertyName, e.getOldValue(), e.getNewValue());
              }
            }));
	} 
}
