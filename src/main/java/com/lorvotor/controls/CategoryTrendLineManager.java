package com.lorvotor.controls;

/**
 *  Provides fitting algorithms to use when the trend line is filling a 
 *  scattered set of Category values.
 */
class CategoryTrendLineManager extends CategoryTrendLineManagerBase
{
	/**
	 *  Creates a fitted points collection, used by the trend calculation code.
	 */
	public void prepareLine(List__1<Point> points, TrendLineType type, IList__1<Double> valueColumn, int valueIndex, Func__2<Double, Double> scaleX, Func__2<Double, Double> unscaleY, TrendResolutionParams resParams)
	{
		// The anonymous functions below read the value column and x scaler through this holder
		// rather than through the parameters directly.
		PrepareLineContext context = new PrepareLineContext();
		context.valueColumn = valueColumn;
		context.scaleXValue = scaleX;
		// The x range is the bucket index times the bucket size: first bucket 2 with bucket size 5
		// starts at 10.
		double startXValue = (double)resParams.getFirstBucket() * resParams.getBucketSize();
		double endXValue = (double)resParams.getLastBucket() * resParams.getBucketSize();
		// this will contain the "real" points, before adjustments
		List__1<Point> trendPoints = new List__1<Point>(new TypeInfo(Point.class));
		// Returns before flattenTrendLine, so points is left untouched for NONE.
		if (type == TrendLineType.NONE)
		{
			// if type is none, there would never be any calculations.
			this.setTrendCoefficients(null);
			(this.getTrendColumn()).clear();
			return;
		}
		// Calculate Fits
		if (isFit(type))
		{
			// reset actual trend coefficient collection.
			(this.getTrendColumn()).clear();
			double[] coefficients = this.getTrendCoefficients();
			// Calculate the fit. numPoints equals the number of points in value column.
			int numPoints = context.valueColumn.getCount();
			// The fit sees 1-based x (data index + 1), so the scaler subtracts the 1 back and both
			// range ends are shifted by the same 1.
			this.setTrendCoefficients(TrendFitCalculator.calculateFit(trendPoints, type, resParams, coefficients, numPoints, new Func__2<Integer, Double>(){public Double invoke(Integer index) { return (double)(index.intValue() + 1); }}, new Func__2<Integer, Double>(){public Double invoke(Integer index) { return context.valueColumn.getItem(index); }}, new Func__2<Double, Double>(){public Double invoke(Double x) { return context.scaleXValue.invoke(x - 1.0); }}, unscaleY, startXValue + 1.0, endXValue + 1.0));
		}
		// Calculate Averages
		if (isAverage(type))
		{
			// With averages, there is no specific trend line formula, so set this to null.
			this.setTrendCoefficients(null);
			// Calculate the averages. this will be saved to the trend column.
			TrendAverageCalculator.calculateSingleValueAverage(type, ListCaster.toIListDouble(this.getTrendColumn()), context.valueColumn, valueIndex);
			// Take trend bucket averages and turn them into points, including First and Last indices.
			for (int i = resParams.getFirstBucket(); i <= resParams.getLastBucket(); i++)
			{
				int dataIndex = resParams.getBucketSize() * i;
				// Buckets whose first data index lies outside the trend column produce no point.
				if (dataIndex < 0 || dataIndex >= (this.getTrendColumn()).getCount())
					continue;
				double xVal = context.scaleXValue.invoke((double)(dataIndex)).doubleValue();
				double yVal = unscaleY.invoke(this.getTrendColumn().inner[dataIndex]).doubleValue();
				// The offset is added after scaling, in scaled x units.
				trendPoints.add(new Point(xVal + resParams.getOffset(), yVal));
			}
		}
		this.flattenTrendLine(trendPoints, resParams, points);
	}

	class PrepareLineContext
	{
		public IList__1<Double> valueColumn;
		public Func__2<Double, Double> scaleXValue;
	}
}
