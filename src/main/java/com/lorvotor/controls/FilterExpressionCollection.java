package com.lorvotor.controls;

/**
 * Filter expressions of a data source; an item passes when it matches all of them. Listeners hear every
 * change of getAll(). A sync target, once set, gets the same items and then each later change.
 */
public class FilterExpressionCollection extends SyncedItemCollection__1<FilterExpression>
{
	public FilterExpressionCollection()
	{
		super(FilterExpression.class, "Lorvotor.Controls.DataSource.FilterExpressionCollection.Items_CollectionChanged");
	}

	/**
	 * The target's items are replaced with these at once. Null stops the syncing and leaves the old
	 * target as it is.
	 */
	public FilterExpressionCollection setSyncTarget(FilterExpressionCollection target)
	{
		syncTo(target);
		return target;
	}
}
