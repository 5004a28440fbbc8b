package com.lorvotor.controls;

/**
 * One queued page request of an AsyncVirtualDataSourceProviderWorker: the page, the delay before
 * its next retry, and, once started, the task loading it.
 */
public class AsyncDataSourcePageRequest
{
	private int _index;
	private int _retryDelay;
	private boolean _isDone = false;
	private AsyncDataSourcePageTaskHolder _taskHolder;

	public AsyncDataSourcePageRequest(int index, int retryDelay)
	{
		_index = index;
		_retryDelay = retryDelay;
	}

	public int getIndex()
	{
		return _index;
	}

	public int getRetryDelay()
	{
		return _retryDelay;
	}

	public boolean setIsDone(boolean value)
	{
		_isDone = value;
		return value;
	}

	public boolean getIsDone()
	{
		return _isDone;
	}

	public AsyncDataSourcePageTaskHolder setTaskHolder(AsyncDataSourcePageTaskHolder value)
	{
		_taskHolder = value;
		return value;
	}

	public AsyncDataSourcePageTaskHolder getTaskHolder()
	{
		return _taskHolder;
	}
}
