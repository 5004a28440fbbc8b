package com.lorvotor.controls;

/**
 * Observable list of item indexes, such as the selected or exploded slices of a pie chart.
 */
class IndexCollection extends ObservableCollection__1<Integer>
{
	public IndexCollection()
	{
		super(new TypeInfo(Integer.class));
	}
}
