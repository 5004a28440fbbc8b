/*
 * Drives real Android touch dispatch and the chart's message routing, recording every callback as
 * a string in one shared log and comparing it with the expected sequence. setUp lays out a 100x100
 * FrameLayout whose single child view receives the touches. It wraps that view in a
 * DroidEventProxy with viewport (10,5,80,80) and with handlers that log names and integer points.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Touches of an Android view reaching the chart's input handlers through DroidEventProxy, and the
 * funnel chart's messages travelling through MessageChannel and MessageHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class InputAndMessagesTest
{
	/**
	 * JUnit builds a new instance for each test, so every test starts with an empty log.
	 */
	private final List<String> log = new ArrayList<String>();
	private FrameLayout parent;
	private DroidEventProxy proxy;

	@Before
	public void setUp()
	{
		parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View chart = new View(RuntimeEnvironment.getApplication());
		parent.addView(chart, new FrameLayout.LayoutParams(100, 100));
		// Measuring and laying out the parent gives the child its 100x100 bounds; without them,
		// the parent would not route touches to the child.
		int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
		parent.measure(exactly, exactly);
		parent.layout(0, 0, 100, 100);

		proxy = new DroidEventProxy(chart);
		// The viewport's origin (10,5) is subtracted from the points passed to contact handlers.
		proxy.setViewport(new Rect(10, 5, 80, 80));
		proxy.setOnMouseDown(new MouseHandler() { public void invoke(Point p) { log.add("mouseDown " + at(p)); } });
		proxy.setOnMouseUp(new MouseHandler() { public void invoke(Point p) { log.add("mouseUp " + at(p)); } });
		proxy.setOnContactStarted(contact("started"));
		proxy.setOnContactMoved(contact("moved"));
		proxy.setOnContactCompleted(contact("completed"));
	}

	private ContactHandler contact(final String name)
	{
		return new ContactHandler() { public void invoke(Point p, boolean touch) { log.add(name + " " + at(p)); } };
	}

	private static String at(Point p)
	{
		return (int)p.getX() + "," + (int)p.getY();
	}

	private boolean touch(int action, float x, float y)
	{
		// A one-pointer event with down time 0, event time 10 and no meta state.
		return parent.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, x, y, 0));
	}

	/**
	 * Sends down, then move and up 10 further along both axes, and returns only whether the down
	 * was consumed.
	 */
	private boolean gesture(float x, float y)
	{
		boolean taken = touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 10, y + 10);
		touch(MotionEvent.ACTION_UP, x + 10, y + 10);
		return taken;
	}

	@Test
	public void touchGestureReachesMouseHandlersInViewPointsAndContactHandlersInViewportPoints()
	{
		assertTrue(gesture(30, 25));
		// Mouse handlers get view points: down at (30,25) and up at (40,35). Contact handlers get
		// those points minus (10,5): (20,20) and then (30,30). Each mouse callback comes before
		// its contact counterpart.
		assertEquals(Arrays.asList("mouseDown 30,25", "started 20,20", "moved 30,30", "mouseUp 40,35", "completed 30,30"), log);
	}

	@Test
	public void refusedFirstTouchLeavesTheWholeGestureToTheParent()
	{
		proxy.setIsInteractionDisabled(true);
		// A refused down leaves the move and up unhandled as well, so nothing is logged.
		assertFalse(gesture(30, 25));
		assertEquals(Arrays.<String>asList(), log);

		proxy.setIsInteractionDisabled(false);
		proxy.setShouldInteract(new Func__2<Point, Boolean>() { public Boolean invoke(Point p) { return p.getX() < 50; } });
		// 55 is refused even though 55-10 = 45 would pass, so the predicate receives the view
		// point, not the viewport point.
		assertFalse(gesture(55, 25));
		assertEquals(Arrays.<String>asList(), log);
		assertTrue(gesture(45, 25));
		assertEquals("mouseDown 45,25", log.get(0));
	}

	private MessageEventHandler target(final String name)
	{
		// The owner object and the name passed to the constructor are what a later detach matches
		// on.
		return new MessageEventHandler(this, name) { public void invoke(Message m) { log.add(name + " " + m.getClass().getSimpleName()); } };
	}

	@Test
	public void channelReachesItsTargetsThenTheConnectedChannelAndDetachedTargetsNoLonger()
	{
		MessageChannel own = new MessageChannel();
		MessageChannel next = new MessageChannel();
		own.attachTarget(target("a"));
		own.attachTarget(target("b"));
		next.attachTarget(target("next"));
		// A sent message reaches this channel's targets in attach order, then the connected
		// channel's targets.
		own.connectTo(next);
		own.sendMessage(new ClearMessage());
		assertEquals(Arrays.asList("a ClearMessage", "b ClearMessage", "next ClearMessage"), log);

		// A handler built anew for the same object and method detaches the attached one.
		log.clear();
		own.detachTarget(target("a"));
		own.sendMessage(new ClearMessage());
		assertEquals(Arrays.asList("b ClearMessage", "next ClearMessage"), log);

		log.clear();
		// Breaking the link leaves next unreached; detaching b then leaves own with no targets.
		own.detachFromNext();
		own.detachTarget(target("b"));
		own.sendMessage(new ClearMessage());
		assertEquals(Arrays.<String>asList(), log);
	}

	@Test
	public void messageHandlerRoutesByMessageClass()
	{
		// Handlers are keyed by message class. Several handlers on one class run in the order they
		// were added, and a class with none, such as ClearMessage here, is ignored.
		MessageHandler handler = new MessageHandler();
		handler.addHandler(MouseMoveMessage.class, routed("move 1"));
		handler.addHandler(MouseMoveMessage.class, routed("move 2"));
		handler.addHandler(PropertyChangedMessage.class, routed("property"));
		handler.messageReceived(new MouseMoveMessage());
		handler.messageReceived(new ClearMessage());
		handler.messageReceived(new PropertyChangedMessage());
		assertEquals(Arrays.asList("move 1", "move 2", "property"), log);
	}

	private MessageHandlerEventHandler routed(final String name)
	{
		return new MessageHandlerEventHandler() { public void invoke(Message m) { log.add(name); } };
	}
}
