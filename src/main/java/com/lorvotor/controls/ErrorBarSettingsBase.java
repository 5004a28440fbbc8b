/*
 * Keeps two handler slots and fires them from raisePropertyChanged, which subclasses call with a
 * property name and its old and new values. The name-only handler runs first, then the one that
 * also gets both values.
 */
package com.lorvotor.controls;

/**
 * Base of the error bar settings of a series. Each property change is reported through the
 * PropertyChanged and PropertyUpdated events.
 */
abstract class ErrorBarSettingsBase extends DependencyObject implements INotifyPropertyChanged
{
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
		// Each slot is checked before use, so an unset handler is skipped and the other one still
		// runs.
		if (this.getPropertyChanged() != null)
		{
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
		if (this.getPropertyUpdated() != null)
		{
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}
}
