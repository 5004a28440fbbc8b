package com.lorvotor.controls;

/** 
 Delegate type for custom axes label text.
 @param sender The axis instance raising the event.
 @param e Event parameters for the custom text routine.
*/
abstract class AxisFormatLabelEventHandler extends FunctionDelegate
{
	public AxisFormatLabelEventHandler()
	{
	}
	public AxisFormatLabelEventHandler(Object target, String method)
	{
		super(target, method);
	}
    @Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}
	/**
	 * Builds a handler that calls every delegate of the combined list in order. The label text it
	 * returns is the last delegate's result; earlier results are discarded.
	 */
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		AxisFormatLabelEventHandler dtA = (AxisFormatLabelEventHandler)a;
		AxisFormatLabelEventHandler dtB = (AxisFormatLabelEventHandler)b;
		AxisFormatLabelEventHandler del = new AxisFormatLabelEventHandler()
			{				
				@Override
				public String invoke(Object sender, Object e)
				{
					// Stays null when the delegate list is empty.
					String rv = null;
					for (int i = 0; i < getDelegateList().size(); i++)
					{
						rv = ((AxisFormatLabelEventHandler)getDelegateList().get(i)).invoke(sender, e);
					}
					return rv;
				}

			};
		AxisFormatLabelEventHandler.combineLists(del, dtA, dtB);
		return del;
	}

    @Override
	public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
	{
		return staticRemoveCore(source, value);
	}
	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		AxisFormatLabelEventHandler dtA = (AxisFormatLabelEventHandler)a;
		AxisFormatLabelEventHandler dtB = (AxisFormatLabelEventHandler)b;
		AxisFormatLabelEventHandler del = new AxisFormatLabelEventHandler()
			{
				@Override
				public String invoke(Object sender, Object e)
				{
					String rv = null;
					for (int i = 0; i < getDelegateList().size(); i++)
					{
						rv = ((AxisFormatLabelEventHandler)getDelegateList().get(i)).invoke(sender, e);
					}
					return rv;
				}
								
			};
		AxisFormatLabelEventHandler.removeLists(del, dtA, dtB);
		// Null is returned when no delegates remain in the list after removal, so callers hold
		// null rather than an empty combined handler.
		if (del.getDelegateList().size() < 1)
		{
			return null;
		}
		else
		{
			return del;
		}

	}

	public abstract String invoke(Object sender, Object e);

}
