package com.lorvotor.controls;

/**
 * Converts between primitive double arrays and lists of Double.
 */
class ArrayCaster
{
	/**
	 * The list shares the array, so writes through either show in both.
	 */
	public static IList__1<Double> toIListDouble(double[] array)
	{
		return new IListDoubleArrayProxy(array);
	}

	/**
	 * A list backed by a double array gives that array itself, so writes to it reach the list.
	 * Any other list is copied.
	 */
	public static double[] toDoubleArray(IList__1<Double> list)
	{
		if (list instanceof IListDoubleArrayProxy)
		{
			return ((IListDoubleArrayProxy)list).getInternalArray();
		}
		if (list instanceof IListDoubleListProxy)
		{
			return ((IListDoubleListProxy)list).getInternalList().inner;
		}
		double[] array = new double[list.getCount()];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = list.getItem(i);
		}
		return array;
	}
}
