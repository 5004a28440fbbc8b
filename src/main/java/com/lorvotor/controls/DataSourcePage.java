package com.lorvotor.controls;

/**
 * One loaded page of a virtual provider. Item indexes are offsets within the page.
 */
public interface DataSourcePage
{
	int pageIndex();

	/**
	 * The schema known when the page was loaded, or null.
	 */
	DataSourceSchema schema();

	int count();

	Object getItemAtIndex(int index);

	Object getItemValueAtIndex(int index, String valueName);
}
