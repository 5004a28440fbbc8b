/*
 * Serves items by page: an index is split into a page number and an offset using the actual page
 * size, loaded pages sit in an LRU cache keyed by page index, and reads on uncached pages return
 * null. A PagePredictionEngine is fed the visible range, count and page size, and this class is
 * its candidate sink: addCandidate and removeCandidate record wanted pages and forward requests to
 * the actual data provider. Loaded pages come back through the callback wired in
 * propertyUpdatedOverride and run on the execution context when one is set. receivePage then
 * caches each page and updates count, page size and schema, and refreshInternalOverride empties
 * the cache and re-requests pending pages.
 */
package com.lorvotor.controls;

/// <summary>
/// This class encapsulates virtual storage for a data source.
/// </summary>
class VirtualDataSourceImplementation extends BaseDataSourceImplementation implements IPageCandidatesSink
{
    /// <summary>
    /// Name of the <see cref="DataProvider"/> property.
    /// </summary>
    public static final String DataProviderPropertyName = "DataProvider";

    /// <summary>
    /// Gets or sets the data provider to use as the data source for this instance.
    /// </summary>
    public DataSourceVirtualDataProvider setDataProvider(DataSourceVirtualDataProvider value)
    {
        // The old value is kept so a change notice goes out only when the reference differs;
        // setting the same provider again raises nothing.
        DataSourceVirtualDataProvider oldValue = _dataProvider;
        _dataProvider = value;
        if (oldValue != value)
        {
            onPropertyUpdated(DataProviderPropertyName, oldValue, value);
        }
        return value;
    }
    
    private DataSourceVirtualDataProvider _dataProvider;
    public DataSourceVirtualDataProvider getDataProvider()
    {
        return _dataProvider;
    }

    /// <summary>
    /// Name of the <see cref="ActualDataProvider"/> property.
    /// </summary>
    public static final String ActualDataProviderPropertyName = "ActualDataProvider";

    private DataSourceVirtualDataProvider _actualDataProvider;

    /// <summary>
    /// Gets or sets the data provider actually used as the data source for this instance.
    /// </summary>
    public DataSourceVirtualDataProvider setActualDataProvider(DataSourceVirtualDataProvider value)
    {
        DataSourceVirtualDataProvider oldValue = _actualDataProvider;
        _actualDataProvider = value;
        if (oldValue != value)
        {
            onPropertyUpdated(ActualDataProviderPropertyName, oldValue, value);
        }

        return value;
    }

    /**
     * Resolves lazily from the external virtual source on first read; if that resolves to null,
     * the lookup is tried again on every call.
     */
    public DataSourceVirtualDataProvider getActualDataProvider()
    {
        if (_actualDataProvider == null)
        {
            setActualDataProvider(resolveDataProvider());
        }
        return _actualDataProvider;
    }

    /// <summary>
    /// Name of the <see cref="PageSizeRequested"/> property.
    /// </summary>
    public static final String PageSizeRequestedPropertyName = "PageSizeRequested";

    private int _pageSizeRequested = 50;

    /// <summary>
    /// Gets or sets the number of items to fetch at a time from the underlying data source.
    /// </summary>
    public int setPageSizeRequested(int value)
    {
        int oldValue = _pageSizeRequested;
        _pageSizeRequested = value;
        if (oldValue != value)
        {
            onPropertyUpdated(PageSizeRequestedPropertyName, oldValue, value);
        }
        return value;
    }

    public int getPageSizeRequested()
    {
        return _pageSizeRequested;
    }

    /// <summary>
    /// Name of the <see cref="MaxCachedPages"/> property.
    /// </summary>
    public static final String MaxCachedPagesPropertyName = "MaxCachedPages";

    private int _maxCachedPages = 200;

