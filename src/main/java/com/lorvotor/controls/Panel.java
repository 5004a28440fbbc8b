package com.lorvotor.controls;

/**
 * An element that holds child elements; adding a child makes this panel its parent and removing
 * it clears the parent.
 */
class Panel extends FrameworkElement
{
	private List__1<UIElement> _children = new List__1<UIElement>(new TypeInfo(UIElement.class))
	{
		@Override
		protected void doInsertItem(int index, UIElement value)
		{
			super.doInsertItem(index, value);
			value.setParent(Panel.this);
		}

		@Override
		protected void doAddItem(UIElement value)
		{
			super.doAddItem(value);
			value.setParent(Panel.this);
		}

		@Override
		protected void doRemoveItem(int index)
		{
			inner[index].setParent(null);
			super.doRemoveItem(index);
		}

		@Override
		protected void doClearItems()
		{
			for (int i = 0; i < getCount(); i++)
			{
				inner[i].setParent(null);
			}
			super.doClearItems();
		}
	};

	public List__1<UIElement> getChildren()
	{
		return _children;
	}
}
