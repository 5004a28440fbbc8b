package com.lorvotor.controls;

/**
 * View of a polar series: markers keyed by data item, the marker manager that picks and places
 * them, and the trend line.
 */
class PolarBaseView extends MarkerSeriesView
{
	private PolarBaseImplementation _polarModel;
	private HashPool__2<Object, Marker> _markers;
	private MarkerManagerBase _markerManager;
	private PolarTrendLineManager _trendLineManager = new PolarTrendLineManager();

	public PolarBaseView(PolarBaseImplementation model)
	{
		super(model);
		this._polarModel = model;
		HashPool__2<Object, Marker> markers = new HashPool__2<Object, Marker>(new TypeInfo(Object.class), new TypeInfo(Marker.class));
		markers.setCreate(new Func__1<Marker>(this, "Lorvotor.Controls.Charts.PolarBaseView.MarkerCreate")
		{
			public Marker invoke()
			{
				return PolarBaseView.this.markerCreate();
			}
		});
		markers.setActivate(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.PolarBaseView.MarkerActivate")
		{
			public void invoke(Marker marker)
			{
				PolarBaseView.this.markerActivate(marker);
			}
		});
		markers.setDisactivate(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.PolarBaseView.MarkerDisactivate")
		{
			public void invoke(Marker marker)
			{
				PolarBaseView.this.markerDisactivate(marker);
			}
		});
		markers.setDestroy(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.PolarBaseView.MarkerDestroy")
		{
			public void invoke(Marker marker)
			{
				PolarBaseView.this.markerDestroy(marker);
			}
		});
		this._markers = markers;
		// The marker of an item is the pooled marker kept under that item; the model supplies the
		// items, their positions and the release of markers whose items are gone.
		this._markerManager = new MarkerManagerBase(
			new Func__2<Object, Marker>(this, "Lorvotor.Controls.Charts.PolarBaseView.ProvideMarker")
			{
				public Marker invoke(Object item)
				{
					return PolarBaseView.this._markers.getItem(item);
				}
			},
			new Func__2<Integer, Object>(this, "Lorvotor.Controls.Charts.PolarBaseView.ProvideItem")
			{
				public Object invoke(Integer index)
				{
					return PolarBaseView.this.getPolarModel().getFastItemsSource().getItem(index);
				}
			},
			new Action__1<IDictionary__2<Object, OwnedPoint>>(this, "Lorvotor.Controls.Charts.PolarBaseView.RemoveUnusedMarkers")
			{
				public void invoke(IDictionary__2<Object, OwnedPoint> markers)
				{
					PolarBaseView.this.getPolarModel().removeUnusedMarkers(markers, PolarBaseView.this._markers);
				}
			},
			new Func__1<Point[]>(this, "Lorvotor.Controls.Charts.PolarBaseView.GetItemLocations")
			{
				public Point[] invoke()
				{
					return PolarBaseView.this.getPolarModel().getMarkerLocations(PolarBaseView.this._markers, PolarBaseView.this.getWindowRect(), PolarBaseView.this.getViewport());
				}
			},
			new Func__1<IList__1<Integer>>(this, "Lorvotor.Controls.Charts.PolarBaseView.GetActiveIndexes")
			{
				public IList__1<Integer> invoke()
				{
					return ListCaster.toIListInt(PolarBaseView.this.getPolarModel().getActiveIndexes(PolarBaseView.this._markers));
				}
			});
	}
	protected PolarBaseImplementation getPolarModel()
	{
		return this._polarModel;
	}

	public HashPool__2<Object, Marker> getMarkers()
	{
		return this._markers;
	}
	public MarkerManagerBase getMarkerManager()
	{
		return this._markerManager;
	}
	public PolarTrendLineManager getTrendLineManager()
	{
		return this._trendLineManager;
	}

	/**
	 * An explicit trend line brush wins; without one the trend line follows the series' actual
	 * brush.
	 */
	public void updateTrendlineBrush()
	{
		this.getPolarModel().setActualTrendLineBrush(null);
		if (this.getPolarModel().getTrendLineBrush() != null)
		{
			this.getPolarModel().setActualTrendLineBrush(this.getPolarModel().getTrendLineBrush());
		}
		else
		{
			this.getPolarModel().setActualTrendLineBrush(this.getPolarModel().getActualBrush());
		}
	}

