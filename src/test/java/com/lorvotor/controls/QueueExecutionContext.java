/*
 * Gives data source tests an execution context that runs execute callbacks at once. Callbacks
 * passed to enqueueAction and executeDelayed are only stored, so a test can inspect them or run
 * them later in whatever order it chooses.
 */
package com.lorvotor.controls;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Execution context for data source tests: execute runs at once, enqueued and delayed actions are only
 * recorded.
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
		// delayed and delays grow together, so the same index pairs a callback with its requested
		// delay.
		delayed.add(callback);
		delays.add(delayMilliseconds);
	}
}
