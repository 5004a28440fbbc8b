/*
 * Legend model that mirrors its children collection into its legend view and decides where each
 * new legend item goes. The constructor chains a handler onto the children's collection-changed
 * event, which removes visuals for old items before adding visuals for new ones. addChildInOrder
 * walks the existing children, asks the view for each child's chart, series and item, and counts
 * forward until it reaches the first child the new entry should precede, then inserts there. The
 * handler reads the view stored by onViewCreated.
 */
package com.lorvotor.controls;

class LegendImplementation extends LegendBaseImplementation 
{
	public static final String OrientationPropertyName = "Orientation";
	

		/**
		 * Set by onViewCreated and read by the children handler to add and remove item visuals.
		 */
		private LegendViewImplementation _legendView;
		@Override
		public LegendBaseView createView()  {
			return new LegendViewImplementation(this);
		}
		@Override
		public void onViewCreated(LegendBaseView view)  {
			super.onViewCreated(view);
			setLegendView((LegendViewImplementation)view);
		}
			public LegendViewImplementation setLegendView(LegendViewImplementation value)  {
				_legendView = value;
				LegendViewImplementation _LegendView_ = _legendView;
				return _LegendView_;
			}
			public LegendViewImplementation getLegendView()  {
				return _legendView;
			}
	public LegendImplementation()
	{
		// Carries the current item of each loop; every value is overwritten before it is used, so
		// nothing carries over between events.
		final class InitClosure
		{
			public Object item;
			public Object item1;
		}
		final InitClosure closure = new InitClosure();
		
		setDefaultStyleKey(LegendImplementation.class);
		getChildren().setCollectionChanged(FunctionDelegate.combine(getChildren().getCollectionChanged(), new NotifyCollectionChangedEventHandler()
				{
					public void invoke(Object sender, NotifyCollectionChangedEventArgs collectionChangedEventArgs)
					{
						// Old items are handled first, so a replace event removes the old visual
						// before the new one is added.
						if (collectionChangedEventArgs.getOldItems() != null)
						{
							IEnumerator _enumeratorObject = collectionChangedEventArgs.getOldItems().getEnumeratorObject();
							
							while (_enumeratorObject.moveNext())
							{
								closure.item = _enumeratorObject.getCurrentObject();
								getLegendView().removeItemVisual(closure.item);
							}
						}
						
						if (collectionChangedEventArgs.getNewItems() != null)
						{
							IEnumerator _enumeratorObject = collectionChangedEventArgs.getNewItems().getEnumeratorObject();
							
							while (_enumeratorObject.moveNext())
							{
								closure.item1 = _enumeratorObject.getCurrentObject();
								getLegendView().addItemVisual(closure.item1);
							}
						}
					}
				}
			));
	}
	
