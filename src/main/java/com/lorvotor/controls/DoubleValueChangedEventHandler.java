/*
 * Multicast handler for value-changed events that carry DoubleValueChangedEventArgs. Combining or
 * removing two handlers builds a new anonymous handler, lets the FunctionDelegate helpers fill its
 * delegate list, and that handler calls each entry's invoke with the same sender and args.
 */
package com.lorvotor.controls;

abstract class DoubleValueChangedEventHandler extends FunctionDelegate
{
    public DoubleValueChangedEventHandler() {}
    public DoubleValueChangedEventHandler(Object target, String methodName)
    {
        super(target, methodName);
    }

    @Override
    public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
    {
        return staticCombineCore(a, b);
    }

    /**
     * Both arguments are cast to this handler type, so any other FunctionDelegate subtype throws
     * ClassCastException.
     */
    private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
    {
        final DoubleValueChangedEventHandler firstTypedDelegate = (DoubleValueChangedEventHandler)a;
        final DoubleValueChangedEventHandler secondTypedDelegate = (DoubleValueChangedEventHandler)b;

        DoubleValueChangedEventHandler this_ = new DoubleValueChangedEventHandler()
        {
            @Override
            public void invoke(Object sender, DoubleValueChangedEventArgs args)
            {
                // Calls entries in list order and reads the size on every pass, so an exception
                // thrown by one entry stops the later ones.
                for (int i = 0; i < getDelegateList().size(); i++)
                    ((DoubleValueChangedEventHandler)getDelegateList().get(i)).invoke(sender, args);
            }
        };
        combineLists(this_, firstTypedDelegate, secondTypedDelegate);
        return this_;
    }

    @Override
    public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b)
    {
        return staticRemoveCore(a, b);
    }

    /**
     * Unlike combining, this may return null, so callers must test the result before invoking it.
     */
    private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
    {
        final DoubleValueChangedEventHandler firstTypedDelegate = (DoubleValueChangedEventHandler)a;
        final DoubleValueChangedEventHandler secondTypedDelegate = (DoubleValueChangedEventHandler)b;

        DoubleValueChangedEventHandler this_ = new DoubleValueChangedEventHandler()
        {
            @Override
            public void invoke(Object sender, DoubleValueChangedEventArgs args)
            {
                for (int i = 0; i < getDelegateList().size(); i++)
                    ((DoubleValueChangedEventHandler)getDelegateList().get(i)).invoke(sender, args);
            }
        };
        removeLists(this_, firstTypedDelegate, secondTypedDelegate);
        // Yields null rather than an empty handler when the resulting list is empty.
        if (this_.getDelegateList().size() < 1)
            return null;

        return this_;
    }

    /**
     * Each concrete handler supplies this method; the combined handlers override it to fan out.
     */
    public abstract void invoke(Object sender, DoubleValueChangedEventArgs args);
}
