package com.lorvotor.controls;

/** 
 * Observable collection that raises an event before it is cleared.
 */
class ResettingObservableCollection__1<T> extends ObservableCollection__1<T>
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

	ResettingObservableCollection__1(TypeInfo t)
	{
		super(t);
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
