/*
 * One-argument int delegate for a SliceInfo, with the same combine and remove scheme. The wrapper
 * built by either operation runs each delegate in its list, in order, on the same x. It reports
 * the final delegate's result, or 0 when the list is empty. Unlike the two-argument form, removal
 * decides on null by checking the wrapper's own list after removeLists.
 */
package com.lorvotor.controls;

/** @hidden @internal */
abstract class SliceInfoUnaryComparison extends FunctionDelegate
{

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
		return staticCombineCore(a, b);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b) {
		SliceInfoUnaryComparison a_casted = (SliceInfoUnaryComparison)a;
		SliceInfoUnaryComparison b_casted = (SliceInfoUnaryComparison)b;
		// A new wrapper is built on every combine; it has no fields and reads only its inherited
		// delegate list.
		SliceInfoUnaryComparison retVal = new SliceInfoUnaryComparison() {

			@Override
			public int invoke(SliceInfo x) {
                int retVal = 0;
				for( int i=0; i < getDelegateList().size(); i++) {
					// Results of earlier delegates are dropped: with delegates returning 3 and
					// then 7 for the same x, invoke returns 7.
					retVal =  ((SliceInfoUnaryComparison)getDelegateList().get(i)).invoke(x);
				}
                return retVal;
			}

		};
		SliceInfoUnaryComparison.combineLists(retVal, a_casted, b_casted);
		return retVal;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b) {
		return staticRemoveCore(a, b);
	}
	/**
	 * The result is null when no delegates remain after removal. Otherwise the remaining delegates run,
	 * and the last one's value wins.
	 */
	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b) {
		SliceInfoUnaryComparison a_casted = (SliceInfoUnaryComparison)a;
		SliceInfoUnaryComparison b_casted = (SliceInfoUnaryComparison)b;
		SliceInfoUnaryComparison retVal = new SliceInfoUnaryComparison() {

			@Override
			public int invoke(SliceInfo x) {
                int retVal = 0;
				for( int i=0; i < getDelegateList().size(); i++) {
					retVal =  ((SliceInfoUnaryComparison)getDelegateList().get(i)).invoke(x);
				}
                return retVal;
			}

		};
		SliceInfoUnaryComparison.removeLists(retVal, a_casted, b_casted);
        if (retVal.getDelegateList().size() < 1) return null;
		return retVal;
	}

	public SliceInfoUnaryComparison() {
		
	}
	public SliceInfoUnaryComparison(Object targetObject, String targetMethod) {
		super(targetObject, targetMethod);
	}

	
	public abstract int invoke(SliceInfo x);
}
