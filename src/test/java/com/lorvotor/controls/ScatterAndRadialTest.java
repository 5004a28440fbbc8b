/*
 * Builds charts from four fixed items, lays each one out at 400 x 300 and draws it to a bitmap.
 * Scatter, bubble and radial series are then checked by looking for blue or red ink at pixels
 * computed from the series' viewport, or through exported visual data and frame contents. scatter
 * and radial make a new chart per series with fixed axis ranges, and scatterPx and radialPx turn
 * data values into pixels under those ranges. The later tests call frames, the bucket calculator,
 * the axes, the size scale and the error bar helper directly, and compare the results with numbers
 * worked out from DATA.
 */
package com.lorvotor.controls;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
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
public class ScatterAndRadialTest
{
    public static class Item
    {
        /**
         * Read by name through the member paths "x", "y" and "r" that the series and axes are
         * given.
         */
        public double x, y, r;
        Item(double x, double y, double r) { this.x = x; this.y = y; this.r = r; }
    }

    /**
     * Figures used below: x has mean 3 and standard deviation √2.5 ≈ 1.58, y has mean 5.25, and r
     * runs from 10 to 40. In radial charts the items are categories 0..3, one quarter turn each.
     */
    static final List<Item> DATA = Arrays.asList(new Item(1, 4, 10), new Item(2, 6, 20), new Item(4, 3, 40), new Item(5, 8, 30));

    /** Lays the chart of the series out at 400 x 300 and draws it, as a caller would. */
    private static Bitmap draw(Series s)
    {
        View chart = s.getSeriesViewer();
        // Exact specs, so the viewport the checks read always comes from the same 400 x 300 size.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        ShadowLooper.idleMainLooper();
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Each pass starts from white, so the bitmap holds only the last pass; idling the main
        // looper between passes lets work queued during a draw run before the next one.
        for (int i = 0; i < 3; i++) { c.drawColor(0xFFFFFFFF); chart.draw(c); ShadowLooper.idleMainLooper(); }
        return bmp;
    }

    /** A scatter series on x 0..6 and y 0..10, in a new chart. */
    private static <T extends ScatterBase> T scatter(T s)
    {
        DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
        NumericXAxis x = new NumericXAxis();
        // Fixed ranges, so scatterPx can map values to pixels without reading the axes.
        x.setMinimumValue(0); x.setMaximumValue(6);
        NumericYAxis y = new NumericYAxis();
        y.setMinimumValue(0); y.setMaximumValue(10);
        chart.addAxis(x); chart.addAxis(y);
        s.setDataSource(DATA);
        s.setXMemberPath("x"); s.setYMemberPath("y"); s.setXAxis(x); s.setYAxis(y);
        chart.addSeries(s);
        return s;
    }

    /** A radial series of the y values on a radius axis 0..10, in a new chart. */
    private static <T extends AnchoredRadialSeries> T radial(T s)
    {
        return radial(s, DATA);
    }

    private static <T extends AnchoredRadialSeries> T radial(T s, List<Item> data)
    {
        DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
        CategoryAngleAxis a = new CategoryAngleAxis();
        a.setDataSource(data);
        NumericRadiusAxis r = new NumericRadiusAxis();
        // The 0..10 radius range that radialPx and the expected sizes below assume.
        r.setMinimumValue(0); r.setMaximumValue(10);
        chart.addAxis(a); chart.addAxis(r);
        s.setDataSource(data);
        s.setValueMemberPath("y"); s.setAngleAxis(a); s.setValueAxis(r);
        chart.addSeries(s);
        return s;
    }

    private static Rect viewport(Series s)
    {
        return s.getImplementation().getView().getViewport();
    }

    private static double[] scatterPx(Rect vp, double x, double y)
    {
        // y is flipped because screen y grows downward: x = 2, y = 6 maps to vp._width / 3 from
        // the left and 0.4 of vp._height from the top.
        return new double[] { vp._left + x / 6 * vp._width, vp._top + (1 - y / 10) * vp._height };
    }

    /** Value v at angle index a (in quarter turns), on the default outer extent 0.75 of the diameter. */
    private static double[] radialPx(Rect vp, double a, double v)
    {
        // 0.375 is half of 0.75, so v = 10 lies 0.375 × vp._width from the centre. a = 1 gives t =
        // π/2, which is straight below the centre on screen.
        double r = v / 10 * 0.375 * vp._width, t = a * Math.PI / 2;
        return new double[] { vp._left + vp._width / 2 + r * Math.cos(t), vp._top + vp._height / 2 + r * Math.sin(t) };
    }

