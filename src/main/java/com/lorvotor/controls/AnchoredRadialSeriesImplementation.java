package com.lorvotor.controls;

/// <summary>
/// Provides the base class for anchored radial category series.
/// </summary>
abstract class AnchoredRadialSeriesImplementation extends RadialBaseImplementation
{
	@Override
	protected SeriesView createView()
	{
		return new AnchoredRadialSeriesView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The view has to be an AnchoredRadialSeriesView. createView above always makes one.
		this.setAnchoredRadialView((AnchoredRadialSeriesView)view);

	}

	private AnchoredRadialSeriesView privateAnchoredRadialView;
	public AnchoredRadialSeriesView setAnchoredRadialView(AnchoredRadialSeriesView value)
	{
		this.privateAnchoredRadialView = value;
		return value;
	}
	public AnchoredRadialSeriesView getAnchoredRadialView()
	{
		return this.privateAnchoredRadialView;
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="AnchoredRadialSeriesImplementation" /> class.
	/// </summary>
	public AnchoredRadialSeriesImplementation()
	{



		// Ensures a thumbnail frame exists even if the first thumbnail render skips preparation.
		this.setThumbnailFrame(new RadialFrame(3));

		this.setLineRasterizer(new CategoryLineRasterizer());
	}

	private CategoryLineRasterizer _lineRasterizer;

	/// <summary>
	/// Gets or sets the line rasterizer to be used for the series.
	/// </summary>
	public CategoryLineRasterizer setLineRasterizer(CategoryLineRasterizer value)
	{
		_lineRasterizer = value;
		return value;
	}
	public CategoryLineRasterizer getLineRasterizer()
	{
		return _lineRasterizer;
	}

	/// <summary>
	/// Returns the index of the largest category which is less than or equal to the specified
	/// value. If an exact match is not available, then it will attempt a best fit.
	/// </summary>
	/// <param name="seriesValue">A <see cref="Point" /> value in series coordinates.</param>
	/// <param name="verifyCoreRange">Whether the core range should be verified.</param>
	/// <returns>The index of the largest category's value</returns>
	
	@Override
	public int getPreviousOrExactIndex(Point seriesValue, boolean verifyCoreRange)
	{
		return getPreviousOrExactIndexHelper(seriesValue, verifyCoreRange, getAngleAxis(), null, this.getValueColumn());
	}

	/// <summary>
	/// Returns the index of the largest category which is greater or equal to the specified
	/// value.  If an exact match is not available, then it will attempt a best fit.
	/// </summary>
	/// <param name="seriesValue">A <see cref="Point" /> value in series coordinates.</param>
	/// <param name="verifyCoreRange">Whether the core range should be verified.</param>
	/// <returns>The index of the largest category's value</returns>
	
	@Override
	public int getNextOrExactIndex(Point seriesValue, boolean verifyCoreRange)
	{
		return getNextOrExactIndexHelper(seriesValue, verifyCoreRange, getAngleAxis(), null, this.getValueColumn());
	}

	/// <summary>
	/// Returns the radial distance to a given index.
	/// </summary>
	/// <param name="seriesValue">The series value.</param>
	/// <param name="queryIndex">Index of the query.</param>
	/// <param name="axis">The axis.</param>
	/// <param name="scalerParams">The scaler parameters.</param>
	/// <param name="indexOffset">The index offset.</param>
	/// <returns>The distance, or positive infinity if there is no value column.</returns>
	
	@Override
	protected double getDistanceToIndex(Point seriesValue, int queryIndex, AxisImplementation axis, ScalerParamsImplementation scalerParams, double indexOffset)
	{
		if (this.getValueColumn() == null)
		{
			// With no column, every index is infinitely far away, so no index wins a distance
			// comparison.
			return Double.POSITIVE_INFINITY;
		}

		return getDistanceToIndexHelper(seriesValue, queryIndex, this.getAngleAxis(), scalerParams, indexOffset, this.getValueColumn().getCount(), null);
	}

	/// <summary>
	/// Gets the value in series coordinates from the given position in pixel coordinates.
	/// </summary>
	/// <param name="point">A <see cref="Point" /> representing a position in pixel coordinates.</param>
	/// <param name="snap">If the position should be snapped to the closest index.</param>
	/// <param name="interpolate">If the series should be interpolated between indexes.</param>
	/// <returns>The series value that corresponds to the specified <see cref="Point" />.
	/// </returns>
	
	@Override
	public double getSeriesValue(Point point, boolean snap, boolean interpolate)
	{
		Rect effectiveViewport = getEffectiveViewport(this.getView());
		double offset = getOffset(this.getAngleAxis(), this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewport);

		ScalerParamsImplementation scalerParams1 = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getAngleAxis().getIsInverted(), effectiveViewport);
		// The viewport rect of the series viewer replaces the effective viewport passed to the
		// constructor.
		scalerParams1.effectiveViewportRect = this.getSeriesViewer().getViewportRect();

		return getSeriesValueHelper(this.getValueColumn(), point, this.getAngleAxis(), scalerParams1, offset, null, snap, interpolate);
	}

	/// <summary>
	/// Gets the value in pixel coordinates from the given series coordinates.
	/// </summary>
	/// <param name="point">The x and y series value in the series coordinates.</param>
	/// <param name="snap">If the position should be snapped to the closest index.</param>
	/// <param name="interpolate">If the series should be interpolated between indexes.</param>
	/// <returns>A <see cref="Point" /> value in pixel coordinates that corresponds to the specified seriesValue,
	/// or a point of NaN coordinates if the series cannot be positioned.
	/// </returns>
	
