/*
 * Fits a trend curve of the given type to count points, read through getXAt and getYAt, or reuses
 * caller-supplied coefficients instead. It samples that curve across the viewport width, converts
 * each sample to pixels and appends it to list. It returns the coefficients it used, and these can
 * be passed back in as coefficients to skip the fit.
 */
package com.lorvotor.controls;

class TrendFitCalculator 
{
	public static double[] calculateFit(List__1<Point> list, TrendLineType type, TrendResolutionParams trendParams, double[] coefficients, int count, Func__2<Integer, Double> getXAt, Func__2<Integer, Double> getYAt, Func__2<Double, Double> toPixelsX, Func__2<Double, Double> toPixelsY, double minXValue, double maxXValue) 
	{
		double[] pParams = null;
		// When coefficients is non-null, no fit is run, but type still chooses the evaluator
		// below, so it must match the kind of fit that produced them.
		if(coefficients == null)
		{
			switch (type)
			{
			case LINEAR_FIT:
				pParams = LeastSquaresFit.linearFit(count, getXAt, getYAt);
				break;
			case QUADRATIC_FIT:
				pParams = LeastSquaresFit.quadraticFit(count, getXAt, getYAt);
				break;
			case CUBIC_FIT:
				pParams = LeastSquaresFit.cubicFit(count, getXAt, getYAt);
				break;
			case QUARTIC_FIT:
				pParams = LeastSquaresFit.quarticFit(count, getXAt, getYAt);
				break;
			case QUINTIC_FIT:
				pParams = LeastSquaresFit.quinticFit(count, getXAt, getYAt);
				break;
			case EXPONENTIAL_FIT:
				pParams = LeastSquaresFit.exponentialFit(count, getXAt, getYAt);
				break;
			case LOGARITHMIC_FIT:
				pParams = LeastSquaresFit.logarithmicFit(count, getXAt, getYAt);
				break;
			case POWER_LAW_FIT:
				pParams = LeastSquaresFit.powerLawFit(count, getXAt, getYAt);
				break;
			default:
				throw new UnsupportedOperationException();
			}
		}else
		{
			pParams = coefficients;
		}
		// A null fit result ends the method before any point is added to list.
		if (pParams == null){
			return null;
		}
		// Only every second pixel column is sampled; a width of 5 gives j = 0, 2, 4.
		for (int j = 0; j < trendParams.getViewport()._width; j += 2)
		{
			// Maps column j linearly onto the data range: j = 0 gives minXValue and j = width - 1
			// gives maxXValue, so with width 5, j = 2 lands halfway.
			double trendX = minXValue + (j / (trendParams.getViewport()._width - 1.0)) * (maxXValue - minXValue);
			double trendY = 0;
			switch (type)
			{
			case LINEAR_FIT:
				trendY = LeastSquaresFit.linearEvaluate(pParams, trendX);
				break;
			case QUADRATIC_FIT:
				trendY = LeastSquaresFit.quadraticEvaluate(pParams,  trendX);
				break;
			case CUBIC_FIT:
				trendY = LeastSquaresFit.cubicEvaluate(pParams,  trendX);
				break;
			case QUARTIC_FIT:
				trendY = LeastSquaresFit.quarticEvaluate(pParams,  trendX);
				break;
			case QUINTIC_FIT:
				trendY = LeastSquaresFit.quinticEvaluate(pParams,  trendX);
				break;
			case EXPONENTIAL_FIT:
				trendY = LeastSquaresFit.exponentialEvaluate(pParams,  trendX);
				break;
			case LOGARITHMIC_FIT:
				trendY = LeastSquaresFit.logarithmicEvaluate(pParams,  trendX);
				break;
			case POWER_LAW_FIT:
				trendY = LeastSquaresFit.powerLawEvaluate(pParams, trendX);
				break;
			default:
				throw new UnsupportedOperationException();
			}
			trendX = toPixelsX.invoke(trendX).doubleValue();
			trendY = toPixelsY.invoke(trendY).doubleValue();
			// Samples whose pixel y is NaN or infinite are dropped; x is not checked.
			if ((Double.isNaN(trendY)) || (Double.isInfinite(trendY))){
				continue;
			}
			// The offset shifts x only, after pixel conversion.
			list.add(new Point(trendX + trendParams.getOffset(), trendY));
		}
		return pParams;
	}
}
