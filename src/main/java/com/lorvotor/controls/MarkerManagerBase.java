package com.lorvotor.controls;

/**
 * Chooses which items of a scatter-like series get a marker and places those markers. When more
 * items are visible than allowed, the plot is cut into cells of about one marker's size and
 * items are taken one per cell in turn, so the markers spread over the plot.
 */
class MarkerManagerBase
{
	public MarkerManagerBase(Func__2<Object, Marker> provideMarkerStrategy, Func__2<Integer, Object> provideItemStrategy, Action__1<IDictionary__2<Object, OwnedPoint>> removeUnusedMarkers, Func__1<Point[]> getItemLocationsStrategy, Func__1<IList__1<Integer>> getVisibleIndexesStrategy)
	{
		_provideMarkerStrategy = provideMarkerStrategy;
		_provideItemStrategy = provideItemStrategy;
		_removeUnusedMarkers = removeUnusedMarkers;
		_getItemLocationsStrategy = getItemLocationsStrategy;
		_getVisibleIndexesStrategy = getVisibleIndexesStrategy;
	}

	private Func__2<Object, Marker> _provideMarkerStrategy;
	/**
	 * Gives the marker of a data item.
	 */
	public Func__2<Object, Marker> getProvideMarkerStrategy()
	{
		return _provideMarkerStrategy;
	}

	private Func__2<Integer, Object> _provideItemStrategy;
	/**
	 * Gives the data item at an index.
	 */
	public Func__2<Integer, Object> getProvideItemStrategy()
	{
		return _provideItemStrategy;
	}

	private Action__1<IDictionary__2<Object, OwnedPoint>> _removeUnusedMarkers;
	/**
	 * Releases the markers of items not among the given points.
	 */
	public Action__1<IDictionary__2<Object, OwnedPoint>> getRemoveUnusedMarkers()
	{
		return _removeUnusedMarkers;
	}

	private Func__1<Point[]> _getItemLocationsStrategy;
	/**
	 * Gives the screen position of every item, by index.
	 */
	public Func__1<Point[]> getGetItemLocationsStrategy()
	{
		return _getItemLocationsStrategy;
	}

	/**
	 * Gives the indexes of the items whose markers are shown.
	 */
	private Func__1<IList__1<Integer>> _getVisibleIndexesStrategy;

	private boolean _useDeterministicSelection;
	/**
	 * When set, cells are visited in a fixed order, so the same data keeps the same markers.
	 */
	public boolean getUseDeterministicSelection()
	{
		return _useDeterministicSelection;
	}

