/*
 * Decides which pages of a paged data source should be requested ahead of display, based on the
 * requested visible index range and how fast that range is moving. Property setters notify the
 * PropertyChanged handler and then route the change. A new visible index queues an update on the
 * execution context, and a new execution context queues a deduplicated update. A new full count or
 * page size clears all candidates and recomputes the last page. update records the first visible
 * index in the velocity tracker, reads the velocity, picks candidate pages and re-queues itself
 * while the velocity is nonzero, mirroring every candidate added or removed to the page candidates
 * sink.
 */
package com.lorvotor.controls;

import java.util.HashMap;

class PagePredictionEngine implements INotifyPropertyChanged
{
	public static final String ExecutionContextPropertyName = "ExecutionContext";
	public static final String FirstVisibleIndexRequestedPropertyName = "FirstVisibleIndexRequested";
	public static final String LastVisibleIndexRequestedPropertyName = "LastVisibleIndexRequested";
	public static final String PageSizePropertyName = "PageSize";
	public static final String FullCountPropertyName = "FullCount";
	public static final String PageVisibilityDisplayThresholdMillisecondsPropertyName = "PageVisibilityDisplayThresholdMilliseconds";
	public static final String FetchAheadMillisecondsPropertyName = "FetchAheadMilliseconds";
	public static final String MaximumPageCandidatesPropertyName = "MaximumPageCandidates";
	public static final String PageCandidatesSinkPropertyName = "PageCandidatesSink";

	private DataSourceExecutionContext _executionContext;

	public DataSourceExecutionContext setExecutionContext(DataSourceExecutionContext value)
	{
		DataSourceExecutionContext oldValue = this._executionContext;
		this._executionContext = value;

		if (oldValue != value)
			this.onPropertyUpdated(PagePredictionEngine.ExecutionContextPropertyName, oldValue, value);

		return value;
	}

	public DataSourceExecutionContext getExecutionContext()
	{
		return this._executionContext;
	}

	private int _firstVisibleIndexRequested = 0;

	public int setFirstVisibleIndexRequested(int value)
	{
		int oldValue = this._firstVisibleIndexRequested;
		this._firstVisibleIndexRequested = value;

		if (oldValue != value)
			this.onPropertyUpdated(PagePredictionEngine.FirstVisibleIndexRequestedPropertyName, oldValue, this._firstVisibleIndexRequested);

		return value;
	}

	public int getFirstVisibleIndexRequested()
	{
		return this._firstVisibleIndexRequested;
	}

	private int _lastVisibleIndexRequested = 0;

	public int setLastVisibleIndexRequested(int value)
	{
		int oldValue = this._lastVisibleIndexRequested;
		this._lastVisibleIndexRequested = value;

		if (oldValue != value)
			this.onPropertyUpdated(PagePredictionEngine.LastVisibleIndexRequestedPropertyName, oldValue, this._lastVisibleIndexRequested);

		return value;
	}

	public int getLastVisibleIndexRequested()
	{
		return this._lastVisibleIndexRequested;
	}

	/**
	 * -1 marks the page size as not yet set; update does nothing while it or the full count is
	 * still -1.
	 */
	private int _pageSize = -1;

	public int setPageSize(int value)
	{
		int oldValue = this._pageSize;
		this._pageSize = value;

		if (oldValue != value)
			this.onPropertyUpdated(PagePredictionEngine.PageSizePropertyName, oldValue, this._pageSize);

		return value;
	}

	public int getPageSize()
	{
		return this._pageSize;
	}

	private int _fullCount = -1;

	public int setFullCount(int value)
	{
		int oldValue = this._fullCount;
		this._fullCount = value;

		if (oldValue != value)
			this.onPropertyUpdated(PagePredictionEngine.FullCountPropertyName, oldValue, this._fullCount);

		return value;
	}

	public int getFullCount()
	{
		return this._fullCount;
	}

	private int _pageVisibilityDisplayThresholdMilliseconds = 500;

