package com.lorvotor.controls;

/**
 * How urgently a page is wanted: HIGH for visible pages, NORMAL for look-ahead, LOW for retries.
 */
public enum DataSourcePageRequestPriority
{
	LOW,
	NORMAL,
	HIGH
}
