/*
 * Takes a TypeInfo for its element type along with the wrapped list, and reports its own type
 * through getTypeInfo. Every read is forwarded to the wrapped list, including copyTo and both
 * enumerators.
 */
package com.lorvotor.controls;

/**
 * Read-only view of another list. Reads go to that list, so its later changes show through; every
 * change made through the view throws UnsupportedOperationException.
 */
class ReadOnlyCollection__1<T> implements IList__1<T>, IHasTypeParameters
{
	protected TypeInfo __t;
	private final IList__1<T> _list;

	@Override
	public TypeInfo getTypeInfo()
	{
		// A new TypeInfo is built on each call. It lists IList, ICollection and IEnumerable, each
		// parameterized by __t, so type checks treat this view as all three collection types of
		// its element type.
		TypeInfo result = new TypeInfo(ReadOnlyCollection__1.class);
		result.baseTypeInfos = new TypeInfo[] {
			new TypeInfo(IList__1.class, new TypeInfo[] { __t }),
			new TypeInfo(ICollection__1.class, new TypeInfo[] { __t }),
			new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t }) };
		result.typeParameters = new TypeInfo[] { __t };
		return result;
	}

	public ReadOnlyCollection__1(TypeInfo t, IList__1<T> list)
	{
		__t = t;
		_list = list;
	}

	@Override
	public T getItem(int index)
	{
		return _list.getItem(index);
	}

	@Override
	public T setItem(int index, T value)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int indexOf(T item)
	{
		return _list.indexOf(item);
	}

	@Override
	public void insert(int index, T item)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeAt(int index)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getCount()
	{
		return _list.getCount();
	}

	@Override
	public boolean getIsReadOnly()
	{
		return true;
	}

	@Override
	public void add(T item)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean contains(T item)
	{
		return _list.contains(item);
	}

	@Override
	public void copyTo(T[] array, int arrayIndex)
	{
		// copyTo is forwarded rather than blocked because it writes only into the caller's array
		// and leaves the wrapped list unchanged.
		_list.copyTo(array, arrayIndex);
	}

	@Override
	public boolean remove(T item)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public IEnumerator__1<T> getEnumerator()
	{
		// Enumeration uses the wrapped list's own enumerator, so changes to that list during
		// enumeration have the same effect they would have on the list itself.
		return _list.getEnumerator();
	}

	@Override
	public IEnumerator getEnumeratorObject()
	{
		return _list.getEnumeratorObject();
	}
}
