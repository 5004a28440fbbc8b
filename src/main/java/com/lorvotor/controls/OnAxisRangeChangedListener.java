package com.lorvotor.controls;

/**
 * Told after the range of an axis has been updated.
 */
public interface OnAxisRangeChangedListener
{
	void onRangeChanged(Axis axis, AxisRangeChangedEvent e);
}
