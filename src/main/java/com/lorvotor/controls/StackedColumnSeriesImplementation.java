/*
 * Drives a stacked column series: two Double dependency properties hold corner radii (default 2),
 * and the series creates its own view, then keeps it as a typed reference once onViewCreated runs.
 * getRange gives the x axis the span of item indices and the y axis the minimum and maximum, read
 * after prepareData. renderFragment turns each fragment's frame buckets into positioned
 * rectangles, and propertyUpdatedOverride reacts to radius, sync-link and viewer changes.
 */
package com.lorvotor.controls;

class StackedColumnSeriesImplementation extends HorizontalStackedSeriesBaseImplementation
{
	/**
	 * Null until onViewCreated stores the view; getStackedColumnView and getSeriesView both return
	 * this field.
	 */
	private StackedColumnSeriesView _stackedColumnView;
	public static final String RadiusXPropertyName = "RadiusX";
	public static final String RadiusYPropertyName = "RadiusY";
	/**
	 * The change callback forwards the old and new values under RadiusXPropertyName, the same name
	 * propertyUpdatedOverride switches on.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, StackedColumnSeriesImplementation.class, new PropertyMetadata(2d, new PropertyChangedCallback() { public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) { ((StackedColumnSeriesImplementation)object).raisePropertyChanged(RadiusXPropertyName, args.getOldValue(), args.getNewValue()); } }));
	public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, StackedColumnSeriesImplementation.class, new PropertyMetadata(2d, new PropertyChangedCallback() { public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) { ((StackedColumnSeriesImplementation)object).raisePropertyChanged(RadiusYPropertyName, args.getOldValue(), args.getNewValue()); } }));

	public StackedColumnSeriesImplementation()
	{
		setDefaultStyleKey( StackedColumnSeriesImplementation.class);

	}

	protected SeriesView createView()
	{
		return (SeriesView) new StackedColumnSeriesView( this);
	}

	/**
	 * Returns the value it was given, so the call can be used inside an expression.
	 */
	public StackedColumnSeriesView setStackedColumnView(StackedColumnSeriesView value)
	{
		{
			this._stackedColumnView = value;
			return value;
		}
	}

	public StackedColumnSeriesView getStackedColumnView()
	{
		return this._stackedColumnView;
	}

	public void onViewCreated(SeriesView value)
	{
		super.onViewCreated( value);
		// The cast requires the view to be a StackedColumnSeriesView, the kind createView builds;
		// any other view type throws ClassCastException here.
		setStackedColumnView( (StackedColumnSeriesView)value);
	}

	public double setRadiusX(double value)
	{
		{
			{
				// The value is boxed because the property is registered with Double.class, and
				// getRadiusX unboxes it the same way.
				setValue( StackedColumnSeriesImplementation.radiusXProperty, (Double)value);
				return value;
			}
		}
	}

	public double getRadiusX()
	{
		{
			return (Double)getValue( radiusXProperty);
		}
	}

	public double setRadiusY(double value)
	{
		{
			{
				setValue( StackedColumnSeriesImplementation.radiusYProperty, (Double)value);
				return value;
			}
		}
	}

	public double getRadiusY()
	{
		{
			return (Double)getValue( radiusYProperty);
		}
	}

	/**
	 * Returns null until onViewCreated has stored the view.
	 */
	public CategorySeriesView getSeriesView()
	{
		return (CategorySeriesView)getStackedColumnView();
	}

