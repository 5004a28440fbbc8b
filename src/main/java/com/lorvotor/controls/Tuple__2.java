/*
 * Pairs two values fixed at construction; the TypeInfo of each type argument is kept in protected,
 * non-final fields.
 */
package com.lorvotor.controls;

/**
 * Immutable pair of values.
 */
class Tuple__2<T1, T2>
{
	protected TypeInfo __t1;
	protected TypeInfo __t2;
	private final T1 _item1;
	private final T2 _item2;

	public Tuple__2(TypeInfo t1, TypeInfo t2, T1 item1, T2 item2)
	{
		__t1 = t1;
		__t2 = t2;
		_item1 = item1;
		_item2 = item2;
	}

	public T1 getItem1()
	{
		return _item1;
	}

	public T2 getItem2()
	{
		return _item2;
	}
}
