package com.lorvotor.controls;

/**
 * Button event over a legend item, with the chart, series and data item the item stands for.
 */
class DataChartLegendMouseButtonEventArgs extends ChartLegendMouseEventArgs
{
    public DataChartLegendMouseButtonEventArgs(SeriesViewerImplementation chart, SeriesImplementation series, Object item, MouseButtonEventArgs originalArgs, Object legendItem)
    {
        super(chart, series, item, originalArgs, legendItem);
    }

    public MouseButtonEventArgs getOriginalArgs()
    {
        return (MouseButtonEventArgs)super.getOriginalArgs();
    }
}