   public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation nearestAxis)
	{
		return CategoryMode.MODE2;
	}

	/**
	 * Returns null when there is no items source or the axis is neither of this series' axes. For
	 * the x axis the range covers item indices, e.g. 5 items give 0 to 4. For the y axis
	 * prepareData runs before the minimum and maximum are read.
	 */
	public AxisRange getRange(AxisImplementation axis)
	{
		if (this.getItemsSource() == null)
		{
			return null;
		}
		if (axis == this.getXAxis())
		{
			return new AxisRange(0, this.getFastItemsSource().getCount() - 1);
		}
		if (axis == this.getYAxis())
		{
			this.prepareData();
			return new AxisRange(this.getMinimum(), this.getMaximum());
		}
		return null;
	}

	public double getItemSpan()
	{
		Rect effectiveViewport = this.getEffectiveViewport((CategorySeriesView)this.getView());
		// Group size depends on the view's window rect, viewport and effective viewport, all taken
		// from the current series view.
		return this.getXAxis().getGroupSize(((CategorySeriesView)this.getView()).getWindowRect(), ((CategorySeriesView)this.getView()).getViewport(), effectiveViewport);
	}

	public void renderFragment(AnchoredCategorySeriesImplementation frag, CategoryFrame ff, CategorySeriesView fragView)
	{
		ColumnFragmentImplementation csf = Caster.dynamicCast(frag, ColumnFragmentImplementation.class);
		ColumnFragmentView csfv = Caster.dynamicCast(fragView, ColumnFragmentView.class);
		// Stops without drawing when validation fails or when either cast yields null.
		if (!validateSeries(fragView.getViewport(), fragView.getWindowRect(), fragView) || csf == null || csfv == null)
		{
			return;
		}
		if (csf == null)
		{
			return;
		}
		double bucketW = 0;
		Rect effectiveViewport = this.getEffectiveViewport(fragView);
		bucketW = this.getXAxis().getGroupSize(fragView.getWindowRect(), fragView.getViewport(), effectiveViewport);
		// A NaN or infinite group width cannot size a column, so every column is cleared instead
		// of drawing stale ones.
		if (Double.isNaN(bucketW) || Double.isInfinite(bucketW))
		{
			csf.getColumnFragmentView().getColumns().setCount(0);
			return;
		}
		int i = 0;
		{
			IEnumerator__1 bucketEnumerator = ff.buckets.getEnumerator();
			while (bucketEnumerator.moveNext())
			{
				// Each bucket holds a pixel x centre followed by two pixel y ends; a bucket with
				// any non-finite entry is skipped and gets no rectangle.
				float[] bucket = (float[])bucketEnumerator.getCurrent();
				if (Double.isInfinite(bucket[0]) || Double.isNaN(bucket[0]) || Double.isInfinite(bucket[1]) || Double.isInfinite(bucket[2]) || Double.isNaN(bucket[1]) || Double.isNaN(bucket[2]))
				{
					continue;
				}
				// Moves from the centre to the left edge, e.g. centre 50 and width 20 give x = 40.
				double x = bucket[0] - .5 * bucketW;
				double y1 = bucket[1];
				double y2 = bucket[2];
				// clamp the column ends to a margin around the viewport
				y1 = Math.max(y1, -100.0);
				y2 = Math.min(y2, fragView.getViewport()._bottom + 100.0);
				Rectangle rr = csfv.getColumns().getItem( i);
				rr.setWidth( bucketW);
				// Height is the absolute gap, and the top is the smaller y, so the column draws
				// the same whichever end is higher.
				rr.setHeight( Math.abs( y2 - y1));
				csfv.positionRectangle( rr, x, Math.min( y2, y1));
				// Counts only buckets that were drawn, so skipped buckets leave no gaps in the
				// rectangle list.
				i++;
			}
		}
		// Sizes the column list to the number drawn, which drops rectangles left over from an
		// earlier render with more buckets.
		csfv.getColumns().setCount( i);
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride( sender, propertyName, oldValue, newValue);
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			// Falls through, so a change to either radius pushes both radii to every actual
			// fragment and then re-renders the series.
			case RadiusXPropertyName :
			
			case RadiusYPropertyName :
			{
				IEnumerator__1<StackedFragmentSeriesImplementation> en = this.getActualSeries().getEnumerator();
				while (en.moveNext())
				{
					StackedFragmentSeriesImplementation fragment = en.getCurrent();
					fragment.updateRadiusX();
					fragment.updateRadiusY();
				}
				this.renderSeries( false);
			}
			
			break;
			// A sync-link or viewer change only refreshes the y axis range, and only when a y axis
			// is set.
			case "SyncLink" :
			{
				if (this.getYAxis() != null)
				{
					this.getYAxis().updateRange();
				}
				break;
			}

			case "SeriesViewer" :
			{
				if (this.getYAxis() != null)
				{
					this.getYAxis().updateRange();
				}
				break;
			}

		}
	}

}
