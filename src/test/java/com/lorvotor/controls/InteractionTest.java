package com.lorvotor.controls;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper.CategoryDataPoint;
import com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper.CategoryDataSample;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Pointer, wheel and key input dispatched to a DataChartView as Android delivers it, and the
 * window, crosshair, tooltip and sync rules it drives. The 400 x 300 chart shows four columns
 * (3, 5, 2, 8); points inside the plot area are computed from its viewport rect.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InteractionTest
{
	private static final double E = 1e-6;
	private ColumnSeries _series;
	private double _left, _top, _width, _height;
	private final List<String> _seen = new ArrayList<String>();
	private long _downTime;

	private DataChartView chart()
	{
		DataChartView chart = new DataChartView(RuntimeEnvironment.getApplication());
		CategoryDataSample data = new CategoryDataSample(Arrays.asList(3.0, 5.0, 2.0, 8.0), Arrays.asList("a", "b", "c", "d"));
		CategoryXAxis x = new CategoryXAxis();
		x.setDataSource(data);
		NumericYAxis y = new NumericYAxis();
		chart.addAxis(x);
		chart.addAxis(y);
		_series = new ColumnSeries();
		_series.setDataSource(data);
		_series.setValueMemberPath("value");
		_series.setXAxis(x);
		_series.setYAxis(y);
		chart.addSeries(_series);
		chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 400, 300);
		draw(chart);
		com.lorvotor.graphics.Rect viewport = chart.getViewportRect();
		_left = viewport.getX();
		_top = viewport.getY();
		_width = viewport.getWidth();
		_height = viewport.getHeight();
		return chart;
	}

	private static void draw(DataChartView chart)
	{
		Canvas c = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		ShadowLooper.idleMainLooper();
		chart.draw(c);
		ShadowLooper.idleMainLooper();
		chart.draw(c);
	}

	/** Dispatches one pointer event: touch and mouse buttons as touch events, hover and wheel as generic motion. */
	private boolean motion(View v, int action, float x, float y, boolean mouse)
	{
		long t = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			_downTime = t;
		MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
		pp.toolType = mouse ? MotionEvent.TOOL_TYPE_MOUSE : MotionEvent.TOOL_TYPE_FINGER;
		MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
		pc.x = x;
		pc.y = y;
		pc.pressure = 1;
		pc.size = 1;
		pc.setAxisValue(MotionEvent.AXIS_VSCROLL, 1f);
		MotionEvent e = MotionEvent.obtain(_downTime, t, action, 1, new MotionEvent.PointerProperties[] { pp }, new MotionEvent.PointerCoords[] { pc }, 0, 0, 1, 1, 0, 0, mouse ? InputDevice.SOURCE_MOUSE : InputDevice.SOURCE_TOUCHSCREEN, 0);
		boolean generic = action == MotionEvent.ACTION_SCROLL || action == MotionEvent.ACTION_HOVER_MOVE;
		boolean handled = generic ? v.dispatchGenericMotionEvent(e) : v.dispatchTouchEvent(e);
		e.recycle();
		return handled;
	}

	private void key(View v, int keyCode)
	{
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** A finger held down until the long press fires. */
	private void hold(View v, float x, float y)
	{
		motion(v, MotionEvent.ACTION_DOWN, x, y, false);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
	}

	private static void assertRect(double x, double y, double w, double h, com.lorvotor.graphics.Rect r)
	{
		assertEquals(x, r.getX(), E);
		assertEquals(y, r.getY(), E);
		assertEquals(w, r.getWidth(), E);
		assertEquals(h, r.getHeight(), E);
	}

	private static com.lorvotor.graphics.Rect rect(double x, double y, double w, double h)
	{
		return new com.lorvotor.graphics.Rect(x, y, w, h);
	}

	private String seen(String kind, Series s, Object item)
	{
		return kind + (s == _series ? ":" : ":other:") + ((CategoryDataPoint)item).getValue();
	}

	private double firstColumnWidth(DataChartView chart)
	{
		SeriesVisualData sd = chart.getImplementation().exportVisualData().getSeries().getItem(0);
		for (int i = 0; i < sd.getShapes().getCount(); i++)
			if (sd.getShapes().getItem(i) instanceof RectangleVisualData)
				return ((RectangleVisualData)sd.getShapes().getItem(i)).getWidth();
		return Double.NaN;
	}

	@Test
	public void pointerEventsReachListenersWithSeriesAndItem()
	{
		DataChartView chart = chart();
		chart.setOnSeriesPointerEnterListener((v, e) -> _seen.add(seen("enter", e.getSeries(), e.getItem())));
		chart.setOnSeriesPointerMoveListener((v, e) -> _seen.add(seen("move", e.getSeries(), e.getItem())));
		chart.setOnSeriesPointerLeaveListener((v, e) -> _seen.add(seen("leave", e.getSeries(), e.getItem())));
		chart.setOnSeriesPointerDownListener((v, e) -> _seen.add(seen("down", e.getSeries(), e.getItem())));
		chart.setOnSeriesPointerUpListener((v, e) -> _seen.add(seen("up", e.getSeries(), e.getItem())));
		// A mouse hovers over the last column, moves on it, then over empty plot area.
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 350, 200, true);
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 352, 200, true);
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 60, 40, true);
		// A finger taps the first column, then the empty space above it.
		motion(chart, MotionEvent.ACTION_DOWN, 80, 240, false);
		motion(chart, MotionEvent.ACTION_UP, 80, 240, false);
		motion(chart, MotionEvent.ACTION_DOWN, 80, 40, false);
		motion(chart, MotionEvent.ACTION_UP, 80, 40, false);
		assertEquals(Arrays.asList("enter:8.0", "move:8.0", "leave:8.0", "enter:3.0", "down:3.0", "up:3.0", "leave:3.0"), _seen);
		// A listener set anew replaces the old one; a cleared one is no longer called.
		_seen.clear();
		chart.setOnSeriesPointerEnterListener((v, e) -> _seen.add(seen("again", e.getSeries(), e.getItem())));
		chart.setOnSeriesPointerLeaveListener(null);
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 350, 200, true);
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 60, 40, true);
		assertEquals(Arrays.asList("again:8.0"), _seen);
	}

	@Test
	public void aStackedSeriesIsEnteredThroughItsFragment()
	{
		DataChartView chart = chart();
		StackedColumnSeries stacked = new StackedColumnSeries();
		stacked.setDataSource(_series.getDataSource());
		stacked.setXAxis(_series.getXAxis());
		stacked.setYAxis(_series.getYAxis());
		StackedFragmentSeries fragment = new StackedFragmentSeries();
		fragment.setValueMemberPath("value");
		stacked.addSeries(fragment);
		chart.addSeries(stacked);
		draw(chart);
		chart.setOnSeriesPointerEnterListener((v, e) -> _seen.add(e.getSeries() == _series ? "column" : e.getSeries() == stacked ? "stacked" : "other"));
		// From the column straight onto the fragment: the stacked series is entered too.
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 320, 200, true);
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 350, 200, true);
		assertTrue(_seen.toString(), _seen.contains("column") && _seen.contains("stacked"));
	}

	@Test
	public void tooltipShowsItemUnderHeldFinger()
	{
		DataChartView chart = chart();
		final List<Object> tips = new ArrayList<Object>();
		_series.setToolTipAdapter(RuntimeEnvironment.getApplication(), (dc, convert, info) -> {
			tips.add(dc.getSeries());
			tips.add(((CategoryDataPoint)dc.getItem()).getValue());
			return new TextView(RuntimeEnvironment.getApplication());
		});
		chart.setToolTipContainerAdapter((dc, convert, info) -> { tips.add("container"); return null; });
		hold(chart, 350, 200);
		assertEquals(Arrays.asList("container", _series, 8.0), tips);
		CompositeCustomContent box = chart.getImplementation().getView().getViewManager().getInfoBox();
		assertTrue(box.getIsOpen());
		assertEquals(1, box.getChildContentCount());
		// Lifting the finger hides it again.
		motion(chart, MotionEvent.ACTION_UP, 350, 200, false);
		assertFalse(box.getIsOpen());
	}

	@Test
	public void crosshairFollowsPointer()
	{
		DataChartView chart = chart();
		chart.setOnSeriesCursorMoveListener((v, e) -> _seen.add(seen("cursor", e.getSeries(), e.getItem())));
		SeriesViewerView view = chart.getImplementation().getView();
		// A held finger activates the crosshair; moving it carries the crosshair along.
		hold(chart, 350, 200);
		motion(chart, MotionEvent.ACTION_MOVE, 240, 180, false);
		assertEquals((240 - _left) / _width, chart.getCrosshairPoint().getX(), E);
		assertEquals((180 - _top) / _height, chart.getCrosshairPoint().getY(), E);
		assertEquals(240, view.getVerticalCrosshairLine().getX1(), E);
		assertEquals(180, view.getHorizontalCrosshairLine().getY1(), E);
		assertEquals(Visibility.VISIBLE, view.getVerticalCrosshairLine().getVisibility());
		assertEquals("cursor:2.0", _seen.get(_seen.size() - 1));
		// A point set by the caller moves the crosshair the same way.
		chart.setCrosshairPoint(new com.lorvotor.graphics.Point(0.125, 0.5));
		assertEquals(_left + _width * 0.125, view.getVerticalCrosshairLine().getX1(), E);
		assertEquals("cursor:3.0", _seen.get(_seen.size() - 1));
	}

	@Test
	public void clearedCrosshairReportsNoItem()
	{
		DataChartView chart = chart();
		final List<Object> items = new ArrayList<Object>();
		chart.setOnSeriesCursorMoveListener((v, e) -> items.add(e.getItem()));
		// Lifting the finger clears the crosshair: the listener hears of no item, not the first one.
		hold(chart, 350, 200);
		motion(chart, MotionEvent.ACTION_UP, 350, 200, false);
		assertEquals(8.0, ((CategoryDataPoint)items.get(0)).getValue(), 0);
		assertNull(items.get(items.size() - 1));
	}

	@Test
	public void setWindowRectZoomsSeriesAndNotifies()
	{
		DataChartView chart = chart();
		double width = firstColumnWidth(chart);
		chart.setOnWindowRectChangedListener((v, e) -> { assertRect(0, 0, 1, 1, e.getOldRect()); assertRect(0.5, 0, 0.5, 1, e.getNewRect()); _seen.add("window"); });
		chart.setWindowRect(rect(0.5, 0, 0.5, 1));
		draw(chart);
		assertEquals(Arrays.asList("window"), _seen);
		assertEquals(2 * width, firstColumnWidth(chart), E);
		assertRect(0.5, 0, 0.5, 1, chart.getActualWindowRect());
	}

	@Test
	public void mouseDragZoomsAndFingerDragPans()
	{
		DataChartView chart = chart();
		chart.setHorizontalZoomable(true);
		chart.setVerticalZoomable(true);
		// A mouse drag zooms to the box from the press to the release.
		motion(chart, MotionEvent.ACTION_DOWN, (float)(_left + 100), (float)(_top + 50), true);
		motion(chart, MotionEvent.ACTION_MOVE, (float)(_left + 150), (float)(_top + 100), true);
		motion(chart, MotionEvent.ACTION_MOVE, (float)(_left + 100 + _width / 2), (float)(_top + 50 + _height / 2), true);
		motion(chart, MotionEvent.ACTION_UP, (float)(_left + 100 + _width / 2), (float)(_top + 50 + _height / 2), true);
		assertRect(100 / _width, 50 / _height, 0.5, 0.5, chart.getWindowRect());
		// A finger drag pans the window against the finger by its whole path.
		motion(chart, MotionEvent.ACTION_DOWN, 200, 150, false);
		motion(chart, MotionEvent.ACTION_MOVE, 150, 150, false);
		motion(chart, MotionEvent.ACTION_MOVE, 100, 120, false);
		motion(chart, MotionEvent.ACTION_UP, 100, 120, false);
		assertRect(100 / _width + 0.5 * 100 / _width, 50 / _height + 0.5 * 30 / _height, 0.5, 0.5, chart.getWindowRect());
	}

	@Test
	public void keysZoomAndPanWithinTheUnitSquare()
	{
		DataChartView chart = chart();
		chart.setHorizontalZoomable(true);
		chart.setVerticalZoomable(true);
		key(chart, KeyEvent.KEYCODE_PAGE_UP);
		assertRect(0.1, 0.1, 0.8, 0.8, chart.getWindowRect());
		key(chart, KeyEvent.KEYCODE_DPAD_LEFT);
		assertRect(0.02, 0.1, 0.8, 0.8, chart.getWindowRect());
		key(chart, KeyEvent.KEYCODE_DPAD_LEFT);
		assertRect(0, 0.1, 0.8, 0.8, chart.getWindowRect());
		key(chart, KeyEvent.KEYCODE_DPAD_DOWN);
		key(chart, KeyEvent.KEYCODE_DPAD_DOWN);
		assertRect(0, 0.2, 0.8, 0.8, chart.getWindowRect());
		// Zooming out past an edge shifts the window back inside.
		key(chart, KeyEvent.KEYCODE_PAGE_DOWN);
		assertRect(0, 0.04, 0.96, 0.96, chart.getWindowRect());
		key(chart, KeyEvent.KEYCODE_MOVE_HOME);
		assertRect(0, 0, 1, 1, chart.getWindowRect());
		// With only horizontal zoom the vertical extent stays full; with none, keys change nothing.
		chart.setVerticalZoomable(false);
		key(chart, KeyEvent.KEYCODE_PAGE_UP);
		assertRect(0.1, 0, 0.8, 1, chart.getWindowRect());
		chart.setHorizontalZoomable(false);
		key(chart, KeyEvent.KEYCODE_MOVE_HOME);
		assertRect(0.1, 0, 0.8, 1, chart.getWindowRect());
	}

	@Test
	public void wheelZoomsAroundPointerInsideThePlotAreaOnly()
	{
		DataChartView chart = chart();
		chart.setHorizontalZoomable(true);
		chart.setVerticalZoomable(true);
		// Near the left edge of the plot area (8 px inside it) one notch zooms in by a tenth.
		assertTrue(motion(chart, MotionEvent.ACTION_SCROLL, (float)(_left + 8), 100, true));
		double x = 8 / _width;
		double y = (100 - _top) / _height;
		assertRect(x * 0.1, y * 0.1, 0.9, 0.9, chart.getWindowRect());
		// Right of the plot area, over the margin, the wheel is left to others.
		assertFalse(motion(chart, MotionEvent.ACTION_SCROLL, (float)(_left + _width + 10), 100, true));
		assertRect(x * 0.1, y * 0.1, 0.9, 0.9, chart.getWindowRect());
	}

	@Test
	public void zoomingOneSyncedChartZoomsTheOther()
	{
		DataChartView a = chart();
		DataChartView b = chart();
		a.setSyncChannel("interaction-sync");
		b.setSyncChannel("interaction-sync");
		a.setHorizontalZoomable(true);
		a.setVerticalZoomable(true);
		key(a, KeyEvent.KEYCODE_PAGE_UP);
		assertRect(0.1, 0.1, 0.8, 0.8, b.getWindowRect());
		b.setSynchronizeVertically(false);
		a.setWindowRect(rect(0.5, 0.5, 0.5, 0.5));
		assertRect(0.5, 0.1, 0.5, 0.8, b.getWindowRect());
		b.setSyncChannel(null);
		a.setWindowRect(rect(0, 0, 1, 1));
		assertRect(0.5, 0.1, 0.5, 0.8, b.getWindowRect());
	}

	@Test
	public void windowRectIsClampedToTheUnitSquareAndMinimumWidth()
	{
		DataChartView chart = chart();
		// Too small: grown to the minimum about its centre.
		chart.setWindowRectMinWidth(0.2);
		chart.setWindowRect(rect(0.5, 0.5, 0.1, 0.05));
		assertRect(0.45, 0.425, 0.2, 0.2, chart.getWindowRect());
		// Past the right edge: shifted back, size kept.
		chart.setWindowRect(rect(0.8, 0, 0.4, 1));
		assertRect(0.6, 0, 0.4, 1, chart.getWindowRect());
		// Larger than everything: the full unit square.
		chart.setWindowRect(rect(-0.5, -0.5, 2, 2));
		assertRect(0, 0, 1, 1, chart.getWindowRect());
	}

	@Test
	public void syncLinksAreSharedPerChannelAndFollowTheWindow()
	{
		android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		android.widget.FrameLayout root = new android.widget.FrameLayout(activity);
		activity.setContentView(root);
		DataChartView a = chart();
		DataChartView b = chart();
		root.addView(a);
		root.addView(b);
		a.setSyncChannel("interaction-links");
		b.setSyncChannel("interaction-links");
		SyncLink link = a.getImplementation().getActualSyncLink();
		assertSame(link, b.getImplementation().getActualSyncLink());
		assertTrue(link.getCharts().contains(a.getImplementation()) && link.getCharts().contains(b.getImplementation()));
		// A chart taken off the window leaves the link and no longer follows it; back on, it does again.
		root.removeView(b);
		assertFalse(link.getCharts().contains(b.getImplementation()));
		a.setWindowRect(rect(0.5, 0, 0.5, 1));
		assertRect(0, 0, 1, 1, b.getWindowRect());
		root.addView(b);
		assertTrue(link.getCharts().contains(b.getImplementation()));
		a.setWindowRect(rect(0, 0, 0.5, 1));
		assertRect(0, 0, 0.5, 1, b.getWindowRect());
		// When every holder has left, the channel name gets a new link.
		a.setSyncChannel("interaction-other");
		assertFalse(link.getCharts().contains(a.getImplementation()));
		b.setSyncChannel(null);
		assertNotSame(link, b.getImplementation().getActualSyncLink());
		SyncLink again = SyncLinkManager.instance().getLink("interaction-links");
		assertNotSame(link, again);
		SyncLinkManager.instance().releaseLink(again);
	}

	@Test
	public void hitTestingFindsTheSeriesDrawnUnderThePointer()
	{
		DataChartView chart = chart();
		ColumnSeries first = _series;
		ColumnSeries second = new ColumnSeries();
		second.setDataSource(first.getDataSource());
		second.setValueMemberPath("value");
		second.setXAxis(first.getXAxis());
		second.setYAxis(first.getYAxis());
		chart.addSeries(second);
		draw(chart);
		chart.setOnSeriesPointerEnterListener((v, e) -> _seen.add((e.getSeries() == first ? "first:" : e.getSeries() == second ? "second:" : "?:") + ((CategoryDataPoint)e.getItem()).getValue()));
		chart.setOnSeriesPointerLeaveListener((v, e) -> _seen.add("leave"));
		// Left and right halves of the last category, the gap before it, and outside the plot area.
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 320, 200, true);
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 350, 200, true);
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 290, 240, true);
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 390, 200, true);
		assertEquals(Arrays.asList("first:8.0", "leave", "second:8.0", "leave"), _seen);
		// With a pixel ratio of 2 the hit canvas is read at doubled coordinates.
		_seen.clear();
		chart.setPixelScalingRatio(2);
		draw(chart);
		motion(chart, MotionEvent.ACTION_HOVER_MOVE, 350, 200, true);
		assertEquals(Arrays.asList("second:8.0"), _seen);

	}
}
