/*
 * Adapts a Func__3 comparison delegate to java.util.Comparator so that sorts can use it.
 */
package com.lorvotor.controls;

import java.util.Comparator;

/**
 * Comparator that calls a comparison delegate.
 */
class FuncComparator__1<T> implements Comparator<T>
{
	protected TypeInfo __t;
	private final Func__3<T, T, Integer> _comparison;

	public FuncComparator__1(TypeInfo t, Func__3<T, T, Integer> comparison)
	{
		__t = t;
		_comparison = comparison;
	}

	@Override
	public int compare(T a, T b)
	{
		// The Integer result is unboxed, so a null result throws NullPointerException.
		return _comparison.invoke(a, b);
	}
}
