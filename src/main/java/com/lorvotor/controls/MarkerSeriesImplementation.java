package com.lorvotor.controls;

/**  
* Describes the transformation of a set of data represented by a series and its visual representation when plotted within
* the {@link XamDataChart}.
*/
abstract class MarkerSeriesImplementation extends SeriesImplementation
{
	/**  
	* Identifies the {@link MarkerType} dependency property.
	*/
	 public static final String MarkerTypePropertyName = "MarkerType";

	/**  
	* Identifies the {@link MarkerTemplate} dependency property.
	*/
	 public static final String MarkerTemplatePropertyName = "MarkerTemplate";

	/**  
	* Identifies the {@link ActualMarkerTemplate} dependency property.
	*/
	 public static final String ActualMarkerTemplatePropertyName = "ActualMarkerTemplate";

	/**  
	* Identifies the {@link MarkerBrush} dependency property.
	*/
	 public static final String MarkerBrushPropertyName = "MarkerBrush";

	/**  
	* Identifies the {@link ActualMarkerBrush} dependency property.
	*/
	 public static final String ActualMarkerBrushPropertyName = "ActualMarkerBrush";

	/**  
	* Identifies the {@link MarkerOutline} dependency property.
	*/
	 public static final String MarkerOutlinePropertyName = "MarkerOutline";

	/**  
	* Identifies the {@link ActualMarkerOutline} dependency property.
	*/
	 public static final String ActualMarkerOutlinePropertyName = "ActualMarkerOutline";

	/**  
	* Identifies the {@link MarkerStyle} dependency property.
	*/
	 public static final String MarkerStylePropertyName = "MarkerStyle";

	/**  
	* Identifies the {@link UseLightweightMarkers} dependency property.
	*/
	 public static final String UseLightweightMarkersPropertyName = "UseLightweightMarkers";

	/**  
	* Default marker thickness.
	*/
	 public static final double MarkerThicknessDefault = 0.5;

