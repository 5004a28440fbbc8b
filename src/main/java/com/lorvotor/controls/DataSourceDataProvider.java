package com.lorvotor.controls;

/**
 * Supplies the items, schema and values of a data source. The notify methods carry changes of the
 * underlying items in; the provider reports them through its update notifier.
 */
public interface DataSourceDataProvider extends SupportsDataChangeNotifications
{
	Object getItemValue(Object item, String propertyName);

	int getActualCount();

	DataSourceSchema getActualSchema();

	DataSourceExecutionContext setExecutionContext(DataSourceExecutionContext value);

	String[] setPropertiesRequested(String[] value);

	boolean setDeferAutoRefresh(boolean value);

	DataSourceDataProviderUpdateNotifier setUpdateNotifier(DataSourceDataProviderUpdateNotifier value);

	void addOnSchemaChangedListener(OnDataSourceDataProviderSchemaChangedListener listener);

	void removeOnSchemaChangedListener(OnDataSourceDataProviderSchemaChangedListener listener);

	SortDescriptionCollection getSortDescriptions();

	FilterExpressionCollection getFilterExpressions();

	void queueAutoRefresh();

	void flushAutoRefresh();

	void refresh();

	boolean getIsItemIndexLookupSupported();

	int indexOfItem(Object item);

	boolean getIsKeyIndexLookupSupported();

	int indexOfKey(Object[] key);
}
