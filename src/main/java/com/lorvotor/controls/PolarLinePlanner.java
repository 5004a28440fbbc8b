package com.lorvotor.controls;

/**
 * Turns a run of (angle, radius) items into the screen points of a line. Items are read through
 * the providers by index, from 0 to count - 1. Without cartesian interpolation, the line between
 * two items follows the arc around the polar centre, with about one point per resolution pixels.
 */
class PolarLinePlanner
{
	private Func__2<Integer, Double> _angleProvider;
	public Func__2<Integer, Double> setAngleProvider(Func__2<Integer, Double> value)
	{
		_angleProvider = value;
		return value;
	}

	private Func__2<Integer, Double> _radiusProvider;
	public Func__2<Integer, Double> setRadiusProvider(Func__2<Integer, Double> value)
	{
		_radiusProvider = value;
		return value;
	}

	private Func__2<Integer, Double> _transformedXProvider;
	public Func__2<Integer, Double> setTransformedXProvider(Func__2<Integer, Double> value)
	{
		_transformedXProvider = value;
		return value;
	}

	private Func__2<Integer, Double> _transformedYProvider;
	public Func__2<Integer, Double> setTransformedYProvider(Func__2<Integer, Double> value)
	{
		_transformedYProvider = value;
		return value;
	}

	private Clipper _clipper;
	public Clipper setClipper(Clipper value)
	{
		_clipper = value;
		return value;
	}

	private int _count;
	public int setCount(int value)
	{
		_count = value;
		return value;
	}

	private double _resolution;
	public double setResolution(double value)
	{
		_resolution = value;
		return value;
	}

	private boolean _useCartesianInterpolation;
	public boolean setUseCartesianInterpolation(boolean value)
	{
		_useCartesianInterpolation = value;
		return value;
	}

	private Rect _viewport;
	public Rect setViewport(Rect value)
	{
		_viewport = value;
		return value;
	}

	private Rect _window;
	public Rect setWindow(Rect value)
	{
		_window = value;
		return value;
	}

	private IList__1<Point> _target;

	/**
	 * Writes the line into target, or into the clipper when target is null. indexes picks the
	 * items to join; null joins all of them. Items with an unknown angle, radius or position are
	 * left out.
	 */
	public void prepareLine(IList__1<Point> target, IList__1<Integer> indexes)
	{
		_target = target;
		int count = indexes == null ? _count : indexes.getCount();
		Point previous = null;
		int previousIndex = -1;
		for (int k = 0; k < count; k++)
		{
			int index = indexes == null ? k : indexes.getItem(k);
			double x = _transformedXProvider.invoke(index);
			double y = _transformedYProvider.invoke(index);
			if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(_angleProvider.invoke(index)) || Double.isNaN(_radiusProvider.invoke(index)))
			{
				continue;
			}
			Point point = new Point(x, y);
			if (previous != null && !_useCartesianInterpolation)
			{
				this.addArc(previousIndex, previous, index, point);
			}
			this.emit(point);
			previous = point;
			previousIndex = index;
		}
		_target = null;
	}

	/**
	 * Adds the inner points of the arc from one item to the next. The arc turns the short way
	 * round unless the items' angles lie more than half a turn apart. The centre is the middle
	 * of the unzoomed plot, placed through the window and viewport.
	 */
	private void addArc(int fromIndex, Point from, int toIndex, Point to)
	{
		double cx = _viewport.getLeft() + (0.5 - _window.getLeft()) / _window.getWidth() * _viewport.getWidth();
		double cy = _viewport.getTop() + (0.5 - _window.getTop()) / _window.getHeight() * _viewport.getHeight();
		double r0 = Math.hypot(from.getX() - cx, from.getY() - cy);
		double r1 = Math.hypot(to.getX() - cx, to.getY() - cy);
		double a0 = Math.atan2(from.getY() - cy, from.getX() - cx);
		double delta = Math.atan2(to.getY() - cy, to.getX() - cx) - a0;
		while (delta > Math.PI)
		{
			delta -= 2 * Math.PI;
		}
		while (delta <= -Math.PI)
		{
			delta += 2 * Math.PI;
		}
		if (Math.abs(_angleProvider.invoke(toIndex) - _angleProvider.invoke(fromIndex)) > Math.PI)
		{
			delta -= Math.signum(delta) * 2 * Math.PI;
		}
		int steps = (int)Math.ceil(Math.abs(delta) * Math.max(r0, r1) / Math.max(1.0, _resolution));
		for (int s = 1; s < steps; s++)
		{
			double t = (double)s / steps;
			double r = r0 + (r1 - r0) * t;
			double a = a0 + delta * t;
			this.emit(new Point(cx + r * Math.cos(a), cy + r * Math.sin(a)));
		}
	}

	private void emit(Point point)
	{
		if (_target != null)
		{
			_target.add(point);
		}
		else if (_clipper != null)
		{
			_clipper.add(point);
		}
	}
}
