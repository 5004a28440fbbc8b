package com.lorvotor.controls;

/**
 * Base of the anchored category series drawn along a vertical category axis (Y) against a
 * numeric X axis, such as the bar series. The series handles its own axis changes.
 */
abstract class VerticalAnchoredCategorySeriesImplementation extends AnchoredCategorySeriesImplementation
{
	public static final String XAxisPropertyName = "XAxis";
	/**
	 * The numeric axis this series is plotted against.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, NumericXAxisImplementation.class, VerticalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((VerticalAnchoredCategorySeriesImplementation)d).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value)
	{
		this.setValue(VerticalAnchoredCategorySeriesImplementation.xAxisProperty, value);
		return value;
	}
	public NumericXAxisImplementation getXAxis()
	{
		return (NumericXAxisImplementation)this.getValue(VerticalAnchoredCategorySeriesImplementation.xAxisProperty);
	}

	public static final String YAxisPropertyName = "YAxis";
	/**
	 * The category axis this series is plotted against.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, CategoryYAxisImplementation.class, VerticalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((VerticalAnchoredCategorySeriesImplementation)d).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public CategoryYAxisImplementation setYAxis(CategoryYAxisImplementation value)
	{
		this.setValue(VerticalAnchoredCategorySeriesImplementation.yAxisProperty, value);
		return value;
	}
	public CategoryYAxisImplementation getYAxis()
	{
		return (CategoryYAxisImplementation)this.getValue(VerticalAnchoredCategorySeriesImplementation.yAxisProperty);
	}

	/**
	 * Sets an axis handed over as a plain axis, such as the parent's axes given to a stacked
	 * fragment.
	 */
	public void setXAxis(AxisImplementation prim)
	{
		this.setValue(VerticalAnchoredCategorySeriesImplementation.xAxisProperty, prim);
	}

	public void setYAxis(AxisImplementation sec)
	{
		this.setValue(VerticalAnchoredCategorySeriesImplementation.yAxisProperty, sec);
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
}