    /// <summary>
    /// Gets or sets the maximum number of pages kept in the cache.
    /// </summary>
    public int setMaxCachedPages(int value)
    {
        int oldValue = _maxCachedPages;
        _maxCachedPages = value;
        if (oldValue != value)
        {
            onPropertyUpdated(MaxCachedPagesPropertyName, oldValue, value);
        }
        return value;
    }

    public int getMaxCachedPages()
    {
        return _maxCachedPages;
    }

    /**
     * Lets only the first loaded page after a refresh set the actual page size; later pages with a
     * different size are not allowed to change it.
     */
    protected boolean actualPageSizePopulated = false;

    /// <summary>
    /// Name of the <see cref="ActualPageSize"/> property.
    /// </summary>
    public static final String ActualPageSizePropertyName = "ActualPageSize";

    private int _actualPageSize = 50;

    /// <summary>
    /// Gets or sets the page size actually in use.
    /// </summary>
    public int setActualPageSize(int value)
    {
        int oldValue = _actualPageSize;
        _actualPageSize = value;
        if (oldValue != value)
        {
            onPropertyUpdated(ActualPageSizePropertyName, oldValue, value);
        }

        return value;
    }

    public int getActualPageSize()
    {
        return _actualPageSize;
    }

    /**
     * Loaded pages keyed by page index, capped at 200 entries to match the MaxCachedPages default;
     * the cap follows later changes through the MaxCachedPages case.
     */
    private LRUCache__2<Object, DataSourcePage> _actualPages = new LRUCache__2<Object, DataSourcePage>(new TypeInfo(Object.class), new TypeInfo(DataSourcePage.class), 200);

    /**
     * Pages requested but not yet received, with the page index stored as both key and value;
     * entries leave when the page arrives or the candidate is withdrawn.
     */
    private Dictionary__2<Object, Integer> _pageCandidates = new Dictionary__2<Object, Integer>(new TypeInfo(Object.class), new TypeInfo(Integer.class));

    private PagePredictionEngine _predictionEngine;

    /**
     * Registers this instance as the engine's candidate sink and seeds the engine with the current
     * page size and execution context; later changes reach it through propertyUpdatedOverride.
     */
    public VirtualDataSourceImplementation()
    {
        setPredictionEngine(new PagePredictionEngine());
        getPredictionEngine().setPageCandidatesSink(this);
        getPredictionEngine().setPageSize(this.getActualPageSize());
        getPredictionEngine().setExecutionContext(getExecutionContext());
    }

    protected PagePredictionEngine setPredictionEngine(PagePredictionEngine value)
    {
        _predictionEngine = value;
        return value;
    }

    protected PagePredictionEngine getPredictionEngine()
    {
        return _predictionEngine;
    }

    protected DataSourceDataProvider getActualBaseDataProvider()
    {
        return getActualDataProvider();
    }

    /*! Clears all items from the cached item set. */
    protected void resetCache()
    {
        // The external source is cleared before the local page cache, and the local clearing goes
        // through an overridable hook.
        if (getExternalVirtualDataSource() != null)
            getExternalVirtualDataSource().resetCache();

        resetCacheOverride();
    }

    protected void resetCacheOverride()
    {
        _actualPages.clear();
    }

    public IExternalVirtualDataSource setExternalVirtualDataSource(IExternalVirtualDataSource value)
    {
        _externalVirtualDataSource = value;
        // Re-resolving here replaces the actual provider right away instead of waiting for the
        // lazy lookup in getActualDataProvider.
        setActualDataProvider(resolveDataProvider());
        return value;
    }

    private IExternalVirtualDataSource _externalVirtualDataSource;

    public IExternalVirtualDataSource getExternalVirtualDataSource()
    {
        return _externalVirtualDataSource;
    }

    protected DataSourceVirtualDataProvider resolveDataProvider()
    {
        if (getExternalVirtualDataSource() == null)
            return null;
        return getExternalVirtualDataSource().resolveDataProvider();
    }

