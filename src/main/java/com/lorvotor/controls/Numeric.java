package com.lorvotor.controls;

/**
 * Spline fitting. A NaN value breaks the data into runs that are fitted on their own.
 */
class Numeric
{
	/**
	 * Second derivatives of the cubic spline through (x(i), y(i)) for i below count, fitted per
	 * run of non-NaN y values; entries at NaN values are NaN. yp1 and ypn are the slopes at the
	 * two ends of each run; NaN gives a natural end (second derivative 0).
	 */
	public static double[] safeCubicSplineFit(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double yp1, double ypn)
	{
		double[] xs = new double[count];
		double[] ys = new double[count];
		double[] u = new double[count];
		for (int i = 0; i < count; i++)
		{
			xs[i] = x.invoke(i);
			ys[i] = y.invoke(i);
		}
		int start = 0;
		while (start < count)
		{
			if (Double.isNaN(ys[start]))
			{
				u[start++] = Double.NaN;
				continue;
			}
			int end = start;
			while (end < count && !Double.isNaN(ys[end]))
			{
				end++;
			}
			cubicSplineFit(xs, ys, u, start, end, yp1, ypn);
			start = end;
		}
		return u;
	}

	private static void cubicSplineFit(double[] x, double[] y, double[] y2, int start, int end, double yp1, double ypn)
	{
		int n = end - start;
		if (n < 2)
		{
			y2[start] = 0.0;
			return;
		}
		double[] u = new double[n];
		if (Double.isNaN(yp1))
		{
			y2[start] = 0.0;
			u[0] = 0.0;
		}
		else
		{
			double h = x[start + 1] - x[start];
			y2[start] = -0.5;
			u[0] = (3.0 / h) * ((y[start + 1] - y[start]) / h - yp1);
		}
		for (int k = 1; k < n - 1; k++)
		{
			int i = start + k;
			double sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]);
			double p = sig * y2[i - 1] + 2.0;
			y2[i] = (sig - 1.0) / p;
			u[k] = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
			u[k] = (6.0 * u[k] / (x[i + 1] - x[i - 1]) - sig * u[k - 1]) / p;
		}
		double qn = 0.0;
		double un = 0.0;
		int last = end - 1;
		if (!Double.isNaN(ypn))
		{
			double h = x[last] - x[last - 1];
			qn = 0.5;
			un = (3.0 / h) * (ypn - (y[last] - y[last - 1]) / h);
		}
		y2[last] = (un - qn * u[n - 2]) / (qn * y2[last - 1] + 1.0);
		for (int k = n - 2; k >= 0; k--)
		{
			y2[start + k] = y2[start + k] * y2[start + k + 1] + u[k];
		}
	}

	/**
	 * Smooth curve through the points (x(i), y(i)) for i below count, one figure of Bezier segments
	 * per run of points without NaN; a run of one point draws nothing. The tangent at a point is
	 * (1 - stiffness) times the vector between its neighbours, so stiffness 1 draws straight lines
	 * and 0.5 a Catmull-Rom curve.
	 */
	public static PathFigureCollection spline2D(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double stiffness)
	{
		PathFigureCollection figures = new PathFigureCollection();
		Point[] points = new Point[count];
		for (int i = 0; i < count; i++)
		{
			double px = x.invoke(i);
			double py = y.invoke(i);
			points[i] = Double.isNaN(px) || Double.isNaN(py) ? null : new Point(px, py);
		}
		int start = 0;
		while (start < count)
		{
			int end = start;
			while (end < count && points[end] != null)
			{
				end++;
			}
			if (end - start > 1)
			{
				figures.add(splineFigure(points, start, end, 1.0 - stiffness));
			}
			start = end + 1;
		}
		return figures;
	}

	private static PathFigure splineFigure(Point[] p, int start, int end, double scale)
	{
		PathFigure figure = new PathFigure();
		figure.setStartPoint(p[start]);
		for (int i = start; i < end - 1; i++)
		{
			Point before = p[Math.max(i - 1, start)];
			Point after = p[Math.min(i + 2, end - 1)];
			BezierSegment segment = new BezierSegment();
			segment.setPoint1(new Point(p[i].getX() + scale * (p[i + 1].getX() - before.getX()) / 3.0, p[i].getY() + scale * (p[i + 1].getY() - before.getY()) / 3.0));
			segment.setPoint2(new Point(p[i + 1].getX() - scale * (after.getX() - p[i].getX()) / 3.0, p[i + 1].getY() - scale * (after.getY() - p[i].getY()) / 3.0));
			segment.setPoint3(p[i + 1]);
			figure.getSegments().add(segment);
		}
		return figure;
	}
}
