/*
 * Computes a running index that changes only on bars whose volume falls below the previous bar's.
 * It reads the close and volume columns and writes one value per indicator row.
 */
package com.lorvotor.controls;

class NegativeVolumeIndexIndicatorStrategy extends IndicatorCalculationStrategy {

    @Override
    public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations) {

        List__1<String> back = new List__1<>(new TypeInfo(String.class));
        back.add("CloseColumn");
        back.add("VolumeColumn");
        return back;
    }

    @Override
    public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations) {

        IList__1<Double> closeColumn = dataSource.getCloseColumn();
        IList__1<Double> volumeColumn = dataSource.getVolumeColumn();
        IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();


        if (indicatorColumn.getCount() > 0) {

            // The first row has no previous bar, so it is fixed at 0.
            indicatorColumn.setItem(0, 0D);
        }

        double last;

        last = 0D;

        double currentValue;
        currentValue = 0D;

        // The loop runs to the indicator column's count, so the close and volume columns need at
        // least that many items.
        for (int i = 1; i < indicatorColumn.getCount(); i++) {
            if (volumeColumn.getItem(i)  < volumeColumn.getItem(i - 1))
            {
                last = supportingCalculations.getMakeSafe().invoke((closeColumn.getItem(i) - closeColumn.getItem(i - 1)) / closeColumn.getItem(i - 1));

                // From zero the first drop sets the value to the percentage change. Later drops
                // multiply it by one plus the change. Example: two 10% rises give 0.1, then 0.1 +
                // 0.1*0.1 = 0.11.
                if (currentValue != 0D)
                {
                    last *= currentValue;
                }

                currentValue += last;
            }
            indicatorColumn.setItem(i,currentValue);
        }

        return true;
    }

}