	/**
	 * The trend line is drawn under the markers and never in the hit pass, so it cannot be hit.
	 */
	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean hitTesting)
	{
		if (context.getShouldRender() && this.getPolarModel().getTrendLineType() != TrendLineType.NONE && !hitTesting)
		{
			Polyline trend = this._trendLineManager.getTrendPolyline();
			trend.setStrokeThickness(this.getPolarModel().getTrendLineThickness());
			trend.setStroke(this.getPolarModel().getActualTrendLineBrush());
			trend.setStrokeDashCap(this.getPolarModel().getTrendLineDashCap().getValue());
			trend.setStrokeDashArray(this.getPolarModel().getTrendLineDashArray());
			context.renderPolyline(trend);
		}
		super.renderMarkersOverride(context, hitTesting);
	}

	/**
	 * Trend line of a polar series: a fit through the (angle, radius) points or a moving average
	 * of them, projected to the screen like the radial trend lines.
	 */
	static class PolarTrendLineManager extends RadialTrendLineManager
	{
		private boolean _useCartesianInterpolation;
		private UnknownValuePlotting _unknownValuePlotting;
		private List__1<Point> _averages = new List__1<Point>(new TypeInfo(Point.class));

		/**
		 * When set, the line between two trend points is straight on the screen; otherwise it
		 * follows the arc between their angles.
		 */
		public boolean setUseCartesianInterpolation(boolean value)
		{
			this._useCartesianInterpolation = value;
			return value;
		}

		/**
		 * With LINEAR_INTERPOLATE trend points with an unknown angle or radius are dropped before
		 * the line is planned, so their neighbours are joined.
		 */
		public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
		{
			this._unknownValuePlotting = value;
			return value;
		}

		/**
		 * Adds the projected trend points to items through the clipper. A fit is evaluated between
		 * the angles angleMinimum and angleMaximum; an average takes period points at a time.
		 */
		public void prepareLine(List__1<Point> items, TrendLineType type, IEnumerable__1<Double> angles, final IList__1<Double> radii, int period, Func__2<Double, Double> scaleAngle, Func__2<Double, Double> scaleRadius, TrendResolutionParams resolutionParams, Clipper clipper, double angleMinimum, double angleMaximum)
		{
			if (resolutionParams.getWindow().getIsEmpty() || resolutionParams.getViewport().getIsEmpty())
			{
				return;
			}
			if (type == TrendLineType.NONE)
			{
				this.setTrendCoefficients(null);
				this.getTrendColumn().clear();
				this._averages.clear();
				return;
			}
			final List__1<Double> angleList = new List__1<Double>(new TypeInfo(Double.class));
			IEnumerator__1<Double> en = angles.getEnumerator();
			while (en.moveNext())
			{
				angleList.add(en.getCurrent());
			}
			List__1<Point> trend = new List__1<Point>(new TypeInfo(Point.class));
			if (isFit(type))
			{
				this._averages.clear();
				this.setTrendCoefficients(TrendFitCalculator.calculateFit(trend, type, resolutionParams, this.getTrendCoefficients(), Math.min(angleList.getCount(), radii.getCount()),
					new Func__2<Integer, Double>() { public Double invoke(Integer index) { return angleList.getItem(index); } },
					new Func__2<Integer, Double>() { public Double invoke(Integer index) { return radii.getItem(index); } },
					scaleAngle, scaleRadius, angleMinimum, angleMaximum));
			}
			if (isAverage(type))
			{
				this.setTrendCoefficients(null);
				this._averages.clear();
				TrendAverageCalculator.calculateXYAverage(type, this._averages, angleList, radii, period);
				for (int i = 0; i < this._averages.getCount(); i++)
				{
					Point average = this._averages.inner[i];
					trend.add(new Point(scaleAngle.invoke(average.getX()), scaleRadius.invoke(average.getY())));
				}
			}
			if (this._unknownValuePlotting == UnknownValuePlotting.LINEAR_INTERPOLATE)
			{
				for (int i = trend.getCount() - 1; i >= 0; i--)
				{
					if (Double.isNaN(trend.inner[i].getX()) || Double.isNaN(trend.inner[i].getY()))
					{
						trend.removeAt(i);
					}
				}
			}
			if (trend.getCount() > 0)
			{
				this.flattenTrendLine(trend, resolutionParams, items, clipper);
			}
		}

		/**
		 * Projects the (angle, radius) points through ProjectX and ProjectY and joins them, straight
		 * or along arcs as UseCartesianInterpolation says, into items (through the clipper when
		 * there is one).
		 */
		@Override
		protected void flattenTrendLine(final IList__1<Point> points, TrendResolutionParams resolutionParams, List__1<Point> items, Clipper clipper)
		{
			if (clipper != null)
			{
				clipper.setTarget(items);
			}
			PolarLinePlanner planner = new PolarLinePlanner();
			planner.setAngleProvider(new Func__2<Integer, Double>() { public Double invoke(Integer index) { return points.getItem(index).getX(); } });
			planner.setRadiusProvider(new Func__2<Integer, Double>() { public Double invoke(Integer index) { return points.getItem(index).getY(); } });
			planner.setTransformedXProvider(new Func__2<Integer, Double>() { public Double invoke(Integer index) { return getProjectX().invoke(points.getItem(index).getX(), points.getItem(index).getY()); } });
			planner.setTransformedYProvider(new Func__2<Integer, Double>() { public Double invoke(Integer index) { return getProjectY().invoke(points.getItem(index).getX(), points.getItem(index).getY()); } });
			planner.setClipper(clipper);
			planner.setCount(points.getCount());
			planner.setResolution(resolutionParams.getResolution());
			planner.setUseCartesianInterpolation(this._useCartesianInterpolation);
			planner.setViewport(resolutionParams.getViewport());
			planner.setWindow(resolutionParams.getWindow());
			planner.prepareLine(clipper == null ? items : null, null);
		}
	}
}
