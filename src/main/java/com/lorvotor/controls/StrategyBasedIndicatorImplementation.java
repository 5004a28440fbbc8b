package com.lorvotor.controls;

/**
 * Base of the indicators whose values come from an IndicatorCalculationStrategy. Subclasses hand
 * on their strategy, their style key and the periods the strategy reads from the data source.
 */
abstract class StrategyBasedIndicatorImplementation extends FinancialIndicatorImplementation
{
	private IndicatorCalculationStrategy _strategy;

	public StrategyBasedIndicatorImplementation()
	{
		this.setDefaultStyleKey(this.getStyleKeyType());
	}

	protected abstract IndicatorCalculationStrategy getCalculationStrategy();

	protected abstract Class<?> getStyleKeyType();

	/**
	 * The strategy is asked for once and kept.
	 */
	private IndicatorCalculationStrategy fetchStrategy()
	{
		if (this._strategy == null)
		{
			this._strategy = this.getCalculationStrategy();
		}
		return this._strategy;
	}

	/**
	 * The periods put into the data source. An indicator without such a period leaves it at 0.
	 */
	protected int periodOverride()
	{
		return 0;
	}

	protected int shortPeriodOverride()
	{
		return 0;
	}

	protected int longPeriodOverride()
	{
		return 0;
	}

	protected static DependencyProperty createPeriodProperty(int defaultValue, Class<?> ownerType)
	{
		return createPeriodPropertyHelper(defaultValue, ownerType, "Period");
	}

	protected static DependencyProperty createShortPeriodProperty(int defaultValue, Class<?> ownerType)
	{
		return createPeriodPropertyHelper(defaultValue, ownerType, "ShortPeriod");
	}

	protected static DependencyProperty createLongPeriodProperty(int defaultValue, Class<?> ownerType)
	{
		return createPeriodPropertyHelper(defaultValue, ownerType, "LongPeriod");
	}

	/**
	 * Registers an int property under the given name. A change is raised as a property change and
	 * recomputes the whole indicator once there are items.
	 */
	protected static DependencyProperty createPeriodPropertyHelper(int defaultValue, Class<?> ownerType, final String propertyName)
	{
		return DependencyProperty.register(propertyName, Integer.class, ownerType, new PropertyMetadata(defaultValue, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
			{
				StrategyBasedIndicatorImplementation indicator = (StrategyBasedIndicatorImplementation)d;
				indicator.raisePropertyChanged(propertyName, e.getOldValue(), e.getNewValue());
				if (indicator.getFastItemsSource() != null)
				{
					indicator.fullIndicatorRefresh();
				}
			}
		}));
	}

	/**
	 * A data source over the whole series, with the indicator column and the periods filled in.
	 */
	private FinancialCalculationDataSource provideIndicatorDataSource(int startIndex, int count)
	{
		FinancialCalculationDataSource dataSource = this.provideDataSource(startIndex, count);
		dataSource.setIndicatorColumn(ListCaster.toIListDouble(this.getIndicatorColumn()));
		dataSource.setPeriod(this.periodOverride());
		dataSource.setShortPeriod(this.shortPeriodOverride());
		dataSource.setLongPeriod(this.longPeriodOverride());
		return dataSource;
	}

	protected IList__1<String> basedOn(int startIndex, int count)
	{
		FinancialCalculationDataSource dataSource = this.provideIndicatorDataSource(startIndex, count);
		return this.fetchStrategy().basedOn(dataSource, this.provideSupportingCalculations(dataSource));
	}

	/**
	 * Lets the strategy fill the indicator column, then takes the indicator range from the values,
	 * leaving out the first IgnoreFirst of them. Nothing is computed while a column the strategy
	 * reads is unbound.
	 */
	protected boolean indicatorOverride(int startIndex, int count)
	{
		if (this.getFastItemsSource() == null)
		{
			return false;
		}
		FinancialCalculationDataSource dataSource = this.provideIndicatorDataSource(startIndex, count);
		FinancialCalculationSupportingCalculations supportingCalculations = this.provideSupportingCalculations(dataSource);
		IndicatorCalculationStrategy strategy = this.fetchStrategy();
		if (!this.validateBasedOn(strategy.basedOn(dataSource, supportingCalculations)))
		{
			return false;
		}
		boolean result = strategy.calculateIndicator(dataSource, supportingCalculations);

		double minimum = Double.POSITIVE_INFINITY;
		double maximum = Double.NEGATIVE_INFINITY;
		DoubleList column = this.getIndicatorColumn();
		for (int i = Math.max(this.getIgnoreFirst(), 0); i < column.getCount(); i++)
		{
			double value = column.inner[i];
			if (!Double.isNaN(value) && !Double.isInfinite(value))
			{
				minimum = Math.min(minimum, value);
				maximum = Math.max(maximum, value);
			}
		}
		if (minimum <= maximum)
		{
			this.setIndicatorRange(new AxisRange(minimum, maximum));
		}
		return result;
	}
}
