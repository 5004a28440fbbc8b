package com.lorvotor.controls;

/**
 * Sort descriptions of a data source, in priority order. Listeners hear every
 * change of getAll(). A sync target, once set, gets the same items and then each later change.
 */
public class SortDescriptionCollection extends SyncedItemCollection__1<SortDescription>
{
	public SortDescriptionCollection()
	{
		super(SortDescription.class, "Lorvotor.Controls.DataSource.SortDescriptionCollection.Items_CollectionChanged");
	}

	/**
	 * The target's items are replaced with these at once. Null stops the syncing and leaves the old
	 * target as it is.
	 */
	public SortDescriptionCollection setSyncTarget(SortDescriptionCollection target)
	{
		syncTo(target);
		return target;
	}
}
