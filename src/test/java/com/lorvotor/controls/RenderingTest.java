/*
 * Draws shapes through the RenderingContext of a 100 x 100 RenderingContainer and reads pixels
 * back from its bitmap with px. The checks cover fills, strokes, clearing, a transform and clip
 * undone by restore, and a gradient laid over a shape's own bounds. Two tests check the container
 * itself: its content view has a parent only while shown, and a resize keeps the same context. The
 * last test drives CanvasRenderScheduler, whose pass waits for a container's makePending and then
 * visits the views by index.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The chart's drawing as it reaches an Android bitmap: a RenderingContext from the floating
 * RenderingContainer (through CustomRenderingView and DroidCanvasRenderer), and the
 * CanvasRenderScheduler that coalesces redraws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderingTest
{
	/**
	 * Opaque ARGB ints as Bitmap.getPixel returns them; CLEAR is the fully transparent pixel that
	 * undrawn areas read as in these tests.
	 */
	private static final int RED = 0xFFFF0000;
	private static final int GREEN = 0xFF00FF00;
	private static final int BLUE = 0xFF0000FF;
	private static final int CLEAR = 0;

	private RenderingContainer container;
	private RenderingContext ctx;

	@Before
	public void setUp()
	{
		// A new container before each test, so no pixels or shown state carry over between tests.
		container = new RenderingContainer(RuntimeEnvironment.getApplication());
		container.setSize(100, 100);
		ctx = container.getRenderingContext();
	}

	private int px(int x, int y)
	{
		return ((Bitmap)ctx.getBitmap()).getPixel(x, y);
	}

	private static Brush brush(String colour)
	{
		Brush b = new Brush();
		b.setFill(colour);
		return b;
	}

	private static Rectangle rect(double left, double top, double width, double height, String colour)
	{
		Rectangle r = new Rectangle();
		r.setCanvasLeft(left);
		r.setCanvasTop(top);
		r.setWidth(width);
		r.setHeight(height);
		r.setFill(brush(colour));
		return r;
	}

	/**
	 * xy holds x, y pairs: the first is the start point and each later pair is a line segment, and
	 * the closed figure joins the last point back to the first. figure(true, 10, 50, 50, 50, 50,
	 * 90, 10, 90) is the 40 x 40 square from (10, 50) to (50, 90).
	 */
	private static PathFigure figure(boolean filled, double... xy)
	{
		PathFigure f = new PathFigure();
		f.setStartPoint(new Point(xy[0], xy[1]));
		for (int i = 2; i < xy.length; i += 2)
		{
			f.getSegments().add(new LineSegment(new Point(xy[i], xy[i + 1])));
		}
		f.setIsClosed(true);
		f.setIsFilled(filled);
		return f;
	}

	@Test
	public void rectangleFillsItsBoundsUnlessCollapsedAndClearRectangleMakesTransparent()
	{
		// The red rectangle covers x 10..40, y 20..60, so (25, 40) is inside it and (5, 40) is to
		// its left; (75, 40) lies in the collapsed blue one and stays clear.
		ctx.renderRectangle(rect(10, 20, 30, 40, "#FF0000"));
		Rectangle hidden = rect(60, 20, 30, 40, "#0000FF");
		hidden.setVisibility(Visibility.COLLAPSED);
		ctx.renderRectangle(hidden);
		assertEquals(RED, px(25, 40));
		assertEquals(CLEAR, px(5, 40));
		assertEquals(CLEAR, px(75, 40));

		ctx.renderRectangle(rect(0, 0, 100, 100, "#00FF00"));
		// Clears x 20..50, y 20..50 of the full green fill: (35, 35) is inside that area, while
		// (10, 10) and (60, 60) are outside it.
		ctx.clearRectangle(20, 20, 30, 30);
		assertEquals(CLEAR, px(35, 35));
		assertEquals(GREEN, px(10, 10));
		assertEquals(GREEN, px(60, 60));
	}

	@Test
	public void pathFillsFilledFiguresAndStrokesEveryFigure()
	{
		PathGeometry geometry = new PathGeometry();
		geometry.getFigures().add(figure(true, 10, 50, 50, 50, 50, 90, 10, 90));
		geometry.getFigures().add(figure(false, 60, 10, 95, 10, 95, 45));
		Path path = new Path();
		path.setData(geometry);
		path.setFill(brush("#0000FF"));
		path.setStroke(brush("#00FF00"));
		path.setStrokeThickness(6);
		ctx.renderPath(path);

		// (30, 70) is inside the filled square, and (30, 50) is on its top edge under the 6 px
		// green stroke. (78, 10) is on the unfilled triangle's top edge. (88, 18) is inside the
		// triangle but at least 7 px from every edge, beyond the stroke's half width of 3, so it
		// stays clear.
		assertEquals(BLUE, px(30, 70));
		assertEquals(GREEN, px(30, 50));
		assertEquals(GREEN, px(78, 10));
		assertEquals(CLEAR, px(88, 18));
	}

	@Test
	public void restoreUndoesTransformAndClip()
	{
		ctx.save();
		TranslateTransform move = new TranslateTransform();
		move.setX(50);
		ctx.applyTransform(move);
		// The clip is given in the moved coordinates, so x 0..20 lands on device x 50..70, and the
		// red rectangle, moved to 50..90, shows only there.
		ctx.setRectangleClip(new Rect(0, 0, 20, 100));
		ctx.renderRectangle(rect(0, 0, 40, 40, "#FF0000"));
		ctx.restore();
		ctx.renderRectangle(rect(0, 60, 40, 20, "#0000FF"));

		// (60, 20) is inside both the move and the clip, (80, 20) is cut off by the clip, and (10,
		// 20) was never drawn. The blue rectangle drawn after restore is neither moved nor
		// clipped, so (30, 70) is blue.
		assertEquals(RED, px(60, 20));
		assertEquals(CLEAR, px(80, 20));
		assertEquals(CLEAR, px(10, 20));
		assertEquals(BLUE, px(30, 70));
	}

	@Test
	public void linearGradientRunsAcrossTheShapesOwnBounds()
	{
		// As the scale legend paints its bar: a polygon with a left-to-right gradient.
		Polygon bar = new Polygon();
		for (double[] p : new double[][] { { 50, 0 }, { 90, 0 }, { 90, 20 }, { 50, 20 } })
		{
			bar.getPoints().add(new Point(p[0], p[1]));
		}
		LinearGradientBrush gradient = new LinearGradientBrush();
		GradientStop from = new GradientStop();
		from.setColor(brush("#FF0000").getColor());
		GradientStop to = new GradientStop();
		to.setColor(brush("#0000FF").getColor());
		to.offset = 1;
		gradient.gradientStops = new GradientStop[] { from, to };
		bar.setFill(gradient);
		ctx.renderPolygon(bar);

		// The gradient spans the bar's x 50..90, so x = 51 and x = 88 sit near its two ends; if it
		// spanned the canvas's 0..100, x = 51 would be about half red and would fail the red
		// check.
		int left = px(51, 10);
		int right = px(88, 10);
		assertTrue(Integer.toHexString(left), android.graphics.Color.red(left) > 200 && android.graphics.Color.blue(left) < 55);
		assertTrue(Integer.toHexString(right), android.graphics.Color.blue(right) > 200 && android.graphics.Color.red(right) < 55);
	}

	@Test
	public void containerKeepsAPositionWhileHiddenAndShowsAsAWindow()
	{
		// The content view has no parent while hidden, even after a position update; ensureShown
		// attaches it and ensureHidden detaches it again.
		View content = (View)container.getCurrentContent();
		container.updatePosition(10, 20);
		assertNull(content.getParent());
		container.ensureShown();
		assertNotNull(content.getParent());
		container.updatePosition(30, 40);
		container.ensureHidden();
		assertNull(content.getParent());
	}

	@Test
	public void resizedContainerKeepsItsContextAndShowsWhatItDraws()
	{
		container.setSize(40, 20);
		RenderingContext kept = container.getRenderingContext();
		container.setSize(60, 30);
		assertSame(kept, container.getRenderingContext());
		kept.renderRectangle(rect(0, 0, 60, 30, "#FF0000"));

		View view = ((LinearLayout)container.getCurrentContent()).getChildAt(0);
		Bitmap screen = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(screen));
		// (50, 25) lies outside the earlier 40 x 20 size, so red there shows the drawn view
		// follows the latest 60 x 30 size.
		assertEquals(RED, screen.getPixel(50, 25));
	}

	@Test
	public void scheduledPassRunsOnceOnTheContainersNextDrawInIndexOrder()
	{
		final List<Action> pending = new ArrayList<Action>();
		final List<String> log = new ArrayList<String>();
		CanvasRenderScheduler scheduler = new CanvasRenderScheduler();
		// Registered out of index order; the expected log shows the pass visiting them by index.
		scheduler.register(view(2, true, log));
		scheduler.register(view(0, false, log));
		scheduler.register(view(1, true, log));
		scheduler.schedule();
		scheduler.schedule();
		assertTrue(pending.isEmpty());
		scheduler.setContainer(new HostStub(pending));
		// Both schedule calls made before the container existed reach it as a single pending pass.
		assertEquals(1, pending.size());

		pending.get(0).invoke();
		// View 0 is not valid and only receives setIsDirty; of the two valid views, only the first
		// drawn, view 1, is asked to clear.
		assertEquals(Arrays.asList("skip 0", "draw 1 clear=true", "draw 2 clear=false"), log);
		scheduler.schedule();
		scheduler.schedule();
		// Two more schedule calls add one more pass, not two.
		assertEquals(2, pending.size());
	}

	private static ISchedulableRender view(final int index, final boolean valid, final List<String> log)
	{
		return new ISchedulableRender()
		{
			public int getIndex() { return index; }
			// getIsDirty always answers true; setIsDirty is logged as skip and undirty as draw
			// with its clear flag.
			public boolean setIsDirty(boolean value) { log.add("skip " + index); return value; }
			public boolean getIsDirty() { return true; }
			public void undirty(boolean clear) { log.add("draw " + index + " clear=" + clear); }
			public void postRender() { }
			public boolean isValid() { return valid; }
		};
	}

	/** The host's part of a redraw: work handed to makePending runs in its next draw. */
	private static class HostStub extends ComponentContainer
	{
		private final List<Action> pending;
		HostStub(List<Action> pending) { this.pending = pending; }
		/**
		 * Keeps the continuation instead of running it, so the test decides when the pass runs and
		 * can count passes.
		 */
		@Override public void makePending(Action continuation) { pending.add(continuation); }
		@Override protected void onPixelScalingRatioChanged() { }
		@Override public Point getOffsets() { return null; }
		@Override public FontInfo getCurrentFont() { return null; }
		@Override public double getCurrentFontHeight() { return 0; }
		@Override public EventProxy getEventProxy() { return null; }
		@Override public RenderingContext getRenderingContext(boolean setId) { return null; }
		@Override public int setTimeout(Action handler, int timeoutMilliseconds) { return 0; }
		@Override public void clearTimeout(int handle) { }
		@Override public Size getValidAreaSize() { return null; }
	}
}
