/*
 * Supplies a stacked area series with its default style key and axis ranges. It renders once its
 * template is applied, reports an X range of 0 to item count minus one, and prepares data before
 * reporting the Y range.
 */
package com.lorvotor.controls;

class StackedAreaSeriesImplementation extends HorizontalStackedSeriesBaseImplementation
{
    public StackedAreaSeriesImplementation()
    {
        super();
        this.setDefaultStyleKey(StackedAreaSeriesImplementation.class);
    }

    public void onApplyTemplate()
    {
        super.onApplyTemplate();
        
        renderSeries(false);
    }

    public AxisRange getRange(AxisImplementation axis)
    {
        if (getItemsSource() == null)
        {
            return null;
        }
        
        if (axis == getXAxis())
        {
            return new AxisRange(0, getFastItemsSource().getCount() - 1d);
        }
        
        if (axis == getYAxis())
        {
            // The data is prepared first so that getMinimum and getMaximum reflect the current
            // stacked values.
            prepareData();
            return new AxisRange(getMinimum(), getMaximum());
        }
        
        return null;
    }
    
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
    {
        return CategoryMode.MODE0;
    }
}
