/*
 * Renders charts to bitmaps under Robolectric native graphics to test financial price series,
 * indicators, overlays and trend lines, then tests the fit and moving-average math directly. The
 * draw helper wires a series to a category X axis and a fixed-range numeric Y axis, lays the chart
 * out at 400 x 300 and draws it. Checks then take one of two routes: pixel probes on the bitmap
 * through ink, or the geometry the series exports, walked by crossings and assertDrawnAt. yAt and
 * xAt turn hand-worked values into pixel positions inside the series viewport, so each expected
 * figure traces back to BARS.
 */
package com.lorvotor.controls;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper.CategoryDataSample;
import com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper.StockPriceItem;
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
public class FinancialSeriesTest
{
    // open, high, low, close, volume
    static final double[][] BARS = {
        {10, 12, 9, 11, 100}, {11, 13, 10, 12, 120}, {12, 12.5, 10.5, 11, 90}, {11, 14, 11, 13.5, 150},
        {13.5, 15, 13, 14, 130}, {14, 14.5, 12, 12.5, 80}, {12.5, 13, 11.5, 12, 95}, {12, 16, 12, 15.5, 200},
        {15.5, 16, 14, 14.5, 110}, {14.5, 15, 13, 13.2, 105}, {13.2, 14, 12.8, 13.8, 98}, {13.8, 14.2, 13, 13.1, 120},
        {13.1, 13.5, 12, 12.2, 140}, {12.2, 13, 11.8, 12.9, 90}, {12.9, 14.5, 12.9, 14.2, 160}, {14.2, 15.2, 14, 15, 150},
        {15, 15.5, 14.1, 14.3, 100}, {14.3, 16, 14.3, 15.8, 170}, {15.8, 17, 15.5, 16.5, 180}, {16.5, 16.8, 15.2, 15.6, 130}};

    static List<StockPriceItem> items(double[][] bars)
    {
        List<StockPriceItem> list = new ArrayList<>();
        for (int i = 0; i < bars.length; i++)
        {
            StockPriceItem it = new StockPriceItem();
            it.setOpen(bars[i][0]); it.setHigh(bars[i][1]); it.setLow(bars[i][2]); it.setClose(bars[i][3]); it.setVolume(bars[i][4]);
            // Each row gets its own date string, so the category axis has one label per row.
            it.setDate("2024-01-" + (10 + i));
            list.add(it);
        }
        return list;
    }

    /** A 400 x 300 chart over data with the Y axis fixed to min..max, drawn like a caller does. */
    static Bitmap draw(Object data, double min, double max, Series s)
    {
        DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
        CategoryXAxis x = new CategoryXAxis();
        x.setDataSource(data);
        // Price items carry a date and category samples carry a label, so the axis labels use
        // whichever the data has.
        x.setLabel(s instanceof FinancialSeries ? "date" : "label");
        NumericYAxis y = new NumericYAxis();
        // A fixed Y range lets yAt work out where a value lands without reading the axis.
        y.setMinimumValue(min);
        y.setMaximumValue(max);
        chart.addAxis(x);
        chart.addAxis(y);
        s.setDataSource(data);
        if (s instanceof FinancialSeries)
        {
            FinancialSeries f = (FinancialSeries)s;
            // These member paths name the properties that items sets on each price item.
            f.setOpenMemberPath("open"); f.setHighMemberPath("high"); f.setLowMemberPath("low"); f.setCloseMemberPath("close"); f.setVolumeMemberPath("volume");
            f.setXAxis(x); f.setYAxis(y);
        }
        else
        {
            HorizontalAnchoredCategorySeries h = (HorizontalAnchoredCategorySeries)s;
            h.setValueMemberPath("value"); h.setXAxis(x); h.setYAxis(y);
        }
        chart.addSeries(s);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        // Each idle lets posted work run between passes; the canvas is cleared to white before the
        // last draw so that the bitmap shows only the final render.
        ShadowLooper.idleMainLooper();
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        chart.draw(c);
        ShadowLooper.idleMainLooper();
        chart.draw(c);
        ShadowLooper.idleMainLooper();
        c.drawColor(Color.WHITE);
        chart.draw(c);
        return bmp;
    }

