package com.lorvotor.controls;

/**
 * This class is used to create a new set of data depending on type of average and period chosen for that average 
 *
 */
class TrendAverageCalculator
{
    
    /**
     * calculates the average values
     * @param type type of average
     * @param values input values in list of double
     * @param period period for calculating the average
     * @return returns a list of values of average 
     **/
    private static IEnumerable__1<Double> getAverage( 
        TrendLineType type, 
        IEnumerable__1<Double> values, 
        int period )
    {
        // A null type makes this switch throw NullPointerException.
        switch ( type )
        {
            case SIMPLE_AVERAGE :
            case EXPONENTIAL_AVERAGE :
            case MODIFIED_AVERAGE :
            // For the four period-based types, a period below 1, including 0 and negatives, is
            // raised to 1. The cumulative average takes no period.
            case WEIGHTED_AVERAGE : if ( period < 1 ) period = 1; break;
            default : break;
        }
        
        switch ( type )
        {
            case SIMPLE_AVERAGE :
                return SeriesImplementation.sMA( values, period );
            
            case EXPONENTIAL_AVERAGE :
                return SeriesImplementation.eMA( values, period );
            
            case MODIFIED_AVERAGE :
                return SeriesImplementation.mMA( values, period );
            
            case WEIGHTED_AVERAGE :
                return SeriesImplementation.wMA( values, period );
            
            case  CUMULATIVE_AVERAGE:
                return SeriesImplementation.cMA( values );

            default :
                break;
        }
        
        // Any other trend line type reaches here and throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }
    
    
    /**
     * Calculates the average value based on the input list and period. The data passed is a list of single values i.e. only  Y values.
     * @param type type of average
     * @param target target list whcih is to be returned a list of value of average
     * @param source source list of data 
     * @param period period upto which average is to be calculated
     */
    public static void calculateSingleValueAverage( 
        TrendLineType type, 
        IList__1<Double> target, 
        IList__1<Double> source, 
        int period )
    {
        // Only an empty target is filled. A target that already holds values is left untouched, so
        // callers must clear it to recompute.
        if ( target.getCount() == 0 )
        {
            IEnumerator__1<Double> en = getAverage( type, source, period ).getEnumerator();
            while ( en.moveNext() )
            {
                target.add( en.getCurrent().doubleValue() );
            }
        }
    }
    
    /**
     * Calculates the average value based on the X and Y input lists and period.
     * @param type type of average
     * @param target target list whcih is to be returned a list of value of average
     * @param xValues list of x value
     * @param yValues list of y value
     * @param period period upto which average is to be calculated
     */
    public static void calculateXYAverage( 
        TrendLineType type, 
        IList__1<Point> target, 
        IEnumerable__1<Double> xValues, 
        IEnumerable__1<Double> yValues, 
        int period )
    {
        if ( target.getCount() == 0 )
        {
            IEnumerator__1<Double> enumX = getAverage( type, xValues, period ).getEnumerator();
            IEnumerator__1<Double> enumY = getAverage( type, yValues, period ).getEnumerator();
            
            // X and Y are averaged separately with the same type and period. Pairing stops at the
            // end of the shorter sequence.
            while ( enumX.moveNext() && enumY.moveNext() )
            {
                target.add( new Point( enumX.getCurrent(), enumY.getCurrent() ) );
            }
        }
    }
}
