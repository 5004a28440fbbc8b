/*
 * Holds a scatter series' error bar settings, with separate horizontal and vertical sets of enable
 * flag, calculator, calculator reference, cap length, stroke, stroke thickness and style, each
 * stored as a dependency property. Every property's change callback forwards the old and new
 * values under the property's name to raisePropertyChanged. The handler the constructor adds to
 * PropertyUpdated switches on those same names. It re-renders the series held in _series and tells
 * it the thumbnail appearance changed. For the two calculator properties it also moves a Changed
 * subscription from the old calculator to the new one, so a calculator's own changes re-render the
 * series too.
 */
package com.lorvotor.controls;

class ScatterErrorBarSettings extends ErrorBarSettingsBase
{
	//#region Constants
	
	private static final String EnableErrorBarsHorizontalPropertyName = "EnableErrorBarsHorizontal";
	/**
	 * Each name string here is used to register its property, to name its change notification, and
	 * as a case label in scatterErrorBarSettings_PropertyUpdated, so a renamed value must stay a
	 * compile-time constant and match in all three places.
	 */
	private static final String EnableErrorBarsVerticalPropertyName = "EnableErrorBarsVertical";
	private static final String HorizontalCalculatorPropertyName = "HorizontalCalculator";
	private static final String HorizontalCalculatorReferencePropertyName = "HorizontalCalculatorReference";
	protected static final String HorizontalErrorBarCapLengthPropertyName = "HorizontalErrorBarCapLength";
	public static final String HorizontalErrorBarStylePropertyName = "HorizontalErrorBarStyle";
	private static final String HorizontalStrokePropertyName = "HorizontalStroke";
	private static final String HorizontalStrokeThicknessPropertyName = "HorizontalStrokeThickness";
	private static final String VerticalCalculatorPropertyName = "VerticalCalculator";
	private static final String VerticalCalculatorReferencePropertyName = "VerticalCalculatorReference";
	protected static final String VerticalErrorBarCapLengthPropertyName = "VerticalErrorBarCapLength";
	public static final String VerticalErrorBarStylePropertyName = "VerticalErrorBarStyle";
	private static final String VerticalStrokePropertyName = "VerticalStroke";
	private static final String VerticalStrokeThicknessPropertyName = "VerticalStrokeThickness";
	
	//#endregion Constants
	
