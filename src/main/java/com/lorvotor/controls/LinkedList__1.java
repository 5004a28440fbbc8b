/*
 * A doubly linked list that tracks its head, its tail and a count, and carries a type descriptor
 * that is passed on to every node and enumerator it creates. Adding at either end and unlinking a
 * given node each touch only the neighbouring links. Enumeration walks the live next links from
 * the head, one node per moveNext, without taking a snapshot.
 */
package com.lorvotor.controls;

class LinkedList__1<T> implements IEnumerable__1<T>, IHasTypeParameters
{
	private LinkedListNode__1<T> _first, _last;
	private int _count;

	/*
	** IHasTypeParameters implementation
	*/

	protected TypeInfo __t;

	/**
	 * Builds a new descriptor on each call, listing the enumerable interface and the element type.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseTypeInfo = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
		TypeInfo typeInfo = new TypeInfo(LinkedList__1.class);
		typeInfo.baseTypeInfos = new TypeInfo[] { baseTypeInfo };
		typeInfo.typeParameters = new TypeInfo[] { __t };
		return typeInfo;
	}

	public LinkedList__1(TypeInfo typeInfo)
	{
		_count = 0;
		this.__t = typeInfo;
	}

	public int getCount() { return _count; }
	public LinkedListNode__1<T> getFirst() { return _first; }
	public LinkedListNode__1<T> getLast() { return _last; }

	/**
	 * On an empty list the new node becomes both head and tail.
	 */
	public void addFirst(T value)
	{
		LinkedListNode__1<T> node = _first;
		if (node == null)
			_last = _first = new LinkedListNode__1<T>(__t, value);
		else
		{
			_first = new LinkedListNode__1<T>(__t, value);
			_first.next = node;
			node.prev = _first;
		}

		_count++;
	}

	public void addLast(T value)
	{
		LinkedListNode__1<T> node = _last;
		if (node == null)
			_last = _first = new LinkedListNode__1<T>(__t, value);
		else
		{
			_last = new LinkedListNode__1<T>(__t, value);
			_last.prev = node;
			node.next = _last;
		}

		_count++;
	}

	/**
	 * The list must be non-empty: a null head reaches remove, which reads its links.
	 */
	public void removeFirst()
	{
		remove(this.getFirst());
	}

	/**
	 * The node must belong to this list; this is not checked, and the count drops regardless. A
	 * node that is both head and tail leaves the list empty. The removed node has its links
	 * cleared.
	 */
	public void remove(LinkedListNode__1<T> node)
	{
		if (_first == node)
		{
			_first = node.next;
			if (node.next != null)
				node.next.prev = null;
		}
		if (_last == node)
		{
			_last = node.prev;
			if (node.prev != null)
				node.prev.next = null;
		}
		if (node.prev != null)
			node.prev.next = node.next;
		if (node.next != null)
			node.next.prev = node.prev;
		node.next = null;
		node.prev = null;
		_count--;
	}

	/**
	 * Only drops the ends and resets the count; the old nodes keep their links to each other.
	 */
	public void clear()
	{
		_count = 0;
		_first = null;
		_last = null;
	}
 
	/**
	 * Wraps the list in an enumerable and returns that wrapper's enumerator straight away; each
	 * enumerator gets its own closure holding its position.
	 */
	public IEnumerator__1<T> getEnumerator()
	{
        class GetEnumeratorClosure<T>
        {
            public LinkedListNode__1<T> current;
        }

        return (new EnumerableImpl__1<T>(__t) {
            public IEnumerator getEnumeratorObject()
            {
                return this.getEnumerator();
            }

            public IEnumerator__1<T> getEnumerator()
            {
                GetEnumeratorClosure<T> closure = new GetEnumeratorClosure<T>();

                return new EnumeratorImpl__1<T>(__t) {
					private T currentValue;
                    private int state = 0;


					public Object getCurrentObject()
					{
						return this.currentValue;
					}

	                public T getCurrent()
                    {
                        return this.currentValue;
                    }
 
                    // This is a state machine looping while the state is positive. For a list [a,
                    // b], the first call goes 0→1→4→2 and yields a; the second goes 3→4→2 and
                    // yields b; the third goes 3→4→5→-2 and returns false, and every later call
                    // returns false at once.
                    public boolean moveNext()
                    {
                        while (true)
                        {
                            switch (state)
                            {
                                case -2:
                                    return false;
                                case 0:
                                    // The head is read on the first moveNext, not when the
                                    // enumerator is created.
                                    closure.current = LinkedList__1.this.getFirst();
                                    state = 1;
                                    break;
                                case 1:
                                    state = 4;
                                    break;
                                case 4:
                                    if (closure.current != null)
                                    {
                                        state = 2;
                                        break;
                                    }
                                    state = 5;
                                    break;
                                case 2:
                                    currentValue = closure.current.getValue();
                                    state = 3;
                                    return true;
                                case 3:
                                    // The next link is read only on the following call, so nodes
                                    // changed in between affect the walk.
                                    closure.current = closure.current.next;
                                    state = 4;
                                    break;
                                case 5:
                                    state = -2;
                                    break;
                            }
                            if (state > 0)
                                continue;
                            return false;
                        }
                    }
                };
            }}).getEnumerator();
	}

	/**
	 * An untyped twin of getEnumerator with the same state machine, yielding values as Object.
	 */
	public IEnumerator getEnumeratorObject()
	{
        class GetEnumeratorObjectClosure<T>
        {
            public LinkedListNode__1<T> current;
        }

        return (new EnumerableImpl() {

            public IEnumerator getEnumeratorObject()
            {
                GetEnumeratorObjectClosure<T> closure = new GetEnumeratorObjectClosure<T>();

                return new EnumeratorImpl() {
					private Object currentValue;
                    private int state = 0;


					public Object getCurrentObject()
					{
						return this.currentValue;
					}

                    public boolean moveNext()
                    {
                        while (true)
                        {
                            switch (state)
                            {
                                case -2:
                                    return false;
                                case 0:
                                    closure.current = LinkedList__1.this.getFirst();
                                    state = 1;
                                    break;
                                case 1:
                                    state = 4;
                                    break;
                                case 4:
                                    if (closure.current != null)
                                    {
                                        state = 2;
                                        break;
                                    }
                                    state = 5;
                                    break;
                                case 2:
                                    currentValue = closure.current.getValue();
                                    state = 3;
                                    return true;
                                case 3:
                                    closure.current = closure.current.next;
                                    state = 4;
                                    break;
                                case 5:
                                    state = -2;
                                    break;
                            }
                            if (state > 0)
                                continue;
                            return false;
                        }
                    }
                };
            }}).getEnumeratorObject();
    }
 }
