package com.lorvotor.controls;

/**   
 * <p>CategoryAngleAxis is the angle axis of a radial chart: one category per angle step.</p>
 */
public class CategoryAngleAxis extends CategoryAxisBase
{
    public CategoryAngleAxis()
    {
        super(new CategoryAngleAxisImplementation());
    }
}
