/*
 * Builds chart data lists from parallel primitive arrays and keeps a series viewer informed as
 * those lists change. The get...DataSource factories create one typed item per array index. The
 * update...Item methods cast the item at an index, set its fields, then call itemUpdated or
 * axisItemUpdated, which send one set notification. updateDataSource and updateAxisDataSource
 * replay an add, remove, replace or reset event on a target list, reaching the viewer through a
 * Series or an Axis. Every notification is skipped while no viewer is attached, but the list edit
 * still happens.
 */
package com.lorvotor.controls.util;

import com.lorvotor.controls.Axis;
import com.lorvotor.controls.Series;

/**
 * A plain ArrayList of ChartDataItem with no state of its own; all helpers are static and act on
 * the instance passed to them.
 */
public class ChartDataSource extends java.util.ArrayList<ChartDataItem>
{

    /**
     * Creates one anchored category item per value, in array order; a null array yields an empty
     * list rather than an exception.
     */
    public static ChartDataSource getAnchoredCategoryDataSource(double[] values)
    {
        ChartDataSource ds = new ChartDataSource();

        int count = values != null ? values.length : 0;

        for (int i = 0; i < count; i++)
        {
            ChartAnchoredCategoryDataItem dataItem = new ChartAnchoredCategoryDataItem();

            if (values != null)
            {
                dataItem.setValue(values[i]);
            }
            ds.add(dataItem);
        }

        return ds;
    }

    /**
     * Applies one change event to newDataSource and notifies the series viewer once per affected
     * item. Each notification is sent right after its own edit, so the viewer sees the list as it
     * is at that moment; a reset is told once, after the list is emptied. Change types other than
     * the four handled here leave the list unchanged.
     */
    public static void updateDataSource(Series series, ChartDataListChange e, ChartDataSource newDataSource)
    {
        ChartDataSource newItemList;
        ChartDataSource oldItemList;
        ChartDataItem dataItem;
        if (e.getChangeType() == DataListChangeType.ADD)
        {
            // ADD: new items go in one after another from the starting index, and each is notified
            // at its final position. For example, start 3 with two items places them at 3 and 4
            // and notifies index 3, then index 4.
            int addIndex = e.getNewStartingIndex();
            newItemList = e.getNewItems();
            for (int i = 0; i < newItemList.size(); i++)
            {
                dataItem = newItemList.get(i);
                newDataSource.add(addIndex + i, dataItem);
                if (series.getSeriesViewer() != null)
                {
                    series.getSeriesViewer().notifyInsertItem(newDataSource, addIndex + i, dataItem);
                }
            }
        }
        else if (e.getChangeType() == DataListChangeType.REMOVE)
        {
            // REMOVE: the old-items list supplies only the count. Each pass removes whatever now
            // sits at the starting index, because the list shifts left after every removal. For
            // start 2 and three old items, original entries 2, 3 and 4 are removed, and all three
            // notifications carry index 2 together with the item actually taken from the target
            // list.
            int removeIndex = e.getOldStartingIndex();
            oldItemList = e.getOldItems();
            for (int i = 0; i < oldItemList.size(); i++)
            {
                dataItem = newDataSource.get(removeIndex);
                newDataSource.remove(removeIndex);
                if (series.getSeriesViewer() != null)
                {
                    series.getSeriesViewer().notifyRemoveItem(newDataSource, removeIndex, dataItem);
                }
            }
        }
        else if (e.getChangeType() == DataListChangeType.REPLACE)
        {
            // REPLACE: all removals run before any insertion, so the new starting index counts
            // positions in the list after the old items are gone.
            int removeIndex = e.getOldStartingIndex();
            oldItemList = e.getOldItems();
            for (int i = 0; i < oldItemList.size(); i++)
            {
                dataItem = newDataSource.get(removeIndex);
                newDataSource.remove(removeIndex);
                if (series.getSeriesViewer() != null)
                {
                    series.getSeriesViewer().notifyRemoveItem(newDataSource, removeIndex, dataItem);
                }
            }

            int addIndex = e.getNewStartingIndex();
            newItemList = e.getNewItems();
            for (int i = 0; i < newItemList.size(); i++)
            {
                dataItem = newItemList.get(i);
                newDataSource.add(addIndex + i, dataItem);
                if (series.getSeriesViewer() != null)
                {
                    series.getSeriesViewer().notifyInsertItem(newDataSource, addIndex + i, dataItem);
                }
            }


        }
        else if (e.getChangeType() == DataListChangeType.RESET)
        {
            newDataSource.clear();
            if (series.getSeriesViewer() != null)
            {
                series.getSeriesViewer().notifyClearItems(newDataSource);
            }
        }

    }

