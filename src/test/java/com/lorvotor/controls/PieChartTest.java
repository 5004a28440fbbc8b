/*
 * Exercises the pie chart end to end through PieChartView: slice angles and colours, label
 * placement, Others grouping, selection, explosion, clicks, tooltips, label formatting, data
 * source updates, visual data export and the SliceCoords geometry. The pie helper lays a view out
 * at 400 by 300 with the "Value" and "Label" members. draw renders it onto a white bitmap, and
 * pixel samples that bitmap at a polar point about the centre (200, 150), so a colour can be
 * checked inside or outside a given slice. visualData idles the main looper before exporting, so
 * changes made just before it are reflected.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.lorvotor.controls.util.DataListChangeType;
import com.lorvotor.controls.util.PieChartDataItem;
import com.lorvotor.controls.util.PieChartDataListChange;
import com.lorvotor.controls.util.PieDataSource;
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
 * The pie chart through PieChartView: a 400 by 300 view, so the pie is centred at (200, 150) with
 * radius 150 * 0.9 = 135.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieChartTest
{
	/**
	 * The radius factor of 0.9 behind this value is asserted in visualDataDescribesTheDrawnPie.
	 */
	private static final double R = 135;
	/**
	 * The values sum to 99.5. The first slice sweeps 40 / 99.5 * 360 ≈ 144.7 degrees, the last
	 * only 0.5 / 99.5 * 360 ≈ 1.8 degrees, so one label has plenty of room and another hardly any.
	 */
	private static final double[] SKEWED = { 40, 30, 20, 5, 2, 1, 1, 0.5 };

	private static PieChartView pie(PieDataSource source)
	{
		PieChartView pie = new PieChartView(RuntimeEnvironment.getApplication());
		pie.setDataSource(source);
		pie.setValueMemberPath("Value");
		pie.setLabelMemberPath("Label");
		pie.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		pie.layout(0, 0, 400, 300);
		ShadowLooper.idleMainLooper();
		return pie;
	}

	/**
	 * Labels are generated as "label0", "label1" and so on, which the label and export tests match
	 * against.
	 */
	private static PieChartView pie(double... values)
	{
		String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++) labels[i] = "label" + i;
		return pie(PieDataSource.getPieDataSource(labels, values));
	}

	private static Bitmap draw(PieChartView pie)
	{
		ShadowLooper.idleMainLooper();
		Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// White background, so a pixel that no slice covers reads 0xFFFFFFFF, as the
		// outside-the-pie checks expect.
		bmp.eraseColor(0xFFFFFFFF);
		pie.draw(new Canvas(bmp));
		return bmp;
	}

	private static PieChartVisualData visualData(PieChartView pie)
	{
		// Runs queued main-looper work first, so property changes made just before the export are
		// applied.
		ShadowLooper.idleMainLooper();
		return pie.getImplementation().exportVisualData();
	}

	/**
	 * A point at the given angle and distance from the pie centre (200, 150), via GeometryUtil.
	 */
	private static Point radial(double angle, double distance) { return GeometryUtil.findRadialPoint(new Point(200, 150), angle, distance); }

	private static int pixel(Bitmap bmp, double angle, double distance)
	{
		Point p = radial(angle, distance);
		// The point is rounded to the nearest whole pixel before sampling.
		return bmp.getPixel((int)Math.round(p.getX()), (int)Math.round(p.getY()));
	}

	/**
	 * Packs a Color into the 0xAARRGGBB int that Bitmap.getPixel returns, masking each channel to
	 * eight bits.
	 */
	private static int argb(Color c) { return (c.getA() & 0xFF) << 24 | (c.getR() & 0xFF) << 16 | (c.getG() & 0xFF) << 8 | (c.getB() & 0xFF); }

	/**
	 * The brush at the given index of the implementation's palette, converted to an int colour for
	 * comparison with bitmap pixels.
	 */
	private static int paletteColour(PieChartView pie, int index) { return APIConverters.convertBrush(pie.getImplementation().getBrushes().getItem(index)).getColor(); }

	/**
	 * Distance from the pie centre to the centre of the rectangle.
	 */
	private static double distanceFromCentre(Rect r) { return MathUtil.hypot(r.getLeft() + r.getWidth() / 2 - 200, r.getTop() + r.getHeight() / 2 - 150); }

	/**
	 * Uses the larger horizontal offset and the larger vertical offset, which together give the
	 * farthest corner. If that corner is within the radius, all four are.
	 */
	private static boolean cornersWithin(Rect r, double radius) { return MathUtil.hypot(Math.max(Math.abs(r.getLeft() - 200), Math.abs(r.getRight() - 200)), Math.max(Math.abs(r.getTop() - 150), Math.abs(r.getBottom() - 150))) <= radius; }

	private static PieSliceVisualData slice(PieChartVisualData vd, int i) { return vd.getSlices().getItem(i); }

	private static void click(PieChartView pie, double x, double y)
	{
		long t = SystemClock.uptimeMillis();
		// A press and a release at the same point 50 ms apart, with no move in between.
		pie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float)x, (float)y, 0));
		pie.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (float)x, (float)y, 0));
	}

	@Test
	public void slicesSweepInProportionToValuesInPaletteColours()
	{
		PieChartView pie = pie(1, 2, 3, 4);
		Bitmap bmp = draw(pie);
		PieChartVisualData vd = visualData(pie);
		// Values 1, 2, 3, 4 total 10, so the cumulative shares 10, 30, 60 and 100 percent of 360
		// degrees give these end angles.
		double[] ends = { 36, 108, 216, 360 };
		assertEquals(4, vd.getSlices().getCount());
		double start = 0;
		for (int i = 0; i < 4; i++)
		{
			assertEquals(ends[i], slice(vd, i).getEndAngle(), 1e-9);
			assertEquals(paletteColour(pie, i), argb(slice(vd, i).getAppearance().getFill()));
			// Sampling at the slice's middle angle, 110 pixels out, stays inside the 135 pixel
			// radius.
			assertEquals(paletteColour(pie, i), pixel(bmp, (start + ends[i]) / 2, 110));
			start = ends[i];
		}
		// 45 degrees at 140 pixels out lies beyond the rim, so the white background shows.
		assertEquals(0xFFFFFFFF, pixel(bmp, 45, R + 5));
	}

	@Test
	public void labelsArePlacedAsLabelsPositionSays()
	{
		PieChartView pie = pie(SKEWED);
		// A threshold of 0 keeps all eight values as their own slices.
		pie.setOthersCategoryThreshold(0);
		// CENTER (the default): halfway out along the mid angle, no leader line.
		PieSliceVisualData big = slice(visualData(pie), 0);
		assertEquals("label0", big.getLabel());
		// The CENTER label sits at half the radius, 67.5 pixels out.
		assertEquals(R / 2, distanceFromCentre(big.getLabelBounds()), 1e-6);
		assertFalse(big.getLeaderLineAppearance().getVisibility() == Visibility.VISIBLE);

		pie.setLabelsPosition(LabelsPosition.OUTSIDE_END);
		PieChartVisualData vd = visualData(pie);
		for (int i = 0; i < 8; i++)
		{
			assertTrue(distanceFromCentre(slice(vd, i).getLabelBounds()) > R);
			assertEquals(Visibility.VISIBLE, slice(vd, i).getLeaderLineAppearance().getVisibility());
		}

		// BEST_FIT keeps a label inside its slice where it fits and puts it outside otherwise.
		pie.setLabelsPosition(LabelsPosition.BEST_FIT);
		vd = visualData(pie);
		assertTrue(cornersWithin(slice(vd, 0).getLabelBounds(), R));
		assertFalse(slice(vd, 0).getLeaderLineAppearance().getVisibility() == Visibility.VISIBLE);
		assertTrue(distanceFromCentre(slice(vd, 7).getLabelBounds()) > R);
		assertEquals(Visibility.VISIBLE, slice(vd, 7).getLeaderLineAppearance().getVisibility());
		assertTrue(slice(vd, 7).getLabelAppearance().getVisibility());
	}

	@Test
	public void smallValuesMergeIntoTheOthersSlice()
	{
		// The values total 100. With threshold 5, only 4 is grouped, giving four slices plus
		// Others. Slice 3 then ends at 96 percent of 360, which is 345.6.
		PieChartView pie = pie(50, 30, 10, 6, 4);
		pie.setOthersCategoryThreshold(5);
		PieChartVisualData vd = visualData(pie);
		assertEquals(5, vd.getSlices().getCount());
		assertTrue(slice(vd, 4).getIsOthersSlice());
		assertEquals("Others", slice(vd, 4).getLabel());
		assertEquals(360, slice(vd, 4).getEndAngle(), 1e-9);
		assertEquals(345.6, slice(vd, 3).getEndAngle(), 1e-9);
		assertEquals(1, vd.getOthers().getCount());
		assertEquals(4, ((PieChartDataItem)vd.getOthers().getItem(0)).getValue(), 0);

		pie.setOthersCategoryType(OthersCategoryType.NUMBER);
		// With NUMBER and threshold 10, the values 10, 6 and 4 are grouped (the threshold itself
		// counts), leaving 50 and 30, which ends at 80 percent, that is 288 degrees.
		pie.setOthersCategoryThreshold(10);
		vd = visualData(pie);
		assertEquals(3, vd.getSlices().getCount());
		assertEquals(288, slice(vd, 1).getEndAngle(), 1e-9);
		assertTrue(slice(vd, 2).getIsOthersSlice());
		assertEquals(3, vd.getOthers().getCount());
	}

	@Test
	public void selectedSlicesTakeTheSelectedStyle()
	{
		PieChartView pie = pie(1, 2, 3, 4);
		com.lorvotor.graphics.Style style = new com.lorvotor.graphics.Style();
		style.setFill(new com.lorvotor.graphics.Brush(0xFFFF0000));
		pie.setSelectedStyle(style);
		// Slice 1 spans 36 to 108 degrees, so its middle, 72 degrees, is sampled below, and 18
		// degrees for slice 0.
		pie.selectSlice(1);
		Bitmap bmp = draw(pie);
		assertTrue(slice(visualData(pie), 1).getIsSelected());
		assertEquals(0xFFFF0000, pixel(bmp, 72, 110));
		assertEquals(paletteColour(pie, 0), pixel(bmp, 18, 110));

		pie.unselectSlice(1);
		bmp = draw(pie);
		assertEquals(0, pie.getSelectedSlices().length);
		assertFalse(slice(visualData(pie), 1).getIsSelected());
		assertEquals(paletteColour(pie, 1), pixel(bmp, 72, 110));
	}

	/** The slice clicks that the pie reports from now on. */
	private static List<PieSliceClickedEvent> clicks(PieChartView pie)
	{
		// Setting a listener replaces any earlier one. The returned list grows as clicks are
		// reported.
		final List<PieSliceClickedEvent> events = new ArrayList<PieSliceClickedEvent>();
		pie.setOnSliceClickListener(new OnPieSliceClickedListener()
		{
			@Override
			public void onSliceClicked(PieChartView pieChart, PieSliceClickedEvent event)
			{
				events.add(event);
			}
		});
		return events;
	}

	@Test
	public void clickingASliceReportsIt()
	{
		PieDataSource source = PieDataSource.getPieDataSource(new String[] { "a", "b", "c", "d" }, new double[] { 1, 2, 3, 4 });
		PieChartView pie = pie(source);
		draw(pie);
		List<PieSliceClickedEvent> events = clicks(pie);
		// 162 degrees lies in slice 2, which spans 108 to 216, and 100 pixels is inside the rim.
		// The click at (5, 5) misses the pie and reports nothing.
		Point p = radial(162, 100);
		click(pie, p.getX(), p.getY());
		click(pie, 5, 5);
		assertEquals(1, events.size());
		assertEquals(2, events.get(0).getIndex());
		assertSame(source.get(2), events.get(0).getItem());
		// A click only reports the slice; it does not select it.
		assertEquals(0, pie.getSelectedSlices().length);
	}

	@Test
	public void clickingTheOthersSliceReportsItsGroupedItems()
	{
		PieChartView pie = pie(50, 30, 10, 6, 4);
		pie.setOthersCategoryThreshold(5);
		draw(pie);
		List<PieSliceClickedEvent> events = clicks(pie);
		// 352.8 degrees is the middle of the Others slice, 345.6 to 360. Its item is a list of the
		// grouped source items, here only item 4.
		Point p = radial(352.8, 100);
		click(pie, p.getX(), p.getY());
		assertEquals(4, events.get(0).getIndex());
		assertEquals(Arrays.asList(((PieDataSource)pie.getDataSource()).get(4)), events.get(0).getItem());
	}

	@Test
	public void aPressedSliceShowsTheAdaptersTooltip()
	{
		PieChartView pie = pie(50, 30, 10, 6, 4);
		pie.setOthersCategoryThreshold(5);
		draw(pie);
		final List<Object> items = new ArrayList<Object>();
		final TextView tip = new TextView(RuntimeEnvironment.getApplication());
		pie.setToolTipAdapter(RuntimeEnvironment.getApplication(), (dataContext, convertView, updateInfo) -> {
			items.add(dataContext.getItem());
			return tip;
		});
		Point p = radial(352.8, 100);
		long t = SystemClock.uptimeMillis();
		// Only the press is sent, and the tooltip is already open after it. The adapter receives
		// the Others slice's item, itself a list, hence the nested list.
		pie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float)p.getX(), (float)p.getY(), 0));
		assertEquals(Arrays.asList(Arrays.asList(((PieDataSource)pie.getDataSource()).get(4))), items);
		CompositeCustomContent box = (CompositeCustomContent)pie.getImplementation().getToolTip();
		assertTrue(box.getIsOpen());
		assertNotNull(tip.getParent());
		// Lifting the finger hides it again.
		pie.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (float)p.getX(), (float)p.getY(), 0));
		assertFalse(box.getIsOpen());
	}

	@Test
	public void anExplodedSliceMovesOutOfThePie()
	{
		PieChartView pie = pie(1, 2, 3, 4);
		// 18 degrees at 150 pixels out lies beyond the rim, so it is white until the exploded
		// slice 0 reaches past that point.
		assertEquals(0xFFFFFFFF, pixel(draw(pie), 18, R + 15));
		pie.explodeSlice(0);
		assertTrue(pie.isSliceExploded(0));
		assertEquals(paletteColour(pie, 0), pixel(draw(pie), 18, R + 15));

		// Without explosion allowed the slice stays in place, and unexploded it stays there too.
		pie.setAllowSliceExplosion(false);
		assertEquals(0xFFFFFFFF, pixel(draw(pie), 18, R + 15));
		pie.setAllowSliceExplosion(true);
		pie.unexplodeSlice(0);
		assertFalse(pie.isSliceExploded(0));
		assertEquals(0xFFFFFFFF, pixel(draw(pie), 18, R + 15));
	}

	@Test
	public void theFormatLabelListenerWritesTheLabels()
	{
		PieChartView pie = pie(50, 30, 10, 6, 4);
		pie.setOthersCategoryThreshold(5);
		pie.setOnFormatLabelListener(new OnPieChartFormatLabelListener()
		{
			@Override
			public String onFormatLabel(PieChartView pieChart, PieChartFormatLabelEvent event)
			{
				// The Others slice's item is a List, so it is labelled with its count. Any other
				// slice gets its label and its percentage rounded to a whole number.
				if (event.getItem() instanceof List)
				{
					return ((List<?>)event.getItem()).size() + " more";
				}
				return event.getLabel() + " " + Math.round(event.getPercentValue()) + "%";
			}
		});
		String exported = pie.exportSerializedVisualData();
		assertTrue(exported, exported.contains("label: \"label0 50%\""));
		assertTrue(exported, exported.contains("label: \"label3 6%\""));
		// Only the value 4 is grouped under threshold 5, so the Others label reads "1 more".
		assertTrue(exported, exported.contains("label: \"1 more\""));
	}

	@Test
	public void dataSourceHelpersRedrawWithTheChangedData()
	{
		PieDataSource source = PieDataSource.getPieDataSource(new String[] { "a", "b" }, new double[] { 1, 3 });
		PieChartView pie = pie(source);
		// Item 0 becomes "z" with value 3, so the values 3 and 3 split the circle, and slice 0
		// ends at 180.
		PieDataSource.updateItem(pie, source, 0, "z", 3);
		PieChartVisualData vd = visualData(pie);
		assertEquals(180, slice(vd, 0).getEndAngle(), 1e-9);
		assertEquals("z", slice(vd, 0).getLabel());

		PieDataSource added = PieDataSource.getPieDataSource(new String[] { "n" }, new double[] { 2 });
		// Adding value 2 at index 1 gives 3, 2, 3, a total of 8, so slice 0 ends at 3 / 8 * 360 =
		// 135.
		PieDataSource.updateDataSource(pie, new PieChartDataListChange(DataListChangeType.ADD, 1, added, -1, new PieDataSource()), source);
		vd = visualData(pie);
		assertEquals(3, vd.getSlices().getCount());
		assertEquals(135, slice(vd, 0).getEndAngle(), 1e-9);
		assertEquals("n", slice(vd, 1).getLabel());

		// Removing the value 3 at index 0 leaves 2 and 3. Slice 0 ends at 2 / 5 * 360 = 144, and
		// 250 degrees falls in slice 1, which spans 144 to 360.
		PieDataSource.updateDataSource(pie, new PieChartDataListChange(DataListChangeType.REMOVE, -1, new PieDataSource(), 0, PieDataSource.getPieDataSource(null, new double[] { 3 })), source);
		vd = visualData(pie);
		assertEquals(2, vd.getSlices().getCount());
		assertEquals(144, slice(vd, 0).getEndAngle(), 1e-9);
		Bitmap bmp = draw(pie);
		assertEquals(paletteColour(pie, 0), pixel(bmp, 72, 110));
		assertEquals(paletteColour(pie, 1), pixel(bmp, 250, 110));

		// A RESET change leaves no slices.
		PieDataSource.updateDataSource(pie, new PieChartDataListChange(DataListChangeType.RESET, -1, new PieDataSource(), -1, new PieDataSource()), source);
		assertEquals(0, visualData(pie).getSlices().getCount());
	}

	@Test
	public void visualDataDescribesTheDrawnPie()
	{
		PieChartView pie = pie(50, 30, 10, 6, 4);
		pie.setOthersCategoryThreshold(5);
		PieChartVisualData vd = visualData(pie);
		assertEquals(400, vd.getWidth(), 0);
		assertEquals(300, vd.getHeight(), 0);
		assertEquals(400, vd.getViewport().getWidth(), 0);
		assertEquals(0.9, vd.getRadiusFactor(), 0);
		assertNotNull(vd.getOthersSlice());
		assertEquals(4, vd.getOthersSlice().getIndex());
		// The first slice's outline starts on the rim at 0 degrees.
		PathGeometryData path = (PathGeometryData)slice(vd, 0).getSlicePath().getData().getItem(0);
		Point start = path.getFigures().getItem(0).getStartPoint();
		// The outline starts on the rim at 0 degrees, at (200 + 135, 150) = (335, 150).
		assertEquals(200 + R, start.getX(), 1e-9);
		assertEquals(150, start.getY(), 1e-9);
		// The public export gives the same, scaled to the viewport: the start is at 335 / 400.
		String exported = pie.exportSerializedVisualData();
		assertTrue(exported.contains("label: \"Others\""));
		// 335 / 400 = 0.8375 and 150 / 300 = 0.5.
		assertTrue(exported.contains("startPoint: { x: 0.8375, y: 0.5}"));
	}

	@Test
	public void sliceAnglesFollowStartAngleSweepAndSkipNonPositiveValues()
	{
		// Only the positive values 10 and 30 become slices: 0, -5 and NaN are left out, so the
		// total is 40, slice 0 ends at 90 degrees, and slice 1 holds 75 percent.
		PieDataSource source = PieDataSource.getPieDataSource(new String[] { "a", "b", "c", "d", "e" }, new double[] { 10, 0, -5, Double.NaN, 30 });
		PieChartView pie = pie(source);
		PieChartBaseImplementation impl = pie.getImplementation();
		assertEquals(40, impl.getTotal(), 0);
		assertEquals(2, impl.slices.getCount());
		assertEquals(0, impl.slices.getItem(0).getStartAngle(), 0);
		assertEquals(90, impl.slices.getItem(0).getEndAngle(), 0);
		assertEquals(360, impl.slices.getItem(1).getEndAngle(), 0);
		assertSame(source.get(4), impl.slices.getItem(1).getDataContext());
		assertEquals(75, impl.getPercentValue(impl.slices.getItem(1)), 1e-9);

		// The start angle shifts every angle by 90 without wrapping, so the last slice ends at
		// 450.
		pie.setStartAngle(90);
		assertEquals(90, impl.slices.getItem(0).getStartAngle(), 0);
		assertEquals(450, impl.slices.getItem(1).getEndAngle(), 0);

		// Counter-clockwise from 0 the first slice covers the top right quarter.
		pie.setStartAngle(0);
		// Counter-clockwise, the end angles turn negative. 315 degrees (-45) falls in slice 0,
		// which spans 0 to -90, and 45 degrees in slice 1, which spans -90 to -360.
		pie.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
		assertEquals(-90, impl.slices.getItem(0).getEndAngle(), 0);
		assertEquals(-360, impl.slices.getItem(1).getEndAngle(), 0);
		Bitmap bmp = draw(pie);
		assertEquals(paletteColour(pie, 0), pixel(bmp, 315, 100));
		assertEquals(paletteColour(pie, 1), pixel(bmp, 45, 100));

		// As a ring (inner extent 40 percent, 54 pixels) the inner edge turns back the other way.
		pie.setInnerExtent(40);
		bmp = draw(pie);
		// Sampling every 30 degrees from 15: at 45 pixels, inside the 54 pixel hole, the pixel is
		// white; at 65 pixels, the slice colour shows.
		for (int angle = 15; angle < 360; angle += 30)
		{
			assertEquals(0xFFFFFFFF, pixel(bmp, angle, 45));
			assertEquals(paletteColour(pie, angle < 270 ? 1 : 0), pixel(bmp, angle, 65));
		}

		// The test expects the angle rounded to five decimal places.
		assertEquals(33.33333, PieChartBaseImplementation.roundAngle(33.3333333), 0);
	}

	@Test
	public void sliceCoordsOfPlainAndRoundedRingSlices()
	{
		Rect wr = new Rect(0, 0, 1, 1);
		Rect vp = new Rect(0, 0, 200, 200);
		Point centre = new Point(0.5, 0.5);
		// In a 200 by 200 viewport the centre is (100, 100). The radii 0.1 and 0.4 become 20 and
		// 80 pixels, so A and B lie on the 0 angle edge at x 120 and 180, and C and D on the pi /
		// 2 edge at y 180 and 120.
		SliceCoords sc = SliceCoords.getSliceCoords(wr, vp, 0, Math.PI / 2, 0.1, 0.4, centre);
		assertEquals(120, sc.getA().getX(), 1e-9);
		assertEquals(180, sc.getB().getX(), 1e-9);
		assertEquals(180, sc.getC().getY(), 1e-9);
		assertEquals(120, sc.getD().getY(), 1e-9);
		assertEquals(20, sc.getInnerSize().getWidth(), 1e-9);
		assertEquals(80, sc.getOuterSize().getHeight(), 1e-9);
		assertFalse(sc.getIsLargeArc());
		// A sweep of 1.5 pi, that is 270 degrees, is more than half a turn, so it needs the large
		// arc flag, unlike pi / 2.
		assertTrue(SliceCoords.getSliceCoords(wr, vp, 0, 1.5 * Math.PI, 0.1, 0.4, centre).getIsLargeArc());

		// An 8 pixel corner is 0.04 on the outer edge, 0.01 on the inner one and 0.1 radians on
		// both arcs.
		sc = SliceCoords.getRoundedSliceCoords(wr, vp, 0, Math.PI / 2, 0.1, 0.4, centre, 8, 8);
		assertEquals(100 + 20 * Math.cos(0.1), sc.getA().getX(), 1e-9);
		// With 8 pixel corners, A2 lies on the start edge at radius 22 and B at radius 72, that is
		// 80 - 8.
		assertEquals(122, sc.getA2().getX(), 1e-9);
		assertEquals(172, sc.getB().getX(), 1e-9);
		assertEquals(100 + 80 * Math.sin(0.1), sc.getB2().getY(), 1e-9);
		assertEquals(100 + 80 * Math.sin(Math.PI / 2 - 0.1), sc.getC().getY(), 1e-9);
		assertEquals(172, sc.getC2().getY(), 1e-9);
		assertEquals(122, sc.getD().getY(), 1e-9);
		assertEquals(100 + 20 * Math.sin(Math.PI / 2 - 0.1), sc.getD2().getY(), 1e-9);
		assertEquals(8, sc.getCornerSize().getWidth(), 0);

		// The test expects null for a zero-width ring (inner and outer both 0.4), for 50 pixel
		// corners, and for a 0.15 radian sweep, which is narrower than two 0.1 radian arc corners.
		assertNull(SliceCoords.getRoundedSliceCoords(wr, vp, 0, Math.PI / 2, 0.4, 0.4, centre, 8, 8));
		assertNull(SliceCoords.getRoundedSliceCoords(wr, vp, 0, Math.PI / 2, 0.1, 0.4, centre, 50, 50));
		assertNull(SliceCoords.getRoundedSliceCoords(wr, vp, 0, 0.15, 0.1, 0.4, centre, 8, 8));
	}

	@Test
	public void othersGroupingTakesValuesAtTheThresholdAndSkipsNonPositive()
	{
		// The values total 200, and 6 is exactly 3 percent of that, so it is grouped. The slices
		// are 100, 94 and Others, with the grouped value at source index 2. 0 and NaN are left
		// out.
		PieChartView pie = pie(100, 94, 6, 0, Double.NaN);
		PieChartBaseImplementation impl = pie.getImplementation();
		// 6 of 200 is exactly the default 3 percent, which is grouped.
		assertEquals(200, impl.getTotal(), 0);
		assertEquals(6, impl.getOthersTotal(), 0);
		assertEquals(3, impl.slices.getCount());
		assertEquals(2, impl.getOthersValueIndices().getItem(0));
		assertEquals(3, impl.getPercentValue(impl.slices.getItem(2)), 1e-9);

		pie.setOthersCategoryType(OthersCategoryType.NUMBER);
		// With NUMBER and threshold 94, both 94 and 6 are grouped, so the Others total is 100 from
		// two items.
		pie.setOthersCategoryThreshold(94);
		assertEquals(100, impl.getOthersTotal(), 0);
		assertEquals(2, impl.getOthers().getCount());

		// Everything grouped: a single Others slice drawn as a full disc.
		pie.setOthersCategoryThreshold(1000);
		PieChartVisualData vd = visualData(pie);
		assertEquals(1, vd.getSlices().getCount());
		assertEquals(360, slice(vd, 0).getEndAngle(), 0);
		assertEquals("Ellipse", slice(vd, 0).getSlicePath().getData().getItem(0).getType());
		// 200 degrees at 100 pixels lies inside the full disc, which takes palette colour 0.
		assertEquals(paletteColour(pie, 0), pixel(draw(pie), 200, 100));
	}

	@Test
	public void labelPlacementBranches()
	{
		PieChartView pie = pie(SKEWED);
		pie.setOthersCategoryThreshold(0);
		PieChartBaseImplementation impl = pie.getImplementation();
		// CENTER keeps a label that does not fit in its slice but hides it.
		PieChartVisualData vd = visualData(pie);
		// Under CENTER the largest slice's label stays visible, while the 1.8 degree slice's label
		// is hidden.
		assertTrue(slice(vd, 0).getLabelAppearance().getVisibility());
		assertFalse(slice(vd, 7).getLabelAppearance().getVisibility());

		// INSIDE_END moves the label out towards the rim, still inside it.
		pie.setLabelsPosition(LabelsPosition.INSIDE_END);
		vd = visualData(pie);
		Rect inside = slice(vd, 0).getLabelBounds();
		// More than 10 pixels further out than the CENTER position at 67.5, yet all four corners
		// stay inside the rim.
		assertTrue(distanceFromCentre(inside) > R / 2 + 10);
		assertTrue(cornersWithin(inside, R));
		assertFalse(slice(vd, 7).getLabelAppearance().getVisibility());

		// OUTSIDE_END: a label left of the pie hangs by its bottom right corner from the point at
		// radius + label extent; labels stay in the view and do not overlap; each leader line runs
		// from the rim to the margin beside its label.
		pie.setLabelsPosition(LabelsPosition.OUTSIDE_END);
		vd = visualData(pie);
		// Slice 1 spans about 144.7 to 253.3 degrees, so its label angle lies on the left of the
		// pie.
		double extent = R + impl.getLabelExtent();
		Point anchor = radial(slice(vd, 1).getLabelAngle(), extent);
		assertEquals(anchor.getX(), slice(vd, 1).getLabelBounds().getRight(), 1e-6);
		assertEquals(anchor.getY(), slice(vd, 1).getLabelBounds().getBottom(), 1e-6);
		for (int i = 0; i < 8; i++)
		{
			Rect b = slice(vd, i).getLabelBounds();
			assertTrue(b.getTop() >= 0 && b.getBottom() <= 300);
			for (int j = i + 1; j < 8; j++)
			{
				assertFalse(b.intersectsWith(slice(vd, j).getLabelBounds()));
			}
			Line line = impl.slices.getItem(i).getLabel().getLeaderLine();
			// Each leader line starts on the rim, 135 pixels from the centre.
			assertEquals(R, MathUtil.hypot(line.getX1() - 200, line.getY1() - 150), 1e-6);
			// Labels from -90 to 90 degrees (below 90 or from 270 up) sit right of the pie, and
			// their leader line ends the margin before the label's left edge. The rest end the
			// margin past the label's right edge.
			boolean right = slice(vd, i).getLabelAngle() < 90 || slice(vd, i).getLabelAngle() >= 270;
			assertEquals(right ? b.getLeft() - impl.getLeaderLineMargin() : b.getRight() + impl.getLeaderLineMargin(), line.getX2(), 1e-6);
		}
	}
}
