package com.lorvotor.controls;

/**
 * Pointer event over a legend item, with the chart, series and data item the item stands for.
 */
class ChartLegendMouseEventArgs extends EventArgs
{
    public ChartLegendMouseEventArgs(SeriesViewerImplementation chart, SeriesImplementation series, Object item, MouseEventArgs originalArgs, Object legendItem)
    {
        _chart = chart;
        _series = series;
        _item = item;
        _originalArgs = originalArgs;
        _legendItem = legendItem;
    }

    private SeriesViewerImplementation _chart;
    private SeriesImplementation _series;
    private Object _item;
    private MouseEventArgs _originalArgs;
    private Object _legendItem;

    public MouseEventArgs getOriginalArgs()
    {
        return _originalArgs;
    }
}
