package com.lorvotor.controls;

/**
 * Thins polylines with the Douglas-Peucker method: the first and last point of a range are kept,
 * and a point between is kept only when it lies farther than the resolution (in the units of x
 * and y, usually pixels) from the line through the points kept around it. Kept indices are
 * appended to the result in order.
 */
class Flattener
{
	private static final int CHUNK_SIZE = 512;

	/**
	 * Indices 0..count-1.
	 */
	public static IList__1<Integer> flatten(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double resolution)
	{
		return flatten(new IListIntListProxy(new IntList()), x, y, 0, count - 1, resolution);
	}

	/**
	 * Indices start..end, both inclusive.
	 */
	public static IList__1<Integer> flatten(IList__1<Integer> result, Func__2<Integer, Double> x, Func__2<Integer, Double> y, int start, int end, double resolution)
	{
		return flatten(result, null, x, y, start, end, resolution);
	}

	/**
	 * Positions start..end of indices; point k is (x(indices[k]), y(indices[k])) and the kept
	 * indices[k] are appended. With null indices the positions are the indices.
	 */
	public static IList__1<Integer> flatten(IList__1<Integer> result, IList__1<Integer> indices, Func__2<Integer, Double> x, Func__2<Integer, Double> y, int start, int end, double resolution)
	{
		int n = end - start + 1;
		if (n <= 0)
			return result;
		int[] ids = new int[n];
		double[] xs = new double[n];
		double[] ys = new double[n];
		for (int k = 0; k < n; k++)
		{
			ids[k] = indices == null ? start + k : indices.getItem(start + k);
			xs[k] = x.invoke(ids[k]);
			ys[k] = y.invoke(ids[k]);
		}
		simplify(result, ids, xs, ys, resolution);
		return result;
	}

	/**
	 * Thins the buckets start..end (inclusive) in chunks of 512, each chunk keeping its own first
	 * and last bucket. With useX0Y1 a bucket's point is (b[0], b[1]); otherwise useX0 picks
	 * (b[0], b[2]) and its absence (b[2], b[3]).
	 */
	public static IList__1<Integer> chunkedFastFlatten(IntList result, List__1<float[]> buckets, boolean useX0Y1, boolean useX0, int start, int end, double resolution)
	{
		IList__1<Integer> list = new IListIntListProxy(result);
		int xi = useX0Y1 || useX0 ? 0 : 2;
		int yi = useX0Y1 ? 1 : useX0 ? 2 : 3;
		for (int from = start; from <= end; from += CHUNK_SIZE)
		{
			int n = Math.min(CHUNK_SIZE, end - from + 1);
			int[] ids = new int[n];
			double[] xs = new double[n];
			double[] ys = new double[n];
			for (int k = 0; k < n; k++)
			{
				float[] b = buckets.inner[from + k];
				ids[k] = from + k;
				xs[k] = b[xi];
				ys[k] = b[yi];
			}
			simplify(list, ids, xs, ys, resolution);
		}
		return list;
	}

	private static void simplify(IList__1<Integer> result, int[] ids, double[] xs, double[] ys, double resolution)
	{
		int n = ids.length;
		boolean[] keep = new boolean[n];
		keep[0] = true;
		keep[n - 1] = true;
		double limit = resolution * resolution;
		java.util.ArrayDeque<int[]> ranges = new java.util.ArrayDeque<int[]>();
		ranges.push(new int[] { 0, n - 1 });
		while (!ranges.isEmpty())
		{
			int[] r = ranges.pop();
			int farthest = -1;
			double max = limit;
			for (int i = r[0] + 1; i < r[1]; i++)
			{
				double d = distanceSquared(xs[i], ys[i], xs[r[0]], ys[r[0]], xs[r[1]], ys[r[1]]);
				if (d > max)
				{
					max = d;
					farthest = i;
				}
			}
			if (farthest >= 0)
			{
				keep[farthest] = true;
				ranges.push(new int[] { r[0], farthest });
				ranges.push(new int[] { farthest, r[1] });
			}
		}
		for (int i = 0; i < n; i++)
		{
			if (keep[i])
				result.add(ids[i]);
		}
	}

	/**
	 * Squared distance of (px, py) from the segment (ax, ay)-(bx, by).
	 */
	private static double distanceSquared(double px, double py, double ax, double ay, double bx, double by)
	{
		double dx = bx - ax;
		double dy = by - ay;
		double lengthSquared = dx * dx + dy * dy;
		double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / lengthSquared));
		double ex = px - (ax + t * dx);
		double ey = py - (ay + t * dy);
		return ex * ex + ey * ey;
	}
}
