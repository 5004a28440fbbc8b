package com.lorvotor.controls;

/**
 * View of a scatter series: markers keyed by data item, the marker manager that picks and places
 * them, the trend line and the horizontal and vertical error bars.
 */
class ScatterBaseView extends MarkerSeriesView
{
	private ScatterBaseImplementation _scatterModel;
	private HashPool__2<Object, Marker> _markers;
	private MarkerManagerBase _markerManager;
	private ScatterTrendLineManager _trendLineManager = new ScatterTrendLineManager();
	private Path _horizontalErrorBars = new Path();
	private Path _verticalErrorBars = new Path();
	/**
	 * Reused between passes; the model reallocates them only when the item count changes.
	 */
	private Point[] _locationCache;
	private int[] _activeIndexCache;

	public ScatterBaseView(ScatterBaseImplementation model)
	{
		super(model);
		this._scatterModel = model;
		HashPool__2<Object, Marker> markers = new HashPool__2<Object, Marker>(new TypeInfo(Object.class), new TypeInfo(Marker.class));
		markers.setCreate(new Func__1<Marker>(this, "Lorvotor.Controls.Charts.ScatterBaseView.MarkerCreate")
		{
			public Marker invoke()
			{
				return ScatterBaseView.this.markerCreate();
			}
		});
		markers.setActivate(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.ScatterBaseView.MarkerActivate")
		{
			public void invoke(Marker marker)
			{
				ScatterBaseView.this.markerActivate(marker);
			}
		});
		markers.setDisactivate(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.ScatterBaseView.MarkerDisactivate")
		{
			public void invoke(Marker marker)
			{
				ScatterBaseView.this.markerDisactivate(marker);
			}
		});
		markers.setDestroy(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.ScatterBaseView.MarkerDestroy")
		{
			public void invoke(Marker marker)
			{
				ScatterBaseView.this.markerDestroy(marker);
			}
		});
		this._markers = markers;
		this._markerManager = createMarkerManager();
		this._horizontalErrorBars.setVisibility(Visibility.COLLAPSED);
		this._verticalErrorBars.setVisibility(Visibility.COLLAPSED);
	}
	protected ScatterBaseImplementation getScatterModel()
	{
		return this._scatterModel;
	}

	/**
	 * The marker of an item is the pooled marker kept under that item; the model supplies the
	 * items, their positions and the release of markers whose items are gone.
	 */
	protected MarkerManagerBase createMarkerManager()
	{
		return new MarkerManagerBase(this.provideMarkerStrategy(), this.provideItemStrategy(), this.removeUnusedMarkersStrategy(), this.itemLocationsStrategy(), this.visibleIndexesStrategy());
	}
	protected Func__2<Object, Marker> provideMarkerStrategy()
	{
		return new Func__2<Object, Marker>(this, "Lorvotor.Controls.Charts.ScatterBaseView.ProvideMarker")
		{
			public Marker invoke(Object item)
			{
				return ScatterBaseView.this._markers.getItem(item);
			}
		};
	}
	protected Func__2<Integer, Object> provideItemStrategy()
	{
		return new Func__2<Integer, Object>(this, "Lorvotor.Controls.Charts.ScatterBaseView.ProvideItem")
		{
			public Object invoke(Integer index)
			{
				return ScatterBaseView.this.getScatterModel().getFastItemsSource().getItem(index);
			}
		};
	}
	protected Action__1<IDictionary__2<Object, OwnedPoint>> removeUnusedMarkersStrategy()
	{
		return new Action__1<IDictionary__2<Object, OwnedPoint>>(this, "Lorvotor.Controls.Charts.ScatterBaseView.RemoveUnusedMarkers")
		{
			public void invoke(IDictionary__2<Object, OwnedPoint> markers)
			{
				ScatterBaseView.this.getScatterModel().removeUnusedMarkers(markers, ScatterBaseView.this._markers);
			}
		};
	}
	protected Func__1<Point[]> itemLocationsStrategy()
	{
		return new Func__1<Point[]>(this, "Lorvotor.Controls.Charts.ScatterBaseView.GetItemLocations")
		{
			public Point[] invoke()
			{
				ScatterBaseView view = ScatterBaseView.this;
				view._locationCache = view.getScatterModel().getMarkerLocations(view, view._markers, view._locationCache, view.getWindowRect(), view.getViewport());
				return view._locationCache;
			}
		};
	}
	protected Func__1<IList__1<Integer>> visibleIndexesStrategy()
	{
		return new Func__1<IList__1<Integer>>(this, "Lorvotor.Controls.Charts.ScatterBaseView.GetActiveIndexes")
		{
			public IList__1<Integer> invoke()
			{
				ScatterBaseView view = ScatterBaseView.this;
				view._activeIndexCache = view.getScatterModel().getActiveIndexes(view._markers, view._activeIndexCache);
				IntList indexes = new IntList();
				for (int i = 0; i < view._activeIndexCache.length; i++)
				{
					indexes.add(view._activeIndexCache[i]);
				}
				return ListCaster.toIListInt(indexes);
			}
		};
	}
	public MarkerManagerBase getMarkerManager()
	{
		return this._markerManager;
	}

