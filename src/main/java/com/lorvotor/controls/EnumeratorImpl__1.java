package com.lorvotor.controls;

/**
 * Base of the anonymous typed enumerators, which are written as state machines in moveNext.
 */
abstract class EnumeratorImpl__1<T> implements IEnumerator__1<T>
{
	protected TypeInfo __elementType;

	public EnumeratorImpl__1(TypeInfo elementType)
	{
		__elementType = elementType;
	}

	public abstract T getCurrent();

	public abstract Object getCurrentObject();

	public abstract boolean moveNext();
}
