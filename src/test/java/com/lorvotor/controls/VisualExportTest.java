package com.lorvotor.controls;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The series views written after the first ones export the shapes they draw (names, tags and
 * places) through exportVisualData, as the first views do.
 */
@RunWith(RobolectricTestRunner.class)
public class VisualExportTest
{
    public static class Item
    {
        private final double open, high, low, close;
        Item(double open, double high, double low, double close) { this.open = open; this.high = high; this.low = low; this.close = close; }
        public double getOpen() { return open; }
        public double getHigh() { return high; }
        public double getLow() { return low; }
        public double getClose() { return close; }
    }

    // rising, falling, rising, falling; the scatter series plot (open, close), the others close
    static final List<Item> DATA = Arrays.asList(new Item(1, 5, 0.5, 4), new Item(6, 7, 1, 2), new Item(3, 8, 2, 7), new Item(8, 9, 4, 5));

    /** Adds s to a new 400 x 300 chart over DATA, on axes 0..10 of the kind it needs, and draws it as a caller does. */
    private static <T extends Series> T draw(T s)
    {
        DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
        NumericAxisBase value = s instanceof AnchoredRadialSeries ? new NumericRadiusAxis() : new NumericYAxis();
        value.setMinimumValue(0); value.setMaximumValue(10);
        CategoryAxisBase category = s instanceof AnchoredRadialSeries ? new CategoryAngleAxis() : new CategoryXAxis();
        category.setDataSource(DATA);
        chart.addAxis(category); chart.addAxis(value);
        s.setDataSource(DATA);
        if (s instanceof ScatterBase)
        {
            NumericXAxis x = new NumericXAxis();
            x.setMinimumValue(0); x.setMaximumValue(10);
            chart.addAxis(x);
            ScatterBase sc = (ScatterBase)s;
            sc.setXMemberPath("open"); sc.setYMemberPath("close"); sc.setXAxis(x); sc.setYAxis((NumericYAxis)value);
        }
        else if (s instanceof AnchoredRadialSeries)
        {
            AnchoredRadialSeries r = (AnchoredRadialSeries)s;
            r.setValueMemberPath("close"); r.setAngleAxis((CategoryAngleAxis)category); r.setValueAxis((NumericRadiusAxis)value);
        }
        else if (s instanceof FinancialSeries)
        {
            FinancialSeries f = (FinancialSeries)s;
            f.setOpenMemberPath("open"); f.setHighMemberPath("high"); f.setLowMemberPath("low"); f.setCloseMemberPath("close");
            f.setXAxis(category); f.setYAxis((NumericYAxis)value);
        }
        else if (s instanceof HorizontalRangeCategorySeries)
        {
            HorizontalRangeCategorySeries r = (HorizontalRangeCategorySeries)s;
            r.setLowMemberPath("low"); r.setHighMemberPath("high"); r.setXAxis(category); r.setYAxis((NumericYAxis)value);
        }
        else
        {
            HorizontalAnchoredCategorySeries h = (HorizontalAnchoredCategorySeries)s;
            h.setValueMemberPath("close"); h.setXAxis(category); h.setYAxis((NumericYAxis)value);
        }
        chart.addSeries(s);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        ShadowLooper.idleMainLooper();
        Canvas c = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) { chart.draw(c); ShadowLooper.idleMainLooper(); }
        return s;
    }

    /** The exported shapes of s, trend line left out, as "name:tag,tag" in export order. */
    private static List<String> shapes(Series s)
    {
        PrimitiveVisualDataList list = s.getImplementation().exportVisualData().getShapes();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
        {
            List__1<String> tags = list.inner[i].getTags();
            if (!list.inner[i].hasTag("Trend")) out.add(list.inner[i].getName() + ":" + String.join(",", Arrays.asList(tags.inner).subList(0, tags.getCount())));
        }
        return out;
    }

    /** All points of the figures of the first shape tagged tag. */
    @SuppressWarnings("unchecked")
    private static List<Point> points(Series s, String tag)
    {
        List__1 figures = new List__1(new TypeInfo(List__1.class));
        s.getImplementation().exportVisualData().getShapes().containingTag(tag).inner[0].getPointsOverride(figures, new GetPointsSettings());
        List<Point> out = new ArrayList<>();
        for (int f = 0; f < figures.getCount(); f++)
            for (int i = 0; i < ((List__1<Point>)figures.inner[f]).getCount(); i++) out.add(((List__1<Point>)figures.inner[f]).inner[i]);
        return out;
    }

    private static boolean has(List<Point> pts, double x, double y)
    {
        for (Point p : pts) if (Math.abs(p.getX() - x) < 1 && Math.abs(p.getY() - y) < 1) return true;
        return false;
    }

    /** Whether a point at height y lies on a horizontal edge of the body across x (its corners are left and right of x). */
    private static boolean hasY(List<Point> pts, double x, double y)
    {
        boolean left = false, right = false;
        for (Point p : pts)
            if (Math.abs(p.getY() - y) < 1 && Math.abs(p.getX() - x) < 60) { left |= p.getX() < x; right |= p.getX() > x; }
        return left && right;
    }

    private static Rect vp(Series s) { return s.getImplementation().getView().getViewport(); }

    /** Pixel y of v on the value axis 0..10. */
    private static double py(Rect vp, double v) { return vp._top + (10 - v) / 10 * vp._height; }

    /** Pixel of value v at angle index a (quarter turns) on the default outer extent 0.75 of the diameter. */
    private static double[] radialPx(Rect vp, int a, double v)
    {
        double r = v / 10 * 0.375 * vp._width, t = a * Math.PI / 2;
        return new double[] { vp._left + vp._width / 2 + r * Math.cos(t), vp._top + vp._height / 2 + r * Math.sin(t) };
    }

    @Test
    public void aDataChartExportsItsAxesAndSeries()
    {
        DataChartView chart = (DataChartView)draw(new ColumnSeries()).getSeriesViewer();
        String exported = chart.exportSerializedVisualData();
        assertTrue(exported.contains("type: \"CategoryXAxis\""));
        assertTrue(exported.contains("type: \"NumericYAxis\""));
        assertTrue(exported.contains("type: \"ColumnSeries\""));
        // one column an item, the highest (close 7 of 10) reaching 0.3 of the plot height from its top
        for (int i = 0; i < 4; i++) assertEquals(1, exported.split("name: \"column" + i + "\"").length - 1);
        assertTrue(exported, exported.contains("y: 0.30000000000000004"));
    }

    @Test
    public void writtenSeriesViewsExportTheShapesTheyDraw()
    {
        List<String> line = Arrays.asList("lowerShape:Lower,Main", "upperShape:Upper", "translucentShape:Translucent");

        // step line: each level spans its whole category
        StepLineSeries step = draw(new StepLineSeries());
        Rect vp = vp(step);
        double band = vp._width / 4;
        assertEquals(line, shapes(step));
        List<Point> pts = points(step, "Main");
        for (int i = 0; i < 4; i++)
            assertTrue("step " + i, has(pts, vp._left + i * band, py(vp, DATA.get(i).close)) && has(pts, vp._left + (i + 1) * band, py(vp, DATA.get(i).close)));

        // range column: one rectangle per item, centred in its category, from low to high
        RangeColumnSeries range = draw(new RangeColumnSeries());
        vp = vp(range);
        PrimitiveVisualDataList columns = range.getImplementation().exportVisualData().getShapes().containingTag("Main");
        assertEquals(4, columns.getCount());
        for (int i = 0; i < 4; i++)
        {
            RectangleVisualData r = (RectangleVisualData)columns.inner[i];
            assertEquals(vp._left + (i + 0.5) * band, r.getX() + r.getWidth() / 2, 0.5);
            assertEquals(py(vp, DATA.get(i).high), r.getY(), 0.5);
            assertEquals(py(vp, DATA.get(i).low) - py(vp, DATA.get(i).high), r.getHeight(), 0.5);
        }

        // candles: the rising prices (items 0 and 2) in the positive group, the falling ones in the negative
        FinancialPriceSeries price = draw(new FinancialPriceSeries());
        assertEquals(Arrays.asList("positiveShape:Positive,Main", "negativeShape:Negative"), shapes(price));
        vp = vp(price);
        List<Point> up = points(price, "Positive"), down = points(price, "Negative");
        for (int i = 0; i < 4; i++)
        {
            Item p = DATA.get(i);
            double x = vp._left + i * vp._width / 3;
            List<Point> own = i % 2 == 0 ? up : down, other = i % 2 == 0 ? down : up;
            assertTrue("candle " + i, has(own, x, py(vp, p.high)) && has(own, x, py(vp, p.low)) && hasY(own, x, py(vp, p.open)) && hasY(own, x, py(vp, p.close)));
            assertFalse("candle " + i, has(other, x, py(vp, p.high)) || hasY(other, x, py(vp, p.open)));
        }

        // scatter line and spline: one path through the points
        for (ScatterBase s : new ScatterBase[] { draw(new ScatterLineSeries()), draw(new ScatterSplineSeries()) })
        {
            Rect svp = vp(s);
            assertEquals(Arrays.asList("polyline:Main"), shapes(s));
            pts = points(s, "Main");
            for (Item p : DATA) assertTrue(s + " " + p.open, has(pts, svp._left + p.open / 10 * svp._width, py(svp, p.close)));
        }

        // radial line and area: the line (and the area's fill) through the values around the centre
        RadialLineSeries radialLine = draw(new RadialLineSeries());
        RadialAreaSeries radialArea = draw(new RadialAreaSeries());
        assertEquals(line, shapes(radialLine));
        assertEquals(Arrays.asList("lowerShape:Lower", "upperShape:Upper,Main", "translucentShape:Translucent", "fillShape:Fill"), shapes(radialArea));
        for (Object[] c : new Object[][] { { radialLine, "Main" }, { radialArea, "Main" }, { radialArea, "Fill" } })
        {
            pts = points((Series)c[0], (String)c[1]);
            for (int i = 0; i < 4; i++) { double[] p = radialPx(vp((Series)c[0]), i, DATA.get(i).close); assertTrue(c[0] + " " + c[1] + " " + i, has(pts, p[0], p[1])); }
        }
    }
}