	public ScatterTrendLineManager getTrendLineManager()
	{
		return this._trendLineManager;
	}

	/**
	 * An explicit trend line brush wins; without one the trend line follows the series' actual
	 * brush.
	 */
	public void updateTrendlineBrush()
	{
		this.getScatterModel().setActualTrendLineBrush(null);
		if (this.getScatterModel().getTrendLineBrush() != null)
		{
			this.getScatterModel().setActualTrendLineBrush(this.getScatterModel().getTrendLineBrush());
		}
		else
		{
			this.getScatterModel().setActualTrendLineBrush(this.getScatterModel().getActualBrush());
		}
	}

	/**
	 * Drops the trend line and the error bars. With wipeClean the markers are released too;
	 * otherwise they stay to be placed again.
	 */
	public void clearRendering(boolean wipeClean)
	{
		this._trendLineManager.clearPoints();
		this.hideErrorBars();
		if (wipeClean)
		{
			this._markers.clear();
		}
		makeDirty();
	}

	/**
	 * The error bar paths take their stroke from the series' error bar settings.
	 */
	public void attachHorizontalErrorBars()
	{
		ScatterErrorBarSettings settings = this.getScatterModel().getErrorBarSettings();
		this._horizontalErrorBars.setVisibility(Visibility.VISIBLE);
		if (settings != null)
		{
			this._horizontalErrorBars.setStroke(settings.getHorizontalStroke());
			this._horizontalErrorBars.setStrokeThickness(settings.getHorizontalStrokeThickness());
		}
	}
	public void attachVerticalErrorBars()
	{
		ScatterErrorBarSettings settings = this.getScatterModel().getErrorBarSettings();
		this._verticalErrorBars.setVisibility(Visibility.VISIBLE);
		if (settings != null)
		{
			this._verticalErrorBars.setStroke(settings.getVerticalStroke());
			this._verticalErrorBars.setStrokeThickness(settings.getVerticalStrokeThickness());
		}
	}
	public void hideErrorBars()
	{
		this._horizontalErrorBars.setVisibility(Visibility.COLLAPSED);
		this._verticalErrorBars.setVisibility(Visibility.COLLAPSED);
		this._horizontalErrorBars.setData(null);
		this._verticalErrorBars.setData(null);
		makeDirty();
	}
	public void provideHorizontalErrorBarGeometry(PathGeometry geometry)
	{
		this._horizontalErrorBars.setData(geometry);
		makeDirty();
	}
	public void provideVerticalErrorBarGeometry(PathGeometry geometry)
	{
		this._verticalErrorBars.setData(geometry);
		makeDirty();
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitTest)
	{
		super.renderOverride(context, isHitTest);
		if (context.getShouldRender() && !isHitTest)
		{
			if (this._horizontalErrorBars.getVisibility() == Visibility.VISIBLE && this._horizontalErrorBars.getData() != null)
			{
				context.renderPath(this._horizontalErrorBars);
			}
			if (this._verticalErrorBars.getVisibility() == Visibility.VISIBLE && this._verticalErrorBars.getData() != null)
			{
				context.renderPath(this._verticalErrorBars);
			}
		}
	}

