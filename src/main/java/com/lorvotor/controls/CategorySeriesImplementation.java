/*
 * Provides the shared behaviour of chart series drawn against a category axis: it owns the
 * previous, current, transition and thumbnail frames, prepares and renders them, and animates
 * between them. A render pass recalculates the view's buckets and validates the axes, view and
 * items source. It then either redraws an existing frame, swaps frames and starts an animation, or
 * prepares and draws the current frame directly. TransitionProgress updates interpolate the
 * transition frame and draw it. Hit-testing maps a point through the window rect and viewport onto
 * the x axis to find an item index or nearest bucket, and the highlighting methods turn that into
 * start and end index ranges. Category and marker style overrides go through the render manager,
 * which runs its pre and post steps around the AssigningCategoryStyle and
 * AssigningCategoryMarkerStyle handlers.
 */
package com.lorvotor.controls;

// <summary>
// Acts as a base class for all series that plot data on a category-based axis.
// </summary>
abstract class CategorySeriesImplementation extends MarkerSeriesImplementation implements IHasCategoryModePreference, ISupportsErrorBars, IHasCategoryAxis
{
	// <summary>
	// Initializes an instance of the <see cref="CategorySeries"/> class.
	// </summary>
	public CategorySeriesImplementation()
	{
		super();
		// The render manager is created here because colorizeMarkers and both style-override
		// methods call it without checking for null.
		this.renderManager = new CategorySeriesRenderManager();
		this.setSourceFramePreparer(new CategoryTransitionSourceFramePreparer());
		// A rectangle at (0,0) with width and height 1; getFullClip hands back this same instance.
		this._fullClip = new Rect(0, 0, 1, 1);
		// The actual allow flags start false, matching the dependency properties' defaults, and
		// change only when propertyUpdatedOverride copies the property values across.
		this.setActualIsCustomCategoryStyleAllowed(false);
		this.setActualIsCustomCategoryMarkerStyleAllowed(false);
		this.setDefaultStyleKey(CategorySeriesImplementation.class);
	}

	// <summary>
	// Called when a template is applied.
	// </summary>
	@Override
	public void onApplyTemplate()
	{
		// Buckets are recalculated at the series' resolution after the base class applies the
		// template; this relies on onViewCreated having already stored the category view, since
		// getCategoryView is dereferenced without a null check.
		super.onApplyTemplate();
		this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
	}

	public static final String IsCustomCategoryStyleAllowedPropertyName = "IsCustomCategoryStyleAllowed";

	/**
	 * Registered with default false; its change callback reports the change by name through
	 * raisePropertyChanged, and propertyUpdatedOverride has a case for that same name that copies
	 * the value into the actual flag and re-renders.
	 */
	public static DependencyProperty isCustomCategoryStyleAllowedProperty = DependencyProperty.register(
		IsCustomCategoryStyleAllowedPropertyName, 
		Boolean.class, CategorySeriesImplementation.class, 
		new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
			{
				((CategorySeriesImplementation)d).raisePropertyChanged(IsCustomCategoryStyleAllowedPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));


	// <summary>
	// Get or sets if the rendering of the series is is overrideable with a <see cref="AssigningCategoryStyle"/> external object.
	// </summary>
	public boolean setIsCustomCategoryStyleAllowed(boolean value)
	{
		this.setValue(isCustomCategoryStyleAllowedProperty, value);
		return value;
	}
	public boolean getIsCustomCategoryStyleAllowed()
	{
		return (boolean)this.getValue(isCustomCategoryStyleAllowedProperty);
	}

	public static final String IsCustomCategoryMarkerStyleAllowedPropertyName = "IsCustomCategoryMarkerStyleAllowed";

	/**
	 * Same pattern as the category style flag: default false, with changes reported under
	 * IsCustomCategoryMarkerStyleAllowedPropertyName.
	 */
	public static DependencyProperty isCustomCategoryMarkerStyleAllowedProperty = DependencyProperty.register(
		IsCustomCategoryMarkerStyleAllowedPropertyName, 
		Boolean.class, CategorySeriesImplementation.class, 
		new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
			{
				((CategorySeriesImplementation)d).raisePropertyChanged(IsCustomCategoryMarkerStyleAllowedPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));


	// <summary>
	// Get or sets if the rendering of the Markers is is overrideable with a <see cref="AssigningCategoryMarkerStyle"/> external object.
	// </summary>
	public boolean setIsCustomCategoryMarkerStyleAllowed(boolean value)
	{
		this.setValue(isCustomCategoryMarkerStyleAllowedProperty, value);
		return value;
	}
	public boolean getIsCustomCategoryMarkerStyleAllowed()
	{
		return (boolean)this.getValue(isCustomCategoryMarkerStyleAllowedProperty);
	}

	/**
	 * Typed reference to this series' view, filled by onViewCreated; rendering, bucket
	 * recalculation and hit-testing read the bucket calculator and markers through it.
	 */
	private CategorySeriesView _categoryView;
	public CategorySeriesView setCategoryView(CategorySeriesView value)
	{
		this._categoryView = value;
		return value;
	}
	public CategorySeriesView getCategoryView()
	{
		return this._categoryView;
	}

	// <summary>
	// Returns the appropriate View object for this series.
	// </summary>
	// <returns>A CategorySeriesView object.</returns>
	@Override
	protected SeriesView createView()
	{
		// onViewCreated casts the view back to CategorySeriesView, so an override of this method
		// must keep returning that type.
		return new CategorySeriesView(this);
	}

	// <summary>
	// This function is called once the View has been created for this series.
	// </summary>
	// <param name="view">The View for this series.</param>
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Stored after the base class has processed the view; getCategoryView returns null until
		// this runs.
		this.setCategoryView((CategorySeriesView)view);
	}

	// <summary>
	// Returns what CategoryMode the Series prefers the Category Axis to operate in.
	// </summary>
	// <param name="axis">A reference to the CategoryAxisBase of interest.</param>
	// <returns>A CategoryMode that is the preferred mode of operation for the axis.</returns>
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		// Subclasses override this; getMode2Index counts only series whose override returns MODE2
		// for the same axis.
		return CategoryMode.MODE0;
	}

	public CategoryMode modePreference(CategoryAxisBaseImplementation axis)
	{
		// Forwards to preferredCategoryMode, so overriding that method changes both answers.
		return this.preferredCategoryMode(axis);
	}

	// <summary>
	// Implements <see cref="IHasCategoryModePreference"/>.
	// </summary>
	public CategoryAxisBaseImplementation getAssociatedCategoryAxis()
	{
		return this.getCategoryAxis();
	}

	// <summary>
	// Gets the associated <see cref="CategoryAxis"/>.
	// </summary>
	// <returns>The associated <see cref="CategoryAxis"/>.</returns>
	protected CategoryAxisBaseImplementation getCategoryAxis()
	{
		// The cast throws ClassCastException when the x axis is a non-category axis; a null x axis
		// comes back as null.
		return (CategoryAxisBaseImplementation)this.fetchXAxis();
	}