    /** Whether a pixel within 2 of p is drawn in the series' blue (or, for red, in red). */
    private static boolean ink(Bitmap b, double[] p, boolean red)
    {
        // Searches the 5 x 5 square around the rounded point. Blue needs the blue channel to
        // exceed red by more than 40, and red needs red to exceed blue by more than 100, so the
        // white background never counts. p must lie at least 2 px inside the bitmap, or getPixel
        // throws.
        for (int i = -2; i <= 2; i++) for (int j = -2; j <= 2; j++)
        {
            int c = b.getPixel((int)Math.round(p[0]) + i, (int)Math.round(p[1]) + j), r = (c >> 16) & 0xFF, bl = c & 0xFF;
            if (red ? r - bl > 100 : bl - r > 40) return true;
        }
        return false;
    }

    private static double[] mid(double[] p, double[] q)
    {
        return new double[] { (p[0] + q[0]) / 2, (p[1] + q[1]) / 2 };
    }

    @Test
    public void scatterLineJoinsThePoints()
    {
        ScatterLineSeries s = scatter(new ScatterLineSeries());
        Bitmap b = draw(s);
        Rect vp = viewport(s);
        // Checks the midpoint of each consecutive pair; (1.5, 9) is far above the segment from (1,
        // 4) to (2, 6), which passes y = 5 there.
        for (int i = 0; i + 1 < DATA.size(); i++)
            assertTrue("segment " + i, ink(b, mid(scatterPx(vp, DATA.get(i).x, DATA.get(i).y), scatterPx(vp, DATA.get(i + 1).x, DATA.get(i + 1).y)), false));
        assertFalse(ink(b, scatterPx(vp, 1.5, 9), false));
    }

    @Test
    public void scatterSplinePassesThroughThePoints()
    {
        ScatterSplineSeries s = scatter(new ScatterSplineSeries());
        Bitmap b = draw(s);
        Rect vp = viewport(s);
        // The spline stays clear of (1.5, 9), well above the first two points.
        for (Item p : DATA) assertTrue(ink(b, scatterPx(vp, p.x, p.y), false));
        assertFalse(ink(b, scatterPx(vp, 1.5, 9), false));
    }

    @Test
    public void bubbleSizesFollowTheRadiusValues()
    {
        BubbleSeries s = scatter(new BubbleSeries());
        s.setRadiusMemberPath("r");
        draw(s);
        Rect vp = viewport(s);
        SeriesVisualData vd = s.getImplementation().exportVisualData();
        assertEquals(DATA.size(), vd.getMarkerShapes().getCount());
        for (int i = 0; i < DATA.size(); i++)
        {
            MarkerVisualData m = vd.getMarkerShapes().inner[i];
            // Markers are matched to items through getIndex, not through their order in the
            // export; without a size scale a bubble's width equals its r value in pixels.
            Item item = DATA.get(m.getIndex());
            double[] p = scatterPx(vp, item.x, item.y);
            assertEquals("Circle", m.getMarkerType());
            assertEquals(item.r, m.getBounds()._width, 1e-9);
            assertEquals(p[0], m.getX(), 0.5);
            assertEquals(p[1], m.getY(), 0.5);
        }
    }

    private static ErrorBarCalculator calculator(ErrorBarCalculatorType type, double value, String memberPath)
    {
        ErrorBarCalculator c = new ErrorBarCalculator();
        c.setCalculatorType(type); c.setValue(value); c.setValueMemberPath(memberPath);
        return c;
    }

    /**
     * Through the public path (error bars are built at markers): vertical bars of 50% of each y value on both sides, horizontal bars of one standard deviation
     * of the x values (1.58) to the right only, centred on their mean x = 3.
     */
    @Test
    public void scatterErrorBarsAreDrawn()
    {
        ScatterLineSeries s = scatter(new ScatterLineSeries());
        s.setMarkerType(MarkerType.CIRCLE);
        com.lorvotor.graphics.Brush red = new com.lorvotor.graphics.Brush(0xFFFF0000);
        s.setVerticalErrorBarCalculator(calculator(ErrorBarCalculatorType.PERCENTAGE, 50, null));
        s.setEnableErrorBarsVertical(EnableErrorBars.BOTH);
        s.setVerticalErrorBarStroke(red);
        s.setHorizontalErrorBarCalculator(calculator(ErrorBarCalculatorType.STANDARD_DEVIATION, 1, "x"));
        s.setEnableErrorBarsHorizontal(EnableErrorBars.POSITIVE);
        s.setHorizontalErrorBarStroke(red);
        Bitmap b = draw(s);
        Rect vp = viewport(s);
        Item p = DATA.get(1);
        // Item 1 has y = 6, so its 50% bars run from 3 to 9: 8.7 and 3.3 lie on them, while 9.6
        // and 2.4 lie beyond their ends. The red check leaves out the blue line and markers.
        assertTrue(ink(b, scatterPx(vp, p.x, p.y * 1.45), true));
        assertTrue(ink(b, scatterPx(vp, p.x, p.y * 0.55), true));
        assertFalse(ink(b, scatterPx(vp, p.x, p.y * 1.6), true));
        assertFalse(ink(b, scatterPx(vp, p.x, p.y * 0.4), true));
        p = DATA.get(0);
        // At item 0's height, y = 4, the bar runs from the mean 3 to 3 + 1.58 = 4.58: 4.4 lies on
        // it and 4.9 beyond it, while 2.2 is on the negative side, which POSITIVE leaves out.
        assertTrue(ink(b, scatterPx(vp, 4.4, p.y), true));
        assertFalse(ink(b, scatterPx(vp, 2.2, p.y), true));
        assertFalse(ink(b, scatterPx(vp, 4.9, p.y), true));
    }

