/*
 * Walks an ArrayList from its last element to its first. The index starts one past the end and
 * moveNext decrements before testing, so a three-element list yields indices 2, 1, 0 and then
 * false; an empty list returns false on the first call.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

class ReverseArrayEnumerator__1<T> implements IEnumerator__1<T>, IHasTypeParameters {
    private ArrayList _array;
    private int _index;
    protected TypeInfo elementType;
    public TypeInfo getTypeInfo() {
        TypeInfo t0 = new TypeInfo(IEnumerator__1.class, new TypeInfo[]{ this.elementType });
        TypeInfo ret = new TypeInfo(ReverseArrayEnumerator__1.class);
        ret.baseTypeInfos = new TypeInfo[]{t0};
        ret.typeParameters = new TypeInfo[]{ this.elementType };
        return ret;
    }
    public ReverseArrayEnumerator__1(TypeInfo type, ArrayList a) {
        this.elementType = type;
        _array = a;
        _index = a.size();
    }
    public T getCurrent() {
        // Reading before the first moveNext, or after it has returned false, throws, because the
        // index is then size or -1.
        return (T)_array.get(_index);
    }
    public Object getCurrentObject() {
        return _array.get(_index);
    }
    public boolean moveNext() {
        --_index;
        return (_index >= 0);
    }
    public void reset() {
        // Goes back to one past the end, so the next moveNext again yields the last element.
        _index = _array.size();
    }
}