	public static final String ErrorBarSettingsPropertyName = "ErrorBarSettings";

	public static final String UseHighMarkerFidelityPropertyName = "UseHighMarkerFidelity";

	public static DependencyProperty useHighMarkerFidelityProperty = DependencyProperty.register(
		UseHighMarkerFidelityPropertyName, 
		Boolean.class, CategorySeriesImplementation.class, 
		new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
			{
				((CategorySeriesImplementation)d).raisePropertyChanged(UseHighMarkerFidelityPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));


	// <summary>
	// Gets or sets whether to use a more precise marker rendering method.
	// </summary>
	public boolean setUseHighMarkerFidelity(boolean value)
	{
		this.setValue(useHighMarkerFidelityProperty, value);
		return value;
	}
	public boolean getUseHighMarkerFidelity()
	{
		return (boolean)this.getValue(useHighMarkerFidelityProperty);
	}

	/**
	 * Only setFramePreparer assigns this; getFramePreparer(view) returns it whatever view is
	 * passed.
	 */
	private CategoryFramePreparer _framePreparer;
	public CategoryFramePreparer setFramePreparer(CategoryFramePreparer value)
	{
		this._framePreparer = value;
		return value;
	}
	public CategoryFramePreparer getFramePreparer()
	{
		return this._framePreparer;
	}
	// <summary>
	// Determines if the series should override the default category colors or not.
	// </summary>
	protected boolean shouldOverrideCategoryStyle()
	{
		// Highlighting turns the override path on even with no handler attached; with highlighting
		// off, a handler and the actual allow flag are both required. Example: handler set, flag
		// false, highlighting off gives false.
		return (this.getAssigningCategoryStyle() != null && this.getActualIsCustomCategoryStyleAllowed()) || this.getIsHighlightingEnabled();
	}

	// <summary>
	// Determines if the series should override the default category marker colors or not.
	// </summary>
	protected boolean shouldOverrideMarkerStyle()
	{
		return (this.getAssigningCategoryMarkerStyle() != null && this.getActualIsCustomCategoryMarkerStyleAllowed()) || this.getIsHighlightingEnabled();
	}

	// <summary>
	// Calls the AssigningCategoryStyle event where configured and if allowed.
	// </summary>
	protected void raiseAssigningCategoryStyles(AssigningCategoryStyleEventArgs e)
	{
		// Same handler-and-flag test as shouldOverrideCategoryStyle but without the highlighting
		// case, so while highlighting with no handler the args are still prepared but no event is
		// raised.
		if (this.getAssigningCategoryStyle() != null && this.getActualIsCustomCategoryStyleAllowed())
		{
			this.getAssigningCategoryStyle().invoke(this, e);
		}
	}

	// <summary>
	// Calls the AssigningCategoryMarkerStyle event where configured and if allowed.
	// </summary>
	protected void raiseAssigningCategoryMarkerStyles(AssigningCategoryMarkerStyleEventArgs e)
	{
		// Mirrors raiseAssigningCategoryStyles for markers, using the marker handler and the
		// marker allow flag.
		if (this.getAssigningCategoryMarkerStyle() != null && this.getActualIsCustomCategoryMarkerStyleAllowed())
		{
			this.getAssigningCategoryMarkerStyle().invoke(this, e);
		}
	}

	/**
	 * Effective allow flag read during rendering; kept apart from the dependency property and
	 * updated through fetchGetIsCustomCategoryStyleAllowed, which subclasses can override to
	 * change the effective value.
	 */
	private boolean _actualIsCustomCategoryStyleAllowed;
	protected boolean setActualIsCustomCategoryStyleAllowed(boolean value)
	{
		this._actualIsCustomCategoryStyleAllowed = value;
		return value;
	}
	protected boolean getActualIsCustomCategoryStyleAllowed()
	{
		return this._actualIsCustomCategoryStyleAllowed;
	}

	/**
	 * Effective marker allow flag, updated from fetchIsCustomCategoryMarkerStyleAllowed when the
	 * marker property changes.
	 */
	private boolean _actualIsCustomCategoryMarkerStyleAllowed;
	protected boolean setActualIsCustomCategoryMarkerStyleAllowed(boolean value)
	{
		this._actualIsCustomCategoryMarkerStyleAllowed = value;
		return value;
	}
	protected boolean getActualIsCustomCategoryMarkerStyleAllowed()
	{
		return this._actualIsCustomCategoryMarkerStyleAllowed;
	}

	/**
	 * Holds a single handler, not a list: setting it replaces any earlier one, and setting null
	 * turns the event off.
	 */
	public AssigningCategoryStyleEventHandler assigningCategoryStyle = null;
	// <summary>
	// Occurs when a category's grouped data is being rendered within the series
	// and custom styles are enabled
	// e.g: ColumnSeries, AreaSeries, LineSeries
	// </summary>
	public void setAssigningCategoryStyle(AssigningCategoryStyleEventHandler value)
	{
		this.assigningCategoryStyle = value;
	}
	public AssigningCategoryStyleEventHandler getAssigningCategoryStyle()
	{
		return assigningCategoryStyle;
	}

	/**
	 * Single marker handler; replaced on each set, and null disables the marker event.
	 */
	public AssigningCategoryMarkerStyleEventHandler assigningCategoryMarkerStyle = null;
	// <summary>
	// Occurs when a category's marker data is being rendered within the series
	// and custom styles are enabled
	// e.g: PointSeries, CategorySeries
	// </summary>
	public void setAssigningCategoryMarkerStyle(AssigningCategoryMarkerStyleEventHandler value)
	{
		this.assigningCategoryMarkerStyle = value;
	}
	public AssigningCategoryMarkerStyleEventHandler getAssigningCategoryMarkerStyle()
	{
		return assigningCategoryMarkerStyle;
	}

	private Rect _fullClip;
	protected Rect getFullClip()
	{
		// Returns the field itself, so a change made by a caller shows up in every later call.
		return this._fullClip;
	}

	@Override
	public void clearRendering(boolean alsoClearMarkers, SeriesView view)
	{
		super.clearRendering(alsoClearMarkers, view);
		// The marker count drops to zero only when alsoClearMarkers is true; otherwise markers are
		// left as they were after the base clear.
		if (alsoClearMarkers)
		{
			this.clearMarkers(view);
		}
	}

	@Override
	public SeriesComponentsForView getSeriesComponentsForView()
	{
		return super.getSeriesComponentsForView();
	}

	@Override
	public void invalidateAxes()
	{
		// After the base invalidation, both axes are re-rendered with renderAxis(false); each is
		// null-checked separately so a missing axis does not stop the other from rendering.
		super.invalidateAxes();

		// mark axes as needing to be re-rendered
		AxisImplementation axis = this.fetchXAxis();

		if (axis != null)
		{
			axis.renderAxis(false);
		}

		axis = this.fetchYAxis();

		if (axis != null)
		{
			axis.renderAxis(false);
		}
	}

	/**
	 * Three frames drive animation: previousFrame is the start, currentFrame the target, and
	 * transitionFrame their interpolation. renderSeriesOverride swaps these references instead of
	 * allocating, so code must read the fields afresh rather than hold old references;
	 * thumbnailFrame is used only by the thumbnail path.
	 */
	public CategoryFrame previousFrame = new CategoryFrame(3);
	public CategoryFrame transitionFrame = new CategoryFrame(3);
	public CategoryFrame currentFrame = new CategoryFrame(3);
	public CategoryFrame thumbnailFrame = new CategoryFrame(3);
	protected CategorySeriesRenderManager renderManager;
	/**
	 * Subclasses decide which axis is which; getCategoryAxis and getExactItemIndex cast fetchXAxis
	 * to CategoryAxisBaseImplementation.
	 */
	public abstract AxisImplementation fetchXAxis();
	public abstract AxisImplementation fetchYAxis();
	public abstract boolean updateNumericAxisRange();

	public abstract double getOffsetValue();
	public abstract double getCategoryWidth();

	public Object[] getCategoryItems(int startIndex, int endIndex)
	{
		// Supplies no items by default; colorizeMarkers hands this to the render manager through a
		// handler, so subclasses override it to expose the items of an index range.
		return null;
	}

	protected boolean getHasIndividualElements()
	{
		// False makes getHighlightingInfo cover the whole series rather than one bucket.
		return false;
	}

	@Override
	public boolean getIsCategory()
	{
		return true;
	}

	protected boolean getIsHighlightingSupported()
	{
		return true;
	}

	@Override
	public AxisImplementation getMatchingAxis(AxisImplementation axis)
	{
		// Returns the other axis of the pair; an axis this series does not use gives null. Both
		// comparisons are by reference.
		if (this.fetchXAxis() == axis)
		{
			return this.fetchYAxis();
		}

		if (this.fetchYAxis() == axis)
		{
			return this.fetchXAxis();
		}

		return null;
	}

	public int getMode2Index()
	{
		// Finds this series' position among the MODE2 series sharing its x axis by walking the
		// viewer's series in order and counting earlier matches. Example: [A on the same axis
		// preferring MODE2, B preferring MODE0, this] gives 1; -1 means this series was not found.
		AxisImplementation xAxis = this.fetchXAxis();

		IEnumerator__1<SeriesImplementation> sequence = this.getSeriesViewer().getSeries().getEnumerator();
		int mode2Index = 0;

		while (sequence.moveNext())
		{
			SeriesImplementation item = sequence.getCurrent();

			if (item == this)
			{
				return mode2Index;
			}

			// Non-category series are skipped; a series counts only if its x axis is the same
			// object and it prefers MODE2.
			CategorySeriesImplementation catItem = (item instanceof CategorySeriesImplementation ? (CategorySeriesImplementation)item : (CategorySeriesImplementation)null);

			if (catItem != null)
			{
				CategoryAxisBaseImplementation cati = (catItem.fetchXAxis() instanceof CategoryAxisBaseImplementation ? (CategoryAxisBaseImplementation)catItem.fetchXAxis() : (CategoryAxisBaseImplementation)null);
				if (cati == xAxis && catItem.preferredCategoryMode(cati) == CategoryMode.MODE2)
				{
					mode2Index++;
				}
			}
		}

		return -1;
	}

	@Override
	public AxisImplementation getGetErrorBarsXAxis()
	{
		return this.fetchXAxis();
	}

	@Override
	public AxisImplementation getGetErrorBarsYAxis()
	{
		return this.fetchYAxis();
	}

	// <summary>
	// Applies the marker style overrides and appearance to every marker of the view.
	// </summary>
	public void colorizeMarkers(CategorySeriesView currentView, CategoryFrame currentFrame)
	{
		// The render manager is set up first with whether an override applies, a callback to
		// getCategoryItems, and the bucket size and first bucket; its marker override args decide
		// whether the per-marker override runs below.
		this.renderManager.initCategoryMarkerRenderSettings(this, this.shouldOverrideMarkerStyle(),
			new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.CategorySeries.GetCategoryItems")
			{
				@Override
				public Object[] invoke(int startIndex, int endIndex)
				{
					return CategorySeriesImplementation.this.getCategoryItems(startIndex, endIndex);
				}
			}, this.getBucketSize(currentView), this.getFirstBucket(currentView));
		// True only when the render manager produced marker override args during the init above.
		boolean shouldingOverride = this.renderManager.getCategoryMarkerOverrideArgs() != null;

		CategoryAxisBaseImplementation axis = this.getCategoryAxis();

		// Without a category axis nothing can be scaled, so no marker appearance is set at all.
		if (axis == null)
		{
			return;
		}

		Rect xvp = this.getEffectiveViewport(currentView);

		// Scaler parameters are built once for the whole loop from the view's window rect,
		// viewport, axis inversion and effective viewport.
		ScalerParamsImplementation smallParams = new ScalerParamsImplementation(currentView.getWindowRect(), currentView.getViewport(), axis.getIsInverted(), xvp);

		int cachedItemsCount = this.getFastItemsSource().getCount();

		List__1<float[]> buckets = currentFrame.buckets;

		int firstBucket = currentView.getBucketCalculator().firstBucket;
		int lastBucket = currentView.getBucketCalculator().lastBucket;
		int bucketSize = currentView.getBucketCalculator().bucketSize;

		for (int markerIndex = 0; markerIndex < currentView.getMarkers().getCount(); markerIndex++)
		{
			Marker marker = currentView.getMarkers().getItem(markerIndex);
			DataContext dataContext = (DataContext)marker.getContent();

			if (shouldingOverride)
			{
				// Each marker's own bucket index selects which bucket the override describes, so
				// the event args are refreshed for that marker before its appearance is applied.
				this.performCategoryMarkerStyleOverride(buckets, marker.getMarkerBucket(), cachedItemsCount, axis, smallParams, currentView.getIsThumbnailView());
			}

			this.renderManager.setCategoryMarkerAppearance(marker, dataContext);
		}
	}

	public void renderFrame(CategoryFrame currentFrame, CategorySeriesView currentView)
	{
		// The frame's custom clip is applied before the view draws, so each render uses the clip
		// of the frame being drawn.
		this.setCustomClipRect(currentFrame.getCustomClip());
		currentView.onRenderFrame();
	}

	// <summary>
	// Clears the frame before its geometry is prepared.
	// </summary>
	public void prepareFrame(CategoryFrame currentFrame, CategorySeriesView currentView)
	{
		// Only clears here; subclasses override to fill the frame, and renderSeriesOverride and
		// renderThumbnailFrame call this before rendering.
		currentFrame.clearFrame();
	}

	protected int getBucketSize(SeriesView view)
	{
		CategorySeriesView categorySeriesView = (CategorySeriesView)view;
		// The cast throws if a view of another type is passed; getFirstBucket has the same
		// requirement.
		return categorySeriesView.getBucketCalculator().bucketSize;
	}

	protected int getFirstBucket(SeriesView view)
	{
		CategorySeriesView categorySeriesView = (CategorySeriesView)view;
		return categorySeriesView.getBucketCalculator().firstBucket;
	}

	public void clearMarkers(SeriesView view)
	{
		CategorySeriesView categoryView = (CategorySeriesView)view;
		categoryView.getMarkers().setCount(0);
	}

	// <summary>
	// Copies the current view to the thumbnail surface.
	// </summary>
	public void renderThumbnail(Rect windowRect, RenderSurface surface)
	{
		// The base step always runs; the rest rebuilds the thumbnail only when it is marked dirty.
		super.renderThumbnail(windowRect, surface);

		// nothing to redraw unless the thumbnail is dirty
		if (!this.getThumbnailDirty())
		{
			// Clean thumbnail: the surface is prepared through the main view and the existing
			// thumbnail drawing is kept.
			this.getView().prepSurface(surface);
			return;
		}

		((CategorySeriesView)this.getThumbnailView()).getBucketCalculator().calculateBuckets(this.getResolution());

		{
			this.getView().prepSurface(surface);

			SeriesView view = this.getThumbnailView();

			// skip if an invalid state exists 
			if (this.clearAndAbortIfInvalid(view))
			{
				return;
			}

			// Reached only when the state is valid; the dirty flag is cleared only after a
			// successful draw, so an aborted attempt is tried again on the next call.
			this.renderThumbnailFrame();

			this.setThumbnailDirty(false);
		}
	}

	public void renderThumbnailFrame()
	{
		CategorySeriesView categoryView = (CategorySeriesView)this.getThumbnailView();
		// skipThumbnailPrepare is one-shot: it is honoured once, then reset to false, so the next
		// thumbnail render prepares the frame again.
		if (!this.getSkipThumbnailPrepare())
		{
			this.prepareFrame(thumbnailFrame, categoryView);
		}
		this.setSkipThumbnailPrepare(false);
		this.renderFrame(this.thumbnailFrame, categoryView);
	}

	// <summary>
	// Handles updates of the series' properties.
	// </summary>
	// <param name="sender">The object associated with the property.</param>
	// <param name="propertyName">The name of the property.</param>
	// <param name="oldValue">The property's old value.</param>
	// <param name="newValue">The property's new value.</param>
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// Base handling runs first; the switch then reacts by property name, with null mapped to
		// an empty name because switching on a null String throws NullPointerException.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		boolean callSet = false;
		switch (propertyName != null ? propertyName : "")
		{
			case "SeriesViewer":
				// Axes are fetched before the attach and detach tests; moving between two non-null
				// viewers matches neither test, so axis registration is left as it was.
				AxisImplementation yAxis = this.fetchYAxis();
				AxisImplementation xAxis = this.fetchXAxis();

				if (oldValue != null && newValue == null)
				{
					this.deregisterForAxis(xAxis);
					this.deregisterForAxis(yAxis);
				}

				if (oldValue == null && newValue != null)
				{
					this.registerForAxis(xAxis);
					this.registerForAxis(yAxis);
				}

				// Buckets are recalculated for every SeriesViewer change, then the series is
				// re-rendered.
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
				break;
			case "SyncLink":
				// Buckets are recalculated only when both a sync link and a viewer exist, but the
				// render happens either way.
				if (this.getSyncLink() != null && this.getSeriesViewer() != null)
				{
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
				}

				this.renderSeries(false);
				break;
			case "TransitionProgress":
				// transitionFrame is interpolated between previousFrame and currentFrame at the
				// current progress before the validity check, so it is up to date even if that
				// check aborts.
				this.transitionFrame.interpolate((float)this.getTransitionProgress(), this.previousFrame, this.currentFrame);

				// skip if an invalid state exists 
				if (this.clearAndAbortIfInvalid(this.getView()))
				{
					return;
				}

				// At exactly 1 the target frame is drawn instead of the interpolation, after its
				// speed modifiers are cleared.
				if (this.getTransitionProgress() == 1D)
				{
					this.currentFrame.clearSpeedModifiers();

					this.renderFrame(this.currentFrame, this.getCategoryView());

					// When the finished animation was a transition-in, the animator is put back to
					// the ordinary interval and easing, because renderSeriesOverride switched it
					// to the transition-in settings.
					if (this.getTransitionInIsInProgress())
					{
						this.setTransitionInIsInProgress(false);
						this.clearSpeedModifiers();
						this.getAnimator().setIntervalMilliseconds((int)(this.getTotalMilliseconds()));
						this.getAnimator().setEasingFunction(this.getTransitionEasingFunction());
					}
				}
				else
				{
					this.renderFrame(this.transitionFrame, this.getCategoryView());
				}
				break;
			case "ErrorBarSettings":
				// Error bar changes only flag a thumbnail update, which is done after the switch.
				callSet = true;
				break;
			case "UseHighMarkerFidelity":
				this.renderSeries(false);
				break;
			case "IsCustomCategoryStyleAllowed":
				// Copies the property into the actual flag through the overridable fetch method,
				// then re-renders so the style event is used or dropped on the next draw.
				this.setActualIsCustomCategoryStyleAllowed(this.fetchGetIsCustomCategoryStyleAllowed());
				this.renderSeries(false);
				break;
			case "IsCustomCategoryMarkerStyleAllowed":
				this.setActualIsCustomCategoryMarkerStyleAllowed(this.fetchIsCustomCategoryMarkerStyleAllowed());
				this.renderSeries(false);
				break;
		}
		if (callSet)
		{
			this.notifyThumbnailAppearanceChanged();
		}
	}

