package com.lorvotor.controls;

/**
 * How a smart horizontal label panel fits labels that collide: wrapped, staggered or rotated.
 */
enum SmartAxisLabelDisplayType
{
	WRAP,
	STAGGER,
	ROTATE
}
