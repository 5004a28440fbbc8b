/*
 * Function delegate that formats a pie chart label from an argument object, with support for
 * combining and removing delegates. A combined delegate calls each entry of its delegate list in
 * order with the same argument and returns only the last entry's string, or null when the list is
 * empty.
 */
package com.lorvotor.controls;

/*package*/abstract class PieChartFormatLabelHandler extends FunctionDelegate
{
	public abstract String invoke(Object args);

public PieChartFormatLabelHandler()
{
}

public PieChartFormatLabelHandler(Object obj, String method)
{
	super(obj, method);
}

public FunctionDelegate combineCore(FunctionDelegate d1, FunctionDelegate d2)
{
		return staticCombineCore(d1,d2);
}

private static FunctionDelegate staticCombineCore(FunctionDelegate d1, FunctionDelegate d2)
{
	// Both operands must be PieChartFormatLabelHandler instances, or the casts throw
	// ClassCastException.
	PieChartFormatLabelHandler del1 = (PieChartFormatLabelHandler)d1;
	PieChartFormatLabelHandler del2 = (PieChartFormatLabelHandler)d2;
	PieChartFormatLabelHandler newDelegate = new PieChartFormatLabelHandler()
			{
			@Override
            public String invoke(Object args)
			{
				String item = null;
				// Every delegate runs for its side effects, but each result overwrites item, so
				// only the final delegate's label is returned.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					item = ((PieChartFormatLabelHandler)this.getDelegateList().get(i)).invoke(args);
				}
				return item;
			}
			
	};
	// combineLists fills the new delegate's list from both operands; the anonymous invoke above
	// depends on that list.
	combineLists(newDelegate,del1,del2);
	
	return newDelegate;
}

public FunctionDelegate removeCore(FunctionDelegate d1, FunctionDelegate d2)
{
	return staticRemoveCore(d1, d2);
}

private static FunctionDelegate staticRemoveCore(FunctionDelegate d1, FunctionDelegate d2)
{
	PieChartFormatLabelHandler del1 = (PieChartFormatLabelHandler)d1;
	PieChartFormatLabelHandler del2 = (PieChartFormatLabelHandler)d2;
	
	PieChartFormatLabelHandler newDelegate = new PieChartFormatLabelHandler()
			{
			@Override
            public String invoke(Object args)
			{
				String item = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					item = ((PieChartFormatLabelHandler)this.getDelegateList().get(i)).invoke(args);
				}
				return item;
			}
			
	};
	removeLists(newDelegate, del1, del2);
	// Emptiness is checked on del1's list after removeLists runs, and in that case null is
	// returned instead of an empty delegate.
	if (del1.getDelegateList().size() < 1)
	{
		return null;
	}
	return newDelegate;
}
}
