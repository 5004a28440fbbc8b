package com.lorvotor.controls;

/**
 * How the others category threshold is read: as a plain value or as a percentage of the total.
 */
public enum OthersCategoryType
{
	NUMBER,
	PERCENT
}