	@Override
	public Point getSeriesValuePosition(Point point, boolean snap, boolean interpolate)
	{
		if (this.getValueAxis() == null || this.getAngleAxis() == null || this.getView() == null ||
							this.getView().getWindowRect().getIsEmpty() || this.getView().getViewport().getIsEmpty())
		{
			// With no axes, no view, or an empty window or viewport, there is no position, so NaN
			// coordinates are returned.
			return new Point(Double.NaN, Double.NaN);
		}

		Rect effectiveViewport = getEffectiveViewport(this.getView());
		ScalerParamsImplementation valueScalerParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getValueAxis().getIsInverted(), effectiveViewport);
		valueScalerParams.effectiveViewportRect = this.getEffectiveViewport(this.getView());

		double radius = getSeriesValue(point, snap, interpolate);
		// getSeriesValue gives a raw value. Scaling it on the value axis turns it into a radius.
		radius = this.getValueAxis().getScaledValue(radius, valueScalerParams);

		double angle = this._axes.getAngleTo(point);

		if (!snap && this.getAngleAxis() != null)
		{
			// Snap the angle to the nearest of the surrounding indexes.
			int lowIndex = this.getPreviousOrExactIndex(point, interpolate);
			int highIndex = this.getNextOrExactIndex(point, interpolate);
			double baseAngle = 0;

			baseAngle = getOffset(this.getAngleAxis(), this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewport);

			ScalerParamsImplementation scalerParams2 = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getAngleAxis().getIsInverted(), effectiveViewport);

			scalerParams2.effectiveViewportRect = this.getSeriesViewer().getViewportRect();

			double lowDist = this.getDistanceToIndex(point, lowIndex, this.getAngleAxis(), scalerParams2, baseAngle);
			double highDist = this.getDistanceToIndex(point, highIndex, this.getAngleAxis(), scalerParams2, baseAngle);

			// On a tie the higher index wins.
			angle = highDist <= lowDist ? this.getAngleAxis().getScaledValue(highIndex, scalerParams2) : this.getAngleAxis().getScaledValue(lowIndex, scalerParams2);
			// Scaled category angles leave out the category offset, so it is added back here as it
			// is in prepareFrame.
			angle = angle + baseAngle;
		}

		return new Point(this._axes.getXValue(angle, radius, this.getView().getWindowRect(), this.getView().getViewport()), this._axes.getYValue(angle, radius, this.getView().getWindowRect(), this.getView().getViewport()));
	}

	/// <summary>
	/// Gets or sets the name of the property on the items of the data source to be used to create
	/// the value of this axis.
	/// </summary>
	public static final String ValueMemberPathPropertyName = "ValueMemberPath";

	/**
	 * Each property callback forwards its change as a named property change, which
	 * propertyUpdatedOverride and the trend line manager then handle.
	 */
	public static DependencyProperty valueMemberPathProperty = DependencyProperty.register(
		ValueMemberPathPropertyName,
		String.class, AnchoredRadialSeriesImplementation.class,
		new PropertyMetadata((String)null,
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((AnchoredRadialSeriesImplementation)d).raisePropertyChanged(
						ValueMemberPathPropertyName,
						e.getOldValue(), e.getNewValue());
				}
			}));




	public String setValueMemberPath(String value)
	{
		setValue(valueMemberPathProperty, value);
		return value;
	}
	public String getValueMemberPath()
	{
		return (String)getValue(valueMemberPathProperty);
	}

	private IFastItemColumn__1<Double> _valueColumn;

	/**
	 * Change notification fires only when the column reference differs. That notification
	 * re-enters propertyUpdatedOverride under ValueColumnPropertyName.
	 */
	private IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
	{
		IFastItemColumn__1<Double> __prev = _valueColumn;
		if (__prev != value)
		{
			_valueColumn = value;
			this.raisePropertyChanged(ValueColumnPropertyName, __prev,
						value);

		}





		return value;
	}

	public IFastItemColumn__1<Double> getValueColumn()
	{
		return _valueColumn;
	}

	public static final String ValueColumnPropertyName = "ValueColumn";

	// Trendline Implementation


	private static final String TrendLineTypePropertyName = "TrendLineType";

	public static DependencyProperty trendLineTypeProperty = DependencyProperty.register(
		TrendLineTypePropertyName,
		TrendLineType.class, AnchoredRadialSeriesImplementation.class,
		new PropertyMetadata(TrendLineType.NONE,
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((AnchoredRadialSeriesImplementation)d).raisePropertyChanged(
						TrendLineTypePropertyName,
						e.getOldValue(), e.getNewValue());
				}
			}));



