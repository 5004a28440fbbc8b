/*
 * Presents a fixed-length array as both a generic and a non-generic list. Reading, writing,
 * searching and copying work on the array in place. Every call that would change the length, and
 * also enumeration and getTypeInfo, throws UnsupportedOperationException.
 */
package com.lorvotor.controls;

class IListArrayProxy<T> implements IList__1<T>, IList
{

private T[] _array = null;

public IListArrayProxy (T[] array)
{
_array = array;
}

public T[] getInternalArray ()
{
return _array;
}

public int getCount ()
{

return _array.length;
}

public void add (T item)
{

throw new UnsupportedOperationException();
}

public void clear ()
{

throw new UnsupportedOperationException();
}

public boolean contains (T item)
{

for ( int i = 0; i < _array.length; i++ )
{
// Items are matched by reference, not by equals, so an equal but distinct object is not found.
if ( _array[i] == item )
{
return true;
}

}
return false;
}

public void copyTo (T[] array, int arrayIndex)
{

for ( int i = 0; i < _array.length; i ++ )
{
// The destination needs room for the whole source array from arrayIndex on, or the write throws
// ArrayIndexOutOfBoundsException.
array[arrayIndex + i] = _array[i];
}
}

public boolean remove (T item)
{

throw new UnsupportedOperationException();
}

public IEnumerator__1<T> getEnumerator ()
{

throw new UnsupportedOperationException();
}

public IEnumerator__1<T> getEnumeratorObject ()
{

throw new UnsupportedOperationException();
}

public TypeInfo getTypeInfo ()
{

throw new UnsupportedOperationException();
}

public int indexOf (T item)
{

for ( int i = 0; i < _array.length; i++ )
{
// Items are matched by reference here too, and -1 means no element is the same object.
if ( _array[i] == item )
{
return i;
}

}
return -1;
}

public void insert (int index, T item)
{

throw new UnsupportedOperationException();
}

public void removeAt (int index)
{

throw new UnsupportedOperationException();
}

/**
 * Sets the item at the specified index.
 */
public T setItem (int index, T value)
{_array[index]  = value; return value;

}
public T getItem (int index)
{

return _array[index];
}

public int addObject (Object value)
{

throw new UnsupportedOperationException();
}

public boolean containsObject (Object value)
{

// The cast is unchecked because T is erased, so any object reaches contains and is compared by
// reference.
return this.contains((T)value);
}

public int indexOfObject (Object value)
{

// The cast is unchecked for the same reason, so a value of the wrong type simply yields -1.
return this.indexOf((T)value);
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
{_array[index]  = (T)value; return value;

}
public Object getItemObject (int index)
{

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
