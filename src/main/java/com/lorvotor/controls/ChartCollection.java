package com.lorvotor.controls;

/**
 * The charts that share one sync link; it reports each added or removed chart.
 */
class ChartCollection extends ObservableCollection__1<SeriesViewerImplementation>
{
	public ChartCollection()
	{
		super(new TypeInfo(SeriesViewerImplementation.class));
	}
}
