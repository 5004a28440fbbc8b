/*
 * Declares a multicast callback with no return value that receives axis parameters, an actual
 * value and item, series and axis indices. Combining or removing two strategies produces a new
 * anonymous strategy whose delegate list is set by combineLists or removeLists and whose invoke
 * notifies each listed strategy in turn.
 */
package com.lorvotor.controls;

abstract class GetSnapperInfoStrategy extends FunctionDelegate
{
	public GetSnapperInfoStrategy() { }
	public GetSnapperInfoStrategy( Object obj, String functionName ) {
		super(obj, functionName);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
		return staticCombineCore(a, b);
	}
	
	private static FunctionDelegate staticCombineCore(FunctionDelegate a,FunctionDelegate b) {
		// Both operands are cast to this type, so passing any other FunctionDelegate throws
		// ClassCastException.
		GetSnapperInfoStrategy d1 = (GetSnapperInfoStrategy)a;
		GetSnapperInfoStrategy d2 = (GetSnapperInfoStrategy)b;	
		
		GetSnapperInfoStrategy newDelegate = new GetSnapperInfoStrategy() {
			@Override
			public void invoke( AxisRenderingParametersBase axisParameters, double actualValue, int itemIndex, int seriesIndex, int axisIndex)
			{
				// Because invoke returns nothing, each listed strategy must deliver its effect
				// itself; the loop just calls them in list order with identical arguments, and an
				// empty list does nothing.
				for(int i =0; i < getDelegateList().size(); i++) {
					((GetSnapperInfoStrategy)(getDelegateList().get(i))).invoke( axisParameters, actualValue, itemIndex, seriesIndex, axisIndex );
				}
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
		GetSnapperInfoStrategy d1 = (GetSnapperInfoStrategy)a;
		GetSnapperInfoStrategy d2 = (GetSnapperInfoStrategy)b;	
			
		GetSnapperInfoStrategy newDelegate = new GetSnapperInfoStrategy() {
			@Override
			public void invoke( AxisRenderingParametersBase axisParameters, double actualValue, int itemIndex, int seriesIndex, int axisIndex)
			{
				for(int i =0; i < getDelegateList().size(); i++) {
					((GetSnapperInfoStrategy)(getDelegateList().get(i))).invoke( axisParameters, actualValue, itemIndex, seriesIndex, axisIndex );
				}
			}
		};
		
		
		removeLists(newDelegate, d1, d2);
		if(d1.getDelegateList().size() < 1) {
			return null;
		}
		
		return newDelegate;
	}
	
	public abstract void invoke(AxisRenderingParametersBase axisParameters, double actualValue, int itemIndex, int seriesIndex, int axisIndex);
}
