/*
 * Delegate type for callbacks that return a CompositeCustomContent, with its own combine and
 * remove so that handlers can be chained. Each combine or remove builds a fresh anonymous handler
 * whose invoke walks its delegate list. The FunctionDelegate helpers fill that list from the
 * operands.
 */
package com.lorvotor.controls;

/**
 * Creates a container for child content, such as a tooltip box or a legend.
 */
abstract class CreateCompositeContentHandler extends FunctionDelegate
{
	public CreateCompositeContentHandler()	{
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both operands must be handlers of this type; any other FunctionDelegate fails this cast
		// with a ClassCastException.
		CreateCompositeContentHandler listA = (CreateCompositeContentHandler)a;
		CreateCompositeContentHandler listB = (CreateCompositeContentHandler)b;

		CreateCompositeContentHandler nL = new CreateCompositeContentHandler() {
			// A combined handler calls every handler in list order and returns only the last one's result,
			// or null when the list is empty.
			public CompositeCustomContent invoke()
		{
			CompositeCustomContent ___ret = null;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((CreateCompositeContentHandler)this.getDelegateList().get(i)).invoke();
			}

			return ___ret;
		}
		};

		// The new handler is returned without checking whether its list ended up empty.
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
		CreateCompositeContentHandler listA = (CreateCompositeContentHandler)a;
		CreateCompositeContentHandler listB = (CreateCompositeContentHandler)b;

		CreateCompositeContentHandler nL = new CreateCompositeContentHandler() {
			// Invokes the same way as a combined handler: each listed handler in turn, keeping
			// only the last result.
			public CompositeCustomContent invoke()
		{
			CompositeCustomContent ___ret = null;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((CreateCompositeContentHandler)this.getDelegateList().get(i)).invoke();
			}

			return ___ret;
		}
		};

		FunctionDelegate.removeLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		// The test reads the source handler's list; when that list has no entries, the removal
		// yields null rather than a handler.
		if (listA.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	public abstract CompositeCustomContent invoke();
}
