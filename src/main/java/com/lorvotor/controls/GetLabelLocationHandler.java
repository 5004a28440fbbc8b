/*
 * Declares a multicast callback that computes a LabelPosition from axis rendering parameters and
 * an unscaled value. Combine and remove each return a new anonymous handler; its delegate list
 * comes from combineLists or removeLists, and its invoke passes the same parameters and value to
 * each listed handler in order.
 */
package com.lorvotor.controls;

abstract class GetLabelLocationHandler extends FunctionDelegate
{
	public GetLabelLocationHandler() { }
	public GetLabelLocationHandler( Object obj, String functionName ) {
		super(obj, functionName);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
		return staticCombineCore(a, b);
	}
	
	private static FunctionDelegate staticCombineCore(FunctionDelegate a,FunctionDelegate b) {
		// The operands must both be GetLabelLocationHandler objects; the casts throw
		// ClassCastException otherwise.
		GetLabelLocationHandler d1 = (GetLabelLocationHandler)a;
		GetLabelLocationHandler d2 = (GetLabelLocationHandler)b;	
		
		GetLabelLocationHandler newDelegate = new GetLabelLocationHandler() {
			@Override
			public LabelPosition invoke( AxisRenderingParametersBase parameters, double unscaledValue )
			{
				// Only the last handler's LabelPosition is returned, so two handlers returning
				// positions P and Q yield Q; an empty list yields null.
				LabelPosition result = null;
				for(int i =0; i < getDelegateList().size(); i++) {
					result = ((GetLabelLocationHandler)(getDelegateList().get(i))).invoke( parameters, unscaledValue );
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
		GetLabelLocationHandler d1 = (GetLabelLocationHandler)a;
		GetLabelLocationHandler d2 = (GetLabelLocationHandler)b;	
			
		GetLabelLocationHandler newDelegate = new GetLabelLocationHandler() {
			@Override
			public LabelPosition invoke( AxisRenderingParametersBase parameters, double unscaledValue )
			{
				LabelPosition result = null;
				for(int i =0; i < getDelegateList().size(); i++) {
					result = ((GetLabelLocationHandler)(getDelegateList().get(i))).invoke( parameters, unscaledValue );
				}
				return result;
			}
		};
		
		
		removeLists(newDelegate, d1, d2);
		// A null return means nothing is left in the first operand's list after removal.
		if(d1.getDelegateList().size() < 1) {
			return null;
		}
		
		return newDelegate;
	}
	
	public abstract LabelPosition invoke(AxisRenderingParametersBase parameters, double unscaledValue);
}
