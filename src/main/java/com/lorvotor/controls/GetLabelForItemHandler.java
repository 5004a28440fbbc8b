/*
 * Declares a multicast callback that turns one context object into a label object. Combining or
 * removing produces a fresh anonymous handler that forwards the context to every entry of its
 * delegate list in order and reports the final entry's return value.
 */
package com.lorvotor.controls;

abstract class GetLabelForItemHandler extends FunctionDelegate
{
	public GetLabelForItemHandler() { }
	public GetLabelForItemHandler( Object obj, String functionName ) {
		super(obj, functionName);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
		return staticCombineCore(a, b);
	}
	
	private static FunctionDelegate staticCombineCore(FunctionDelegate a,FunctionDelegate b) {
		GetLabelForItemHandler d1 = (GetLabelForItemHandler)a;
		GetLabelForItemHandler d2 = (GetLabelForItemHandler)b;	
		
		// The anonymous handler is created before combineLists fills its list, and invoke reads
		// getDelegateList on every call.
		GetLabelForItemHandler newDelegate = new GetLabelForItemHandler() {
			@Override
			public Object invoke( Object context )
			{
				// Null is the answer for an empty list; with several handlers only the last one's
				// label reaches the caller.
				Object result = null;
				for(int i =0; i < getDelegateList().size(); i++) {
					result = ((GetLabelForItemHandler)(getDelegateList().get(i))).invoke( context );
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
		GetLabelForItemHandler d1 = (GetLabelForItemHandler)a;
		GetLabelForItemHandler d2 = (GetLabelForItemHandler)b;	
			
		GetLabelForItemHandler newDelegate = new GetLabelForItemHandler() {
			@Override
			public Object invoke( Object context )
			{
				Object result = null;
				for(int i =0; i < getDelegateList().size(); i++) {
					result = ((GetLabelForItemHandler)(getDelegateList().get(i))).invoke( context );
				}
				return result;
			}
		};
		
		
		removeLists(newDelegate, d1, d2);
		// Removal returns null rather than a handler once the first operand's delegate list has
		// size zero.
		if(d1.getDelegateList().size() < 1) {
			return null;
		}
		
		return newDelegate;
	}
	
	public abstract Object invoke(Object context);
}
