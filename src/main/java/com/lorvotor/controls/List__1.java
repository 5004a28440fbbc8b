/*
 * A generic growable list backed by an array whose runtime element type comes from the TypeInfo
 * passed to each constructor, so typed arrays can be created by reflection. Elements live in
 * inner[0.._count), and ensureCapacity reallocates inner to a power of two when a write may need
 * more room, tracking the size in _pow and _capacity. Public methods delegate to the do* helpers,
 * which check bounds and the fixed-size flag, and the removal paths then call cleanEnd to null the
 * vacated slots. Typed and Object-based enumerators are small state machines over the live array,
 * and range insertion funnels through tryArray, which accepts several collection shapes.
 */
package com.lorvotor.controls;

import java.util.List;

@SuppressWarnings("all")
	class List__1<T> implements com.lorvotor.controls.IList__1<T>, IArray, IList, com.lorvotor.controls.IHasTypeParameters {
    
    /**
     * Builds a fresh TypeInfo on each call, describing this class with __t as its single type
     * parameter and with the generic list, collection and enumerable interfaces, each closed over
     * __t, as its three base entries.
     */
    public TypeInfo getTypeInfo() {
    	TypeInfo iListTI = new TypeInfo(com.lorvotor.controls.IList__1.class, new TypeInfo[] { __t });
    	TypeInfo iCollTI = new TypeInfo(com.lorvotor.controls.ICollection__1.class, new TypeInfo[] { __t } );
    	TypeInfo iEnumTI = new TypeInfo(com.lorvotor.controls.IEnumerable__1.class, new TypeInfo[] { __t });
    	TypeInfo thisTI = new TypeInfo(com.lorvotor.controls.List__1.class);
    	thisTI.baseTypeInfos = new TypeInfo[3];
    	thisTI.baseTypeInfos[0] = iListTI;
    	thisTI.baseTypeInfos[1] = iCollTI;
    	thisTI.baseTypeInfos[2] = iEnumTI;
    	thisTI.typeParameters = new TypeInfo[] { __t };
    	return thisTI;
    }
    
    // constructors
    public List__1(TypeInfo t) {
    	__t = t;
    	// A zero-length array of the runtime element type, so inner is non-null before the first
    	// growth and ensureCapacity can copy from it.
    	inner = (T[])java.lang.reflect.Array.newInstance(__t.main, 0);
    }

    public List__1(TypeInfo t, com.lorvotor.controls.IEnumerable__1<T> colection) {
    	__t = t;
    	inner = (T[])java.lang.reflect.Array.newInstance(__t.main, 0);
        // Reads the source one element at a time because its size is not known up front;
        // ensureCapacity(len + 1) grows inner before each write, and _count is set only after the
        // loop ends.
        com.lorvotor.controls.IEnumerator__1<T> enumerator = colection.getEnumerator();
        int len = 0;
        while (enumerator.moveNext()) {
            T currentItem = enumerator.getCurrent();
            ensureCapacity(len + 1);
            inner[len++] = currentItem;
        }
        _count = len;
    }

    public List__1(TypeInfo t, int capacity) {
        __t = t;
    	// inner is still null here; ensureCapacity skips the copy when inner is null and allocates
    	// the next power of two at or above capacity, e.g. 5 gives an array of 8 while _count
    	// stays 0.
    	ensureCapacity(capacity);
    }

    public List__1(TypeInfo t, T[] collection) {
        __t = t;
    	inner = (T[])java.lang.reflect.Array.newInstance(__t.main, 0);
        // Reserves at least collection.length slots before copying; an empty source still gets a
        // one-slot backing array because ensureCapacity(0) allocates 2^0.
        ensureCapacity(collection.length);
        int len = 0;
        while (len < collection.length) {
            inner[len] = collection[len];
            ++len;
        }
        _count = len;
    }

    /**
     * Searches inner[0.._count) assuming it is sorted by $comparer. On a hit it returns the index;
     * otherwise it returns the bitwise complement of the insertion point, which is always
     * negative. Example: for [1, 3, 5] and value 4, index 1 gives c > 0 so start becomes 2, index
     * 2 gives c < 0 so end becomes 1, and the loop ends returning ~2 = -3.
     */
    public int binarySearch(T value, java.util.Comparator<T> $comparer) {
        int start = 0;
        int end = getCount() - 1;

        while (start <= end) {
            // Takes the midpoint as start plus half the span rather than (start + end) / 2, so the
            // sum of two large indices cannot overflow int.
            int index = ((end - start) >> 1) + start;
            int c = $comparer.compare(value, inner[index]);

            if (c < 0) {
                end = index - 1;
            } else if (c <= 0) {
                return index;
            } else {
                start = index + 1;
            }
        }

        int indexLe = start;
        return (~indexLe);
    }

    /**
     * _pow is the exponent of the current backing size, and _capacity equals 2^_pow once
     * ensureCapacity has allocated; both start at 0.
     */
    private int _pow = 0;
    private int _capacity = 0;

    /**
     * Returns early only when the request is strictly below the current size; an equal request
     * falls through and reallocates an array of the same size. Otherwise _pow rises until 2^_pow
     * reaches the request, jumping from 0 straight to 2, so after a size of 1 the sizes go 4, 8,
     * 16 and so on. Example: with _pow 0 and a request of 5, _pow becomes 2 (4 < 5) then 3, giving
     * 8. Existing elements are copied across and the new slots are null.
     */
    private void ensureCapacity(int capacity) {
        if (capacity < _capacity) {
            return;
        }

        while (java.lang.Math.pow(2, _pow) < capacity) {
            if (_pow == 0) {
                _pow = 2;
            } else {
                _pow++;
            }
        }

        int newCapacity = (int)java.lang.Math.pow(2, _pow);
        T[] newArray = (T[])java.lang.reflect.Array.newInstance(__t.main, newCapacity);
        if (inner != null) {
            System.arraycopy(inner, 0, newArray, 0, inner.length);
        }
        _capacity = newCapacity;
        inner = newArray;
    }

    /**
     * Number of live elements at the front of inner; slots from _count up to inner.length are
     * spare capacity.
     */
    private int _count = 0;
    /**
     * Checked by the add, insert, remove and clear helpers, which throw
     * UnsupportedOperationException while it is true; doSetItem does not check it.
     */
    private boolean _isFixedSize = false;

    /**
     * Runtime description of T; its main class is passed to java.lang.reflect.Array.newInstance,
     * so inner is an array with that component class.
     */
    protected com.lorvotor.controls.TypeInfo __t;

    protected void doSetItem(int index, T value) {
        // Only positions holding live elements may be replaced; index == _count is rejected here,
        // unlike in doInsertItem.
        if (index < 0 || index >= _count) {
            throw new com.lorvotor.controls.ExtendedIllegalArgumentException();
        }

        inner[index] = value;
    }

    protected void doInsertItem(int index, T value) {
        if (_isFixedSize) {
            throw new java.lang.UnsupportedOperationException();
        }

        if (index < 0 || index > _count) {
            throw new com.lorvotor.controls.ExtendedIllegalArgumentException();
        }

        // Inserting at the end is the same as appending, so it reuses doAddInternal and skips the
        // shift.
        if (index == _count) {
            doAddInternal(value);
            return;
        }

        ensureCapacity(_count + 1);
        // Shifts the tail one slot right to open index, relying on the growth just above for the
        // extra slot. Example: for [a, b, c] and an insert at 1, b and c move to positions 2 and 3
        // before the new value lands at 1.
        System.arraycopy(inner, index, inner, index + 1, _count - index);
        inner[index] = value;
        _count++;
    }

    public void doAddInternal(T value) {
        if (_isFixedSize) {
            throw new java.lang.UnsupportedOperationException();
        }

        // Grows when the next write would fill the last slot, so inner[_count] always exists
        // before it is assigned.
        if ((_count + 1) >= _capacity) {
            ensureCapacity(_count + 1);
        }

        inner[_count] = value;
        _count++;
    }

    protected void doAddItem(T value) {
        doAddInternal(value);
    }

    protected void doRemoveItem(int index) {
        if (_isFixedSize) {
            throw new java.lang.UnsupportedOperationException();
        }

        if (index < 0 || index >= _count) {
            throw new com.lorvotor.controls.ExtendedIllegalArgumentException();
        }

        // Shifts the elements after index one slot left unless index is the last live element; the
        // old last slot keeps its reference until cleanEnd runs, which removeAt and remove do
        // right after.
        if (_count > index + 1) {
            System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));
        }

        _count--;
    }

    protected void doClearItems() {
        if (_isFixedSize) {
            throw new java.lang.UnsupportedOperationException();
        }

        // Resets only the count; old references stay in inner until they are overwritten or a
        // later cleanEnd clears them.
        _count = 0;
    }

    /**
     * Backing array read by the enumerators, tryArray and asArray; only indices below _count hold
     * live elements.
     */
    public T[] inner;

    public Object setItemObject(int index, Object value) {
        doSetItem(index, (T)value);
        return value;
    }

    public Object getItemObject(int index) {
        return inner[index];
    }
    
    public T setItem(int index, T value) {
        doSetItem(index, value);
        return value;
    }

    /**
     * Reads inner directly, with Java's array bounds check but no comparison with _count, so an
     * index in the spare capacity returns whatever that slot holds.
     */
    public T getItem(int index) {
        return inner[index];
    }

    /**
     * Linear scan over the live elements using equals, where a null slot matches only a null item;
     * it returns the first match or -1.
     */
    public int indexOf(T item) {

        for (int i = 0; i < _count; i++) {
            if (inner[i] == null) {
                if (item == null) {
                    return i;
                }
            } else {
                if (inner[i].equals(item)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public void insert(int index, T item) {
        doInsertItem(index, item);
    }

    public void removeAt(int index) {
        doRemoveItem(index);
        cleanEnd();
    }

    // Clears the unused slots past the last element.
    private void cleanEnd() {
        int len = inner.length;
        // Starts at _count, so the slot vacated by a removal is cleared together with the spare
        // capacity, and the list no longer references removed elements.
        for (int i = _count; i < len; i++) {
            inner[i] = null;
        }
    }

    public int getCount() {
        return _count;
    }

    public boolean getIsReadOnly() {
        return false;
    }

    public void add(T value) {
        doAddItem(value);
    }

    public void clear() {
        doClearItems();
    }

    public boolean contains(T value) {
        return indexOf(value) >= 0;
    }

    /**
     * Writes the _count live elements into array starting at index; array needs at least index +
     * _count slots or an ArrayIndexOutOfBoundsException is thrown.
     */
    public void copyTo(T[] array, int index) {

        for (int i = 0, len = _count; i < len; i++) {
            array[index + i] = inner[i];
        }
    }

    public boolean remove(T value) {

        if (_isFixedSize) {
            throw new java.lang.UnsupportedOperationException();
        }

        int index = indexOf(value);

        if (index < 0) {
            return false;
        }

        doRemoveItem(index);
        cleanEnd();

        return true;
    }

    public com.lorvotor.controls.IEnumerator__1<T> getEnumerator() {
        // Builds a throwaway enumerable around __t and immediately asks it for its enumerator, so
        // callers receive only the enumerator.
        return new com.lorvotor.controls.EnumerableImpl__1<T>(__t) {

            public com.lorvotor.controls.IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public com.lorvotor.controls.IEnumerator__1<T> getEnumerator() {
            	// Holds the loop position i and the element count between moveNext calls; each
            	// enumerator gets its own instance.
            	final __closure_List_GetEnumerator<T> __closure = new __closure_List_GetEnumerator<T>();
            	
                return new com.lorvotor.controls.EnumeratorImpl__1<T>(__t) {

                	public T __current;
                    
                    
                    public Object getCurrentObject() {
                        return __current;
                    }

                    public T getCurrent() {
                        return __current;
                    }
                    
                    public int __state = 0;

                	// Resumable loop: state 0 snapshots getCount(), 1 sets i to 0, 5 tests i <
                	// count and moves to 2 or 6, 2 stores inner[i] as current and returns true
                	// with state 3, 3 and 4 advance i and return to 5, and 6 sets -2 so the while
                	// ends and false is returned. Because count is captured on the first call,
                	// later adds or removes do not change the number of steps, while values come
                	// from the live array. Once finished, every further call returns false.
                	public boolean moveNext() {
                		while (__state >= 0) {
                			switch (__state) {
                			case 0:
                				__closure.count = List__1.this.getCount();
                				__state = 1;
                				break;
                			case 1:
                				__closure.i = 0;
                				__state = 5;
                				break;
                			case 2:
                				__current = List__1.this.inner[__closure.i];
                				__state = 3;
                				return true;
                			case 3:
                				__state = 4;
                				break;
                			case 4:
                				__closure.i++;
                				__state = 5;
                				break;
                			case 5:
                				if (__closure.i < __closure.count) {
                					__state = 2;
                					break;
                				}
                				__state = 6;
                				break;
                			
                			case 6:
                				__state = -2;
                				break;
                			}
                		}
                		
                		return false;
                	}
                };
            }
        }.getEnumerator();
    }

    public IEnumerator getEnumeratorObject() {
        return new com.lorvotor.controls.EnumerableImpl() {
            public IEnumerator getEnumeratorObject() {
            	final __closure_List_getEnumeratorObject<T> __closure = new __closure_List_getEnumeratorObject<T>();

                return new com.lorvotor.controls.EnumeratorImpl() {

                    public Object __current;

                    public Object getCurrentObject() {
                        return __current;
                    }

                    public int __state = 0;

                	// Same state machine as the typed enumerator, but it stores each element as
                	// Object for the non-generic interface.
                	public boolean moveNext() {
                		while (__state >= 0) {
                			switch (__state) {
                			case 0:
                				__closure.count = List__1.this.getCount();
                				__state = 1;
                				break;
                			case 1:
                				__closure.i = 0;
                				__state = 5;
                				break;
                			case 2:
                				__current = List__1.this.inner[__closure.i];
                				__state = 3;
                				return true;
                			case 3:
                				__state = 4;
                				break;
                			case 4:
                				__closure.i++;
                				__state = 5;
                				break;
                			case 5:
                				if (__closure.i < __closure.count) {
                					__state = 2;
                					break;
                				}
                				__state = 6;
                				break;
                			
                			case 6:
                				__state = -2;
                				break;
                			}
                		}
                		
                		return false;
                	}
                };
            }
        }.getEnumeratorObject();
    }
    
    public boolean getIsSynchronized() {
        return false;
    }

    public Object getSyncRoot() {
        return null;
    }

    /**
     * Returns the backing array itself, including the spare slots past getCount().
     */
    public Object[] asArray() {
        return inner;
    }
    
    public boolean getIsFixedSize() {
        return _isFixedSize;
    }

    /**
     * Returns the element count after the append, e.g. 3 when the list held 2 items.
     */
    public int addObject(Object value) {
        doAddItem((T)value);
        return getCount();
    }

    public boolean containsObject(Object value) {
        return contains((T)value);
    }

    public int indexOfObject(Object value) {
        return indexOf((T)value);
    }

    public void insertObject(int index, Object value) {
        doInsertItem(index, (T)value);
    }

    /**
     * Unlike remove, an absent value is ignored silently instead of being reported through a
     * return value.
     */
    public void removeObject(Object value) {
        if (_isFixedSize) {
            throw new java.lang.UnsupportedOperationException();
        }

        int index = indexOfObject(value);

        if (index < 0) {
            return;
        }

        doRemoveItem(index);
        cleanEnd();
    }

    public void copyToObject(Object[] array, int index) {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * Tries the direct paths in tryArray first; if none match, $toAdd is cast to IEnumerable, its
     * items are buffered into an ArrayList, and tryArray is called again with that list. A value
     * that is not an IEnumerable fails at that cast with ClassCastException.
     */
    public void insertRange(int index, final Object $toAdd) {
        if (tryArray(index, $toAdd)) {
            return;
        }

        final List items = new java.util.ArrayList();
        final com.lorvotor.controls.IEnumerator $e = ((com.lorvotor.controls.IEnumerable)$toAdd).getEnumeratorObject();

        while ($e.moveNext()) {
            items.add($e.getCurrentObject());
        }
        tryArray(index, items);
    }
    
    /**
     * Removes count elements by deleting at the same index repeatedly, since each removal shifts
     * the next element into place; cleanEnd then clears the vacated tail once. Each step is bounds
     * checked, so running past the end throws after the earlier removals have already taken
     * effect.
     */
    public void removeRange(int index, final int count) {
        for (int i = 0; i < count; i++) {
            doRemoveItem(index);
        }

        cleanEnd();
    }

    /**
     * Inserts $toAdd at index when it is an Object[], a generic list over __t, a java.util.List or
     * a CollectionWrapper, whose inner value is tried recursively; otherwise it returns false, and
     * a null from a Caster call counts as no match. Each branch reserves _count + len slots,
     * shifts the tail right by len and copies the items in. Example: [a, b, c] with [x, y] at 1
     * becomes [a, x, y, b, c] and _count becomes 5.
     */
    private boolean tryArray(int index, Object $toAdd) {
        if ($toAdd instanceof Object[]) {
            Object[] arr = (Object[])$toAdd;
            int len = arr.length;
            ensureCapacity(_count + arr.length);
            if (index < _count) {
                System.arraycopy(inner, index, inner, len + index, _count - index);
            }

            T[] obs = inner;
            for (int i = 0; i < arr.length; i++) {
                obs[index + i] = (T)arr[i];
            }

            _count += arr.length;
            return true;
        }

        com.lorvotor.controls.IList__1 obsList = (com.lorvotor.controls.IList__1)com.lorvotor.controls.Caster.genericDynamicCast($toAdd, new TypeInfo(com.lorvotor.controls.IList__1.class, new TypeInfo[] { __t }));

        if (obsList != null) {
            int len = obsList.getCount();
            ensureCapacity(_count + len);
            if (index < _count) {
                System.arraycopy(inner, index, inner, index + len, _count - index);
            }

            T[] obs = inner;
            for (int i = 0; i < obsList.getCount(); i++) {
                obs[index + i] = (T)obsList.getItem(i);
            }

            _count += len;
            return true;
        }

        List list = com.lorvotor.controls.Caster.dynamicCast($toAdd, List.class);

        if (list != null) {
            int len = list.size();
            ensureCapacity(_count + len);
            if (index < _count) {
                System.arraycopy(inner, index, inner, index + len, _count - index);
            }

            T[] obs = inner;
            for (int i = 0; i < len; i++) {
                obs[index + i] = (T)list.get(i);
            }
            _count += len;
            return true;
        }


        com.lorvotor.controls.CollectionWrapper $asw = com.lorvotor.controls.Caster.dynamicCast($toAdd, com.lorvotor.controls.CollectionWrapper.class);
        if ($asw != null) {
            return tryArray(index, $asw.getInner());
        }

        return false;
    }

    public void sort(final com.lorvotor.controls.Func__3<T, T, Integer> $comparsion) {
        FuncComparator__1<T> $c  = new FuncComparator__1<T>(__t, $comparsion);
        // Sorts only the live range [0, _count), so spare slots never reach the comparator.
        java.util.Arrays.sort(inner, 0, _count, $c);
    }

    public void sort(java.util.Comparator<T> $c) {
        java.util.Arrays.sort(inner, 0, _count, $c);
    }

    /**
     * Natural ordering is handled only when __t is equivalent to Double, Float or Integer; for any
     * other element type the call returns without sorting. Each cast of inner to a boxed array
     * type relies on inner having been created from __t.main.
     */
    public void sort() {
        if (com.lorvotor.controls.Caster.areEquivalent(__t, Double.class)) {
            Func__3<Double, Double, Integer> $comparsion = new Func__3<Double, Double, Integer>() {
                public Integer invoke(Double a, Double b) {
                    if (a < b) {
                        return -1;
                    }
                    if (a.doubleValue() == b.doubleValue()) {
                        return 0;
                    }
                    return 1;
                }
            };
            
            FuncComparator__1<Double> $c = new FuncComparator__1<Double>(new TypeInfo(Double.class), $comparsion);
            java.util.Arrays.sort((Double[])inner, 0, _count, $c);
        } else if (com.lorvotor.controls.Caster.areEquivalent(__t, Float.class)) {
            Func__3<Float, Float, Integer> $comparsion = new Func__3<Float, Float, Integer>() {
                public Integer invoke(Float a, Float b) {
                    if (a < b) {
                        return -1;
                    }
                    if (a.floatValue() == b.floatValue()) {
                        return 0;
                    }
                    return 1;
                }
            };
            
            FuncComparator__1<Float> $c = new FuncComparator__1<Float>(new TypeInfo(Float.class), $comparsion);
            java.util.Arrays.sort((Float[])inner, 0, _count, $c);
        } else if (com.lorvotor.controls.Caster.areEquivalent(__t, Integer.class)) {
            Func__3<Integer, Integer, Integer> $comparsion = new Func__3<Integer, Integer, Integer>() {
                public Integer invoke(Integer a, Integer b) {
                    if (a.intValue() < b.intValue()) {
                        return -1;
                    }
                    if (a.intValue() == b.intValue()) {
                        return 0;
                    }
                    return 1;
                }
            };
            
            FuncComparator__1<Integer> $c = new FuncComparator__1<Integer>(new TypeInfo(Integer.class), $comparsion);
            java.util.Arrays.sort((Integer[])inner, 0, _count, $c);
        }
    }


    // not a part of IList<T>

    public void addRange(com.lorvotor.controls.IEnumerable__1<T> range) {
        // Appends at _count + len while _count stays unchanged until the loop finishes, then adds
        // all the appended items to the count in one step.
        com.lorvotor.controls.IEnumerator__1<T> enumerator = range.getEnumerator();
        int len = 0;

        while(enumerator.moveNext()) {
            T cur = enumerator.getCurrent();
            ensureCapacity(_count + len + 1);
            inner[_count + len] = cur;
            len++;
        }

        _count += len;
    }

	/**
	 * Per-enumerator state for the typed enumerator, holding the snapshot count and the current
	 * position i; the Object enumerator below uses a matching class.
	 */
	class __closure_List_GetEnumerator<T>{
		public int count;
		public int i;
	}
	class __closure_List_getEnumeratorObject<T>{
		public int count;
		public int i;
	}
}
