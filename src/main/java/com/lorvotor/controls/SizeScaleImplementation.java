/*
 * Each of the four dependency properties has a change callback that calls raisePropertyChanged
 * with the property's name. That method fires propertyChanged with the name and propertyUpdated
 * with the old and new values. The constructor subscribes propertyUpdatedOverride to
 * propertyUpdated, which turns any property change into a redraw of the registered series. Code
 * that later adds a handler must combine it with getPropertyUpdated, as the constructor does,
 * because setPropertyUpdated replaces the field and would otherwise drop that subscription.
 */
package com.lorvotor.controls;

/**
 * Maps data values onto a range of sizes, linearly or logarithmically. The series that use the
 * scale register in getSeries and are re-rendered whenever a property of the scale changes.
 */
class SizeScaleImplementation extends DependencyObject implements INotifyPropertyChanged
{
	/**
	 * getSeries returns this list itself, so callers register and unregister series by adding to
	 * and removing from it directly.
	 */
	private List__1<SeriesImplementation> _series = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));

	public SizeScaleImplementation()
	{
		// The handler is combined with the current value instead of assigned, so it joins any
		// handlers already present.
		this.setPropertyUpdated(FunctionDelegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler() { public void invoke(Object sender, PropertyUpdatedEventArgs e) { propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue()); }}));
	}

	public List__1<SeriesImplementation> getSeries()
	{
		return this._series;
	}

	/**
	 * The same name constant is used both to register the property and in the events raised for
	 * it, so listeners can compare a changed name against these constants.
	 */
	public static final String MinimumValuePropertyName = "MinimumValue";
	/**
	 * The smallest size, given to the smallest data value. Defaults to 10.
	 */
	public static DependencyProperty minimumValueProperty = DependencyProperty.register(MinimumValuePropertyName, Double.class, SizeScaleImplementation.class, new PropertyMetadata(10.0, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((SizeScaleImplementation)d).raisePropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue()); }}));
	public double setMinimumValue(double value)
	{
		this.setValue(SizeScaleImplementation.minimumValueProperty, value);
		return value;
	}
	public double getMinimumValue()
	{
		// The property is registered as Double with a Double default, so the cast back to Double
		// holds.
		return (Double)this.getValue(SizeScaleImplementation.minimumValueProperty);
	}

	public static final String MaximumValuePropertyName = "MaximumValue";
	/**
	 * The largest size, given to the largest data value. Defaults to 50.
	 */
	public static DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName, Double.class, SizeScaleImplementation.class, new PropertyMetadata(50.0, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((SizeScaleImplementation)d).raisePropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue()); }}));
	public double setMaximumValue(double value)
	{
		this.setValue(SizeScaleImplementation.maximumValueProperty, value);
		return value;
	}
	public double getMaximumValue()
	{
		return (Double)this.getValue(SizeScaleImplementation.maximumValueProperty);
	}

	public static final String IsLogarithmicPropertyName = "IsLogarithmic";
	/**
	 * Defaults to false, which means the scale is linear unless this is set.
	 */
	public static DependencyProperty isLogarithmicProperty = DependencyProperty.register(IsLogarithmicPropertyName, Boolean.class, SizeScaleImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((SizeScaleImplementation)d).raisePropertyChanged(IsLogarithmicPropertyName, e.getOldValue(), e.getNewValue()); }}));
	public boolean setIsLogarithmic(boolean value)
	{
		this.setValue(SizeScaleImplementation.isLogarithmicProperty, value);
		return value;
	}
	public boolean getIsLogarithmic()
	{
		return (Boolean)this.getValue(SizeScaleImplementation.isLogarithmicProperty);
	}

	public static final String LogarithmBasePropertyName = "LogarithmBase";
	/**
	 * Registered as Integer with the default 10, which matches the Integer cast in
	 * getLogarithmBase; the int setter boxes its value to Integer.
	 */
	public static DependencyProperty logarithmBaseProperty = DependencyProperty.register(LogarithmBasePropertyName, Integer.class, SizeScaleImplementation.class, new PropertyMetadata(10, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((SizeScaleImplementation)d).raisePropertyChanged(LogarithmBasePropertyName, e.getOldValue(), e.getNewValue()); }}));
	public int setLogarithmBase(int value)
	{
		this.setValue(SizeScaleImplementation.logarithmBaseProperty, value);
		return value;
	}
	public int getLogarithmBase()
	{
		return (Integer)this.getValue(SizeScaleImplementation.logarithmBaseProperty);
	}

	/**
	 * A null value means no listener, which raisePropertyChanged checks for before invoking.
	 */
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
		// propertyChanged fires first and receives only the name; propertyUpdated fires next and
		// also receives the old and new values.
		if (this.getPropertyChanged() != null)
		{
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
		if (this.getPropertyUpdated() != null)
		{
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}

	/**
	 * Every registered series draws its bubbles again with the new sizes.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
		// An empty series list makes this a no-op. Otherwise, each series renders again and then
		// signals a thumbnail appearance change, in list order.
		while (seriesEnumerator.moveNext())
		{
			SeriesImplementation series = seriesEnumerator.getCurrent();
			series.renderSeries(false);
			series.notifyThumbnailAppearanceChanged();
		}
	}
}
