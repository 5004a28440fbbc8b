/*
 * Implements the shared behaviour of a chart axis: styling dependency properties, smart-axis label
 * sizing, a pool of label text blocks, the link to a series viewer, and the helpers that build
 * grid lines and strips. Every dependency property's change callback calls raisePropertyChanged,
 * which fires propertyChanged and then propertyUpdated, and the constructor chains
 * propertyUpdatedOverride into propertyUpdated so that one switch reacts to every change by name.
 * Drawing is requested through the viewer's ChartContentManager in renderAxis, and the manager
 * runs doRenderAxis, the callback registered when the viewer was attached, which calls
 * renderAxisOverride and then rearranges labels. Range recomputation follows the same path:
 * updateRange only marks the range dirty and notifies the manager unless it is forced or no viewer
 * is attached. Subclasses supply the label panel, the orientation and the value scaling.
 */
package com.lorvotor.controls;

/**
 * Subclasses must provide createLabelPanel and getOrientation. The type predicates such as
 * getIsCategory default to false, and the scaling methods return 0 or do nothing, so a subclass
 * that does not override them maps every value to 0.
 */
abstract class AxisImplementation extends Control implements INotifyPropertyChanged
{
	/**
	 * Runs from the superclass constructor, before any subclass field initializer has run, so an
	 * override cannot rely on subclass instance fields.
	 */
	public AxisView createView()
	{
		return new AxisView(this);
	}
	private AxisView _view;
	public AxisView setView(AxisView value)
	{
		_view = value;
		return value;
	}
	public AxisView getView()
	{
		return _view;
	}

	/**
	 * Hook run by the constructor after the new view is stored and before view.onInit, so an
	 * override sees a view that has not been initialised yet. The default does nothing.
	 */
	public void onViewCreated(AxisView view)
	{
	}

