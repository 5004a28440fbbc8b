package com.lorvotor.controls;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Feeds the touch, hover, wheel and key input of an Android view into the handlers of the proxy.
 * A touch is a contact from down to up that also drives the hovered item (over, down, up, and a
 * leave after the lift). Moving past the touch slop makes it a drag, two fingers make a pinch,
 * and a long press or a double tap raise OnHold or OnDoubleTap. While interaction is disabled
 * the input goes on to the parent views.
 */
class DroidEventProxy extends EventProxy
{
	private GestureDetector _gestures;
	private ScaleGestureDetector _pinch;
	private int _touchSlop;
	private Point _downPoint;
	private boolean _dragging;
	private boolean _pinching;
	private double _pinchStartSpan;

	/**
	 * The listeners stay on the view for its whole life: ComponentProxy hands this same proxy out
	 * again when a container is provided anew after destroy.
	 */
	public DroidEventProxy(View view)
	{
		_touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		_gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				touch(getOnDoubleTap(), toViewport(e.getX(), e.getY()));
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e)
			{
				touch(getOnHold(), toViewport(e.getX(), e.getY()));
			}
		});
		_pinch = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScaleBegin(ScaleGestureDetector d)
			{
				_pinching = true;
				_pinchStartSpan = d.getCurrentSpan();
				gesture(getOnPinchStarted(), toViewport(d.getFocusX(), d.getFocusY()), 1.0);
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector d)
			{
				// The ratio is taken against the finger distance at the start of the pinch.
				gesture(getOnPinchDelta(), toViewport(d.getFocusX(), d.getFocusY()), d.getCurrentSpan() / _pinchStartSpan);
				return true;
			}
		});
		// A double tap zooms by itself, so the double-tap-and-drag scaling must not take it.
		_pinch.setQuickScaleEnabled(false);
		view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent e)
			{
				return handleTouch(e);
			}
		});
		view.setOnHoverListener(new View.OnHoverListener()
		{
			@Override
			public boolean onHover(View v, MotionEvent e)
			{
				return handleHover(e);
			}
		});
		view.setOnGenericMotionListener(new View.OnGenericMotionListener()
		{
			@Override
			public boolean onGenericMotion(View v, MotionEvent e)
			{
				return handleWheel(e);
			}
		});
		view.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent e)
			{
				return handleKey(e);
			}
		});
		// Key events reach only a view that can take the focus.
		view.setFocusable(true);
	}

	private boolean handleTouch(MotionEvent e)
	{
		Point p = new Point(e.getX(), e.getY());
		int action = e.getActionMasked();
		// A refused first touch leaves the whole gesture to the parent views.
		if (action == MotionEvent.ACTION_DOWN && (getIsInteractionDisabled() || (getShouldInteract() != null && !getShouldInteract().invoke(p))))
		{
			return false;
		}

		boolean touch = e.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE;
		Point r = toViewport(e.getX(), e.getY());
		setCurrentModifiers(toModifiers(e.getMetaState()));
		_pinch.onTouchEvent(e);
		_gestures.onTouchEvent(e);
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				setRightButton((e.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0);
				_downPoint = p;
				// The item under the contact is found before it is pressed.
				mouseOver(p, false, touch);
				if (getOnMouseDown() != null)
					getOnMouseDown().invoke(p);
				contact(getOnContactStarted(), r, touch);
				break;
			case MotionEvent.ACTION_MOVE:
				// The fingers of a pinch move the window through the pinch handlers only.
				if (_pinching)
					break;
				mouseOver(p, true, touch);
				// The drag starts where the contact went down, before the move that leaves the slop.
				if (!_dragging && Math.hypot(p.getX() - _downPoint.getX(), p.getY() - _downPoint.getY()) > _touchSlop)
				{
					_dragging = true;
					touch(getOnDragStarted(), toViewport(_downPoint.getX(), _downPoint.getY()));
				}
				contact(getOnContactMoved(), r, touch);
				if (_dragging)
					touch(getOnDragDelta(), r);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancelled touch ends like a lift but clicks nothing.
				if (action == MotionEvent.ACTION_UP && getOnMouseUp() != null)
					getOnMouseUp().invoke(p);
				contact(getOnContactCompleted(), r, touch);
				if (_dragging)
					touch(getOnDragCompleted(), r);
				// The gesture reports its length in milliseconds.
				gesture(getOnGestureCompleted(), r, e.getEventTime() - e.getDownTime());
				// A lifted finger leaves nothing hovered; a mouse goes on hovering.
				if (touch)
					touch(getOnMouseLeave(), p);
				_dragging = false;
				_pinching = false;
				setRightButton(false);
				break;
		}
		return true;
	}

	private boolean handleHover(MotionEvent e)
	{
		if (getIsInteractionDisabled())
		{
			return false;
		}

		Point p = new Point(e.getX(), e.getY());
		setCurrentModifiers(toModifiers(e.getMetaState()));
		switch (e.getActionMasked())
		{
			case MotionEvent.ACTION_HOVER_MOVE:
				mouseOver(p, true, false);
				contact(getOnContactMoved(), toViewport(e.getX(), e.getY()), false);
				break;
			case MotionEvent.ACTION_HOVER_EXIT:
				touch(getOnMouseLeave(), p);
				break;
		}
		return true;
	}

	private boolean handleWheel(MotionEvent e)
	{
		if (getIsInteractionDisabled() || e.getActionMasked() != MotionEvent.ACTION_SCROLL || getOnMouseWheel() == null)
		{
			return false;
		}

		setCurrentModifiers(toModifiers(e.getMetaState()));
		// A wheel notch gives 1 (upwards zooms in); a tenth of it is one zoom step.
		return getOnMouseWheel().invoke(toViewport(e.getX(), e.getY()), e.getAxisValue(MotionEvent.AXIS_VSCROLL) / 10.0);
	}

	private boolean handleKey(KeyEvent e)
	{
		setCurrentModifiers(toModifiers(e.getMetaState()));
		Key key = toKey(e.getKeyCode());
		if (getIsInteractionDisabled() || e.getAction() != KeyEvent.ACTION_DOWN || key == null || getOnKeyDown() == null)
		{
			return false;
		}

		return getOnKeyDown().invoke(key);
	}

	private static Key toKey(int keyCode)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_ESCAPE: return Key.ESCAPE;
			case KeyEvent.KEYCODE_MOVE_HOME: return Key.HOME;
			case KeyEvent.KEYCODE_PAGE_UP: return Key.PAGE_UP;
			case KeyEvent.KEYCODE_PAGE_DOWN: return Key.PAGE_DOWN;
			case KeyEvent.KEYCODE_DPAD_LEFT: return Key.LEFT;
			case KeyEvent.KEYCODE_DPAD_RIGHT: return Key.RIGHT;
			case KeyEvent.KEYCODE_DPAD_UP: return Key.UP;
			case KeyEvent.KEYCODE_DPAD_DOWN: return Key.DOWN;
			default: return null;
		}
	}

	private Point toViewport(double x, double y)
	{
		Rect v = getViewport();
		if (v == null || v.getIsEmpty())
		{
			return new Point(x, y);
		}

		return new Point(x - v.getLeft(), y - v.getTop());
	}

	private static ModifierKeys toModifiers(int metaState)
	{
		if ((metaState & KeyEvent.META_CTRL_ON) != 0)
			return ModifierKeys.CONTROL;
		if ((metaState & KeyEvent.META_SHIFT_ON) != 0)
			return ModifierKeys.SHIFT;
		return ModifierKeys.NONE;
	}

	private void mouseOver(Point p, boolean onMove, boolean touch)
	{
		if (getOnMouseOver() != null)
			getOnMouseOver().invoke(p, onMove, touch);
	}

	private static void contact(ContactHandler h, Point p, boolean touch)
	{
		if (h != null)
			h.invoke(p, touch);
	}

	private static void touch(TouchHandler h, Point p)
	{
		if (h != null)
			h.invoke(p);
	}

	private static void gesture(GestureHandler h, Point p, double value)
	{
		if (h != null)
			h.invoke(p, value);
	}
}
