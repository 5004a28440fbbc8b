/*
 * Checks that a legend attached to a data, pie or funnel chart shows one item per series, stacked
 * fragment or slice, and keeps those items in step as series are removed and reinserted, data is
 * replaced, the legend is swapped or cleared, or a custom container is plugged in. Each test
 * builds a chart, sets its legend, then calls draw before reading the legend, so that queued
 * main-looper work has run. Item counts are read twice: from the legend implementation's children
 * and from the Android views in the legend's single child group. labels walks that group
 * depth-first and returns its TextView texts in child order.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper.CategoryDataSample;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegendTest
{
    /**
     * JUnit makes a new instance for each test, so each test gets its own context field and data
     * sample.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Four values labelled a to d. In descending order they run 8 (d), 5 (b), 3 (a), 2 (c), the
     * order the funnel tests expect.
     */
    private final CategoryDataSample data = new CategoryDataSample(Arrays.asList(3.0, 5.0, 2.0, 8.0), Arrays.asList("a", "b", "c", "d"));

    /**
     * Lays the chart and its legend out side by side at a fixed size and draws both.
     */
    private static void draw(View chart, View legend)
    {
        // The chart is measured and placed at 400 by 300 on the left, and the legend at 100 by 300
        // to its right, from x 400 to 500.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        legend.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        legend.layout(400, 0, 500, 300);
        // Runs the tasks queued on the main looper so pending updates are applied before drawing;
        // the second idle after drawing runs anything the draw queued.
        ShadowLooper.idleMainLooper();
        // 500 pixels wide, so the chart and the legend both land inside the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        chart.draw(canvas);
        legend.draw(canvas);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The item views the legend shows: the children of the group it holds.
     */
    private static ViewGroup items(LegendViewBase legend)
    {
        // Fails the test unless the legend holds exactly one child, the group of item views that
        // the cast below expects.
        assertEquals(1, legend.getChildCount());
        return (ViewGroup)legend.getChildAt(0);
    }

    private static void collectTexts(View view, List<String> texts)
    {
        // A TextView adds its own text and is not searched further; a group is searched child by
        // child; any other view adds nothing.
        if (view instanceof TextView)
        {
            texts.add(((TextView)view).getText().toString());
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
            {
                collectTexts(((ViewGroup)view).getChildAt(i), texts);
            }
        }
    }

    private static List<String> labels(ViewGroup items)
    {
        List<String> texts = new ArrayList<String>();
        collectTexts(items, texts);
        return texts;
    }

    private static int itemCount(LegendViewBase legend)
    {
        // Counts the items in the legend implementation rather than the Android views, so a test
        // can check that both agree.
        return legend.getImplementation().getChildren().getCount();
    }

    /**
     * Creates a column series on the shared data and the given axes, bound to the "value" member,
     * adds it to the chart and returns it. No title is set.
     */
    private ColumnSeries column(DataChartView chart, CategoryXAxis x, NumericYAxis y)
    {
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(data);
        series.setValueMemberPath("value");
        series.setXAxis(x);
        series.setYAxis(y);
        chart.addSeries(series);
        return series;
    }

    @Test
    public void aDataChartLegendShowsOneItemPerSeries()
    {
        DataChartView chart = new DataChartView(context);
        LegendView legend = new LegendView(context);
        chart.setLegend(legend);
        CategoryXAxis x = new CategoryXAxis();
        x.setDataSource(data);
        x.setLabel("label");
        NumericYAxis y = new NumericYAxis();
        chart.addAxis(x);
        chart.addAxis(y);
        ColumnSeries first = column(chart, x, y);
        column(chart, x, y);
        draw(chart, legend);

        // Two column series were added, so the model and the view group each hold two items.
        assertEquals(2, itemCount(legend));
        assertEquals(2, items(legend).getChildCount());
        // Each item wears its series' brush.
        String serialized = legend.getImplementation().exportSerializedVisualData();
        assertTrue(serialized, serialized.contains("fill: { r: 119, g: 181, b: 197"));
        assertTrue(serialized, serialized.contains("fill: { r: 192, g: 192, b: 192"));

        // Items leave with their series. They stand in the order of the series' indices, and a
        // series that comes back gets a new, highest one, even when put first.
        chart.removeSeries(first);
        draw(chart, legend);
        assertEquals(1, itemCount(legend));
        assertEquals(1, items(legend).getChildCount());
        // Reinserted at series position 0, the series' item still lands at index 1 of the legend
        // children, as the next two lines check through the item's data context.
        chart.insertSeries(0, first);
        assertEquals(2, itemCount(legend));
        ContentControl item = (ContentControl)legend.getImplementation().getChildren().inner[1];
        assertSame(first.getImplementation(), ((DataContext)item.getContent()).getSeries());

        // A new legend takes the items over; without a legend none are left.
        LegendView other = new LegendView(context);
        chart.setLegend(other);
        // The old legend is emptied both in its implementation and in its view group.
        assertEquals(0, itemCount(legend));
        assertEquals(0, items(legend).getChildCount());
        assertEquals(2, itemCount(other));
        chart.setLegend(null);
        assertEquals(0, itemCount(other));
    }

    /**
     * Builds a stacked column series with a single fragment titled "Bonds". It casts chart axis 0
     * to CategoryXAxis and axis 1 to NumericYAxis, so the chart must already hold its axes in that
     * order. The series is returned without being added, so the caller can add it or insert it.
     */
    private StackedColumnSeries stackedBonds(DataChartView chart)
    {
        StackedColumnSeries stacked = new StackedColumnSeries();
        stacked.setDataSource(data);
        stacked.setXAxis((CategoryXAxis)chart.getAxisAt(0));
        stacked.setYAxis((NumericYAxis)chart.getAxisAt(1));
        StackedFragmentSeries fragment = new StackedFragmentSeries();
        fragment.setValueMemberPath("value");
        fragment.setTitle("Bonds");
        stacked.addSeries(fragment);
        return stacked;
    }

    @Test
    public void aSeriesTitleNamesItsLegendItem()
    {
        // getSeriesAt(0) needs the chart built here to hold at least one series already.
        DataChartView chart = AxesTest.chart(new CategoryXAxis(), new NumericYAxis(), data, "value");
        LegendView legend = new LegendView(context);
        chart.setLegend(legend);
        chart.getSeriesAt(0).setTitle("Sales");
        // A stacked series shows a row for each fragment, named by the fragment's title.
        chart.addSeries(stackedBonds(chart));
        draw(chart, legend);
        assertEquals(Arrays.asList("Sales", "Bonds"), labels(items(legend)));
    }

    @Test
    public void anInsertedStackedSeriesShowsItsFragmentsInTheLegend()
    {
        DataChartView chart = AxesTest.chart(new CategoryXAxis(), new NumericYAxis(), data, "value");
        LegendView legend = new LegendView(context);
        chart.setLegend(legend);
        chart.getSeriesAt(0).setTitle("Sales");
        // Inserting at position 1 puts the stacked series after "Sales", and the legend shows the
        // same rows as when it is added.
        chart.insertSeries(1, stackedBonds(chart));
        draw(chart, legend);
        assertEquals(Arrays.asList("Sales", "Bonds"), labels(items(legend)));
    }

    @Test
    public void aPieLegendShowsOneItemPerSlice()
    {
        PieChartView pie = new PieChartView(context);
        // Pie and funnel charts are paired with ItemLegendView, which holds one item per slice
        // rather than one per series.
        ItemLegendView legend = new ItemLegendView(context);
        pie.setLegend(legend);
        pie.setDataSource(data);
        pie.setValueMemberPath("value");
        // The slice labels come from the "label" member, so the legend texts are a to d in data
        // order.
        pie.setLabelMemberPath("label");
        draw(pie, legend);

        assertEquals(4, itemCount(legend));
        assertEquals(Arrays.asList("a", "b", "c", "d"), labels(items(legend)));

        // The items follow the slices when the data changes, and leave with the legend.
        pie.setDataSource(new CategoryDataSample(Arrays.asList(1.0, 2.0), Arrays.asList("x", "y")));
        draw(pie, legend);
        assertEquals(2, itemCount(legend));
        assertEquals(Arrays.asList("x", "y"), labels(items(legend)));
        pie.setLegend(null);
        assertEquals(0, itemCount(legend));
    }

    @Test
    public void aFunnelLegendShowsOneItemPerSliceInFunnelOrder()
    {
        FunnelChartView funnel = new FunnelChartView(context);
        ItemLegendView legend = new ItemLegendView(context);
        funnel.setLegend(legend);
        assertSame(legend, funnel.getLegend());
        funnel.setDataSource(data);
        funnel.setValueMemberPath("value");
        funnel.setInnerLabelMemberPath("label");
        draw(funnel, legend);

        assertEquals(4, itemCount(legend));
        // Funnel order follows the values from largest to smallest: 8, 5, 3, 2 give d, b, a, c.
        assertEquals(Arrays.asList("d", "b", "a", "c"), labels(items(legend)));

        // With outer labels for the legend, those give the item text.
        funnel.setOuterLabelMemberPath("label");
        funnel.setUseOuterLabelsForLegend(true);
        funnel.setDataSource(new CategoryDataSample(Arrays.asList(1.0, 2.0), Arrays.asList("x", "y")));
        draw(funnel, legend);
        assertEquals(2, itemCount(legend));
        // With values 1 and 2, y (2) comes before x (1).
        assertEquals(Arrays.asList("y", "x"), labels(items(legend)));
        funnel.setLegend(null);
        assertEquals(0, itemCount(legend));
    }

    @Test
    public void aCustomContainerReceivesTheItemsAlreadyShown()
    {
        FunnelChartView funnel = new FunnelChartView(context);
        ItemLegendView legend = new ItemLegendView(context);
        funnel.setLegend(legend);
        funnel.setDataSource(data);
        funnel.setValueMemberPath("value");
        funnel.setInnerLabelMemberPath("label");
        draw(funnel, legend);

        final List<View> added = new ArrayList<View>();
        // provideContainer reuses the existing group when one is given and otherwise makes a new
        // LinearLayout. Every callback returns false. Only onAddingChild records anything: each
        // child view it is handed.
        legend.setCustomContainer(new CustomLegendContainer()
        {
            public ViewGroup provideContainer(ViewGroup existing, LegendSettings settings)
            {
                return existing != null ? existing : new LinearLayout(RuntimeEnvironment.getApplication());
            }

            public boolean onSettingsChanged(ViewGroup container, LegendSettings settings)
            {
                return false;
            }

            public boolean onAddingChild(ViewGroup container, View child, LegendSettings settings)
            {
                added.add(child);
                return false;
            }

            public boolean onInsertingChild(ViewGroup container, View child, int index, LegendSettings settings)
            {
                return false;
            }

            public boolean onRemovingChild(ViewGroup container, View child, LegendSettings settings)
            {
                return false;
            }

            public boolean onRemovingChildAtIndex(ViewGroup container, View child, int index, LegendSettings settings)
            {
                return false;
            }
        });
        // Setting the container hands it the four items already shown, one onAddingChild call
        // each.
        assertEquals(4, added.size());
        assertEquals(Arrays.asList("d", "b", "a", "c"), labels(items(legend)));

        // Back to the default list, with the same items.
        legend.setCustomContainer(null);
        // Clearing the custom container leaves the same four labels in funnel order under the
        // legend's single child.
        assertEquals(Arrays.asList("d", "b", "a", "c"), labels(items(legend)));
    }
}
