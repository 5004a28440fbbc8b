/*
 * Exposes a DoubleList as an IEnumerable__1<Double> by forwarding enumeration and type info to it.
 * getInternalList returns that same list.
 */
package com.lorvotor.controls;

class IEnumerableDoubleListProxy implements IEnumerable__1<Double>
{
	DoubleList _list = null;
	
	public IEnumerableDoubleListProxy (DoubleList list)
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
	
	public IEnumerator__1<Double> getEnumerator ()
	{
		return _list.getEnumerator();
	}
	public DoubleList getInternalList()
	{
		
		return _list;
	}
}
