/*
 * Declares a multicast callback that maps a group index to a double. Combining or removing two
 * handlers builds a new anonymous handler whose list is filled by combineLists or removeLists and
 * whose invoke calls each listed handler in order with the same group.
 */
package com.lorvotor.controls;

abstract class GetUnscaledGroupCenterHandler extends FunctionDelegate
{
	public GetUnscaledGroupCenterHandler() { }
	public GetUnscaledGroupCenterHandler( Object obj, String functionName ) {
		super(obj, functionName);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
		return staticCombineCore(a, b);
	}
	
	private static FunctionDelegate staticCombineCore(FunctionDelegate a,FunctionDelegate b) {
		GetUnscaledGroupCenterHandler d1 = (GetUnscaledGroupCenterHandler)a;
		GetUnscaledGroupCenterHandler d2 = (GetUnscaledGroupCenterHandler)b;	
		
		GetUnscaledGroupCenterHandler newDelegate = new GetUnscaledGroupCenterHandler() {
			@Override
			public double invoke( int group )
			{
				// An empty list returns 0; otherwise the value from the last handler replaces all
				// earlier ones, e.g. 2.0 then 5.0 returns 5.0.
				double result = 0;
				for(int i =0; i < getDelegateList().size(); i++) {
					result = ((GetUnscaledGroupCenterHandler)(getDelegateList().get(i))).invoke( group );
				}
				return result;
			}
		};
		
		combineLists(newDelegate, d1, d2);
		return newDelegate;
	}
	
	@Override
	public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b) {
		return staticRemoveCore(a, b);
	}
	
	private static FunctionDelegate staticRemoveCore(FunctionDelegate a,FunctionDelegate b) {
		GetUnscaledGroupCenterHandler d1 = (GetUnscaledGroupCenterHandler)a;
		GetUnscaledGroupCenterHandler d2 = (GetUnscaledGroupCenterHandler)b;	
			
		GetUnscaledGroupCenterHandler newDelegate = new GetUnscaledGroupCenterHandler() {
			@Override
			public double invoke( int group )
			{
				double result = 0;
				for(int i =0; i < getDelegateList().size(); i++) {
					result = ((GetUnscaledGroupCenterHandler)(getDelegateList().get(i))).invoke( group );
				}
				return result;
			}
		};
		
		
		removeLists(newDelegate, d1, d2);
		// Null is returned when the first operand's delegate list is empty after removeLists.
		if(d1.getDelegateList().size() < 1) {
			return null;
		}
		
		return newDelegate;
	}
	
	/**
	 * Implemented by each concrete handler; the combined handlers pass their group argument into
	 * this index parameter.
	 */
	public abstract double invoke(int index);
}