	/**
	 * The trend line is drawn under the markers and never in the hit pass, so it cannot be hit.
	 */
	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean hitTesting)
	{
		if (context.getShouldRender() && this.getScatterModel().getTrendLineType() != TrendLineType.NONE && !hitTesting)
		{
			Polyline trend = this._trendLineManager.getTrendPolyline();
			trend.setStrokeThickness(this.getScatterModel().getTrendLineThickness());
			trend.setStroke(this.getScatterModel().getActualTrendLineBrush());
			trend.setStrokeDashCap(this.getScatterModel().getTrendLineDashCap().getValue());
			trend.setStrokeDashArray(this.getScatterModel().getTrendLineDashArray());
			context.renderPolyline(trend);
		}
		super.renderMarkersOverride(context, hitTesting);
	}

	/**
	 * Trend line of a scatter series: a fit through the (x, y) points or a moving average of them,
	 * in pixels.
	 */
	static class ScatterTrendLineManager extends TrendLineManagerBase__1<Point>
	{
		public ScatterTrendLineManager()
		{
			super(new TypeInfo(Point.class));
		}

		/**
		 * Adds the trend points to items through the clipper, whose target the caller has set to
		 * items. A fit is evaluated between the x values xMinimum and xMaximum; an average takes
		 * period points at a time.
		 */
		public void prepareLine(List__1<Point> items, TrendLineType type, final IList__1<Double> xColumn, final IList__1<Double> yColumn, int period, Func__2<Double, Double> scaleX, Func__2<Double, Double> scaleY, TrendResolutionParams resolutionParams, Clipper clipper, double xMinimum, double xMaximum)
		{
			if (type == TrendLineType.NONE)
			{
				this.setTrendCoefficients(null);
				this.getTrendColumn().clear();
				return;
			}
			List__1<Point> trend = new List__1<Point>(new TypeInfo(Point.class));
			if (isFit(type))
			{
				this.getTrendColumn().clear();
				this.setTrendCoefficients(TrendFitCalculator.calculateFit(trend, type, resolutionParams, this.getTrendCoefficients(), Math.min(xColumn.getCount(), yColumn.getCount()),
					new Func__2<Integer, Double>() { public Double invoke(Integer index) { return xColumn.getItem(index); } },
					new Func__2<Integer, Double>() { public Double invoke(Integer index) { return yColumn.getItem(index); } },
					scaleX, scaleY, xMinimum, xMaximum));
			}
			if (isAverage(type))
			{
				this.setTrendCoefficients(null);
				this.getTrendColumn().clear();
				TrendAverageCalculator.calculateXYAverage(type, this.getTrendColumn(), xColumn, yColumn, period);
				for (int i = 0; i < this.getTrendColumn().getCount(); i++)
				{
					Point average = this.getTrendColumn().inner[i];
					trend.add(new Point(scaleX.invoke(average.getX()), scaleY.invoke(average.getY())));
				}
			}
			List__1<Point> flattened = new List__1<Point>(new TypeInfo(Point.class));
			this.flattenTrendLine(trend, resolutionParams, flattened);
			for (int i = 0; i < flattened.getCount(); i++)
			{
				if (clipper != null)
				{
					clipper.add(flattened.inner[i]);
				}
				else
				{
					items.add(flattened.inner[i]);
				}
			}
			if (clipper != null)
			{
				// Flushes the clipper into its target.
				clipper.setTarget(null);
			}
		}
	}
}
