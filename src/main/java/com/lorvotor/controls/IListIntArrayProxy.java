/*
 * Wraps an int[] as generic and non-generic lists of Integer. The constructor keeps the array and
 * also builds an IntList from it. Typed get and set, counting, searching, adding, removing and
 * enumeration go through that list. getInternalArray and copyTo read the raw array directly. The
 * Object-taking add, insert and remove throw UnsupportedOperationException.
 */
package com.lorvotor.controls;

class IListIntArrayProxy implements IList__1<Integer>, IList
{
	private IntList _list = null;
	private int[] _array = null;
	
	public IListIntArrayProxy (int[] array)
	{
		_array = array;
		_list = new IntList(array, true);
	}
	
	public int[] getInternalArray ()
	{
		
		return _array;
	}
	
	public int getCount ()
	{
		
		return _list.getCount();
	}
	
	public void add (Integer item)
	{
		
		_list.add(item);
	}
	
	public void clear ()
	{
		
		_list.clear();
	}
	
	public boolean contains (Integer item)
	{
		
		return _list.contains(item);
	}
	
	public void copyTo (Integer[] array, int arrayIndex)
	{
		
		// This copies the raw array's length, so the destination needs that many slots from
		// arrayIndex on.
		for ( int i = 0; i < _array.length; i++ )
		{
			array[arrayIndex + i] = _array[i];
		}
	}
	
	public boolean remove (Integer item)
	{
		
		return _list.remove(item);
	}
	
	public IEnumerator__1<Integer> getEnumerator ()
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
	
	public int indexOf (Integer item)
	{
		
		return _list.indexOf(item);
	}
	
	public void insert (int index, Integer item)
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
	public Integer setItem (int index, Integer value)
	{
				
		return _list.setItem(index, value);
	}
	public Integer getItem (int index)
	{
		
		return _list.getItem(index);
	}
	
	public int addObject (Object value)
	{
		
		throw new UnsupportedOperationException();
	}
	
	public boolean containsObject (Object value)
	{
		
		// A non-Integer argument throws ClassCastException here instead of returning false.
		return this.contains((Integer)value);
	}
	
	public int indexOfObject (Object value)
	{
		
		return this.indexOf((Integer)value);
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
		// The list is updated through the boxed Integer, and the argument itself is returned.
		_list.setItem(index, (Integer)value); return value;
				
		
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
