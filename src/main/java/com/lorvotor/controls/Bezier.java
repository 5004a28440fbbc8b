package com.lorvotor.controls;

/**
 * Cubic Bezier curve from p0 to p3 with control points p1 and p2, flattened into points that lie
 * at most the tolerance apart in y. It gives the left edge of a curved funnel: the curve is valid
 * only when y grows along it and it stays left of centerX, so every y maps to one edge point.
 */
class Bezier
{
	// Limits the subdivision; 2^12 segments are far more than any viewport needs.
	private static final int MaxDepth = 12;

	private Point _p0;
	private Point _p1;
	private Point _p2;
	private Point _p3;
	private double _tolerance;
	private List__1<BezierPoint> _points = new List__1<BezierPoint>(new TypeInfo(BezierPoint.class));
	private boolean _valid;

	public Bezier(Point p0, Point p1, Point p2, Point p3, double tolerance, double centerX)
	{
		this._p0 = p0;
		this._p1 = p1;
		this._p2 = p2;
		this._p3 = p3;
		this._tolerance = tolerance;

		this.addPoint(p0);
		this.subdivide(0.0, p0, 1.0, p3, 0);
		this.addPoint(p3);

		// A y that falls back, or an x right of the centre, would give a second or a negative
		// width at some y.
		boolean valid = this._points.getCount() > 1;
		for (int i = 0; i < this._points.getCount() && valid; i++)
		{
			Point p = this._points.inner[i].point;
			if (p.getX() > centerX || Double.isNaN(p.getX()) || Double.isNaN(p.getY()))
				valid = false;
			if (i > 0 && p.getY() < this._points.inner[i - 1].point.getY())
				valid = false;
		}
		this._valid = valid;
	}

	public Point getP0()
	{
		return this._p0;
	}

	public Point getP1()
	{
		return this._p1;
	}

	public Point getP2()
	{
		return this._p2;
	}

	public Point getP3()
	{
		return this._p3;
	}

	public boolean getValid()
	{
		return this._valid;
	}

	public List__1<BezierPoint> getPoints()
	{
		return this._points;
	}

	/**
	 * The point of the curve at t, from the cubic Bernstein form.
	 */
	private Point evaluate(double t)
	{
		double u = 1.0 - t;
		double b0 = u * u * u;
		double b1 = 3.0 * u * u * t;
		double b2 = 3.0 * u * t * t;
		double b3 = t * t * t;
		return new Point(b0 * this._p0.getX() + b1 * this._p1.getX() + b2 * this._p2.getX() + b3 * this._p3.getX(),
			b0 * this._p0.getY() + b1 * this._p1.getY() + b2 * this._p2.getY() + b3 * this._p3.getY());
	}

	/**
	 * Adds the inner points between t0 and t1 in order, halving the interval while its ends lie
	 * more than the tolerance apart in y.
	 */
	private void subdivide(double t0, Point a, double t1, Point b, int depth)
	{
		if (depth >= MaxDepth || Math.abs(b.getY() - a.getY()) <= this._tolerance)
			return;

		double tm = (t0 + t1) / 2.0;
		Point m = this.evaluate(tm);
		this.subdivide(t0, a, tm, m, depth + 1);
		this.addPoint(m);
		this.subdivide(tm, m, t1, b, depth + 1);
	}

	private void addPoint(Point p)
	{
		this._points.add(new BezierPoint(p, this._points.getCount()));
	}

	/**
	 * The curve point whose y is nearest to y. Points above the curve give its first point, and
	 * points below it its last one.
	 */
	public BezierPoint getPointAt(final double y)
	{
		BezierPointComparison comparison = new BezierPointComparison()
		{
			public int invoke(BezierPoint p1)
			{
				return Double.compare(p1.point.getY(), y);
			}
		};

		// Binary search for the first point at or below y, over points sorted by y.
		int start = 0;
		int end = this._points.getCount() - 1;
		while (start <= end)
		{
			int mid = (start + end) >> 1;
			if (comparison.invoke(this._points.inner[mid]) < 0)
				start = mid + 1;
			else
				end = mid - 1;
		}

		if (start >= this._points.getCount())
			return this._points.inner[this._points.getCount() - 1];
		if (start == 0)
			return this._points.inner[0];

		BezierPoint below = this._points.inner[start];
		BezierPoint above = this._points.inner[start - 1];
		return below.point.getY() - y < y - above.point.getY() ? below : above;
	}
}