	/**
	 * Hooks for subclasses to compute the effective allow values; by default they return the
	 * dependency property values unchanged.
	 */
	protected boolean fetchGetIsCustomCategoryStyleAllowed()
	{
		return this.getIsCustomCategoryStyleAllowed();
	}
	protected boolean fetchIsCustomCategoryMarkerStyleAllowed()
	{
		return this.getIsCustomCategoryMarkerStyleAllowed();
	}

	public double getExactUnsortedItemIndex(Point point)
	{
		// Hands the point and the x axis to the shared helper; the unsorted counterpart of
		// getItemIndexSorted.
		return getExactUnsortedItemIndexHelper(point, this.fetchXAxis());
	}

	public int getItemIndexSorted(Point point)
	{
		Rect wrect = this.getView().getWindowRect();
		Rect vprect = this.getView().getViewport();
		Rect xvp = this.getEffectiveViewport(this.getView());

		// Returns -1 for an empty window or viewport, a NaN x, or no x axis.
		if (wrect.getIsEmpty() || vprect.getIsEmpty())
		{
			return -1;
		}
		else if (Double.isNaN(point.getX()))
		{
			return -1;
		}

		AxisImplementation xaxis = this.fetchXAxis();

		if (xaxis == null)
		{
			return -1;
		}


		ISortingAxis sax = Caster.dynamicCast(xaxis, ISortingAxis.class);

		Rect vact = this.getContentViewport(this.getView());

		ScalerParamsImplementation xparams = new ScalerParamsImplementation(wrect, vprect, xaxis.getIsInverted(), xvp);

		// Content viewport edges are mapped to axis values, then point.x, as a fraction of the
		// window rect's width, is placed linearly between them. Example: range 0 to 100, window
		// left 0 and width 1, x 0.3 gives 30, whose closest index the sorting axis returns.
		double xRangeMinimum = xaxis.getUnscaledValue(vact._left, xparams);
		double xRangeMaximum = xaxis.getUnscaledValue(vact._right, xparams);

		double xundiff = xRangeMaximum - xRangeMinimum;
		double ox = xRangeMinimum + xundiff * ((point.getX() - wrect._left) / wrect._width);

		return sax.getIndexClosestToUnscaledValue(ox);
	}

