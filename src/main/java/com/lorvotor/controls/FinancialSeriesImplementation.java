/*
 * Holds the shared state and behaviour of a chart series that plots open, high, low, close and
 * volume values against a category X axis and a numeric Y axis. Member-path properties name fields
 * of the items source. When the items source or a path changes, propertyUpdatedOverride
 * deregisters the old double columns, registers new ones, records them in two lookup dictionaries,
 * then recalculates buckets and re-renders. renderSeriesOverride draws on the FinancialSeriesView
 * stored by onViewCreated, either directly or by rotating the previous, current and transition
 * frames into an animation that TransitionProgress steps through. Hit-testing methods turn a
 * window point into an item index, value or position through inherited helpers, while lazy
 * enumerators and provideDataSource feed typical price, true range, true low and sorted read-only
 * columns to financial calculation handlers.
 */
package com.lorvotor.controls;

//   An abstract base class for financial series.
 abstract  class FinancialSeriesImplementation extends SeriesImplementation implements IHasCategoryAxis
{
	/**
	*  Identifies the NegativeBrush dependency property.
	*/
	public final static String NegativeBrushPropertyName = "NegativeBrush";
	/**
	 * Registered with a null default. The callback forwards every change under the NegativeBrush
	 * name, and propertyUpdatedOverride answers that name by re-rendering the series.
	 */
	public static DependencyProperty negativeBrushProperty = DependencyProperty.register(NegativeBrushPropertyName, Brush.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e) {
					((FinancialSeriesImplementation)target).raisePropertyChanged(NegativeBrushPropertyName,e.getOldValue(),e.getNewValue());
				}
			}));

	/**
	*  Specifies the Brush used for the negative items of the series.
	*/
	public Brush setNegativeBrush(Brush value)
	{
		// The setter returns its argument rather than reading the stored value back, so a caller
		// sees exactly what it passed in.
		setValue(negativeBrushProperty, value);
		return value;
	}

	/**
	*  Specifies the Brush used for the negative items of the series.
	*/
	public Brush getNegativeBrush()
	{
		return (Brush)getValue(negativeBrushProperty);
	}
			
	/**
	*  Identifies the XAxis dependency property.
	*/
	public final static String XAxisPropertyName = "XAxis";
	/**
	 * Typed as CategoryAxisBaseImplementation. When the value changes, propertyUpdatedOverride
	 * deregisters the series from the old axis, registers it with the new one, recalculates
	 * buckets, re-renders and flags the thumbnail as changed.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, CategoryAxisBaseImplementation.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e) {
					((FinancialSeriesImplementation)target).raisePropertyChanged(XAxisPropertyName,e.getOldValue(),e.getNewValue());
				}
			}));

	/**
	*  Retrieves or sets the CategoryAxisBase that is associated with this series.
	*/
	public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
	{
		// Passing null is allowed. The XAxis case then only deregisters the series from the
		// previous axis.
		setValue(xAxisProperty, value);
		return value;
	}

	/**
	*  Retrieves or sets the CategoryAxisBase that is associated with this series.
	*/
	public CategoryAxisBaseImplementation getXAxis()
	{
		return (CategoryAxisBaseImplementation)getValue(xAxisProperty);
	}
			
	/**
	*  Identifies the YAxis dependency property.
	*/
	public final static String YAxisPropertyName = "YAxis";
	/**
	 * Typed as NumericYAxisImplementation. A change re-registers the series between axes as for
	 * XAxis, and also asks the new axis to update its range before re-rendering.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e) {
					((FinancialSeriesImplementation)target).raisePropertyChanged(YAxisPropertyName,e.getOldValue(),e.getNewValue());
				}
			}));

	/**
	*  Retrieves or sets the NumericYAxis that is associated with this series.
	*/
	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		setValue(yAxisProperty, value);
		return value;
	}

	/**
	*  Retrieves or sets the NumericYAxis that is associated with this series.
	*/
	public NumericYAxisImplementation getYAxis()
	{
		return (NumericYAxisImplementation)getValue(yAxisProperty);
	}
			
	/**
	*  Identifies the OpenMemberPath dependency property.
	*/
	public final static String OpenMemberPathPropertyName = "OpenMemberPath";
	/**
	 * Changing a path re-registers its column only when a FastItemsSource is already set.
	 * Otherwise the column is created later, when the FastItemsSource case registers every
	 * non-null path.
	 */
	public static DependencyProperty openMemberPathProperty = DependencyProperty.register(OpenMemberPathPropertyName, String.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e) {
					((FinancialSeriesImplementation)target).raisePropertyChanged(OpenMemberPathPropertyName,e.getOldValue(),e.getNewValue());
				}
			}));

	/**
	*  Retrieves or sets the MemberPath that points to the member that will be used for the Open value.
	*/
	public String setOpenMemberPath(String value)
	{
		setValue(openMemberPathProperty, value);
		return value;
	}

	/**
	*  Retrieves or sets the MemberPath that points to the member that will be used for the Open value.
	*/
	public String getOpenMemberPath()
	{
		// Returns null until a path is set, and the FastItemsSource case skips null paths when it
		// creates columns.
		return (String)getValue(openMemberPathProperty);
	}
			
	/**
	*  Identifies the OpenColumn property.
	*/
	public final static String OpenColumnPropertyName = "OpenColumn";
	/**
	 * Null until both an items source and OpenMemberPath exist. registerColumn fills it, and it is
	 * reset to null when the items source is replaced.
	 */
	private IFastItemColumn__1<Double> openColumn = null;
	/**
	*  Retrieves the column which will supply the Open value.
	*/
	private IFastItemColumn__1<Double> setOpenColumn(IFastItemColumn__1<Double> value)
	{
		// The old column is captured first so that both the old and the new reference can be
		// passed to the change notification.
		IFastItemColumn__1<Double> oldValue = this.openColumn;
		// Comparison is by reference. Setting the same column object again raises no OpenColumn
		// change and so triggers no re-render.
		if (oldValue != value)
		{
			this.openColumn = value;
			// Raising OpenColumn makes propertyUpdatedOverride update the Y axis range and
			// possibly re-render, unless _ignoreColumnChanges is set during an items-source swap.
			raisePropertyChanged(OpenColumnPropertyName, oldValue, value);
		}
		return value;
	}

	/**
	*  Retrieves the column which will supply the Open value.
	*/
	public IFastItemColumn__1<Double> getOpenColumn()
	{
		// Read by the value-lookup methods, the sorted array cache and provideDataSource. It may
		// be null when no OpenMemberPath has been given.
		return openColumn;
	}
			
	/**
	*  Identifies the HighMemberPath dependency property.
	*/
	public final static String HighMemberPathPropertyName = "HighMemberPath";
	/**
	 * HighMemberPath follows the same re-registration pattern as OpenMemberPath. The high column
	 * it produces is one of the three inputs of the computed typical price and true range.
	 */
	public static DependencyProperty highMemberPathProperty = DependencyProperty.register(HighMemberPathPropertyName, String.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e) {
					((FinancialSeriesImplementation)target).raisePropertyChanged(HighMemberPathPropertyName,e.getOldValue(),e.getNewValue());
				}
			}));

	/**
	*  Retrieves or sets the MemberPath that points to the member that will be used for the High value.
	*/
	public String setHighMemberPath(String value)
	{
		setValue(highMemberPathProperty, value);
		return value;
	}

	/**
	*  Retrieves or sets the MemberPath that points to the member that will be used for the High value.
	*/
	public String getHighMemberPath()
	{
		return (String)getValue(highMemberPathProperty);
	}
			
	/**
	*  Identifies the HighColumn property.
	*/
	public final static String HighColumnPropertyName = "HighColumn";
	/**
	 * Null until an items source and HighMemberPath are both set. getTR and getTypicalColumn read
	 * it without a null check, so callers that use those enumerators depend on it being
	 * registered.
	 */
	private IFastItemColumn__1<Double> highColumn = null;
	/**
	*  Retrieves the column which will supply the High value.
	*/
	private IFastItemColumn__1<Double> setHighColumn(IFastItemColumn__1<Double> value)
	{
		// Like the other column setters, it raises a change only when the reference actually
		// differs.
		IFastItemColumn__1<Double> oldValue = this.highColumn;
		if (oldValue != value)
		{
			this.highColumn = value;
			raisePropertyChanged(HighColumnPropertyName, oldValue, value);
		}
		return value;
	}

	/**
	*  Retrieves the column which will supply the High value.
	*/
	public IFastItemColumn__1<Double> getHighColumn()
	{
		return highColumn;
	}
			
	/**
	*  Identifies the LowMemberPath dependency property.
	*/
	public final static String LowMemberPathPropertyName = "LowMemberPath";
	/**
	 * LowMemberPath drives the low column, which feeds the typical price, true range and true low
	 * calculations.
	 */
	public static DependencyProperty lowMemberPathProperty = DependencyProperty.register(LowMemberPathPropertyName, String.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e) {
					((FinancialSeriesImplementation)target).raisePropertyChanged(LowMemberPathPropertyName,e.getOldValue(),e.getNewValue());
				}
			}));

	/**
	*  Retrieves or sets the MemberPath that points to the member that will be used for the Low value.
	*/
	public String setLowMemberPath(String value)
	{
		setValue(lowMemberPathProperty, value);
		return value;
	}

	/**
	*  Retrieves or sets the MemberPath that points to the member that will be used for the Low value.
	*/
	public String getLowMemberPath()
	{
		return (String)getValue(lowMemberPathProperty);
	}
			
	/**
	*  Identifies the LowColumn property.
	*/
	public final static String LowColumnPropertyName = "LowColumn";
	/**
	 * Null until an items source and LowMemberPath are both set. validateBasedOn reports false for
	 * a based-on list naming LowColumn while this is null.
	 */
	private IFastItemColumn__1<Double> lowColumn = null;
	/**
	*  Retrieves the column which will supply the Low value.
	*/
	private IFastItemColumn__1<Double> setLowColumn(IFastItemColumn__1<Double> value)
	{
		// Reference comparison again. Re-registering the same path creates a new column object, so
		// a change is still raised.
		IFastItemColumn__1<Double> oldValue = this.lowColumn;
		if (oldValue != value)
		{
			this.lowColumn = value;
			raisePropertyChanged(LowColumnPropertyName, oldValue, value);
		}
		return value;
	}

	/**
	*  Retrieves the column which will supply the Low value.
	*/
	public IFastItemColumn__1<Double> getLowColumn()
	{
		return lowColumn;
	}
			
	/**
	*  Identifies the CloseMemberPath dependency property.
	*/
	public final static String CloseMemberPathPropertyName = "CloseMemberPath";
	/**
	 * CloseMemberPath drives the close column. The true range and true low calculations read the
	 * previous item's close from it.
	 */
	public static DependencyProperty closeMemberPathProperty = DependencyProperty.register(CloseMemberPathPropertyName, String.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e) {
					((FinancialSeriesImplementation)target).raisePropertyChanged(CloseMemberPathPropertyName,e.getOldValue(),e.getNewValue());
				}
			}));

	/**
	*  Retrieves or sets the MemberPath that points to the member that will be used for the Close value.
	*/
	public String setCloseMemberPath(String value)
	{
		setValue(closeMemberPathProperty, value);
		return value;
	}

	/**
	*  Retrieves or sets the MemberPath that points to the member that will be used for the Close value.
	*/
	public String getCloseMemberPath()
	{
		return (String)getValue(closeMemberPathProperty);
	}
			
	/**
	*  Identifies the CloseColumn property.
	*/
	public final static String CloseColumnPropertyName = "CloseColumn";
	/**
	 * Null until an items source and CloseMemberPath are both set.
	 */
	private IFastItemColumn__1<Double> closeColumn = null;
	/**
	*  Retrieves the column which will supply the Close value.
	*/
	private IFastItemColumn__1<Double> setCloseColumn(IFastItemColumn__1<Double> value)
	{
		// Only a different reference is stored and announced.
		IFastItemColumn__1<Double> oldValue = this.closeColumn;
		if (oldValue != value)
		{
			this.closeColumn = value;
			raisePropertyChanged(CloseColumnPropertyName, oldValue, value);
		}
		return value;
	}

	/**
	*  Retrieves the column which will supply the Close value.
	*/
	public IFastItemColumn__1<Double> getCloseColumn()
	{
		return closeColumn;
	}
			
	/**
	*  Identifies the VolumeMemberPath dependency property.
	*/
	public final static String VolumeMemberPathPropertyName = "VolumeMemberPath";
	/**
	 * VolumeMemberPath drives the volume column. The volume oscillator averages in
	 * provideSupportingCalculations read this column through the data source.
	 */
	public static DependencyProperty volumeMemberPathProperty = DependencyProperty.register(VolumeMemberPathPropertyName, String.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {

				public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e) {
					((FinancialSeriesImplementation)target).raisePropertyChanged(VolumeMemberPathPropertyName,e.getOldValue(),e.getNewValue());
				}
			}));

	/**
	*  Retrieves or sets the MemberPath that points to the member that will be used for the Volume value.
	*/
	public String setVolumeMemberPath(String value)
	{
		setValue(volumeMemberPathProperty, value);
		return value;
	}

	/**
	*  Retrieves or sets the MemberPath that points to the member that will be used for the Volume value.
	*/
	public String getVolumeMemberPath()
	{
		return (String)getValue(volumeMemberPathProperty);
	}
			
	/**
	*  Identifies the VolumeColumn property.
	*/
	public final static String VolumeColumnPropertyName = "VolumeColumn";
	/**
	 * Null until an items source and VolumeMemberPath are both set.
	 */
	private IFastItemColumn__1<Double> volumeColumn = null;
	/**
	*  Retrieves the column which will supply the Volume value.
	*/
	private IFastItemColumn__1<Double> setVolumeColumn(IFastItemColumn__1<Double> value)
	{
		// Only a different reference is stored and announced.
		IFastItemColumn__1<Double> oldValue = this.volumeColumn;
		if (oldValue != value)
		{
			this.volumeColumn = value;
			raisePropertyChanged(VolumeColumnPropertyName, oldValue, value);
		}
		return value;
	}

	/**
	*  Retrieves the column which will supply the Volume value.
	*/
	public IFastItemColumn__1<Double> getVolumeColumn()
	{
		return volumeColumn;
	}

	/**
	 * Effective flag checked before AssigningCategoryStyle is raised. It is kept apart from the
	 * dependency property and refreshed from fetchIsCustomCategoryStyleAllowed whenever that
	 * property changes.
	 */
	private boolean _actualIsCustomCategoryStyleAllowed;
	
	/**
	*  Identifies the IsCustomCategoryStyleAllowed dependency property.
	*/
	public static final String IsCustomCategoryStyleAllowedPropertyName = "IsCustomCategoryStyleAllowed";
	/**
	 * Defaults to false, so a handler attached to AssigningCategoryStyle is not invoked until this
	 * property is turned on.
	 */
	public static DependencyProperty isCustomCategoryStyleAllowedProperty = DependencyProperty.register(IsCustomCategoryStyleAllowedPropertyName, Boolean.class, FinancialSeriesImplementation.class, new PropertyMetadata((Boolean)false, new PropertyChangedCallback() {

		public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e) {
			((FinancialSeriesImplementation)target).raisePropertyChanged(IsCustomCategoryStyleAllowedPropertyName,e.getOldValue(),e.getNewValue());
		}
	}));
	
	/**
	*  Defines whether the AssigningCategoryStyle handler may restyle the categories.
	*/
	public boolean setIsCustomCategoryStyleAllowed(boolean value)
	{
		setValue(isCustomCategoryStyleAllowedProperty, value);
		return value;
	}
	
	/**
	*  Defines whether the AssigningCategoryStyle handler may restyle the categories.
	*/
	public boolean getIsCustomCategoryStyleAllowed()
	{
		// Reads the dependency property only. The behaviour of raiseAssigningCategoryStyles
		// depends on the separately stored actual flag.
		return (Boolean)getValue(isCustomCategoryStyleAllowedProperty);
	}
	
	/**
	 * Sets the effective flag directly without raising a change. Callers re-render themselves, as
	 * the IsCustomCategoryStyleAllowed case does.
	 */
	protected boolean setActualIsCustomCategoryStyleAllowed(boolean value)
	{
		_actualIsCustomCategoryStyleAllowed = value;
		return value;
	}
	
	protected boolean getActualIsCustomCategoryStyleAllowed()
	{
		return _actualIsCustomCategoryStyleAllowed;
	}
	
	/**
	 * Holds a single handler, not a list. Assigning a new one replaces the previous handler.
	 */
	public AssigningCategoryStyleEventHandler assigningCategoryStyle = null;
	/**
	*  Sets the handler of the AssigningCategoryStyle event.
	*/
	public void setAssigningCategoryStyle(AssigningCategoryStyleEventHandler value)
	{
		assigningCategoryStyle = value;
	}
	
	/**
	*  Retrieves the handler of the AssigningCategoryStyle event.
	*/
	public AssigningCategoryStyleEventHandler getAssigningCategoryStyle()
	{
		return assigningCategoryStyle;
	}
	
	protected boolean shouldOverrideCategoryStyle()
	{
		// True when a handler exists and custom styling is allowed, or when highlighting is
		// enabled even without a handler. For example, with no handler and highlighting on, the
		// result is still true.
		return ((this.getAssigningCategoryStyle() != null && this.getActualIsCustomCategoryStyleAllowed()) || this.getIsHighlightingEnabled());
	}
	
	protected void raiseAssigningCategoryStyles(AssigningCategoryStyleEventArgs e)
	{
		// Both a handler and the effective flag are required. Highlighting alone can make
		// shouldOverrideCategoryStyle true while this method raises nothing.
		if (this.getAssigningCategoryStyle() != null && this.getActualIsCustomCategoryStyleAllowed())
		{
			this.getAssigningCategoryStyle().invoke(this, e);
		}
	}
	
	/**
	 * Created in the constructor. performCategoryStyleOverride uses it to build the event
	 * arguments before the handler runs and to apply the results afterwards.
	 */
	protected CategorySeriesRenderManager renderManager;
	
	/**
	 Raises AssigningCategoryStyle for the given range of categories, attaching highlighting info when
	highlighting is enabled, so that a handler may supply styling for them.
	*/
	protected void performCategoryStyleOverride(List__1<float[]> nonDenseCollection, int startIndex, int endIndex, CategoryAxisBaseImplementation xAxis, ScalerParamsImplementation axisParams, boolean ignoreTransitionProgress)
	{
		// The highlighting flag is read once, so the pre step, the highlighting lookup and the
		// post step all see the same value.
		boolean hi = this.getActualIsHighlightingEnabled();
		// Must run before getCategoryOverrideArgs. The start and end indices read from the
		// arguments below come from this preparation step.
		renderManager.prePerformCategoryStyleOverride(nonDenseCollection, startIndex, endIndex, xAxis, axisParams, ignoreTransitionProgress, hi);
		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
		
		IFastItemsSource fis = this.getFastItemsSource();
		HighlightingInfoImplementation action = null;
		// Highlighting info is looked up only when a series viewer is attached. Otherwise the
		// variable stays null and the post step receives null.
		if (hi && this.getSeriesViewer() != null)
		{
			// The range is taken from the prepared arguments rather than from startIndex and
			// endIndex. This keeps the highlight aligned with the categories the render manager
			// actually prepared.
			action = this.getSeriesViewer().getHighlightingManager().getHighlightingInfo(this, fis, xAxis, args.getStartIndex(), args.getEndIndex(), false);
			args.setHighlightingInfo(action);
		}
			
		// The thumbnail flag reuses ignoreTransitionProgress, so a handler can tell thumbnail
		// rendering apart from main rendering.
		args.setIsThumbnail(ignoreTransitionProgress);
		this.raiseAssigningCategoryStyles(args);
	
		// Runs after the handler so that the render manager can apply any styling the handler
		// wrote into the arguments, together with the same highlighting info.
		renderManager.postPerformCategoryStyleOverride(action, ignoreTransitionProgress, hi);
	}
	
	
	public double getExactUnsortedItemIndex(Point windowPoint)
	{
		// Delegates to the inherited helper with this series' X axis. The other lookups below pass
		// this method back in as their index callback.
		return this.getExactUnsortedItemIndexHelper(windowPoint, this.getXAxis());
	}
	
			
	public int getPreviousOrExactIndex(Point point, boolean skipNaN)
	{
		// Passes all five columns together in a FinancialValueList, any of which may be null, plus
		// a callback to getExactUnsortedItemIndex for mapping the point.
		return this.getPreviousOrExactIndexHelper(point, skipNaN, this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
   			   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, 
		new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()));
	}
	
	
	/**
	 * Mirrors getPreviousOrExactIndex but calls the next-or-exact helper with the same X axis,
	 * callback and column list.
	 */
	public int getNextOrExactIndex(Point point, boolean skipNaN)
	{
		return this.getNextOrExactIndexHelper(point, skipNaN, this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
	   			   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }},
		new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()));
	}
	
	protected double getDistanceToIndex(Point windowPoint, int index, AxisImplementation valueAxis, ScalerParamsImplementation axisParams, double axisOffset)
	{
		// Without a value axis the distance is positive infinity, so any finite distance from
		// another series compares smaller.
		if (valueAxis == null)
			return Double.POSITIVE_INFINITY;
	
		// The item count comes from the X axis cache rather than from the items source.
		int itemCount= this.getXAxis().cachedItemsCount;
	
		return this.getDistanceToIndexHelper(windowPoint, index, this.getXAxis(), axisParams, axisOffset, itemCount, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
	   			   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }});
	}
	
	public double getOffsetValue()
	{
		// Despite the variable names, the first holds the view's window rect and the second the
		// view's viewport. They are passed in that order to getOffset as windowRect and clip.
		Rect viewport = this.getView().getWindowRect();
		Rect clip = this.getView().getViewport();
		return this.getOffset(viewport, clip, getEffectiveViewport(this.getView()));
	}
	
	public double getCategoryWidth()
	{
		Rect viewport = this.getView().getWindowRect();
		Rect clip = this.getView().getViewport();
		// Uses the same window rect, viewport and effective viewport as getOffsetValue, so the
		// width matches the offset computed there.
		return this.getXAxis().getCategorySize(viewport, clip, getEffectiveViewport(this.getView()));
	}
	
	public Point getSeriesValuePosition(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
	
		// Passes null for the value getter and for both index finders, unlike the per-column
		// position methods below, which each supply their own.
		return this.getSeriesValuePositionHelper(windowPoint, skipNaN, fuzzy, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), null, null, null);
	}
	
	public double getSeriesValue(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
		// The effective viewport is computed once and shared by the offset and the scaler
		// parameters, which keeps the two consistent.
		Rect axisViewport = getEffectiveViewport(this.getView());
		double axisOffset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), axisViewport);
		// The scaler takes the X axis inversion, because these parameters scale positions along
		// the category axis.
		ScalerParamsImplementation axisParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), axisViewport);
	
		// Hands all five columns to the helper as one FinancialValueList, whereas the High, Low,
		// Close, Open and Volume variants each pass a single column.
		return this.getSeriesValueHelper(new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()), windowPoint, this.getXAxis(), axisParams, axisOffset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
	   			   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, skipNaN, fuzzy);
	}
	
	public  double getSeriesHighValue(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
		Rect axisViewport = getEffectiveViewport(this.getView());
		double axisOffset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), axisViewport);
		ScalerParamsImplementation axisParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), axisViewport);
	
		// Identical to getSeriesValue except that only the high column is searched.
		return this.getSeriesValueHelper(this.getHighColumn(), windowPoint, this.getXAxis(), axisParams, axisOffset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
	   			   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, skipNaN, fuzzy);
	}
	
	public  double getSeriesLowValue(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
		Rect axisViewport = getEffectiveViewport(this.getView());
		double axisOffset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), axisViewport);
		ScalerParamsImplementation axisParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), axisViewport);
	
		// Same pattern using only the low column.
		return this.getSeriesValueHelper(this.getLowColumn(), windowPoint, this.getXAxis(), axisParams, axisOffset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
	   		   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, skipNaN, fuzzy);
	}
	
	public double getSeriesCloseValue(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
		Rect axisViewport = getEffectiveViewport(this.getView());
		double axisOffset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), axisViewport);
		ScalerParamsImplementation axisParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), axisViewport);
	
		// Same pattern using only the close column.
		return this.getSeriesValueHelper(this.getCloseColumn(), windowPoint, this.getXAxis(), axisParams, axisOffset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
	   			   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, skipNaN, fuzzy);
	}
	
	public double getSeriesOpenValue(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
		Rect axisViewport = getEffectiveViewport(this.getView());
		double axisOffset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), axisViewport);
		ScalerParamsImplementation axisParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), axisViewport);
	
		// Same pattern using only the open column.
		return this.getSeriesValueHelper(this.getOpenColumn(), windowPoint, this.getXAxis(), axisParams, axisOffset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
	   			   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, skipNaN, fuzzy);
	}
	
	public double getSeriesVolumeValue(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
		Rect axisViewport = getEffectiveViewport(this.getView());
		double axisOffset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), axisViewport);
		ScalerParamsImplementation axisParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), axisViewport);
	
		// Same pattern using only the volume column.
		return this.getSeriesValueHelper(this.getVolumeColumn(), windowPoint, this.getXAxis(), axisParams, axisOffset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
	   			   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, skipNaN, fuzzy);
	}
	
	public  Point getSeriesHighValuePosition(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
		// Supplies three callbacks: getSeriesHighValue for the value, and previous-or-exact and
		// next-or-exact finders restricted to the high column. Index searches near the point
		// therefore consider only high values.
		return this.getSeriesValuePositionHelper(windowPoint, skipNaN, fuzzy, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetSeriesHighValue") { 
	   			   public Double invoke(Point windowPoint, Boolean skipNaN, Boolean fuzzy) { return getSeriesHighValue(windowPoint, skipNaN, fuzzy); }},
				   new Func__3<Point, Boolean, Integer>() {
					   // Wrapped in a Func__3 so the helper can call it with its own point and
					   // skip flag. The skip flag is forwarded as given.
					   public Integer invoke(Point point, Boolean skip) { return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(point, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
						   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, FinancialSeriesImplementation.this.getHighColumn()); }},
				   new Func__3<Point, Boolean, Integer>() {
					   public Integer invoke(Point point, Boolean skip) { return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(point, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
						   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, FinancialSeriesImplementation.this.getHighColumn()); }});
	}
	
	public  Point getSeriesLowValuePosition(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
		// Same arrangement as getSeriesHighValuePosition, with getSeriesLowValue and index finders
		// limited to the low column.
		return this.getSeriesValuePositionHelper(windowPoint, skipNaN, fuzzy, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetSeriesLowValue") { 
	   			   public Double invoke(Point windowPoint, Boolean skipNaN, Boolean fuzzy) { return getSeriesLowValue(windowPoint, skipNaN, fuzzy); }},
				   new Func__3<Point, Boolean, Integer>() {
					   public Integer invoke(Point point, Boolean skip) { return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(point, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
						   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, FinancialSeriesImplementation.this.getLowColumn()); }},
				   new Func__3<Point, Boolean, Integer>() {
					   public Integer invoke(Point point, Boolean skip) { return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(point, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
						   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, FinancialSeriesImplementation.this.getLowColumn()); }});
	}
	
	public  Point getSeriesOpenValuePosition(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
		// Same arrangement, with getSeriesOpenValue and the open column.
		return this.getSeriesValuePositionHelper(windowPoint, skipNaN, fuzzy, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetSeriesOpenValue") { 
	   			   public Double invoke(Point windowPoint, Boolean skipNaN, Boolean fuzzy) { return getSeriesOpenValue(windowPoint, skipNaN, fuzzy); }},
				   new Func__3<Point, Boolean, Integer>() {
					   public Integer invoke(Point point, Boolean skip) { return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(point, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
						   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, FinancialSeriesImplementation.this.getOpenColumn()); }},
				   new Func__3<Point, Boolean, Integer>() {
					   public Integer invoke(Point point, Boolean skip) { return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(point, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
						   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, FinancialSeriesImplementation.this.getOpenColumn()); }});
	}
	
	public  Point getSeriesCloseValuePosition(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
		// Same arrangement, with getSeriesCloseValue and the close column.
		return this.getSeriesValuePositionHelper(windowPoint, skipNaN, fuzzy, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetSeriesCloseValue") { 
	   			   public Double invoke(Point windowPoint, Boolean skipNaN, Boolean fuzzy) { return getSeriesCloseValue(windowPoint, skipNaN, fuzzy); }},
				   new Func__3<Point, Boolean, Integer>() {
					   public Integer invoke(Point point, Boolean skip) { return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(point, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
						   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, FinancialSeriesImplementation.this.getCloseColumn()); }},
				   new Func__3<Point, Boolean, Integer>() {
					   public Integer invoke(Point point, Boolean skip) { return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(point, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
						   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, FinancialSeriesImplementation.this.getCloseColumn()); }});
	}
	
	public  Point getSeriesVolumeValuePosition(Point windowPoint, boolean skipNaN, boolean fuzzy)
	{
		// Same arrangement, with getSeriesVolumeValue and the volume column.
		return this.getSeriesValuePositionHelper(windowPoint, skipNaN, fuzzy, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetSeriesVolumeValue") { 
	   			   public Double invoke(Point windowPoint, Boolean skipNaN, Boolean fuzzy) { return getSeriesVolumeValue(windowPoint, skipNaN, fuzzy); }},
				   new Func__3<Point, Boolean, Integer>() {
					   public Integer invoke(Point point, Boolean skip) { return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(point, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
						   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, FinancialSeriesImplementation.this.getVolumeColumn()); }},
				   new Func__3<Point, Boolean, Integer>() {
					   public Integer invoke(Point point, Boolean skip) { return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(point, skip, FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { 
						   public Double invoke(Point windowPoint) { return getExactUnsortedItemIndex(windowPoint); }}, FinancialSeriesImplementation.this.getVolumeColumn()); }});
	}
		
	public void invalidateAxes()
	{
		// The base invalidation runs first. Each axis that is present is then re-rendered with
		// renderAxis(false), and a missing axis is skipped.
		super.invalidateAxes();
		if (getXAxis() != null)
			getXAxis().renderAxis(false);
	
		if (getYAxis() != null)
			getYAxis().renderAxis(false);
	}
	
	protected void windowRectChangedOverride(Rect newRect, Rect oldRect)
	{
		// Buckets are recalculated from the current resolution before rendering, so the frame is
		// built with bucket sizes that fit the new window rect.
		this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
	
		
			this.renderSeries(false);
	}
	
	
	/**
	 * Besides re-bucketing and re-rendering like windowRectChangedOverride, this may re-arm the
	 * transition-in when the viewport changes very early in it.
	 */
	protected void viewportRectChangedOverride(Rect newRect, Rect oldRect)
	{
		// A viewport change during the first 5% of a transition-in marks the
		// transition-in as viable again, so the next render rebuilds its source frame against the
		// new viewport. For example, at progress 0.03 it restarts, and at 0.2 it does not.
		if (this.getTransitionInIsInProgress() && this.getTransitionProgress() < 0.05)
			this.setTransitionInViable(true);
	
		this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
		this.renderSeries(false);
	}
	
	private IFastItemColumn__1<Double> registerColumn(IFastItemsSource fis, String memberPath, String colName)
	{
		// The column comes from the inherited registerDoubleColumn. The two add calls record the
		// column-to-path and path-to-column-property-name mappings that deRegisterColumn later
		// undoes. For example, an OpenMemberPath of "Open" maps the new column to "Open" and
		// "Open" to "OpenColumn".
		IFastItemColumn__1<Double> column = registerDoubleColumn(memberPath);
		columnToMapping.add(column, memberPath);
		mappingToColumnName.add(memberPath, colName);
		return column;
	}
	
	private void deRegisterColumn(IFastItemsSource fis, IFastItemColumn__1<Double> column)
	{
		// A null column is a no-op, which lets member-path changes call this before any column has
		// been registered.
		if (column == null)
			return;
		
		// The column is released from the items source before the dictionaries are touched.
		fis.deregisterColumn(column);
		// The path must be read before the column's own entry is removed, because it is the key of
		// the second dictionary.
		String mapping = columnToMapping.getItem(column);
		mappingToColumnName.removeKey(mapping);
		columnToMapping.removeKey(column);
	}
	
	/**
	 * Keyed by column object and holding the member path. It is filled by registerColumn and
	 * cleared entry by entry in deRegisterColumn.
	 */
	protected Dictionary__2<IFastItemColumn__1<Double>, String> columnToMapping = new Dictionary__2<IFastItemColumn__1<Double>, String>(new TypeInfo(IFastItemColumn__1.class, new TypeInfo[0]), new TypeInfo(String.class));
	/**
	 * Keyed by member path and holding the column property name, such as OpenColumn.
	 */
	protected Dictionary__2<String, String> mappingToColumnName = new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class));
	
	// Set while the columns are swapped for a new items source, so the column changes don't each re-render.
	private boolean _ignoreColumnChanges = false;
	
	/**
	 * The base class handles the property first, then this switch adds the financial-specific
	 * reactions.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	
		// A null property name is mapped to the empty string because a Java switch on a null
		// String throws NullPointerException. The empty string then falls through to default.
		switch (propertyName == null ? "" : propertyName)
		{
			case "SyncLink":
				// Re-buckets and re-renders only when both a sync link and a series viewer are
				// present.
				if (this.getSyncLink() != null && this.getSeriesViewer() != null)
				{
					this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
	
					this.renderSeries(false);
				}
				break;
			case "SeriesViewer":
				{
					// When the series is removed from its viewer, it deregisters from both axes.
					// When it is added after having none, it registers with both axes. Moving
					// between two non-null viewers changes no axis registration.
					if (oldValue != null && newValue == null)
					{
						if (this.getXAxis() != null)
							this.getXAxis().deregisterSeries(this);
	
						if (this.getYAxis() != null)
							this.getYAxis().deregisterSeries(this);
					}
	
					if (oldValue == null && newValue != null)
					{
						if (this.getXAxis() != null)
							this.getXAxis().registerSeries(this);
	
						if (this.getYAxis() != null)
							this.getYAxis().registerSeries(this);
					}
	
					// Runs for every SeriesViewer change, including removal, before the re-render.
					this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
	
	
					this.renderSeries(false);
				}
				break;
			case "FastItemsSource":
				{
					// Set before the columns are swapped so that each setter's change event does
					// not re-render on its own. It is cleared at the end, after which the Y axis
					// range is checked once.
					this._ignoreColumnChanges = true;
					// Old columns are deregistered from the previous source only when that value
					// really is an IFastItemsSource.
					if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
					{
						this.deRegisterColumn(Caster.dynamicCast(oldValue, IFastItemsSource.class), this.getOpenColumn());
						this.deRegisterColumn(Caster.dynamicCast(oldValue, IFastItemsSource.class), this.getHighColumn());
						this.deRegisterColumn(Caster.dynamicCast(oldValue, IFastItemsSource.class), this.getLowColumn());
						this.deRegisterColumn(Caster.dynamicCast(oldValue, IFastItemsSource.class), this.getCloseColumn());
						this.deRegisterColumn(Caster.dynamicCast(oldValue, IFastItemsSource.class), this.getVolumeColumn());
	
						// Nulling the columns after deregistering them ensures that a new source
						// without some member path leaves that column null instead of holding a
						// stale column.
						this.setOpenColumn(null);
						this.setHighColumn(null);
						this.setLowColumn(null);
						this.setCloseColumn(null);
						this.setVolumeColumn(null);
					}
	
					if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
					{
						// Only paths that are set receive columns. For example, a source with no
						// VolumeMemberPath ends up with a null volume column.
						if (this.getOpenMemberPath() != null)
							this.setOpenColumn(this.registerColumn(Caster.dynamicCast(newValue, IFastItemsSource.class), this.getOpenMemberPath(), OpenColumnPropertyName));
	
						if (this.getHighMemberPath() != null)
							this.setHighColumn(this.registerColumn(Caster.dynamicCast(newValue, IFastItemsSource.class), this.getHighMemberPath(), HighColumnPropertyName));
	
						if (this.getLowMemberPath() != null)
							this.setLowColumn(this.registerColumn(Caster.dynamicCast(newValue, IFastItemsSource.class), this.getLowMemberPath(), LowColumnPropertyName));
	
						if (this.getCloseMemberPath() != null)
							this.setCloseColumn(this.registerColumn(Caster.dynamicCast(newValue, IFastItemsSource.class), this.getCloseMemberPath(), CloseColumnPropertyName));
	
						if (this.getVolumeMemberPath() != null)
							this.setVolumeColumn(this.registerColumn(Caster.dynamicCast(newValue, IFastItemsSource.class), this.getVolumeMemberPath(), VolumeColumnPropertyName));
					}
					this._ignoreColumnChanges = false;
	
					// After the swap, the Y axis range is updated once. Re-bucketing and rendering
					// happen here only when updateRange returns false. Without a Y axis, nothing
					// is rendered here.
					if (this.getYAxis() != null && this.getYAxis().updateRange() == false)
					{
						this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
						this.renderSeries(false);
					}
				}
				break;
	
			case OpenMemberPathPropertyName:
				{
					// With an items source present, the old column is deregistered first so its
					// entries leave both dictionaries, and then a column for the new path is
					// registered and stored, which raises OpenColumn.
					if (this.getFastItemsSource() != null)
					{
						this.deRegisterColumn(this.getFastItemsSource(), this.getOpenColumn());
						this.setOpenColumn(this.registerColumn(this.getFastItemsSource(), this.getOpenMemberPath(), OpenColumnPropertyName));
					}
				}
				break;
			case OpenColumnPropertyName:
				{
					// In the condition, updateRange runs before _ignoreColumnChanges is tested.
					// The range is therefore updated even during an items-source swap, while the
					// render is suppressed.
					if (this.getYAxis() != null && this.getYAxis().updateRange() == false && !this._ignoreColumnChanges)
					{
						this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
					  	this.renderSeries( false);
					}
				}
				break;
			// Same deregister-then-register sequence as OpenMemberPath, for the high column.
			case HighMemberPathPropertyName:
				{
					if (this.getFastItemsSource() != null)
					{
						this.deRegisterColumn(this.getFastItemsSource(), this.getHighColumn());
						this.setHighColumn(this.registerColumn(this.getFastItemsSource(), this.getHighMemberPath(), HighColumnPropertyName));
					}
				}
				break;
			// Same range-update and render condition as OpenColumn.
			case HighColumnPropertyName:
				{
					if (this.getYAxis() != null && this.getYAxis().updateRange() == false && !this._ignoreColumnChanges)
					{
						this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
				  
						this.renderSeries(false);
					}
				}
				break;
			// Same deregister-then-register sequence, for the low column.
			case LowMemberPathPropertyName:
				{
					if (this.getFastItemsSource() != null)
					{
						this.deRegisterColumn(this.getFastItemsSource(), this.getLowColumn());
						this.setLowColumn(this.registerColumn(this.getFastItemsSource(), this.getLowMemberPath(), LowColumnPropertyName));
					}
				}
				break;
			case LowColumnPropertyName:
				{
					if (this.getYAxis() != null && this.getYAxis().updateRange() == false && !this._ignoreColumnChanges)
					{
						this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
				  
						this.renderSeries(false);
					}
				}
				break;
			// Same deregister-then-register sequence, for the close column.
			case CloseMemberPathPropertyName:
				{
					if (this.getFastItemsSource() != null)
					{
						this.deRegisterColumn(this.getFastItemsSource(), this.getCloseColumn());
						this.setCloseColumn(this.registerColumn(this.getFastItemsSource(), this.getCloseMemberPath(), CloseColumnPropertyName));
					}
				}
				break;
			case CloseColumnPropertyName:
				{
					if (this.getYAxis() != null && this.getYAxis().updateRange() == false && !this._ignoreColumnChanges)
					{
						this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
					   
						this.renderSeries(false);
					}
				}
				break;
			// Same deregister-then-register sequence, for the volume column.
			case VolumeMemberPathPropertyName:
				{
					if (this.getFastItemsSource() != null)
					{
						this.deRegisterColumn(this.getFastItemsSource(), this.getVolumeColumn());
						this.setVolumeColumn(this.registerColumn(this.getFastItemsSource(), this.getVolumeMemberPath(), VolumeColumnPropertyName));
					}
				}
				break;
			case VolumeColumnPropertyName:
				{
					if (this.getYAxis() != null && this.getYAxis().updateRange() == false && !this._ignoreColumnChanges)
					{
						this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
				   
						this.renderSeries(false);
					}
				}
				break;
			case XAxisPropertyName:
				{
					// The old and new values are cast to AxisImplementation, so the series leaves
					// the previous X axis and joins the new one before re-bucketing.
					if (oldValue != null)
					{
						((AxisImplementation)oldValue).deregisterSeries(this);
					}
	
					if (newValue != null)
					{
						((AxisImplementation)newValue).registerSeries(this);
					}
					this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
	
					this.renderSeries(false);
	
					// Runs after rendering so that the thumbnail is redrawn with the new axis.
					this.notifyThumbnailAppearanceChanged();
				}
				break;
			case YAxisPropertyName:
				{
					{
						// Same re-registration as XAxis. updateRange is called on the new axis,
						// its result is not used, and the series then re-renders unconditionally.
						if (oldValue != null)
						{
							((AxisImplementation)oldValue).deregisterSeries(this);
						}
	
						if (newValue != null)
						{
							((AxisImplementation)newValue).registerSeries(this);
						}
							this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
	
						if (this.getYAxis() != null)
						{
							this.getYAxis().updateRange();
						}
	
						this.renderSeries(false);
		   
						this.notifyThumbnailAppearanceChanged();
					}
				}
				break;
	
			case "TransitionProgress":
				// Interpolates the transition frame between the previous and current frames at the
				// current progress. For example, a progress of 0.5 yields a frame halfway between
				// them.
				this.transitionFrame.interpolate((float)this.getTransitionProgress(), previousFrame, currentFrame);
	
				// If the view cannot be drawn, the method returns before any frame is rendered,
				// and the transition-in state is left unchanged.
				if (clearAndAbortIfInvalid(this.getView()))
					return;
	
				// At a progress of exactly 1, the current frame is drawn instead of the
				// interpolated one, with its speed modifiers cleared first.
				if (this.getTransitionProgress() == 1)
				{
					this.currentFrame.clearSpeedModifiers();
					renderFrame(this.currentFrame, this.getFinancialView());
					// Ending a transition-in also restores the animator's normal interval and
					// easing, which renderSeriesOverride had switched to the transition-in values.
					if (this.getTransitionInIsInProgress())
					{
						this.setTransitionInIsInProgress(false);
						clearSpeedModifiers();
						this.getAnimator().setIntervalMilliseconds((int)this.getTotalMilliseconds());
						this.getAnimator().setEasingFunction(this.getTransitionEasingFunction());
					}
				}
				else
					renderFrame(this.transitionFrame, this.getFinancialView());
	
	
				break;
			// A brush change needs no data work, only a redraw.
			case NegativeBrushPropertyName:
				this.renderSeries(false);
				break;
			case IsCustomCategoryStyleAllowedPropertyName:
				// The effective flag is refreshed before re-rendering so that the next style
				// override sees the new value.
				this.setActualIsCustomCategoryStyleAllowed(this.fetchIsCustomCategoryStyleAllowed());
				this.renderSeries(false);
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Accepts an axis only when Caster.dynamicCast to NumericYAxisImplementation returns non-null.
	 */
	public boolean canUseAsYAxis(Object axis)
	{
		if (Caster.dynamicCast(axis,NumericYAxisImplementation.class) != null)
			return true;
	
		return false;
	}
	
	public boolean canUseAsXAxis(Object axis)
	{
		// Two X axis kinds are accepted: CategoryXAxisImplementation and
		// CategoryDateTimeXAxisImplementation. Any other axis is rejected.
		if (Caster.dynamicCast(axis,CategoryXAxisImplementation.class) != null)
			return true;
		else if (Caster.dynamicCast(axis,CategoryDateTimeXAxisImplementation.class) != null)
			return true;
		else
			return false;
	}
	
	protected Object[] getCategoryItemsHelper(int startIndex, int endIndex, AxisImplementation axis)
	{
		// Returns null for a reversed range, negative indices, an end index past the last item, or
		// a null axis. For example, with 10 items, the range 3 to 9 is accepted and 3 to 10 is
		// rejected.
		if (endIndex < startIndex || startIndex < 0 || startIndex > this.getFastItemsSource().getCount() 
			|| endIndex < 0 || endIndex >= this.getFastItemsSource().getCount() 
			|| axis == null)
			return null;
	
		// Inclusive range, so 3 to 9 gives an array of seven items.
		Object[] output = new Object[(endIndex - startIndex) + 1];
	
		// With a sorting axis, each position is translated through the sorted indices, so the
		// output is in display order. For example, with sorted indices [2, 0, 1], positions 0 and
		// 1 return items 2 and 0.
		boolean hasSortedIndizes = axis.getIsSorting();
		IntList sortedIndices = null;
		if (hasSortedIndizes)
		{
			sortedIndices = ((ISortingAxis)axis).getSortedIndices();
		}
		{
			for (int i = startIndex; i <= endIndex; i++)
			{
				int actualIndex = i;
				if (hasSortedIndizes)
					actualIndex = sortedIndices.inner[i];
							
				output[i - startIndex] = this.getFastItemsSource().getItem(actualIndex);
			}
		}
	
		return output;
	}
	
	protected int getBucketSize(SeriesView value)
	{
		// Casts the view to FinancialSeriesView. Any other view type would throw
		// ClassCastException.
		return ((FinancialSeriesView)value).getBucketCalculator().getBucketSize();
	}
	
	protected int getFirstBucket(SeriesView value)
	{
		return ((FinancialSeriesView)value).getBucketCalculator().getFirstBucket();
	}
	
	public Object[] getCategoryItems(int startIndex, int endIndex)
	{
		return this.getCategoryItemsHelper(startIndex, endIndex, this.getXAxis());
	}
	
	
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
	 * Holds the last result of getHighlightingInfo. The specific and full-series lookups return
	 * this same object when the range has not changed.
	 */
	private HighlightingInfoImplementation _prevHighlightingInfo;
	protected HighlightingInfoImplementation getHighlightingInfo(Object view, Point position)
	{
		// Chooses per-bucket highlighting when the series has individual elements, otherwise
		// whole-series highlighting. In this class getHasIndividualElements returns false, so the
		// whole series is used unless a subclass overrides it. Both branches store their result
		// for the next call.
		if (this.getHasIndividualElements())
		{
			HighlightingInfoImplementation action = this.getSpecificHighlightingInfo(view, position, this.getPrevHighlightingInfo());
			this.setPrevHighlightingInfo(action);
			return action;
		}
		{
			HighlightingInfoImplementation action = this.getFullSeriesInfo(view, position, this.getPrevHighlightingInfo());
			this.setPrevHighlightingInfo(action);
			return action;
		}
	}
	
	public int getSortingCategoryBucketIndex(Point position){
		  
		  	// The transition frame is used while an animation is active, so the bucket matched is
		  	// the one currently on screen.
		  	CategoryFrame cf = this.currentFrame;
	      
	      if (animationActive())
	      {
	        cf = this.transitionFrame;
	      }
	  
	        Rect viewport = getView().getViewport();
	        Rect clip = getView().getWindowRect();
	        
	        double val, vpUnscaled;
	        // Converts the point into the viewport's coordinate space: its offset within the
	        // window rect, as a fraction of the window rect's size, scaled to the viewport size,
	        // plus the viewport origin. For example, window rect left 0 and width 200, viewport
	        // left 50 and width 400, and x of 100 give 250.
	        if (this.getXAxis().getIsVertical())
	        {
	          val = ((position.getY() - clip._top) / clip._height) * (viewport._height);
	          vpUnscaled = viewport._top;
	        }
	        else
	        {
	          val = ((position.getX() - clip._left) / clip._width) * (viewport._width);
	          vpUnscaled = viewport._left;
	        }
	
	        val += vpUnscaled;
	
	        // Buckets are scanned in order, and element 0 of each float array is compared with the
	        // converted position.
	        int count = cf.buckets.getCount();
	        for (int i = 0; i < count; i++)
	        {
	            float[] el1 = cf.buckets.inner[i];
	            float[] el2 = null;
	            if (i < count - 1)
	            {
	              el2 = cf.buckets.inner[i + 1];
	
	            }
	
	            // Matches the first bucket whose successor lies at or beyond the position, or the
	            // last bucket when it lies at or before the position.
	            if ( (el1[0] <= val && el2 == null) || (el2 != null && el2[0] >= val ))
	            {
	                double ret = 0;
	                if (el2 != null) { 
	                  
	                  // Picks the nearer of the two neighbours, and a tie goes to the later one.
	                  // For bucket positions 100, 200 and 300 and a position of 240, the match is
	                  // at i = 1: |200 - 240| = 40 is less than |300 - 240| = 60, so the result is
	                  // 1.
	                  if (Math.abs(el1[0] - val) < Math.abs(el2[0] - val))
	                  {
	                      ret = i;
	                  }
	                  else
	                  {
	                      ret = i + 1;
	                  }
	                }
	                else
	                {
	                  ret = i;
	                }
	  
	                return (int)ret;
	            }
	        }
	          
	          // Reached only when no bucket matched. With no buckets this returns 0, and with a
	          // single bucket lying past the position it returns 1.
	          return count;
	        
	    }
	protected HighlightingInfoImplementation getSpecificHighlightingInfo(Object view, Point position, HighlightingInfoImplementation prevHighlightingInfo)
	{
		HighlightingInfoImplementation action = null;
		int startIdx = 0;
		int endIdx = 0;
	
		this.getFastItemsSource().getCount();
	
		this.getFinancialView().getBucketCalculator().getFirstBucket();
		this.getFinancialView().getBucketCalculator().getLastBucket();
		int bucketSize = this.getFinancialView().getBucketCalculator().getBucketSize();
	
		// A sorting axis maps the point to a single bucket, so start and end are equal.
		if (this.getXAxis().getIsSorting())
		{
		    {
	          animationActive();
	            startIdx = getSortingCategoryBucketIndex(position);
	          
	          endIdx = startIdx;
		    }
		}
		else
		{
			// Otherwise the item index is aligned down to a bucket boundary. For example, item
			// index 7 with a bucket size of 3 gives 7 / 3 = 2 in integer division, a start of 6
			// and an end of 8.
			startIdx = (int)Math.floor(this.getItemIndex(position) / bucketSize) * bucketSize;
	
			endIdx = startIdx + bucketSize - 1;
		}
	
		// When the previous info covers the same range, that same object is returned. Otherwise a
		// new info is built with this series and the computed range.
		if (prevHighlightingInfo != null)
		{
			if (prevHighlightingInfo.getStartIndex() == startIdx
                && prevHighlightingInfo.getEndIndex() == endIdx)
		    {
			    action = prevHighlightingInfo;
		    }
	
		    if (action != null)
		    {
			   return action;
		    }
		    {
			    action = new HighlightingInfoImplementation();
			    action.setSeries(this);
			    action.setStartIndex(startIdx);
			    action.setEndIndex(endIdx);
	
			    return action;
		    }
		}
		{
			action = new HighlightingInfoImplementation();
			action.setSeries(this);
			action.setStartIndex(startIdx);
			action.setEndIndex(endIdx);
	
	
			return action;
		}
	}
	
	/**
	 * Builds a range covering every item, from 0 to count - 1. An empty source yields an end index
	 * of -1.
	 */
	protected HighlightingInfoImplementation getFullSeriesInfo(Object view, Point position, HighlightingInfoImplementation prevHighlightingInfo)
	{
		HighlightingInfoImplementation action = null;
		int itemsCount = 0;
	
		{
			{
				action = new HighlightingInfoImplementation();
				action.setSeries(this);
				action.setStartIndex(0);
				itemsCount = this.getFastItemsSource().getCount();
				action.setEndIndex(itemsCount - 1);
			}
		}
	
		// Returns the previous object instead of the new one when its range matches, mirroring
		// getSpecificHighlightingInfo.
		if (prevHighlightingInfo != null)
		{
			if (prevHighlightingInfo.getStartIndex() == action.getStartIndex()
                && prevHighlightingInfo.getEndIndex() == action.getEndIndex())
		    {
			    action = prevHighlightingInfo;
				}
		}
		return action;
	}
	
	/**
	 * Reads the dependency property. Being protected, it lets a subclass derive the effective flag
	 * differently while the IsCustomCategoryStyleAllowed case keeps calling it.
	 */
	protected boolean fetchIsCustomCategoryStyleAllowed()
	{
		return this.getIsCustomCategoryStyleAllowed();
	}
	
	/**
	 * False here, so highlighting covers the whole series unless a subclass returns true.
	 */
	protected boolean getHasIndividualElements()
	{
		return false;
	}
	
	/**
	 * Set by onViewCreated. The bucket recalculations throughout this class go through it, so they
	 * expect the view to have been created first.
	 */
	private FinancialSeriesView _financialView;
	public FinancialSeriesView setFinancialView(FinancialSeriesView value)
	{
		this._financialView = value;
		return value;
	}
	public FinancialSeriesView getFinancialView()
	{
		return this._financialView;
	}
	
	public void onViewCreated(SeriesView viewImpl)
	{
		super.onViewCreated(viewImpl);
		// Stores the same view under its financial type, after the base class has handled it, so
		// later calls can reach the bucket calculator without casting.
		setFinancialView((FinancialSeriesView)viewImpl);
	}
	
	public boolean getIsFinancial()
	{
		return true;
	}
	
	protected boolean getIsHighlightingSupported()
	{
		return true;
	}
	
	public FinancialSeriesImplementation()
	{
		// The render manager is created here because performCategoryStyleOverride uses it without
		// a null check.
		renderManager = new CategorySeriesRenderManager();
					
		// Starts the effective flag at false, matching the property's default.
		this.setActualIsCustomCategoryStyleAllowed(false);
		
		// The source frame preparer is used by renderSeriesOverride to build the starting frame of
		// a transition-in.
		this.setSourceFramePreparer(new CategoryTransitionSourceFramePreparer());
		
		// The thumbnail frame is created once here and reused by every renderThumbnail call.
		this.setThumbnailFrame(new CategoryFrame(3));
		this.setDefaultStyleKey(FinancialSeriesImplementation.class);
	}
	  
	/**
	 * Set when an animation starts with a viable transition-in, and cleared in the
	 * TransitionProgress case once progress reaches 1.
	 */
	private boolean _transitionInIsInProgress;
	protected boolean setTransitionInIsInProgress(boolean value) {
	  this._transitionInIsInProgress = value;
	  return value;
	}
	
	protected boolean getTransitionInIsInProgress()
	{
		return this._transitionInIsInProgress;
	}
	
	/**
	 * Set in the constructor. It is read by renderSeriesOverride when a transition-in is viable.
	 */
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
	
	/**
	 * Returns the pixel position of the Y axis reference value. renderSeriesOverride passes it to
	 * the source frame preparer as a callback.
	 */
	public double getWorldZeroValue(FinancialSeriesView view)
	{
		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();
		Rect effectiveViewport = getEffectiveViewport(this.getView());
		// Returns 0 when either rectangle is empty or no Y axis is set.
		if (windowRect.getIsEmpty() || viewport.getIsEmpty() || this.getYAxis() == null)
			return 0d;
	
		// The scaler takes the Y axis inversion, because the reference value is scaled along the
		// value axis.
		ScalerParamsImplementation scaler = new ScalerParamsImplementation(windowRect, viewport, this.getYAxis().getIsInverted(), effectiveViewport);
		double refValue = this.getYAxis().getReferenceValue();
	
		return this.getYAxis().getScaledValue(refValue, scaler);
	}
	
	public  void renderFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		// Only the frame's custom clip is read here. The drawing itself is left to the view's
		// onRenderFrame.
		this.setCustomClipRect(frame.getCustomClip());
	
		view.onRenderFrame();
	}
	
	private Rect _fullClip;
	protected Rect getFullClip()
	{
		return this._fullClip;
	}
	
	/**
	 * Preparing a frame here only empties it. The same clear-then-render sequence is used by the
	 * main, thumbnail and alternate rendering paths.
	 */
	public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		frame.clearFrame();
	}
	
	public  boolean validateSeries(Rect windowRect, Rect clip, SeriesView view)
	{
		// The base result is kept unless one of the checks below fails.
		boolean result = super.validateSeries(windowRect, clip, view);
	
	
		FinancialSeriesView v = (FinancialSeriesView)view;
	
		// Any failing check invalidates the series. The checks cover a missing or empty source, no
		// surface, an empty rectangle, a missing axis, a bucket size below 1, an axis with no
		// viewer, a Y range whose minimum equals its maximum, or an X axis without items. For
		// example, a minimum and maximum of 5 and 5 fail.
		if (this.getFastItemsSource() == null
                || this.getFastItemsSource().getCount() == 0
                || !view.hasSurface()
                || clip.getIsEmpty()
                || windowRect.getIsEmpty()
                || this.getXAxis() == null
                || this.getYAxis() == null
                || v.getBucketCalculator().getBucketSize() < 1
                || this.getXAxis().getSeriesViewer() == null
                || this.getYAxis().getSeriesViewer() == null
                || this.getYAxis().getActualMinimumValue() == this.getYAxis().getActualMaximumValue()
                || this.getXAxis().getItemsSource() == null
                || this.getXAxis().cachedItemsCount < 1)
		{
			// Setting the bucket size to 0 on failure means a later validation keeps failing on
			// the bucket-size check until buckets are recalculated.
			v.getBucketCalculator().setBucketSize(0);
	
		  result = false;
		}
	
	
		return result;
	}
	
	/**
	 * The clip receives the window rect and the viewport receives the view's viewport. The two
	 * output parameters are filled in that crossed order.
	 */
	public void getViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> clip)
	{
		clip.value = this.getView().getWindowRect();
		viewport.value = this.getView().getViewport();
	}
	
	private CategoryFrame setThumbnailFrame(CategoryFrame value)
	{
		this._thumbnailFrame = value;
		return value;
	}
	private CategoryFrame getThumbnailFrame()
	{
		return this._thumbnailFrame;
	}
	private CategoryFrame _thumbnailFrame;
	
	public void renderThumbnail(Rect windowRect, RenderSurface surface)
	{
		super.renderThumbnail(windowRect, surface);
	
		// A clean thumbnail is not redrawn, but its surface is still prepared.
		if (this.getThumbnailDirty() == false)
		{
			// The surface is prepared even when nothing needs to be redrawn.
			this.getView().prepSurface(surface);
	
			return;
		}
	
		// The thumbnail view is a separate view with its own bucket calculator, so the thumbnail
		// is bucketed independently of the main view.
		FinancialSeriesView v = Caster.dynamicCast(this.getThumbnailView(),FinancialSeriesView.class);
	
		this.getView().prepSurface(surface);
	
		v.getBucketCalculator().calculateBuckets(this.getResolution());
	
		// When the thumbnail view is invalid, the method returns before clearing the dirty flag,
		// so the next call tries again.
		if (clearAndAbortIfInvalid(this.getThumbnailView()))
			return;
	
		// SkipThumbnailPrepare lets an already prepared thumbnail frame be drawn as is. The flag
		// is reset right after, so it applies to one render only.
		if (this.getSkipThumbnailPrepare() == false)
			prepareFrame(this.getThumbnailFrame(), v);
	
		this.setSkipThumbnailPrepare(false);
	
		renderFrame(this.getThumbnailFrame(), v);
	
		// Cleared only after a successful render.
		this.setThumbnailDirty(false);
	}
	
	private CategoryFrame _alternateFrame;
	private CategoryFrame setAlternateFrame(CategoryFrame value)
	{
		this._alternateFrame = value;
		return value;
	}
	private CategoryFrame getAlternateFrame()
	{
		return this._alternateFrame;
	}
	
	public void renderAlternateView(Rect windowRect, Rect clip, RenderSurface surface, String viewName, double transitionProgress)
	{
		super.renderAlternateView(windowRect, clip, surface, viewName, transitionProgress);
	
		// The view is looked up by name among the alternate views and cast to FinancialSeriesView,
		// so it must be a financial view.
		SeriesView view1 = this.getAlternateViews().getItem(viewName);
	
		FinancialSeriesView fsv = (FinancialSeriesView)view1;
	
		// Buckets are recalculated for the alternate view before its surface is prepared and
		// validated.
		fsv.getBucketCalculator().calculateBuckets(this.getResolution());
	
		view1.prepAltSurface(surface);
	
		if (clearAndAbortIfInvalid(fsv))
			return;
	
		// The alternate frame is created on first use and then reused for later alternate renders.
		if (this.getAlternateFrame() == null)
			setAlternateFrame(new CategoryFrame(3));
	
		// The frame is cleared here and prepareFrame clears it again before rendering.
		this.getAlternateFrame().clearFrame();
	
		prepareFrame(this.getAlternateFrame(), fsv);
	
		renderFrame(this.getAlternateFrame(), fsv);
	}


	public AxisImplementation getMatchingAxis(AxisImplementation axis) 
	{
	  		
		// Comparison is by reference. The X axis yields the Y axis, the Y axis yields the X axis,
		// and any other axis yields null.
		if (this.getXAxis() == axis)
	    	return this.getYAxis();
		else if (this.getYAxis() == axis)
	    	return this.getXAxis();
	
		return null;
	}

	/**
	 * Transition-in depends only on the IsTransitionInEnabled property in this class.
	 */
	protected boolean shouldTransitionIn()
	{
		return this.getIsTransitionInEnabled();
	}

	/**
	 * Passed to the source frame preparer together with the TransitionInMode property, which
	 * defaults to AUTO.
	 */
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.EXPAND;
	}

	/**
	 * Passed to the source frame preparer alongside getTransitionInSpeedType.
	 */
	protected TransitionInSpeedType getDefaultTransitionInSpeedType()
	{
		return TransitionInSpeedType.INDEX_SCALED;
	}

	/**
	*  Identifies the TransitionInMode dependency property.
	*/
	public static final String TransitionInModePropertyName = "TransitionInMode";
	/**
	 * Defaults to AUTO. renderSeriesOverride hands both this value and getDefaultTransitionInMode
	 * to the source frame preparer.
	 */
	public static DependencyProperty transitionInModeProperty =  DependencyProperty.register(TransitionInModePropertyName, CategoryTransitionInMode.class, FinancialSeriesImplementation.class, new PropertyMetadata(CategoryTransitionInMode.AUTO, new PropertyChangedCallback() {

		public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e) {
			 ((FinancialSeriesImplementation)target).raisePropertyChanged(TransitionInModePropertyName,e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	*  Gets or sets how the series should look leading up to the end of the transition in animation.
	*/
	public CategoryTransitionInMode setTransitionInMode(CategoryTransitionInMode value)
	{
		setValue(transitionInModeProperty, value);
		return value;
	}

	/**
	*  Gets or sets how the series should look leading up to the end of the transition in animation.
	*/
	public CategoryTransitionInMode getTransitionInMode()
	{
		return (CategoryTransitionInMode)getValue(transitionInModeProperty);
	}


	/**
	*  Identifies the IsTransitionInEnabled dependency property.
	*/
	public static final String IsTransitionInEnabledPropertyName = "IsTransitionInEnabled";
	/**
	 * Defaults to false, so shouldTransitionIn returns false until this is enabled.
	 */
	public static DependencyProperty isTransitionInEnabledProperty = DependencyProperty.register(IsTransitionInEnabledPropertyName, Boolean.class, FinancialSeriesImplementation.class, new PropertyMetadata((Boolean)false, new PropertyChangedCallback() {

		public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e) {
			((FinancialSeriesImplementation)target).raisePropertyChanged(IsTransitionInEnabledPropertyName,e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	*  Gets or sets whether TransitionIn is allowed.
	*/
	public boolean setIsTransitionInEnabled(boolean value)
	{
		setValue(isTransitionInEnabledProperty, value);
		return value;
	}

	/**
	*  Gets or sets whether TransitionIn is allowed.
	*/
	public boolean getIsTransitionInEnabled()
	{
		return (Boolean)getValue(isTransitionInEnabledProperty);
	}

	/**
	 * These three frames are swapped by reference in renderSeriesOverride and blended in the
	 * TransitionProgress case. Each reference points to a distinct buffer that is reused rather
	 * than reallocated.
	 */
	public CategoryFrame currentFrame;
	public CategoryFrame previousFrame;
	public CategoryFrame transitionFrame;

	/**
	 * The base modifiers are cleared first, then those of all three frames.
	 */
	protected void clearSpeedModifiers()
	{
		super.clearSpeedModifiers();
		this.previousFrame.clearSpeedModifiers();
		this.currentFrame.clearSpeedModifiers();
		this.transitionFrame.clearSpeedModifiers();
	}
	
	public  void renderSeriesOverride(boolean entireRedraw)
	{
		super.renderSeriesOverride(entireRedraw);
		// Buckets are recalculated on every render before validation, so the validation and the
		// frame see the current bucket size.
		this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
	
		// An invalid view aborts before any frame work happens.
		if (clearAndAbortIfInvalid(this.getView()))
			return;
	
		// With SkipPrepare set, the existing frame is redrawn as is: the transition frame while
		// animating, otherwise the current frame.
		if (this.getSkipPrepare())
		{
			if (animationActive())
		    renderFrame(this.transitionFrame, this.getFinancialView());
			else
		    renderFrame(this.currentFrame, this.getFinancialView());
		    
			return;
		}
	
		// When animating, the frames rotate so that the previous frame holds what is shown now and
		// the current frame receives fresh data. The old previous frame's buffer is reused.
		if (this.shouldAnimate(entireRedraw))
		{
			CategoryFrame t;
	
			// Shuffle frames. If an animation is active, the transition frame becomes the previous frame,
			// so the new animation starts where the running one left off.
	
			t = this.previousFrame;
			// If an animation is still running, the transition frame becomes the previous frame so
			// the new animation starts from the on-screen state. Otherwise the current frame
			// becomes the previous frame.
			if (this.animationActive())
			{
				// Pending animator work is flushed before the transition frame is taken over.
				if (this.getAnimator().getNeedsFlush())
					this.getAnimator().flush();
	
				this.previousFrame = this.transitionFrame;
				this.transitionFrame = t;
	
			}
			else
			{
				this.previousFrame = this.currentFrame;
				this.currentFrame = t;
	
			}
	
	
		  // The current frame is refilled after the rotation, so the previous frame still holds
		  // the old state.
		  prepareFrame(this.currentFrame, this.getFinancialView());
	
			if (this.getTransitionInViable()) 
			{
			  // The animator is stopped before its interval and easing are changed to the
			  // transition-in values.
			  this.getAnimator().stop();
							
			  this.getAnimator().setIntervalMilliseconds((int)(this.getTotalTransitionInMilliseconds()));
					// Uses the transition-in easing when one is set, otherwise the normal
					// transition easing.
					this.getAnimator().setEasingFunction(this.getTransitionInEasingFunction() != null ? this.getTransitionInEasingFunction() : this.getTransitionEasingFunction());
					
					// Rewrites previousFrame into the starting frame of the transition-in. It
					// receives the axes, both modes, both speed types, a world-zero callback and
					// the viewport, so the animation runs from that frame to the newly prepared
					// current frame.
					getSourceFramePreparer().prepareSourceFrame(this.previousFrame, this.currentFrame, this.getIsVertical(), this.getXAxis(), this.getYAxis(),
			 	                                              this.getTransitionInMode(), this.getDefaultTransitionInMode(),
			                                                this.getTransitionInSpeedType(), this.getDefaultTransitionInSpeedType(), 
			                                                new Func__1<Double>() { 
                                                   				   // Called lazily by the preparer. It uses
                                                   				   // getWorldZeroValue, which returns 0 when the view
                                                   				   // rectangles are empty or no Y axis is set.
                                                   				   public Double invoke() { return getWorldZeroValue(getFinancialView());}}, 
			                                                this.getFinancialView().getViewport());
			}
			this.checkTransitionInterrupted();
	
	
			this.startAnimation();
	
			// Viability is consumed once the animation starts. From then on the transition-in is
			// marked as in progress until progress reaches 1.
			if (this.getTransitionInViable())
			{
				this.setTransitionInViable(false);
				this.setTransitionInIsInProgress(true);
			}
		}
		else
		{
	    	// Without an animation, the current frame is refilled and drawn straight away.
	    	prepareFrame(this.currentFrame, this.getFinancialView());
	
	    	renderFrame(this.currentFrame, this.getFinancialView());
	  	}
	}
	
	public void setTypical(FinancialEventHandler value)
	{
		this.typical = value;
	}
	public FinancialEventHandler getTypical()
	{
		return this.typical;
	}
	/**
	 * Single handler for the Typical event. getTypicalColumn invokes it lazily, on the first
	 * moveNext of an enumeration.
	 */
	public FinancialEventHandler typical = null;
	
	public void setTypicalBasedOn(FinancialEventHandler value)
	{
		this.typicalBasedOn = value;
	}
	public FinancialEventHandler getTypicalBasedOn()
	{
		return this.typicalBasedOn;
	}
	/**
	 * Single handler for the TypicalBasedOn event. fetchTypicalBasedOn invokes it.
	 */
	public FinancialEventHandler typicalBasedOn = null;
	
	public boolean getXAxisSortRequired()
	{
		// True only when an X axis is set and it is an ISortingAxis.
		return this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null;
	}
	
	// Yields the user supplied typical column if the Typical handler provides one, otherwise (high + low + close) / 3 per item.
	protected IEnumerable__1<Double> getTypicalColumn()
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			public IEnumerator getEnumeratorObject() {return getEnumerator();}
			// Each enumeration gets a new closure, so repeated enumerations run independently and
			// call the Typical handler again.
			public IEnumerator__1<Double> getEnumerator()
			{
				final class TypicalColumnClosure
				{
					public FinancialCalculationDataSource dataSource;
					public boolean userSpecified;
					public IEnumerator__1<Double> en;
					public int i;
					public int count;
					public double value;
					public IList__1<Integer> sorted;
				}
				final TypicalColumnClosure closure = new TypicalColumnClosure();
				
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
					public Double currentValue;
					public Object getCurrentObject(){return currentValue;}
					public Double getCurrent(){return currentValue;}
					
					// Drives a hand-written state machine. States that produce a value set the
					// next state and return true, and state -2 is terminal.
					public int state = 0;
					public boolean moveNext()
					{
						do
						{
							switch(state)
							{
								case -2:
									return false;
								case 0:
									closure.userSpecified = false;
									state = 1;
									break;
								case 1:
									// With no Typical handler, the machine skips straight to state
									// 11 and computes the values.
									if (hasTypical())
									{
										state = 2;
									}
									else
										state = 11;
									break;
								case 2:
									// The data source covers the whole items source, from 0 to its
									// count, and is built before the handler is called.
									closure.dataSource = provideDataSource(0, getFastItemsSource().getCount());
									FinancialEventArgs args = new FinancialEventArgs( 0, getFastItemsSource().getCount(), closure.dataSource, provideSupportingCalculations(closure.dataSource));
									callTypical(args);
									state = 3;
									break;
								case 3:
									// When the data source's TypicalColumn is non-null after the
									// handler ran, its values are streamed instead of being
									// computed.
									if (closure.dataSource.getTypicalColumn() != null)
									{
										state = 4;
									}
									else
										state = 10;
									break;
								case 4:
									closure.userSpecified = true;
									state = 5;
									break;
								case 5:
									// The enumerator is obtained once. States 6 to 8 then yield
									// its values one by one.
									closure.en = closure.dataSource.getTypicalColumn().getEnumerator();
									state = 8;
									break;
								case 6:
									// Each value is read as a Number and converted to double.
									closure.value = ((Number)closure.en.getCurrent()).doubleValue();
									currentValue = closure.value;
									state = 7;
									return true;
								case 7:
									state = 8;
									break;
								case 8:
									if (closure.en.moveNext())
									{
										state = 6;
									}
									else
										state = 9;
									break;
								case 9:
									state = 10;
									break;
								case 10:
									state = 11;
									break;
								case 11:
									state = 12;
									break;
								case 12:
									// Computed values are produced only when no user-specified
									// column was streamed.
									if (!closure.userSpecified)
									{
										state = 13;
									}
									else
										state = 30;
									break;
								case 13:
									state = 14;
									break;
								case 14:
									// The sorted path needs both a sorting X axis and non-null
									// sorted indices. Otherwise values follow source order.
									if (getXAxisSortRequired() && ((ISortingAxis)getXAxis()).getSortedIndices() != null)
									{
										state = 15;
									}
									else
										state = 22;
									break;
								case 15:
									closure.count = getFastItemsSource().getCount();
									// The sorted indices are converted once, before the loop.
									closure.sorted = ListCaster.toIListInt(((ISortingAxis)getXAxis()).getSortedIndices());
									state = 16;
									break;
								case 16:
									closure.i = 0;
									state = 20;
									break;
								case 17:
									// Display position i reads source item sorted[i]. For a high
									// of 12, a low of 8 and a close of 10, the value is 30 / 3 =
									// 10.0. Unlike getTR and getTL, these values are not passed
									// through makeSafe, so a NaN input yields NaN.
									currentValue = ((getHighColumn().getItem(closure.sorted.getItem(closure.i)) + getLowColumn().getItem(closure.sorted.getItem(closure.i)) + getCloseColumn().getItem(closure.sorted.getItem(closure.i))) / 3.0);
									state = 18;
									return true;
								case 18:
									state = 19;
									break;
								case 19:
									closure.i++;
									state = 20;
									break;
								case 20:
									if (closure.i < closure.count)
									{
										state = 17;
									}
									else
										state = 21;
									break;
								case 21:
									state = 29;
									break;
								case 22:
									// In source order, the count comes from the items source, not
									// from a column.
									closure.count = getFastItemsSource().getCount();
									state = 23;
									break;
								case 23:
									closure.i = 0;
									state = 27;
									break;
								case 24:
									currentValue = ((getHighColumn().getItem(closure.i) + getLowColumn().getItem(closure.i) + getCloseColumn().getItem(closure.i)) / 3.0);
									state = 25;
									return true;
								case 25:
									state = 26;
									break;
								case 26:
									closure.i++;
									state = 27;
									break;
								case 27:
									if (closure.i < closure.count)
									{
										state = 24;
									}
									else
										state = 28;
									break;
								case 28:
									state = 29;
									break;
								case 29:
									state = 30;
									break;
								// Setting state -2 ends the loop, and later moveNext calls return
								// false at once.
								case 30:
									state = -2;
									break;
								default:
									break;
							}
						}
						while (state > 0);
						return false;
					}
				};
			}
		};
	}
	
	protected boolean hasTypical()
	{
		if (this.getTypical() != null)
			return true;
		else
			return false;
	}
	
	protected void callTypical(FinancialEventArgs args)
	{
		this.getTypical().invoke(this, args);
	}
	
	// True range per item: high - low for the first item, then the largest of high - low, |high - previous close| and |low - previous close|.
	protected IEnumerable__1<Double> getTR()
	{
		// Same state-machine pattern as getTypicalColumn, without any handler. The count comes
		// from the high column.
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			public IEnumerator getEnumeratorObject() {return getEnumerator();}
			public IEnumerator__1<Double> getEnumerator()
			{
				final class TrueRangeClosure
				{
					public IList__1<Integer> sorted;
					public int i;
					public int count;
				}
				final TrueRangeClosure closure = new TrueRangeClosure();
				
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
					public Double currentValue;
					public Object getCurrentObject(){return currentValue;}
					public Double getCurrent(){return currentValue;}
					
					public int state = 0;
					public boolean moveNext()
					{
						do
						{
							switch(state)
							{
								case -2:
									return false;
								case 0:
									state = 1;
									break;
								case 1:
									// The sorted path is used when the X axis is sorting and has
									// sorted indices. States 13 onward handle source order.
									if (!getXAxisSortRequired() || ((ISortingAxis)getXAxis()).getSortedIndices() == null)
									{
										state = 13;
									}
									else
									{
										closure.count = getHighColumn().getCount();
										closure.sorted = ListCaster.toIListInt(((ISortingAxis)getXAxis()).getSortedIndices());
										state = 2;
									}
									break;
								case 2:
									// A count of 0 skips the first value. The loop starting at 1
									// then yields nothing.
									if (closure.count > 0)
									{
										state = 3;
									}
									else
									{
										state = 6;
									}
									break;
								case 3:
									// The first item has no previous close, so its value is just
									// high minus low, made safe.
									currentValue = makeSafe(((Number)getHighColumn().getItem(closure.sorted.getItem(0))).doubleValue() - ((Number)getLowColumn().getItem(closure.sorted.getItem(0))).doubleValue());
									state = 4;
									return true;
								case 4:
									state = 5;
									break;
								case 5:
									state = 6;
									break;
								case 6:
									state = 7;
									break;
								case 7:
									// The loop starts at 1 because every later value reads the
									// previous item's close.
									closure.i = 1;
									state = 11;
									break;
								case 8:
									// Each of the three terms is passed through makeSafe before
									// the maximum is taken. For a previous close of 10, a high of
									// 15 and a low of 12, the terms are 3, 5 and 2, so the result
									// is 5.
									currentValue = Math.max(
										makeSafe(((Number)getHighColumn().getItem(closure.sorted.getItem(closure.i))).doubleValue() - ((Number)getLowColumn().getItem(closure.sorted.getItem(closure.i))).doubleValue()),
										Math.max(
											makeSafe(Math.abs(((Number)getHighColumn().getItem(closure.sorted.getItem(closure.i))).doubleValue() - ((Number)getCloseColumn().getItem(closure.sorted.getItem(closure.i - 1))).doubleValue())),
											makeSafe(Math.abs(((Number)getLowColumn().getItem(closure.sorted.getItem(closure.i))).doubleValue() - ((Number)getCloseColumn().getItem(closure.sorted.getItem(closure.i - 1))).doubleValue()))));
									state = 9;
									return true;
								case 9:
									state = 10;
									break;
								case 10:
									closure.i++;
									state = 11;
									break;
								case 11:
									if (closure.i < closure.count)
									{
										state = 8;
									}
									else
										state = 12;
									break;
								case 12:
									state = 24;
									break;
								case 13:
									// Source-order branch: the same first-value and loop logic,
									// using plain indices instead of sorted ones.
									closure.count = getHighColumn().getCount();
									state = 14;
									break;
								case 14:
									if (closure.count > 0)
									{
										state = 15;
									}
									else
									{
										state = 17;
									}
									break;
								case 15:
									currentValue = makeSafe(((Number)getHighColumn().getItem(0)).doubleValue() - ((Number)getLowColumn().getItem(0)).doubleValue());
									state = 16;
									return true;
								case 16:
									state = 17;
									break;
								case 17:
									state = 18;
									break;
								case 18:
									closure.i = 1;
									state = 22;
									break;
								case 19:
									currentValue = Math.max(
										makeSafe(((Number)getHighColumn().getItem(closure.i)).doubleValue() - ((Number)getLowColumn().getItem(closure.i)).doubleValue()),
										Math.max(
											makeSafe(Math.abs(((Number)getHighColumn().getItem(closure.i)).doubleValue() - ((Number)getCloseColumn().getItem(closure.i - 1)).doubleValue())),
											makeSafe(Math.abs(((Number)getLowColumn().getItem(closure.i)).doubleValue() - ((Number)getCloseColumn().getItem(closure.i - 1)).doubleValue()))));
									state = 20;
									return true;
								case 20:
									state = 21;
									break;
								case 21:
									closure.i++;
									state = 22;
									break;
								case 22:
									if (closure.i < closure.count)
									{
										state = 19;
									}
									else
										state = 23;
									break;
								case 23:
									state = 24;
									break;
								case 24:
									state = -2;
									break;
								default:
									break;
							}
						}
						while (state > 0);
						return false;
					}
				};
			}
		};
	}
	
	// True low per item: the first low, then the smaller of low and the previous close.
	protected IEnumerable__1<Double> getTL()
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			public IEnumerator getEnumeratorObject() {return getEnumerator();}
			public IEnumerator__1<Double> getEnumerator()
			{
				final class TrueLowClosure
				{
					public IList__1<Integer> sorted;
					public int i;
					public int count;
				}
				final TrueLowClosure closure = new TrueLowClosure();
				
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
					public Double currentValue;
					public Object getCurrentObject(){return currentValue;}
					public Double getCurrent(){return currentValue;}
					
					public int state = 0;
					public boolean moveNext()
					{
						do
						{
							switch(state)
							{
								case -2:
									return false;
								case 0:
									state = 1;
									break;
								case 1:
									// The branch is chosen the same way as in getTR, but the count
									// comes from the low column.
									if (!getXAxisSortRequired() || ((ISortingAxis)getXAxis()).getSortedIndices() == null)
									{
										state = 13;
									}
									else
									{
										closure.count = getLowColumn().getCount();
										closure.sorted = ListCaster.toIListInt(((ISortingAxis)getXAxis()).getSortedIndices());
										state = 2;
									}
									break;
								case 2:
									if (closure.count > 0)
									{
										state = 3;
									}
									else
									{
										state = 6;
									}
									break;
								case 3:
									// The first value is the low itself, made safe, because there
									// is no previous close to compare.
									currentValue = makeSafe(((Number)getLowColumn().getItem(closure.sorted.getItem(0))).doubleValue());
									state = 4;
									return true;
								case 4:
									state = 5;
									break;
								case 5:
									state = 6;
									break;
								case 6:
									state = 7;
									break;
								case 7:
									// Start at one, since each item is compared with the previous close.
									closure.i = 1;
									state = 11;
									break;
								case 8:
									// Takes the smaller of this low and the previous item's close.
									// For example, a low of 12 after a close of 10 gives 10, and a
									// low of 9 gives 9.
									currentValue = Math.min(makeSafe(((Number)getLowColumn().getItem(closure.sorted.getItem(closure.i))).doubleValue()), makeSafe(((Number)getCloseColumn().getItem(closure.sorted.getItem(closure.i - 1))).doubleValue()));
									state = 9;
									return true;
								case 9:
									state = 10;
									break;
								case 10:
									closure.i++;
									state = 11;
									break;
								case 11:
									if (closure.i < closure.count)
									{
										state = 8;
									}
									else
										state = 12;
									break;
								case 12:
									state = 24;
									break;
								case 13:
									closure.count = getLowColumn().getCount();
									state = 14;
									break;
								case 14:
									if (closure.count > 0)
									{
										state = 15;
									}
									else
									{
										state = 17;
									}
									break;
								case 15:
									// Source-order first value, the low made safe.
									currentValue = makeSafe(((Number)getLowColumn().getItem(0)).doubleValue());
									state = 16;
									return true;
								case 16:
									state = 17;
									break;
								case 17:
									state = 18;
									break;
								case 18:
									// Start at one, since each item is compared with the previous close.
									closure.i = 1;
									state = 22;
									break;
								case 19:
									// Source-order comparison of this low with the previous close,
									// both made safe.
									currentValue = Math.min(makeSafe(((Number)getLowColumn().getItem(closure.i)).doubleValue()), makeSafe(((Number)getCloseColumn().getItem(closure.i - 1)).doubleValue()));
									state = 20;
									return true;
								case 20:
									state = 21;
									break;
								case 21:
									closure.i++;
									state = 22;
									break;
								case 22:
									if (closure.i < closure.count)
									{
										state = 19;
									}
									else
										state = 23;
									break;
								case 23:
									state = 24;
									break;
								case 24:
									state = -2;
									break;
								default:
									break;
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
	 * Wraps a column for calculation code. Null stays null. A sorting axis with sorted indices
	 * gets a sorted read-only view, and any other case gets a plain read-only view.
	 */
	public IList__1<Double> makeReadOnlyAndEnsureSorted(IList__1<Double> column)
	{
		if (column == null)
			return null;
	
		// An X axis that is sorting but has null sorted indices falls through to the unsorted
		// wrapper.
		if (getXAxisSortRequired())
	    {
	        ISortingAxis sorting = (ISortingAxis)this.getXAxis();
	        if (sorting.getSortedIndices() != null)
    	    {
    	        return new SafeSortedReadOnlyDoubleCollection(column, ListCaster.toIListInt(sorting.getSortedIndices()));
    	    }
	    }
		return new SafeReadOnlyDoubleCollection(column);
	
	}
	
	/**
	 * Returns false as soon as a named column is null. Null entries and unknown names are skipped,
	 * and an empty list returns true.
	 */
	protected boolean validateBasedOn(IList__1<String> basedOn)
	{
		IEnumerator__1<String> enumerator = basedOn.getEnumerator();
		while (enumerator.moveNext())
		{
			String item = enumerator.getCurrent();
			if (item == null)
				continue;
	
			switch (item)
			{
				case HighColumnPropertyName:
					if (this.getHighColumn() == null)
						return false;
					break;
				case LowColumnPropertyName:
					if (this.getLowColumn() == null)
						return false;
					break;
				case OpenColumnPropertyName:
					if (this.getOpenColumn() == null)
						return false;
					break;
				case CloseColumnPropertyName:
					if (this.getCloseColumn() == null)
						return false;
					break;
				case VolumeColumnPropertyName:
					if (this.getVolumeColumn() == null)
						return false;
					break;
				default:
					break;
			}
		}
	
		return true;
	}
	
	protected IList__1<String> fetchTypicalBasedOn()
	{
		// The default based-on list is high, low and close, the three columns the computed typical
		// price uses.
		IList__1<String> typicalBasedOn = new List__1<String>(new TypeInfo(String.class));
	
		typicalBasedOn.add(FinancialSeriesImplementation.HighColumnPropertyName);
		typicalBasedOn.add(FinancialSeriesImplementation.LowColumnPropertyName);
		typicalBasedOn.add(FinancialSeriesImplementation.CloseColumnPropertyName);
	
		// The handler runs only when it is set, an items source exists and the guard flag is
		// clear.
		if (this.getTypicalBasedOn() != null && this.getFastItemsSource() != null && _dontRenderTypical == false)
		{
			// provideDataSource calls back into this method when it builds its typical column. The
			// flag makes that nested call skip the handler and return the default list, which
			// prevents endless recursion.
			_dontRenderTypical = true;
			FinancialCalculationDataSource source = this.provideDataSource(0, this.getFastItemsSource().getCount());
			_dontRenderTypical = false;
			FinancialEventArgs args = new FinancialEventArgs(0, this.getFastItemsSource().getCount(), source, this.provideSupportingCalculations(source));
			FinancialEventHandler handler = this.getTypicalBasedOn();
			handler.invoke(this, args);
			// The handler's list is used only when it is non-null and non-empty. Otherwise the
			// default three names are returned.
			if (args.getBasedOn() != null && args.getBasedOn().getCount() > 0)
				return args.getBasedOn();
		}
	
		return typicalBasedOn;
	}
	/**
	 * Set only for the duration of the nested provideDataSource call in fetchTypicalBasedOn.
	 */
	private boolean _dontRenderTypical = false;
	
	/**
	 * With a sorting X axis, the open values are returned in display order and cached. Any other
	 * axis returns the column's own array uncached.
	 */
	public double[] getOpenColumnAsArray()
	{
		if (this.getOpenColumn() == null)
			return null;
	
		if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
		{
			ISortingAxis x = (ISortingAxis)this.getXAxis();
			// A cached array is returned as is. dataUpdatedOverride patches it on insert, remove
			// and change, and drops it on reset.
			if (this._openArray != null)
			    return _openArray.asArray();
	    
	    	DoubleList result = new DoubleList(this.getOpenColumn().getCount());
	    	IntList sorted = x.getSortedIndices();
	        double[] current = (double[])this.getOpenColumn().asArray();
	      
	    	// Reorders values through the sorted indices. For example, values [5, 7, 9] with
	    	// sorted indices [2, 0, 1] give [9, 5, 7].
	    	for (int i = 0; i < sorted.getCount(); i++)
	    	{
	    		int actualPos = sorted.inner[i];
	          
	        	result.add(current[actualPos]);
	    	}
		    this._openArray = result;
		    return result.asArray();
		}

			return (double[])this.getOpenColumn().asArray();
	}
	private DoubleList _openArray;
	
	/**
	 * Same caching and reordering as getOpenColumnAsArray, for the high column, with its own cache
	 * field.
	 */
	public double[] getHighColumnAsArray()
	{
		if (this.getHighColumn() == null)
			return null;
	
	if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
	{
	    ISortingAxis x = (ISortingAxis)this.getXAxis();
	    if (this._highArray != null)
	        return _highArray.asArray();
	    
	    	DoubleList result = new DoubleList(this.getHighColumn().getCount());
	    	IntList sorted = x.getSortedIndices();
	        double[] current = (double[])this.getHighColumn().asArray();
	      
	    	for (int i = 0; i < sorted.getCount(); i++)
	    	{
	    		int actualPos = sorted.inner[i];
	          
	        	result.add(current[actualPos]);
	    	}
		    this._highArray = result;
		    return result.asArray();
		}

			return (double[])this.getHighColumn().asArray();
	}
	private DoubleList _highArray;
	
	/**
	 * Same caching and reordering, for the low column.
	 */
	public double[] getLowColumnAsArray()
	{
		if (this.getLowColumn() == null)
			return null;
	
		if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
		{
			ISortingAxis x = (ISortingAxis)this.getXAxis();
			if (this._lowArray != null)
			    return _lowArray.asArray();
	    
	    	DoubleList result = new DoubleList(this.getLowColumn().getCount());
	    	IntList sorted = x.getSortedIndices();
	        double[] current = (double[])this.getLowColumn().asArray();
	      
	    	for (int i = 0; i < sorted.getCount(); i++)
	    	{
	    		int actualPos = sorted.inner[i];
	          
	        	result.add(current[actualPos]);
	    	}
		    this._lowArray = result;
		    return result.asArray();
		}

			return (double[])this.getLowColumn().asArray();
	}
	private DoubleList _lowArray;
	
	/**
	 * Same caching and reordering, for the close column.
	 */
	public double[] getCloseColumnAsArray()
	{
		if (this.getCloseColumn() == null)
			return null;
	
		if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
		{
			ISortingAxis x = (ISortingAxis)this.getXAxis();
			if (this._closeArray != null)
			    return _closeArray.asArray();
	    
	    	DoubleList result = new DoubleList(this.getCloseColumn().getCount());
	    	IntList sorted = x.getSortedIndices();
	        double[] current = (double[])this.getCloseColumn().asArray();
	      
	    	for (int i = 0; i < sorted.getCount(); i++)
	    	{
	    		int actualPos = sorted.inner[i];
	          
	        	result.add(current[actualPos]);
	    	}
		    this._closeArray = result;
		    return result.asArray();
		}

			return (double[])this.getCloseColumn().asArray();
	}
	private DoubleList _closeArray;
	
	/**
	 * Same caching and reordering, for the volume column.
	 */
	public double[] getVolumeColumnAsArray()
	{
		if (this.getVolumeColumn() == null)
			return null;
	
		if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
		{
			ISortingAxis x = (ISortingAxis)this.getXAxis();
			if (this._volumeArray != null)
			    return _volumeArray.asArray();
	    
	    	DoubleList result = new DoubleList(this.getVolumeColumn().getCount());
	    	IntList sorted = x.getSortedIndices();
	        double[] current = (double[])this.getVolumeColumn().asArray();
	      
	    	for (int i = 0; i < sorted.getCount(); i++)
	    	{
	    		int actualPos = sorted.inner[i];
	          
	        	result.add(current[actualPos]);
	    	}
		    this._volumeArray = result;
		    return result.asArray();
		}

			return (double[])this.getVolumeColumn().asArray();
	}
	private DoubleList _volumeArray;
	
	protected  void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String property)
	{
		// The base update runs first. The sorted caches are then adjusted only when the X axis is
		// a sorting axis. Caches that have not been built are null and are skipped.
		super.dataUpdatedOverride(action, index, count, property);
		if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
    	{
    		ISortingAxis sorter = (ISortingAxis)this.getXAxis();
    		IntList sort = sorter.getSortedIndices();

    		// count becomes the end of the affected range in the insert and change loops, where
    		// index is added to it. The remove case passes it to removeRange as it is.
    		int endIndex = count;
    		switch (action)
    		{
    			case INSERT:
    				// For each affected display position, the value at the corresponding sorted
    				// source index is inserted. For example, an insert at index 2 with count 2
    				// fills positions 2 and 3 from sort.inner[2] and sort.inner[3].
    				for(endIndex += index; index < endIndex; index++)
    				{
    					int sortedIndex = sort.inner[index];
    					if (this._openArray != null)
    					{
    						this._openArray.insert(index, this.getOpenColumn().getItem(sortedIndex));
    					}
    					if (this._highArray != null)
    					{
    						this._highArray.insert(index, this.getHighColumn().getItem(sortedIndex));
    					}
    					if (this._lowArray != null)
    					{
    						this._lowArray.insert(index, this.getLowColumn().getItem(sortedIndex));
    					}
    					if (this._closeArray != null)
    					{
    						this._closeArray.insert(index, this.getCloseColumn().getItem(sortedIndex));
    					}
    					if (this._volumeArray != null)
    					{
    						this._volumeArray.insert(index, this.getVolumeColumn().getItem(sortedIndex));
    					}
    				}
    				break;
    			case REMOVE:
    				{
    					if (this._openArray != null)
    					{
    						// Each built cache has a range removed starting at index, with count
    						// as the second argument.
    						this._openArray.removeRange(index, endIndex);
    					}
    					if (this._highArray != null)
    					{
    						this._highArray.removeRange(index, endIndex);
    					}
    					if (this._lowArray != null)
    					{
    						this._lowArray.removeRange(index, endIndex);
    					}
    					if (this._closeArray != null)
    					{
    						this._closeArray.removeRange(index, endIndex);
    					}
    					if (this._volumeArray != null)
    					{
    						this._volumeArray.removeRange(index, endIndex);
    					}
    				}
    				break;
    			// RESET drops each built cache, so it is rebuilt on the next request.
    			case RESET:
    				if (this._openArray != null)
	    			{
    					this._openArray = null;
	    			}
    				if (this._highArray != null)
	    			{
    					this._highArray = null;
	    			}
    				if (this._lowArray != null)
	    			{
    					this._lowArray = null;
	    			}
    				if (this._closeArray != null)
	    			{
    					this._closeArray = null;
	    			}
    				if (this._volumeArray != null)
	    			{
    					this._volumeArray = null;
	    			}
    				break;
    			case CHANGE:
    			case REPLACE:
    				// A change or replace overwrites the affected positions in place with values
    				// read through the sorted indices, so the cache length stays the same.
    				for(endIndex += index; index < endIndex; index++)
    				{
    					int sortedIndex = sort.inner[index];
    					if (this._openArray != null)
    					{
    						this._openArray.inner[index] = this.getOpenColumn().getItem(sortedIndex);
    					}
    					if (this._highArray != null)
    					{
    						this._highArray.inner[index] = this.getHighColumn().getItem(sortedIndex);
    					}
    					if (this._lowArray != null)
    					{
    						this._lowArray.inner[index] = this.getLowColumn().getItem(sortedIndex);
    					}
    					if (this._closeArray != null)
    					{
    						this._closeArray.inner[index] = this.getCloseColumn().getItem(sortedIndex);
    					}
    					if (this._volumeArray != null)
    					{
    						this._volumeArray.inner[index] = this.getVolumeColumn().getItem(sortedIndex);
    					}
    				}
    				break;
    			default:
    	    		break;
	    	}
    	}
	}
	
	/**
	 * Builds a calculation data source over the given range. The column wrappers are created once,
	 * when this method is called, while the typical, true range and true low columns stay lazy
	 * until enumerated.
	 */
	protected FinancialCalculationDataSource provideDataSource( final int position, final int count)
	{
		final class ProvideDataSourceClosure
		{
			public int position;
			public int count;
			public IList__1<Double> readOnlyOpenColumn;
			public IList__1<Double> readOnlyCloseColumn;
			public IList__1<Double> readOnlyHighColumn;
			public IList__1<Double> readOnlyLowColumn;
			public IList__1<Double> readOnlyVolumeColumn;
		}
		final ProvideDataSourceClosure closure = new ProvideDataSourceClosure();
			closure.position = position;
			closure.count = count;
			
			// The five columns are wrapped as read-only and sorted when the axis sorts. Null
			// columns stay null in the data source.
			closure.readOnlyOpenColumn = this.makeReadOnlyAndEnsureSorted(this.getOpenColumn());
			closure.readOnlyCloseColumn = this.makeReadOnlyAndEnsureSorted(this.getCloseColumn());
			closure.readOnlyHighColumn = this.makeReadOnlyAndEnsureSorted(this.getHighColumn());
			closure.readOnlyLowColumn = this.makeReadOnlyAndEnsureSorted(this.getLowColumn());
			closure.readOnlyVolumeColumn = this.makeReadOnlyAndEnsureSorted(this.getVolumeColumn());
			
			return new Object()
			{
		public FinancialCalculationDataSource invoke()
		{		
		FinancialCalculationDataSource dataSource = new FinancialCalculationDataSource();
	
	
				// The typical column wraps the lazy getTypicalColumn enumerable with the based-on
				// list from fetchTypicalBasedOn, which the guard flag protects against recursion.
				dataSource.setTypicalColumn(new CalculatedColumn(new SafeEnumerable(getTypicalColumn()), fetchTypicalBasedOn()));
	
				// True range depends on high, low and close, and that list is recorded with the
				// column.
				dataSource.setTrueRange(new CalculatedColumn(new SafeEnumerable(getTR()), new Object()
		{
public List__1<String> invoke()
	{
	List__1<String> s = new List__1<String>(new TypeInfo(String.class));
	
	s.add(FinancialSeriesImplementation.HighColumnPropertyName);
	s.add(FinancialSeriesImplementation.LowColumnPropertyName);
	s.add(FinancialSeriesImplementation.CloseColumnPropertyName);
	return s;
}
}.invoke()));
				// True low depends only on low and close.
				dataSource.setTrueLow(new CalculatedColumn(new SafeEnumerable(getTL()), new Object()
		{
public List__1<String> invoke()
	{
	List__1<String> s = new List__1<String>(new TypeInfo(String.class));
	
	s.add(FinancialSeriesImplementation.LowColumnPropertyName);
	s.add(FinancialSeriesImplementation.CloseColumnPropertyName);
	return s;
}
}.invoke()));
	
				dataSource.setOpenColumn(closure.readOnlyOpenColumn);
				dataSource.setCloseColumn(closure.readOnlyCloseColumn);
				dataSource.setHighColumn(closure.readOnlyHighColumn);
				dataSource.setLowColumn(closure.readOnlyLowColumn);
	
				dataSource.setVolumeColumn(closure.readOnlyVolumeColumn);
	
				// The calculation range is the position and count passed in. For example,
				// provideDataSource(0, n) covers the whole source.
				dataSource.setCalculateFrom(closure.position);
				dataSource.setCalculateCount(closure.count);
	
				// The minimum and maximum start as NaN.
				dataSource.setMinimumValue(Double.NaN);
				dataSource.setMaximumValue(Double.NaN);
	
	
				// The count is the full items-source size, or 0 without a source, regardless of
				// the requested range.
				dataSource.setCount(FinancialSeriesImplementation.this.getFastItemsSource() != null ? FinancialSeriesImplementation.this.getFastItemsSource().getCount() : 0);
	
				return dataSource;
		}
	}.invoke();
	}
	
	public double makeSafe(double value)
	{
	// Replaces NaN and both infinities with 0 and passes any finite value through. For example,
	// 3.5 stays 3.5 and NaN becomes 0.
	if (Double.isInfinite(value) || Double.isNaN(value))
		return 0;
	else
		return value;
	}
	
	/**
	 * Bundles the helper calculations that financial handlers may use. Most delegate to static
	 * SeriesImplementation methods, and the oscillator averages read periods and columns from
	 * whichever data source they are later given.
	 */
	protected FinancialCalculationSupportingCalculations provideSupportingCalculations( final FinancialCalculationDataSource dataSource)
	{
		final class ProvideSupportingCalculationsClosure
		{
			public FinancialCalculationDataSource dataSource;
			public FinancialCalculationDataSource ds1;
			public FinancialCalculationDataSource ds2;
			public FinancialCalculationDataSource ds3;
			public FinancialCalculationDataSource ds4;
		}
		final ProvideSupportingCalculationsClosure closure1 = new ProvideSupportingCalculationsClosure();
			closure1.dataSource = dataSource;
			
			return new Object()
			{
		public FinancialCalculationSupportingCalculations invoke()
		{	
		FinancialCalculationSupportingCalculations output = new FinancialCalculationSupportingCalculations();
			// EMA, SMA, STDEV and MovingSum each wrap the matching static method and declare an
			// empty based-on list.
			output.setEMA(new ColumnSupportingCalculation(new SupportingCalculationStrategy(null,"Lorvotor.Controls.Charts.Series.EMA")
			{
			public IEnumerable__1<Double> invoke(IEnumerable__1<Double> obj1, int obj2)
			{
			return SeriesImplementation.eMA(obj1,  obj2);
			}
			
		}
	, new List__1(new TypeInfo(String.class))));
					
		output.setSMA(new ColumnSupportingCalculation(new SupportingCalculationStrategy(null,"Lorvotor.Controls.Charts.Series.SMA")
			{
			public IEnumerable__1<Double> invoke(IEnumerable__1<Double> obj1, int obj2)
			{
			return SeriesImplementation.sMA(obj1,  obj2);
			}
			
		}
	, new List__1(new TypeInfo(String.class))));
		
		output.setSTDEV(new ColumnSupportingCalculation(new SupportingCalculationStrategy(null,"Lorvotor.Controls.Charts.Series.STDEV")
			{
			public IEnumerable__1<Double> invoke(IEnumerable__1<Double> obj1, int obj2)
			{
			return SeriesImplementation.sTDEV(obj1,  obj2);
			}
			
		}
	, new List__1(new TypeInfo(String.class))));
	
		output.setMovingSum(new ColumnSupportingCalculation(new SupportingCalculationStrategy(null,"Lorvotor.Controls.Charts.Series.MovingSum")
			{
			public IEnumerable__1<Double> invoke(IEnumerable__1<Double> obj1, int obj2)
			{
			return SeriesImplementation.movingSum(obj1,  obj2);
			}
			
		}
	, new List__1(new TypeInfo(String.class))));
	
		output.setShortVolumeOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy() {
	public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds1)
			{
			// The data source passed in at evaluation time is stored in the closure before being
			// used. The short volume average is an EMA of its volume column over its short period.
			closure1.ds1 = ds1;
			return SeriesImplementation.eMA(closure1.ds1.getVolumeColumn(), closure1.ds1.getShortPeriod());
			}
}
		, new Object()
		{
public List__1<String> invoke()
	{
		List__1<String> s = new List__1<String>(new TypeInfo(String.class));
		s.add(FinancialSeriesImplementation.VolumeColumnPropertyName);
		
		return s;
}
}.invoke()));
		
		// The long volume average is an EMA of the volume column over the data source's long
		// period, based on VolumeColumn.
		output.setLongVolumeOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy() {
	public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds2)
			{
			closure1.ds2 = ds2;
			return SeriesImplementation.eMA(closure1.ds2.getVolumeColumn(), closure1.ds2.getLongPeriod());
			}
}
		, new Object()
		{
public List__1<String> invoke()
	{
		List__1<String> s = new List__1<String>(new TypeInfo(String.class));
		s.add(FinancialSeriesImplementation.VolumeColumnPropertyName);
		
		return s;
}
}.invoke()));
		
		// The price oscillator averages use EMAs of the typical column over the short and long
		// periods.
		output.setShortPriceOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy() {
	public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds3)
			{
			closure1.ds3 = ds3;
			return SeriesImplementation.eMA(closure1.ds3.getTypicalColumn(), closure1.ds3.getShortPeriod());
			}
}
		, closure1.dataSource.getTypicalColumn().getBasedOn()));
		
		// The based-on list is read from the data source's typical column when this method runs,
		// so that column must already be set, as provideDataSource does.
		output.setLongPriceOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy() {
	public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds4)
			{
			closure1.ds4 = ds4;
			return SeriesImplementation.eMA(closure1.ds4.getTypicalColumn(), closure1.ds4.getLongPeriod());
			}
}
		, closure1.dataSource.getTypicalColumn().getBasedOn()));
	
		// Range and count enumerators delegate directly to the static SeriesImplementation
		// helpers.
		output.setToEnumerableRange(new Func__4<Func__2<Integer, Double>, Integer, Integer, IEnumerable__1<Double>>(null, "Lorvotor.Controls.Charts.Series.ToEnumerableRange"){
	public IEnumerable__1<Double> invoke(Func__2<Integer, Double> func, Integer start, Integer end){
			return SeriesImplementation.toEnumerableRange( func,  start,  end);}});
	
		output.setToEnumerable(new Func__3<Func__2<Integer, Double>, Integer, IEnumerable__1<Double>>(null, "Lorvotor.Controls.Charts.Series.ToEnumerable"){
	public IEnumerable__1<Double> invoke(Func__2<Integer, Double> func1, Integer count1){
	return SeriesImplementation.toEnumerable( func1,  count1);
	
			}});
	
		// Exposes makeSafe to handlers as a Func, so they replace NaN and infinities the same way
		// this class does.
		output.setMakeSafe(new Func__2<Double, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.MakeSafe"){

			public Double invoke( Double obj1){
				return FinancialSeriesImplementation.this.makeSafe( obj1);
			}
		});
	
		return output;
		}
	}.invoke();
	}
	
	public CategoryAxisBaseImplementation getAssociatedCategoryAxis()
	{
		return this.getXAxis();
	}
	
	public double getExactItemIndex(Point point)
	{
		double output;
	    Rect effectiveViewport;
			
		Rect windowRect = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();

		// Returns -1 when either rectangle is empty or no X axis is set.
		if (windowRect.getIsEmpty() || viewport.getIsEmpty() || this.getXAxis() == null)
		{
		  output = -1;
		}
		else
		{
			effectiveViewport = getEffectiveViewport(this.getView());

			ScalerParamsImplementation axisParams = new ScalerParamsImplementation(windowRect, viewport, this.getXAxis().getIsInverted(), effectiveViewport);

			// The plot's left and right edges are unscaled into axis values, and the point is then
			// interpolated linearly between them by its fraction across the window rect.
			Rect contentViewport = getContentViewport(this.getView());
			double left = this.getXAxis().getUnscaledValue(contentViewport._left, axisParams);
			double right = this.getXAxis().getUnscaledValue(contentViewport._right, axisParams);
			// For example, if the edges unscale to 0 and 10 and the point lies a quarter of the
			// way across the window rect, the result is 2.5.
			output = left + (point.getX() - windowRect._left) / windowRect._width * (right - left);

			// Outside of MODE0 the categories are centered, so shift back by half a category.
			if (this.getXAxis().getCategoryMode() != CategoryMode.MODE0)
		    {
		        output -= 0.5;
		    }
			
		}
		return output;
	}

	
	/**
	 * Rounds the exact index to the nearest item. Math.round takes 2.5 to 3, and a failure value
	 * of -1 stays -1.
	 */
	public int getItemIndex(Point point)
	{
			return (int)Math.round(this.getExactItemIndex( point));
	}
	
	/**
	 * Used for sorting axes. The point is mapped to an unscaled axis value the same way as in
	 * getExactItemIndex, without the half-category shift, and the axis then returns the closest
	 * index.
	 */
	protected int getItemIndexSorted(Point point)
	{
		int output;

		Rect windowRect = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();

		Rect effectiveViewport = getEffectiveViewport(this.getView());
	    // Empty rectangles give -1 without consulting the axis.
	    if (windowRect.getIsEmpty() || viewport.getIsEmpty())
		{
		    output = -1;
		}
		else
		{
			ScalerParamsImplementation axisParams = new ScalerParamsImplementation(windowRect, viewport, this.getXAxis().getIsInverted(), effectiveViewport);
				
			ISortingAxis xAxis = Caster.dynamicCast(this.getXAxis(),ISortingAxis.class);
				
			Rect contentViewport = getContentViewport(this.getView());
				double plotLeft = this.getXAxis().getUnscaledValue(contentViewport._left, axisParams);
				// This variable holds the span from the left edge to the right edge, not the right
				// edge itself, so the next line adds a fraction of it to the left edge.
				double plotRight = this.getXAxis().getUnscaledValue(contentViewport._right, axisParams)
	                        - plotLeft;
				double dataPt = plotLeft + plotRight * ((point.getX() - windowRect._left) / windowRect._width);
				output = xAxis.getIndexClosestToUnscaledValue(dataPt);
		}
		return output;
	}
	
	public  Object getItem(Point windowPoint)
	{
		int index;
		// A sorting axis uses the sorted lookup, and -1 returns null at once.
		if (Caster.dynamicCast(this.getXAxis(),ISortingAxis.class) != null)
		{
	        index = this.getItemIndexSorted(windowPoint);
			if (index == -1)
			{
				return null;
			}
		}
		else
			index = this.getItemIndex(windowPoint);
		// Any other index is bounds-checked against the items source before the item is fetched.
		// An out-of-range index or a missing source gives null.
		if (index >= 0 && this.getFastItemsSource() != null && index < this.getFastItemsSource().getCount())
			return this.getFastItemsSource().getItem(index);


		return null;
	}
	
	  protected double getOffset(Rect windowRect, Rect clip, Rect effectiveViewport) {
		      
		    // Without an X axis there is no offset.
		    if (this.getXAxis() == null)
		    {
		        return 0;
		    }
		    
		    double offset = 0;
		    
		    // MODE0 uses no offset, MODE1 uses half a category, and MODE2 uses the group center
		    // for this series' index. For example, a category size of 40 in MODE1 gives 20.
		    CategoryMode categoryMode = this.getXAxis().getCategoryMode();
		    switch (categoryMode)
		    {
		        case MODE0:
		            offset = 0;
		            break;
		        case MODE1:
		            offset = this.getXAxis().getCategorySize(windowRect, clip, effectiveViewport) * 0.5;
		            break;
		        case MODE2:
		            offset = this.getXAxis().getGroupCenter(this.getIndex(), windowRect, clip, effectiveViewport);
		            break;
		        default:
		            break;
		    }
		    // On an inverted axis the offset is negated, so 20 becomes -20.
		    if (this.getXAxis().getIsInverted())
		    {
		        offset = -offset;
		    }
		    
		    return offset;
		  }	
}
