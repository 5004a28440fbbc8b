package com.lorvotor.controls;

/**
 * Gives indexed access to the items behind a chart.
 */
interface IItemProvider
{
	Object getItem(int index);

	int getCount();
}
