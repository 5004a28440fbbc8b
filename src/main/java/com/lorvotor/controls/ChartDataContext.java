package com.lorvotor.controls;

/**
 * Public view of what a tooltip or legend item shows, handed to the adapters that build custom
 * views.
 */
public class ChartDataContext
{
	private DataContext _dataContext;

	ChartDataContext(DataContext dataContext)
	{
		_dataContext = dataContext;
	}

	/**
	 * The public series shown, or null when there is none or it is a fragment of a stacked series.
	 */
	public Series getSeries()
	{
		if (_dataContext == null || !(_dataContext.getSeries() instanceof SeriesImplementation))
		{
			return null;
		}
		Object series = ((SeriesImplementation)_dataContext.getSeries()).getExternalObject();
		return series instanceof Series ? (Series)series : null;
	}

	/**
	 * The public fragment of a stacked series shown, or null when the series is not a fragment.
	 */
	public StackedFragmentSeries getFragmentSeries()
	{
		StackedFragmentSeriesImplementation fragment = null;
		if (_dataContext != null && _dataContext.getSeries() instanceof FragmentBaseImplementation)
		{
			fragment = ((FragmentBaseImplementation)_dataContext.getSeries()).getLogicalSeriesLink();
		}
		if (_dataContext != null && _dataContext.getSeries() instanceof SplineFragmentBaseImplementation)
		{
			fragment = ((SplineFragmentBaseImplementation)_dataContext.getSeries()).getLogicalSeriesLink();
		}
		return fragment == null ? null : (StackedFragmentSeries)fragment.getExternalObject();
	}

	/**
	 * The data item shown (a java.util.List of the grouped items for a pie's others slice), or
	 * null when there is none.
	 */
	public Object getItem()
	{
		return _dataContext == null ? null : toPublicItem(_dataContext.getItem());
	}

	/**
	 * The item as an app can read it: the grouped items of a pie's others slice, held in the
	 * package's own list, as a java.util.List.
	 */
	static Object toPublicItem(Object item)
	{
		if (!(item instanceof List__1))
		{
			return item;
		}
		List__1<?> list = (List__1<?>)item;
		return new java.util.ArrayList<Object>(java.util.Arrays.asList(list.inner).subList(0, list.getCount()));
	}

	/**
	 * The legend label of a pie slice; for other items their item label.
	 */
	public Object getLegendLabel()
	{
		if (_dataContext == null)
		{
			return null;
		}
		if (_dataContext instanceof PieSliceDataContext)
		{
			return ((PieSliceDataContext)_dataContext).getLegendLabel();
		}
		return _dataContext.getItemLabel();
	}
}
