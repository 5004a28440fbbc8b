/*
 * Stores the state a platform input layer shares with a chart view: a viewport rect, a
 * ShouldInteract predicate, an interaction-disabled flag, the current modifier keys, a
 * right-button flag, and one handler slot for each kind of input. Every setter stores its value
 * and returns it, so an assignment can be used inside an expression. No method here raises a
 * handler or reads the flags; they are only kept, read and cleared. destroy is the only step that
 * resets state in bulk.
 */
package com.lorvotor.controls;

/**
 * Turns the input of a drawing surface into chart input. A view combines its handlers onto the
 * slots below, and a platform subclass raises them. Points handed to the contact, drag, pinch,
 * gesture, hold, double tap and wheel handlers are relative to the viewport's top-left; the mouse
 * handlers and ShouldInteract get container points.
 */
abstract class EventProxy
{
	private Rect _viewport;
	/**
	 * Stored as given; no code here offsets or clips a point by this rect, so whatever measures
	 * points from its top-left has to read the current value.
	 */
	public Rect setViewport(Rect value)
	{
		return this._viewport = value;
	}
	public Rect getViewport()
	{
		return this._viewport;
	}

	private Func__2<Point, Boolean> _shouldInteract;
	/**
	 * Returns to null on destroy, so it may be unset even after a view assigned one.
	 */
	public Func__2<Point, Boolean> setShouldInteract(Func__2<Point, Boolean> value)
	{
		return this._shouldInteract = value;
	}
	public Func__2<Point, Boolean> getShouldInteract()
	{
		return this._shouldInteract;
	}

	/**
	 * Only stored: nothing in this class checks it before a handler is used, so honoring it falls
	 * to the code that raises the handlers.
	 */
	private boolean _isInteractionDisabled;
	public boolean setIsInteractionDisabled(boolean value)
	{
		return this._isInteractionDisabled = value;
	}
	public boolean getIsInteractionDisabled()
	{
		return this._isInteractionDisabled;
	}

	/**
	 * Unlike the handlers, the modifiers survive destroy.
	 */
	private ModifierKeys _currentModifiers;
	public ModifierKeys setCurrentModifiers(ModifierKeys value)
	{
		return this._currentModifiers = value;
	}
	public ModifierKeys getCurrentModifiers()
	{
		return this._currentModifiers;
	}

	// True while the pressed button is the secondary one.
	private boolean _rightButton;
	/**
	 * Protected, unlike the other setters, so the button state is written only by the class, its
	 * subclasses or its package, while any caller can read it.
	 */
	protected boolean setRightButton(boolean value)
	{
		return this._rightButton = value;
	}
	public boolean getRightButton()
	{
		return this._rightButton;
	}

	private ContactHandler _onContactStarted;
	/**
	 * Each slot holds one handler; setting it replaces the previous value instead of adding to it.
	 */
	public ContactHandler setOnContactStarted(ContactHandler value)
	{
		return this._onContactStarted = value;
	}
	public ContactHandler getOnContactStarted()
	{
		return this._onContactStarted;
	}

	private ContactHandler _onContactMoved;
	public ContactHandler setOnContactMoved(ContactHandler value)
	{
		return this._onContactMoved = value;
	}
	public ContactHandler getOnContactMoved()
	{
		return this._onContactMoved;
	}

	private ContactHandler _onContactCompleted;
	public ContactHandler setOnContactCompleted(ContactHandler value)
	{
		return this._onContactCompleted = value;
	}
	public ContactHandler getOnContactCompleted()
	{
		return this._onContactCompleted;
	}

	private TouchHandler _onDragStarted;
	public TouchHandler setOnDragStarted(TouchHandler value)
	{
		return this._onDragStarted = value;
	}
	public TouchHandler getOnDragStarted()
	{
		return this._onDragStarted;
	}

	private TouchHandler _onDragDelta;
	public TouchHandler setOnDragDelta(TouchHandler value)
	{
		return this._onDragDelta = value;
	}
	public TouchHandler getOnDragDelta()
	{
		return this._onDragDelta;
	}

	private TouchHandler _onDragCompleted;
	public TouchHandler setOnDragCompleted(TouchHandler value)
	{
		return this._onDragCompleted = value;
	}
	public TouchHandler getOnDragCompleted()
	{
		return this._onDragCompleted;
	}

