package com.lorvotor.controls;

/**
 * Told after each change of a SyncableObservableCollection__1.
 */
interface SyncableObservableCollectionChangedListener
{
	void onChanged(SyncableObservableCollection__1<?> collection);
}