    /// <summary>
    /// Callback when a property on this data source has changed.
    /// </summary>
    protected void propertyUpdatedOverride(String name, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(name, oldValue, newValue);

        // A null name cannot match any case, and switching on a null String would throw, so it
        // returns early.
        if (name == null)
            return;

        switch (name)
        {
            case DataProviderPropertyName:
                // Mirrors the user-set provider into the actual provider, whose case below pushes
                // the page size and attaches the page-loaded callback.
                setActualDataProvider(this.getDataProvider());
                queueAutoRefresh();
                break;
            case "ExecutionContext":
                getPredictionEngine().setExecutionContext(getExecutionContext());
                break;

            case ActualDataProviderPropertyName:
                if (getActualDataProvider() != null)
                {
                    // A newly set provider receives the current requested page size and this
                    // instance's loaded-page handler before any page requests reach it.
                    getActualDataProvider().setPageSizeRequested(getPageSizeRequested());
                    getActualDataProvider().setPageLoaded(new DataSourcePageLoadedCallback(this, "Lorvotor.Controls.DataSource.Implementation.VirtualDataSource.DataProvider_PageLoaded") {
                    public void invoke(DataSourcePage page, int currentFullCount, int actualPageSize) {
                        VirtualDataSourceImplementation.this.dataProvider_PageLoaded(page, currentFullCount, actualPageSize);
                    }
                });
                }
                queueAutoRefresh();
                break;
            case PageSizeRequestedPropertyName:
                // The requested size becomes the actual size at once; receivePage may still
                // replace it with the size the provider reports for its first page.
                setActualPageSize(getPageSizeRequested());
                if (getActualDataProvider() != null)
                {
                    getActualDataProvider().setPageSizeRequested(getPageSizeRequested());
                }
                queueAutoRefresh();
                break;
            case ActualPageSizePropertyName:
                getPredictionEngine().setPageSize(getActualPageSize());
                queueAutoRefresh();
                break;

            // The visible range is passed to the engine without queueing a refresh, since
            // scrolling only changes which pages are wanted.
            case "FirstVisibleIndexRequested":
                getPredictionEngine().setFirstVisibleIndexRequested(getFirstVisibleIndexRequested());
                break;

            case "LastVisibleIndexRequested":
                getPredictionEngine().setLastVisibleIndexRequested(getLastVisibleIndexRequested());
                break;

            case "ActualCount":
                getPredictionEngine().setFullCount(getActualCount());
                queueAutoRefresh();
                break;

            case MaxCachedPagesPropertyName:
                // Shrinking the limit caps the LRU cache, so the least recently used pages are
                // dropped and read as placeholders until loaded again.
                _actualPages.setMaxItems(getMaxCachedPages());
                break;
        }
    }

    /**
     * Holds copies of the callback arguments so the deferred callback reads fixed values.
     */
    class PageLoadedClosure
    {
        public DataSourcePage page;
        public int currentFullCount;
        public int actualPageSize;
    }

    private void dataProvider_PageLoaded(DataSourcePage page, int currentFullCount, int actualPageSize)
    {
        PageLoadedClosure closure = new PageLoadedClosure();
        closure.page = page;
        closure.currentFullCount = currentFullCount;
        closure.actualPageSize = actualPageSize;

        // With an execution context the page is handled inside execute; without one it is handled
        // at once on the provider's calling thread.
        DataSourceExecutionContext executionContext = getExecutionContext();

        if (executionContext != null)
            executionContext.execute(new DataSourceExecutionContextExecuteCallback() {
            public void invoke() {
                VirtualDataSourceImplementation.this.receivePage(closure.page, closure.currentFullCount, closure.actualPageSize);
            }
        });
        else
        {
            receivePage(closure.page, closure.currentFullCount, closure.actualPageSize);
        }
    }

