package com.lorvotor.controls;

/**   
 * <p>BubbleSeries draws one bubble per item, sized by the value of its radius member.</p>
 */
public class BubbleSeries extends ScatterBase
{
    public BubbleSeries()
    {
        super(new BubbleSeriesImplementation());
    }

    private BubbleSeriesImplementation getBubbleImplementation()
    {
        return (BubbleSeriesImplementation)getImplementation();
    }

    /**   
     * The member of each item that holds the size of its bubble.
     */
    public String getRadiusMemberPath()
    {
        return getBubbleImplementation().getRadiusMemberPath();
    }

    public void setRadiusMemberPath(String value)
    {
        getBubbleImplementation().setRadiusMemberPath(value);
    }
}
