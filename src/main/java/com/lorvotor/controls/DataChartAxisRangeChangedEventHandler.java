/*
 * Defines the typed multicast handler for chart axis range change events. combineCore and
 * removeCore each build a fresh anonymous handler, and FunctionDelegate fills that handler's
 * delegate list from the two operands. Its invoke then forwards the sender and
 * ChartAxisRangeChangedEventArgs to every listed handler in list order. Subclasses supply invoke
 * for a single target.
 */
package com.lorvotor.controls;

/**
 * @hidden 
 */
abstract class DataChartAxisRangeChangedEventHandler extends FunctionDelegate 
{
    /**
     * The combined and reduced handlers below use this no-argument form, since they carry only a
     * delegate list.
     */
    public DataChartAxisRangeChangedEventHandler()
    {
    }
    
    public DataChartAxisRangeChangedEventHandler(Object instance, String methodName)
    {
        super(instance, methodName);
    }
    
    
    
    @Override
    public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
    {
        return DataChartAxisRangeChangedEventHandler.staticCombineCore(a, b);
    }
    
    /**
     * Both operands are cast to this type, so a non-null delegate of any other FunctionDelegate
     * subclass throws ClassCastException here.
     */
    private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
    {
        DataChartAxisRangeChangedEventHandler aTyped = (DataChartAxisRangeChangedEventHandler)a;
        DataChartAxisRangeChangedEventHandler bTyped = (DataChartAxisRangeChangedEventHandler)b;
        
        DataChartAxisRangeChangedEventHandler result = new DataChartAxisRangeChangedEventHandler()
        {
            @Override
            public void invoke(Object sender, ChartAxisRangeChangedEventArgs e)
            {
                // The list size is read again on each pass, and each entry is cast back to this
                // type before the same sender and arguments are passed on.
                for(int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((DataChartAxisRangeChangedEventHandler)this.getDelegateList().get(i)).invoke(sender,e);
                }
            }
        };
        
        FunctionDelegate.combineLists(result, aTyped, bTyped);
        return result;
    }
    
    @Override
    public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b)
    {
        return DataChartAxisRangeChangedEventHandler.staticRemoveCore(a, b);
    }
    
    private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
    {
        DataChartAxisRangeChangedEventHandler aTyped = (DataChartAxisRangeChangedEventHandler)a;
        DataChartAxisRangeChangedEventHandler bTyped = (DataChartAxisRangeChangedEventHandler)b;
        
        DataChartAxisRangeChangedEventHandler result = new DataChartAxisRangeChangedEventHandler()
        {
            @Override
            public void invoke(Object sender, ChartAxisRangeChangedEventArgs e)
            {
                for(int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((DataChartAxisRangeChangedEventHandler)this.getDelegateList().get(i)).invoke(sender,e);
                }
            }
        };
        
        FunctionDelegate.removeLists(result, aTyped, bTyped);
        
        // The emptiness test reads the first operand's list, and when that list holds no delegates
        // null is returned in place of result.
        if (aTyped.getDelegateList().size() < 1)
        {
            return null;
        }
        return result;
    }
    
    
    public abstract void invoke(Object sender, ChartAxisRangeChangedEventArgs e);

}