	/**
	 * Stacked parent series and series not usable in the legend get no entry; for both the method
	 * returns without inserting anything.
	 */
	@Override
	public void addChildInOrder(UIElement child, SeriesImplementation seriesSource)
	{
		final class AddChildInOrderClosure
		{
			public UIElement item;
			public SeriesViewerImplementation itemChart;
			public SeriesImplementation itemSeries;
			public Object itemItem;
		}
		final AddChildInOrderClosure closure = new AddChildInOrderClosure();
		
		int ins = 0;
		if (Caster.dynamicCast(seriesSource, StackedSeriesBaseImplementation.class) != null)
		{
			return;
		}
		
		if (!seriesSource.getIsUsableInLegend())
			return;
		
		IEnumerator__1<UIElement> _enum = getChildren().getEnumerator();
		
		while (_enum.moveNext())
		{
			closure.item = _enum.getCurrent();
			
			// Cleared on each pass so a child the view cannot resolve does not inherit the
			// previous child's chart, series or item.
			closure.itemChart = null;
			closure.itemSeries = null;
			closure.itemItem = null;
			
			// fetchLegendEnvironment fills the three holders; their values are copied back into
			// the closure for the checks below.
			new Object()
			{
				public void invoke()
				{
					ByRefParam<SeriesViewerImplementation> itemChartByRef = new ByRefParam<SeriesViewerImplementation>(closure.itemChart);
					ByRefParam<SeriesImplementation> itemSeriesByRef = new ByRefParam<SeriesImplementation>(closure.itemSeries);
					ByRefParam<Object> itemItemByRef = new ByRefParam<Object>(closure.itemItem);
					
					getView().fetchLegendEnvironment(closure.item, itemChartByRef, itemSeriesByRef, itemItemByRef);
					
					closure.itemChart = itemChartByRef.value;
					closure.itemSeries = itemSeriesByRef.value;
					closure.itemItem = itemItemByRef.value;
				}
			}
			.invoke();
			
			// A child from a chart that sorts after the new series' chart stops the scan, so the
			// new entry goes before it; when both charts have sort order -1, the chart with the
			// lower hash code comes first.
			if (seriesSource.getSeriesViewer() != null && closure.itemChart != null && (getSortOrder(seriesSource.getSeriesViewer()) < getSortOrder(closure.itemChart)
					|| (getSortOrder(seriesSource.getSeriesViewer()) == -1 && getSortOrder(closure.itemChart) == -1
							&& seriesSource.getSeriesViewer().hashCode() < closure.itemChart.hashCode())))
			{
				break;
			}
			else if (seriesSource.getSeriesViewer() != null && closure.itemChart != null && seriesSource.getSeriesViewer() == closure.itemChart && closure.itemSeries != null)
			{
				int currentIndex, indexOfThisNewChild;
				currentIndex = seriesSource.getIndex();
				indexOfThisNewChild = closure.itemSeries.getIndex();
				
				int _currentOrder, _thisNewChildOrder;
				_currentOrder = getSortOrder(seriesSource);
				_thisNewChildOrder = getSortOrder(closure.itemSeries);
				
				// For a fragment of a stacked series with reversed legend order, the index becomes
				// parent index plus fragment count minus the fragment's position. Example: parent
				// index 2 with 3 fragments gives 5 for position 0 and 3 for position 2, so later
				// fragments sort earlier.
				if (Caster.dynamicCast(seriesSource, FragmentBaseImplementation.class) != null || Caster.dynamicCast(seriesSource, SplineFragmentBaseImplementation.class) != null)
				{
					StackedSeriesBaseImplementation stackedSeries = null;
					
					if (Caster.dynamicCast(seriesSource, FragmentBaseImplementation.class) != null)
					{
						stackedSeries = ((FragmentBaseImplementation)seriesSource).getParentSeries();
					}
					else
					{
						stackedSeries = ((SplineFragmentBaseImplementation)seriesSource).getParentSeries();
					}
					
					if (stackedSeries.getReverseLegendOrder())
					{
						currentIndex = stackedSeries.getIndex() + stackedSeries.getActualSeries().getCount() - 
								stackedSeries.getStackedSeriesManager().getSeriesVisual().indexOf(
										Caster.dynamicCast(seriesSource, AnchoredCategorySeriesImplementation.class)
										);
					}
				}
				
				// The same recomputation for the existing child's series, so both sides are
				// compared on one scale.
				if (Caster.dynamicCast(closure.itemSeries, FragmentBaseImplementation.class) != null || Caster.dynamicCast(closure.itemSeries, SplineFragmentBaseImplementation.class) != null)
				{
					StackedSeriesBaseImplementation stackedSeries = null;
					
					if (Caster.dynamicCast(closure.itemSeries, FragmentBaseImplementation.class) != null)
					{
						stackedSeries = ((FragmentBaseImplementation)closure.itemSeries).getParentSeries();
					}
					else
					{
						stackedSeries = ((SplineFragmentBaseImplementation)closure.itemSeries).getParentSeries();
					}
					
					if (stackedSeries.getReverseLegendOrder())
					{
						indexOfThisNewChild = stackedSeries.getIndex() + stackedSeries.getActualSeries().getCount() - 
								stackedSeries.getStackedSeriesManager().getSeriesVisual().indexOf(
										Caster.dynamicCast(closure.itemSeries, AnchoredCategorySeriesImplementation.class)
										);
					}
				}
				
				if (Caster.dynamicCast(closure.itemSeries, BarSeriesImplementation.class) != null)
				{
					if (_thisNewChildOrder == -1 && _currentOrder == -1)
					{
						// unordered bar series go to the front of the legend
						ins = 0;
						break;
					}
					
					// Otherwise the new entry goes before a bar child that has no order or a
					// higher order than its own.
					if (_currentOrder < _thisNewChildOrder || _thisNewChildOrder == -1)
					{
						break;
					}
				}
				
				// Equal indexes also stop the scan, so ties go before the existing child. Example:
				// new index 1 against children with indexes 0, 1, 2 skips the first and stops at
				// the second, leaving ins at 1.
				if (currentIndex <= indexOfThisNewChild)
				{
					break;
				}
			}
			
			ins++;
		}
		
		getChildren().insert(ins, child);
		
		{
			// Builds the item info for the new child; text comes from the item label only when the
			// child is a ContentControl whose content is a DataContext, and that label must be a
			// String or null for the cast.
			LegendItemInfo legendItemInfo = new LegendItemInfo();
					
					legendItemInfo.setLegendItem(child);
					legendItemInfo.setSeries(seriesSource);
			
			ContentControl contentControl = Caster.dynamicCast(child, ContentControl.class);
			if (contentControl != null && contentControl.getContent() != null)
			{
				DataContext dc = Caster.dynamicCast(contentControl.getContent(), DataContext.class);
				if (dc != null)
				{
					legendItemInfo.setDataContext(dc);
					legendItemInfo.setText((String)dc.getItemLabel());
				}
			}
		}
	}
	
	private int getSortOrder(DependencyObject item)
	{
		return -1;
	}

}
