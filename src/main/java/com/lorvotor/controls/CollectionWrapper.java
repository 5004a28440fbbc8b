package com.lorvotor.controls;

/**
 * Presents a collection handed in from outside the library (an IEnumerable, a java Iterable or an
 * array) as an IEnumerable. Two wrappers of the same collection are equal, so a wrapper made anew
 * finds the entries keyed by an earlier one.
 */
class CollectionWrapper implements IEnumerable
{
	private final Object _inner;

	public CollectionWrapper(Object inner)
	{
		_inner = inner;
	}

	public Object getInner()
	{
		return _inner;
	}

	@Override
	public IEnumerator getEnumeratorObject()
	{
		if (_inner instanceof IEnumerable)
		{
			return ((IEnumerable)_inner).getEnumeratorObject();
		}
		final java.util.Iterator<?> iterator = _inner instanceof Object[] ? java.util.Arrays.asList((Object[])_inner).iterator() : ((Iterable<?>)_inner).iterator();
		return new EnumeratorImpl()
		{
			private Object current;

			@Override
			public Object getCurrentObject()
			{
				return current;
			}

			@Override
			public boolean moveNext()
			{
				if (!iterator.hasNext())
				{
					return false;
				}
				current = iterator.next();
				return true;
			}
		};
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof CollectionWrapper && ((CollectionWrapper)obj)._inner == _inner;
	}

	@Override
	public int hashCode()
	{
		return System.identityHashCode(_inner);
	}
}