	// <summary>
	// Gets the <see cref="Object"/> in the series that intersects the specified <see cref="Point"/>.
	// </summary>
	// <param name="point">The <see cref="Point"/> to intersect with.</param>
	// <returns>
	// The <see cref="Object"/> in the series that intersects the specified <see cref="Point"/>.
	// </returns>
	public Object getItem(Point point)
	{
		int index = -1;
		Object retVal = null;
		// A sorting x axis uses the sorted lookup, whose -1 means no item; any other axis uses the
		// rounded exact index.
		Object xaxis = Caster.dynamicCast(this.fetchXAxis(), ISortingAxis.class);

		if (xaxis != null)
		{
			index = getItemIndexSorted(point);
			if (index == -1)
			{
				return null;
			}
		}
		else
		{
			index = getItemIndex(point);
		}

		// The index is used only when non-negative and below the item count; otherwise null is
		// returned.
		if (index >= 0 && this.getFastItemsSource() != null)
		{
			if (index < this.getFastItemsSource().getCount())
			{
				retVal = this.getFastItemsSource().getItem(index);
			}
		}

		return retVal;
	}

	// <summary>
	// Gets the index of the item that intersects the specified <see cref="Point"/>.
	// </summary>
	// <param name="point">The <see cref="Point"/> to intersect with.</param>
	// <returns>
	// The index of the item that intersects the specified <see cref="Point"/>.
	// </returns>
	public int getItemIndex(Point point)
	{
		// Math.round rounds halves up, so 12.5 becomes 13 and -0.5 becomes 0. A NaN index (no
		// point, as when the crosshair is cleared) is no item.
		double index = getExactItemIndex(point);
		return Double.isNaN(index) ? -1 : (int)Math.round(index);
	}

