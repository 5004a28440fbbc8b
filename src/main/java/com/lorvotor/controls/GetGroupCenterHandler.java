/*
 * Declares a multicast callback that maps a group index and three rectangles to a double. Combine
 * and remove each build a new anonymous handler whose delegate list is set up by combineLists or
 * removeLists, and whose invoke calls each listed handler in order with identical arguments.
 */
package com.lorvotor.controls;

abstract class GetGroupCenterHandler extends FunctionDelegate
{
	public GetGroupCenterHandler() { }
	public GetGroupCenterHandler( Object obj, String functionName ) {
		super(obj, functionName);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
		return staticCombineCore(a, b);
	}
	
	private static FunctionDelegate staticCombineCore(FunctionDelegate a,FunctionDelegate b) {
		// Mixing handler types fails here with ClassCastException before any list is built.
		GetGroupCenterHandler d1 = (GetGroupCenterHandler)a;
		GetGroupCenterHandler d2 = (GetGroupCenterHandler)b;	
		
		GetGroupCenterHandler newDelegate = new GetGroupCenterHandler() {
			@Override
			public double invoke( int group, Rect extent, Rect paddedRect, Rect groupRect)
			{
				// Starts at 0, which is returned when the list is empty; otherwise the last
				// handler's value wins, e.g. handlers returning 3.5 then 7.0 give 7.0.
				double result = 0;
				for(int i =0; i < getDelegateList().size(); i++) {
					result = ((GetGroupCenterHandler)(getDelegateList().get(i))).invoke( group, extent, paddedRect, groupRect );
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
		GetGroupCenterHandler d1 = (GetGroupCenterHandler)a;
		GetGroupCenterHandler d2 = (GetGroupCenterHandler)b;	
			
		GetGroupCenterHandler newDelegate = new GetGroupCenterHandler() {
			@Override
			public double invoke( int group, Rect extent, Rect paddedRect, Rect groupRect)
			{
				double result = 0;
				for(int i =0; i < getDelegateList().size(); i++) {
					result = ((GetGroupCenterHandler)(getDelegateList().get(i))).invoke( group, extent, paddedRect, groupRect );
				}
				return result;
			}
		};
		
		
		removeLists(newDelegate, d1, d2);
		if(d1.getDelegateList().size() < 1) {
			return null;
		}
		
		return newDelegate;
	}
	
	/**
	 * Subclasses supply the single-handler computation; the combined handlers pass their group
	 * argument into the index parameter.
	 */
	public abstract double invoke(int index, Rect extent, Rect paddedRect, Rect groupRect);
}