    static Rect viewport(Series s) { return s.getImplementation().exportVisualData().getViewport(); }

    /** Pixel y of value v on a Y axis fixed to min..max. */
    static double yAt(Rect vp, double min, double max, double v) { return vp._top + (max - v) / (max - min) * vp._height; }

    /** Pixel x of item i of n when the items sit on the category lines (financial series). */
    static double xAt(Rect vp, int n, int i) { return vp._left + i * vp._width / (n - 1); }

    /** True when some pixel around (x, y) has the series' teal colour (neither white nor grey). */
    static boolean ink(Bitmap b, double x, double y)
    {
        // A 3 x 3 neighbourhood absorbs rounding in the computed position.
        for (int i = -1; i <= 1; i++) for (int j = -1; j <= 1; j++)
        {
            int p = b.getPixel((int)Math.round(x) + i, (int)Math.round(y) + j);
            // White and grey have equal red and blue, so only a colour with far more blue than red
            // counts.
            if (Color.blue(p) - Color.red(p) > 40) return true;
        }
        return false;
    }

    /** The y values where the exported figures of the shapes (Trend shapes left out unless asked) cross x. */
    static List<Double> crossings(Series s, double x, boolean trend)
    {
        List<Double> ys = new ArrayList<>();
        PrimitiveVisualDataList shapes = s.getImplementation().exportVisualData().getShapes();
        for (int k = 0; k < shapes.getCount(); k++)
        {
            // Keeps trend shapes only when they are asked for, and never keeps fill shapes, whose
            // outlines would add crossings of their own.
            if (shapes.inner[k].hasTag("Trend") != trend || shapes.inner[k].hasTag("Fill")) continue;
            List__1 figures = new List__1(new TypeInfo(List__1.class));
            // Fills figures with one point list per figure of the shape.
            shapes.inner[k].getPointsOverride(figures, new GetPointsSettings());
            for (int f = 0; f < figures.getCount(); f++)
            {
                List__1<Point> pts = (List__1<Point>)figures.getItem(f);
                for (int i = 0; i + 1 < pts.getCount(); i++)
                {
                    Point a = pts.getItem(i), b = pts.getItem(i + 1);
                    double lo = Math.min(a.getX(), b.getX()), hi = Math.max(a.getX(), b.getX());
                    // Takes each segment whose x span covers x, with 0.01 of slack at both ends.
                    if (x < lo - 0.01 || x > hi + 0.01) continue;
                    // A vertical segment gives its first y; otherwise y is interpolated, so a
                    // segment from (0, 10) to (10, 20) gives 14 at x 4.
                    ys.add(hi - lo < 0.01 ? a.getY() : a.getY() + (b.getY() - a.getY()) * (x - a.getX()) / (b.getX() - a.getX()));
                }
            }
        }
        return ys;
    }

    static void assertDrawnAt(String what, Series s, double x, double y, boolean trend)
    {
        // Passes when any crossing lies within 2 pixels of the expected y.
        for (double c : crossings(s, x, trend)) if (Math.abs(c - y) < 2.0) return;
        fail(what + ": nothing drawn at (" + x + ", " + y + "), crossings " + crossings(s, x, trend));
    }

    /**
     * The values the indicator computed, one per item, indexed like the items.
     */
    static DoubleList column(FinancialSeries s) { return ((FinancialIndicatorImplementation)s.getImplementation()).getIndicatorColumn(); }

