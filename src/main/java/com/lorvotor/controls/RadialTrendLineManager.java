package com.lorvotor.controls;

/**
 * Trend line manager for radial series. Trend points are built as (angle, radius) pairs and then
 * turned into screen geometry by a PolarLinePlanner through the ProjectX and ProjectY functions.
 */
class RadialTrendLineManager extends TrendLineManagerBase__1<Double>
{
	// <summary>
	// Initializes a new instance of the <see cref="RadialTrendLineManager"/> class.
	// </summary>
	public RadialTrendLineManager()
	{
		super(new TypeInfo(Double.class));
	}

	// <summary>
	// Projects an item to polar coordinate system
	// </summary>
	// <param name="items">Output points</param>
	// <param name="lineType">Type of trend</param>
	// <param name="data">Value column</param>
	// <param name="bufferOffset">The buffer offset for the linked series.</param>
	// <param name="indexToAngle">Function to translate an index to angle inside the control</param>
	// <param name="indexToAngleValue">Function to translate a value to a radius.</param>
	// <param name="paramsArg">The trend resolution parameters.</param>
	// <param name="clipper">Object for line clipping in polar coordinate system</param>
	public void prepareLine(List__1<Point> items, TrendLineType lineType,
		IList__1<Double> data, int bufferOffset,
		final Func__2<Double, Double> indexToAngle,
		final Func__2<Double, Double> indexToAngleValue,
		TrendResolutionParams paramsArg,
		Clipper clipper)
	{
		class PrepareLineState
		{
			public IList__1<Double> data;
			public Func__2<Double, Double> indexToAngle;
		}
		PrepareLineState closure = new PrepareLineState();

		closure.data = data;
		closure.indexToAngle = indexToAngle;
		List__1<Point> trend = new List__1<Point>(new TypeInfo(Point.class));

		//No line is generated for an empty window or viewport.
		if ((paramsArg.getWindow().getIsEmpty() || paramsArg.getViewport().getIsEmpty()))
		{
			// An empty window or viewport leaves items and the stored trend state untouched.
			return;
		}
		double realFirstBucket, realLastBucket;
		// Bucket indices are converted to data indices. For example, first bucket 3 with bucket
		// size 4 gives 12.0. Both bounds are passed to the fit shifted by one.
		realFirstBucket = (double)paramsArg.getFirstBucket() * paramsArg.getBucketSize();
		realLastBucket = (double)paramsArg.getLastBucket() * paramsArg.getBucketSize();


		//There are no lines to generate in this case.
		if (lineType == TrendLineType.NONE)
		{
			// Clearing here means a later fit is not handed coefficients left over from an earlier
			// trend type.
			this.setTrendCoefficients(null);
			this.getTrendColumn().clear();
			return;
		}

		//Calculate fit equation (if applicable).
		if (isFit(lineType))
		{
			this.getTrendColumn().clear();
			// The previous coefficients go into the calculator, and whatever it returns replaces
			// them.
			double[] fitCoefficients = getTrendCoefficients();
			//generate a fit from the data
			fitCoefficients = TrendFitCalculator.calculateFit(trend, lineType, paramsArg, fitCoefficients,

					closure.data.getCount(),
					new Func__2<Integer, Double>()
					{
						public Double invoke(Integer index)
						{
							// Fit X values are 1-based: index 0 maps to 1.0. The angle function
							// and the bucket bounds use the same shift, so all three must change
							// together.
							return (double)(index + 1);
						}
					},
					new Func__2<Integer, Double>()
					{
						public Double invoke(Integer index)
						{
							return closure.data.getItem(index);
						}
					},
					new Func__2<Double, Double>()
					{
						public Double invoke(Double i)
						{
							// Undoes the 1-based shift before converting to an angle, so X 1.0
							// maps to index 0.
							return closure.indexToAngle.invoke(i - 1);
						}
					},
					indexToAngleValue,

					realFirstBucket + 1,
					realLastBucket + 1);
			this.setTrendCoefficients(fitCoefficients);
		}

		//Calculate averages (if applicable).
		if (isAverage(lineType))
		{
			//Update the coefficients.
			this.setTrendCoefficients(null);

			//Calculate the average values.
			TrendAverageCalculator.calculateSingleValueAverage(lineType, ListCaster.toIListDouble(this.getTrendColumn()), data, bufferOffset);
			//Recreate points.
			for (int i = paramsArg.getFirstBucket(); i <= paramsArg.getLastBucket(); i++)
			{
				// The bucket index wraps by the data count and is then scaled by the bucket size.
				// For example, count 10, bucket 12 and size 2 give (12 % 10) * 2 = 4.
				int actualIndex = (i % data.getCount()) * paramsArg.getBucketSize();
				// Negative indices and indices past the computed averages produce no point.
				if ((actualIndex >= 0 && actualIndex < this.getTrendColumn().getCount()))
				{
					//Calculate polar point.
					double angle = indexToAngle.invoke((double)actualIndex);
					double radiusValue = indexToAngleValue.invoke(this.getTrendColumn().getItem(actualIndex));
					// Points with a NaN angle or radius are skipped, so gaps in the data add no
					// point.
					if (!Double.isNaN(angle) && !Double.isNaN(radiusValue))
					{
						trend.add(new Point(angle + paramsArg.getOffset(), radiusValue));
					}
				}
			}
		}

		// With no trend points, nothing is flattened and items is left unchanged.
		if (trend.getCount() > 0)
		{
			flattenTrendLine(trend, paramsArg, items, clipper);
		}

	}

