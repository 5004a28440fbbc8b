/*
 * Keeps an observable list of items in step with another instance of the same type, on top of an
 * ObservableCollection that holds the data. Setting a sync target merges both lists into an
 * ordered, duplicate-free union and writes that union into each list. After that, syncChange
 * replays each change event from one side onto the other. Three flags, _duringSync,
 * _duringSelfChange and _duringTargetChange, stop a change that is being copied from being copied
 * back. Each change to the held list also calls onChanged on every registered
 * SyncableObservableCollectionChangedListener, passing only this collection.
 */
package com.lorvotor.controls;

class SyncableObservableCollection__1<T> implements IHasTypeParameters
{
	@Override
	public TypeInfo getTypeInfo()
	{
		// Reports the class with its element type, taken from __t as set by the constructor, as
		// the single type parameter.
		TypeInfo actualType = new TypeInfo(SyncableObservableCollection__1.class);
		actualType.typeParameters = new TypeInfo[] { __t };
		return actualType;
	}


    //#region SyncTarget

    private SyncableObservableCollection__1<T> _syncTarget;
    /**
     * Returns the value passed in. Null clears the target, and the merge then does nothing because
     * syncWithTarget returns early.
     */
    public SyncableObservableCollection__1<T> setSyncTarget(SyncableObservableCollection__1<T> value)
    {
        SyncableObservableCollection__1<T> oldValue = this._syncTarget;

        this._syncTarget = value;

        this.onSyncTargetChanged(oldValue, value);
        return value;
    }

    public SyncableObservableCollection__1<T> getSyncTarget()
    {
        return this._syncTarget;
    }