    @Test
    public void priceSeriesDrawsCandlesAndOhlcBars()
    {
        FinancialPriceSeries candles = new FinancialPriceSeries();
        Bitmap b = draw(items(BARS), 8, 18, candles);
        Rect vp = viewport(candles);
        // Item 7 rises from 12 to 15.5, high 16; item 9 falls from 14.5 to 13.2, low 13.
        double x7 = xAt(vp, 20, 7), x9 = xAt(vp, 20, 9);
        // 13.75 is midway between open 12 and close 15.5, probed 2 pixels right of the wick so
        // that it hits the body.
        assertTrue("rising body", ink(b, x7 + 2, yAt(vp, 8, 18, 13.75)));
        // 13.85 is midway between open 14.5 and close 13.2.
        assertTrue("falling body", ink(b, x9 + 2, yAt(vp, 8, 18, 13.85)));
        // 15.8 lies between close 15.5 and high 16, where only the wick is drawn.
        assertTrue("upper wick", ink(b, x7, yAt(vp, 8, 18, 15.8)));
        // 13.1 lies between low 13 and close 13.2, where only the lower wick is drawn.
        assertTrue("lower wick", ink(b, x9, yAt(vp, 8, 18, 13.1)));
        // 16.4 is above item 7's high of 16, so nothing of it is drawn there.
        assertFalse("above the high", ink(b, x7, yAt(vp, 8, 18, 16.4)));

        FinancialPriceSeries bars = new FinancialPriceSeries();
        bars.setDisplayType(PriceDisplayType.OHLC);
        b = draw(items(BARS), 8, 18, bars);
        vp = viewport(bars);
        x7 = xAt(vp, 20, 7);
        // 14 lies inside item 7's 12..16 range, on the high-low line.
        assertTrue("high-low line", ink(b, x7, yAt(vp, 8, 18, 14)));
        // Three pixels right of mid-body stays empty in OHLC mode, where only ticks mark the open
        // and close.
        assertFalse("no body", ink(b, x7 + 3, yAt(vp, 8, 18, 13.75)));
        // The open tick points left at 12, and the close tick points right at 15.5.
        assertTrue("open tick", ink(b, x7 - 3, yAt(vp, 8, 18, 12)));
        assertTrue("close tick", ink(b, x7 + 3, yAt(vp, 8, 18, 15.5)));
    }

    @Test
    public void indicatorsComputeAndDrawTheirValues()
    {
        // indicator, y range, item, value worked out by hand from BARS with the default periods
        Object[][] cases = {
            {new AccumulationDistributionIndicator(), -100.0, 400.0, 2, 33.0 + 1 / 3.0 + 40 - 45},
            // 100 * EMA14 of |(+DI - -DI) / (+DI + -DI)| from item 1 on: 1, 1, 1, 1, then 0.4378...
            {new AverageDirectionalIndexIndicator(), 0.0, 100.0, 5, 100 * (1 - 2 / 15.0 * (1 - 0.43780764415028456))},
            {new CommodityChannelIndexIndicator(), -20.0, 140.0, 19, 126.41770401106501},
            {new FastStochasticOscillatorIndicator(), 0.0, 100.0, 3, 87.5},
            {new FullStochasticOscillatorIndicator(), 0.0, 100.0, 4, (100 / 3.0 + 87.5 + 80) / 3},
            {new SlowStochasticOscillatorIndicator(), 0.0, 100.0, 19, 87.00336700336702},
            {new MovingAverageConvergenceDivergenceIndicator(), -1.0, 2.0, 19, 1.4496742793361879},
            {new NegativeVolumeIndexIndicator(), -0.1, 0.0, 2, -1 / 12.0},
            {new RelativeStrengthIndexIndicator(), 0.0, 100.0, 14, 59.41176470588234},
            {new TRIXIndicator(), 0.0, 1.0, 1, 0.01775568181818182}};
        // Each case draws its indicator, compares the computed value at the item with the hand
        // figure, and then checks that a line crosses that item's x at the value's pixel. For
        // example, accumulation/distribution at item 2 sums close location times volume, 1/3 * 100
        // + 1/3 * 120 - 1/2 * 90. The fast stochastic at item 3 over items 1..3 is (13.5 - 10) /
        // (14 - 10) = 87.5.
        for (Object[] c : cases)
        {
            FinancialSeries s = (FinancialSeries)c[0];
            double min = (Double)c[1], max = (Double)c[2], expected = (Double)c[4];
            int i = (Integer)c[3];
            draw(items(BARS), min, max, s);
            String name = s.getClass().getSimpleName();
            // The 1e-9 tolerance requires the column to match the hand figure almost exactly. For
            // example, the negative volume index at item 2 is -1/12 because volume falls from 120
            // to 90 while the close falls from 12 to 11; item 1, where volume rose, left it
            // unchanged.
            assertEquals(name, expected, column(s).inner[i], 1e-9);
            Rect vp = viewport(s);
            // Indicator lines are not trend shapes, so only non-trend shapes are searched.
            assertDrawnAt(name, s, xAt(vp, 20, i), yAt(vp, min, max, expected), false);
        }
    }

