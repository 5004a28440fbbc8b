package com.lorvotor.controls;

/** 
 * Collection of axes that raises an event before it is cleared.
 */
class AxisCollection extends ObservableCollection__1<AxisImplementation>
{
	/** 
	 Event raised when the collection is being reset.
	 Called before clearing the collection.
	*/
	public EventHandler__1<EventArgs> collectionResetting = null;
	public EventHandler__1<EventArgs> getCollectionResetting()
	{
		return this.collectionResetting;
	}
	public void setCollectionResetting(EventHandler__1<EventArgs> value)
	{
		this.collectionResetting = value;
	}



	public AxisCollection()
	{
		super(new TypeInfo(AxisImplementation.class));
		// Anonymous classes can capture only final locals, so the loop counter used by the handler
		// below lives in this mutable holder.
		final InitState state = new InitState();
		// Raise a replace notification for matching items when a "Name" property changes.
		setPropertyChanged(FunctionDelegate.combine(getPropertyChanged(), new PropertyChangedEventHandler() { 
			@Override
			public void invoke(Object sender, PropertyChangedEventArgs args)
			{
				if (StringHelper.areEqual((args).getPropertyName(), "Name"))
				{
					for (state.i = 0; state.i < AxisCollection.this.getCount(); state.i++)
					{
						if (AxisCollection.this.inner[state.i] == sender)
						{
							AxisCollection.this.onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, AxisCollection.this.inner[state.i], AxisCollection.this.inner[state.i], state.i));
						}
					}
				}
			} 
		}));
	}

	/** 
	 An override to the Collection so we can bubble
	 a collection clearing event.
	*/
	@Override
	protected void doClearItems()
	{
		// Listeners are told before the base clear runs, so they still see every axis in the
		// collection. The event args passed are null.
		if (getCollectionResetting() != null)
		{
			getCollectionResetting().invoke(this, null);
		}

		super.doClearItems();
	}

	class InitState
	{
		public int i;
	}
}
