/*
 * Exposes an in-memory items source through a local data provider and adds filtering and, when the
 * provider cannot sort, sorting on top of it. The provider is either assigned with setDataProvider
 * or resolved from an external local data source. Changing the items source or the actual provider
 * pushes the source into the provider, copies its schema and count, and queues an auto refresh. A
 * refresh either reads straight from the provider or builds a RearrangedListView over it. While
 * that view exists, item lookups, key lookups and change notifications all go through it, and the
 * onView methods resync the count from the view before broadcasting.
 */
package com.lorvotor.controls;

import java.util.Comparator;

class LocalDataSourceImplementation extends BaseDataSourceImplementation
{
	public static final String ActualDataProviderPropertyName = "ActualDataProvider";

	public static final String DataProviderPropertyName = "DataProvider";

	public static final String ItemsSourcePropertyName = "ItemsSource";

	/**
	 * Provider that all reads use; it is filled lazily by getActualDataProvider, copied from
	 * _dataProvider, or replaced by setExternalLocalDataSource.
	 */
	private DataSourceLocalDataProvider _actualDataProvider;

	private DataSourceLocalDataProvider _dataProvider;

	private IExternalLocalDataSource _externalLocalDataSource;

	private Object _itemsSource;

	/**
	 * Created once, on first need, and reused for every later view, so each rebuilt view reports
	 * to the same notifier.
	 */
	private SupportsDataChangeNotifications _viewUpdateNotifier;

	/**
	 * Non-null only while local filtering or sorting is in effect; when set, the indices used by
	 * the lookup methods are positions in the view rather than in the provider.
	 */
	private RearrangedListView _view = null;

	protected DataSourceDataProvider getActualBaseDataProvider()
	{
		return this.getActualDataProvider();
	}

	/**
	 * Raises a DataProvider update only when the reference changes; propertyUpdatedOverride then
	 * copies the value into the actual provider, which is the one reads use.
	 */
	public DataSourceLocalDataProvider setDataProvider(DataSourceLocalDataProvider value)
	{
		DataSourceLocalDataProvider oldValue = this._dataProvider;
		this._dataProvider = value;
		if (oldValue != value)
		{
			this.onPropertyUpdated(LocalDataSourceImplementation.DataProviderPropertyName, oldValue, value);
		}

		return value;
	}

	public DataSourceLocalDataProvider getDataProvider()
	{
		return this._dataProvider;
	}

	public DataSourceLocalDataProvider setActualDataProvider(DataSourceLocalDataProvider value)
	{
		DataSourceLocalDataProvider oldValue = this._actualDataProvider;
		this._actualDataProvider = value;
		if (oldValue != value)
		{
			this.onPropertyUpdated(LocalDataSourceImplementation.ActualDataProviderPropertyName, oldValue, value);
		}

		return value;
	}

	/**
	 * Resolves lazily from the external source when unset; with no external source it stays null,
	 * so every call retries the resolution.
	 */
	public DataSourceLocalDataProvider getActualDataProvider()
	{
		if (this._actualDataProvider == null)
		{
			this.setActualDataProvider(this.resolveDataProvider());
		}

		return this._actualDataProvider;
	}

	public Object setItemsSource(Object value)
	{
		Object oldValue = this._itemsSource;
		this._itemsSource = value;
		if (oldValue != value)
		{
			this.onPropertyUpdated(LocalDataSourceImplementation.ItemsSourcePropertyName, oldValue, value);
		}

		return value;
	}

	public Object getItemsSource()
	{
		return this._itemsSource;
	}

	@Override
	protected boolean canInitialize()
	{
		boolean baseValue = super.canInitialize();
		if (!baseValue)
		{
			return false;
		}

		boolean result = false;
		// An items source is required on top of the base conditions; a provider alone is not
		// enough.
		result = this.getItemsSource() != null;

		return result;
	}

	/**
	 * Resolves and installs a provider at once, replacing whatever actual provider was in place,
	 * including one given through setDataProvider.
	 */
	public IExternalLocalDataSource setExternalLocalDataSource(IExternalLocalDataSource value)
	{
		this._externalLocalDataSource = value;
		this.setActualDataProvider(this.resolveDataProvider());
		return value;
	}

