package com.lorvotor.controls;

/**
 * Base for legends. It owns a view, built in the constructor, and a collection of child elements.
 * It also holds the series and chart owners and a single handler slot for each legend event.
 */
abstract class LegendBaseImplementation extends ContentControl implements INotifyPropertyChanged
{
	public LegendBaseImplementation()
	{
		// call createView to provide inheritors with a chance to return 
		// a specialized view
		LegendBaseView view = createView();
		onViewCreated(view);

		// onInit runs after the view is stored. It still runs before the children collection
		// exists, so getChildren() returns null inside createView, onViewCreated and onInit.
		view.onInit();

		
		this.setChildren(new ObservableCollection__1<UIElement>(new TypeInfo(UIElement.class)));
	}

	public LegendBaseView createView()
	{
		return new LegendBaseView(this);
	}

	public void onViewCreated(LegendBaseView newView)
	{
		this.setView(newView);
	}

	private LegendBaseView _view;
	public LegendBaseView setView(LegendBaseView value)
	{
		this._view = value;
		return value;
	}
	public LegendBaseView getView()
	{
		return this._view;
	}
	private ObservableCollection__1<UIElement> _children;
	private ObservableCollection__1<UIElement> setChildren(ObservableCollection__1<UIElement> value)
	{
		this._children = value;
		return value;
	}
	public ObservableCollection__1<UIElement> getChildren()
	{
		return this._children;
	}
	private Object _seriesOwner;
	public Object setSeriesOwner(Object newValue)
	{
		this._seriesOwner = newValue;
		return newValue;
	}
	public Object getSeriesOwner()
	{
		return this._seriesOwner;
	}
	private Object _chartOwner;
	public Object setChartOwner(Object newValue)
	{
		this._chartOwner = newValue;
		return newValue;
	}
	public Object getChartOwner()
	{
		return this._chartOwner;
	}
	/**
	 * The series owner wins. The chart owner is returned only when no series owner is set.
	 */
	public Object getOwner()
	{
		if (getSeriesOwner() != null)
			return getSeriesOwner();
		else
			return getChartOwner();
	}
	
	
	

