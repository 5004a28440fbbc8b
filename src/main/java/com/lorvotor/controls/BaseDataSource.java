package com.lorvotor.controls;

/**   
 * <p>BaseDataSource is the base class of the public data sources: it passes the members that its
 * implementation offers a caller on. Its work runs on the Android main thread until
 * setExecutionContext gives another context.</p>
 */
public abstract class BaseDataSource implements DataSource
{
    private BaseDataSourceImplementation dataSourceImplementation;

    BaseDataSource(BaseDataSourceImplementation implementation)
    {
        dataSourceImplementation = implementation;
        dataSourceImplementation.setExternalObject(this);
        dataSourceImplementation.setExternalDataSource(this);
        dataSourceImplementation.setExecutionContext(new DefaultDataSourceExecutionContext());
    }

    public DataSourceExecutionContext getExecutionContext()
    {
        return dataSourceImplementation.getExecutionContext();
    }

    public void setExecutionContext(DataSourceExecutionContext value)
    {
        dataSourceImplementation.setExecutionContext(value);
    }

    /**   
     * The sort descriptions, in priority order; a change re-sorts the items.
     */
    public SortDescriptionCollection getSortDescriptions()
    {
        return dataSourceImplementation.getSortDescriptions();
    }

    /**   
     * The filter expressions; an item is kept when it matches all of them.
     */
    public FilterExpressionCollection getFilterExpressions()
    {
        return dataSourceImplementation.getFilterExpressions();
    }

    public Object getItemAtIndex(int index)
    {
        return dataSourceImplementation.getItemAtIndex(index);
    }

    public int getActualCount()
    {
        return dataSourceImplementation.getActualCount();
    }

    public int getFirstVisibleIndexRequested()
    {
        return dataSourceImplementation.getFirstVisibleIndexRequested();
    }

    public void setFirstVisibleIndexRequested(int value)
    {
        dataSourceImplementation.setFirstVisibleIndexRequested(value);
    }

    public int getLastVisibleIndexRequested()
    {
        return dataSourceImplementation.getLastVisibleIndexRequested();
    }

    public void setLastVisibleIndexRequested(int value)
    {
        dataSourceImplementation.setLastVisibleIndexRequested(value);
    }

    public DataSourceSchema getActualSchema()
    {
        return dataSourceImplementation.getActualSchema();
    }

    public void addOnSchemaChangedListener(OnDataSourceSchemaChangedListener listener)
    {
        dataSourceImplementation.addOnSchemaChangedListener(listener);
    }

    public void removeOnSchemaChangedListener(OnDataSourceSchemaChangedListener listener)
    {
        dataSourceImplementation.removeOnSchemaChangedListener(listener);
    }

    public void refresh()
    {
        dataSourceImplementation.refresh();
    }

    /**   
     * Told of every change of the items, at the positions the data source shows them.
     */
    public DataSourceUpdateNotifier getUpdateNotifier()
    {
        return dataSourceImplementation.getUpdateNotifier();
    }

    public void setUpdateNotifier(DataSourceUpdateNotifier value)
    {
        dataSourceImplementation.setUpdateNotifier(value);
    }

    /**   
     * The notify methods tell the data source of a change made to its underlying items.
     */
    public void notifySetItem(int index, Object oldItem, Object newItem)
    {
        dataSourceImplementation.notifySetItem(index, oldItem, newItem);
    }

    public void notifyClearItems()
    {
        dataSourceImplementation.notifyClearItems();
    }

    public void notifyInsertItem(int index, Object item)
    {
        dataSourceImplementation.notifyInsertItem(index, item);
    }

    public void notifyRemoveItem(int index, Object item)
    {
        dataSourceImplementation.notifyRemoveItem(index, item);
    }
}