	public IExternalLocalDataSource getExternalLocalDataSource()
	{
		return this._externalLocalDataSource;
	}

	/**
	 * Returns null when no external source is attached, which leaves the actual provider unset.
	 */
	protected DataSourceLocalDataProvider resolveDataProvider()
	{
		if (this.getExternalLocalDataSource() == null)
		{
			return null;
		}

		return this.getExternalLocalDataSource().resolveDataProvider();
	}

	@Override
	protected void propertyUpdatedOverride(String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(propertyName, oldValue, newValue);

		if (propertyName != null)
		{
			switch (propertyName)
			{
				case DataProviderPropertyName:
				{
					this.setActualDataProvider(this.getDataProvider());
					break;
				}
				case ActualDataProviderPropertyName:
				{
					// A view built over the previous provider's items is dropped; the next refresh
					// builds one over the new provider if still needed.
					if (this._view != null)
					{
						// Detaching the notifier first keeps the discarded view from reporting
						// further changes; the clear broadcast tells listeners their old indices
						// no longer apply.
						this._view.setUpdateNotifier(null);
						this._view = null;
						this.onBroadcastClearItems();
					}

					if (this.getActualDataProvider() != null)
					{
						// The provider is handed the current items source so its schema and count
						// reflect the new pairing before the refresh runs.
						this.getActualDataProvider().setDataSource(this.getItemsSource());
						this.setActualSchema(this.getActualDataProvider().getActualSchema());
						this.setActualCount(this.getActualDataProvider().getActualCount());
					}

					this.queueAutoRefresh();
					break;
				}
				case ItemsSourcePropertyName:
				{
					// Same sync as a provider change, but any existing view is kept, since it
					// wraps the provider rather than the source.
					if (this.getActualDataProvider() != null)
					{
						this.getActualDataProvider().setDataSource(this.getItemsSource());
						this.setActualSchema(this.getActualDataProvider().getActualSchema());
						this.setActualCount(this.getActualDataProvider().getActualCount());
					}

					this.queueAutoRefresh();
					break;
				}
			}
		}
	}

	public Object getItemAtIndex(int index)
	{
		if (this._view != null)
		{
			// With a view, the index is a position in the view's filtered and sorted order, not in
			// the provider.
			return this._view.getView().getItemObject(index);
		}

		return this.getActualDataProvider().getItemAtIndex(index);
	}

	public Object getItemPropertyAtIndex(int index, String propertyName)
	{
		if (this._view != null)
		{
			// The item comes from the view's order, while the property value is always read
			// through the provider.
			return this.getActualDataProvider().getItemValue(this._view.getView().getItemObject(index), propertyName);
		}

		return this.getActualDataProvider().getItemValue(this.getActualDataProvider().getItemAtIndex(index), propertyName);
	}

	private DataSourceSupportsIndexedAccess getItems()
	{
		return this.getActualDataProvider();
	}

	@Override
	protected void refreshInternalOverride()
	{
		super.refreshInternalOverride();

		if (this.getActualDataProvider() != null)
		{
			// Filters always run locally, but sorting runs locally only when the provider cannot
			// sort; when neither is needed, the count comes straight from the provider.
			if (!needLocalFiltering() && !needLocalSorting())
			{
				DataSourceSupportsIndexedAccess items = this.getItems();
				this.setActualSchema(this.getActualDataProvider().getActualSchema());
				if (items != null)
				{
					this.setActualCount(items.getActualCount());
				}
				else
				{
					this.setActualCount(0);
				}

				// kill view
				if (this._view != null)
				{
					this._view.setUpdateNotifier(null);
					this._view = null;
					this.onBroadcastClearItems();
				}
			}
			else
			{
				// The view is built once and kept across refreshes; only its comparer and filter
				// are resolved again each time before refresh reorders it.
				if (this._view == null)
				{
					if (this._viewUpdateNotifier == null)
					{
						this._viewUpdateNotifier = new LocalDataSourceViewUpdateNotifier(this);
					}
					this._view = new RearrangedListView(this.getItems());
					this._view.setUpdateNotifier(this._viewUpdateNotifier);
				}

				this._view.setSortComparer(resolveSortComparer());
				this._view.setFilter(resolveFilter());
				this._view.refresh();

				this.setActualSchema(this.getActualDataProvider().getActualSchema());
				// The count is taken from the view rather than the provider, so it is the number
				// of rows the view exposes.
				this.setActualCount(this._view.getView().getCount());
			}
		}
		else
		{
			// Without a provider the source reports no rows and no schema.
			this.setActualCount(0);
			this.setActualSchema(null);
		}
	}

