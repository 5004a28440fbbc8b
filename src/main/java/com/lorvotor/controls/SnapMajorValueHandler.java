/*
 * Delegate that maps an axis major value to a double, given the axis rendering parameters ad, a
 * number d, an index and the value val. Combining or removing yields a wrapper that calls every
 * listed handler in order with the same arguments. It returns the last handler's double, or 0 when
 * the list is empty.
 */
package com.lorvotor.controls;

/** @hidden @internal */
abstract class SnapMajorValueHandler extends FunctionDelegate
{

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
		return staticCombineCore(a, b);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b) {
		SnapMajorValueHandler a_casted = (SnapMajorValueHandler)a;
		SnapMajorValueHandler b_casted = (SnapMajorValueHandler)b;
		// The wrapper is passed to combineLists with both operands before it is returned, and its
		// invoke reads only the inherited delegate list.
		SnapMajorValueHandler retVal = new SnapMajorValueHandler() {

			@Override
			public double invoke(AxisRenderingParametersBase ad, double d, int index, double val) {
                double retVal = 0;
				// Every handler runs even though only the last result survives: handlers returning
				// 2.5 and then 4.0 make invoke return 4.0.
				for( int i=0; i < getDelegateList().size(); i++) {
					retVal =  ((SnapMajorValueHandler)getDelegateList().get(i)).invoke(ad, d, index, val);
				}
                return retVal;
			}

		};
		SnapMajorValueHandler.combineLists(retVal, a_casted, b_casted);
		return retVal;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b) {
		return staticRemoveCore(a, b);
	}
	/**
	 * The result is null when no delegates remain after removal, rather than a handler that
	 * returns 0.
	 */
	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b) {
		SnapMajorValueHandler a_casted = (SnapMajorValueHandler)a;
		SnapMajorValueHandler b_casted = (SnapMajorValueHandler)b;
		SnapMajorValueHandler retVal = new SnapMajorValueHandler() {

			@Override
			public double invoke(AxisRenderingParametersBase ad, double d, int index, double val) {
                double retVal = 0;
				for( int i=0; i < getDelegateList().size(); i++) {
					retVal =  ((SnapMajorValueHandler)getDelegateList().get(i)).invoke(ad, d, index, val);
				}
                return retVal;
			}

		};
		SnapMajorValueHandler.removeLists(retVal, a_casted, b_casted);
        if (retVal.getDelegateList().size() < 1) return null;
		return retVal;
	}

	public SnapMajorValueHandler() {
		
	}
	public SnapMajorValueHandler(Object targetObject, String targetMethod) {
		super(targetObject, targetMethod);
	}

	
	public abstract double invoke(AxisRenderingParametersBase ad, double d, int index, double val);
}
