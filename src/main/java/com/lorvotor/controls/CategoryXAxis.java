package com.lorvotor.controls;

/**   
 * <p>CategoryXAxis is the horizontal category axis of a data chart.</p>
 */
public class CategoryXAxis extends CategoryAxisBase
{
    public CategoryXAxis()
    {
        super(new CategoryXAxisImplementation());
    }
}
