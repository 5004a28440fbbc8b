package com.lorvotor.controls;

import android.content.Context;

/**   
 * <p>Series is the base class for all Series implementations</p>
 */
public abstract class Series
{

    /**
     * Package-private so that only classes in this package, such as the series viewer, can reach
     * the wrapped implementation.
     */
    SeriesImplementation getImplementation()
    {
        return seriesImplementation;
    }
    
    /**   
	 * <p>seriesImplementation is the Lorvotor.Controls.SeriesImplementation that this object wraps.</p>
	 */
    private SeriesImplementation seriesImplementation;
    
    /**   
     * Initializes a new instance of the Series class.
     */
    Series(SeriesImplementation seriesImpl)
    {
        seriesImplementation = seriesImpl;
    }

    /**   
     * The SeriesViewerBaseView that this series is associated with, or null while the series is
     * not in a series viewer.
     */
    public SeriesViewerBaseView getSeriesViewer()
    {
        
            if (seriesImplementation.getSeriesViewer() == null)
            {
                return null;
            }
            return (SeriesViewerBaseView)( seriesImplementation.getSeriesViewer().getExternalObject());
        
    }

    /**   
     * The title of this series, shown in legends and tooltips. In reality, this value gets passed through to the actual parent implementation of the concrete Series type.
     */
    public Object getTitle()
    {
        
            return seriesImplementation.getTitle();
        
    }

    public void setTitle(Object value)
    {
        seriesImplementation.setTitle(value);
    }

    
    /**   
     * The items this series shows: a java.util.List or an array; the member paths of the
     * concrete series name the members read from each item.
     */
    public Object getDataSource()
    {
        CollectionWrapper collectionWrapper = (CollectionWrapper)seriesImplementation.getItemsSource();
        return collectionWrapper == null ? null : collectionWrapper.getInner();
    }

    public void setDataSource(Object value)
    {
        seriesImplementation.setItemsSource(value == null ? null : new CollectionWrapper(value));
    }

    /**   
     * Shows the view that the adapter builds for the item under the pointer as this series'
     * tooltip; null removes it. The context is the one the tooltip views are made in.
     */
    public void setToolTipAdapter(Context context, ChartToolTipAdapter adapter)
    {
        seriesImplementation.setToolTip(adapter == null ? null : new ChartToolTipContent(adapter, context));
    }
}
