/*
 * Adapts a DoubleList to generic and non-generic lists of Double by forwarding each typed
 * operation to it. The Object-taking variants cast to Double and forward as well, except
 * addObject, insertObject and removeObject, which throw UnsupportedOperationException.
 */
package com.lorvotor.controls;

class IListDoubleListProxy implements IList__1<Double>, IList
{
	private DoubleList _list = null;
	
	
	public IListDoubleListProxy (DoubleList list)
	{
		_list = list;
	}
	
	/**
	 * This returns the wrapped list itself, so changes made through either one reach the same
	 * list.
	 */
	public DoubleList getInternalList ()
	{
		
		return _list;
	}
	
	public int getCount ()
	{
		
		return _list.getCount();
	}
	
	public void add (Double item)
	{
		
		_list.add(item);
	}
	
	public void clear ()
	{
		
		_list.clear();
	}
	
	public boolean contains (Double item)
	{
		
		return _list.contains(item);
	}
	
	public void copyTo (Double[] array, int arrayIndex)
	{
		
		// The list's count is read again on each pass, and that many items are copied into the
		// destination from arrayIndex on.
		for ( int i = 0; i < _list.getCount(); i++ )
		{
			array[arrayIndex + i] = _list.getItem(i);
		}
	}
	
	public boolean remove (Double item)
	{
		
		return _list.remove(item);
	}
	
	public IEnumerator__1<Double> getEnumerator ()
	{
		
		return _list.getEnumerator();
	}
	
	public IEnumerator getEnumeratorObject ()
	{
		return _list.getEnumeratorObject();
	}
	
	public TypeInfo getTypeInfo ()
	{
				
		return _list.getTypeInfo(); 
	}
	
	public int indexOf (Double item)
	{
		
		return _list.indexOf(item);
	}
	
	public void insert (int index, Double item)
	{
		
		_list.insert(index, item);
	}
	
	public void removeAt (int index)
	{
		
		_list.removeAt(index);
	}
	
	/**
	 * Sets the item at the specified index.
	 */
	public Double setItem (int index, Double value)
	{
				
		return _list.setItem(index, value);
	}
	public Double getItem (int index)
	{
		
		return _list.getItem(index);
	}
	
	public int addObject (Object value)
	{
		
		throw new UnsupportedOperationException();
	}
	
	public boolean containsObject (Object value)
	{
		
		// A non-Double argument throws ClassCastException here; null is passed through.
		return this.contains((Double)value);
	}
	
	public int indexOfObject (Object value)
	{
		
		return this.indexOf((Double)value);
	}
	
	public void insertObject (int index, Object value)
	{
		
		throw new UnsupportedOperationException();
	}
	
	public void removeObject (Object value)
	{
		
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Sets the item at the specified index.
	 */
	public Object setItemObject (int index, Object value)
	{
		// The argument is returned as given, not whatever the list's setItem reports back.
		_list.setItem(index, (Double)value); return value;
				
		
	}
	public Object getItemObject (int index)
	{
		
		return _list.getItem(index);
	}
	
	public boolean getIsFixedSize ()
	{
		
		return true;
	}
	
	public boolean getIsReadOnly ()
	{
		
		return false;
	}
}
