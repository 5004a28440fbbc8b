/*
 * Draws a radial area series by turning each frame bucket into two projected points and passing
 * them to the view, which rasterizes the filled polygons and closes them at the chart centre. Each
 * bucket row supplies a first column shared by both points, plus the two values in columns 1 and
 * 2. onViewCreated caches the created view, and clearRendering and renderFrame depend on that
 * cache being set. When the unknown-value plotting property changes, propertyUpdatedOverride
 * matches its name, re-renders the series and refreshes the thumbnail.
 */
package com.lorvotor.controls;

class RadialAreaSeriesImplementation extends AnchoredRadialSeriesImplementation
{
	// Fields
	private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";
	/**
	 * Defaults to DONT_PLOT; the change callback reports old and new values under the same name
	 * constant that propertyUpdatedOverride compares against.
	 */
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register("UnknownValuePlotting", UnknownValuePlotting.class, RadialAreaSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONT_PLOT, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
	{
		((RadialAreaSeriesImplementation)o).raisePropertyChanged(UnknownValuePlottingPropertyName, e.getOldValue(), e.getNewValue());
	}
	}));

	private RadialAreaSeriesView _radialAreaView;

	protected SeriesView createView ()
		{
			return new RadialAreaSeriesView(this);
		}
	public void onViewCreated (SeriesView newView)
		{
			super.onViewCreated(newView);
			// The cast means any view that is not a RadialAreaSeriesView fails here with a
			// ClassCastException.
			setRadialAreaView((RadialAreaSeriesView)newView);
		}
	public RadialAreaSeriesView setRadialAreaView (RadialAreaSeriesView value)
		{
			_radialAreaView = value;
			return value;
		}
	public RadialAreaSeriesView getRadialAreaView ()
		{
			return _radialAreaView;
		}

	// Constructor
	public RadialAreaSeriesImplementation ()
		{
			setDefaultStyleKey(RadialAreaSeriesImplementation.class);

		}

	// Methods
	public CategoryMode preferredCategoryMode (CategoryAxisBaseImplementation angleAxis)
		{
			return CategoryMode.MODE0;
		}

	public void clearRendering (boolean simple, SeriesView view)
		{
			super.clearRendering(simple, view);

			// Uses the view cached in onViewCreated, so it must not run before a view has been
			// created.
			getRadialAreaView().clearRadialArea();
		}

	public void renderFrame (RadialFrame frame, RadialBaseView view)
		{
			super.renderFrame(frame, view);

			Rect actualWindowRect = view.getWindowRect();
			Rect actualViewportRect = view.getViewport();
			RadialAreaSeriesView radialAreaSeriesView = (RadialAreaSeriesView)view;

			// The renderFrame guard also runs after the superclass has already rendered, so
			// skipping here only affects this series' area.
			if (!view.hasSurface() || actualWindowRect.getIsEmpty() || actualViewportRect.getIsEmpty() || getAngleAxis() == null || getValueAxis() == null)
			{
				// Don't try to do any rendering if the Panel can't render or we don't have the data we need yet.
				return;
			}

			List__1<float[]> vertexes = new List__1<float[]>(new TypeInfo(float[].class), frame.buckets.getCount());
			double maxVal = 0;
			for (int i = 0; i < frame.buckets.getCount(); i++)
			{
				// Layout is [x1, y1, x2, y2]: the projection of column 1 and the projection of
				// column 2, both at the bucket's column 0 coordinate.
				float[] point = new float[4];
				vertexes.add(point);

				point[0] = (float)_axes.getXValue(frame.buckets.inner[i][0], frame.buckets.inner[i][1], actualWindowRect, actualViewportRect);
				point[1] = (float)_axes.getYValue(frame.buckets.inner[i][0], frame.buckets.inner[i][1], actualWindowRect, actualViewportRect);
				point[2] = (float)_axes.getXValue(frame.buckets.inner[i][0], frame.buckets.inner[i][2], actualWindowRect, actualViewportRect);
				point[3] = (float)_axes.getYValue(frame.buckets.inner[i][0], frame.buckets.inner[i][2], actualWindowRect, actualViewportRect);

				if (frame.buckets.inner[i][2] > maxVal)
					maxVal = frame.buckets.inner[i][2];
			}

			// The polygons are terminated at the center of the chart.
			double _centerX = ViewportUtils.transformXToViewport(0.5, actualWindowRect, actualViewportRect);
			// 0.5 is the middle of the unit window, so with the full window visible over a 400 by
			// 300 viewport this gives (200, 150).
			double _centerY = ViewportUtils.transformYToViewport(0.5, actualWindowRect, actualViewportRect);

			// Set before rasterizeArea runs, so the value is in place when the termination
			// callback is invoked.
			terminationPoint = new Point(_centerX, _centerY);
		
			radialAreaSeriesView.rasterizeArea(
				frame.buckets.getCount(),
				vertexes,
				false,
				getRadialAreaView().getBucketCalculator().getBucketSize(),
				getResolution(),
				new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>(this, "Lorvotor.Controls.Charts.AnchoredRadialSeries.TerminatePolygon") {
                    public void invoke(PointCollection innerPolygon1, PointCollection outerPolygon1, PointCollection innerPolygon2, PointCollection outerPolygon2, Boolean connectDateLine) { 
						// Delegates to the inherited terminatePolygon, which receives both polygon
						// pairs and the connect flag from the rasterizer.
						RadialAreaSeriesImplementation.this.terminatePolygon(innerPolygon1, outerPolygon1, innerPolygon2, outerPolygon2, connectDateLine); 
				}
                },
				getUnknownValuePlotting());

			radialAreaSeriesView.polygon0.setOpacity(getActualAreaFillOpacity());
			// The second polygon gets half the fill opacity, for example 0.8 becomes 0.4.
			radialAreaSeriesView.polygon1.setOpacity(getActualAreaFillOpacity() * 0.5);
		}

	public UnknownValuePlotting setUnknownValuePlotting (UnknownValuePlotting value)
	{
		setValue(unknownValuePlottingProperty, value);
		return value;
	}
	public UnknownValuePlotting getUnknownValuePlotting ()
	{
		return (UnknownValuePlotting)getValue(unknownValuePlottingProperty);
	}

	protected void propertyUpdatedOverride (Object sender, String propertyName, Object oldValue,Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (UnknownValuePlottingPropertyName.equals(propertyName))
		{
				// Renders with false, then updates the thumbnail so it reflects the new plotting
				// mode.
				renderSeries(false);
				notifyThumbnailAppearanceChanged();
		}
	}

	@Override
	protected boolean getIsClosed() 
	{
		// Always reports the series as closed, for every instance.
		return true;
	}

}
