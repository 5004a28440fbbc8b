package com.lorvotor.controls;

/** 
 * Collection of series that raises an event before it is cleared.
 */
class SeriesCollection extends ObservableCollection__1<SeriesImplementation>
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

	public SeriesCollection()
	{
		super(new TypeInfo(SeriesImplementation.class));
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
