/*
 * Robolectric tests, with native graphics so drawing fills real bitmaps, that build a
 * DataChartView from a category or date X axis, a numeric Y axis and one column series, lay it out
 * at 400x300 and read back what the chart exported. chart() builds and draws, redraw() draws again
 * around settling the main looper, and labels() and columns() read axis labels and column
 * rectangles through the chart implementation reached from the first axis. Later tests drive the
 * scalers, snappers, tickmark values and auto range calculator directly, with positions and
 * intervals worked out by hand.
 */
package com.lorvotor.controls;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.lorvotor.controls.util.ChartDataSource;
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
public class AxesTest
{
    /**
     * Four items labelled a to d with values 3, 5, 2 and 8; with no user bounds the Y range is
     * 2..8, which several assertions below rely on.
     */
    static final CategoryDataSample SAMPLE = new CategoryDataSample(Arrays.asList(3.0, 5.0, 2.0, 8.0), Arrays.asList("a", "b", "c", "d"));

    /** A chart of x, y and one column series over data, laid out at 400x300 and drawn. */
    static DataChartView chart(CategoryAxisBase x, NumericYAxis y, Object data, String valuePath)
    {
        DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
        chart.addAxis(x);
        chart.addAxis(y);
        ColumnSeries s = new ColumnSeries();
        s.setDataSource(data);
        s.setValueMemberPath(valuePath);
        s.setXAxis(x);
        s.setYAxis(y);
        chart.addSeries(s);
        // Exact 400x300 specs fix the plot size, so the pixel positions in the assertions repeat;
        // redraw() draws into a bitmap of the same size.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        return redraw(chart);
    }

    static DataChartView redraw(DataChartView chart)
    {
        Canvas c = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        // Idling the looper before and after the first draw lets any work posted during layout or
        // drawing run, so the second draw shows the settled chart that the exported visual data
        // describes.
        ShadowLooper.idleMainLooper();
        chart.draw(c);
        ShadowLooper.idleMainLooper();
        chart.draw(c);
        return chart;
    }

    static CategoryXAxis xAxis(Object data, String label)
    {
        CategoryXAxis x = new CategoryXAxis();
        x.setDataSource(data);
        x.setLabel(label);
        return x;
    }

    /**
     * Milliseconds in a day, 86,400,000, kept as a long so the date arrays built from multiples of
     * it are long millisecond values.
     */
    static final long DAY = 24L * 3600 * 1000;

    static CategoryDateTimeXAxis dateAxis(ChartDataSource dates)
    {
        CategoryDateTimeXAxis x = new CategoryDateTimeXAxis();
        x.setDataSource(dates);
        x.setDateTimeMemberPath("date");
        return x;
    }

    static XamDataChartImplementation impl(DataChartView chart)
    {
        // The chart implementation is reached through the first added axis, its implementation and
        // that implementation's series viewer, which the cast expects to be a
        // XamDataChartImplementation.
        return (XamDataChartImplementation)chart.getAxisAt(0).getImplementation().getSeriesViewer();
    }

    static List<String> labels(DataChartView chart, int axis)
    {
        List<String> result = new ArrayList<String>();
        // Axes are read by index, 0 being the X axis and 1 the Y axis for charts from chart();
        // each label value becomes a string, so a numeric 2 compares as "2".
        AxisVisualData data = impl(chart).exportVisualData().getAxes().inner[axis];
        for (int i = 0; i < data.getLabels().getCount(); i++)
        {
            result.add(String.valueOf(data.getLabels().inner[i].getLabelValue()));
        }
        return result;
    }

    /** The exported columns of the first series, each as {x, y, width, height} in chart pixels. */
    static List<double[]> columns(DataChartView chart)
    {
        List<double[]> result = new ArrayList<double[]>();
        // Only the first series' shapes are read, and only rectangles are kept, so any other shape
        // kinds it exports are left out of the list.
        PrimitiveVisualDataList shapes = impl(chart).exportVisualData().getSeries().inner[0].getShapes();
        for (int i = 0; i < shapes.getCount(); i++)
        {
            if (shapes.inner[i] instanceof RectangleVisualData)
            {
                RectangleVisualData r = (RectangleVisualData)shapes.inner[i];
                result.add(new double[] { r.getX(), r.getY(), r.getWidth(), r.getHeight() });
            }
        }
        return result;
    }

