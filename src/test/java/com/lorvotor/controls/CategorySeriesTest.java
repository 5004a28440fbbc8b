/*
 * Each test adds series through add(), which on first use builds the chart with a category X and
 * numeric Y axis, wires value or low/high member paths, and then draws three frames with draw().
 * Results are checked against positions computed from the series' own viewport and the Y axis
 * scaler (py, scaled, mx): exported shapes and their figures, the buckets of the current category
 * frame, or bitmap pixels of the series colour. The chart and axes are instance fields, so each
 * test starts without them, and later add calls in the same test reuse them.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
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

/**
 * The category series (column, line, area, step line, step area, waterfall, bar, range area,
 * range column) drawn through the public wrappers, and the bucket and frame rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategorySeriesTest
{
    /**
     * The same items feed both kinds of series: getValue returns the high bound, so value series
     * and low/high range series can share them, and getLabel feeds the category labels.
     */
    public static class Item
    {
        private final String label;
        private final double low, high;
        Item(String label, double low, double high) { this.label = label; this.low = low; this.high = high; }
        public String getLabel() { return label; }
        public double getLow() { return low; }
        public double getHigh() { return high; }
        public double getValue() { return high; }
    }

    /**
     * The -2 puts one column below zero and makes one waterfall step fall.
     */
    private static final double[] V = { 3, 5, -2, 8 };
    private static final List<Item> ITEMS = Arrays.asList(new Item("a", 1, 3), new Item("b", 2, 5), new Item("c", -1, 2));

    private DataChartView chart;
    private CategoryXAxis x;
    private NumericYAxis y;

    private static CategoryDataSample sample(double... values)
    {
        List<Double> v = new ArrayList<>();
        List<String> l = new ArrayList<>();
        // Labels are c0, c1 and so on, one per value.
        for (int i = 0; i < values.length; i++) { v.add(values[i]); l.add("c" + i); }
        return new CategoryDataSample(v, l);
    }

    /** Adds the series to the chart (made on first use with a category X and numeric Y axis). */
    private <T extends Series> T add(T s, Object data)
    {
        // The first call fixes the X axis data source to that call's data; later series in the
        // same test share those axes.
        if (chart == null)
        {
            chart = new DataChartView(RuntimeEnvironment.getApplication());
            x = new CategoryXAxis();
            x.setDataSource(data);
            x.setLabel("label");
            y = new NumericYAxis();
            chart.addAxis(x); chart.addAxis(y);
        }
        s.setDataSource(data);
        if (s instanceof HorizontalAnchoredCategorySeries)
        {
            HorizontalAnchoredCategorySeries h = (HorizontalAnchoredCategorySeries)s;
            h.setValueMemberPath("value"); h.setXAxis(x); h.setYAxis(y);
        }
        else
        {
            // Any series that is not a value series is treated as a low/high range series; the
            // cast fails for other kinds.
            HorizontalRangeCategorySeries r = (HorizontalRangeCategorySeries)s;
            r.setLowMemberPath("low"); r.setHighMemberPath("high"); r.setXAxis(x); r.setYAxis(y);
        }
        chart.addSeries(s);
        return s;
    }

    private Bitmap draw()
    {
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        ShadowLooper.idleMainLooper();
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // the axis labels change the plot area over the first frames; the last frame is drawn
        // once the layout has settled
        for (int pass = 0; pass < 3; pass++)
        {
            // Each pass repaints the white background first, so the returned bitmap holds only the
            // last frame.
            c.drawColor(0xFFFFFFFF);
            chart.draw(c);
            ShadowLooper.idleMainLooper();
        }
        return bmp;
    }

    private static Rect viewport(Series s)
    {
        return s.getImplementation().getView().getViewport();
    }

    /** The pixel position of a value on the series' numeric axis. */
    private static double scaled(Series s, AxisImplementation axis, double value)
    {
        SeriesImplementation si = s.getImplementation();
        SeriesView view = si.getView();
        // The scaler parameters come from the series view's window, viewport and effective
        // viewport plus the axis inversion, so the result matches the series' own mapping.
        return axis.getScaledValue(value, new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), axis.getIsInverted(), si.getEffectiveViewport(view)));
    }

    private double py(Series s, double value)
    {
        return scaled(s, y.getImplementation(), value);
    }

    /** The pixel x of an item when items are spread edge to edge (category mode 0). */
    private static double mx(Series s, double item, int count)
    {
        Rect vp = viewport(s);
        // Items 0 and count - 1 sit on the viewport's left and right edges: with 4 items, item 2
        // is at left + 2/3 of the width.
        return vp._left + item * vp._width / (count - 1);
    }

    private static List<float[]> buckets(Series s)
    {
        CategoryFrame frame = ((CategorySeriesImplementation)s.getImplementation()).currentFrame;
        // Only the first getCount() slots of the bucket array are in use, so only those are
        // copied.
        return new ArrayList<>(Arrays.asList(frame.buckets.inner).subList(0, frame.buckets.getCount()));
    }

    private static List<ShapeVisualData> shapes(Series s, String tag)
    {
        PrimitiveVisualDataList list = s.getImplementation().exportVisualData().getShapes().containingTag(tag);
        return Arrays.asList(list.inner).subList(0, list.getCount());
    }

    /** The figures of a shape, each a list of points. */
    @SuppressWarnings("unchecked")
    private static List<List__1<Point>> figures(ShapeVisualData shape)
    {
        // getPointsOverride fills this list with one list of points per figure; the raw type makes
        // the cast below unchecked.
        List__1 points = new List__1(new TypeInfo(List__1.class));
        shape.getPointsOverride(points, new GetPointsSettings());
        List<List__1<Point>> result = new ArrayList<>();
        for (int i = 0; i < points.getCount(); i++) result.add((List__1<Point>)points.inner[i]);
        return result;
    }

    private static void assertPoints(double[][] expected, List__1<Point> actual)
    {
        // a figure repeats its start point first
        int skip = actual.getCount() - expected.length;
        // The match needs either the exact point count or one leading repeat; coordinates must
        // agree within half a pixel.
        assertTrue("points " + actual.getCount(), skip == 0 || skip == 1);
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals("x" + i, expected[i][0], actual.inner[i + skip].getX(), 0.5);
            assertEquals("y" + i, expected[i][1], actual.inner[i + skip].getY(), 0.5);
        }
    }

    /** Whether a pixel near (px, py) has the series colour. */
    private static boolean seriesPixelNear(Bitmap bmp, double px, double py)
    {
        // Five pixels are tried, from two above to two below the rounded point, so a line slightly
        // off the computed y still counts.
        for (int dy = -2; dy <= 2; dy++)
        {
            int c = bmp.getPixel((int)Math.round(px), (int)Math.round(py) + dy);
            // Each of red, green and blue must lie within 23 of the target channel; alpha is
            // ignored.
            if (Math.abs(((c >> 16) & 0xFF) - 0x77) < 24 && Math.abs(((c >> 8) & 0xFF) - 0xB5) < 24 && Math.abs((c & 0xFF) - 0xC5) < 24) return true;
        }
        return false;
    }

    @Test
    public void columnSeriesDrawsAColumnFromZeroToEachValue()
    {
        ColumnSeries s = add(new ColumnSeries(), sample(V));
        draw();
        Rect vp = viewport(s);
        List<ShapeVisualData> columns = shapes(s, "Main");
        assertEquals(4, columns.size());
        for (int i = 0; i < 4; i++)
        {
            RectangleVisualData r = (RectangleVisualData)columns.get(i);
            // Columns are centred in their quarter of the plot width.
            assertEquals(vp._left + (i + 0.5) * vp._width / 4, r.getX() + r.getWidth() / 2, 0.5);
            // The top is the higher of the zero and value pixels, so the -2 column hangs below the
            // zero line.
            assertEquals(Math.min(py(s, 0), py(s, V[i])), r.getY(), 0.5);
            assertEquals(Math.abs(py(s, 0) - py(s, V[i])), r.getHeight(), 0.5);
        }
    }

    @Test
    public void lineSeriesJoinsTheValuesAcrossTheWholeWidth()
    {
        LineSeries s = add(new LineSeries(), sample(V));
        draw();
        double[][] expected = new double[4][];
        // A line alone spreads its items edge to edge: with four items, one third of the width
        // apart.
        for (int i = 0; i < 4; i++) expected[i] = new double[] { mx(s, i, 4), py(s, V[i]) };
        List<List__1<Point>> line = figures(shapes(s, "Main").get(0));
        // Without unknown values the line is one unbroken figure.
        assertEquals(1, line.size());
        assertPoints(expected, line.get(0));
    }

    @Test
    public void areaSeriesFillsDownToZero()
    {
        AreaSeries s = add(new AreaSeries(), sample(V));
        draw();
        double[][] expected = new double[6][];
        for (int i = 0; i < 4; i++) expected[i] = new double[] { mx(s, i, 4), py(s, V[i]) };
        // After the four value points the fill returns along zero, from the last item back to the
        // first.
        expected[4] = new double[] { mx(s, 3, 4), py(s, 0) };
        expected[5] = new double[] { mx(s, 0, 4), py(s, 0) };
        assertPoints(expected, figures(shapes(s, "Fill").get(0)).get(0));
    }

    @Test
    public void stepLineSeriesDrawsALevelAcrossEachCategory()
    {
        StepLineSeries s = add(new StepLineSeries(), sample(V));
        Bitmap bmp = draw();
        Rect vp = viewport(s);
        double band = vp._width / 4;
        for (int i = 0; i < 4; i++)
        {
            // the level spans its whole category, with nothing of the series above or below it
            for (double f : new double[] { 0.25, 0.5, 0.75 })
                assertTrue("step " + i, seriesPixelNear(bmp, vp._left + (i + f) * band, py(s, V[i])));
            // Halfway between this level and the next item's (wrapping to item 0 after the last),
            // at the category middle, no series colour is found.
            assertFalse(seriesPixelNear(bmp, vp._left + (i + 0.5) * band, (py(s, V[i]) + py(s, V[(i + 1) % 4])) / 2));
        }
    }

    @Test
    public void stepAreaSeriesStepsAtTheCategoryEdges()
    {
        StepAreaSeries s = add(new StepAreaSeries(), sample(V));
        draw();
        Rect vp = viewport(s);
        double band = vp._width / 4;
        double[][] expected = new double[8][];
        for (int i = 0; i < 4; i++)
        {
            // Each item adds two points, at its category's left and right edges and both at its
            // own value, so the path steps at every edge.
            expected[2 * i] = new double[] { vp._left + i * band, py(s, V[i]) };
            expected[2 * i + 1] = new double[] { vp._left + (i + 1) * band, py(s, V[i]) };
        }
        assertPoints(expected, figures(shapes(s, "Main").get(0)).get(0));
    }

    @Test
    public void waterfallSeriesSpansFromThePreviousValue()
    {
        WaterfallSeries s = add(new WaterfallSeries(), sample(V));
        draw();
        List<ShapeVisualData> columns = shapes(s, "Main");
        assertEquals(4, columns.size());
        double previous = 0;
        for (int i = 0; i < 4; i++)
        {
            RectangleVisualData r = (RectangleVisualData)columns.get(i);
            assertEquals(Math.min(py(s, previous), py(s, V[i])), r.getY(), 0.5);
            assertEquals(Math.abs(py(s, previous) - py(s, V[i])), r.getHeight(), 0.5);
            // Tracing 0 -> 3 -> 5 -> -2 -> 8, only the step from 5 to -2 falls and is tagged
            // Negative.
            assertEquals("column " + i, V[i] < previous, r.hasTag("Negative"));
            previous = V[i];
        }
    }

    @Test
    public void barSeriesDrawsABarPerItemFromTheBottomUp()
    {
        // The bar chart swaps the axes, with numeric X and category Y, so it is built here without
        // add().
        chart = new DataChartView(RuntimeEnvironment.getApplication());
        NumericXAxis nx = new NumericXAxis();
        CategoryYAxis cy = new CategoryYAxis();
        cy.setDataSource(ITEMS);
        cy.setLabel("label");
        chart.addAxis(nx);
        chart.addAxis(cy);
        BarSeries s = new BarSeries();
        s.setDataSource(ITEMS);
        s.setValueMemberPath("value");
        s.setXAxis(nx);
        s.setYAxis(cy);
        chart.addSeries(s);
        for (boolean inverted : new boolean[] { false, true })
        {
            // the category offset turns the other way on a vertical axis: items go upwards
            // unless the axis is inverted
            cy.getImplementation().setIsInverted(inverted);
            draw();
            Rect vp = viewport(s);
            double band = vp._height / 3;
            List<ShapeVisualData> bars = shapes(s, "Main");
            assertEquals(3, bars.size());
            for (int i = 0; i < 3; i++)
            {
                // the bars are exported from the bottom up; each is known by its length
                double end = scaled(s, nx.getImplementation(), ITEMS.get(i).getValue());
                // Not inverted, item 0 is centred half a band above the bottom; inverted, half a
                // band below the top.
                double centre = inverted ? vp._top + (i + 0.5) * band : vp.getBottom() - (i + 0.5) * band;
                boolean found = false;
                for (ShapeVisualData bar : bars)
                {
                    RectangleVisualData r = (RectangleVisualData)bar;
                    // A bar matches when its right end lies on the item's scaled value and its
                    // vertical centre on the expected band centre, both within half a pixel.
                    found |= Math.abs(r.getX() + r.getWidth() - end) < 0.5 && Math.abs(r.getY() + r.getHeight() / 2 - centre) < 0.5;
                }
                assertTrue("bar " + i + (inverted ? " inverted" : ""), found);
            }
        }
    }

    @Test
    public void rangeAreaSeriesFillsBetweenLowAndHigh()
    {
        RangeAreaSeries s = add(new RangeAreaSeries(), ITEMS);
        draw();
        double[][] expected = new double[6][];
        for (int i = 0; i < 3; i++)
        {
            expected[i] = new double[] { mx(s, i, 3), py(s, ITEMS.get(i).getLow()) };
            // Lows run left to right in slots 0 to 2 and highs come back right to left in slots 3
            // to 5, so item 0's high is slot 5.
            expected[5 - i] = new double[] { mx(s, i, 3), py(s, ITEMS.get(i).getHigh()) };
        }
        assertPoints(expected, figures(shapes(s, "Fill").get(0)).get(0));
    }

    @Test
    public void rangeColumnSeriesDrawsAColumnFromLowToHigh()
    {
        RangeColumnSeries s = add(new RangeColumnSeries(), ITEMS);
        Bitmap bmp = draw();
        Rect vp = viewport(s);
        for (int i = 0; i < 3; i++)
        {
            double cx = vp._left + (i + 0.5) * vp._width / 3;
            double low = py(s, ITEMS.get(i).getLow()), high = py(s, ITEMS.get(i).getHigh());
            // The middle of each column shows the series colour; 6 px above the high and below the
            // low it does not, checked only inside the viewport.
            assertTrue("column " + i, seriesPixelNear(bmp, cx, (low + high) / 2));
            if (high - 6 > vp._top) assertFalse(seriesPixelNear(bmp, cx, high - 6));
            if (low + 6 < vp.getBottom()) assertFalse(seriesPixelNear(bmp, cx, low + 6));
        }
    }

    @Test
    public void bucketsMergeNeighbouringItemsWhenThereAreMoreItemsThanPixels()
    {
        double[] values = new double[1000];
        // Values cycle 0 to 9, so a bucket's lowest and highest values depend on which items it
        // holds.
        for (int i = 0; i < values.length; i++) values[i] = i % 10;
        LineSeries s = add(new LineSeries(), sample(values));
        draw();
        Rect vp = viewport(s);
        CategoryBucketCalculator calculator = ((CategorySeriesImplementation)s.getImplementation()).getCategoryView().getBucketCalculator();
        // Items per bucket are floor(items x resolution / viewport width); for example 1000 x 1 /
        // 350 = 2.86 gives 2.
        int size = (int)Math.floor(1000 * s.getImplementation().getResolution() / vp._width);
        assertTrue(size > 1);
        assertEquals(size, calculator.bucketSize);
        assertEquals(0, calculator.firstBucket);
        // The last bucket index rounds up: with a size of 2, ceil(999 / 2) = 500, so the frame
        // holds 501 buckets.
        assertEquals((int)Math.ceil(999.0 / size), calculator.lastBucket);
        List<float[]> buckets = buckets(s);
        assertEquals(calculator.lastBucket + 1, buckets.size());
        for (int k = 0; k < 5; k++)
        {
            // each bucket holds [middle item, lowest value, highest value] of its items
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (int i = k * size; i < (k + 1) * size; i++) { min = Math.min(min, values[i]); max = Math.max(max, values[i]); }
            // The bucket x is the middle item of its run: with a size of 2, bucket 1 holds items 2
            // and 3 and sits at item 2.5.
            assertEquals(mx(s, k * size + (size - 1) / 2.0, 1000), buckets.get(k)[0], 0.01);
            // Slot 1 is the pixel of the lowest value, and slot 2 is the pixel of the highest.
            assertEquals(py(s, min), buckets.get(k)[1], 0.01);
            assertEquals(py(s, max), buckets.get(k)[2], 0.01);
        }
        // a bucket past the end collapses onto the last item
        assertEquals(mx(s, 999, 1000), buckets.get(buckets.size() - 1)[0], 0.01);
    }

    @Test
    public void zoomedWindowTakesTheVisibleItemsAndOneBefore()
    {
        double[] values = { 3, 5, 2, 8, 4, 1, 6, 7 };
        LineSeries s = add(new LineSeries(), sample(values));
        // A window at x 0.5 with width 0.25 of the whole range covers items 3.5 to 5.25 over the 7
        // item steps.
        chart.getImplementation().setWindowRect(new Rect(0.5, 0, 0.25, 1));
        draw();
        Rect vp = viewport(s);
        // items 3.5 to 5.25 are visible
        List<float[]> buckets = buckets(s);
        assertEquals(5, buckets.size());
        for (int k = 0; k < 5; k++)
        {
            int item = k + 2;
            // Items 2 to 6 are in the frame; item 2 lands at left + (2/7 - 0.5) / 0.25 x width,
            // about 0.86 widths left of the viewport.
            assertEquals(vp._left + (item / 7.0 - 0.5) / 0.25 * vp._width, buckets.get(k)[0], 0.01);
            assertEquals(py(s, values[item]), buckets.get(k)[1], 0.01);
        }
    }

    @Test
    public void unknownValuesBreakTheLineUnlessInterpolated()
    {
        double n = Double.NaN;
        double[] values = { 3, n, 2, 8, 4, n, n, 6 };
        LineSeries s = add(new LineSeries(), sample(values));
        LineSeriesImplementation impl = (LineSeriesImplementation)s.getImplementation();
        draw();
        List<float[]> buckets = buckets(s);
        assertEquals(8, buckets.size());
        // The unknown item keeps its bucket, with NaN in slot 1.
        assertTrue(Float.isNaN(buckets.get(1)[1]));
        // the line breaks at unknown values, and a known value standing alone draws no line
        List<List__1<Point>> line = figures(shapes(s, "Main").get(0));
        assertPoints(new double[][] { { mx(s, 2, 8), py(s, 2) }, { mx(s, 3, 8), py(s, 8) }, { mx(s, 4, 8), py(s, 4) } }, line.get(0));
        // Any further figure starts and ends at the same x.
        for (int i = 1; i < line.size(); i++)
            assertEquals(line.get(i).inner[0].getX(), line.get(i).inner[line.get(i).getCount() - 1].getX(), 0.01);

        impl.setUnknownValuePlotting(UnknownValuePlotting.LINEAR_INTERPOLATE);
        draw();
        line = figures(shapes(s, "Main").get(0));
        assertEquals(1, line.size());
        // Interpolation joins across the unknown items, leaving one figure through items 0, 2, 3,
        // 4 and 7.
        assertPoints(new double[][] { { mx(s, 0, 8), py(s, 3) }, { mx(s, 2, 8), py(s, 2) }, { mx(s, 3, 8), py(s, 8) }, { mx(s, 4, 8), py(s, 4) }, { mx(s, 7, 8), py(s, 6) } }, line.get(0));

        // items 1.4 to 4.9 visible: the last bucket (item 5) is unknown, so interpolation
        // reaches on to the next known value, item 7
        chart.getImplementation().setWindowRect(new Rect(0.2, 0, 0.5, 1));
        draw();
        buckets = buckets(s);
        assertEquals(8, buckets.size());
        assertEquals(py(s, 6), buckets.get(7)[1], 0.01);
        impl.setUnknownValuePlotting(UnknownValuePlotting.DONT_PLOT);
        draw();
        // Leaving unknown values out drops their buckets, so fewer than eight remain.
        assertEquals(6, buckets(s).size());
    }

    @Test
    public void categoryModeOffsetsFollowTheSeriesOnTheAxis()
    {
        LineSeries line = add(new LineSeries(), sample(V));
        ColumnSeries first = add(new ColumnSeries(), sample(V));
        ColumnSeries second = add(new ColumnSeries(), sample(V));
        for (boolean inverted : new boolean[] { false, true })
        {
            // The same checks run on a normal and an inverted X axis; inverted, categories count
            // from the right edge.
            x.getImplementation().setIsInverted(inverted);
            draw();
            Rect vp = viewport(line);
            double band = vp._width / 4;
            for (int i = 0; i < 4; i++)
            {
                // beside columns the line moves to the middle of each category (half a category
                // on), and the two columns share the category side by side
                double centre = inverted ? vp.getRight() - (i + 0.5) * band : vp._left + (i + 0.5) * band;
                assertEquals(centre, buckets(line).get(i)[0], 0.01);
                double a = buckets(first).get(i)[0], b = buckets(second).get(i)[0];
                assertEquals(centre, (a + b) / 2, 0.01);
                // The first column lies left of the second, or right of it when the axis is
                // inverted, and both fit within one category.
                assertEquals(inverted, a > b);
                assertTrue(Math.abs(a - b) < band);
            }
        }
    }

    /** Scrolling a line and a bar series to an item that is not in their data reports false. */
    @Test
    public void scrollingToAnItemOutsideTheDataReportsFalse()
    {
        LineSeries line = add(new LineSeries(), ITEMS);
        NumericXAxis nx = new NumericXAxis();
        CategoryYAxis cy = new CategoryYAxis();
        cy.setDataSource(ITEMS);
        chart.addAxis(nx);
        chart.addAxis(cy);
        BarSeries bar = new BarSeries();
        bar.setDataSource(ITEMS);
        bar.setValueMemberPath("value");
        bar.setXAxis(nx);
        bar.setYAxis(cy);
        chart.addSeries(bar);
        draw();
        // A new Item is not one of the list's objects, and Item declares no equals, so it matches
        // none of them.
        Item stranger = new Item("z", 0, 0);
        assertFalse(line.getImplementation().scrollIntoView(stranger));
        assertFalse(bar.getImplementation().scrollIntoView(stranger));
    }

    @Test
    public void rangeItemWithAnUnknownBoundIsLeftOut()
    {
        List<Item> items = Arrays.asList(new Item("a", 1, 3), new Item("b", Double.NaN, 5), new Item("c", -1, 2), new Item("d", 0, 4));
        RangeAreaSeries s = add(new RangeAreaSeries(), items);
        draw();
        List<float[]> buckets = buckets(s);
        // Item b has an unknown low, so only three of the four items get buckets.
        assertEquals(3, buckets.size());
        int[] kept = { 0, 2, 3 };
        for (int k = 0; k < 3; k++)
        {
            Item item = items.get(kept[k]);
            // The kept items stay at their own positions among four, so item 3 is at the right
            // edge.
            assertEquals(mx(s, kept[k], 4), buckets.get(k)[0], 0.01);
            assertEquals(py(s, item.getLow()), buckets.get(k)[1], 0.01);
            assertEquals(py(s, item.getHigh()), buckets.get(k)[2], 0.01);
        }
    }
}
