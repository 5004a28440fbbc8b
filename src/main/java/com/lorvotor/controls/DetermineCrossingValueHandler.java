/*
 * Multicast delegate type for code that decides where one 2D axis crosses another, given the axis
 * rendering parameters. combineCore and removeCore build a new anonymous handler whose invoke
 * calls every handler in its own delegate list in order, passing each the same parameters. The
 * lists are filled by the inherited combineLists and removeLists helpers, which receive the new
 * handler together with both inputs.
 */
package com.lorvotor.controls;

/*
 * A delegate used for overriding the logic for determining the value at which an axis crosses another axis (in 2d).
 */
abstract class DetermineCrossingValueHandler extends com.lorvotor.controls.FunctionDelegate
{
    public DetermineCrossingValueHandler() { }
    public DetermineCrossingValueHandler(Object object, String method)
    {
        super(object, method);
    }

    public com.lorvotor.controls.FunctionDelegate combineCore(com.lorvotor.controls.FunctionDelegate dg1, com.lorvotor.controls.FunctionDelegate dg2) { return staticCombineCore(dg1, dg2); }
    /**
     * Both inputs are cast to this type, so passing any other FunctionDelegate throws a
     * ClassCastException.
     */
    private static com.lorvotor.controls.FunctionDelegate staticCombineCore(com.lorvotor.controls.FunctionDelegate dg1, com.lorvotor.controls.FunctionDelegate dg2)
    {
        com.lorvotor.controls.DetermineCrossingValueHandler del1 = (com.lorvotor.controls.DetermineCrossingValueHandler)dg1;
        com.lorvotor.controls.DetermineCrossingValueHandler del2 = (com.lorvotor.controls.DetermineCrossingValueHandler)dg2;
        com.lorvotor.controls.DetermineCrossingValueHandler returnVal = new com.lorvotor.controls.DetermineCrossingValueHandler() {
            @Override
            public void invoke(com.lorvotor.controls.AxisRenderingParametersBase param0)
            {
                // Handlers return nothing, so each one can only act by changing the shared
                // parameters object, and later handlers see earlier changes.
                for (int i = 0; i < getDelegateList().size(); i++) {
                    ((com.lorvotor.controls.DetermineCrossingValueHandler)getDelegateList().get(i)).invoke(param0);
                }
            }
        };
        com.lorvotor.controls.DetermineCrossingValueHandler.combineLists(returnVal, del1, del2);
        return returnVal;
    }

    public com.lorvotor.controls.FunctionDelegate removeCore(com.lorvotor.controls.FunctionDelegate dg1, com.lorvotor.controls.FunctionDelegate dg2) { return staticRemoveCore(dg1, dg2); }
    /**
     * Uses the same invoke-all wrapper as combining, but yields null instead of a handler when
     * del1's delegate list has no entries after removeLists.
     */
    private static com.lorvotor.controls.FunctionDelegate staticRemoveCore(com.lorvotor.controls.FunctionDelegate dg1, com.lorvotor.controls.FunctionDelegate dg2)
    {
        com.lorvotor.controls.DetermineCrossingValueHandler del1 = (com.lorvotor.controls.DetermineCrossingValueHandler)dg1;
        com.lorvotor.controls.DetermineCrossingValueHandler del2 = (com.lorvotor.controls.DetermineCrossingValueHandler)dg2;
        com.lorvotor.controls.DetermineCrossingValueHandler returnVal = new com.lorvotor.controls.DetermineCrossingValueHandler() {
            @Override
            public void invoke(com.lorvotor.controls.AxisRenderingParametersBase param0)
            {
                for (int i = 0; i < getDelegateList().size(); i++) {
                    ((com.lorvotor.controls.DetermineCrossingValueHandler)getDelegateList().get(i)).invoke(param0);
                }
            }
        };
        com.lorvotor.controls.DetermineCrossingValueHandler.removeLists(returnVal, del1, del2);
        if (del1.getDelegateList().size() < 1)
            return null;
        return returnVal;
    }

    public abstract void invoke(com.lorvotor.controls.AxisRenderingParametersBase parameters);
}
