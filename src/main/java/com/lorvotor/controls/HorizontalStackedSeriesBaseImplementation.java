package com.lorvotor.controls;

/**
 * Base of the stacked series drawn along a horizontal category axis (X) against a numeric Y
 * axis.
 */
abstract class HorizontalStackedSeriesBaseImplementation extends StackedSeriesBaseImplementation
{
	public static final String XAxisPropertyName = "XAxis";
	/**
	 * The category axis this series is plotted against.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, CategoryAxisBaseImplementation.class, HorizontalStackedSeriesBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((HorizontalStackedSeriesBaseImplementation)d).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
	{
		this.setValue(HorizontalStackedSeriesBaseImplementation.xAxisProperty, value);
		return value;
	}
	public CategoryAxisBaseImplementation getXAxis()
	{
		return (CategoryAxisBaseImplementation)this.getValue(HorizontalStackedSeriesBaseImplementation.xAxisProperty);
	}

	public static final String YAxisPropertyName = "YAxis";
	/**
	 * The numeric axis this series is plotted against.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, HorizontalStackedSeriesBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((HorizontalStackedSeriesBaseImplementation)d).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		this.setValue(HorizontalStackedSeriesBaseImplementation.yAxisProperty, value);
		return value;
	}
	public NumericYAxisImplementation getYAxis()
	{
		return (NumericYAxisImplementation)this.getValue(HorizontalStackedSeriesBaseImplementation.yAxisProperty);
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