    /**
     * A data calculator sizes each bar by its item's member; a standard deviation one by the member's
     * spread around its mean, in units of the axis. A change of calculator or data redraws the bars.
     */
    @Test
    public void errorBarCalculatorsReadTheSeriesItems()
    {
        ScatterLineSeries s = scatter(new ScatterLineSeries());
        s.setMarkerType(MarkerType.CIRCLE);
        ErrorBarCalculator data = calculator(ErrorBarCalculatorType.DATA, 1, "x");
        ErrorBarCalculator deviation = calculator(ErrorBarCalculatorType.STANDARD_DEVIATION, 2, "y");
        s.setHorizontalErrorBarCalculator(data);
        s.setVerticalErrorBarCalculator(deviation);
        draw(s);
        Rect vp = viewport(s);
        ScatterFrame frame = ((ScatterBaseImplementation)s.getImplementation()).currentFrame;
        // Deviations of y from its mean 5.25 are −1.25, 0.75, −2.25 and 2.75, giving sd ≈ 1.92.
        double sd = Math.sqrt((1.25 * 1.25 + 0.75 * 0.75 + 2.25 * 2.25 + 2.75 * 2.75) / 4);
        for (Item p : DATA)
        {
            // A data bar is the item's own x in axis units, at vp._width / 6 pixels a unit and
            // rounded: x = 4 gives round(2 × vp._width / 3). The deviation bar is 2 × 1.92 units
            // of the 0..10 y axis.
            assertEquals(Math.round(p.x * vp._width / 6), frame.getHorizontalErrorBarWidths().getItem(p), 0);
            assertEquals(Math.round(2 * sd * vp._height / 10), frame.getVerticalErrorBarHeights().getItem(p), 0);
            Point centre = frame.getVerticalErrorBars().getItem(p).getPoint();
            // Each centre sits at the item's own x pixel and at the y pixel of the mean 5.25, both
            // rounded to whole pixels.
            assertArrayEquals(new double[] { Math.round(scatterPx(vp, p.x, 0)[0]), Math.round(scatterPx(vp, 0, 5.25)[1]) }, new double[] { centre.getX(), centre.getY() }, 0);
        }
        data.setValueMemberPath("y");
        draw(s);
        frame = ((ScatterBaseImplementation)s.getImplementation()).currentFrame;
        // With the member switched to y, item 1's width becomes 6 units, which is the full
        // vp._width.
        assertEquals(Math.round(6 * vp._width / 6), frame.getHorizontalErrorBarWidths().getItem(DATA.get(1)), 0);
        deviation.setValue(1);
        s.setDataSource(DATA.subList(0, 2));
        draw(s);
        frame = ((ScatterBaseImplementation)s.getImplementation()).currentFrame;
        // Two items with y 4 and 6 have mean 5 and sd 1, so a one-deviation bar is vp._height /
        // 10; a count of 2 shows the dropped items' bars are gone.
        assertEquals(2, frame.getVerticalErrorBarHeights().getCount());
        assertEquals(Math.round(vp._height / 10), frame.getVerticalErrorBarHeights().getItem(DATA.get(1)), 0);
    }

    @Test
    public void radialLineAndAreaJoinTheValues()
    {
        for (AnchoredRadialSeries s : new AnchoredRadialSeries[] { radial(new RadialLineSeries()), radial(new RadialAreaSeries()) })
        {
            Bitmap b = draw(s);
            Rect vp = viewport(s);
            // j wraps to 0 on the last pass, so the final check joins item 3 (y 8) back to item 0
            // (y 4) and closes the loop.
            for (int i = 0, j = 1; i < DATA.size(); i++, j = (i + 1) % DATA.size())
                assertTrue(i + " " + s, ink(b, mid(radialPx(vp, i, DATA.get(i).y), radialPx(vp, j, DATA.get(j).y)), false));
            // At angle index 3 the line is at value 8: 9.5 lies outside the shape, and 4 lies
            // inside it, so only the area fill inks there.
            assertFalse(ink(b, radialPx(vp, 3, 9.5), false));
            assertEquals(s instanceof RadialAreaSeries, ink(b, radialPx(vp, 3, 4), false));
        }
    }

