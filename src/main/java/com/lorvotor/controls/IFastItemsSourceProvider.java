package com.lorvotor.controls;

/**
 * Hands out shared fast items sources, one per items source, counting the users of each.
 */
interface IFastItemsSourceProvider
{
	IFastItemsSource getFastItemsSource(IEnumerable itemsSource);

	IFastItemsSource releaseFastItemsSource(IEnumerable itemsSource);
}