    @Test
    public void categoryXAxisShowsLabelMemberOfItems()
    {
        DataChartView chart = chart(xAxis(SAMPLE, "label"), new NumericYAxis(), SAMPLE, "value");
        // The "label" member path makes the item labels the axis labels, one per item, and each of
        // the four items yields a column.
        assertEquals(Arrays.asList("a", "b", "c", "d"), labels(chart, 0));
        assertEquals(4, columns(chart).size());
    }

    @Test
    public void numericYAxisLabelsFollowTheDataRangeOrTheUserMinimum()
    {
        CategoryXAxis x = xAxis(SAMPLE, null);
        NumericYAxis y = new NumericYAxis();
        DataChartView chart = chart(x, y, SAMPLE, "value");
        NumericAxisBaseImplementation yi = (NumericAxisBaseImplementation)y.getImplementation();
        // the auto range spans the data (2..8): the reference value 0 is not part of it
        assertEquals(2, yi.getActualMinimumValue(), 0);
        assertEquals(8, yi.getActualMaximumValue(), 0);
        assertEquals(Arrays.asList("2", "3", "4", "5", "6", "7", "8"), labels(chart, 1));
        // value 2 sits on the bottom edge of the plot
        Rect plot = impl(chart).exportVisualData().getSeries().inner[0].getViewport();
        // The third column holds value 2, the range minimum, and is checked by its top y.
        assertEquals(plot.getBottom(), columns(chart).get(2)[1], 1e-6);

        y.setMinimumValue(0);
        redraw(chart);
        assertEquals(0, yi.getActualMinimumValue(), 0);
        assertEquals("0", labels(chart, 1).get(0));
        // With the minimum at 0 the range is 0..8, so the value 2 column is 2/8 = 0.25 as tall as
        // the value 8 column.
        assertEquals(0.25, columns(chart).get(2)[3] / columns(chart).get(3)[3], 1e-6);
    }

    @Test
    public void logarithmicAxisPlacesDecadesEvenly()
    {
        CategoryDataSample data = new CategoryDataSample(Arrays.asList(1.0, 10.0, 100.0, 1000.0), Arrays.asList("a", "b", "c", "d"));
        CategoryXAxis x = xAxis(data, null);
        NumericYAxis y = new NumericYAxis();
        y.setIsLogarithmic(true);
        DataChartView chart = chart(x, y, data, "value");
        assertEquals(Arrays.asList("1", "10", "100", "1000"), labels(chart, 1));
        List<double[]> c = columns(chart);
        // Each column top is one decade above the previous one, so the pixel steps from 10 to 100
        // and from 100 to 1000 match, and the next line checks 1 to 10 against the same step.
        assertEquals(c.get(1)[1] - c.get(2)[1], c.get(2)[1] - c.get(3)[1], 1e-3);
        assertEquals(c.get(0)[1] - c.get(1)[1], c.get(2)[1] - c.get(3)[1], 1e-3);
    }

    @Test
    public void dateTimeAxisPlacesItemsByTheirDates()
    {
        // Dates are given out of order: x on day 3, y on day 1 and z on day 2, so with the values
        // 30, 10, 20 below, date order puts 10, 20, 30 left to right.
        CategoryDateTimeXAxis x = dateAxis(ChartDataSource.getCategoryDateAxisDataSource(new String[] { "x", "y", "z" }, new long[] { 3 * DAY, DAY, 2 * DAY }));
        x.setOnFormatLabelListener(new OnAxisFormatLabelListener()
        {
            public void onFormatLabel(Axis axis, AxisFormatLabelEvent e)
            {
                // The label item is read as a Calendar and shown as a count of days, so day 1
                // becomes "1.0" and parses back as a number below.
                e.setLabel(String.valueOf(((java.util.Calendar)e.getItem()).getTimeInMillis() / (double)DAY));
            }
        });
        DataChartView chart = chart(x, new NumericYAxis(), ChartDataSource.getAnchoredCategoryDataSource(new double[] { 30, 10, 20 }), "value");
        // the labels are dates, ascending, from before the first item to past the middle one
        List<String> l = labels(chart, 0);
        for (int i = 1; i < l.size(); i++)
        {
            assertTrue(Double.parseDouble(l.get(i - 1)) < Double.parseDouble(l.get(i)));
        }
        assertTrue(Double.parseDouble(l.get(0)) <= 1 && Double.parseDouble(l.get(l.size() - 1)) >= 2.5);
        // the columns follow the dates: day 1 (10) left, day 2 (20) middle, day 3 (30) right
        List<double[]> c = columns(chart);
        // Left edges grow with the date, tops shrink as the values grow (10, 20, 30), and one-day
        // gaps give equal x steps.
        assertTrue(c.get(0)[0] < c.get(1)[0] && c.get(1)[0] < c.get(2)[0]);
        assertTrue(c.get(0)[1] > c.get(1)[1] && c.get(1)[1] > c.get(2)[1]);
        assertEquals(c.get(1)[0] - c.get(0)[0], c.get(2)[0] - c.get(1)[0], 1e-3);
    }