	// <summary>
	// Gets the exact index of the item that intersects the specified <see cref="Point"/>.
	// </summary>
	// <param name="point">The <see cref="Point"/> to intersect with.</param>
	// <returns>
	// The index of the item that intersects the specified <see cref="Point"/>.
	// </returns>
	public double getExactItemIndex(Point point)
	{
		// Same mapping as getItemIndexSorted but returns the fractional position; a null axis or
		// an empty rect gives -1 rather than NaN.
		Rect wrect = this.getView().getWindowRect();
		Rect vprect = this.getView().getViewport();
		CategoryAxisBaseImplementation xaxis = (CategoryAxisBaseImplementation)this.fetchXAxis();
		Rect xvp = this.getEffectiveViewport(this.getView());
		Rect vact = this.getContentViewport(this.getView());

		double offset;

		if (xaxis == null || wrect.getIsEmpty() || vprect.getIsEmpty())
		{
			offset = -1D;
		}
		else
		{
			ScalerParamsImplementation xparams = new ScalerParamsImplementation(wrect, vprect, xaxis.getIsInverted(), xvp);

			double xRangeMinimum = xaxis.getUnscaledValue(vact._left, xparams);
			double xRangeMaximum = xaxis.getUnscaledValue(vact._right, xparams);

			double xundiff = xRangeMaximum - xRangeMinimum;
			offset = xRangeMinimum + xundiff * ((point.getX() - wrect._left) / wrect._width);

			// Outside MODE0 the value is shifted back by half a category. Example: range 0 to 10,
			// window left 0 and width 1, x 0.25 gives 2.5, then 2.0 after the shift, so
			// getItemIndex returns 2 instead of 3.
			if (xaxis.getCategoryMode() != CategoryMode.MODE0)
			{
				offset = offset - 0.5D;
			}
		}
		return offset;
	}

	// <summary>
	// Any settings that reflect the state between frames are reset.
	// </summary>
	protected void clearSpeedModifiers()
	{
		// Resets the base state and the three animation frames; thumbnailFrame is not touched.
		super.clearSpeedModifiers();
		this.previousFrame.clearSpeedModifiers();
		this.currentFrame.clearSpeedModifiers();
		this.transitionFrame.clearSpeedModifiers();
	}

	@Override
	protected TransitionInSpeedType getDefaultTransitionInSpeedType()
	{
		return TransitionInSpeedType.INDEX_SCALED;
	}

	protected double getTransitionFromZeroValue()
	{
		// Viewport pixel edge used as the zero value for transition-in: the left edge when
		// vertical, the bottom edge otherwise; it reaches the source frame preparer through a
		// callback.
		return this.getIsVertical()
			? this.getViewport()._left
			: this.getViewport()._bottom;
	}

	/**
	 * Last result of getHighlightingInfo, passed back in so an unchanged range returns the same
	 * object.
	 */
	private HighlightingInfoImplementation _prevHighlightingInfo;
	private HighlightingInfoImplementation setPrevHighlightingInfo(HighlightingInfoImplementation value)
	{
		this._prevHighlightingInfo = value;
		return value;
	}
	private HighlightingInfoImplementation getPrevHighlightingInfo()
	{
		return this._prevHighlightingInfo;
	}

	/**
	 * Last result of getMarkerHighlightingInfo, kept for the same reuse of an unchanged marker
	 * range.
	 */
	private HighlightingInfoImplementation _prevMarkerHighlightingInfo;
	private HighlightingInfoImplementation setPrevMarkerHighlightingInfo(HighlightingInfoImplementation value)
	{
		this._prevMarkerHighlightingInfo = value;
		return value;
	}
	private HighlightingInfoImplementation getPrevMarkerHighlightingInfo()
	{
		return this._prevMarkerHighlightingInfo;
	}

