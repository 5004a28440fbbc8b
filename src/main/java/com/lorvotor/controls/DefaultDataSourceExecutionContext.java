package com.lorvotor.controls;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs data source work on the Android main thread through a Handler on the main looper. The
 * public data sources start with one.
 */
class DefaultDataSourceExecutionContext implements DataSourceExecutionContext
{
	private final Handler _handler = new Handler(Looper.getMainLooper());

	public void execute(DataSourceExecutionContextExecuteCallback callback)
	{
		if (Looper.myLooper() == _handler.getLooper())
		{
			callback.invoke();
		}
		else
		{
			enqueueAction(callback);
		}
	}

	public void enqueueAction(DataSourceExecutionContextExecuteCallback callback)
	{
		executeDelayed(callback, 0);
	}

	public void executeDelayed(final DataSourceExecutionContextExecuteCallback callback, int delayMilliseconds)
	{
		_handler.postDelayed(new Runnable()
		{
			public void run()
			{
				callback.invoke();
			}
		}, delayMilliseconds);
	}
}