	/**  
	* Identifies the {@link MarkerType} dependency property.
	*/
	 public static DependencyProperty markerTypeProperty = DependencyProperty.register(
		 MarkerSeriesImplementation.MarkerTypePropertyName,
		 MarkerType.class,
		 MarkerSeriesImplementation.class,
		 new PropertyMetadata(MarkerType.NONE, new PropertyChangedCallback()
	{
		// Forwards every change to raisePropertyChanged, which leads to propertyUpdatedOverride
		// for the marker-specific handling.
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((MarkerSeriesImplementation)o).raisePropertyChanged(MarkerSeriesImplementation.MarkerTypePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**  
	* Identifies the {@link MarkerTemplate} dependency property.
	*/
	 public static DependencyProperty markerTemplateProperty = DependencyProperty.register(
		 MarkerSeriesImplementation.MarkerTemplatePropertyName,
		 DataTemplate.class,
		 MarkerSeriesImplementation.class,
		 new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((MarkerSeriesImplementation)o).raisePropertyChanged(MarkerSeriesImplementation.MarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**  
	* Identifies the {@link ActualMarkerTemplate} dependency property.
	*/
	 public static DependencyProperty actualMarkerTemplateProperty = DependencyProperty.register(
		 MarkerSeriesImplementation.ActualMarkerTemplatePropertyName,
		 DataTemplate.class,
		 MarkerSeriesImplementation.class,
		 new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((MarkerSeriesImplementation)o).raisePropertyChanged(MarkerSeriesImplementation.ActualMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	private static DataTemplate _nullMarkerTemplate = null;

	/**  
	* Identifies the {@link MarkerBrush} dependency property.
	*/
	 public static DependencyProperty markerBrushProperty = DependencyProperty.register(
		 MarkerSeriesImplementation.MarkerBrushPropertyName,
		 Brush.class,
		 MarkerSeriesImplementation.class,
		 new PropertyMetadata(new PropertyChangedCallback()
	{
		// Unlike the other callbacks, this one casts through Caster.dynamicCast before raising the
		// change.
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			Caster.<MarkerSeriesImplementation>dynamicCast(o, MarkerSeriesImplementation.class).raisePropertyChanged(MarkerSeriesImplementation.MarkerBrushPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**  
	* Identifies the {@link ActualMarkerBrush} dependency property.
	*/
	 public static DependencyProperty actualMarkerBrushProperty = DependencyProperty.register(
		 MarkerSeriesImplementation.ActualMarkerBrushPropertyName,
		 Brush.class,
		 MarkerSeriesImplementation.class,
		 new PropertyMetadata(new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((MarkerSeriesImplementation)o).raisePropertyChanged(MarkerSeriesImplementation.ActualMarkerBrushPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**  
	* Identifies the {@link MarkerOutline} dependency property.
	*/
	 public static DependencyProperty markerOutlineProperty = DependencyProperty.register(
		 MarkerSeriesImplementation.MarkerOutlinePropertyName,
		 Brush.class,
		 MarkerSeriesImplementation.class,
		 new PropertyMetadata(new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((MarkerSeriesImplementation)o).raisePropertyChanged(MarkerSeriesImplementation.MarkerOutlinePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**  
	* Identifies the {@link ActualMarkerOutline} dependency property.
	*/
	 public static DependencyProperty actualMarkerOutlineProperty = DependencyProperty.register(
		 MarkerSeriesImplementation.ActualMarkerOutlinePropertyName,
		 Brush.class,
		 MarkerSeriesImplementation.class,
		 new PropertyMetadata(new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((MarkerSeriesImplementation)o).raisePropertyChanged(MarkerSeriesImplementation.ActualMarkerOutlinePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**  
	* Identifies the {@link MarkerStyle} dependency property.
	*/
	 public static DependencyProperty markerStyleProperty = DependencyProperty.register(
		 MarkerSeriesImplementation.MarkerStylePropertyName,
		 Style.class,
		 MarkerSeriesImplementation.class,
		 new PropertyMetadata(new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((MarkerSeriesImplementation)o).raisePropertyChanged(MarkerSeriesImplementation.MarkerStylePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**  
	* Identifies the {@link UseLightweightMarkers} dependency property.
	*/
	 public static DependencyProperty useLightweightMarkersProperty = DependencyProperty.register(
		 MarkerSeriesImplementation.UseLightweightMarkersPropertyName,
		 Boolean.class,
		 MarkerSeriesImplementation.class,
		 new PropertyMetadata(false, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((MarkerSeriesImplementation)o).raisePropertyChanged(MarkerSeriesImplementation.UseLightweightMarkersPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public MarkerSeriesView setMarkerView(MarkerSeriesView value)
	{
		this._markerView = value;
		return value;
	}
	private MarkerSeriesView _markerView;
	public MarkerSeriesView getMarkerView()
	{
		return this._markerView;
	}

	/**  
	* Default constructor.
	*/
	public MarkerSeriesImplementation()
	{
	}

	/**  
	* Use this method to perform a task when a view is bound to this implementation object.
	*/
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The bound view must be a MarkerSeriesView, otherwise the cast throws. getMarkerView
		// stays null until this runs, and the property handlers dereference it.
		setMarkerView((MarkerSeriesView)view);
	}

	/**  
	* Specifies the brush to represent the series markers internally.
	*/
	public Brush fetchActualMarkerBrush()
	{
		return getActualMarkerBrush();
	}

	/**  
	* Specifies the brush to represent the series marker outlines internally.
	*/
	public Brush fetchActualMarkerOutlineBrush()
	{
		return getActualMarkerOutline();
	}

	/**  
	* Specifies the template for individual markers internally.
	*/
	public DataTemplate fetchActualMarkerTemplate()
	{
		// Returns the field maintained by propertyUpdatedOverride, not the dependency property
		// value.
		return this.cachedActualMarkerTemplate;
	}

	/**  
	* Specifies the type of marker for an item.
	*/
	public MarkerType setMarkerType(MarkerType value)
	{
		this.setValue(markerTypeProperty, value);
		return value;
	}
	public MarkerType getMarkerType()
	{
		return (MarkerType)this.getValue(markerTypeProperty);
	}

	/**  
	* Gets and sets the data template containing the markers for an item.
	*/
	public DataTemplate setMarkerTemplate(DataTemplate value)
	{
		this.setValue(markerTemplateProperty, value);
		return value;
	}
	public DataTemplate getMarkerTemplate()
	{
		return (DataTemplate)this.getValue(markerTemplateProperty);
	}

	/**  
	* Gets and sets the template to apply to item markers.
	*/
	public DataTemplate setActualMarkerTemplate(DataTemplate value)
	{
		this.setValue(actualMarkerTemplateProperty, value);
		return value;
	}
	public DataTemplate getActualMarkerTemplate()
	{
		return (DataTemplate)this.getValue(actualMarkerTemplateProperty);
	}

	/**  
	* Retrieves the null marker template.
	*/
	public static DataTemplate getNullMarkerTemplate()
	{
		// Built once and then reused, so the same instance serves as the "no marker" sentinel for
		// every series.
		if (_nullMarkerTemplate == null)
		{
			_nullMarkerTemplate = new DataTemplate();
		}

		return _nullMarkerTemplate;
	}

	/**  
	* Gets and sets the brush used to shade series markers.
	*/
	public Brush setMarkerBrush(Brush value)
	{
		this.setValue(markerBrushProperty, value);
		return value;
	}
	public Brush getMarkerBrush()
	{
		return (Brush)this.getValue(markerBrushProperty);
	}

	/**  
	* Gets and Sets the brush used to shade series markers at runtime.
	*/
	public Brush setActualMarkerBrush(Brush value)
	{
		this.setValue(actualMarkerBrushProperty, value);
		return value;
	}
	public Brush getActualMarkerBrush()
	{
		return (Brush)this.getValue(actualMarkerBrushProperty);
	}

	/**  
	* Gets and sets the brush used to outline series markers.
	*/
	public Brush setMarkerOutline(Brush value)
	{
		this.setValue(markerOutlineProperty, value);
		return value;
	}
	public Brush getMarkerOutline()
	{
		return (Brush)this.getValue(markerOutlineProperty);
	}

	/**  
	* Gets and sets the brush used to outline series markers at runtime.
	*/
	public Brush setActualMarkerOutline(Brush value)
	{
		this.setValue(actualMarkerOutlineProperty, value);
		return value;
	}
	public Brush getActualMarkerOutline()
	{
		return (Brush)this.getValue(actualMarkerOutlineProperty);
	}

	/**  
	* Specifies the style to use for the markers displayed for this series.
	*/
	public Style setMarkerStyle(Style value)
	{
		this.setValue(markerStyleProperty, value);
		return value;
	}
	public Style getMarkerStyle()
	{
		return (Style)this.getValue(markerStyleProperty);
	}

	/**  
	* Gets and sets the value that determines whether markers are shown in lightweight mode.
	*/
	public boolean setUseLightweightMarkers(boolean value)
	{
		this.setValue(useLightweightMarkersProperty, Boolean.valueOf(value));
		return value;
	}
	public boolean getUseLightweightMarkers()
	{
		// The stored Boolean is unboxed. It defaults to false through the property metadata.
		return (boolean)this.getValue(useLightweightMarkersProperty);
	}

	/**  
	* Gets a value that indicates whether the series markers should be drawn.
	*/
	public boolean shouldDisplayMarkers()
	{
		// A non-null cached template alone is not enough. The null-marker template is non-null, so
		// a NONE or UNSET marker type still hides markers unless an explicit MarkerTemplate is
		// set.
		return this.cachedActualMarkerTemplate != null && ((this.getMarkerType() != MarkerType.NONE && this.getMarkerType() != MarkerType.UNSET) || this.getMarkerTemplate() != null);
	}

	/**  
	* Responds to property updates for the specified property name.
	*/
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		switch (propertyName == null ? "" : propertyName)
		{
			case MarkerSeriesImplementation.ActualMarkerTemplatePropertyName:
				// The cache is written before anything else so that fetchActualMarkerTemplate,
				// shouldDisplayMarkers and the export code below all see the new template during
				// the refresh.
				this.cachedActualMarkerTemplate = (DataTemplate)newValue;

				// The marker views are rebuilt and the series re-rendered in every case but one: a
				// real template (not the shared null-marker template) replaced by null. Identity
				// against getNullMarkerTemplate() works only because that method always hands back
				// the same instance.
				if (oldValue == getNullMarkerTemplate() || newValue == getNullMarkerTemplate() || 
					oldValue == null || newValue != null)
				{
					this.getMarkerView().doUpdateMarkerTemplates();

					// same for thumbnail view
					MarkerSeriesView markerSeriesView = Caster.<MarkerSeriesView>dynamicCast(this.getThumbnailView(), MarkerSeriesView.class);
					if (markerSeriesView != null)
					{
						markerSeriesView.doUpdateMarkerTemplates();
					}

					this.renderSeries(false);
				}

				// The legend and tooltip are refreshed whether or not the markers were rebuilt
				// above.
				this.getView().updateLegendItemVisual();

				if (this.getToolTip() != null)
				{
					this.getView().updateToolTipValue(this.getToolTip());
				}

				this.notifyThumbnailAppearanceChanged();
				break;

			case MarkerSeriesImplementation.MarkerTypePropertyName:
			case MarkerSeriesImplementation.MarkerTemplatePropertyName:
			case MarkerSeriesImplementation.MarkerBrushPropertyName:
			case MarkerSeriesImplementation.MarkerOutlinePropertyName:
				// Indexed properties are resolved first, so the visual-change notification that
				// follows sees the updated actual values.
				this.updateIndexedProperties();
				this.onVisualPropertiesChanged();
				break;

			case MarkerSeriesImplementation.UseLightweightMarkersPropertyName:
				// The view's mode must change before the re-render, or the series would draw in
				// the old mode.
				this.getMarkerView().setUseLightweightMode(this.getUseLightweightMarkers());
				this.renderSeries(false);
				break;
		}
	}

	/**  
	* Gets the name of the property representing a marker template depending on the given marker type.
	*/
	public static String getMarkerTemplatePropertyName(MarkerType markerType)
	{
		switch (markerType)
		{
			case TRIANGLE:
				return "TriangleMarkerTemplate";

			case SQUARE:
				return "SquareMarkerTemplate";

			case DIAMOND:
				return "DiamondMarkerTemplate";

			case PENTAGON:
				return "PentagonMarkerTemplate";

			case HEXAGON:
				return "HexagonMarkerTemplate";

			case TETRAGRAM:
				return "TetragramMarkerTemplate";

			case PENTAGRAM:
				return "PentagramMarkerTemplate";

			case HEXAGRAM:
				return "HexagramMarkerTemplate";

			case CIRCLE:
				return "CircleMarkerTemplate";

			case PYRAMID:
				return "PyramidMarkerTemplate";

			// NONE, UNSET, AUTOMATIC and any other unlisted type give null. Callers map null to
			// the null-marker template.
			default:
				return null;
		}
	}

	/**  
	* Converts a marker of MarkerType "Automatic" to a specific MarkerType given the specified Index.
	*/
	public static MarkerType resolveMarkerType(SeriesImplementation series, MarkerType markerType)
	{
		// Without a series viewer every type, including AUTOMATIC, resolves to NONE.
		if (series.getSeriesViewer() == null)
		{
			markerType = MarkerType.NONE;
		}

		if (markerType == MarkerType.AUTOMATIC)
		{
			// Order of shapes handed out to series 0 through 9. The modulo below relies on there
			// being exactly ten.
			final MarkerType automaticMarkerTypes[] =
			{
				MarkerType.CIRCLE,
				MarkerType.TRIANGLE,
				MarkerType.PENTAGON,
				MarkerType.TETRAGRAM,
				MarkerType.DIAMOND,
				MarkerType.SQUARE,
				MarkerType.HEXAGON,
				MarkerType.PENTAGRAM,
				MarkerType.PYRAMID,
				MarkerType.HEXAGRAM
			};

			// Automatic types cycle through the ten entries by series index, e.g. index 12 gives
			// 12 % 10 = 2, PENTAGON. A negative index resolves to NONE instead of indexing the
			// array with a negative value.
			markerType = (series.getIndex() >= 0) ? automaticMarkerTypes[series.getIndex() % 10] : MarkerType.NONE;
		}

		return markerType;
	}

	/**  
	* Updates properties based on their index in the overall index of Series in the view.
	*/
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
		// A negative index means the series has no place among the viewer's series yet, so no
		// indexed values are resolved.
		if (getIndex() < 0)
		{
			return;
		}

		// actual marker templates
		if (getMarkerView().hasCustomMarkerTemplate())
		{
			getMarkerView().clearActualMarkerTemplate();
			getMarkerView().bindActualToCustomMarkerTemplate();
		}
		else
		{
			MarkerType markerType;

			markerType = resolveMarkerType(this, getMarkerType());

			String markerTemplatePropertyName = getMarkerTemplatePropertyName(markerType);
			if (markerTemplatePropertyName == null)
			{
				// Types with no named template get the shared empty template rather than null.
				this.setActualMarkerTemplate(getNullMarkerTemplate());
			}
			else
			{
				getMarkerView().bindActualToMarkerTemplate(markerTemplatePropertyName);
			}
		}

		// actual marker brush
		if (getMarkerBrush() != null)
		{
			getMarkerView().clearActualMarkerBrush();
			getMarkerView().bindActualToMarkerBrush();
		}
		else
		{
			// With no explicit brush, the viewer's palette supplies one by series index. Without a
			// viewer the actual brush becomes null.
			setActualMarkerBrush(getSeriesViewer() == null ? null : getSeriesViewer().getMarkerBrushByIndex(this.getIndex()));
		}

		if (getMarkerOutline() != null)
		{
			getMarkerView().clearActualMarkerOutline();
			getMarkerView().bindActualToMarkerOutline();
		}
		else
		{
			// Same fallback as the marker brush: palette outline by index, or null when there is
			// no viewer.
			setActualMarkerOutline(getSeriesViewer() == null ? null : getSeriesViewer().getMarkerOutlineByIndex(this.getIndex()));
		}
	}

	/**
	 * Mutable holder so the anonymous per-marker callback can share values with
	 * exportVisualDataOverride.
	 */
	class ExportVisualDataState
	{
		public SeriesVisualData svd;
		public MarkerVisualData mvd;
		public PrimitiveAppearanceData appearance;
		public DataContext dataContext;
	}
	/**  
	* Clears the list of visual data and collects current visual information.
	*/
	protected void exportVisualDataOverride(SeriesVisualData svd)
	{
		// The base export runs first. Marker shapes are then appended to the same
		// SeriesVisualData.
		final ExportVisualDataState state = new ExportVisualDataState();

		state.svd = svd;
		super.exportVisualDataOverride ( state.svd );
		getMarkerView().doToAllMarkers(new Action__1<Marker>()
		{
			
			public void invoke(Marker marker )
			{
				// A fresh MarkerVisualData and appearance are made for each marker, so entries
				// added to the list never share state.
				state.mvd = new MarkerVisualData();
				state.appearance = new PrimitiveAppearanceData();
				state.mvd.setX(marker.getCanvasLeft());
				state.mvd.setY(marker.getCanvasTop());
				// Bounds are centred on the canvas position, e.g. left 100 and width 10 give x 95
				// and width 10.
				state.mvd.setBounds(new Rect(marker.getCanvasLeft() - marker.getActualWidth() / 2, marker.getCanvasTop() - marker.getActualHeight() / 2, marker.getActualWidth(), marker.getActualHeight()));
				// Fill and stroke start fully transparent and are replaced only for visible
				// markers with a data context.
				state.appearance.setFill(Color.fromArgb((byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00));
				state.appearance.setStroke(Color.fromArgb((byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00));
				state.mvd.setIndex(-1);

				state.mvd.setContentTemplate(marker.getContentTemplate());

				// without a visible data context the index stays -1 and the appearance stays transparent
				if (marker.getContent() != null && Caster.<DataContext>dynamicCast(marker.getContent(), DataContext.class) != null)
				{
					if (marker.getVisibility() == Visibility.VISIBLE)
					{
						state.dataContext = (DataContext)marker.getContent();
						state.appearance.setFill(AppearanceHelper.fromBrush(state.dataContext.getActualItemBrush()));
						state.appearance.setFillExtended(AppearanceHelper.fromBrushExtended(state.dataContext.getActualItemBrush()));
						state.appearance.setStroke(AppearanceHelper.fromBrush(state.dataContext.getOutline()));
						state.appearance.setStrokeExtended(AppearanceHelper.fromBrushExtended(state.dataContext.getOutline()));
						// The series thickness is used as the marker stroke thickness.
						state.appearance.setStrokeThickness(getThickness());

						if (state.dataContext.getItem() != null)
						{
							// The item's index is looked up in the fast items source. Markers
							// without an item keep index -1.
							state.mvd.setIndex(getFastItemsSource().indexOf(state.dataContext.getItem()));
						}
					}
				}

				state.mvd.setVisibility(marker.getVisibility());
				state.appearance.setVisibility(marker.getVisibility());
				state.mvd.setMarkerAppearance(state.appearance);
				// The type name comes from an identity comparison of the series template with the
				// viewer's built-in templates, so a custom template exports as "None". This needs
				// a non-null series viewer.
				if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getCircleMarkerTemplate()) {
                    state.mvd.setMarkerType("Circle");
                }
                else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getDiamondMarkerTemplate()) {
                    state.mvd.setMarkerType("Diamond");
                }
                else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getHexagonMarkerTemplate()) {
                    state.mvd.setMarkerType("Hexagon");
                }
                else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getHexagramMarkerTemplate()) {
                    state.mvd.setMarkerType("Hexagram");
                }
                else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getPentagonMarkerTemplate()) {
                    state.mvd.setMarkerType("Pentagon");
                }
                else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getPentagramMarkerTemplate()) {
                    state.mvd.setMarkerType("Pentagram");
                }
                else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getPyramidMarkerTemplate()) {
                    state.mvd.setMarkerType("Pyramid");
                }
                else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getSquareMarkerTemplate()) {
                    state.mvd.setMarkerType("Square");
                }
                else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getTetragramMarkerTemplate()) {
                    state.mvd.setMarkerType("Tetragram");
                }
                else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getTriangleMarkerTemplate()) {
                    state.mvd.setMarkerType("Triangle");
                }
                else {
                    state.mvd.setMarkerType("None");
                }

				state.svd.getMarkerShapes().add(state.mvd);
			}
		});
	}

	/**  
	* Used to get the data context of the point that is being hit-tested.
	*/
	public DataContext getHitDataContext(Point pt)
	{
		Marker marker;

		marker = this.getMarkerView().getHitMarker(pt);
		// Returns null when no marker is hit. The marker content is assumed to be a DataContext.
		return (marker != null) ? (DataContext)marker.getContent() : null;
	}

	/**  
	* Gets a value indicating whether this series will realize Marker templates.
	*/
	public boolean getHasMarkers()
	{
		return true;
	}

	/**
	 * Kept in step with the ActualMarkerTemplate property by propertyUpdatedOverride and read
	 * directly by the export code.
	 */
	public DataTemplate cachedActualMarkerTemplate;
}
