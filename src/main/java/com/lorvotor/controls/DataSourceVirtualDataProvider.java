package com.lorvotor.controls;

/**
 * Provider that loads items a page at a time on request and hands each loaded page to the
 * PageLoaded callback.
 */
public interface DataSourceVirtualDataProvider extends DataSourceDataProvider
{
	int setPageSizeRequested(int value);

	DataSourcePageLoadedCallback setPageLoaded(DataSourcePageLoadedCallback value);

	void addPageRequest(int pageIndex, DataSourcePageRequestPriority priority);

	void removePageRequest(int pageIndex);
}
