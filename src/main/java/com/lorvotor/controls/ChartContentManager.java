/*
 * Keeps one ContentInfo per chart element (axes, series, background) and merges refresh requests
 * into a single pass. subscribe creates or finds the info and stores its refresh callback. refresh
 * and rangeDirty mark it dirty and call makePending, which schedules doRefresh on the container at
 * most once until that pass runs. doRefresh calls the owner's beforeContentRefresh and refreshes
 * each info in inOrder's order: axes, then series in _seriesList order, then background. It raises
 * refresh-completed only when no new request arrived during the pass. _seriesList is kept
 * alongside the dictionaries to fix the series order, and it places stacked fragments after their
 * parent series.
 */
package com.lorvotor.controls;

class ChartContentManager extends DependencyObject
{
	public ChartContentManager(SeriesViewerImplementation owner)
	{
		// Both flags start true; this class only stores them for callers.
		this.setFirstTime(true);
		this.setFirstMeasure(true);
		// A dictionary is created for each of the three types up front, because getInfo and
		// unsubscribe look up their type map without checking for absence.
		this._content.add(ChartContentType.SERIES,
			new Dictionary__2<DependencyObject, ContentInfo>(
			new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		this._content.add(ChartContentType.AXIS,
			new Dictionary__2<DependencyObject, ContentInfo>(
			new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		this._content.add(ChartContentType.BACKGROUND,
			new Dictionary__2<DependencyObject, ContentInfo>(
			new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		this._owner = owner;
	}
	
	private SeriesViewerImplementation _owner = null;
	private ComponentContainer _container;
	private boolean _firstMeasure;
	private boolean _firstTime;
	
	private Dictionary__2<ChartContentType, Dictionary__2<DependencyObject, ContentInfo>> _content = new Dictionary__2<ChartContentType, Dictionary__2<DependencyObject, ContentInfo>>(new TypeInfo(ChartContentType.class), new TypeInfo(Dictionary__2.class, new TypeInfo[0]));
	/**
	 * Sets the order in which series are refreshed; the series dictionary's own order is not used
	 * for this.
	 */
	private List__1<SeriesImplementation> _seriesList = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
	private List__1<SeriesImplementation> getSeriesList()
	{
		return this._seriesList;
	}
	private List__1<SeriesImplementation> setSeriesList(List__1<SeriesImplementation> value)
	{
		this._seriesList = value;
		return value;
	}
	/**
	 * True from makePending until doRefresh starts; it stops the same refresh from being scheduled
	 * twice.
	 */
	private boolean _pending = false;
	private boolean _previewRefreshPending;
	private boolean getPreviewRefreshPending()
	{
		return this._previewRefreshPending;
	}
	private boolean setPreviewRefreshPending(boolean value)
	{
		this._previewRefreshPending = value;
		return value;
	}
	/**
	 * The first call for a content object creates its info, and later calls only replace the
	 * refresh callback.
	 */
	public ContentInfo subscribe(ChartContentType type, DependencyObject content, Action__1<Boolean> refresh)
	{
		ContentInfo info = this.getInfo(type, content);
		info.setRefresh(refresh);
		return info;
	}
	
	public void unsubscribe(ChartContentType type, DependencyObject content)
	{
		// The series list is also cleaned, so a removed series is not looked up again by inOrder.
		Dictionary__2<DependencyObject, ContentInfo> ofType = this._content.getItem(type);
		if (ofType.containsKey(content))
		{
			ofType.removeKey(content);
		}
		
		SeriesImplementation series = Caster.dynamicCast(content, SeriesImplementation.class);
		if (series != null && this.getSeriesList().contains(series))
		{
			this.getSeriesList().remove(series);
		}
	}
	
	public ComponentContainer getContainer()
	{
		return this._container;
	}
	public ComponentContainer setContainer(ComponentContainer value)
	{
		this._container = value;
		return value;
	}
	
	public void makePending()
	{
		if (!this._pending)
		{
			this._pending = true;
			// Without a container nothing can be scheduled, so the flag is cleared to let a later
			// call try again once a container is set.
			if (this.getContainer() == null)
			{
				this._pending = false;
			}
			
			if (this.getContainer() != null)
			{
				this.getContainer().makePending(new Action(this, "Lorvotor.Controls.Charts.ChartContentManager.DoRefresh")
				{
					@Override
					public void invoke()
					{
						ChartContentManager.this.doRefresh();
					}
				});
			}
		}
	}
	
	public void refresh(ChartContentType type, DependencyObject content, ContentInfo info, boolean delayResponse)
	{
		// An info that is not yet dirty takes delayResponse as its animation setting. Once dirty,
		// only false can change it. For example, refresh(true) then refresh(false) gives no
		// animation, and refresh(false) then refresh(true) also gives none.
		if (!info.getIsDirty())
		{
			info.setDoAnimation(delayResponse);
		}
		else if (!delayResponse)
		{
			info.setDoAnimation(false);
		}
		// Only the call that first marks the info dirty schedules a pass; later calls in the same
		// batch only adjust the animation setting.
		if (!info.getIsDirty())
		{
			info.setIsDirty(true);
			this.makePending();
		}
	}
	
	private ContentInfo getInfo(ChartContentType type, DependencyObject obj)
	{
		class GetInfoClosure
		{
			public DependencyObject obj;
			public Dictionary__2<DependencyObject, ContentInfo> ofType;
			public ContentInfo info;
		}
		final GetInfoClosure closure = new GetInfoClosure();
		closure.obj = obj;
		closure.ofType = this._content.getItem(type);
		closure.info = null;
		// tryGetValue fills the ByRefParam, and a miss falls through to create a new info and
		// register it.
		if (!new Object()
		{
			public boolean invoke()
			{
				Dictionary__2<DependencyObject, ContentInfo> ofType = closure.ofType;
				ByRefParam<ContentInfo> param = new ByRefParam<ContentInfo>(closure.info);
				boolean tryGetValue = ofType.tryGetValue(closure.obj, param);
				closure.info = param.value;
				
				return tryGetValue;
			}
		
		}.invoke())
		{
			closure.info = new ContentInfo();
			closure.info.setContent(closure.obj);
			closure.ofType.add(closure.obj, closure.info);
			SeriesImplementation series = Caster.dynamicCast(closure.obj, SeriesImplementation.class);
			if (series != null && !this.getSeriesList().contains(series))
			{
				// Ordinary series are appended; stacked fragments are placed by their parent
				// below.
				if (Caster.dynamicCast(series, FragmentBaseImplementation.class) == null && Caster.dynamicCast(series, SplineFragmentBaseImplementation.class) == null)
				{
					this.getSeriesList().add(series);
				}
				else
				{
					FragmentBaseImplementation fragment = Caster.dynamicCast(series, FragmentBaseImplementation.class);
					SplineFragmentBaseImplementation splineFragment = Caster.dynamicCast(series, SplineFragmentBaseImplementation.class);
					StackedSeriesBaseImplementation parentSeries = ((fragment != null) ? fragment.getParentSeries() : splineFragment.getParentSeries());
					StackedFragmentSeriesImplementation logicalSeries = ((fragment != null) ? fragment.getLogicalSeriesLink() : splineFragment.getLogicalSeriesLink());
					// Fragments are placed by their position in the parent stacked series.
					int index = this.getSeriesList().indexOf(parentSeries) + 1 + parentSeries.getSeries().indexOf(logicalSeries);
					// Example: a parent at position 2 whose logical series is 1 in its own list
					// gives 2+1+1=4. That index is used only when the list holds more than 4 items
					// and the parent has series; otherwise the fragment is appended.
					if (this.getSeriesList().getCount() > index && parentSeries.getSeries().getCount() != 0 && index != -1)
					{
						this.getSeriesList().insert(index, series);
					}
					else
					{
						this.getSeriesList().add(series);
					}
				}
			}
		}
		return closure.info;
	}
	
	public void force()
	{
		// The refresh runs synchronously, but it still does nothing unless a refresh is pending.
		this.doRefresh();
	}
	
	private void doRefresh()
	{
		if (this._owner == null || this._content == null)
		{
			return;
		}
		if (!this._pending)
		{
			return;
		}
		// The flag is cleared before the callbacks run, so a callback that requests another
		// refresh schedules a new pass.
		this._pending = false;
		if (this._owner != null)
		{
			this._owner.beforeContentRefresh();
		}
		
		IEnumerator__1<ContentInfo> enumerator = this.inOrder().getEnumerator();
		while (enumerator.moveNext())
		{
			final ContentInfo current = enumerator.getCurrent();
			current.doRefresh();
		}
		// A new request made during the pass defers refresh-completed to the next pass.
		if (!this._pending)
		{
			this._owner.raiseRefreshCompleted();
		}
	}
	
	// Yields axes first, then series (annotation layers last), then background content.
	private IEnumerable__1<ContentInfo> inOrder()
	{
		final ChartContentManager self = this;
		return new EnumerableImpl__1<ContentInfo>(new TypeInfo(ContentInfo.class))
		{
			public IEnumerator getEnumeratorObject()
			{
				return this.getEnumerator();
			}
			public IEnumerator__1<ContentInfo> getEnumerator()
			{
				final class InOrderClosure
				{
					public Dictionary__2<DependencyObject, ContentInfo> ofType;
					public IEnumerator__1<ContentInfo> en;
					public ContentInfo item;
					public List__1<ContentInfo> contentList;
					public IEnumerator__1<SeriesImplementation> en1;
					public SeriesImplementation series;
					public IEnumerator__1<SeriesImplementation> en2;
					public SeriesImplementation series_1;
					public IEnumerator__1<ContentInfo> en3;
					public ContentInfo item_1;
					public IEnumerator__1<ContentInfo> en4;
					public ContentInfo item_2;
					
				}
				final InOrderClosure closure = new InOrderClosure();
				return new EnumeratorImpl__1<ContentInfo>(new TypeInfo(ContentInfo.class))
				{
					private ContentInfo current;
					public int state = 0;
					
					public Object getCurrentObject()
					{
						return this.current;
					}
					
					public ContentInfo getCurrent()
					{
						return this.current;
					}
					
					// Each return true yields one item. States 2, 12 and 15 resume their loops on
					// the next call, and after state -2 each further call returns false.
					public boolean moveNext()
					{
						while (true)
						{
							switch (state)
							{
								case 0:
									closure.ofType = self._content.getItem(ChartContentType.AXIS);
									closure.en = closure.ofType.getValues().getEnumerator();
									state = 1;
									continue;
								case 1:
									if (closure.en.moveNext())
									{
										closure.item = closure.en.getCurrent();
										current = closure.item;
										state = 2;
										return true;
									}
									state = 3;
									continue;
								case 2:
									state = 1;
									continue;
								case 3:
									closure.ofType = self._content.getItem(ChartContentType.SERIES);
									// All series infos are collected before any is yielded:
									// non-annotation series in list order, then annotation layers.
									closure.contentList = new List__1<ContentInfo>(new TypeInfo(ContentInfo.class));
									closure.en1 = self.getSeriesList().getEnumerator();
									state = 4;
									continue;
								case 4:
									if (closure.en1.moveNext())
									{
										closure.series = closure.en1.getCurrent();
										state = 5;
									}
									else
									{
										state = 6;
									}

									continue;
								case 5:
									if (!closure.series.getIsAnnotationLayer())
									{
										// This reads the info of each listed series from the
										// series map.
										closure.contentList.add(closure.ofType.getItem(closure.series));
										state = 4;
									}
									else
									{
										state = 4;
									}

									continue;
								case 6:
									closure.en2 = self.getSeriesList().getEnumerator();
									state = 7;
									continue;
								case 7:
									if (closure.en2.moveNext())
									{
										closure.series_1 = closure.en2.getCurrent();
										state = 8;
									}
									else
									{
										state = 9;
									}

									continue;
								case 8:
									if (closure.series_1.getIsAnnotationLayer())
									{
										closure.contentList.add(closure.ofType.getItem(closure.series_1));
										state = 7;
									}
									else
									{
										state = 7;
									}

									continue;
								case 9:
									state = 10;
									continue;
								case 10:
									closure.en3 = closure.contentList.getEnumerator();
									state = 11;
									continue;
								case 11:
									if (closure.en3.moveNext())
									{
										closure.item_1 = closure.en3.getCurrent();
										current = closure.item_1;
										state = 12;
										return true;
									}
									state = 13;
									continue;
								case 12:
									state = 11;
									continue;
								case 13:
									closure.ofType = self._content.getItem(ChartContentType.BACKGROUND);
									closure.en4 = closure.ofType.getValues().getEnumerator();
									state = 14;
									continue;
								case 14:
									if (closure.en4.moveNext())
									{
										closure.item_2 = closure.en4.getCurrent();
										current = closure.item_2;
										state = 15;
										return true;
									}
									state = 16;
									continue;
								case 15:
									state = 14;
									continue;
								case 16:
									state = -2;
									continue;
								case -2:
									return false;
							}
						}
					}
					
				};
			}
			
		};
	}
	
	
	/**
	 * Each axis gets a viewport override before any axis refreshes. The overrides are all reset to
	 * an empty rect afterward.
	 */
	public void ensureAxesRendered(Size viewport)
	{
		IEnumerator__1<ContentInfo> enumerator = this._content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		while (enumerator.moveNext())
		{
			AxisImplementation axis = (AxisImplementation) enumerator.getCurrent().getContent();
			axis.overrideViewport();
		}
		
		IEnumerator__1<ContentInfo> enumerator1 = this._content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		while (enumerator1.moveNext())
		{
			final ContentInfo current = enumerator1.getCurrent();
			current.doRefresh();
		}
		
		IEnumerator__1<ContentInfo> enumerator2 = this._content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		while (enumerator2.moveNext())
		{
			AxisImplementation axis2 = (AxisImplementation) enumerator2.getCurrent().getContent();
			axis2.setViewportOverride(Rect.getEmpty());
		}
	}
	
	public boolean getFirstMeasure()
	{
		return this._firstMeasure;
	}
	public boolean setFirstMeasure(boolean value)
	{
		this._firstMeasure = value;
		return value;
	}
	
	public boolean getFirstTime()
	{
		return this._firstTime;
	}
	public boolean setFirstTime(boolean value)
	{
		this._firstTime = value;
		return value;
	}
	
	public void viewportChanged(ChartContentType type, DependencyObject content, ContentInfo info, Rect newViewport)
	{
		// Only stores the viewport; nothing is scheduled here.
		info.setViewport(newViewport);
	}
	
	public void rangeDirty(AxisImplementation axis, ContentInfo info)
	{
		// Repeated calls before the next refresh neither set the flag again nor schedule another
		// pass.
		if (!info.getRangeDirty())
		{
			info.setRangeDirty(true);
			this.makePending();
		}
	}
}
