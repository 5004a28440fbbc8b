package com.lorvotor.controls;

/**
 * Places the markers of a category or radial series at the marker positions of its frame.
 */
class CategoryMarkerManager
{
	/**
	 * Marker i goes to position i. The markers were chosen and given their items when the frame
	 * was prepared; a frame with fewer positions (while animating) leaves the rest out. Lightweight
	 * markers are placed the same way; their view draws them itself.
	 */
	public static void rasterizeMarkers(MarkerSeriesImplementation series, List__1<Point> markerLocations, Pool__1<Marker> markers, boolean useLightweightMarkers)
	{
		if (markers == null || markerLocations == null)
		{
			return;
		}
		int count = Math.min(markers.getCount(), markerLocations.getCount());
		for (int i = 0; i < count; i++)
		{
			Marker marker = markers.getItem(i);
			Point location = markerLocations.inner[i];
			marker.setCanvasLeft(location.getX());
			marker.setCanvasTop(location.getY());
		}
		markers.setCount(count);
	}
}