    /** A closed radial line or area whose values are all missing finishes its frame and draws nothing, like the other series. */
    @Test
    public void radialLineAndAreaWithoutValuesDrawNothing()
    {
        for (AnchoredRadialSeries s : new AnchoredRadialSeries[] { radial(new RadialLineSeries()), radial(new RadialAreaSeries()) })
        {
            // "none" names no field of Item, so every value is missing.
            s.setValueMemberPath("none");
            Bitmap b = draw(s);
            // Samples every 5 px starting at 2, so ink's 5 x 5 window stays inside the 400 x 300
            // bitmap.
            for (int x = 2; x < b.getWidth(); x += 5) for (int y = 2; y < b.getHeight(); y += 5)
                assertFalse(s + " " + x + "," + y, ink(b, new double[] { x, y }, false));
        }
    }

    /** The radius axis' labels stand along the radius line at the axis' crossing angle (here a quarter turn), each beside its value's radius. */
    @Test
    public void radiusAxisLabelsStandAlongTheRadius()
    {
        RadialLineSeries s = radial(new RadialLineSeries());
        s.getValueAxis().setCrossingValue(90.0);
        draw(s);
        Rect vp = viewport(s);
        AxisImplementation axis = s.getValueAxis().getImplementation();
        // The panel's turn as the renderer applies it to the labels' text.
        RotateTransform turn = (RotateTransform)axis.getLabelPanel().getRenderTransform();
        // Without a transform there is no turn, and the rotation centre is the origin.
        double t = turn == null ? 0 : Math.toRadians(turn.getAngle()), ox = turn == null ? 0 : turn.getCenterX(), oy = turn == null ? 0 : turn.getCenterY();
        List__1<AxisLabelVisualData> labels = axis.exportVisualData().getLabels();
        assertTrue(labels.getCount() > 2);
        for (int i = 0; i < labels.getCount(); i++)
        {
            AxisLabelVisualData l = labels.inner[i];
            // The label's centre, taken relative to the turn's centre.
            double x = l.getPosition().getX() + l.getSize().getWidth() / 2 - ox, y = l.getPosition().getY() + l.getSize().getHeight() / 2 - oy;
            double[] onRadius = radialPx(vp, 1, Double.parseDouble(String.valueOf(l.getLabelValue())));
            // Turning (x, y) by t about (ox, oy) gives where the text lands. The radius at a
            // quarter turn points straight down, so y must match within 1 px, while x may be off
            // by up to a label height because the labels stand beside the line.
            assertEquals("label " + l.getLabelValue(), onRadius[1], oy + x * Math.sin(t) + y * Math.cos(t), 1);
            assertEquals("label " + l.getLabelValue(), onRadius[0], ox + x * Math.cos(t) - y * Math.sin(t), l.getSize().getHeight());
        }
    }

    /** Distance and angle (0..2π) from the viewport centre of the mean of the exported points of shape name lying beyond share of the farthest one. */
    private static double[] outer(Series s, String name, double share)
    {
        Rect vp = viewport(s);
        double cx = vp._left + vp._width / 2, cy = vp._top + vp._height / 2;
        SeriesVisualData vd = s.getImplementation().exportVisualData();
        java.util.List<Point> pts = new java.util.ArrayList<Point>();
        for (int i = 0; i < vd.getShapes().getCount(); i++)
        {
            if (!name.equals(vd.getShapes().inner[i].getName())) continue;
            List__1<GeometryData> data = ((PathVisualData)vd.getShapes().inner[i]).getData();
            for (int j = 0; j < data.getCount(); j++)
            {
                List__1<PathFigureData> figures = ((PathGeometryData)data.inner[j]).getFigures();
                // Only the first getCount entries of inner are taken.
                for (int k = 0; k < figures.getCount(); k++) pts.addAll(Arrays.asList(figures.inner[k].getAllPoints().inner).subList(0, figures.inner[k].getAllPoints().getCount()));
            }
        }
        double far = 0, x = 0, y = 0, n = 0;
        for (Point p : pts) far = Math.max(far, Math.hypot(p.getX() - cx, p.getY() - cy));
        // Only points at or beyond share × far are summed, so x / n and y / n give their mean
        // offset from the centre.
        for (Point p : pts) if (Math.hypot(p.getX() - cx, p.getY() - cy) >= share * far) { x += p.getX() - cx; y += p.getY() - cy; n++; }
        double angle = Math.atan2(y, x);
        // atan2 returns −π..π, so negative angles are moved up by 2π: a sum of (1, −1) gives −π/4,
        // returned as 7π/4. The third element is the farthest distance.
        return new double[] { n == 0 ? 0 : Math.hypot(x / n, y / n), angle < 0 ? angle + 2 * Math.PI : angle, far };
    }

