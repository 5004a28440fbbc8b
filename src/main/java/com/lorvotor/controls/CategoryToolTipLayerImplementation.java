/*
 * Shows one combined tooltip for category charts at the inherited currentPosition. It gathers
 * tooltips from the category and financial series on the target axis, or, with no target axis, on
 * every valid non-angular category axis of one orientation in the chart. prepareFrame resets the
 * frame, getSeriesInfo finds an anchor centred between the series' value positions, and
 * prepareSeries works out the tip and pointer coordinates and stores them in the frame.
 * renderFrame later reads those coordinates to move or hide the container. Almost every step goes
 * through the view stored by onViewCreated, so that call must come before any rendering or
 * property handling.
 */
package com.lorvotor.controls;

class CategoryToolTipLayerImplementation extends AnnotationLayerImplementation
{
	//region Fields

	private CategoryToolTipLayerView _categoryToolTipView;

	//endregion Fields

	//region Constructor

	public CategoryToolTipLayerImplementation()
	{
		// All three frames are CategoryToolTipLayerFrame instances, which the unchecked casts in
		// prepareFrame and renderFrame depend on.
		CategoryToolTipLayerFrame firstFrame = new CategoryToolTipLayerFrame();
		CategoryToolTipLayerFrame secondFrame = new CategoryToolTipLayerFrame();
		CategoryToolTipLayerFrame secondPreviousFrame = new CategoryToolTipLayerFrame();
		this.setPreviousFrame(firstFrame);
		this.setCurrentFrame(secondFrame);
		this.setTransitionFrame(secondPreviousFrame);

		this.setDefaultStyleKey(CategoryToolTipLayerImplementation.class);
	}

	//endregion Constructor

	//region Overrides

	@Override
	protected SeriesView createView()
	{
		return new CategoryToolTipLayerView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Until this runs, getCategoryToolTipView returns null, and prepareFrame, prepareSeries,
		// renderFrame and the SeriesViewer case would throw NullPointerException.
		this.setCategoryToolTipView((CategoryToolTipLayerView)view);
	}

	//endregion Overrides

	//region Properties

	//region CategoryToolTipView

	protected CategoryToolTipLayerView setCategoryToolTipView(CategoryToolTipLayerView value)
	{
		this._categoryToolTipView = value;
		return value;
	}

	protected CategoryToolTipLayerView getCategoryToolTipView()
	{
		return this._categoryToolTipView;
	}

	//endregion CategoryToolTipView

	//region TargetAxis

