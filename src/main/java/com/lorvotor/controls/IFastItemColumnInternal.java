package com.lorvotor.controls;

/**
 * The operations a FastItemsSource uses to keep a registered column in step with its items.
 */
interface IFastItemColumnInternal
{
	boolean reset();

	boolean insertRange(int index, int count);

	boolean removeRange(int index, int count);

	boolean replaceRange(int index, int count);
}
