/*
 * Combines and removes chart cursor event handlers as multicast delegates. Each combine or remove
 * returns a new anonymous handler whose delegate list FunctionDelegate fills from operands a and
 * b. That handler's invoke relays the sender and ChartCursorEventArgs to each listed handler in
 * turn.
 */
package com.lorvotor.controls;

/**
 * @hidden 
 */
abstract class DataChartCursorEventHandler extends FunctionDelegate 
{
    public DataChartCursorEventHandler()
    {
    }
    
    /**
     * Hands the target object and method name to FunctionDelegate unchanged.
     */
    public DataChartCursorEventHandler(Object instance, String methodName)
    {
        super(instance, methodName);
    }
    
    
    
    @Override
    public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
    {
        return DataChartCursorEventHandler.staticCombineCore(a, b);
    }
    
    private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
    {
        // These casts accept null, but a delegate of another FunctionDelegate subclass throws
        // ClassCastException.
        DataChartCursorEventHandler aTyped = (DataChartCursorEventHandler)a;
        DataChartCursorEventHandler bTyped = (DataChartCursorEventHandler)b;
        
        DataChartCursorEventHandler result = new DataChartCursorEventHandler()
        {
            @Override
            public void invoke(Object sender, ChartCursorEventArgs e)
            {
                // Entries run in list order, and each is cast to this type, so every list entry
                // must be a DataChartCursorEventHandler.
                for(int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((DataChartCursorEventHandler)this.getDelegateList().get(i)).invoke(sender,e);
                }
            }
        };
        
        FunctionDelegate.combineLists(result, aTyped, bTyped);
        return result;
    }
    
    @Override
    public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b)
    {
        return DataChartCursorEventHandler.staticRemoveCore(a, b);
    }
    
    private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
    {
        DataChartCursorEventHandler aTyped = (DataChartCursorEventHandler)a;
        DataChartCursorEventHandler bTyped = (DataChartCursorEventHandler)b;
        
        DataChartCursorEventHandler result = new DataChartCursorEventHandler()
        {
            @Override
            public void invoke(Object sender, ChartCursorEventArgs e)
            {
                for(int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((DataChartCursorEventHandler)this.getDelegateList().get(i)).invoke(sender,e);
                }
            }
        };
        
        FunctionDelegate.removeLists(result, aTyped, bTyped);
        
        // When the first operand's list is empty, null is returned instead of the built handler.
        if (aTyped.getDelegateList().size() < 1)
        {
            return null;
        }
        return result;
    }
    
    
    /**
     * A concrete handler implements this to receive one cursor event, and the combined handlers
     * above override it to fan out.
     */
    public abstract void invoke(Object sender, ChartCursorEventArgs e);

}
