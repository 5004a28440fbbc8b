package com.lorvotor.controls;

/**
 * @hidden 
 */
class CrosshairLayerImplementation extends AnnotationLayerImplementation
{
	/**
	 * Set only from onViewCreated, so it is null until the view exists. prepareSeries reads it
	 * when it falls back to a lightened series brush.
	 */
	private CrosshairLayerView _crosshairView;
	protected CrosshairLayerView setCrosshairView(CrosshairLayerView value)
	{
		this._crosshairView = value;
		return value;
	}

	protected CrosshairLayerView getCrosshairView()
	{
		return this._crosshairView;
	}

	/**
	 * Creates a new instance of the CrosshairLayerImplementation class.
	 */
	public CrosshairLayerImplementation()
	{
		// All three frames must be CrosshairLayerFrame, because prepareFrame and renderFrame cast
		// whatever frame they receive to that type.
		CrosshairLayerFrame previousFrame = new CrosshairLayerFrame();
		CrosshairLayerFrame currentFrame = new CrosshairLayerFrame();
		CrosshairLayerFrame transitionFrame = new CrosshairLayerFrame();
		this.getTransitionDuration();
		this.setPreviousFrame(previousFrame);
		this.setCurrentFrame(currentFrame);
		this.setTransitionFrame(transitionFrame);
		this.setDefaultStyleKey(CrosshairLayerImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		// onViewCreated casts the created view back to CrosshairLayerView, so this must keep
		// returning that type.
		return new CrosshairLayerView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		this.setCrosshairView((CrosshairLayerView)view);
	}

	@Override
	protected void onDependentSeriesRender(SeriesImplementation series, boolean forced)
	{
		// If we're looking for any series and one got rendered OR if we're looking for the specific series and this is the one that was rendered, prepare
		if ((this.getTargetSeries() == null || this.getTargetSeries() == series) && !this.getContentInfo().getIsDirty())
		{
			// Skipped while the content info is dirty, even when the rendered series matches.
			this.renderSeries(forced);
		}
	}


	/**
	 * Prepares a frame to be rendered.
	 * @param frame
	 * @param view
	 */
	@Override
	protected void prepareFrame(Frame frame, SeriesView view)
	{
		super.prepareFrame(frame, view);

		CrosshairLayerFrame crosshairFrame = (CrosshairLayerFrame)frame;
		boolean useInterpolation = this.getUseInterpolation();
		boolean skipUnknownValues = this.getSkipUnknownValues();

		// The three lists are parallel, with one entry per drawn series at the same index. They
		// are cleared together before refilling, because clearing only some would pair brushes
		// with the wrong positions.
		crosshairFrame.getLineHeights().clear();
		crosshairFrame.getLineWidths().clear();
		crosshairFrame.getLineBrushes().clear();

		// A target series that fails isSeriesValid is not drawn on its own. The layer then falls
		// back to every valid series in the viewer.
		if (this.isSeriesValid(this.getTargetSeries()))
		{
			// If we have one targetSeries set, use that one
			this.prepareSeries(this.getTargetSeries(), crosshairFrame, useInterpolation, skipUnknownValues);
		}
		else
		{
			// Otherwise include all series
			IEnumerator__1<SeriesImplementation> enumerator = this.getSeriesViewer().getSeries().getEnumerator();
			while (enumerator.moveNext())
			{
				SeriesImplementation series = enumerator.getCurrent();
				if (this.isSeriesValid(series))
				{
					// We extract the data for each series
					this.prepareSeries(series, crosshairFrame, useInterpolation, skipUnknownValues);
				}
			}
		}
	}


	/**
	 * Validates whether a specific series can be handled by the layer
	 * @param series
	 */
	@Override
	protected boolean isSeriesValid(SeriesImplementation series)
	{
		if (!super.isSeriesValid(series))
			return false;

		// We need to have a category position in the series
		Tuple__2<Boolean, Point> valid = this.getCategoryPosition(series);
		if (!valid.getItem1())
			return false;

		return true;
	}


	/**
	 * Appends exactly one entry to each of the three lists, or none at all, which keeps them
	 * index-aligned for renderFrame.
	 */
	private void prepareSeries(SeriesImplementation series, CrosshairLayerFrame crosshairFrame, boolean useInterpolation, boolean skipUnknownValues)
	{
		// We extract the data for each series
		Tuple__2<Boolean, Point> valid = this.getCategoryPosition(series);

		if (!valid.getItem1())
			return;

		// The X of this point goes into the widths list and the Y into the heights list.
		// renderFrame draws the vertical line at X and the horizontal line at Y.
		Point f = series.getSeriesValuePosition(valid.getItem2(), useInterpolation, skipUnknownValues);

		// Brush order is the layer's actual brush, then its brush, then a lightened copy of the
		// series' actual brush. A null brush is still added so the indices stay aligned.
		Brush brush = this.getActualBrush();
		if (brush == null)
		{
			brush = this.getBrush();
		}

		if (brush == null)
		{
			Brush sbrush = series.getActualBrush();
			if (sbrush != null)
				brush = this.getCrosshairView().getLightenedBrush(sbrush);
		}

		crosshairFrame.getLineBrushes().add(brush);
		crosshairFrame.getLineHeights().add(f.getY());
		crosshairFrame.getLineWidths().add(f.getX());
	}


	/**
	 * Initializes the view to represent the specified, prepared frame.
	 * @param frame
	 * @param view
	 */
	@Override
	protected void renderFrame(Frame frame, SeriesView view)
	{
		super.renderFrame(frame, view);

		Pool__1<Path> linePool = this.getCrosshairView().getLinePool();
		int usedPathCount = 0;

		CrosshairLayerFrame crosshairFrame = (CrosshairLayerFrame)frame;
		// The heights count drives the loop, and widths and brushes are expected to hold the same
		// number of entries.
		int nlines = crosshairFrame.getLineHeights().getCount();

		double left = view.getViewport()._left;
		double right = view.getViewport()._right;
		double top = view.getViewport()._top;
		double bottom = view.getViewport()._bottom;

		boolean vline = this.getVerticalLineVisibility() == Visibility.VISIBLE;
		boolean hline = this.getHorizontalLineVisibility() == Visibility.VISIBLE;

		for (int i = 0; i < nlines; i++)
		{
			Path path = null;

			// Calculate the integers where the line will be drawn (for pixel snapping)
			double newHeight = Math.floor(crosshairFrame.getLineHeights().inner[i]);
			// Math.floor keeps NaN as NaN, so an unknown coordinate reaches the check below and
			// that series gets no path.
			double newWidth = Math.floor(crosshairFrame.getLineWidths().inner[i]);

			if (!Double.isNaN(newWidth) && !Double.isNaN(newHeight))
			{
				// Only drawn lines take a pool item, so used paths fill indices 0 to
				// usedPathCount-1 with no gaps for skipped entries.
				path = linePool.getItem(usedPathCount++);

				path.setStroke(crosshairFrame.getLineBrushes().inner[i]);
				path.setStrokeThickness(this.getThickness());
				path.setFill(crosshairFrame.getLineBrushes().inner[i]);
				path.setStrokeDashArray(this.getDashArray());
				path.setStrokeDashCap(this.getDashCap().getValue());

				PathGeometry geometry = new PathGeometry();

				// With both lines hidden, a path is still taken from the pool, just with an empty
				// geometry.
				if (vline)
				{
					// Render the vertical key line (cursor line)
					PathFigure vfigure = new PathFigure();
					geometry.getFigures().add(vfigure);

					vfigure.setStartPoint(new Point(newWidth, top));

					LineSegment vseg = new LineSegment();
					vseg.setPoint(new Point(newWidth, bottom));
					vfigure.getSegments().add(vseg);
				}

				if (hline)
				{
					PathFigure hfigure = new PathFigure();
					geometry.getFigures().add(hfigure);

					hfigure.setStartPoint(new Point(left, newHeight));

					LineSegment hseg = new LineSegment();
					hseg.setPoint(new Point(right, newHeight));
					hfigure.getSegments().add(hseg);
				}

				path.setData(geometry);
			}
		}

		// The pool count becomes the number of paths filled in this pass. For example, three
		// series with one NaN position leave a count of two.
		linePool.setCount(usedPathCount);
	}

	/**
	 * Gets or sets whether to use interpolation values at the current marker position
	 */
	public boolean setUseInterpolation(boolean value)
	{
		this.setValue(CrosshairLayerImplementation.useInterpolationProperty, value);
		return value;
	}
	public boolean getUseInterpolation()
	{
		return (Boolean)this.getValue(CrosshairLayerImplementation.useInterpolationProperty);
	}
	/**
	 * The property name constants are compile-time string constants, so they can be referenced
	 * here before their declarations. The default is true.
	 */
	public static DependencyProperty useInterpolationProperty = DependencyProperty.register(CrosshairLayerImplementation.UseInterpolationPropertyName, Boolean.class, CrosshairLayerImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() {
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((CrosshairLayerImplementation)d).raisePropertyChanged(CrosshairLayerImplementation.UseInterpolationPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
	public static final String UseInterpolationPropertyName = "UseInterpolation";

	/**
	 * Gets or sets the way the vertical line at the current marker is drawn
	 */
	public Visibility setVerticalLineVisibility(Visibility value)
	{
		this.setValue(CrosshairLayerImplementation.verticalLineVisibilityProperty, value);
		return value;
	}
	public Visibility getVerticalLineVisibility()
	{
		return (Visibility)this.getValue(CrosshairLayerImplementation.verticalLineVisibilityProperty);
	}
	/**
	 * Defaults to VISIBLE. Any other value leaves out the vertical line in renderFrame.
	 */
	public static DependencyProperty verticalLineVisibilityProperty = DependencyProperty.register(CrosshairLayerImplementation.VerticalLineVisibilityPropertyName, Visibility.class, CrosshairLayerImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((CrosshairLayerImplementation)d).raisePropertyChanged(CrosshairLayerImplementation.VerticalLineVisibilityPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
	public static final String VerticalLineVisibilityPropertyName = "VerticalLineVisibility";

	/**
	 * Gets or sets the way the horizontal line at the current marker is drawn
	 */
	public Visibility setHorizontalLineVisibility(Visibility value)
	{
		this.setValue(CrosshairLayerImplementation.horizontalLineVisibilityProperty, value);
		return value;
	}
	public Visibility getHorizontalLineVisibility()
	{
		return (Visibility)this.getValue(CrosshairLayerImplementation.horizontalLineVisibilityProperty);
	}
	/**
	 * Defaults to VISIBLE. Any other value leaves out the horizontal line in renderFrame.
	 */
	public static DependencyProperty horizontalLineVisibilityProperty = DependencyProperty.register(CrosshairLayerImplementation.HorizontalLineVisibilityPropertyName, Visibility.class, CrosshairLayerImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((CrosshairLayerImplementation)d).raisePropertyChanged(CrosshairLayerImplementation.HorizontalLineVisibilityPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
	public static final String HorizontalLineVisibilityPropertyName = "HorizontalLineVisibility";

	/**
	 * Gets or sets whether unknown Values should be skipped
	 */
	public boolean setSkipUnknownValues(boolean value)
	{
		this.setValue(CrosshairLayerImplementation.skipUnknownValuesProperty, value);
		return value;
	}
	public boolean getSkipUnknownValues()
	{
		return (Boolean)this.getValue(CrosshairLayerImplementation.skipUnknownValuesProperty);
	}
	/**
	 * Defaults to true, and is passed to getSeriesValuePosition for every series on each prepare.
	 */
	public static DependencyProperty skipUnknownValuesProperty = DependencyProperty.register(CrosshairLayerImplementation.SkipUnknownValuesPropertyName, Boolean.class, CrosshairLayerImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() {
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((CrosshairLayerImplementation)d).raisePropertyChanged(CrosshairLayerImplementation.SkipUnknownValuesPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
	public static final String SkipUnknownValuesPropertyName = "SkipUnknownValues";

    /**
     * Gets or sets the series that the crosshair is following
     */
    public SeriesImplementation setTargetSeries(SeriesImplementation value)
    {
        this.setValue(CrosshairLayerImplementation.targetSeriesProperty, value);
        return value;
    }
    public SeriesImplementation getTargetSeries()
    {
        return (SeriesImplementation)this.getValue(CrosshairLayerImplementation.targetSeriesProperty);
    }
    /**
     * Defaults to null. While it is unset or invalid, the crosshair follows every valid series.
     */
    public static DependencyProperty targetSeriesProperty = DependencyProperty.register(CrosshairLayerImplementation.TargetSeriesPropertyName, SeriesImplementation.class, CrosshairLayerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((CrosshairLayerImplementation)d).raisePropertyChanged(CrosshairLayerImplementation.TargetSeriesPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    public static final String TargetSeriesPropertyName = "TargetSeries";

	/**
	 * Handles property changes on this instance.
	 * @param source
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 */
	@Override
	protected void propertyUpdatedOverride(Object source, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(source, propertyName, oldValue, newValue);

		// A switch on a null String throws NullPointerException, so a null name returns before the
		// switch.
		if (propertyName == null)
		{
			return;
		}

		// Only these five names force a re-render from this override. The case labels compile
		// because the names are compile-time constants.
		switch (propertyName) {
			case CrosshairLayerImplementation.UseInterpolationPropertyName:
			case CrosshairLayerImplementation.TargetSeriesPropertyName:
			case CrosshairLayerImplementation.HorizontalLineVisibilityPropertyName:
			case CrosshairLayerImplementation.VerticalLineVisibilityPropertyName:
			case CrosshairLayerImplementation.SkipUnknownValuesPropertyName:
				this.renderSeries(true);
				break;
		}
	}
}
