/*
 * Slice-click callback type built on FunctionDelegate, whose combine and remove hooks build a
 * multicast handler that calls each delegate in its list, in order, with the same sender and
 * arguments.
 */
package com.lorvotor.controls;

abstract class FunnelSliceClickedEventHandler extends FunctionDelegate {

    public FunnelSliceClickedEventHandler() {
        super();
    }

    public FunnelSliceClickedEventHandler(Object target, String name) {
        super(target, name);
    }

    public abstract void invoke(Object sender, FunnelSliceClickedEventArgs e);

    @Override
    public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
        return staticCombineCore(a, b);
    }
    
    /**
     * Both arguments must be FunnelSliceClickedEventHandler instances or the casts throw
     * ClassCastException; combineLists fills the new handler's list from a and b.
     */
    private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b) {
        FunnelSliceClickedEventHandler aTypedDelegate = (FunnelSliceClickedEventHandler)a;
        FunnelSliceClickedEventHandler bTypedDelegate = (FunnelSliceClickedEventHandler)b;
        
        FunnelSliceClickedEventHandler multicastDelegate = new FunnelSliceClickedEventHandler(){

            @Override
            public void invoke(Object sender, FunnelSliceClickedEventArgs e) {
                // The list is read at invoke time, so the loop calls whichever delegates the list
                // holds then.
                for (int i = 0; i < getDelegateList().size(); i++) {
                    FunnelSliceClickedEventHandler delegate = (FunnelSliceClickedEventHandler)getDelegateList().get(i);
                    delegate.invoke(sender, e);
                }
            }
        };
        
        combineLists(multicastDelegate, aTypedDelegate, bTypedDelegate);
        return multicastDelegate;
    }

    @Override
    public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value) {
        return staticRemoveCore(source, value);
    }

    /**
     * removeLists fills the new handler's list from source and value; the result is null when
     * source's own delegate list is empty, otherwise the new handler.
     */
    private static FunctionDelegate staticRemoveCore(FunctionDelegate source, FunctionDelegate value) {
        FunnelSliceClickedEventHandler aTypedDelegate = (FunnelSliceClickedEventHandler)source;
        FunnelSliceClickedEventHandler bTypedDelegate = (FunnelSliceClickedEventHandler)value;
        
        FunnelSliceClickedEventHandler multicastDelegate = new FunnelSliceClickedEventHandler(){

            @Override
            public void invoke(Object sender, FunnelSliceClickedEventArgs e) {
                for (int i = 0; i < getDelegateList().size(); i++) {
                    FunnelSliceClickedEventHandler delegate = (FunnelSliceClickedEventHandler)getDelegateList().get(i);
                    delegate.invoke(sender, e);
                }
            }
        };
        
        removeLists(multicastDelegate, aTypedDelegate, bTypedDelegate);
        
        if (aTypedDelegate.getDelegateList().size() < 1) {
            return null;
        }
        else {
            return multicastDelegate;
        }
    }
}
