package com.lorvotor.controls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stacked series drawn through the public start: each fragment must be drawn on top of the
 * fragments before it, so every drawn edge sits where the axis puts the running total.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StackedSeriesTest
{
    /** Values per category (rows) and fragment (columns). */
    private static final double[][] VALUES = {{1, 2, 3}, {2, 1, 1}, {3, 3, 2}, {1, 1, 1}};
    private static final double[][] MIXED = {{1, -2, 3}, {2, 1, -1}, {3, -3, -2}, {1, 1, 1}};
    private static final String[] PATHS = {"a", "b", "c"};

    /** Gives the data, the axes and one fragment per member path, then lays out and draws. */
    private static StackedSeriesVisualData draw(StackedSeriesBase series, double[][] values, boolean fragmentsLate)
    {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < values.length; i++)
        {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("label", "c" + i);
            for (int k = 0; k < PATHS.length; k++)
            {
                item.put(PATHS[k], values[i][k]);
            }
            data.add(item);
        }
        DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
        if (series instanceof VerticalStackedSeriesBase)
        {
            NumericXAxis x = new NumericXAxis();
            CategoryYAxis y = new CategoryYAxis();
            y.setDataSource(data);
            y.setLabel("label");
            ((VerticalStackedSeriesBase)series).setXAxis(x);
            ((VerticalStackedSeriesBase)series).setYAxis(y);
            chart.addAxis(x);
            chart.addAxis(y);
        }
        else
        {
            CategoryXAxis x = new CategoryXAxis();
            x.setDataSource(data);
            x.setLabel("label");
            NumericYAxis y = new NumericYAxis();
            ((HorizontalStackedSeriesBase)series).setXAxis(x);
            ((HorizontalStackedSeriesBase)series).setYAxis(y);
            chart.addAxis(x);
            chart.addAxis(y);
        }
        series.setDataSource(data);
        if (!fragmentsLate)
        {
            addFragments(series);
        }
        chart.addSeries(series);
        if (fragmentsLate)
        {
            addFragments(series);
        }
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        ShadowLooper.idleMainLooper();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLooper.idleMainLooper();
        chart.draw(canvas);
        return (StackedSeriesVisualData)series.getImplementation().exportVisualData();
    }

    private static void addFragments(StackedSeriesBase series)
    {
        for (String path : PATHS)
        {
            StackedFragmentSeries fragment = new StackedFragmentSeries();
            fragment.setValueMemberPath(path);
            series.addSeries(fragment);
        }
    }

    /** Running totals below and including each fragment; percentages of the category total when hundred. */
    private static double[][][] totals(double[][] values, boolean hundred)
    {
        double[][][] t = new double[values.length][PATHS.length][2];
        for (int i = 0; i < values.length; i++)
        {
            double high = 0, low = 0, span = 0;
            for (double v : values[i])
            {
                span += Math.abs(v);
            }
            for (int k = 0; k < PATHS.length; k++)
            {
                double v = values[i][k];
                double base = v < 0 ? low : high;
                t[i][k][0] = hundred ? 100 * base / span : base;
                t[i][k][1] = hundred ? 100 * (base + v) / span : base + v;
                if (v < 0) low += v; else high += v;
            }
        }
        return t;
    }

    private static SeriesVisualData fragment(StackedSeriesVisualData data, int k)
    {
        assertEquals(PATHS.length, data.getFragmentSeries().getCount());
        return data.getFragmentSeries().inner[k];
    }

    /** The rectangles of one fragment in category order (left to right, or bottom to top for bars). */
    private static List<RectangleVisualData> rects(SeriesVisualData fragment, final boolean bar)
    {
        List<RectangleVisualData> r = new ArrayList<RectangleVisualData>();
        for (int i = 0; i < fragment.getShapes().getCount(); i++)
        {
            r.add((RectangleVisualData)fragment.getShapes().inner[i]);
        }
        r.sort((p, q) -> bar ? Double.compare(q.getY(), p.getY()) : Double.compare(p.getX(), q.getX()));
        return r;
    }

    private static List<Point> points(SeriesVisualData fragment, String shapeName)
    {
        for (int i = 0; i < fragment.getShapes().getCount(); i++)
        {
            PathVisualData path = (PathVisualData)fragment.getShapes().inner[i];
            if (path.getName().equals(shapeName))
            {
                PathFigureData figure = ((PathGeometryData)path.getData().inner[0]).getFigures().inner[0];
                List<Point> p = new ArrayList<Point>();
                for (int j = 0; j < figure.getPoints().getCount(); j++)
                {
                    p.add(figure.getPoints().inner[j]);
                }
                return p;
            }
        }
        throw new AssertionError("no shape " + shapeName);
    }

    /** The y of a polyline at x, between the two points around it. */
    private static double yAt(List<Point> line, double x)
    {
        for (int j = 1; j < line.size(); j++)
        {
            Point a = line.get(j - 1), b = line.get(j);
            if (x >= a.getX() - 0.5 && x <= b.getX() + 0.5)
            {
                return b.getX() == a.getX() ? a.getY() : a.getY() + (b.getY() - a.getY()) * (x - a.getX()) / (b.getX() - a.getX());
            }
        }
        throw new AssertionError("x " + x + " outside the line");
    }

    /**
     * Every (total, pixel) pair must lie on one straight line of non-zero slope: the axis
     * scale. A fragment drawn from its own value instead of the running total falls off it.
     */
    private static void assertOnOneScale(List<double[]> pairs, double tolerance)
    {
        double[] lo = pairs.get(0), hi = pairs.get(0);
        for (double[] p : pairs)
        {
            if (p[0] < lo[0]) lo = p;
            if (p[0] > hi[0]) hi = p;
        }
        double slope = (hi[1] - lo[1]) / (hi[0] - lo[0]);
        assertTrue("flat scale", Math.abs(slope) > 1);
        for (double[] p : pairs)
        {
            assertEquals("pixel of total " + p[0], lo[1] + slope * (p[0] - lo[0]), p[1], tolerance);
        }
    }

    /** Columns (or bars) must span from the running total below the fragment to the one including it. */
    private static void assertRectsStacked(StackedSeriesVisualData data, double[][] values, boolean bar, boolean hundred)
    {
        double[][][] t = totals(values, hundred);
        List<double[]> pairs = new ArrayList<double[]>();
        for (int k = 0; k < PATHS.length; k++)
        {
            List<RectangleVisualData> r = rects(fragment(data, k), bar);
            assertEquals(values.length, r.size());
            for (int i = 0; i < values.length; i++)
            {
                RectangleVisualData c = r.get(i);
                double near = bar ? c.getX() : c.getY() + c.getHeight();
                double far = bar ? c.getX() + c.getWidth() : c.getY();
                boolean down = values[i][k] < 0;
                pairs.add(new double[] {t[i][k][0], down ? far : near});
                pairs.add(new double[] {t[i][k][1], down ? near : far});
            }
        }
        assertOnOneScale(pairs, 1.5);
    }

    /**
     * The line of each fragment must pass through the running totals at every category. A
     * spline is exported flattened and ends one pixel short, hence its wider tolerance; a
     * fragment off its total misses by a whole value unit (over 30 pixels here).
     */
    private static void assertLinesStacked(StackedSeriesVisualData data, String shapeName, boolean hundred, double tolerance)
    {
        double[][][] t = totals(VALUES, hundred);
        List<double[]> pairs = new ArrayList<double[]>();
        for (int k = 0; k < PATHS.length; k++)
        {
            List<Point> line = points(fragment(data, k), shapeName);
            double first = line.get(0).getX(), last = line.get(line.size() - 1).getX();
            for (int i = 0; i < VALUES.length; i++)
            {
                pairs.add(new double[] {t[i][k][1], yAt(line, first + i * (last - first) / (VALUES.length - 1))});
            }
        }
        assertOnOneScale(pairs, tolerance);
    }

    private static void assertSamePoints(List<Point> expected, List<Point> actual)
    {
        assertEquals(expected.size(), actual.size());
        for (int j = 0; j < expected.size(); j++)
        {
            assertEquals(expected.get(j).getX(), actual.get(j).getX(), 1e-9);
            assertEquals(expected.get(j).getY(), actual.get(j).getY(), 1e-9);
        }
    }

    /** Each area's fill must close along the line of the fragment below it, the lowest along zero. */
    private static void assertAreasClosedOnPrevious(StackedSeriesVisualData data)
    {
        List<Point> below = null;
        for (int k = 0; k < PATHS.length; k++)
        {
            List<Point> upper = points(fragment(data, k), "upperShape");
            List<Point> fill = points(fragment(data, k), "translucentShape");
            List<Point> closing = fill.subList(upper.size(), fill.size());
            assertSamePoints(upper, fill.subList(0, upper.size()));
            if (below == null)
            {
                assertEquals(2, closing.size());
                assertEquals(closing.get(0).getY(), closing.get(1).getY(), 0);
                assertTrue("zero line below the lowest area", closing.get(0).getY() > upper.get(0).getY());
            }
            else
            {
                List<Point> reversed = new ArrayList<Point>(below);
                Collections.reverse(reversed);
                assertSamePoints(reversed, closing);
            }
            below = upper;
        }
    }

    @Test
    public void stackedColumnsSitOnEachOther()
    {
        assertRectsStacked(draw(new StackedColumnSeries(), VALUES, false), VALUES, false, false);
    }

    @Test
    public void stackedBarsFollowEachOther()
    {
        assertRectsStacked(draw(new StackedBarSeries(), VALUES, false), VALUES, true, false);
    }

    @Test
    public void aStackedBarWithoutAYAxisHitsNoItem()
    {
        assertEquals(-1, new StackedBarSeries().getImplementation().getItemIndex(new Point(10, 10)));
    }

    @Test
    public void stackedLinesRunThroughTheTotals()
    {
        assertLinesStacked(draw(new StackedLineSeries(), VALUES, false), "lowerShape", false, 1.5);
    }

    @Test
    public void stackedSplinesRunThroughTheTotals()
    {
        assertLinesStacked(draw(new StackedSplineSeries(), VALUES, false), "lowerShape", false, 3);
    }

    @Test
    public void stackedSplineMarkersOnBucketedDataCanBeHighlighted()
    {
        // 2000 categories on 400 pixels are drawn in buckets of several items
        double[][] many = new double[2000][];
        for (int i = 0; i < many.length; i++) many[i] = new double[] {i % 5 + 1, 2, 1};
        StackedSplineSeries series = new StackedSplineSeries();
        ((MarkerSeriesImplementation)series.getImplementation()).setMarkerType(MarkerType.CIRCLE);
        draw(series, many, false);
        AnchoredCategorySeriesImplementation visual = ((StackedSeriesBaseImplementation)series.getImplementation()).getStackedSeriesManager().getSeriesVisual().inner[0];
        assertTrue(visual.getSpecificMarkerHighlightingInfo(null, new Point(0.5, 0.5), null) != null);
    }

    @Test
    public void stackedAreasFillDownToThePreviousArea()
    {
        StackedSeriesVisualData data = draw(new StackedAreaSeries(), VALUES, false);
        assertLinesStacked(data, "upperShape", false, 1.5);
        assertAreasClosedOnPrevious(data);
    }

    @Test
    public void stackedSplineAreasFillDownToThePreviousArea()
    {
        StackedSeriesVisualData data = draw(new StackedSplineAreaSeries(), VALUES, false);
        assertLinesStacked(data, "upperShape", false, 3);
        assertAreasClosedOnPrevious(data);
    }

    /** The series must give its numeric axis the expected range, and the axis must take it in without widening it much. */
    private static void assertNumericRange(StackedSeriesBase series, double minimum, double maximum)
    {
        StackedSeriesBaseImplementation implementation = (StackedSeriesBaseImplementation)series.getImplementation();
        NumericAxisBaseImplementation axis = (NumericAxisBaseImplementation)(series instanceof VerticalStackedSeriesBase ? implementation.fetchXAxis() : implementation.fetchYAxis());
        AxisRange range = implementation.getRange(axis);
        assertEquals(minimum, range.getMinimum(), 1e-9);
        assertEquals(maximum, range.getMaximum(), 1e-9);
        double low = axis.getActualMinimumValue(), high = axis.getActualMaximumValue();
        assertTrue("axis " + low + ".." + high, low <= minimum && high >= maximum && high - low < 1.5 * (maximum - minimum));
    }

    /**
     * A 100% stack draws each fragment as its share of the category total, so every category's
     * stack reaches 100 and the numeric axis gets 0..100 whatever the size of the values; with
     * negative values the range runs from the lowest to the highest share.
     */
    @Test
    public void hundredPercentStacksNormaliseEachCategory()
    {
        double[][] large = {{100, 200, 300}, {200, 100, 100}, {300, 300, 200}, {100, 100, 100}};
        StackedSeriesBase[] series = {new Stacked100ColumnSeries(), new Stacked100BarSeries(), new Stacked100LineSeries(), new Stacked100SplineSeries(), new Stacked100AreaSeries(), new Stacked100SplineAreaSeries()};
        assertRectsStacked(draw(series[0], large, false), large, false, true);
        assertRectsStacked(draw(series[1], large, false), large, true, true);
        assertLinesStacked(draw(series[2], VALUES, false), "lowerShape", true, 1.5);
        assertLinesStacked(draw(series[3], VALUES, false), "lowerShape", true, 3);
        for (int k = 4; k < series.length; k++)
        {
            StackedSeriesVisualData area = draw(series[k], VALUES, false);
            assertLinesStacked(area, "upperShape", true, k == 4 ? 1.5 : 3);
            assertAreasClosedOnPrevious(area);
        }
        for (StackedSeriesBase s : series)
        {
            assertNumericRange(s, 0, 100);
        }
        Stacked100ColumnSeries column = new Stacked100ColumnSeries();
        assertRectsStacked(draw(column, MIXED, false), MIXED, false, true);
        assertNumericRange(column, -62.5, 100);
    }

    /**
     * Positive values stack up from zero and negative values down from zero, each on the running
     * total of its own sign; the numeric axis gets the lowest and highest of those totals, and
     * a fragment with any negative value goes to the manager's negative list.
     */
    @Test
    public void positiveAndNegativeValuesStackSeparately()
    {
        StackedColumnSeries column = new StackedColumnSeries();
        assertRectsStacked(draw(column, MIXED, false), MIXED, false, false);
        StackedColumnSeriesImplementation implementation = (StackedColumnSeriesImplementation)column.getImplementation();
        AxisRange range = implementation.getRange(implementation.getYAxis());
        assertEquals(-5, range.getMinimum(), 0);
        assertEquals(4, range.getMaximum(), 0);
        assertTrue(implementation.getYAxis().getActualMinimumValue() <= -5 && implementation.getYAxis().getActualMaximumValue() >= 4);
        assertArrayEquals(new float[] {2, -5, 3}, implementation.getStackedView().getBucketCalculator().getBucket(2), 0);
        StackedSeriesManager manager = implementation.getStackedSeriesManager();
        assertEquals(1, manager.getPositiveSeries().getCount());
        assertTrue(manager.getPositiveSeries().contains(manager.getSeriesVisual().inner[0]));
        assertEquals(2, manager.getNegativeSeries().getCount());
        assertRectsStacked(draw(new StackedBarSeries(), MIXED, false), MIXED, true, false);
    }

    /**
     * Fragments added once the series is in the chart get their drawn fragment of the parent's
     * kind, join the chart and are drawn stacked.
     */
    @Test
    public void fragmentsAddedAfterJoiningAreDrawn()
    {
        StackedSplineAreaSeries splineArea = new StackedSplineAreaSeries();
        StackedSeriesVisualData data = draw(splineArea, VALUES, true);
        assertLinesStacked(data, "upperShape", false, 3);
        assertAreasClosedOnPrevious(data);
        StackedColumnSeries column = new StackedColumnSeries();
        assertRectsStacked(draw(column, VALUES, true), VALUES, false, false);
        StackedSeriesBaseImplementation implementation = (StackedSeriesBaseImplementation)column.getImplementation();
        for (int k = 0; k < PATHS.length; k++)
        {
            AnchoredCategorySeriesImplementation visual = implementation.getStackedSeriesManager().getSeriesVisual().inner[k];
            assertTrue(visual instanceof ColumnFragmentImplementation);
            assertTrue(implementation.getSeriesViewer().getView().getAttachedSeries().contains(visual));
        }
    }
}