    @Test
    public void aPointLeftOfTheOnlyDatedItemHitsThatItem()
    {
        CategoryDateTimeXAxis x = dateAxis(ChartDataSource.getCategoryDateAxisDataSource(new String[] { "x" }, new long[] { DAY }));
        DataChartView chart = chart(x, new NumericYAxis(), ChartDataSource.getAnchoredCategoryDataSource(new double[] { 10 }), "value");
        CategorySeriesImplementation s = (CategorySeriesImplementation)impl(chart).getSeries().getItem(0);
        // Point(0, 0.5) lies left of the one dated item, and the lookup returns index 0, that
        // item.
        assertEquals(0, s.getSortingCategoryBucketIndex(new Point(0, 0.5)));
    }

    @Test
    public void formatLabelListenerAndLabelSettingsShapeTheLabels()
    {
        CategoryXAxis x = xAxis(SAMPLE, "label");
        NumericYAxis y = new NumericYAxis();
        DataChartView chart = chart(x, y, SAMPLE, "value");
        OnAxisFormatLabelListener dollars = new OnAxisFormatLabelListener()
        {
            public void onFormatLabel(Axis axis, AxisFormatLabelEvent e)
            {
                e.setLabel("$" + e.getItem());
            }
        };
        // a listener set again replaces itself; null then removes it
        y.setOnFormatLabelListener(dollars);
        y.setOnFormatLabelListener(dollars);
        redraw(chart);
        // The minimum 2 reaches the listener as a floating value and is formatted as "$" + 2.0 =
        // "$2.0"; once the listener is removed the default text "2" returns.
        assertEquals("$2.0", labels(chart, 1).get(0));
        y.setOnFormatLabelListener(null);
        redraw(chart);
        assertEquals("2", labels(chart, 1).get(0));

        // Angle, text size and colour are set on the X axis and read back from the first label's
        // exported appearance.
        x.setLabelAngle(45);
        x.setLabelTextSize(20);
        x.setLabelTextColor(new com.lorvotor.graphics.Brush(0xFFFF0000));
        redraw(chart);
        LabelAppearanceData a = impl(chart).exportVisualData().getAxes().inner[0].getLabels().inner[0].getAppearance();
        assertEquals(45, a.getAngle(), 0);
        // The exported font size equals what the axis getter reports and is at least the 20 that
        // was set.
        assertEquals(x.getLabelTextSize(), a.getFontSize(), 0);
        assertTrue(a.getFontSize() >= 20);
        // The red brush 0xFFFF0000 exports a red channel of 255 and a green of 0, compared as byte
        // values, where 255 is -1.
        assertEquals((byte)255, a.getLabelBrush().getR());
        assertEquals((byte)0, a.getLabelBrush().getG());
        x.setLabelsVisible(false);
        redraw(chart);
        // With labels hidden the first label entry is still exported but carries no appearance.
        assertNull(impl(chart).exportVisualData().getAxes().inner[0].getLabels().inner[0].getAppearance());
    }

    @Test
    public void anAxisLineIsDrawnOverTheAxisStrips()
    {
        NumericYAxis y = new NumericYAxis();
        // Strip and stroke get different colours so the first painted pixel shows which of them
        // lies on top.
        y.setStrip(new com.lorvotor.graphics.Brush(0xFF0000FF));
        y.setStroke(new com.lorvotor.graphics.Brush(0xFFFF0000));
        y.setStrokeThickness(4);
        DataChartView chart = chart(xAxis(SAMPLE, "label"), y, SAMPLE, "value");
        Bitmap screen = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A fresh bitmap starts as all 0, so any nonzero pixel was painted by the chart.
        chart.draw(new Canvas(screen));
        // the first pixel drawn on a row crossing a strip is the y axis line at the plot's left edge
        int x = 0;
        // Row 150 is the vertical middle of the 300 px chart; x advances to the first painted
        // pixel.
        while (screen.getPixel(x, 150) == 0)
        {
            x++;
        }
        assertEquals(0xFFFF0000, screen.getPixel(x, 150));
    }

