package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * Estimates how fast a tracked point moves, in units per second, from the points tracked during
 * the last WindowMilliseconds.
 */
class DataSourceVelocityTracker
{
	private static final long WindowMilliseconds = 200;

	private ArrayList<Point> _points = new ArrayList<Point>();
	private ArrayList<Long> _times = new ArrayList<Long>();

	public void trackPoint(Point point)
	{
		_points.add(point);
		_times.add(now());
	}

	public void clear()
	{
		_points.clear();
		_times.clear();
	}

	/**
	 * Movement from the oldest to the newest point still in the window, divided by the time
	 * between them. Fewer than two points, or no time between them, give no velocity.
	 */
	public Point getVelocity()
	{
		long limit = now() - WindowMilliseconds;
		while (!_times.isEmpty() && _times.get(0) < limit)
		{
			_times.remove(0);
			_points.remove(0);
		}
		int last = _points.size() - 1;
		if (last < 1 || _times.get(last).longValue() == _times.get(0).longValue())
		{
			return new Point(0, 0);
		}
		double seconds = (_times.get(last) - _times.get(0)) / 1000.0;
		Point first = _points.get(0);
		Point newest = _points.get(last);
		return new Point((newest.getX() - first.getX()) / seconds, (newest.getY() - first.getY()) / seconds);
	}

	private static long now()
	{
		return System.nanoTime() / 1000000;
	}
}
