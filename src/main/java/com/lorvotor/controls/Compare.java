package com.lorvotor.controls;

/**
 * Default ordering of two non-null values through their natural order.
 */
class Compare
{
	@SuppressWarnings("unchecked")
	public static int compare(Object a, Object b)
	{
		return ((Comparable<Object>)a).compareTo(b);
	}
}
