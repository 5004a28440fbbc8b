package com.lorvotor.controls;

//Helper functions for geometry
class GeometryUtil
{
	/**
	 * Wraps a degree angle into 0..360 by whole turns, e.g. 725 becomes 5 and -30 becomes 330. 360
	 * itself stays 360 because the loop tests > and not >=. NaN and infinities are returned
	 * unchanged, since the loops would never end on them.
	 */
	public static double simplifyAngle(double angle)
	{
		if (!Double.isNaN(angle) && !Double.isInfinite(angle))
		{
			while (angle > 360) angle -= 360;
			while (angle < 0) angle += 360;
		}
		return angle;
	}

	/**
	 * Result is in radians, within (-pi/2, pi/2).
	 */
	public static double angleFromSlope(double m)
	{
		return Math.atan(m);
	}

	public static double slope(Point p1, Point p2)
	{
		// Plain double division, so no exception: a vertical segment gives +/-Infinity, and
		// coincident points give NaN.
		double a = (p2.getY() - p1.getY()) / (p2.getX() - p1.getX());
		return a;
	}

	public static double eccentricity(Rect r)
	{
		// Computes 1 - b^2/a^2 with b = height/2 and a = width/2, e.g. 200x100 gives 1 -
		// 2500/10000 = 0.75. It goes negative when the rect is taller than wide.
		return 1.0 - Math.pow(r._height / 2.0, 2) / Math.pow((r._width / 2.0), 2);
	}

	public static Point pointOnEllipse(double theta, double eccentricity, Point center, double a, double scaleFactor)
	{
		double cos_theta = Math.cos(theta);
		double sin_theta = Math.sin(theta);
		// Polar radius of the ellipse at angle theta, scaled.
		double r = (a * a) / (1 - eccentricity * Math.pow(cos_theta, 2));
		// At theta = pi/2 the radius is a, and at theta = 0 it is a / sqrt(1 - eccentricity). An
		// eccentricity of 1 with cos(theta) = 1 divides by zero.
		r = Math.sqrt(r);
		r *= scaleFactor;
		double x = center.getX() + r * cos_theta;
		double y = center.getY() + r * sin_theta;
		return new Point(x, y);
	}

	public static Point findCenter(double width, double height, boolean inRadialBand, double sweepDirection, double radialCenter)
	{
		if (inRadialBand)
		{
			// sweepDirection is in degrees and radialCenter is a distance from the rect's middle.
			return findRadialPoint(new Point(width / 2, height / 2), sweepDirection, radialCenter);
		}
		return new Point(width / 2, height / 2);
	}

	public static Point findRadialPoint(Point center, double angle, double distance)
	{
		// The angle is taken in degrees and converted to radians here.
		angle = angle / 180 * Math.PI;
		double x, y;

		y = center.getY() + Math.sin(angle) * distance;
		x = center.getX() + Math.cos(angle) * distance;

		return new Point(x, y);
	}

	public static Point pointAtDistance(Point p1, Point p2, double d)
	{
		// distance
		double deltaX = p2.getX() - p1.getX();
		double deltaY = p2.getY() - p1.getY();
		double dist = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

		// Unit vector.
		deltaX /= dist;
		deltaY /= dist;

		double x = p1.getX() + deltaX * d;
		double y = p1.getY() + deltaY * d;

		return new Point(x, y);
	}

	public static double getSegmentLength(Point p1, Point p2)
	{
		double x = Math.abs((p2.getX() - p1.getX()));
		double y = Math.abs((p2.getY() - p1.getY()));
		return Math.sqrt((x * x) + (y * y));
	}

