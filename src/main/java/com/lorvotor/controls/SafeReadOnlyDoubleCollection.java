/*
 * Presents a list of Double values read-only and sanitizes them on read. getItem, copyTo and
 * enumeration replace infinite and NaN values with a substitute. indexOf, contains, remove and the
 * other members pass straight through to a ReadOnlyCollection wrapper built over the given list.
 * The substitute is 0.0 unless the second constructor supplies another value.
 */
package com.lorvotor.controls;

class SafeReadOnlyDoubleCollection implements IList__1<Double> {
    private double _safeValue = 0.0;
    
    public TypeInfo getTypeInfo() {
        TypeInfo ti1 = new TypeInfo(IList__1.class, new TypeInfo[] {
                new TypeInfo(Double.class)
        });
        TypeInfo ti2 = new TypeInfo(ICollection__1.class, new TypeInfo[] {
                new TypeInfo(Double.class)
        });
        TypeInfo ti3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {
                new TypeInfo(Double.class)
        });
        TypeInfo ti4 = new TypeInfo(SafeReadOnlyDoubleCollection.class);
        ti4.baseTypeInfos = new TypeInfo[3];
        ti4.baseTypeInfos[0] = ti1;
        ti4.baseTypeInfos[1] = ti2;
        ti4.baseTypeInfos[2] = ti3;
        ti4.typeParameters = new TypeInfo[] {
        };
        return ti4;
    }
    
    private ReadOnlyCollection__1<Double> _target;
    
    public SafeReadOnlyDoubleCollection(IList__1<Double> target) {
        _target = new ReadOnlyCollection__1<Double>(new TypeInfo(Double.class), target);
    }
    
    public SafeReadOnlyDoubleCollection(IList__1<Double> target, double safeValue) {
        _target = new ReadOnlyCollection__1<Double>(new TypeInfo(Double.class), target);
        _safeValue = safeValue;
    }
    
    /**
     * Returns _safeValue for infinities and NaN and leaves finite values alone; with safeValue -1,
     * NaN becomes -1 while 7.0 stays 7.0.
     */
    public double makeSafe(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            value = _safeValue;
        }
        
        return value;
    }
    
    /**
     * Searches the wrapped raw values, not the sanitized values that getItem returns.
     */
    public int indexOf(Double item) {
        return _target.indexOf(item);
    }
    
    public void insert(int index, Double item) {
        _target.insert(index, item);
    }
    
    public void removeAt(int index) {
        _target.removeAt(index);
    }
    
    public Double setItem(final int index, final Double value) {
        Object list = Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {
                new TypeInfo(Double.class)
        }));
        ((IList__1)list).setItem(index, value);
        return value;
    }
    
    public Double getItem(final int index) {
        return makeSafe(_target.getItem(index));
    }
    
    public void add(Double item) {
        _target.add(item);
    }
    
    public void clear() {
        _target.clear();
    }
    
    public boolean contains(Double item) {
        return _target.contains(item);
    }
    
    /**
     * Copies through getItem, so the copied values are sanitized. The array needs room for
     * getCount() items starting at arrayIndex; otherwise Java's array bounds check throws after
     * the earlier slots have been filled.
     */
    public void copyTo(final Double[] array, int arrayIndex) {
        for (int i = 0; i < getCount(); i++) {
            array[arrayIndex + i] = getItem(i);
        }
    }
    
    public int getCount() {
        return _target.getCount();
    }
    
    public boolean getIsReadOnly() {
        return _target.getIsReadOnly();
    }
    
    public boolean remove(Double item) {
        return _target.remove(item);
    }
    
    /**
     * Each call wraps the read-only collection in a new SafeEnumerable, so every enumeration
     * starts a fresh pass over the current contents.
     */
    public IEnumerator__1<Double> getEnumerator() {
        return new SafeEnumerable(_target).getEnumerator();
    }
    
    public IEnumerator getEnumeratorObject() {
        return this.getEnumerator();
    }
    
}
