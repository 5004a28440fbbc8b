/*
 * Declares a multicast callback that takes an item index and a text index and returns an Object
 * array. Combining or removing two handlers yields a new anonymous handler whose invoke walks its
 * delegate list in order with the same arguments; that list is filled by combineLists or
 * removeLists.
 */
package com.lorvotor.controls;

abstract class GetCategoryItemsHandler extends FunctionDelegate
{
	public GetCategoryItemsHandler() { }
	public GetCategoryItemsHandler( Object obj, String functionName ) {
		super(obj, functionName);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
		return staticCombineCore(a, b);
	}
	
	private static FunctionDelegate staticCombineCore(FunctionDelegate a,FunctionDelegate b) {
		// Both operands must be of this handler type, or the casts throw ClassCastException.
		GetCategoryItemsHandler d1 = (GetCategoryItemsHandler)a;
		GetCategoryItemsHandler d2 = (GetCategoryItemsHandler)b;	
		
		GetCategoryItemsHandler newDelegate = new GetCategoryItemsHandler() {
			@Override
			public Object[] invoke( int index, int textIndex )
			{
				// Each call overwrites result, so with handlers A then B the caller gets only B's
				// array; an empty list returns null.
				Object[] result = null;
				for(int i =0; i < getDelegateList().size(); i++) {
					result = ((GetCategoryItemsHandler)(getDelegateList().get(i))).invoke( index, textIndex );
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
		GetCategoryItemsHandler d1 = (GetCategoryItemsHandler)a;
		GetCategoryItemsHandler d2 = (GetCategoryItemsHandler)b;	
			
		GetCategoryItemsHandler newDelegate = new GetCategoryItemsHandler() {
			@Override
			public Object[] invoke( int index, int textIndex )
			{
				Object[] result = null;
				for(int i =0; i < getDelegateList().size(); i++) {
					result = ((GetCategoryItemsHandler)(getDelegateList().get(i))).invoke( index, textIndex );
				}
				return result;
			}
		};
		
		
		removeLists(newDelegate, d1, d2);
		// Yields null instead of a handler when the first operand's list is empty after
		// removeLists.
		if(d1.getDelegateList().size() < 1) {
			return null;
		}
		
		return newDelegate;
	}
	
	public abstract Object[] invoke(int index, int textindex);
}