    @Test
    public void overlaysComputeAndDrawTheirBands()
    {
        BollingerBandsOverlay bands = new BollingerBandsOverlay();
        draw(items(BARS), 8, 18, bands);
        Rect vp = viewport(bands);
        // Typical prices of items 0..3: 32/3, 35/3, 34/3, 38.5/3; mean 11.625; population
        // deviation 0.78506...; the bands lie two deviations away.
        double sd = Math.sqrt((Math.pow(32 / 3.0 - 11.625, 2) + Math.pow(35 / 3.0 - 11.625, 2) + Math.pow(34 / 3.0 - 11.625, 2) + Math.pow(38.5 / 3.0 - 11.625, 2)) / 4);
        // Pins the hand-worked deviation so the band positions below rest on a checked figure.
        assertEquals(0.7850601533923659, sd, 1e-12);
        // At item 3 the window holds items 0..3, so the middle band sits at their mean and the
        // other two bands lie two deviations away.
        for (double v : new double[] {11.625, 11.625 + 2 * sd, 11.625 - 2 * sd}) assertDrawnAt("bollinger 3", bands, xAt(vp, 20, 3), yAt(vp, 8, 18, v), false);
        assertDrawnAt("bollinger 19", bands, xAt(vp, 20, 19), yAt(vp, 8, 18, 14.152380952380954 + 2 * 1.208679870552355), false);

        PriceChannelOverlay channel = new PriceChannelOverlay();
        draw(items(BARS), 8, 18, channel);
        vp = viewport(channel);
        // Item 3: highs 14, 12.5, 13 and lows 11, 10.5, 10 of items 3..1; item 19: items 6..19.
        assertDrawnAt("channel top 3", channel, xAt(vp, 20, 3), yAt(vp, 8, 18, 14), false);
        assertDrawnAt("channel bottom 3", channel, xAt(vp, 20, 3), yAt(vp, 8, 18, 10), false);
        // The highest high among items 6..19 is 17, from item 18, and the lowest low is 11.5, from
        // item 6.
        assertDrawnAt("channel top 19", channel, xAt(vp, 20, 19), yAt(vp, 8, 18, 17), false);
        assertDrawnAt("channel bottom 19", channel, xAt(vp, 20, 19), yAt(vp, 8, 18, 11.5), false);
    }