	public int getSortingCategoryBucketIndex(Point point)
	{
		// The transition frame is searched while animating, since that is the frame being rendered
		// then.
		CategoryFrame currentFrame = this.currentFrame;

		if (this.animationActive())
		{
			currentFrame = this.transitionFrame;
		}

		double pointVal;
		double viewportVal;
		Rect vprect = this.getView().getViewport();
		Rect wrect = this.getView().getWindowRect();
		CategoryAxisBaseImplementation axis = this.getCategoryAxis();

		// The point is converted from window coordinates to the viewport's pixel coordinates along
		// the axis direction, then compared with the first value of each bucket.
		if (axis.getIsVertical())
		{
			pointVal = (point.getY() - wrect._top) / wrect._height * vprect._height;
			viewportVal = vprect._top;
		}
		else
		{
			pointVal = (point.getX() - wrect._left) / wrect._width * vprect._width;
			viewportVal = vprect._left;
		}

		double val = pointVal + viewportVal;

		// Inverted axes scan from the last bucket down, pairing each bucket with the one before
		// it; otherwise the scan runs up, pairing each with the next.
		if (axis.getIsInverted())
		{
			int i;
			for (i = currentFrame.buckets.getCount() - 1; i >= 0; i--)
			{
				float[] left = currentFrame.buckets.inner[i];
				float[] right = i > 0 ? currentFrame.buckets.inner[i - 1] : null;

				if (right == null || right[0] >= val)
				{
					if (right != null)
					{
						if (Math.abs(left[0] - val) < Math.abs(right[0] - val))
						{
							return i;
						}
						// the neighbouring bucket is closer
						i = i - 1;
					}

					return i;
				}
			}

			return i;
		}
		else
		{
			int i;
			int len = currentFrame.buckets.getCount();

			for (i = 0; i < len; i++)
			{
				float[] left = currentFrame.buckets.inner[i];
				float[] right = i < len - 1 ? currentFrame.buckets.inner[i + 1] : null;

				// Stops at the first bucket whose neighbour is at or past val, then keeps
				// whichever of the two is nearer, with ties going to the neighbour. Example:
				// buckets at 10, 20, 30 and val 24 returns 1 (4 versus 6); val 27 returns 2. The
				// end bucket has no neighbour and is returned directly.
				if (right == null || right[0] >= val)
				{
					if (right != null)
					{
						if (Math.abs(left[0] - val) < Math.abs(right[0] - val))
						{
							return i;
						}
						// the neighbouring bucket is closer
						i = i + 1;
					}

					return i;
				}
			}

			// Reached only when there are no buckets, giving 0 here and -1 in the inverted branch.
			return i;
		}
	}

	@Override
	protected HighlightingInfoImplementation getMarkerHighlightingInfo(Object item, Point point)
	{
		// The previous marker info goes in and the result is stored, so repeated queries over one
		// bucket keep returning the same object.
		HighlightingInfoImplementation hi = this.getSpecificMarkerHighlightingInfo(item, point, this.getPrevMarkerHighlightingInfo());
		this.setPrevMarkerHighlightingInfo(hi);
		return hi;
	}

	@Override
	protected HighlightingInfoImplementation getHighlightingInfo(Object item, Point point)
	{
		// Bucket-level info only when the series has individual elements; otherwise the whole item
		// range is used.
		if (this.getHasIndividualElements())
		{
			HighlightingInfoImplementation hi = this.getSpecificHighlightingInfo(item, point, this.getPrevHighlightingInfo());
			this.setPrevHighlightingInfo(hi);
			return hi;
		}

		HighlightingInfoImplementation hi = this.getFullSeriesInfo(item, point, this.getPrevHighlightingInfo());
		this.setPrevHighlightingInfo(hi);
		return hi;
	}

	protected List__1<Marker> getActiveMarkers()
	{
		return this.getCategoryView().getMarkers().getActive();
	}

	protected HighlightingInfoImplementation getSpecificMarkerHighlightingInfo(Object item, Point point, HighlightingInfoImplementation previous)
	{
		// nothing to highlight when markers are not displayed
		if (!this.shouldDisplayMarkers())
		{
			return null;
		}

		CategoryFrame currentFrame = this.currentFrame;

		if (this.animationActive())
		{
			currentFrame = this.transitionFrame;
		}

		// The point is converted from world position before it is compared with bucket
		// coordinates.
		Point pt = this.fromWorldPosition(point);

		List__1<Marker> markers = this.getActiveMarkers();

		if (markers == null)
		{
			return null;
		}

		// don't try to find something in the null set
		int len = markers.getCount();
		if (len == 0)
		{
			return null;
		}

		boolean isVertical = this.getIsVertical();

		// The nearest marker along x, or along y for vertical series, is found by squared distance
		// to its bucket's first value; using <= lets a later marker win ties. Start and end are
		// both that bucket index.
		int index = markers.inner[0].getMarkerBucket();

		double last;

		if (isVertical)
		{
			double tmpBucket = currentFrame.buckets.inner[markers.inner[0].getMarkerBucket()][0];
			last = (pt.getY() - tmpBucket) * (pt.getY() - tmpBucket);

			for (int i = 0; i < len; i++)
			{
				tmpBucket = currentFrame.buckets.inner[markers.inner[i].getMarkerBucket()][0];

				double curr = (pt.getY() - tmpBucket) * (pt.getY() - tmpBucket);

				if (curr <= last)
				{
					last = curr;
					index = markers.inner[i].getMarkerBucket();
				}
			}
		}
		else
		{
			double tmpBucket = currentFrame.buckets.inner[markers.inner[0].getMarkerBucket()][0];
			last = (pt.getX() - tmpBucket) * (pt.getX() - tmpBucket);
			for (int i = 0; i < len; i++)
			{
				tmpBucket = currentFrame.buckets.inner[markers.inner[i].getMarkerBucket()][0];
				double curr = (pt.getX() - tmpBucket) * (pt.getX() - tmpBucket);
				if (curr <= last)
				{
					last = curr;
					index = markers.inner[i].getMarkerBucket();
				}
			}
		}

		HighlightingInfoImplementation hi = new HighlightingInfoImplementation();
		hi.setSeries(this);
		hi.setIsMarker(true);
		hi.setStartIndex(index);
		hi.setEndIndex(hi.getStartIndex());

		if (previous != null)
		{
			// An unchanged range returns the previous object instead of the new one.
			if (previous.getStartIndex() == hi.getStartIndex() && previous.getEndIndex() == hi.getEndIndex())
			{
				return previous;
			}
		}

		return hi;
	}

	protected HighlightingInfoImplementation getSpecificHighlightingInfo(Object item, Point point, HighlightingInfoImplementation previous)
	{
		int cachedItemsCount = this.getFastItemsSource().getCount();

		CategorySeriesView view = this.getCategoryView();

		int bucketFirst = view.getBucketCalculator().firstBucket;
		int bucketLast = view.getBucketCalculator().lastBucket;
		int bucketSize = view.getBucketCalculator().bucketSize;

		int start;
		int end;

		CategoryAxisBaseImplementation axis = this.getCategoryAxis();

		// Sorting axes highlight the single nearest bucket; other axes take the bucket-sized block
		// containing the item index under the point.
		if (axis.getIsSorting())
		{
			this.animationActive();

			start = this.getSortingCategoryBucketIndex(point);

			end = start;
		}
		else
		{
			int indexOfPoint = this.getItemIndex(point);

			// indexOfPoint / bucketSize is integer division, so the floor adds nothing for
			// non-negative indexes. Example: index 13 and bucket size 4 give start 12 and end 15.
			start = (int)(Math.floor((double)(indexOfPoint / bucketSize)) * bucketSize);
			end = start + bucketSize - 1;
		}

		if (previous != null)
		{
			if (previous.getStartIndex() == start && previous.getEndIndex() == end)
			{
				return previous;
			}
		}

		HighlightingInfoImplementation hi = new HighlightingInfoImplementation();
		hi.setSeries(this);
		hi.setStartIndex(start);
		hi.setEndIndex(end);

		return hi;
	}

