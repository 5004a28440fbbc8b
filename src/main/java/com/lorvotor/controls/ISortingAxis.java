package com.lorvotor.controls;

/**
 * An axis that places items by a value of their own and visits them in the sorted order of
 * those values.
 */
interface ISortingAxis
{
	IntList getSortedIndices();

	int getFirstVisibleIndex(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect, Rect contentViewport);

	int getLastVisibleIndex(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect, Rect contentViewport);

	double getUnscaledValueAt(int index);

	double getExactUnsortedIndexClosestToUnscaledValue(double value);

	int getIndexClosestToUnscaledValue(double value);

	void notifyDataChanged();
}
