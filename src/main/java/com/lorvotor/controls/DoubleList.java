/*
 * Stores a growable sequence of primitive doubles in the array inner, with only the first _count
 * slots in use, and grows that array in powers of two tracked by _pow and _capacity. The public
 * and Object-typed members check bounds and the fixed-size flag, then funnel into the protected
 * do* methods, which alone shift elements and move _count. A fixed-size list wraps a caller's
 * array and rejects every insert, add, remove or clear, while setItem still writes through. The
 * enumerators are hand-built state machines that read the count once, then fetch each element
 * through getItem.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class DoubleList implements IHasTypeParameters, IEnumerable__1<Double>
{
    /**
     * Builds a new runtime type descriptor on every call, reporting this list as List__1 whose
     * base is IList__1 of Double and whose single type parameter is Double.
     */
    @Override
    public TypeInfo getTypeInfo() {
        TypeInfo tListDouble = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
        TypeInfo tliType = new TypeInfo(List__1.class);
        tliType.baseTypeInfos = new TypeInfo[] { tListDouble };
        tliType.typeParameters = new TypeInfo[] { new TypeInfo(Double.class) };
        return tliType;
    }

    /**
     * Exponent of the power of two last used for growth, stepped 0, 2, 3, 4 and so on, never 1.
     */
    private int _pow = 0;
    /**
     * Length of inner as last allocated or wrapped, 0 before any allocation.
     */
    private int _capacity = 0;
    /**
     * Number of live elements; slots from _count up to _capacity hold stale or zero values.
     */
    private int _count = 0;
    private boolean _isFixedSize = false;
    /**
     * Backing store, possibly longer than the list and null until the first allocation; readers
     * must stop at getCount().
     */
    public double[] inner;

    /**
     * Allocates nothing; the first add or insert creates the array through ensureCapacity.
     */
    public DoubleList()
    {
        inner = null;
    }

    /**
     * Sizes the array to the smallest power of two not below capacity, except that pow never takes
     * the value 1; capacity 10 steps _pow 0, 2, 3, 4 and allocates 16, and capacity 0 still
     * allocates one slot.
     */
    public DoubleList(int capacity)
    {
        ensureCapacity(capacity);
    }

    /**
     * Appends items one by one in enumeration order; unboxing a null element throws
     * NullPointerException.
     */
    public DoubleList(IEnumerable__1<Double> source)
    {
        IEnumerator__1<Double> enumerator = source.getEnumerator();
        while (enumerator.moveNext())
        {
            this.add((double)enumerator.getCurrent());
        }
    }

    /**
     * Shares the given array instead of copying it, so every slot counts as an element; a null
     * array throws NullPointerException.
     */
    public DoubleList(double[] inner, boolean isFixedSize)
    {
        // Writes through setItem land in the caller's array until a growth, which only a non-fixed
        // list allows, swaps in a fresh copy.
        this.inner = inner;

        _capacity = _count = inner.length;

        // Capacity grows in powers of two, starting at 4.
        while(Math.pow(2, _pow) < _capacity)
        {
            _pow = ((_pow == 0) ? 2 : _pow + 1);
        }

        // Example: a 5-element array steps _pow 0, 2, 3; _capacity stays 5, the array's real length.
        _capacity = inner.length;

        _isFixedSize = isFixedSize;
    }

    /**
     * Makes inner hold at least minCapacity slots, keeping the live prefix.
     */
    private void ensureCapacity(int minCapacity)
    {
        // Returns early only when the request is strictly below capacity, so a request equal to
        // capacity still allocates and copies.
        if (minCapacity < _capacity)
            return;

        while(Math.pow(2, _pow) < minCapacity)
        {
            _pow = ((_pow == 0) ? 2 : _pow + 1);
        }

        // From empty, the first add asks for 1 and gets 2^0 = 1 slot, the second asks for 2 and
        // jumps _pow to 2 for 4 slots, and the fifth moves to 8.
        int newCapacity = (int)Math.pow(2, _pow);
        double[] newInnerArray = new double[newCapacity];
        // Copies the whole old array, which fits because the new power of two is never below the
        // old length.
        if (inner != null) System.arraycopy(inner, 0, newInnerArray, 0, inner.length);
        _capacity = newCapacity;
        inner = newInnerArray;
    }

    /**
     * Bounds are checked against _count, not capacity, so only existing elements can be
     * overwritten.
     */
    protected void doSetItem(int index, double value)
    {
        if (index < 0 || index >= _count)
            throw new IndexOutOfBoundsException();

        inner[index] = value;
    }

    protected void doInsertItem(int index, double item)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        if (index < 0 || index > _count)
            throw new IndexOutOfBoundsException();

        // Inserting at the end is allowed and becomes a plain append.
        if (index == _count)
        {
            doAddInternal(item);
            return;
        }

        ensureCapacity(_count + 1);
        // Grows first so the slot at _count exists, then shifts the tail right by one;
        // System.arraycopy handles the overlapping ranges.
        System.arraycopy(inner, index, inner, index + 1, _count - index);
        inner[index] = item;
        _count++;
    }

    private void doAddInternal(double item)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        ensureCapacity(_count + 1);
        inner[_count] = item;
        _count++;
    }

    protected void doAddItem(double item)
    {
        doAddInternal(item);
    }

    /**
     * Closes the gap by shifting later elements left; removing the last element needs no copy.
     */
    protected void doRemoveItem(int index)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        if (index < 0 || index >= _count)
            throw new IndexOutOfBoundsException();

        if (_count > index + 1)
            System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));

        // The old last slot keeps its value but now lies beyond _count.
        _count--;
    }

    /**
     * Only resets the count; the array and its capacity are kept for reuse.
     */
    protected void doClearItems()
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        _count = 0;
    }

    /**
     * Casting Object to double needs a boxed Double, so other types throw ClassCastException and
     * null throws NullPointerException.
     */
    public Object setItemObject(int index, Object value)
    {
        doSetItem(index, (double)value);
        return value;
    }

    /**
     * The primitive is autoboxed into a new Double on return.
     */
    public Object getItemObject(int index)
    {
        if (index < 0 || index >= _count)
            throw new IndexOutOfBoundsException();

        return inner[index];
    }

    public double setItem(int index, double value)
    {
        doSetItem(index, value);
        return value;
    }

    public double getItem(int index)
    {
        if (index < 0 || index >= _count)
            throw new IndexOutOfBoundsException();

        return inner[index];
    }

    /**
     * Compares with ==, so NaN is never found, 0.0 and -0.0 match each other, and the first match
     * wins.
     */
    public int indexOf(double item)
    {
        for (int i = 0; i < _count; i++)
            if (inner[i] == item)
                return i;

        return -1;
    }

    public void insert(int index, double item)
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

    public void add(double item)
    {
        doAddItem(item);
    }

    public void clear()
    {
        doClearItems();
    }

    public boolean contains(double item)
    {
        return indexOf(item) >= 0;
    }

    /**
     * Copies the live elements starting at arrayIndex; if the target is too short, Java's array
     * bounds check throws part-way through.
     */
    public void copyTo(double[] array, int arrayIndex)
    {
        for (int i = 0, n = _count; i < n; i++)
            array[arrayIndex + i] = inner[i];
    }

    /**
     * Removes only the first element equal to item and reports whether one was found.
     */
    public boolean remove(double item)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        int index = indexOf(item);
        if (index < 0)
            return false;

        doRemoveItem(index);
        return true;
    }

    /**
     * Returns a new array exactly getCount() long, so later changes to the list do not reach it.
     */
    public double[] asArray()
    {
        double[] arr = new double[_count];

        for (int i = 0; i < _count; i++)
            arr[i] = inner[i];

        return arr;
    }

    public boolean getIsFixedSize() { return _isFixedSize; }

    /**
     * Returns the count after the add, which is the new element's index plus one.
     */
    public int addObject(Object item)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        doAddItem((double)item);
        return getCount();
    }

    public boolean containsObject(Object item) { return contains((double)item); }

    public int indexOfObject(Object item) { return indexOf((double)item); }

    public void insertObject(int index, Object item)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        doInsertItem(index, (double)item);
    }

    /**
     * Reports false even for a fixed-size list, whose elements can still be replaced.
     */
    public boolean getIsReadOnly() { return false; }

    /**
     * Does nothing when the item is absent.
     */
    public void removeObject(Object item)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        int index = indexOf((double)item);
        if (index < 0)
            return;

        doRemoveItem(index);
    }

    /**
     * Always throws, whatever the arguments.
     */
    public void copyToObject(Object[] array, int arrayIndex) { throw new UnsupportedOperationException(); }

    /**
     * Inserts items starting at index in their original order; tryArray handles arrays and lists,
     * and anything else is enumerated.
     */
    public void insertRange(int index, Object items)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        if (tryArray(index, items))
            return;

        int tmpIndex = 0;
        // Any argument that reaches here must implement IEnumerable, or the cast throws
        // ClassCastException.
        IEnumerator enumerator = ((IEnumerable)items).getEnumeratorObject();
        while (enumerator.moveNext())
        {
            insert(index + tmpIndex, (double)enumerator.getCurrentObject());
            tmpIndex++;
        }
    }

    /**
     * Removes at the same index count times because each removal shifts the next element down;
     * index 2 with count 3 drops the original elements 2, 3 and 4.
     */
    public void removeRange(int index, int count)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        for (int i = 0; i < count; i++)
            removeAt(index);
    }

    /**
     * Returns true after inserting every element of an Object array, double array, DoubleList or
     * IList of Double, and false for any other type.
     */
    private boolean tryArray(int index, Object arg)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        int i;
        if (arg instanceof Object[])
        {
            Object[] objarray = (Object[])arg;
            for (i = 0; i < objarray.length; i++)
                insert(index + i, (double)objarray[i]);

            return true;
        }
        else if (arg instanceof double[])
        {
            double[] doublearray = (double[])arg;
            for (i = 0; i < doublearray.length; i++)
                insert(index + i, doublearray[i]);

            return true;
        }
        else if (arg instanceof DoubleList)
        {
            DoubleList customcollection = (DoubleList)arg;
            // Reads the other list's backing array directly, bounded by its count rather than the
            // array length.
            double[] v = customcollection.inner;
            for (i = 0; i < customcollection.getCount(); i++)
                insert(index + i, v[i]);

            return true;
        }
        else
        {
            // When this cast yields null, the method returns false and insertRange falls back to
            // enumeration.
            IList__1<Double> list = (IList__1<Double>)Caster.genericDynamicCast(arg, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }));
            if (list != null)
            {
                for (i = 0; i < list.getCount(); i++)
                    insert(index + i, (double)list.getItem(i));

                return true;
            }
        }

        return false;
    }

    /**
     * Boxes the live elements into a list, sorts it with the supplied comparer and writes the
     * result back in place.
     */
    public void sort(Func__3<Double, Double, Integer> comparer)
    {
        if (_count < 1)
            return;

        List<Double> list = new ArrayList<Double>(_count);
        for (int i = 0; i < _count; i++)
            list.add(inner[i]);

        // Collections.sort is stable, so elements the comparer treats as equal keep their order.
        Collections.sort(list, new FuncComparator__1(new TypeInfo(Double.class), comparer));
        for (int i = 0; i < _count; i++)
            inner[i] = (double)list.get(i);
    }

    public void sort()
    {
        // The guard also covers an empty list whose array is still null, which Arrays.sort would
        // reject.
        if (_count < 1)
            return;

        // Sorts only the live range in ascending numeric order, placing -0.0 before 0.0 and NaN
        // last.
        Arrays.sort(inner, 0, _count);
    }

    /**
     * Appends one element at a time, so growth may happen several times.
     */
    public void addRange(IEnumerable__1<Double> collection)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        IEnumerator__1<Double> enumerator = collection.getEnumerator();
        while (enumerator.moveNext())
            add((double)enumerator.getCurrent());
    }

    public void addRange(double[] collection)
    {
        if (_isFixedSize)
            throw new UnsupportedOperationException();

        // Grows once for the whole array, then copies it in bulk.
        ensureCapacity(_count + collection.length);
        System.arraycopy(collection, 0, this.inner, _count, collection.length);
        _count += collection.length;
    }

    /**
     * Returns an untyped enumerator whose moveNext runs the same state machine as getEnumerator.
     */
    @Override
    public IEnumerator getEnumeratorObject()
    {
        return new EnumerableImpl()
        {
            @Override
            public IEnumerator getEnumeratorObject() { return getEnumerator(); }

            public IEnumerator getEnumerator()
            {
                // Closures
                class GetEnumeratorObjectState
                {
                    public int count;
                    public int i;
                }
                // Holds the captured count and position that the state machine keeps between
                // moveNext calls.
                final GetEnumeratorObjectState closure = new GetEnumeratorObjectState();

                return new EnumeratorImpl()
                {
                    private int state = 0;

                    @Override
                    public Object getCurrentObject() { return getCurrent(); }
                    public Object getCurrent()
                    {
                        return current;
                    }
                    public Object current;

                    @Override
                    public boolean moveNext()
                    {
                        // Loops through bookkeeping states until it reaches state 2, which yields
                        // one element, or -2, which ends; for the list 7.5 the first call goes 0,
                        // 1, 5, 2 and returns true, and the second goes 3, 4, 5, 6 and returns
                        // false.
                        do
                        {
                            switch (state)
                            {
                                case -2: return false;
                                case 0:
                                    // The count is read once, so elements appended later are not
                                    // visited, and a removal makes getItem throw for the missing
                                    // index.
                                    closure.count = DoubleList.this.getCount();
                                    state = 1;
                                    break;
                                case 1:
                                    closure.i = 0;
                                    state = 5;
                                    break;
                                case 2:
                                    // Current stays null until the first true result.
                                    current = DoubleList.this.getItem(closure.i);
                                    state = 3;
                                    return true;
                                case 3:
                                    state = 4;
                                    break;
                                case 4:
                                    closure.i++;
                                    state = 5;
                                    break;
                                case 5:
                                    if (closure.i < closure.count)
                                    {
                                        state = 2;
                                        break;
                                    }
                                    state = 6;
                                    break;
                                case 6:
                                    state = -2;
                                    break; // Nothing further to execute.
                            }

                        } while (state > 0);

                        return false;
                    }
                };
            }
        }.getEnumeratorObject();
    }

    /**
     * Same states as getEnumeratorObject, but the current value is typed as Double.
     */
    @Override
    public IEnumerator__1<Double> getEnumerator()
    {
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
        {
            @Override
            public IEnumerator getEnumeratorObject() { return getEnumerator(); }

            @Override
            public IEnumerator__1<Double> getEnumerator()
            {
                // Closures
                class GetEnumeratorState
                {
                    public int count;
                    public int i;
                }
                final GetEnumeratorState closure = new GetEnumeratorState();

                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
                {
                    private int state = 0;

                    @Override
                    public Object getCurrentObject() { return getCurrent(); }
                    @Override
                    public Double getCurrent()
                    {
                        return current;
                    }
                    public Double current;

                    @Override
                    public boolean moveNext()
                    {
                        do
                        {
                            switch (state)
                            {
                                case -2: return false;
                                case 0:
                                    closure.count = DoubleList.this.getCount();
                                    state = 1;
                                    break;
                                case 1:
                                    closure.i = 0;
                                    state = 5;
                                    break;
                                case 2:
                                    current = DoubleList.this.getItem(closure.i);
                                    state = 3;
                                    return true;
                                case 3:
                                    state = 4;
                                    break;
                                case 4:
                                    closure.i++;
                                    state = 5;
                                    break;
                                case 5:
                                    if (closure.i < closure.count)
                                    {
                                        state = 2;
                                        break;
                                    }
                                    state = 6;
                                    break;
                                case 6:
                                    state = -2;
                                    break; // Nothing further to execute.
                            }

                        } while (state > 0);

                        return false;
                    }
                };
            }
        }.getEnumerator();
    }

    /**
     * Reports no synchronization, and the sync root is null.
     */
    public boolean getIsSynchronized() { return false; }
    public Object getSyncRoot() { return null; }
}
