package com.lorvotor.controls;

/**   
 * <p>StrategyBasedIndicator is the base class of the indicators whose values come from a
 * calculation strategy.</p>
 */
public abstract class StrategyBasedIndicator extends FinancialIndicator
{
    StrategyBasedIndicator(StrategyBasedIndicatorImplementation seriesImpl)
    {
        super(seriesImpl);
    }
}