    /**
     * The item at index must be a ChartAnchoredCategoryDataItem or the cast throws
     * ClassCastException; an index outside the list throws IndexOutOfBoundsException before
     * anything is changed.
     */
    public static void updateAnchoredCategoryItem(Series series, ChartDataSource source, int index, double value)
    {
        ((ChartAnchoredCategoryDataItem)source.get(index)).setValue(value);
        itemUpdated(series, index, source);
    }

    /**
     * Performs the same edit and notification as updateAnchoredCategoryItem, with the same cast
     * requirement.
     */
    public static void updateVerticalAnchoredCategoryItem(Series series, ChartDataSource source, int index, double value)
    {
        ((ChartAnchoredCategoryDataItem)source.get(index)).setValue(value);
        itemUpdated(series, index, source);
    }

    /**
     * Radial counterpart; the item at index must be a ChartRadialDataItem.
     */
    public static void updateRadialItem(Series series, ChartDataSource source, int index, double value)
    {
        ((ChartRadialDataItem)source.get(index)).setValue(value);
        itemUpdated(series, index, source);
    }

    /**
     * Both bounds are set before the single notification, so the viewer is told once, after the
     * item is fully updated.
     */
    public static void updateHighLowItem(Series series, ChartDataSource source, int index, double high, double low)
    {
        ChartHighLowDataItem dataItem = (ChartHighLowDataItem)source.get(index);
        dataItem.setHigh(high);
        dataItem.setLow(low);
        itemUpdated(series, index, source);
    }

    public static void updateScatterItem(Series series, ChartDataSource source, int index, double x, double y)
    {
        ChartScatterDataItem dataItem = (ChartScatterDataItem)source.get(index);
        dataItem.setXValue(x);
        dataItem.setYValue(y);
        itemUpdated(series, index, source);
    }

    /**
     * All four fields are written before one notification; the item at index must be a
     * ChartBubbleDataItem.
     */
    public static void updateBubbleItem(Series series, ChartDataSource source, int index, double x, double y, double radius, double fill)
    {
        ChartBubbleDataItem dataItem = (ChartBubbleDataItem)source.get(index);
        dataItem.setXValue(x);
        dataItem.setYValue(y);
        dataItem.setRadius(radius);
        dataItem.setFill(fill);
        itemUpdated(series, index, source);
    }

    public static void updatePolarItem(Series series, ChartDataSource source, int index, double angle, double radius)
    {
        ChartPolarDataItem dataItem = (ChartPolarDataItem)source.get(index);
        dataItem.setAngle(angle);
        dataItem.setRadius(radius);
        itemUpdated(series, index, source);
    }

    /**
     * Five fields are written, then a single notification is sent; the item at index must be a
     * ChartOHLCDataItem.
     */
    public static void updateOHLCItem(Series series,ChartDataSource source, int index, double open, double high, double low, double close, double volume)
    {
        ChartOHLCDataItem dataItem = (ChartOHLCDataItem)source.get(index);
        dataItem.setOpen(open);
        dataItem.setHigh(high);
        dataItem.setLow(low);
        dataItem.setClose(close);
        dataItem.setVolume(volume);
        itemUpdated(series, index, source);
    }

