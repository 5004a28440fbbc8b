package com.lorvotor.controls;

/**
 * A tooltip box with a pointer that aims at a point. The box shows the content (a composite of
 * native tooltip views) in a relative tooltip container; the pointer, a small triangle from the
 * box edge to the pointer position, is drawn in a rendering container of its own. Canvas left and
 * top place the box; the pointer position is relative to the box's top left.
 */
class PointerTooltip extends ContentControl
{
	/**
	 * Half the width of the pointer where it meets the box.
	 */
	private static final double POINTER_HALF_WIDTH = 5;

	/**
	 * The platform side: the factories for the container that shows the content and for the
	 * surface the pointer is drawn on.
	 */
	static class View
	{
		private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
		public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value)
		{
			return _createCustomRenderingContainer = value;
		}

		private CreateCompositeContentHandler _createRelativeToolTipContainer;
		public CreateCompositeContentHandler setCreateRelativeToolTipContainer(CreateCompositeContentHandler value)
		{
			return _createRelativeToolTipContainer = value;
		}
	}

	private View _view = new View();
	public View getView()
	{
		return _view;
	}

	private EventProxy _eventSink;
	public EventProxy setEventSink(EventProxy value)
	{
		return _eventSink = value;
	}

	private Point _pointerPosition = new Point(Double.NaN, Double.NaN);
	public Point setPointerPosition(Point value)
	{
		return _pointerPosition = value;
	}

	private Visibility _pointerVisibility = Visibility.VISIBLE;
	public Visibility setPointerVisibility(Visibility value)
	{
		return _pointerVisibility = value;
	}

	private CompositeCustomContent _boxContainer;
	private CustomRenderingContainer _pointerContainer;

	/**
	 * The content is placed in the box container the first time the box is measured or drawn.
	 */
	private void ensureBox()
	{
		if (_boxContainer == null)
		{
			_boxContainer = _view._createRelativeToolTipContainer.invoke();
		}
		BaseCustomContent content = (BaseCustomContent)getContent();
		if (content != null && (_boxContainer.getChildContentCount() == 0 || _boxContainer.getChildContentAtIndex(0) != content))
		{
			while (_boxContainer.getChildContentCount() > 0)
			{
				_boxContainer.removeChildContentAtIndex(0);
			}
			_boxContainer.addChildContent(content);
		}
	}

	/**
	 * The size of the box with its content; the pointer lies outside it.
	 */
	public Size measureCore(Size availableSize)
	{
		ensureBox();
		Size desired = _boxContainer.getDesiredSize();
		return new Size(Math.min(desired.getWidth(), availableSize.getWidth()), Math.min(desired.getHeight(), availableSize.getHeight()));
	}

	/**
	 * Shows the box at left and top and the pointer beside it, or hides both while collapsed.
	 */
	public void render(double left, double top)
	{
		if (getVisibility() == Visibility.COLLAPSED)
		{
			hide();
			return;
		}
		ensureBox();
		_boxContainer.updatePosition(left, top);
		_boxContainer.ensureShown();
		Size size = _boxContainer.getDesiredSize();
		Point[] pointer = getPointerCorners(size.getWidth(), size.getHeight());
		if (pointer == null || _pointerVisibility != Visibility.VISIBLE)
		{
			if (_pointerContainer != null)
			{
				_pointerContainer.ensureHidden();
			}
			return;
		}
		renderPointer(pointer, left, top);
	}

	/**
	 * The pointer's triangle in box coordinates: its base on the box edge facing the pointer
	 * position and its tip at that position. Null when the position is unknown or inside the box.
	 */
	private Point[] getPointerCorners(double width, double height)
	{
		double x = _pointerPosition.getX();
		double y = _pointerPosition.getY();
		if (Double.isNaN(x) || Double.isNaN(y))
		{
			return null;
		}
		Point tip = new Point(x, y);
		double bx = Math.min(Math.max(x, POINTER_HALF_WIDTH), width - POINTER_HALF_WIDTH);
		double by = Math.min(Math.max(y, POINTER_HALF_WIDTH), height - POINTER_HALF_WIDTH);
		if (y > height)
		{
			return new Point[] { new Point(bx - POINTER_HALF_WIDTH, height), new Point(bx + POINTER_HALF_WIDTH, height), tip };
		}
		if (y < 0)
		{
			return new Point[] { new Point(bx - POINTER_HALF_WIDTH, 0), new Point(bx + POINTER_HALF_WIDTH, 0), tip };
		}
		if (x < 0)
		{
			return new Point[] { new Point(0, by - POINTER_HALF_WIDTH), new Point(0, by + POINTER_HALF_WIDTH), tip };
		}
		if (x > width)
		{
			return new Point[] { new Point(width, by - POINTER_HALF_WIDTH), new Point(width, by + POINTER_HALF_WIDTH), tip };
		}
		return null;
	}

	/**
	 * Draws the triangle, white with a black outline like the box, on a surface just covering it.
	 */
	private void renderPointer(Point[] corners, double left, double top)
	{
		if (_pointerContainer == null)
		{
			_pointerContainer = _view._createCustomRenderingContainer.invoke();
		}
		double minX = Math.min(corners[0].getX(), Math.min(corners[1].getX(), corners[2].getX()));
		double minY = Math.min(corners[0].getY(), Math.min(corners[1].getY(), corners[2].getY()));
		double maxX = Math.max(corners[0].getX(), Math.max(corners[1].getX(), corners[2].getX()));
		double maxY = Math.max(corners[0].getY(), Math.max(corners[1].getY(), corners[2].getY()));
		int width = (int)Math.ceil(maxX - minX) + 1;
		int height = (int)Math.ceil(maxY - minY) + 1;
		_pointerContainer.setSize(width, height);
		_pointerContainer.updatePosition(left + minX, top + minY);

		PathFigure figure = new PathFigure();
		figure.setIsClosed(true);
		figure.setIsFilled(true);
		figure.setStartPoint(new Point(corners[0].getX() - minX, corners[0].getY() - minY));
		figure.getSegments().add(new LineSegment(new Point(corners[2].getX() - minX, corners[2].getY() - minY)));
		figure.getSegments().add(new LineSegment(new Point(corners[1].getX() - minX, corners[1].getY() - minY)));
		PathGeometry geometry = new PathGeometry();
		geometry.getFigures().add(figure);
		Path path = new Path();
		path.setData(geometry);
		Brush fill = new Brush();
		fill.setFill("#FFFFFF");
		Brush stroke = new Brush();
		stroke.setFill("#000000");
		path.setFill(fill);
		path.setStroke(stroke);
		path.setStrokeThickness(1);

		RenderingContext context = _pointerContainer.getRenderingContext();
		context.clearRectangle(0, 0, width, height);
		context.renderPath(path);
		_pointerContainer.ensureShown();
		_pointerContainer.ensureRefreshed();
	}

	private void hide()
	{
		if (_boxContainer != null)
		{
			_boxContainer.ensureHidden();
		}
		if (_pointerContainer != null)
		{
			_pointerContainer.ensureHidden();
		}
	}

	public void destroy()
	{
		if (_boxContainer != null)
		{
			_boxContainer.destroy();
			_boxContainer = null;
		}
		if (_pointerContainer != null)
		{
			_pointerContainer.destroy();
			_pointerContainer = null;
		}
	}

	/**
	 * The caller fills in the offsets and category names.
	 */
	public PointerTooltipVisualData exportVisualData()
	{
		return new PointerTooltipVisualData();
	}
}
