/*
 * Builds multicast handlers for transforming label values. combineCore and removeCore each create
 * a new anonymous handler, fill its delegate list from the two operands through
 * FunctionDelegate.combineLists or removeLists, and its invoke then calls every listed delegate in
 * order.
 */
package com.lorvotor.controls;

/**
 * @hidden 
 */
abstract class TransformToLabelValueHandler extends FunctionDelegate
{
	public TransformToLabelValueHandler() {
	}
	
	public TransformToLabelValueHandler(Object object, String method) {
		super(object, method);
	}
	
	@Override
	public FunctionDelegate combineCore(FunctionDelegate delegate1, FunctionDelegate delegate2) {
		return TransformToLabelValueHandler.staticCombineCore(delegate1, delegate2);
	}
	
	private static FunctionDelegate staticCombineCore(FunctionDelegate delegate1, FunctionDelegate delegate2) {
        // Both operands are cast without a check, so a delegate of another FunctionDelegate type
        // throws ClassCastException.
        TransformToLabelValueHandler h1 = (TransformToLabelValueHandler)delegate1;
        TransformToLabelValueHandler h2 = (TransformToLabelValueHandler)delegate2;
		TransformToLabelValueHandler newLabel = new TransformToLabelValueHandler()
		{
			@Override
			public double invoke(AxisRenderingParametersBase param, double value)
			{
				double returnValue = 0;
				// Each delegate gets the same param and value, and only the last result survives.
				// For example, delegates returning 2 then 5 give 5, and an empty list gives 0.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					returnValue = ((TransformToLabelValueHandler)(this.getDelegateList().get(i)) ).invoke(param, value);
				}
				return returnValue;
			}
		};
	
		FunctionDelegate.combineLists(newLabel, h1, h2);
	
		return newLabel;
	}
	
	@Override
	public FunctionDelegate removeCore(FunctionDelegate delegate1, FunctionDelegate delegate2) {
		return TransformToLabelValueHandler.staticRemoveCore(delegate1, delegate2);
	}
	
	private static FunctionDelegate staticRemoveCore(FunctionDelegate delegate1, FunctionDelegate delegate2) {
        // The same casting rule applies here, and the result is null when removal leaves no
        // delegates.
        TransformToLabelValueHandler h1 = (TransformToLabelValueHandler)delegate1;
        TransformToLabelValueHandler h2 = (TransformToLabelValueHandler)delegate2;
		TransformToLabelValueHandler newLabel = new TransformToLabelValueHandler()
		{
			@Override
			public double invoke(AxisRenderingParametersBase param, double value)
			{
				double returnValue = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					returnValue = ((TransformToLabelValueHandler)(this.getDelegateList().get(i)) ).invoke(param, value);
				}
				return returnValue;
			}
		};
	
		FunctionDelegate.removeLists(newLabel, h1, h2);
	
		// if the resulting list is empty, return null
		if (newLabel.getDelegateList().size() < 1)
			return null;
		else
			return newLabel;
	}
	
	/**
	 * The combined handlers call this on each delegate in their list.
	 */
	public abstract double invoke(AxisRenderingParametersBase param, double value);
}
