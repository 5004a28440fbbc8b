package com.lorvotor.controls;

/**
 * Node of LinkedList__1, which sets the links.
 */
class LinkedListNode__1<T>
{
	protected TypeInfo __t;
	private T _value;
	public LinkedListNode__1<T> next;
	public LinkedListNode__1<T> prev;

	public LinkedListNode__1(TypeInfo t, T value)
	{
		__t = t;
		_value = value;
	}

	public T getValue()
	{
		return _value;
	}
}
