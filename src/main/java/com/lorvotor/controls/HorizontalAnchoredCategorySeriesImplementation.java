package com.lorvotor.controls;

/**
 * Base of the anchored category series drawn along a horizontal category axis (X) against a
 * numeric Y axis, such as column, area and line series.
 */
abstract class HorizontalAnchoredCategorySeriesImplementation extends AnchoredCategorySeriesImplementation
{
	public static final String XAxisPropertyName = "XAxis";
	/**
	 * The category axis this series is plotted against.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, CategoryAxisBaseImplementation.class, HorizontalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((HorizontalAnchoredCategorySeriesImplementation)d).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
	{
		this.setValue(HorizontalAnchoredCategorySeriesImplementation.xAxisProperty, value);
		return value;
	}
	public CategoryAxisBaseImplementation getXAxis()
	{
		return (CategoryAxisBaseImplementation)this.getValue(HorizontalAnchoredCategorySeriesImplementation.xAxisProperty);
	}

	public static final String YAxisPropertyName = "YAxis";
	/**
	 * The numeric axis this series is plotted against.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, HorizontalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((HorizontalAnchoredCategorySeriesImplementation)d).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		this.setValue(HorizontalAnchoredCategorySeriesImplementation.yAxisProperty, value);
		return value;
	}
	public NumericYAxisImplementation getYAxis()
	{
		return (NumericYAxisImplementation)this.getValue(HorizontalAnchoredCategorySeriesImplementation.yAxisProperty);
	}

	/**
	 * Sets an axis handed over as a plain axis, such as the parent's axes given to a stacked
	 * fragment.
	 */
	public void setXAxis(AxisImplementation prim)
	{
		this.setValue(HorizontalAnchoredCategorySeriesImplementation.xAxisProperty, prim);
	}

	public void setYAxis(AxisImplementation sec)
	{
		this.setValue(HorizontalAnchoredCategorySeriesImplementation.yAxisProperty, sec);
	}

	// The axes as of the last XAxis and YAxis change, kept so rendering reads plain fields.
	private CategoryAxisBaseImplementation _cachedXAxis;
	private NumericYAxisImplementation _cachedYAxis;

	public CategoryAxisBaseImplementation getCachedXAxis()
	{
		return this._cachedXAxis;
	}

	public NumericYAxisImplementation getCachedYAxis()
	{
		return this._cachedYAxis;
	}

	public AxisImplementation fetchXAxis()
	{
		return this.getXAxis();
	}

	public AxisImplementation fetchYAxis()
	{
		return this.getYAxis();
	}

	/**
	 * Asks the numeric axis to take in the series range. Returns true when the range changed
	 * (the axis then renders the series); false without an axis.
	 */
	public boolean updateNumericAxisRange()
	{
		return this.getYAxis() != null && this.getYAxis().updateRange();
	}

	/**
	 * The offset of the items within their category slot, in view units.
	 */
	public double getOffsetValue()
	{
		return CategorySeriesAxisHelper.getOffsetValue(this, this.getXAxis());
	}

	public double getCategoryWidth()
	{
		return CategorySeriesAxisHelper.getCategoryWidth(this, this.getXAxis());
	}

	/**
	 * After the buckets and the trend line, changed items are taken into the numeric axis range;
	 * the series is drawn here when that range stays (a changed range draws it through the axis).
	 */
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName)
	{
		super.dataUpdatedOverride(action, index, count, propertyName);
		if (!this.updateNumericAxisRange())
		{
			this.renderSeries(true);
		}
	}

	/**
	 * A new axis takes the series over from the old one; buckets and ranges are computed again
	 * and the series is drawn.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		if (XAxisPropertyName.equals(propertyName))
		{
			this._cachedXAxis = this.getXAxis();
		}
		if (YAxisPropertyName.equals(propertyName))
		{
			this._cachedYAxis = this.getYAxis();
		}
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (!XAxisPropertyName.equals(propertyName) && !YAxisPropertyName.equals(propertyName))
		{
			return;
		}
		CategorySeriesAxisHelper.moveToAxis(this, oldValue, newValue);
		if (XAxisPropertyName.equals(propertyName))
		{
			// A sorting category axis needs a trend line manager of its own.
			this.getAnchoredView().setTrendLineManager(CategoryTrendLineManagerBase.selectManager(this.getAnchoredView().getTrendLineManager(), this.getXAxis(), this.getRootCanvas(), this));
		}
		CategorySeriesAxisHelper.refreshAfterAxisChange(this);
	}
}
