package com.lorvotor.controls;

/**
 * Rectangle as x, y, width and height. The _left/_top/_right/_bottom fields are kept in step by
 * every setter. The empty rectangle has x and y +Infinity and width and height -Infinity; its
 * right and bottom are -Infinity.
 */
class Rect
{
	public double _x;
	public double _y;
	public double _width;
	public double _height;
	public double _left;
	public double _top;
	public double _right;
	public double _bottom;

	public Rect(double x, double y, double width, double height)
	{
		_x = x;
		_y = y;
		_width = width;
		_height = height;
		update();
	}

	public Rect(double x, double y, Size size)
	{
		this(x, y, size.getWidth(), size.getHeight());
	}

	public Rect(Point location, Size size)
	{
		this(location.getX(), location.getY(), size.getWidth(), size.getHeight());
	}

	/**
	 * The smallest rectangle holding both points.
	 */
	public Rect(Point point1, Point point2)
	{
		this(Math.min(point1.getX(), point2.getX()), Math.min(point1.getY(), point2.getY()), Math.abs(point2.getX() - point1.getX()), Math.abs(point2.getY() - point1.getY()));
	}

	/**
	 * A new instance on every call, so changing one empty rectangle leaves the others unchanged.
	 */
	public static Rect getEmpty()
	{
		return new Rect(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
	}

	private void update()
	{
		_left = _x;
		_top = _y;
		_right = getIsEmpty() ? Double.NEGATIVE_INFINITY : _x + _width;
		_bottom = getIsEmpty() ? Double.NEGATIVE_INFINITY : _y + _height;
	}

	public boolean getIsEmpty()
	{
		return _width < 0;
	}

	public double setX(double value)
	{
		_x = value;
		update();
		return value;
	}
	public double getX()
	{
		return _x;
	}

	public double setY(double value)
	{
		_y = value;
		update();
		return value;
	}
	public double getY()
	{
		return _y;
	}

	public double setWidth(double value)
	{
		_width = value;
		update();
		return value;
	}
	public double getWidth()
	{
		return _width;
	}

	public double setHeight(double value)
	{
		_height = value;
		update();
		return value;
	}
	public double getHeight()
	{
		return _height;
	}

	/**
	 * Same as setX: moves the rectangle and keeps its width.
	 */
	public double setLeft(double value)
	{
		return setX(value);
	}
	public double getLeft()
	{
		return _left;
	}

	/**
	 * Same as setY: moves the rectangle and keeps its height.
	 */
	public double setTop(double value)
	{
		return setY(value);
	}
	public double getTop()
	{
		return _top;
	}

	public double getRight()
	{
		return _right;
	}

	public double getBottom()
	{
		return _bottom;
	}

	/**
	 * Touching edges count as intersecting; an empty rectangle intersects nothing.
	 */
	public boolean intersectsWith(Rect rect)
	{
		if (getIsEmpty() || rect.getIsEmpty())
			return false;
		return rect._left <= _right && rect._right >= _left && rect._top <= _bottom && rect._bottom >= _top;
	}

	/**
	 * Shrinks this rectangle to its overlap with rect, or makes it empty when they do not meet.
	 */
	public void intersect(Rect rect)
	{
		if (!intersectsWith(rect))
		{
			_x = _y = Double.POSITIVE_INFINITY;
			_width = _height = Double.NEGATIVE_INFINITY;
		}
		else
		{
			double left = Math.max(_left, rect._left);
			double top = Math.max(_top, rect._top);
			_width = Math.max(Math.min(_right, rect._right) - left, 0);
			_height = Math.max(Math.min(_bottom, rect._bottom) - top, 0);
			_x = left;
			_y = top;
		}
		update();
	}

	public boolean containsRect(Rect rect)
	{
		if (getIsEmpty() || rect.getIsEmpty())
			return false;
		return _x <= rect._x && _y <= rect._y && _right >= rect._right && _bottom >= rect._bottom;
	}

	public boolean containsPoint(Point point)
	{
		return !getIsEmpty() && point.getX() >= _x && point.getX() <= _right && point.getY() >= _y && point.getY() <= _bottom;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Rect))
			return false;
		Rect r = (Rect)obj;
		if (getIsEmpty() || r.getIsEmpty())
			return getIsEmpty() && r.getIsEmpty();
		return _x == r._x && _y == r._y && _width == r._width && _height == r._height;
	}

	@Override
	public int hashCode()
	{
		return getIsEmpty() ? 0 : java.util.Arrays.hashCode(new double[] { _x, _y, _width, _height });
	}
}
