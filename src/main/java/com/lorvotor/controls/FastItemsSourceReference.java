package com.lorvotor.controls;

/**
 * A shared fast items source together with the number of users that hold it.
 */
class FastItemsSourceReference
{
	public IFastItemsSource fastItemsSource;
	public int references;

	public FastItemsSourceReference(IFastItemsSource fastItemsSource)
	{
		this.fastItemsSource = fastItemsSource;
	}
}
