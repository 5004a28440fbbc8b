/*
 * Provides the shared base behaviour of a chart series. It owns a primary SeriesView plus
 * thumbnail and alternate views created on demand, converts between pixel and world coordinates,
 * looks up and interpolates data values under a pointer, and turns mouse input into highlighting
 * and viewer events. Every property change, whether from a dependency property callback or a plain
 * setter, goes through raisePropertyChanged into the propertyUpdatedOverride switch. That switch
 * rewires subscriptions to the series viewer, sync link and fast items source, moves legend
 * children and requests renders. Rendering takes two steps: renderSeries asks the viewer's chart
 * content manager to refresh, and doRenderSeries, the callback handed to that manager when a
 * viewer is attached, performs the render. Subclasses supply the data-specific pieces, such as
 * getItem, getSeriesValue, getDistanceToIndex and the index lookups, which here return empty or
 * sentinel values.
 */
package com.lorvotor.controls;

abstract class SeriesImplementation
		extends
			Control
		implements
			INotifyPropertyChanged,
			IProvidesViewport {
	/**
	 * Primary view for this series; the constructor fills it from createView, and most methods
	 * below reach the view only through getView.
	 */
	private SeriesView _view;
	public SeriesView setView(SeriesView value) {
		_view = value;
		return value;
	}

	public SeriesView getView() {
		return _view;
	}

	/**
	 * Starts as Rect.getEmpty() from the constructor; nothing else in this class reads it besides
	 * its getter.
	 */
	private Rect _customClipRect;
	public Rect setCustomClipRect(Rect value) {
		_customClipRect = value;
		return value;
	}

	public Rect getCustomClipRect() {
		return _customClipRect;
	}

	/**
	 * Initializes a new instance of the series.
	 */
	public SeriesImplementation() {
		// The thumbnail starts dirty, so the first thumbnail pass is not skipped for lack of a
		// change notification.
		this.setThumbnailDirty(true);
		this.setCustomClipRect(Rect.getEmpty());
		// createView can be overridden, so a subclass version runs here before the subclass's own
		// constructor body and field initialisers have run; such an override must not depend on
		// subclass state.
		this.setView(this.createView());
		// The view starts with an empty viewport until onViewportChanged or provideViewport
		// supplies a real one.
		this.getView().setViewport(Rect.getEmpty());
		// Hook that lets subclasses wire up the primary view before it is initialised; the base
		// body is empty, and thumbnail and alternate views never pass through it.
		this.onViewCreated(this.getView());
		// The DuringInit flag is raised only for the duration of onInit and is cleared right
		// after, so the view sees it set only during that call.
		this.getView().setDuringInit(true);
		this.getView().onInit();
		this.getView().setDuringInit(false);
		this.setDefaultStyleKey(SeriesImplementation.class);
		// Attached to the series viewer's WindowRectChanged in propertyUpdatedOverride. It
		// forwards window changes to windowRectChangedOverride unless the viewer asks to ignore
		// them, and it still forwards when no viewer is set.
		this.seriesViewer_WindowRectChanged = new RectChangedEventHandler() {
			public void invoke(Object sender, RectChangedEventArgs e) {
				if (SeriesImplementation.this.getSeriesViewer() == null
						|| !SeriesImplementation.this.getSeriesViewer()
								.getIgnoreWindowChanges()) {
					SeriesImplementation.this
							.windowRectChangedOverride(e.getOldRect(),
									e.getNewRect());
				}
			}
		};
		// Attached to both the series viewer's and the sync link's PropertyUpdated events, so
		// their property changes reach the same propertyUpdatedOverride switch as the series's
		// own, with the viewer or the link as sender.
		this.seriesViewer_PropertyUpdated = new PropertyUpdatedEventHandler() {
			public void invoke(Object sender, PropertyUpdatedEventArgs e) {
				SeriesImplementation.this.propertyUpdatedOverride(sender,
						e.getPropertyName(), e.getOldValue(), e.getNewValue());
			}
		};
		// Attached to the current fast items source's Event. When a viewer exists, a data change
		// first marks the thumbnail dirty and notifies the viewer. The action, position, count and
		// property name then always go to dataUpdatedOverride, with or without a viewer.
		this.fastItemsSource_Event = new EventHandler__1<FastItemsSourceEventArgs>() {
			public void invoke(Object sender, FastItemsSourceEventArgs e) {
				if (SeriesImplementation.this.getSeriesViewer() != null) {
					SeriesImplementation.this.setThumbnailDirty(true);
					SeriesImplementation.this.getSeriesViewer()
							.notifyThumbnailDataChanged();
				}
				SeriesImplementation.this.dataUpdatedOverride(e.getAction(),
						e.getPosition(), e.getCount(), e.getPropertyName());
			}
		};
		// Subscribes the series to its own PropertyUpdated, which raisePropertyChanged fires.
		// Every property change on this series therefore reaches propertyUpdatedOverride with this
		// as sender; combine keeps any handler already present.
		this.setPropertyUpdated(FunctionDelegate
				.combine(this.getPropertyUpdated(),
						new PropertyUpdatedEventHandler() {
							public void invoke(Object sender,
									PropertyUpdatedEventArgs e) {
								SeriesImplementation.this.propertyUpdatedOverride(
										sender, e.getPropertyName(),
										e.getOldValue(), e.getNewValue());
							}
						}));
		this.setRootCanvas(new Canvas());
		// The animator runs from 0 to 1 over TransitionDuration, whose registered default is 0 ms.
		// The TransitionDuration and TransitionEasingFunction cases in propertyUpdatedOverride
		// later stop it and reapply the interval and easing.
		this.setAnimator(new DoubleAnimator(0, 1, this.getTransitionDuration()));
		// Every animator property change copies its TransitionProgress onto this series's
		// TransitionProgress dependency property, whose callback raises the TransitionProgress
		// notification.
		this.getAnimator().setPropertyChanged(
				FunctionDelegate.combine(this.getAnimator()
						.getPropertyChanged(),
						new PropertyChangedEventHandler(SeriesImplementation.this,
								"Lorvotor.Controls.Charts.Series.Animator_PropertyChanged") {
							public void invoke(Object sender,
									PropertyChangedEventArgs e) {
								SeriesImplementation.this.animator_PropertyChanged(
										sender, e);
							}
						}));
		// Binds the private VisibilityProxy property to this series's own Visibility. A visibility
		// change then fires the VisibilityProxy callback, which reaches the VisibilityProxy case
		// of propertyUpdatedOverride to re-render and notify the thumbnail.
		this.setBinding(SeriesImplementation.visibilityProxyProperty,
				new Object() {
					public Binding invoke() {
						Binding b = new Binding("Visibility");
						b.setSource((Object) SeriesImplementation.this);
						return b;
					}
				}.invoke());
	}

	/**
	 * Runs for any animator property change, not only progress, and always reads the animator's
	 * current progress rather than anything carried in e.
	 */
	protected void animator_PropertyChanged(Object sender,
			PropertyChangedEventArgs e) {
		this.setTransitionProgress(this.getAnimator().getTransitionProgress());
	}

	private DoubleAnimator _animator;
	public DoubleAnimator setAnimator(DoubleAnimator value) {
		this._animator = value;
		return value;
	}

	public DoubleAnimator getAnimator() {
		return this._animator;
	}

	/**
	 * Passing the actual legend as both old and new removes the legend item if it is present and
	 * then adds it back in order, provided a viewer is set and the item is not collapsed.
	 */
	public void onSeriesAttached() {
		this.assertLegendItems(this.getActualLegend(), this.getActualLegend());
		// With a sync link and an items source but no fast source yet, obtains a fast items source
		// from the link. Setting it raises FastItemsSource, whose case subscribes
		// fastItemsSource_Event.
		if ((this.getFastItemsSource() == null && this.getSyncLink() != null && this
				.getItemsSource() != null)) {
			this.setFastItemsSource(this.getSyncLink().getFastItemsSource(
					this.getItemsSource()));
		}
		this.getView().onSeriesAttached();
	}

	public void onSeriesDetached() {
		this.clearLegendItems();
		// Hands the items source back to the sync link. The link's return value becomes the new
		// FastItemsSource, so the link decides what, if anything, stays attached.
		if ((this.getFastItemsSource() != null && this.getSyncLink() != null && this
				.getItemsSource() != null)) {
			this.setFastItemsSource(this.getSyncLink().releaseFastItemsSource(
					this.getItemsSource()));
		}
		this.getView().onSeriesDetached();
	}

	/**
	 * Creates a view object
	 */
	protected SeriesView createView() {
		return new SeriesView(this);
	}

	/**
	 * Empty hook called once from the constructor with the primary view.
	 */
	public void onViewCreated(SeriesView view) {
	}

	private Canvas _rootCanvas;
	private Canvas setRootCanvas(Canvas value) {
		_rootCanvas = value;
		return value;
	}

	public Canvas getRootCanvas() {
		return _rootCanvas;
	}

	private static final String RootCanvasName = "RootCanvas";
	/**
	 * Returns a number representing a value index of content under the
	 * specified point.
	 */
	public double getExactItemIndex(Point endPoint) {
		return this.getItemIndex(endPoint);
	}

	/**
	 * Returns a data item associated with the specified point from the specified chart series instance.
	 */
	protected Object getSeriesItem(SeriesImplementation series, Point endPoint) {
		return series.getItem(endPoint);
	}

	/**
	 * Measures in scaled units how far the item at index lies from the pointer along the axis. It
	 * finds the pointer's fractional index k, linearly interpolates the scaled positions of items
	 * floor(k) and ceil(k) by the fraction, and returns the absolute difference from the scaled
	 * position of index. Example, non-sorting: k 2.25, scaled(2) 100 and scaled(3) 140 give 110,
	 * so index 3 at 140 is 30 away. value is an offset added to every scaled position.
	 */
	protected double getDistanceToIndexHelper(Point point, int index,
			AxisImplementation axisImpl, ScalerParamsImplementation sp,
			double value, int length, Func__2<Point, Double> getIndex) {
		// Without an axis there is no measurable distance; infinity makes callers prefer the other
		// neighbour.
		if (axisImpl == null) {
			return Double.POSITIVE_INFINITY;
		}
		// Indices outside 0..length-1, including a -1 from the index helpers, also yield infinity.
		if (index >= 0 && index <= (length) - 1) {
			double a = Double.NaN;
			double b = Double.NaN;
			double c = Double.NaN;
			double d = Double.NaN;
			// On a sorting axis k comes from the supplied getIndex function, and each position is
			// the scaled unscaled value of the row found through getSortedIndices at that sorted
			// position.
			if (axisImpl.getIsSorting()) {
				ISortingAxis ia = (ISortingAxis) axisImpl;
				double k = getIndex.invoke(point);
				int flo = (int) Math.floor(k);
				int cei = (int) Math.ceil(k);
				// b is the fractional part of k, e.g. 0.25 for k 2.25, and is the weight of the
				// ceil neighbour in the interpolation.
				b = k - flo;
				if (flo >= 0 && flo < length) {
					d = axisImpl
							.getScaledValue(
									ia.getUnscaledValueAt(ia
											.getSortedIndices().inner[flo]), sp)
							+ value;
				}
				if (cei >= 0 && cei < length) {
					c = axisImpl
							.getScaledValue(
									ia.getUnscaledValueAt(ia
											.getSortedIndices().inner[cei]), sp)
							+ value;
				}
				// When only one neighbour is in range, for example k past the last item so ceil(k)
				// equals length, both ends take that neighbour's position and the interpolated
				// point collapses onto it. When neither is in range both stay NaN and the result
				// is NaN.
				if (Double.isNaN(d) && !Double.isNaN(c)) {
					d = c;
				}
				if (Double.isNaN(c) && !Double.isNaN(d)) {
					c = d;
				}
				if (index >= 0 && index < length) {
					a = axisImpl.getScaledValue(ia.getUnscaledValueAt(ia
							.getSortedIndices().inner[index]), sp)
							+ value;
				}
			}
			else {
				// Without sorting, k is getExactItemIndex and the index itself is the value passed
				// to getScaledValue.
				double k = this.getExactItemIndex(point);
				int flo = (int) Math.floor(k);
				int cei = (int) Math.ceil(k);
				double f = flo;
				b = k - f;
				if (flo >= 0 && flo < length) {
					d = axisImpl.getScaledValue(f, sp) + value;
				}
				if (cei >= 0 && cei < length) {
					c = axisImpl.getScaledValue(cei, sp) + value;
				}
				if (Double.isNaN(d) && !Double.isNaN(c)) {
					d = c;
				}
				if (Double.isNaN(c) && !Double.isNaN(d)) {
					c = d;
				}
				if (index >= 0 && index < length) {
					a = axisImpl.getScaledValue(index, sp) + value;
				}
			}
			// Linear interpolation between floor and ceil positions: d 100, c 140 and b 0.25 give
			// 100 + 0.25 * 40 = 110.
			double inp = d + b * (c - d);
			return Math.abs(a - inp);
		}
		else {
			return Double.POSITIVE_INFINITY;
		}
	}

	/**
	 * Reads a value for the pointer from valColumn. It finds the previous and next indices
	 * (skipping NaN values when asked) and measures each with getDistanceToIndex. It then either
	 * returns the nearer item's value, with ties going to next, or blends both by distance ratio
	 * in getInterpolatedSeriesValue. A null column gives NaN.
	 */
	protected double getSeriesValueHelper(IList__1<Double> valColumn,
			Point point, AxisImplementation a, ScalerParamsImplementation sp,
			double offset, Func__2<Point, Double> getIndex,
			boolean interpolate, boolean skipNaN) {
		if (valColumn == null) {
			return Double.NaN;
		}

		// When the subclass says the value column is already in sorted order, positions are used
		// as row numbers directly.
		boolean presort = this.getUsesPresortedValueColumn();
		// Either index may be -1 when the pointer is outside the data or no non-NaN value is
		// found; the bounds checks below then yield NaN.
		int prevIdx = this.getPreviousOrExactIndexHelper(point, skipNaN, a,
				getIndex, valColumn);
		int nextIdx = this.getNextOrExactIndexHelper(point, skipNaN, a,
				getIndex, valColumn);
		double distancePreviousDbl = this
				.getDistanceToIndex(point, prevIdx, a, sp, offset);
		double distanceNextDbl = this.getDistanceToIndex(point, nextIdx, a, sp,
				offset);
		int prev = 0, next = 0;
		// On a sorting axis without a presorted column, prevIdx and nextIdx are positions in
		// sorted order, so they are mapped through getSortedIndices to row numbers before
		// valColumn is read. Out-of-range positions such as -1 are kept unmapped and fail the
		// later bounds checks.
		if (a.getIsSorting() && !presort) {
			ISortingAxis sa = (ISortingAxis) a;
			prev = prevIdx;
			if (prev >= 0 && prev < sa.getSortedIndices().getCount()) {
				prev = sa.getSortedIndices().inner[prevIdx];
			}
			next = nextIdx;
			if (next >= 0 && next < sa.getSortedIndices().getCount()) {
				next = sa.getSortedIndices().inner[nextIdx];
			}
		}
		else {
			prev = prevIdx;
			next = nextIdx;
		}
		// q is the previous item's share of the total distance, i.e. how far the pointer has moved
		// from prev toward next. Distances 10 and 30 give q = 10/40 = 0.25. A zero distance pins q
		// to that end, and next wins when both are zero; two infinite distances give NaN.
		double q = distancePreviousDbl / (distanceNextDbl + distancePreviousDbl);
		if (distancePreviousDbl == 0) {
			q = 0;
		}
		if (distanceNextDbl == 0) {
			q = 1;
		}
		// Without interpolation the nearer item wins and ties go to next. An out-of-range winner
		// yields NaN rather than falling back to the other neighbour.
		if (!interpolate) {
			if (distanceNextDbl <= distancePreviousDbl) {
				if (next >= 0 && next < valColumn.getCount()) {
					return valColumn.getItem(next);
				}
				else {
					return Double.NaN;
				}
			}
			else {
				if (prev >= 0 && prev < valColumn.getCount()) {
					return valColumn.getItem(prev);
				}
				else {
					return Double.NaN;
				}
			}
		}
		else {
			// Passes both the row numbers used to read values and the positions used to detect the
			// first and last items.
			return this.getInterpolatedSeriesValue(q, valColumn, prev, next,
					prevIdx, nextIdx, offset, a.getIsSorting());
		}
	}

	/**
	 * rawp and raw are row numbers into valColumn for the previous and next items, while prevIdx
	 * and nextIdx are their positions, which decide the edge cases. value is the caller's offset
	 * and only matters here as zero or non-zero.
	 */
	protected double getInterpolatedSeriesValue(double q,
			IList__1<Double> valColumn, int rawp, int raw, int prevIdx,
			int nextIdx, double value, boolean isSorting) {
		double val1 = Double.NaN;
		double val2 = Double.NaN;
		if (rawp >= 0 && rawp < valColumn.getCount()) {
			val1 = valColumn.getItem(rawp);
		}
		if (raw >= 0 && raw < valColumn.getCount()) {
			val2 = valColumn.getItem(raw);
		}
		// When nextIdx is 0 the next value is returned unblended, and when prevIdx is the last
		// position the previous value is returned unblended. These checks run before the NaN
		// checks, so either may return NaN.
		if (nextIdx == 0) {
			return val2;
		}
		if (prevIdx == (valColumn.getCount()) - 1) {
			return val1;
		}
		// For a non-sorting series with a non-zero offset, a missing neighbour is ignored when the
		// pointer is on the other neighbour's half: q <= 0.5 with a NaN next returns prev, and q
		// >= 0.5 with a NaN previous returns next.
		if (Double.isNaN(val2) && value != 0 && q <= 0.5 && !isSorting) {
			return val1;
		}
		if (Double.isNaN(val1) && value != 0 && q >= 0.5 && !isSorting) {
			return val2;
		}
		// Plain linear blend; any remaining NaN operand makes the result NaN. Example: val1 10,
		// val2 30 and q 0.25 give 10 * 0.75 + 0.25 * 30 = 15.
		return val1 * (1 - q) + q * (val2);
	}

	/**
	 * Returns the position at or before the pointer, the floor of its fractional index. It returns
	 * -1 when there is no axis, the index is NaN, there is no value column, or the position is
	 * outside the column. With skipNaN it walks backward past NaN values, reading through the
	 * sorted indices on an unpresorted sorting axis, and returns -1 if it runs off the start.
	 */
	protected int getPreviousOrExactIndexHelper(Point endPoint, boolean skipNaN,
			AxisImplementation a, Func__2<Point, Double> getIndex,
			IList__1<Double> valColumn) {
		if (a == null) {
			return -1;
		}

		boolean isSorting = a.getIsSorting();
		boolean presort = this.getUsesPresortedValueColumn();
		ISortingAxis ia = null;
		if (isSorting) {
			ia = (ISortingAxis) a;
		}
		int curIndex = 0;
		if (isSorting) {
			double k = getIndex.invoke(endPoint);
			if (Double.isNaN(k)) {
				return -1;
			}
			curIndex = (int) Math.floor(k);
		}
		else {
			double k = this.getExactItemIndex(endPoint);
			if (Double.isNaN(k)) {
				return -1;
			}
			curIndex = (int) Math.floor(k);
		}

		if (valColumn == null) {
			return -1;
		}

		// The if-body is empty: only the out-of-range branch acts, returning -1. An empty column
		// always lands there because its last valid position is -1.
		if (curIndex >= 0 && curIndex <= (valColumn.getCount()) - 1) {
		}
		else {
			return -1;
		}

		if (!skipNaN) {
			return curIndex;
		}

		int currentContiguousIndex = curIndex;
		double handyValue = Double.NaN;
		// The first read on the sorting path is guarded against sorted indices shorter than the
		// column. If the guard fails, handyValue stays NaN and the loop below steps back one
		// position.
		if (isSorting && !presort) {
			if (currentContiguousIndex < ia.getSortedIndices().getCount() &&
					ia.getSortedIndices().inner[currentContiguousIndex] < valColumn
							.getCount()) {
				handyValue = valColumn.getItem(ia.getSortedIndices().inner[
						currentContiguousIndex]);
			}
		}
		else {
			handyValue = valColumn.getItem(currentContiguousIndex);
		}
		// Example without sorting: values [5, NaN, NaN, 8] and k 2.6 start at 2, step to 1 and
		// then 0, and return 0 because 5 is the first non-NaN value at or before the pointer.
		while (Double.isNaN(handyValue)) {
			if (--currentContiguousIndex < 0 ||
					currentContiguousIndex > (valColumn.getCount()) - 1) {
				return -1;
			}
			if (isSorting && !presort) {
				handyValue = valColumn.getItem(ia.getSortedIndices().inner[
						currentContiguousIndex]);
			}
			else {
				handyValue = valColumn.getItem(currentContiguousIndex);
			}
		}

		return currentContiguousIndex;
	}

	/**
	 * Mirror of getPreviousOrExactIndexHelper that takes the ceiling of the fractional index and
	 * walks forward past NaN values. It reads a.getIsSorting() before any other check, so a must
	 * be non-null.
	 */
	protected int getNextOrExactIndexHelper(Point endPoint, boolean skipNaN,
			AxisImplementation a, Func__2<Point, Double> getIndex,
			IList__1<Double> valColumn) {
		boolean presort = this.getUsesPresortedValueColumn();
		boolean isSorting = a.getIsSorting();
		ISortingAxis ia = null;
		if (isSorting) {
			ia = (ISortingAxis) a;
		}
		double index;
		if (isSorting) {
			double k = getIndex.invoke(endPoint);
			if (Double.isNaN(k)) {
				return -1;
			}
			int nextIdx = (int) Math.ceil(k);
			index = nextIdx;
		}
		else {
			double k = this.getExactItemIndex(endPoint);
			if (Double.isNaN(k)) {
				return -1;
			}
			int nextIdx = (int) Math.ceil(k);
			index = nextIdx;
		}

		int currentContiguousIndex = (int) (index);
		if (valColumn == null) {
			return -1;
		}

		if (currentContiguousIndex >= 0 &&
				currentContiguousIndex <= (valColumn.getCount()) - 1) {
		}
		else {
			return -1;
		}

		if (!skipNaN) {
			return currentContiguousIndex;
		}

		double handyValue = Double.NaN;
		if (isSorting && !presort) {
			if (currentContiguousIndex < ia.getSortedIndices().getCount() &&
					ia.getSortedIndices().inner[currentContiguousIndex] < valColumn
							.getCount()) {
				handyValue = valColumn.getItem(ia.getSortedIndices().inner[
						currentContiguousIndex]);
			}
		}
		else {
			handyValue = valColumn.getItem(currentContiguousIndex);
		}
		// Example without sorting: values [5, NaN, NaN, 8] and k 0.4 start at ceil 1, step to 2
		// and then 3, and return 3. If every later value were NaN the walk would pass the end and
		// return -1.
		while (Double.isNaN(handyValue)) {
			if (++currentContiguousIndex < 0 ||
					currentContiguousIndex > (valColumn.getCount()) - 1) {
				return -1;
			}
			if (isSorting && !presort) {
				handyValue = valColumn.getItem(ia.getSortedIndices().inner[
						currentContiguousIndex]);
			}
			else {
				handyValue = valColumn.getItem(currentContiguousIndex);
			}
		}

		return currentContiguousIndex;
	}

	/**
	 * Converts the pointer to an unscaled axis value by linear interpolation across the content
	 * viewport's two edges, then asks the sorting axis for the closest unsorted index. It returns
	 * -1 when the window rect or viewport is empty, the axis is null, or there is no series
	 * viewer.
	 */
	public double getExactUnsortedItemIndexHelper(Point endPoint,
			AxisImplementation axis) {
		Rect windowRect = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();
		if (windowRect.getIsEmpty() || viewport.getIsEmpty() || axis == null) {
			return -1;
		}

		Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
		ISortingAxis sa = null;
		if (axis.getIsSorting()) {
			sa = (ISortingAxis) axis;
		}

		ScalerParamsImplementation sp = new ScalerParamsImplementation(
				windowRect, viewport, axis.getIsInverted(), effectiveViewportRect);
		if (this.getSeriesViewer() == null) {
			return -1;
		}
		sp.effectiveViewportRect = this.getEffectiveViewport(this.getView());
		Rect contentViewport = this.getContentViewport(this.getView());
		double val1 = 0, val2 = 0, off = 0, size = 0;
		// A vertical axis interpolates between the content viewport's top and bottom using the
		// pointer's y; otherwise left and right with x. Offset and size are measured in the window
		// rect's world space.
		if (axis.getIsVertical()) {
			val1 = axis.getUnscaledValue(contentViewport._top, sp);
			val2 = axis.getUnscaledValue(contentViewport._bottom, sp);
			off = (endPoint.getY() - windowRect._top);
			size = windowRect._height;
		}
		else {
			val1 = axis.getUnscaledValue(contentViewport._left, sp);
			val2 = axis.getUnscaledValue(contentViewport._right, sp);
			off = (endPoint.getX() - windowRect._left);
			size = windowRect._width;
		}

		// Example: content viewport edges map to values 0 and 100, and window rect left 0 and
		// width 1 with pointer x 0.25 give off/size 0.25, so value is 25.
		double value = val1 + (val2 - val1) * (off / size);
		axis.getIsDateTime();
		return sa.getExactUnsortedIndexClosestToUnscaledValue(value);
	}

	/**
	 * Returns a point in the plot area that is at the center of the chart
	 * component item specified by a point argument.
	 */
	public Point getSeriesValuePosition(Point endPoint, boolean skipRaw, boolean skipNaN) {
		return new Point(Double.NaN, Double.NaN);
	}

	/**
	 * Called internally to find seriesValuePosition for the current series.
	 */
	protected Point getSeriesValuePositionHelper(Point endPoint,
			boolean interpolate, boolean skipNaN, double offset,
			AxisImplementation valAxis, AxisImplementation indexAxis,
			Func__4<Point, Boolean, Boolean, Double> getValue,
			Func__3<Point, Boolean, Integer> getPreviousIndex,
			Func__3<Point, Boolean, Integer> getNextIndex) {
		// Any missing axis or view, or an empty window rect or viewport, gives (NaN, NaN).
		if (valAxis == null || indexAxis == null || this.getView() == null ||
				this.getView().getWindowRect().getIsEmpty() ||
				this.getView().getViewport().getIsEmpty()) {
			return new Point(Double.NaN, Double.NaN);
		}

		Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
		ScalerParamsImplementation sp = new ScalerParamsImplementation(this
				.getView().getWindowRect(), this.getView().getViewport(),
				valAxis.getIsInverted(), effectiveViewportRect);
		sp.effectiveViewportRect = this.getEffectiveViewport(this.getView());
		double xLoc = 0;
		// Maps the pointer from window space to viewport pixels along the index axis. A viewport
		// 800 wide at left 0 and a window rect at left 0 with width 0.5 map x 0.25 to 800 * 0.25 /
		// 0.5 = 400.
		if (indexAxis.getIsVertical()) {
			double y = endPoint.getY();
			xLoc = this.getView().getViewport()._top +
					this.getView().getViewport()._height * (y - this.getView()
							.getWindowRect()._top) /
					this.getView().getWindowRect()._height;
		}
		else {
			double x = endPoint.getX();
			xLoc = this.getView().getViewport()._left +
					this.getView().getViewport()._width * (x - this.getView()
							.getWindowRect()._left) /
					this.getView().getWindowRect()._width;
		}

		// Snapping branch: finds both neighbours and measures their distances with spx. spx uses
		// the index axis's inverted flag, and its effective viewport is the viewer's viewport rect
		// rather than the effective viewport used by sp.
		if (!interpolate && indexAxis != null) {
			int prevIdx = getPreviousIndex != null ? getPreviousIndex.invoke(
					endPoint, skipNaN) : this.getPreviousOrExactIndex(endPoint,
					skipNaN);
			int nextIdx = getNextIndex != null ? getNextIndex.invoke(endPoint,
					skipNaN) : this.getNextOrExactIndex(endPoint, skipNaN);
			double valueXDbl = prevIdx;
			double xnextDbl = nextIdx;
			ScalerParamsImplementation spx = new ScalerParamsImplementation(this.getView()
					.getWindowRect(), this.getView().getViewport(), indexAxis
					.getIsInverted(), effectiveViewportRect);
			spx.effectiveViewportRect = this.getSeriesViewer()
					.getViewportRect();
			double distancePreviousDbl = this.getDistanceToIndex(endPoint, prevIdx,
					indexAxis, spx, offset);
			double distanceNextDbl = this.getDistanceToIndex(endPoint, nextIdx, indexAxis,
					spx, offset);
			// On a sorting axis the positions are turned into unscaled axis values through the
			// sorted indices before scaling. On other axes the position itself is passed to
			// getScaledValue, and a -1 position is left as is.
			if (indexAxis.getIsSorting()) {
				ISortingAxis sa = (ISortingAxis) indexAxis;
				int k = (int) (valueXDbl);
				if (valueXDbl >= 0 && valueXDbl < sa.getSortedIndices().getCount()) {
					valueXDbl = sa.getUnscaledValueAt(sa.getSortedIndices().inner[k]);
				}
				k = (int) (xnextDbl);
				if (xnextDbl >= 0 && xnextDbl < sa.getSortedIndices().getCount()) {
					xnextDbl = sa.getUnscaledValueAt(sa.getSortedIndices().inner[k]);
				}
			}
			// The distanceSum != 0 test avoids dividing 0 by 0. With distances 5 and 5 the ratio
			// is exactly 0.5, well inside CLOSENESS_FACTOR.
			double distanceSum = distanceNextDbl + distancePreviousDbl;
			if (distanceSum != 0 &&
					Math.abs((distanceNextDbl / distanceSum) - (1 / 2.0)) < CLOSENESS_FACTOR) {
				// A point almost exactly between two items snaps to the next one.
				distanceNextDbl = distancePreviousDbl;
			}

			// Ties pick the next item; two infinite distances also count as a tie, since infinity
			// <= infinity holds.
			if (distanceNextDbl <= distancePreviousDbl) {
				xLoc = indexAxis.getScaledValue(xnextDbl, spx) + offset;
			}
			else {
				xLoc = indexAxis.getScaledValue(valueXDbl, spx) + offset;
			}
		}
		else if (indexAxis.getIsCategory() && !indexAxis.getIsDateTime()) {
			CategoryAxisBaseImplementation ca = (CategoryAxisBaseImplementation) indexAxis;
			if (ca.getCategoryMode() != CategoryMode.MODE0) {
				double size = ca.getCategorySize(this.getView().getWindowRect(),
						this.getView().getViewport(), this
								.getEffectiveViewport(this.getView())) * 0.5;
				if (this.getIsVertical()) {
					size *= -1;
				}
				if (indexAxis.getIsInverted()) {
					size *= -1;
				}

				xLoc = xLoc - size + offset;
			}
		}

		// The value coordinate comes from getValue when it is supplied, otherwise from
		// getSeriesValue, and is scaled with sp, which carries the value axis's inverted flag.
		double v = valAxis.getScaledValue(getValue != null ? getValue.invoke(
				endPoint, interpolate, skipNaN) : this.getSeriesValue(endPoint,
				interpolate, skipNaN), sp);

		Point point = null;
		// A vertical index axis puts the index coordinate on y and the value on x.
		if (indexAxis.getIsVertical()) {
			point = new Point(v, xLoc);
		}
		else {
			point = new Point(xLoc, v);
		}

		return point;
	}

	/**
	 * Returns a value used for high value, which is
	 * the same as series value for single-value marker, in the component item at the specified position.
	 */
	public double getSeriesHighValue(Point endPoint, boolean skipNaN, boolean skipNull) {
		return this.getSeriesValue(endPoint, skipNaN, skipNull);
	}

	/**
	 * Called internally to find seriesHighValuePosition which is
	 * the same as seriesValuePosition for single-value marker, in the specified component item.
	 */
	public Point getSeriesHighValuePosition(Point endPoint, boolean skipNaN, boolean skipNull) {
		return this.getSeriesValuePosition(endPoint, skipNaN, skipNull);
	}

	/**
	 * Returns a value used for low value, which is
	 * the same as series value for single-value marker, in the component item at the specified position.
	 */
	public double getSeriesLowValue(Point endPoint, boolean skipNaN, boolean skipNull) {
		return this.getSeriesValue(endPoint, skipNaN, skipNull);
	}

	/**
	 * Called internally to find seriesLowValuePosition which is 
	 * the same as seriesValuePosition for single-value marker, in the specified component item.
	 */
	public Point getSeriesLowValuePosition(Point endPoint, boolean skipNaN,
			boolean skipNull) {
		return this.getSeriesValuePosition(endPoint, skipNaN, skipNull);
	}

	/**
	 * Each FromSeriesPixel method converts a pixel point to world coordinates with toWorldPosition
	 * and then delegates to the matching world-space method.
	 */
	public Point getSeriesValuePositionFromSeriesPixel(Point point,
			boolean skipNaN, boolean skipNull) {
		return this.getSeriesValuePosition(this.toWorldPosition(point), skipNaN,
				skipNull);
	}

	public double getSeriesValueFromSeriesPixel(Point point, boolean skipNaN,
			boolean skipNull) {
		return this.getSeriesValue(this.toWorldPosition(point), skipNaN, skipNull);
	}

	public Point getSeriesHighValuePositionFromSeriesPixel(Point point,
			boolean skipNaN, boolean skipNull) {
		return this.getSeriesHighValuePosition(this.toWorldPosition(point),
				skipNaN, skipNull);
	}

	public double getSeriesHighValueFromSeriesPixel(Point point, boolean skipNaN,
			boolean skipNull) {
		return this.getSeriesHighValue(this.toWorldPosition(point), skipNaN,
				skipNull);
	}

	public Point getSeriesLowValuePositionFromSeriesPixel(Point point,
			boolean skipNaN, boolean skipNull) {
		return this.getSeriesLowValuePosition(this.toWorldPosition(point),
				skipNaN, skipNull);
	}

	public double getSeriesLowValueFromSeriesPixel(Point point, boolean skipNaN,
			boolean skipNull) {
		return this.getSeriesLowValue(this.toWorldPosition(point), skipNaN,
				skipNull);
	}

	public int getItemIndexFromSeriesPixel(Point point) {
		return this.getItemIndex(this.toWorldPosition(point));
	}

	public double getExactItemIndexFromSeriesPixel(Point point) {
		return this.getExactItemIndex(this.toWorldPosition(point));
	}

	public Object getItemFromSeriesPixel(Point point) {
		return this.getItem(this.toWorldPosition(point));
	}

	/**
	 * Handler field behind the PropertyChanged event; raisePropertyChanged invokes it with only
	 * the property name.
	 */
	public PropertyChangedEventHandler propertyChanged = null;
	@Override
	public void setPropertyChanged(PropertyChangedEventHandler value) {
		propertyChanged = value;
	}

	@Override
	public PropertyChangedEventHandler getPropertyChanged() {
		return propertyChanged;
	}

	/**
	 * Handler field behind the PropertyUpdated event. The constructor chains
	 * propertyUpdatedOverride into it, so replacing it outright with setPropertyUpdated would drop
	 * that chain.
	 */
	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler value) {
		propertyUpdated = value;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated() {
		return propertyUpdated;
	}

	/**
	 * Fires the name-only PropertyChanged first, then PropertyUpdated with old and new values. It
	 * does not compare the two values, so callers such as setCreateLegendItemContent notify even
	 * when nothing changed.
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue,
			Object newValue) {
		PropertyChangedEventHandler handler = getPropertyChanged();
		if (handler != null) {
			handler.invoke(this, new PropertyChangedEventArgs(propertyName));
		}

		PropertyUpdatedEventHandler handler2 = getPropertyUpdated();
		if (handler2 != null) {
			handler2.invoke(this, new PropertyUpdatedEventArgs(propertyName,
					oldValue, newValue));
		}
	}

	/**
	 * Returns the data coordinates of the point
	 * @param point The point.
	 */
	public Point toWorldPosition(Point point) {
		Rect r1;
		if (this.getSeriesViewer() != null) {
			r1 = this.getSeriesViewer().getContentViewport();
		}
		else {
			r1 = this.getView().getViewport();
		}

		Rect r2 = this.getView().getWindowRect();
		return (new Point(r2._left + r2._width * (point.getX() - r1._left) /
				r1._width, r2._top + r2._height * (point.getY() - r1._top) /
				r1._height));
	}

	/**
	 * Returns the pixel coordinates of the point
	 * @param point The point in the data plot area.
	 */
	public Point fromWorldPosition(Point point) {
		Rect r1;
		if (this.getSeriesViewer() != null) {
			r1 = this.getSeriesViewer().getContentViewport();
		}
		else {
			r1 = this.getView().getViewport();
		}

		Rect r2 = this.getView().getWindowRect();
		double x = r1._left +
				(point.getX() - r2._left) / r2._width * r1._width;
		double y = r1._top +
				(point.getY() - r2._top) / r2._height * r1._height;
		return new Point(x, y);
	}

	/**
	 * Returns the data item for the against the point.
	 * @param sender The sender.
	 * @param point The point.
	 */
	public Object item(Object sender, Point point) {
		DataContext dc = this.getView().getDataContextFromSender(sender);
		Object item = dc != null ? dc.getItem() : null;
		return item != null ? item : this.getItem(this.toWorldPosition(point));
	}

	/**
	 * Returns the range of values of a series in data coordinates along a specific axis.
	 */
	public AxisRange getRange(AxisImplementation a) {
		return new AxisRange(Double.NaN, Double.NaN);
	}

	/**
	 * Requests a render of the series through the chart content manager.
	 */
	public void renderSeries(boolean appear) {
		this.setSkipPrepare(false);
		if (this.getSeriesViewer() != null) {
			this.getSeriesViewer().getChartContentManager().refresh(
					ChartContentType.SERIES, this, this.getContentInfo(),
					appear);
			EventHandler__1<RenderRequestedEventArgs> handler = this.getRenderRequested();
			if (handler != null) {
				RenderRequestedEventArgs args = new RenderRequestedEventArgs();
				args.setAnimate(appear);
				handler.invoke(this, args);
				appear = args.getAnimate();
			}
		}
	}

	/**
	 * Handler field behind the RenderRequested event that renderSeries raises.
	 */
	public EventHandler__1<RenderRequestedEventArgs> renderRequested = null;
	public void setRenderRequested(EventHandler__1<RenderRequestedEventArgs> value) {
		renderRequested = value;
	}

	public EventHandler__1<RenderRequestedEventArgs> getRenderRequested() {
		return renderRequested;
	}

	/**
	 * Renders the series when the chart content manager asks for it.
	 */
	private void doRenderSeries(boolean appear) {
		this.renderSeriesOverride(appear);
		this.setSkipPrepare(false);
	}

	/**
	 * Override for renderSeries.
	 */
	public void renderSeriesOverride(boolean appear) {
		if (this.getTransitionInViable() && !this.shouldTransitionIn()) {
			this.setTransitionInViable(false);
		}
	}

	/**
	 * Tracks whether a transition-in animation is running; checkTransitionInterrupted reads it
	 * together with TransitionInViable.
	 */
	private boolean _transitionInIsInProgress;
	protected boolean setTransitionInIsInProgress(boolean value) {
		this._transitionInIsInProgress = value;
		return value;
	}

	protected boolean getTransitionInIsInProgress() {
		return this._transitionInIsInProgress;
	}

	/**
	 * When a transition-in is running but no longer viable, stretches the animator interval to the
	 * longer of the two durations and clears speed modifiers. Example: TransitionDuration 500 and
	 * TransitionInDuration 1000 give 1000 ms.
	 */
	protected void checkTransitionInterrupted() {
		if (this.getTransitionInIsInProgress() && !this.getTransitionInViable()) {
			this.getAnimator().setIntervalMilliseconds((int) (Math.max(
					this.getTotalMilliseconds(), this
							.getTotalTransitionInMilliseconds())));
			this.clearSpeedModifiers();
		}
	}

	/**
	 * Lazily created by renderThumbnail and flagged as a thumbnail view, so getEffectiveViewport
	 * and getContentViewport scale it from the viewer's rectangles.
	 */
	private SeriesView _thumbnailView;
	private SeriesView setThumbnailView(SeriesView value) {
		_thumbnailView = value;
		return value;
	}

	public SeriesView getThumbnailView() {
		return _thumbnailView;
	}

	/**
	 * Renders the thumbnail.
	 */
	public void renderThumbnail(Rect r, RenderSurface rs) {
		if (this.getThumbnailView() == null) {
			this.setThumbnailView(this.createView());
			this.getThumbnailView().setIsThumbnailView(true);
			if (this.getSeriesViewer() != null) {
				this.getSeriesViewer().getThumbnailCanvasRenderScheduler()
						.register(this.getThumbnailView());
				this.getThumbnailView().setCurrentScheduler(
						this.getSeriesViewer()
								.getThumbnailCanvasRenderScheduler());
			}
			this.getThumbnailView().onInit();
		}

		this.getThumbnailView().setViewport(r);
	}

	/**
	 * Alternate views keyed by identifier string. ensureAlternateView adds entries, and
	 * removeAlternateView deletes them one at a time or, when the series viewer changes, for every
	 * key.
	 */
	private Dictionary__2<String, SeriesView> _alternateViews = new Dictionary__2<String, SeriesView>(
			new TypeInfo(String.class), new TypeInfo(SeriesView.class));

	public Dictionary__2<String, SeriesView> getAlternateViews() {
		return _alternateViews;
	}

	/**
	 * Renders an alternate view.
	 */
	public void renderAlternateView(Rect viewport, Rect windowRect,
			RenderSurface surface, String viewIdentifier, double scale) {
		this.ensureAlternateView(viewport, windowRect, viewIdentifier, scale);
	}

	/**
	 * Looks up the view for viewIdentifier and creates it on a miss. A new alternate view is
	 * flagged as both thumbnail and alternate, registered with the viewer's alternate-view
	 * scheduler when a viewer exists, initialised, tagged with its identifier and stored. Hit or
	 * miss, the scale, viewport and alternate window are then applied, so repeated calls reuse one
	 * view per identifier.
	 */
	protected void ensureAlternateView(Rect viewport, Rect windowRect,
			String viewIdentifier, double scale) {
		// Local holder for the identifier and the resolved view; the method reads and writes both
		// through it.
		class Closure {
			private String _viewIdentifier;
			public String getViewIdentifier() {
				return _viewIdentifier;
			}
			public void setViewIdentifier(String value) {
				_viewIdentifier = value;
			}

			private SeriesView _view;
			public SeriesView getView() {
				return _view;
			}
			public void setView(SeriesView value) {
				_view = value;
			}
		}
		final Closure closure = new Closure();

		closure.setViewIdentifier(viewIdentifier);
		closure.setView(null);
		// tryGetValue reports the found view through the ByRefParam's value, which is copied back
		// into the holder; on a miss it is replaced by a new view below.
		ByRefParam<SeriesView> viewParam = new ByRefParam<SeriesView>(closure.getView());
		boolean found = this.getAlternateViews().tryGetValue(closure.getViewIdentifier(), viewParam);
		closure.setView(viewParam.value);
		if (!found) {
			SeriesView alternateView = this.createView();
			closure.setView(alternateView);
			alternateView.setIsThumbnailView(true);
			alternateView.setIsAlternateView(true);
			if (this.getSeriesViewer() != null) {
				alternateView.setCurrentScheduler(this.getSeriesViewer()
						.getAlternateViewRenderScheduler());
				this.getSeriesViewer().getAlternateViewRenderScheduler()
						.register(alternateView);
			}
			alternateView.onInit();
			alternateView.setAlternateViewIdentifier(closure.getViewIdentifier());
			this._alternateViews.setItem(closure.getViewIdentifier(),
					alternateView);
		}

		closure.getView().setScalingRatioOverride(scale);
		closure.getView().setViewport(viewport);
		closure.getView().setAlternateWindow(windowRect);
	}

	/**
	 * Picks the effective viewport a view scales against. It is empty without a viewer, and the
	 * viewer's own for alternate and primary views. For a thumbnail it is the viewer's effective
	 * viewport rescaled from the viewer's viewport rect into the thumbnail's viewport, unless that
	 * effective viewport is empty.
	 */
	public Rect getEffectiveViewport(SeriesView v) {
		if (this.getSeriesViewer() == null) {
			return Rect.getEmpty();
		}

		// The alternate check must come first, because ensureAlternateView also flags alternate
		// views as thumbnails.
		if (v.getIsAlternateView()) {
			return this.getSeriesViewer().getEffectiveViewport();
		}
		else if (v.getIsThumbnailView()) {
			if (this.getSeriesViewer().getEffectiveViewport().getIsEmpty()) {
				return this.getSeriesViewer().getEffectiveViewport();
			}

			Rect scaledEffectiveViewport = this.getSeriesViewer()
					.getScaledEffectiveViewport(
							v.getViewport(),
							this.getSeriesViewer().getViewportRect(),
							this.getSeriesViewer().getEffectiveViewport());
			return scaledEffectiveViewport;
		}
		else {
			return this.getSeriesViewer().getEffectiveViewport();
		}
	}

	/**
	 * Content-viewport counterpart of getEffectiveViewport. A view uses its own viewport when
	 * there is no viewer, when it is an alternate view, or when it is a thumbnail and either the
	 * effective viewport is empty or the content viewport equals the viewport rect. Otherwise the
	 * viewer derives a thumbnail's content viewport from the scaled effective viewport and actual
	 * window rect. Primary views use the viewer's content viewport.
	 */
	public Rect getContentViewport(SeriesView v) {
		if (this.getSeriesViewer() == null) {
			return v.getViewport();
		}

		if (v.getIsAlternateView()) {
			return v.getViewport();
		}
		else if (v.getIsThumbnailView()) {
			if (this.getSeriesViewer().getEffectiveViewport().getIsEmpty()) {
				return v.getViewport();
			}

			if (this.getSeriesViewer().getContentViewport().equals(
					this.getSeriesViewer().getViewportRect())) {
				return v.getViewport();
			}

			Rect scaledEffectiveViewport = this.getSeriesViewer()
					.getScaledEffectiveViewport(
							v.getViewport(),
							this.getSeriesViewer().getViewportRect(),
							this.getSeriesViewer().getEffectiveViewport());
			Rect actualContentViewport = this.getSeriesViewer()
					.getCurrentContentViewport(v.getViewport(),
							scaledEffectiveViewport,
							this.getSeriesViewer().getActualWindowRect());
			return actualContentViewport;
		}
		else {
			return this.getSeriesViewer().getContentViewport();
		}
	}

	/**
	 * Returns the data viewport rectangle if the current view's viewport is specified
	 * @param viewport The view's viewport
	 */
	public Rect getEffectiveViewportForViewport(Rect viewport) {
		if (!this.getViewport().equals(viewport)) {
			return Rect.getEmpty();
		}
		return this.getEffectiveViewport();
	}

	/**
	 * Expresses the viewer's effective viewport in units of the view's viewport, so the viewport
	 * itself spans 0..1. A viewport at left 100 with width 200 and an effective range from 150 to
	 * 250 give x 0.25 and x2 0.75, so width 0.5.
	 */
	protected Rect getEffectiveViewportForUnitViewport(SeriesView v) {
		if (this.getSeriesViewer() == null ||
				this.getSeriesViewer().getEffectiveViewport().getIsEmpty()) {
			return Rect.getEmpty();
		}

		Rect ev = this.getSeriesViewer().getEffectiveViewport();
		Rect vp = v.getViewport();
		double x = (ev._left - vp._left) / vp._width;
		double y = (ev._top - vp._top) / vp._height;
		double x2 = (ev._right - vp._left) / vp._width;
		double y2 = (ev._bottom - vp._top) / vp._height;
		return new Rect(x, y, x2 - x, y2 - y);
	}

	@Override
	public Rect getEffectiveViewport() {
		return this.getEffectiveViewport(this.getView());
	}

	/**
	 * Passes no viewer, so each removal resolves the current series viewer.
	 */
	public void removeAllAlternateViews() {
		this.removeAllAlternateViews(null);
	}

	/**
	 * The keys are copied into a list before any removal, so the dictionary is not modified while
	 * its key enumerator is still in use.
	 */
	private void removeAllAlternateViews(SeriesViewerImplementation viewer) {
		List__1<String> keys = new List__1<String>(new TypeInfo(String.class));
		IEnumerator__1<String> enumerator = this._alternateViews.getKeys().getEnumerator();
		while (enumerator.moveNext()) {
			keys.add(enumerator.getCurrent());
		}

		for (int i = 0; i < keys.getCount(); i++) {
			this.removeAlternateView(keys.inner[i], viewer);
		}
	}

	/**
	 * Removes the specified alternate view.
	 * @param viewIdentifier Specify the view id.
	 */
	public void removeAlternateView(String viewIdentifier) {
		this.removeAlternateView(viewIdentifier, this.getSeriesViewer());
	}

	/**
	 * A null viewer falls back to the current series viewer. propertyUpdatedOverride passes the
	 * old viewer explicitly, so the view is unregistered from the scheduler it joined. The
	 * scheduler step needs a known viewer, but the dictionary entry is removed either way; an
	 * unknown identifier does nothing.
	 */
	private void removeAlternateView(String viewIdentifier,
			SeriesViewerImplementation viewer) {
		class Closure {
			private String _viewIdentifier;
			public String getViewIdentifier() {
				return _viewIdentifier;
			}
			public void setViewIdentifier(String value) {
				_viewIdentifier = value;
			}

			private SeriesView _view;
			public SeriesView getView() {
				return _view;
			}
			public void setView(SeriesView value) {
				_view = value;
			}
		}
		final Closure closure = new Closure();

		closure.setViewIdentifier(viewIdentifier);
		closure.setView(null);
		if (viewer == null) {
			viewer = this.getSeriesViewer();
		}
		ByRefParam<SeriesView> viewParam = new ByRefParam<SeriesView>(closure.getView());
		boolean found = this.getAlternateViews().tryGetValue(closure.getViewIdentifier(), viewParam);
		closure.setView(viewParam.value);
		if (found) {
			if (viewer != null) {
				closure.getView().setCurrentScheduler(null);
				viewer.getAlternateViewRenderScheduler().unRegister(
						closure.getView());
			}

			this._alternateViews.removeKey(closure.getViewIdentifier());
		}
	}

	/**
	 * Returns the viewer's necessary information.
	 * @param viewportRect The viewportRect.
	 * @param windowRect The windowRect.
	 */
	public void getViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect) {
		viewportRect.value = this.getView().getViewport();
		windowRect.value = this.getView().getWindowRect();
	}

	/**
	 * Decides whether a view may render. A zero-width or zero-height viewport fails first.
	 * SplineFragmentBaseImplementation and FragmentBaseImplementation instances then pass whatever
	 * their own Visibility is, and every other series must be VISIBLE.
	 */
	public boolean validateSeries(Rect viewport, Rect windowRect, SeriesView v) {
		if (viewport._width == 0 || viewport._height == 0) {
			return false;
		}

		if (Caster.dynamicCast(this, SplineFragmentBaseImplementation.class) != null || Caster.dynamicCast(this, FragmentBaseImplementation.class) != null) {
			return true;
		}

		return this.getVisibility() == Visibility.VISIBLE;
	}

	/**
	 * Called when there are changes to a series and rendering is not possible, for example because it's outside the visible viewport.
	 */
	public void clearRendering(boolean keepTransform, SeriesView v) {
		if (keepTransform) {
			this.setThumbnailDirty(true);
		}
	}

	/**
	 * Returns true when the caller should stop rendering the view. In that case clearRendering has
	 * already run with keepTransform true.
	 */
	protected boolean clearAndAbortIfInvalid() {
		return this.clearAndAbortIfInvalid(this.getView());
	}

	protected boolean clearAndAbortIfInvalid(SeriesView v) {
		if (!this.validateSeries(v.getViewport(), v.getWindowRect(), v)) {
			this.clearRendering(true, v);
			return true;
		}
		return false;
	}

	/**
	 * The onViewportChanged function is called when the viewport for a series changes.
	 * @param oldViewport The old viewport.
	 * @param newViewport The new viewport.
	 */
	public void onViewportChanged(Rect oldViewport, Rect newViewport) {
		this.getView().setViewport(newViewport);
		this.viewportRectChangedOverride(oldViewport, newViewport);
		if (this.getSeriesViewer() != null) {
			this.getSeriesViewer().getChartContentManager().viewportChanged(
					ChartContentType.SERIES, this, this.getContentInfo(),
					newViewport);
		}
	}

	/**
	 * Empty hooks that subclasses override; windowRectChangedOverride is reached from the viewer's
	 * WindowRectChanged through seriesViewer_WindowRectChanged.
	 */
	protected void viewportRectChangedOverride(Rect oldValue, Rect newValue) {
	}

	protected void windowRectChangedOverride(Rect oldValue, Rect newValue) {
	}

	/**
	 * Token returned by the chart content manager's subscribe when a viewer is attached.
	 * renderSeries and onViewportChanged pass it back. onVisualPropertiesChangedOverride does
	 * nothing while it is null or dirty.
	 */
	private ContentInfo _contentInfo;
	public ContentInfo setContentInfo(ContentInfo value) {
		_contentInfo = value;
		return value;
	}

	public ContentInfo getContentInfo() {
		return _contentInfo;
	}

	/**
	 * True whenever the thumbnail needs redrawing. Data changes, appearance changes and
	 * clearRendering set it; onVisualPropertiesChangedOverride only touches a thumbnail that is
	 * not dirty.
	 */
	private boolean _thumbnailDirty = true;
	public boolean setThumbnailDirty(boolean value) {
		_thumbnailDirty = value;
		return value;
	}

	public boolean getThumbnailDirty() {
		return _thumbnailDirty;
	}

	/**
	 * Lets code holding one series refresh the indexed brushes of another.
	 */
	protected void forceIndexUpdate(SeriesImplementation e) {
		e.doUpdateIndexedProperties();
	}

	/**
	 * Clears SkipThumbnailPrepare so the next thumbnail pass rebuilds from data, marks the
	 * thumbnail dirty and tells the viewer when one is attached.
	 */
	protected void notifyThumbnailDataChanged() {
		this.setSkipThumbnailPrepare(false);
		this.setThumbnailDirty(true);
		if (this.getSeriesViewer() != null) {
			this.getSeriesViewer().notifyThumbnailDataChanged();
		}
	}

	/**
	 * Same steps as notifyThumbnailDataChanged, but tells the viewer about an appearance change
	 * instead of a data change.
	 */
	public void notifyThumbnailAppearanceChanged() {
		this.setSkipThumbnailPrepare(false);
		this.setThumbnailDirty(true);
		if (this.getSeriesViewer() != null) {
			this.getSeriesViewer().notifyThumbnailAppearanceChanged();
		}
	}

	/**
	 * Lets the view react to the drop-shadow toggle before the visual re-render requested in the
	 * same switch case.
	 */
	protected void onIsDropShadowEnabledChanged() {
		this.getView().handleIsDropShadowEnabledChanged();
	}

	public void notifyVisualPropertiesChanged() {
		this.onVisualPropertiesChanged();
	}

	/**
	 * Deferred path: the view updates first, then the override asks the content manager for a
	 * render.
	 */
	protected void onVisualPropertiesChanged() {
		this.getView().onVisualPropertiesChanged();
		this.onVisualPropertiesChangedOverride(false);
	}

	/**
	 * Immediate path: the same view update, but the override renders synchronously through
	 * doRenderSeries.
	 */
	public void onVisualPropertiesChangedImmediate() {
		this.getView().onVisualPropertiesChanged();
		this.onVisualPropertiesChangedOverride(true);
	}

	/**
	 * Set true after a visual-only render request and cleared at the start of renderSeries and at
	 * the end of doRenderSeries; subclasses read it through the protected getter.
	 */
	private boolean _skipPrepare;
	protected boolean setSkipPrepare(boolean value) {
		_skipPrepare = value;
		return value;
	}

	protected boolean getSkipPrepare() {
		return _skipPrepare;
	}

	/**
	 * Thumbnail counterpart of SkipPrepare: both notify methods clear it, and
	 * onVisualPropertiesChangedOverride sets it after an appearance notification.
	 */
	private boolean _skipThumbnailPrepare;
	protected boolean setSkipThumbnailPrepare(boolean value) {
		_skipThumbnailPrepare = value;
		return value;
	}

	protected boolean getSkipThumbnailPrepare() {
		return _skipThumbnailPrepare;
	}

	/**
	 * Re-renders after a visual-only change. Nothing happens before the viewer subscription
	 * creates ContentInfo, or while ContentInfo is dirty.
	 */
	protected void onVisualPropertiesChangedOverride(boolean immediate) {
		if (this.getContentInfo() == null || this.getContentInfo().getIsDirty()) {
			return;
		}

		boolean invalidView = !this.validateSeries(this.getView().getViewport(),
				this.getView().getWindowRect(), this.getView());
		boolean invalidThumbnail = false;
		// The thumbnail counts as invalid without a viewer, when the viewer needs no thumbnail,
		// before a thumbnail view exists, or when validateSeries rejects the thumbnail view.
		if (this.getSeriesViewer() == null ||
				!this.getSeriesViewer().getIsThumbnailRequired() ||
				this.getThumbnailView() == null ||
				!this.validateSeries(this.getThumbnailView().getViewport(), this
						.getThumbnailView().getWindowRect(), this
						.getThumbnailView())) {
			invalidThumbnail = true;
		}

		if (!invalidView) {
			// The immediate path sets SkipPrepare before doRenderSeries, which clears it after
			// rendering. The deferred path sets it after renderSeries, which clears it on entry,
			// so the flag is left set after this method returns.
			if (immediate) {
				this.setSkipPrepare(true);
				this.doRenderSeries(false);
			}
			else {
				this.renderSeries(false);
				this.setSkipPrepare(true);
			}
		}

		// Only a valid thumbnail that is not already dirty is notified.
		// notifyThumbnailAppearanceChanged marks it dirty and clears the skip flag before the skip
		// flag is set here.
		if (!invalidThumbnail && (!this.getThumbnailDirty())) {
			this.notifyThumbnailAppearanceChanged();
			this.setSkipThumbnailPrepare(true);
		}
	}

	/**
	 * Set when a new data source arrives or replayTransitionIn is called, and cleared by
	 * renderSeriesOverride when shouldTransitionIn refuses it.
	 */
	private boolean _transitionInViable = false;
	protected boolean setTransitionInViable(boolean value) {
		_transitionInViable = value;
		return value;
	}

	protected boolean getTransitionInViable() {
		return _transitionInViable;
	}

	/**
	 * The base class never transitions in; subclasses decide from their own state.
	 */
	protected boolean shouldTransitionIn() {
		return false;
	}

	/**
	 * Per-data-item caches for discrete legend content and badges, created on first use with a
	 * capacity argument of 100 and keyed by the DataContext item.
	 */
	private LRUCache__2<Object, CustomContent> _items = null;
	private LRUCache__2<Object, DiscreteLegendBadgeInformation> _badges = null;
	/**
	 * Central switch for every PropertyUpdated raised on this series and, through
	 * seriesViewer_PropertyUpdated, on the attached viewer and sync link; sender tells which one
	 * raised it. Cases rewire subscriptions, refresh indexed brushes, move legend items or request
	 * renders. Unknown names reach default and are ignored.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName,
			Object oldValue, Object newValue) {
		String s = propertyName;
		switch (s) {
			// Moves the PropertyUpdated subscription from the old link to the new one. It releases
			// the items source from the old link, takes a fast items source from the new one, and
			// assigns the series index from the chart if it is still -1.
			case "SyncLink":
				if (Caster.dynamicCast(oldValue, SyncLink.class) != null) {
					SyncLink sl = (SyncLink) oldValue;
					sl.setPropertyUpdated(FunctionDelegate.remove(sl.getPropertyUpdated(), this.seriesViewer_PropertyUpdated));
					this.releaseItemsSource(Caster.dynamicCast(oldValue, IFastItemsSourceProvider.class));
				}

				if (Caster.dynamicCast(newValue, SyncLink.class) != null) {
					SyncLink sl = (SyncLink) newValue;
					sl.setPropertyUpdated(FunctionDelegate.combine(sl.getPropertyUpdated(), this.seriesViewer_PropertyUpdated));
					this.registerItemsSource(Caster.dynamicCast(newValue, IFastItemsSourceProvider.class));
				}

				if (this.getIndex() == -1) {
					this.setIndex(XamDataChartImplementation.findSeriesIndex(this));
				}

				break;
			// These names can arrive from the viewer through seriesViewer_PropertyUpdated.
			// Recomputing the indexed properties sets ActualBrush and ActualOutline, and a changed
			// value then reaches the ActualBrush or ActualOutline case, which re-renders.
			case "Brushes":
			case "MarkerOutlines":
			case "MarkerBrushes":
			case "Outlines":
				this.doUpdateIndexedProperties();
				break;
			// Detaches everything from the old viewer: window rect, series collection and property
			// subscriptions, the content manager subscription, alternate views and the view
			// itself. It then attaches the same set to the new viewer, subscribing doRenderSeries
			// as the render callback and storing the returned ContentInfo.
			case "SeriesViewer":
				if (Caster.dynamicCast(oldValue, SeriesViewerImplementation.class) != null) {
					SeriesViewerImplementation scv = (SeriesViewerImplementation) oldValue;
					scv.setWindowRectChanged(FunctionDelegate.remove(scv.getWindowRectChanged(), this.seriesViewer_WindowRectChanged));
					scv.getSeries().setCollectionChanged(FunctionDelegate.remove(scv.getSeries().getCollectionChanged(), this.seriesViewer_SeriesCollectionChanged));
					scv.setPropertyUpdated(FunctionDelegate.remove(scv.getPropertyUpdated(), this.seriesViewer_PropertyUpdated));
					scv.getChartContentManager().unsubscribe(ChartContentType.SERIES, this);
					// The old viewer is passed explicitly because setSeriesViewer has already
					// stored the new one, so getSeriesViewer no longer returns it.
					this.removeAllAlternateViews(scv);
					this.getView().detachFromChart(scv);
				}

				if (Caster.dynamicCast(newValue, SeriesViewerImplementation.class) != null) {
					SeriesViewerImplementation scv = (SeriesViewerImplementation) newValue;
					scv.setWindowRectChanged(FunctionDelegate.combine(scv.getWindowRectChanged(), this.seriesViewer_WindowRectChanged));
					scv.getSeries().setCollectionChanged(FunctionDelegate.combine(scv.getSeries().getCollectionChanged(), this.seriesViewer_SeriesCollectionChanged));
					scv.setPropertyUpdated(FunctionDelegate.combine(scv.getPropertyUpdated(), this.seriesViewer_PropertyUpdated));
					this.setContentInfo(scv.getChartContentManager().subscribe(
							ChartContentType.SERIES, this,
							new Action__1<Boolean>(SeriesImplementation.this,
									"Lorvotor.Controls.Charts.Series.DoRenderSeries") {
								public void invoke(Boolean animate) {
									SeriesImplementation.this.doRenderSeries(animate);
								}
							}));
					this.getView().attachToChart(scv);
					this.updateActualAreaFillOpacity();
					// A new viewer replaces the construction-time unique index with the viewer's
					// next one.
					this.uniqueIndex = this.getSeriesViewer()
							.getNextUniqueIndex();
				}

				// The index is recomputed when it is unset or when the series leaves its viewer.
				if (this.getIndex() == -1 || newValue == null) {
					this.setIndex(XamDataChartImplementation.findSeriesIndex(this));
				}

				// The actual legend is re-resolved because it may come from the viewer. The chart
				// overload of assertLegendItems removes the legend item when there is no new chart
				// and adds it when there is one.
				this.setActualLegend(this.findActualLegend());
				this.assertLegendItems(Caster
						.dynamicCast(oldValue, XamDataChartImplementation.class),
						Caster.dynamicCast(newValue,
								XamDataChartImplementation.class));
				break;
			// The view may not exist yet if Title changes during construction, hence the null
			// check.
			case "Title":
				if (this.getView() != null) {
					this.getView().onTitlePropertyChanged();
				}

				break;
			case "LegendItemBadgeTemplate":
			case "LegendItemTemplate":
				this.getView().updateLegendItemVisual();
				break;
			// Stroke-related user properties first re-resolve the actual brushes, then re-render.
			case "Brush":
			case "Outline":
			case "DashArray":
			case "DashCap":
				this.doUpdateIndexedProperties();
				this.onVisualPropertiesChanged();
				break;
			case "Index":
				if ((Integer) oldValue != (Integer) newValue) {
					this.doUpdateIndexedProperties();
					this.onVisualPropertiesChanged();
				}

				break;
			// Pure appearance changes only need a visual re-render.
			case "RadiusX":
			case "RadiusY":
			case "RoundedCornersLocation":
				this.onVisualPropertiesChanged();
				break;
			// Area opacity first recomputes the actual opacity from the chart default, then
			// re-renders.
			case "AreaFillOpacity":
				this.updateActualAreaFillOpacity();
				this.onVisualPropertiesChanged();
				break;
			case "StartCap":
			case "EndCap":
			case "MiterLimit":
				this.onVisualPropertiesChanged();
				break;
			// The view handles the shadow toggle before the re-render.
			case "IsDropShadowEnabled":
				this.onIsDropShadowEnabledChanged();
				this.onVisualPropertiesChanged();
				break;
			case "UseSingleShadow":
			case "ShadowColor":
			case "ShadowBlur":
			case "ShadowOffsetX":
			case "ShadowOffsetY":
				this.onVisualPropertiesChanged();
				break;
			// Besides re-rendering, these refresh the legend swatch and, when one is set, the
			// tooltip.
			case "ActualBrush":
			case "ActualOutline":
			case "Thickness":
				this.onVisualPropertiesChanged();
				this.getView().updateLegendItemVisual();
				if (this.getToolTip() != null) {
					this.getView().updateToolTipValue(this.getToolTip());
				}

				break;
			// Visibility is handled by the view; VisibilityProxy, bound to the same value, takes
			// care of rendering and the thumbnail.
			case "Visibility":
				this.getView().visibilityChanged();
				break;
			// The old source was already released in the ItemsSource callback, so only
			// registration with the sync link remains here.
			case "ItemsSource":
				if (this.getSyncLink() != null) {
					this.registerItemsSource(this.getSyncLink());
				}

				break;
			// A different, non-null source makes a transition-in viable. The thumbnail is told its
			// data changed, and fastItemsSource_Event moves from the old source's Event to the new
			// one, so data notifications follow the current source.
			case "FastItemsSource":
				if (oldValue != newValue && newValue != null) {
					this.setTransitionInViable(true);
				}

				this.notifyThumbnailDataChanged();
				if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null) {
					IFastItemsSource fs = (IFastItemsSource) oldValue;
					fs.setEvent(FunctionDelegate.remove(fs.getEvent(), this.fastItemsSource_Event));
				}

				if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null) {
					IFastItemsSource fs = (IFastItemsSource) newValue;
					fs.setEvent(FunctionDelegate.combine(fs.getEvent(), this.fastItemsSource_Event));
				}

				break;
			// A legend set on the series becomes owned by the series, and one raised by a chart
			// sender becomes owned by the chart. Either way the actual legend is re-resolved,
			// which raises ActualLegend when it changes.
			case "Legend":
				if (newValue != null) {
					if (sender == this) {
						((LegendBaseImplementation) newValue).setSeriesOwner(this);
					}
					else if (Caster.dynamicCast(sender, XamDataChartImplementation.class) != null) {
						((LegendBaseImplementation) newValue).setChartOwner(sender);
					}
				}

				this.setActualLegend(this.findActualLegend());
				break;
			// Moves the legend item from the previous actual legend to the new one.
			case "ActualLegend":
				this.assertLegendItems(Caster.dynamicCast(oldValue, LegendBaseImplementation.class), Caster.dynamicCast(newValue, LegendBaseImplementation.class));
				break;
			// Replaces the old legend control with the new one inside the actual legend.
			case "LegendItem":
				this.assertLegendItems(Caster.dynamicCast(oldValue, Control.class), Caster.dynamicCast(newValue, Control.class));
				break;
			case "CreateLegendItemContent":
				this.assertLegendItems(Caster.dynamicCast(oldValue, Control.class), Caster.dynamicCast(newValue, Control.class));
				break;
			// The view updates the legend item's visibility.
			case "LegendItemVisibility":
				this.getView().onLegendItemVisibilityChanged();
				break;
			case "ToolTip":
				this.getView().updateToolTipValue(this.getToolTip());
				break;
			// Reports the item at the viewer's crosshair point as a cursor move, unless cursor
			// events are disabled for this series.
			case "CrosshairPoint":
				if (this.getSeriesViewer() != null && !this.getDisableCursorEvents()) {
					this.getSeriesViewer().raiseSeriesCursorMouseMove(this, this.getItem(this.getSeriesViewer().getCrosshairPoint()));
				}

				break;
			// A new resolution needs a full render and a thumbnail appearance refresh.
			case "Resolution":
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			// The animator is stopped before its interval and easing change, and the render
			// afterwards picks up the new settings.
			case "TransitionDuration":
			case "TransitionEasingFunction":
				this.getAnimator().stop();
				this.getAnimator().setIntervalMilliseconds(this.getTransitionDuration());
				this.getAnimator().setEasingFunction(this.getTransitionEasingFunction());
				this.renderSeries(false);
				break;
			// Discrete legend templates only require a re-render.
			case "DiscreteLegendItemTemplate":
				this.renderSeries(false);
				break;
			// Re-renders only on a real change, but always notifies the thumbnail and the view.
			case "VisibilityProxy":
				if (oldValue != newValue) {
					this.renderSeries(false);
				}

				this.notifyThumbnailAppearanceChanged();
				this.getView().visibilityChanged();
				break;
			// The actual flag combines the user setting with subclass support before the
			// re-render.
			case "IsHighlightingEnabled":
				this.setActualIsHighlightingEnabled(this.fetchIsHighlightingEnabled());
				this.renderSeries(false);
				break;
			default:
				break;
		}

	}

	/**
	 * Both the user flag and subclass support are required; the base getIsHighlightingSupported is
	 * false, so base series never highlight.
	 */
	protected boolean fetchIsHighlightingEnabled() {
		return this.getIsHighlightingEnabled() && this.getIsHighlightingSupported();
	}

	/**
	 * Returns infinity for every index in the base class; subclasses can implement it with
	 * getDistanceToIndexHelper. With two infinite distances, getSeriesValueHelper's nearest-item
	 * choice picks next.
	 */
	protected double getDistanceToIndex(Point point, int contiguousIndex,
			AxisImplementation axis, ScalerParamsImplementation sp, double offset) {
		return Double.POSITIVE_INFINITY;
	}

	/**
	 * Empty hook for subclasses that own axes.
	 */
	public void invalidateAxes() {
	}

	/**
	 * When true, CrosshairPoint changes do not raise cursor moves for this series.
	 */
	private boolean _disableCursorEvents;
	public boolean setDisableCursorEvents(boolean value) {
		_disableCursorEvents = value;
		return value;
	}

	public boolean getDisableCursorEvents() {
		return _disableCursorEvents;
	}

	/**
	 * Lets one series switch off cursor events on another.
	 */
	protected void disableCursorEventsForSeries(SeriesImplementation series) {
		series.setDisableCursorEvents(true);
	}

	/**
	 * The base class hosts no other series and returns null.
	 */
	public SeriesImplementation resolveHostedSeries() {
		return null;
	}

	/**
	 * Raises SyncLink only when the reference changes, so setting the same link twice does not
	 * resubscribe or re-register the items source.
	 */
	private SyncLink syncLink;
	public SyncLink setSyncLink(SyncLink value) {
		if (this.getSyncLink() != value) {
			SyncLink oldValue = this.getSyncLink();
			this.syncLink = value;
			this.raisePropertyChanged("SyncLink", oldValue, this.getSyncLink());
		}
		return value;
	}

	public SyncLink getSyncLink() {
		return syncLink;
	}

	/**
	 * The field is updated before the change is raised, so handlers see the new viewer through
	 * getSeriesViewer and get the old one only as oldValue.
	 */
	private SeriesViewerImplementation _seriesViewer;
	public SeriesViewerImplementation setSeriesViewer(SeriesViewerImplementation value) {
		if (this.getSeriesViewer() != value) {
			SeriesViewerImplementation oldValue = this.getSeriesViewer();
			_seriesViewer = value;
			this.raisePropertyChanged("SeriesViewer", oldValue, value);
		}
		return value;
	}

	public SeriesViewerImplementation getSeriesViewer() {
		return _seriesViewer;
	}

	/**
	 * Chart-typed alias that stores the chart as the series viewer.
	 */
	public XamDataChartImplementation setChart(XamDataChartImplementation value) {
		this.setSeriesViewer(value);
		return value;
	}

	/**
	 * Returns null when the viewer is not an XamDataChartImplementation.
	 */
	public XamDataChartImplementation getChart() {
		return Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
	}

	/**
	 * Dependency-property backed; the registered callback releases the old source from the sync
	 * link and then raises ItemsSource.
	 */
	public IEnumerable setItemsSource(IEnumerable value) {
		this.setValue(SeriesImplementation.itemsSourceProperty, value);
		return value;
	}

	public IEnumerable getItemsSource() {
		return (IEnumerable) this.getValue(SeriesImplementation.itemsSourceProperty);
	}

	/**
	 * Dependency-property backed; a change reaches the FastItemsSource case, which moves the data
	 * subscription.
	 */
	public IFastItemsSource setFastItemsSource(IFastItemsSource value) {
		this.setValue(SeriesImplementation.fastItemsSourceProperty, value);
		return value;
	}

	public IFastItemsSource getFastItemsSource() {
		return (IFastItemsSource) this.getValue(SeriesImplementation.fastItemsSourceProperty);
	}

	/**
	 * Explicit legend for this series; findActualLegend prefers it over the viewer's legend.
	 */
	public LegendBaseImplementation setLegend(LegendBaseImplementation value) {
		this.setValue(SeriesImplementation.legendProperty, value);
		return value;
	}

	public LegendBaseImplementation getLegend() {
		return (LegendBaseImplementation) this.getValue(SeriesImplementation.legendProperty);
	}

	/**
	 * Legend item control. It changes only through the private setter, which the template and
	 * Index callbacks call, and which raises LegendItem only when the reference changes.
	 */
	private Control legendItem;
	private Control setLegendItem(Control value) {
		if (this.getLegendItem() != value) {
			Control oldValue = this.getLegendItem();
			legendItem = value;
			this.raisePropertyChanged("LegendItem", oldValue, value);
		}
		return value;
	}

	public Control getLegendItem() {
		return legendItem;
	}

	/**
	 * Builds the result through fetchLegendItem rather than returning the stored LegendItem, so it
	 * reflects the current template.
	 */
	public Object provideLegendItem() {
		Control legendItem = this.fetchLegendItem();
		return legendItem;
	}

	/**
	 * Reuses the current legend item when it is a ContentControl and otherwise creates one. It
	 * gives the control a DataContext for this series with no item plus the LegendItemTemplate.
	 * Without a template the result is null even if a legend item exists.
	 */
	protected Control fetchLegendItem() {
		ContentControl control = Caster.dynamicCast(this.getLegendItem(), ContentControl.class);
		DataTemplate template = this.getLegendItemTemplate();
		if (template != null) {
			if (control == null) {
				control = new ContentControl();
			}

			control.setContent(new Object() {
				public DataContext invoke() {
					DataContext dc = new DataContext();
					dc.setSeries(SeriesImplementation.this);
					dc.setItem(null);
					return dc;
				}
			}.invoke());
			control.setContentTemplate(template);
		}
		else {
			control = null;
		}

		return control;
	}

	/**
	 * Legend actually in use, resolved by findActualLegend; a change raises ActualLegend, which
	 * moves the legend item.
	 */
	private LegendBaseImplementation actualLegend;
	public LegendBaseImplementation setActualLegend(LegendBaseImplementation value) {
		if (this.getActualLegend() != value) {
			LegendBaseImplementation oldValue = this.actualLegend;
			actualLegend = value;
			this.raisePropertyChanged("ActualLegend", oldValue, value);
		}
		return value;
	}

	public LegendBaseImplementation getActualLegend() {
		return actualLegend;
	}

	/**
	 * LegendItemVisibility COLLAPSED stops every assertLegendItems overload from adding the item.
	 */
	public Visibility setLegendItemVisibility(Visibility value) {
		this.setValue(SeriesImplementation.legendItemVisibilityProperty, value);
		return value;
	}

	public Visibility getLegendItemVisibility() {
		return (Visibility) this.getValue(SeriesImplementation.legendItemVisibilityProperty);
	}

	public DataTemplate setLegendItemBadgeTemplate(DataTemplate value) {
		this.setValue(SeriesImplementation.legendItemBadgeTemplateProperty, value);
		return value;
	}

	public DataTemplate getLegendItemBadgeTemplate() {
		return (DataTemplate) this.getValue(SeriesImplementation.legendItemBadgeTemplateProperty);
	}

	public DataTemplate setLegendItemTemplate(DataTemplate value) {
		this.setValue(SeriesImplementation.legendItemTemplateProperty, value);
		return value;
	}

	public DataTemplate getLegendItemTemplate() {
		return (DataTemplate) this.getValue(SeriesImplementation.legendItemTemplateProperty);
	}

	public DataTemplate setDiscreteLegendItemTemplate(DataTemplate value) {
		this.setValue(SeriesImplementation.discreteLegendItemTemplateProperty, value);
		return value;
	}

	public DataTemplate getDiscreteLegendItemTemplate() {
		return (DataTemplate) this.getValue(SeriesImplementation.discreteLegendItemTemplateProperty);
	}

	/**
	 * Raises CreateLegendItemContent on every call, even when the handler is unchanged.
	 */
	private CreateCustomContentHandler _createLegendItemContent;
	public CreateCustomContentHandler setCreateLegendItemContent(CreateCustomContentHandler value) {
		CreateCustomContentHandler oldValue = _createLegendItemContent;
		_createLegendItemContent = value;
		this.raisePropertyChanged("CreateLegendItemContent", oldValue, value);
		return value;
	}

	public CreateCustomContentHandler getCreateLegendItemContent() {
		return _createLegendItemContent;
	}

	/**
	 * Holder for the content and badge currently being produced for the legend; only the accessors
	 * touch these here.
	 */
	private CustomContent _currentLegendItemContent;
	public CustomContent setCurrentLegendItemContent(CustomContent value) {
		_currentLegendItemContent = value;
		return value;
	}

	public CustomContent getCurrentLegendItemContent() {
		return _currentLegendItemContent;
	}

	private CustomRenderingContainer _currentLegendBadge;
	public CustomRenderingContainer setCurrentLegendBadge(CustomRenderingContainer value) {
		_currentLegendBadge = value;
		return value;
	}

	public CustomRenderingContainer getCurrentLegendBadge() {
		return _currentLegendBadge;
	}

	private RenderingContext _currentLegendBadgeRenderingContext;
	public RenderingContext setCurrentLegendBadgeRenderingContext(RenderingContext value) {
		_currentLegendBadgeRenderingContext = value;
		return value;
	}

	public RenderingContext getCurrentLegendBadgeRenderingContext() {
		return _currentLegendBadgeRenderingContext;
	}

	/**
	 * Without a viewer there is no view manager and the result is null.
	 */
	public CustomRenderingContainer createLegendBadgeContainer() {
		if (this.getSeriesViewer() == null) {
			return null;
		}

		return this.getSeriesViewer().getView().getViewManager().getCreateLegendBadgeContainer().invoke();
	}

	/**
	 * Returns the cached content for the data item, or creates it with the CreateLegendItemContent
	 * handler, which must be set, and caches it by item.
	 */
	public CustomContent getDiscreteLegendItem(DataContext dc) {
		if (_items == null) {
			_items = new LRUCache__2<Object, CustomContent>(new TypeInfo(Object.class), new TypeInfo(CustomContent.class), 100);
		}

		if (this._items.containsKey(dc.getItem())) {
			return this._items.getItem(dc.getItem());
		}

		CustomContent content = this.getCreateLegendItemContent().invoke();
		this._items.setItem(dc.getItem(), content);
		return content;
	}

	/**
	 * On a cache miss, creates a badge container through the viewer's view manager and stores its
	 * rendering context beside it before caching by item.
	 */
	public DiscreteLegendBadgeInformation getDiscreteLegendBadgeInfo(DataContext dc) {
		if (_badges == null) {
			_badges = new LRUCache__2<Object, DiscreteLegendBadgeInformation>(new TypeInfo(Object.class), new TypeInfo(DiscreteLegendBadgeInformation.class), 100);
		}

		if (this._badges.containsKey(dc.getItem())) {
			return this._badges.getItem(dc.getItem());
		}

		DiscreteLegendBadgeInformation item = new DiscreteLegendBadgeInformation();
		item.setBadge(this.createLegendBadgeContainer());
		item.setContext(item.getBadge().getRenderingContext());
		this._badges.setItem(dc.getItem(), item);
		return item;
	}

	/**
	 * Index in the chart's series order; -1 means unassigned, and the SyncLink and SeriesViewer
	 * cases fill it from findSeriesIndex.
	 */
	public int setIndex(int value) {
		this.setValue(SeriesImplementation.indexProperty, value);
		return value;
	}

	public int getIndex() {
		return (Integer) this.getValue(SeriesImplementation.indexProperty);
	}

	/**
	 * Public entry points that both run updateIndexedProperties.
	 */
	public void updateSeriesIndexedPropertiesInternal() {
		this.updateIndexedProperties();
	}

	public void doUpdateIndexedProperties() {
		this.updateIndexedProperties();
	}

	/**
	 * Marks the thumbnail appearance changed first, even when the index is unset, then resolves
	 * ActualBrush and ActualOutline.
	 */
	protected void updateIndexedProperties() {
		this.notifyThumbnailAppearanceChanged();
		// Index -1 means unassigned, so there is no palette position to read.
		if (this.getIndex() < 0) {
			return;
		}

		// A user brush is bound into the actual brush by the view; otherwise the viewer's palette
		// entry for Index is used, or null without a viewer. The outline follows the same rule.
		if (this.getBrush() != null) {
			this.getView().resetActualBrush();
			this.getView().bindActualToUserBrush();
		}
		else {
			this.setActualBrush(this.getSeriesViewer() == null ? null : this
					.getSeriesViewer().getBrushByIndex(this.getIndex()));
		}

		if (this.getOutline() != null) {
			this.getView().resetActualOutlineBrush();
			this.getView().bindActualToUserOutline();
		}
		else {
			this.setActualOutline(this.getSeriesViewer() == null ? null : this
					.getSeriesViewer().getOutlineByIndex(this.getIndex()));
		}
	}

	public EasingFunctionHandler setTransitionEasingFunction(EasingFunctionHandler value) {
		this.setValue(SeriesImplementation.transitionEasingFunctionProperty, value);
		return value;
	}

	public EasingFunctionHandler getTransitionEasingFunction() {
		return (EasingFunctionHandler) this.getValue(SeriesImplementation.transitionEasingFunctionProperty);
	}

	public EasingFunctionHandler setTransitionInEasingFunction(EasingFunctionHandler value) {
		this.setValue(SeriesImplementation.transitionInEasingFunctionProperty, value);
		return value;
	}

	public EasingFunctionHandler getTransitionInEasingFunction() {
		return (EasingFunctionHandler) this.getValue(SeriesImplementation.transitionInEasingFunctionProperty);
	}

	/**
	 * Flag exposed through its accessors only; nothing else in this class reads it.
	 */
	private boolean _functionOrDurationUpdated;
	public boolean setFunctionOrDurationUpdated(boolean value) {
		_functionOrDurationUpdated = value;
		return value;
	}

	public boolean getFunctionOrDurationUpdated() {
		return _functionOrDurationUpdated;
	}

	/**
	 * Duration in milliseconds for ordinary transitions; getTotalMilliseconds returns it and
	 * shouldAnimate requires it to be positive when appearing.
	 */
	public int setTransitionDuration(int value) {
		this.setValue(SeriesImplementation.transitionDurationProperty, value);
		return value;
	}

	public int getTransitionDuration() {
		return (Integer) this.getValue(SeriesImplementation.transitionDurationProperty);
	}

	/**
	 * Written by the animator handler on every animator change; renderers read it as the 0 to 1
	 * progress.
	 */
	public double setTransitionProgress(double value) {
		this.setValue(SeriesImplementation.transitionProgressProperty, value);
		return value;
	}

	public double getTransitionProgress() {
		return (Double) this.getValue(SeriesImplementation.transitionProgressProperty);
	}

	/**
	 * Reflects whether the shared animator is running; shouldAnimate treats a running animator as
	 * a reason to keep animating.
	 */
	public boolean animationActive() {
		return this.getAnimator().animationActive();
	}

	public void startAnimation() {
		this.getAnimator().start();
	}

	/**
	 * Dependency-property backed; the Resolution case re-renders and refreshes the thumbnail.
	 */
	public double setResolution(double value) {
		this.setValue(SeriesImplementation.resolutionProperty, value);
		return value;
	}

	public double getResolution() {
		return (Double) this.getValue(SeriesImplementation.resolutionProperty);
	}

	public Object setTitle(Object value) {
		this.setValue(SeriesImplementation.titleProperty, value);
		return value;
	}

	public Object getTitle() {
		return this.getValue(SeriesImplementation.titleProperty);
	}

	public Brush setBrush(Brush value) {
		this.setValue(SeriesImplementation.brushProperty, value);
		return value;
	}

	public Brush getBrush() {
		return (Brush) this.getValue(SeriesImplementation.brushProperty);
	}

	public Brush setActualBrush(Brush value) {
		this.setValue(SeriesImplementation.actualBrushProperty, value);
		return value;
	}

	public Brush getActualBrush() {
		return (Brush) this.getValue(SeriesImplementation.actualBrushProperty);
	}

	public Brush setOutline(Brush value) {
		this.setValue(SeriesImplementation.outlineProperty, value);
		return value;
	}

	public Brush getOutline() {
		return (Brush) this.getValue(SeriesImplementation.outlineProperty);
	}

	public Brush setActualOutline(Brush value) {
		this.setValue(SeriesImplementation.actualOutlineProperty, value);
		return value;
	}

	public Brush getActualOutline() {
		return (Brush) this.getValue(SeriesImplementation.actualOutlineProperty);
	}

	public double setMiterLimit(double value) {
		this.setValue(SeriesImplementation.miterLimitProperty, value);
		return value;
	}

	public double getMiterLimit() {
		return (Double) this.getValue(SeriesImplementation.miterLimitProperty);
	}

	public double setThickness(double value) {
		this.setValue(SeriesImplementation.thicknessProperty, value);
		return value;
	}

	public double getThickness() {
		return (Double) this.getValue(SeriesImplementation.thicknessProperty);
	}

	public LineCapType setDashCap(LineCapType value) {
		this.setValue(SeriesImplementation.dashCapProperty, value);
		return value;
	}

	public LineCapType getDashCap() {
		return (LineCapType) this.getValue(SeriesImplementation.dashCapProperty);
	}

	public DoubleCollection setDashArray(DoubleCollection value) {
		this.setValue(SeriesImplementation.dashArrayProperty, value);
		return value;
	}

	public DoubleCollection getDashArray() {
		return (DoubleCollection) this.getValue(SeriesImplementation.dashArrayProperty);
	}

	public Object setToolTip(Object value) {
		this.setValue(SeriesImplementation.toolTipProperty, value);
		return value;
	}

	public Object getToolTip() {
		return this.getValue(SeriesImplementation.toolTipProperty);
	}

	public boolean setIsHighlightingEnabled(boolean value) {
		this.setValue(SeriesImplementation.isHighlightingEnabledProperty, value);
		return value;
	}

	public boolean getIsHighlightingEnabled() {
		return (Boolean) this.getValue(SeriesImplementation.isHighlightingEnabledProperty);
	}

	public boolean setIsDropShadowEnabled(boolean value) {
		this.setValue(SeriesImplementation.isDropShadowEnabledProperty, value);
		return value;
	}

	public boolean getIsDropShadowEnabled() {
		return (Boolean) this.getValue(SeriesImplementation.isDropShadowEnabledProperty);
	}

	public double setShadowBlur(double value) {
		this.setValue(SeriesImplementation.shadowBlurProperty, value);
		return value;
	}

	public double getShadowBlur() {
		return (Double) this.getValue(SeriesImplementation.shadowBlurProperty);
	}

	public Color setShadowColor(Color value) {
		this.setValue(SeriesImplementation.shadowColorProperty, value);
		return value;
	}

	public Color getShadowColor() {
		return (Color) this.getValue(SeriesImplementation.shadowColorProperty);
	}

	public boolean setUseSingleShadow(boolean value) {
		this.setValue(SeriesImplementation.useSingleShadowProperty, value);
		return value;
	}

	public boolean getUseSingleShadow() {
		return (Boolean) this.getValue(SeriesImplementation.useSingleShadowProperty);
	}

	public double setShadowOffsetX(double value) {
		this.setValue(SeriesImplementation.shadowOffsetXProperty, value);
		return value;
	}

	public double getShadowOffsetX() {
		return (Double) this.getValue(SeriesImplementation.shadowOffsetXProperty);
	}

	public double setShadowOffsetY(double value) {
		this.setValue(SeriesImplementation.shadowOffsetYProperty, value);
		return value;
	}

	public double getShadowOffsetY() {
		return (Double) this.getValue(SeriesImplementation.shadowOffsetYProperty);
	}

	/**
	 * Tolerance for treating the distance ratio as exactly one half in
	 * getSeriesValuePositionHelper; ratios within 1e-7 of 0.5 are treated as a tie.
	 */
	private static final double CLOSENESS_FACTOR = 0.0000001;
	private static final int AnimationTickMilliseconds = 10;
	private static final boolean UseDispatcherTimer = false;
	public static final String MouseOverVisualStateName = "MouseOver";
	public static final String NormalVisualStateName = "Normal";
	public static final String ActualLegendPropertyName = "ActualLegend";
	public static final String SeriesViewerPropertyName = "SeriesViewer";
	public static final String SyncLinkPropertyName = "SyncLink";
	public static final String IndexPropertyName = "Index";
	/**
	 * Static counter shared by all series in the process.
	 */
	private static int _currentUniqueIndex;
	/**
	 * Field initialisers run before the constructor body, so each new series takes the next
	 * counter value; attaching to a viewer later replaces it.
	 */
	public int uniqueIndex = SeriesImplementation._currentUniqueIndex++;
	/**
	 * Combined into and removed from the viewer's series CollectionChanged in the SeriesViewer
	 * case.
	 */
	public NotifyCollectionChangedEventHandler seriesViewer_SeriesCollectionChanged;
	public RectChangedEventHandler seriesViewer_WindowRectChanged;
	public PropertyUpdatedEventHandler seriesViewer_PropertyUpdated;
	public EventHandler__1<FastItemsSourceEventArgs> fastItemsSource_Event;
	/**
	 * Dependency property fields are assigned in the static block below; each callback raises its
	 * matching name through raisePropertyChanged.
	 */
	public static DependencyProperty itemsSourceProperty;
	public static final String ItemsSourcePropertyName = "ItemsSource";
	public static DependencyProperty fastItemsSourceProperty;
	public static final String FastItemsSourcePropertyName = "FastItemsSource";
	public static DependencyProperty legendProperty;
	public static final String LegendItemPropertyName = "LegendItem";
	public static DependencyProperty legendItemVisibilityProperty;
	public static final String LegendItemVisibilityPropertyName = "LegendItemVisibility";
	public static DependencyProperty legendItemBadgeTemplateProperty;
	public static final String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";
	public static DependencyProperty legendItemTemplateProperty;
	public static final String LegendItemTemplatePropertyName = "LegendItemTemplate";
	public static DependencyProperty discreteLegendItemTemplateProperty;
	public static final String DiscreteLegendItemTemplatePropertyName = "DiscreteLegendItemTemplate";
	public static final String CreateLegendItemContentPropertyName = "CreateLegendItemContent";
	public static DependencyProperty indexProperty;
	public static DependencyProperty transitionEasingFunctionProperty;
	public static final String TransitionEasingFunctionPropertyName = "TransitionEasingFunction";
	public static DependencyProperty transitionInEasingFunctionProperty;
	public static final String TransitionInEasingFunctionPropertyName = "TransitionInEasingFunction";
	public static DependencyProperty transitionDurationProperty;
	public static final String TransitionDurationPropertyName = "TransitionDuration";
	public static DependencyProperty transitionProgressProperty;
	public static final String TransitionProgressPropertyName = "TransitionProgress";
	public static DependencyProperty resolutionProperty;
	public static final String ResolutionPropertyName = "Resolution";
	public static DependencyProperty titleProperty;
	public static final String TitlePropertyName = "Title";
	public static DependencyProperty brushProperty;
	public static final String BrushPropertyName = "Brush";
	public static DependencyProperty actualBrushProperty;
	public static final String ActualBrushPropertyName = "ActualBrush";
	public static DependencyProperty outlineProperty;
	public static final String OutlinePropertyName = "Outline";
	public static DependencyProperty actualOutlineProperty;
	public static final String ActualOutlinePropertyName = "ActualOutline";
	public static DependencyProperty miterLimitProperty;
	public static final String MiterLimitPropertyName = "MiterLimit";
	public static DependencyProperty thicknessProperty;
	public static final String ThicknessPropertyName = "Thickness";
	public static DependencyProperty dashCapProperty;
	public static final String DashCapPropertyName = "DashCap";
	public static DependencyProperty dashArrayProperty;
	public static final String DashArrayPropertyName = "DashArray";
	public static DependencyProperty toolTipProperty;
	public static final String ToolTipPropertyName = "ToolTip";
	public static DependencyProperty isHighlightingEnabledProperty;
	public static final String IsHighlightingEnabledPropertyName = "IsHighlightingEnabled";
	public static DependencyProperty isDropShadowEnabledProperty;
	public static final String IsDropShadowEnabledPropertyName = "IsDropShadowEnabled";
	public static DependencyProperty shadowBlurProperty;
	public static final String ShadowBlurPropertyName = "ShadowBlur";
	public static DependencyProperty shadowColorProperty;
	public static final String ShadowColorPropertyName = "ShadowColor";
	public static DependencyProperty useSingleShadowProperty;
	public static final String UseSingleShadowPropertyName = "UseSingleShadow";
	public static DependencyProperty shadowOffsetXProperty;
	public static final String ShadowOffsetXPropertyName = "ShadowOffsetX";
	public static DependencyProperty shadowOffsetYProperty;
	public static final String ShadowOffsetYPropertyName = "ShadowOffsetY";
	/**
	 * NaN by default, meaning the chart view's default opacity is used; ActualAreaFillOpacity
	 * holds the resolved value.
	 */
	public static DependencyProperty areaFillOpacityProperty;
	private static final String AreaFillOpacityPropertyName = "AreaFillOpacity";
	public static DependencyProperty actualAreaFillOpacityProperty;
	private static final String ActualAreaFillOpacityPropertyName = "ActualAreaFillOpacity";
	public static DependencyProperty transitionInDurationProperty;
	public static final String TransitionInDurationPropertyName = "TransitionInDuration";
	public static DependencyProperty transitionInSpeedTypeProperty;
	public static final String TransitionInSpeedTypePropertyName = "TransitionInSpeedType";
	public static DependencyProperty startCapProperty;
	public static final String StartCapPropertyName = "StartCap";
	public static DependencyProperty endCapProperty;
	public static final String EndCapPropertyName = "EndCap";
	public static final String TrendLineBrushPropertyName = "TrendLineBrush";
	public static final String TrendLineActualBrushPropertyName = "ActualTrendLineBrush";
	public static final String TrendLineTypePropertyName = "TrendLineType";
	public static final String TrendLinePeriodPropertyName = "TrendLinePeriod";
	public static final String TrendLineThicknessPropertyName = "TrendLineThickness";
	public static final String TrendLineDashCapPropertyName = "TrendLineDashCap";
	public static final String TrendLineDashArrayPropertyName = "TrendLineDashArray";
	public static final String TrendLineZIndexPropertyName = "TrendLineZIndex";
	/**
	 * Private property kept only as a mirror of Visibility through the binding set in the
	 * constructor.
	 */
	private static DependencyProperty visibilityProxyProperty;
	protected static final String VisibilityProxyPropertyName = "VisibilityProxy";
	static {
		// Raising VisibilityProxy lets propertyUpdatedOverride react to visibility through the
		// same switch as every other property.
		visibilityProxyProperty = DependencyProperty.register(
				VisibilityProxyPropertyName, Visibility.class,
				SeriesImplementation.class, new PropertyMetadata(
						Visibility.VISIBLE, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.VisibilityProxyPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Before announcing the new source, the old source is released from the sync link; the
		// ItemsSource case then registers the new one.
		itemsSourceProperty = DependencyProperty.register(
				ItemsSourcePropertyName, IEnumerable.class,
				SeriesImplementation.class, new PropertyMetadata(null,
						new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								SeriesImplementation series = Caster
										.dynamicCast(dependencyObject,
												SeriesImplementation.class);
								if ((series.getSyncLink() != null)) {
									series.getSyncLink().releaseFastItemsSource(
											(IEnumerable) e.getOldValue());
								}
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.ItemsSourcePropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Registered without a default value, unlike most properties here.
		fastItemsSourceProperty = DependencyProperty.register(
				FastItemsSourcePropertyName, IFastItemsSource.class,
				SeriesImplementation.class, new PropertyMetadata(
						new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.FastItemsSourcePropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Registered under the literal name Legend, which the Legend case of
		// propertyUpdatedOverride matches.
		legendProperty = DependencyProperty.register(
				"Legend", LegendBaseImplementation.class,
				SeriesImplementation.class, new PropertyMetadata(null,
						new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								SeriesImplementation series = Caster.dynamicCast(dependencyObject,
										SeriesImplementation.class);
								series.raisePropertyChanged(
												"Legend",
												e.getOldValue(), e.getNewValue());
							}
						}));

		legendItemVisibilityProperty = DependencyProperty.register(
				LegendItemVisibilityPropertyName, Visibility.class,
				SeriesImplementation.class, new PropertyMetadata(
						Visibility.VISIBLE, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.LegendItemVisibilityPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// After raising the change, the legend item is rebuilt; setLegendItem raises LegendItem
		// only if the control reference changes.
		legendItemBadgeTemplateProperty = DependencyProperty.register(
				LegendItemBadgeTemplatePropertyName, DataTemplate.class,
				SeriesImplementation.class, new PropertyMetadata(null,
						new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								SeriesImplementation series = Caster.dynamicCast(dependencyObject,
										SeriesImplementation.class);
								series.raisePropertyChanged(
												SeriesImplementation.LegendItemBadgeTemplatePropertyName,
												e.getOldValue(), e.getNewValue());
								series.setLegendItem(series.fetchLegendItem());
							}
						}));

		// Same rebuild step as the badge template: the new template is applied through
		// fetchLegendItem.
		legendItemTemplateProperty = DependencyProperty.register(
				LegendItemTemplatePropertyName, DataTemplate.class,
				SeriesImplementation.class, new PropertyMetadata(null,
						new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								SeriesImplementation series = Caster.dynamicCast(dependencyObject,
										SeriesImplementation.class);
								series.raisePropertyChanged(
												SeriesImplementation.LegendItemTemplatePropertyName,
												e.getOldValue(), e.getNewValue());
								series.setLegendItem(series.fetchLegendItem());
							}
						}));

		discreteLegendItemTemplateProperty = DependencyProperty.register(
				DiscreteLegendItemTemplatePropertyName,
				DataTemplate.class, SeriesImplementation.class,
				new PropertyMetadata(null, new PropertyChangedCallback() {
					@Override
					public void invoke(DependencyObject dependencyObject,
							DependencyPropertyChangedEventArgs e) {
						Caster.dynamicCast(dependencyObject,
								SeriesImplementation.class)
								.raisePropertyChanged(
										SeriesImplementation.DiscreteLegendItemTemplatePropertyName,
										e.getOldValue(), e.getNewValue());
					}
				}));

		// Defaults to -1 for unassigned; a change also rebuilds the legend item through
		// fetchLegendItem.
		indexProperty = DependencyProperty.register(
				IndexPropertyName, Integer.class,
				SeriesImplementation.class, new PropertyMetadata(
						-1, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								SeriesImplementation series = Caster
										.dynamicCast(dependencyObject,
												SeriesImplementation.class);
								series.raisePropertyChanged(
										SeriesImplementation.IndexPropertyName,
										e.getOldValue(), e.getNewValue());
								series.setLegendItem(series.fetchLegendItem());
							}
						}));

		transitionEasingFunctionProperty = DependencyProperty.register(
				TransitionEasingFunctionPropertyName,
				EasingFunctionHandler.class, SeriesImplementation.class,
				new PropertyMetadata(null, new PropertyChangedCallback() {
					@Override
					public void invoke(DependencyObject dependencyObject,
							DependencyPropertyChangedEventArgs e) {
						((SeriesImplementation) dependencyObject)
								.raisePropertyChanged(
										SeriesImplementation.TransitionEasingFunctionPropertyName,
										e.getOldValue(), e.getNewValue());
					}
				}));

		transitionInEasingFunctionProperty = DependencyProperty.register(
				TransitionInEasingFunctionPropertyName,
				EasingFunctionHandler.class, SeriesImplementation.class,
				new PropertyMetadata(null, new PropertyChangedCallback() {
					@Override
					public void invoke(DependencyObject dependencyObject,
							DependencyPropertyChangedEventArgs e) {
						((SeriesImplementation) dependencyObject)
								.raisePropertyChanged(
										SeriesImplementation.TransitionInEasingFunctionPropertyName,
										e.getOldValue(), e.getNewValue());
					}
				}));

		// Defaults to 0 ms, so shouldAnimate's appear test fails until a duration is set.
		transitionDurationProperty = DependencyProperty.register(
				TransitionDurationPropertyName, Integer.class,
				SeriesImplementation.class, new PropertyMetadata(
						0, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.TransitionDurationPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Starts at 0.0 and is driven by the animator handler set in the constructor.
		transitionProgressProperty = DependencyProperty.register(
				TransitionProgressPropertyName, Double.class,
				SeriesImplementation.class, new PropertyMetadata(
						0.0, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.TransitionProgressPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Default resolution is one unit converted to device pixels by DeviceUtils.
		resolutionProperty = DependencyProperty.register(
				ResolutionPropertyName, Double.class,
				SeriesImplementation.class, new PropertyMetadata(
						DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.ResolutionPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Default title is the literal string Series Title.
		titleProperty = DependencyProperty.register(
				TitlePropertyName, Object.class,
				SeriesImplementation.class, new PropertyMetadata(
						"Series Title", new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.TitlePropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		brushProperty = DependencyProperty.register(
				BrushPropertyName, Brush.class, SeriesImplementation.class,
				new PropertyMetadata(null, new PropertyChangedCallback() {
					@Override
					public void invoke(DependencyObject dependencyObject,
							DependencyPropertyChangedEventArgs e) {
						((SeriesImplementation) dependencyObject)
								.raisePropertyChanged(
										SeriesImplementation.BrushPropertyName,
										e.getOldValue(), e.getNewValue());
					}
				}));

		actualBrushProperty = DependencyProperty.register(
				ActualBrushPropertyName, Brush.class,
				SeriesImplementation.class, new PropertyMetadata(
						new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.ActualBrushPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		outlineProperty = DependencyProperty.register(
				OutlinePropertyName, Brush.class, SeriesImplementation.class,
				new PropertyMetadata(null, new PropertyChangedCallback() {
					@Override
					public void invoke(DependencyObject dependencyObject,
							DependencyPropertyChangedEventArgs e) {
						((SeriesImplementation) dependencyObject)
								.raisePropertyChanged(
										SeriesImplementation.OutlinePropertyName,
										e.getOldValue(), e.getNewValue());
					}
				}));

		actualOutlineProperty = DependencyProperty.register(
				ActualOutlinePropertyName, Brush.class,
				SeriesImplementation.class, new PropertyMetadata(
						new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.ActualOutlinePropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		miterLimitProperty = DependencyProperty.register(
				MiterLimitPropertyName, Double.class,
				SeriesImplementation.class, new PropertyMetadata(
						0.0, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.MiterLimitPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Default stroke thickness is 1.5 units converted to device pixels.
		thicknessProperty = DependencyProperty.register(
				ThicknessPropertyName, Double.class,
				SeriesImplementation.class, new PropertyMetadata(
						DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.ThicknessPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Dash caps default to FLAT, while StartCap and EndCap below default to ROUND.
		dashCapProperty = DependencyProperty.register(
				DashCapPropertyName, LineCapType.class,
				SeriesImplementation.class, new PropertyMetadata(
						LineCapType.FLAT, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.DashCapPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		dashArrayProperty = DependencyProperty.register(
				DashArrayPropertyName, DoubleCollection.class,
				SeriesImplementation.class, new PropertyMetadata(
						new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.DashArrayPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		toolTipProperty = DependencyProperty.register(
				ToolTipPropertyName, Object.class,
				SeriesImplementation.class, new PropertyMetadata(
						null, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.ToolTipPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		isHighlightingEnabledProperty = DependencyProperty.register(
				IsHighlightingEnabledPropertyName, Boolean.class,
				SeriesImplementation.class, new PropertyMetadata(
						false, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.IsHighlightingEnabledPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		isDropShadowEnabledProperty = DependencyProperty.register(
				IsDropShadowEnabledPropertyName, Boolean.class,
				SeriesImplementation.class, new PropertyMetadata(
						false, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.IsDropShadowEnabledPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Shadow blur and offsets default to NaN.
		shadowBlurProperty = DependencyProperty.register(
				ShadowBlurPropertyName, Double.class,
				SeriesImplementation.class, new PropertyMetadata(
						Double.NaN, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.ShadowBlurPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		shadowColorProperty = DependencyProperty.register(
				ShadowColorPropertyName, Color.class,
				SeriesImplementation.class, new PropertyMetadata(
						new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.ShadowColorPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Defaults to true.
		useSingleShadowProperty = DependencyProperty.register(
				UseSingleShadowPropertyName, Boolean.class,
				SeriesImplementation.class, new PropertyMetadata(
						true, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.UseSingleShadowPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		shadowOffsetXProperty = DependencyProperty.register(
				ShadowOffsetXPropertyName, Double.class,
				SeriesImplementation.class, new PropertyMetadata(
						Double.NaN, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.ShadowOffsetXPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		shadowOffsetYProperty = DependencyProperty.register(
				ShadowOffsetYPropertyName, Double.class,
				SeriesImplementation.class, new PropertyMetadata(
						Double.NaN, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.ShadowOffsetYPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// NaN default defers to the chart view's default area fill opacity in
		// updateActualAreaFillOpacity.
		areaFillOpacityProperty = DependencyProperty.register(
				AreaFillOpacityPropertyName, Double.class,
				SeriesImplementation.class, new PropertyMetadata(
						Double.NaN, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.AreaFillOpacityPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Starts at full opacity until a chart viewer supplies a resolved value.
		actualAreaFillOpacityProperty = DependencyProperty.register(
				ActualAreaFillOpacityPropertyName, Double.class,
				SeriesImplementation.class, new PropertyMetadata(
						1.0, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.ActualAreaFillOpacityPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Transition-in lasts 1000 ms by default, independent of TransitionDuration.
		transitionInDurationProperty = DependencyProperty.register(
				TransitionInDurationPropertyName, Integer.class,
				SeriesImplementation.class, new PropertyMetadata(
						1000, new PropertyChangedCallback() {
							@Override
							public void invoke(
									DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.TransitionInDurationPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Defaults to AUTO, while getDefaultTransitionInSpeedType below reports NORMAL.
		transitionInSpeedTypeProperty = DependencyProperty.register(
				TransitionInSpeedTypePropertyName,
				TransitionInSpeedType.class, SeriesImplementation.class,
				new PropertyMetadata(TransitionInSpeedType.AUTO,
						new PropertyChangedCallback() {
							@Override
							public void invoke(DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.TransitionInSpeedTypePropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		// Line caps at both ends default to ROUND.
		startCapProperty = DependencyProperty.register(StartCapPropertyName,
				LineCapType.class, SeriesImplementation.class,
				new PropertyMetadata(LineCapType.ROUND,
						new PropertyChangedCallback() {
							@Override
							public void invoke(DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.StartCapPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

		endCapProperty = DependencyProperty.register(EndCapPropertyName,
				LineCapType.class, SeriesImplementation.class,
				new PropertyMetadata(LineCapType.ROUND,
						new PropertyChangedCallback() {
							@Override
							public void invoke(DependencyObject dependencyObject,
									DependencyPropertyChangedEventArgs e) {
								((SeriesImplementation) dependencyObject)
										.raisePropertyChanged(
												SeriesImplementation.EndCapPropertyName,
												e.getOldValue(), e.getNewValue());
							}
						}));

	}

	/**
	 * Resolved highlighting flag, set only in the IsHighlightingEnabled case; modifyHighlights
	 * returns early while it is false.
	 */
	private boolean _actualIsHighlightingEnabled;
	protected boolean setActualIsHighlightingEnabled(boolean value) {
		_actualIsHighlightingEnabled = value;
		return value;
	}

	protected boolean getActualIsHighlightingEnabled() {
		return _actualIsHighlightingEnabled;
	}

	/**
	 * Subclasses that support highlighting return true here.
	 */
	protected boolean getIsHighlightingSupported() {
		return false;
	}

	public double setAreaFillOpacity(double value) {
		this.setValue(SeriesImplementation.areaFillOpacityProperty, value);
		return value;
	}

	public double getAreaFillOpacity() {
		return (Double) this.getValue(SeriesImplementation.areaFillOpacityProperty);
	}

	public double setActualAreaFillOpacity(double value) {
		this.setValue(SeriesImplementation.actualAreaFillOpacityProperty, value);
		return value;
	}

	public double getActualAreaFillOpacity() {
		return (Double) this.getValue(SeriesImplementation.actualAreaFillOpacityProperty);
	}

	/**
	 * The base class never asks for the overlay scheduler.
	 */
	public boolean getUseOverlaySchdeduler() {
		return false;
	}

	/**
	 * Only a chart viewer supplies a default; for other viewers or none, ActualAreaFillOpacity
	 * keeps its current value. Example: AreaFillOpacity NaN takes the chart view default, while
	 * 0.4 is used as is.
	 */
	protected void updateActualAreaFillOpacity() {
		XamDataChartImplementation c = Caster
				.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
		if (c != null) {
			this.setActualAreaFillOpacity(Double.isNaN(this.getAreaFillOpacity())
					? c.getChartView().getDefaultAreaFillOpacity()
					: this.getAreaFillOpacity());
		}
	}

	/**
	 * Plain flag exposed through its accessors.
	 */
	private boolean _isDefaultToolTipSelected = false;
	public boolean setIsDefaultToolTipSelected(boolean value) {
		_isDefaultToolTipSelected = value;
		return value;
	}

	public boolean getIsDefaultToolTipSelected() {
		return _isDefaultToolTipSelected;
	}

	/**
	 * Wraps the item in a new DataContext tied to this series; each call returns a fresh context.
	 */
	public DataContext getTooltipContext(Object item) {
		class Closure {
			private Object _item;
			public Object getitem() {
				return _item;
			}
			public void setitem(Object value) {
				_item = value;
			}
		}
		final Closure closure = new Closure();
		closure.setitem(item);

		return new Object() {
			public DataContext invoke() {
				DataContext dc = new DataContext();
				dc.setSeries(SeriesImplementation.this);
				dc.setItem(closure.getitem());
				return dc;
			}
		}
				.invoke();
	}

	/**
	 * Effective duration for ordinary transitions; checkTransitionInterrupted compares it with the
	 * transition-in duration.
	 */
	public double getTotalMilliseconds() {
		return this.getTransitionDuration();
	}

	public int setTransitionInDuration(int value) {
		this.setValue(SeriesImplementation.transitionInDurationProperty, value);
		return value;
	}

	public int getTransitionInDuration() {
		return (Integer) this.getValue(SeriesImplementation.transitionInDurationProperty);
	}

	/**
	 * Effective transition-in duration; shouldAnimate and checkTransitionInterrupted use it.
	 */
	public double getTotalTransitionInMilliseconds() {
		return this.getTransitionInDuration();
	}

	public TransitionInSpeedType setTransitionInSpeedType(TransitionInSpeedType value) {
		this.setValue(SeriesImplementation.transitionInSpeedTypeProperty, value);
		return value;
	}

	public TransitionInSpeedType getTransitionInSpeedType() {
		return (TransitionInSpeedType) this.getValue(SeriesImplementation.transitionInSpeedTypeProperty);
	}

	/**
	 * Empty hook that checkTransitionInterrupted calls after stretching the animator interval.
	 */
	protected void clearSpeedModifiers() {
	}

	/**
	 * Value that subclasses use to resolve an AUTO speed type.
	 */
	protected TransitionInSpeedType getDefaultTransitionInSpeedType() {
		return TransitionInSpeedType.NORMAL;
	}

	/**
	 * Parent the tooltip is currently attached to; the view's removeToolTipFromCurrentParent
	 * handles detaching.
	 */
	private Object _currentToolTipParent;
	public Object setCurrentToolTipParent(Object value) {
		_currentToolTipParent = value;
		return value;
	}

	public Object getCurrentToolTipParent() {
		return _currentToolTipParent;
	}

	public void removeToolTipFromCurrentParent() {
		this.getView().removeToolTipFromCurrentParent();
	}

	/**
	 * Forwards to updateMarkerCanvas, which hands the canvas to the view.
	 */
	public void setMarkerCanvas(Canvas markerCanvas) {
		this.updateMarkerCanvas(markerCanvas);
	}

	/**
	 * Marker hooks return null or false in the base class; getHasMarkers false makes
	 * modifyHighlights skip marker highlighting.
	 */
	public Brush fetchActualMarkerBrush() {
		return null;
	}

	public Brush fetchActualMarkerOutlineBrush() {
		return null;
	}

	public DataTemplate fetchActualMarkerTemplate() {
		return null;
	}

	public boolean getHasMarkers() {
		return false;
	}

	/**
	 * Marks a transition-in viable and requests an animated render. renderSeriesOverride drops the
	 * flag when shouldTransitionIn returns false.
	 */
	public void replayTransitionIn() {
		this.setTransitionInViable(true);
		this.renderSeries(true);
	}

	/**
	 * Static pass-throughs to TrendCalculators for the moving-average and related trend
	 * computations.
	 */
	public static IEnumerable__1<Double> wMA(IEnumerable__1<Double> values,
			int period) {
		return TrendCalculators.wMA(values, period);
	}

	public static IEnumerable__1<Double> eMA(IEnumerable__1<Double> values,
			int period) {
		return TrendCalculators.eMA(values, period);
	}

	public static IEnumerable__1<Double> mMA(IEnumerable__1<Double> values,
			int period) {
		return TrendCalculators.mMA(values, period);
	}

	public static IEnumerable__1<Double> cMA(IEnumerable__1<Double> values) {
		return TrendCalculators.cMA(values);
	}

	public static IEnumerable__1<Double> sMA(IEnumerable__1<Double> values,
			int period) {
		return TrendCalculators.sMA(values, period);
	}

	public static IEnumerable__1<Double> movingSum(
			IEnumerable__1<Double> values, int period) {
		return TrendCalculators.movingSum(values, period);
	}

	public static IEnumerable__1<Double> sTDEV(IEnumerable__1<Double> values,
			int period) {
		return TrendCalculators.sTDEV(values, period);
	}

	/**
	 * Lazily yields expression(i) for i counting up from start while i < length, so length acts as
	 * an exclusive end index rather than a count. Start 2 and length 5 yield expression(2),
	 * expression(3) and expression(4). Each getEnumerator call starts a fresh pass, and expression
	 * runs only as items are pulled.
	 */
	public static IEnumerable__1<Double> toEnumerableRange(
			final Func__2<Integer, Double> expression, final int start,
			final int length) {
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

			public IEnumerator__1<Double> getEnumerator() {
				// Per-enumerator holder for the captured arguments and the running index, so
				// separate enumerators do not share a position.
				class Closure {
					private Func__2<Integer, Double> _expression;
					public Func__2<Integer, Double> getexpression() {
						return _expression;
					}
					public void setexpression(Func__2<Integer, Double> value) {
						_expression = value;
					}

					private int _start;
					public int getstart() {
						return _start;
					}
					public void setstart(int value) {
						_start = value;
					}

					private int _length;
					public int getlength() {
						return _length;
					}
					public void setlength(int value) {
						_length = value;
					}

					private int _index;
					public int getindex() {
						return _index;
					}
					public void setindex(int value) {
						_index = value;
					}

				}
				final Closure closure = new Closure();

				closure.setexpression(expression);
				closure.setstart(start);
				closure.setlength(length);
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
					private Double current;
					public Double getCurrent() {
						return current;
					}
					public void setCurrent(Double value) {
						current = value;
					}

					private int state = 0;

					public Object getCurrentObject() {
						return getCurrent();
					}

					// State machine for the loop: 1 initialises the index, 5 tests it, 2 yields
					// the current value and returns true, 3 and 4 advance the index, and 6 moves
					// to -2, after which every call returns false. The do-while keeps stepping
					// through non-yielding states within one call.
					public boolean moveNext() {
						do {
							switch (this.state) {
								case -2: {
									return false;
								}
								case 0: {
									this.state = 1;
									break;
								}
								case 1: {
									closure.setindex(closure.getstart());
									this.state = 5;
									break;
								}
								case 2: {
									this.setCurrent(closure.getexpression().invoke(
											closure.getindex()));
									this.state = 3;
									return true;
								}
								case 3: {
									this.state = 4;
									break;
								}
								case 4: {
									closure.setindex(closure.getindex() + 1);
									this.state = 5;
									break;
								}
								case 5: {
									if (closure.getindex() < closure.getlength()) {
										this.state = 2;
									}
									else {
										this.state = 6;
									}
									break;
								}
								case 6: {
									this.state = -2;
								}
									break;
							}
						} while ((this.state > 0));

						return false;
					}
				};
			}
		};
	}

	/**
	 * Starting at 0 makes length an element count: length 3 yields expression(0) through
	 * expression(2).
	 */
	public static IEnumerable__1<Double> toEnumerable(
			Func__2<Integer, Double> expression, int length) {
		return toEnumerableRange(expression, 0, length);
	}

	public LineCapType setStartCap(LineCapType value) {
		this.setValue(SeriesImplementation.startCapProperty, value);
		return value;
	}

	public LineCapType getStartCap() {
		return (LineCapType) this.getValue(SeriesImplementation.startCapProperty);
	}

	public LineCapType setEndCap(LineCapType value) {
		this.setValue(SeriesImplementation.endCapProperty, value);
		return value;
	}

	public LineCapType getEndCap() {
		return (LineCapType) this.getValue(SeriesImplementation.endCapProperty);
	}

	/**
	 * Copies the primary view's viewport and window rect into the caller's holders through
	 * temporary ByRefParams and getViewInfo.
	 */
	@Override
	public void getViewportViewInfo(final ByRefParam<Rect> viewportRect,
			final ByRefParam<Rect> windowRect) {
		class Closure {
			private ByRefParam<Rect> _viewportRect;
			public ByRefParam<Rect> getviewportRect() {
				return _viewportRect;
			}
			public void setviewportRect(ByRefParam<Rect> value) {
				_viewportRect = value;
			}

			private ByRefParam<Rect> _windowRect;
			public ByRefParam<Rect> getwindowRect() {
				return _windowRect;
			}
			public void setwindowRect(ByRefParam<Rect> value) {
				_windowRect = value;
			}

		}
		final Closure closure = new Closure();

		closure.setviewportRect(viewportRect);
		closure.setwindowRect(windowRect);
		new Object() {
			public void invoke() {
				ByRefParam<Rect> rectByRefParam = new ByRefParam<Rect>(
						closure.getviewportRect().value);
				ByRefParam<Rect> rectByRefParam1 = new ByRefParam<Rect>(
						closure.getwindowRect().value);
				SeriesImplementation.this.getViewInfo(rectByRefParam, rectByRefParam1);
				closure.getviewportRect().value = rectByRefParam.value;
				closure.getwindowRect().value = rectByRefParam1.value;
			}
		}
				.invoke();
	}

	/**
	 * Created once per series and returned as is by its getter.
	 */
	private SeriesComponentsForView _seriesComponentsForView = new SeriesComponentsForView();
	public SeriesComponentsForView getSeriesComponentsForView() {
		return _seriesComponentsForView;
	}

	/**
	 * Item reported by the most recent enter or by a move that found an item; onMouseLeave and a
	 * deferred leave in onMouseMove report it.
	 */
	private Object _lastHoverItem;
	public Object setLastHoverItem(Object value) {
		_lastHoverItem = value;
		return value;
	}

	public Object getLastHoverItem() {
		return _lastHoverItem;
	}

	/**
	 * True between enter or move and the next leave; simulateHover and onLostMouseCapture use it
	 * to decide which events to synthesise.
	 */
	private boolean _mouseIsOver;
	public boolean setMouseIsOver(boolean value) {
		_mouseIsOver = value;
		return value;
	}

	public boolean getMouseIsOver() {
		return _mouseIsOver;
	}

	/**
	 * Set by a left button down and cleared by the up, so onLostMouseCapture can synthesise a
	 * missing button-up.
	 */
	private boolean _pressed;
	private boolean setPressed(boolean value) {
		_pressed = value;
		return value;
	}

	private boolean getPressed() {
		return _pressed;
	}

	/**
	 * False here; getShouldDeferEnterAndLeave returns it and can be overridden. When deferring,
	 * enter and leave are held back until the pointer is over an actual item.
	 */
	private boolean _useDeferredMouseEnterAndLeave = false;
	private boolean setUseDeferredMouseEnterAndLeave(boolean value) {
		_useDeferredMouseEnterAndLeave = value;
		return value;
	}

	protected boolean getUseDeferredMouseEnterAndLeave() {
		return _useDeferredMouseEnterAndLeave;
	}

	protected boolean getShouldDeferEnterAndLeave() {
		return this.getUseDeferredMouseEnterAndLeave();
	}

	/**
	 * True while the pointer is over the series but no item has been found yet, so the viewer has
	 * not been told about an enter.
	 */
	private boolean _isMouseEnterDeferred;
	public boolean setIsMouseEnterDeferred(boolean value) {
		_isMouseEnterDeferred = value;
		return value;
	}

	public boolean getIsMouseEnterDeferred() {
		return _isMouseEnterDeferred;
	}

	/**
	 * True once an enter has been reported in deferred mode, so the next leave must also be
	 * reported.
	 */
	private boolean _isMouseLeaveDeferred;
	public boolean setIsMouseLeaveDeferred(boolean value) {
		_isMouseLeaveDeferred = value;
		return value;
	}

	public boolean getIsMouseLeaveDeferred() {
		return _isMouseLeaveDeferred;
	}

	/**
	 * Highlight info from the previous call; a new target ends it, and an end request reuses it.
	 */
	private HighlightingInfoImplementation _lastHighlightingInfo;
	private HighlightingInfoImplementation setLastHighlightingInfo(HighlightingInfoImplementation value) {
		_lastHighlightingInfo = value;
		return value;
	}

	private HighlightingInfoImplementation getLastHighlightingInfo() {
		return _lastHighlightingInfo;
	}

	/**
	 * Marker counterpart of the last highlighting info, used only when the series has markers.
	 */
	private HighlightingInfoImplementation _lastMarkerHighlightingInfo;
	private HighlightingInfoImplementation setLastMarkerHighlightingInfo(HighlightingInfoImplementation value) {
		_lastMarkerHighlightingInfo = value;
		return value;
	}

	private HighlightingInfoImplementation getLastMarkerHighlightingInfo() {
		return _lastMarkerHighlightingInfo;
	}

	/**
	 * Starts or ends highlighting through the viewer's highlighting manager and drives its shared
	 * animator. A non-end call computes fresh info and ends the previous info if it differs; an
	 * end call reuses the stored info. Marker info follows the same rule when the series has
	 * markers.
	 */
	protected void modifyHighlights(Object item, Point point, boolean start, boolean end) {
		// Right after a zoom only end requests pass, and nothing happens while highlighting is off
		// for this series.
		if (this.getSeriesViewer().justZoomed() && !end) {
			return;
		}

		if (!this.getActualIsHighlightingEnabled()) {
			return;
		}

		if (this.getSeriesViewer() == null) {
			return;
		}

		HighlightingManager hm = this.getSeriesViewer().getHighlightingManager();
		DoubleAnimator anim = this.getSeriesViewer().getHighlightingAnimator();
		HighlightingInfoImplementation info = null;
		HighlightingInfoImplementation markerInfo = null;
		if (end && this.getLastHighlightingInfo() != null) {
			info = this.getLastHighlightingInfo();
		}
		else {
			info = this.getHighlightingInfo(item, point);
			if (this.getLastHighlightingInfo() != null && this.getLastHighlightingInfo() != info) {
				if (this.getSeriesViewer() != null) {
					hm.endHighlight(this.getLastHighlightingInfo());
				}
			}

			this.setLastHighlightingInfo(info);
		}

		if (this.getHasMarkers()) {
			if (end && this.getLastMarkerHighlightingInfo() != null) {
				markerInfo = this.getLastMarkerHighlightingInfo();
			}
			else {
				markerInfo = this.getMarkerHighlightingInfo(item, point);
				if (this.getLastMarkerHighlightingInfo() != null && this.getLastMarkerHighlightingInfo() != markerInfo) {
					hm.endHighlight(this.getLastMarkerHighlightingInfo());
				}

				this.setLastMarkerHighlightingInfo(markerInfo);
			}
		}

		// end takes precedence over start; a call with both false only refreshes the stored info
		// and the animator.
		if (end) {
			hm.endHighlight(info);
			if (markerInfo != null) {
				hm.endHighlight(markerInfo);
			}
		}
		else if (start) {
			hm.startHighlight(info);
			if (markerInfo != null) {
				hm.startHighlight(markerInfo);
			}
		}

		// The animator is started only when idle and with a positive interval. A zero interval
		// skips animation and applies highlights at full progress 1.0 immediately.
		if ((!anim.animationActive() && anim.getIntervalMilliseconds() > 0)) {
			anim.start();
		}

		if (anim.getIntervalMilliseconds() == 0) {
			this.getSeriesViewer().updateHighlights(1.0);
		}
	}

	/**
	 * Base hooks return no highlight info; subclasses that support highlighting override them.
	 */
	protected HighlightingInfoImplementation getHighlightingInfo(Object item,
			Point point) {
		return null;
	}

	protected HighlightingInfoImplementation getMarkerHighlightingInfo(
			Object item, Point point) {
		return null;
	}

	/**
	 * The view enters its mouse-over state and the item is resolved before the viewer is told.
	 */
	public void onMouseEnter(Point endPoint, Object sender, Object eventArgs) {
		this.getView().goToMouseOverState();
		this.setMouseIsOver(true);
		Object item = this.item(sender, endPoint);
		this.setLastHoverItem(item);
		this._isMouseEnterDeferred = false;
		// In deferred mode with no item under the pointer, the enter is held back until
		// onMouseMove finds an item.
		if ((this.getShouldDeferEnterAndLeave() && item == null)) {
			this._isMouseEnterDeferred = true;
		}

		if ((this.getSeriesViewer() != null && !this._isMouseEnterDeferred)) {
			if (this.getShouldDeferEnterAndLeave()) {
				this._isMouseLeaveDeferred = true;
			}

			this.modifyHighlights(item, this.toWorldPosition(endPoint), true, false);
			this.getSeriesViewer().onSeriesMouseEnter(this, item, eventArgs);
		}
	}

	/**
	 * Replays hover from a point by hit-testing the viewer's view. If another series or none is
	 * hit, this series gets a leave when it believed the mouse was over it. Otherwise it gets an
	 * enter if needed and then always a move, with the hit DataContext passed as sender.
	 */
	public void simulateHover(Point endPoint) {
		class Closure {
			private Point _point;
			public Point getpoint() {
				return _point;
			}
			public void setpoint(Point value) {
				_point = value;
			}

			private DataContext _context;
			public DataContext getcontext() {
				return _context;
			}
			public void setcontext(DataContext value) {
				_context = value;
			}
		}
		final Closure closure = new Closure();

		closure.setpoint(endPoint);
		closure.setcontext(null);
		ByRefParam<DataContext> contextParam = new ByRefParam<DataContext>(closure.getcontext());
		SeriesImplementation hitSeries = this.getSeriesViewer().getView().getHitSeries(closure.getpoint(), false,
				contextParam);
		closure.setcontext(contextParam.value);
		if (hitSeries != this) {
			if (this.getMouseIsOver()) {
				this.onMouseLeave(closure.getpoint(), null, null);
			}

			return;
		}

		DataContext dc = closure.getcontext();
		if (!this.getMouseIsOver()) {
			this.onMouseEnter(closure.getpoint(), dc, null);
		}

		this.onMouseMove(closure.getpoint(), dc, null);
	}

	/**
	 * Runs up to three steps in order: a deferred enter is released once an item appears, a move
	 * is reported when not deferred, and in deferred mode losing the item reports a leave.
	 * Releasing the enter first lets the second step report a move in the same call.
	 */
	public void onMouseMove(Point endPoint, Object sender, Object eventArgs) {
		this.setMouseIsOver(true);
		Object item = this.item(sender, endPoint);
		if (item != null) {
			this.setLastHoverItem(item);
		}

		// The released enter arms the deferred leave, so a later loss of the item or an
		// onMouseLeave reports a matching leave.
		if (((this.getSeriesViewer() != null && item != null) && this._isMouseEnterDeferred)) {
			this._isMouseEnterDeferred = false;
			this._isMouseLeaveDeferred = true;
			this.modifyHighlights(item, this.toWorldPosition(endPoint), true, false);
			this.getSeriesViewer().onSeriesMouseEnter(this, item, eventArgs);
		}

		// Without deferral every move is reported, even with a null item; with deferral only moves
		// over an item are.
		if (((this.getSeriesViewer() != null && (!this.getShouldDeferEnterAndLeave() || item != null)) && !this._isMouseEnterDeferred)) {
			this.modifyHighlights(item, this.toWorldPosition(endPoint), true, false);
			this.getSeriesViewer().onSeriesMouseMove(this, item, eventArgs);
		}

		// Losing the item in deferred mode reports a leave for the last hover item and re-arms the
		// deferred enter for the next item found.
		if ((item == null && (!this._isMouseEnterDeferred) && this.getShouldDeferEnterAndLeave())) {
			this.modifyHighlights(item, this.toWorldPosition(endPoint), false, true);
			this.getSeriesViewer().onSeriesMouseLeave(this, this.getLastHoverItem(), eventArgs);
			this._isMouseLeaveDeferred = false;
			this._isMouseEnterDeferred = true;
		}
	}

	/**
	 * Reports a leave only when one is owed: in deferred mode only after an enter was reported,
	 * otherwise whenever a viewer exists. The view state and tooltip are reset regardless.
	 */
	public void onMouseLeave(Point endPoint, Object sender, Object eventArgs) {
		this.getView().goToNormalState();
		this.setMouseIsOver(false);
		Object item = this.getLastHoverItem();
		this.getView().hideTooltip();
		if ((this.getSeriesViewer() != null && (this._isMouseLeaveDeferred || (!this.getShouldDeferEnterAndLeave())))) {
			this._isMouseLeaveDeferred = false;
			this._isMouseEnterDeferred = false;
			this.modifyHighlights(item, this.toWorldPosition(endPoint), false, true);
			this.getSeriesViewer().onSeriesMouseLeave(this, item, eventArgs);
		}
	}

	/**
	 * Pressed is set before the viewer is notified, even without a viewer, so a lost capture can
	 * still synthesise the button-up.
	 */
	public void onLeftButtonDown(Point endPoint, Object sender, Object eventArgs) {
		this.setPressed(true);
		if (this.getSeriesViewer() != null) {
			this.getSeriesViewer().onSeriesMouseLeftButtonDown(this, this.item(sender, endPoint), eventArgs);
		}
	}

	/**
	 * The button-up goes to the viewer only while the mouse is still over the series.
	 */
	public void onMouseLeftButtonUp(Point endPoint, Object sender, Object eventArgs) {
		this.setPressed(false);
		if ((this.getSeriesViewer() != null && this.getMouseIsOver())) {
			this.getSeriesViewer().onSeriesMouseLeftButtonUp(this, this.item(sender, endPoint), eventArgs);
		}
	}

	/**
	 * When capture is lost without a user release, synthesises the missing button-up and leave.
	 * The button-up comes first because it requires MouseIsOver, which onMouseLeave clears.
	 */
	public void onLostMouseCapture(Point endPoint, Object sender, Object eventArgs) {
		if (this.getView().getMouseButtonUserReleased()) {
			return;
		}

		if (this.getPressed()) {
			this.onMouseLeftButtonUp(endPoint, sender, eventArgs);
		}

		if (this.getMouseIsOver()) {
			this.onMouseLeave(endPoint, sender, eventArgs);
		}
	}

	/**
	 * Right-button events carry the resolved item to the viewer but track no pressed state.
	 */
	public void onRightButtonDown(Point endPoint, Object sender, Object eventArgs) {
		if (this.getSeriesViewer() != null) {
			this.getSeriesViewer().onSeriesMouseRightButtonDown(this, this.item(sender, endPoint), eventArgs);
		}
	}

	public void onRightButtonUp(Point endPoint, Object sender, Object eventArgs) {
		if (this.getSeriesViewer() != null) {
			this.getSeriesViewer().onSeriesMouseRightButtonUp(this, this.item(sender, endPoint), eventArgs);
		}
	}

	/**
	 * Decides from newItem alone: leaving a chart removes the legend item from the actual legend,
	 * and joining one adds it in order unless LegendItemVisibility is COLLAPSED.
	 */
	private void assertLegendItems(XamDataChartImplementation oldItem,
			XamDataChartImplementation newItem) {
		if (this.getActualLegend() == null || this.getLegendItem() == null) {
			return;
		}

		if (newItem == null && this.getActualLegend().getChildren().contains(this.getLegendItem())) {
			this.getActualLegend().getChildren().remove(this.getLegendItem());
		}

		if (newItem != null && !this.getActualLegend().getChildren().contains(this.getLegendItem())) {
			if (this.getLegendItemVisibility() != Visibility.COLLAPSED) {
				this.getActualLegend().addChildInOrder(this.getLegendItem(),
						this);
			}
		}
	}

	/**
	 * Removes the legend item from the actual legend without changing ActualLegend itself.
	 */
	private void clearLegendItems() {
		if (this.getActualLegend() == null || this.getLegendItem() == null) {
			return;
		}

		this.getActualLegend().getChildren().remove(this.getLegendItem());
	}

	/**
	 * Moves the legend item from oldItem to newItem. The add needs a series viewer and skips a
	 * legend that already holds the item or a collapsed item. Passing the same legend twice
	 * re-adds the item in order.
	 */
	public void assertLegendItems(LegendBaseImplementation oldItem,
			LegendBaseImplementation newItem) {
		if (this.getLegendItem() == null) {
			return;
		}

		if (oldItem != null && oldItem.getChildren().contains(this.getLegendItem())) {
			oldItem.getChildren().remove(this.getLegendItem());
		}

		if (this.getSeriesViewer() != null && newItem != null) {
			if (!newItem.getChildren().contains(this.getLegendItem())) {
				if (this.getLegendItemVisibility() != Visibility.COLLAPSED) {
					newItem.addChildInOrder(this.getLegendItem(), this);
				}
			}
		}
	}

	/**
	 * Swaps controls within the actual legend: the old control is removed if present, then the new
	 * one is added in order when a viewer exists and the item is not collapsed. There is no
	 * contains check before the add.
	 */
	private void assertLegendItems(Control oldItem, Control newItem) {
		if (this.getActualLegend() != null) {
			if (oldItem != null && this.getActualLegend().getChildren().contains(oldItem)) {
				this.getActualLegend().getChildren().remove(oldItem);
			}
		}

		if (this.getSeriesViewer() != null && this.getActualLegend() != null && newItem != null) {
			if (this.getLegendItemVisibility() != Visibility.COLLAPSED) {
				this.getActualLegend().addChildInOrder(newItem, this);
			}
		}
	}

	/**
	 * The provider returns the fast items source to use next; setting it raises FastItemsSource,
	 * which moves the data subscription.
	 */
	public void releaseItemsSource(IFastItemsSourceProvider provider) {
		this.setFastItemsSource(provider.releaseFastItemsSource(this.getItemsSource()));
	}

	public void registerItemsSource(IFastItemsSourceProvider provider) {
		this.setFastItemsSource(provider.getFastItemsSource(this.getItemsSource()));
	}

	/**
	 * A legend set on the series wins over the viewer's legend; with neither the result is null.
	 */
	protected LegendBaseImplementation findActualLegend() {
		if (this.getLegend() != null) {
			return this.getLegend();
		}

		if (this.getSeriesViewer() != null && this.getSeriesViewer().getLegend() != null) {
			return this.getSeriesViewer().getLegend();
		}

		return null;
	}

	/**
	 * Animates when appearing with a positive TransitionDuration, when the animator is already
	 * running, or when a viable transition-in is accepted and has a positive TransitionInDuration.
	 * Example: appear true with TransitionDuration 0 animates only if one of the other two holds.
	 */
	public boolean shouldAnimate(boolean appear) {
		return (((appear && this.getTotalMilliseconds() > 0) || this.animationActive()) || (this.getTransitionInViable() && this.shouldTransitionIn() && this
				.getTotalTransitionInMilliseconds() > 0));
	}

	/**
	 * Null axes are ignored, so subclasses can pass an unset axis safely.
	 */
	protected void deregisterForAxis(AxisImplementation axis) {
		if (axis != null) {
			axis.deregisterSeries(this);
		}
	}

	protected void registerForAxis(AxisImplementation axis) {
		if (axis != null) {
			axis.registerSeries(this);
		}
	}

	/**
	 * View-side component accessors and forwards that keep callers away from the view object.
	 */
	public SeriesComponentsFromView getSeriesComponentsFromView() {
		return this.getView().getSeriesComponentsFromView();
	}

	public void updateMarkerCanvas(Canvas canvas) {
		this.getView().setMarkerCanvas(canvas);
	}

	public void showTooltip(Point point, Action__1<Object> setDataContext) {
		this.getView().showToolTip(point, setDataContext);
	}

	public void provideContext(RenderingContext legendContext,
			RenderingContext renderingContext) {
		this.getView().onContextProvided(legendContext, renderingContext);
	}

	/**
	 * Uses the current view viewport as the old value, so onViewportChanged receives both before
	 * it updates the view.
	 */
	public void provideViewport(Rect newViewport) {
		this.onViewportChanged(this.getViewport(), newViewport);
	}

	/**
	 * Collection changes are forwarded only to an existing fast items source; without one they are
	 * dropped.
	 */
	public void handleCollectionChanged(NotifyCollectionChangedEventArgs e) {
		if (this.getFastItemsSource() != null) {
			this.getFastItemsSource().handleCollectionChanged(e);
		}
	}

	/**
	 * Each notify method wraps a single change in NotifyCollectionChangedEventArgs; REPLACE takes
	 * the new item before the old one.
	 */
	public void notifySetItem(int index, Object oldItem, Object newItem) {
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(
				NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
	}

	public void notifyClearItems() {
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(
				NotifyCollectionChangedAction.RESET));
	}

	public void notifyInsertItem(int index, Object value) {
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(
				NotifyCollectionChangedAction.ADD, value, index));
	}

	public void notifyRemoveItem(int index, Object value) {
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(
				NotifyCollectionChangedAction.REMOVE, value, index));
	}

	public void notifyBrushScalesDirty() {
	}

	public void notifySizeScalesDirty() {
	}

	/**
	 * A style change requests a non-animated render.
	 */
	public void styleUpdated() {
		this.renderSeries(false);
	}

	/**
	 * Tooltip template, event-argument flattening function and coercion object are stored for
	 * other components and only exposed through accessors here.
	 */
	private Object _tooltipTemplate;
	public Object setTooltipTemplate(Object value) {
		_tooltipTemplate = value;
		return value;
	}

	public Object getTooltipTemplate() {
		return _tooltipTemplate;
	}

	private Func__2<Object, Object> _flattenEventArgs;
	public Func__2<Object, Object> setFlattenEventArgs(Func__2<Object, Object> value) {
		_flattenEventArgs = value;
		return value;
	}

	public Func__2<Object, Object> getFlattenEventArgs() {
		return _flattenEventArgs;
	}

	protected Object _coercionMethods;
	public Object setCoercionMethods(Object value) {
		_coercionMethods = value;
		return value;
	}

	public Object getCoercionMethods() {
		return _coercionMethods;
	}

	/**
	 * Plain flag exposed through its accessors.
	 */
	private boolean _expectFunctions = false;
	public boolean setExpectFunctions(boolean value) {
		_expectFunctions = value;
		return value;
	}

	public boolean getExpectFunctions() {
		return _expectFunctions;
	}

	public boolean getIsDefaultTooltipBehaviorDisabled() {
		return false;
	}

	public boolean getIsDefaultCrosshairBehaviorDisabled() {
		return false;
	}

	/**
	 * Column registration needs FastItemsSource to be set; each call registers under the given id
	 * on the current source.
	 */
	protected IFastItemColumn__1<Double> registerDoubleColumn(String id) {
		return this.getFastItemsSource().registerColumn(id);
	}

	protected IFastItemColumn__1<Integer> registerIntColumn(String id) {
		return this.getFastItemsSource().registerColumnInt(id);
	}

	protected IFastItemColumn__1<Object> registerObjectColumn(String id) {
		return this.getFastItemsSource().registerColumnObject(id);
	}

	/**
	 * Falls back to an empty rect when no view exists.
	 */
	protected Rect getViewport() {
		return this.getView() != null ? this.getView().getViewport()
				: Rect.getEmpty();
	}

	/**
	 * Removes every occurrence of Implementation from the name, so a class named
	 * LineSeriesImplementation exports as LineSeries.
	 */
	private String sanitizeTypeName(String type) {
		type = type.replace("Implementation", "");
		return type;
	}

	/**
	 * Fills the common fields first, then lets the subclass hook add its own, and finally the view
	 * appends its shapes.
	 */
	public SeriesVisualData exportVisualData() {
		SeriesVisualData ret = new SeriesVisualData();
		ret.setViewport(this.getViewport());
		ret.setType(this.sanitizeTypeName(this.getClass().getSimpleName()));
		ret.setName(this.getName());
		ret.setOpacity(this.getOpacity());
		this.exportVisualDataOverride(ret);
		this.getView().exportViewShapes(ret);
		return ret;
	}

	protected void exportVisualDataOverride(SeriesVisualData data) {
	}

	/**
	 * Opaque object stored for external callers and exposed only through its accessors.
	 */
	private Object _externalObject;
	public Object setExternalObject(Object value) {
		_externalObject = value;
		return value;
	}

	public Object getExternalObject() {
		return _externalObject;
	}

	/**
	 * Capability flags that subclasses override. The base series reports itself as indexed, usable
	 * in a legend and able to show drop shadows, and as none of the other kinds.
	 */
	public boolean getIsCategory() {
		return false;
	}

	public boolean getIsDropShadowSupported() {
		return true;
	}

	public boolean getIsFinancial() {
		return false;
	}

	public boolean getIsGeographic() {
		return false;
	}

	public boolean getIsIndexed() {
		return true;
	}

	public boolean getIsAnnotationLayer() {
		return false;
	}

	public boolean getIsPolar() {
		return false;
	}

	public boolean getIsRadial() {
		return false;
	}

	public boolean getIsRange() {
		return false;
	}

	public boolean getIsScatter() {
		return false;
	}

	public boolean getIsVertical() {
		return false;
	}

	public boolean getIsUsableInLegend() {
		return true;
	}

	public boolean getIsStacked() {
		return false;
	}

	/**
	 * When true, the index and value helpers use positions as row numbers directly instead of
	 * mapping through getSortedIndices.
	 */
	protected boolean getUsesPresortedValueColumn() {
		return false;
	}

	/**
	 * The base class has no item span.
	 */
	public double getItemSpan() {
		return 0;
	}

	/**
	 * Base lookups return NaN, -1 or null, which the position and value helpers treat as no data.
	 */
	public double getSeriesValue(Point point, boolean skipNaN, boolean skipNull) {
		return Double.NaN;
	}

	public int getNextOrExactIndex(Point point, boolean skipNaN) {
		return -1;
	}

	public int getPreviousOrExactIndex(Point point, boolean skipNaN) {
		return -1;
	}

	public AxisImplementation getMatchingAxis(AxisImplementation axis) {
		return null;
	}

	public boolean scrollIntoView(Object item) {
		return false;
	}

	public boolean useParentMarkerCanvas() {
		return false;
	}

	/**
	 * No item is found at any point in the base class, so item() returns null unless the sender
	 * carries one.
	 */
	public Object getItem(Point endPoint) {
		return null;
	}

	/**
	 * Called by fastItemsSource_Event after the thumbnail has been marked dirty; subclasses react
	 * to data changes here.
	 */
	protected void dataUpdatedOverride(FastItemsSourceEventAction action,
			int position, int count, String propertyName) {
	}

	/**
	 * Returns -1 in the base class; getExactItemIndex widens this result.
	 */
	public int getItemIndex(Point endPoint) {
		return -1;
	}

	/**
	 * The base class resolves no data context for a point.
	 */
	public DataContext getHitDataContext(Point endPoint) {
		return null;
	}
}