    @Test
    public void trendLinesAreDrawnWhereTheFitSays()
    {
        CategoryDataSample data = new CategoryDataSample(Arrays.asList(1.0, 3.0, 2.0, 4.0), Arrays.asList("a", "b", "c", "d"));
        // Least squares over x = 1..4: slope 0.8, intercept 0.5, so 1.3 at the first column and 3.7 at the last.
        ColumnSeries fit = new ColumnSeries();
        fit.setTrendLineType(TrendLineType.LINEAR_FIT);
        draw(data, 0, 5, fit);
        Rect vp = viewport(fit);
        // Column categories are bands a quarter of the width wide, with each item at its band's
        // centre rather than on a line, hence (i + 0.5) * w.
        double w = vp._width / 4;
        // Only trend shapes are searched, so the columns themselves cannot satisfy the check.
        assertDrawnAt("fit a", fit, vp._left + 0.5 * w, yAt(vp, 0, 5, 1.3), true);
        assertDrawnAt("fit d", fit, vp._left + 3.5 * w, yAt(vp, 0, 5, 3.7), true);

        // Two-point simple average: 1, 2, 2.5, 3 (the first from a window of one).
        ColumnSeries average = new ColumnSeries();
        average.setTrendLineType(TrendLineType.SIMPLE_AVERAGE);
        average.setTrendLinePeriod(2);
        draw(data, 0, 5, average);
        double[] expected = {1, 2, 2.5, 3};
        // Reuses the first column chart's viewport, which relies on both charts having the same
        // layout.
        for (int i = 0; i < 4; i++) assertDrawnAt("average " + i, average, vp._left + (i + 0.5) * w, yAt(vp, 0, 5, expected[i]), true);

        // A price series fits its typical prices (high + low + close) / 3 the same way.
        FinancialPriceSeries price = new FinancialPriceSeries();
        price.setTrendLineType(TrendLineType.LINEAR_FIT);
        // The typical prices are (2 + 0 + 1) / 3 = 1, then 3, then 5, a straight line, so the fit
        // gives 3 at the middle item.
        double[][] bars = {{1, 2, 0, 1, 1}, {3, 4, 2, 3, 1}, {5, 6, 4, 5, 1}};
        draw(items(bars), 0, 8, price);
        vp = viewport(price);
        assertDrawnAt("price fit", price, xAt(vp, 3, 1), yAt(vp, 0, 8, 3), true);
    }

    static double[][] bars(int n, double start, double step, double range)
    {
        double[][] b = new double[n][];
        // The close grows by step per bar, the open equals the close, high and low lie range away,
        // and volume stays at 100.
        for (int i = 0; i < n; i++) { double c = start + step * i; b[i] = new double[] {c, c + range, c - range, c, 100}; }
        return b;
    }

    static DoubleList computed(FinancialSeries s, double[][] bars)
    {
        // The -200..200 Y range only gives the draw room; the test reads the computed column, not
        // pixels.
        draw(items(bars), -200, 200, s);
        return column(s);
    }

    @Test
    public void indicatorStrategiesOnFlatRisingAndThinningBars()
    {
        // Flat bars (high = low = close): every indicator below stays 0, the 0 / 0 cases included.
        double[][] flat = bars(16, 10, 0, 0);
        for (FinancialSeries s : new FinancialSeries[] {new FastStochasticOscillatorIndicator(), new AccumulationDistributionIndicator(),
            new CommodityChannelIndexIndicator(), new RelativeStrengthIndexIndicator(), new AverageDirectionalIndexIndicator()})
        {
            DoubleList c = computed(s, flat);
            // Exact zero with no tolerance, so any NaN or rounding left by a 0 / 0 would fail.
            for (int i = 0; i < 16; i++) assertEquals(s.getClass().getSimpleName() + " " + i, 0, c.inner[i], 0);
        }
        // Closes that only rise: RSI stays 0 through the seed rows, then 100; ADX is 0, then 100.
        DoubleList rsi = computed(new RelativeStrengthIndexIndicator(), bars(16, 10, 1, 1));
        // bars(16, 10, 1, 1) has closes 10..25, each one higher than the last, so there are no
        // losses at all.
        assertEquals(0, rsi.inner[13], 0);
        assertEquals(100, rsi.inner[14], 1e-9);
        assertEquals(100, rsi.inner[15], 1e-9);
        DoubleList adx = computed(new AverageDirectionalIndexIndicator(), bars(16, 10, 1, 1));
        assertEquals(0, adx.inner[0], 0);
        assertEquals(100, adx.inner[15], 1e-9);
        // Percent K: close 13 in the window of items 3, 2, 1 (highs up to 14, lows down to 10): 75.
        DoubleList k = computed(new FastStochasticOscillatorIndicator(), bars(4, 10, 1, 1));
        assertEquals(75, k.inner[3], 1e-9);
        // Item 0 reads 0.
        assertEquals(0, k.inner[0], 0);
        // NVI moves only where the volume falls: the first move is the raw change, later ones
        // are scaled by the index (close 100 -> 110 gives 0.1; 110 -> 99 then adds -0.1 * 0.1).
        double[][] nviBars = {{100, 100, 100, 100, 100}, {110, 110, 110, 110, 90}, {110, 110, 110, 110, 95}, {99, 99, 99, 99, 80}, {118.8, 118.8, 118.8, 118.8, 50}};
        DoubleList nvi = computed(new NegativeVolumeIndexIndicator(), nviBars);
        assertEquals(0, nvi.inner[0], 0);
        assertEquals(0.1, nvi.inner[1], 1e-12);
        assertEquals(0.1, nvi.inner[2], 1e-12);
        // At item 3 volume falls from 95 to 80 and the close moves -0.1, which is scaled by 0.1 to
        // -0.01, giving 0.09. At item 4 volume falls again and the close moves +0.2, which is
        // scaled by 0.09.
        assertEquals(0.09, nvi.inner[3], 1e-12);
        assertEquals(0.09 + 0.2 * 0.09, nvi.inner[4], 1e-12);
        // TRIX starts at 0 and follows the triple average of a constant close: 0 all along.
        DoubleList trix = computed(new TRIXIndicator(), flat);
        assertEquals(0, trix.inner[0], 0);
        assertEquals(0, trix.inner[15], 0);
    }

