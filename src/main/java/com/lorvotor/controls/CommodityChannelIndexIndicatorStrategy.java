/*
 * Computes a commodity channel index for each position of the data source's typical-price column
 * and writes it into the indicator column. Each result is the typical value minus the moving
 * average at that position, divided by 0.015 times the average absolute distance between that
 * moving average and a circular buffer of the last period typical values; basedOn lists the
 * columns both inputs depend on.
 */
package com.lorvotor.controls;

/// <exclude/>
class CommodityChannelIndexIndicatorStrategy extends IndicatorCalculationStrategy
{
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource ds, 
		FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> list = new List__1<String>(new TypeInfo(String.class));
		list.addRange(ds.getTypicalColumn().getBasedOn());
		list.addRange(supportingCalculations.getSMA().getBasedOn());
		return list;
	}
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource ds, 
		FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int period = ds.getPeriod();
		IEnumerable__1<Double> source = ds.getTypicalColumn();
		IList__1<Double> result = ds.getIndicatorColumn();

		IEnumerable__1<Double> sma = 
			supportingCalculations.getSMA().getStrategy().invoke(source, period);

		IEnumerator__1<Double> da = sma.getEnumerator();
		IEnumerator__1<Double> sa = source.getEnumerator();
	
		// Buffer slots start at zero, so for the first period-1 positions the deviation also
		// counts empty slots; with period 3 and a first value of 10 the buffer is [10, 0, 0].
		double[] buffer = new double[period];
		for( int k = 0; k < period; k++ )
			buffer[k] = 0;
	
		int index = 0;
		while( sa.moveNext() && da.moveNext() )
		{
			int circularIndex = index%period;
			buffer[ circularIndex ] = sa.getCurrent();
	
			double meanDeviation = 0;
			for( int u = 0; u < period; u++ )
				meanDeviation += Math.abs( da.getCurrent() - buffer[u] );
	
			result.setItem(index++, 
				supportingCalculations.getMakeSafe().invoke( 
				( sa.getCurrent() - da.getCurrent() ) / ( ( meanDeviation/period ) * 0.015 )));
		}
	
		return true;
	}
}