/// <summary>
/// Gets or sets the trendline type.
/// </summary>
/// <value></value>
	public TrendLineType setTrendLineType(TrendLineType value)
	{
		setValue(trendLineTypeProperty, value);
		return value;
	}
	public TrendLineType getTrendLineType()
	{
		return (TrendLineType)getValue(trendLineTypeProperty);
	}
	/// <summary>
	/// Gets or sets the brush used to render the trend line.
	/// </summary>
	/// <value></value>
	private static final String TrendLineBrushPropertyName = "TrendLineBrush";

	public static DependencyProperty trendLineBrushProperty = DependencyProperty.register(
		TrendLineBrushPropertyName,
		Brush.class, AnchoredRadialSeriesImplementation.class,
		new PropertyMetadata((Brush)null,
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((AnchoredRadialSeriesImplementation)d).raisePropertyChanged(
						TrendLineBrushPropertyName,
						e.getOldValue(), e.getNewValue());
				}
			}));


    public Brush setTrendLineBrush(Brush value)
    {
        setValue(trendLineBrushProperty, value);
        return value;
    }
    public Brush getTrendLineBrush()
	{
		return (Brush)getValue(trendLineBrushProperty);
	}
	/// <summary>
	/// Gets or sets the actual brush used to render the trend line.
	/// </summary>
	/// <value></value>
	private static final String ActualTrendLineBrushPropertyName = "ActualTrendLineBrush";

    public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register(
		ActualTrendLineBrushPropertyName,
		Brush.class, AnchoredRadialSeriesImplementation.class,
		new PropertyMetadata((Brush)null,
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((AnchoredRadialSeriesImplementation)d).raisePropertyChanged(
						ActualTrendLineBrushPropertyName,
						e.getOldValue(), e.getNewValue());
				}
			}));


	public Brush setActualTrendLineBrush(Brush value)
	{
		setValue(actualTrendLineBrushProperty, value);
		return value;
	}
	public Brush getActualTrendLineBrush()
	{
		return (Brush)getValue(actualTrendLineBrushProperty);
	}
	/// <summary>
	/// Gets or sets the thickness of the trend line.
	/// </summary>
	/// <value></value>
	private static final String TrendLineThicknessPropertyName = "TrendLineThickness";

	/**
	 * Default thickness is 1.5 converted to pixel units for the device.
	 */
	public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register(
		TrendLineThicknessPropertyName,
		Double.class, AnchoredRadialSeriesImplementation.class,
		new PropertyMetadata(DeviceUtils.toPixelUnits(1.5),
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((AnchoredRadialSeriesImplementation)d).raisePropertyChanged(
						TrendLineThicknessPropertyName,
						e.getOldValue(), e.getNewValue());
				}
			}));


	public double setTrendLineThickness(double value)
	{
		setValue(trendLineThicknessProperty, value);
		return value;
	}
	public double getTrendLineThickness()
	{
		return (double)getValue(trendLineThicknessProperty);
	}
	/// <summary>
	/// Gets or sets the TrendLineDashCap for the StrokeDashCap property of Polyline on trendline.
	/// </summary>
	/// <value></value>
	private static final String TrendLineDashCapPropertyName = "TrendLineDashCap";

	public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register(
		TrendLineDashCapPropertyName,
		LineCapType.class, AnchoredRadialSeriesImplementation.class,
		new PropertyMetadata(LineCapType.FLAT,
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((AnchoredRadialSeriesImplementation)d).raisePropertyChanged(
						TrendLineDashCapPropertyName,
						e.getOldValue(), e.getNewValue());
				}
			}));




	public LineCapType setTrendLineDashCap(LineCapType value)
	{
		setValue(trendLineDashCapProperty, value);
		return value;
	}
