package com.lorvotor.controls;

/**   
 * <p>CategoryDateTimeXAxis is the horizontal category axis that places its items by their dates.</p>
 */
public class CategoryDateTimeXAxis extends CategoryAxisBase
{
    public CategoryDateTimeXAxis()
    {
        super(new CategoryDateTimeXAxisImplementation());
    }

    /**   
     * The member of each item that holds its date.
     */
    public String getDateTimeMemberPath()
    {
        return ((CategoryDateTimeXAxisImplementation)getImplementation()).getDateTimeMemberPath();
    }

    public void setDateTimeMemberPath(String value)
    {
        ((CategoryDateTimeXAxisImplementation)getImplementation()).setDateTimeMemberPath(value);
    }
}