    @Test
    public void exportedChartHoldsItsAxesAndSeries()
    {
        DataChartView chart = chart(xAxis(SAMPLE, "label"), new NumericYAxis(), SAMPLE, "value");
        // The serialized export is a text form of the visual data, searched here for type names
        // and label values: d is the last X label and 8 the top Y label.
        String s = impl(chart).exportSerializedVisualData();
        assertTrue(s.contains("type: \"CategoryXAxis\""));
        assertTrue(s.contains("type: \"NumericYAxis\""));
        assertTrue(s.contains("type: \"ColumnSeries\""));
        assertTrue(s.contains("labelValue: \"d\""));
        assertTrue(s.contains("labelValue: \"8\""));
        // Splitting on the Main rectangle marker gives one more piece than there are markers, so
        // subtracting 1 counts the four columns; the bracket is escaped because split takes a
        // regular expression.
        assertEquals(4, s.split("type: \"Rectangle\", tags: \\[\"Main\"").length - 1);
    }

    @Test
    public void scalersMapRangeToViewportAndRoundTripInEveryOrientationAndZoom()
    {
        NumericYAxis y = new NumericYAxis();
        // Fixed 0..100 bounds make the expected pixels exact; the log axes below get 1..1000,
        // three decades.
        y.setMinimumValue(0);
        y.setMaximumValue(100);
        DataChartView chart = chart(xAxis(SAMPLE, null), y, SAMPLE, "value");
        NumericXAxis nx = new NumericXAxis();
        nx.setMinimumValue(0);
        nx.setMaximumValue(100);
        NumericYAxis ly = new NumericYAxis();
        NumericXAxis lx = new NumericXAxis();
        for (NumericAxisBase a : new NumericAxisBase[] { ly, lx })
        {
            a.setIsLogarithmic(true);
            a.setMinimumValue(1);
            a.setMaximumValue(1000);
        }
        chart.addAxis(nx);
        chart.addAxis(ly);
        chart.addAxis(lx);
        // The extra axes are added after the first layout, so the chart is drawn again with them
        // in place.
        redraw(chart);

        // vp is the target viewport in pixels; the windows are the full view and a centred zoom of
        // half the width and half the height, in fractions of the whole range.
        Rect vp = new Rect(50, 10, 300, 200);
        Rect[] windows = { new Rect(0, 0, 1, 1), new Rect(0.25, 0.25, 0.5, 0.5) };
        for (NumericAxisBase a : new NumericAxisBase[] { y, nx, ly, lx })
        {
            NumericAxisBaseImplementation ai = (NumericAxisBaseImplementation)a.getImplementation();
            boolean vertical = a instanceof NumericYAxis;
            double max = a.getMaximumValue();
            // the values at fractions 0, 0.5 and 1 of the range (log: of the exponents)
            double[] values = a.getIsLogarithmic() ? new double[] { 1, Math.sqrt(1000), 1000 } : new double[] { 0, 50, 100 };
            for (boolean inverted : new boolean[] { false, true })
            for (Rect window : windows)
            for (Rect evp : new Rect[] { Rect.getEmpty(), vp })
            {
                String c = a.getClass().getSimpleName() + " log " + a.getIsLogarithmic() + " inv " + inverted + " window " + window.getWidth() + " evp " + evp.getIsEmpty();
                ScalerParamsImplementation sp = new ScalerParamsImplementation(window, vp, inverted, evp);
                double[] list = values.clone();
                // The list form scales all three array values in place and must agree with
                // single-value scaling.
                ai.getScaledValueList(new IListDoubleArrayProxy(list), 0, list.length, sp);
                for (int i = 0; i < 3; i++)
                {
                    double f = i * 0.5;
                    // Vertical axes grow upwards, so fraction f sits at 1 - f from the top of the
                    // window; inversion flips vertical axes back to f and horizontal axes to 1 -
                    // f.
                    double screen = vertical != inverted ? 1 - f : f;
                    // The window part is stretched onto the viewport: for a vertical, non-inverted
                    // axis at f = 0.5 in the zoomed window, (0.5 - 0.25) / 0.5 = 0.5, giving 10 +
                    // 200 x 0.5 = 110.
                    double expected = vertical
                        ? vp.getTop() + vp.getHeight() * (screen - window.getTop()) / window.getHeight()
                        : vp.getLeft() + vp.getWidth() * (screen - window.getLeft()) / window.getWidth();
                    double scaled = ai.getScaledValue(values[i], sp);
                    assertEquals(c, expected, scaled, 1e-6);
                    assertEquals(c, expected, list[i], 1e-6);
                    // Unscaling must give the value back, within a tolerance scaled by the
                    // maximum: 1e-4 for 100, 1e-3 for 1000.
                    assertEquals(c, values[i], ai.getUnscaledValue(scaled, sp), 1e-6 * max);
                }
            }
        }
    }