public LineCapType getTrendLineDashCap()
	{
		return (LineCapType)getValue(trendLineDashCapProperty);
	}
	/// <summary>
	/// Gets or sets the TrendLineDashArray for the StrokeDashArray property of Polyline on trendline.
	/// </summary>
	/// <value></value>
	private static final String TrendLineDashArrayPropertyName = "TrendLineDashArray";

	public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register(
		TrendLineDashArrayPropertyName,
		DoubleCollection.class, AnchoredRadialSeriesImplementation.class,
		new PropertyMetadata(
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((AnchoredRadialSeriesImplementation)d).raisePropertyChanged(
						TrendLineDashArrayPropertyName,
						e.getOldValue(), e.getNewValue());
				}
			}));


	public DoubleCollection setTrendLineDashArray(DoubleCollection value)
	{
		setValue(trendLineDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getTrendLineDashArray()
	{
		return (DoubleCollection)getValue(trendLineDashArrayProperty);
	}
	/// <summary>
	/// Gets or sets the Period to be used for polynomial and moving average trend lines.
	/// </summary>
	/// <value></value>
	private static final String TrendLinePeriodPropertyName = "TrendLinePeriod";

	/**
	 * Default period of 7 items for polynomial and moving average trend lines.
	 */
	public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register(
		TrendLinePeriodPropertyName,
		Integer.class, AnchoredRadialSeriesImplementation.class,
		new PropertyMetadata(Integer.valueOf(7),
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((AnchoredRadialSeriesImplementation)d).raisePropertyChanged(
						TrendLinePeriodPropertyName,
						e.getOldValue(), e.getNewValue());
				}
			}));




	public int setTrendLinePeriod(int value)
	{
		setValue(trendLinePeriodProperty, Integer.valueOf(value));
		return value;
	}
	public int getTrendLinePeriod()
	{
		return ((Integer)getValue(trendLinePeriodProperty)).intValue();
	}
	/// <summary>
	/// Gets or sets the ZIndex of the trendline within any collection.
	/// </summary>
	/// <value></value>
	private static final String TrendLineZIndexPropertyName = "TrendLineZIndex";

	public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register(
		TrendLineZIndexPropertyName,
		Integer.class, AnchoredRadialSeriesImplementation.class,
		new PropertyMetadata(Integer.valueOf(1),
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((AnchoredRadialSeriesImplementation)d).raisePropertyChanged(
						TrendLineZIndexPropertyName,
						e.getOldValue(), e.getNewValue());
				}
			}));




	public int setTrendLineZIndex(int value)
	{
		setValue(trendLineZIndexProperty, Integer.valueOf(value));
		return value;
	}
	public int getTrendLineZIndex()
	{
		return ((Integer)getValue(trendLineZIndexProperty)).intValue();
	}


	/// <summary>
	/// Returns the range in the axis required to show all plots in the series.
	/// </summary>
	/// <param name="axis">The axis to return the range for.</param>
	/// <returns>Range of the given axis, or null if it cannot be determined.</returns>

	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		// For the angle axis the range is the item indexes 0..count-1. For the value axis it is
		// the column's minimum..maximum. An empty or missing column gives null for either axis.
		if (axis != null && axis == this.getAngleAxis() && this.getValueColumn() != null && this.getValueColumn().getCount() > 0)
		{
			return new AxisRange(0, this.getValueColumn().getCount() - 1);
		}
		else if (axis != null && axis == this.getValueAxis() && this.getValueColumn() != null && this.getValueColumn().getCount() > 0)
		{
			return new AxisRange(this.getValueColumn().getMinimum(), this.getValueColumn().getMaximum());
		}
		else
		{
			return null;
		}
	}

	/// <summary>
	/// Called when the series generates a notification of a property change which may result in
	/// a rendering update.
	/// </summary>
	/// <param name="source">Represents the source of the property change.</param>
	/// <param name="propertyName">The property that was updated.</param>
	/// <param name="oldValue">The old value prior to the change.</param>
	/// <param name="newValue">The new value after the change.</param>

	@Override
	protected void propertyUpdatedOverride(Object source, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(source, propertyName, oldValue, newValue);

		// Let the trendline handle properties changing, possibly and move on.
		if (this.getAnchoredRadialView().getTrendLineManager().propertyUpdated(source, propertyName, oldValue, newValue))
		{
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}

		NumericAxisBaseImplementation numericAxisBase = Caster.dynamicCast(this.getValueAxis(), NumericAxisBaseImplementation.class);
		switch (propertyName)
		{
			case "FastItemsSource":
				// The old source's column is released before the column is cleared. Clearing it
				// raises a ValueColumn change.
				if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
				{
					((IFastItemsSource)oldValue).deregisterColumn(this.getValueColumn());
					this.setValueColumn(null);

				}
				if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
				{
					// Buckets are recalculated right after registration so they match the new
					// column before any render.
					this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
					this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
				}
				// Only when updateRange returns false does this case recalculate the buckets and
				// render by itself.
				if (numericAxisBase != null && !numericAxisBase.updateRange())
				{
					this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}
				break;
			case ValueMemberPathPropertyName:
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getValueColumn());
					// Re-registers under the new path. The resulting ValueColumn change lets that
					// case refresh the range or render.
					this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
				}
				break;
			case ValueColumnPropertyName:
				if (numericAxisBase != null && !numericAxisBase.updateRange())
				{
					this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}
				break;
			case TrendLineBrushPropertyName:
				// The trend brush is resolved per series index, so a new brush goes through the
				// indexed-property update.
				this.updateIndexedProperties();
				break;
			case TrendLineTypePropertyName:
				this.notifyThumbnailAppearanceChanged();
				break;
			default:
				break;
		}
	}


	/// <summary>
	/// Called when a change in the underlying data source is detected that may result in a
	/// update to rendering.
	/// </summary>
	/// <param name="action">The type of change that occurred.</param>
	/// <param name="index">The index of the change.</param>
	/// <param name="rowIndex">The number of items affected by the change.</param>
	/// <param name="propertyName">The name of the changed property.</param>

	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int rowIndex, String propertyName)
	{
		// Recalculate the buckets when items are reset, inserted or removed.
		switch (action)
		{
			case RESET:
			case INSERT:
			case REMOVE:
				// Buckets are rebuilt before the trend line manager is told of the change, and
				// before any render below.
				this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
				break;
			default:
				break;
		}

		// Let the trendline handle changes, possibly and move on.
		this.getAnchoredRadialView().getTrendLineManager().dataUpdated(action, index, rowIndex, propertyName);

		switch (action)
		{
			case INSERT:
				if (this.getValueAxis() != null && !this.getValueAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			case REMOVE:
				if (this.getValueAxis() != null && !this.getValueAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			case REPLACE:
				// A replace is acted on only when a value path is set and buckets exist.
				if (this.getValueMemberPath() != null && this.getAnchoredRadialView().getBucketCalculator().getBucketSize() > 0)
				{
					if (this.getValueAxis() != null && !this.getValueAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
				break;
			case RESET:

				if (this.getValueAxis() != null && !this.getValueAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			case CHANGE:
				// A change to any property other than the value path is ignored here.
				if (StringHelper.areEqual(propertyName, this.getValueMemberPath()) && this.getValueAxis() != null && !this.getValueAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
		}
	}



	/// <summary>
	/// Returns true if the series is valid for rendering.  This determines if the series must
	/// clear its rendering when the property is not defined or the series is not in a state where
	/// rendering would occur.  Subclasses will override to add additional logic, and they will typically
	/// call the base before running their own custom requirement list.
	/// </summary>
	/// <param name="windowRect">The current window rect.</param>
	/// <param name="viewport">The current viewport rect.</param>
	/// <param name="view">The SeriesView instance to use as a context for the validation.</param>
	/// <returns>A boolean.</returns>

	@Override
	public boolean validateSeries(Rect windowRect, Rect viewport, SeriesView view)
	{
		boolean baseRequirements = super.validateSeries(windowRect, viewport, view);
		AnchoredRadialSeriesView anchoredRadialView = (AnchoredRadialSeriesView)view;

		// The && chain binds tighter than ?:, so baseRequirements is returned only when every
		// condition holds; otherwise the result is false. super.validateSeries still runs first,
		// whatever the outcome.
		return this.getFastItemsSource() != null && this.getFastItemsSource().getCount() != 0 &&
			this.getAngleAxis() != null &&
			this.getValueColumn() != null &&
			this.getAngleAxis().cachedItemsCount != 0 &&
			this.getValueAxis() != null &&
			!Double.isInfinite(this.getValueAxis().getActualMinimumValue()) &&
			!Double.isInfinite(this.getValueAxis().getActualMaximumValue()) &&
			anchoredRadialView.getBucketCalculator().getBucketSize() >= 1 ? baseRequirements : false;

	}

	/// <summary>
	/// Gets the angle offset for this series.
	/// </summary>
	/// <value>The angle offset for this series.</value>
	public double getOffsetValue()
	{
		return getOffset(this.getAngleAxis(), this.getView().getWindowRect(), this.getView().getViewport(), getEffectiveViewport(this.getView()));
	}

	/// <summary>
	/// Gets the category width of this series.
	/// </summary>
	/// <returns>The category width.</returns>
	public double getCategoryWidth()
	{
		return this.getAngleAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport(), getEffectiveViewport(this.getView()));
	}

	// for helping layout
	protected double getOffset(CategoryAngleAxisImplementation angleAxis, Rect windowRect, Rect viewportRect, Rect effectiveViewport)
	{
		double offset = 0;
		CategoryMode mode = this.preferredCategoryMode(angleAxis);

		// A preferred MODE0 is upgraded to MODE1 when the angle axis itself is not in MODE0, so
		// the series still centres its points on the categories the axis lays out. MODE0 on both
		// sides leaves the offset at 0.
		CategoryMode usedMode = mode == CategoryMode.MODE0 && angleAxis.getCategoryMode() != CategoryMode.MODE0 ? CategoryMode.MODE1 : mode;

		switch (usedMode)
		{
			case MODE1:
				offset = angleAxis.getCategorySize(windowRect, viewportRect, effectiveViewport) * 0.5;
				break;
			case MODE2:
				offset = angleAxis.getGroupCenter(getMode2Index(), windowRect, viewportRect, effectiveViewport);
				break;
		}

		// An inverted angle axis runs the other way, so the same offset is applied with the
		// opposite sign.
		return angleAxis.getIsInverted() ? -offset : offset;
	}

	/// <summary>
	/// Prepares the data in the supplied view by rendering it into the device coordinates.
	/// </summary>
	/// <param name="frame">Defines the raster delivered to the renderer.</param>
	/// <param name="view">The object used to render the series.</param>

	@Override
	public void prepareFrame(RadialFrame frame, RadialBaseView view)
	{
		PrepareFrameState state = new PrepareFrameState();
		state.frame = frame;
		state.view = view;
		state.windowRect = state.view.getWindowRect();
		state.viewportRect = state.view.getViewport();
		Rect effectiveViewport = getEffectiveViewport(state.view);

		CategoryAngleAxisImplementation angleAxis = this.getAngleAxis();
		NumericRadiusAxisImplementation valueAxis = this.getValueAxis();




		// This is used as the culling boundary.
		double minimum = valueAxis.getActualMinimumValue();
		double maximum = valueAxis.getActualMaximumValue();

		// Initialize the frame.
		state.frame.buckets.clear();
		state.frame.markers.clear();
		state.frame.trend.clear();

		boolean markersEnabled = this.shouldDisplayMarkers();
		AnchoredRadialSeriesView anchoredRadialView = (AnchoredRadialSeriesView)state.view;
		int markerIndex = 0;
		CollisionAvoider collider = new CollisionAvoider();

		// If the mode is MODE1, then offset will be half of a basic category width, otherwise it is the mode2index accounting for stacking.
		state.offset = 0;

		state.lastBucket = state.view.getBucketCalculator().getLastBucket();

		// The offsets are needed to align groups with each other.
		state.offset = getOffset(angleAxis, state.windowRect, state.viewportRect, effectiveViewport);

		anchoredRadialView.getTrendLineManager().setRadiusExtentScale(this.getValueAxis().getActualRadiusExtentScale());
		anchoredRadialView.getTrendLineManager().setInnerRadiusExtentScale(this.getValueAxis().getActualInnerRadiusExtentScale());
		// The projection callbacks read state's window and viewport rects each time they are
		// called, not when they are set.
		anchoredRadialView.getTrendLineManager().setProjectX(new Func__3<Double, Double, Double>()
		{
			@Override
			public Double invoke(Double angle, Double value)
			{
				return projectX(angle, value, state.windowRect, state.viewportRect);
			}
		}
);

		anchoredRadialView.getTrendLineManager().setProjectY(new Func__3<Double, Double, Double>()
			{
				@Override
				public Double invoke(Double angle, Double value)
				{
					return projectY(angle, value, state.windowRect, state.viewportRect);
				}
			}
	);
		// Trend points produced during prepareLine are clipped to the viewport and written
		// straight into frame.trend.
		Clipper clipper = new Clipper(state.viewportRect, false);
		clipper.setTarget(state.frame.trend);
		TrendResolutionParams trendResolutionParams = new TrendResolutionParams();
		trendResolutionParams.setBucketSize(state.view.getBucketCalculator().getBucketSize());
		trendResolutionParams.setFirstBucket(state.view.getBucketCalculator().getFirstBucket());
		// Set before the repeat check lowers lastBucket, so the trend line still sees the
		// unadjusted last bucket.
		trendResolutionParams.setLastBucket(state.lastBucket);
		trendResolutionParams.setOffset(state.offset);
		trendResolutionParams.setResolution(this.getResolution());
		trendResolutionParams.setViewport(state.viewportRect);
		trendResolutionParams.setWindow(state.windowRect);

		Func__2<Double, Double> scalerFuncAxis = new Func__2<Double, Double>() {
			// Scales a value on the angle axis.
		@Override public Double invoke(Double value)
				{
					return AnchoredRadialSeriesImplementation.this.getAngleAxis().getScaledAngle(value);
				}
			};
		Func__2<Double, Double> scalerFuncValue = new Func__2<Double, Double>() {
			// Scales a value on the value axis.
		@Override public Double invoke(Double value)
				{
					return AnchoredRadialSeriesImplementation.this.getValueAxis().getScaledValue(value.doubleValue());
				}
			};

		// The trend line is prepared from the whole value column before the buckets are scanned,
		// and independently of them.
		anchoredRadialView.getTrendLineManager().prepareLine(state.frame.trend, this.getTrendLineType(), this.getValueColumn(),
									this.getTrendLinePeriod(), scalerFuncAxis, scalerFuncValue, trendResolutionParams, clipper);

		// Scan through the data one bucket at a time.
		boolean shouldRemoveFirst = true;

		// if we repeat the first row, we dont want to render the first one.
		if (repeatExists(state.view))
		{
			// decrement our last bucket
			state.lastBucket--;
		}

		// The loop bound is state.lastBucket, which the repeat check above may have lowered by one
		// and the NaN handling below may raise while it runs.
		for (int bucket = state.view.getBucketCalculator().getFirstBucket(); bucket <= state.lastBucket; bucket++)
		{

			// Buckets past the last item wrap around to the start.
			int selectedBucket = bucket;
			// Buckets at or past the item count wrap to the start. With 10 items and a bucket size
			// of 2, bucket 5 starts at item 10, so it maps to 5 - 10 / 2 = bucket 0. The division
			// is integer division.
			if (bucket * state.view.getBucketCalculator().getBucketSize() >= this.getAngleAxis().cachedItemsCount)
			{
				selectedBucket = bucket - this.getAngleAxis().cachedItemsCount / state.view.getBucketCalculator().getBucketSize();
			}

			// Pull out the bucket values from the bucket list.
			float[] bucketCoordinates = state.view.getBucketCalculator().getBucketizerBucket(selectedBucket);

			// Stored coordinates, mapped to final coordinates.
			if (!Float.isNaN(bucketCoordinates[0]))
			{
				// The bucket array is overwritten in place with device coordinates, and that same
				// array is what goes into the frame. Index 0 becomes the scaled angle plus the
				// category offset.
				bucketCoordinates[0] = (float)(angleAxis.getScaledAngle(bucketCoordinates[0]) + state.offset);



				// Skip buckets outside the value axis range.
				if (bucketCoordinates[1] < minimum || bucketCoordinates[1] > maximum)
				{
					// The range test uses the raw values, before scaling. A skipped bucket adds no
					// geometry and no marker, and it leaves shouldRemoveFirst as it was.
					continue;
				}

				// Get the primary coordinate as is, name it MIN.
				bucketCoordinates[1] = (float)valueAxis.getScaledValue(bucketCoordinates[1]);

				if (state.view.getBucketCalculator().getBucketSize() > 1)
				{
					// Skip buckets outside the value axis range.
					if (bucketCoordinates[2] < minimum || bucketCoordinates[2] > maximum)
					{
						continue;
					}

					bucketCoordinates[2] = (float)valueAxis.getScaledValue(bucketCoordinates[2]);
				}
				else
				{
					// With a bucket size of 1 each bucket holds one item, so the second value just
					// repeats the first.
					bucketCoordinates[2] = bucketCoordinates[1];
				}

				if (Float.isNaN(bucketCoordinates[1]) || Float.isNaN(bucketCoordinates[2]))
				{
					// If we repeat the bucket values then remove the rendering for this index.
					if (shouldRemoveFirst && this.getIsClosed() && this.centerVisible() && bucket == selectedBucket)
					{
						// While only leading NaN buckets have been seen on a closed series with
						// the center visible, the loop is stretched by one bucket. The wrapped
						// buckets past the end then make up for the empty ones at the start; a
						// wrapped bucket stretches no further, so all NaN buckets end the loop.
						state.lastBucket++;
					}
					else
					{
						shouldRemoveFirst = false;
					}
				}
				else
				{
					shouldRemoveFirst = false;
				}

				// Buckets are now ready.
				state.frame.buckets.add(bucketCoordinates);

				if (markersEnabled)
				{
					// Get the index refs, for the markers.
					int startIndex = Math.min(selectedBucket * state.view.getBucketCalculator().getBucketSize(), this.getFastItemsSource().getCount() - 1);

					// Marker
					double markerX = this._axes.getXValue(bucketCoordinates[0], bucketCoordinates[1], state.windowRect, state.viewportRect);
					double markerY = this._axes.getYValue(bucketCoordinates[0], bucketCoordinates[1], state.windowRect, state.viewportRect);

					// An 11 by 11 pixel box centred on the marker, from -5 to +5 on each axis. A
					// marker whose box overlaps an earlier one is dropped.
					Rect collisionRect = new Rect(markerX - 5, markerY - 5, 11, 11);
					if (!Double.isNaN(markerX) && !Double.isNaN(markerY) && !Double.isInfinite(markerX) && !Double.isInfinite(markerY) && collider.tryAdd(collisionRect))
					{
						state.frame.markers.add(new Point(markerX, markerY));

						// This datacontext hosts the item used for the marker binding.
						DataContext dc = (DataContext)state.view.getMarkers().getItem(markerIndex).getContent();
						dc.setItem(this.getFastItemsSource().getItem(startIndex));
						markerIndex++;
					}
				}
			}
			else
			{
				// If we repeat the bucket values then remove the rendering for this index.
				if (shouldRemoveFirst && this.getIsClosed() && this.centerVisible() && bucket == selectedBucket)
				{
					// Same stretching as above, for a bucket whose angle is NaN.
					state.lastBucket++;
				}
			}
		}

		// Trims the pool to the markers used this pass, so markers left over from an earlier,
		// larger frame go away.
		state.view.getMarkers().setCount(markerIndex);
	}

	private double projectX(double angle, double value, Rect windowRect, Rect viewportRect)
	{
		return this._axes.getXValue(angle, value, windowRect, viewportRect);
	}

	private double projectY(double angle, double value, Rect windowRect, Rect viewportRect)
	{
		return this._axes.getYValue(angle, value, windowRect, viewportRect);
	}

	private boolean repeatExists(RadialBaseView view)
	{
		AnchoredRadialSeriesView anchorView = (AnchoredRadialSeriesView)view;
		// On an open series whose buckets span the whole axis, the last bucket equals the item
		// count. That bucket wraps onto bucket 0 and would draw the first row twice.
		return !this.getIsClosed() && anchorView.getBucketCalculator().getFirstBucket() == 0 && anchorView.getBucketCalculator().getLastBucket() == this.getAngleAxis().cachedItemsCount;
	}

	public Clipper getLineClipper(List__1<float[]> vertices, int endIndex, SeriesView view)
	{
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();

		// Needs at least one vertex and non-empty rects; otherwise there is no clipper.
		if (endIndex > -1 && !windowRect.getIsEmpty() && !viewportRect.getIsEmpty())
		{
			float x = vertices.inner[0][0];
			// The left clip edge is used only when the first vertex lies more than 2000 pixels
			// left of the viewport. The edge then sits 10 pixels outside the viewport.
			double leftClipThreshold = viewportRect._left - 2000;
			double left = x < leftClipThreshold ? viewportRect._left - 10 : Double.NaN;
			double top = viewportRect._bottom + 10;

			float rightX = vertices.inner[endIndex][0];
			double rightClipThreshold = viewportRect._right + 2000;

			// Same rule on the right, using the vertex at endIndex.
			double right = rightX > rightClipThreshold ? viewportRect._right + 10 : Double.NaN;
			double bottom = viewportRect._top - 10;

			return new Clipper(left, top, right, bottom, false);
		}

		return null;
	}

	class PrepareFrameState
	{
		public RadialBaseView view;
		public Rect windowRect;
		public Rect viewportRect;
		public RadialFrame frame;
		public double offset;
		public int lastBucket;
	}

	/**
	 * Shared point appended to close polygons in terminatePolygon.
	 */
	protected Point terminationPoint = new Point(0, 0);

	public void terminatePolygon(PointCollection line, PointCollection polygon, PointCollection sliceLine, PointCollection slicePolygon, boolean onlyIfCenterHidden)
	{
		// Close the polygon if needed.
		if (line.getCount() > 0 && slicePolygon.getCount() > 0 && (!onlyIfCenterHidden || this.centerNotVisible()))
		{

			// Assign the terminating points to the line array.
			line.add(terminationPoint);
			// After the termination point, each path returns to its first point so the shape
			// closes.
			line.add(line.inner[0]);

			// Assign the terminating points to the slice polygon array.
			slicePolygon.add(terminationPoint);
			slicePolygon.add(slicePolygon.inner[0]);
		}
	}

	private boolean centerVisible()
	{
		// True when the window contains the chart center at (0.5, 0.5).
		return !this.centerNotVisible();
	}

	private boolean centerNotVisible()
	{
		// The center is at (0.5, 0.5) in window coordinates.
		return !this.getView().getWindowRect().containsPoint(new Point(.5, .5));
	}

	/// <summary>
	/// Erases all rendered or accumulated visuals so that things can be reinitialized.
	/// </summary>
	/// <param name="clearMarkers">if set to <c>true</c> [clear markers].</param>
	/// <param name="view">The SeriesView instance to clear.</param>

	@Override
	public void clearRendering(boolean clearMarkers, SeriesView view)
	{
		super.clearRendering(clearMarkers, view);
		AnchoredRadialSeriesView anchoredRadialView = (AnchoredRadialSeriesView)view;

		if (clearMarkers)
		{
			anchoredRadialView.getMarkers().clear();
		}

		// Trend points are always cleared. Markers are cleared only on request.
		anchoredRadialView.getTrendLineManager().clearPoints();
	}

	/// <summary>
	/// Provides the rendering routine which is used to rasterize the geometry of a given
	/// frame into the output buffers.
	/// </summary>
	/// <param name="output">The frame to render.</param>
	/// <param name="view">The object used to render the series.</param>

	@Override
	public void renderFrame(RadialFrame output, RadialBaseView view)
	{
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		Rect effectiveViewportRect = getEffectiveViewport(view);
		Rect contentViewport = getContentViewport(view);
		AnchoredRadialSeriesView anchoredRadialView = (AnchoredRadialSeriesView)view;

		// The trend line and markers are rasterized before the view applies clipping to the
		// rendered result.
		anchoredRadialView.getTrendLineManager().rasterizeTrendLine(output.trend);
		CategoryMarkerManager.rasterizeMarkers(this, output.markers, anchoredRadialView.getMarkers(), this.getUseLightweightMarkers());
		anchoredRadialView.renderMarkers();
		this.applyClipping(viewportRect, windowRect, effectiveViewportRect, contentViewport, anchoredRadialView);
	}

	private void applyClipping(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport, AnchoredRadialSeriesView anchoredRadialView)
	{
		anchoredRadialView.applyClipping(viewportRect, windowRect, effectiveViewportRect, contentViewport);
	}



	/// <summary>
	/// Updates the properties that depend on the series index.
	/// </summary>

	@Override
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();

		// Don't attempt if the index hasn't been set yet.
		if (this.getIndex() < 0)
		{
			return;
		}

		this.getAnchoredRadialView().updateTrendlineBrush();
	}

	/// <summary>
	/// Gets a series item given a specific {@code object} returned by the {@code Series.HitTest} method.
	/// </summary>
	/// <param name="hitTestItem">A hit test target. This is the result of calling the object HitTest method.
	/// The form of this parameter is determined by the series type.</param>
	/// <param name="polypoint">The pointer point.</param>
	/// <returns>The item for the hit test target, or null if the target is the trend line.</returns>

	@Override
	public Object item(Object hitTestItem, Point polypoint)
	{
		// A hit on the trend polyline stands for no data item.
		if (hitTestItem == this.getAnchoredRadialView().getTrendLineManager().getTrendPolyline())
		{
			return null;
		}

		return super.item(hitTestItem, polypoint);
	}

	/// <summary>
	/// When implemented by a derived class, performs custom scroll-into-view logic for the
	/// specified item.
	/// </summary>
	/// <param name="item">The item to scroll to.</param>
	/// <returns>A value indicating whether the scroll is valid.</returns>

	@Override
	public boolean scrollIntoView(Object item)
	{
		// Get the window rect and viewport rect
		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();
		// index is -1 when either rect is empty or there is no items source, which makes the range
		// check below fail.
		int index = !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;

		if (this.getAngleAxis() == null || this.getValueColumn() == null || this.getValueAxis() == null)
		{
			return false;
		}

		if (index < 0 || index > this.getValueColumn().getCount() - 1)
		{
			return false;
		}

		double angle = this.getAngleAxis().getScaledAngle(index);
		double value = this.getValueAxis().getScaledValue(((double)this.getValueColumn().getItem(index)));

		// Fall back to the middle of the radius extent.
		if (Double.isNaN(value))
		{
			// A NaN value places the point midway between the inner and outer radius extents.
			// Extents of 0.1 and 0.5 give 0.3.
			value = (this.getValueAxis().getActualInnerRadiusExtentScale() + this.getValueAxis().getActualRadiusExtentScale()) / 2;
		}

		// Window coordinates with the chart center at (0.5, 0.5).
		double x = Math.cos(angle) * value + .5;
		double y = Math.sin(angle) * value + .5;

		// Check the boundaries, and shift them as required
		if (!Double.isNaN(x))
		{
			if (x < windowRect._left + windowRect._width * .1)
			{
				x += windowRect._width * .4;
				// Moves the window so the point sits 10% of the width in from its left edge. The
				// new left is the original x minus 0.1 * width.
				windowRect.setX(x - windowRect._width * .5);
			}

			if (x > windowRect._right - windowRect._width * .1)
			{
				// Moves the window so the point sits 10% of the width in from its right edge, at x
				// - 0.9 * width.
				windowRect.setX(x - windowRect._width * .4 - windowRect._width * .5);
			}
		}

		if (!Double.isNaN(y))
		{
			if (y < windowRect._top + windowRect._height * .1)
			{
				y += windowRect._height * .4;
				// Vertical counterpart of the left-edge shift, leaving the point 10% of the height
				// below the top.
				windowRect.setY(y - windowRect._height * .5);
			}

			if (y > windowRect._bottom - windowRect._height * .1)
			{
				windowRect.setY(y - windowRect._height * .4 - windowRect._height * .5);
			}
		}

		// Push out link notifications if needed
		if (this.getSyncLink() != null)
		{
			// Linked viewers get the adjusted window rect.
			this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
		}

		return index >= 0;
	}


	private RadialFrame _thumbnailFrame;
	public RadialFrame setThumbnailFrame(RadialFrame value)
	{
		_thumbnailFrame = value;
		return value;
	}
	public RadialFrame getThumbnailFrame()
	{
		return _thumbnailFrame;
	}
	@Override
	public void renderThumbnail(Rect rectangle, RenderSurface renderSurface)
	{
		super.renderThumbnail(rectangle, renderSurface);
		// A clean thumbnail only needs the surface prepared. The previously rendered frame is
		// kept.
		if (!this.getThumbnailDirty())
		{
			this.getView().prepSurface(renderSurface);
			return;
		}

		this.getView().prepSurface(renderSurface);

		// Cast the radial series from the thumbnail view.
		AnchoredRadialSeriesView anchoredRadialSeriesView = Caster.dynamicCast(this.getThumbnailView(), AnchoredRadialSeriesView.class);

		// Recalculate buckets to fit the thumbnail.
		anchoredRadialSeriesView.getBucketCalculator().calculateBuckets(this.getResolution());

		// Bail out for any number of reasons.
		if (this.clearAndAbortIfInvalid(this.getThumbnailView()))
		{
			return;
		}

		// If we didnt skip the thumbnail prep phase.
		if (!this.getSkipThumbnailPrepare())
		{
			// Initialize or allocate the frame.
			this.setThumbnailFrame(new RadialFrame(3));

			// Prepare the frame into device coordinates.
			this.prepareFrame(this.getThumbnailFrame(), anchoredRadialSeriesView);
		}

		// Always reset this back.
		this.setSkipThumbnailPrepare(false);

		// Render the frame.
		this.renderFrame(this.getThumbnailFrame(), anchoredRadialSeriesView);

		// Reset the dirty flag.
		this.setThumbnailDirty(false);
	}

	private RadialFrame _alternateFrame;
	private RadialFrame setAlternateFrame(RadialFrame value)
	{
		_alternateFrame = value;
		return value;
	}
	private RadialFrame getAlternateFrame()
	{
		return _alternateFrame;
	}
	@Override
	public void renderAlternateView(Rect windowRect, Rect viewportRect, RenderSurface renderSurface, String viewName, double alpha)
	{
		super.renderAlternateView(windowRect, viewportRect, renderSurface, viewName, alpha);

		SeriesView seriesView = this.getAlternateViews().getItem(viewName);
		AnchoredRadialSeriesView anchoredRadialSeriesView = (AnchoredRadialSeriesView)seriesView;


		// Recalculate buckets at the series resolution.
		anchoredRadialSeriesView.getBucketCalculator().calculateBuckets(this.getResolution());


		seriesView.prepAltSurface(renderSurface);
		if (this.clearAndAbortIfInvalid(anchoredRadialSeriesView))
		{
			return;
		}

		// Initialize or allocate the frame.
		if (this.getAlternateFrame() == null)
		{
			this.setAlternateFrame(new RadialFrame(3));
		}

		this.getAlternateFrame().clearFrame();

		this.prepareFrame(this.getAlternateFrame(), anchoredRadialSeriesView);
		this.renderFrame(this.getAlternateFrame(), anchoredRadialSeriesView);
	}



	/// <summary>
	/// Exports the visual data.  Subclasses can override this to extend functionality.
	/// </summary>

	@Override
	protected void exportVisualDataOverride(SeriesVisualData visualData)
	{
		super.exportVisualDataOverride(visualData);
		// The trend line is exported as a polyline tagged "Trend" alongside the base visual data.
		PolyLineVisualData trend = new PolyLineVisualData("trendLine", this.getAnchoredRadialView().getTrendLineManager().getTrendPolyline());
		trend.getTags().add("Trend");
		visualData.getShapes().add(trend);
	}
	/**
	 * Open by default. Subclasses return true to enable the closed-series handling in prepareFrame
	 * and to suppress the repeat-bucket check.
	 */
	protected boolean getIsClosed()
	{
		return false;
	}
}
