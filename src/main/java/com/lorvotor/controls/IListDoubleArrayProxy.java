/*
 * Wraps a double[] as generic and non-generic lists of Double. The constructor keeps the array and
 * also builds a DoubleList from it. Typed get and set, counting, searching, adding, removing and
 * enumeration go through that list. getInternalArray, copyTo, getItemObject and setItemObject use
 * the raw array instead. The Object-taking add, insert and remove throw
 * UnsupportedOperationException.
 */
package com.lorvotor.controls;

class IListDoubleArrayProxy implements IList__1<Double>, IList
{
	private DoubleList _list = null;
	private double[] _array = null;
	
	public IListDoubleArrayProxy (double[] array)
	{
		_array = array;
		_list = new DoubleList(array, true);
	}
	
	public double[] getInternalArray ()
	{
		
		return _array;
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
		
		// This copies the raw array's length, so the destination needs that many slots from
		// arrayIndex on.
		for ( int i = 0; i < _array.length; i++ )
		{
			array[arrayIndex + i] = _array[i];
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
		
		// A non-Double argument throws ClassCastException here instead of returning false.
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
		// The value is unboxed into the raw array, so a null value throws NullPointerException.
		_array[index]  = (Double)value; return value;
				
		
	}
	public Object getItemObject (int index)
	{
		
		// The primitive element is boxed to a Double when returned.
		return _array[index];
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
