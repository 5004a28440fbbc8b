/*
 * Two-argument comparison delegate for SliceInfo values. Combining or removing produces a wrapper
 * that calls each listed comparison in list order and returns only the value from the last one,
 * discarding earlier results. With an empty list, the wrapper returns 0.
 */
package com.lorvotor.controls;

/** @hidden @internal */
abstract class SliceInfoComparison extends FunctionDelegate
{

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
		return staticCombineCore(a, b);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b) {
		SliceInfoComparison a_casted = (SliceInfoComparison)a;
		SliceInfoComparison b_casted = (SliceInfoComparison)b;
		SliceInfoComparison retVal = new SliceInfoComparison() {

			@Override
			public int invoke(SliceInfo x, SliceInfo y) {
                int retVal = 0;
				for( int i=0; i < getDelegateList().size(); i++) {
					// Each call overwrites retVal; for example, comparisons returning -1 and then
					// 1 yield 1, not -1.
					retVal =  ((SliceInfoComparison)getDelegateList().get(i)).invoke(x, y);
				}
                return retVal;
			}

		};
		SliceInfoComparison.combineLists(retVal, a_casted, b_casted);
		return retVal;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b) {
		return staticRemoveCore(a, b);
	}
	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b) {
		SliceInfoComparison a_casted = (SliceInfoComparison)a;
		SliceInfoComparison b_casted = (SliceInfoComparison)b;
		SliceInfoComparison retVal = new SliceInfoComparison() {

			@Override
			public int invoke(SliceInfo x, SliceInfo y) {
                int retVal = 0;
				for( int i=0; i < getDelegateList().size(); i++) {
					retVal =  ((SliceInfoComparison)getDelegateList().get(i)).invoke(x, y);
				}
                return retVal;
			}

		};
		SliceInfoComparison.removeLists(retVal, a_casted, b_casted);
        // Null comes back when the first operand's delegate list is empty after removeLists;
        // otherwise the wrapper is returned.
        if (a_casted.getDelegateList().size() < 1) return null;
		return retVal;
	}

	public SliceInfoComparison() {
		
	}
	public SliceInfoComparison(Object targetObject, String targetMethod) {
		super(targetObject, targetMethod);
	}

	
	/**
	 * Implementations return an int for the pair x, y, and a combined wrapper passes the last
	 * delegate's value through unchanged.
	 */
	public abstract int invoke(SliceInfo x, SliceInfo y);
}
