package com.lorvotor.controls;

/**   
 * <p>MovingAverageConvergenceDivergenceIndicator draws the difference between a short and a long exponential moving average of the close.</p>
 */
public class MovingAverageConvergenceDivergenceIndicator extends StrategyBasedIndicator
{
    public MovingAverageConvergenceDivergenceIndicator()
    {
        super(new MovingAverageConvergenceDivergenceIndicatorImplementation());
    }
}