	private GestureHandler _onPinchStarted;
	public GestureHandler setOnPinchStarted(GestureHandler value)
	{
		return this._onPinchStarted = value;
	}
	public GestureHandler getOnPinchStarted()
	{
		return this._onPinchStarted;
	}

	private GestureHandler _onPinchDelta;
	public GestureHandler setOnPinchDelta(GestureHandler value)
	{
		return this._onPinchDelta = value;
	}
	public GestureHandler getOnPinchDelta()
	{
		return this._onPinchDelta;
	}

	private GestureHandler _onGestureCompleted;
	public GestureHandler setOnGestureCompleted(GestureHandler value)
	{
		return this._onGestureCompleted = value;
	}
	public GestureHandler getOnGestureCompleted()
	{
		return this._onGestureCompleted;
	}

	private TouchHandler _onDoubleTap;
	public TouchHandler setOnDoubleTap(TouchHandler value)
	{
		return this._onDoubleTap = value;
	}
	public TouchHandler getOnDoubleTap()
	{
		return this._onDoubleTap;
	}

	private TouchHandler _onHold;
	public TouchHandler setOnHold(TouchHandler value)
	{
		return this._onHold = value;
	}
	public TouchHandler getOnHold()
	{
		return this._onHold;
	}

	private MouseHandler _onMouseDown;
	public MouseHandler setOnMouseDown(MouseHandler value)
	{
		return this._onMouseDown = value;
	}
	public MouseHandler getOnMouseDown()
	{
		return this._onMouseDown;
	}

	private MouseHandler _onMouseUp;
	public MouseHandler setOnMouseUp(MouseHandler value)
	{
		return this._onMouseUp = value;
	}
	public MouseHandler getOnMouseUp()
	{
		return this._onMouseUp;
	}

	private MouseOverHandler _onMouseOver;
	public MouseOverHandler setOnMouseOver(MouseOverHandler value)
	{
		return this._onMouseOver = value;
	}
	public MouseOverHandler getOnMouseOver()
	{
		return this._onMouseOver;
	}

	/**
	 * Mouse leave takes a TouchHandler, the same type as the drag, double tap and hold slots, not
	 * the MouseHandler of press and release.
	 */
	private TouchHandler _onMouseLeave;
	public TouchHandler setOnMouseLeave(TouchHandler value)
	{
		return this._onMouseLeave = value;
	}
	public TouchHandler getOnMouseLeave()
	{
		return this._onMouseLeave;
	}

	private MouseWheelHandler _onMouseWheel;
	public MouseWheelHandler setOnMouseWheel(MouseWheelHandler value)
	{
		return this._onMouseWheel = value;
	}
	public MouseWheelHandler getOnMouseWheel()
	{
		return this._onMouseWheel;
	}

	/**
	 * The key handler is the only keyboard slot and is cleared along with the pointer slots.
	 */
	private KeyHandler _onKeyDown;
	public KeyHandler setOnKeyDown(KeyHandler value)
	{
		return this._onKeyDown = value;
	}
	public KeyHandler getOnKeyDown()
	{
		return this._onKeyDown;
	}

	/**
	 * Drops every handler, so a view that is given the container again starts with fresh slots.
	 */
	public void destroy()
	{
		this.setOnContactStarted(null);
		this.setOnContactMoved(null);
		this.setOnContactCompleted(null);
		this.setOnDragStarted(null);
		this.setOnDragDelta(null);
		this.setOnDragCompleted(null);
		this.setOnPinchStarted(null);
		this.setOnPinchDelta(null);
		this.setOnGestureCompleted(null);
		this.setOnDoubleTap(null);
		this.setOnHold(null);
		this.setOnMouseDown(null);
		this.setOnMouseUp(null);
		this.setOnMouseOver(null);
		this.setOnMouseLeave(null);
		this.setOnMouseWheel(null);
		this.setOnKeyDown(null);
		// ShouldInteract goes with the handlers, so a reused proxy has no predicate until a view
		// sets one.
		this.setShouldInteract(null);
		// The button flag returns to false, while the viewport, modifiers and disabled flag keep
		// their values.
		this.setRightButton(false);
	}
}
