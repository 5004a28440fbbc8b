/*
 * Defines a comparison delegate that takes two int indices, returns an int and can be chained with
 * others. combineCore and removeCore each create an anonymous instance whose invoke calls every
 * delegate in its own delegate list in order. That invoke returns only the last result, or 0 when
 * the list is empty. combineLists and removeLists fill the new instance's list from the two
 * delegates given.
 */
package com.lorvotor.controls;

abstract class IntColumnComparison extends FunctionDelegate
{
	public IntColumnComparison()
	{
		super();
	}
	public IntColumnComparison(Object obj, String methName)
	{
		super(obj, methName);
	}
    @Override
	public FunctionDelegate combineCore(FunctionDelegate source, FunctionDelegate target)
    {
        {
            return IntColumnComparison.staticCombineCore(source, target);
        }
    }

    
    /**
     * Both arguments must be IntColumnComparison instances, or the casts throw ClassCastException.
     */
    private static FunctionDelegate staticCombineCore(final FunctionDelegate source, final FunctionDelegate target)
    {
        IntColumnComparison _this = (IntColumnComparison)source;
        IntColumnComparison targetFunction = (IntColumnComparison)target;
        IntColumnComparison returnFunction = new IntColumnComparison()
        {
        	@Override
            public int invoke(int index1, int index2)
            {
                int rval = 0;

                // Results of earlier delegates are discarded; with delegates returning -1 and then
                // 1, the chain returns 1.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    Object f = this.getDelegateList().get(i);
                    rval = ((IntColumnComparison)f).invoke(index1, index2); 
                }
                return rval;
            }
            
        };
        combineLists(returnFunction, _this, targetFunction);
        return returnFunction;
    }

    @Override
	public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
    {
        {
            return IntColumnComparison.staticRemoveCore(source, value);
        }
    }

    
    private static FunctionDelegate staticRemoveCore(FunctionDelegate source, FunctionDelegate value)
    {
        IntColumnComparison _this = (IntColumnComparison)source;
        IntColumnComparison targetFunction = (IntColumnComparison)value;
        IntColumnComparison returnFunction = new IntColumnComparison()
        {
        	@Override
            public int invoke(int index1, int index2)
            {
                int rval = 0;

                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    Object f = this.getDelegateList().get(i);
                    rval = ((IntColumnComparison)f).invoke(index1, index2); 
                }
                return rval;
            }
        };
        removeLists(returnFunction, _this, targetFunction);
        // The check reads the source delegate's list; when that list is empty, the result is null
        // instead of the new delegate.
        if (_this.getDelegateList().size() < 1)
        {
            return null;
        }
        return returnFunction;
    }

    /**
     * Single delegates supply this method, while the combined ones built above loop over their
     * list instead.
     */
    public abstract int invoke(int arg1, int arg2);

}
