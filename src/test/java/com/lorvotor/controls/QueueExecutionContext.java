package com.lorvotor.controls;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Execution context for data source tests: execute runs at once, enqueued actions run when the
 * test drains the queue, delayed actions are only recorded.
 */
class QueueExecutionContext implements DataSourceExecutionContext
{
	final ArrayDeque<DataSourceExecutionContextExecuteCallback> queue = new ArrayDeque<DataSourceExecutionContextExecuteCallback>();
	final List<DataSourceExecutionContextExecuteCallback> delayed = new ArrayList<DataSourceExecutionContextExecuteCallback>();
	final List<Integer> delays = new ArrayList<Integer>();

	public void execute(DataSourceExecutionContextExecuteCallback callback)
	{
		callback.invoke();
	}

	public void enqueueAction(DataSourceExecutionContextExecuteCallback callback)
	{
		queue.add(callback);
	}

	public void executeDelayed(DataSourceExecutionContextExecuteCallback callback, int delayMilliseconds)
	{
		delayed.add(callback);
		delays.add(delayMilliseconds);
	}

	/**
	 * Runs queued actions, including those they queue, until none is left.
	 */
	void drain()
	{
		for (int i = 0; i < 1000 && !queue.isEmpty(); i++)
		{
			queue.poll().invoke();
		}
		if (!queue.isEmpty())
		{
			throw new IllegalStateException("actions keep queuing");
		}
	}
}
