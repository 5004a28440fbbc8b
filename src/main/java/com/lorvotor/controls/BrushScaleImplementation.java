/*
 * Holds a brush collection and a list of registered series, and tells every registered series to
 * redraw when the brushes change. Three paths trigger this: a change inside the collection,
 * replacing the collection through setBrushes, and any property update raised through
 * raisePropertyChanged. Each path calls renderSeries(false), notifyBrushScalesDirty and
 * notifyThumbnailAppearanceChanged on each series. Series join through registerSeries, which skips
 * duplicates. getBrush and getInterpolatedBrush return null instead of failing on a missing
 * collection or an out-of-range request.
 */
package com.lorvotor.controls;

class BrushScaleImplementation extends DependencyObject implements INotifyPropertyChanged
{
	private BrushCollection _brushes = null;
		private Object _externalObject;

	private List__1<SeriesImplementation> _series;
	

	// #region Constructors

	
	public BrushScaleImplementation()
	{
		// The series list is created before any handler can run, because every handler walks it.
		this.setSeries(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));

		// The constructor assigns the field directly instead of calling setBrushes, and subscribes
		// to the new collection itself.
		this._brushes = new BrushCollection();
		this.getBrushes().setCollectionChanged(FunctionDelegate.combine(this.getBrushes().getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.BrushScale.Brushes_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { brushes_CollectionChanged(sender, e); }}));

		// Subscribes the scale to its own property updates, so raising any property change also
		// redraws every registered series.
		this.setPropertyUpdated(FunctionDelegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler() { public void invoke(Object sender, PropertyUpdatedEventArgs e) { propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue()); }}));
	}

	// #endregion

	// #region EventHandlers

	protected void brushes_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) { SeriesImplementation series = seriesEnumerator.getCurrent();
			series.renderSeries(false);
			series.notifyBrushScalesDirty();
			series.notifyThumbnailAppearanceChanged();
		}
	}

	// #endregion

	// #region Properties

		public BrushCollection setBrushes(BrushCollection value)
	{
		// Detaches from the old collection, so its later edits no longer redraw the series. The
		// removal builds a handler with the same target and name as the one that was added.
		if (this._brushes != null)
		{
			this._brushes.setCollectionChanged(FunctionDelegate.remove(this._brushes.getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.BrushScale.Brushes_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { brushes_CollectionChanged(sender, e); }}));
		}

		this._brushes = value;

		// Null is accepted. getBrush and getInterpolatedBrush then return null.
		if (value != null)
		{
			value.setCollectionChanged(FunctionDelegate.combine(value.getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.BrushScale.Brushes_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { brushes_CollectionChanged(sender, e); }}));
		}

		// Series are redrawn on every call, even when the same collection is set again.
		IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) { SeriesImplementation series = seriesEnumerator.getCurrent();
			series.renderSeries(false);
			series.notifyBrushScalesDirty();
			series.notifyThumbnailAppearanceChanged();
		}

		return value;
	}
	public BrushCollection getBrushes()
	{
		return this._brushes;
	}

	public List__1<SeriesImplementation> setSeries(List__1<SeriesImplementation> value)
	{
		this._series = value;
		return value;
	}
	public List__1<SeriesImplementation> getSeries()
	{
		return this._series;
	}

	public Object setExternalObject(Object value)
	{
		this._externalObject = value;
		return value;
	}
	public Object getExternalObject()
	{
		return this._externalObject;
	}

	// #endregion

	// #region Methods

	public void registerSeries(SeriesImplementation series)
	{
		// Ignores a series that is already registered, so it cannot be notified twice per change.
		if (!this.getSeries().contains(series))
		{
			this.getSeries().add(series);
		}
	}

	public void unregisterSeries(SeriesImplementation series)
	{
		// Removing a series that was never registered does nothing.
		if (this.getSeries().contains(series))
		{
			this.getSeries().remove(series);
		}
	}

	/** <summary>
	 * Indicates whether the brush scale is ready to be used.
	 * </summary> */
	public boolean getIsReady()
	{
		return true;
	}

	/** <summary>
	 * Retrieves the brush at the specified index of the brush scale.
	 * </summary>
	 * <param name="index">Index value of the brush to retrieve.</param> */
	public Brush getBrush(int index)
	{
		// An out-of-range index yields null instead of throwing. With 3 brushes, index 3 or -1
		// returns null.
		if (this.getBrushes() != null && index >= 0 && index < this.getBrushes().getCount())
		{
			return this.getBrushes().getItem(index);
		}
		else
		{
			return null;
		}
	}

	/** <summary>
	 * Retrieves a brush at the specified scale factor, interpolated between brush points.
	 * </summary>
	 * <param name="amount">Position along the brush scale at which to return the calculated brush.</param> */
	public Brush getInterpolatedBrush(double amount)
	{
		// Only a missing or empty collection and a negative amount are rejected here. Amounts
		// above the scale's range go to the collection's own getInterpolatedBrush.
		if (this.getBrushes() == null || this.getBrushes().getCount() == 0 || amount < 0)
		{
			return null;
		}
		else
		{
			return this.getBrushes().getInterpolatedBrush(amount);
		}
	}

	// #endregion

	// #region INotifyPropertyChanged Members

	public PropertyChangedEventHandler propertyChanged = null;
	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		this.propertyChanged = value;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return this.propertyChanged;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;
		public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		this.propertyUpdated = value;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return this.propertyUpdated;
	}

	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		if (this.getPropertyChanged() != null)
		{
			// propertyChanged carries only the property name, while propertyUpdated also carries
			// the old and new values.
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}

		if (this.getPropertyUpdated() != null)
		{
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}

	/**
	 * The property name and values are ignored, so any property update redraws every registered
	 * series.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
		while (seriesEnumerator.moveNext()) { SeriesImplementation series = seriesEnumerator.getCurrent();
			series.renderSeries(false);
			series.notifyBrushScalesDirty();
			series.notifyThumbnailAppearanceChanged();
		}
	}

	// #endregion
}