	/**
	 * Sets the horizontal (or vertical) axis to display
	 *
	 */
	public static DependencyProperty targetAxisProperty =
		DependencyProperty.register("TargetAxis", AxisImplementation.class, CategoryToolTipLayerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() 
		{ 
			// Forwards the change under the same name as TargetAxisPropertyName, which is the
			// string that propertyUpdatedOverride switches on.
			public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) 
			{ 
				((CategoryToolTipLayerImplementation)o).raisePropertyChanged("TargetAxis", e.getOldValue(), e.getNewValue()); 
			} 
		}));



	/**
	 * Must equal the name passed to register above, or the switch in propertyUpdatedOverride never
	 * matches it.
	 */
	public static final String TargetAxisPropertyName = "TargetAxis";

	public AxisImplementation setTargetAxis(AxisImplementation value)
	{
		setValue(targetAxisProperty, value);
		return value;
	}

	/**
	 * Gets the horizontal (or vertical) axis to display
	 *
	 */
	public AxisImplementation getTargetAxis()
	{
		return(AxisImplementation)getValue(targetAxisProperty);
	}

	//endregion TargetAxis

	//region UseInterpolation

	/**
	 * Sets whether we should interpolate between data items, or just show the nearest one.
	 *
	 */
	public static DependencyProperty useInterpolationProperty =
		DependencyProperty.register("UseInterpolation", java.lang.Boolean.class, CategoryToolTipLayerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() 
		{ 
			public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) 
			{ 
				((CategoryToolTipLayerImplementation)o).raisePropertyChanged("UseInterpolation", e.getOldValue(), e.getNewValue()); 
			} 
		}));



	public static final String UseInterpolationPropertyName = "UseInterpolation";

	/**
	 * The registered default is false, so the getter returns false until this is called; the
	 * primitive parameter means null can never be stored through this setter.
	 */
	public boolean setUseInterpolation(boolean value)
	{
		setValue(useInterpolationProperty, value);
		return value;
	}

	/**
	 * Gets whether we should interpolate between data items, or just show the nearest one.
	 *
	 */
	public boolean getUseInterpolation()
	{
		return (Boolean)getValue(useInterpolationProperty);
	}

	//endregion UseInterpolation

	//region ToolTipPosition

	/**
	 * Indicates the location of the tool tip
	 *
	 */
	public static DependencyProperty toolTipPositionProperty =
		DependencyProperty.register("ToolTipPosition", CategoryTooltipLayerPosition.class, CategoryToolTipLayerImplementation.class, new PropertyMetadata(CategoryTooltipLayerPosition.AUTO, new PropertyChangedCallback() 
		{ 
			public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) 
			{ 
				Caster.dynamicCast(o, CategoryToolTipLayerImplementation.class).raisePropertyChanged("ToolTipPosition", e.getOldValue(), e.getNewValue()); 
			} 
		}));



	public static final String ToolTipPositionPropertyName = "ToolTipPosition";

	/**
	 * The default is AUTO. prepareSeries and getSeriesInfo only test for the INSIDE_* and *_START
	 * values, so AUTO is placed exactly like OUTSIDE_END.
	 */
	public CategoryTooltipLayerPosition setToolTipPosition(CategoryTooltipLayerPosition value)
	{
		setValue(toolTipPositionProperty, value);
		return value;
	}

	/**
	 * Indicates the location of the tool tip
	 *
	 */
	public CategoryTooltipLayerPosition getToolTipPosition()
	{
		return(CategoryTooltipLayerPosition)getValue(toolTipPositionProperty);
	}

	//endregion ToolTipPosition

	//endregion Properties

	//region Methods

	//region Tooltip Handlers

	//region propertyUpdatedOverride

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// Changing any of the three layer properties re-renders with animation, while a change of
		// series viewer is passed to the view instead.
		switch (propertyName)
		{
			case CategoryToolTipLayerImplementation.TargetAxisPropertyName:
				this.renderSeries(true);
				break;
			case CategoryToolTipLayerImplementation.UseInterpolationPropertyName:
			{
				this.renderSeries(true);
				break;
			}
			case CategoryToolTipLayerImplementation.ToolTipPositionPropertyName:
				this.renderSeries(true);
				break;
			case "SeriesViewer":
				this.getCategoryToolTipView().onSeriesViewerChanged();
				break;
		}
	}

	//endregion propertyUpdatedOverride

	//region onDependentAxisRender

	@Override
	protected void onDependentAxisRender(AxisImplementation changedAxis, boolean shouldAnimate)
	{

		// Identity comparison: if TargetAxis is null, no non-null changed axis matches, so in the
		// chart-wide mode axis changes never trigger a render here. Dirty content is skipped in
		// both handlers.
		if (this.getTargetAxis() == changedAxis && !this.getContentInfo().getIsDirty())
		{
			this.renderSeries(shouldAnimate);
		}
	}

	//endregion onDependentAxisRender

	//region onDependentSeriesRender

	@Override
	protected void onDependentSeriesRender(SeriesImplementation changedSeries, boolean shouldAnimate)
	{

		// Unlike the axis handler, a render of any dependent series re-renders this layer.
		if (!this.getContentInfo().getIsDirty())
		{
			this.renderSeries(shouldAnimate);
		}
	}

	//endregion onDependentSeriesRender

	//region Render methods

	//region prepareFrame

	@Override
	protected void prepareFrame(Frame frame, SeriesView view)
	{
		super.prepareFrame(frame, view);

		CategoryToolTipLayerFrame catFrame = (CategoryToolTipLayerFrame)frame;

		boolean useInterpolation = this.getUseInterpolation();

		// Reset our locations
		catFrame.setTooltipYCoord(Double.NaN);
		// Every coordinate starts as NaN, so each early return below leaves the frame in a state
		// that renderFrame hides.
		catFrame.setTooltipXCoord(Double.NaN);
		catFrame.setPointerPositionXCoord(Double.NaN);
		catFrame.setPointerPositionYCoord(Double.NaN);
		catFrame.setTooltipXCoord(Double.NaN);
		catFrame.setTooltipYCoord(Double.NaN);

		// If the coordinates are NaN, hide the container
		if (Double.isNaN(this.currentPosition.getX()) && Double.isNaN(this.currentPosition.getY()))
		{
			this.getCategoryToolTipView().hideContainer(this.getCategoryToolTipView().getContainer());
			return;
		}

		if (this.getTargetAxis() != null)
		{
			AxisImplementation axis = this.getTargetAxis();
			// Angular, non-category or invalid target axes give up with the NaN frame, so the tip
			// stays hidden.
			if (axis == null || !axis.getIsCategory() || axis.getIsAngular())
			{
				return;
			}

			if (!axis.isValid())
			{
				return;
			}

			// The cast relies on every category axis being a CategoryAxisBaseImplementation.
			IList__1<SeriesImplementation> series = ((CategoryAxisBaseImplementation)axis).getSeries();
			CategoryTooltipSeriesInfo si = this.getSeriesInfo(series, useInterpolation);
			this.prepareSeries(si, catFrame, useInterpolation);
		}
		else if (Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class) != null)
		{
			XamDataChartImplementation sv = (XamDataChartImplementation)this.getSeriesViewer();

			boolean first = true;
			boolean first_is_vertical = false;

			List__1<SeriesImplementation> catSeries = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));

			IEnumerator__1<AxisImplementation> en = sv.getAxes().getEnumerator();
			while (en.moveNext())
			{
				AxisImplementation a = en.getCurrent();
				if (a.getIsCategory() && !a.getIsAngular() && a.isValid())
				{
					// The first qualifying axis fixes the orientation. For example, with a
					// horizontal category axis first, the series of any later vertical category
					// axis are left out.
					if (first)
					{
						first = false;
						first_is_vertical = a.getIsVertical();
					}
					else
					{
						// All vertical, or all horizontal - no mixing.
						if (a.getIsVertical() != first_is_vertical)
						{
							continue;
						}
					}

					IEnumerator__1<SeriesImplementation> e = a.getSeries().getEnumerator();
					while (e.moveNext())
					{
						catSeries.add(e.getCurrent());
					}
				}
			}

			CategoryTooltipSeriesInfo si = this.getSeriesInfo(catSeries, useInterpolation);
			this.prepareSeries(si, catFrame, useInterpolation);
		}
	}

	//endregion prepareFrame

	//region getSeriesInfo

	private CategoryTooltipSeriesInfo getSeriesInfo(IList__1<SeriesImplementation> series, boolean useInterpolation)
	{
		// Collects one data context and one tooltip object per usable series, in matching order,
		// and tracks the smallest and largest pixel position along the category direction.
		List__1<DataContext> dataContexts = new List__1<DataContext>(new TypeInfo(DataContext.class));
		List__1<Object> tooltipObjects = new List__1<Object>(new TypeInfo(Object.class));
		double minValue = Double.MAX_VALUE;
		double maxValue = -Double.MAX_VALUE;
		boolean isVertical = false;

		int i = 0;
		while (i < series.getCount())
		{
			SeriesImplementation s = series.getItem(i);

			// stacked series are not yet supported
			if ((s.getIsFinancial() || s.getIsCategory()) && !s.getIsStacked() && ((IHasCategoryAxis)s).getAssociatedCategoryAxis().isValid())
			{
				// Overwritten for each qualifying series, so the last one decides the orientation
				// of the whole tip.
				isVertical = s.getIsVertical();

				Tuple__2<Boolean, Point> pos = this.getCategoryPosition(s);
				// A false first item skips the series entirely, with no bounds and no tooltip.
				if (pos.getItem1())
				{
					Point pixelPosition = s.getSeriesValuePosition(pos.getItem2(), useInterpolation, false);

					if (isVertical)
					{
						if (!Double.isNaN(pixelPosition.getY()))
						{
							minValue = Math.min(minValue, pixelPosition.getY());
							maxValue = Math.max(maxValue, pixelPosition.getY());
						}
					}
					else
					{
						if (!Double.isNaN(pixelPosition.getX()))
						{
							minValue = Math.min(minValue, pixelPosition.getX());
							maxValue = Math.max(maxValue, pixelPosition.getX());
						}
					}


					// A series without a tooltip still widens the bounds but adds no entry.
					Object o = this.getTooltipObject(s);
					if (o != null)
					{
						Object itm = s.getItem(this.currentPosition);

						DataContext dc = null;
						// The series builds its own context only when its default tooltip is
						// selected and an item exists; otherwise a bare context carries the item,
						// which may be null, and the series.
						if (s.getIsDefaultToolTipSelected() && itm != null)
						{
							dc = s.getTooltipContext(itm);
						}
						else
						{
							dc = new DataContext();
							dc.setItem(itm);
							dc.setSeries(s);
						}

						dataContexts.add(dc);
						tooltipObjects.addObject(o);
					}
				}
			}

			i++;
		}

		double x = Double.NaN, y = Double.NaN;

		// Center between the series values along the category direction:
		if (isVertical)
		{
			y = (minValue + maxValue) / 2;
			x = this.getViewport()._right;

			if (this.getToolTipPosition() == CategoryTooltipLayerPosition.INSIDE_START || this.getToolTipPosition() == CategoryTooltipLayerPosition.OUTSIDE_START)
			{
				x = this.getViewport()._left;
			}

			// Only values from 0 to the viewport bottom are accepted; anything outside becomes
			// NaN.
			if (y < 0 || y > this.getViewport()._bottom)
			{
				y = Double.NaN;
			}
		}
		else
		{
			x = (minValue + maxValue) / 2;
			y = this.getViewport()._top;

			if (this.getToolTipPosition() == CategoryTooltipLayerPosition.INSIDE_START || this.getToolTipPosition() == CategoryTooltipLayerPosition.OUTSIDE_START)
			{
				y = this.getViewport()._bottom;
			}

			if (x < 0 || x > this.getViewport()._right)
			{
				x = Double.NaN;
			}
		}

		CategoryTooltipSeriesInfo si = new CategoryTooltipSeriesInfo();
		si.setPosition(new Point(x, y));
		si.setDataContexts(dataContexts);
		si.setTooltipObjects(tooltipObjects);

		return si;
	}

	//endregion getSeriesInfo

	//region prepareSeries

	private void prepareSeries(CategoryTooltipSeriesInfo si, CategoryToolTipLayerFrame catFrame, boolean useInterpolation)
	{
		Point location = si.getPosition();
		List__1<DataContext> dataContexts = si.getDataContexts();
		List__1<Object> tooltipObjects = si.getTooltipObjects();

		// Locate the center point of the requested tip
		Point absLocation = this.getCategoryToolTipView().relativeToAbsolute(location);

		this.getView().getViewport();

		// Get our container
		Object container = this.getCategoryToolTipView().getContainer();

		// Old content is cleared before the empty check, so an empty result hides a tip that holds
		// no stale entries.
		this.getCategoryToolTipView().clearTooltipContent();

		if (dataContexts.getCount() == 0)
		{
			this.getCategoryToolTipView().hideTooltip();
			return;
		}

		// Set the Tooltip Content

		SeriesImplementation series;
		DataContext dc;
		Object tooltipObject;
		boolean hasTooltips = false;
		boolean isVertical = false;

		for (int i = 0; i < dataContexts.getCount(); i++)
		{
			// The inner arrays are read by the same index because getSeriesInfo adds contexts and
			// tooltip objects in pairs.
			series = (SeriesImplementation)dataContexts.inner[i].getSeries();
			isVertical = series.getIsVertical();
			dc = dataContexts.inner[i];
			tooltipObject = tooltipObjects.inner[i];

			// The container is shown if at least one series reports a configured tooltip.
			if (this.getCategoryToolTipView().configureTooltip(series, tooltipObject, dc))
			{
				hasTooltips = true;
			}
		}

		if (!hasTooltips)
		{
			this.getCategoryToolTipView().hideContainer(container);
			return;
		}

		// The size is measured only after the content is configured, so it reflects the current
		// entries.
		Size sz = getCategoryToolTipView().getTooltipSize(container);
		boolean IsInside = false;
		CategoryTooltipLayerPosition ttPosition = this.getToolTipPosition();
		CategoryTooltipLayerPosition autoPos = CategoryTooltipLayerPosition.AUTO;
		if (ttPosition == CategoryTooltipLayerPosition.INSIDE_START || ttPosition == CategoryTooltipLayerPosition.INSIDE_END)
		{
			IsInside = true;
		}

		// An inside position always places the tip on the near side of the anchor
		boolean Forced = IsInside;
		boolean IsStart = false;
		if (ttPosition == CategoryTooltipLayerPosition.INSIDE_START || ttPosition == CategoryTooltipLayerPosition.OUTSIDE_START)
		{
			IsStart = true;
		}

		// Get the available area
		Size avSize = this.getCategoryToolTipView().getValidAreaSize();

		// Forced marks that the tip plus a 10-pixel gap would overflow on its preferred side. For
		// example, horizontal end placement with an anchor y of 30 and a height of 40 gives 30 -
		// 50 < 0, which forces it.
		if (isVertical)
		{
			if (!IsStart && !IsInside)
			{
				if (absLocation.getX() + (sz.getWidth() + 10) > avSize.getWidth())
				{
					Forced = true;
				}
			}

			if (IsStart && !Forced)
			{
				if (absLocation.getX() - (sz.getWidth() + 10) < 0)
				{
					Forced = true;
				}
			}
		}
		else
		{
			if (!IsStart && !IsInside)
			{
				if (absLocation.getY() - (sz.getHeight() + 10) < 0)
				{
					Forced = true;
				}
			}

			if (IsStart && !Forced)
			{
				if (absLocation.getY() + (sz.getHeight() + 10) > avSize.getHeight())
				{
					Forced = true;
				}
			}
		}

		// Distance of the tip from the anchor point
		double offsetVal = 0d;
		if (!IsStart)
		{
			if (!isVertical)
			{
				offsetVal = sz.getHeight() + 10;
			}
			else
			{
				offsetVal = 5d;
			}

			if (Forced)
			{
				if (isVertical)
				{
					offsetVal = offsetVal + sz.getWidth() + 10;
				}
				else
				{
					offsetVal = 0d;
				}
			}
		}
		else
		{
			if (!isVertical)
			{
				if (!Forced)
				{
					offsetVal = 5d;
				}
				else
				{
					offsetVal = sz.getHeight() + 5 + 10;
				}
			}
			else
			{
				offsetVal = sz.getWidth() + 10;
				if (Forced)
				{
					offsetVal = 0d;
				}
			}
		}

		double xCoord = -1;
		double yCoord = -1;
		double pointerX = -1;
		double pointerY = -1;

		// Pointer coordinates are relative to the tip. Vertical tips put the pointer 15 pixels
		// left, or width + 15 to the right for *_START, at mid height. Horizontal tips put it at
		// mid width, height + 15 below, or 15 above for *_START.
		if (isVertical)
		{
			if (!IsStart)
			{
				pointerX = -15;
			}
			else
			{
				pointerX = 15 + sz.getWidth();
			}

			pointerY = sz.getHeight() / 2;
			yCoord = absLocation.getY() - sz.getHeight() / 2;
			xCoord = absLocation.getX() - offsetVal;
		}
		else
		{
			if (!IsStart)
			{
				pointerY = sz.getHeight() + 10 + 5;
			}
			else
			{
				pointerY = -15;
			}

			pointerX = sz.getWidth() / 2;
			xCoord = absLocation.getX() - sz.getWidth() / 2;
			yCoord = absLocation.getY() - offsetVal;
		}

		double y_adjust = 0d;
		double x_adjust = 0d;

		// Keep the tip inside the available area and shift the pointer by the opposite amount
		if (isVertical)
		{
			if (yCoord < 0)
			{
				double diff = 0 - yCoord;
				y_adjust -= diff;
				yCoord = 0;
			}

			if (yCoord + sz.getHeight() > avSize.getHeight())
			{
				double diff = yCoord + sz.getHeight() - avSize.getHeight();
				y_adjust += diff;
				yCoord = avSize.getHeight() - sz.getHeight();
			}
		}
		else
		{
			if (xCoord < 0)
			{
				double diff = 0 - xCoord;
				x_adjust -= diff;
				xCoord = 0;
			}

			if (xCoord + sz.getWidth() > avSize.getWidth())
			{
				double diff = xCoord + sz.getWidth() - avSize.getWidth();
				x_adjust += diff;
				xCoord = avSize.getWidth() - sz.getWidth();
			}
		}

		if (isVertical)
		{
			pointerY += y_adjust;
		}
		else
		{
			pointerX += x_adjust;
		}

		// These values are read only by renderFrame; width and height are stored alongside them
		// for the frame.
		catFrame.setTooltipXCoord(xCoord);
		catFrame.setTooltipYCoord(yCoord);
		catFrame.setPointerPositionXCoord(pointerX);
		catFrame.setPointerPositionYCoord(pointerY);
		catFrame.setTooltipWidth(sz.getWidth());
		catFrame.setTooltipHeight(sz.getHeight());
	}

	//endregion prepareSeries

	//region getTooltipObject

	private Object getTooltipObject(SeriesImplementation series)
	{
		// A null result means the series adds no entry in getSeriesInfo.
		return series.getToolTip();
	}

	//endregion getTooltipObject

	//region renderFrame

	@Override
	protected void renderFrame(Frame frame, SeriesView view)
	{
		super.renderFrame(frame, view);
		CategoryToolTipLayerFrame fr = (CategoryToolTipLayerFrame)frame;

		// Get the viewport
		double left = view.getViewport()._left;
		double right = view.getViewport()._right;
		double top = view.getViewport()._top;
		double bottom = view.getViewport()._bottom;

		// Get Container
		Object container = this.getCategoryToolTipView().getContainer();

		// All four coordinates must be real numbers to show the tip; any NaN left by an early
		// return in prepareFrame leads to the hide branch.
		if (!Double.isNaN(fr.getTooltipXCoord()) && (!Double.isNaN(fr.getTooltipYCoord())) && (!Double.isNaN(fr.getPointerPositionXCoord())) && (!Double.isNaN(fr.getPointerPositionYCoord())))
		{
			// Set Container location
			double xOfTip = fr.getTooltipXCoord();
			double yOfTip = fr.getTooltipYCoord();
			double xPointer = fr.getPointerPositionXCoord();
			double yPointer = fr.getPointerPositionYCoord();

			this.getCategoryToolTipView().moveTooltip(container, xOfTip, yOfTip, xPointer, yPointer);


		}
		else
		{
			this.getCategoryToolTipView().hideContainer(container);
		}
	}

	//endregion renderFrame

	//endregion Render methods

	//endregion Tooltip Handlers

	//region Layers

	//region getIsDefaultTooltipBehaviorDisabled

	@Override
	public boolean getIsDefaultTooltipBehaviorDisabled()
	{
		// Always true for this layer, which builds and places its combined tip itself through its
		// view.
		return true;
	}

	//endregion getIsDefaultTooltipBehaviorDisabled

	//endregion Layers

	//endregion Methods
}