	//#region Members
	
	
	
	
	//#region EnableErrorBarsHorizontal
	
	
	public static DependencyProperty enableErrorBarsHorizontalProperty = DependencyProperty.register(EnableErrorBarsHorizontalPropertyName, EnableErrorBars.class, ScatterErrorBarSettings.class, new PropertyMetadata(EnableErrorBars.NONE, new PropertyChangedCallback()
			{
				// Every callback in this class has this shape: it casts d back to this class,
				// which is the registered owner type, and hands the property name plus old and new
				// values on to raisePropertyChanged.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(EnableErrorBarsHorizontalPropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	/**
	 * Every setter in this class returns its argument as passed rather than reading the property
	 * back after setValue.
	 */
	public EnableErrorBars setEnableErrorBarsHorizontal(EnableErrorBars value)
	{
		this.setValue(ScatterErrorBarSettings.enableErrorBarsHorizontalProperty, value);
		return value;
	}
	
	/**
	 * With nothing set, the metadata default NONE is returned, so horizontal error bars start
	 * switched off.
	 */
	public EnableErrorBars getEnableErrorBarsHorizontal()
	{
		return (EnableErrorBars) this.getValue(ScatterErrorBarSettings.enableErrorBarsHorizontalProperty);
	}
	
	//#endregion EnableErrorBarsHorizontal
	
	
	//#region HorizontalCalculatorReference
	
	
	public static DependencyProperty horizontalCalculatorReferenceProperty = DependencyProperty.register(HorizontalCalculatorReferencePropertyName, ErrorBarCalculatorReference.class, ScatterErrorBarSettings.class, new PropertyMetadata(ErrorBarCalculatorReference.X, new PropertyChangedCallback()
			{
				// The horizontal reference defaults to X, while the vertical one registered below
				// defaults to Y.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(HorizontalCalculatorReferencePropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	public ErrorBarCalculatorReference setHorizontalCalculatorReference(ErrorBarCalculatorReference value)
	{
		this.setValue(ScatterErrorBarSettings.horizontalCalculatorReferenceProperty, value);
		return value;
	}
	
	public ErrorBarCalculatorReference getHorizontalCalculatorReference()
	{
		return (ErrorBarCalculatorReference) this.getValue(ScatterErrorBarSettings.horizontalCalculatorReferenceProperty);
	}
	
	//#endregion HorizontalCalculatorReference
	
	
	//#region HorizontalCalculator
	
	
	public static DependencyProperty horizontalCalculatorProperty = DependencyProperty.register(HorizontalCalculatorPropertyName, IErrorBarCalculator.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
			{
				// The default is null, so the first assignment arrives in the handler with a null
				// old value and only the new calculator gets subscribed.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(HorizontalCalculatorPropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	/**
	 * Besides the callback, assigning here reaches the calculator case in
	 * scatterErrorBarSettings_PropertyUpdated, which moves the Changed subscription to the new
	 * calculator.
	 */
	public IErrorBarCalculator setHorizontalCalculator(IErrorBarCalculator value)
	{
		this.setValue(ScatterErrorBarSettings.horizontalCalculatorProperty, value);
		return value;
	}
	
	public IErrorBarCalculator getHorizontalCalculator()
	{
		return (IErrorBarCalculator) this.getValue(ScatterErrorBarSettings.horizontalCalculatorProperty);
	}
	
	//#endregion HorizontalCalculator
	
	
	//#region HorizontalErrorBarCapLength
	
	
	public static DependencyProperty horizontalErrorBarCapLengthProperty = DependencyProperty.register(HorizontalErrorBarCapLengthPropertyName, Integer.class, ScatterErrorBarSettings.class, new PropertyMetadata(Integer.valueOf(6), new PropertyChangedCallback()
			{
				// The registered type is Integer with a default of 6, so the getter's cast and
				// intValue call succeed on an untouched instance.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(HorizontalErrorBarCapLengthPropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	/**
	 * The int argument is autoboxed to Integer, matching the Integer.class type the property was
	 * registered with.
	 */
	public int setHorizontalErrorBarCapLength(int value)
	{
		this.setValue(ScatterErrorBarSettings.horizontalErrorBarCapLengthProperty, value);
		return value;
	}
	
	public int getHorizontalErrorBarCapLength()
	{
		return ((Integer) this.getValue(ScatterErrorBarSettings.horizontalErrorBarCapLengthProperty)).intValue();
	}
	
	//#endregion HorizontalErrorBarCapLength
	
	
	//#region HorizontalStroke
	
	
	public static DependencyProperty horizontalStrokeProperty = DependencyProperty.register(HorizontalStrokePropertyName, Brush.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
			{
				// No brush is set by default, so the getter returns null until a stroke is
				// assigned.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(HorizontalStrokePropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	public Brush setHorizontalStroke(Brush value)
	{
		this.setValue(ScatterErrorBarSettings.horizontalStrokeProperty, value);
		return value;
	}
	
	public Brush getHorizontalStroke()
	{
		return (Brush) this.getValue(ScatterErrorBarSettings.horizontalStrokeProperty);
	}
	
	//#endregion HorizontalStroke
	
	
	//#region HorizontalStrokeThickness
	
	
	public static DependencyProperty horizontalStrokeThicknessProperty = DependencyProperty.register(HorizontalStrokeThicknessPropertyName, Double.class, ScatterErrorBarSettings.class, new PropertyMetadata(Double.valueOf(1.0), new PropertyChangedCallback()
			{
				// The thickness defaults to 1.0, stored as a boxed Double.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(HorizontalStrokeThicknessPropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	/**
	 * The double argument autoboxes to Double, so the getter's Double cast holds for values set
	 * through this method.
	 */
	public double setHorizontalStrokeThickness(double value)
	{
		this.setValue(ScatterErrorBarSettings.horizontalStrokeThicknessProperty, value);
		return value;
	}
	
	public double getHorizontalStrokeThickness()
	{
		return ((Double) this.getValue(ScatterErrorBarSettings.horizontalStrokeThicknessProperty)).doubleValue();
	}
	
	//#endregion HorizontalStrokeThickness
	
	
	//#region HorizontalErrorBarStyle
	
	
	public static DependencyProperty horizontalErrorBarStyleProperty = DependencyProperty.register(HorizontalErrorBarStylePropertyName, Style.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
			{
				// The style defaults to null.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(HorizontalErrorBarStylePropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	public Style setHorizontalErrorBarStyle(Style value)
	{
		this.setValue(ScatterErrorBarSettings.horizontalErrorBarStyleProperty, value);
		return value;
	}
	
	public Style getHorizontalErrorBarStyle()
	{
		return (Style) this.getValue(ScatterErrorBarSettings.horizontalErrorBarStyleProperty);
	}
	
	//#endregion HorizontalErrorBarStyle
	
	
	//#region EnableErrorBarsVertical
	
	
	public static DependencyProperty enableErrorBarsVerticalProperty = DependencyProperty.register(EnableErrorBarsVerticalPropertyName, EnableErrorBars.class, ScatterErrorBarSettings.class, new PropertyMetadata(EnableErrorBars.NONE, new PropertyChangedCallback()
			{
				// The vertical enable flag also defaults to NONE, so both directions are off on a
				// new instance.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(EnableErrorBarsVerticalPropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	public EnableErrorBars setEnableErrorBarsVertical(EnableErrorBars value)
	{
		this.setValue(ScatterErrorBarSettings.enableErrorBarsVerticalProperty, value);
		return value;
	}
	
	public EnableErrorBars getEnableErrorBarsVertical()
	{
		return (EnableErrorBars) this.getValue(ScatterErrorBarSettings.enableErrorBarsVerticalProperty);
	}
	
	//#endregion EnableErrorBarsVertical
	
	
	//#region VerticalCalculatorReference
	
	
	public static DependencyProperty verticalCalculatorReferenceProperty = DependencyProperty.register(VerticalCalculatorReferencePropertyName, ErrorBarCalculatorReference.class, ScatterErrorBarSettings.class, new PropertyMetadata(ErrorBarCalculatorReference.Y, new PropertyChangedCallback()
			{
				// Same forwarding as the horizontal reference callback; the default here is Y.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(VerticalCalculatorReferencePropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	public ErrorBarCalculatorReference setVerticalCalculatorReference(ErrorBarCalculatorReference value)
	{
		this.setValue(ScatterErrorBarSettings.verticalCalculatorReferenceProperty, value);
		return value;
	}
	
	public ErrorBarCalculatorReference getVerticalCalculatorReference()
	{
		return (ErrorBarCalculatorReference) this.getValue(ScatterErrorBarSettings.verticalCalculatorReferenceProperty);
	}
	
	//#endregion VerticalCalculatorReference
	
	
	//#region VerticalCalculator
	
	
	public static DependencyProperty verticalCalculatorProperty = DependencyProperty.register(VerticalCalculatorPropertyName, IErrorBarCalculator.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
			{
				// The default is null; like the horizontal calculator, this name is handled in the
				// calculator case of the switch, not the re-render-only group.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(VerticalCalculatorPropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	public IErrorBarCalculator setVerticalCalculator(IErrorBarCalculator value)
	{
		this.setValue(ScatterErrorBarSettings.verticalCalculatorProperty, value);
		return value;
	}
	
	public IErrorBarCalculator getVerticalCalculator()
	{
		return (IErrorBarCalculator) this.getValue(ScatterErrorBarSettings.verticalCalculatorProperty);
	}
	
	//#endregion VerticalCalculator
	
	
	//#region VerticalErrorBarCapLength
	
	
	public static DependencyProperty verticalErrorBarCapLengthProperty = DependencyProperty.register(VerticalErrorBarCapLengthPropertyName, Integer.class, ScatterErrorBarSettings.class, new PropertyMetadata(Integer.valueOf(6), new PropertyChangedCallback()
			{
				// Defaults to 6, mirroring the horizontal cap length.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(VerticalErrorBarCapLengthPropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	public int setVerticalErrorBarCapLength(int value)
	{
		this.setValue(ScatterErrorBarSettings.verticalErrorBarCapLengthProperty, value);
		return value;
	}
	
	public int getVerticalErrorBarCapLength()
	{
		return ((Integer) this.getValue(ScatterErrorBarSettings.verticalErrorBarCapLengthProperty)).intValue();
	}
	
	//#endregion VerticalErrorBarCapLength
	
	
	//#region VerticalStroke
	
	
	public static DependencyProperty verticalStrokeProperty = DependencyProperty.register(VerticalStrokePropertyName, Brush.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
			{
				// No vertical brush is set by default.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(VerticalStrokePropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	public Brush setVerticalStroke(Brush value)
	{
		this.setValue(ScatterErrorBarSettings.verticalStrokeProperty, value);
		return value;
	}
	
	public Brush getVerticalStroke()
	{
		return (Brush) this.getValue(ScatterErrorBarSettings.verticalStrokeProperty);
	}
	
	//#endregion VerticalStroke
	
	
	//#region VerticalStrokeThickness
	
	
	public static DependencyProperty verticalStrokeThicknessProperty = DependencyProperty.register(VerticalStrokeThicknessPropertyName, Double.class, ScatterErrorBarSettings.class, new PropertyMetadata(Double.valueOf(1.0), new PropertyChangedCallback()
			{
				// Defaults to 1.0, mirroring the horizontal thickness.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(VerticalStrokeThicknessPropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	public double setVerticalStrokeThickness(double value)
	{
		this.setValue(ScatterErrorBarSettings.verticalStrokeThicknessProperty, value);
		return value;
	}
	
	public double getVerticalStrokeThickness()
	{
		return ((Double) this.getValue(ScatterErrorBarSettings.verticalStrokeThicknessProperty)).doubleValue();
	}
	
	//#endregion VerticalStrokeThickness
	
	
	//#region VerticalErrorBarStyle
	
	
	public static DependencyProperty verticalErrorBarStyleProperty = DependencyProperty.register(VerticalErrorBarStylePropertyName, Style.class, ScatterErrorBarSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
			{
				// Defaults to null, mirroring the horizontal style.
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((ScatterErrorBarSettings)d).raisePropertyChanged(VerticalErrorBarStylePropertyName, 
								e.getOldValue(), e.getNewValue());
				}
			}));
		
	public Style setVerticalErrorBarStyle(Style value)
	{
		this.setValue(ScatterErrorBarSettings.verticalErrorBarStyleProperty, value);
		return value;
	}
	
	public Style getVerticalErrorBarStyle()
	{
		return (Style) this.getValue(ScatterErrorBarSettings.verticalErrorBarStyleProperty);
	}
	
	//#endregion VerticalErrorBarStyle
	
	
	//#region Series
	
	SeriesImplementation _series;
	
	/**
	 * A plain field rather than a dependency property, so assigning a series raises no change and
	 * triggers no render. Every handler checks it for null before using it.
	 */
	public SeriesImplementation setSeries(SeriesImplementation value)
	{
		_series = value; return value;
	}
	
	public SeriesImplementation getSeries()
	{
		return _series;
	}
	//#endregion Series
	
	//#endregion Members
	
	//#region Constructor
	
	public ScatterErrorBarSettings()
	{
		// The handler is combined with whatever delegate PropertyUpdated already holds, so earlier
		// subscribers stay attached. The name string passed here is the handler's identifier.
		this.setPropertyUpdated(FunctionDelegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler(this, "Lorvotor.Controls.Charts.ScatterErrorBarSettings.ScatterErrorBarSettings_PropertyUpdated")
		{
			public void invoke(Object sender, PropertyUpdatedEventArgs e)
			{
				 scatterErrorBarSettings_PropertyUpdated(sender, e);
			}
		}));
	}
	
	//#endregion Constructor
	
	//#region Methods
	
	//#region Event Handlers
	
	private void scatterErrorBarSettings_PropertyUpdated(Object sender, PropertyUpdatedEventArgs e)
	{
		// A switch on a null String throws NullPointerException in Java, so an update without a
		// name is ignored here instead.
		if (e.getPropertyName() == null)
			return;
		
		switch (e.getPropertyName())
		{
			// These twelve names only change appearance. The two calculator names are handled
			// separately below because they also need their Changed subscriptions moved.
			case EnableErrorBarsHorizontalPropertyName:
			case EnableErrorBarsVerticalPropertyName:
			case HorizontalCalculatorReferencePropertyName:
			case HorizontalErrorBarCapLengthPropertyName:
			case HorizontalErrorBarStylePropertyName:
			case HorizontalStrokePropertyName:
			case HorizontalStrokeThicknessPropertyName:
			case VerticalCalculatorReferencePropertyName:
			case VerticalErrorBarCapLengthPropertyName:
			case VerticalErrorBarStylePropertyName:
			case VerticalStrokePropertyName:
			case VerticalStrokeThicknessPropertyName:
			{
				// With no series attached, a settings change is recorded but nothing is redrawn.
				if (this.getSeries() != null)
				{
					this.getSeries().renderSeries(false);
					 
					// We need to be informed if anything changes that might affect the
					// thumbnail so we can tell our series that it should re-render the
					// thumbnail.
					if (this.getSeries().getSeriesViewer() != null)
						this.getSeries().notifyThumbnailAppearanceChanged();
					
				}
				// Without this break, control would fall through into the calculator case and try
				// to resubscribe.
				break;
			}
			case HorizontalCalculatorPropertyName:
			case VerticalCalculatorPropertyName:
			{
				// The casts yield null for a null value, so the default null calculator simply
				// skips the remove or add step below.
				IErrorBarCalculator oldCalc = Caster.dynamicCast(e.getOldValue(), IErrorBarCalculator.class);
				IErrorBarCalculator newCalc = Caster.dynamicCast(e.getNewValue(), IErrorBarCalculator.class);
				
				// The old calculator loses this handler first, so after the swap its Changed
				// events no longer re-render this series. The handler is built with the same name
				// string used everywhere else in this file.
				if (oldCalc != null)
					oldCalc.setChanged(FunctionDelegate.remove(oldCalc.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.ScatterErrorBarSettings.Calculator_Changed")
				{
					public void invoke(Object sender, EventArgs args)
					{
							calculator_Changed(sender, args);
					}
				}));
				
				// The render runs between the unsubscribe and the subscribe, so neither calculator
				// has this handler attached while the series redraws.
				if (this.getSeries() != null)
				{
					this.getSeries().renderSeries(false);
					 
					// We need to be informed if anything changes that might affect the
					// thumbnail so we can tell our series that it should re-render the
					// thumbnail.
					if (this.getSeries().getSeriesViewer() != null)
						this.getSeries().notifyThumbnailAppearanceChanged();
					
				}
				
				// Subscribing only after the render means a Changed event fired by the new
				// calculator during that render does not call calculator_Changed.
				if (newCalc != null)
					newCalc.setChanged(FunctionDelegate.combine(newCalc.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.ScatterErrorBarSettings.Calculator_Changed")
				{
					public void invoke(Object sender, EventArgs args)
					{
							calculator_Changed(sender, args);
					}
				}));
				
				break;
			}
			
		}
	}
	
	/**
	 * Runs when a subscribed calculator raises Changed. The sender must be a calculator, otherwise
	 * the cast gives null and nothing happens. It re-renders the series, but unlike the property
	 * handler it does not notify the thumbnail.
	 */
	private void calculator_Changed(Object sender, EventArgs e)
	{
		IErrorBarCalculator calculator = Caster.dynamicCast(sender, IErrorBarCalculator.class);
		
		if (calculator != null)
		{
			// The handler is detached before rendering, so a Changed raised by this calculator
			// while the series renders does not re-enter this method.
			calculator.setChanged(FunctionDelegate.remove(calculator.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.ScatterErrorBarSettings.Calculator_Changed")
			{
				public void invoke(Object sender, EventArgs args)
				{
						calculator_Changed(sender, args);
				}
			}));
			
			// Without a series only the detach and reattach happen, and nothing is drawn.
			if (this.getSeries() != null)
				this.getSeries().renderSeries(false);
			
			
			// Reattached whether or not a series exists, so the calculator stays subscribed for
			// its next change.
			calculator.setChanged(FunctionDelegate.combine(calculator.getChanged(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.ScatterErrorBarSettings.Calculator_Changed")
			{
				public void invoke(Object sender, EventArgs args)
				{
						calculator_Changed(sender, args);
				}
			}));
			
		}
	}
	
	//#endregion Event Handlers
	
	//#endregion Methods
}