    /** Columns and slices sit in the middle of their category's quarter turn, as long as their value. */
    @Test
    public void radialColumnsAndSlicesFollowTheValues()
    {
        RadialColumnSeries columns = radial(new RadialColumnSeries());
        draw(columns);
        RadialPieSeries pie = radial(new RadialPieSeries());
        draw(pie);
        // Radius pixels per value unit: 0.375 × vp._width / 10. Item 3, with y = 8, therefore
        // reaches 0.3 × vp._width.
        double perUnit = 0.0375 * viewport(columns)._width;
        for (int i = 0; i < DATA.size(); i++)
        {
            double[] c = outer(columns, "column" + i, 0.9);
            // With share 0.9 only points near a column's outer end are averaged, so their mean
            // distance stands for its length; item 0's angle is π/4, the middle of the first
            // quarter turn.
            assertEquals("column " + i, DATA.get(i).y * perUnit, c[0], 1.5);
            assertEquals("column " + i, (i + 0.5) * Math.PI / 2, c[1], 0.02);
            double[] p = outer(pie, "slice" + i, 0.5);
            // A slice is measured by its farthest point, p[2], and by the direction of its points
            // beyond half of that distance.
            assertEquals("slice " + i, DATA.get(i).y * perUnit, p[2], 1.5);
            assertEquals("slice " + i, (i + 0.5) * Math.PI / 2, p[1], 0.02);
        }
    }

    private static OwnedPoint owned(Object item, double x, double y, double a, double r)
    {
        OwnedPoint p = new OwnedPoint();
        p.setOwnerItem(item); p.setPoint(new Point(x, y)); p.setColumnValues(new Point(a, r));
        return p;
    }

    /** Kept items move, new ones start where they end (or where getNewMinValue says), gone ones drop; polar points may move by angle and radius. */
    @Test
    public void scatterAndPolarFramesInterpolate()
    {
        ScatterFrame min = new ScatterFrame(), max = new ScatterFrame(), mid = new ScatterFrame();
        min.getMarkers().add("kept", owned("kept", 0, 0, 0, 2));
        min.getMarkers().add("gone", owned("gone", 5, 5, 0, 0));
        max.getMarkers().add("kept", owned("kept", 10, 20, Math.PI, 4));
        max.getMarkers().add("new", owned("new", 30, 40, 0, 0));
        min.getVerticalErrorBarHeights().add("kept", 2.0);
        max.getVerticalErrorBarHeights().add("kept", 6.0);
        max.getVerticalErrorBarHeights().add("new", 8.0);
        // At 0.25, kept moves from (0, 0) toward (10, 20), reaching (2.5, 5), and its radius
        // column value goes from 2 to 2.5. new, absent from min, starts where it ends, so it stays
        // at x 30. The heights become 3 (from 2 toward 6) and 8. gone is dropped, which leaves 2
        // markers.
        mid.interpolate(0.25f, min, max);
        assertEquals(2, mid.getMarkers().getCount());
        assertFalse(mid.getMarkers().containsKey("gone"));
        OwnedPoint kept = mid.getMarkers().getItem("kept");
        assertArrayEquals(new double[] { 2.5, 5, 2.5, 30, 3, 8 }, new double[] { kept.getPoint().getX(), kept.getPoint().getY(), kept.getColumnValues().getY(),
            mid.getMarkers().getItem("new").getPoint().getX(), mid.getVerticalErrorBarHeights().getItem("kept"), mid.getVerticalErrorBarHeights().getItem("new") }, 1e-9);
        mid.setGetNewMinValue(new Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint>()
        {
            public OwnedPoint invoke(OwnedPoint to, ScatterFrame a, ScatterFrame b) { return owned(to.getOwnerItem(), 0, 0, 0, 0); }
        });
        // Starting new at the origin, halfway puts it at 15 on the way to 30.
        mid.interpolate(0.5f, min, max);
        assertEquals(15.0, mid.getMarkers().getItem("new").getPoint().getX(), 1e-9);

        PolarFrame pmin = new PolarFrame(), pmax = new PolarFrame(), pmid = new PolarFrame();
        pmin.getMarkers().add("kept", owned("kept", 0, 0, 0, 2));
        pmax.getMarkers().add("kept", owned("kept", 10, 20, Math.PI, 4));
        // By default the point itself is interpolated: x goes from 0 to 10 and reaches 5 at half.
        pmid.interpolate(0.5f, pmin, pmax);
        assertEquals(5.0, pmid.getMarkers().getItem("kept").getPoint().getX(), 1e-9);
        pmid.setRetransform(new Func__2<Point, Point>()
        {
            public Point invoke(Point p) { return new Point(p.getY() * Math.cos(p.getX()), p.getY() * Math.sin(p.getX())); }
        });
        pmid.setUseCartesianInterpolation(false);
        // Here angle and radius are interpolated instead: angle 0..π gives π/2 and radius 2..4
        // gives 3, which the retransform turns into (3 cos π/2, 3 sin π/2) = (0, 3).
        pmid.interpolate(0.5f, pmin, pmax);
        assertArrayEquals(new double[] { 0, 3 }, new double[] { pmid.getMarkers().getItem("kept").getPoint().getX(), pmid.getMarkers().getItem("kept").getPoint().getY() }, 1e-9);
    }

