/*
 * Provides one level of a chained multi-key sort over an element array. computeKeys must run
 * first: it fills a key array from the key selector and then asks the next sorter to do the same.
 * compareKeys then compares two positions by their cached keys, applies this level's direction,
 * passes ties to the next sorter, and finally breaks ties by original index.
 */
package com.lorvotor.controls;

import java.lang.reflect.Array;
import java.util.Comparator;

class EnumerableSorterLinq__2<TElement, TKey> extends EnumerableSorterBase__1<TElement> implements IHasTypeParameters
{
    protected TypeInfo tElement;
    protected TypeInfo tKey;

    /**
     * Wraps the base descriptor and adds the element and key type parameters; a new descriptor is
     * built on each call.
     */
    @Override
    public TypeInfo getTypeInfo() {
        final TypeInfo baseTI = super.getTypeInfo();
        TypeInfo tlType = new TypeInfo(EnumerableSorterLinq__2.class);
        tlType.baseTypeInfos = new TypeInfo[] { baseTI };
        tlType.typeParameters = new TypeInfo[] { this.tElement, this.tKey };
        return tlType;
    }

    private Func__2<TElement, TKey> _keySelector;

    public Func__2<TElement, TKey> setKeySelector(Func__2<TElement, TKey> value)
    {
        _keySelector = value;
        return value;
    }
    public Func__2<TElement, TKey> getKeySelector()
    {
        return _keySelector;
    }

    private Comparator<TKey> _comparer;

    public Comparator<TKey> setComparer(Comparator<TKey> value)
    {
        _comparer = value;
        return value;
    }
    public Comparator<TKey> getComparer()
    {
        return _comparer;
    }

    private boolean _descending = false;

    public boolean setDescending(boolean value)
    {
        _descending = value;
        return value;
    }
    public boolean getDescending()
    {
        return _descending;
    }

    private EnumerableSorterBase__1<TElement> _next;

    public EnumerableSorterBase__1<TElement> setNext(EnumerableSorterBase__1<TElement> value)
    {
        _next = value;
        return value;
    }
    public EnumerableSorterBase__1<TElement> getNext()
    {
        return _next;
    }

    private TKey[] _keys;

    public TKey[] setKeys(TKey[] value)
    {
        _keys = value;
        return value;
    }
    public TKey[] getKeys()
    {
        return _keys;
    }

    /**
     * Creates a key array of tKey's class holding one selector result per element, so the selector
     * runs exactly count times at this level.
     */
    @Override
    public void computeKeys(TElement[] elements, int count)
    {
        setKeys((TKey[])Array.newInstance(tKey.main, count));
        for (int i = 0; i < count; i++)
            getKeys()[i] = getKeySelector().invoke(elements[i]);

        if (getNext() != null)
            getNext().computeKeys(elements, count);
    }

    @Override
    public int compareKeys(int index1, int index2)
    {
        // Keys are looked up by position, which is why computeKeys must have run on the same
        // elements.
        int c = getComparer().compare(getKeys()[index1], getKeys()[index2]);
        if (c == 0)
        {
            // Ties fall through to the next sorter, then to the original order.
            if (getNext() != null)
                return getNext().compareKeys(index1, index2);

            // The index difference keeps equal elements in input order and is not negated, so the
            // sort stays stable in both directions; keys 3, 1, 3 compare positions 0 and 2 as -2.
            return index1 - index2;
        }

        // Descending flips only this level's result; the next sorter applies its own direction.
        return (getDescending() ? -c : c);
    }

    public EnumerableSorterLinq__2(TypeInfo tElement, TypeInfo tKey, Func__2<TElement, TKey> keySelector, Comparator<TKey> comparer, boolean descending, EnumerableSorterBase__1<TElement> next) {
        super(tElement);
        this.tElement = tElement;
        this.tKey = tKey;
        setKeySelector(keySelector);
        setComparer(comparer);
        setDescending(descending);
        setNext(next);
    }
}
