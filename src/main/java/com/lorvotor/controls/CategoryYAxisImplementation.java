/*
 * Maps category item indices to vertical pixel positions and back, and draws a vertical category
 * axis: its axis line, alternating strips, major and minor gridlines and labels. getScaledValue
 * and the getUnscaledValue overloads share one rule: the item count (minus one in MODE0) turns an
 * index into a unit fraction, flipped unless inverted, and then maps it through the zoom window
 * into the viewport. renderAxisOverride first clears every geometry and label list. It then turns
 * the content viewport's edges into an index range and steps through it at the interval from
 * LinearCategorySnapper, scaling each step back to pixels. updateRangeOverride keeps ActualMaximum
 * equal to the item count, and raises a range change whenever that count moves.
 */
package com.lorvotor.controls;

class CategoryYAxisImplementation extends CategoryAxisBaseImplementation
{
	@Override
	public AxisView createView()
	{
		return new CategoryYAxisView(this);
	}

	@Override
	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		// The cast holds only for views made by createView; any other AxisView type would throw
		// ClassCastException here.
		this.setYView((CategoryYAxisView) view);
	}

	private CategoryYAxisView _yView;

	/**
	 * Returns the stored value so that a caller can chain the assignment.
	 */
	public CategoryYAxisView setYView(CategoryYAxisView newValue)
	{
		this._yView = newValue;
		return this._yView;
	}

	public CategoryYAxisView getYView()
	{
		return this._yView;
	}

	@Override
	public Rect getCategoryBoundingBox(Point actualWindowPosition, boolean requireLocationWithinBand, double tolerance)
	{
		return getCategoryBoundingBoxHelper(actualWindowPosition, requireLocationWithinBand, tolerance, true);
	}

	public CategoryYAxisImplementation()
	{
		// Creating the list here lets renderAxisOverride clear and refill it without a null check.
		setMajorLinePositions(new DoubleList());
		setDefaultStyleKey(CategoryYAxisImplementation.class);
	}

	/**
	 * Interval defaults to NaN. renderAxisOverride passes it to LinearCategorySnapper, and the
	 * snapped result becomes ActualInterval. Each change raises a notification and re-renders the
	 * axis with forDezooming false.
	 */
	public static DependencyProperty intervalProperty = DependencyProperty.register("Interval", Double.class, CategoryYAxisImplementation.class, new PropertyMetadata((Double) Double.NaN, new PropertyChangedCallback()
	{
		public void invoke(final DependencyObject target, final DependencyPropertyChangedEventArgs e)
		{
			CategoryYAxisImplementation sender = (CategoryYAxisImplementation) target;
			sender.raisePropertyChanged("Interval", e.getOldValue(), e.getNewValue());
			sender.renderAxis(false);
		}
	}));

	/**
	 * Returns the argument, not a value read back from the property store.
	 */
	public double setInterval(double newValue)
	{
		setValue(intervalProperty, newValue);
		return newValue;
	}

	public double getInterval()
	{
		return (Double) getValue(intervalProperty);
	}

	public final static String ActualIntervalPropertyName = "ActualInterval";
	private double actualInterval;

	/**
	 * Notifies only when the value differs, but NaN never equals itself, so setting NaN again
	 * still raises a change each time.
	 */
	public double setActualInterval(double newValue)
	{
		if (this.getActualInterval() != newValue)
		{
			double oldInterval = this.actualInterval;
			this.actualInterval = newValue;
			raisePropertyChanged(ActualIntervalPropertyName, oldInterval, this.getActualInterval());
		}
		return newValue;
	}

	public double getActualInterval()
	{
		return actualInterval;
	}

	/**
	 * MinorInterval also defaults to NaN. When it lies between 0 and the snapped major interval,
	 * it is read as a fraction of one major band's pixel height.
	 */
	public static DependencyProperty minorIntervalProperty = DependencyProperty.register("MinorInterval", Double.class, CategoryYAxisImplementation.class, new PropertyMetadata((Double) Double.NaN, new PropertyChangedCallback()
	{
		public void invoke(final DependencyObject target, final DependencyPropertyChangedEventArgs e)
		{
			Caster.dynamicCast(target, CategoryYAxisImplementation.class).raisePropertyChanged("MinorInterval", e.getOldValue(), e.getNewValue());
Caster.dynamicCast(target, CategoryYAxisImplementation.class).renderAxis(false);
		}
	}));

	public double setMinorInterval(double newValue)
	{
		setValue(minorIntervalProperty, newValue);
		return newValue;
	}

	public double getMinorInterval()
	{
		return (Double) getValue(minorIntervalProperty);
	}

	public final static String ActualMinorIntervalPropertyName = "ActualMinorInterval";
	private double actualMinorInterval;

	/**
	 * Uses the same change-only notification rule as setActualInterval, including the NaN case.
	 */
	public double setActualMinorInterval(double newValue)
	{
		if (this.getActualMinorInterval() != newValue)
		{
			double oldInterval = this.actualMinorInterval;
			this.actualMinorInterval = newValue;
			raisePropertyChanged(ActualMinorIntervalPropertyName, oldInterval, this.getActualMinorInterval());
		}
		return newValue;
	}

	public double getActualMinorInterval()
	{
		return actualMinorInterval;
	}

	private int _actualMinimum = 1;

	public int setActualMinimum(int newValue)
	{
		_actualMinimum = newValue;
		return newValue;
	}

	public int getActualMinimum()
	{
		return _actualMinimum;
	}

	/**
	 * updateRangeOverride keeps this equal to the item count and compares against it to detect a
	 * change.
	 */
	private int _actualMaximum = 1;

	public int setActualMaximum(int newValue)
	{
		_actualMaximum = newValue;
		return newValue;
	}

	public int getActualMaximum()
	{
		return _actualMaximum;
	}

	@Override
	public double getScaledValue(double unscaledValue, ScalerParamsImplementation cache)
	{
		if (!cache.effectiveViewportRect.getIsEmpty())
		{
			// scale into the effective viewport first, then apply the zoom window
			Rect unitWindow = NumericScaler.unitRect;
			Rect effectiveViewport = cache.effectiveViewportRect;
			Rect innerWindow = cache.windowRect;
			Rect innerViewport = cache.viewportRect;
			double value_1 = this.getScaledValueHelper(unscaledValue, unitWindow, effectiveViewport);
			// value_2 turns the pixel back into a fraction of the inner viewport, so the zoom
			// window can be applied. For example, viewport top 0 and height 400 with window top
			// 0.25 and height 0.5: value_1 200 gives 0.5, then 0.25, then 200 px.
			double value_2 = (value_1 - innerViewport.getTop()) / innerViewport.getHeight();
			double value_3 = value_2 - innerWindow.getTop();
			double value_4 = innerViewport.getTop() + innerViewport.getHeight() * value_3 / innerWindow.getHeight();
			return value_4;
		}
		else
		{
			return this.getScaledValueHelper(unscaledValue, cache.windowRect, cache.viewportRect);
		}
	}

	/**
	 * In MODE0, items sit on boundaries, so n items span n - 1 gaps; other modes give each item a
	 * full band. For example, 5 items in MODE0 gives count 4, so index 1 becomes 0.25, flips to
	 * 0.75, and lands at 300 px in a 400 px viewport with the full window.
	 */
	private double getScaledValueHelper(double unscaledValue, Rect windowRect, Rect viewportRect)
	{
		int count;
		if (this.getCategoryMode() == CategoryMode.MODE0)
		{
			count = this.cachedItemsCount - 1;
		}
		else
		{
			count = this.cachedItemsCount;
		}

		// An empty source in MODE0 would give -1, so count is clamped at 0. That value then
		// centres everything at 0.5.
		if (count < 0)
		{
			count = 0;
		}

		double scaledValue;
		if (count >= 1)
		{
			scaledValue = unscaledValue / count;
		}
		else if (count == 0)
		{
			scaledValue = 0.5d;
		}
		else
		{
			scaledValue = Double.NaN;
		}

		// the vertical axis grows upwards unless inverted
		scaledValue = !this.getIsInvertedCached() ? 1 - scaledValue : scaledValue;

		// Standard window-to-viewport mapping: offset from the window top, scaled by viewport
		// height over window height.
		double windowRectValue = scaledValue - windowRect.getTop();
		double scaledValue_2 = viewportRect.getTop() + viewportRect.getHeight() * windowRectValue / windowRect.getHeight();
		return scaledValue_2;
	}

	@Override
	public double getUnscaledValue(double value, ScalerParamsImplementation cache)
	{
		if (!cache.effectiveViewportRect.getIsEmpty())
		{
			Rect unitWindow = NumericScaler.unitRect;
			Rect effectiveViewport = cache.effectiveViewportRect;
			Rect innerWindow = cache.windowRect;
			Rect innerViewport = cache.viewportRect;
			CategoryMode categoryMode = getCategoryMode();
			// Reverses the zoom mapping step by step, so value_3 is the pixel in the effective
			// viewport that getScaledValue would have produced. It is then inverted against the
			// unit window.
			double value_1 = value - innerViewport.getTop();
			double value_2 = innerWindow.getTop() + innerWindow.getHeight() * value_1 / innerViewport.getHeight();
			double value_3 = value_2 * innerViewport.getHeight() + innerViewport.getTop();
			// Uses the axis's own category mode; the overload below lets a caller supply a
			// different one.
			double value_4 = this.getUnscaledValue(value_3, unitWindow, effectiveViewport, categoryMode);
			return value_4;
		}
		else
		{
			return this.getUnscaledValue(value, cache.windowRect, cache.viewportRect, this.getCategoryMode());
		}
	}

	@Override
	public double getUnscaledValue(double value, ScalerParamsImplementation cache, CategoryMode categoryMode)
	{
		if (!cache.effectiveViewportRect.getIsEmpty())
		{
			Rect unitWindow = NumericScaler.unitRect;
			Rect effectiveViewport = cache.effectiveViewportRect;
			Rect innerWindow = cache.windowRect;
			Rect innerViewport = cache.viewportRect;
			double value_1 = value - innerViewport.getTop();
			double value_2 = innerWindow.getTop() + innerWindow.getHeight() * value_1 / innerViewport.getHeight();
			double value_3 = value_2 * innerViewport.getHeight() + innerViewport.getTop();
			double value_4 = this.getUnscaledValue(value_3, unitWindow, effectiveViewport, categoryMode);
			return value_4;
		}
		else
		{
			return this.getUnscaledValue(value, cache.windowRect, cache.viewportRect, categoryMode);
		}
	}

	@Override
	public double getUnscaledValue(double value, Rect windowRect, Rect viewportRect, CategoryMode categoryMode)
	{
		// The result is a fractional index with no rounding. For example, 300 px in a 0–400 px
		// viewport with the full window gives 0.75, flips to 0.25, and becomes index 1 with 5
		// items in MODE0.
		double scaledValue = windowRect.getTop() + (value - viewportRect.getTop()) * windowRect.getHeight() / viewportRect.getHeight();

		if (!this.getIsInvertedCached())
		{
			scaledValue = 1 - scaledValue;
		}


		int count;
		if (categoryMode == CategoryMode.MODE0)
		{
			count = this.cachedItemsCount - 1;
		}
		else
		{
			count = this.cachedItemsCount;
		}

		if (count < 0)
		{
			count = 0;
		}

		// With zero items, or one item in MODE0, count is 0, so every pixel maps to index 0.
		return scaledValue * count;
	}

	/**
	 * Converts indices to fractions of the item count and places them in the viewer window, whose
	 * y runs top-down. For example, with 10 items, start 2 and end 6 give window top 0.4 and
	 * height 0.4. The window's x and width are kept.
	 */
	public void scrollRangeIntoView(double start, double end)
	{
		if (!Double.isNaN(start) && !Double.isNaN(end) && this.getFastItemsSource() != null && this.getFastItemsSource().getCount() != 0)
		{
			double startRatio = start / this.getFastItemsSource().getCount();
			double endRatio = end / this.getFastItemsSource().getCount();
			this.getSeriesViewer().setWindowRect(new Rect(this.getSeriesViewer().getWindowRect().getX(), 1 - endRatio, this.getSeriesViewer().getWindowRect().getWidth(), endRatio - startRatio));
		}
	}

	@Override
	public AxisLabelPanelBase createLabelPanel()
	{
		return new VerticalAxisLabelPanel();
	}

	@Override
	public double getAxisInterval()
	{
		return this.getInterval();
	}

	/**
	 * Pixel height of one category. For example, a 400 px viewport, 10 items and a window height
	 * of 0.5 give 80 px.
	 */
	@Override
	public double getCategorySize(Rect actualWindowRect, Rect viewportRect, Rect actualViewportRect)
	{
		viewportRect = getInitialSafeViewport(viewportRect, actualViewportRect);
		return viewportRect.getHeight() / (this.cachedItemsCount * actualWindowRect.getHeight());
	}

	/**
	 * A NaN gap or overlap counts as 0. Half the clamped gap is trimmed from the category, and the
	 * rest is shared by the groups, which overlap by localOverlap. For example, 80 px, gap 0.5, 3
	 * groups and no overlap give 80 × 0.75 / 3 = 20 px.
	 */
	@Override
	public double getGroupSize(Rect actualWindowRect, Rect viewportRect, Rect actualViewportRect)
	{

		double localGap = !Double.isNaN(this.getGap()) ? MathUtil.clamp(this.getGap(), 0, 1) : 0;
		double localOverlap = !Double.isNaN(this.getOverlap()) ? Math.min(this.getOverlap(), 1) : 0;
		return getCategorySize(actualWindowRect, viewportRect, actualViewportRect) * (1 - (localGap * 0.5d)) / (this.getMode2GroupCount() - ((this.getMode2GroupCount() - 1) * localOverlap));
	}

	/**
	 * A single group sits at the category's centre (factor 0.5). For example, gap 0.5, 3 groups
	 * and no overlap give factors 0.25, 0.5 and 0.75, which are 20, 40 and 60 px in an 80 px
	 * category.
	 */
	@Override
	public double getGroupCenter(int groupIndex, Rect actualWindowRect, Rect viewportRect, Rect actualViewportRect)
	{
		double localgroupBandFactor = 0.5d;
		if (this.getMode2GroupCount() > 1)
		{
			double localGap = !Double.isNaN(this.getGap()) ? MathUtil.clamp(this.getGap(), 0, 1) : 0;
			double localOverlap = !Double.isNaN(this.getOverlap()) ? Math.min(this.getOverlap(), 1) : 0;

			double groupWidthFactor = 1 - (localGap * 0.5d);
			double localgroupRenderFactor = groupWidthFactor / (this.getMode2GroupCount() - ((this.getMode2GroupCount() - 1) * localOverlap));
			localgroupBandFactor = (localGap * 0.25d) + (localgroupRenderFactor * 0.5d) + groupIndex * ((groupWidthFactor - localgroupRenderFactor) / (this.getMode2GroupCount() - 1));
		}

		return getCategorySize(actualWindowRect, viewportRect, actualViewportRect) * localgroupBandFactor;
	}

	public void scrollIntoView(Object item)
	{
		Rect actualWindowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getViewportRect();
		Rect currentWindowRect = new Rect(0, 0, 1, 1);
		Rect currentViewportRect = this.getEffectiveViewportForUnitViewport();

		ScalerParamsImplementation cache = new ScalerParamsImplementation(currentWindowRect, currentWindowRect, getIsInverted(), currentViewportRect);
		// The index is looked up only when both rects are non-empty and a source exists. Otherwise
		// -1 makes doi NaN, and nothing scrolls.
		int index = !actualWindowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;
		double doi = index > -1 ? this.getScaledValue((double) index, cache) : Double.NaN;

		if (!Double.isNaN(doi) && this.getSeriesViewer().getIsSyncReady())
		{
			if (!Double.isNaN(doi))
			{
				// An item within the top tenth of the window moves the window up so that the item
				// sits one tenth below its top. For example, height 0.2 and doi 0.31 give Y 0.29.
				if (doi < actualWindowRect.getTop() + actualWindowRect.getHeight() * 0.1)
				{
					doi += actualWindowRect.getHeight() * 0.4;
					actualWindowRect.setY(doi - (actualWindowRect.getHeight() * 0.5));
				}
				// An item within the bottom tenth places the window so that the item sits nine
				// tenths of the way down (Y = doi - 0.9 × height).
				if (doi > actualWindowRect.getBottom() - actualWindowRect.getHeight() * 0.1)
				{
					actualWindowRect.setY(doi - actualWindowRect.getHeight() * 0.4 - (actualWindowRect.getHeight() * 0.5));
				}
			}

			this.getSeriesViewer().windowNotify(actualWindowRect, false);
		}

	}

	/**
	 * Returns true only when the item count differs from ActualMaximum. The event is built before
	 * the setter, so it carries the old maximum; the minimum is reported as 1.0 on both sides.
	 */
	@Override
	public boolean updateRangeOverride()
	{
		if (this.getFastItemsSource() == null)
		{
			return false;
		}

		int count = this.getFastItemsSource().getCount();

		if (count != this.getActualMaximum())
		{
			AxisRangeChangedEventArgs e = new AxisRangeChangedEventArgs(1.0, 1.0, this.getActualMaximum(), count);

			this.setActualMaximum(count);

			this.raiseRangeChanged(e);

			return true;
		}

		return false;
	}

	/**
	 * Mode is shared only with a non-null viewer, and only when this axis's sync settings
	 * synchronize vertically.
	 */
	@Override
	public boolean shouldShareMode(SeriesViewerImplementation viewer)
	{
		if (viewer == null)
		{
			return false;
		}

		SyncSettings spec = this.getSyncSettings();

		if (spec == null)
		{
			return false;
		}

		return spec.getSynchronizeVertically();
	}

	@Override
	protected void renderAxisOverride(boolean forDezooming)
	{
		super.renderAxisOverride(forDezooming);
		Rect actualWindowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getViewportRect();
		Rect currentEffectiveViewport = this.getCurrentEffectiveViewport();
		Rect contentViewport = this.getContentViewport();

		ScalerParamsImplementation cache = new ScalerParamsImplementation(actualWindowRect, viewportRect, getIsInverted(), currentEffectiveViewport);
		GeometryCollection AxisLines = this.getView().getAxisLinesGeometry();
		GeometryCollection Strips = this.getView().getStripsGeometry();
		GeometryCollection MajorLines = this.getView().getMajorLinesGeometry();
		GeometryCollection MinorLines = this.getView().getMinorLinesGeometry();
		PathRenderingInfo AxisLinesPathInfo = this.getView().getAxisLinesPathInfo();
		PathRenderingInfo MajorLinesPathInfo = this.getView().getMajorLinesPathInfo();
		PathRenderingInfo MinorLinesPathInfo = this.getView().getMinorLinesPathInfo();

		// Clearing comes before every early return, so old marks and labels vanish when the rects
		// or the items disappear.
		this.updateLineVisibility();

		this.clearMarks(AxisLines);
		this.clearMarks(Strips);
		this.clearMarks(MajorLines);
		this.clearMarks(MinorLines);
		this.getLabelDataContext().clear();
		this.getLabelPositions().clear();
		this.getMajorLinePositions().clear();
		this.getView().updateLabelPanel(this, actualWindowRect, viewportRect);

		// Empty rects zero the text blocks, and the following check then clears the label panel.
		if (actualWindowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			this.getTextBlocks().setCount(0);
		}
		if (this.getTextBlocks().getCount() == 0)
		{
			this.getView().clearLabelPanel();
		}
		if (this.getLabelSettings() != null)
		{
			this.getLabelSettings().registerAxis(this);
		}
		if (this.getItemsSource() == null || this.getFastItemsSource() == null || this.getFastItemsSource().getCount() == 0)
		{
			this.getTextBlocks().setCount(0);
			this.getView().clearLabelPanel();
			return;
		}
		if (actualWindowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			return;
		}

		// Converts the visible content edges into fractional item indices.
		double unscaledBottom = this.getUnscaledValue(contentViewport.getBottom(), cache);
		double unscaledTop = this.getUnscaledValue(contentViewport.getTop(), cache);

		// Rounds outward to whole indices, so that partly visible categories still get lines.
		// Uninverted, the top maps to the higher index, so it takes ceil; inverted, the roles
		// swap.
		if (!this.getIsInverted())
		{
			unscaledTop = Math.ceil(unscaledTop);
			unscaledBottom = Math.floor(unscaledBottom);
		}
		else
		{
			unscaledTop = Math.floor(unscaledTop);
			unscaledBottom = Math.ceil(unscaledBottom);
		}

		// Defaults to the viewport's left edge. Only a numeric X crossing axis moves it: the
		// crossing pixel is clamped into the viewport, and its offset is clamped to [0, width].
		double crossingValX = viewportRect.getLeft();
		double crossingValW = 0;

		if (this.getCrossingAxis() != null)
		{
			NumericXAxisImplementation crossingAxisInternal = Caster.dynamicCast(this.getCrossingAxis(), NumericXAxisImplementation.class);

			if (crossingAxisInternal != null)
			{
				ScalerParamsImplementation crossingAxisCache = new ScalerParamsImplementation(actualWindowRect, viewportRect, crossingAxisInternal.getIsInverted(), currentEffectiveViewport);
				crossingValX = crossingAxisInternal.getScaledValue(Convert.toDouble(this.getCrossingValue()), crossingAxisCache);
				crossingValW = crossingValX - viewportRect.getLeft();

				if (crossingValX < viewportRect.getLeft())
				{
					crossingValX = viewportRect.getLeft();
				}
				else if (crossingValX > viewportRect.getRight())
				{
					crossingValX = viewportRect.getRight();
				}

				if (crossingValW < 0)
				{
					crossingValW = 0;
				}
				else if (crossingValW > viewportRect.getWidth())
				{
					crossingValW = viewportRect.getWidth();
				}
			}
		}

		verticalLine(AxisLines, crossingValX, viewportRect, AxisLinesPathInfo);
		this.getView().setLabelPanelCrossingValue(crossingValW);

		// Taking min and max makes the loop run upward whatever the inversion.
		double unscaledStart = Math.min(unscaledBottom, unscaledTop);
		double unscaledEnd = Math.max(unscaledBottom, unscaledTop);

		double currentWindowRectTop = 0;
		LinearCategorySnapper snapper = new LinearCategorySnapper(unscaledStart, unscaledEnd, contentViewport.getHeight(), this.getInterval(), this.getCategoryMode());

		// Step numbers covering the range. For example, interval 2 with indices 3 to 9 gives steps
		// 1 to 5, so lines go at indices 2 through 10. A NaN interval skips the loop.
		double firstIndex = Math.floor((unscaledStart - currentWindowRectTop) / snapper.getInterval());
		double lastIndex = Math.ceil((unscaledEnd - currentWindowRectTop) / snapper.getInterval());
		if (!Double.isNaN(firstIndex) && !Double.isNaN(lastIndex))
		{
			int startIndex = (int) (firstIndex);
			int endIndex = (int) (lastIndex);
			// Each pass computes the next step's pixel and hands it on as the current one, so
			// every continue below must advance it.
			double currentPosition = this.getScaledValue(currentWindowRectTop + startIndex * snapper.getInterval(), cache);
			this.getLabelPanel().setInterval(this.getScaledValue(snapper.getInterval(), cache));

			for (int i = startIndex; i <= endIndex; i++)
			{
				double nextPosition = this.getScaledValue(currentWindowRectTop + (i + 1) * snapper.getInterval(), cache);

				// Pixel y grows downward, so lines are drawn only at or above the content bottom;
				// even steps add a strip.
				if (currentPosition <= contentViewport.getBottom())
				{
					if (i % 2 == 0)
					{
						horizontalStrip(Strips, currentPosition, nextPosition, viewportRect);
					}

					horizontalLine(MajorLines, currentPosition, viewportRect, MajorLinesPathInfo);
					this.getMajorLinePositions().add(currentPosition);

					// Minor lines appear only outside MODE0, with at least one group, and when
					// enabled.
					if (this.getCategoryMode() != CategoryMode.MODE0 && this.getMode2GroupCount() != 0 && this.getShouldRenderMinorLines())
					{
						if (this.getMinorInterval() > 0 && this.getMinorInterval() < snapper.getInterval())
						{
							double majorStart = this.getScaledValue(i * snapper.getInterval(), cache);
							double majorEnd = this.getScaledValue((i + 1) * snapper.getInterval(), cache);
							// The pixel spacing is the band height times MinorInterval. For
							// example, an 80 px band with MinorInterval 0.25 gives lines at 20, 40
							// and 60 px past the band's upper edge.
							double maxDelta = Math.abs(majorEnd - majorStart) * this.getMinorInterval();
							double distance = Math.max(majorStart, majorEnd);

							// the first minor line would coincide with the major line, so start one step in
							for (double d = Math.min(majorStart, majorEnd) + maxDelta; d < distance; d += maxDelta)
							{
								horizontalLine(MinorLines, d, viewportRect, MinorLinesPathInfo);
							}

							this.setActualMinorInterval(this.getMinorInterval());
						}
						else
						{
							// Otherwise one line is drawn at each group centre for each category
							// in the step. The centre is negated when uninverted because indices
							// grow upward; ActualMinorInterval then reports 0.5.
							for (int j = 0; j < (int)snapper.getInterval(); j++)
							{
								for (int k = 0; k < this.getMode2GroupCount(); k++)
								{
									double localPosition = this.getGroupCenter(k, actualWindowRect, viewportRect, currentEffectiveViewport);

									if (!this.getIsInverted())
									{
										localPosition = -localPosition;
									}


									horizontalLine(MinorLines, localPosition + this.getScaledValue(j + i * snapper.getInterval(), cache), viewportRect, MinorLinesPathInfo);
								}
							}

							this.setActualMinorInterval(0.5d);
						}
					}
				}
				// in mode 1 labels sit in the middle of the category
				if (this.getCategoryMode() != CategoryMode.MODE0)
				{
					// Averaged after the lines are drawn, so the lines stay on band edges while
					// the label uses the midpoint with the next whole index.
					currentPosition = (currentPosition + this.getScaledValue(i * snapper.getInterval() + 1, cache)) / 2.0f;
				}
				if (!(currentPosition <= contentViewport.getBottom() && currentPosition >= contentViewport.getTop()))
				{
					currentPosition = nextPosition;
					continue;
				}

				int itemIndex = -1;

				// For example, interval 3 puts step 2 at item 6. With a fractional interval, a
				// label appears only where i × interval is whole: with 0.5, step 2 gives item 1
				// and step 3 gives none.
				if (snapper.getInterval() >= 1)
				{
					itemIndex = i * (int) Math.floor(snapper.getInterval());
				}
				else
				{
					if (((i * snapper.getInterval()) * 2.0f) % 2.0f == 0.0f)
					{
						itemIndex = (int) Math.floor(i * snapper.getInterval());
					}
				}

				// Steps past either end of the items get no label.
				if (this.getFastItemsSource() == null || itemIndex >= this.getFastItemsSource().getCount() || itemIndex < 0)
				{
					currentPosition = nextPosition;
					continue;
				}

				Object label = this.getLabel(this.getFastItemsSource().getItem(itemIndex));

				if (Double.isNaN(currentPosition) || Double.isInfinite(currentPosition))
				{
					currentPosition = nextPosition;
					continue;
				}

				// Null and empty-string labels are left out, so the data context and the positions
				// list stay the same length.
				if (label != null && (!(label instanceof String) || !((String) label).equals("")))
				{
					this.getLabelDataContext().addObject(label);
					this.getLabelPositions().add(new LabelPosition(currentPosition));
				}

				currentPosition = nextPosition;
			}
		}

		// Published after the loop, so ActualInterval reflects this render's snapped step.
		this.setActualInterval(snapper.getInterval());

		if (this.getLabelSettings() == null || this.getLabelSettings().getVisibility() == com.lorvotor.controls.Visibility.VISIBLE)
		{
			if (this.getCrossingAxis() != null && this.getLabelSettings() != null)
			{
				// Labels placed inside the plot depend on the crossing position, so the viewer's
				// panels must be laid out again.
				if (this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_LEFT || this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_RIGHT)
				{
					this.getSeriesViewer().invalidatePanels();
				}
			}
		}

		// Pushes the collected labels and positions to the panel before the labels render.
		this.getView().updateLabelPanelContent(this.getLabelDataContext(), this.getLabelPositions());
		this.renderLabels();
	}

	@Override
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.VERTICAL;
	}

	@Override
	public boolean getIsVertical()
	{
		return true;
	}
}
