/*
 * Growable list of primitive ints backed by the array inner, of which only the first _count slots
 * are live; slots past _count keep stale values that no accessor reads. Typed int entry points and
 * object entry points (boxed Integer) both lead into the same do* methods, which check bounds
 * against _count, refuse structural changes on a fixed-size list, and grow storage through
 * ensureCapacity. The enumerators are hand-written state machines that read through getCount and
 * getItem. getTypeInfo reports the list as List__1 of Integer deriving from IList__1 of Integer.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class IntList implements IHasTypeParameters, IEnumerable__1<Integer>
{
	/**
	 * Exponent of the last power-of-two size ensureCapacity allocated; it jumps from 0 straight to
	 * 2, so after an initial size of 1 grown arrays are 4, 8, 16 and so on.
	 */
	private int _pow = 0;	
	/**
	 * Length of inner as last set by ensureCapacity or the array constructor; 0 while inner is
	 * null.
	 */
	private int _capacity = 0;	
	/**
	 * Number of live elements; every index check compares against this, not against the array
	 * length.
	 */
	private int _count = 0;		
	/**
	 * When true, add, insert, remove and clear throw UnsupportedOperationException, but setItem
	 * still writes in place.
	 */
	private boolean _isFixedSize = false;

	/**
	 * May be longer than the list, and ensureCapacity replaces it with a new array on growth, so a
	 * reference held elsewhere stops seeing later changes.
	 */
	public int[] inner;

	/**
	 * Builds fresh descriptors on every call: the list type List__1 with the single type parameter
	 * Integer, and one base type, IList__1 of Integer.
	 */
	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo iListTypeInfo = 
			new TypeInfo(IList__1.class, 
				new TypeInfo[] {
					new TypeInfo(Integer.class)});

		TypeInfo listTypeInfo =
			new TypeInfo(List__1.class);

		listTypeInfo.baseTypeInfos = new TypeInfo[1];
		listTypeInfo.baseTypeInfos[0] = iListTypeInfo;
		listTypeInfo.typeParameters = 
			new TypeInfo[] {
				new TypeInfo(Integer.class) };

		return listTypeInfo;
	}

	/**
	 * Leaves inner null with capacity 0; the first add allocates a one-slot array, because
	 * ensureCapacity(1) leaves the exponent at 0, and the second add grows it to 4.
	 */
	public IntList()
	{
		inner = null;
	}

	/**
	 * Preallocates a power of two at least as large as capacity; for example 3 gives 4, and 0
	 * gives 1.
	 */
	public IntList(int capacity)
	{
		ensureCapacity(capacity);
	}

	public IntList(IEnumerable__1<Integer> items)
	{
		IEnumerator__1<Integer> enumerator = items.getEnumerator();

		while (enumerator.moveNext())
		{
			add(enumerator.getCurrent());
		}
	}

	/**
	 * Wraps the given array as storage without copying it, so setItem writes reach the caller's
	 * array until a growth replaces inner.
	 */
	public IntList(int[] items, boolean isFixed)
	{
		inner = items;
		_count = items.length;
		_capacity = _count;

		// Advances the exponent to the first power of two not below the length; for length 5 it
		// goes 0, then 2 (4 < 5), then 3 (8), so a later growth continues from 8.
		while (Math.pow(2, _pow) < _capacity)
		{
			_pow = _pow == 0 ? 2 : _pow + 1;
		}

		// Capacity is the exact array length, not the power of two, so the next append
		// reallocates: ensureCapacity(6) allocates 8 and copies the 5 wrapped values.
		_capacity = inner.length;

		_isFixedSize = isFixed;
	}

	/**
	 * Returns early only when the request is below the current capacity, so a request equal to it
	 * still allocates and copies into an array of the same size.
	 */
	private void ensureCapacity(int newCapacity)
	{
		if (newCapacity < _capacity)
		{
			return;
		}

		while (Math.pow(2, _pow) < newCapacity)
		{
			// The first step lands on exponent 2, so requests of 2 to 4 all yield 4; after that
			// each step doubles.
			_pow = _pow == 0 ? 2 : _pow + 1;
		}

		newCapacity = (int)Math.pow(2, _pow);

		int[] newInner = new int[newCapacity];

		if (inner != null)
		{
			// Copies the whole old array, stale tail included; the new array is never shorter
			// because the request is at least _capacity, which equals inner.length.
			System.arraycopy(inner, 0, newInner, 0, inner.length);
		}

		_capacity = newCapacity;
		inner = newInner;
	}

	/**
	 * Checks only the live range, not _isFixedSize, so a fixed-size list stays writable element by
	 * element.
	 */
	protected void doSetItem(int index, int newValue)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}

		inner[index] = newValue;
	}

	protected void doInsertItem(int index, int item)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		if (index < 0 || index > _count)
		{
			throw new IndexOutOfBoundsException();
		}

		// Appending at the end goes through doAddInternal, which needs no shift.
		if (index == _count)
		{
			doAddInternal(item);
			return;
		}

		// Grows before shifting so that inner[_count] exists to receive the last element.
		ensureCapacity(_count + 1);

		// System.arraycopy handles the overlapping range correctly; inserting x at 1 in [a,b,c]
		// gives [a,x,b,c].
		System.arraycopy(inner, index, inner, index + 1, _count - index);
		inner[index] = item;
		_count++;
	}

	private void doAddInternal(int item)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		ensureCapacity(_count + 1);

		inner[_count++] = item;
	}

	protected void doAddItem(int item)
	{
		doAddInternal(item);
	}

	protected void doRemoveItem(int index)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}

		// Shifts only when the removed element is not the last; removing index 1 of [a,b,c] copies
		// c down, giving [a,c] with a stale c left in slot 2.
		if (_count > index + 1)
		{
			System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));
		}

		_count--;
	}

	protected void doClearItems()
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		// Keeps the array and its capacity; old values remain in inner but fall outside the live
		// range.
		_count = 0;
	}

	public Object setItemObject(int index, Object value)
	{
		// Unboxes value, so a non-Integer throws ClassCastException and null throws
		// NullPointerException; the caller's object is returned.
		doSetItem(index, (Integer)value);

		return value;
	}

	public Object getItemObject(int index)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}

		return inner[index];
	}

	public int setItem(int index, int value)
	{
		doSetItem(index, value);

		return value;
	}

	public int getItem(int index)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}

		return inner[index];
	}

	/**
	 * Linear scan of the live slots returning the first match, so with duplicates the later ones
	 * are never found.
	 */
	public int indexOf(int item)
	{
		for (int i = 0; i < _count; i++)
		{
			if (inner[i] == item)
			{
				return i;
			}
		}

		return -1;
	}

	public void insert(int index, int item)
	{
		doInsertItem(index, item);
	}

	public void removeAt(int index)
	{
		doRemoveItem(index);
	}

	public int getCount()
	{
		return _count;
	}

	public void add(int item)
	{
		doAddItem(item);
	}

	public void clear()
	{
		doClearItems();
	}

	public boolean contains(int item)
	{
		return indexOf(item) >= 0;
	}

	/**
	 * The destination needs arrayIndex + count slots; otherwise Java's bounds check throws partway
	 * through the copy.
	 */
	public void copyTo(int[] array, int arrayIndex)
	{
		for (int i = 0; i < _count; i++)
		{
			array[arrayIndex + i] = inner[i];
		}
	}

	/**
	 * Removes only the first occurrence, and returns false without change when the value is
	 * absent.
	 */
	public boolean remove(int item) 
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		int index = indexOf(item);
		if (index < 0)
		{
			return false;
		}

		doRemoveItem(index);

		return true;
	}

	/**
	 * Builds a new array of exactly count boxed values, independent of later changes to the list.
	 */
	public Object[] asArray()
	{
		Object[] ret = new  Object[_count];
		int i = 0;
		while (i < _count)
		{
			ret[i] = inner[i];
			i++;
		}

		return ret;
	}

	/**
	 * Per-enumerator cursor: count is snapshotted on the first moveNext, and index is the next
	 * position to read.
	 */
	class GetEnumeratorState
	{
		public int count;
		public int index;
	}
	
	/**
	 * Each call builds a throwaway enumerable and asks it for a fresh enumerator, so every
	 * enumerator owns its own state object.
	 */
	public IEnumerator__1<Integer> getEnumerator()
	{
		return 
			new EnumerableImpl__1<Integer>(new TypeInfo(Integer.class)){
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}

				public IEnumerator__1<Integer> getEnumerator()
				{
					final GetEnumeratorState closure = new GetEnumeratorState();
					return
						new EnumeratorImpl__1<Integer>(new TypeInfo(Integer.class)){				
							public Integer current;
							public int state = 0;

							public Object getCurrentObject()
							{
								return current;
							}

							public Integer getCurrent()
							{
								return current;
							}

							public boolean moveNext()
							{
								// Loops through bookkeeping states until one returns: 0 snapshots
								// count, 1 zeroes index, 5 tests the bound, 2 yields, 3 and 4
								// advance, and 6 moves to the terminal -2. For [7], the first call
								// runs 0, 1, 5, 2 and yields 7; the second runs 3, 4, 5 (1 < 1
								// fails), 6 and returns false.
								while (true)                        
								{
									switch(state)
									{
									case 0:
										// Count is read once, so elements appended during
										// enumeration are not visited, and removals make getItem
										// throw IndexOutOfBoundsException.
										closure.count = IntList.this.getCount();
										state = 1;
										break;
									case 1:
										closure.index = 0;
										state = 5;
										break;
									case 2:
										current = IntList.this.getItem(closure.index);
										state = 3;
										return true;
									case 3:
										state = 4;
										break;
									case 4:
										closure.index++;
										state = 5;
										break;
									case 5:
										if (closure.index < closure.count)
										{
											state = 2;
											break;
										}
										state = 6;
										break;
									case 6:
										state = -2;
										break;   
									case -2:
									default: 
										return false;
									}

									// Reached after state 6 sets -2, ending the enumeration
									// without another pass.
									if (state <= 0)
									{
										return false;
									}
								}
							}
						};

				}
			}.getEnumerator();		
	}

	class GetEnumeratorObjectState
	{
		public int count;
		public int index;
	}

	/**
	 * Same state machine as getEnumerator, yielding boxed Integers through the untyped interface.
	 */
	public IEnumerator getEnumeratorObject()
	{
		return  
			new EnumerableImpl() {
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}

				public IEnumerator getEnumerator()
				{
					final GetEnumeratorObjectState closure = new GetEnumeratorObjectState();
					return
						new EnumeratorImpl() {				
							public Object current;
							public int state = 0;

							public Object getCurrentObject()
							{
								return current;
							}

							public Object getCurrent()
							{
								return current;
							}

							public boolean moveNext()
							{
								while (true)                        
								{
									switch(state)
									{
									case 0:
										closure.count = IntList.this.getCount();
										state = 1;
										break;
									case 1:
										closure.index = 0;
										state = 5;
										break;
									case 2:
										current = IntList.this.getItem(closure.index);
										state = 3;
										return true;
									case 3:
										state = 4;
										break;
									case 4:
										closure.index++;
										state = 5;
										break;
									case 5:
										if (closure.index < closure.count)
										{
											state = 2;
											break;
										}
										state = 6;
										break;
									case 6:
										state = -2;
										break;   
									case -2:
									default: 
										return false;
									}

									if (state <= 0)
									{
										return false;
									}
								}
							}
						};

				}
			}.getEnumeratorObject();		
	}

	public boolean getIsFixedSize()
	{
		return _isFixedSize;
	}

	/**
	 * Reports false even for fixed-size lists, which still accept setItem.
	 */
	public boolean getIsReadOnly()
	{
		return false;
	}

	/**
	 * Returns the count after the append, which is the new element's index plus one.
	 */
	public int addObject(Object value)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		doAddItem((Integer)value);
		return getCount();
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
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		doInsertItem(index, (Integer)value);
	}

	/**
	 * Unlike remove, ignores an absent value without reporting it.
	 */
	public void removeObject(Object item)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		int index = indexOf((Integer)item);

		if (index < 0)
		{
			return;
		}

		doRemoveItem(index);
	}

	public boolean getIsSynchronized()
	{
		return false;
	}

	public Object getSyncRoot()
	{
		return null;
	}

	public void copyToObject(Object[] array, int arrayIndex)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Inserts elements in order from index, so inserting [8,9] at 1 in [a,b] gives [a,8,9,b];
	 * input that tryArray rejects must be an IEnumerable, or the cast throws ClassCastException.
	 */
	public void insertRange(int index, Object collection)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		if (tryArray(index, collection))
		{
			return;
		}
		int i = 0;
		IEnumerable enumerable = (IEnumerable)collection;
		IEnumerator enumerator = enumerable.getEnumeratorObject();
		while (enumerator.moveNext())
		{
			insert(index + i, (Integer)enumerator.getCurrentObject());
			i++;
		}
	}

	/**
	 * Removes at the same index count times because each removal shifts the rest down;
	 * removeRange(1, 2) on [a,b,c,d] leaves [a,d]. Running past the end throws after the earlier
	 * removals have already happened.
	 */
	public void removeRange(int index, int count)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		for (int i = 0; i < count; i++)
		{
			removeAt(index);
		}
	}

	/**
	 * Handles Object[], int[] and IList__1 of Integer by indexed insertion and returns true; a
	 * null cast result counts as no match, and returning false sends insertRange to its enumerable
	 * path.
	 */
	private boolean tryArray(int index, Object collection)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		if (collection instanceof Object[])
		{
			Object[] theArray = (Object[])collection;
			for (int i = 0; i < theArray.length; i++)
			{
				this.insert(index + i, (Integer)theArray[i]);
			}
			return true;
		}

		if (collection instanceof int[])
		{
			int[] theArray = (int[])collection;
			for (int i = 0; i < theArray.length; i++)
			{
				this.insert(index + i, theArray[i]);
			}
			return true;
		}

		IList__1<Integer> iList = (IList__1<Integer>)Caster.genericDynamicCast(
				collection, 
				new TypeInfo(
					IList__1.class,
					new TypeInfo[]  {new TypeInfo(Integer.class)}
					));

		if (iList != null)
		{
			for (int i = 0; i < iList.getCount(); i++)
			{
				this.insert(index + i, iList.getItem(i));
			}
			return true;
		}

		return false;
	} 

	public void sort()
	{
		// Also keeps a null inner from a no-argument list away from Arrays.sort, which would throw
		// NullPointerException.
		if (_count < 1)
			return;

		// Sorts only the live range in ascending order, leaving the stale tail untouched.
		Arrays.sort(inner, 0, _count);
	}

	/**
	 * Boxes the live values, sorts them with the comparison wrapped in FuncComparator__1, and
	 * writes them back; Collections.sort is stable, so elements the comparison ties keep their
	 * order.
	 */
	public void sort(final Func__3<Integer, Integer, Integer> comparison)

	{
		if ( _count < 1)
			return;

		List<Integer> box = new ArrayList<Integer>(_count);
		for (int i = 0; i < _count; i++)
		{
			box.add(inner[i]);
		}

		FuncComparator__1 comparator = 
			new FuncComparator__1(new TypeInfo(Integer.class), comparison);

		Collections.sort(box, comparator);

		for (int i = 0; i < _count; i++)
		{
			inner[i] = (int)box.get(i);
		}
	}

	public void addRange(IEnumerable__1<Integer> items)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		IEnumerator__1<Integer> enumerator = items.getEnumerator();

		while (enumerator.moveNext())
		{
			add(enumerator.getCurrent());
		}
	}

	/**
	 * Grows once for the whole batch, then bulk-copies, instead of growing per element.
	 */
	public void addRange(int[] items)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}

		ensureCapacity(_count + items.length);

		System.arraycopy(items, 0, inner, _count, items.length);
		_count += items.length;
	}
}
