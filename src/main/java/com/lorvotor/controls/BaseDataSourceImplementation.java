/*
 * An abstract data source that mirrors a data provider supplied by the subclass through
 * getActualBaseDataProvider. Each property setter stores its value and, on a change, calls
 * onPropertyUpdated, which raises propertyChanged and then pushes settings such as the execution
 * context, the defer flag and the requested properties to the provider, often queueing a refresh.
 * Sort and filter collections queue refreshes when they change, and once a provider is attached
 * they are synced to the provider's own collections. queueAutoRefresh enqueues one pending
 * doRefreshInternal on the execution context, guarded by _autoRefreshQueued. That refresh copies
 * the provider's schema and count, fills in the actual primary key, and tells schema listeners
 * when the schema was marked dirty.
 */
package com.lorvotor.controls;

abstract class BaseDataSourceImplementation implements DataSource
{
	/**
	 * These names are passed to onPropertyUpdated by the setters and matched in the switch in
	 * propertyUpdatedOverride.
	 */
	public static final String ActualBaseDataProviderPropertyName = "ActualBaseDataProvider";
	public static final String ActualCountPropertyName = "ActualCount";
	public static final String ActualPrimaryKeyPropertyName = "ActualPrimaryKey";
	public static final String ActualSchemaPropertyName = "ActualSchema";
	public static final String DeferAutoRefreshPropertyName = "DeferAutoRefresh";
	public static final String ExecutionContextPropertyName = "ExecutionContext";
	public static final String FirstVisibleIndexRequestedPropertyName = "FirstVisibleIndexRequested";
	public static final String LastVisibleIndexRequestedPropertyName = "LastVisibleIndexRequested";
	public static final String NotifyUsingSourceIndexesPropertyName = "NotifyUsingSourceIndexes";
	public static final String PrimaryKeyPropertyName = "PrimaryKey";
	public static final String PropertiesRequestedPropertyName = "PropertiesRequested";
	public static final String UpdateNotifierPropertyName = "UpdateNotifier";
	private DataSourceDataProvider _actualBaseDataProvider;
	private DataSourceExecutionContext _executionContext;
	private Object _externalDataSource;
	private Object _externalObject;
	private DataSourceUpdateNotifier _updateNotifier;
	private DataSourceSchema _actualSchema = null;
	private int _actualCount = 0;
	private int _firstVisibleIndexRequested = 0;
	private int _lastVisibleIndexRequested = 0;
	private SectionInformation[] defaultSectionInformation = null;
	/**
	 * Holds a single handler: setPropertyChanged replaces it instead of adding another.
	 */
	public PropertyChangedEventHandler propertyChanged = null;

	/**
	 * Listeners are called in insertion order by notifySchemaChanged, each with a new event built
	 * from the current schema and count.
	 */
	List__1<OnDataSourceSchemaChangedListener> _onSchemaChangedListeners = new List__1<OnDataSourceSchemaChangedListener>(new TypeInfo(OnDataSourceSchemaChangedListener.class));
	private boolean _isInitializing = false;
	private boolean _deferAutoRefresh = false;
	private String[] _primaryKey = null;
	private String[] _actualPrimaryKey = null;
	private String[] _propertiesRequested = null;
	private boolean _notifyUsingSourceIndexes = false;
	/**
	 * Set by the provider schema callback and cleared in refreshInternal just before listeners are
	 * notified.
	 */
	private boolean _schemaDirty = false;
	/**
	 * True while a doRefreshInternal action is waiting on the execution context, so repeated
	 * queueAutoRefresh calls add only one action.
	 */
	public boolean _autoRefreshQueued = false;
	private DefaultDataProviderSchemaChangedListener _providerListener;
	private DataSourceDataProviderUpdateNotifier _dataProviderUpdateNotifier;

	private SortDescriptionCollection _sortDescriptions;