	public int indexOfItem(Object item)
	{
		// View lookup is always supported
		if (this._view != null)
		{
			return this._view.getView().indexOfObject(item);
		}

		// Next choice is the provider's own lookup, used only when it declares support.
		if (this.getActualDataProvider() != null && this.getActualDataProvider().getIsItemIndexLookupSupported())
		{
			return this.getActualDataProvider().indexOfItem(item);
		}

		// fallback
		if (this.getActualDataProvider() != null)
		{
			// Linear scan with null-safe equality; its cost grows with the provider's count.
			int count = this.getActualDataProvider().getActualCount();
			for (int i = 0; i < count; i++)
			{
				Object currentItem = this.getActualDataProvider().getItemAtIndex(i);

				if (areEqual(currentItem, item))
				{
					// yes
					return i;
				}
			}
		}

		// no
		return -1;
	}

	/**
	 * Lets indexOfItem search for a null item without calling equals on null.
	 */
	private boolean areEqual(Object a, Object b)
	{
		// both are null
		if (a == null && b == null)
		{
			return true;
		}

		// one of them is null
		if (a == null || b == null)
		{
			return false;
		}

		// both are not null
		return a.equals(b);
	}

	public int indexOfKey(Object[] key)
	{
		String[] actualPrimaryKey = this.getActualPrimaryKey();
		int count;
		// With no primary key or no provider, keys cannot be matched, so the lookup reports not
		// found.
		if (actualPrimaryKey == null || actualPrimaryKey.length < 1 || this.getActualBaseDataProvider() == null)
		{
			return -1;
		}

		DataSourcePropertiesComparer pkComparer = getPrimaryKeyComparer();

		// With a view, the scan runs in view order and returns a view position; the provider's own
		// key lookup is skipped.
		if (this._view != null)
		{
			count = this._view.getView().getCount();
			for (int i = 0; i < count; i++)
			{
				if (pkComparer.compareToKey(this._view.getView().getItemObject(i), key) == 0)
				{
					return i;
				}
			}
			return -1;
		}

		if (this.getActualDataProvider() != null && this.getActualDataProvider().getIsKeyIndexLookupSupported())
		{
			return this.getActualDataProvider().indexOfKey(key);
		}

		// fallback: linear scan of the provider
		if (this.getActualDataProvider() != null)
		{
			count = this.getActualDataProvider().getActualCount();
			for (int i = 0; i < count; i++)
			{
				if (pkComparer.compareToKey(this.getActualDataProvider().getItemAtIndex(i), key) == 0)
				{
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Every direction is ascending because callers test compareToKey only for zero, and direction
	 * cannot change a zero result; a non-null primary key is required, which indexOfKey checks
	 * first.
	 */
	DataSourcePropertiesComparer getPrimaryKeyComparer()
	{
		int count = this.getActualPrimaryKey().length;
		SortDirection[] directions = new SortDirection[count];
		for (int i = 0; i < count; i++)
		{
			directions[i] = SortDirection.ASCENDING;
		}

		return new DataSourcePropertiesComparer(this.getActualPrimaryKey(), directions, this.getActualDataProvider());
	}

	/**
	 * Returns null when there are no filter expressions; otherwise an item passes only if every
	 * expression matches, checked in list order and stopping at the first miss.
	 */
	private RearrangedListViewFilter resolveFilter()
	{
		if (this.getFilterExpressions().getAll().getCount() == 0)
		{
			return null;
		}

		// Provider, schema and expression list are captured here, so the filter keeps using them
		// until the next refresh resolves a new one.
		final DataSourceLocalDataProvider provider = this.getActualDataProvider();
		final DataSourceSchema schema = this.getActualDataProvider().getActualSchema();
		final IList__1<FilterExpression> expressions = this.getFilterExpressions().getAll();
		RearrangedListViewFilter filter = new RearrangedListViewFilter()
		{
			public boolean invoke(Object item)
			{
				for (int i = 0; i < expressions.getCount(); i++)
				{
					if (!expressions.getItem(i).match(item, provider, schema))
					{
						return false;
					}
				}

				return true;
			}
		};

		return filter;
	}

	/**
	 * Builds one comparer over all sort descriptions, passing their property names and directions
	 * in list order; returns null when there are none.
	 */
	private Comparator<Object> resolveSortComparer()
	{
		if (this.getSortDescriptions().getAll().getCount() == 0)
		{
			return null;
		}

		String[] propNames = new String[this.getSortDescriptions().getAll().getCount()];
		SortDirection[] directions = new SortDirection[this.getSortDescriptions().getAll().getCount()];
		for (int i = 0; i < this.getSortDescriptions().getAll().getCount(); i++)
		{
			propNames[i] = this.getSortDescriptions().getAll().getItem(i).getPropertyName();
			directions[i] = this.getSortDescriptions().getAll().getItem(i).getDirection();
		}

		return new DataSourcePropertiesComparer(propNames, directions, this.getActualDataProvider());
	}

	/**
	 * Local sorting is needed only when sort descriptions exist and the provider reports that it
	 * cannot sort; with no provider it is never needed.
	 */
	private boolean needLocalSorting()
	{
		if (!(this.getSortDescriptions() != null && this.getSortDescriptions().getAll().getCount() >= 1))
		{
			return false;
		}

		if (this.getActualDataProvider() == null)
		{
			return false;
		}

		return !this.getActualDataProvider().getIsSortingSupported();
	}

	/**
	 * Any filter expression forces local filtering, since nothing here asks the provider whether
	 * it can filter.
	 */
	private boolean needLocalFiltering()
	{
		return this.getFilterExpressions() != null && this.getFilterExpressions().getAll().getCount() > 0;
	}

	/**
	 * While a view exists, provider changes are forwarded to it instead of the base, so the view
	 * decides what reaches listeners; set, insert and remove below follow the same pattern.
	 */
	public void onClearItemsOverride()
	{
		if (this._view != null)
		{
			this._view.notifyClearItems();
		}
		else
		{
			super.onClearItemsOverride();
		}
	}

	public void onSetItemOverride(int index, Object oldItem, Object newItem)
	{
		if (this._view != null)
		{
			this._view.notifySetItem(index, oldItem, newItem);
		}
		else
		{
			super.onSetItemOverride(index, oldItem, newItem);
		}
	}

	public void onInsertItemOverride(int index, Object item)
	{
		if (this._view != null)
		{
			this._view.notifyInsertItem(index, item);
		}
		else
		{
			super.onInsertItemOverride(index, item);
		}
	}

	public void onRemoveItemOverride(int index, Object item)
	{
		if (this._view != null)
		{
			this._view.notifyRemoveItem(index, item);
		}
		else
		{
			super.onRemoveItemOverride(index, item);
		}
	}

	/**
	 * The count is resynced from the view before broadcasting, so listeners that read the count
	 * see the new total; these methods require _view to be set.
	 */
	public void onViewClearItems()
	{
		this.setActualCount(this._view.getView().getCount());
		this.onBroadcastClearItems();
	}

	public void onViewSetItem(int index, Object oldItem, Object newItem)
	{
		this.setActualCount(this._view.getView().getCount());
		this.onBroadcastSetItem(index, oldItem, newItem);
	}

	public void onViewInsertItem(int index, Object item)
	{
		this.setActualCount(this._view.getView().getCount());
		this.onBroadcastInsertItem(index, item);
	}

	public void onViewRemoveItem(int index, Object item)
	{
		this.setActualCount(this._view.getView().getCount());
		this.onBroadcastRemoveItem(index, item);
	}

	/**
	 * Always true because indexOfItem falls back to a linear scan when neither the view nor the
	 * provider can look items up.
	 */
	@Override
	public boolean getIsItemIndexLookupSupported()
	{
		// see indexOfItem
		return true;
	}

	/**
	 * indexOfKey falls back to a linear scan, though it still answers -1 whenever no primary key
	 * is defined.
	 */
	@Override
	public boolean getIsKeyIndexLookupSupported()
	{
		// see indexOfKey
		return true;
	}
}