    private void receivePage(DataSourcePage page, int fullCount, int pageSize)
    {
        // The count is applied before the null check, so a provider can report a new total without
        // sending a page.
        if (getActualCount() != fullCount)
            setActualCount(fullCount);

        if (page == null)
            return;

        // For example, with a requested size of 50 and a provider page of 25, the size becomes 25
        // once, and later pages cannot change it until a refresh clears the flag.
        if (pageSize != getActualPageSize() && !actualPageSizePopulated)
            setActualPageSize(pageSize);
        actualPageSizePopulated = true;

        int pageIndex = page.pageIndex();
        // The page is no longer wanted, so it is dropped from the engine's candidates and from the
        // local pending set before it is cached.
        getPredictionEngine().removeCandidate(pageIndex);
        if (_pageCandidates.containsKey(pageIndex))
            _pageCandidates.removeKey(pageIndex);
        _actualPages.setItem(pageIndex, page);

        DataSourceSchema schema = page.schema();
        if (schema != null)
        {
            setActualSchema(schema);
        }

        notifyPageContentChanged(page);
    }

    private void notifyPageContentChanged(DataSourcePage page)
    {
        if (getUpdateNotifier() != null)
        {
            // Page 2 with a page size of 50 holding 30 items reports the range 100 to 129; an
            // empty page with a zero count clears the items instead.
            int firstIndex = page.pageIndex() * getActualPageSize();
            if (getActualCount() == 0 && page.count() == 0)
            {
                onClearItems();
            }
            else
                getUpdateNotifier().rangeActualized(firstIndex, firstIndex + page.count() - 1);
        }
    }

    /**
     * Runs the callback at once on the caller's thread.
     */
    private void directlyExecute(DataSourceExecutionContextExecuteCallback callback)
    {
        callback.invoke();
    }

    public boolean isPlaceholderItem(int index)
    {
        // An index is a placeholder whenever its page is not in the cache, whether that page was
        // never loaded or has been evicted.
        int containingPage = getContainingPage(index);
        return !_actualPages.containsKey(containingPage);
    }

    /// <summary>
    /// Gets an item at the desired index.
    /// </summary>
    public Object getItemAtIndex(int index)
    {
        int containingPage = getContainingPage(index);
        if (!_actualPages.containsKey(containingPage))
        {
            return null;
        }
        // Index 157 with a page size of 50 reads page 3 at offset 7.
        return _actualPages.getItem(containingPage).getItemAtIndex(index % getActualPageSize());
    }

    private int getContainingPage(int index)
    {
        // The division is done in floating point and floored, so index 149 maps to page 2 and
        // index 150 to page 3 with a page size of 50.
        return (int)Math.floor((double)index / getActualPageSize());
    }

    /// <summary>
    /// Gets a specific property of an item at the desired index.
    /// </summary>
    public Object getItemPropertyAtIndex(int index, String propertyName)
    {
        int containingPage = getContainingPage(index);
        if (!_actualPages.containsKey(containingPage))
        {
            return null;
        }

        return _actualPages.getItem(containingPage).getItemValueAtIndex(index % getActualPageSize(), propertyName);
    }

    public boolean addCandidate(int pageIndex, DataSourcePageRequestPriority priority)
    {
        // A page already pending or already cached is refused and false is returned; otherwise it
        // is recorded even without a provider, so reRequestCandidates can send it later.
        if (!_pageCandidates.containsKey(pageIndex) && !_actualPages.containsKey(pageIndex))
        {
            _pageCandidates.add(pageIndex, pageIndex);
            if (getActualDataProvider() != null)
                getActualDataProvider().addPageRequest(pageIndex, priority);

            return true;
        }
        return false;
    }

    public void removeCandidate(int pageIndex)
    {
        // Only pending pages are withdrawn from the provider; a page that has already arrived is
        // left in the cache.
        if (_pageCandidates.containsKey(pageIndex))
        {
            _pageCandidates.removeKey(pageIndex);
            if (getActualDataProvider() != null)
                getActualDataProvider().removePageRequest(pageIndex);
        }
    }