	public BaseDataSourceImplementation()
	{
		// Both helpers are created once, so the same instances can be attached to a new provider
		// and removed from the old one by identity in onActualDataProviderChanged.
		this._providerListener = new DefaultDataProviderSchemaChangedListener(this);
		this._dataProviderUpdateNotifier = new DefaultDataSourceDataProviderUpdateNotifier(this);

		this._sortDescriptions = new SortDescriptionCollection();
		// Every change to the sort descriptions goes to onSortDescriptionsChanged, which by
		// default queues an auto refresh.
		this._sortDescriptions.addListener(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.DataSource.Implementation.BaseDataSource.SortDescriptions_CollectionChanged") {

			@Override
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
				BaseDataSourceImplementation.this.sortDescriptions_CollectionChanged(sender, e);
			}
		});

		// This assigns the field declared further down the class, next to getFilterExpressions.
		this._filterExpressions = new FilterExpressionCollection();
		this._filterExpressions.addListener(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.DataSource.Implementation.BaseDataSource.FilterExpressions_CollectionChanged") {

			@Override
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
				BaseDataSourceImplementation.this.filterExpressions_CollectionChanged(sender, e);
			}
		});
	}

	private void sortDescriptions_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		onSortDescriptionsChanged(e);
	}

	private void filterExpressions_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		onFilterExpressionsChanged(e);
	}

	/**
	 * Subclasses can override this to react to the change arguments, but by default it only queues
	 * a refresh.
	 */
	protected void onSortDescriptionsChanged(NotifyCollectionChangedEventArgs args)
	{
		queueAutoRefresh();
	}

	protected void onFilterExpressionsChanged(NotifyCollectionChangedEventArgs args)
	{
		queueAutoRefresh();
	}

	public Object setExternalObject(Object newValue)
	{
		this._externalObject = newValue;
		return newValue;
	}

	public Object getExternalObject()
	{
		return this._externalObject;
	}

	public Object setExternalDataSource(Object newValue)
	{
		this._externalDataSource = newValue;
		return newValue;
	}

	public Object getExternalDataSource()
	{
		return this._externalDataSource;
	}

	/**
	 * The notification fires only when the reference changes, so setting the same schema again
	 * raises nothing.
	 */
	public DataSourceSchema setActualSchema(DataSourceSchema newValue)
	{
		DataSourceSchema oldValue = this._actualSchema;

		this._actualSchema = newValue;
		if (oldValue != newValue)
			this.onPropertyUpdated(ActualSchemaPropertyName, oldValue, newValue);
		return newValue;
	}

	public DataSourceSchema getActualSchema()
	{
		return this._actualSchema;
	}

	public int setActualCount(int newValue)
	{
		int oldValue = this._actualCount;

		this._actualCount = newValue;
		if (oldValue != _actualCount)
			this.onPropertyUpdated(ActualCountPropertyName, oldValue, _actualCount);
		return newValue;
	}

	public int getActualCount()
	{
		return this._actualCount;
	}

	public int setFirstVisibleIndexRequested(int newValue)
	{
		int oldValue = this._firstVisibleIndexRequested;
		this._firstVisibleIndexRequested = newValue;
		if (oldValue != _firstVisibleIndexRequested)
			this.onPropertyUpdated(FirstVisibleIndexRequestedPropertyName, oldValue, _firstVisibleIndexRequested);
		return newValue;
	}

	public int getFirstVisibleIndexRequested()
	{
		return this._firstVisibleIndexRequested;
	}

	public int setLastVisibleIndexRequested(int newValue)
	{
		int oldValue = this._lastVisibleIndexRequested;
		this._lastVisibleIndexRequested = newValue;
		if (oldValue != _lastVisibleIndexRequested)
			this.onPropertyUpdated(LastVisibleIndexRequestedPropertyName, oldValue, _lastVisibleIndexRequested);
		return newValue;
	}

	public int getLastVisibleIndexRequested()
	{
		return this._lastVisibleIndexRequested;
	}

	public DataSourceUpdateNotifier setUpdateNotifier(DataSourceUpdateNotifier newValue)
	{
		DataSourceUpdateNotifier oldValue = this._updateNotifier;
		this._updateNotifier = newValue;
		if (oldValue != newValue)
			this.onPropertyUpdated(UpdateNotifierPropertyName, oldValue, newValue);
		return newValue;
	}

	public DataSourceUpdateNotifier getUpdateNotifier()
	{
		return this._updateNotifier;
	}

	/**
	 * These capability flags all default to false, and item lookups below return null or -1 until
	 * a subclass overrides them.
	 */
	public boolean getFullSectionInformationWillForceLoad()
	{
		return false;
	}

	public boolean getIsFilteringSupported()
	{
		return false;
	}

	public boolean getIsItemIndexLookupSupported()
	{
		return false;
	}

	public boolean getIsKeyIndexLookupSupported()
	{
		return false;
	}

	public boolean getIsSortingSupported()
	{
		return false;
	}

	public boolean getIsVirtual()
	{
		return false;
	}

	public Object getItemAtIndex(int index)
	{
		return null;
	}

	/**
	 * Reads the value through the provider, and gives null when no provider is attached.
	 */
	public Object getItemProperty(Object item, String propertyPath)
	{
		if (this.getActualBaseDataProvider() != null)
			return this.getActualBaseDataProvider().getItemValue(item, propertyPath);

		return null;
	}

	public Object getItemPropertyAtIndex(int index, String propertyPath)
	{
		return null;
	}

	public int indexOfItem(Object item)
	{
		return -1;
	}

	public int indexOfKey(Object key[])
	{
		return -1;
	}

	protected void initializeOverride()
	{
	}

	public boolean isPlaceholderItem(int index)
	{
		return false;
	}

	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		this.propertyChanged = value;
	}
	
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return this.propertyChanged;
	}

	/**
	 * The external handler receives only the property name and runs before propertyUpdatedOverride
	 * acts on the old and new values.
	 */
	protected void onPropertyUpdated(String propertyName, Object oldValue, Object newValue)
	{
		if (this.getPropertyChanged() != null)
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		this.propertyUpdatedOverride(propertyName, oldValue, newValue);
	}

	/**
	 * Also receives notifications for names with no case here, such as ActualSchema and
	 * ActualCount, and ignores them.
	 */
	protected void propertyUpdatedOverride(String propertyName, Object oldValue, Object newValue)
	{
		if (propertyName == null)
			return;
		switch (propertyName)
		{
			case BaseDataSourceImplementation.DeferAutoRefreshPropertyName:
			{
				if (this.getActualBaseDataProvider() != null)
					this.getActualBaseDataProvider().setDeferAutoRefresh(this.getDeferAutoRefresh());

				// newValue is the boxed flag from setDeferAutoRefresh. Turning deferral off queues
				// a refresh to catch up on changes that were skipped while it was on, while
				// turning it on only informs the provider.
				if (!(Boolean)newValue)
				{
					this.queueAutoRefresh();
				}
			}
			break;
			case ExecutionContextPropertyName:
			{
				if (this.getActualBaseDataProvider() != null)
					this.getActualBaseDataProvider().setExecutionContext(this.getExecutionContext());
				this.queueAutoRefresh();
			}
			break;
			case PropertiesRequestedPropertyName:
			{
				if (this.getActualBaseDataProvider() != null)
					this.getActualBaseDataProvider().setPropertiesRequested(this.getPropertiesRequested());
			}
			break;
			// The explicit key is copied into the actual key, and a new array reference fires
			// ActualPrimaryKey in turn. Once the key is non-null, refreshInternal no longer takes
			// the key from the schema.
			case PrimaryKeyPropertyName:
			{
				this.setActualPrimaryKey(this.getPrimaryKey());
			}
			break;
			case FirstVisibleIndexRequestedPropertyName:
			case LastVisibleIndexRequestedPropertyName:
			{
				onRequestedVisibleRangeChanged();
			}
			break;
			case ActualPrimaryKeyPropertyName:
			{
				this.onActualPrimaryKeyChanged((String[])oldValue, (String[])newValue);
			}
			break;
			// No setter in this class uses this literal name, so the case runs only when
			// onPropertyUpdated is called with it directly, and both values must then be
			// DataSourceDataProvider instances or null.
			case "ActualDataProvider":
			{
				this.onActualDataProviderChanged(oldValue, newValue);
			}
			break;
			default:
				break;
		}
	}

	protected void onActualPrimaryKeyChanged(String[] oldValue, String[] newValue)
	{
		this.onActualPrimaryKeyChangedOverrride(oldValue, newValue);
	}

	protected void onActualPrimaryKeyChangedOverrride(String[] oldValue, String[] newValue)
	{
	}

	protected DataSourceDataProviderUpdateNotifier getDataProviderUpdateNotifier()
	{
		return this._dataProviderUpdateNotifier;
	}

	/**
	 * The old provider loses the update notifier, the schema listener and the sort and filter
	 * sync, so it stops feeding this source. The new provider gets the same helpers and the
	 * current execution context. If the new provider is null, the sync targets stay null.
	 */
	protected void onActualDataProviderChanged(Object oldValue, Object newValue)
	{
		DataSourceDataProvider oldProvider = (DataSourceDataProvider)oldValue;
		DataSourceDataProvider newProvider = (DataSourceDataProvider)newValue;
		if (oldProvider != null)
			oldProvider.setUpdateNotifier(null);
		if (newProvider != null)
			newProvider.setUpdateNotifier(this._dataProviderUpdateNotifier);
		if (oldProvider != null)
		{
			oldProvider.removeOnSchemaChangedListener(this._providerListener);
		}
		if (newProvider != null)
		{
			newProvider.addOnSchemaChangedListener(this._providerListener);
			newProvider.setExecutionContext(this.getExecutionContext());
		}
		if (oldProvider != null)
		{
			this.getSortDescriptions().setSyncTarget(null);
			this.getFilterExpressions().setSyncTarget(null);
		}
		if (newProvider != null)
		{
			this.getSortDescriptions().setSyncTarget(newProvider.getSortDescriptions());
			this.getFilterExpressions().setSyncTarget(newProvider.getFilterExpressions());
			// A null request list is not pushed, so the new provider keeps whatever properties it
			// already had.
			if (this.getPropertiesRequested() != null)
				newProvider.setPropertiesRequested(this.getPropertiesRequested());
		}
		this.queueAutoRefresh();
	}

	protected void onRequestedVisibleRangeChanged()
	{
	}

	public DataSourceExecutionContext setExecutionContext(DataSourceExecutionContext newValue)
	{
		DataSourceExecutionContext oldValue = this._executionContext;
		this._executionContext = newValue;
		if (newValue != oldValue)
			this.onPropertyUpdated(ExecutionContextPropertyName, oldValue, newValue);
		return newValue;
	}

	public DataSourceExecutionContext getExecutionContext()
	{
		return this._executionContext;
	}

	public void addOnSchemaChangedListener(OnDataSourceSchemaChangedListener schemaChangedListener)
	{
		this._onSchemaChangedListeners.add(schemaChangedListener);
	}

	public void removeOnSchemaChangedListener(OnDataSourceSchemaChangedListener schemaChangedListener)
	{
		this._onSchemaChangedListeners.remove(schemaChangedListener);
	}

	/**
	 * Both an execution context and a provider must be present before initialization can proceed.
	 */
	protected boolean canInitialize()
	{
		return this._executionContext != null && this.getActualBaseDataProvider() != null;
	}

	protected boolean getIsInitializing()
	{
		return this._isInitializing;
	}

	public SortDescriptionCollection getSortDescriptions()
	{
		return this._sortDescriptions;
	}

	private FilterExpressionCollection _filterExpressions;

	public FilterExpressionCollection getFilterExpressions()
	{
		return this._filterExpressions;
	}

	public boolean setDeferAutoRefresh(boolean newValue)
	{
		boolean oldValue = this._deferAutoRefresh;
		this._deferAutoRefresh = newValue;
		if (newValue != oldValue)
			this.onPropertyUpdated(DeferAutoRefreshPropertyName, oldValue, _deferAutoRefresh);
		return newValue;
	}

	public boolean getDeferAutoRefresh()
	{
		return this._deferAutoRefresh;
	}

	/**
	 * Arrays are compared by reference, so passing a new array with the same contents still fires
	 * PrimaryKey and resets the actual key.
	 */
	public String[] setPrimaryKey(String[] newValue)
	{
		String[] oldValue = this._primaryKey;
		this._primaryKey = newValue;
		if (newValue != oldValue)
			this.onPropertyUpdated(PrimaryKeyPropertyName, oldValue, newValue);
		return newValue;
	}

	public String[] getPrimaryKey()
	{
		return this._primaryKey;
	}

	public String[] setActualPrimaryKey(String[] newValue)
	{
		String[] oldValue = this._actualPrimaryKey;

		this._actualPrimaryKey = newValue;
		if (newValue != oldValue)
			this.onPropertyUpdated(ActualPrimaryKeyPropertyName, oldValue, newValue);
		return newValue;
	}

	public String[] getActualPrimaryKey()
	{
		return this._actualPrimaryKey;
	}

	public String[] setPropertiesRequested(String[] newValue)
	{
		String[] oldValue = this._propertiesRequested;
		this._propertiesRequested = newValue;
		if (newValue != oldValue)
			this.onPropertyUpdated(PropertiesRequestedPropertyName, oldValue, newValue);
		return newValue;
	}

	public String[] getPropertiesRequested()
	{
		return this._propertiesRequested;
	}

	public boolean setNotifyUsingSourceIndexes(boolean newValue)
	{
		boolean oldValue = this._notifyUsingSourceIndexes;
		this._notifyUsingSourceIndexes = newValue;
		if (newValue != oldValue)
			this.onPropertyUpdated(NotifyUsingSourceIndexesPropertyName, oldValue, _notifyUsingSourceIndexes);
		return newValue;
	}

	public boolean getNotifyUsingSourceIndexes()
	{
		return this._notifyUsingSourceIndexes;
	}

	/**
	 * Needs an execution context, since the work is passed to its execute method. When refresh is
	 * deferred, queueAutoRefresh returns at once, so the event's schema and count are applied and
	 * listeners are told straight away. _schemaDirty stays true, so the next refreshInternal
	 * notifies them again.
	 */
	public void onDataProviderSchemaChanged(DataSourceDataProvider provider, final DataSourceDataProviderSchemaChangedEvent schemaChangedEvent)
	{
		this.getExecutionContext().execute(new DataSourceExecutionContextExecuteCallback() {

			@Override
			public void invoke() {
				_schemaDirty = true;
				BaseDataSourceImplementation.this.queueAutoRefresh();
				if (BaseDataSourceImplementation.this.getDeferAutoRefresh())
				{
					BaseDataSourceImplementation.this.setActualSchema(schemaChangedEvent.getSchema());
					BaseDataSourceImplementation.this.setActualCount(schemaChangedEvent.getCount());
					BaseDataSourceImplementation.this.notifySchemaChanged();
				}
			}
		});
	}

	private void notifySchemaChanged()
	{
		for (int i = 0; i < this._onSchemaChangedListeners.getCount(); i++) {
			this._onSchemaChangedListeners.inner[i].onSchemaChanged(this, new DataSourceSchemaChangedEvent(this.getActualSchema(), this.getActualCount()));
		}
	}

	/**
	 * Provider-to-source path: the Override method refreshes the count from the provider and then
	 * rebroadcasts through the update notifier. Subclasses can change this step by overriding it.
	 */
	public void onSetItem(int index, Object oldItem, Object newItem)
	{
		this.onSetItemOverride(index, oldItem, newItem);
	}

	public void onBroadcastSetItem(int index, Object oldItem, Object newItem)
	{
		if (this.getUpdateNotifier() != null)
			this.getUpdateNotifier().notifySetItem(index, oldItem, newItem);
	}

	public void onSetItemOverride(int index, Object oldItem, Object newItem)
	{
		if (this.getActualBaseDataProvider() != null)
			this.setActualCount(this.getActualBaseDataProvider().getActualCount());
		this.onBroadcastSetItem(index, oldItem, newItem);
	}

	public void onClearItems()
	{
		this.onClearItemsOverride();
	}

	public void onBroadcastClearItems()
	{
		if (this.getUpdateNotifier() != null)
			this.getUpdateNotifier().notifyClearItems();
	}

	public void onClearItemsOverride()
	{
		if (this.getActualBaseDataProvider() != null)
			this.setActualCount(this.getActualBaseDataProvider().getActualCount());
		this.onBroadcastClearItems();
	}

	public void onInsertItem(int index, Object item)
	{
		this.onInsertItemOverride(index, item);
	}

	public void onBroadcastInsertItem(int index, Object item)
	{
		if (this.getUpdateNotifier() != null)
			this.getUpdateNotifier().notifyInsertItem(index, item);
	}

	public void onInsertItemOverride(int index, Object item)
	{
		if (this.getActualBaseDataProvider() != null)
			this.setActualCount(this.getActualBaseDataProvider().getActualCount());
		this.onBroadcastInsertItem(index, item);
	}

	public void onRemoveItem(int index, Object item)
	{
		this.onRemoveItemOverride(index, item);
	}

	public void onBroadcastRemoveItem(int index, Object item)
	{
		if (this.getUpdateNotifier() != null)
			this.getUpdateNotifier().notifyRemoveItem(index, item);
	}

	public void onRemoveItemOverride(int index, Object item)
	{
		if (this.getActualBaseDataProvider() != null)
			this.setActualCount(this.getActualBaseDataProvider().getActualCount());
		this.onBroadcastRemoveItem(index, item);
	}

	/**
	 * Source-to-provider path: the change is forwarded to the provider, and nothing happens when
	 * no provider is attached.
	 */
	public void notifySetItem(int index, Object oldItem, Object newItem)
	{
		if (this.getActualBaseDataProvider() != null)
			this.getActualBaseDataProvider().notifySetItem(index, oldItem, newItem);
	}

	public void notifyClearItems()
	{
		if (this.getActualBaseDataProvider() != null)
			this.getActualBaseDataProvider().notifyClearItems();
	}

	public void notifyInsertItem(int index, Object item)
	{
		if (this.getActualBaseDataProvider() != null)
			this.getActualBaseDataProvider().notifyInsertItem(index, item);

	}

	public void notifyRemoveItem(int index, Object item)
	{
		if (this.getActualBaseDataProvider() != null)
			this.getActualBaseDataProvider().notifyRemoveItem(index, item);
	}

	protected abstract DataSourceDataProvider getActualBaseDataProvider();

	/**
	 * The provider's own queue is notified on every call, even when an action is already pending
	 * here. The flag is set only when an action is actually enqueued, so with no execution context
	 * nothing is scheduled and the flag stays false.
	 */
	public void queueAutoRefresh()
	{
		if (this.getDeferAutoRefresh())
			return;
		if (this.getActualBaseDataProvider() != null)
			this.getActualBaseDataProvider().queueAutoRefresh();
		if (this._autoRefreshQueued)
			return;
		if (this.getExecutionContext() != null)
		{
			this._autoRefreshQueued = true;
			this.getExecutionContext().enqueueAction(new DataSourceExecutionContextExecuteCallback(this, "Lorvotor.Controls.DataSource.Implementation.BaseDataSource.DoRefreshInternal") {
				public void invoke()
				{
					doRefreshInternal();
				}
			});
		}
	}

	/**
	 * Clearing the flag while refresh is deferred lets a later queueAutoRefresh enqueue again. The
	 * provider is flushed first so its schema and count are current. If queueAutoRefresh set the
	 * flag and flushAutoRefresh has already run and cleared it, the queued action later finds
	 * false and only flushes the provider.
	 */
	public void doRefreshInternal()
	{
		if (this.getDeferAutoRefresh())
		{
			this._autoRefreshQueued = false;
			return;
		}
		if (this.getActualBaseDataProvider() != null)
		{
			this.getActualBaseDataProvider().flushAutoRefresh();
		}
		if (!_autoRefreshQueued)
			return;
		_autoRefreshQueued = false;
		this.refreshInternal();
	}

	/**
	 * Copies the provider's schema and count, so each change raises its own property notification
	 * before the subclass hook runs.
	 */
	public void refreshInternal()
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.setActualSchema(this.getActualBaseDataProvider().getActualSchema());
			this.setActualCount(this.getActualBaseDataProvider().getActualCount());
		}
		// The schema's key is used only when no explicit PrimaryKey is set. For example, with
		// PrimaryKey null and a schema key of {"Id"}, the actual key becomes {"Id"}.
		if (this.getActualSchema() != null && this.getPrimaryKey() == null)
		{
			this.setActualPrimaryKey(this.getActualSchema().getPrimaryKey());
		}
		this.refreshInternalOverride();
		// Listeners are notified after refreshInternalOverride, and only once for each dirty flag.
		if (this._schemaDirty)
		{
			this._schemaDirty = false;
			this.notifySchemaChanged();
		}
	}

	protected void refreshInternalOverride()
	{
	}

	public void flushAutoRefresh()
	{
		this.doRefreshInternal();
	}

	/**
	 * Runs at once, regardless of deferral or the pending flag. Any queued action still runs
	 * later, because _autoRefreshQueued is left unchanged.
	 */
	public void refresh()
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.getActualBaseDataProvider().refresh();
		}
		this.refreshInternal();
	}

	/**
	 * Fills values in key order, so values must hold at least as many slots as the key has fields.
	 * For example, a key of {"Id","Region"} writes the item's Id into values[0] and its Region
	 * into values[1]. With no key or no provider, values is left untouched.
	 */
	protected void getPrimaryKeyValue(Object item, Object[] values)
	{
		String[] primaryKey = this.getActualPrimaryKey();
		if (primaryKey != null && primaryKey.length >= 1)
		{
			if (this.getActualBaseDataProvider() != null)
			{
				for (int i = 0; i < primaryKey.length; i++)
				{
					values[i] = this.getActualBaseDataProvider().getItemValue(item, primaryKey[i]);
				}
			}
		}
	}
}
