package com.lorvotor.controls;

/**
 * Presents primitive lists and arrays as generic lists. The results share the source's storage, so
 * writes through them reach the source.
 */
class ListCaster
{
	public static IList__1<Double> toIListDouble(DoubleList list)
	{
		return new IListDoubleListProxy(list);
	}

	/**
	 * A list that already is a generic list of doubles is returned as it is.
	 */
	public static IList__1<Double> toIListDouble(IList__1<Double> list)
	{
		return list;
	}

	public static IList__1<Integer> toIListInt(IntList list)
	{
		return new IListIntListProxy(list);
	}

	public static <T> IList__1<T> toIList(T[] array)
	{
		return new IListArrayProxy<T>(array);
	}

	public static IEnumerable__1<Double> toIEnumerableDouble(DoubleList list)
	{
		return new IEnumerableDoubleListProxy(list);
	}
}
