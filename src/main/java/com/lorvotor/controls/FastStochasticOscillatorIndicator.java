package com.lorvotor.controls;

/**   
 * <p>FastStochasticOscillatorIndicator draws the fast stochastic oscillator: where the close stands in the high-low range of the period, 0 to 100.</p>
 */
public class FastStochasticOscillatorIndicator extends StrategyBasedIndicator
{
    public FastStochasticOscillatorIndicator()
    {
        super(new FastStochasticOscillatorIndicatorImplementation());
    }
}
