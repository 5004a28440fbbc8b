/*
 * Unit tests for the chart's geometry helpers. They cover index-based line flattening that drops
 * points lying within a resolution of a chord, an indicator rasterizer that splits a line into
 * falling and rising figures, rectangle intersection and containment, and angle helpers. The
 * private helpers adapt Java lambdas and lists to the chart's own function and list types, and
 * render a figure as text so that whole paths can be compared in one assertion.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntToDoubleFunction;

import org.junit.Test;

public class GeometryTest {

    /**
     * Wraps a primitive index-to-double lambda as the chart's Func__2 callback, boxing each
     * result, so that tests can feed x and y coordinates by index.
     */
    private static Func__2<Integer, Double> f(IntToDoubleFunction g) {
        return new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i) {
                return g.applyAsDouble(i);
            }
        };
    }

    /**
     * Copies by index up to getCount so the result can be compared with Arrays.asList.
     */
    private static List<Integer> list(IList__1<Integer> l) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < l.getCount(); i++) {
            out.add(l.getItem(i));
        }
        return out;
    }

    /**
     * Renders the start point, then each segment's end point, as "x,y: x,y x,y". Every segment is
     * cast to LineSegment, so a figure holding any other segment type would throw here.
     */
    private static String points(PathFigure figure) {
        StringBuilder s = new StringBuilder(figure.getStartPoint().getX() + "," + figure.getStartPoint().getY() + ":");
        for (int i = 0; i < figure.getSegments().getCount(); i++) {
            Point p = ((LineSegment) figure.getSegments().inner[i]).getPoint();
            s.append(" ").append(p.getX()).append(",").append(p.getY());
        }
        return s.toString();
    }

    @Test
    public void indicatorLineSplitsRisingAndFallingRunsAndThinsEach() {
        // With x = 10*i, the series falls from 50 to 30 over indices 0..2, then rises to 80 over
        // 2..5.
        double[] y = { 50, 40, 30, 40, 50, 80 };
        Path lower = new Path();
        Path upper = new Path();
        lower.setData(new PathGeometry());
        upper.setData(new PathGeometry());
        // Only the lower and upper paths are supplied; the assertions below show falling runs
        // landing in lower and rising runs in upper.
        IndicatorRenderer.rasterizeLine(y.length, f(i -> i * 10), f(i -> y[i]), null, null, true, null, null,
                lower, null, null, upper, null, null, 1, 1);
        PathFigureCollection falling = ((PathGeometry) lower.getData()).getFigures();
        PathFigureCollection rising = ((PathGeometry) upper.getData()).getFigures();
        // The straight fall 0..2 keeps its ends; the rise 2..5 keeps its corner at 4.
        assertEquals("0.0,50.0: 0.0,50.0 20.0,30.0", points(falling.inner[falling.getCount() - 1]));
        assertEquals(1, rising.getCount());
        // Index 3 at (30,40) lies exactly on the chord from (20,30) to (40,50) and is dropped.
        // Index 4 at (40,50) is about 6.9 from the chord (20,30)-(50,80), which is over the
        // resolution of 1, so it stays.
        assertEquals("20.0,30.0: 20.0,30.0 40.0,50.0 50.0,80.0", points(rising.inner[0]));
    }

    @Test
    public void flattenerKeepsEndsCornersPastTheResolutionAndBacktracks() {
        double[] y = { 0, 0, 0, 10, 20, 30 };
        Func__2<Integer, Double> x = f(i -> i * 10);
        Func__2<Integer, Double> ys = f(i -> y[i]);
        // With resolution 1, index 2 at (20,0) is kept. After that, 0..2 is flat and 2..5 is a
        // straight rise of 10 per step, so nothing else survives.
        assertEquals(Arrays.asList(0, 2, 5), list(Flattener.flatten(6, x, ys, 1)));
        // The corner lies about 10.3 from the chord 0-5.
        assertEquals(Arrays.asList(0, 5), list(Flattener.flatten(6, x, ys, 11)));
        // A single point yields just its own index.
        assertEquals(Arrays.asList(0), list(Flattener.flatten(1, x, ys, 1)));
        // A sub-range appends its own indices after what the result already holds.
        IList__1<Integer> result = ListCaster.toIListInt(new IntList());
        result.add(99);
        // Indices 3 and 4 are collinear with 2 and 5, so only the range ends are appended.
        assertEquals(Arrays.asList(99, 2, 5), list(Flattener.flatten(result, x, ys, 2, 5, 1)));
        // A point beyond the end of the chord is far from the segment, though on its line.
        double[] back = { 0, 30, 10 };
        // Index 1 at (30,0) is 20 from the nearer chord end (10,0), well over the resolution of 1.
        assertEquals(Arrays.asList(0, 1, 2), list(Flattener.flatten(3, f(i -> back[i]), f(i -> 0), 1)));
    }

    @Test
    public void chunkedFlattenPicksColumnsAndKeepsEachChunksEnds() {
        // Each row holds four floats: column 0 is i, column 1 is 2i, column 2 is max(0, i-300),
        // and column 3 is i.
        List__1<float[]> buckets = new List__1<float[]>(new TypeInfo(float[].class));
        for (int i = 0; i < 600; i++) {
            float corner = Math.max(0, i - 300);
            buckets.add(new float[] { i, 2 * i, corner, i });
        }
        // Columns 0/1 run straight; 0/2 and 2/3 turn at 300.
        List<Integer> cornered = Arrays.asList(0, 300, 511, 512, 599);
        // The two flags choose the column pair. Here the expected output holds only range and
        // chunk ends: the 511/512 pair shows the range being flattened in chunks that break
        // between those rows, with each chunk keeping both ends even on a straight line.
        assertEquals(Arrays.asList(0, 511, 512, 599), list(Flattener.chunkedFastFlatten(new IntList(), buckets, true, false, 0, 599, 1)));
        assertEquals(cornered, list(Flattener.chunkedFastFlatten(new IntList(), buckets, false, true, 0, 599, 1)));
        assertEquals(cornered, list(Flattener.chunkedFastFlatten(new IntList(), buckets, false, false, 0, 599, 1)));
    }

    @Test
    public void rectIntersectKeepsTheOverlapTouchingEdgesOrNothing() {
        Rect r = new Rect(0, 0, 10, 10);
        r.intersect(new Rect(5, 5, 10, 10));
        // The overlap of (0,0,10,10) and (5,5,10,10) spans 5..10 on both axes, giving width 5 and
        // right edge 10.
        assertEquals(new Rect(5, 5, 5, 5), r);
        assertEquals(10, r.getRight(), 0);
        Rect edge = new Rect(0, 0, 10, 10);
        // Rectangles that share only the edge x = 10 count as intersecting, and their intersection
        // is a zero-width rectangle, not Empty.
        assertTrue(edge.intersectsWith(new Rect(10, 0, 5, 5)));
        edge.intersect(new Rect(10, 0, 5, 5));
        assertFalse(edge.getIsEmpty());
        assertEquals(0, edge.getWidth(), 0);
        Rect apart = new Rect(0, 0, 10, 10);
        // Disjoint rectangles collapse to Empty, whose right edge is negative infinity and which
        // intersects nothing.
        apart.intersect(new Rect(20, 20, 1, 1));
        assertTrue(apart.getIsEmpty());
        assertEquals(Rect.getEmpty(), apart);
        assertEquals(Double.NEGATIVE_INFINITY, apart.getRight(), 0);
        assertFalse(apart.intersectsWith(new Rect(0, 0, 100, 100)));
    }

    @Test
    public void rectContainmentIsInclusiveAndNeverHoldsOrIsHeldWhenEmpty() {
        Rect r = new Rect(0, 0, 10, 10);
        // Right and bottom reach exactly 10, which passes because containment is inclusive; width
        // 9 would reach 11.
        assertTrue(r.containsRect(new Rect(2, 2, 8, 8)));
        assertFalse(r.containsRect(new Rect(2, 2, 9, 8)));
        assertTrue(r.containsPoint(new Point(10, 10)));
        assertFalse(r.containsPoint(new Point(10.5, 5)));
        assertFalse(r.containsRect(Rect.getEmpty()));
        // Setting the left edge keeps the width of 10, so the right edge moves to 15.
        r.setLeft(5);
        assertEquals(15, r.getRight(), 0);
        // Mutating the returned value must not affect later getEmpty() calls.
        Rect changed = Rect.getEmpty();
        changed.setWidth(3);
        assertTrue(Rect.getEmpty().getIsEmpty());
    }

    @Test
    public void anglesWrapIntoOneTurnAndRadialPointsTakeDegrees() {
        // 725 = 2*360 + 5 wraps to 5, and -30 wraps up to 330.
        assertEquals(5, GeometryUtil.simplifyAngle(725), 1e-9);
        assertEquals(330, GeometryUtil.simplifyAngle(-30), 1e-9);
        assertTrue(Double.isNaN(GeometryUtil.simplifyAngle(Double.NaN)));
        // 90 degrees at radius 5 moves the point +5 along y, so angles are in degrees, measured
        // with y increasing.
        Point p = GeometryUtil.findRadialPoint(new Point(10, 10), 90, 5);
        assertEquals(10, p.getX(), 1e-9);
        assertEquals(15, p.getY(), 1e-9);
        // getAngleTo returns radians; straight up (y = -1) comes out as 1.5π, not -π/2.
        assertEquals(1.5 * Math.PI, GeometryUtil.getAngleTo(new Point(0, 0), new Point(0, -1)), 1e-9);
    }
}
