/*
 * Click callback type for slices: combining or removing handlers builds a new anonymous handler
 * that forwards one (sender, data) call to every delegate in its own list, in list order. That
 * list is set up by the inherited combineLists or removeLists helpers, which are given both
 * operands.
 */
package com.lorvotor.controls;

/** @hidden @internal */
abstract class SliceClickEventHandler extends FunctionDelegate
{

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
		return staticCombineCore(a, b);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b) {
		SliceClickEventHandler a_casted = (SliceClickEventHandler)a;
		SliceClickEventHandler b_casted = (SliceClickEventHandler)b;
		// The wrapper holds no fields of its own; what it does depends entirely on the inherited
		// delegate list that combineLists is given next.
		SliceClickEventHandler retVal = new SliceClickEventHandler() {

			@Override
			public void invoke(Object sender, SliceClickEventArgs data) {
				for( int i=0; i < getDelegateList().size(); i++) {
					((SliceClickEventHandler)getDelegateList().get(i)).invoke(sender, data);
				}
			}

		};
		SliceClickEventHandler.combineLists(retVal, a_casted, b_casted);
		return retVal;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b) {
		return staticRemoveCore(a, b);
	}
	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b) {
		SliceClickEventHandler a_casted = (SliceClickEventHandler)a;
		SliceClickEventHandler b_casted = (SliceClickEventHandler)b;
		SliceClickEventHandler retVal = new SliceClickEventHandler() {

			@Override
			public void invoke(Object sender, SliceClickEventArgs data) {
				for( int i=0; i < getDelegateList().size(); i++) {
					((SliceClickEventHandler)getDelegateList().get(i)).invoke(sender, data);
				}
			}

		};
		SliceClickEventHandler.removeLists(retVal, a_casted, b_casted);
        // Null comes back when the first operand's delegate list has no entries after removeLists
        // runs; otherwise the wrapper is returned.
        if (a_casted.getDelegateList().size() < 1) return null;
		return retVal;
	}

	public SliceClickEventHandler() {
		
	}
	public SliceClickEventHandler(Object targetObject, String targetMethod) {
		super(targetObject, targetMethod);
	}

	
	public abstract void invoke(Object sender, SliceClickEventArgs data);
}
