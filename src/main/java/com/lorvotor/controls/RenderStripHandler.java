/*
 * Multicast callback taking axis parameters, a geometry collection and two doubles. Combining or
 * removing builds a new anonymous handler whose invoke passes all four arguments, in the same
 * order, to each handler held in its delegate list, walking the list from index 0. combineCore and
 * removeCore forward to static helpers, which hand the new handler and both inputs to
 * FunctionDelegate's combineLists or removeLists.
 */
package com.lorvotor.controls;

abstract class RenderStripHandler extends FunctionDelegate {

    public RenderStripHandler() {
    }

    public RenderStripHandler(Object target, String method){
        super(target, method);
    }

    public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
    {
        return staticCombineCore(a, b);
    }

    private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
    {
      // Both arguments are cast to this type, so a delegate of any other type throws
      // ClassCastException here.
      RenderStripHandler  d1 = (RenderStripHandler)a;
      RenderStripHandler  d2 = (RenderStripHandler)b;
        RenderStripHandler combined = new RenderStripHandler() {
            public void invoke(AxisRenderingParametersBase param0, GeometryCollection param1, double param2, double param3) {
                for (int i = 0; i < getDelegateList().size(); i++) {
                    RenderStripHandler delegateInList = (RenderStripHandler)getDelegateList().get(i);
                    delegateInList.invoke(param0, param1, param2, param3);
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
      RenderStripHandler  d1 = (RenderStripHandler)a;
      RenderStripHandler  d2 = (RenderStripHandler)b;
        RenderStripHandler d = new RenderStripHandler() {
            public void invoke(AxisRenderingParametersBase param0, GeometryCollection param1, double param2, double param3) {
                for (int i = 0; i < getDelegateList().size(); i++) {
                    RenderStripHandler delegateInList = (RenderStripHandler)getDelegateList().get(i);
                    delegateInList.invoke(param0, param1, param2, param3);
                }

            }
        };
        removeLists(d, d1, d2);
        // Returns null instead of an empty handler when d1 has no delegates in its list; otherwise
        // it returns d.
        if (d1.getDelegateList().size() < 1) return null;
        return d;
    }

    public abstract void invoke(AxisRenderingParametersBase param0, GeometryCollection param1, double param2, double param3);
}
