package com.lorvotor.controls;

/**
 * Where the pie chart places its slice labels.
 */
public enum LabelsPosition
{
	NONE,
	CENTER,
	INSIDE_END,
	OUTSIDE_END,
	BEST_FIT
}
