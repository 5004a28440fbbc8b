/*
 * Builds the geometry of a Path from a list of points. render splits the points into runs at
 * unknown (NaN) values according to the unknown-value plotting option. Each run with at least two
 * points becomes a PathFigure that starts at the run's first point and continues through a
 * polyline of the rest. When a flattener is set, each run is passed through it first, with the
 * view zoom as resolution. A new PathGeometry holding the figures is then assigned to the path.
 */
package com.lorvotor.controls;

class PathRenderer
{
	private IFlattener _flattener;
	public IFlattener setFlattener(IFlattener value)
	{
		this._flattener = value;

		return value;
	}

	public IFlattener getFlattener()
	{
		return this._flattener;
	}

	private UnknownValuePlotting _unknownValuePlotting;
	public PathRenderer()
	{
		this.setUnknownValuePlotting(UnknownValuePlotting.DONT_PLOT);
	}

	public PathRenderer(IFlattener flattener)
	{
		this.setFlattener(flattener);
	}
	/**
	 * Sets options for handling unknown values (represented as NaN).
	*/
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this._unknownValuePlotting = value;

		return value;
	}

	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return this._unknownValuePlotting;
	}

	/**
	 * viewZoom only matters as the flattening resolution and has no effect without a flattener.
	 */
	public void render(Path path, IList__1<Point> points, double viewZoom)
	{
		IEnumerable__1<IList__1<Point>> segments = NaNSegmenter.segments(points, this.getUnknownValuePlotting());
		IEnumerable__1<PathFigure> figures = this.getFigures(segments, viewZoom);
		PathGeometry geometry = new PathGeometry();

		IEnumerator__1<PathFigure> en = figures.getEnumerator();

		while (en.moveNext())
		{
			PathFigure figure = en.getCurrent();
			geometry.getFigures().add(figure);
		}

		path.setData(geometry);
	}

	class FiguresClosure
	{
		public IEnumerable__1<IList__1<Point>> segments;
		public double resolution;
		public IEnumerator__1<IList__1<Point>> en;
		public IList__1<Point> segment;
		public PathFigure figure;
		public Point first;
		public PolyLineSegment seg;
	}

	private IEnumerable__1<PathFigure> getFigures(final IEnumerable__1<IList__1<Point>> segments, final double resolution)
	{
		return new EnumerableImpl__1<PathFigure>(new TypeInfo(PathFigure.class))
		{
			@Override
			public IEnumerator getEnumeratorObject()
			{
				return this.getEnumerator();
			}

			@Override
			public IEnumerator__1<PathFigure> getEnumerator()
			{
				// each enumeration gets its own state
				final FiguresClosure closure = new FiguresClosure();
				closure.segments = segments;
				closure.resolution = resolution;
				return new EnumeratorImpl__1<PathFigure>(new TypeInfo(PathFigure.class))
				{
					public PathFigure current;
					public int state = 0;

					@Override
					public Object getCurrentObject()
					{
						return this.current;
					}

					@Override
					public PathFigure getCurrent()
					{
						return this.current;
					}

					@Override
					public boolean moveNext()
					{
						// Hand-written state machine: 1 gets the segment enumerator, 7 advances
						// it, 2 reads the segment, 3 filters short ones, 4 builds and yields a
						// figure, 5 and 6 return to 7, and 8 moves to -2, after which every call
						// returns false.
						do
						{
							switch (this.state)
							{
								case -2:
									return false;
								case 0:
									this.state = 1;
									break;
								case 1:
									closure.en = closure.segments.getEnumerator();
									this.state = 7;
									break;
								case 2:
									closure.segment = closure.en.getCurrent();
									this.state = 3;
									break;
								case 3:
									// take(2) caps the count at two, so long segments are not
									// fully counted; a single point cannot form a line and is
									// skipped.
									if (Enumerable.count(new TypeInfo(Point.class), Enumerable.take(new TypeInfo(Point.class),closure.segment, 2)) >= 2)
									{
										this.state = 4;
										break;
									}
									else
									{
										this.state = 6;
										break;
									}
								case 4:
									closure.figure = new PathFigure();
									closure.first = Enumerable.first(new TypeInfo(Point.class), closure.segment);

									closure.figure.setStartPoint(closure.first);

									closure.seg = PathRenderer.this.createPolylineSegment(closure.segment, closure.resolution);

									closure.figure.getSegments().add(closure.seg);

									this.current = closure.figure;
									this.state = 5;
									// Returning here leaves state 5, so the next moveNext resumes
									// by advancing to the next segment.
									return true;
								case 5:
									this.state = 6;
									break;
								case 6:
									this.state = 7;
									break;
								case 7:
									if (closure.en.moveNext())
									{
										this.state = 2;
										break;
									}
									else
									{
										this.state = 8;
										break;
									}
								case 8:
									this.state = -2;
									break;
								default:
									break;
							}
						}
						while (this.state > 0);
						return false;
					}
				};
			}
		};
	}

	private PolyLineSegment createPolylineSegment(IList__1<Point> values, double resolution)
	{
		PolyLineSegment segment = new PolyLineSegment();

		if (this.getFlattener() == null)
		{
			// The first point is skipped because the figure already uses it as its start point.
			IEnumerator__1 en = Enumerable.skip(new TypeInfo(Point.class), values, 1).getEnumerator();

			while (en.moveNext())
			{
				Point pt = (Point)en.getCurrent();
				segment.getPoints().add(pt);
			}
		}
		else
		{
			// The first flattened point is skipped in the same way; the figure's start stays the
			// first input point.
			IEnumerator__1 en = Enumerable.skip(new TypeInfo(Point.class), this.getFlattener().flatten(values, resolution), 1).getEnumerator();

			while (en.moveNext())
			{
				Point pt = (Point)en.getCurrent();
				segment.getPoints().add(pt);
			}
		}
		return segment;
	}

}