    /** Buckets of about resolution pixels of the circumference; the last wraps; each holds its index centre, lowest and highest value, NaN skipped. */
    @Test
    public void radialBucketsSpanTheCircle()
    {
        double[] ys = { Double.NaN, 3, 7, 1, Double.NaN, Double.NaN, 2, 5 };
        java.util.List<Item> data = new java.util.ArrayList<Item>();
        for (double y : ys) data.add(new Item(0, y, 0));
        RadialLineSeries s = radial(new RadialLineSeries(), data);
        draw(s);
        RadialBucketCalculator calculator = ((RadialBaseView)s.getImplementation().getView()).getBucketCalculator();
        double circumference = Math.PI * viewport(s)._width;
        // The eight items share π × vp._width, so this resolution is the arc of 2.5 items, and the
        // buckets come out 2 items wide.
        calculator.calculateBuckets(circumference / 8 * 2.5);
        assertArrayEquals(new int[] { 2, 0, 4 }, new int[] { calculator.getBucketSize(), calculator.getFirstBucket(), calculator.getLastBucket() });
        // Bucket 0 holds items 0–1: its centre is 0.5, and once NaN is skipped its low and high
        // are both 3. Bucket 1 holds items 2–3, with centre 2.5, low 1 and high 7. Bucket 2 holds
        // items 4–5, which are both NaN.
        assertArrayEquals(new float[] { 0.5f, 3, 3 }, calculator.getBucketizerBucket(0), 0f);
        assertArrayEquals(new float[] { 2.5f, 1, 7 }, calculator.getBucketizerBucket(1), 0f);
        assertArrayEquals(new float[] { 4.5f, Float.NaN, Float.NaN }, calculator.getBucketizerBucket(2), 0f);
        calculator.calculateBuckets(circumference / 8 * 0.5);
        // Half an item's arc gives one item per bucket, and the last bucket becomes 8.
        assertArrayEquals(new int[] { 1, 0, 8 }, new int[] { calculator.getBucketSize(), calculator.getFirstBucket(), calculator.getLastBucket() });
    }

    /** Without a scale bubbles are as wide as their radius values; a scale maps the radius range onto its sizes, linearly or by logarithm, and redraws on change. */
    @Test
    public void bubbleSizeScale()
    {
        BubbleSeries s = scatter(new BubbleSeries());
        s.setRadiusMemberPath("r");
        SizeScaleImplementation scale = new SizeScaleImplementation();
        ((BubbleSeriesImplementation)s.getImplementation()).setRadiusScale(scale);
        draw(s);
        // The default scale maps the r range 10..40 onto sizes 10..50: r = 20 gives 10 + (10 / 30)
        // × 40 = 10 + 40/3, and r = 40 gives 50.
        double[] linear = { 10, 10 + 40.0 / 3, 50, 10 + 80.0 / 3 };
        List__1<MarkerVisualData> markers = s.getImplementation().exportVisualData().getMarkerShapes();
        for (int i = 0; i < markers.getCount(); i++) assertEquals(linear[markers.inner[i].getIndex()], markers.inner[i].getBounds()._width, 1e-9);
        // Setting the scale on the series adds that series to the scale's own list.
        assertEquals(1, scale.getSeries().getCount());
        scale.setIsLogarithmic(true);
        draw(s);
        markers = s.getImplementation().exportVisualData().getMarkerShapes();
        for (int i = 0; i < markers.getCount(); i++)
        {
            double r = DATA.get(markers.inner[i].getIndex()).r;
            // The logarithmic scale gives r = 40 → 10 + 40 × log 4 / log 4 = 50, and r = 20 → 10 +
            // 40 × ½ = 30.
            assertEquals(10 + 40 * Math.log(r / 10) / Math.log(4), markers.inner[i].getBounds()._width, 1e-9);
        }
        // NaN yields the smallest size, 10, and 150, past the maximum of 100, yields the largest,
        // 50.
        assertEquals(10, BubbleSeriesImplementation.getLinearSize(0, 100, 10, 50, Double.NaN), 0);
        assertEquals(50, BubbleSeriesImplementation.getLinearSize(0, 100, 10, 50, 150), 0);
        assertEquals(10, BubbleSeriesImplementation.getLogarithmicSize(1, 1000, 10, 40, 10, 0), 0);
    }

