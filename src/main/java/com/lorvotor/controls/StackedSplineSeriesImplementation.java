/*
 * Stacked spline series that renders once its template is applied. Its category range spans item
 * indexes, and its value range comes from prepared stacked data.
 */
package com.lorvotor.controls;

class StackedSplineSeriesImplementation extends HorizontalStackedSeriesBaseImplementation 
{
    public StackedSplineSeriesImplementation()
    {
        setDefaultStyleKey(StackedSplineSeriesImplementation.class);
    }

    @Override
    public void onApplyTemplate()
    {
        super.onApplyTemplate();
        renderSeries(false);
    }

    @Override
    public AxisRange getRange(AxisImplementation axis)
    {
        if (this.getItemsSource() == null)
        {
            return null;
        }

        if (axis == this.getXAxis())
        {
            // With 10 items the range is 0 to 9, and an empty source gives 0 to -1.
            return new AxisRange(0, this.getFastItemsSource().getCount() - 1);
        }
        else if (axis == this.getYAxis())
        {
            // prepareData runs first so the minimum and maximum reflect the current data.
            this.prepareData();
            return new AxisRange(this.getMinimum(),this.getMaximum());
        }
        return null;
    }

    @Override
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation yAxis)
    {
        // Ignores yAxis and returns MODE0.
        return CategoryMode.MODE0;
    }
}