	public int setPageVisibilityDisplayThresholdMilliseconds(int value)
	{
		int oldValue = this._pageVisibilityDisplayThresholdMilliseconds;
		this._pageVisibilityDisplayThresholdMilliseconds = value;

		if (oldValue != value)
			this.onPropertyUpdated(PagePredictionEngine.PageVisibilityDisplayThresholdMillisecondsPropertyName, oldValue, this._pageVisibilityDisplayThresholdMilliseconds);

		return value;
	}

	public int getPageVisibilityDisplayThresholdMilliseconds()
	{
		return this._pageVisibilityDisplayThresholdMilliseconds;
	}

	private int _fetchAheadMilliseconds = 1000;

	public int setFetchAheadMilliseconds(int value)
	{
		int oldValue = this._fetchAheadMilliseconds;
		this._fetchAheadMilliseconds = value;

		if (oldValue != value)
			this.onPropertyUpdated(PagePredictionEngine.FetchAheadMillisecondsPropertyName, oldValue, this._fetchAheadMilliseconds);

		return value;
	}

	public int getFetchAheadMilliseconds()
	{
		return this._fetchAheadMilliseconds;
	}

	private int _maximumPageCandidates = 8;

	public int setMaximumPageCandidates(int value)
	{
		int oldValue = this._maximumPageCandidates;
		this._maximumPageCandidates = value;

		if (oldValue != value)
			this.onPropertyUpdated(PagePredictionEngine.MaximumPageCandidatesPropertyName, oldValue, this._maximumPageCandidates);

		return value;
	}

	public int getMaximumPageCandidates()
	{
		return this._maximumPageCandidates;
	}

	private IPageCandidatesSink _pageCandidatesSink = null;

	public IPageCandidatesSink setPageCandidatesSink(IPageCandidatesSink value)
	{
		IPageCandidatesSink oldValue = this._pageCandidatesSink;
		this._pageCandidatesSink = value;

		if (oldValue != value)
			this.onPropertyUpdated(PagePredictionEngine.PageCandidatesSinkPropertyName, oldValue, this._pageCandidatesSink);

		return value;
	}

	public IPageCandidatesSink getPageCandidatesSink()
	{
		return this._pageCandidatesSink;
	}

