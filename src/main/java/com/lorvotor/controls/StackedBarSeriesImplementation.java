/*
 * Implements a stacked series drawn as horizontal bars, with categories along the Y axis and
 * values along the X axis: for the Y axis getRange returns item indices, and for the X axis it
 * returns the prepared minimum and maximum. createView builds the view and onViewCreated stores
 * it, and bucketing, validation and rendering all go through that stored view. Data and property
 * changes recalculate the view's buckets, update the X axis range and re-render when needed.
 * renderFragment turns each bucket of a frame into one rectangle whose height is the Y axis group
 * size. The RadiusX and RadiusY changes are pushed to every fragment series.
 */
package com.lorvotor.controls;

class StackedBarSeriesImplementation extends VerticalStackedSeriesBaseImplementation implements IIsCategoryBased, IBarSeries
{
	public StackedBarSeriesImplementation()
	{
		this.setDefaultStyleKey(StackedBarSeriesImplementation.class);
	}

	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		// The series is rendered right after the base class has applied the template.
		renderSeries(false);
	}

	@Override
	protected SeriesView createView()
	{
		// The view built here comes back through onViewCreated, which stores it as the stacked bar
		// view.
		return new StackedBarSeriesView(this);
	}

	/**
	 * Stays null until onViewCreated runs, yet getSeriesView and the bucket recalculations in
	 * propertyUpdatedOverride read it without a null check.
	 */
	private StackedBarSeriesView _stackedBarView;
	public StackedBarSeriesView setStackedBarView(StackedBarSeriesView value)
	{
		this._stackedBarView = value;
		return value;
	}
	public StackedBarSeriesView getStackedBarView()
	{
		return this._stackedBarView;
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast holds for views made by createView.
		setStackedBarView((StackedBarSeriesView)view);
	}

	public final static String RadiusXPropertyName = "RadiusX";

	/**
	 * Defaults to 2. The callback reports the change under the name "RadiusX", which is the case
	 * label that propertyUpdatedOverride matches.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register(
		RadiusXPropertyName,
		Double.class,
		StackedBarSeriesImplementation.class,
		new PropertyMetadata(Double.valueOf(2), new PropertyChangedCallback()
			{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((StackedBarSeriesImplementation)d).raisePropertyChanged("RadiusX", e.getOldValue(), e.getNewValue());
		}
			})
	);

	/**
	 * Horizontal radius of a rounded corner used to draw the bar.
	 */
	public double setRadiusX(double value)
	{
		this.setValue(radiusXProperty, value);
		return value;
	}
	public double getRadiusX()
	{
		// Unboxes the stored Double; the registered default keeps the value from being unset.
		return (Double)this.getValue(radiusXProperty);
	}

	public final static String RadiusYPropertyName = "RadiusY";

	/**
	 * Defaults to 2.0 and reports the change as "RadiusY", in the same way as RadiusX.
	 */
	public static DependencyProperty radiusYProperty = DependencyProperty.register(
		RadiusYPropertyName,
		Double.class,
		StackedBarSeriesImplementation.class,
		new PropertyMetadata(Double.valueOf(2.0), new PropertyChangedCallback()
			{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((StackedBarSeriesImplementation)d).raisePropertyChanged("RadiusY", e.getOldValue(), e.getNewValue());
		}
			})
	);

	/**
	 * Vertical radius of a rounded corner used to draw the bar.
	 */
	public double setRadiusY(double value)
	{
		this.setValue(radiusYProperty, value);
		return value;
	}
	public double getRadiusY()
	{
		return (Double)this.getValue(radiusYProperty);
	}

	/**
	 * Returns the view of the StackedBarSeriesImplementation.
	 */
	@Override
	public CategorySeriesView getSeriesView()
	{
		// Returns null before onViewCreated has stored a view.
		return (CategorySeriesView)getStackedBarView();
	}

	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation na)
	{
		// Returns MODE2 whatever axis is passed in, so getPreferredCategoryMode and
		// getCurrentCategoryMode always report MODE2.
		return CategoryMode.MODE2;
	}

	/**
	 * Counts the bar series that come before this one in the viewer's series list, share its Y
	 * axis and prefer MODE2. For example, the list [bar on the same axis, series on another axis,
	 * this] gives 1. It returns -1 after the assert if this series is not in the list.
	 */
	public int getMode2Index()
	{
		boolean found = false;
		int num = -1;
		IEnumerator__1<SeriesImplementation> en = this.getSeriesViewer().getSeries().getEnumerator();
		int index = 0;
		while (en.moveNext())
		{
			SeriesImplementation csi = en.getCurrent();
			if (csi == this)
			{
				found = true;
				num = index;
				break;
			}
			IBarSeries bsi = Caster.dynamicCast(csi, IBarSeries.class);
			if (bsi != null && bsi.getYAxis() == this.getYAxis() && bsi.getPreferredCategoryMode() == CategoryMode.MODE2)
			{
				index++;
			}
		}
		Debug.doAssert(found, "CategorySeries.GetMode2Index failed to find series");
		return num;
	}

	@Override
	public double getScaledWorldZeroValue()
	{
		// Maps the X axis reference value into viewport pixels. It returns 0 when the window or
		// the viewport is empty or there is no X axis.
		Rect actualWindowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewport = this.getView().getViewport();
		if (actualWindowRect.getIsEmpty() || viewport.getIsEmpty() || this.getXAxis() == null)
		{
			return 0.0d;
		}
		Rect fullViewport = this.getEffectiveViewport(this.getView());
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(actualWindowRect, viewport, this.getXAxis().getIsInverted(), fullViewport);
		return this.getXAxis().getScaledValue(this.getXAxis().getReferenceValue(), xParams);
	}

	@Override
	public double getUnscaledWorldZeroValue()
	{
		if (this.getXAxis() != null)
		{
			return this.getXAxis().getReferenceValue();
		}
		return 0;
	}

	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		if (this.getItemsSource() == null)
		{
			return null;
		}
		if (axis == this.getYAxis())
		{
			// The category axis spans item indices, so 5 items give the range 0..4.
			return new AxisRange(0, this.getFastItemsSource().getCount() - 1);
		}
		else if (axis == this.getXAxis())
		{
			// prepareData must run first so that getMinimum and getMaximum reflect the current
			// data.
			prepareData();
			return new AxisRange(this.getMinimum(), this.getMaximum());
		}
		return null;
	}

	@Override
	public boolean scrollIntoView(Object dataItem)
	{
		// Returns -1 when the item is missing or there is no fast items source. In that case the
		// window is left unchanged and the method returns false.
		int index = (this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(dataItem) : -1);
		Rect actualWindowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewport = this.getView().getViewport();

		// Both scalers use the unit rectangle as window and viewport, so scaled values come out in
		// the same 0..1 window space as actualWindowRect.
		Rect worldRect = new Rect(0, 0, 1, 1);
		Rect fullViewport = this.getEffectiveViewportForUnitViewport(this.getView());
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(worldRect, worldRect, this.getXAxis().getIsInverted(), fullViewport);
		ScalerParamsImplementation yParams = new ScalerParamsImplementation(worldRect, worldRect, this.getYAxis().getIsInverted(), fullViewport);

		if (index >= 0 && actualWindowRect != null && viewport != null)
		{
			if (this.getYAxis() != null)
			{
				double value = this.getYAxis().getScaledValue(index, yParams);
				// An item in the top 10% of the window is pushed down by 40%, and one in the
				// bottom 10% is pulled up by 40%. Half a window height is then subtracted to give
				// the new top. For example, with top 0.5 and height 0.2, the value 0.51 becomes
				// 0.59 and the new top is 0.49.
				if (value < actualWindowRect._top + actualWindowRect._height * 0.1)
				{
					value += actualWindowRect._height * 0.4;
				}
				value = (value > actualWindowRect._bottom - actualWindowRect._height * 0.1) ? value - actualWindowRect._height * 0.4 : value;
				value = value - actualWindowRect._height * 0.5;
				actualWindowRect.setY(value);
			}

			// When the bar's high-to-low extent is wider than the window, the window is widened to
			// that span and starts at the smaller end. Otherwise the low end is placed with the
			// same 10%, 40% and 50% rule used for Y.
			if (this.getXAxis() != null && this.getHighs() != null && index < this.getHighs().length)
			{
				double value1 = this.getXAxis().getScaledValue(this.getHighs()[index], xParams);
				double value2 = this.getXAxis().getScaledValue(this.getLows()[index], xParams);
				if (!Double.isNaN(value1) && !Double.isNaN(value2))
				{
					double span = Math.abs(value2 - value1);
					if (actualWindowRect._width < span)
					{
						actualWindowRect.setWidth(span);
						actualWindowRect.setX(Math.min(value2, value1));
					}
					else
					{

						if (value2 < actualWindowRect._left + actualWindowRect._width * 0.1)
						{
							value2 += actualWindowRect._width * 0.4;
						}
						value2 = (value2 > actualWindowRect._right - actualWindowRect._width * 0.1) ? value2 - actualWindowRect._width * 0.4 : value2;
						value2 = value2 - actualWindowRect._width * 0.5;
						actualWindowRect.setX(value2);
					}
				}
			}

			// The adjusted window reaches the sync link only when the item was found.
			this.getSyncLink().windowNotify(this.getSeriesViewer(), actualWindowRect);
		}
		// Returns true whenever the item exists, even if neither axis could be adjusted.
		return index >= 0;
	}

	@Override
	public boolean validateSeries(Rect viewport, Rect actualWindowRect, SeriesView view)
	{
		CategorySeriesView categoryView = (CategorySeriesView)view;
		boolean returnValue = false;
		if (view.hasSurface())
		{
			// Fails when any input is missing or when the X axis minimum equals its maximum.
			// Setting bucketSize to 0 (-1 + 1) also makes validateFragmentSeries fail and stops
			// REPLACE from re-rendering.
			if (actualWindowRect.getIsEmpty() || viewport.getIsEmpty() || this.getYAxis() == null || this.getYAxis().getItemsSource() == null || this.getXAxis() == null || this.getFastItemsSource() == null || this.getXAxis().getSeriesViewer() == null || this.getYAxis().getSeriesViewer() == null || this.getXAxis().getActualMinimumValue() == this.getXAxis().getActualMaximumValue())
			{
				categoryView.getBucketCalculator().bucketSize = -1 + 1;
				returnValue = false;
			}
			else
			{
				returnValue = true;
			}
		}
		else
		{
			categoryView.getBucketCalculator().bucketSize = -1 + 1;
		}
		return returnValue;
	}

	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String newValue)
	{
		// Only RESET, INSERT and REMOVE change the item count, so only they rebuild buckets before
		// the range handling below.
		switch (action)
		{
			case RESET:
			case INSERT:
			case REMOVE:
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
				break;
		}
		switch (action)
		{
			case RESET:
				// The series is re-rendered here only when updateRange returns false.
				if (this.getXAxis() != null)
				{
					if (!this.getXAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
				break;
			case INSERT:
				if (this.getXAxis() != null)
				{
					if (!this.getXAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
				break;
			case REMOVE:
				if (this.getXAxis() != null)
				{
					if (!this.getXAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
				break;
			case REPLACE:
				// buckets are recalculated only for RESET, INSERT and REMOVE, so REPLACE re-renders only when bucketing is active
				if (this.getCategoryView().getBucketCalculator().bucketSize > 0)
				{
					this.renderSeries(true);
				}
				break;
			case CHANGE:
				// CHANGE keeps the existing buckets but still updates the X range, because a
				// changed value can move the minimum or maximum.
				if (this.getXAxis() != null)
				{
					if (!this.getXAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
				break;
		}
	}

	@Override
	public int getItemIndex(Point screenPosition)
	{
		// Interpolates the screen Y between the unscaled values at the content viewport's top and
		// bottom. For example, top 0, bottom 10, a window from 0 with height 1 and y 0.35 give
		// 3.5. Modes other than MODE0 subtract 0.5 and round, which gives 3.
		Rect actualWindowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewport = this.getView().getViewport();
		Rect fullViewport = this.getEffectiveViewport(this.getView());
		ScalerParamsImplementation yParams = this.getYAxis() == null ? null : new ScalerParamsImplementation(actualWindowRect, viewport, this.getYAxis().getIsInverted(), fullViewport);
		int position = -1;
		if (this.getYAxis() != null && !actualWindowRect.getIsEmpty() && !viewport.getIsEmpty())
		{
			Rect contentViewport = this.getContentViewport(this.getView());
			double topUnscaled = this.getYAxis().getUnscaledValue(contentViewport._top, yParams);
			double bottomUnscaled = this.getYAxis().getUnscaledValue(contentViewport._bottom, yParams);
			double yValue = topUnscaled + (screenPosition.getY() - actualWindowRect._top) / actualWindowRect._height * (bottomUnscaled - topUnscaled);
			double position2 = this.getYAxis().getCategoryMode() != CategoryMode.MODE0 ? yValue - 0.5d : yValue;
			position = (int)Math.round(position2);
		}
		// The result can lie outside the item range, which is why getItem checks its bounds.
		return position;
	}

	@Override
	public Object getItem(Point screenPosition)
	{
		int i = this.getItemIndex(screenPosition);
		return (i >= 0 && this.getFastItemsSource() != null && i < this.getFastItemsSource().getCount()) ? this.getFastItemsSource().getItem(i) : null;
	}

	@Override
	public void updateAxisRanges()
	{
		if (this.getXAxis() != null)
		{
			// Passing true to updateRange is applied to both axes.
			this.getXAxis().updateRange(true);
		}
		if (this.getYAxis() != null)
		{
			this.getYAxis().updateRange(true);
		}
	}

	@Override
	public int getFragmentItemIndex(Point screenPosition)
	{
		// Fragments use the same screen-to-index mapping as the whole series.
		return this.getItemIndex(screenPosition);
	}

	@Override
	public boolean validateFragmentSeries(AnchoredCategorySeriesImplementation fragment, Rect viewport, Rect actualWindowRect, SeriesView fragmentView)
	{
		boolean notNull = (fragmentView.hasSurface() && !(actualWindowRect.getIsEmpty()) && !(viewport.getIsEmpty())) ? true : false;
		boolean notNullAxes = (this.getYAxis() != null && this.getYAxis().getItemsSource() != null && this.getXAxis() != null && this.getFastItemsSource() != null && this.getXAxis().getSeriesViewer() != null && this.getYAxis().getSeriesViewer() != null) ? true : false;

		CategorySeriesView cView = (CategorySeriesView)fragmentView;
		boolean columnFragment = true;
		// A fragment with an empty value column, or a view whose bucketSize is below 1, is never
		// valid.
		if (fragment.getValueColumn() == null || fragment.getValueColumn().getCount() == 0 || cView.getBucketCalculator().bucketSize < 1)
			columnFragment = false;

		return notNull && notNullAxes && columnFragment;
	}

	@Override
	public double getItemSpan()
	{
		return this.getYAxis().getGroupSize(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
	}

	@Override
	public void renderFragment(AnchoredCategorySeriesImplementation fragment, CategoryFrame frame, CategorySeriesView fragmentView)
	{
		BarFragmentImplementation barFragment = Caster.dynamicCast(fragment, BarFragmentImplementation.class);
		ColumnFragmentView cView = Caster.dynamicCast(fragmentView, ColumnFragmentView.class);
		// Validates against the fragment view's own rectangles. If that fails, validateSeries also
		// sets that view's bucketSize to 0.
		boolean valid = this.validateSeries(fragmentView.getViewport(), fragmentView.getWindowRect(), fragmentView);
		if (valid)
		{
			if (barFragment != null && cView != null)
			{
				double groupSize = this.getYAxis().getGroupSize(fragmentView.getWindowRect(), fragmentView.getViewport(), this.getEffectiveViewport(fragmentView));
				// A NaN or infinite group size clears every rectangle of the fragment.
				if (Double.isNaN(groupSize) || Double.isInfinite(groupSize))
				{
					barFragment.getColumnFragmentView().getColumns().setCount(0);
					return;
				}

				IEnumerator__1<float[]> en = frame.buckets.getEnumerator();
				int i = 0;
				while (en.moveNext())
				{
					float[] currentBucket = en.getCurrent();
					// Buckets with any NaN or infinite value are skipped without using a
					// rectangle, so i counts only the rectangles actually drawn.
					if (Double.isInfinite(currentBucket[0]) || Double.isNaN(currentBucket[0]) || Double.isInfinite(currentBucket[1]) || Double.isInfinite(currentBucket[2]) || Double.isNaN(currentBucket[1]) || Double.isNaN(currentBucket[2]))
						continue;
					double start = currentBucket[0];
					// currentBucket[0] is the category centre, so the bar's top is half a group
					// above it. For example, centre 100 and group 20 give a top of 90 and a height
					// of 20.
					double start2 = start - 0.5d * groupSize;
					double end1 = currentBucket[1];
					double end2 = currentBucket[2];
					// Clamps the ends so that extreme values do not produce huge rectangles. For
					// example, end1 5000 with a viewport right edge of 800 becomes 900, and end2
					// -3000 becomes -100.
					end2 = Math.max(end2, -100);
					end1 = Math.min(end1, fragmentView.getViewport()._right + 100);
					Rectangle rect = cView.getColumns().getItem(i++);
					rect.setHeight(groupSize);
					rect.setWidth(Math.abs(end1 - end2));
					cView.positionRectangle(rect, Math.min(end1, end2), start2);

				}
				// Trims the rectangle pool to the number used in this pass.
				cView.getColumns().setCount(i);
			}
		}
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A null name is mapped to "" because a Java string switch throws on null.
		switch (propertyName == null ? "" : propertyName)
		{
			case "RadiusX":
			case "RadiusY":
				// Every actual fragment series gets both radii updated before the series is
				// re-rendered.
				IEnumerator__1<StackedFragmentSeriesImplementation> en = this.getActualSeries().getEnumerator();
				while (en.moveNext())
				{
					StackedFragmentSeriesImplementation fragment = en.getCurrent();
					fragment.updateRadiusX();
					fragment.updateRadiusY();
				}
				this.renderSeries(false);
				break;
			case "SyncLink":
				if (this.getXAxis() != null)
				{
					this.getXAxis().updateRange();
				}
				break;
			case "FastItemsSource":
				// Buckets are recalculated here only when updateRange returns false.
				if (this.getXAxis() != null && !this.getXAxis().updateRange())
				{
					this.getStackedBarView().getBucketCalculator().calculateBuckets(this.getResolution());
				}
				this.renderSeries(false);
				break;
			case "SeriesViewer":
				// Axis registration changes only on attach or detach. Swapping one non-null viewer
				// for another neither registers nor deregisters.
				if (oldValue != null && newValue == null)
				{
					this.deregisterForAxis(this.getXAxis());
					this.deregisterForAxis(this.getYAxis());
				}
				if (oldValue == null && newValue != null)
				{
					this.registerForAxis(this.getXAxis());
					this.registerForAxis(this.getYAxis());
				}
				this.getStackedBarView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
				if (this.getXAxis() != null)
				{
					this.getXAxis().updateRange();
				}
				break;
		}
	}

	@Override
	public CategoryMode getPreferredCategoryMode()
	{
		return this.preferredCategoryMode(this.getYAxis());
	}

	@Override
	public CategoryMode getCurrentCategoryMode()
	{
		return this.preferredCategoryMode(this.getYAxis());
	}

	@Override
	public ICategoryScaler getScaler()
	{
		// Bars are horizontal, so the category scaler is the Y axis.
		return this.getYAxis();
	}

	@Override
	public IScaler getYScaler()
	{
		// The value scaler returned as the Y scaler is the X axis.
		return this.getXAxis();
	}
}