    /**
     * Axis items are edited the same way as series items, but the notification goes through the
     * axis's own viewer.
     */
    public static void updateCategoryAxisItem(Axis axis, ChartDataSource source, int index, String label)
    {
        ((ChartCategoryAxisDataItem)source.get(index)).setLabel(label);
        axisItemUpdated(axis, index, source);
    }

    public static void updateCategoryDateAxisItem(Axis axis, ChartDataSource source, int index, String label, long dateTicks)
    {
        ChartCategoryDateAxisDataItem dataItem = (ChartCategoryDateAxisDataItem)source.get(index);
        dataItem.setLabel(label);
        // Calendar.getInstance uses the default time zone and locale; setTimeInMillis then fixes
        // the instant, reading dateTicks as milliseconds since the epoch.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeInMillis(dateTicks);
        dataItem.setDate(cal);
        axisItemUpdated(axis, index, source);
    }

    /**
     * The edit happens in place, so the same item is passed as both the old and the new value; the
     * viewer learns only that this index changed.
     */
    public static void itemUpdated(Series series, int index, ChartDataSource source)
    {
        if (series.getSeriesViewer() != null)
        {
            series.getSeriesViewer().notifySetItem(source, index, source.get(index), source.get(index));
        }
    }

    /**
     * Same in-place set notification as itemUpdated, routed through the viewer the axis reports.
     */
    public static void axisItemUpdated(Axis axis, int index, ChartDataSource source)
    {
        if (axis.getSeriesViewer() != null)
        {
            axis.getSeriesViewer().notifySetItem(source, index, source.get(index), source.get(index));
        }
    }

    /**
     * Returns the first index whose item is equal to item under equals, or -1 if no item matches.
     */
    public static int getItemIndex(ChartDataSource source, Object item)
    {
        return source.indexOf(item);
    }

    /**
     * Mirrors updateDataSource step for step, but notifies the viewer reached through the axis.
     * ADD inserts consecutively from the new start. REMOVE deletes repeatedly at the old start,
     * once per old item. REPLACE removes before it inserts. RESET clears the list and notifies
     * once. Any other change type leaves the list untouched.
     */
    public static void updateAxisDataSource(Axis axis, ChartDataListChange e, ChartDataSource newDataSource)
    {
        ChartDataSource newItemList;
        ChartDataSource oldItemList;
        ChartDataItem dataItem;

        if (e.getChangeType() == DataListChangeType.ADD)
        {
            int addIndex = e.getNewStartingIndex();
            newItemList = e.getNewItems();
            for (int i = 0; i < newItemList.size(); i++)
            {
                dataItem = newItemList.get(i);
                newDataSource.add(addIndex + i, dataItem);
                if (axis.getSeriesViewer() != null)
                {
                    axis.getSeriesViewer().notifyInsertItem(newDataSource, addIndex + i, dataItem);
                }
            }
        }
        else if (e.getChangeType() == DataListChangeType.REMOVE)
        {
            int removeIndex = e.getOldStartingIndex();
            oldItemList = e.getOldItems();
            for (int i = 0; i < oldItemList.size(); i++)
            {
                dataItem = newDataSource.get(removeIndex);

                newDataSource.remove(removeIndex);
                if (axis.getSeriesViewer() != null)
                {
                    axis.getSeriesViewer().notifyRemoveItem(newDataSource, removeIndex, dataItem);
                }
            }
        }
        else if (e.getChangeType() == DataListChangeType.REPLACE)
        {
            int removeIndex = e.getOldStartingIndex();
            oldItemList = e.getOldItems();
            for (int i = 0; i < oldItemList.size(); i++)
            {
                dataItem = newDataSource.get(removeIndex);
                newDataSource.remove(removeIndex);
                if (axis.getSeriesViewer() != null)
                {
                    axis.getSeriesViewer().notifyRemoveItem(newDataSource, removeIndex, dataItem);
                }
            }

            int addIndex = e.getNewStartingIndex();
            newItemList = e.getNewItems();

            for (int i = 0; i < newItemList.size(); i++)
            {
                dataItem = newItemList.get(i);
                newDataSource.add(addIndex + i, dataItem);
                if (axis.getSeriesViewer() != null)
                {
                    axis.getSeriesViewer().notifyInsertItem(newDataSource, addIndex + i, dataItem);
                }
            }
        }
        else if (e.getChangeType() == DataListChangeType.RESET)
        {
            newDataSource.clear();
            if (axis.getSeriesViewer() != null)
            {
                axis.getSeriesViewer().notifyClearItems(newDataSource);
            }
        }
    }


