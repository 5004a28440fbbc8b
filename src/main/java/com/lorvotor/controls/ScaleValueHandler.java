/*
 * Represents a callable that takes axis rendering parameters and a position and returns a double,
 * and supports combining and removing so several handlers can be chained. Both combine and remove
 * build a new anonymous handler whose delegate list is filled by FunctionDelegate's list helpers.
 * Invoking that handler calls each listed handler in order and returns only the last result, or 0
 * for an empty list. For handlers returning 1 and then 2, the combined handler returns 2.
 */
package com.lorvotor.controls;

abstract class ScaleValueHandler extends FunctionDelegate {
    public abstract double invoke(AxisRenderingParametersBase param, double position);
    
    public ScaleValueHandler() { }
    
    public ScaleValueHandler(Object object, String functionName) {
        super(object, functionName);
    }
    
    public FunctionDelegate combineCore(FunctionDelegate d1, FunctionDelegate d2) {
        return staticCombineCore(d1, d2);
    }
    
    /**
     * Casts both arguments to ScaleValueHandler, so any other non-null delegate type throws
     * ClassCastException.
     */
    private static FunctionDelegate staticCombineCore(FunctionDelegate d1, FunctionDelegate d2) {
        final ScaleValueHandler del1 = (ScaleValueHandler)d1;
        final ScaleValueHandler del2 = (ScaleValueHandler)d2;
        final ScaleValueHandler newDel = new ScaleValueHandler() { 
            public double invoke(AxisRenderingParametersBase param, double position) { 
                double result = 0;
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    result = ((ScaleValueHandler)this.getDelegateList().get(i)).invoke(param, position);
                }
                
                return result;
            }
        };
        FunctionDelegate.combineLists(newDel, del1, del2);
        return newDel;
    }
    
    public FunctionDelegate removeCore(FunctionDelegate d1, FunctionDelegate d2) {
        return staticRemoveCore(d1, d2);
    }
    
    /**
     * Builds the same kind of chained handler as combine, but fills its list through removeLists.
     */
    private static FunctionDelegate staticRemoveCore(FunctionDelegate d1, FunctionDelegate d2) {
        final ScaleValueHandler del1 = (ScaleValueHandler)d1;
        final ScaleValueHandler del2 = (ScaleValueHandler)d2;
        final ScaleValueHandler newDel = new ScaleValueHandler() { 
            public double invoke(AxisRenderingParametersBase param, double position) { 
                double result = 0;
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    result = ((ScaleValueHandler)this.getDelegateList().get(i)).invoke(param, position);
                }
                
                return result;
            }
        };
        FunctionDelegate.removeLists(newDel, del1, del2);
        // Returns null rather than an empty delegate when the resulting list is empty.
        if (newDel.getDelegateList().size() < 1) { 
            return null;
        }
        else {
            return newDel;
        }
        
    }
    
}
