package com.lorvotor.controls;

/**
 * Supplies and counts the markers a frame preparer places.
 */
interface ISupportsMarkers
{
	boolean getShouldDisplayMarkers();

	void updateMarkerCount(int markerCount);

	void updateMarkerTemplate(int markerIndex, int itemIndex, int bucketIndex);
}
