package com.lorvotor.controls;

/** 
 * Collection of stacked series fragments that raises an event before it is cleared.
 */
class StackedSeriesCollection extends ResettingObservableCollection__1<StackedFragmentSeriesImplementation>
{
	public StackedSeriesCollection()
	{
		super(new TypeInfo(StackedFragmentSeriesImplementation.class));
	}
}
