package com.lorvotor.controls;

/** 
 * Collection of series that raises an event before it is cleared.
 */
class SeriesCollection extends ResettingObservableCollection__1<SeriesImplementation>
{
	public SeriesCollection()
	{
		super(new TypeInfo(SeriesImplementation.class));
	}
}
