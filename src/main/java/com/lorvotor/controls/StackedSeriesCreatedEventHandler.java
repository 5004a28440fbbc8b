/*
 * Multicast delegate for stacked-series-created events. Combining or removing builds a new
 * anonymous handler, whose delegate list is filled by combineLists or removeLists from the two
 * inputs. Invoking that handler calls each listed handler in turn with the same sender and
 * arguments. Removal that leaves no handlers gives null instead of an empty handler.
 */
package com.lorvotor.controls;

 abstract class StackedSeriesCreatedEventHandler extends FunctionDelegate
{
	public StackedSeriesCreatedEventHandler()
	{
				
	}
	public StackedSeriesCreatedEventHandler(Object object, String method)
	{
				
		super(object, method);
	}
	/**
	 * Delegates to the static version so both instance entry points share one implementation.
	 */
	public FunctionDelegate combineCore( FunctionDelegate delegateValue, FunctionDelegate otherDelegateValue)
	{
		return staticCombineCore(delegateValue, otherDelegateValue);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate delegateValue, FunctionDelegate otherDelegateValue)
	{
		// The first argument is treated as the right-hand delegate and the second as the left, and
		// combineLists receives them in that order.
		StackedSeriesCreatedEventHandler rightD = (StackedSeriesCreatedEventHandler)delegateValue;
		StackedSeriesCreatedEventHandler leftD = (StackedSeriesCreatedEventHandler)otherDelegateValue;
		StackedSeriesCreatedEventHandler returnVal = (StackedSeriesCreatedEventHandler)new StackedSeriesCreatedEventHandler()
		    {
		    	public void invoke(Object sender, StackedSeriesCreatedEventArgs args)
		    	{
		    		// Calls the stored handlers in list order; an exception from one stops the
		    		// ones after it.
		    		for (int i = 0; i < this.getDelegateList().size(); i++)
		    		{
		    			((StackedSeriesCreatedEventHandler)this.getDelegateList().get(i)).invoke(sender, args);
		    		}
		    	}
		    };
		combineLists(returnVal, rightD, leftD);
		return returnVal;
	}
	public FunctionDelegate removeCore( FunctionDelegate delegateValue, FunctionDelegate otherDelegateValue)
	{
		return staticRemoveCore(delegateValue, otherDelegateValue);
	}
	private static FunctionDelegate staticRemoveCore(FunctionDelegate delegateValue, FunctionDelegate otherDelegateValue)
	{
		StackedSeriesCreatedEventHandler rightD = (StackedSeriesCreatedEventHandler)delegateValue;
		StackedSeriesCreatedEventHandler leftD = (StackedSeriesCreatedEventHandler)otherDelegateValue;
		StackedSeriesCreatedEventHandler returnVal = (StackedSeriesCreatedEventHandler)new StackedSeriesCreatedEventHandler()
		    {
		    	public void invoke(Object sender, StackedSeriesCreatedEventArgs args)
		    	{
		    		for (int i = 0; i < this.getDelegateList().size(); i++)
		    		{
		    			((StackedSeriesCreatedEventHandler)this.getDelegateList().get(i)).invoke(sender, args);
		    		}
		    	}
		    };
		removeLists(returnVal, rightD, leftD);
		// Returns null when the resulting list holds no delegates, so callers get no handler
		// rather than an empty one.
		if (returnVal.getDelegateList().size() < 1)
		{
			return null;
		}
		return (FunctionDelegate)returnVal;
	}
   /**
    * Subclasses supply the handler body; the combined handlers built above implement it as a loop
    * over their delegate list.
    */
   public abstract void invoke(Object sender, StackedSeriesCreatedEventArgs args);
}
