/*
 * Runs eager sequence queries over the project's enumerable types. Each query that returns a
 * sequence walks its source once through a new enumerator and copies the kept items into a fresh
 * List__1 built with the given type info. The single-value queries walk only as far as they need
 * and do not use the type info. On a short sequence, first, last, elementAt and max throw, while
 * firstOrDefault returns null.
 */
package com.lorvotor.controls;

import java.util.NoSuchElementException;

/**
 * Sequence queries. The type info names the element type; the sequences returned are lists filled
 * when the query is made, not when they are enumerated.
 */
class Enumerable
{
	public static <T> IEnumerable__1<T> where(TypeInfo t, IEnumerable__1<T> source, Func__2<T, Boolean> predicate)
	{
		List__1<T> result = new List__1<T>(t);
		IEnumerator__1<T> e = source.getEnumerator();
		while (e.moveNext())
		{
			if (predicate.invoke(e.getCurrent()))
			{
				result.add(e.getCurrent());
			}
		}
		return result;
	}

	/**
	 * Keeps the items that are instances of the type's class.
	 */
	@SuppressWarnings("unchecked")
	public static <T> IEnumerable__1<T> ofType(TypeInfo t, IEnumerable source)
	{
		List__1<T> result = new List__1<T>(t);
		IEnumerator e = source.getEnumeratorObject();
		while (e.moveNext())
		{
			// The type info's main class decides membership, and a null item never passes
			// isInstance, so nulls are dropped.
			if (t.main.isInstance(e.getCurrentObject()))
			{
				result.add((T)e.getCurrentObject());
			}
		}
		return result;
	}

	public static <T> IEnumerable__1<T> take(TypeInfo t, IEnumerable__1<T> source, int count)
	{
		List__1<T> result = new List__1<T>(t);
		IEnumerator__1<T> e = source.getEnumerator();
		// The count is checked before moveNext, so no item past the limit is pulled, and a count
		// of zero or less returns an empty list.
		while (result.getCount() < count && e.moveNext())
		{
			result.add(e.getCurrent());
		}
		return result;
	}

	public static <T> IEnumerable__1<T> skip(TypeInfo t, IEnumerable__1<T> source, int count)
	{
		List__1<T> result = new List__1<T>(t);
		IEnumerator__1<T> e = source.getEnumerator();
		// Every item is still enumerated and only those at index count or later are kept, so a
		// negative count keeps them all.
		for (int i = 0; e.moveNext(); i++)
		{
			if (i >= count)
			{
				result.add(e.getCurrent());
			}
		}
		return result;
	}

	public static <T> IEnumerable__1<T> reverse(TypeInfo t, IEnumerable__1<T> source)
	{
		List__1<T> result = toList(t, source);
		// Swaps inward on the copied list's backing array. With [a, b, c], i=0 and j=2 swap to
		// give [c, b, a], then i=1 and j=1 stop the loop, so a middle item stays put.
		for (int i = 0, j = result.getCount() - 1; i < j; i++, j--)
		{
			T item = result.inner[i];
			result.inner[i] = result.inner[j];
			result.inner[j] = item;
		}
		return result;
	}

	public static <T> List__1<T> toList(TypeInfo t, IEnumerable__1<T> source)
	{
		List__1<T> result = new List__1<T>(t);
		result.addRange(source);
		return result;
	}

	public static <T> T[] toArray(TypeInfo t, IEnumerable__1<T> source)
	{
		List__1<T> list = toList(t, source);
		// The backing array can be longer than the count, so the copy is cut to the count.
		return java.util.Arrays.copyOf(list.inner, list.getCount());
	}

	public static <T> int count(TypeInfo t, IEnumerable__1<T> source)
	{
		int count = 0;
		IEnumerator__1<T> e = source.getEnumerator();
		while (e.moveNext())
		{
			count++;
		}
		return count;
	}

	public static <T> boolean any(TypeInfo t, IEnumerable__1<T> source)
	{
		// A fresh enumerator is started and only its first step is taken.
		return source.getEnumerator().moveNext();
	}

	/**
	 * Throws NoSuchElementException on an empty sequence.
	 */
	public static <T> T first(TypeInfo t, IEnumerable__1<T> source)
	{
		IEnumerator__1<T> e = source.getEnumerator();
		if (!e.moveNext())
		{
			throw new NoSuchElementException();
		}
		return e.getCurrent();
	}

	/**
	 * Null on an empty sequence.
	 */
	public static <T> T firstOrDefault(TypeInfo t, IEnumerable__1<T> source)
	{
		IEnumerator__1<T> e = source.getEnumerator();
		return e.moveNext() ? e.getCurrent() : null;
	}

	/**
	 * Throws NoSuchElementException on an empty sequence.
	 */
	public static <T> T last(TypeInfo t, IEnumerable__1<T> source)
	{
		IEnumerator__1<T> e = source.getEnumerator();
		if (!e.moveNext())
		{
			throw new NoSuchElementException();
		}
		T last = e.getCurrent();
		while (e.moveNext())
		{
			last = e.getCurrent();
		}
		return last;
	}

	/**
	 * Throws IndexOutOfBoundsException when the sequence has no item at index.
	 */
	public static <T> T elementAt(TypeInfo t, IEnumerable__1<T> source, int index)
	{
		IEnumerator__1<T> e = source.getEnumerator();
		// A negative index or one at or past the end walks the whole sequence before the throw.
		for (int i = 0; e.moveNext(); i++)
		{
			if (i == index)
			{
				return e.getCurrent();
			}
		}
		throw new IndexOutOfBoundsException();
	}

	/**
	 * The largest selected value. Throws NoSuchElementException on an empty sequence.
	 */
	public static <T> int max(TypeInfo t, IEnumerable__1<T> source, Func__2<T, Integer> selector)
	{
		IEnumerator__1<T> e = source.getEnumerator();
		if (!e.moveNext())
		{
			throw new NoSuchElementException();
		}
		// The selector's Integer is unboxed, so a null result throws a NullPointerException.
		int max = selector.invoke(e.getCurrent());
		while (e.moveNext())
		{
			max = Math.max(max, selector.invoke(e.getCurrent()));
		}
		return max;
	}
}