    private void onSyncTargetChanged(SyncableObservableCollection__1<T> oldValue, SyncableObservableCollection__1<T> newValue)
    {
        // detach from old
        if (oldValue != null)
        {
            oldValue.removeListener(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.SyncableObservableCollection.TargetChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e)  {
                SyncableObservableCollection__1.this.targetChanged(sender, e);
            }});
        }

        // Merging runs before the handler is attached to the new target, and _duringSync makes
        // selfChanged ignore the events the merge raises on this list.
        this.syncWithTarget();

        // attach to new
        if (newValue != null)
        {
            newValue.addListener(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.SyncableObservableCollection.TargetChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e)  {
                SyncableObservableCollection__1.this.targetChanged(sender, e);
            }});
        }
    }

    //#endregion SyncTarget

    //#region Synchronization

    private boolean _duringSync;

    /**
     * Performs one time synchronization when the target sync collection is set.
     */
    private void syncWithTarget()
    {
        // no sync target? don't to anything
        if (this._syncTarget == null)
        {
            return;
        }

        this._duringSync = true;

        // first need to create the union of the data from both sets
        List__1<T> newItems = new List__1<T>(__t);
        HashSet__1<T> usedItems = new HashSet__1<T>(__t);
        for (int i = 0; i < this.getAll().getCount(); i++)
        {
            if (!usedItems.contains(this.getAll().getItem(i)))
            {
                newItems.add(this.getAll().getItem(i));
                usedItems.add(this.getAll().getItem(i));
            }
        }
        for (int i1 = 0; i1 < this._syncTarget.getAll().getCount(); i1++)
        {
            if (!usedItems.contains(this._syncTarget.getAll().getItem(i1)))
            {
                newItems.add(this._syncTarget.getAll().getItem(i1));
                usedItems.add(this._syncTarget.getAll().getItem(i1));
            }
        }

        // Each list is reshaped into the same union; in the example, this list gains C at the end
        // and the target gets A inserted at index 0.
        this.syncWithUnion(newItems, this.getAll());
        this.syncWithUnion(newItems, this._syncTarget.getAll());

        this._duringSync = false;
    }

    /**
     * Walks the list with i2 and the union with i1. When two items differ, the union item is
     * inserted at i2, which shifts the existing item one slot right, so the next step compares it
     * with the following union item. Null entries and entries past the union's end are only
     * marked, then removed in descending index order so earlier indexes stay valid. Leftover union
     * items are appended. Trace target [B, C] with union [A, B, C]: B differs from A, so A is
     * inserted; then B and C match, giving [A, B, C].
     */
    private void syncWithUnion(List__1<T> newItems, IList__1<T> _inner)
    {
        IntList indexesToRemove = new IntList();

        int i1 = 0;
        for (int i2 = 0; i2 < _inner.getCount(); i2++)
        {
            if (_inner.getItem(i2) == null)
            {
                indexesToRemove.add(i2);
                continue;
            }

            if (i1 > newItems.getCount() - 1)
            {
                indexesToRemove.add(i2);
                continue;
            }

            if (!_inner.getItem(i2).equals(newItems.inner[i1]))
            {
                _inner.insert(i2, newItems.inner[i1]);
            }

            i1++;
        }

        for (int i2 = indexesToRemove.getCount() - 1; i2 >= 0; i2--)
        {
            _inner.removeAt(indexesToRemove.getItem(i2));
        }

        while(i1 < newItems.getCount())
        {
            _inner.add(newItems.inner[i1]);
            i1++;
        }
    }

    private boolean _duringTargetChange;

    private void targetChanged(Object sender, NotifyCollectionChangedEventArgs e)
    {
        SyncableObservableCollection__1<T> target = this._syncTarget;

        if (target == null)
        {
            return;
        }

        // Changes caused by the merge, or by copying this list's own change onto the target, are
        // not copied back.
        if (this._duringSync)
        {
            return;
        }

        if (this._duringSelfChange)
        {
            return;
        }

        IList__1<T> targetCollection = target.getAll();
        // Set so that selfChanged, fired by the edits below to this list, ignores them.
        this._duringTargetChange = true;

        // This list is the destination and the target is the source, the reverse of selfChanged.
        this.syncChange(e, this.getAll(), targetCollection);

        this._duringTargetChange = false;
    }

    private boolean _duringSelfChange;

    private void selfChanged(Object sender, NotifyCollectionChangedEventArgs e)
    {

        SyncableObservableCollection__1<T> target = this._syncTarget;

        if (target == null)
        {
            return;
        }

        if (this._duringSync)
        {
            return;
        }

        if (this._duringTargetChange)
        {
            return;
        }

        IList__1<T> targetCollection = target.getAll();
        // Set so the target's change events, raised by these edits, don't come back through
        // targetChanged.
        this._duringSelfChange = true;

        this.syncChange(e, targetCollection, this.getAll());

        this._duringSelfChange = false;
    }

    /**
     * Applies the event to _inner, the destination, at the event's own indexes, so both lists must
     * match before the event; source is read only on RESET. Actions not listed leave the
     * destination unchanged.
     */
    private void syncChange(NotifyCollectionChangedEventArgs e, IList__1<T> _inner, IList__1<T> source)
    {

        switch (e.getAction())
        {
            case ADD:

                if (e.getNewItems() != null)
                {
                    for (int i = 0; i < e.getNewItems().getCount(); i++)
                    {
                        _inner.insert(e.getNewStartingIndex() + i, (T)e.getNewItems().getItemObject(i));
                    }
                }

                break;

            case REMOVE:

                if (e.getOldItems() != null)
                {
                    for (int i1 = 0; i1 < e.getOldItems().getCount(); i1++)
                    {
                        // Removes at the same index once per old item, because each removal moves
                        // the next item down; a starting index of 2 with two old items removes
                        // original positions 2 and 3.
                        _inner.removeAt(e.getOldStartingIndex());
                    }
                }

                break;

            case REPLACE:

                if (e.getOldItems() != null)
                {
                    for (int i2 = 0; i2 < e.getOldItems().getCount(); i2++)
                    {
                        // A replace is applied as removing the old items, then inserting the new
                        // ones at the new starting index.
                        _inner.removeAt(e.getOldStartingIndex());
                    }
                }

                if (e.getNewItems() != null)
                {
                    for (int i3 = 0; i3 < e.getNewItems().getCount(); i3++)
                    {
                        _inner.insert(e.getNewStartingIndex() + i3, (T)e.getNewItems().getItemObject(i3));
                    }
                }

                break;

            case RESET:

                // Clears the destination, then copies every source item in enumerator order.
                _inner.clear();



                IEnumerator__1<T> myEnum = source.getEnumerator();
                while (myEnum.moveNext())
                {
                    _inner.add(myEnum.getCurrent());
                }

                break;
        }
    }

    //#endregion Synchronization

    //#region Listener

    public SyncableObservableCollection__1(TypeInfo elementType)
    {
        this.__t = elementType;
        this._inner = new ObservableCollection__1<T>(elementType);
        // Registers selfChanged on the held list so this list's changes reach the sync target; the
        // second handler forwards every change to the changed listeners.
        this.addListener(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.SyncableObservableCollection.SelfChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e)  {
            SyncableObservableCollection__1.this.selfChanged(sender, e);
        }});
        this._inner.setCollectionChanged(FunctionDelegate.combine(this._inner.getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.SyncableObservableCollection._sortDescriptions_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e)  {
            SyncableObservableCollection__1.this._sortDescriptions_CollectionChanged(sender, e);
        }}));
    }

    private void _sortDescriptions_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
    {
        // Each listener gets only this collection; the event arguments are not passed on.
        IEnumerator__1<SyncableObservableCollectionChangedListener> myEnum = this._listeners.getEnumerator();
        while (myEnum.moveNext())
        {
            SyncableObservableCollectionChangedListener l = myEnum.getCurrent();
            l.onChanged(this);
        }
    }

    //#endregion Listener

    protected TypeInfo __t;
    /**
     * Wraps the given collection without registering selfChanged or the notifier handler, so its
     * changes are neither synced nor reported.
     */
    private SyncableObservableCollection__1(TypeInfo elementType, ObservableCollection__1<T> _inner)
    {
        this.__t = elementType;
        this._inner = _inner;
    }

    private ObservableCollection__1<T> _inner;

    //Add the specified item to
    //the end of the collection.
    public boolean add(T e)
    {
        this._inner.add(e);
        // Always reports success.
        return true;
    }

    public void add(int index, T e)
    {
        this._inner.insert(index, e);
    }

    //Remove all items from the collection.
    public void clear()
    {
        this._inner.clear();
    }

    //Return the item at the specified index.
    public T get(int index)
    {
        // Reads the wrapped list's backing array directly.
        return this._inner.inner[index];
    }

    //Return the index of the specified item.
    public int indexOf(T e)
    {
       return this._inner.indexOf(e);
    }

    //Remove the specified item from
    //the collection.
    public boolean remove(T e)
    {
        // The result comes from contains, checked before removal, not from the remove call.
        boolean result = this._inner.contains(e);
        this._inner.remove(e);
        return result;
    }

    //Remove the item at the specified
    //position.
    public T remove(int index)
    {
        // Captured before removal so it can be returned.
        T result = this._inner.inner[index];
        _inner.removeAt(index);
        return result;
    }

    //Set the item at the specified index.
    public T set(int index, T e)
    {
        // Replaces through setItem, so a collection-changed event fires for this assignment.
        T result = this._inner.inner[index];
        this._inner.setItem(index, e);
        return result;
    }

    //Return the size of the collection.
    public int size()
    {
        return this._inner.getCount();
    }

    //#region Listeners

    private List__1<SyncableObservableCollectionChangedListener> _listeners = new List__1<SyncableObservableCollectionChangedListener>(new TypeInfo(SyncableObservableCollectionChangedListener.class));

    public void addChangedListener(SyncableObservableCollectionChangedListener listener)
    {
        this._listeners.add(listener);
    }

    public void removeChangedListener(SyncableObservableCollectionChangedListener listener)
    {
        this._listeners.remove(listener);
    }

    public void addListener(NotifyCollectionChangedEventHandler value)
    {
        // Handlers join the held list's CollectionChanged and so see the raw events;
        // onSyncTargetChanged subscribes targetChanged to another instance this way.
        this._inner.setCollectionChanged(FunctionDelegate.combine(this._inner.getCollectionChanged(), value));
    }

    public void removeListener(NotifyCollectionChangedEventHandler value)
    {
        this._inner.setCollectionChanged(FunctionDelegate.remove(this._inner.getCollectionChanged(), value));
    }

    //#endregion Listeners

    public IList__1<T> getAll()
    {
        // Returns the held list itself, so edits made through it raise the same events and are
        // synced.
        return this._inner;
    }
}
