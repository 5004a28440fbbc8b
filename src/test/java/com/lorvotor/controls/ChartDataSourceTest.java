/*
 * Checks that edits pushed through chart data sources reach a drawn column chart: single item
 * edits, list add, remove and reset changes, date axis ordering, and edits to map rows. The fields
 * give each test four values and four category labels on a category x axis and a numeric y axis,
 * and draw() wires them into a chart whose first series is a column series. Each edit pairs an
 * update call on the series or axis with the data source it changes, and is followed by
 * AxesTest.redraw before any column or label is read back.
 */
package com.lorvotor.controls;

import static org.junit.Assert.*;

import com.lorvotor.controls.util.ChartDataListChange;
import com.lorvotor.controls.util.ChartDataSource;
import com.lorvotor.controls.util.DataListChangeType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Robolectric with native graphics lets the chart really lay out and draw its columns on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartDataSourceTest
{
    /**
     * Index 3 holds the largest value, 8, which later assertions use as the height to match.
     */
    private ChartDataSource values = ChartDataSource.getAnchoredCategoryDataSource(new double[] { 3, 5, 2, 8 });
    private ChartDataSource categories = ChartDataSource.getCategoryAxisDataSource(new String[] { "a", "b", "c", "d" });
    private CategoryXAxis x = new CategoryXAxis();
    private NumericYAxis y = new NumericYAxis();
    private ColumnSeries series;
    private DataChartView chart;

    /** A drawn column chart of values against categories, y from 0. */
    private void draw()
    {
        x.setDataSource(categories);
        x.setLabel("label");
        // Fixing the y minimum at 0 keeps column heights comparable across redraws.
        y.setMinimumValue(0);
        chart = AxesTest.chart(x, y, values, "value");
        series = (ColumnSeries)chart.getSeriesAt(0);
    }

    @Test
    public void itemEditsRedrawTheChangedColumnAndLabel()
    {
        draw();
        // Raising item 0 from 3 to 8 should give column 0 the same height as column 3.
        ChartDataSource.updateAnchoredCategoryItem(series, values, 0, 8);
        ChartDataSource.updateCategoryAxisItem(x, categories, 1, "B");
        AxesTest.redraw(chart);
        // Element 1 of columns 0 and 3 must now match, because both columns hold 8.
        assertEquals(AxesTest.columns(chart).get(3)[1], AxesTest.columns(chart).get(0)[1], 1e-3);
        assertEquals(Arrays.asList("a", "B", "c", "d"), AxesTest.labels(chart, 0));
    }

    @Test
    public void listChangesAddRemoveAndResetColumnsAndLabels()
    {
        draw();
        // The change adds one item, 4, at index 4 and has no old items, so both old fields are -1
        // and null; the last argument is the source the series reads.
        ChartDataSource.updateDataSource(series, new ChartDataListChange(DataListChangeType.ADD, 4, ChartDataSource.getAnchoredCategoryDataSource(new double[] { 4 }), -1, null), values);
        ChartDataSource.updateAxisDataSource(x, new ChartDataListChange(DataListChangeType.ADD, 4, ChartDataSource.getCategoryAxisDataSource(new String[] { "e" }), -1, null), categories);
        AxesTest.redraw(chart);
        assertEquals(5, AxesTest.columns(chart).size());
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), AxesTest.labels(chart, 0));

        // Removing item 0, which holds 3, leaves the values 5, 2, 8, 4, so the largest value moves
        // to index 2.
        ChartDataSource.updateDataSource(series, new ChartDataListChange(DataListChangeType.REMOVE, -1, null, 0, ChartDataSource.getAnchoredCategoryDataSource(new double[] { 3 })), values);
        ChartDataSource.updateAxisDataSource(x, new ChartDataListChange(DataListChangeType.REMOVE, -1, null, 0, ChartDataSource.getCategoryAxisDataSource(new String[] { "a" })), categories);
        AxesTest.redraw(chart);
        assertEquals(4, AxesTest.columns(chart).size());
        assertEquals(Arrays.asList("b", "c", "d", "e"), AxesTest.labels(chart, 0));
        // the tallest column is now the third (8)
        assertEquals(AxesTest.columns(chart).get(2)[1], impl(chart).exportVisualData().getSeries().inner[0].getViewport().getTop(), 1e-3);

        // A reset carries no items. The test expects both the series and the axis to come back
        // empty after the redraw.
        ChartDataSource.updateDataSource(series, new ChartDataListChange(DataListChangeType.RESET, -1, null, -1, null), values);
        ChartDataSource.updateAxisDataSource(x, new ChartDataListChange(DataListChangeType.RESET, -1, null, -1, null), categories);
        AxesTest.redraw(chart);
        assertEquals(0, AxesTest.columns(chart).size());
        assertEquals(0, AxesTest.labels(chart, 0).size());
    }

    @Test
    public void dateTimeAxisSortsItsItemsAndFollowsDateChanges()
    {
        long day = AxesTest.DAY;
        ChartDataSource dates = ChartDataSource.getCategoryDateAxisDataSource(new String[] { "a", "b", "c", "d" }, new long[] { 3 * day, day, 2 * day, 4 * day });
        CategoryDateTimeXAxis x = AxesTest.dateAxis(dates);
        DataChartView chart = AxesTest.chart(x, new NumericYAxis(), ChartDataSource.getAnchoredCategoryDataSource(new double[] { 30, 10, 20, 40 }), "value");
        CategoryDateTimeXAxisImplementation xi = (CategoryDateTimeXAxisImplementation)x.getImplementation();
        // The dates in days are 3, 1, 2 and 4, so ascending order visits items 1, 2, 0, 3.
        assertArrayEquals(new int[] { 1, 2, 0, 3 }, Arrays.copyOf(xi.getSortedIndices().inner, 4));
        // the range runs from the first to the last date, padded for the columns by 1.25 / 2 of the mean spacing
        double pad = 3 * day * 1.25 / 4 / 2;
        // With pad = 3 × 1.25 / 8 = 0.46875 days, the minimum lies that far before day 1.
        assertEquals(day - pad, xi.getActualMinimumValue().getTimeInMillis(), 1);
        assertEquals(4 * day + pad, xi.getActualMaximumValue().getTimeInMillis(), 1);

        // Moving item 0 to day 5 puts it last in sorted order and widens the span from 3 to 4
        // days.
        ChartDataSource.updateCategoryDateAxisItem(x, dates, 0, "a", 5 * day);
        AxesTest.redraw(chart);
        assertArrayEquals(new int[] { 1, 2, 3, 0 }, Arrays.copyOf(xi.getSortedIndices().inner, 4));
        // The pad grows with the span by 4/3, to 0.625 days past day 5.
        assertEquals(5 * day + pad * 4 / 3, xi.getActualMaximumValue().getTimeInMillis(), 1);
    }

    @Test
    public void anEditedMapRowReachesItsColumn()
    {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // Each row is a mutable HashMap with one "value" entry, so it can be edited in place
        // later.
        for (double v : new double[] { 3, 5 })
            rows.add(new HashMap<String, Object>(Collections.singletonMap("value", v)));
        x.setDataSource(rows);
        DataChartView chart = AxesTest.chart(x, y, rows, "value");
        // The map is changed in place. notifySetItem then passes the same row as both the old and
        // the new item.
        rows.get(0).put("value", 8.0);
        chart.notifySetItem(rows, 0, rows.get(0), rows.get(0));
        // Item 0 of the series' value column must show the new 8, not the 3 it had before.
        assertEquals(8, ((ColumnSeriesImplementation)chart.getSeriesAt(0).getImplementation()).getValueColumn().getItem(0), 0);
    }

    private static XamDataChartImplementation impl(DataChartView chart)
    {
        return AxesTest.impl(chart);
    }
}