    /** The major values of t over visibleMin..visibleMax at 400 px; a NaN userInterval means none. */
    private static double[] majors(TickmarkValues t, double visibleMin, double visibleMax, double actualMin, double userInterval, double intervalOverride, double minorInterval)
    {
        TickmarkValuesInitializationParameters p = new TickmarkValuesInitializationParameters();
        p.setVisibleMinimum(visibleMin);
        p.setVisibleMaximum(visibleMax);
        p.setActualMinimum(actualMin);
        p.setResolution(400);
        p.setHasUserInterval(!Double.isNaN(userInterval));
        p.setUserInterval(userInterval);
        p.setIntervalOverride(intervalOverride);
        p.setMinorInterval(minorInterval);
        t.initialize(p);
        // A copy is returned, so the result does not share the array held by t.
        return t.majorValuesArray().clone();
    }

    @Test
    public void snappersAndTickmarksPickNiceIntervalsCountedFromTheActualMinimum()
    {
        LinearNumericSnapper s = new LinearNumericSnapper(0, 100, 400);
        // 0..100 over 400 px snaps to steps of 10, each split into 5 minor steps.
        assertEquals(10, s.getInterval(), 0);
        assertEquals(5, s.getMinorCount());
        // below 100 px only four labels fit
        assertEquals(50, new LinearNumericSnapper(0, 100, 50).getInterval(), 0);
        LinearNumericSnapper fine = new LinearNumericSnapper(0, 0.3, 400);
        // 0..0.3 gives steps of 0.05, which need two decimal places.
        assertEquals(0.05, fine.getInterval(), 1e-12);
        assertEquals(2, fine.getPrecision());

        LinearTickmarkValues t = new LinearTickmarkValues();
        // Majors step by the automatic 5 from 10, the first step at or below the visible 12
        // counted from the actual minimum 0, up to 40, the first at or above 38.
        assertArrayEquals(new double[] { 10, 15, 20, 25, 30, 35, 40 }, majors(t, 12, 38, 0, Double.NaN, -1, Double.NaN), 1e-9);
        assertArrayEquals(new double[] { 10, 20, 30, 40 }, majors(t, 12, 38, 0, 10, -1, Double.NaN), 1e-9);
        // a user interval giving 1000 steps or more is ignored; an override beats the user interval
        assertEquals(5, majors(t, 12, 38, 0, 0.01, -1, Double.NaN)[1] - 10, 1e-9);
        // Counted from the actual minimum 3 with the override 20: 3 is at or below 12 and 43
        // reaches past 38.
        assertArrayEquals(new double[] { 3, 23, 43 }, majors(t, 12, 38, 3, 10, 20, Double.NaN), 1e-9);
        // a minor interval steps between neighbouring majors only
        majors(t, 12, 38, 0, 10, -1, 3);
        // Minors restart at each major: 10 gives 13, 16, 19, then 20 gives 23, 26, 29, so 19 + 3 =
        // 22 never appears.
        assertArrayEquals(new double[] { 13, 16, 19, 23, 26, 29, 33, 36, 39 }, t.minorValuesArray(), 1e-9);
        // minor counts split each major step and stop at the visible maximum
        majors(t, 0, 12, 0, 10, -1, Double.NaN);
        double[] minors = t.minorValuesArray();
        // The first minor sits one minor step, 10 divided by the minor count, above the major 0.
        assertEquals(10.0 / t.getMinorCount(), minors[0], 1e-9);
        assertTrue(minors[minors.length - 1] <= 12);

        LogarithmicTickmarkValues log = new LogarithmicTickmarkValues();
        // Over 5..2000 the log majors are whole powers of ten starting from 1, the decade at or
        // below 5.
        assertArrayEquals(new double[] { 1, 10, 100, 1000 }, majors(log, 5, 2000, 5, Double.NaN, -1, Double.NaN), 1e-9);
    }

    private static double[] autoRange(NumericAxisBase axis, double userMin, double userMax, boolean log)
    {
        ByRefParam<Double> min = new ByRefParam<Double>(0.0), max = new ByRefParam<Double>(0.0);
        // min and max are output parameters filled by the calculator; NaN user bounds leave that
        // end to the data.
        AutoRangeCalculator.calculateRange((NumericAxisBaseImplementation)axis.getImplementation(), userMin, userMax, log, 10, min, max);
        return new double[] { min.value, max.value };
    }