	// <summary>
	// Gets or sets the outer radius extent (in scaled values).
	// </summary>

	private double _radiusExtentScale;
	/**
	 * Setters return the value they were given.
	 */
	public double setRadiusExtentScale(double value)
	{
		_radiusExtentScale = value;
		return value;
	}
	public double getRadiusExtentScale()
	{
		return _radiusExtentScale;
	}
	// <summary>
	// Gets or sets the inner radius extent (in scaled values).
	// </summary>

	private double _innerRadiusExtentScale;
	public double setInnerRadiusExtentScale(double value)
	{
		_innerRadiusExtentScale = value;
		return value;
	}
	public double getInnerRadiusExtentScale()
	{
		return _innerRadiusExtentScale;
	}

	// <summary>
	// Gets or sets the function to project the X position to cartesian coordinates
	// </summary>


	private Func__3<Double, Double, Double> _projectX;
	/**
	 * Takes (angle, radius) and returns the cartesian X. It must be set before a non-empty trend
	 * is flattened, because it is invoked without a check.
	 */
	public Func__3<Double, Double, Double> setProjectX(Func__3<Double, Double, Double> value)
	{
		_projectX = value;
		return value;
	}
	public Func__3<Double, Double, Double> getProjectX()
	{
		return _projectX;
	}
	// <summary>
	// Gets or sets the function to project the Y position to cartesian coordinates
	// </summary>

	private Func__3<Double, Double, Double> _projectY;
	public Func__3<Double, Double, Double> setProjectY(Func__3<Double, Double, Double> value)
	{
		_projectY = value;
		return value;
	}
	public Func__3<Double, Double, Double> getProjectY()
	{
		return _projectY;
	}
	// <summary>
	// Internal line flattening call, used by all trend lines
	// </summary>
	protected void flattenTrendLine(IList__1<Point> points, TrendResolutionParams paramsArg,
		List__1<Point> items)
	{
		// Passes no clipper, so items is never set as a target.
		flattenTrendLine(points, paramsArg, items, null);
	}
	// <summary>
	// Projects trend lines in a common with base class way to make sure all lines go through the same trend projection.
	// </summary>
	// <param name="points">Points that represent the trend.</param>
	// <param name="paramsArg">Trend resolution parameters.</param>
	// <param name="items">Points in screen coordinates representing geometry.</param>
	// <param name="clipper">Clipping object for the geometry construction</param>
	protected void flattenTrendLine(IList__1<Point> points, TrendResolutionParams paramsArg,
		List__1<Point> items,
		Clipper clipper)
	{
		// Holds the state captured by the planner's providers. Each index field records the last
		// index its provider was asked for.
		class FlattenTrendLineState
		{
			public IList__1<Point> points;
			public TrendResolutionParams paramsArg;
			public int index1;
			public int index2;
			public int index3;
			public int index4;
			public Clipper clipper;
		}
		FlattenTrendLineState closure = new FlattenTrendLineState();

		closure.points = points;
		closure.paramsArg = paramsArg;
		closure.clipper = clipper;
		if (closure.clipper != null)
		{
			// The clipper writes into items, so clipping output lands in the caller's list.
			closure.clipper.setTarget(items);
		}

		new Object() {
			PolarLinePlanner invoke()
			{
				PolarLinePlanner linePlanner = new PolarLinePlanner();
				linePlanner.setAngleProvider(new Func__2<Integer, Double>()
				{
					public Double invoke(Integer index)
					{
						closure.index1 = index;
						return closure.points.getItem(closure.index1).getX();
					}
				});
				linePlanner.setRadiusProvider(new Func__2<Integer, Double>()
				{
					public Double invoke(Integer index)
					{
						closure.index2 = index;
						return closure.points.getItem(closure.index2).getY();
					}
				});
				linePlanner.setClipper(closure.clipper);
				// The providers index points from 0 to count - 1.
				linePlanner.setCount(closure.points.getCount());
				linePlanner.setResolution(closure.paramsArg.getResolution());
				linePlanner.setTransformedXProvider(new Func__2<Integer, Double>()
				{
					public Double invoke(Integer index)
					{
						closure.index3 = index;
						return getProjectX().invoke(closure.points.getItem(closure.index3).getX(), closure.points.getItem(closure.index3).getY());
					}
				});
				linePlanner.setTransformedYProvider(new Func__2<Integer, Double>()
				{
					public Double invoke(Integer index)
					{
						closure.index4 = index;
						return getProjectY().invoke(closure.points.getItem(closure.index4).getX(), closure.points.getItem(closure.index4).getY());
					}
				});
				linePlanner.setUseCartesianInterpolation(true);
				linePlanner.setViewport(closure.paramsArg.getViewport());
				linePlanner.setWindow(closure.paramsArg.getWindow());
				return linePlanner;
			}
		}.invoke().prepareLine(null, null);
	}
}
