/*
 * Presents a list of Double values in an order given by a separate index list, sanitizing infinite
 * and NaN values on read. The target is wrapped in a SafeReadOnlyDoubleCollection, and position i
 * of this view reads the target at sortedIndices[i], so getItem, copyTo and enumeration all follow
 * the sorted order. Count, contains, remove and the mutators delegate to the wrapped target with
 * no index mapping. sortedIndices is kept by reference and must hold a valid target index for
 * every position below the target's count.
 */
package com.lorvotor.controls;

class SafeSortedReadOnlyDoubleCollection implements IList__1<Double> {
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
        TypeInfo ti4 = new TypeInfo(SafeSortedReadOnlyDoubleCollection.class);
        ti4.baseTypeInfos = new TypeInfo[3];
        ti4.baseTypeInfos[0] = ti1;
        ti4.baseTypeInfos[1] = ti2;
        ti4.baseTypeInfos[2] = ti3;
        ti4.typeParameters = new TypeInfo[] {
        };
        return ti4;
    }
    
    private SafeReadOnlyDoubleCollection _target;
    
    private IList__1<Integer> _sortedIndices;
    
    public SafeSortedReadOnlyDoubleCollection(IList__1<Double> target, IList__1<Integer> sortedIndices) {
        _target = new SafeReadOnlyDoubleCollection(target);
        _sortedIndices = sortedIndices;
    }
    
    public SafeSortedReadOnlyDoubleCollection(IList__1<Double> target, IList__1<Integer> sortedIndices, double safeValue) {
        _target = new SafeReadOnlyDoubleCollection(target, safeValue);
        _sortedIndices = sortedIndices;
        _safeValue = safeValue;
    }
    
    /**
     * Infinities and NaN become _safeValue; finite values pass through unchanged.
     */
    public double makeSafe(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            value = _safeValue;
        }
        
        return value;
    }
    
    /**
     * Finds the item's raw position in the target, then finds where that position sits in the
     * sorted order. Example: with target [5, NaN, 2] and sortedIndices [2, 0, 1], indexOf(5) finds
     * target index 0, which is at sorted position 1.
     */
    public int indexOf(Double item) {
        final int index = _target.indexOf(item);
        return _sortedIndices.indexOf(index);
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
    
    /**
     * Maps the view position to a target position first. With target [5, NaN, 2] and sortedIndices
     * [2, 0, 1], getItem(0) is 2.0, getItem(1) is 5.0, and getItem(2) reads NaN and returns the
     * substitute.
     */
    public Double getItem(final int index) {
        final int mappedIndex = _sortedIndices.getItem(index);
        return makeSafe(_target.getItem(mappedIndex));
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
     * Uses getItem, so the array receives the values sorted and sanitized.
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
     * Loop counter for one enumeration, created fresh in each getEnumerator call.
     */
    class GetEnumeratorState {        
        public int i;
        
    }
    
    // Yields the items in sorted order.
    public IEnumerator__1<Double> getEnumerator() {
        return 
            new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }
            
            public IEnumerator__1<Double> getEnumerator() {
                final GetEnumeratorState closure = new GetEnumeratorState();
        return 
            new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
            public Double current;
            
            public int state = 0;
            
            public Object getCurrentObject() {
                return current;
            }
            
            public Double getCurrent() {
                return current;
            }
            
            public boolean moveNext() {
                do {
                    switch (state) {
                        case -2:
                            return false;
                        case 0:
                            state = 1;
                            break;
                        case 1:
                            closure.i = 0;
                            state = 5;
                            break;
                        case 2:
                            current = getItem(closure.i);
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
                            if (closure.i < _target.getCount()) {
                                state = 2;
                                break;
                            }
                            state = 6;
                            break;
                        case 6:
                            state = -2;
                            break;

                }
                } while (state > 0);
                return false;
            }
            }
    ;
            }
            }.getEnumerator();
    }
    
    public IEnumerator getEnumeratorObject() {
        return this.getEnumerator();
    }
    
}