    /**
     * Wraps the values as a function of index, the form in which the fit methods take their x and
     * y.
     */
    static Func__2<Integer, Double> of(final double... v) { return new Func__2<Integer, Double>() { public Double invoke(Integer i) { return v[i]; } }; }

    @Test
    public void leastSquaresFitsAndTheirEdgeCases()
    {
        // The NaN y drops the fifth point. The other four points, (1, 1), (2, 3), (3, 2) and (4,
        // 4), fit y = 0.5 + 0.8x, returned as intercept then slope, so x 4 gives 3.7.
        double[] line = LeastSquaresFit.linearFit(5, of(1, 2, 3, 4, 5), of(1, 3, 2, 4, Double.NaN));
        assertArrayEquals(new double[] {0.5, 0.8}, line, 1e-12);
        assertEquals(3.7, LeastSquaresFit.linearEvaluate(line, 4), 1e-12);
        assertNull("one usable point", LeastSquaresFit.linearFit(2, of(1, Double.NaN), of(1, 2)));
        // With every x equal there is no slope to fit, so the result is null.
        assertNull("one x only", LeastSquaresFit.linearFit(3, of(2, 2, 2), of(1, 2, 3)));
        assertNull("cubic needs four points", LeastSquaresFit.cubicFit(3, of(1, 2, 3), of(1, 2, 3)));
        // y = 1 + 2x + 3x^2 and y = x^3 - x come back exactly.
        assertArrayEquals(new double[] {1, 2, 3}, LeastSquaresFit.quadraticFit(4, of(-1, 0, 1, 2), of(2, 1, 6, 17)), 1e-9);
        // Check: x -2 gives -8 + 2 = -6.
        assertArrayEquals(new double[] {0, -1, 0, 1}, LeastSquaresFit.cubicFit(5, of(-2, -1, 0, 1, 2), of(-6, 0, 0, 0, 6)), 1e-9);
        // y = 2 e^(0.5x): the point with y <= 0 is left out.
        double[] e = LeastSquaresFit.exponentialFit(4, of(0, 2, 4, 1), of(2, 2 * Math.E, 2 * Math.E * Math.E, -1));
        assertArrayEquals(new double[] {2, 0.5}, e, 1e-9);
        assertEquals(2 * Math.exp(1.5), LeastSquaresFit.exponentialEvaluate(e, 3), 1e-9);
        // y = 1 + 2 ln x: the point at x = 0 is left out.
        double[] g = LeastSquaresFit.logarithmicFit(4, of(1, Math.E, Math.E * Math.E, 0), of(1, 3, 5, 100));
        assertArrayEquals(new double[] {1, 2}, g, 1e-9);
        // y = 3 x^2.
        double[] p = LeastSquaresFit.powerLawFit(3, of(1, 2, 4), of(3, 12, 48));
        assertArrayEquals(new double[] {3, 2}, p, 1e-9);
        assertEquals(27, LeastSquaresFit.powerLawEvaluate(p, 3), 1e-9);
    }

