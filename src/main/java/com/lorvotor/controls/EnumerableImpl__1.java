package com.lorvotor.controls;

/**
 * Base of the anonymous typed sequences; a subclass supplies both enumerators.
 */
abstract class EnumerableImpl__1<T> implements IEnumerable__1<T>
{
	protected TypeInfo __elementType;

	public EnumerableImpl__1(TypeInfo elementType)
	{
		__elementType = elementType;
	}

	public abstract IEnumerator__1<T> getEnumerator();
}
