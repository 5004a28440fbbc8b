/*
 * Plain holder of the values a worker starts from: the requested page size, the idle wait in
 * milliseconds, a page-loaded callback and an execution context; it checks nothing, so zero,
 * negative or null values pass through unchanged.
 */
package com.lorvotor.controls;

/**
 * What an AsyncVirtualDataSourceProviderWorker is started with.
 */
public class AsyncVirtualDataSourceDataProviderWorkerSettings
{
	private int _pageSizeRequested;
	private int _timeoutMilliseconds;
	private DataSourcePageLoadedCallback _pageLoaded;
	private DataSourceExecutionContext _executionContext;

	/**
	 * Each setter here stores its argument and returns it, so a call can stand inside an
	 * expression or an assignment chain.
	 */
	public int setPageSizeRequested(int value)
	{
		_pageSizeRequested = value;
		return value;
	}

	public int getPageSizeRequested()
	{
		return _pageSizeRequested;
	}

	/**
	 * Longest wait of the idle worker before it checks its queue again.
	 */
	public int setTimeoutMilliseconds(int value)
	{
		_timeoutMilliseconds = value;
		return value;
	}

	public int getTimeoutMilliseconds()
	{
		return _timeoutMilliseconds;
	}

	public DataSourcePageLoadedCallback setPageLoaded(DataSourcePageLoadedCallback value)
	{
		_pageLoaded = value;
		return value;
	}

	public DataSourcePageLoadedCallback getPageLoaded()
	{
		return _pageLoaded;
	}

	public DataSourceExecutionContext setExecutionContext(DataSourceExecutionContext value)
	{
		_executionContext = value;
		return value;
	}

	public DataSourceExecutionContext getExecutionContext()
	{
		return _executionContext;
	}
}