	public static Point getCenterFromArcSegment(Point p1, Point p2, double radius, boolean largArc, boolean sweepDir)
	{
		// Find the midpoint
		Point midpoint = new Point();
		midpoint.setX((p1.getX() + p2.getX()) / 2);
		midpoint.setY((p1.getY() + p2.getY()) / 2);

		// Get the distance between the points.
		double d = Math.sqrt((p2.getX() - p1.getX()) * (p2.getX() - p1.getX()) + (p2.getY() - p1.getY()) * (p2.getY() - p1.getY()));

		// 0 and 1 are flipped here. We want to reverse the coordinates
		// then negate one of them.
		Point dxy = new Point(p2.getY() - p1.getY(), p2.getX() - p1.getX());

		// The two flags pick which perpendicular of the chord to use. Equal flags negate one
		// component and differing flags negate the other, which puts the center on opposite sides
		// of the chord.
		if ((sweepDir == true) == (largArc == true))
		{
			dxy.setX(-1 * dxy.getX());
		}
		else
		{
			dxy.setY(-1 * dxy.getY());
		}

		// reduce the size to a 0-1 scale. This value
		// represents cos(t) and sin(t), provided that
		// the x and y axis are scaled to show a circle.
		// the sqrt of the sum of squares is the distance
		// from center to endpoint.
		double dictor = Math.max(Math.abs(dxy.getX()), Math.abs(dxy.getY()));
		// When p1 equals p2, dictor is 0 and the center becomes NaN.
		dxy.setX(dxy.getX() / dictor);
		dxy.setY(dxy.getY() / dictor);

		double distance = Math.sqrt(dxy.getX() * dxy.getX() + dxy.getY() * dxy.getY());

		// Normalize to 0-1 range.
		dxy.setX(dxy.getX() / distance);
		dxy.setY(dxy.getY() / distance);

		// Half the chord length between p1 and p2.
		distance = d / 2;

		// the distance from midpoint to the center.
		// use pythageorean
		d = Math.sqrt(radius * radius - distance * distance);
		if (Double.isNaN(d))
		{
			// A radius shorter than half the chord makes the square root NaN. Clamping it to 0
			// puts the center at the chord midpoint instead.
			d = 0;
		}

		// offset from the midpoint to the center.
		dxy.setX(dxy.getX() * d);
		dxy.setY(dxy.getY() * d);

		// calculate the center.
		Point centerPoint = new Point(midpoint.getX() + dxy.getX(), midpoint.getY() + dxy.getY());

		return centerPoint;
	}

	public static double getAngleTo(Point p1, Point p2)
	{
		// Result is in radians in [0, 2pi). It is measured from the +x axis and grows toward +y.
		// Coincident points give NaN.
		double dist = Math.sqrt(Math.pow((p2.getX() - p1.getX()), 2) + Math.pow((p2.getY() - p1.getY()), 2));
		double cosTheta = (p2.getX() - p1.getX()) / dist;
		double angle = Math.acos(cosTheta);
		if (p2.getY() - p1.getY() < 0)
		{
			// acos alone only covers 0..pi, so a negative y difference is mirrored into (pi, 2pi).
			angle = 2 * Math.PI - angle;
		}

		return angle;
	}

	public static Tuple__2<Point, Point> getCircleIntersection(Point point1, Point point2, Point center, double r)
	{
		// Works on the infinite line through point1 and point2, not just the segment. Coordinates
		// are shifted so the circle sits at the origin.
		double x1 = point1.getX() - center.getX();
		double y1 = point1.getY() - center.getY();
		double x2 = point2.getX() - center.getX();
		double y2 = point2.getY() - center.getY();
		double x2mx1 = x2 - x1;
		double y2my1 = y2 - y1;
		double dr = Math.sqrt(x2mx1 * x2mx1 + y2my1 * y2my1);

		double d = x1 * y2 - x2 * y1;

		double di = r * r * (dr * dr) - d * d;

		// A negative discriminant means the line misses the circle, and both returned points are
		// NaN. A discriminant of 0 means the line is tangent, and both points are equal.
		if (di < 0)
		{
			return new Tuple__2<Point, Point>(new TypeInfo(Point.class), new TypeInfo(Point.class),
				new Point(Double.NaN, Double.NaN),
				new Point(Double.NaN, Double.NaN));
		}

		double sqrtDi = Math.sqrt(di);

		// Sign of dy, with 0 counted as positive. Using Math.signum would zero the x offset for
		// horizontal lines.
		double signma = (y2my1 < 0) ? -1 : 1;

		Point p1 = new Point((d * y2my1 + signma * x2mx1 * sqrtDi) / (dr * dr), (-d * x2mx1 + Math.abs(y2my1) * sqrtDi) / (dr * dr));
		Point p2 = new Point((d * y2my1 - signma * x2mx1 * sqrtDi) / (dr * dr), (-d * x2mx1 - Math.abs(y2my1) * sqrtDi) / (dr * dr));

		// Shift the results back out of circle-centered coordinates.
		p1._x += center.getX();
		p1._y += center.getY();

		p2._x += center.getX();
		p2._y += center.getY();

		return new Tuple__2<Point, Point>(new TypeInfo(Point.class), new TypeInfo(Point.class), p1, p2);
	}
}
