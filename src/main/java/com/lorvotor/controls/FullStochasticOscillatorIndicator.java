package com.lorvotor.controls;

/**   
 * <p>FullStochasticOscillatorIndicator draws the full stochastic oscillator: the stochastic oscillator with its own smoothing period.</p>
 */
public class FullStochasticOscillatorIndicator extends StrategyBasedIndicator
{
    public FullStochasticOscillatorIndicator()
    {
        super(new FullStochasticOscillatorIndicatorImplementation());
    }
}
