/*
 * Holds one chart's sync channel and its horizontal and vertical sync flags as dependency
 * properties. Each property's change callback passes the old and new values to
 * raisePropertyChanged, which raises PropertyChanged and PropertyUpdated. SyncLink reads the two
 * flags for each linked chart to decide which axes follow the sender.
 */
package com.lorvotor.controls;

/**
 * Settings telling a chart which sync channel it joins and along which axes it synchronizes.
 */
class SyncSettings extends FrameworkElement implements INotifyPropertyChanged
{
	/**
	 * Each name constant is used both to register its property and as the name reported in change
	 * events, so the two always match.
	 */
	public static final String SyncChannelPropertyName = "SyncChannel";


	/**
	 * The string value to use for the sync channel.
	 * Charts set to the same channel will synchronize.
	 */
	public static DependencyProperty syncChannelProperty = DependencyProperty.register(SyncChannelPropertyName, String.class, SyncSettings.class, new PropertyMetadata(null, new PropertyChangedCallback( )
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SyncSettings) d).raisePropertyChanged(SyncChannelPropertyName, e.getOldValue( ), e.getNewValue( ));
		}
	}));

	/**
	 * Returns the argument it was given rather than reading the stored value back.
	 */
	public String setSyncChannel(String value)
	{
		setValue(syncChannelProperty, value);
		return value;
	}
	public String getSyncChannel( )
	{
		return (String)getValue(syncChannelProperty);
	}
	public static final String SynchronizeVerticallyPropertyName = "SynchronizeVertically";

	/**
	 * Both flags default to true, so a chart with SyncSettings follows on both axes until a flag
	 * is cleared. SyncLink treats a chart without settings as synchronizing neither axis.
	 */
	public static DependencyProperty synchronizeVerticallyProperty = DependencyProperty.register(SynchronizeVerticallyPropertyName, Boolean.class, SyncSettings.class, new PropertyMetadata(true, new PropertyChangedCallback( )
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SyncSettings) d).raisePropertyChanged(SynchronizeVerticallyPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public boolean setSynchronizeVertically(boolean value)
	{
		setValue(synchronizeVerticallyProperty, value);
		return value;
	}
	public boolean getSynchronizeVertically( )
	{
		// getValue yields a Boolean, which the cast unboxes for the primitive return type.
		return (Boolean)getValue(synchronizeVerticallyProperty);
	}
	public static final String SynchronizeHorizontallyPropertyName = "SynchronizeHorizontally";

	public static DependencyProperty synchronizeHorizontallyProperty = DependencyProperty.register(SynchronizeHorizontallyPropertyName, Boolean.class, SyncSettings.class, new PropertyMetadata(true, new PropertyChangedCallback( )
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((SyncSettings) d).raisePropertyChanged(SynchronizeHorizontallyPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public boolean setSynchronizeHorizontally(boolean value)
	{
		setValue(synchronizeHorizontallyProperty, value);
		return value;
	}
	public boolean getSynchronizeHorizontally( )
	{
		return (Boolean)getValue(synchronizeHorizontallyProperty);
	}

	/**
	 * Called only from the property callbacks, after the stored value has changed, so handlers
	 * read the new state.
	 */
	protected void raisePropertyChanged(String propName, Object oldValue, Object newValue)
	{

		if (getPropertyChanged( ) != null)
		{
			getPropertyChanged( ).invoke(this, new PropertyChangedEventArgs(propName));
		}

		if (getPropertyUpdated() != null)
		{
			getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propName, oldValue, newValue));
		}
	}

	/**
	 * Single handler fields: the setters replace any earlier handler instead of adding to it.
	 */
	public PropertyChangedEventHandler propertyChanged = null;

	@Override
	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		this.propertyChanged = value;
	}

	@Override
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
}
