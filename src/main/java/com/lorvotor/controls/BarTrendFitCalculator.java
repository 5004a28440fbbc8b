package com.lorvotor.controls;

/** 
 Provides method for calculating fit points, optimized for point spacing.
*/
class BarTrendFitCalculator
{
    /** 
     Provides methods for performing fit calculations, optimized for point spacing.
    
     @param points The list of points in which the output points will be placed. On return it will contain a fit line optimized for point placement.
     @param type The type of fit line being created.
     @param resolutionParams The resolution parameters, providing the viewport to fill and the offset to apply to the y coordinates.
     @param coefficients Previously calculated fit coefficients, or null to calculate them from the values.
     @param count The number of values to calculate the fit from.
     @param valueSelector A function returning the value at an index.
     @param xSelector A function returning the x value used for the fit at an index.
     @param trendPendingXTransform A function used to map the evaluated fit values to their final x position on the chart.
     @param trendPendingYTransform The function used to map points to their final y position on the chart.
     @param indexRangeMin The minimum index to use.
     @param indexRangeMax The maximum index to use.
     @return The fit coefficients, or null if they could not be calculated.
    */
    public static double[] calculateFit(List__1<Point> points, TrendLineType type, TrendResolutionParams resolutionParams,  double[] coefficients, int count, Func__2<Integer, Double> valueSelector, Func__2<Integer, Double> xSelector, Func__2<Double, Double> trendPendingXTransform, Func__2<Double, Double> trendPendingYTransform, double indexRangeMin, double indexRangeMax)
    {
        // Supplied coefficients are reused as they are, so a fit is computed only when none are
        // passed, and they must belong to the given type.
        double[] c = coefficients;
        if (coefficients == null)
        {
            switch (type)
            {
                case LINEAR_FIT:
                    c = LeastSquaresFit.linearFit(count, xSelector, valueSelector);
                    break;
                case QUADRATIC_FIT:
                    c = LeastSquaresFit.quadraticFit(count, xSelector, valueSelector);
                    break;
                case CUBIC_FIT:
                    c = LeastSquaresFit.cubicFit(count, xSelector, valueSelector);
                    break;
                case QUARTIC_FIT:
                    c = LeastSquaresFit.quarticFit(count, xSelector, valueSelector);
                    break;
                case QUINTIC_FIT:
                    c = LeastSquaresFit.quinticFit(count, xSelector, valueSelector);
                    break;
                case EXPONENTIAL_FIT:
                    c = LeastSquaresFit.exponentialFit(count, xSelector, valueSelector);
                    break;
                case LOGARITHMIC_FIT:
                    c = LeastSquaresFit.logarithmicFit(count, xSelector, valueSelector);
                    break;
                case POWER_LAW_FIT:
                    c = LeastSquaresFit.powerLawFit(count, xSelector, valueSelector);
                    break;
                default:
                    // This is reached only when coefficients have to be computed; the evaluation
                    // switch below throws for the same types even when coefficients are supplied.
                    throw new UnsupportedOperationException();
            }
        }

        // When a fit cannot be computed, no points are added and null is returned.
        if (c == null)
            return null;

        // Samples every second pixel row. A height of 100 gives i = 0, 2, ..., 98, which is 50
        // points, so with an even height the last sample falls one row short of indexRangeMax.
        for (int i = 0; i < resolutionParams.getViewport()._height;i+= 2)
        {
            // Maps row i linearly onto the index range. With height 101, min 1 and max 11, i = 50
            // gives 6. The variable holds this index only until the switch replaces it with the
            // fitted value.
            double seriesX = indexRangeMin + ((double)i / (resolutionParams.getViewport()._height - 1)) * (indexRangeMax - indexRangeMin);

            switch (type)
            {
                case LINEAR_FIT:
                    seriesX = LeastSquaresFit.linearEvaluate(c, seriesX);
                    break;
                case QUADRATIC_FIT:
                    seriesX = LeastSquaresFit.quadraticEvaluate(c, seriesX);
                    break;
                case CUBIC_FIT:
                    seriesX = LeastSquaresFit.cubicEvaluate(c, seriesX);
                    break;
                case QUARTIC_FIT:
                    seriesX = LeastSquaresFit.quarticEvaluate(c, seriesX);
                    break;
                case QUINTIC_FIT:
                    seriesX = LeastSquaresFit.quinticEvaluate(c, seriesX);
                    break;
                case EXPONENTIAL_FIT:
                    seriesX = LeastSquaresFit.exponentialEvaluate(c, seriesX);
                    break;
                case LOGARITHMIC_FIT:
                    seriesX = LeastSquaresFit.logarithmicEvaluate(c, seriesX);
                    break;
                case POWER_LAW_FIT:
                    seriesX = LeastSquaresFit.powerLawEvaluate(c, seriesX);
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            // The fitted value sets the horizontal position, because bars lay their values along
            // x.
            double x = trendPendingXTransform.invoke(seriesX);
            // The index is recomputed here because seriesX now holds the fitted value, not the
            // index.
            double y = trendPendingYTransform.invoke(indexRangeMin + ((double)i / (resolutionParams.getViewport()._height - 1)) * (indexRangeMax - indexRangeMin));

            // A point whose fitted x is NaN or infinite is dropped, leaving a gap in the line; y
            // is not checked.
            if (!Double.isNaN(x) && !Double.isInfinite(x))
                points.add(new Point(x, y + resolutionParams.getOffset()));
            

        }

        return c;
    }
}
