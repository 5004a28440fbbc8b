package com.lorvotor.controls;

/**
 * Trend line host for series without trend line support: no trend line, no preparer.
 */
class DefaultCategoryTrendlineHost implements IHasCategoryTrendline
{
	public TrendLineType getTrendLineType()
	{
		return TrendLineType.NONE;
	}

	public int getTrendLinePeriod()
	{
		return 1;
	}

	public IPreparesCategoryTrendline getTrendlinePreparer()
	{
		return null;
	}
}
