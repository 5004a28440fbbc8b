package com.lorvotor.controls;

/**
 * Clips a stream of points, a polyline or (when closed) a polygon, to a rectangle and writes the
 * result into its target. Each side of the rectangle clips in turn; a side given as NaN does not
 * clip. Points that leave and re-enter across one side are joined along that side, so the bounds
 * are usually set a little outside the visible area. Changing the target finishes the current
 * line. NaN points are skipped.
 */
class Clipper
{
	/**
	 * One clipping step: keeps the part of the line on the inner side of one bound.
	 */
	private class Edge
	{
		private final boolean _vertical;
		private final double _bound;
		private final boolean _keepAbove;
		private final Edge _next;
		private Point _first;
		private Point _previous;

		public Edge(boolean vertical, double bound, boolean keepAbove, Edge next)
		{
			_vertical = vertical;
			_bound = bound;
			_keepAbove = keepAbove;
			_next = next;
		}

		private boolean inside(Point p)
		{
			double v = _vertical ? p.getX() : p.getY();
			return Double.isNaN(_bound) || (_keepAbove ? v >= _bound : v <= _bound);
		}

		private Point crossing(Point a, Point b)
		{
			if (_vertical)
			{
				double t = (_bound - a.getX()) / (b.getX() - a.getX());
				return new Point(_bound, a.getY() + t * (b.getY() - a.getY()));
			}
			double t = (_bound - a.getY()) / (b.getY() - a.getY());
			return new Point(a.getX() + t * (b.getX() - a.getX()), _bound);
		}

		public void add(Point p)
		{
			if (_previous == null)
			{
				_first = p;
			}
			else if (inside(_previous) != inside(p))
			{
				emit(crossing(_previous, p));
			}
			if (inside(p))
			{
				emit(p);
			}
			_previous = p;
		}

		/**
		 * A closed line also clips its edge from the last point back to the first.
		 */
		public void finish(boolean closed)
		{
			if (closed && _previous != null && inside(_previous) != inside(_first))
			{
				emit(crossing(_previous, _first));
			}
			_first = null;
			_previous = null;
			if (_next != null)
			{
				_next.finish(closed);
			}
		}

		private void emit(Point p)
		{
			if (_next != null)
			{
				_next.add(p);
			}
			else if (_target != null)
			{
				_target.add(p);
			}
		}
	}

	private final Edge _edges;

	public Clipper(double left, double bottom, double right, double top, boolean isClosed)
	{
		double minX = Double.isNaN(left) || Double.isNaN(right) ? left : Math.min(left, right);
		double maxX = Double.isNaN(left) || Double.isNaN(right) ? right : Math.max(left, right);
		double minY = Double.isNaN(top) || Double.isNaN(bottom) ? top : Math.min(top, bottom);
		double maxY = Double.isNaN(top) || Double.isNaN(bottom) ? bottom : Math.max(top, bottom);
		Edge topEdge = new Edge(false, minY, true, null);
		Edge rightEdge = new Edge(true, maxX, false, topEdge);
		Edge bottomEdge = new Edge(false, maxY, false, rightEdge);
		_edges = new Edge(true, minX, true, bottomEdge);
		_isClosed = isClosed;
	}

	public Clipper(Rect clip, boolean isClosed)
	{
		this(clip.getLeft(), clip.getBottom(), clip.getRight(), clip.getTop(), isClosed);
	}

	private boolean _isClosed;
	public boolean setIsClosed(boolean value)
	{
		_isClosed = value;
		return value;
	}

	public boolean getIsClosed()
	{
		return _isClosed;
	}

	private IList__1<Point> _target;
	/**
	 * Finishes the line written so far into the old target, then starts a new line.
	 */
	public IList__1<Point> setTarget(IList__1<Point> value)
	{
		_edges.finish(_isClosed);
		_target = value;
		return value;
	}

	public void add(Point point)
	{
		if (Double.isNaN(point.getX()) || Double.isNaN(point.getY()))
		{
			return;
		}
		_edges.add(point);
	}
}
