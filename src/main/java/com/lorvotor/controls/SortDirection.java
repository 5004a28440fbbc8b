package com.lorvotor.controls;

/**
 * Order in which a sort description arranges its property.
 */
public enum SortDirection
{
	ASCENDING,
	DESCENDING
}
