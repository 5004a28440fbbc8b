/*
 * Schedules page loads for a virtual data source on a worker loop. Callers queue page indexes with
 * addPageRequest, and high priority pushes an index to the front of the queue. doWork turns queued
 * requests into tasks, at most two running at once, and hands each finished task to
 * processCompletedTask. It sleeps on a latch when nothing is queued or running, and every mutating
 * call wakes it. All queue and task-list changes happen under syncLock. The task hooks are empty
 * here, so the actual loading behavior comes from overrides of those hooks.
 */
package com.lorvotor.controls;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsyncVirtualDataSourceProviderWorker 
{
	/**
	 * doWork starts a new task only while fewer than this many are in the task list.
	 */
	protected static final int MaxSimultaneousExecutingTasks = 2;
	protected static final int InitialRetryDelay = 200;
	/**
	 * retryIndex doubles the delay on each retry, and once a delay passes this bound it drops the
	 * page instead of scheduling it.
	 */
	protected static final int MaxRetryDelay = 20000;

	private LinkedList__1<AsyncDataSourcePageRequest> _requests;
	private java.util.List<AsyncDataSourcePageRequest> _tasks;
	private boolean _isShutdown;
	protected Object syncLock;
	private boolean _running;
	private CountDownLatch _waitForChanges;
	private DataSourceSchema _actualSchema;
	/**
	 * -1 means the total count is not known yet; isLastPage answers false in that state.
	 */
	private int _actualCount;
	private boolean _populatedActualPageSize;
	private int _pageSizeRequested;
	private int _actualPageSize;
	private int _timeoutMilliseconds;
	/**
	 * The callback and execution context are held weakly so the worker does not keep them alive;
	 * the getters return null once either is collected or after shutdown.
	 */
	private WeakReference _pageLoaded;
	private WeakReference _executionContext;
	
	protected java.util.List<AsyncDataSourcePageRequest> getTasks()
	{
		return this._tasks;
	}
	protected DataSourcePageLoadedCallback getPageLoaded()
	{
		if (this._pageLoaded == null)
			return null;

		return (DataSourcePageLoadedCallback)this._pageLoaded.get();
	}
	protected DataSourceExecutionContext getExecutionContext()
	{
		if (this._executionContext == null)
			return null;

		return (DataSourceExecutionContext)this._executionContext.get();
	}
	protected int setActualPageSize(int value)
	{
		this._actualPageSize = value;
		return value;
	}
	protected int getActualPageSize()
	{
		return this._actualPageSize;
	}
	protected int setActualCount(int value)
	{
		this._actualCount = value;
		return value;
	}
	protected int getActualCount()
	{
		return this._actualCount;
	}
	protected DataSourceSchema setActualSchema(DataSourceSchema value)
	{
		this._actualSchema = value;
		return value;
	}
	protected DataSourceSchema getActualSchema()
	{
		return this._actualSchema;
	}
	protected boolean setPopulatedActualPageSize(boolean value)
	{
		this._populatedActualPageSize = value;
		return value;
	}
	protected boolean getPopulatedActualPageSize()
	{
		return this._populatedActualPageSize;
	}
	protected boolean setIsRunning(boolean value)
	{
		this._running = value;
		return value;
	}
	public boolean getIsRunning()
	{
		return this._running;
	}
	public AsyncVirtualDataSourceProviderWorker(AsyncVirtualDataSourceDataProviderWorkerSettings settings)
	{
		this._requests = new LinkedList__1<AsyncDataSourcePageRequest>(new TypeInfo(AsyncDataSourcePageRequest.class));
		this._tasks = (java.util.List<AsyncDataSourcePageRequest>)new java.util.ArrayList<AsyncDataSourcePageRequest>();
		this.syncLock = new Object();
		this._running = true;
		this._waitForChanges = null;
		this._actualSchema = null;
		// The constructor starts with the requested page size as the actual page size, and the
		// count is unknown until set later.
		this._actualCount = -1;
		this._populatedActualPageSize = false;

		this.setIsRunning(true);
		this._pageSizeRequested = settings.getPageSizeRequested();
		this.setActualPageSize(this._pageSizeRequested);

		this._timeoutMilliseconds = settings.getTimeoutMilliseconds();
		this._pageLoaded = new WeakReference(settings.getPageLoaded());
		this._executionContext = new WeakReference(settings.getExecutionContext());
	}
	public boolean addPageRequest(int index, DataSourcePageRequestPriority priority)
	{
		return this.addPageRequestWithRetry(index, priority, InitialRetryDelay);
	}
	/**
	 * Callers hold syncLock here; counting down wakes awaitChanges, and the field is cleared so
	 * the latch is signalled only once.
	 */
	protected void signalChangesOcurred()
	{
		if (this._waitForChanges != null)
		{
			this._waitForChanges.countDown();
			this._waitForChanges = null;
		}
	}
	protected void awaitChanges()
	{
		// A fresh latch is made for each wait and published under the lock, but the wait itself
		// happens outside the lock so producers can enter and signal.
		CountDownLatch cl = new CountDownLatch(1);
		synchronized (this.syncLock)
		{
			this._waitForChanges = cl;
		}
		try {
			// The wait is bounded by the timeout, so the loop still re-checks its state
			// periodically even with no signal.
			cl.await(this._timeoutMilliseconds, TimeUnit.MILLISECONDS);
		}
		catch (Exception e)
		{
			// an interrupted wait just returns so the caller re-checks its state
		}
	}
	/**
	 * Once the worker is shut down, every request is refused with false; otherwise the request is
	 * queued and the loop is woken.
	 */
	public boolean addPageRequestWithRetry(int index, DataSourcePageRequestPriority priority, int retryDelay)
	{
		synchronized (this.syncLock)
		{
			if (this.getIsShutdown())
				return false;

			if (priority == DataSourcePageRequestPriority.HIGH)
			{
				this._requests.addFirst(new AsyncDataSourcePageRequest(index, retryDelay));

			}
			else
			{
				this._requests.addLast(new AsyncDataSourcePageRequest(index, retryDelay));

			}

			this.signalChangesOcurred();
			return true;
		}
	}
	public void removePageRequest(int index)
	{
		synchronized (this.syncLock)
		{
			// Only the first queued request with a matching index is removed, and the loop is
			// woken even when none matched.
			LinkedListNode__1<AsyncDataSourcePageRequest> cur = this._requests.getFirst();
			LinkedListNode__1<AsyncDataSourcePageRequest> toRemove = null;
			while (cur != null)
			{
				if (cur.getValue().getIndex() == index)
				{
					toRemove = cur;
					break;
				}

				cur = cur.next;
			}

			if (toRemove != null)
			{
				this._requests.remove(toRemove);
			}

			this.signalChangesOcurred();
		}
	}
	public boolean setIsShutdown(boolean value)
	{
		this._isShutdown = value;
		return value;
	}
	public boolean getIsShutdown()
	{
		return this._isShutdown;
	}
	public void removeAllPageRequests()
	{
		synchronized (this.syncLock)
		{
			this._requests.clear();
			this.signalChangesOcurred();
		}
	}
	public void shutdown()
	{
		synchronized (this.syncLock)
		{
			// Dropping the weak references under the lock means a later retryIndex finds no
			// context and stops instead of scheduling work.
			this._pageLoaded = null;
			this._executionContext = null;
			this.setIsShutdown(true);
			this.setIsRunning(false);
			this.signalChangesOcurred();
		}
	}
	protected void initialize()
	{
	}
	/**
	 * Returns null here; doWork passes the result to the other data hooks, so an override that
	 * stores per-task data must return a holder for them.
	 */
	protected AsyncVirtualDataSourceProviderTaskDataHolder getTaskDataHolder()
	{
		return null;
	}
	/**
	 * doWork reads the task count again after this call, so a task this hook adds to the task list
	 * is picked up in the same pass.
	 */
	protected void makeTaskForRequest(AsyncDataSourcePageRequest currentRequest, int retryDelay)
	{
	}
	protected void getTasksData(AsyncVirtualDataSourceProviderTaskDataHolder rawTask)
	{
	}
	/**
	 * Returns the position in arr of the first request that is marked done, or whose task is done
	 * or cancelled, or -1 when none has finished.
	 */
	protected int checkAndPotentiallyWaitOnTasks(AsyncDataSourcePageRequest[] arr)
	{
		for (int i = 0; i < arr.length; i++)
		{
			AsyncDataSourcePageRequest t1 = arr[i];
			if (t1.getIsDone())
			{
				return i;
			}

			AsyncDataSourcePageRequest current = t1;
			AsyncDataSourcePageTaskHolder taskHolder = current.getTaskHolder();
			if (taskHolder.getTask().isDone() || taskHolder.getTask().isCancelled())
			{
				return i;
			}
		}

		return -1;
	}
	protected void getCompletedTaskData(AsyncVirtualDataSourceProviderTaskDataHolder rawTasks, int idx)
	{
	}
	protected void processCompletedTask(AsyncDataSourcePageTaskHolder o, int retryDelay, int index, AsyncVirtualDataSourceProviderTaskDataHolder taskData)
	{
	}
	protected void removeCompletedTaskData(AsyncVirtualDataSourceProviderTaskDataHolder rawTasks, int idx)
	{
	}
	protected void doWork()
	{
		// initialize runs once before the loop, on the thread that calls doWork.
		this.initialize();
		do
		{
			AsyncDataSourcePageRequest[] arr = null;
			AsyncVirtualDataSourceProviderTaskDataHolder rawTasks = null;
			synchronized (this.syncLock)
			{
				int numTasks = this._tasks.size();
				// Each pass starts at most one new request, taking it from the front of the queue,
				// which is where high-priority requests sit.
				if (this._requests.getFirst() != null && numTasks < MaxSimultaneousExecutingTasks)
				{
					LinkedListNode__1<AsyncDataSourcePageRequest> currentRequest = this._requests.getFirst();
					this._requests.removeFirst();
					this.makeTaskForRequest(currentRequest.getValue(), currentRequest.getValue().getRetryDelay());
					numTasks = this._tasks.size();
				}

				if (numTasks > 0)
				{
					// The task list is copied under the lock so it can be scanned outside the lock
					// while other threads add or remove requests.
					arr = new AsyncDataSourcePageRequest[numTasks];

					for (int i = 0; i < numTasks; i++)
						arr[i] = this._tasks.get(i);

					rawTasks = this.getTaskDataHolder();
					this.getTasksData(rawTasks);
				}
			}

			if (arr != null && arr.length > 0)
			{
				int idx = this.checkAndPotentiallyWaitOnTasks(arr);
				// Shutdown during the scan ends the loop at once, before any completed task is
				// processed.
				if (this.getIsRunning() == false)
				{
					return;
				}

				if (idx >= 0)
				{
					AsyncDataSourcePageRequest r = arr[idx];
					this.getCompletedTaskData(rawTasks, idx);
					synchronized (this.syncLock)
					{
						// Task removal and the matching data cleanup happen together under the
						// lock so the task list and raw task data stay aligned by index.
						this._tasks.remove(r);
						this.removeCompletedTaskData(rawTasks, idx);
					}
					// The completed task is processed outside the lock, so work done there does
					// not block callers that queue requests.
					this.processCompletedTask(r.getTaskHolder(), r.getRetryDelay(), r.getIndex(), rawTasks);
				}
			}
			else
			{
				// With no tasks to watch, the loop sleeps until a request change, shutdown or the
				// timeout.
				this.awaitChanges();
			}

		} while (this.getIsRunning());
	}
	protected void retryIndex(int index, int retryDelay)
	{
		final class RetryIndexState
		{
			public int nextDelay;

			public int pageIndex;

		}
		RetryIndexState state = new RetryIndexState();
		state.pageIndex = index;
		// Starting from 200 ms, retries wait 200, 400, 800, 1600, 3200, 6400 and 12800 ms; the
		// next call carries 25600, which exceeds 20000, so the page is removed instead.
		state.nextDelay = retryDelay * 2;
		if (retryDelay > MaxRetryDelay)
		{
			this.removePageRequest(state.pageIndex);
			return;
		}

		if (this._executionContext == null)
		{
			this.shutdown();
			return;
		}

		// A context that has been collected, or whose referent is not a
		// DataSourceExecutionContext, shuts the worker down.
		DataSourceExecutionContext ctx = Caster.dynamicCast(this._executionContext.get(), DataSourceExecutionContext.class);
		if (ctx == null)
		{
			this.shutdown();
			return;
		}

		ctx.executeDelayed(new DataSourceExecutionContextExecuteCallback() {
			// The retry comes back at low priority, behind pages already queued, and carries the
			// doubled delay for any further failure.
			public void invoke(){AsyncVirtualDataSourceProviderWorker.this.addPageRequestWithRetry(state.pageIndex, DataSourcePageRequestPriority.LOW, state.nextDelay); }}, retryDelay);
	}
	protected boolean isLastPage(int pageIndex)
	{
		if (this._actualCount < 0)
			return false;

		// With 95 items and page size 10, page 9 leaves 95 - 90 = 5, which is below 10, so it is
		// the last page; page 8 leaves 15, which is not.
		return this._actualCount - (pageIndex * this._actualPageSize) < this._actualPageSize;
	}
}