    /**
     * count is the greatest length among the non-null arrays. A null array is skipped, leaving
     * that field unset on every item. Each non-null array is indexed up to count, so an array
     * shorter than the longest throws ArrayIndexOutOfBoundsException. For example, three x values
     * with two radii fail at i = 2.
     */
    public static ChartDataSource getBubbleDataSource(double[] xValues, double[] yValues, double[] radii, double[] fills)
    {
        ChartDataSource dataSource = new ChartDataSource();

        int count = 0;

        if (xValues != null)
        {
            count = Math.max(count, xValues.length);
        }

        if (yValues != null)
        {
            count = Math.max(count, yValues.length);
        }

        if (radii != null)
        {
            count = Math.max(count, radii.length);
        }

        if (fills != null)
        {
            count = Math.max(count, fills.length);
        }

        for (int i = 0; i < count;i++)
        {
            ChartBubbleDataItem dataItem = new ChartBubbleDataItem();

            if (xValues != null)
            {
                dataItem.setXValue(xValues[i]);
            }

            if (yValues != null)
            {
                dataItem.setYValue(yValues[i]);
            }

            if (radii != null)
            {
                dataItem.setRadius(radii[i]);
            }

            if (fills != null)
            {
                dataItem.setFill(fills[i]);
            }
            dataSource.add(dataItem);
        }

        return dataSource;
    }


    /**
     * Creates one category axis item per label, in order; null labels give an empty list.
     */
    public static ChartDataSource getCategoryAxisDataSource(String[] labels)
    {
        ChartDataSource dataSource = new ChartDataSource();

        int count = labels != null ? labels.length : 0;

        for (int i = 0; i < count;i++)
        {
            ChartCategoryAxisDataItem dataItem = new ChartCategoryAxisDataItem();
            if (labels != null)
            {
                dataItem.setLabel(labels[i]);
            }
            dataSource.add(dataItem);
        }
        return dataSource;
    }

    /**
     * Uses the same longest-array count rule, so labels and dates must be equally long when both
     * are given.
     */
    public static ChartDataSource getCategoryDateAxisDataSource(String[] labels, long[] dates)
    {
        ChartDataSource dataSource = new ChartDataSource();

        int count = 0;

        if (labels != null)
        {
            count = labels.length;
        }

        if (dates != null)
        {
            count = Math.max(count, dates.length);
        }

        for (int i = 0; i < count ;i++)
        {
            ChartCategoryDateAxisDataItem dataItem = new ChartCategoryDateAxisDataItem();

            if (labels != null)
            {
                dataItem.setLabel(labels[i]);
            }

            if (dates != null)
            {
                // A fresh Calendar is created for each item, so no two items share a mutable date
                // object.
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTimeInMillis(dates[i]);
                dataItem.setDate(cal);

            }

            dataSource.add(dataItem);
        }

        return dataSource;
    }

    /**
     * count comes from the longer of the two arrays; a null array leaves that bound unset, and a
     * shorter non-null array throws ArrayIndexOutOfBoundsException.
     */
    public static ChartDataSource getHighLowDataSource(double[] highValues, double[] lowValues)
    {
        ChartDataSource dataSource = new ChartDataSource();
        int count = 0;

        if (highValues != null)
        {
            count = highValues.length;
        }

        if (lowValues != null)
        {
            count = Math.max(count, lowValues.length);
        }

        for (int i = 0; i < count;i++)
        {
            ChartHighLowDataItem dataItem = new ChartHighLowDataItem();
            if (lowValues != null)
            {
                dataItem.setLow(lowValues[i]);
            }

            if (highValues != null)
            {
                dataItem.setHigh(highValues[i]);
            }

            dataSource.add(dataItem);

        }

        return dataSource;
    }


