/*
 * Multicast callback taking axis rendering parameters. A combined or reduced handler calls every
 * handler in its delegate list, in index order, with the same argument. combineCore and removeCore
 * only forward to static helpers, which build a new anonymous handler and pass it to
 * FunctionDelegate's combineLists or removeLists together with both inputs.
 */
package com.lorvotor.controls;

abstract class RenderAxisLineHandler extends FunctionDelegate {

    public RenderAxisLineHandler() {
    }

    public RenderAxisLineHandler(Object target, String method){
        super(target, method);
    }

    public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
    {
        return staticCombineCore(a, b);
    }

    private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
    {
      // Both arguments are cast to this type, so a delegate of another type throws
      // ClassCastException here.
      RenderAxisLineHandler  d1 = (RenderAxisLineHandler)a;
      RenderAxisLineHandler  d2 = (RenderAxisLineHandler)b;
        RenderAxisLineHandler combined = new RenderAxisLineHandler() {
            public void invoke(AxisRenderingParametersBase param0) {
                for (int i = 0; i < getDelegateList().size(); i++) {
                    RenderAxisLineHandler delegateInList = (RenderAxisLineHandler)getDelegateList().get(i);
                    delegateInList.invoke(param0);
                }

            }
        };
        combineLists(combined, d1, d2);
        return combined;
    }

    public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b)
    {
        return staticRemoveCore(a, b);
    }

    private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
    {
      RenderAxisLineHandler  d1 = (RenderAxisLineHandler)a;
      RenderAxisLineHandler  d2 = (RenderAxisLineHandler)b;
        RenderAxisLineHandler d = new RenderAxisLineHandler() {
            public void invoke(AxisRenderingParametersBase param0) {
                for (int i = 0; i < getDelegateList().size(); i++) {
                    RenderAxisLineHandler delegateInList = (RenderAxisLineHandler)getDelegateList().get(i);
                    delegateInList.invoke(param0);
                }

            }
        };
        removeLists(d, d1, d2);
        // Returns null, not an empty handler, when d1's own delegate list is empty; otherwise it
        // returns the new handler d.
        if (d1.getDelegateList().size() < 1) return null;
        return d;
    }

    public abstract void invoke(AxisRenderingParametersBase param0);
}
