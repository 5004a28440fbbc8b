/*
 * Multicast callback taking axis parameters, a geometry collection and a double. Combining or
 * removing builds a new anonymous handler whose invoke passes all three arguments unchanged to
 * each handler in its delegate list, in index order. The instance methods combineCore and
 * removeCore only forward to static helpers, which hand the new handler and both inputs to
 * FunctionDelegate's combineLists or removeLists.
 */
package com.lorvotor.controls;

abstract class RenderLineHandler extends FunctionDelegate {

    public RenderLineHandler() {
    }

    public RenderLineHandler(Object target, String method){
        super(target, method);
    }

    public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
    {
        return staticCombineCore(a, b);
    }

    private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
    {
      // Both arguments are cast to this type, so a delegate of another type throws
      // ClassCastException before anything is built.
      RenderLineHandler  d1 = (RenderLineHandler)a;
      RenderLineHandler  d2 = (RenderLineHandler)b;
        RenderLineHandler combined = new RenderLineHandler() {
            public void invoke(AxisRenderingParametersBase param0, GeometryCollection param1, double param2) {
                for (int i = 0; i < getDelegateList().size(); i++) {
                    RenderLineHandler delegateInList = (RenderLineHandler)getDelegateList().get(i);
                    delegateInList.invoke(param0, param1, param2);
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
      RenderLineHandler  d1 = (RenderLineHandler)a;
      RenderLineHandler  d2 = (RenderLineHandler)b;
        RenderLineHandler d = new RenderLineHandler() {
            public void invoke(AxisRenderingParametersBase param0, GeometryCollection param1, double param2) {
                for (int i = 0; i < getDelegateList().size(); i++) {
                    RenderLineHandler delegateInList = (RenderLineHandler)getDelegateList().get(i);
                    delegateInList.invoke(param0, param1, param2);
                }

            }
        };
        removeLists(d, d1, d2);
        // Returns null rather than an empty handler when d1's delegate list is empty; otherwise it
        // returns d.
        if (d1.getDelegateList().size() < 1) return null;
        return d;
    }

    public abstract void invoke(AxisRenderingParametersBase param0, GeometryCollection param1, double param2);
}
