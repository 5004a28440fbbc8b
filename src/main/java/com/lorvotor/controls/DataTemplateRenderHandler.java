/*
 * Item render handler for a data template, as a delegate that can be combined and removed. Both
 * combineCore and removeCore pass to static helpers. Each helper makes a fresh anonymous handler,
 * hands it with both operands to FunctionDelegate's list helper, and returns it. That handler's
 * invoke walks its own delegate list and calls each entry in order with the same render info.
 */
package com.lorvotor.controls;

/**
 * Delegate type that can hold several handlers; each renders the item of a DataTemplate.
 */
abstract class DataTemplateRenderHandler extends FunctionDelegate
{
	public DataTemplateRenderHandler()	{
	}

	public DataTemplateRenderHandler(Object obj, String funcPtr)	{
		super(obj, funcPtr);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both operands must be render handlers; another delegate type fails this cast with
		// ClassCastException.
		DataTemplateRenderHandler listA = (DataTemplateRenderHandler)a;
		DataTemplateRenderHandler listB = (DataTemplateRenderHandler)b;

		DataTemplateRenderHandler nL = new DataTemplateRenderHandler() {
			// A combined handler calls every handler in list order.
			public void invoke(DataTemplateRenderInfo info)
		{
			// The size is read again on each pass, so the loop follows the list as it stands while
			// the handlers run.
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((DataTemplateRenderHandler)this.getDelegateList().get(i)).invoke(info);
			}
		}
		};

		FunctionDelegate.combineLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		return nL;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
	{
		return staticRemoveCore(source, value);
	}

	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		DataTemplateRenderHandler listA = (DataTemplateRenderHandler)a;
		DataTemplateRenderHandler listB = (DataTemplateRenderHandler)b;

		// Built the same way as the combined handler, so the result of a remove still calls what
		// is left in list order.
		DataTemplateRenderHandler nL = new DataTemplateRenderHandler() {
			public void invoke(DataTemplateRenderInfo info)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((DataTemplateRenderHandler)this.getDelegateList().get(i)).invoke(info);
			}
		}
		};

		FunctionDelegate.removeLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		// Returns null when listA holds no handlers, instead of an empty combined handler.
		if (listA.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	/**
	 * A single handler subclasses this type and puts its drawing here; a combined one loops over
	 * its list instead.
	 */
	public abstract void invoke(DataTemplateRenderInfo info);
}