	protected HighlightingInfoImplementation getFullSeriesInfo(Object item, Point point, HighlightingInfoImplementation previous)
	{
		HighlightingInfoImplementation hi = new HighlightingInfoImplementation();
		hi.setSeries(this);
		hi.setStartIndex(0);
		// An empty source gives end -1, so the range is 0 to -1.
		hi.setEndIndex(this.getFastItemsSource().getCount() - 1);

		if (previous != null)
		{
			if (previous.getStartIndex() == hi.getStartIndex() && previous.getEndIndex() == hi.getEndIndex())
			{
				return previous;
			}
		}

		return hi;
	}

	// <summary>
	// Applies override logic when marker styles are modified by the data source series.
	// </summary>
	protected void performCategoryMarkerStyleOverride(List__1<float[]> buckets, int i, int cachedItemsCount, CategoryAxisBaseImplementation xaxis, ScalerParamsImplementation smallParams, boolean isThumbnailView)
	{
		// Prepare initial Highlighting
		boolean hiEnabled = this.getActualIsHighlightingEnabled();

		// The render manager fills the marker override args for bucket i here, so they can only be
		// read after this call.
		this.renderManager.prePerformCategoryMarkerStyleOverride(buckets, i, cachedItemsCount, xaxis, smallParams, isThumbnailView, hiEnabled);
		AssigningCategoryMarkerStyleEventArgs e = this.renderManager.getCategoryMarkerOverrideArgs();

		HighlightingInfoImplementation hiInfo = null;

		// Prepare Highlighting External Object
		IFastItemsSource source = this.getFastItemsSource();
		if (hiEnabled && this.getSeriesViewer() != null)
		{
			// The final true marks this as a marker query; the category version passes false.
			hiInfo = this.getSeriesViewer().getHighlightingManager().getHighlightingInfo(this, source, xaxis, e.getStartIndex(), e.getEndIndex(), true);
			e.setHighlightingInfo(hiInfo);
		}

		e.setIsThumbnail(isThumbnailView);
		// The event fires only if a handler is set and allowed; the post step runs regardless,
		// with the highlighting info or null.
		this.raiseAssigningCategoryMarkerStyles(e);

		this.renderManager.postPerformCategoryMarkerStyleOverride(hiInfo, isThumbnailView, hiEnabled);
	}

	// <summary>
	// Applies override logic when category styles data source series.
	// </summary>	
	protected void performCategoryStyleOverride(List__1<float[]> buckets, int i, int cachedItemsCount, CategoryAxisBaseImplementation xaxis, ScalerParamsImplementation smallParams, boolean isThumbnailView)
	{
		// Prepare initial Highlighting
		boolean hiEnabled = this.getActualIsHighlightingEnabled();
		// Same sequence as the marker version, using the category override args, false as the
		// marker flag, and the category style event.
		this.renderManager.prePerformCategoryStyleOverride(buckets, i, cachedItemsCount, xaxis, smallParams, isThumbnailView, hiEnabled);
		AssigningCategoryStyleEventArgs e = this.renderManager.getCategoryOverrideArgs();

		HighlightingInfoImplementation hiInfo = null;

		// Prepare Highlighting External Object
		IFastItemsSource source = this.getFastItemsSource();
		if (hiEnabled && this.getSeriesViewer() != null)
		{
			hiInfo = this.getSeriesViewer().getHighlightingManager().getHighlightingInfo(this, source, xaxis, e.getStartIndex(), e.getEndIndex(), false);
			e.setHighlightingInfo(hiInfo);
		}

		e.setIsThumbnail(isThumbnailView);
		this.raiseAssigningCategoryStyles(e);

		this.renderManager.postPerformCategoryStyleOverride(hiInfo, isThumbnailView, hiEnabled);
	}

	public boolean validateSeries(Rect windowRect, Rect viewport, SeriesView view)
	{
		// The non-short-circuit & runs the base check and both axis checks even when an earlier
		// one fails.
		boolean baseres =
			super.validateSeries(windowRect, viewport, view) &
			validateAxis(this.fetchXAxis()) &
			validateAxis(this.fetchYAxis());

		CategorySeriesView catsv = (CategorySeriesView)view;
		if (baseres)
		{
			// an empty window rect is not valid either
			if (!view.hasSurface() ||
				viewport.getIsEmpty() ||
				windowRect.getIsEmpty())
			{
				// we can't draw so we fail
				baseres = false;
			}

			if (this.getFastItemsSource() == null)
			{
				baseres = false;
			}

		}

		if (!baseres)
		{
			// On any failure the view's bucket size is set to 0 before returning false.
			catsv.getBucketCalculator().bucketSize = 0;
			return false;
		}
		else
		{
			return true;
		}
	}

	private boolean validateAxis(AxisImplementation axis_maybe)
	{
		boolean baseres = false;
		// The axis must exist and belong to a viewer; a category axis also needs an items source
		// and at least one cached item, a numeric axis needs differing actual minimum and maximum,
		// and any other axis type passes.
		if (axis_maybe != null && axis_maybe.getSeriesViewer() != null)
		{
			baseres = true;

			{
				CategoryAxisBaseImplementation axis_mabye_CategoryAxisBase = (axis_maybe instanceof CategoryAxisBaseImplementation ? (CategoryAxisBaseImplementation)axis_maybe : (CategoryAxisBaseImplementation)null);
				if (axis_mabye_CategoryAxisBase != null)
				{
					if (axis_mabye_CategoryAxisBase.getItemsSource() == null)
					{
						baseres = false;
					}

					if (axis_mabye_CategoryAxisBase.cachedItemsCount < 1)
					{
						baseres = false;
					}
				}
				else
				{
					NumericAxisBaseImplementation axis_mabye_NumericAxisBase = (axis_maybe instanceof NumericAxisBaseImplementation ? (NumericAxisBaseImplementation)axis_maybe : (NumericAxisBaseImplementation)null);
					if (axis_mabye_NumericAxisBase != null)
					{
						if (axis_mabye_NumericAxisBase.getActualMinimumValue() == axis_mabye_NumericAxisBase.getActualMaximumValue())
						{

							baseres = false;
						}
					}
				}
			}

		}
		return baseres;
	}

	protected boolean shouldTransitionIn()
	{
		return this.getIsTransitionInEnabled();
	}

