package com.lorvotor.controls;

/**
 * Viewport points of a ring slice between two angles (radians) and two radii, given in unit window
 * space around center. A and D lie on the inner arc at the start and end angle, B and C on the
 * outer arc. A rounded slice moves these points off the four corners by the corner size and adds
 * A2, B2, C2 and D2 at the other end of each corner arc.
 */
class SliceCoords
{
	private Point _a;
	private Point _b;
	private Point _c;
	private Point _d;
	private Point _a2;
	private Point _b2;
	private Point _c2;
	private Point _d2;
	private Size _innerSize;
	private Size _outerSize;
	private Size _cornerSize;
	private boolean _isLargeArc;

	public Point getA()
	{
		return this._a;
	}
	public Point getB()
	{
		return this._b;
	}
	public Point getC()
	{
		return this._c;
	}
	public Point getD()
	{
		return this._d;
	}
	public Point getA2()
	{
		return this._a2;
	}
	public Point getB2()
	{
		return this._b2;
	}
	public Point getC2()
	{
		return this._c2;
	}
	public Point getD2()
	{
		return this._d2;
	}
	public Size getInnerSize()
	{
		return this._innerSize;
	}
	public Size getOuterSize()
	{
		return this._outerSize;
	}
	public Size getCornerSize()
	{
		return this._cornerSize;
	}
	public boolean getIsLargeArc()
	{
		return this._isLargeArc;
	}

	/**
	 * The viewport point at angle and radius from center.
	 */
	private static Point toViewport(Rect wr, Rect vp, Point center, double angle, double radius)
	{
		return new Point(
			ViewportUtils.transformXToViewport(center.getX() + radius * Math.cos(angle), wr, vp),
			ViewportUtils.transformYToViewport(center.getY() + radius * Math.sin(angle), wr, vp));
	}

	/**
	 * The radius as arc radii in viewport pixels, x and y scaled on their own.
	 */
	private static Size toViewportSize(Rect wr, Rect vp, double radius)
	{
		return new Size(ViewportUtils.transformXToViewportLength(radius, wr, vp), radius / wr._height * vp._height);
	}

	public static SliceCoords getSliceCoords(Rect wr, Rect vp, double startAngle, double endAngle, double innerRadius, double outerRadius, Point center)
	{
		SliceCoords sc = new SliceCoords();
		sc._a = toViewport(wr, vp, center, startAngle, innerRadius);
		sc._b = toViewport(wr, vp, center, startAngle, outerRadius);
		sc._c = toViewport(wr, vp, center, endAngle, outerRadius);
		sc._d = toViewport(wr, vp, center, endAngle, innerRadius);
		sc._innerSize = toViewportSize(wr, vp, innerRadius);
		sc._outerSize = toViewportSize(wr, vp, outerRadius);
		sc._isLargeArc = endAngle - startAngle > Math.PI;
		return sc;
	}

	/**
	 * Corners of rx by ry pixels. Along the straight edges a corner takes rx (measured in x) from
	 * the outer end and rx scaled by innerRadius / outerRadius from the inner end; on the arcs it
	 * takes the matching angle, which is the same on both arcs. Returns null when the corners do
	 * not fit in the slice.
	 */
	public static SliceCoords getRoundedSliceCoords(Rect wr, Rect vp, double startAngle, double endAngle, double innerRadius, double outerRadius, Point center, double rx, double ry)
	{
		if (outerRadius <= 0.0 || outerRadius <= innerRadius)
			return null;

		double corner = ViewportUtils.transformXFromViewportLength(rx, wr, vp);
		double innerCorner = corner * innerRadius / outerRadius;
		double cornerAngle = corner / outerRadius;

		if (corner + innerCorner > outerRadius - innerRadius || 2.0 * cornerAngle > endAngle - startAngle)
			return null;

		SliceCoords sc = new SliceCoords();
		sc._a = toViewport(wr, vp, center, startAngle + cornerAngle, innerRadius);
		sc._a2 = toViewport(wr, vp, center, startAngle, innerRadius + innerCorner);
		sc._b = toViewport(wr, vp, center, startAngle, outerRadius - corner);
		sc._b2 = toViewport(wr, vp, center, startAngle + cornerAngle, outerRadius);
		sc._c = toViewport(wr, vp, center, endAngle - cornerAngle, outerRadius);
		sc._c2 = toViewport(wr, vp, center, endAngle, outerRadius - corner);
		sc._d = toViewport(wr, vp, center, endAngle, innerRadius + innerCorner);
		sc._d2 = toViewport(wr, vp, center, endAngle - cornerAngle, innerRadius);
		sc._innerSize = toViewportSize(wr, vp, innerRadius);
		sc._outerSize = toViewportSize(wr, vp, outerRadius);
		sc._cornerSize = new Size(rx, ry);
		sc._isLargeArc = endAngle - startAngle - 2.0 * cornerAngle > Math.PI;
		return sc;
	}
}
