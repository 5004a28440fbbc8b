/*
 * Holds the presentation side of a legend: it keeps a reference back to its model and creates a
 * LegendBaseViewManager, which owns the rendered content. Container setup and adding or removing
 * item visuals are passed on to the manager. addItemVisual first looks up the item's position in
 * the model's children, so the visual is inserted at the same index. The two mouse-argument
 * builders share fetchLegendEnvironment to find the chart, series and data item behind a legend
 * item. The four style strings are stored here and read back through the model's style accessors.
 */
package com.lorvotor.controls;

class LegendBaseView
{

	public LegendBaseView(LegendBaseImplementation model)
	{
		setModel(model);
		
		// The manager gets this view as its owner and calls back through it for getIsDiscrete and
		// onSizeChanged.
		this.setViewManager(new LegendBaseViewManager(this));
	}
	
	private LegendBaseViewManager _viewManager;
	public LegendBaseViewManager setViewManager(LegendBaseViewManager value)
	{
		_viewManager = value;

		return value;
	}
	public LegendBaseViewManager getViewManager()
	{
		return _viewManager;
	}
	
	private LegendBaseImplementation _model;
	public LegendBaseImplementation setModel(LegendBaseImplementation value)
	{
		_model = value;

		return value;
	}
	public LegendBaseImplementation getModel()
	{
		return _model;
	}
	
	/**
	 * Returning false sends the manager's row lookups down the shared path, where each series
	 * reuses one legend item content instead of one per data context.
	 */
	public boolean getIsDiscrete()
	{
		return false;
	}
	
	public void detachContent()
	{
		
	}
    /**
     * The ByRefParam wrappers act as out parameters: they start as null and are overwritten by
     * fetchLegendEnvironment. The result carries a fresh MouseButtonEventArgs rather than the
     * mouse event that caused the call.
     */
    protected DataChartLegendMouseButtonEventArgs createMouseButtonArgs(Object legendItem)
    {
    	SeriesViewerImplementation chart = null;
    	SeriesImplementation series = null;
    	Object item = null;

	    ByRefParam<SeriesViewerImplementation> chartParam = new ByRefParam<SeriesViewerImplementation>(chart);
	    ByRefParam<SeriesImplementation> seriesParam = new ByRefParam<SeriesImplementation>(series);
	    ByRefParam<Object> itemParam = new ByRefParam<Object>(item);
	    fetchLegendEnvironment(legendItem, chartParam, seriesParam, itemParam);
	    chart = chartParam.value;
	    series = seriesParam.value;
	    item = itemParam.value;

	    return new DataChartLegendMouseButtonEventArgs(chart, series, item, new MouseButtonEventArgs(), legendItem);
    }

    protected ChartLegendMouseEventArgs createMouseArgs(Object legendItem)
    {
		SeriesViewerImplementation chart = null;
		SeriesImplementation series = null;
		Object item = null;

	    ByRefParam<SeriesViewerImplementation> chartParam = new ByRefParam<SeriesViewerImplementation>(chart);
	    ByRefParam<SeriesImplementation> seriesParam = new ByRefParam<SeriesImplementation>(series);
	    ByRefParam<Object> itemParam = new ByRefParam<Object>(item);
	    fetchLegendEnvironment(legendItem, chartParam, seriesParam, itemParam);
	    chart = chartParam.value;
	    series = seriesParam.value;
	    item = itemParam.value;

	    return new ChartLegendMouseEventArgs(chart, series, item, new MouseEventArgs(), legendItem);
    }

    /**
     * The chart starts as the model's owner, where a series owner takes priority over a chart
     * owner. It is replaced only when the legend item is a ContentControl whose content is a
     * DataContext whose series is a SeriesImplementation. For example, an item holding a context
     * for series S, shown in viewer V, yields chart V, series S and the context's item. Any other
     * legend item leaves series and item null.
     */
    public void fetchLegendEnvironment(Object legendItem, ByRefParam<SeriesViewerImplementation> chart, ByRefParam<SeriesImplementation> series, ByRefParam<Object> item)
    {
        chart.value = Caster.dynamicCast(getModel().getOwner(), SeriesViewerImplementation.class);
        series.value = null;
        item.value = null;

        if (legendItem != null)
        {
            ContentControl cc = Caster.dynamicCast(legendItem, ContentControl.class);
            if (cc != null && cc.getContent() != null)
            {
                if (Caster.dynamicCast(cc.getContent(), DataContext.class) != null)
                {
                    DataContext context = Caster.dynamicCast(cc.getContent(), DataContext.class);
                    series.value = Caster.dynamicCast(context.getSeries(), SeriesImplementation.class);

                    if (series.value != null)
                    {
                        chart.value = series.value.getSeriesViewer();
                    }
                    item.value = context.getItem();
                }
            }
        }
    }
    
   
    public void attachItemEvents(UIElement element)
	{
		
	}
	
    public void removeItemEvents(UIElement element)
	{
		
	}
    
    public void onInit()
	{
		
	}
    public void onContainerProvided(Object container)
    {
    	getViewManager().onContainerProvided(container);
    }
    
    public void removeItemVisual(Object item)
    {
    	getViewManager().removeItemVisual(item);
    }
    
    public void addItemVisual(Object item)
    {
    	// The item must already be in the model's children before this call, so that its index
    	// there is where the visual is inserted.
    	int index = getModel().getChildren().indexOf((UIElement)item);
    	
    	getViewManager().addItemVisual(item, index);
    }
    
    public void onSizeChanged()
    {
    	
    }
    
    private String _legendItemsListStyle;
    public String setLegendItemsListStyle(String value)
    {
    	_legendItemsListStyle = value;
    	return value;
    }
    public String getLegendItemsListStyle()
    {
    	return _legendItemsListStyle;
    }
    private String _legendItemStyle;
    public String setLegendItemStyle(String value)
    {
    	_legendItemStyle = value;
    	return value;
    }
    public String getLegendItemStyle()
    {
    	return _legendItemStyle;
    }
    private String _legendItemBadgeStyle;
    public String setLegendItemBadgeStyle(String value)
    {
    	_legendItemBadgeStyle = value;
    	return value;
    }
    public String getLegendItemBadgeStyle()
    {
    	return _legendItemBadgeStyle;
    }
    private String _legendItemTextStyle;
    public String setLegendItemTextStyle(String value)
    {
    	_legendItemTextStyle = value;
    	return value;
    }
    public String getLegendItemTextStyle()
    {
    	return _legendItemTextStyle;
    }
    
    /**
     * Always reports ready.
     */
    public boolean ready()
	{
		
		return true;
	}
    
    private boolean mouseOver = false;
}
