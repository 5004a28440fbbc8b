/*
 * Builds FunnelChartView over a four-item sample under Robolectric and checks the slices it
 * exports, their labels, selection by touch, data-change notifications, edge widths, weighting and
 * curved edges. It also tests the Bezier and FunnelFrame helpers directly. funnel makes a fresh
 * XamFunnelChartImplementation on each call and keeps it in impl, so slices always reads the chart
 * built last. The geometry helpers work only from each slice's exported outline points, so every
 * width and height below is measured on those points.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper.CategoryDataPoint;
import com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper.CategoryDataSample;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunnelChartTest
{
    // Values by item: a 3, b 5, c 2, d 8.
    private final CategoryDataSample data = new CategoryDataSample(Arrays.asList(3.0, 5.0, 2.0, 8.0), Arrays.asList("a", "b", "c", "d"));
    /**
     * Replaced by each funnel call; slices reads it, so a check must come after the funnel call it
     * means to inspect.
     */
    private XamFunnelChartImplementation impl;

    /**
     * A funnel over the sample data (values and inner labels), set up further by setup, laid out
     * at 400 x 300 and drawn.
     */
    private FunnelChartView funnel(Consumer<FunnelChartView> setup)
    {
        impl = new XamFunnelChartImplementation();
        // The implementation is handed in so that the test can export its visual data.
        FunnelChartView chart = new FunnelChartView(RuntimeEnvironment.getApplication(), impl);
        chart.setDataSource(data);
        chart.setValueMemberPath("value");
        chart.setInnerLabelMemberPath("label");
        // setup runs after the data and member paths are set and before layout, so its settings
        // take part in the first draw.
        if (setup != null)
        {
            setup.accept(chart);
        }
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        draw(chart);
        return chart;
    }

    private static Bitmap draw(View chart)
    {
        // Idles before drawing so that posted updates are applied, and idles after drawing for any
        // work the draw posts.
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper();
        return bitmap;
    }

    private static <T> List<T> list(List__1<T> items)
    {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < items.getCount(); i++)
        {
            // Reads the backing array up to the count.
            list.add(items.inner[i]);
        }
        return list;
    }

    private List<FunnelSliceVisualData> slices()
    {
        return list(impl.exportVisualData().getSlices());
    }

    private static List<Point> points(FunnelSliceVisualData slice)
    {
        return list(slice.getPoints());
    }

    // The outline's bounds: left, right, top and bottom.
    private static double[] bounds(FunnelSliceVisualData slice)
    {
        // Starts each bound at the opposite extreme so that the first point sets every bound.
        double[] b = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
        for (Point p : points(slice))
        {
            b[0] = Math.min(b[0], p.getX());
            b[1] = Math.max(b[1], p.getX());
            b[2] = Math.min(b[2], p.getY());
            b[3] = Math.max(b[3], p.getY());
        }
        return b;
    }

    private static double width(FunnelSliceVisualData slice)
    {
        return bounds(slice)[1] - bounds(slice)[0];
    }

    private static double height(FunnelSliceVisualData slice)
    {
        return bounds(slice)[3] - bounds(slice)[2];
    }

    // Width of the outline along its top (edge 2) or bottom (edge 3).
    private static double edgeWidth(FunnelSliceVisualData slice, int edge)
    {
        // Index 2 is the top y and index 3 the bottom y.
        double y = bounds(slice)[edge];
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (Point p : points(slice))
        {
            // Points within 1e-9 of that y count as lying on the edge.
            if (Math.abs(p.getY() - y) < 1e-9)
            {
                min = Math.min(min, p.getX());
                max = Math.max(max, p.getX());
            }
        }
        return max - min;
    }

    // Left x of the outline at the point nearest to y.
    private static double leftAt(FunnelSliceVisualData slice, double y)
    {
        Point nearest = null;
        for (Point p : points(slice))
        {
            // Only points left of x 200, the centre of the 400-wide view, are considered, so this
            // reads the left edge; the slice needs at least one such point.
            if (p.getX() < 200 && (nearest == null || Math.abs(p.getY() - y) < Math.abs(nearest.getY() - y)))
            {
                nearest = p;
            }
        }
        return nearest.getX();
    }

    @Test
    public void slicesFollowTheValuesStraightCurvedAndInverted()
    {
        // One slice per item, in item order; the larger the value, the wider the slice and, in a
        // funnel, the higher it stands (d, b, a, c).
        FunnelChartView chart = funnel(null);
        String serialized = chart.exportSerializedVisualData();
        // The serialized slices begin with index 0, in item order.
        assertTrue(serialized, serialized.contains("slices: [{ index: 0"));
        List<FunnelSliceVisualData> s = slices();
        assertEquals(4, s.size());
        // The widths follow the values 8, 5, 3 and 2: d, b, a, c.
        assertTrue(width(s.get(3)) > width(s.get(1)) && width(s.get(1)) > width(s.get(0)) && width(s.get(0)) > width(s.get(2)));
        assertTrue(bounds(s.get(3))[2] < bounds(s.get(1))[2] && bounds(s.get(1))[2] < bounds(s.get(0))[2] && bounds(s.get(0))[2] < bounds(s.get(2))[2]);
        // A straight-edged slice outline has six points.
        assertEquals(6, s.get(3).getPoints().getCount());

        // Inverted: the narrow edge is on top, so the smallest value stands there and is still
        // the narrowest.
        funnel(c -> { c.setIsInverted(true); });
        s = slices();
        // The tops now ascend in the order c, a, b, d.
        assertTrue(bounds(s.get(2))[2] < bounds(s.get(0))[2] && bounds(s.get(0))[2] < bounds(s.get(1))[2] && bounds(s.get(1))[2] < bounds(s.get(3))[2]);
        assertTrue(width(s.get(3)) > width(s.get(1)) && width(s.get(1)) > width(s.get(0)) && width(s.get(0)) > width(s.get(2)));

        // Curved: the edges follow the curve through many points, and the default control points
        // pull the middle of the funnel in well beyond the straight edge.
        Bitmap bitmap = draw(funnel(c -> { c.setUseBezierCurve(true); }));
        s = slices();
        assertTrue(s.get(3).getPoints().getCount() > 6);
        // At height 150 the left edge of b lies beyond x 120.
        assertTrue(leftAt(s.get(1), 150) > 120);
        // The bitmap starts transparent, so alpha 0 at (110, 150) shows the curve pulled the
        // funnel in past there, while its centre is filled.
        assertEquals(0, Color.alpha(bitmap.getPixel(110, 150)));
        assertNotEquals(0, Color.alpha(bitmap.getPixel(200, 150)));
    }

    @Test
    public void innerAndOuterLabelsComeFromTheirFormatListeners()
    {
        final List<Object> formatted = new ArrayList<Object>();
        FunnelChartView chart = funnel(c -> {
            c.setOuterLabelMemberPath("label");
            c.setAreOuterLabelsVisible(true);
            c.setOnFormatInnerLabelListener((funnel, event) -> {
                formatted.add(event.getItem());
                // The value is the inner label read through the label path, so item 0 gives "in
                // a0".
                return "in " + event.getValue() + event.getIndex();
            });
            // The outer listener receives the outer label text, so item 0 gives "out a".
            c.setOnFormatOuterLabelListener((funnel, event) -> "out " + event.getValue());
        });
        String serialized = chart.exportSerializedVisualData();
        for (int i = 0; i < 4; i++)
        {
            String label = data.get(i).getLabel();
            assertTrue(serialized, serialized.contains("innerLabel: \"in " + label + i + "\""));
            assertTrue(serialized, serialized.contains("outerLabel: \"out " + label + "\""));
        }
        // The event's item is the data point itself.
        assertTrue(formatted.contains(data.get(3)));

        // The outer labels take a panel beside the funnel, so the funnel is narrower than the view.
        List<FunnelSliceVisualData> s = slices();
        // The outer label panel takes width, so even the widest slice is narrower than 380.
        assertTrue(width(s.get(3)) < 380);
        // Each outer label follows its slice, so d's label stands above c's.
        assertTrue(s.get(3).getOuterLabelPosition().getY() < s.get(2).getOuterLabelPosition().getY());
    }

    private static void tap(View view, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        // A down and an up at one spot, 50 ms apart, make a tap.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void aFunnelWithoutSlicesExportsNone()
    {
        // No implementation is handed in, so only the serialized data is read.
        FunnelChartView chart = new FunnelChartView(RuntimeEnvironment.getApplication());
        chart.setDataSource(new ArrayList<CategoryDataPoint>());
        chart.setValueMemberPath("value");
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        draw(chart);
        assertTrue(chart.exportSerializedVisualData().contains("slices: []"));
    }

    @Test
    public void tappingASliceReportsAndTogglesItsSelection()
    {
        final List<FunnelSliceClickedEvent> clicks = new ArrayList<FunnelSliceClickedEvent>();
        FunnelChartView chart = funnel(c -> {
            c.setAllowSliceSelection(true);
            c.setOnSliceClickListener((funnel, event) -> clicks.add(event));
        });

        // The top slice holds d (index 3), the second one b (index 1).
        tap(chart, 200, 37);
        assertEquals(1, clicks.size());
        assertEquals(3, clicks.get(0).getIndex());
        assertEquals(data.get(3), clicks.get(0).getItem());
        assertTrue(chart.isSliceSelected(3));

        tap(chart, 200, 110);
        // Tapping d again deselects it, and b stays selected.
        tap(chart, 200, 37);
        assertEquals(1, clicks.get(1).getIndex());
        assertFalse(chart.isSliceSelected(3));
        assertTrue(chart.isSliceSelected(1));

        // Outside the funnel nothing is clicked.
        tap(chart, 5, 290);
        assertEquals(3, clicks.size());
    }

    @Test
    public void dataChangeNotificationsFromTheDataSourceRedrawTheSlices()
    {
        FunnelChartView chart = funnel(null);
        CategoryDataPoint added = new CategoryDataPoint("e", 4.0);
        data.add(added);
        // The list passed here is a copy rather than the bound source, and the slice count stays
        // at four.
        chart.notifyInsertItem(new ArrayList<Object>(data), 4, added);
        assertEquals(4, slices().size());

        // Passed the bound list and redrawn, the chart gives the new item its slice.
        chart.notifyInsertItem(data, 4, added);
        draw(chart);
        assertEquals(5, slices().size());

        CategoryDataPoint removed = data.remove(0);
        chart.notifyRemoveItem(data, 0, removed);
        draw(chart);
        assertEquals(4, slices().size());
        // e's label is present and a's is gone.
        assertTrue(chart.exportSerializedVisualData().contains("innerLabel: \"e\""));
        assertFalse(chart.exportSerializedVisualData().contains("innerLabel: \"a\""));
    }

    @Test
    public void bottomEdgeWidthAndWeightingShapeTheSlices()
    {
        // Default bottom edge: 0.35 of the width; the outline (1 px) insets each edge by half.
        funnel(null);
        List<FunnelSliceVisualData> s = slices();
        // The funnel narrows by 400 * (1 - 0.35) = 260 over the full height. c's bottom lies at
        // 299.5, half the 1-pixel outline up, which gives 400 - 260 * 299.5 / 300 - 1, about
        // 139.4; the final 1 is the two half-pixel side insets.
        assertEquals(400 - 260 * 299.5 / 300 - 1, edgeWidth(s.get(2), 3), 1e-9);
        // Each of the four slices is 75 pixels high, one pixel less once the outline is taken off.
        assertEquals(75, height(s.get(3)) + 1, 1e-9);

        funnel(c -> { c.setBottomEdgeWidth(0.5); });
        s = slices();
        assertEquals(400 - 200 * 299.5 / 300 - 1, edgeWidth(s.get(2), 3), 1e-9);
        // d is widest at its top, at y 0.5: 400 - 200 * 0.5 / 300 - 1.
        assertEquals(400 - 200 * 0.5 / 300 - 1, width(s.get(3)), 1e-9);

        // Inverted, the bottom edge width is the top's.
        funnel(c -> { c.setBottomEdgeWidth(0.5); c.setIsInverted(true); });
        s = slices();
        // Inverted, c stands on top, so its top edge carries the bottom-edge width.
        assertEquals(400 - 200 * 299.5 / 300 - 1, edgeWidth(s.get(2), 2), 1e-9);

        // Widths above 1 are taken as 1: a column of equal slices.
        funnel(c -> { c.setBottomEdgeWidth(2); });
        s = slices();
        // There is no narrowing, so every edge spans the full 400 less the outline.
        assertEquals(399, edgeWidth(s.get(3), 2), 1e-9);
        assertEquals(399, edgeWidth(s.get(2), 3), 1e-9);

        // Weighted slices take heights in proportion to their values (8 of 18 for d).
        funnel(c -> { c.setFunnelSliceDisplay(FunnelSliceDisplay.WEIGHTED); });
        s = slices();
        // d takes 300 * 8 / 18, about 133.3 pixels, where 18 is the sum of the values.
        assertEquals(300 * 8 / 18.0, height(s.get(3)) + 1, 1e-9);
        assertEquals(300 * 2 / 18.0, height(s.get(2)) + 1, 1e-9);
    }

    @Test
    public void curvedEdgesMirrorTheCurveAndFallBackToStraightWhenItIsInvalid()
    {
        funnel(c -> { c.setUseBezierCurve(true); });
        List<FunnelSliceVisualData> s = slices();
        // The curve runs from the top corner (x 0) to the bottom edge (x 130), inset by half the
        // outline, and the right edge mirrors the left one about the centre.
        assertEquals(0.5, leftAt(s.get(3), bounds(s.get(3))[2]), 1e-9);
        // c's bottom ends near x 130, which is (400 - 0.35 * 400) / 2; the tolerance of 1 absorbs
        // the sampling of the curve.
        assertEquals(130.5, leftAt(s.get(2), bounds(s.get(2))[3]), 1.0);
        for (FunnelSliceVisualData slice : s)
        {
            for (Point p : points(slice))
            {
                boolean mirrored = false;
                for (Point q : points(slice))
                {
                    // A mirror point shares p's y, and its x plus p's x is 400.
                    mirrored |= q.getY() == p.getY() && Math.abs(q.getX() + p.getX() - 400) < 1e-9;
                }
                assertTrue(p.getX() + "," + p.getY(), mirrored);
            }
        }

        // A control point right of the centre makes the curve invalid: straight edges instead.
        funnel(c -> {
            c.setUseBezierCurve(true);
            c.setUpperBezierControlPoint(new com.lorvotor.graphics.Point(1.5, 0.2));
        });
        // The invalid curve falls back to straight outlines of six points.
        assertEquals(6, slices().get(3).getPoints().getCount());
    }

    @Test
    public void anInvertedCurveKeepsItsShapeAcrossRedraws()
    {
        FunnelChartView inverted = funnel(c -> {
            c.setUseBezierCurve(true);
            c.setIsInverted(true);
            c.setUpperBezierControlPoint(new com.lorvotor.graphics.Point(0.1, 0.2));
            c.setLowerBezierControlPoint(new com.lorvotor.graphics.Point(0.4, 0.9));
        });
        // More than six points shows that the curve is used when the funnel is inverted.
        assertTrue(slices().get(0).getPoints().getCount() > 6);
        String first = inverted.exportSerializedVisualData();
        // A selection change redraws the funnel once; the chart's control points stay as set.
        inverted.toggleSelection(0);
        draw(inverted);
        assertEquals(first, inverted.exportSerializedVisualData());
        assertEquals(0.1, inverted.getUpperBezierControlPoint().getX(), 0);
        assertEquals(0.2, inverted.getUpperBezierControlPoint().getY(), 0);
    }

    @Test
    public void bezierFlattensWithinToleranceAndFindsEdgePoints()
    {
        // The 2.0 bounds the step in y between flattened points, as the loop below checks.
        Bezier curve = new Bezier(new Point(0, 0), new Point(100, 0), new Point(100, 100), new Point(50, 100), 2.0, 200);
        assertTrue(curve.getValid());
        List<BezierPoint> points = list(curve.getPoints());
        for (int i = 1; i < points.size(); i++)
        {
            assertTrue(points.get(i).point.getY() - points.get(i - 1).point.getY() <= 2.0);
            // Point indices run 0, 1, 2 and so on, in order.
            assertEquals(i, points.get(i).index);
        }
        // Above the curve its first point, below it its last, in between the nearest in y.
        assertEquals(0, curve.getPointAt(-5).index);
        assertEquals(points.size() - 1, curve.getPointAt(500).index);
        // A height inside the curve gets the point nearest to it in y, here within 1.
        assertEquals(50, curve.getPointAt(50).point.getY(), 1.0);

        // Right of the centre, or running back up, the curve is no edge.
        assertFalse(new Bezier(new Point(0, 0), new Point(300, 0), new Point(300, 100), new Point(50, 100), 2.0, 200).getValid());
        // This curve starts at y 50 and ends at y 0, so it runs back up.
        assertFalse(new Bezier(new Point(0, 50), new Point(0, -100), new Point(0, 0), new Point(50, 0), 2.0, 200).getValid());
    }

    private static SliceInfo slice(double left, double right, double y)
    {
        // Builds a slice at offset (left, y) that is right - left wide and 10 high.
        SliceInfo info = new SliceInfo();
        info.setHasSlice(true);
        info.getSlice().setOffset(new Point(left, y));
        info.getSlice().setUpperLeft(new Point(0, 0));
        info.getSlice().setUpperRight(new Point(right - left, 0));
        info.getSlice().setLowerLeft(new Point(0, 10));
        info.getSlice().setLowerRight(new Point(right - left, 10));
        return info;
    }

    @Test
    public void framesBlendSlicesByPositionAndGrowNewOnesFromTheOrigin()
    {
        FunnelFrame previous = new FunnelFrame();
        previous.setOuterLabelWidth(100);
        previous.getSlices().add(slice(0, 100, 0));
        FunnelFrame current = new FunnelFrame();
        current.setOuterLabelsShown(true);
        current.getSlices().add(slice(20, 60, 40));
        current.getSlices().add(slice(40, 80, 80));
        FunnelFrame target = new FunnelFrame();
        for (int i = 0; i < 3; i++)
        {
            target.getSlices().add(new SliceInfo());
        }

        // At 0.25 the outer label width moves a quarter of the way from 100 toward the current
        // frame's unset width, reaching 75. The slice count follows the current frame, two,
        // although the target started with three. The first slice blends offset (0, 0) with (20,
        // 40) to (5, 10), and its upper right 100 with 40 to 85. The second slice has no
        // predecessor and grows from the origin, to (10, 20) with an upper right of 10.
        FunnelFrame.interpolate(target, previous, current, 0.25);
        assertEquals(75, target.getOuterLabelWidth(), 1e-9);
        assertTrue(target.getOuterLabelsShown());
        assertEquals(2, target.getSlices().getCount());
        SliceAppearance first = target.getSlices().inner[0].getSlice();
        assertEquals(5, first.getOffset().getX(), 1e-9);
        assertEquals(10, first.getOffset().getY(), 1e-9);
        assertEquals(85, first.getUpperRight().getX(), 1e-9);
        SliceAppearance second = target.getSlices().inner[1].getSlice();
        assertEquals(10, second.getOffset().getX(), 1e-9);
        assertEquals(20, second.getOffset().getY(), 1e-9);
        assertEquals(10, second.getUpperRight().getX(), 1e-9);
    }
}
