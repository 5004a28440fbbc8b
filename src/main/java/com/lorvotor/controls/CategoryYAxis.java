package com.lorvotor.controls;

/**   
 * <p>CategoryYAxis is the vertical category axis of a data chart, used by bar series.</p>
 */
public class CategoryYAxis extends CategoryAxisBase
{
    public CategoryYAxis()
    {
        super(new CategoryYAxisImplementation());
    }
}
