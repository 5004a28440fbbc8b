package com.lorvotor.controls;

/**   
 * <p>NegativeVolumeIndexIndicator draws the negative volume index: the close's relative changes summed over the items whose volume fell.</p>
 */
public class NegativeVolumeIndexIndicator extends StrategyBasedIndicator
{
    public NegativeVolumeIndexIndicator()
    {
        super(new NegativeVolumeIndexIndicatorImplementation());
    }
}
