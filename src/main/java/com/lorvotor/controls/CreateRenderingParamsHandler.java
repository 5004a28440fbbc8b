/*
 * Delegate type for callbacks that build axis rendering parameters from the plot area, label and
 * division rectangles. Combining or removing delegates yields a new handler whose invoke calls
 * each entry of its delegate list in order, passing the same rectangles, and returns only the last
 * result, or null when the list is empty.
 */
package com.lorvotor.controls;

/// <exclude/>
abstract class CreateRenderingParamsHandler extends FunctionDelegate
{
	/**
	 * Implemented by each concrete handler; the multicast handlers below forward to it for every
	 * entry.
	 */
	public abstract AxisRenderingParametersBase invoke(Rect plotAreaRect, Rect labelsRect, Rect majorDivRect, Rect minorDivRect);
    
    public CreateRenderingParamsHandler()
    {}

    public CreateRenderingParamsHandler(Object obj, String function)
    {
        super(obj, function);
    }

    @Override
    public FunctionDelegate combineCore(FunctionDelegate listBase, FunctionDelegate delegateBase)
    {
        return staticCombineCore(listBase, delegateBase);
    }

    private static FunctionDelegate staticCombineCore(FunctionDelegate listBase, FunctionDelegate delegateBase)
    {
        CreateRenderingParamsHandler list = (CreateRenderingParamsHandler)listBase;
        CreateRenderingParamsHandler delegateItem = (CreateRenderingParamsHandler)delegateBase;

        CreateRenderingParamsHandler target = new CreateRenderingParamsHandler() {
        	@Override
        	public AxisRenderingParametersBase invoke(Rect plotAreaRect, Rect labelsRect, Rect majorDivRect, Rect minorDivRect)
            {
        		// Each call overwrites ret, so earlier entries' results are discarded.
        		AxisRenderingParametersBase ret = null;
        
	            for (int i = 0; i < getDelegateList().size(); i++)
				{
							ret = ((CreateRenderingParamsHandler)getDelegateList().get(i)).invoke(plotAreaRect, labelsRect, majorDivRect, minorDivRect); 
	            }
	            return ret;
	        }
	    };
	
	    // invoke reads getDelegateList() each time it runs, so target calls whatever combineLists
	    // stores in it.
	    FunctionDelegate.combineLists(target, list, delegateItem);
	    return target;
	
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate listBase, FunctionDelegate valueBase)
	{
	    return staticRemoveCore(listBase, valueBase);
	}
	
	private static FunctionDelegate staticRemoveCore(FunctionDelegate listBase, FunctionDelegate valueBase)
	{
	    CreateRenderingParamsHandler list = (CreateRenderingParamsHandler)listBase;
	    CreateRenderingParamsHandler value = (CreateRenderingParamsHandler)valueBase;
	
	    CreateRenderingParamsHandler target = new CreateRenderingParamsHandler() {
	        @Override
	        public AxisRenderingParametersBase invoke(Rect plotAreaRect, Rect labelsRect, Rect majorDivRect, Rect minorDivRect)
	        {
        		AxisRenderingParametersBase ret = null;
	            for (int i = 0; i < getDelegateList().size(); i++)
	            {
	                ret = ((CreateRenderingParamsHandler)getDelegateList().get(i)).invoke(plotAreaRect, labelsRect, majorDivRect, minorDivRect);
	            }
	            return ret;
	        }
	    };
	
	    // The null return below depends on the size of target after removal.
	    FunctionDelegate.removeLists(target, list, value);
	
	    // An empty result is reported as null rather than as a handler that would return null.
	    if (target.getDelegateList().size() < 1)
	    {
	        return null;
	    }
	
	    return target;
	}
}
