/*
 * Exposes an IntList as an IEnumerable__1<Integer> by forwarding enumeration and type info to it.
 * getInternalList returns that same list.
 */
package com.lorvotor.controls;

class IEnumerableIntListProxy implements IEnumerable__1<Integer>
{
	
	IntList _list = null;
	
	public IEnumerableIntListProxy (IntList list)
	{
		_list = list;
	}
	
	public IEnumerator getEnumeratorObject ()
	{
		return _list.getEnumeratorObject();
	}
	
	public TypeInfo getTypeInfo ()
	{
				
		return _list.getTypeInfo(); 
	}
	
	public IEnumerator__1<Integer> getEnumerator ()
	{
		return _list.getEnumerator();
	}
	public IntList getInternalList()
	{
		
		return _list;
	}
}
