package com.lorvotor.controls;

/**
 * Items readable by position.
 */
public interface DataSourceSupportsIndexedAccess
{
	int getActualCount();

	Object getItemAtIndex(int index);
}
