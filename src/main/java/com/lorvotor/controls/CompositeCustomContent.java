package com.lorvotor.controls;

/**
 * Content that holds other content, such as a tooltip box or a legend. Children are kept in
 * order, and the ...Core methods keep the child views in the same order.
 */
abstract class CompositeCustomContent extends BaseCustomContent
{
	public void addChildContent(BaseCustomContent content)
	{
		addChildContentCore(content);
	}

	public void insertChildContentAtIndex(BaseCustomContent content, int index)
	{
		insertChildContentAtIndexCore(content, index);
	}

	public void removeChildContent(BaseCustomContent content)
	{
		removeChildContentCore(content);
	}

	public void removeChildContentAtIndex(int index)
	{
		removeChildContentAtIndexCore(index);
	}

	public BaseCustomContent getChildContentAtIndex(int index)
	{
		return getChildContentAtIndexCore(index);
	}

	public int getChildContentCount()
	{
		return getChildContentCountCore();
	}

	/**
	 * Called before and after a child is updated in place. The children are re-parented by the
	 * caller, so a container has nothing to do here unless it must react to the update.
	 */
	public void onBeforeUpdateChildContent(BaseCustomContent content)
	{
	}

	public void onAfterUpdateChildContent(BaseCustomContent content)
	{
	}

	protected abstract void addChildContentCore(BaseCustomContent content);

	protected abstract void insertChildContentAtIndexCore(BaseCustomContent content, int index);

	protected abstract void removeChildContentCore(BaseCustomContent content);

	protected abstract void removeChildContentAtIndexCore(int index);

	protected abstract BaseCustomContent getChildContentAtIndexCore(int index);

	protected abstract int getChildContentCountCore();
}
