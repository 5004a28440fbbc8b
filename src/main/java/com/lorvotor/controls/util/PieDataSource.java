/*
 * Builds pie chart item lists from label and value arrays and keeps a PieChartView in step with
 * them. getPieDataSource creates one item per value. updateDataSource replays an add, remove,
 * replace or reset event on a list. updateItem edits one item in place. Every change is followed
 * by a notification to the view, and when the view is null the change is still applied without
 * notice.
 */
package com.lorvotor.controls.util;

import com.lorvotor.controls.PieChartView;

/**
 * A plain ArrayList of PieChartDataItem; the helpers are static and work on the list passed in.
 */
public class PieDataSource extends java.util.ArrayList<PieChartDataItem>
{
    public static PieDataSource getPieDataSource(String[] labels, double[] values)
    {
       PieDataSource ds = new PieDataSource();

       // The item count comes from values alone. When labels is given, it must have at least that
       // many entries or an ArrayIndexOutOfBoundsException is thrown, and any extra labels are
       // ignored. A null values array gives an empty list even if labels exist.
       int count = values != null ? values.length : 0;

       for (int i = 0; i < count; i++)
       {
           PieChartDataItem item = new PieChartDataItem();
           if (labels != null)
           {
               item.setLabel(labels[i]);
           }
           if (values != null)
           {
               item.setValue(values[i]);
           }
           ds.add(item);
       }

       return ds;
    }


    /**
     * Applies one change the same way ChartDataSource.updateDataSource does, but notifies the view
     * directly. REMOVE deletes at the old starting index once per old item. REPLACE removes before
     * inserting, so the new starting index refers to the shortened list.
     */
    public static void updateDataSource(PieChartView view, PieChartDataListChange e, PieDataSource source)
    {
        PieDataSource newItemList;
        PieDataSource oldItemList;
        PieChartDataItem dataItem;
        if (e.getChangeType() == DataListChangeType.ADD)
        {
            int addIndex = e.getNewStartingIndex();
            newItemList = e.getNewItems();
            for (int i = 0; i < newItemList.size(); i++)
            {
                dataItem = newItemList.get(i);
                source.add(addIndex + i, dataItem);
                if (view != null)
                {
                    view.notifyInsertItem(source, addIndex + i, dataItem);
                }
            }
        }
        else if (e.getChangeType() == DataListChangeType.REMOVE)
        {
            int removeIndex = e.getOldStartingIndex();
            oldItemList = e.getOldItems();
            for (int i = 0; i < oldItemList.size(); i++)
            {
                dataItem = source.get(removeIndex);
                source.remove(removeIndex);
                if (view != null)
                {
                    view.notifyRemoveItem(source, removeIndex, dataItem);
                }
            }
        }
        else if (e.getChangeType() == DataListChangeType.REPLACE)
        {
            int removeIndex = e.getOldStartingIndex();
            oldItemList = e.getOldItems();
            for (int i = 0; i < oldItemList.size(); i++)
            {
                dataItem = source.get(removeIndex);
                source.remove(removeIndex);
                if (view != null)
                {
                    view.notifyRemoveItem(source, removeIndex, dataItem);
                }
            }

            int addIndex = e.getNewStartingIndex();
            newItemList = e.getNewItems();
            for (int i = 0; i < newItemList.size(); i++)
            {
                dataItem = newItemList.get(i);
                source.add(addIndex + i, dataItem);
                if (view != null)
                {
                    view.notifyInsertItem(source, addIndex + i, dataItem);
                }
            }
        }
        else if (e.getChangeType() == DataListChangeType.RESET)
        {
            source.clear();
            if (view != null)
            {
                view.notifyClearItems(source);
            }
        }
    }

    /**
     * Label and value are both set before the single notification, so the view is told once about
     * the finished edit.
     */
    public static void updateItem(PieChartView view, PieDataSource source, int index, String label, double value)
    {
        PieChartDataItem item = source.get(index);
        item.setLabel(label);
        item.setValue(value);
        itemUpdated(view, index, source);
    }

    /**
     * The same item is passed as both old and new value, because the edit was made in place.
     */
    public static void itemUpdated(PieChartView view, int index, PieDataSource source)
    {
        if (view != null)
        {
            view.notifySetItem(source, index, source.get(index), source.get(index));
        }
    }

    /**
     * Returns the first index whose item is equal to item under equals, or -1 if none matches.
     */
    public static int getItemIndex(PieDataSource source, Object item)
    {
        return source.indexOf(item);
    }

}