	/**
	 * The order matters. The view is created and initialised first because the text block pool
	 * callbacks, the label panel style binding and applyDefaultSettings all reach through
	 * getView(). The label lists and the series list are built before anything that renders.
	 */
	protected AxisImplementation()
	{
		// NaN marks "no extent override". hasUserExtent and getUserExtent test for NaN before they
		// fall back to the label settings.
		setExtentOverride(Double.NaN);
		setView(createView());

		onViewCreated(getView());
		getView().onInit();

		// Builds the label text block pool. Its create, activate, deactivate and destroy callbacks
		// each call getView() when they run, so they follow any later setView instead of holding
		// on to the first view.
		setTextBlocks(new Object() {
			public Pool__1<TextBlock> invoke()
			{
				Pool__1<TextBlock> pool = new Pool__1<TextBlock>(new TypeInfo(TextBlock.class));
				pool.setCreate(new Func__1<TextBlock>(getView(), "Lorvotor.Controls.Charts.AxisView.TextBlockCreate")
				{
					@Override
					public TextBlock invoke()
					{
						return getView().textBlockCreate();
					}
				});
				pool.setActivate(new Action__1<TextBlock>(getView(), "Lorvotor.Controls.Charts.AxisView.TextBlockActivate")
				{
					@Override
					public void invoke(TextBlock textblock)
					{
						getView().textBlockActivate(textblock);
					}
				});
				pool.setDisactivate(new Action__1<TextBlock>(getView(), "Lorvotor.Controls.Charts.AxisView.TextBlockDisactivate")
				{
					@Override
					public void invoke(TextBlock textblock)
					{
						getView().textBlockDisactivate(textblock);
					}
				});
				pool.setDestroy(new Action__1<TextBlock>(getView(), "Lorvotor.Controls.Charts.AxisView.TextBlockDestroy")
				{
					@Override
					public void invoke(TextBlock textblock)
					{
						getView().textBlockDestroy(textblock);
					}
				});
				return pool;
			}
		}
		.invoke());
		// With an empty override, getViewportRect returns the stored _viewport until
		// overrideViewport or setViewportOverride supplies a non-empty rect.
		setViewportOverride(Rect.getEmpty());
		setLabelDataContext(new List__1<Object>(new TypeInfo(Object.class)));
		setLabelPositions(new List__1<LabelPosition>(new TypeInfo(LabelPosition.class)));
		setLabelPanel(createLabelPanel());
		// LabelSettings has a null default, so this usually passes null unless a hook above set
		// it. The constructor passes the settings again at its end because applyDefaultSettings
		// may change them.
		getLabelPanel().setLabelSettings(getLabelSettings());
		getLabelPanel().setAxis(this);
		setSeries(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));
		this.setDefaultStyleKey(AxisImplementation.class);
		// combine keeps any handler already present and appends one that unpacks the event args
		// into propertyUpdatedOverride. Without it, property changes would reach listeners but the
		// axis itself would never react.
		setPropertyUpdated(FunctionDelegate.combine(getPropertyUpdated(), new PropertyUpdatedEventHandler()
		{
			@Override
			public void invoke(Object sender, PropertyUpdatedEventArgs args)
			{
				propertyUpdatedOverride(sender, args.getPropertyName(), args.getOldValue(), args.getNewValue());
			}
		}));
		// The handler is kept in a field so that the same instance can be removed from a previous
		// viewer in the SeriesViewer branch of propertyUpdatedOverride. With no viewer attached,
		// or while the viewer does not ignore window changes, every window change re-renders the
		// axis.
		seriesViewer_WindowRectChanged = new RectChangedEventHandler()
		{
			@Override
			public void invoke(Object sender, RectChangedEventArgs args)
			{
				if (getSeriesViewer() == null || !getSeriesViewer().getIgnoreWindowChanges())
				{
					windowRectChangedOverride(args.getOldRect(), args.getNewRect());
				}
			}
		};
		// The label panel style is bound only after the label panel exists, which happens a few
		// steps earlier in this constructor.
		getView().bindLabelPanelStyle();
		applyDefaultSettings();
		getLabelPanel().setLabelSettings(getLabelSettings());
	}

	private static final String RootCanvasName = "RootCanvas";
	public static final String TitlePropertyName = "Title";
	/**
	 * Each property registered below follows this pattern: its change callback forwards the
	 * property name and the old and new values to raisePropertyChanged, which is the only way
	 * propertyUpdatedOverride learns of the change.
	 */
	public static DependencyProperty titleProperty = DependencyProperty.register(TitlePropertyName, String.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(TitlePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String StrokePropertyName = "Stroke";
	public static DependencyProperty strokeProperty = DependencyProperty.register(StrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(StrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String ActualStrokePropertyName = "ActualStroke";
	public static DependencyProperty actualStrokeProperty = DependencyProperty.register(ActualStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(ActualStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String StrokeThicknessPropertyName = "StrokeThickness";
	/**
	 * The thickness defaults (here, and for the major, minor and tick strokes) are 1 converted to
	 * pixel units by DeviceUtils, so the unboxing getters for these Double properties get a value
	 * even before anyone sets one.
	 */
	public static DependencyProperty strokeThicknessProperty = DependencyProperty.register(StrokeThicknessPropertyName, Double.class, AxisImplementation.class, new PropertyMetadata(Double.valueOf(DeviceUtils.toPixelUnits(1.0)), new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(StrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String StrokeDashArrayPropertyName = "StrokeDashArray";
	public static DependencyProperty strokeDashArrayProperty = DependencyProperty.register(StrokeDashArrayPropertyName, DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(StrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String StripPropertyName = "Strip";
	public static DependencyProperty stripProperty = DependencyProperty.register(StripPropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(StripPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String MajorStrokePropertyName = "MajorStroke";
	public static DependencyProperty majorStrokeProperty = DependencyProperty.register(MajorStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(MajorStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String ActualMajorStrokePropertyName = "ActualMajorStroke";
	public static DependencyProperty actualMajorStrokeProperty = DependencyProperty.register(ActualMajorStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(ActualMajorStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String MajorStrokeThicknessPropertyName = "MajorStrokeThickness";
	public static DependencyProperty majorStrokeThicknessProperty = DependencyProperty.register(MajorStrokeThicknessPropertyName, Double.class, AxisImplementation.class, new PropertyMetadata(Double.valueOf(DeviceUtils.toPixelUnits(1.0)), new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(MajorStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String MajorStrokeDashArrayPropertyName = "MajorStrokeDashArray";
	public static DependencyProperty majorStrokeDashArrayProperty = DependencyProperty.register(MajorStrokeDashArrayPropertyName, DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(MajorStrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String MinorStrokePropertyName = "MinorStroke";
	public static DependencyProperty minorStrokeProperty = DependencyProperty.register(MinorStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(MinorStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String ActualMinorStrokePropertyName = "ActualMinorStroke";
	public static DependencyProperty actualMinorStrokeProperty = DependencyProperty.register(ActualMinorStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(ActualMinorStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String MinorStrokeThicknessPropertyName = "MinorStrokeThickness";
	public static DependencyProperty minorStrokeThicknessProperty = DependencyProperty.register(MinorStrokeThicknessPropertyName, Double.class, AxisImplementation.class, new PropertyMetadata(Double.valueOf(DeviceUtils.toPixelUnits(1.0)), new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(MinorStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String MinorStrokeDashArrayPropertyName = "MinorStrokeDashArray";
	public static DependencyProperty minorStrokeDashArrayProperty = DependencyProperty.register(MinorStrokeDashArrayPropertyName, DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(MinorStrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String TickStrokePropertyName = "TickStroke";
	public static DependencyProperty tickStrokeProperty = DependencyProperty.register(TickStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(TickStrokePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String TickStrokeThicknessPropertyName = "TickStrokeThickness";
	public static DependencyProperty tickStrokeThicknessProperty = DependencyProperty.register(TickStrokeThicknessPropertyName, Double.class, AxisImplementation.class, new PropertyMetadata(Double.valueOf(DeviceUtils.toPixelUnits(1.0)), new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(TickStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String TickStrokeDashArrayPropertyName = "TickStrokeDashArray";
	public static DependencyProperty tickStrokeDashArrayProperty = DependencyProperty.register(TickStrokeDashArrayPropertyName, DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(TickStrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String TickLengthPropertyName = "TickLength";
	/**
	 * NaN is the "not set" default. updateActualTickLength replaces NaN with the chart view's
	 * default tick length for qualifying category axes and with 0 otherwise.
	 */
	public static DependencyProperty tickLengthProperty = DependencyProperty.register(TickLengthPropertyName, Double.class, AxisImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(TickLengthPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String IsDisabledPropertyName = "IsDisabled";
	public static DependencyProperty isDisabledProperty = DependencyProperty.register(IsDisabledPropertyName, Boolean.class, AxisImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(IsDisabledPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String IsInvertedPropertyName = "IsInverted";
	public static DependencyProperty isInvertedProperty = DependencyProperty.register(IsInvertedPropertyName, Boolean.class, AxisImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(IsInvertedPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String LabelSettingsPropertyName = "LabelSettings";
	/**
	 * Null by default. The LabelSettings branch of propertyUpdatedOverride hands a fresh
	 * AxisLabelSettings to the panel and the view when the value is null, but the property itself
	 * stays null.
	 */
	public static DependencyProperty labelSettingsProperty = DependencyProperty.register(LabelSettingsPropertyName, AxisLabelSettings.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(LabelSettingsPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String LabelPanelStylePropertyName = "LabelPanelStyle";
	public static DependencyProperty labelPanelStyleProperty = DependencyProperty.register(LabelPanelStylePropertyName, Style.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(LabelPanelStylePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String CrossingAxisPropertyName = "CrossingAxis";
	public static DependencyProperty crossingAxisProperty = DependencyProperty.register(CrossingAxisPropertyName, AxisImplementation.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(CrossingAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String CrossingValuePropertyName = "CrossingValue";
	public static DependencyProperty crossingValueProperty = DependencyProperty.register(CrossingValuePropertyName, Object.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(CrossingValuePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String TitleSettingsPropertyName = "TitleSettings";
	public static DependencyProperty titleSettingsProperty = DependencyProperty.register(TitleSettingsPropertyName, TitleSettings.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(TitleSettingsPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String LabelPropertyName = "Label";
	public static DependencyProperty labelProperty = DependencyProperty.register(LabelPropertyName, Object.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((AxisImplementation)d).raisePropertyChanged(LabelPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String FormatLabelPropertyName = "FormatLabel";
	/**
	 * A plain field, not a dependency property. setFormatLabel replaces the handler without
	 * calling raisePropertyChanged.
	 */
	public AxisFormatLabelEventHandler formatLabel = null;
	public void setFormatLabel(AxisFormatLabelEventHandler value)
	{
		this.formatLabel = value;
	}
	public AxisFormatLabelEventHandler getFormatLabel()
	{
		return formatLabel;
	}
	public boolean hasFormatLabel()
	{
		return getFormatLabel() != null;
	}
	/**
	 * Passes this axis and the item to the handler and returns its text. Returns null when no
	 * handler is set.
	 */
	public String raiseFormatLabel(Object item)
	{
		if (getFormatLabel() != null)
		{
			return getFormatLabel().invoke(this, item);
		}
		else
		{
			return null;
		}
	}
	/**
	 * Called by the constructor and by setUseSmartAxis every time a fresh label panel is needed.
	 */
	public abstract AxisLabelPanelBase createLabelPanel();
	/**
	 * Rects that compare equal are ignored, so a layout pass that reports the same viewport does
	 * no range or render work.
	 */
	public void handleRectChanged(Rect oldRect, Rect newRect)
	{
		if (!oldRect.equals(newRect))
		{
			viewportChangedOverride(oldRect, newRect);
		}
	}
	@Override
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		// The view is told about the template only after the base class has applied it.
		getView().onTemplateProvided();
	}
	private Canvas setRootCanvas(Canvas value)
	{
		_rootCanvas = value;
		return value;
	}
	private Canvas _rootCanvas;
	public Canvas getRootCanvas()
	{
		return _rootCanvas;
	}
	/**
	 * Compares by reference, so setting the same provider again raises no change. The change event
	 * carries the previous provider as its old value.
	 */
	public IFastItemsSourceProvider setFastItemsSourceProvider(IFastItemsSourceProvider value)
	{
		if (getFastItemsSourceProvider() != value)
		{
			IFastItemsSourceProvider oldValue = getFastItemsSourceProvider();
			this.fastItemsSourceProvider = value;
			raisePropertyChanged(FastItemsSourceProviderPropertyName, oldValue, value);
		}
		return value;
	}
	public static final String FastItemsSourceProviderPropertyName = "FastItemsSourceProvider";
	private IFastItemsSourceProvider fastItemsSourceProvider;
	public IFastItemsSourceProvider getFastItemsSourceProvider()
	{
		return this.fastItemsSourceProvider;
	}
	/**
	 * Raising SeriesViewer routes through propertyUpdatedOverride, which moves the window-rect
	 * handler and the content manager subscription from the old viewer to the new one. The
	 * reference check keeps a repeated set of the same viewer from subscribing twice.
	 */
	public SeriesViewerImplementation setSeriesViewer(SeriesViewerImplementation value)
	{
		if (getSeriesViewer() != value)
		{
			SeriesViewerImplementation oldValue = getSeriesViewer();
			_seriesViewer = value;
			raisePropertyChanged(SeriesViewerPropertyName, oldValue, value);
		}
		return value;
	}
	public static final String SeriesViewerPropertyName = "SeriesViewer";
	private SeriesViewerImplementation _seriesViewer;
	public SeriesViewerImplementation getSeriesViewer()
	{
		return _seriesViewer;
	}
	/**
	 * Goes through setSeriesViewer, so attaching a chart behaves like attaching any viewer.
	 * getChart returns null when the viewer is not a XamDataChartImplementation.
	 */
	public XamDataChartImplementation setChart(XamDataChartImplementation value)
	{
		setSeriesViewer(value);
		return value;
	}
	public XamDataChartImplementation getChart()
	{
		return Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
	}
	private boolean _useSmartAxis = false;
	/**
	 * Switching modes throws away the current label panel and builds a new one from
	 * createLabelPanel. The label viewport is carried over, and the new panel gets the viewer's
	 * main rendering context at once when the viewer already has a view. Otherwise the panel waits
	 * for provideContext.
	 */
	public boolean setUseSmartAxis(boolean value)
	{
		if (_useSmartAxis == value)
		{
			return value;
		}
		_useSmartAxis = value;
		// The old panel's label viewport is read before the panel is replaced, because the new
		// panel would otherwise start without one.
		Rect rectHints = null;
		if (getLabelPanel() != null && getLabelPanel().getLabelViewport() != null)
		{
			rectHints = getLabelPanel().getLabelViewport();
		}
		setLabelPanel(createLabelPanel());
		getLabelPanel().setAxis(this);
		getLabelPanel().setLabelSettings(getLabelSettings());
		if (rectHints != null)
		{
			getLabelPanel().setLabelViewport(rectHints);
		}
		if (getSeriesViewer() != null && getSeriesViewer().getView() != null)
		{
			getLabelPanel().getView().onContextProvided(getSeriesViewer().getView().getMainContext());
			refreshAxis(true);
		}
		return value;
	}
	public boolean getUseSmartAxis()
	{
		return _useSmartAxis;
	}
	private double _smartAxisExtent = Double.NaN;
	/**
	 * Setting a new extent also overwrites the actual extent and refreshes with an unlock. Because
	 * NaN never equals itself, setting NaN again while the value is already NaN still passes the
	 * check and refreshes.
	 */
	public double setSmartAxisExtent(double value)
	{
		if (_smartAxisExtent != value)
		{
			_smartAxisExtent = value;
			setActualSmartAxisExtent(value);
			refreshAxis(true);
		}
		return value;
	}
	public double getSmartAxisExtent()
	{
		return _smartAxisExtent;
	}
	/**
	 * Starts at 50 even though the requested extent starts as NaN. It changes only through
	 * setActualSmartAxisExtent, which setSmartAxisExtent also calls.
	 */
	private double _actualSmartAxisExtent = 50.0;
	public double setActualSmartAxisExtent(double value)
	{
		_actualSmartAxisExtent = value;
		return value;
	}
	public double getActualSmartAxisExtent()
	{
		return _actualSmartAxisExtent;
	}
	private double _smartAxisMinimumExtent = 0.0;
	/**
	 * Unlike setSmartAxisExtent, this setter and the maximum setter have no change check, so every
	 * call refreshes the axis and unlocks a horizontal smart label panel.
	 */
	public double setSmartAxisMinimumExtent(double value)
	{
		_smartAxisMinimumExtent = value;
		refreshAxis(true);
		return value;
	}
	public double getSmartAxisMinimumExtent()
	{
		return _smartAxisMinimumExtent;
	}
	private double _smartAxisMaximumExtent = 150.0;
	public double setSmartAxisMaximumExtent(double value)
	{
		_smartAxisMaximumExtent = value;
		refreshAxis(true);
		return value;
	}
	public double getSmartAxisMaximumExtent()
	{
		return _smartAxisMaximumExtent;
	}
	private AxisExtentType _smartAxisExtentType = AxisExtentType.PIXEL;
	public AxisExtentType setSmartAxisExtentType(AxisExtentType value)
	{
		if (_smartAxisExtentType != value)
		{
			_smartAxisExtentType = value;
			refreshAxis(true);
		}
		return value;
	}
	public AxisExtentType getSmartAxisExtentType()
	{
		return _smartAxisExtentType;
	}
	private double _smartAxisAngle = Double.NaN;
	/**
	 * The angle, font, stagger, alignment and margin setters below refresh without unlocking the
	 * smart label panel, whereas the extent setters pass true.
	 */
	public double setSmartAxisAngle(double value)
	{
		_smartAxisAngle = value;
		refreshAxis();
		return value;
	}
	public double getSmartAxisAngle()
	{
		return _smartAxisAngle;
	}
	private double _actualSmartAxisAngle;
	public double setActualSmartAxisAngle(double value)
	{
		_actualSmartAxisAngle = value;
		return value;
	}
	public double getActualSmartAxisAngle()
	{
		return _actualSmartAxisAngle;
	}
	private double _smartAxisMinimumAngle = 0.0;
	public double setSmartAxisMinimumAngle(double value)
	{
		_smartAxisMinimumAngle = value;
		refreshAxis();
		return value;
	}
	public double getSmartAxisMinimumAngle()
	{
		return _smartAxisMinimumAngle;
	}
	private double _smartAxisMaximumAngle = 180.0;
	public double setSmartAxisMaximumAngle(double value)
	{
		_smartAxisMaximumAngle = value;
		refreshAxis();
		return value;
	}
	public double getSmartAxisMaximumAngle()
	{
		return _smartAxisMaximumAngle;
	}
	private FontInfo _smartAxisFont = null;
	/**
	 * The cached font size is taken from the new font. setSmartAxisFontName uses it when it
	 * rebuilds the font family.
	 */
	public FontInfo setSmartAxisFont(FontInfo value)
	{
		_smartAxisFont = value;
		_smartAxisFontSize = FontUtil.getFontSize(value);
		refreshAxis();
		return value;
	}
	public FontInfo getSmartAxisFont()
	{
		// Falls back to the default font when no font has been set, so callers never get null here
		// as long as FontUtil.getDefaultFont did not return null.
		return _smartAxisFont != null ? _smartAxisFont : _smartAxisDefaultFont;
	}
	private FontInfo _smartAxisDefaultFont = FontUtil.getDefaultFont();
	private String _smartAxisFontName = "Verdana";
	/**
	 * Changes the family and size on the object returned by getSmartAxisFont. Before any
	 * setSmartAxisFont call, that object is the default font held in _smartAxisDefaultFont. The
	 * size falls back to 12 when none is cached. A horizontal smart label panel rebuilds its font
	 * map so that label measurement uses the new family.
	 */
	public String setSmartAxisFontName(String value)
	{
		_smartAxisFontName = value;
		double fontSize = Double.isNaN(_smartAxisFontSize) ? 12.0 : _smartAxisFontSize;
		getSmartAxisFont().setFontFamily(value);
		getSmartAxisFont().setFontSize(fontSize);
		if (Caster.dynamicCast(getLabelPanel(), HorizontalSmartAxisLabelPanel.class) != null)
		{
			((HorizontalSmartAxisLabelPanel)getLabelPanel()).createFontInfoMap();
		}
		refreshAxis();
		return value;
	}
	public String getSmartAxisFontName()
	{
		return _smartAxisFontName;
	}
	private double _smartAxisFontSize = Double.NaN;
	/**
	 * Builds a new font with the requested size and passes it through setSmartAxisFont, which
	 * reads the size back from that font and refreshes. This method then refreshes once more.
	 */
	public double setSmartAxisFontSize(double value)
	{
		_smartAxisFontSize = value;
		setSmartAxisFont(FontUtil.getFontWithNewFontSize(getSmartAxisFont(), _smartAxisFontSize));
		refreshAxis();
		return value;
	}
	public double getSmartAxisFontSize()
	{
		return _smartAxisFontSize;
	}
	private double _actualSmartAxisFontSize;
	public double setActualSmartAxisFontSize(double value)
	{
		_actualSmartAxisFontSize = value;
		return value;
	}
	public double getActualSmartAxisFontSize()
	{
		return _actualSmartAxisFontSize;
	}
	/**
	 * The font size range defaults to 8 through 16, both converted by
	 * DeviceUtils.toFontPixelUnits, so the bounds are in device font units rather than raw points.
	 */
	private double _smartAxisMinimumFontSize = DeviceUtils.toFontPixelUnits(8.0);
	public double setSmartAxisMinimumFontSize(double value)
	{
		_smartAxisMinimumFontSize = value;
		refreshAxis();
		return value;
	}
	public double getSmartAxisMinimumFontSize()
	{
		return _smartAxisMinimumFontSize;
	}
	private double _smartAxisMaximumFontSize = DeviceUtils.toFontPixelUnits(16.0);
	public double setSmartAxisMaximumFontSize(double value)
	{
		_smartAxisMaximumFontSize = value;
		refreshAxis();
		return value;
	}
	public double getSmartAxisMaximumFontSize()
	{
		return _smartAxisMaximumFontSize;
	}
	private int _smartAxisNumberOfStaggerLevels = -1;
	public int setSmartAxisNumberOfStaggerLevels(int value)
	{
		_smartAxisNumberOfStaggerLevels = value;
		refreshAxis();
		return value;
	}
	public int getSmartAxisNumberOfStaggerLevels()
	{
		return _smartAxisNumberOfStaggerLevels;
	}
	private int _smartAxisMinimumStaggerLevels = 1;
	public int setSmartAxisMinimumStaggerLevels(int value)
	{
		_smartAxisMinimumStaggerLevels = value;
		refreshAxis();
		return value;
	}
	public int getSmartAxisMinimumStaggerLevels()
	{
		return _smartAxisMinimumStaggerLevels;
	}
	private int _smartAxisMaximumStaggerLevels = 3;
	public int setSmartAxisMaximumStaggerLevels(int value)
	{
		_smartAxisMaximumStaggerLevels = value;
		refreshAxis();
		return value;
	}
	public int getSmartAxisMaximumStaggerLevels()
	{
		return _smartAxisMaximumStaggerLevels;
	}
	private int _actualSmartAxisNumberOfStaggerLevels;
	public int setActualSmartAxisNumberOfStaggerLevels(int value)
	{
		_actualSmartAxisNumberOfStaggerLevels = value;
		return value;
	}
	public int getActualSmartAxisNumberOfStaggerLevels()
	{
		return _actualSmartAxisNumberOfStaggerLevels;
	}
	private VerticalAlignment _smartAxisVerticalAlignment = VerticalAlignment.TOP;
	public VerticalAlignment setSmartAxisVerticalAlignment(VerticalAlignment value)
	{
		_smartAxisVerticalAlignment = value;
		refreshAxis();
		return value;
	}
	public VerticalAlignment getSmartAxisVerticalAlignment()
	{
		return _smartAxisVerticalAlignment;
	}
	private double _smartAxisTopMargin = 0.0;
	public double setSmartAxisTopMargin(double value)
	{
		_smartAxisTopMargin = value;
		refreshAxis();
		return value;
	}
	public double getSmartAxisTopMargin()
	{
		return _smartAxisTopMargin;
	}
	private double _smartAxisProximityMargin = DeviceUtils.toFontPixelUnits(2.0);
	public double setSmartAxisProximityMargin(double value)
	{
		_smartAxisProximityMargin = value;
		refreshAxis();
		return value;
	}
	public double getSmartAxisProximityMargin()
	{
		return _smartAxisProximityMargin;
	}
	/**
	 * Unlocks and then measures immediately, whereas refreshAxis only unlocks, marks the labels
	 * and asks for a render. It has no effect unless the current label panel is a
	 * HorizontalSmartAxisLabelPanel.
	 */
	public void unlockSmartAxisLabelPanel()
	{
		HorizontalSmartAxisLabelPanel labelPanel = Caster.dynamicCast(getLabelPanel(), HorizontalSmartAxisLabelPanel.class);
		if (labelPanel != null)
		{
			labelPanel.unlock();
			labelPanel.measure();
		}
	}
	private void refreshAxis()
	{
		refreshAxis(false);
	}
	/**
	 * The unlock happens only when smart mode is on, the panel is a horizontal smart panel and
	 * unlock is true. Marking the labels invalid and calling refresh happen in every case, so the
	 * next doRenderAxis rearranges the labels.
	 */
	private void refreshAxis(boolean unlock)
	{
		if (getUseSmartAxis() && Caster.dynamicCast(getLabelPanel(), HorizontalSmartAxisLabelPanel.class) != null)
		{
			HorizontalSmartAxisLabelPanel labelPanel = (HorizontalSmartAxisLabelPanel)getLabelPanel();
			if (labelPanel != null && unlock)
			{
				labelPanel.unlock();
			}
		}
		setMustInvalidateLabels(true);
		refresh();
	}
	private TextBlock _titleTextBlock;
	public TextBlock setTitleTextBlock(TextBlock value)
	{
		_titleTextBlock = value;
		return value;
	}
	public TextBlock getTitleTextBlock()
	{
		return _titleTextBlock;
	}
	public String setTitle(String value)
	{
		// Each dependency-property setter stores the value through setValue, which triggers the
		// registered change callback and, through it, propertyUpdatedOverride. The setter returns
		// the value it was given.
		setValue(AxisImplementation.titleProperty, value);
		return value;
	}
	public String getTitle()
	{
		return (String)getValue(AxisImplementation.titleProperty);
	}
	public Brush setStroke(Brush value)
	{
		setValue(AxisImplementation.strokeProperty, value);
		return value;
	}
	public Brush getStroke()
	{
		return (Brush)getValue(AxisImplementation.strokeProperty);
	}
	public Brush setActualStroke(Brush value)
	{
		setValue(AxisImplementation.actualStrokeProperty, value);
		return value;
	}
	public Brush getActualStroke()
	{
		return (Brush)getValue(AxisImplementation.actualStrokeProperty);
	}
	public double setStrokeThickness(double value)
	{
		setValue(AxisImplementation.strokeThicknessProperty, value);
		return value;
	}
	public double getStrokeThickness()
	{
		// The value is unboxed from Double. This is safe to call unset because the property has a
		// non-null default.
		return (Double)getValue(AxisImplementation.strokeThicknessProperty);
	}
	public DoubleCollection setStrokeDashArray(DoubleCollection value)
	{
		setValue(AxisImplementation.strokeDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getStrokeDashArray()
	{
		return (DoubleCollection)getValue(AxisImplementation.strokeDashArrayProperty);
	}
	public Brush setStrip(Brush value)
	{
		setValue(AxisImplementation.stripProperty, value);
		return value;
	}
	public Brush getStrip()
	{
		return (Brush)getValue(AxisImplementation.stripProperty);
	}
	public Brush setMajorStroke(Brush value)
	{
		setValue(AxisImplementation.majorStrokeProperty, value);
		return value;
	}
	public Brush getMajorStroke()
	{
		return (Brush)getValue(AxisImplementation.majorStrokeProperty);
	}
	public Brush setActualMajorStroke(Brush value)
	{
		setValue(AxisImplementation.actualMajorStrokeProperty, value);
		return value;
	}
	public Brush getActualMajorStroke()
	{
		return (Brush)getValue(AxisImplementation.actualMajorStrokeProperty);
	}
	public double setMajorStrokeThickness(double value)
	{
		setValue(AxisImplementation.majorStrokeThicknessProperty, value);
		return value;
	}
	public double getMajorStrokeThickness()
	{
		return (Double)getValue(AxisImplementation.majorStrokeThicknessProperty);
	}
	public DoubleCollection setMajorStrokeDashArray(DoubleCollection value)
	{
		setValue(AxisImplementation.majorStrokeDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getMajorStrokeDashArray()
	{
		return (DoubleCollection)getValue(AxisImplementation.majorStrokeDashArrayProperty);
	}
	public Brush setMinorStroke(Brush value)
	{
		setValue(AxisImplementation.minorStrokeProperty, value);
		return value;
	}
	public Brush getMinorStroke()
	{
		return (Brush)getValue(AxisImplementation.minorStrokeProperty);
	}
	public Brush setActualMinorStroke(Brush value)
	{
		setValue(AxisImplementation.actualMinorStrokeProperty, value);
		return value;
	}
	public Brush getActualMinorStroke()
	{
		return (Brush)getValue(AxisImplementation.actualMinorStrokeProperty);
	}
	public double setMinorStrokeThickness(double value)
	{
		setValue(AxisImplementation.minorStrokeThicknessProperty, value);
		return value;
	}
	public double getMinorStrokeThickness()
	{
		return (Double)getValue(AxisImplementation.minorStrokeThicknessProperty);
	}
	public DoubleCollection setMinorStrokeDashArray(DoubleCollection value)
	{
		setValue(AxisImplementation.minorStrokeDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getMinorStrokeDashArray()
	{
		return (DoubleCollection)getValue(AxisImplementation.minorStrokeDashArrayProperty);
	}
	public Brush setTickStroke(Brush value)
	{
		setValue(AxisImplementation.tickStrokeProperty, value);
		return value;
	}
	public Brush getTickStroke()
	{
		return (Brush)getValue(AxisImplementation.tickStrokeProperty);
	}
	public double setTickStrokeThickness(double value)
	{
		setValue(AxisImplementation.tickStrokeThicknessProperty, value);
		return value;
	}
	public double getTickStrokeThickness()
	{
		return (Double)getValue(AxisImplementation.tickStrokeThicknessProperty);
	}
	public DoubleCollection setTickStrokeDashArray(DoubleCollection value)
	{
		setValue(AxisImplementation.tickStrokeDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getTickStrokeDashArray()
	{
		return (DoubleCollection)getValue(AxisImplementation.tickStrokeDashArrayProperty);
	}
	public double setTickLength(double value)
	{
		setValue(AxisImplementation.tickLengthProperty, value);
		return value;
	}
	public double getTickLength()
	{
		return (Double)getValue(AxisImplementation.tickLengthProperty);
	}
	/**
	 * Computed by updateActualTickLength rather than set directly by users. It starts at 0 until
	 * that method runs.
	 */
	private double _actualTickLength;
	public double setActualTickLength(double value)
	{
		_actualTickLength = value;
		return value;
	}
	public double getActualTickLength()
	{
		return _actualTickLength;
	}
	/**
	 * A positive TickLength wins, so 5 gives 5. A NaN TickLength on a category axis that is
	 * vertical or horizontally oriented, inside a XamDataChartImplementation, takes the chart
	 * view's default. Everything else gives 0, including a TickLength of 0, a negative length, or
	 * NaN on a numeric axis.
	 */
	private void updateActualTickLength()
	{
		if (getTickLength() > 0.0)
		{
			setActualTickLength(getTickLength());
			return;
		}
		XamDataChartImplementation tempChart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		if (tempChart != null && Double.isNaN(getTickLength()) && getIsCategory() && (getIsVertical() || getOrientation() == AxisOrientation.HORIZONTAL))
		{
			setActualTickLength(tempChart.getChartView().getDefaultCategoryAxisTickLength());
			return;
		}
		setActualTickLength(0.0);
	}
	public boolean setIsDisabled(boolean value)
	{
		setValue(AxisImplementation.isDisabledProperty, value);
		return value;
	}
	public boolean getIsDisabled()
	{
		return (Boolean)getValue(AxisImplementation.isDisabledProperty);
	}
	public boolean setIsInverted(boolean value)
	{
		setValue(AxisImplementation.isInvertedProperty, value);
		return value;
	}
	public boolean getIsInverted()
	{
		return (Boolean)getValue(AxisImplementation.isInvertedProperty);
	}
	/**
	 * Refreshed from the IsInverted property in the IsInverted branch of propertyUpdatedOverride,
	 * so it lags the property only until that branch runs.
	 */
	private boolean _isInvertedCached;
	public boolean setIsInvertedCached(boolean value)
	{
		_isInvertedCached = value;
		return value;
	}
	public boolean getIsInvertedCached()
	{
		return _isInvertedCached;
	}
	public AxisLabelSettings setLabelSettings(AxisLabelSettings value)
	{
		setValue(AxisImplementation.labelSettingsProperty, value);
		return value;
	}
	public AxisLabelSettings getLabelSettings()
	{
		return (AxisLabelSettings)getValue(AxisImplementation.labelSettingsProperty);
	}
	public Style setLabelPanelStyle(Style value)
	{
		setValue(AxisImplementation.labelPanelStyleProperty, value);
		return value;
	}
	public Style getLabelPanelStyle()
	{
		return (Style)getValue(AxisImplementation.labelPanelStyleProperty);
	}
	public AxisImplementation setCrossingAxis(AxisImplementation value)
	{
		setValue(AxisImplementation.crossingAxisProperty, value);
		return value;
	}
	public AxisImplementation getCrossingAxis()
	{
		return (AxisImplementation)getValue(AxisImplementation.crossingAxisProperty);
	}
	public Object setCrossingValue(Object value)
	{
		setValue(AxisImplementation.crossingValueProperty, value);
		return value;
	}
	public Object getCrossingValue()
	{
		return getValue(AxisImplementation.crossingValueProperty);
	}
	/**
	 * Replaces the handler rather than adding one, so only the last handler set is called by
	 * raiseRangeChanged.
	 */
	public void setRangeChanged(AxisRangeChangedEventHandler value)
	{
		this.rangeChanged = value;
	}
	public AxisRangeChangedEventHandler getRangeChanged()
	{
		return this.rangeChanged;
	}
	public AxisRangeChangedEventHandler rangeChanged = null;
	protected void raiseRangeChanged(AxisRangeChangedEventArgs args)
	{
		if (getRangeChanged() != null)
		{
			getRangeChanged().invoke(this, args);
		}
	}
	public TitleSettings setTitleSettings(TitleSettings value)
	{
		setValue(AxisImplementation.titleSettingsProperty, value);
		return value;
	}
	public TitleSettings getTitleSettings()
	{
		return (TitleSettings)getValue(AxisImplementation.titleSettingsProperty);
	}
	private Rect _viewport = Rect.getEmpty();
	public Rect setViewportRect(Rect value)
	{
		_viewport = value;
		return value;
	}
	/**
	 * A non-empty override wins. After overrideViewport with a measured size of 200 by 30, this
	 * returns (0, 0, 200, 30) whatever viewport the layout stored.
	 */
	public Rect getViewportRect()
	{
		if (getViewportOverride().getIsEmpty())
		{
			return _viewport;
		}
		else
		{
			return getViewportOverride();
		}
	}
	private Rect _viewportOverride;
	public Rect setViewportOverride(Rect value)
	{
		_viewportOverride = value;
		return value;
	}
	public Rect getViewportOverride()
	{
		return _viewportOverride;
	}
	/**
	 * Lines are collapsed only when the viewer is a XamDataChartImplementation whose grid mode is
	 * NONE. Any other viewer, or no viewer, leaves them visible.
	 */
	public void updateLineVisibility()
	{
		Visibility visibility = Visibility.VISIBLE;
		XamDataChartImplementation tempChart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		if (tempChart != null && tempChart.getGridMode() == GridMode.NONE)
		{
			visibility = Visibility.COLLAPSED;
		}
		getView().updateLineVisibility(visibility);
	}
	/**
	 * The base version decides only on whether a series viewer is attached. isValid calls it with
	 * the current viewport, the viewer's window rect and the view.
	 */
	public boolean validateAxis(Rect viewportRect, Rect windowRect, AxisView view)
	{
		if (getSeriesViewer() != null)
		{
			return true;
		}
		return false;
	}
	public boolean isValid()
	{
		boolean valid = true;
		Rect windowRect = Rect.getEmpty();
		// With no viewer the window rect stays empty, and the base validateAxis then returns
		// false.
		if (getSeriesViewer() != null)
		{
			windowRect = getSeriesViewer().getWindowRect();
		}
		if (!validateAxis(getViewportRect(), windowRect, getView()))
		{
			valid = false;
		}
		return valid;
	}
	private List__1<Object> _labelDataContext;
	public List__1<Object> setLabelDataContext(List__1<Object> value)
	{
		_labelDataContext = value;
		return value;
	}
	public List__1<Object> getLabelDataContext()
	{
		return _labelDataContext;
	}
	private List__1<LabelPosition> _labelPositions;
	public List__1<LabelPosition> setLabelPositions(List__1<LabelPosition> value)
	{
		_labelPositions = value;
		return value;
	}
	public List__1<LabelPosition> getLabelPositions()
	{
		return _labelPositions;
	}
	private AxisLabelPanelBase _labelPanel;
	public AxisLabelPanelBase setLabelPanel(AxisLabelPanelBase value)
	{
		_labelPanel = value;
		return value;
	}
	public AxisLabelPanelBase getLabelPanel()
	{
		return _labelPanel;
	}
	/**
	 * The new viewport is stored first because updateRange and the render read getViewportRect.
	 * With a viewer attached, updateRange only marks the range dirty and notifies the manager, and
	 * the manager is then told the new viewport along with this axis's content info.
	 */
	protected void viewportChangedOverride(Rect oldViewport, Rect newViewport)
	{
		setViewportRect(newViewport);
		setMustInvalidateLabels(true);
		updateRange();
		renderAxis(false);
		if (getSeriesViewer() != null)
		{
			ChartContentManager manager = getSeriesViewer().getChartContentManager();
			manager.viewportChanged(ChartContentType.AXIS, this, getContentInfo(), newViewport);
		}
	}
	private boolean _mustInvalidateLabels = false;
	public boolean setMustInvalidateLabels(boolean value)
	{
		_mustInvalidateLabels = value;
		return value;
	}
	public boolean getMustInvalidateLabels()
	{
		return _mustInvalidateLabels;
	}
	/**
	 * Expresses the viewer's effective viewport as fractions of this axis's viewport. For example,
	 * an effective rect spanning left 110 to right 290 and top 20 to bottom 170, inside a viewport
	 * at (100, 0) of size 200 by 200, gives left 0.05, top 0.1, width 0.9 and height 0.75. A zero
	 * width or height divides by zero, which in double arithmetic gives infinities or NaN rather
	 * than an exception.
	 */
	protected Rect getEffectiveViewportForUnitViewport()
	{
		if (getSeriesViewer() != null)
		{
			if (!getSeriesViewer().getEffectiveViewport().getIsEmpty())
			{
				Rect effectiveViewport = getSeriesViewer().getEffectiveViewport();
				Rect unscaledViewport = getViewportRect();
				double left = (effectiveViewport._left - unscaledViewport._left) / unscaledViewport._width;
				double top = (effectiveViewport._top - unscaledViewport._top) / unscaledViewport._height;
				double right = (effectiveViewport._right - unscaledViewport._left) / unscaledViewport._width;
				double bottom = (effectiveViewport._bottom - unscaledViewport._top) / unscaledViewport._height;
				Rect effectiveViewportForUnitViewport = new Rect(left, top, right - left, bottom - top);
				return effectiveViewportForUnitViewport;
			}
		}
		Rect effectiveViewport = Rect.getEmpty();
		return effectiveViewport;
	}
	public RectChangedEventHandler seriesViewer_WindowRectChanged;
	/**
	 * A window change is passed as a data change, so renderAxis reports animate as true to any
	 * RenderRequested handler.
	 */
	protected void windowRectChangedOverride(Rect oldRect, Rect newRect)
	{
		setMustInvalidateLabels(true);
		renderAxis(true);
	}
	public void refresh()
	{
		renderAxis(false);
	}
	private ContentInfo _contentInfo;
	public ContentInfo setContentInfo(ContentInfo value)
	{
		_contentInfo = value;
		return value;
	}
	public ContentInfo getContentInfo()
	{
		return _contentInfo;
	}
	/**
	 * The case labels match the *PropertyName constants, including the plain SeriesViewer and
	 * FormatLabel names. A name with no case is ignored.
	 */
	protected void propertyUpdatedOverride(Object sender, String property, Object oldValue, Object newValue)
	{
		switch (property)
		{
			case "LabelPanelStyle":
				getView().onLabelPanelStyleChanged(newValue);
				renderAxis(false);
				break;
			case "SeriesViewer":
				{
					// The old viewer is detached before the new one is attached, so the axis is
					// never subscribed to two content managers and its window-rect handler is
					// removed from the viewer it is leaving.
					SeriesViewerImplementation oldViewer = Caster.dynamicCast(oldValue, SeriesViewerImplementation.class);
					if (oldViewer != null)
					{
						oldViewer.setWindowRectChanged(FunctionDelegate.remove(oldViewer.getWindowRectChanged(), seriesViewer_WindowRectChanged));
						oldViewer.getChartContentManager().unsubscribe(ChartContentType.AXIS, this);
						getView().detachFromChart(oldViewer);
					}
					SeriesViewerImplementation newViewer = Caster.dynamicCast(newValue, SeriesViewerImplementation.class);
					if (newViewer != null)
					{
						newViewer.setWindowRectChanged(FunctionDelegate.combine(newViewer.getWindowRectChanged(), seriesViewer_WindowRectChanged));
						// The ContentInfo returned here is what renderAxis, updateRange and
						// viewportChangedOverride later hand back to the manager. doRenderAxis is
						// the callback the manager uses to actually draw the axis.
						setContentInfo(newViewer.getChartContentManager().subscribe(ChartContentType.AXIS, this, new Action__1<Boolean>(this, "Lorvotor.Controls.Charts.Axis.DoRenderAxis")
						{
							@Override
							public void invoke(Boolean animate)
							{
								doRenderAxis(animate);
							}
						}));

						getView().attachToChart(newViewer);

						// A dirty flag on the axis alongside a clean flag on the new content info
						// means this manager does not know about the pending range request.
						// Clearing the flag first lets updateRange send a fresh request instead of
						// returning early.
						if (getRangeDirty())
						{
							if (!getContentInfo().getRangeDirty())
							{
								setRangeDirty(false);
								updateRange();
							}
						}
						// The actual brushes and the tick length depend on the chart type and the
						// chart's defaults, so both are recomputed whenever a viewer is attached.
						updateActualBrushes();
						updateActualTickLength();
					}
				}
				break;
			case "CrossingAxis":
				if (getSeriesViewer() != null)
				{
					getSeriesViewer().invalidatePanels();
				}
				break;
			case "FormatLabel":
				renderAxis(false);
				break;
			case "IsDisabled":
				renderAxis(false);
				break;
			case "IsInverted":
				// The cached flag is updated before the range event fires, so handlers see the new
				// inversion through getIsInvertedCached. The 0, 0, 1, 1 arguments are fixed
				// values, not the real range.
				setIsInvertedCached(getIsInverted());
				doRaiseRangeChanged(new AxisRangeChangedEventArgs(0.0, 0.0, 1.0, 1.0));
				// Every registered series re-reads its axes. Only series that are attached to a
				// viewer are told that their thumbnail appearance changed.
				for (IEnumerator__1<SeriesImplementation> i = getSeries().getEnumerator(); i.moveNext();)
				{
					SeriesImplementation series = i.getCurrent();
					series.invalidateAxes();
					if (series.getSeriesViewer() != null)
					{
						series.notifyThumbnailAppearanceChanged();
					}
				}
				break;
			case "Label":
				{
					// A DataTemplate label switches the axis to template mode, and any other
					// value, including null, switches it off. The pooled text blocks are then
					// emptied so that labels are rebuilt in the new mode.
					if (Caster.dynamicCast(newValue, DataTemplate.class) != null)
					{
						setUsingTemplate(true);
					}
					else
					{
						setUsingTemplate(false);
					}
					setMustInvalidateLabels(true);
					resetLabelPanel();
					renderAxis(false);
				}
				break;
			case "LabelSettings":
				{
					// Non-null settings register this axis so they can notify it later. A null
					// value falls back to a fresh default AxisLabelSettings for the panel and the
					// view. The view is updated only once it is ready.
					AxisLabelSettings newSettings = Caster.dynamicCast(newValue, AxisLabelSettings.class);
					if (newSettings != null)
					{
						newSettings.registerAxis(this);
						_currentLabelSettings = newSettings;
					}
					else
					{
						_currentLabelSettings = new AxisLabelSettings();
					}
					if (getLabelPanel() != null)
					{
						getLabelPanel().setLabelSettings(_currentLabelSettings);
					}
					if (getView().ready())
					{
						getView().changeLabelSettings(_currentLabelSettings);
					}
					setMustInvalidateLabels(true);
					renderAxis(false);
				}
				break;
			case "MajorStroke":
			case "Stroke":
				// A new user stroke changes the actual stroke brush, which raises ActualStroke or
				// ActualMajorStroke in turn, and each of those requests another render.
				updateActualBrushes();
				renderAxis(false);
				break;
			case "MajorStrokeDashArray":
			case "MinorStrokeDashArray":
			case "StrokeDashArray":
				renderAxis(false);
				break;
			case "MajorStrokeThickness":
			case "MinorStrokeThickness":
			case "StrokeThickness":
				renderAxis(false);
				break;
			case "Title":
				getView().onTitleChange();
				break;
			case "TitleSettings":
				{
					// A null value is replaced by a default TitleSettings only for the title text
					// block's data context. The property keeps its null value.
					TitleSettings newSettings = Caster.dynamicCast(newValue, TitleSettings.class);
					if (newSettings != null)
					{
						newSettings.registerAxis(this);
					}
					else
					{
						newSettings = new TitleSettings();
					}
					if (getTitleTextBlock() != null)
					{
						getTitleTextBlock().setDataContext(newSettings);
					}
					getView().onTitleChange();
					renderAxis(false);
				}
				break;
			case "MinorStroke":
				{
					updateActualBrushes();
					// Clearing the minor stroke turns minor lines off without requesting a render.
					// Setting one turns them on and renders.
					if (newValue != null)
					{
						setShouldRenderMinorLines(true);
						renderAxis(false);
					}
					else
					{
						setShouldRenderMinorLines(false);
					}
				}
				break;
			// updateActualBrushes sets these Actual values as well, so a change to a user stroke
			// can reach this branch and request a render for each Actual brush that changes.
			case "ActualStroke":
			case "ActualMajorStroke":
			case "ActualMinorStroke":
			case "Strip":
			case "TickStroke":
			case "TickStrokeThickness":
			case "TickStrokeDashArray":
				renderAxis(false);
				break;
			case "TickLength":
				{
					// Labels are marked invalid and the actual length is recomputed before the
					// view rearranges labels, because tick length changes the space the labels
					// need.
					setMustInvalidateLabels(true);
					updateActualTickLength();
					getView().labelNeedRearrange();
					renderAxis(false);
				}
				break;
		}
	}
	private Object _coercionMethods;
	public Object setCoercionMethods(Object value)
	{
		_coercionMethods = value;
		return value;
	}
	public Object getCoercionMethods()
	{
		return _coercionMethods;
	}
	private boolean _expectFunctions = false;
	public boolean setExpectFunctions(boolean value)
	{
		_expectFunctions = value;
		return value;
	}
	public boolean getExpectFunctions()
	{
		return _expectFunctions;
	}
	private boolean _shouldRenderMinorLines;
	public boolean setShouldRenderMinorLines(boolean value)
	{
		_shouldRenderMinorLines = value;
		return value;
	}
	public boolean getShouldRenderMinorLines()
	{
		return _shouldRenderMinorLines;
	}
	private void resetLabelPanel()
	{
		// The text block pool is shrunk to zero before the view resets its label panel. The view
		// step is skipped until the view is ready.
		getTextBlocks().setCount(0);
		if (getView().ready())
		{
			getView().resetLabelPanel();
		}
	}
	private boolean _usingTemplate;
	public boolean setUsingTemplate(boolean value)
	{
		_usingTemplate = value;
		return value;
	}
	public boolean getUsingTemplate()
	{
		return _usingTemplate;
	}
	public void setRenderRequested(EventHandler__1<RenderRequestedEventArgs> value)
	{
		this.renderRequested = value;
	}
	public EventHandler__1<RenderRequestedEventArgs> getRenderRequested()
	{
		return this.renderRequested;
	}
	public EventHandler__1<RenderRequestedEventArgs> renderRequested = null;
	/**
	 * The two edges may come in either order. With top 80, bottom 40 and a clip rect from top 0 to
	 * bottom 60, the strip is kept because 40 < 60 and 80 > 0, and it spans y 40 to 80 across the
	 * full clip width. Only the horizontal extent comes from the clip rect.
	 */
	protected void horizontalStrip(GeometryCollection strips, double top, double bottom, Rect clippingRect)
	{
		double baseValue = Math.min(top, bottom);
		double endValue = Math.max(top, bottom);
		if (baseValue < clippingRect._bottom && endValue > clippingRect._top)
		{
			RectangleGeometry r = new RectangleGeometry();
			r.setRect(new Rect(clippingRect._left, baseValue, clippingRect._width, endValue - baseValue));
			strips.add(r);
		}
	}
	protected void horizontalLine(GeometryCollection lines, double y, Rect clippingRect, PathRenderingInfo renderingInfo)
	{
		// Both clip edges are inclusive. Pixel alignment happens only after the range test, so the
		// alignment step is what keeps an edge line inside the clip rect.
		if (y <= clippingRect._bottom && y >= clippingRect._top)
		{
			if (renderingInfo.getAlignToPixels())
			{
				y = alignLineToPixels(y, clippingRect._top, clippingRect._bottom, renderingInfo);
			}
			LineGeometry l = new LineGeometry();
			l.setStartPoint(new Point(clippingRect._left, y));
			l.setEndPoint(new Point(clippingRect._right, y));
			lines.add(l);
		}
	}
	protected void verticalStrip(GeometryCollection strips, double left, double right, Rect clippingRect)
	{
		double baseValue = Math.min(left, right);
		double endValue = Math.max(left, right);
		// Same rule as horizontalStrip turned sideways: the strip is kept when it overlaps the
		// clip rect, and it takes the clip rect's full height.
		if (endValue > clippingRect._left && baseValue < clippingRect._right)
		{
			RectangleGeometry r = new RectangleGeometry();
			r.setRect(new Rect(baseValue, clippingRect._top, endValue - baseValue, clippingRect._height));
			strips.add(r);
		}
	}
	protected void verticalLine(GeometryCollection lines, double x, Rect clippingRect, PathRenderingInfo renderingInfo)
	{
		// A line just outside the clip rect still counts when its rounded position falls on a
		// rounded clip edge. For example, x = -0.4 with a left edge of 0 rounds to 0 and is drawn
		// at -0.4, or at an aligned position when pixel alignment is on.
		boolean shouldRender = x >= clippingRect._left && x <= clippingRect._right;
		if (!shouldRender)
		{
			int xAligned = (int)Math.round(x);
			int clipLeft = (int)Math.round(clippingRect._left);
			int clipRight = (int)Math.round(clippingRect._right);
			shouldRender = xAligned >= clipLeft && xAligned <= clipRight;
		}
		if (shouldRender)
		{
			if (renderingInfo.getAlignToPixels())
			{
				x = alignLineToPixels(x, clippingRect._left, clippingRect._right, renderingInfo);
			}
			LineGeometry l = new LineGeometry();
			l.setStartPoint(new Point(x, clippingRect._top));
			l.setEndPoint(new Point(x, clippingRect._bottom));
			lines.add(l);
		}
	}
	// Snaps a line position to the pixel grid for whole-number stroke thicknesses, keeping it inside the clipping range.
	public double alignLineToPixels(double position, double clippingRectMinPosition, double clippingRectMaxPosition, PathRenderingInfo renderingInfo)
	{
		if (renderingInfo != null && renderingInfo.getStrokeThickness() > 0.0)
		{
			// Only whole-number thicknesses are snapped: an even thickness gives parity 0 and is
			// snapped to whole pixels, an odd one gives parity 1 and is snapped to half pixels. A
			// thickness such as 1.5 gives parity 1.5 and leaves the position unchanged.
			double parity = renderingInfo.getStrokeThickness() % 2.0;
			if (parity == 0.0 || parity == 1.0)
			{
				int delta = 1;
				// The position is rounded toward the nearer whole pixel, and delta records which
				// way it moved. With thickness 1, position 10.3 floors to 10 and becomes 10.5,
				// while 10.7 ceils to 11 and, with delta -1, also becomes 10.5.
				double aligned = Math.floor(position);
				if (aligned + 0.5 < position)
				{
					delta = -1;
					aligned = Math.ceil(position);
				}
				if (parity == 1.0)
				{
					aligned += delta * 0.5;
				}
				// A snapped value on or past an edge is moved one pixel inward. With thickness 2
				// and a max edge of 100, position 100 snaps to 100 and is returned as 99.
				if (aligned >= clippingRectMaxPosition)
				{
					position = aligned - 1.0;
				}
				else if (aligned <= clippingRectMinPosition)
				{
					position = aligned + 1.0;
				}
				else
				{
					position = aligned;
				}
			}
		}
		return position;
	}
	public void clearMarks(GeometryCollection dataPieces)
	{
		getView().clearMarks(dataPieces);
	}
	/**
	 * The pool, the view's marks, the label data contexts and the label positions are cleared
	 * together, so the two label lists stay the same length.
	 */
	protected void clearAllMarks()
	{
		getTextBlocks().setCount(0);
		getView().clearAllMarks();
		getLabelDataContext().clear();
		getLabelPositions().clear();
	}
	public void renderAxis()
	{
		renderAxis(false);
	}
	/**
	 * Does nothing without a series viewer. Otherwise it asks the manager to refresh this axis and
	 * offers RenderRequested handlers the animate flag, which starts as dataChanged.
	 */
	public void renderAxis(boolean dataChanged)
	{
		if (getSeriesViewer() != null)
		{
			ChartContentManager manager = getSeriesViewer().getChartContentManager();
			manager.refresh(ChartContentType.AXIS, this, getContentInfo(), dataChanged);
			if (getRenderRequested() != null)
			{
				RenderRequestedEventArgs args = new RenderRequestedEventArgs();
				args.setAnimate(dataChanged);
				getRenderRequested().invoke(this, args);
				dataChanged = args.getAnimate();
			}
		}
	}
	public void doRenderAxis(boolean dataChanged)
	{
		// A disabled view skips everything, including the label rearrange and the extent update.
		if (getView().isDisabled())
		{
			return;
		}
		double initialEnd = 0.0;
		int initialCount = 0;
		// The value of the last label position and the label count are recorded before and after
		// renderAxisOverride, so a label change is detected without comparing each label.
		if (getLabelPositions() != null && getLabelPositions().getCount() > 0)
		{
			initialEnd = Enumerable.last(new TypeInfo(LabelPosition.class), getLabelPositions()).getValue();
			initialCount = getLabelPositions().getCount();
		}
		renderAxisOverride(dataChanged);
		// The defaults differ (0 before, 1 after), so when there are no labels either before or
		// after the render, the ends compare unequal and the labels are rearranged anyway.
		double labelPanelEnd = 1.0;
		int labelPanelCount = 0;
		if (getLabelPositions() != null && getLabelPositions().getCount() > 0)
		{
			labelPanelEnd = Enumerable.last(new TypeInfo(LabelPosition.class), getLabelPositions()).getValue();
			labelPanelCount = getLabelPositions().getCount();
		}
		if (getUseSmartAxis())
		{
			setMustInvalidateLabels(true);
		}
		boolean labelsNeedRearrange = false;
		// The invalidation flag is cleared whenever this condition holds, even if the view is not
		// ready and no rearrange happens.
		if (labelPanelEnd != initialEnd || labelPanelCount != initialCount || getMustInvalidateLabels())
		{
			setMustInvalidateLabels(false);
			if (getView().ready())
			{
				getView().labelNeedRearrange();
				labelsNeedRearrange = true;
			}
		}
		getView().ensureRender();
		// The auto extent is ensured only when no label rearrange was started in this call.
		if (!labelsNeedRearrange)
		{
			ensureExtentUpdated();
		}
	}
	private void ensureExtentUpdated()
	{
		if (!getView().ready())
		{
			return;
		}
		// An explicit extent, from the override or from the label settings, suppresses the view's
		// automatic extent sizing.
		if (!hasUserExtent())
		{
			getView().ensureAutoExtent();
		}
	}
	private boolean _rangeDirty;
	public boolean setRangeDirty(boolean value)
	{
		_rangeDirty = value;
		return value;
	}
	public boolean getRangeDirty()
	{
		return _rangeDirty;
	}
	public boolean updateRange()
	{
		return updateRange(false);
	}
	/**
	 * With a viewer attached and force false, the first call marks the range dirty and notifies
	 * the manager, and later calls return false until the flag is cleared. A forced call, or a
	 * call with no viewer, runs updateRangeOverride at once, marks the labels invalid if the range
	 * changed, and clears the dirty flag.
	 */
	public boolean updateRange(boolean force)
	{
		if (!force && getSeriesViewer() != null)
		{
			if (getRangeDirty())
			{
				return false;
			}
			setRangeDirty(true);
			ChartContentManager manager = getSeriesViewer().getChartContentManager();
			manager.rangeDirty(this, getContentInfo());
			return false;
		}
		boolean rangeChanged = updateRangeOverride();
		if (rangeChanged)
		{
			setMustInvalidateLabels(true);
		}
		setRangeDirty(false);
		return rangeChanged;
	}
	/**
	 * The base axis has no range to compute and reports no change.
	 */
	public boolean updateRangeOverride()
	{
		return false;
	}
	protected void renderAxisOverride(boolean dataChanged)
	{
		if (getTitleTextBlock() != null)
		{
			// The title is hidden when either the title settings or the label settings have a
			// visibility other than VISIBLE. Null settings never hide it.
			if ((getTitleSettings() != null && getTitleSettings().getVisibility() != Visibility.VISIBLE) || (getLabelSettings() != null && getLabelSettings().getVisibility() != Visibility.VISIBLE))
			{
				getTitleTextBlock().setVisibility(Visibility.COLLAPSED);
			}
			else
			{
				getTitleTextBlock().setVisibility(Visibility.VISIBLE);
			}
		}
	}
	/**
	 * Only a XamDataChartImplementation viewer supplies default brushes. With any other viewer, or
	 * none, the actual brushes are left as they are.
	 */
	public void updateActualBrushes()
	{
		XamDataChartImplementation chart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		if (chart == null)
		{
			return;
		}
		Brush ax = null;
		Brush major = null;
		Brush minor = null;
		// A non-angular category axis always gets the default axis line, and gets the default
		// major and minor grid brushes only when some registered series is scatter, radial or
		// polar. With none of those series, major and minor stay null unless the user set them.
		if (getIsCategory() && !getIsAngular())
		{
			ax = chart.getDefaultAxisStroke();
			loop1:
			for (IEnumerator__1<SeriesImplementation> i = getSeries().getEnumerator(); i.moveNext();)
			{
				SeriesImplementation series = i.getCurrent();
				if (series.getIsScatter() || series.getIsRadial() || series.getIsPolar() || series.getIsRadial())
				{
					major = chart.getDefaultAxisMajorStroke();
					minor = chart.getDefaultAxisMinorStroke();
					break loop1;
				}
			}
		}
		else if (getIsNumeric() && !getIsAngular())
		{
			// A non-angular numeric axis always gets the grid brushes, and gets the axis line only
			// when a crossing axis is set or some series is scatter, radial or polar.
			major = chart.getDefaultAxisMajorStroke();
			minor = chart.getDefaultAxisMinorStroke();
			if (getCrossingAxis() != null)
			{
				ax = chart.getDefaultAxisStroke();
			}
			loop2:
			for (IEnumerator__1<SeriesImplementation> i = getSeries().getEnumerator(); i.moveNext();)
			{
				SeriesImplementation series = i.getCurrent();
				if (series.getIsScatter() || series.getIsRadial() || series.getIsPolar() || series.getIsRadial())
				{
					ax = chart.getDefaultAxisStroke();
					break loop2;
				}
			}
		}
		else if (getIsAngular() || getOrientation() == AxisOrientation.RADIAL)
		{
			ax = chart.getDefaultAxisStroke();
			major = chart.getDefaultAxisMajorStroke();
			minor = chart.getDefaultAxisMinorStroke();
		}
		// A user-set brush always overrides the computed default, so the default matters only
		// where the user stroke is null.
		setActualStroke(getStroke() != null ? getStroke() : ax);
		setActualMajorStroke(getMajorStroke() != null ? getMajorStroke() : major);
		setActualMinorStroke(getMinorStroke() != null ? getMinorStroke() : minor);
	}
	public PropertyChangedEventHandler propertyChanged = null;
	@Override
	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		this.propertyChanged = value;
	}
	@Override
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return this.propertyChanged;
	}
	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		this.propertyUpdated = value;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return this.propertyUpdated;
	}
	/**
	 * propertyChanged receives only the name. propertyUpdated receives the old and new values and
	 * includes the handler the constructor installed, which reaches propertyUpdatedOverride.
	 */
	protected void raisePropertyChanged(String property, Object oldValue, Object newValue)
	{
		if (getPropertyChanged() != null)
		{
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(property));
		}
		if (getPropertyUpdated() != null)
		{
			getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(property, oldValue, newValue));
		}
	}
	private List__1<SeriesImplementation> _series;
	public List__1<SeriesImplementation> setSeries(List__1<SeriesImplementation> value)
	{
		_series = value;
		return value;
	}
	public List__1<SeriesImplementation> getSeries()
	{
		return _series;
	}
	/**
	 * A duplicate registration is ignored and returns false, but the actual brushes are recomputed
	 * either way, since the default brushes depend on which series types are present.
	 */
	public boolean registerSeries(SeriesImplementation value)
	{
		boolean changed = false;
		if (!getSeries().contains(value))
		{
			getSeries().add(value);
			changed = true;
		}
		updateActualBrushes();
		return changed;
	}
	/**
	 * Removing a series that is not registered returns false. The brushes are still recomputed.
	 */
	public boolean deregisterSeries(SeriesImplementation value)
	{
		boolean changed = false;
		if (getSeries().contains(value))
		{
			getSeries().remove(value);
			changed = true;
		}
		updateActualBrushes();
		return changed;
	}
	public Object setLabel(Object value)
	{
		setValue(AxisImplementation.labelProperty, value);
		return value;
	}
	public Object getLabel()
	{
		return getValue(AxisImplementation.labelProperty);
	}
	/**
	 * Not the Label property: this overload asks the view to produce the label value for one data
	 * item.
	 */
	public Object getLabel(Object item)
	{
		return getView().getLabelValue(item);
	}
	/**
	 * The viewer's effective viewport is returned only when the given viewport equals this axis's
	 * viewport rect. Scaling against any other viewport gets an empty effective viewport.
	 */
	public Rect getCurrentEffectiveViewportForViewport(Rect viewport)
	{
		if (getSeriesViewer() == null)
		{
			return Rect.getEmpty();
		}
		if (!viewport.equals(getViewportRect()))
		{
			return Rect.getEmpty();
		}
		return getSeriesViewer().getEffectiveViewport();
	}
	public Rect getCurrentEffectiveViewport()
	{
		if (getSeriesViewer() == null)
		{
			return Rect.getEmpty();
		}
		return getSeriesViewer().getEffectiveViewport();
	}
	/**
	 * Without a viewer, the axis's own viewport stands in as the content viewport.
	 */
	public Rect getContentViewport()
	{
		if (getSeriesViewer() == null)
		{
			return getViewportRect();
		}
		return getSeriesViewer().getContentViewport();
	}
	protected Rect getInitialSafeViewport(Rect defaultViewport, Rect viewport)
	{
		if (viewport.getIsEmpty())
		{
			return defaultViewport;
		}
		else
		{
			return viewport;
		}
	}
	/**
	 * Builds scaler parameters from the given rects, the current inversion and the matching
	 * effective viewport, then delegates to the subclass's getScaledValue overload.
	 * getUnscaledValue below does the same for the reverse mapping.
	 */
	public double getScaledValue(double unscaledValue, Rect windowRect, Rect viewport)
	{
		Rect effectiveViewport = getCurrentEffectiveViewportForViewport(viewport);
		ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(windowRect, viewport, getIsInverted(), effectiveViewport);
		return getScaledValue(unscaledValue, scalerParams);
	}
	public double getUnscaledValue(double unscaledValue, Rect windowRect, Rect viewport)
	{
		Rect effectiveViewport = getCurrentEffectiveViewportForViewport(viewport);
		ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(windowRect, viewport, getIsInverted(), effectiveViewport);
		return getUnscaledValue(unscaledValue, scalerParams);
	}
	/**
	 * Requires an attached series viewer, because its window rect is read without a null check.
	 */
	public double scaleValue(double unscaledValue)
	{
		Rect effectiveViewport = getCurrentEffectiveViewport();
		ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(getSeriesViewer().getWindowRect(), getViewportRect(), getIsInverted(), effectiveViewport);
		return getScaledValue(unscaledValue, scalerParams);
	}
	private Size _measuredSize;
	public Size setMeasuredSize(Size value)
	{
		_measuredSize = value;
		return value;
	}
	public Size getMeasuredSize()
	{
		return _measuredSize;
	}
	/**
	 * Requires setMeasuredSize to have been called. The override is placed at the origin with the
	 * measured width and height.
	 */
	public void overrideViewport()
	{
		setViewportOverride(new Rect(0.0, 0.0, getMeasuredSize().getWidth(), getMeasuredSize().getHeight()));
	}
	public AxisComponentsForView _axisComponentsForView = new AxisComponentsForView();
	/**
	 * The same instance is returned on every call, with its label panel refreshed so it matches a
	 * panel replaced by setUseSmartAxis.
	 */
	public AxisComponentsForView getAxisComponentsForView()
	{
		_axisComponentsForView.setLabelPanel(getLabelPanel());
		return _axisComponentsForView;
	}
	private double _extentOverride;
	public double setExtentOverride(double value)
	{
		_extentOverride = value;
		return value;
	}
	public double getExtentOverride()
	{
		return _extentOverride;
	}
	/**
	 * The extent override takes precedence over the label settings. With no override and no label
	 * settings there is no user extent.
	 */
	public boolean hasUserExtent()
	{
		if (!Double.isNaN(getExtentOverride()))
		{
			return true;
		}
		else if (getLabelSettings() == null)
		{
			return false;
		}
		return getLabelSettings().hasUserExtent();
	}
	/**
	 * Uses the same order as hasUserExtent: with a NaN override and null label settings the result
	 * is 50.
	 */
	public double getUserExtent()
	{
		if (!Double.isNaN(getExtentOverride()))
		{
			return getExtentOverride();
		}
		else if (getLabelSettings() == null)
		{
			return 50;
		}
		return getLabelSettings().getExtent();
	}
	protected void applyDefaultSettings()
	{
		getView().applyDefaultSettings();
	}
	public double getAxisInterval()
	{
		return Double.NaN;
	}
	public boolean getIsAngular()
	{
		return false;
	}
	public boolean getIsCategory()
	{
		return false;
	}
	public boolean getIsDateTime()
	{
		return false;
	}
	public boolean getIsNumeric()
	{
		return false;
	}
	public boolean getIsRadial()
	{
		return false;
	}
	public boolean getIsSorting()
	{
		return false;
	}
	public boolean getIsVertical()
	{
		return false;
	}
	public abstract AxisOrientation getOrientation();
	/**
	 * These scaling stubs return 0, and the list versions leave their values untouched. Concrete
	 * axes override them, and getScaledValue, getUnscaledValue and scaleValue above depend on
	 * those overrides.
	 */
	public double getScaledValue(double value, ScalerParamsImplementation p)
	{
		return 0.0;
	}
	public double getScaledValue(double value, ScalerParamsImplementation p, CategoryMode mode)
	{
		return 0.0;
	}
	public void getScaledValueList(IList__1<Double> values, int startIndex, int count, ScalerParamsImplementation p)
	{
	}
	public double getUnscaledValue(double value, ScalerParamsImplementation p)
	{
		return 0.0;
	}
	public double getUnscaledValue(double value, ScalerParamsImplementation p, CategoryMode mode)
	{
		return 0.0;
	}
	public void getUnscaledValueList(IList__1<Double> values, int startIndex, int count, ScalerParamsImplementation p)
	{
	}
	public void doRaiseRangeChanged(AxisRangeChangedEventArgs e)
	{
		raiseRangeChanged(e);
	}
	public Pool__1<TextBlock> setTextBlocks(Pool__1<TextBlock> value)
	{
		_textBlocks = value;
		return value;
	}
	public Pool__1<TextBlock> getTextBlocks()
	{
		return _textBlocks;
	}
	private Pool__1<TextBlock> _textBlocks;
	public Path getAxisLines()
	{
		AxisComponentsFromView axisComponentsFromView = getAxisComponentsFromView();
		return axisComponentsFromView.getAxisLines();
	}
	public Path getMajorLines()
	{
		AxisComponentsFromView axisComponentsFromView = getAxisComponentsFromView();
		return axisComponentsFromView.getMajorLines();
	}
	public Path getStrips()
	{
		AxisComponentsFromView axisComponentsFromView = getView().getAxisComponentsFromView();
		return axisComponentsFromView.getStrips();
	}
	public Path getMinorLines()
	{
		AxisComponentsFromView axisComponentsFromView = getAxisComponentsFromView();
		return axisComponentsFromView.getMinorLines();
	}
	/**
	 * Reads the series viewer field directly, so the result depends on whatever SyncManager
	 * returns for a null viewer when none is attached.
	 */
	public SyncSettings getSyncSettings()
	{
		return SyncManager.getSyncSettings(_seriesViewer);
	}
	public AxisComponentsFromView getAxisComponentsFromView()
	{
		return getView().getAxisComponentsFromView();
	}
	private AxisLabelSettings _currentLabelSettings = new AxisLabelSettings();
	public AxisLabelSettings getCurrentLabelSettings()
	{
		return _currentLabelSettings;
	}
	/**
	 * The label panel gets only the main context, while the view receives both the main and the
	 * background contexts.
	 */
	public void provideContext(RenderingContext mainContext, RenderingContext backgroundContext)
	{
		if (getLabelPanel() != null)
		{
			getLabelPanel().provideContext(mainContext);
		}
		getView().onContextProvided(mainContext, backgroundContext);
	}
	public boolean hasCrossingValue()
	{
		return getCrossingValue() != null;
	}
	private ChartTitleVisualData exportTitleVisualData(SeriesViewerImplementation seriesViewer, String type, TextBlock title)
	{
		ChartTitleVisualData titleVisualData = new ChartTitleVisualData();
		titleVisualData.setViewport(getView().exportLabelsPanelViewport());
		titleVisualData.setTextPlotArea(getView().exportTitleBounds(title));
		// The title counts as visible only when its visibility is VISIBLE and it has a parent
		// element.
		boolean visibility = title.getVisibility() == Visibility.VISIBLE && title.getParent() != null;
		FontInfo fontInfo = getLabelPanel().getView().getAxisTitleFont();
		Thickness titleMargin = getView().exportTitleMargin(title);
		// The title's font is resolved against the label panel view's axis title font, which
		// serves as the fallback.
		FontInfo font = FontUtil.getFontInfo(title, fontInfo);
		LabelAppearanceData axisTitleInfo = AppearanceHelper.fromTextElement(title, font);
		axisTitleInfo.setMarginLeft(titleMargin.getLeft());
		axisTitleInfo.setMarginRight(titleMargin.getRight());
		axisTitleInfo.setMarginTop(titleMargin.getTop());
		axisTitleInfo.setMarginBottom(titleMargin.getBottom());
		axisTitleInfo.setFontStretch("Normal");
		axisTitleInfo.setTextWrapping("Wrap");
		axisTitleInfo.setVisibility(visibility);
		// Alignment and position strings are exported only when title settings exist. Otherwise
		// those appearance fields keep whatever AppearanceHelper.fromTextElement produced.
		if (getTitleSettings() != null)
		{
			axisTitleInfo.setHorizontalAlignment(getTitleSettings().getHorizontalAlignment().toString());
			axisTitleInfo.setVerticalAlignment(getTitleSettings().getVerticalAlignment().toString());
			axisTitleInfo.setTextPosition(getTitleSettings().getPosition().toString());
		}
		titleVisualData.setAppearance(axisTitleInfo);
		return titleVisualData;
	}
	private String sanitizeTypeName(String typeName)
	{
		// Strips every occurrence, so a simple class name such as AxisImplementation is exported
		// as Axis.
		return typeName.replace("Implementation", "");
	}
	/**
	 * Requires an attached viewer and a label panel, because the viewer's font and the panel's
	 * ticks are read without null checks.
	 */
	public AxisVisualData exportVisualData()
	{
		ExportVisualDataCapture capture = new ExportVisualDataCapture();
		AxisVisualData axisVisualData = new AxisVisualData();
		axisVisualData.setViewport(getViewportRect());
		axisVisualData.setLabelsViewport(getView().exportLabelsPanelViewport());
		axisVisualData.setType(sanitizeTypeName(this.getClass().getSimpleName()));
		axisVisualData.setName(getName());
		axisVisualData.setAxisLine(new PathVisualData("axisLine", getView().getAxisLines()));
		axisVisualData.setTickMarks(new PathVisualData("tickMarks", getLabelPanel().getView().getTicks()));
		axisVisualData.setMinorLines(new PathVisualData("minorLines", getView().getMinorLines()));
		axisVisualData.setMajorLines(new PathVisualData("majorLines", getView().getMajorLines()));
		axisVisualData.setStrips(new PathVisualData("strips", getView().getStrips()));
		if (getTitle() != null)
		{
			axisVisualData.setTitle(exportTitleVisualData(getSeriesViewer(), axisVisualData.getType(), getTitleTextBlock()));
		}
		else
		{
			axisVisualData.setTitle(null);
		}
		// Labels default to the viewer's font. Label settings replace it only when they carry a
		// text style.
		FontInfo defaultLabelFont = getSeriesViewer().getFontInfo();
		if (getLabelSettings() != null && getLabelSettings().getTextStyle() != null)
		{
			defaultLabelFont = getLabelSettings().getFontInfo();
		}
		GeometryGroup tickMarks = (GeometryGroup)getLabelPanel().getView().getTicks().getData();
		GeometryCollection children = tickMarks.getChildren();
		// Only the first tick is measured: at i = 1 the length is the distance between the second
		// child's start and end points. For example, a tick from (0, 0) to (0, 5) gives 5. With
		// fewer than two ticks the loop body never runs and no tick length is set.
		for (int i = 1; i < children.getCount(); i++)
		{
			LineGeometry currentTick = (LineGeometry)children.inner[i];
			LineGeometry tick = (LineGeometry)children.inner[i - 1];
			double deltaX = currentTick.getStartPoint().getX() - currentTick.getEndPoint().getX();
			double deltaY = currentTick.getStartPoint().getY() - currentTick.getEndPoint().getY();
			double startX = tick.getStartPoint().getX();
			double endX = tick.getEndPoint().getX();
			double startY = tick.getStartPoint().getY();
			double endY = tick.getEndPoint().getY();
			if (1 == i)
			{
				axisVisualData.setTickMarksLength(Math.sqrt(Math.pow(deltaX, 2.0) + Math.pow(deltaY, 2.0)));
			}
		}
		List__1<LabelPosition> labelPositions = getLabelPanel().getLabelPositions();
		IEnumerable__1<Object> panelLabels = getLabelPanel().getView().getLabels();
		// Labels are matched by index across the panel's label positions, its data contexts, the
		// panel's label elements and the pool's active text blocks. Appearance, position and size
		// are filled in only for indices that have a panel label element.
		for (int i = 0; i < labelPositions.getCount(); i++)
		{
			capture.labelPosition = getLabelPanel().getLabelPositions().inner[i];
			capture.labelContext = getLabelPanel().getLabelDataContext().inner[i];
			// The values are routed through the capture object because an anonymous class can read
			// only effectively final locals. The capture's fields are overwritten on every pass of
			// the loop.
			AxisLabelVisualData labelVisualData = new Object() {
				public AxisLabelVisualData invoke()
				{
					AxisLabelVisualData labelVisualData = new AxisLabelVisualData();
					labelVisualData.setLabelPosition(capture.labelPosition.getValue());
					labelVisualData.setLabelValue(capture.labelContext);
					labelVisualData.setPanelPosition(getView().exportLabelsPanelPosition());
					return labelVisualData;
				}
			}
			.invoke();

			if (i < Enumerable.count(new TypeInfo(Object.class), panelLabels))
			{
				FontInfo font = FontUtil.getFontInfo((FrameworkElement)Enumerable.elementAt(new TypeInfo(Object.class), panelLabels, i), defaultLabelFont);
				labelVisualData.setAppearance(AppearanceHelper.fromTextElement((FrameworkElement)Enumerable.elementAt(new TypeInfo(Object.class), panelLabels, i), font));
				TextBlock tb = getTextBlocks().getActive().inner[i];
				labelVisualData.setPosition(getView().exportLabelPosition(tb));
				labelVisualData.setSize(new Size(tb.getActualWidth(), tb.getActualHeight()));
			}
			axisVisualData.getLabels().add(labelVisualData);
		}
		return axisVisualData;
	}
	/**
	 * Holds the current loop values for the anonymous builder in exportVisualData.
	 */
	class ExportVisualDataCapture
	{
		public LabelPosition labelPosition;
		public Object labelContext;
	}
	/**
	 * The series are enumerated lazily: each enumerator gets its own capture object, so
	 * enumerators do not share an index. The list count is read at every step, so a series added
	 * during enumeration is still reached.
	 */
	public IEnumerable__1<SeriesImplementation> directSeries()
	{
		return new EnumerableImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)) {
			@Override
			public IEnumerator getEnumeratorObject()
			{
				return (IEnumerator)getEnumerator();
			}
			@Override
			public IEnumerator__1<SeriesImplementation> getEnumerator()
			{
				DirectSeriesCapture capture = new DirectSeriesCapture();

				// Iterator state machine yielding each registered series in order.
				return new EnumeratorImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)) {
					private SeriesImplementation current;
					private int state = 0;
					@Override
					public Object getCurrentObject()
					{ return (Object)current; }
					@Override
					public SeriesImplementation getCurrent()
					{ return current; }
					@Override
					public boolean moveNext()
					{
						do
						{
							switch (this.state)
							{
								// States 0 and 1 set the index to 0. State 5 checks the index
								// against the count, state 2 yields the series at that index and
								// stops in state 3, and the next moveNext call passes through 3
								// and 4, where the index is incremented, back to 5. With two
								// series the calls return true, true, then false.
								case 0:
									state = 1;
									continue;
								case 1:
									capture.index = 0;
									state = 5;
									continue;
								case 2:
									capture.currentSeries = getSeries().inner[capture.index];
									current = capture.currentSeries;
									state = 3;
									return true;
								case 3:
									state = 4;
									continue;
								case 4:
									capture.index++;
									state = 5;
									continue;
								case 5:
									if (capture.index < getSeries().getCount())
									{
										state = 2;
										continue;
									}
									state = 6;
									continue;
								// Once the list is exhausted the state becomes -2, so every later
								// moveNext call returns false.
								case 6:
									state = -2;
									continue;
								case -2:
									return false;
								default:
									return false;
							}
						}
						while (state > 0);
						return false;
					}
				};
			}
		};
	}
	/**
	 * Keeps the iteration index and the last series yielded for one directSeries enumerator.
	 */
	class DirectSeriesCapture
	{
		public int index;
		public SeriesImplementation currentSeries;
	}
	private Object _externalObject;
	public Object setExternalObject(Object value)
	{
		_externalObject = value;
		return value;
	}
	public Object getExternalObject()
	{
		return _externalObject;
	}
}