    /**
     * The count is the longest of the five non-null arrays; each non-null array must reach that
     * length, and a null array leaves its field unset.
     */
    public static ChartDataSource getOHLCDataSource(double[] openValues, double[] highValues, double[] lowValues, double[] closeValues, double[] volumeValues)
    {
        ChartDataSource dataSource = new ChartDataSource();
        int count = 0;

        if (openValues != null)
        {
            count = openValues.length;
        }

        if (highValues != null)
        {
            count = Math.max(count, highValues.length);
        }

        if (lowValues != null)
        {
            count = Math.max(count, lowValues.length);
        }
    if (closeValues != null)
        {
            count = Math.max(count, closeValues.length);
        }

        if (volumeValues != null)
        {
            count = Math.max(count, volumeValues.length);
        }

        for (int i = 0; i < count;i++)
        {
            ChartOHLCDataItem dataItem = new ChartOHLCDataItem();
            if (openValues != null)
            {
                dataItem.setOpen(openValues[i]);
            }

            if (highValues != null)
            {
                dataItem.setHigh(highValues[i]);
            }

            if (lowValues != null)
            {
                dataItem.setLow(lowValues[i]);
            }

            if (closeValues != null)
            {
                dataItem.setClose(closeValues[i]);
            }

            if (volumeValues != null)
            {
                dataItem.setVolume(volumeValues[i]);
            }

            dataSource.add(dataItem);
        }

        return dataSource;
    }


    /**
     * Angles and radii pair by index; the same length rule applies, and a null array leaves that
     * coordinate unset.
     */
    public static ChartDataSource getPolarDataSource(double[] angleValues, double[] radiusValues)
    {
        ChartDataSource dataSource = new ChartDataSource();
        int count = 0;

        if (angleValues != null)
        {
            count = angleValues.length;
        }

        if (radiusValues != null)
        {
            count = Math.max(count, radiusValues.length);
        }

        for (int i = 0; i < count;i++)
        {
             ChartPolarDataItem dataItem = new ChartPolarDataItem();
             if (angleValues != null)
             {
                 dataItem.setAngle(angleValues[i]);
             }

             if (radiusValues != null)
             {
                 dataItem.setRadius(radiusValues[i]);
             }

             dataSource.add(dataItem);
        }

        return dataSource;
    }


    /**
     * Creates one radial item per value; a null array gives an empty list.
     */
    public static ChartDataSource getRadiusDataSource(double[] values)
    {
        ChartDataSource dataSource = new ChartDataSource();

        int count = values != null ? values.length : 0;
        for (int i = 0; i < count;i++)
        {
            ChartRadialDataItem dataItem = new ChartRadialDataItem();

            if (values != null)
            {
                dataItem.setValue(values[i]);
            }
            dataSource.add(dataItem);
        }

        return dataSource;
    }

    /**
     * With only xValues given, items get x values and no y values are set; if both are given, they
     * must be the same length.
     */
    public static ChartDataSource getScatterDataSource(double[] xValues, double[] yValues)
    {
         ChartDataSource dataSource = new ChartDataSource();

         int count = 0;

         if (xValues != null)
         {
             count = xValues.length;
         }

         if (yValues != null)
         {
             count = Math.max(count, yValues.length);
         }


         for (int i = 0; i < count; i++)
         {
             ChartScatterDataItem dataItem = new ChartScatterDataItem();
             if (xValues != null)
             {
                 dataItem.setXValue(xValues[i]);
             }
             if (yValues != null)
             {
                 dataItem.setYValue(yValues[i]);
             }
             dataSource.add(dataItem);
         }

         return dataSource;
    }
}