    static double[] list(IEnumerable__1<Double> values)
    {
        List<Double> out = new ArrayList<>();
        // Drains one enumeration into a plain array.
        IEnumerator__1<Double> en = values.getEnumerator();
        while (en.moveNext()) out.add(en.getCurrent());
        double[] a = new double[out.size()];
        for (int i = 0; i < a.length; i++) a[i] = out.get(i);
        return a;
    }

    @Test
    public void trendCalculatorsAndAverages()
    {
        IList__1<Double> v = ArrayCaster.toIListDouble(new double[] {2, 4, 6, 8});
        // The first value averages a window of one; after that, (2 + 4) / 2 = 3 and so on.
        assertArrayEquals(new double[] {2, 3, 5, 7}, list(TrendCalculators.sMA(v, 2)), 1e-12);
        // The weight on each new value is 2 / (3 + 1) = 0.5: 0.5 * 4 + 0.5 * 2 = 3, then 0.5 * 6 +
        // 0.5 * 3 = 4.5.
        assertArrayEquals(new double[] {2, 3, 4.5, 6.25}, list(TrendCalculators.eMA(v, 3)), 1e-12);
        // Each step moves a third of the way toward the new value: 2 + (4 - 2) / 3 = 8/3.
        assertArrayEquals(new double[] {2, 8 / 3.0, 34 / 9.0, 140 / 27.0}, list(TrendCalculators.mMA(v, 3)), 1e-12);
        // The newer value weighs 2 and the older 1: (2 * 4 + 2) / 3 = 10/3.
        assertArrayEquals(new double[] {2, 10 / 3.0, 16 / 3.0, 22 / 3.0}, list(TrendCalculators.wMA(v, 2)), 1e-12);
        assertArrayEquals(new double[] {2, 3, 4, 5}, list(TrendCalculators.cMA(v)), 1e-12);
        assertArrayEquals(new double[] {2, 6, 10, 14}, list(TrendCalculators.movingSum(v, 2)), 1e-12);
        // The population deviation of each pair, so 2 and 4 give 1; a single value gives 0.
        assertArrayEquals(new double[] {0, 1, 1, 1}, list(TrendCalculators.sTDEV(v, 2)), 1e-12);
        // Enumerating again starts afresh.
        IEnumerable__1<Double> sum = TrendCalculators.movingSum(v, 2);
        // Both passes must match, so the enumerable carries no state from one enumeration to the
        // next.
        assertArrayEquals(list(sum), list(sum), 0);

        // A period below 1 averages over one value; a filled target is left as it is.
        List__1<Double> target = new List__1<Double>(new TypeInfo(Double.class));
        // A period of 0 acts as 1, so each average is the value itself.
        TrendAverageCalculator.calculateSingleValueAverage(TrendLineType.SIMPLE_AVERAGE, target, v, 0);
        assertArrayEquals(new double[] {2, 4, 6, 8}, list(target), 0);
        // The target already holds four values, so the cumulative average adds nothing.
        TrendAverageCalculator.calculateSingleValueAverage(TrendLineType.CUMULATIVE_AVERAGE, target, v, 2);
        assertArrayEquals(new double[] {2, 4, 6, 8}, list(target), 0);
        try
        {
            // A fit type is not an average, and the call throws.
            TrendAverageCalculator.calculateSingleValueAverage(TrendLineType.LINEAR_FIT, new List__1<Double>(new TypeInfo(Double.class)), v, 2);
            fail("a fit is no average");
        }
        catch (UnsupportedOperationException expected) { }
    }
}
