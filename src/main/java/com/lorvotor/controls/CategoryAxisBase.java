package com.lorvotor.controls;

/**   
 * <p>CategoryAxisBase is the base class of the axes that show one category per data item.</p>
 */
public abstract class CategoryAxisBase extends Axis
{
    CategoryAxisBase(CategoryAxisBaseImplementation axisImpl)
    {
        super(axisImpl);
    }

    /**   
     * The items whose categories this axis shows: a java.util.List or an array. The label member
     * path is given through setLabel.
     */
    public Object getDataSource()
    {
        CollectionWrapper collectionWrapper = (CollectionWrapper)((CategoryAxisBaseImplementation)getImplementation()).getItemsSource();
        return collectionWrapper == null ? null : collectionWrapper.getInner();
    }

    public void setDataSource(Object value)
    {
        ((CategoryAxisBaseImplementation)getImplementation()).setItemsSource(value == null ? null : new CollectionWrapper(value));
    }
}
