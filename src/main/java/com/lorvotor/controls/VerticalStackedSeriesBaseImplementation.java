package com.lorvotor.controls;

/**
 * Base of the stacked series drawn along a vertical category axis (Y) against a numeric X
 * axis, such as the stacked bar series.
 */
abstract class VerticalStackedSeriesBaseImplementation extends StackedSeriesBaseImplementation
{
	public static final String XAxisPropertyName = "XAxis";
	/**
	 * The numeric axis this series is plotted against.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, NumericXAxisImplementation.class, VerticalStackedSeriesBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((VerticalStackedSeriesBaseImplementation)d).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value)
	{
		this.setValue(VerticalStackedSeriesBaseImplementation.xAxisProperty, value);
		return value;
	}
	public NumericXAxisImplementation getXAxis()
	{
		return (NumericXAxisImplementation)this.getValue(VerticalStackedSeriesBaseImplementation.xAxisProperty);
	}

	public static final String YAxisPropertyName = "YAxis";
	/**
	 * The category axis this series is plotted against.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, CategoryYAxisImplementation.class, VerticalStackedSeriesBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((VerticalStackedSeriesBaseImplementation)d).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public CategoryYAxisImplementation setYAxis(CategoryYAxisImplementation value)
	{
		this.setValue(VerticalStackedSeriesBaseImplementation.yAxisProperty, value);
		return value;
	}
	public CategoryYAxisImplementation getYAxis()
	{
		return (CategoryYAxisImplementation)this.getValue(VerticalStackedSeriesBaseImplementation.yAxisProperty);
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
		return this.getXAxis() != null && this.getXAxis().updateRange();
	}

	/**
	 * The offset of the items within their category slot, in view units.
	 */
	public double getOffsetValue()
	{
		return CategorySeriesAxisHelper.getOffsetValue(this, this.getYAxis());
	}

	public double getCategoryWidth()
	{
		return CategorySeriesAxisHelper.getCategoryWidth(this, this.getYAxis());
	}

	/**
	 * A new axis takes the series over from the old one; buckets and ranges are computed again
	 * and the series is drawn.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (!XAxisPropertyName.equals(propertyName) && !YAxisPropertyName.equals(propertyName))
		{
			return;
		}
		CategorySeriesAxisHelper.axisChanged(this, oldValue, newValue);
	}
}
