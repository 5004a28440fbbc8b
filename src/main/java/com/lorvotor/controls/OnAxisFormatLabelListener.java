package com.lorvotor.controls;

/**
 * Formats the labels of an axis: sets the label of the event from its item.
 */
public interface OnAxisFormatLabelListener
{
	void onFormatLabel(Axis axis, AxisFormatLabelEvent e);
}
