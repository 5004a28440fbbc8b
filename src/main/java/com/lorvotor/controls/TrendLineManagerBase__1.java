package com.lorvotor.controls;

/**
 * Base of the trend line managers. Holds the polyline the trend line is drawn with, the
 * coefficients of the last fit and the column of the last computed averages (of type T), and
 * drops both when the data or the trend line settings change.
 */
abstract class TrendLineManagerBase__1<T>
{
	private Polyline _trendPolyline = new Polyline();
	private List__1<T> _trendColumn;
	private double[] _trendCoefficients;
	private Canvas _rootCanvas;

	public TrendLineManagerBase__1(TypeInfo t)
	{
		this._trendColumn = new List__1<T>(t);
	}

	public Polyline getTrendPolyline()
	{
		return this._trendPolyline;
	}

	/**
	 * The averages of the current average trend line, one per data value.
	 */
	public List__1<T> getTrendColumn()
	{
		return this._trendColumn;
	}

	/**
	 * The coefficients of the current fit, or null when there is none yet. A fit that finds them
	 * set reuses them.
	 */
	public double[] setTrendCoefficients(double[] value)
	{
		this._trendCoefficients = value;
		return value;
	}

	public double[] getTrendCoefficients()
	{
		return this._trendCoefficients;
	}

	public static boolean isFit(TrendLineType type)
	{
		switch (type)
		{
			case LINEAR_FIT:
			case QUADRATIC_FIT:
			case CUBIC_FIT:
			case QUARTIC_FIT:
			case QUINTIC_FIT:
			case LOGARITHMIC_FIT:
			case EXPONENTIAL_FIT:
			case POWER_LAW_FIT:
				return true;
			default:
				return false;
		}
	}

	public static boolean isAverage(TrendLineType type)
	{
		switch (type)
		{
			case SIMPLE_AVERAGE:
			case EXPONENTIAL_AVERAGE:
			case MODIFIED_AVERAGE:
			case CUMULATIVE_AVERAGE:
			case WEIGHTED_AVERAGE:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Puts the trend polyline into the series' root canvas, taking it out of any earlier one.
	 */
	public void attachPolyLine(Canvas rootCanvas, SeriesImplementation series)
	{
		this.detach();
		this._rootCanvas = rootCanvas;
		if (rootCanvas != null)
		{
			rootCanvas.getChildren().add(this._trendPolyline);
		}
	}

	public void detach()
	{
		if (this._rootCanvas != null)
		{
			this._rootCanvas.getChildren().remove(this._trendPolyline);
		}
		this._rootCanvas = null;
	}

	/**
	 * Drops the fit coefficients and the averages, so the next prepareLine computes them again.
	 */
	public void reset()
	{
		this.setTrendCoefficients(null);
		this._trendColumn.clear();
	}

	public void clearPoints()
	{
		this._trendPolyline.getPoints().clear();
	}

	/**
	 * Any change of the data makes the fit and the averages stale.
	 */
	public void dataUpdated(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		this.reset();
	}

	/**
	 * Returns true when the change alters the trend line, so the series must be drawn again. A new
	 * type or period also drops the computed trend.
	 */
	public boolean propertyUpdated(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		if (propertyName == null)
		{
			return false;
		}
		switch (propertyName)
		{
			case "TrendLineType":
			case "TrendLinePeriod":
				this.reset();
				return true;
			case "ActualTrendLineBrush":
			case "TrendLineThickness":
			case "TrendLineDashCap":
			case "TrendLineDashArray":
			case "TrendLineZIndex":
				return true;
			default:
				return false;
		}
	}

	public void rasterizeTrendLine(IList__1<Point> trendPoints)
	{
		this.rasterizeTrendLine(trendPoints, null);
	}

	/**
	 * Replaces the polyline points with the trend points. With a clipper, whose target the caller
	 * has set to the polyline points, the points go through the clipper instead.
	 */
	public void rasterizeTrendLine(IList__1<Point> trendPoints, Clipper clipper)
	{
		this._trendPolyline.getPoints().clear();
		for (int i = 0; i < trendPoints.getCount(); i++)
		{
			if (clipper != null)
			{
				clipper.add(trendPoints.getItem(i));
			}
			else
			{
				this._trendPolyline.getPoints().add(trendPoints.getItem(i));
			}
		}
		if (clipper != null)
		{
			clipper.setTarget(null);
		}
	}

	/**
	 * Adds to items the trend points that remain after dropping those closer to the line than the
	 * resolution.
	 */
	protected void flattenTrendLine(final IList__1<Point> trendPoints, TrendResolutionParams resolutionParams, List__1<Point> items)
	{
		IList__1<Integer> indices = Flattener.flatten(trendPoints.getCount(), new Func__2<Integer, Double>() { public Double invoke(Integer i) { return trendPoints.getItem(i).getX(); } }, new Func__2<Integer, Double>() { public Double invoke(Integer i) { return trendPoints.getItem(i).getY(); } }, resolutionParams.getResolution());
		for (int i = 0; i < indices.getCount(); i++)
		{
			items.add(trendPoints.getItem(indices.getItem(i)));
		}
	}
}