	/**
	 * Adds the index of every item whose known position lies in the viewport. Nothing is visible
	 * in an empty window or viewport.
	 */
	protected void getVisibleItems(Rect windowRect, Rect viewportRect, IList__1<Point> locations, IntList visibleIndices)
	{
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			return;
		}
		for (int i = 0; i < locations.getCount(); i++)
		{
			Point location = locations.getItem(i);
			if (location != null && viewportRect.containsPoint(location))
			{
				visibleIndices.add(i);
			}
		}
	}

	/**
	 * Groups the visible items by the grid cell, markerSize pixels wide and high, that holds
	 * their position. The key numbers the cells row by row.
	 */
	protected Dictionary__2<Integer, MarkerManagerBucket> getBuckets(Rect viewportRect, IntList visibleIndices, double markerSize, IList__1<Point> locations)
	{
		Dictionary__2<Integer, MarkerManagerBucket> buckets = new Dictionary__2<Integer, MarkerManagerBucket>(new TypeInfo(Integer.class), new TypeInfo(MarkerManagerBucket.class));
		int columns = (int)Math.ceil(viewportRect.getWidth() / markerSize) + 1;
		for (int i = 0; i < visibleIndices.getCount(); i++)
		{
			int index = visibleIndices.inner[i];
			Point location = locations.getItem(index);
			int column = (int)Math.floor((location.getX() - viewportRect.getLeft()) / markerSize);
			int row = (int)Math.floor((location.getY() - viewportRect.getTop()) / markerSize);
			int key = row * columns + column;
			ByRefParam<MarkerManagerBucket> bucketParam = new ByRefParam<MarkerManagerBucket>(null);
			if (!buckets.tryGetValue(key, bucketParam))
			{
				bucketParam.value = new MarkerManagerBucket();
				buckets.add(key, bucketParam.value);
			}
			bucketParam.value.add(index);
		}
		return buckets;
	}

	/**
	 * Takes one item from each cell in the order of the keys, and repeats over the cells that
	 * still hold items, until maxCount items are chosen.
	 */
	protected void selectMarkerItems(int maxCount, Dictionary__2<Integer, MarkerManagerBucket> buckets, IntList bucketKeys, IntList selectedIndices)
	{
		boolean taken = true;
		while (taken && selectedIndices.getCount() < maxCount)
		{
			taken = false;
			for (int i = 0; i < bucketKeys.getCount() && selectedIndices.getCount() < maxCount; i++)
			{
				MarkerManagerBucket bucket = buckets.getItem(bucketKeys.inner[i]);
				if (!bucket.getIsEmpty())
				{
					selectedIndices.add(bucket.pop());
					taken = true;
				}
			}
		}
	}

	/**
	 * Clears and refills ownedPoints with the chosen visible items, keyed by item; a negative
	 * maximum counts as 0.
	 */
	public void winnowMarkers(IDictionary__2<Object, OwnedPoint> ownedPoints, int maxVisibleMarkers, Rect windowRect, Rect viewportRect, double markerSize)
	{
		Point[] locations = this.getGetItemLocationsStrategy().invoke();
		ownedPoints.clear();

		IntList visibleIndices = new IntList();
		int maxCount = Math.max(0, maxVisibleMarkers);
		this.getVisibleItems(windowRect, viewportRect, ListCaster.toIList(locations), visibleIndices);

		if (maxCount < visibleIndices.getCount())
		{
			IntList chosen = new IntList();
			Dictionary__2<Integer, MarkerManagerBucket> buckets = this.getBuckets(viewportRect, visibleIndices, Math.max(8.0d, markerSize), ListCaster.toIList(locations));
			IntList bucketKeys = new IntList(buckets.getKeys());
			if (this.getUseDeterministicSelection())
			{
				bucketKeys.sort();
			}
			this.selectMarkerItems(maxCount, buckets, bucketKeys, chosen);
			visibleIndices = chosen;
		}

		for (int i = 0; i < visibleIndices.getCount(); i++)
		{
			int index = visibleIndices.inner[i];
			Object item = this.getProvideItemStrategy().invoke(index);
			Marker marker = this.getProvideMarkerStrategy().invoke(item);
			((DataContext)marker.getContent()).setItem(item);

			OwnedPoint point = new OwnedPoint();
			point.setOwnerItem(item);
			point.setPoint(new Point(locations[index].getX(), locations[index].getY()));
			if (!ownedPoints.containsKey(item))
			{
				ownedPoints.add(item, point);
			}
		}
	}

	/**
	 * Moves the marker of every owned point to its position, then releases the markers of all
	 * other items.
	 */
	public void render(IDictionary__2<Object, OwnedPoint> ownedPoints, boolean useLightweightMarkers)
	{
		IEnumerator__1<Object> keys = ownedPoints.getKeys().getEnumerator();
		while (keys.moveNext())
		{
			OwnedPoint point = ownedPoints.getItem(keys.getCurrent());
			Marker marker = this.getProvideMarkerStrategy().invoke(point.getOwnerItem());
			marker.setCanvasLeft(point.getPoint().getX());
			marker.setCanvasTop(point.getPoint().getY());
		}
		this.getRemoveUnusedMarkers().invoke(ownedPoints);
	}
}