    /** The window's visible angles, the value ranges they show (two when they cross the start), and the angle axis' offset and inversion. */
    @Test
    public void polarAngleMapping()
    {
        PolarAxisRenderingManager manager = new PolarAxisRenderingManager();
        ByRefParam<Double> lo = new ByRefParam<Double>(0.0), hi = new ByRefParam<Double>(0.0);
        manager.getMinMaxAngle(new Rect(0.25, 0.25, 0.5, 0.5), lo, hi);
        // Rects are in unit window coordinates with the centre at (0.5, 0.5); this window contains
        // the centre, so every angle is visible.
        assertArrayEquals(new double[] { 0, 2 * Math.PI }, new double[] { lo.value, hi.value }, 0);
        Rect acrossStart = new Rect(0.6, 0.4, 0.2, 0.2);
        // The corners (0.6, 0.4) and (0.6, 0.6) lie at −π/4 and π/4 from the centre, so the range
        // straddles angle 0; it comes back as 7π/4..9π/4, which keeps the low value below the
        // high.
        manager.getMinMaxAngle(acrossStart, lo, hi);
        assertArrayEquals(new double[] { 7 * Math.PI / 4, 9 * Math.PI / 4 }, new double[] { lo.value, hi.value }, 1e-9);
        manager.getMinMaxAngle(new Rect(0.1, 0.1, 0.2, 0.2), lo, hi);
        // The offsets run from −0.4 to −0.2 on both axes, all in the third quadrant, so the angles
        // are π + atan2(0.2, 0.4) up to π + atan2(0.4, 0.2).
        assertArrayEquals(new double[] { Math.PI + Math.atan2(0.2, 0.4), Math.PI + Math.atan2(0.4, 0.2) }, new double[] { lo.value, hi.value }, 1e-9);
        // The nearest point of the window is (0.6, 0.5), 0.1 from the centre; the farthest are the
        // corners at x 0.8, hypot(0.3, 0.1) away.
        assertEquals(0.1, manager.getClosestRadiusValue(acrossStart), 1e-9);
        assertEquals(Math.hypot(0.3, 0.1), manager.getFurthestRadiusValue(acrossStart), 1e-9);

        RadialLineSeries s = radial(new RadialLineSeries());
        draw(s);
        CategoryAngleAxisImplementation axis = ((RadialBaseImplementation)s.getImplementation()).getAngleAxis();
        // Four categories split the circle, so category 1 sits a quarter turn round.
        assertEquals(Math.PI / 2, axis.getScaledAngle(1), 1e-9);
        axis.setStartAngleOffset(-90);
        // An offset of −90° takes π/2 down to 0, which is reported as 2π. Going back, π/4 + π/2 =
        // 3π/4, which is 1.5 categories.
        assertEquals(2 * Math.PI, axis.getScaledAngle(1), 1e-9);
        assertEquals(1.5, axis.getUnscaledAngle(Math.PI / 4), 1e-9);
        Func__2<Double, Double> unscale = new Func__2<Double, Double>()
        {
            public Double invoke(Double angle) { return axis.getUnscaledAngle(angle); }
        };
        RadialAxisRenderingParameters params = new RadialAxisRenderingParameters();
        // A window covering the centre shows one range, reaching up to 4.
        manager.determineView(new Rect(0.25, 0.25, 0.5, 0.5), params, 0, 4, false, unscale, 1);
        assertEquals(1, params.getRangeInfos().getCount());
        assertEquals(4, params.getRangeInfos().inner[0].getVisibleMaximum(), 0);
        axis.setStartAngleOffset(90);
        params = new RadialAxisRenderingParameters();
        // This window lies below the centre, at angles π/4..3π/4. Taking off the +90° offset gives
        // −π/4..π/4, that is categories −0.5..0.5, which split at the start into 3.5..4 and
        // 0..0.5.
        manager.determineView(new Rect(0.4, 0.6, 0.2, 0.2), params, 0, 4, false, unscale, 1);
        assertEquals(Math.PI / 4, params.getMinAngle(), 1e-9);
        assertEquals(2, params.getRangeInfos().getCount());
        RangeInfo[] ranges = params.getRangeInfos().inner;
        assertArrayEquals(new double[] { 3.5, 4, 0, 0.5 }, new double[] { ranges[0].getVisibleMinimum(), ranges[0].getVisibleMaximum(), ranges[1].getVisibleMinimum(), ranges[1].getVisibleMaximum() }, 1e-9);
        axis.setStartAngleOffset(-90);
        axis.setIsInverted(true);
        draw(s);
        assertEquals(3 * Math.PI, axis.getScaledAngle(1), 1e-9);
        assertEquals(1, axis.getUnscaledAngle(Math.PI), 1e-9);
    }

