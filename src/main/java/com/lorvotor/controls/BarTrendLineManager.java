package com.lorvotor.controls;

/** 
 Specialized strategy for use with Bar/Column series.
*/
class BarTrendLineManager extends CategoryTrendLineManager
{
    /** 
     Overridden to specialize for Bar series. 
     <param name="valIdx">When calculating fit or average, the index of the value in the flattened value list to use.</param>
     <param name="trendPendingXTransform">A function used to transform the points after they have been transformed into final coordinate system values.</param>
     <param name="trendPendingYTransform">A function used to transform the points after they have been transformed into final coordinate system values.</param>
    */
    @Override
    public void prepareLine(List__1<Point> points, TrendLineType type, IList__1<Double> valueColumn, int valIdx, Func__2<Double, Double> trendPendingXTransform, Func__2<Double, Double> trendPendingYTransform, TrendResolutionParams resolutionParams)
    {

        // Bucket bounds become value indexes. A first bucket of 3 with a bucket size of 4 starts
        // at index 12.
        double indexRangeMin = (double) resolutionParams.getFirstBucket() * resolutionParams.getBucketSize();
        double indexRangeMax = (double) resolutionParams.getLastBucket() * resolutionParams.getBucketSize();

        List__1<Point> currPoints = new List__1<Point>(new TypeInfo(Point.class));

        // Nothing is written to points in this case, so the caller's list keeps whatever it
        // already held.
        if (type == TrendLineType.NONE)
        {
            // Just clear the values, and return empty list, there's nothing else to do
            this.setTrendCoefficients(null);
            this.getTrendColumn().clear();
            return;
        }

        if (isFit(type))
        {
            // When we transform to pixels, we need the X value to correspond to the category itself, not the line on the axis near the category

            this.getTrendColumn().clear();
            // Stored coefficients, when present, are reused instead of refitting. The result is
            // stored back, and it is null when the fit fails.
            double c[] = this.getTrendCoefficients();
            int selectionCount = valueColumn.getCount();

            Func__2<Integer, Double> getValue = new Func__2<Integer, Double>(){
            @Override
            public Double invoke(Integer i)
            {
                
                    return valueColumn.getItem(i);
            }
            };

            Func__2<Integer, Double> getIndex = new Func__2<Integer, Double>(){
            @Override
            public Double invoke(Integer i)
            {
                // The fit runs on 1-based positions, so index 0 is fitted at x = 1.
                return i + 1.0;
            }
            };

            // Shift the fit index back by one to get the category index before mapping to the final y position
            Func__2<Double, Double> mapYToIndex = new Func__2<Double, Double>(){
            @Override
            public Double invoke(Double y)
            {
                return trendPendingYTransform.invoke(y - 1.0);
            }
            };

            // The range is shifted up by one to match the 1-based fit positions; mapYToIndex
            // undoes the shift for y.
            setTrendCoefficients(BarTrendFitCalculator.calculateFit(currPoints, type, resolutionParams,
                c, selectionCount, getValue, getIndex, trendPendingXTransform, mapYToIndex, indexRangeMin + 1, indexRangeMax + 1));
        }

        if (isAverage(type))
        {
            // Averages use no coefficients, and clearing them means a new fit is computed if the
            // type later changes back to a fit.
            this.setTrendCoefficients(null);
            TrendAverageCalculator.calculateSingleValueAverage(type, ListCaster.toIListDouble(this.getTrendColumn()), valueColumn, valIdx);
            // We need to place the points exactly in the horizontal center of each bucket, so we have to use a different list of the trend points
            for (int i = resolutionParams.getFirstBucket(); i <= resolutionParams.getLastBucket(); i++)
            {
                int idx = i * resolutionParams.getBucketSize(); //We may be rendering just a slice of the bars, so need to take this into account

                if (idx < 0 || idx >= this.getTrendColumn().getCount())
                {
                    // We don't have a value to put at this index
                    continue;
                }

                // x comes from the averaged value and y from the bucket's starting index.
                double x = trendPendingXTransform.invoke(this.getTrendColumn().getItem(idx));
                // Get the final Y coordinate
                double y = trendPendingYTransform.invoke((double)idx);
                currPoints.add(new Point(x, y + resolutionParams.getOffset()));
            }
        }

        // NOTE: Without knowing trend type (category vs financial vs index/point) we don't know how to pre-process - just call this anyway
        // Flattening should ONLY happen for bar/column/category series
        flattenTrendLine(currPoints, resolutionParams, points);

    }
}