	// <summary>
	// By default category series sweep in from the category axis minimum.
	// </summary>
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.SWEEP_FROM_CATEGORY_AXIS_MINIMUM;
	}

	private CategoryTransitionSourceFramePreparer _sourceFramePreparer;
	public CategoryTransitionSourceFramePreparer setSourceFramePreparer(CategoryTransitionSourceFramePreparer value)
	{
		this._sourceFramePreparer = value;
		return value;
	}
	public CategoryTransitionSourceFramePreparer getSourceFramePreparer()
	{
		return this._sourceFramePreparer;
	}


	public CategoryFramePreparer getFramePreparer(CategorySeriesView view)
	{
		// The view argument is ignored; the single stored preparer is returned.
		return this.getFramePreparer();
	}

	@Override
	public void renderSeriesOverride(boolean scheduleNotificationsOnly)
	{
		super.renderSeriesOverride(scheduleNotificationsOnly);

		// Buckets are recalculated on every render, before validation.
		this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());

		if (this.clearAndAbortIfInvalid(this.getView()))
		{
			// When invalid, all three animation frames are reset before returning, leaving no
			// earlier data to interpolate from.
			this.currentFrame.resetFrame();
			this.transitionFrame.resetFrame();
			this.previousFrame.resetFrame();

			return;
		}

		// Skip-prepare redraws an existing frame without rebuilding: the transition frame while
		// animating, after flushing the animator if needed, otherwise the current frame.
		if (this.getSkipPrepare())
		{
			// we just need to render something, so render the current state
			if (this.animationActive())
			{
				if (this.getAnimator().getNeedsFlush())
				{
					this.getAnimator().flush();
				}

				this.renderFrame(this.transitionFrame, this.getCategoryView());
			}
			else
			{
				this.renderFrame(this.currentFrame, this.getCategoryView());
			}
		}
		else if (this.shouldAnimate(scheduleNotificationsOnly))
		{
			// Frame swap: the frame on screen becomes previousFrame, and the old previousFrame
			// object is reused. While animating, transitionFrame is on screen and trades places;
			// otherwise currentFrame does. Either way currentFrame is then prepared as the new
			// target.
			CategoryFrame temporaryFrame = this.previousFrame;

			if (this.animationActive())
			{
				if (this.getAnimator().getNeedsFlush())
				{
					this.getAnimator().flush();
				}

				this.previousFrame = this.transitionFrame;
				this.transitionFrame = temporaryFrame;
			}
			else
			{
				this.previousFrame = this.currentFrame;
				this.currentFrame = temporaryFrame;
			}

			this.prepareFrame(this.currentFrame, this.getCategoryView());

			if (this.getTransitionInViable())
			{
				// Transition-in stops the animator, switches it to the transition-in interval and
				// easing, falling back to the ordinary easing, and hands both frames, the modes,
				// speed types and zero-value callback to the source frame preparer.
				this.getAnimator().stop();
				this.getAnimator().setIntervalMilliseconds((int)(this.getTotalTransitionInMilliseconds()));
				this.getAnimator().setEasingFunction(this.getTransitionInEasingFunction() != null ? this.getTransitionInEasingFunction() : this.getTransitionEasingFunction());
				this.getSourceFramePreparer().prepareSourceFrame(
					this.previousFrame,
					this.currentFrame,
					this.getIsVertical(),
					this.fetchXAxis(),
					this.fetchYAxis(),
					this.getTransitionInMode(),
					this.getDefaultTransitionInMode(),
					this.getTransitionInSpeedType(),
					this.getDefaultTransitionInSpeedType(),
					new Func__1<Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetTransitionFromZeroValue")
					{
						@Override
						public Double invoke()
						{
							return CategorySeriesImplementation.this.getTransitionFromZeroValue();
						}
					},
					this.getCategoryView().getViewport()
					);
			}

			this.checkTransitionInterrupted();

			this.startAnimation();

			if (this.getTransitionInViable())
			{
				// The viable flag is consumed once animation starts; the in-progress flag lets the
				// TransitionProgress case restore normal animator settings when progress reaches
				// 1.
				this.setTransitionInViable(false);
				this.setTransitionInIsInProgress(true);
			}
		}
		else
		{
			// Without animation the current frame is rebuilt and drawn at once.
			this.prepareFrame(this.currentFrame, this.getCategoryView());

			this.renderFrame(this.currentFrame, this.getCategoryView());
		}
	}

	public static final String IsTransitionInEnabledPropertyName = "IsTransitionInEnabled";

	public static final String TransitionInModePropertyName = "TransitionInMode";

	/**
	 * Default AUTO; passed to the source frame preparer together with getDefaultTransitionInMode
	 * when a transition-in starts.
	 */
	public static DependencyProperty transitionInModeProperty = DependencyProperty.register(
		TransitionInModePropertyName, 
		CategoryTransitionInMode.class, CategorySeriesImplementation.class, 
		new PropertyMetadata(CategoryTransitionInMode.AUTO, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
			{
				((CategorySeriesImplementation)d).raisePropertyChanged(TransitionInModePropertyName, e.getOldValue(), e.getNewValue());
			}
		}));


	// <summary>
	// Gets or sets the <see cref="CategoryTransitionInMode"/> for how series in a <see cref="CategoryChart"/>
	// will be animated in when the view it as first rendered.
	// </summary>
	public CategoryTransitionInMode setTransitionInMode(CategoryTransitionInMode value)
	{
		this.setValue(transitionInModeProperty, value);
		return value;
	}
	public CategoryTransitionInMode getTransitionInMode()
	{
		return (CategoryTransitionInMode)this.getValue(transitionInModeProperty);
	}

	/**
	 * Default false; shouldTransitionIn returns this value directly.
	 */
	public static DependencyProperty isTransitionInEnabledProperty = DependencyProperty.register(
		IsTransitionInEnabledPropertyName, 
		Boolean.class, CategorySeriesImplementation.class, 
		new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
			{
				((CategorySeriesImplementation)d).raisePropertyChanged(IsTransitionInEnabledPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	// <summary>
	// Gets or sets whether a transition will occur when the when the series is first rendered.
	// </summary>
	// <value>
	// Whether a transition will occur when the series is first rendered.
	// </value>
	public boolean setIsTransitionInEnabled(boolean value)
	{
		this.setValue(isTransitionInEnabledProperty, value);
		return value;
	}
	public boolean getIsTransitionInEnabled()
	{
		return (boolean)this.getValue(isTransitionInEnabledProperty);
	}

	// <summary>
	// Recalculates the buckets and re-renders the series when the window rect changes.
	// </summary>
	@Override
	protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect)
	{
		super.windowRectChangedOverride(oldWindowRect, newWindowRect);

		// Window changes recalculate buckets before re-rendering.
		this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
		this.renderSeries(false);
	}

	// <summary>
	// Called when the Viewport changes.
	// </summary>
	// <param name="oldViewport">The viewport's old value.</param>
	// <param name="newViewport">The viewport's new value.</param>
	@Override
	protected void viewportRectChangedOverride(Rect oldViewport, Rect newViewport)
	{
		// A transition-in under 5% complete is marked viable again so it restarts for the new
		// viewport, unless the viewer reports a zoom just happened; this runs before the base
		// handling.
		if (this.getTransitionInIsInProgress() && this.getTransitionProgress() < 0.05
			&& (this.getSeriesViewer() == null || !this.getSeriesViewer().justZoomed()))
		{
			// restart the transition in if it has barely started
			this.setTransitionInViable(true);
		}

		super.viewportRectChangedOverride(oldViewport, newViewport);

		this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());

		this.renderSeries(false);
	}
}