	// propertyChanged    
	public PropertyChangedEventHandler propertyChanged = null;
	/**
	 * Each event is a single handler field, so setting a handler replaces the previous one.
	 */
	@Override
	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		propertyChanged = value;
	}
	@Override
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}
	// propertyUpdated    
	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		propertyUpdated = value;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}
	
	/**
	 * Raises the property changed events.
	 * 
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		if (getPropertyChanged() != null)
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));

		if (getPropertyUpdated() != null)
			getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
	}
	
	
	
	
	


	public void createLegendItems(List__1<UIElement> list, Control owner)
	{
		
		
	}


	// external object
	
	private Object _externalObject;

	/**
	 * The value is returned so the call can be used inside an expression.
	 */
	public Object setExternalObject(Object value)
	{
		if (this._externalObject != value)
		{

			this._externalObject = value;

		}
		return value;
	}

	/**
	 * Gets or sets an arbitrary object associated with the 
	 * legend.
	 * 
	 */
	public Object getExternalObject()
	{
		return this._externalObject;
	}

	
	// legend item collection compatibility
	
	public void addChildInOrder(UIElement element, SeriesImplementation series)
	{
		
	}
	

	// legendItemMouseLeftButtonDown
	public DataChartLegendMouseButtonEventHandler legendItemMouseLeftButtonDown = null;

	/**
	 * Fires when the left mouse button is clicked over a legend item.
	 * 
	 */
	public void setLegendItemMouseLeftButtonDown(DataChartLegendMouseButtonEventHandler value)
	{
		this.legendItemMouseLeftButtonDown = value;
	}
	public DataChartLegendMouseButtonEventHandler getLegendItemMouseLeftButtonDown()
	{
		return this.legendItemMouseLeftButtonDown;
	}

	/**
	 * Invoked when the user clicks the left mouse button over a legend item.
	 * 
	 * @param args DataChartLegendMouseButtonEventArgs object providing info on the event.
	 */
	public void onLegendItemMouseLeftButtonDown(DataChartLegendMouseButtonEventArgs args)
	{
		// Does nothing when no handler is set. The same holds for the other legend item events
		// below.
		if (getLegendItemMouseLeftButtonDown() != null)
			getLegendItemMouseLeftButtonDown().invoke(this, args);
	}

	// legendItemMouseLeftButtonUp
	public DataChartLegendMouseButtonEventHandler legendItemMouseLeftButtonUp = null;

	/**
	 * Occurs when the left mouse button is released over a legend item.
	 * 
	 */
	public void setLegendItemMouseLeftButtonUp(DataChartLegendMouseButtonEventHandler value)
	{
		this.legendItemMouseLeftButtonUp = value;
	}
	public DataChartLegendMouseButtonEventHandler getLegendItemMouseLeftButtonUp()
	{
		return this.legendItemMouseLeftButtonUp;
	}

	/**
	 * Invoked when the user stops clicking the left mouse button over a legend item.
	 * 
	 * @param args DataChartLegendMouseButtonEventArgs object providing info on the event.
	 */
	public void onLegendItemMouseLeftButtonUp(DataChartLegendMouseButtonEventArgs args)
	{
		if (getLegendItemMouseLeftButtonUp() != null)
			getLegendItemMouseLeftButtonUp().invoke(this, args);
	}

	// legendItemMouseEnter
	public DataChartLegendMouseEventHandler legendItemMouseEnter = null;

	/**
	 * Occurs when a legend item is entered.
	 */
	public void setLegendItemMouseEnter(DataChartLegendMouseEventHandler value)
	{
		this.legendItemMouseEnter = value;
	}
	public DataChartLegendMouseEventHandler getLegendItemMouseEnter()
	{
		return this.legendItemMouseEnter;
	}

	/**
	 * Invoked when the user moves the mouse over a legend item.
	 * 
	 * @param args A {@link ChartLegendMouseEventArgs} 
	 * object that provides information about the event.
	 */
	public void onLegendItemMouseEnter(ChartLegendMouseEventArgs args)
	{
		if (getLegendItemMouseEnter() != null)
			getLegendItemMouseEnter().invoke(this, args);
	}

	// legendItemMouseLeave
	public DataChartLegendMouseEventHandler legendItemMouseLeave = null;

	/**
	 * Occurs when a legend item is left.
	 */
	public void setLegendItemMouseLeave(DataChartLegendMouseEventHandler value)
	{
		this.legendItemMouseLeave = value;
	}
	public DataChartLegendMouseEventHandler getLegendItemMouseLeave()
	{
		return this.legendItemMouseLeave;
	}

	/**
	 * Invoked when the user moves the mouse away from a legend item.
	 * 
	 * @param args A {@link ChartLegendMouseEventArgs} 
	 * object that provides information about the event that occurred.
	 */
	public void onLegendItemMouseLeave(ChartLegendMouseEventArgs args)
	{
		if (getLegendItemMouseLeave() != null)
			getLegendItemMouseLeave().invoke(this, args);
	}

	// legendItemMouseMove
	public DataChartLegendMouseEventHandler legendItemMouseMove = null;

	/**
	 * Occurs when the user moves the mouse over a legend item.
	 */
	public void setLegendItemMouseMove(DataChartLegendMouseEventHandler value)
	{
		this.legendItemMouseMove = value;
	}
	public DataChartLegendMouseEventHandler getLegendItemMouseMove()
	{
		return this.legendItemMouseMove;
	}

	/**
	 * Invoked when the user moves the mouse over a legend item.
	 * 
	 * @param args A {@link ChartLegendMouseEventArgs} 
	 * object that provides information about the event that occurred.
	 */
	public void onLegendItemMouseMove(ChartLegendMouseEventArgs args)
	{
		if (getLegendItemMouseMove() != null)
			getLegendItemMouseMove().invoke(this, args);
	}

	
	
	
	
	/**
	 * This creates the view manager's container. Item visuals can only be added after this call,
	 * because adding inserts into that container.
	 */
	public void provideContainer(Object container)
	{
		
		getView().onContainerProvided(container);
	}
	
	
	/**
	 * The style strings live on the view, not here. getView() is non-null because the constructor
	 * always sets it.
	 */
	public String setLegendItemsListStyle(String value)
	{
		getView().setLegendItemsListStyle(value);
		return value;
	}
	public String getLegendItemsListStyle()
	{
		return getView().getLegendItemsListStyle();
	}
	public String setLegendItemStyle(String value)
	{
		getView().setLegendItemStyle(value);
		return value;
	}
	public String getLegendItemStyle()
	{
		return getView().getLegendItemStyle();
	}
	public String setLegendItemBadgeStyle(String value)
	{
		getView().setLegendItemBadgeStyle(value);
		return value;
	}
	public String getLegendItemBadgeStyle()
	{
		return getView().getLegendItemBadgeStyle();
	}
	public String setLegendItemTextStyle(String value)
	{
		getView().setLegendItemTextStyle(value);
		return value;
	}
	public String getLegendItemTextStyle()
	{
		return getView().getLegendItemTextStyle();
	}

	
	/**
	 * Each child must be a ContentControl with non-null content. The content is matched by exact
	 * class, so a subclass of these contexts still gets an item, but with no label or appearance.
	 * Children of any other content type are exported the same way.
	 */
	public LegendVisualData exportVisualData()
	{
		LegendVisualData i = new LegendVisualData();
		IEnumerator__1<UIElement> enumerator = getChildren().getEnumerator();
		while (enumerator.moveNext())
		{
			UIElement item = enumerator.getCurrent();
			ContentControl cc = Caster.dynamicCast(item, ContentControl.class);
			LegendItemVisualData lib = new LegendItemVisualData();
			if (cc.getContent().getClass() == PieSliceDataContext.class)
			{
				PieSliceDataContext dc = Caster.dynamicCast(cc.getContent(), PieSliceDataContext.class);
				// The legend label must be a String or null, or the cast throws.
				lib.setLabel((String)dc.getLegendLabel());
				lib.setAppearance(new PrimitiveAppearanceData());
				// Pie slices prefer the actual brush and fall back to the item brush when it is
				// null. Funnel and plain contexts use the actual brush only.
				if (dc.getActualItemBrush() != null)
					lib.getAppearance().setFill(AppearanceHelper.fromBrush(dc.getActualItemBrush()));
				else
					lib.getAppearance().setFill(AppearanceHelper.fromBrush(dc.getItemBrush()));
			}
			else if (cc.getContent().getClass() == FunnelSliceDataContext.class)
			{
				FunnelSliceDataContext dc = Caster.dynamicCast(cc.getContent(), FunnelSliceDataContext.class);
				lib.setLabel((String)dc.getItemLabel());
				lib.setAppearance(new PrimitiveAppearanceData());
				lib.getAppearance().setFill(AppearanceHelper.fromBrush(dc.getActualItemBrush()));

			}
			else if (cc.getContent().getClass() == DataContext.class)
			{
				DataContext dc = Caster.dynamicCast(cc.getContent(), DataContext.class);
				lib.setLabel((String)dc.getItemLabel());
				lib.setAppearance(new PrimitiveAppearanceData());
				lib.getAppearance().setFill(AppearanceHelper.fromBrush(dc.getActualItemBrush()));
			}
			i.getItems().add(lib);
		}

		return i;
	}
	
	/**
	 * Builds a fresh export on every call.
	 */
	public String exportSerializedVisualData()
	{
		return exportVisualData().serialize();
	}
}
