/*
 * Wraps a sequence of Double values so that enumerating it yields each value with infinite and NaN
 * values replaced by 0.0. getEnumerator builds a lazy enumerable through the private makeSafe().
 * That enumerable's enumerator is a state machine that pulls one item from the target's enumerator
 * per moveNext call and passes it through makeSafe(double). Nothing is read from the target until
 * the first moveNext, and a null target gives an empty sequence instead of an error.
 */
package com.lorvotor.controls;

class SafeEnumerable implements IEnumerable__1<Double> {
    private IEnumerable__1<Double> _target;
    
    /**
     * Builds a fresh runtime type descriptor on each call: SafeEnumerable, with IEnumerable of
     * Double as its single base and no type parameters.
     */
    public TypeInfo getTypeInfo() {
        TypeInfo ti1 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {
                new TypeInfo(Double.class)
        });
        TypeInfo ti2 = new TypeInfo(SafeEnumerable.class);
        ti2.baseTypeInfos = new TypeInfo[1];
        ti2.baseTypeInfos[0] = ti1;
        ti2.typeParameters = new TypeInfo[] {
        };
        return ti2;
    }
    
    public SafeEnumerable(IEnumerable__1<Double> target) {
        _target = target;
    }
    
    /**
     * Maps positive or negative infinity and NaN to 0.0 and returns any finite value unchanged, so
     * 3.5 stays 3.5.
     */
    public double makeSafe(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            value = 0.0;
        }
        
        return value;
    }
    
    /**
     * Holds per-enumeration state; each getEnumerator call creates its own instance, so separate
     * enumerations do not share a position.
     */
    class MakeSafeState {        
        public IEnumerator__1<Double> enumerator;
        
        public double value;
        
    }
    
    // Yields the target's values with infinite and NaN values replaced by 0.
    private IEnumerable__1<Double> makeSafe() {
        return 
            new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }
            
            public IEnumerator__1<Double> getEnumerator() {
                final MakeSafeState closure = new MakeSafeState();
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
            
            // Steps through states until a value is produced or the state drops to -2. Trace: 0
            // goes to 1. From 1, a null target goes to 2 and then -2, returning false; otherwise
            // it goes through 4 to 5, where the target's enumerator is fetched, then to 8. State 8
            // advances the inner enumerator and goes to 6 to yield a value or to 9 to finish.
            // After a yield, state 7 leads back to 8 on the next call.
            public boolean moveNext() {
                do {
                    switch (state) {
                        case -2:
                            return false;
                        case 0:
                            state = 1;
                            break;
                        case 1:
                            if (_target == null) {
                                state = 2;
                                break;
                            }
                            state = 4;
                            break;
                        case 2:
                            state = -2;
                            return false;
                        case 3:
                            state = 4;
                            break;
                        case 4:
                            state = 5;
                            break;
                        case 5:
                            closure.enumerator = _target.getEnumerator();
                            state = 8;
                            break;
                        case 6:
                            // Unboxing the Double into the double field means a null element
                            // throws NullPointerException.
                            closure.value = closure.enumerator.getCurrent();
                            current = makeSafe(closure.value);
                            state = 7;
                            return true;
                        case 7:
                            state = 8;
                            break;
                        case 8:
                            if (!closure.enumerator.moveNext()) {
                                state = 9;
                                break;
                            }
                            state = 6;
                            break;
                        case 9:
                            state = -2;
                            break;

                }
                } while (state > 0);
                return false;
            }
            }
    ;
            }
            };
    }
    
    public IEnumerator__1<Double> getEnumerator() {
        return makeSafe().getEnumerator();
    }
    
    public IEnumerator getEnumeratorObject() {
        return this.getEnumerator();
    }
    
}