    public int getUnrealizedCount()
    {
        // Counts whole pages only; with 1000 items, 3 cached pages and a page size of 50, the
        // result is 1000 - 150 = 850.
        int pagedCount = _actualPages.getCount() * getActualPageSize();
        return getActualCount() - pagedCount;
    }

    /*! Called when an item inside the data source is modified; drops the cached page holding it.

    \param index - The index at which the current item was modified.
    \param oldItem - The item that was present before the change happened.
    \param newItem - The item that is present now that the change has happened.
    */
    public void onSetItemOverride(int index, Object oldItem, Object newItem)
    {
        super.onSetItemOverride(index, oldItem, newItem);
        // The cached page holding a modified item is dropped and requested again; reads on that
        // page return null until it is loaded again.
        int containingPage = getContainingPage(index);
        // If the page is not cached, nothing is dropped and the engine is not prompted.
        if (_actualPages.containsKey(containingPage))
        {
            _actualPages.remove(containingPage);
            // Prompts the engine to update, so the dropped page can be requested again.
            getPredictionEngine().enqueueUpdate();
        }
    }

    /// <summary>
    /// Clears the cached pages and requests the pending candidate pages again.
    /// </summary>
    protected void refreshInternalOverride()
    {
        super.refreshInternalOverride();

        // Clearing the flag lets the first page after the refresh set the page size again.
        actualPageSizePopulated = false;

        // Read before resetCache, so onClearItems is raised only when there were items to clear.
        boolean hadItems = this.getActualCount() != 0;
        resetCache();

        // Stops onClearItemsOverride from queueing another refresh while this one is running.
        _dontQueueOnClear = true;

        if (hadItems)
            onClearItems();

        // The cache is now empty, so every page still pending is asked for again.
        reRequestCandidates();
        getPredictionEngine().enqueueUpdate();

        _dontQueueOnClear = false;
    }

    private void reRequestCandidates()
    {
        if (getActualDataProvider() == null) return;

        IEnumerator__1<Integer> enumerator = _pageCandidates.getValues().getEnumerator();

        while (enumerator.moveNext())
        {
            int pageIndex = enumerator.getCurrent().intValue();
            // All pages still pending are requested again at NORMAL priority, whatever priority
            // they first had.
            getActualDataProvider().addPageRequest(pageIndex, DataSourcePageRequestPriority.NORMAL);
        }
    }

    private boolean _dontQueueOnClear = false;
    /// <summary>
    /// Handles clearing of all items; queues an auto refresh unless a refresh is clearing them.
    /// </summary>
    public void onClearItemsOverride()
    {
        super.onClearItemsOverride();
        // Insert, remove and clear outside a refresh each queue an auto refresh so the cache
        // follows the changed data.
        if (!_dontQueueOnClear)
            queueAutoRefresh();
    }

    /*! Handles insertion operations. */
    public void onInsertItemOverride(int index, Object item)
    {
        super.onInsertItemOverride(index, item);
        queueAutoRefresh();
    }

    /*! Handles removal operations. */
    public void onRemoveItemOverride(int index, Object item)
    {
        super.onRemoveItemOverride(index, item);
        queueAutoRefresh();
    }

    public int indexOfItem(Object item)
    {
        // first check realized pages to avoid going to provider unnecessarily.
        FastIterationDictionary__2<Object, LRUCacheItem__2<Object, DataSourcePage>> innerCache = _actualPages.getInnerCache();
        // Walks the cache's parallel key, value and removed lists directly, skipping slots marked
        // removed, so the cache's LRU order is not touched.
        List__1<Object> keyList = innerCache.getKeyList();
        List__1<LRUCacheItem__2<Object, DataSourcePage>> valueList = innerCache.getValueList();

        int pageCount = valueList.getCount();
        List__1<Boolean> removedList = innerCache.getRemovedList();

        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++)
        {
            if (!removedList.inner[pageIndex])
            {
                DataSourcePage value = valueList.inner[pageIndex].getValue();
                int itemCount = value.count();
                for (int itemIndex = 0; itemIndex < itemCount; itemIndex++)
                {
                    if (areEqual(value.getItemAtIndex(itemIndex), item))
                    {
                        // Converts a cached hit to a global index: page key 3, offset 7 and a page
                        // size of 50 give 157.
                        int absoluteIndex = (int)keyList.inner[pageIndex] * getActualPageSize() + itemIndex;
                        return absoluteIndex;
                    }


                }
            }
        }

