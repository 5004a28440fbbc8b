/*
 * Computes a Relative Strength Index over the close column and writes one value per row into the
 * indicator column. calculateIndicator pulls values from the lazy sequence that provideStream
 * builds, and it stores the i-th value at row i, so the row a value lands in depends only on how
 * many values came before it. The sequence's enumerator is a state machine. Its state field
 * records where the previous moveNext stopped. All running totals live in a ProvideStreamClosure
 * that each getEnumerator call creates afresh, so two enumerations never share averages. Rows
 * before the period emit 0.0 while the averages are seeded, and later rows apply the smoothed
 * update.
 */
package com.lorvotor.controls;

class RelativeStrengthIndexIndicatorStrategy extends StreamingIndicatorCalculationStrategy {





    /**
     * Names the single input column the calculation reads, so the caller knows which data the
     * result depends on.
     */
    public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations) {
        IList__1<String> list = new List__1<String>(new TypeInfo(String.class));
        list.add("CloseColumn");
        return list;
    }

    /**
     * Consumes the whole stream in order. When the column is non-empty and the period is at least
     * one, the stream emits one value per indicator row, so index i stays aligned with the row the
     * value was computed for. Always returns true.
     */
    public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations) {
        IEnumerable__1<Double> indicatorStream = provideStream(dataSource, supportingCalculations);
        IEnumerator__1<Double> enumerator = indicatorStream.getEnumerator();
        int i = 0;

        while (enumerator.moveNext()) {
            double value = enumerator.getCurrent();
            dataSource.getIndicatorColumn().setItem(i, value);
            i++;
        }
        return true;
    }

    /**
     * Returns a lazy sequence: nothing is read from dataSource until the first moveNext on an
     * enumerator.
     */
    public IEnumerable__1<Double> provideStream(final FinancialCalculationDataSource dataSource, final FinancialCalculationSupportingCalculations supportingCalculations) {
        /* Begin Iterator method */
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return (IEnumerator) getEnumerator();
            }
            public IEnumerator__1<Double> getEnumerator() {
                // A new closure per enumerator keeps each enumeration's running averages and
                // indices separate.
                RelativeStrengthIndexIndicatorStrategy.ProvideStreamClosure closure = new RelativeStrengthIndexIndicatorStrategy.ProvideStreamClosure();
                closure.dataSource = dataSource;
                closure.supportingCalculations = supportingCalculations;
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
                    public Double current;
                    public int state = 0;
                    
                    /* Begin Iterator method */
                    public Object getCurrentObject() {
                        return current;
                    }
                    public Double getCurrent() {
                        return current;
                    }
                    // Runs states inside the do-while until one produces a value and returns true;
                    // states that only break just hand over to the next state. Reaching state -2
                    // ends the loop, and every later call returns false at once through case -2.
                    public boolean moveNext() {
                        do {
                            switch (state) {
                                case -2:
                                    return false;
                                case 0:
                                    
                                    
                                    // Runs on the first call only. It captures the period and both
                                    // columns and zeroes both averages before any row is read.
                                    closure.period = closure.dataSource.getPeriod();
                                    closure.alpha = 2.0 / (closure.period + 1);
                                    closure.upEma = 0;
                                    closure.downEma = 0;
                                    
                                    
                                    closure.indicatorColumn = closure.dataSource.getIndicatorColumn();
                                    closure.closeColumn = closure.dataSource.getCloseColumn();
                                    state = 1;
                                    break;
                                    
                                case 1:
                                    
                                    // An empty indicator column skips the leading placeholder. The
                                    // later loop bounds then also fail (1 < min(period, 0) and
                                    // period < 0 are false), so the sequence ends without
                                    // producing a value.
                                    if (closure.indicatorColumn.getCount() > 0) {
                                        state = 2;
                                    }
                                    else {
                                        state = 4;
                                    }
                                    break;
                                    
                                case 2:
                                    
                                    //Insert the first value, we have to wait for at least two history points from outside the window
                                    //for a value to be calculated, so the first actual value will only appear in the second position
                                    current = 0.0;
                                    
                                    state = 3;
                                    return true;
                                    
                                case 3:
                                    
                                    state = 4;
                                    break;
                                    
                                case 4:
                                    
                                    state = 5;
                                    break;
                                    
                                case 5:
                                    
                                    // Index 1 is the first row that has a previous close to
                                    // compare with; row 0 is covered by the placeholder.
                                    closure.index = 1;
                                    state = 9;
                                    break;
                                    
                                case 9:
                                    
                                    // Seeding covers rows 1 up to period-1, capped by the row
                                    // count, so a short column stops early without reading past
                                    // its end.
                                    if (closure.index < Math.min(closure.dataSource.getPeriod(), closure.indicatorColumn.getCount())) {
                                        state = 6;
                                    }
                                    else {
                                        state = 10;
                                    }
                                    break;
                                    
                                case 6:
                                    
                                    // The close-to-close change is split into a gain or a loss; a
                                    // zero change adds nothing to either average.
                                    closure.change = closure.closeColumn.getItem(closure.index) - closure.closeColumn.getItem(closure.index - 1);
                                    closure.up = closure.change > 0 ? closure.change : 0;
                                    closure.down = closure.change > 0 ? 0 : -closure.change;
                                    
                                    // Each of the period-1 seeding changes is divided by period-1,
                                    // which leaves the plain average of those changes once seeding
                                    // ends. With a period of 1 this loop never runs, so the
                                    // division by zero is not reached. Example: with period 3 and
                                    // closes 10, 11, 10.5, upEma ends at 1/2 = 0.5 and downEma at
                                    // 0.5/2 = 0.25.
                                    closure.upEma = closure.upEma + closure.up / (closure.period - 1);
                                    closure.downEma = closure.downEma + closure.down / (closure.period - 1);
                                    
                                    // Seeding rows have no RSI yet, so each emits 0.0 to keep the
                                    // later values on their own rows.
                                    current = 0.0;
                                    
                                    state = 7;
                                    return true;
                                    
                                case 7:
                                    
                                    state = 8;
                                    break;
                                    
                                case 8:
                                    
                                    closure.index++;
                                    state = 9;
                                    break;
                                    
                                case 10:
                                    
                                    state = 11;
                                    break;
                                    
                                case 11:
                                    
                                    // Full RSI values start at row period, the first row after the
                                    // seeding changes.
                                    closure.index2 = closure.dataSource.getPeriod();
                                    state = 15;
                                    break;
                                    
                                case 12:
                                    
                                    closure.change = closure.closeColumn.getItem(closure.index2) - closure.closeColumn.getItem(closure.index2 - 1);
                                    closure.up = closure.change > 0 ? closure.change : 0;
                                    closure.down = closure.change > 0 ? 0 : -closure.change;
                                    
                                    // Each new change is blended as
                                    // (previous*(period-1)+new)/period. Continuing the example
                                    // with a fourth close of 12: the change is 1.5, upEma becomes
                                    // (0.5*2+1.5)/3 ≈ 0.833 and downEma becomes (0.25*2+0)/3 ≈
                                    // 0.167.
                                    closure.upEma = (closure.upEma * (closure.period - 1) + closure.up) / closure.period;
                                    closure.downEma = (closure.downEma * (closure.period - 1) + closure.down) / closure.period;
                                    
                                    // RSI is 100*gain/(gain+loss), giving 0.833*100/1.0 ≈ 83.3 in
                                    // the example. A zero gain average yields 0.0 directly, which
                                    // also avoids 0/0 when both averages are zero. The result
                                    // passes through the supporting calculations' make-safe
                                    // function before it is emitted.
                                    current = closure.supportingCalculations.getMakeSafe().invoke(closure.upEma != 0 ? closure.upEma * 100 / (closure.upEma + closure.downEma) : 0.0);
                                    
                                    state = 13;
                                    return true;
                                    
                                case 13:
                                    
                                    state = 14;
                                    break;
                                    
                                case 14:
                                    
                                    closure.index2++;
                                    state = 15;
                                    break;
                                    
                                case 15:
                                    
                                    // The loop is bounded by the indicator column's count, but
                                    // values are read from the close column, so the close column
                                    // must hold at least as many rows.
                                    if (closure.index2 < closure.indicatorColumn.getCount()) {
                                        state = 12;
                                    }
                                    else {
                                        state = 16;
                                    }
                                    break;
                                    
                                case 16:
                                    
                                    
                                    state = -2;
                                    break;
                                    
                            }
                        } while (state > 0);
                        return false;
                    }
                };
                /* End Iterator method */
            }
            
        };
        /* End Iterator method */
    }

    /**
     * Holds the state that one enumeration carries between moveNext calls: the inputs captured on
     * the first call, the running gain and loss averages, and the current loop indices.
     */
    class ProvideStreamClosure {
        public FinancialCalculationDataSource dataSource;
        public FinancialCalculationSupportingCalculations supportingCalculations;
        public double change1;
        public double up1;
        public double down1;
        public double period;
        public double alpha;
        public double upEma;
        public double downEma;
        public IList__1<Double> indicatorColumn;
        public IList__1<Double> closeColumn;
        public double change;
        public double up;
        public double down;
        public int index;
        public int index2;

    }

}
