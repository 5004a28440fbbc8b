package com.lorvotor.controls;

/**   
 * <p>StackedFragmentSeries is one fragment (one stacked value set) of a stacked series.</p>
 */
public class StackedFragmentSeries
{

    private StackedFragmentSeriesImplementation fragmentImplementation;

    public StackedFragmentSeries()
    {
        this(new StackedFragmentSeriesImplementation());
    }

    StackedFragmentSeriesImplementation getImplementation()
    {
        return fragmentImplementation;
    }

    /**   
     * Initializes a new instance of the StackedFragmentSeries class. The implementation carries
     * this wrapper as its external object, so legend code can map a fragment back to it.
     */
    StackedFragmentSeries(StackedFragmentSeriesImplementation fragmentImpl)
    {
        fragmentImplementation = fragmentImpl;
        fragmentImplementation.setExternalObject(this);
    }

    /**   
     * The title of this fragment, shown in legends. In reality, this value gets passed through to the actual fragment implementation.
     */
    public Object getTitle()
    {
        
            return fragmentImplementation.getTitle();
        
    }

    public void setTitle(Object value)
    {
        fragmentImplementation.setTitle(value);
    }

    /**   
     * The member of each item of the parent series' data that holds this fragment's value.
     */
    public String getValueMemberPath()
    {
        return fragmentImplementation.getValueMemberPath();
    }

    public void setValueMemberPath(String value)
    {
        fragmentImplementation.setValueMemberPath(value);
    }
}
