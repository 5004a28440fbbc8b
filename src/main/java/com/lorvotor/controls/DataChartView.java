package com.lorvotor.controls;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**   
 * <p>DataChartView is the public Android view of a data chart: it shows the series added to it
 * against the axes added to it.</p>
 */
public class DataChartView extends SeriesViewerBaseView
{
    private final XamDataChartImplementation _chartImplementation;
    private final List<Axis> _axes = new ArrayList<Axis>();

    public DataChartView(Context context)
    {
        this(context, new XamDataChartImplementation());
    }

    private DataChartView(Context context, XamDataChartImplementation chartImplementation)
    {
        super(context, chartImplementation, ViewerSurfaceUsage.NORMAL);
        _chartImplementation = chartImplementation;
    }

    XamDataChartImplementation getImplementation()
    {
        return _chartImplementation;
    }

    /**
     * Adds an axis to the chart. The wrapper becomes the external object of its implementation,
     * as a series does in addSeries.
     */
    public void addAxis(Axis axis)
    {
        _axes.add(axis);
        axis.getImplementation().setExternalObject(axis);
        _chartImplementation.getAxes().add(axis.getImplementation());
    }

    public void removeAxis(Axis axis)
    {
        if (_axes.remove(axis))
        {
            _chartImplementation.getAxes().remove(axis.getImplementation());
        }
    }

    public int getAxisCount()
    {
        return _axes.size();
    }

    public Axis getAxisAt(int index)
    {
        return _axes.get(index);
    }

    /**
     * The legend that shows an item for each series of the chart; null removes it.
     */
    public void setLegend(LegendViewBase value)
    {
        _chartImplementation.setLegend(value == null ? null : value.getImplementation());
    }

    public boolean getHorizontalZoomable()
    {
        return _chartImplementation.getHorizontalZoomable();
    }

    public void setHorizontalZoomable(boolean value)
    {
        _chartImplementation.setHorizontalZoomable(value);
    }

    public boolean getVerticalZoomable()
    {
        return _chartImplementation.getVerticalZoomable();
    }

    public void setVerticalZoomable(boolean value)
    {
        _chartImplementation.setVerticalZoomable(value);
    }

    public String exportSerializedVisualData()
    {
        return _chartImplementation.exportSerializedVisualData();
    }
}
