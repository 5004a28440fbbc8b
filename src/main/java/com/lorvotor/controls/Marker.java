package com.lorvotor.controls;

/**
 * A series marker; its content is the DataContext of the item it marks. The marker bucket is the
 * index of the frame bucket it was placed for.
 */
class Marker extends ContentControl
{
	private int _markerBucket;
	public int setMarkerBucket(int value)
	{
		_markerBucket = value;
		return value;
	}

	public int getMarkerBucket()
	{
		return _markerBucket;
	}
}
