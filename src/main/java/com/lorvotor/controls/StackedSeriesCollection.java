package com.lorvotor.controls;

/** 
 * Collection of stacked series fragments that raises an event before it is cleared.
 */
class StackedSeriesCollection extends ObservableCollection__1<StackedFragmentSeriesImplementation>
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

	public StackedSeriesCollection()
	{
		super(new TypeInfo(StackedFragmentSeriesImplementation.class));
	}

	/** 
	 Listeners are told before the base clear runs, so they still see every item in the
	 collection.
	*/
	@Override
	protected void doClearItems()
	{
		if (getCollectionResetting() != null)
		{
			getCollectionResetting().invoke(this, null);
		}

		super.doClearItems();
	}
}