        // if we didn't find it, delegate to the provider
        if (getActualDataProvider() != null)
        {
            // Asks the provider only after the cached pages yield no match, and only if the
            // provider reports that it supports item lookup; otherwise the result is -1.
            if (getActualDataProvider().getIsItemIndexLookupSupported())
            {
                return getActualDataProvider().indexOfItem(item);
            }
        }

        // otherwise, we can't handle this one.
        return -1;
    }

    /**
     * Two nulls count as equal, one null never matches, and otherwise the first value's equals
     * decides.
     */
    private boolean areEqual(Object a, Object b)
    {
        if (a == null && b == null)
            return true;
        if (a == null || b == null)
            return false;

        return (a.equals(b));
    }

    public int indexOfKey(Object[] keyValues)
    {
        String[] primaryKey = getActualPrimaryKey();

        // Without a primary key there is no way to compare keys, so the search gives -1.
        if (primaryKey == null || primaryKey.length < 1)
            return -1;

        if (getActualBaseDataProvider() == null) return -1;

        DataSourcePropertiesComparer comparer = getPrimaryKeyComparer();

        FastIterationDictionary__2<Object, LRUCacheItem__2<Object, DataSourcePage>> innerCache = _actualPages.getInnerCache();
        List__1<Object> keyList = innerCache.getKeyList();
        List__1<LRUCacheItem__2<Object, DataSourcePage>> valueList = innerCache.getValueList();

        int pageCount = valueList.getCount();
        List__1<Boolean> removedList = innerCache.getRemovedList();

        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++)
        {
            if (!removedList.inner[pageIndex])
            {
                DataSourcePage value = valueList.inner[pageIndex].getValue();
                int itemCount = value.count();
                for (int itemIndex = 0; itemIndex < itemCount; itemIndex++)
                {
                    // A comparer result of 0 means every primary-key property of the cached item
                    // matches the given key values.
                    if (comparer.compareToKey(value.getItemAtIndex(itemIndex), keyValues) == 0)
                    {
                        int absoluteIndex = (int)keyList.inner[pageIndex] * getActualPageSize() + itemIndex;
                        return absoluteIndex;
                    }

                }
            }
        }

        // As with item lookup, the provider is used only after the cached pages miss, and only if
        // it reports key lookup support.
        if (getActualDataProvider() != null && getActualDataProvider().getIsKeyIndexLookupSupported())
        {
            return getActualDataProvider().indexOfKey(keyValues);
        }

        return -1;
    }

    DataSourcePropertiesComparer getPrimaryKeyComparer()
    {
        // Every key property is compared in ascending order; the comparer is given the actual
        // provider, along with the key names.
        int count = getActualPrimaryKey().length;
        SortDirection[] directions = new SortDirection[count];
        for (int i = 0; i < count; i++)
        {
            directions[i] = SortDirection.ASCENDING;
        }

        return new DataSourcePropertiesComparer(this.getActualPrimaryKey(), directions, getActualDataProvider());
    }

    /**
     * Reports support unconditionally; a lookup that neither the cached pages nor the provider can
     * answer returns -1.
     */
    public boolean getIsItemIndexLookupSupported()
    {
        return true;
    }

    public boolean getIsKeyIndexLookupSupported()
    {
        return true;
    }

    public boolean getIsVirtual()
    {
        return true;
    }

}
