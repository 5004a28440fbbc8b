package com.lorvotor.controls;

import java.util.concurrent.Future;

/**
 * Holds the running task that loads one page.
 */
public class AsyncDataSourcePageTaskHolder
{
	private Future<?> _task;

	public Future<?> setTask(Future<?> value)
	{
		_task = value;
		return value;
	}

	public Future<?> getTask()
	{
		return _task;
	}
}
