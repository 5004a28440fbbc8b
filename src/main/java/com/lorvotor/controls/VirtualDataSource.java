package com.lorvotor.controls;

/**   
 * <p>VirtualDataSource serves items a page at a time from the DataSourceVirtualDataProvider that
 * the caller sets, asking it for the pages around the visible indexes and caching them.</p>
 */
public class VirtualDataSource extends BaseDataSource implements IExternalVirtualDataSource
{
    private VirtualDataSourceImplementation virtualDataSourceImplementation;

    public VirtualDataSource()
    {
        this(new VirtualDataSourceImplementation());
    }

    private VirtualDataSource(VirtualDataSourceImplementation implementation)
    {
        super(implementation);
        virtualDataSourceImplementation = implementation;
        virtualDataSourceImplementation.setExternalVirtualDataSource(this);
    }

    VirtualDataSourceImplementation getImplementation()
    {
        return virtualDataSourceImplementation;
    }

    public DataSourceVirtualDataProvider resolveDataProvider()
    {
        return virtualDataSourceImplementation.getDataProvider();
    }

    /**   
     * Clears the cached pages; items read as null placeholders until their pages load again.
     */
    public void resetCache()
    {
        virtualDataSourceImplementation.resetCacheOverride();
    }

    public DataSourceVirtualDataProvider getDataProvider()
    {
        return virtualDataSourceImplementation.getDataProvider();
    }

    public void setDataProvider(DataSourceVirtualDataProvider value)
    {
        virtualDataSourceImplementation.setDataProvider(value);
    }

    /**   
     * The number of items to ask the provider for at a time.
     */
    public int getPageSizeRequested()
    {
        return virtualDataSourceImplementation.getPageSizeRequested();
    }

    public void setPageSizeRequested(int value)
    {
        virtualDataSourceImplementation.setPageSizeRequested(value);
    }

    /**   
     * The page size in use: the size of the provider's first page after a refresh.
     */
    public int getActualPageSize()
    {
        return virtualDataSourceImplementation.getActualPageSize();
    }
}