    private static NumericYAxis yAxisOver(double... values)
    {
        // A one-series chart is built and drawn so the axis has seen the data before the
        // calculator runs.
        ChartDataSource data = ChartDataSource.getAnchoredCategoryDataSource(values);
        CategoryXAxis x = xAxis(data, null);
        NumericYAxis y = new NumericYAxis();
        chart(x, y, data, "value");
        return y;
    }

    @Test
    public void autoRangeSnapsTheDataRangeOutwardAndKeepsUserBounds()
    {
        NumericYAxis y = yAxisOver(13, 247);
        // 13..247 snaps outwards to 0..250; a user minimum of 13 is kept while the maximum is
        // still snapped.
        assertArrayEquals(new double[] { 0, 250 }, autoRange(y, Double.NaN, Double.NaN, false), 1e-9);
        assertArrayEquals(new double[] { 13, 250 }, autoRange(y, 13, Double.NaN, false), 1e-9);
        // user bounds given the wrong way round are swapped
        assertArrayEquals(new double[] { 0, 500 }, autoRange(y, 500, 0, false), 1e-9);
        // logarithmic: whole decades around the data; a minimum at or below zero becomes 1
        assertArrayEquals(new double[] { 10, 1000 }, autoRange(y, Double.NaN, Double.NaN, true), 1e-9);
        assertArrayEquals(new double[] { 1, 1000 }, autoRange(y, -5, Double.NaN, true), 1e-9);
        // A user minimum of 0 becomes 1, and the user maximum 300 is kept although it is not a
        // decade.
        assertArrayEquals(new double[] { 1, 300 }, autoRange(y, 0, 300, true), 1e-9);
        // a single value is widened by 10% each way, a zero one up to 1
        assertArrayEquals(new double[] { 4.5, 5.5 }, autoRange(yAxisOver(5, 5), Double.NaN, Double.NaN, false), 1e-9);
        assertArrayEquals(new double[] { 0, 1 }, autoRange(yAxisOver(0, 0), Double.NaN, Double.NaN, false), 1e-9);
    }

    @Test
    public void categoryAxisSpacesGroupsByGapAndOverlap()
    {
        CategoryXAxis x = xAxis(SAMPLE, null);
        NumericYAxis y = new NumericYAxis();
        DataChartView chart = chart(x, y, SAMPLE, "value");
        CategoryAxisBaseImplementation xi = (CategoryAxisBaseImplementation)x.getImplementation();
        Rect plot = impl(chart).exportVisualData().getSeries().inner[0].getViewport();
        // Four items share the plot width, so one category is a quarter of it.
        double category = plot.getWidth() / 4;
        // columns ask for MODE2: one group per category, centred, narrowed by the default gap
        assertEquals(CategoryMode.MODE2, xi.getCategoryMode());
        List<double[]> c = columns(chart);
        // The second column is 0.9 of a category wide and centred 1.5 categories from the plot's
        // left edge.
        assertEquals(0.9 * category, c.get(1)[2], 1e-3);
        assertEquals(plot.getLeft() + 1.5 * category, c.get(1)[0] + c.get(1)[2] / 2, 1e-3);

        ColumnSeries second = new ColumnSeries();
        second.setDataSource(SAMPLE);
        second.setValueMemberPath("value");
        second.setXAxis(x);
        second.setYAxis(y);
        chart.addSeries(second);
        // Each case is {gap, overlap, width of the first series' column in categories, that
        // column's centre past the start of category 1}; with overlap 1 the column is 0.9 wide and
        // centred at 0.5 of the category.
        double[][] cases = { { 0.2, 0, 0.45, 0.275 }, { 0.2, 1, 0.9, 0.5 }, { 3, 0, 0.25, 0.375 }, { 0, -1, 1.0 / 3, 1.0 / 6 } };
        for (double[] k : cases)
        {
            xi.setGap(k[0]);
            xi.setOverlap(k[1]);
            redraw(chart);
            // Two column series on the axis make two groups in each category.
            assertEquals(2, xi.getMode2GroupCount());
            c = columns(chart);
            assertEquals(k[2] * category, c.get(1)[2], 1e-3);
            assertEquals(plot.getLeft() + (1 + k[3]) * category, c.get(1)[0] + c.get(1)[2] / 2, 1e-3);
        }
    }
}