    /** Values map onto the band between the inner and outer extents, in halves of the window; inverted and logarithmic axes; the extents keep inner below outer. */
    @Test
    public void radiusAxisScaling()
    {
        RadialLineSeries s = radial(new RadialLineSeries());
        draw(s);
        NumericRadiusAxisImplementation axis = ((RadialBaseImplementation)s.getImplementation()).getValueAxis();
        // The outer extent 0.75 of the diameter is 0.375 of the window, so 5, half of 0..10,
        // scales to 0.1875.
        assertEquals(0.1875, axis.getScaledValue(5), 1e-9);
        axis.setInnerRadiusExtentScale(0.2);
        // An inner extent of 0.2 puts the band at 0.1..0.375, which is 0.275 wide; 2.5 is a
        // quarter of the way along, giving 0.1 + 0.06875, and unscaling returns 2.5.
        assertEquals(0.16875, axis.getScaledValue(2.5), 1e-9);
        assertEquals(2.5, axis.getUnscaledValue(0.16875), 1e-9);
        // 0.30625 = 0.1 + 0.75 × 0.275: the same quarter, counted from the outer end of the band.
        assertEquals(0.30625, axis.getScaledValue(2.5, false, true, 0.75, 0.2), 1e-9);
        axis.setInnerRadiusExtentScale(0.8);
        // An inner extent of 0.8, above the outer 0.75, is held at 0.74, just below it; an outer
        // extent of 2 is capped at 1.
        assertEquals(0.74, axis.getActualInnerRadiusExtentScale(), 1e-9);
        axis.setRadiusExtentScale(2);
        assertEquals(1, axis.getActualRadiusExtentScale(), 1e-9);

        RadialLineSeries log = radial(new RadialLineSeries());
        log.getValueAxis().setMinimumValue(1);
        log.getValueAxis().setMaximumValue(100);
        log.getValueAxis().setIsLogarithmic(true);
        draw(log);
        NumericRadiusAxisImplementation logAxis = ((RadialBaseImplementation)log.getImplementation()).getValueAxis();
        // On a logarithmic 1..100 axis, 10 lies halfway, so it scales to 0.1875; −5 has no
        // logarithm and scales to 0.
        assertEquals(0.1875, logAxis.getScaledValue(10), 1e-9);
        assertEquals(0, logAxis.getScaledValue(-5), 1e-9);
        assertEquals(10, logAxis.getUnscaledValue(0.1875), 1e-9);
    }

    /** Which calculators give one size for all points, which keep the caller's position and centre (the mean of the standard deviation's values), and a size from another axis' value. */
    @Test
    public void errorBarRules()
    {
        ScatterLineSeries s = scatter(new ScatterLineSeries());
        ErrorBarCalculator percentage = calculator(ErrorBarCalculatorType.PERCENTAGE, 50, null);
        ErrorBarCalculator deviation = calculator(ErrorBarCalculatorType.STANDARD_DEVIATION, 1, "x");
        s.setHorizontalErrorBarCalculator(deviation);
        draw(s);
        ScatterBaseImplementation impl = (ScatterBaseImplementation)s.getImplementation();
        ErrorBarsHelper helper = new ErrorBarsHelper(impl, (ScatterBaseView)impl.getView());
        // Of the three calculators, only the standard deviation one counts as independent.
        assertFalse(helper.isCalculatorIndependent(percentage));
        assertFalse(helper.isCalculatorIndependent(calculator(ErrorBarCalculatorType.DATA, 1, "x")));
        assertTrue(helper.isCalculatorIndependent(deviation));
        ByRefParam<Double> position = new ByRefParam<Double>(7.0);
        helper.calculateIndependentErrorBarPosition(percentage, position);
        assertEquals(7.0, position.value, 0);
        helper.calculateIndependentErrorBarPosition(deviation, position);
        // The percentage calculator leaves the caller's 7 unchanged; the deviation calculator
        // replaces it with the mean x, 3.
        assertEquals(3.0, position.value, 0);

        Rect vp = viewport(s);
        Point center = helper.calculateErrorBarCenterVertical(deviation, impl.getYAxis(), new Point(10.4, 20.6), 3);
        // The x is rounded from 10.4 to 10, and the y is the rounded pixel of value 3 (the mean)
        // on the y axis.
        assertArrayEquals(new double[] { 10, Math.round(scatterPx(vp, 0, 3)[1]) }, new double[] { center.getX(), center.getY() }, 0);
        center = helper.calculateErrorBarCenterVertical(percentage, impl.getYAxis(), new Point(10.4, 20.6), 3);
        // A percentage calculator keeps the caller's point, only rounded: (10.4, 20.6) becomes
        // (10, 21).
        assertArrayEquals(new double[] { 10, 21 }, new double[] { center.getX(), center.getY() }, 0);
        // A percentage of the x value, measured on the y axis: 50% of x = 4 is 2 units of y.
        ByRefParam<Double> size = new ByRefParam<Double>(0.0);
        helper.calculateDependentErrorBarSize(scatterPx(vp, 4, 0)[0], percentage, impl.getXAxis(), impl.getYAxis(), size);
        // 2 units of the 0..10 y axis are 0.2 × vp._height, rounded.
        assertEquals(Math.round(vp._height * 0.2), size.value, 0);
    }
}
