/*
 * Decides which bubble markers appear and where. winnowMarkers gathers the visible item locations,
 * reduces them to a bucketed selection when there are more than the allowed number, and rebuilds
 * ownedPoints together with two lists that stay in step with it: one radius and one marker for
 * each new owner item. render then places a marker for each owned point, sets its stacking order
 * and calls the unused-marker strategy. render works from the ownedPoints that winnowMarkers
 * filled, so winnowMarkers comes first.
 */
package com.lorvotor.controls;

class BubbleMarkerManager extends MarkerManagerBase
{
	/**
	 * Source of bubble radii, read by data-item index in winnowMarkers.
	 */
	private IFastItemColumn__1<Double> _radiusColumn;
	public IFastItemColumn__1<Double> setRadiusColumn(IFastItemColumn__1<Double> value)
	{
		this._radiusColumn = value;
		return this._radiusColumn;
	}
	public IFastItemColumn__1<Double> getRadiusColumn()
	{
		return this._radiusColumn;
	}

	/**
	 * Radii of the kept markers, in the order their owner items were added to ownedPoints.
	 */
	private DoubleList _actualRadiusColumn;
	public DoubleList setActualRadiusColumn(DoubleList value)
	{
		this._actualRadiusColumn = value;
		return this._actualRadiusColumn;
	}
	public DoubleList getActualRadiusColumn()
	{
		return this._actualRadiusColumn;
	}

	/**
	 * Markers kept by the last winnowMarkers call, in the same order as the radii in the actual
	 * radius column.
	 */
	private List__1<Marker> _actualMarkers;
	public List__1<Marker> setActualMarkers(List__1<Marker> value)
	{
		this._actualMarkers = value;
		return value;
	}
	public List__1<Marker> getActualMarkers()
	{
		return this._actualMarkers;
	}

	public BubbleMarkerManager(Func__2<Object, Marker> provideMarker, Func__2<Integer, Object> provideItemStrategy, Action__1<IDictionary__2<Object, OwnedPoint>> removeUnusedMarkers, Func__1<Point[]> getItemLocations, Func__1<IList__1<Integer>> getVisibleIndexesStrategy)
	{
		super(provideMarker, provideItemStrategy, removeUnusedMarkers, getItemLocations, getVisibleIndexesStrategy);

		// Both lists are created here, so winnowMarkers can clear them without a null check.
		this.setActualRadiusColumn(new DoubleList());
		this.setActualMarkers(new List__1<Marker>(new TypeInfo(Marker.class)));
	}

	
	public void winnowMarkers(IDictionary__2<Object, OwnedPoint> ownedPoints, int maxVisibleMarkers, Rect clip, Rect actualRec, double markerSize)
	{
		Point[] locations = this.getGetItemLocationsStrategy().invoke();

		// All three outputs are cleared together, so each call rebuilds them from scratch and they
		// stay aligned.
		ownedPoints.clear();
		this.getActualRadiusColumn().clear();
		this.getActualMarkers().clear();

		IntList visibleIndicesList = new IntList();

		// A negative limit counts as 0, so any visible item then sends the method into the
		// winnowing branch.
		int maxCount = Math.max(0, maxVisibleMarkers);

		// determine which of the data items are within the bounds of the plot area (visible)
		this.getVisibleItems(clip, actualRec, ListCaster.toIList(locations), visibleIndicesList);

		// Only attempt to pare down the markers if there are "too many" 
		if (maxCount < visibleIndicesList.getCount())
		{
			IntList winnowedIndicesList = new IntList();

			// get the buckets of visible point indexes, using at least 8 as the marker size
			Dictionary__2<Integer, MarkerManagerBucket> buckets = this.getBuckets(actualRec, visibleIndicesList, Math.max(8.0d, markerSize), ListCaster.toIList(locations));

			IntList bucketKeys = new IntList(buckets.getKeys());

			if (this.getUseDeterministicSelection())
			{
				// sort the bucket keys so the same markers are chosen each time
				bucketKeys.sort();
			}

			// selectMarkerItems fills the winnowed list from the buckets, taking bucket keys in
			// the order given, which is sorted when deterministic selection is on.
			this.selectMarkerItems(maxCount, buckets, bucketKeys, winnowedIndicesList);

			// from here on only the chosen indices are processed
			visibleIndicesList = winnowedIndicesList;
		}

		for (int i = 0; i < visibleIndicesList.getCount(); i++)
		{
			// the index of the representative data item for the location
			int indexofDataItem = visibleIndicesList.inner[i];

			double xPos = locations[indexofDataItem].getX();
			double yPos = locations[indexofDataItem].getY();

			// Radius: for bubble markers
			double radius = this.getRadiusColumn().getItem(indexofDataItem);

			// The marker is requested for the item at this index, and its DataContext is then set
			// to that same item.
			Marker marker = this.getProvideMarkerStrategy().invoke(this.getProvideItemStrategy().invoke(indexofDataItem));
			((DataContext)marker.getContent()).setItem(this.getProvideItemStrategy().invoke(indexofDataItem));

			OwnedPoint point = new OwnedPoint();
			point.setOwnerItem(((DataContext)marker.getContent()).getItem());
			point.setPoint(new Point(xPos, yPos));

			// An owner item that is already present is skipped, so the first index for an item
			// wins. This keeps the radius and marker lists one entry per owned point.
			if (!ownedPoints.containsKey(point.getOwnerItem()))
			{
				ownedPoints.add(point.getOwnerItem(), point);
				// add the property values
				this.getActualRadiusColumn().add(radius);
				this.getActualMarkers().add(marker);
			}
		}
	}

	
	public void render(IDictionary__2<Object, OwnedPoint> ownedPoints, boolean cleanUnused)
	{
		List__1<Object> keys = new List__1<Object>(new TypeInfo(Object.class), ownedPoints.getKeys());

		if (this.getUseDeterministicSelection())
		{
			// order the markers by their distance from the origin
			Func__3<Object, Object, Integer> sortComparison = new Func__3<Object, Object, Integer>() { public Integer invoke(Object key1, Object key2) { OwnedPoint p1 = ownedPoints.getItem(key1); OwnedPoint p2 = ownedPoints.getItem(key2); double d1 = Math.pow(p1.getPoint().getX(), 2) + Math.pow(p1.getPoint().getY(), 2); double d2 = Math.pow(p2.getPoint().getX(), 2) + Math.pow(p2.getPoint().getY(), 2); return Double.valueOf(d1).compareTo(d2); }};
			// Comparing squared distances gives the same order as true distances without a square
			// root. A point at (3,4) scores 25 and sorts before one at (6,0), which scores 36.
			keys.sort(sortComparison);
		}

		IEnumerator__1<Object> keyEnumerator = keys.getEnumerator();
		while (keyEnumerator.moveNext()) { Object key = keyEnumerator.getCurrent();
			OwnedPoint point = ownedPoints.getItem(key);

			Marker marker = this.getProvideMarkerStrategy().invoke(point.getOwnerItem());
			// The z-index is the key's position in the list, so when deterministic selection is
			// on, markers farther from the origin get higher z-indexes.
			marker.setCanvasZIndex(keys.indexOfObject(key));
			marker.setCanvasLeft(point.getPoint().getX());
			marker.setCanvasTop(point.getPoint().getY());
		}

		// Called after every owned point has its marker placed, passing the owned points to the
		// strategy.
		this.getRemoveUnusedMarkers().invoke(ownedPoints);
	}

}
