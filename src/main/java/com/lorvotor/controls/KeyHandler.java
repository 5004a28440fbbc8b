/*
 * Delegate for key events: invoke takes a Key and returns a boolean. Combining or removing
 * handlers builds a new KeyHandler whose delegate list FunctionDelegate fills from the two
 * operands, and invoking that handler runs each listed handler in turn.
 */
package com.lorvotor.controls;

abstract class KeyHandler extends FunctionDelegate
{
	public KeyHandler()	{
	}

	public KeyHandler(Object obj, String funcPtr)	{
		super(obj, funcPtr);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both operands must be KeyHandler instances or null, otherwise these casts throw
		// ClassCastException.
		KeyHandler listA = (KeyHandler)a;
		KeyHandler listB = (KeyHandler)b;

		KeyHandler nL = new KeyHandler() {
			// A combined handler calls every handler in list order and returns only the last one's
			// result, or false when the list is empty.
			public boolean invoke(Key p0)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((KeyHandler)this.getDelegateList().get(i)).invoke(p0);
			}

			return ___ret;
		}
		};

		FunctionDelegate.combineLists(nL, listA, listB);
		return nL;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
	{
		return staticRemoveCore(source, value);
	}

	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		KeyHandler listA = (KeyHandler)a;
		KeyHandler listB = (KeyHandler)b;

		// Runs the remaining handlers the same way as a combined handler does.
		KeyHandler nL = new KeyHandler() {
			public boolean invoke(Key p0)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((KeyHandler)this.getDelegateList().get(i)).invoke(p0);
			}

			return ___ret;
		}
		};

		FunctionDelegate.removeLists(nL, listA, listB);
		// When listA's delegate list has no entries, the result is null rather than an empty
		// handler.
		if (listA.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	public abstract boolean invoke(Key p0);
}
