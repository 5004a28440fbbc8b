/*
 * Tracks highlight animations for chart series and their markers, each moving through IN, STATIC
 * and OUT states with a progress between 0 and 1. Callers register highlights with startHighlight
 * and endHighlight, then call tick repeatedly with a global progress value that wraps around. Each
 * tick advances every highlight, removes those that have faded to zero, and publishes max and sum
 * progress totals plus a list of series to redraw. getHighlightingInfo lets drawing code look up
 * the highlight covering an index range. Highlights live in both a dictionary and a list, and
 * every add, remove or clear touches both.
 */
package com.lorvotor.controls;

class HighlightingManager 
{
	public HighlightingManager()
	{
		// The dirty list starts empty and is rebuilt by each tick.
		this._dirtySeries = this.setDirtySeries(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));
		
	}

	/**
	 * A new info is registered in the IN state. An info already fading OUT is turned back IN and
	 * keeps its current progress, so it grows again from where it was. Starting an info that is IN
	 * or STATIC again changes nothing.
	 */
	public void startHighlight(HighlightingInfoImplementation info)
	{
		if (info == null)
		{
			return;
		}

		this.setInProgress(true);

		if (!this._activeHighlights.containsKey(info))
		{
			info.setState(HighlightingState.IN);

			this._activeHighlights.setItem(info, info);
			this._allHighlights.add(info);
		}

		if (info.getState() == HighlightingState.OUT)
		{
			info.setState(HighlightingState.IN);
		}
	}

	/**
	 * Infos that were never registered are ignored. An IN info switches to OUT and keeps its
	 * progress so it fades from there. A STATIC info goes OUT from full progress.
	 */
	public void endHighlight(HighlightingInfoImplementation info)
	{
		if (info == null)
		{
			return;
		}

		if (!this._activeHighlights.containsKey(info))
		{
			return;
		}

		if (info.getState() == HighlightingState.IN)
		{
			// A highlight that barely started is dropped at once; its progress is carried over to the next tick.
			if (info.getProgress() < HighlightingManager.BUFFER_ANIMATION_RATIO)
			{
				if (info.getIsMarker())
				{
					// The dropped progress is added to the out-flow on the next tick. For example,
					// progress 0.03 adds 0.03 to _extraFlow, so the balance against growing
					// highlights still counts it.
					this._extraMarkerFlow += info.getProgress();
				}
				else
				{
					this._extraFlow += info.getProgress();
				}

				this._activeHighlights.removeKey(info);
				this._allHighlights.remove(info);

				return;
			}

			info.setState(HighlightingState.OUT);
		}

		// This is a separate check, so an IN info just switched to OUT above skips it.
		if (info.getState() == HighlightingState.STATIC)
		{
			info.setState(HighlightingState.OUT);
			info.setProgress(1.0);
		}
	}

	public void clear()
	{
		this._allHighlights.clear();
		this._activeHighlights.clear();
	}

	/**
	 * Finds a highlight for the same series and marker kind whose range contains [startIndex,
	 * endIndex]. The first pass accepts IN or STATIC infos and the second accepts OUT ones, so a
	 * live highlight wins over a fading one. Returns null when nothing matches; source and axis
	 * take no part in the search.
	 */
	public HighlightingInfoImplementation getHighlightingInfo(SeriesImplementation series, IFastItemsSource source, AxisImplementation axis, int startIndex, int endIndex, boolean isMarker)
	{
		{
			for (int i = 0; i < this._allHighlights.getCount(); i++)
			{
				HighlightingInfoImplementation info = this._allHighlights.inner[i];

				int infoStartIndex = info.getStartIndex();
				int infoEndIndex = info.getEndIndex();

				if (startIndex >= infoStartIndex && endIndex <= infoEndIndex)
				{
					if (info.getIsMarker() == isMarker && series == info.getSeries() && 
						(info.getState() == HighlightingState.IN || info.getState() == HighlightingState.STATIC))
					{
						return info;
					}
				}
			}
		}
		{
			for (int i = 0; i < this._allHighlights.getCount(); i++)
			{
				HighlightingInfoImplementation info = this._allHighlights.inner[i];

				int infoStartIndex = info.getStartIndex();
				int infoEndIndex = info.getEndIndex();

				if (startIndex >= infoStartIndex && endIndex <= infoEndIndex)
				{
					if (info.getIsMarker() == isMarker && series == info.getSeries() && 
						info.getState() == HighlightingState.OUT)
					{
						return info;
					}
				}
			}
		}

		return null;
	}

	public List__1<SeriesImplementation> setDirtySeries(List__1<SeriesImplementation> value)
	{
		this._dirtySeries = value;
		return value;
	}

	private List__1<SeriesImplementation> _dirtySeries;
	public List__1<SeriesImplementation> getDirtySeries()
	{
		return this._dirtySeries;
	}

	/**
	 * Advances all highlights by the step since the previous call and returns whether any of them
	 * are still moving.
	 */
	public boolean tick(double progress)
	{
		Dictionary__2<SeriesImplementation, Boolean> itemsSeries = this._dirtySeriesMap;
		itemsSeries.clear();
		this.getDirtySeries().clear();

		double oldGlobalProgress = this._lastProgress;
		// If progress went down, the global value wrapped: last 0.9 and now 0.1 gives 1 - 0.9 +
		// 0.1 = 0.2. Otherwise the step is the plain difference, so 0.5 to 0.7 also gives 0.2.
		double progressDiff = oldGlobalProgress > progress ? 1 - oldGlobalProgress + progress : progress - oldGlobalProgress;
		this._lastProgress = progress;
		List__1<HighlightingInfoImplementation> itemsToRemove = new List__1<HighlightingInfoImplementation>(new TypeInfo(HighlightingInfoImplementation.class));

		this.setMaxHighlightingProgress(0);
		this.setSumHighlightingProgress(0);
		this.setMaxMarkerHighlightingProgress(0);
		this.setSumMarkerHighlightingProgress(0);
		double outsFlow = 0, markersOutsFlow = 0;
		double insFlow = 0, markersInsFlow = 0;
		boolean hasInHighlights = false, markersHasInHighlights = false;

		// The first pass sums how much IN infos will gain and OUT infos would lose this tick, each
		// capped by the room they have left. Markers and other highlights are summed separately.
		for (int i = 0; i < this._allHighlights.getCount(); i++)
		{
			HighlightingInfoImplementation info = this._allHighlights.inner[i];

			if (info.getState() == HighlightingState.IN)
			{
				if (info.getIsMarker())
				{
					markersInsFlow += Math.min(1 - info.getProgress(), progressDiff);
					markersHasInHighlights = true;
				}
				else
				{
					insFlow += Math.min(1 - info.getProgress(), progressDiff);
					hasInHighlights = true;
				}
			}

			if (info.getState() == HighlightingState.OUT)
			{
				if (info.getIsMarker())
				{
					markersOutsFlow += Math.min(info.getProgress(), progressDiff);
				}
				else
				{
					outsFlow += Math.min(info.getProgress(), progressDiff);
				}
			}
		}

		outsFlow += this._extraFlow;
		this._extraFlow = 0;

		markersOutsFlow += this._extraMarkerFlow;
		this._extraMarkerFlow = 0;

		// When fading would outpace growing, OUT infos are slowed by insFlow/outsFlow so the total
		// stays balanced; ins 0.1 against outs 0.4 gives a ratio of 0.25. With no IN infos of that
		// kind, OUT infos fade at full speed.
		double ratio = hasInHighlights && outsFlow > insFlow ? insFlow / outsFlow : 1;
		double markersRatio = markersHasInHighlights && markersOutsFlow > markersInsFlow ? markersInsFlow / markersOutsFlow : 1;
		boolean haveActivity = false;

		for (int i = 0; i < this._allHighlights.getCount(); i++)
		{
			HighlightingInfoImplementation info = this._allHighlights.inner[i];

			if (info.getState() == HighlightingState.OUT)
			{
				double outsProgressDiff = Math.min(progressDiff, info.getProgress());
				info.setProgress(info.getProgress() - (info.getIsMarker() ? outsProgressDiff * markersRatio : outsProgressDiff * ratio));
			}
			else
			{
				// IN and STATIC infos both grow here, and STATIC ones are then pinned to 1 just
				// below.
				info.setProgress(info.getProgress() + progressDiff);
			}

			if (info.getState() == HighlightingState.STATIC)
			{
				info.setProgress(1);
			}

			if (info.getProgress() > 1)
			{
				info.setProgress(1);
			}

			if (info.getProgress() < 0)
			{
				info.setProgress(0);
			}

			if (info.getIsMarker())
			{
				this.setMaxMarkerHighlightingProgress(Math.max(info.getProgress(), this.getMaxMarkerHighlightingProgress()));
				this.setSumMarkerHighlightingProgress(this.getSumMarkerHighlightingProgress() + info.getProgress());
			}
			else
			{
				this.setMaxHighlightingProgress(Math.max(info.getProgress(), this.getMaxHighlightingProgress()));
				this.setSumHighlightingProgress(this.getSumHighlightingProgress() + info.getProgress());
			}

			// An info is still active until IN or STATIC reaches 1, or OUT reaches 0.
			if (info.getState() != HighlightingState.OUT && info.getProgress() != 1)
			{
				haveActivity = true;
			}

			if (info.getState() == HighlightingState.OUT && info.getProgress() != 0)
			{
				haveActivity = true;
			}

			// Reaching 1 ends the IN phase. An OUT info at 0 is queued for removal, which happens
			// after the loop so the indexed list is not changed while it is being walked.
			if (info.getProgress() == 1 && info.getState() == HighlightingState.IN)
			{
				info.setState(HighlightingState.STATIC);
			}

			if (info.getProgress() == 0 && info.getState() == HighlightingState.OUT)
			{
				itemsToRemove.add(info);
			}

			// Each series with any highlight is listed once, including series whose highlight is
			// removed this tick, so their final frame is redrawn.
			if (!itemsSeries.containsKey(info.getSeries()))
			{
				itemsSeries.add(info.getSeries(), true);
				this.getDirtySeries().add(info.getSeries());
			}
		}

		IEnumerator__1 enumerator = itemsToRemove.getEnumerator();
		while (enumerator.moveNext())
		{
			HighlightingInfoImplementation item = (HighlightingInfoImplementation) enumerator.getCurrent();
			this._activeHighlights.removeKey(item);
			this._allHighlights.remove(item);
		}

		// With no highlights left, the totals reset and inProgress clears.
		if (this._activeHighlights.getCount() == 0)
		{
			this.setInProgress(false);
			this.setMaxHighlightingProgress(0);
			this.setSumHighlightingProgress(0);
			this.setMaxMarkerHighlightingProgress(0);
			this.setSumMarkerHighlightingProgress(0);
		}

		if (!haveActivity)
		{
			// Once idle, the next tick measures its step from 0.
			this._lastProgress = 0;
		}

		return haveActivity;
	}

	/**
	 * Maps each info to itself for membership tests; _allHighlights holds the same infos in
	 * insertion order for the indexed passes.
	 */
	private Dictionary__2<HighlightingInfoImplementation, HighlightingInfoImplementation> _activeHighlights = new Dictionary__2<HighlightingInfoImplementation, HighlightingInfoImplementation>(
		new TypeInfo(HighlightingInfoImplementation.class), new TypeInfo(HighlightingInfoImplementation.class));

	private List__1<HighlightingInfoImplementation> _allHighlights = new List__1<HighlightingInfoImplementation>(new TypeInfo(HighlightingInfoImplementation.class));

	/**
	 * Progress of highlights ended early, waiting to be added to the out-flows by the next tick,
	 * kept apart for markers.
	 */
	private double _extraFlow = 0;
	private double _extraMarkerFlow = 0;

	private boolean _inProgress;
	public boolean setInProgress(boolean value)
	{
		this._inProgress = value;
		return value;
	}
	public boolean getInProgress()
	{
		return this._inProgress;
	}

	private double _maxHighlightingProgress;
	public double setMaxHighlightingProgress(double value)
	{
		this._maxHighlightingProgress = value;
		return value;
	}
	public double getMaxHighlightingProgress()
	{
		return this._maxHighlightingProgress;
	}

	private double _sumHighlightingProgress;
	public double setSumHighlightingProgress(double value)
	{
		this._sumHighlightingProgress = value;
		return value;
	}
	public double getSumHighlightingProgress()
	{
		return this._sumHighlightingProgress;
	}

	private double _maxMarkerHighlightingProgress;
	public double setMaxMarkerHighlightingProgress(double value)
	{
		this._maxMarkerHighlightingProgress = value;
		return value;
	}
	public double getMaxMarkerHighlightingProgress()
	{
		return this._maxMarkerHighlightingProgress;
	}

	private double _sumMarkerHighlightingProgress;
	public double setSumMarkerHighlightingProgress(double value)
	{
		this._sumMarkerHighlightingProgress = value;
		return value;
	}
	public double getSumMarkerHighlightingProgress()
	{
		return this._sumMarkerHighlightingProgress;
	}

	/**
	 * The global progress seen by the previous tick, used to compute the step.
	 */
	private double _lastProgress = 0;

	// Progress below which an ending highlight is removed right away instead of animating out.
	private static final double BUFFER_ANIMATION_RATIO = 0.05;

	/**
	 * A scratch lookup reused by tick so each series is added to the dirty list only once.
	 */
	private Dictionary__2<SeriesImplementation, Boolean> _dirtySeriesMap = new Dictionary__2<SeriesImplementation, Boolean>(
		new TypeInfo(SeriesImplementation.class), new TypeInfo(Boolean.class));
}
