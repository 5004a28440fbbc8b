package com.lorvotor.controls;

/**   
 * <p>LocalDataSource serves items held in memory, sorted and filtered, through a
 * DefaultDataSourceLocalDataProvider over the items it is given unless the caller sets a
 * provider.</p>
 */
public class LocalDataSource extends BaseDataSource implements IExternalLocalDataSource
{
    private LocalDataSourceImplementation localDataSourceImplementation;

    public LocalDataSource()
    {
        this(new LocalDataSourceImplementation());
    }

    private LocalDataSource(LocalDataSourceImplementation implementation)
    {
        super(implementation);
        localDataSourceImplementation = implementation;
        localDataSourceImplementation.setExternalLocalDataSource(this);
    }

    LocalDataSourceImplementation getImplementation()
    {
        return localDataSourceImplementation;
    }

    public DataSourceLocalDataProvider resolveDataProvider()
    {
        return new DefaultDataSourceLocalDataProvider(null);
    }

    /**   
     * The items: a java.util.List.
     */
    public Object getItemsSource()
    {
        return localDataSourceImplementation.getItemsSource();
    }

    public void setItemsSource(Object value)
    {
        localDataSourceImplementation.setItemsSource(value);
    }

    public DataSourceLocalDataProvider getDataProvider()
    {
        return localDataSourceImplementation.getDataProvider();
    }

    public void setDataProvider(DataSourceLocalDataProvider value)
    {
        localDataSourceImplementation.setDataProvider(value);
    }
}