	/**
	 * Setters call this only when the value actually changed; it fires the handler first, then
	 * runs the internal reaction in propertyUpdatedOverride.
	 */
	protected void onPropertyUpdated(String propertyName, Object oldValue, Object newValue)
	{
		if (getPropertyChanged() != null)
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));

		this.propertyUpdatedOverride(propertyName, oldValue, newValue);
	}

	public PropertyChangedEventHandler propertyChanged = null;

	@Override
	public void setPropertyChanged(PropertyChangedEventHandler handler)
	{
		this.propertyChanged = handler;
	}

	@Override
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return this.propertyChanged;
	}

	protected void propertyUpdatedOverride(String propertyName, Object oldValue, Object newValue)
	{
		// The name-to-case map is static and built on first use, so all instances share it; names
		// not in it (threshold, fetch-ahead, limit, sink) map to -1 and trigger no reaction.
		if (propertyUpdatedOverrideIndices == null)
		{
			propertyUpdatedOverrideIndices = new HashMap<String, Integer>();
			propertyUpdatedOverrideIndices.put(PagePredictionEngine.FirstVisibleIndexRequestedPropertyName, 0);
			propertyUpdatedOverrideIndices.put(PagePredictionEngine.LastVisibleIndexRequestedPropertyName, 0);
			propertyUpdatedOverrideIndices.put(PagePredictionEngine.ExecutionContextPropertyName, 1);
			propertyUpdatedOverrideIndices.put(PagePredictionEngine.FullCountPropertyName, 2);
			propertyUpdatedOverrideIndices.put(PagePredictionEngine.PageSizePropertyName, 3);
		}

		switch (propertyUpdatedOverrideIndices.containsKey(propertyName) ? propertyUpdatedOverrideIndices.get(propertyName) : -1)
		{
			case 0: // FirstVisibleIndexRequestedPropertyName, LastVisibleIndexRequestedPropertyName
				this.onDesiredVisibleRangeChanged();
				break;

			case 1: // ExecutionContextPropertyName
				this.onExecutionContextChanged();
				break;

			case 2: // FullCountPropertyName
			case 3: // PageSizePropertyName
				this.resetState();
				break;
		}
	}

	// Private properties
	private boolean _updateEnqueued = false;
	private boolean _speedCheckEnqueued = false;

	/**
	 * Candidate pages held, keyed and valued by page number; its key and value lists keep slots of
	 * removed entries, which the removed list flags and every direct scan must skip.
	 */
	private FastIterationDictionary__2<Object, Integer> _candidates = new FastIterationDictionary__2<Object, Integer>(new TypeInfo(Object.class), new TypeInfo(Integer.class));
	IntList _toRemove = new IntList();
	private IntList _toConsider = new IntList();

	/**
	 * Y component of the tracker's velocity in visible-index units; its sign selects the direction
	 * pages are fetched ahead, and zero stops the repeated speed checks.
	 */
	private double _currentVelocity;

	/**
	 * Highest page number evaluatePage accepts; it is only assigned in resetState.
	 */
	private int _maxPage;

	private DataSourceVelocityTracker _velocityTracker;

	private void resetState()
	{
		this._velocityTracker.clear();
		this._currentVelocity = 0;
		IntList items = new IntList();

		// Live page numbers are copied out first because removeCandidate changes _candidates,
		// which would disturb a scan over its own lists.
		for (int i = 0; i < this._candidates.getValueList().getCount(); i++)
		{
			boolean remove = this._candidates.getRemovedList().inner[i];

			if (!remove)
				items.add(this._candidates.getValueList().inner[i]);
		}

		for (int i = 0; i < items.getCount(); i++)
		{
			this.removeCandidate(items.inner[i]);
		}

		// Example: full count 95 and page size 10 give ceil(9.5) = 10. When either is not
		// positive, the previous _maxPage stays.
		if (this.getFullCount() > 0 && this.getPageSize() > 0)
			this._maxPage = (int)Math.ceil((double)this.getFullCount() / (double)this.getPageSize());
	}

	private void onExecutionContextChanged()
	{
		this.enqueueUpdate();
	}

	/**
	 * Enqueues an update on the execution context, unless one is already pending.
	*/
	public void enqueueUpdate()
	{
		if (this._updateEnqueued)
			return;

		if (this.getExecutionContext() != null)
		{
			// The flag is set before queueing and cleared by normalUpdate before it runs update,
			// so at most one normal update is pending; without a context nothing is queued and the
			// flag stays false.
			this._updateEnqueued = true;
			this.getExecutionContext().enqueueAction(new DataSourceExecutionContextExecuteCallback (this, "Lorvotor.Controls.DataSource.Implementation.PagePredictionEngine.NormalUpdate")
			{
				@Override
				public void invoke()
				{
					PagePredictionEngine.this.normalUpdate();
				}
			});
		}
	}

	private void normalUpdate()
	{
		this._updateEnqueued = false;
		this.update();
	}

	private void update()
	{
		if (this._fullCount == -1 || this._pageSize == -1)
			return;

		// Tracking the position before reading the velocity makes the velocity include this call's
		// position.
		this.enqueueTopPosition();
		this.updateCurrentVelocity();
		this.updatePageCandidates();

		// While scrolling continues, a zero-delay speed check reruns update so velocity and
		// candidates keep refreshing without new range changes; the chain ends once the velocity
		// reads zero.
		if (this._currentVelocity != 0)
			this.enqueueSpeedCheck();
	}

	private void speedCheckUpdate()
	{
		this._speedCheckEnqueued = false;
		this.update();
	}

	private void enqueueSpeedCheck()
	{
		if (this._speedCheckEnqueued)
			return;

		if (this.getExecutionContext() != null)
		{
			this._speedCheckEnqueued = true;
			this.getExecutionContext().executeDelayed(new DataSourceExecutionContextExecuteCallback (this, "Lorvotor.Controls.DataSource.Implementation.PagePredictionEngine.SpeedCheckUpdate")
			{
				@Override
				public void invoke()
				{
					PagePredictionEngine.this.speedCheckUpdate();
				}
			}, 0);
		}
	}

	private void updatePageCandidates()
	{
		int firstPage = this.getFirstVisiblePage();
		int lastPage = this.getLastVisiblePage();
		// fe ends up holding only the result for the last visible page, so the look-ahead loops
		// below start only if that page was accepted.
		boolean fe = true;

		for (int i = firstPage; i <= lastPage; i++)
		{
			fe = this.evaluatePage(i, DataSourcePageRequestPriority.HIGH);
		}

		// Moving forward extends past the last visible page and moving backward extends before the
		// first, one page at a time at normal priority, until a page is rejected; the range check
		// in evaluatePage ends each loop at page -1 or _maxPage + 1 at the latest.
		if (this._currentVelocity > 0)
		{
			while (fe)
			{
				fe = this.evaluatePage(++lastPage, DataSourcePageRequestPriority.NORMAL);
			}
		}
		else if (this._currentVelocity < 0)
		{
			while (fe)
			{
				fe = this.evaluatePage(--firstPage, DataSourcePageRequestPriority.NORMAL);
			}
		}

		// Existing candidates, including ones from earlier passes, are checked again so pages no
		// longer worth fetching are removed.
		this.reEvaluateCandidates();
	}

	private void reEvaluateCandidates()
	{
		// Page numbers are snapshotted into _toConsider because evaluatePage can remove entries
		// while they are being visited.
		this._toConsider.clear();
		List__1<Object> pages = this._candidates.getKeyList();
		int c = this._candidates.getKeyList().getCount();

		List__1<Boolean> removed = this._candidates.getRemovedList();

		for (int i = 0; i < c; i++)
		{
			if (!removed.inner[i])
			{
				int p = (Integer)pages.inner[i];
				this._toConsider.add(p);
			}
		}

		for (int i = 0; i < this._toConsider.getCount(); i++)
		{
			this.evaluatePage(this._toConsider.inner[i], DataSourcePageRequestPriority.NORMAL);
		}
	}

	private boolean evaluatePage(int page, DataSourcePageRequestPriority priority)
	{
		// Pages range from 0 to _maxPage inclusive. The checks then run in this order: too short
		// on screen, outside the fetch-ahead window, candidate limit; any failure also drops the
		// page if it was held.
		if (page < 0 || page > this._maxPage)
			return false;

		if (this.pageWillBeVisibleTooShortATime(page))
		{
			this.removeCandidate(page);
			return false;
		}

		if (this.pageWontBeVisibleWithinTimeFrame(page, this.getFetchAheadMilliseconds()))
		{
			this.removeCandidate(page);
			return false;
		}

		if (this.tooManyPageCandidates())
		{
			this.removeCandidate(page);
			return false;
		}

		// Returns true even when the page was already held or the sink refused it.
		this.addCandidate(page, priority);

		return true;
	}

	private void addCandidate(int page, DataSourcePageRequestPriority priority)
	{
		// A page is recorded only when a sink exists and accepts it, so without a sink no
		// candidates are ever held and removeCandidate has nothing to report.
		if (!this._candidates.containsKey(page))
		{
			IPageCandidatesSink snk = this._pageCandidatesSink;

			if (snk != null)
			{
				boolean ret = snk.addCandidate(page, priority);

				if (ret)
					this._candidates.add(page, page);
			}
		}
	}

	public void removeCandidate(int page)
	{
		// The sink hears only about pages that were actually held.
		if (this._candidates.containsKey(page))
		{
			this._candidates.remove(page);

			IPageCandidatesSink snk = this._pageCandidatesSink;

			if (snk != null)
				snk.removeCandidate(page);
		}
	}

	private boolean tooManyPageCandidates()
	{
		// The count includes the page being evaluated if it is already held, so when the set is
		// full a held page is dropped as well.
		return this._candidates.getCount() >= this.getMaximumPageCandidates();
	}

	private boolean pageWontBeVisibleWithinTimeFrame(int page, int time)
	{
		// Index distance covered over time milliseconds at the current velocity. Example: 1000 ms
		// at velocity 20 gives 20; with last visible index 45 and page size 10, page 6 (start 60)
		// passes since 65 >= 60, while page 7 (start 70) is rejected.
		double timespan = ((double)time / 1000) * this._currentVelocity;

		if (this.pageIsVisible(page))
			return false;

		// A zero velocity takes the else branch, so the page is kept when its end is at or after
		// the first visible index.
		if (timespan > 0)
		{
			if (timespan + this.getLastVisibleIndexRequested() >= page * this.getPageSize())
				return false;
		}
		else
		{
			if (this.getFirstVisibleIndexRequested() + timespan <= page * this.getPageSize() + this.getPageSize())
				return false;
		}

		return true;
	}

	private boolean pageIsVisible(int page)
	{
		// end is the next page's first index and both comparisons are inclusive, so a page ending
		// exactly where the visible range starts still counts as visible.
		int start = page * this.getPageSize();
		int end = start + this.getPageSize();

		return this.getLastVisibleIndexRequested() >= start && this.getFirstVisibleIndexRequested() <= end;
	}

	private boolean pageWillBeVisibleTooShortATime(int page)
	{
		// Example: 500 ms at velocity 40 gives 20; with first visible index 30 and page size 10,
		// page 3 (end 40) is dropped since 50 > 40, while page 4 (end 50) is kept.
		double timespan = (double)this.getPageVisibilityDisplayThresholdMilliseconds() / 1000 * this._currentVelocity;

		// At zero velocity the else branch applies, so any page starting after the last visible
		// index is dropped.
		if (timespan > 0)
		{
			// scrolling down, first visible

			if (timespan + this.getFirstVisibleIndexRequested() > page * this.getPageSize() + this.getPageSize())
				return true;
		}
		else
		{
			// scrolling up, last visible

			if (this.getLastVisibleIndexRequested() + timespan < page * this.getPageSize())
				return true;
		}

		return false;
	}

	private int getFirstVisiblePage()
	{
		// Floor division: first visible index 25 with page size 10 gives page 2.
		return (int)Math.floor((double)this.getFirstVisibleIndexRequested() / (double)this.getPageSize());
	}

	private int getLastVisiblePage()
	{
		return (int)Math.floor((double)this.getLastVisibleIndexRequested() / (double)this.getPageSize());
	}

	private void updateCurrentVelocity()
	{
		// Only Y is used because enqueueTopPosition tracks the first visible index as the Y
		// coordinate.
		Point p = this._velocityTracker.getVelocity();

		this._currentVelocity = p.getY();
	}

	private void enqueueTopPosition()
	{
		this._velocityTracker.trackPoint(new Point(0, this.getFirstVisibleIndexRequested()));
	}

	protected void onDesiredVisibleRangeChanged()
	{
		if (this.getExecutionContext() != null)
		{
			// Unlike enqueueUpdate, this neither checks nor sets _updateEnqueued, so each change
			// of either visible index queues its own update.
			this.getExecutionContext().enqueueAction(new DataSourceExecutionContextExecuteCallback (this, "Lorvotor.Controls.DataSource.Implementation.PagePredictionEngine.Update")
			{
				@Override
				public void invoke()
				{
					PagePredictionEngine.this.update();
				}
			});
		}
	}

	public PagePredictionEngine()
	{
		// The tracker must exist before any property change, since resetState and update use it
		// without a null check.
		this._velocityTracker = new DataSourceVelocityTracker();
	}

	private static HashMap<String, Integer> propertyUpdatedOverrideIndices;
}
