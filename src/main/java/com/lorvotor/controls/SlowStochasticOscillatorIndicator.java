package com.lorvotor.controls;

/**   
 * <p>SlowStochasticOscillatorIndicator draws the slow stochastic oscillator: the fast oscillator smoothed over three items.</p>
 */
public class SlowStochasticOscillatorIndicator extends StrategyBasedIndicator
{
    public SlowStochasticOscillatorIndicator()
    {
        super(new SlowStochasticOscillatorIndicatorImplementation());
    }
}
