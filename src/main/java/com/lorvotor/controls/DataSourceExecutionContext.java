package com.lorvotor.controls;

/**
 * Runs data source work on the thread that owns the data source (usually the UI thread).
 */
public interface DataSourceExecutionContext
{
	/**
	 * Runs the callback on the owning thread, at once when already there.
	 */
	void execute(DataSourceExecutionContextExecuteCallback callback);

	/**
	 * Runs the callback later on the owning thread, after the work already queued.
	 */
	void enqueueAction(DataSourceExecutionContextExecuteCallback callback);

	void executeDelayed(DataSourceExecutionContextExecuteCallback callback, int delayMilliseconds);
}
