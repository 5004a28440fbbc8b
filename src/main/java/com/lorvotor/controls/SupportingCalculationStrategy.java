/*
 * Defines a delegate type that takes the default major unit values and the available width and
 * returns a sequence of doubles, plus the combine and remove steps for chaining such delegates.
 * Both steps cast their arguments to this type, build an anonymous instance whose invoke walks its
 * delegate list in order, and fill that list through combineLists or removeLists. A chained call
 * runs every listed delegate with the same inputs and keeps only the last result.
 */
package com.lorvotor.controls;

abstract class SupportingCalculationStrategy extends FunctionDelegate {

    public SupportingCalculationStrategy()
    {
    }

    public SupportingCalculationStrategy(Object object, String method)
    {
        super(object, method);
    }

    public abstract IEnumerable__1<Double> invoke(IEnumerable__1<Double> defaultMajorUnitValues, int availableWidth);

    public FunctionDelegate combineCore(FunctionDelegate first, FunctionDelegate second)
    {
        return SupportingCalculationStrategy.staticCombineCore(first, second);
    }
    
    public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
    {
        return SupportingCalculationStrategy.staticRemoveCore(source, value);
    }
    
    // The combined delegate invokes every delegate in its list and returns the last result.
    private static FunctionDelegate staticCombineCore(FunctionDelegate first, FunctionDelegate second)
    {
        // Both casts throw ClassCastException when a non-null argument is some other delegate
        // type.
        SupportingCalculationStrategy firstTemp = (SupportingCalculationStrategy) first;
        SupportingCalculationStrategy secondTemp = (SupportingCalculationStrategy) second;
        
        SupportingCalculationStrategy result = new SupportingCalculationStrategy() {
            public IEnumerable__1<Double> invoke(IEnumerable__1<Double> defaultMajorUnitValues, int availableWidth)
            {
                IEnumerable__1<Double> result = null;
                // Each delegate gets the original inputs, not the previous result; with an empty
                // list the loop never runs and null is returned.
                for (int descriptorCounter = 0; descriptorCounter < this.getDelegateList().size(); descriptorCounter++)
                {
                    result = ((SupportingCalculationStrategy)this.getDelegateList().get(descriptorCounter)).invoke(defaultMajorUnitValues, availableWidth);
                }

                return result;
            }
        };

        combineLists(result, firstTemp, secondTemp);
        return result;
    }
    
    private static FunctionDelegate staticRemoveCore(FunctionDelegate first, FunctionDelegate second)
    {
        SupportingCalculationStrategy firstTemp = (SupportingCalculationStrategy) first;
        SupportingCalculationStrategy secondTemp = (SupportingCalculationStrategy) second;
        
        SupportingCalculationStrategy result = new SupportingCalculationStrategy() {
            public IEnumerable__1<Double> invoke(IEnumerable__1<Double> defaultMajorUnitValues, int availableWidth)
            {
                IEnumerable__1<Double> result = null;
                for (int descriptorCounter = 0; descriptorCounter < this.getDelegateList().size(); descriptorCounter++)
                {
                    result = ((SupportingCalculationStrategy)this.getDelegateList().get(descriptorCounter)).invoke(defaultMajorUnitValues, availableWidth);
                }

                return result;
            }
        };

        removeLists(result, firstTemp, secondTemp);
        // Returns null instead of a chain when the first argument's delegate list is empty.
        if (firstTemp.getDelegateList().size() < 1)
        {
            return null;
        }
        return result;
    }
}
