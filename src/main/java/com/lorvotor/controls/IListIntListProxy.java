/*
 * Adapts an IntList to both the Integer-typed IList__1 interface and the object-typed IList
 * interface. The typed members forward straight to the wrapped list. The object members cast their
 * argument to Integer and reuse the typed path, so a non-Integer value throws ClassCastException.
 * The object add, insert and remove throw UnsupportedOperationException, and getIsFixedSize
 * reports true.
 */
package com.lorvotor.controls;

class IListIntListProxy implements IList__1<Integer>, IList {
	
	private IntList _list = null;
	
	public IListIntListProxy(IntList list)
	{
		_list = list;
	}
	
	public IntList getInternalList()
	{
		return _list;
	}
	
	public int getCount()
	{
		return _list.getCount();
	}
	
	public void add(Integer value)
	{
		_list.add(value);
	}
	
	public void clear()
	{
		_list.clear();
	}
	
	public boolean contains(Integer value)
	{
		return _list.contains(value);
	}
	
	/**
	 * Copies every item in list order into array starting at index; the array needs at least index
	 * plus count slots, or the write past its end throws ArrayIndexOutOfBoundsException.
	 */
	public void copyTo(Integer[] array, int index)
	{
		for (int i = 0; i < _list.getCount(); i++)
		{
			array[index + i] = _list.getItem(i);
		}
	}
	
	public boolean remove(Integer result)
	{
		return _list.remove(result);
	}
	
	public IEnumerator__1<Integer> getEnumerator()
	{
		return _list.getEnumerator();
	}
	public IEnumerator getEnumeratorObject()
	{
		return _list.getEnumeratorObject();
	}
	
	public TypeInfo getTypeInfo()
	{
		return _list.getTypeInfo();
	}
	
	public Integer setItem(int index, Integer value)
	{
		return _list.setItem(index, value);
	}
	
	public Integer getItem(int index)
	{
		return _list.getItem(index);
	}
	
	public int indexOf(Integer item)
	{
		return _list.indexOf(item);
	}
	public void insert(int index, Integer item)
	{
		_list.insert(index, item);
	}
	public void removeAt(int index)
	{
		_list.removeAt(index);
	}
	/**
	 * Returns the value passed in rather than what the list's setItem returns.
	 */
	public Object setItemObject(int index, Object value)
	{
		_list.setItem(index, (Integer)value);
		return value;
	}
	public Object getItemObject(int index)
	{
		return _list.getItem(index);
	}
	public int addObject(Object value)
	{
		throw new UnsupportedOperationException();
	}
	
	public boolean containsObject(Object value)
	{
		return contains((Integer)value);
	}
	public int indexOfObject(Object value)
	{
		return indexOf((Integer)value);
	}
	public void insertObject(int index, Object value)
	{
		throw new UnsupportedOperationException();
	}
	public void removeObject(Object value)
	{
		throw new UnsupportedOperationException();
	}
	public boolean getIsFixedSize()
	{
		return true;
	}
	public boolean getIsReadOnly()
	{
		return false;
	}
	
}
