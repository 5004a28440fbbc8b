/*
 * Lays out the labels of an angle axis. It creates its AngleAxisLabelPanelView and keeps a typed
 * reference to it, then places each label's bounds rectangle centred on the point that the
 * getPoint function returns for the label's value. When the axis has no user extent, the panel's
 * extent is half the largest label width plus room for other angle axes on the same chart. The
 * largest label sizes, the clip flag and the getPoint function are plain stored properties.
 */
package com.lorvotor.controls;

class AngleAxisLabelPanel extends AxisLabelPanelBase
{
	public AngleAxisLabelPanel()
	{
	}

	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new AngleAxisLabelPanelView(this);
	}

	@Override
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
		super.onViewCreated(view);
		// Keeps the view from createView as its own type so createBoundsRectangles can call its
		// angle-specific methods.
		this.setAngleView((AngleAxisLabelPanelView)view);
	}

	private AngleAxisLabelPanelView _angleView;
	public AngleAxisLabelPanelView setAngleView(AngleAxisLabelPanelView value)
	{
		this._angleView = value;
		return value;
	}

	public AngleAxisLabelPanelView getAngleView()
	{
		return this._angleView;
	}

	/** @exclude */
	public boolean setClipLabelsToBounds(boolean value)
	{
		this._clipLabelsToBounds = value;
		return value;
	}
	/** @exclude */
	public boolean getClipLabelsToBounds()
	{
		return this._clipLabelsToBounds;
	}
	private boolean _clipLabelsToBounds;

	/** @exclude */
	public Func__2<Double, Point> setGetPoint(Func__2<Double, Point> value)
	{
		this._getPoint = value;
		return value;
	}
	/** @exclude */
	public Func__2<Double, Point> getGetPoint()
	{
		return this._getPoint;
	}
	private Func__2<Double, Point> _getPoint;

	public boolean shouldDisplay(int itemIdx, Rect screenRect)
	{
		if (!Extensions.isPlottable(screenRect))
		{
			return false;
		}
		else
		{
			// A non-plottable rectangle is never shown; otherwise an axis with a non-empty
			// viewport shows every label, and only without one does the base rule decide.
			if (this.getAxis() != null)
			{
				if (!this.getAxis().getViewportRect().getIsEmpty())
				{
					return true;
				}
			}
			return super.shouldDisplay(itemIdx, screenRect);
		}
	}

	/** @exclude */
	public double setLargestWidth(double value)
	{
		this._largestWidth = value;
		return value;
	}
	/** @exclude */
	public double getLargestWidth()
	{
		return this._largestWidth;
	}
	private double _largestWidth;
	/** @exclude */
	public double setLargestHeight(double value)
	{
		this._largestHeight = value;
		return value;
	}
	/** @exclude */
	public double getLargestHeight()
	{
		return this._largestHeight;
	}
	private double _largestHeight;
	/** @exclude */
	public double setLargestRenderWidth(double value)
	{
		this._largestRenderWidth = value;
		return value;
	}
	/** @exclude */
	public double getLargestRenderWidth()
	{
		return this._largestRenderWidth;
	}
	private double _largestRenderWidth;
	/** @exclude */
	public double setLargestRenderHeight(double value)
	{
		this._largestRenderHeight = value;
		return value;
	}
	/** @exclude */
	public double getLargestRenderHeight()
	{
		return this._largestRenderHeight;
	}
	private double _largestRenderHeight;
	public List__1<Rect> createBoundsRectangles()
	{
		List__1<Rect> boundsRects = new List__1<Rect>(new TypeInfo(Rect.class));
		FrameworkElement block;
		// Text blocks and label positions are indexed together below, so mismatched counts return
		// an empty list.
		if (this.getTextBlocks().getCount() != this.getLabelPositions().getCount())
		{
			return boundsRects;
		}
		this.getAngleView().determineLargestLabels(boundsRects);

		this.setFoundCollisions(this.detectCollisions(boundsRects));

		//Determine the ideal extent if we can
		if (!this.getAxis().hasUserExtent())
		{
			// For example, a largest label width of 80 gives 40, and the first qualifying axis
			// then adds 5, for an extent of 45.
			this.setExtent(this.getLargestWidth() / 2.0);
			this.setExtent(this.getExtent() + this.otherExtentValues());
		}
		else
		{
			this.getAngleView().bindExtentToSettings();
		}

		for (int i = 0; i < boundsRects.getCount(); i++)
		{
			block = this.getTextBlocks().inner[i];
			LabelPosition lp = this.getLabelPositions().inner[i];
			Rect boundsRect = boundsRects.inner[i];
			Point newCenter = this.getGetPoint().invoke(lp.getValue());

			//now offset it as necessary
			double x = newCenter.getX() - this.getDesiredWidth(block) / 2.0;
			double y = newCenter.getY() - this.getDesiredHeight(block) / 2.0;
			boundsRect.setX(x);
			boundsRect.setY(y);
			boundsRects.inner[i] = boundsRect;
		}

		return boundsRects;
	}

	private double otherExtentValues()
	{
		final class OtherExtentValuesClosure
		{
			public AxisImplementation axis;
		}

		final OtherExtentValuesClosure closure = new OtherExtentValuesClosure();
		closure.axis = null;

		closure.axis = this.getAxis();

		XamDataChartImplementation chartImpl = null;

		if (closure.axis != null)
			chartImpl = Caster.dynamicCast(closure.axis.getSeriesViewer(), XamDataChartImplementation.class);

		if (chartImpl != null && closure.axis != null)
		{
			// Keeps, in the chart's axis order, the numeric or category angle axes whose panel is
			// an AngleAxisLabelPanel with labels and that have no user extent and no crossing
			// value. Each must also have no crossing axis, or this axis has none, or both crossing
			// axes report the same actual radius extent scale.
			List__1<AxisImplementation> radAxes = Enumerable.toList(new TypeInfo(AxisImplementation.class), Enumerable.where(new TypeInfo(AxisImplementation.class), chartImpl.getAxes(), new Func__2<AxisImplementation, Boolean>() {
					public Boolean invoke(AxisImplementation r) {
						return (Caster.dynamicCast(r, NumericAngleAxisImplementation.class) != null || Caster.dynamicCast(r, CategoryAngleAxisImplementation.class) != null) && ((r.getLabelPanel() instanceof AngleAxisLabelPanel) && r.getLabelPanel().getTextBlocks().getCount() > 0) && !r.hasUserExtent() && !r.hasCrossingValue() && (r.getCrossingAxis() == null || (AngleAxisLabelPanel.this.getAxis().getCrossingAxis() == null || 
							((NumericRadiusAxisImplementation)r.getCrossingAxis()).getActualRadiusExtentScale() == ((NumericRadiusAxisImplementation)closure.axis.getCrossingAxis()).getActualRadiusExtentScale()));
					}
				}));

			// An axis missing from that list gets no extra space.
			int idxOfThisAxis = radAxes.indexOf(closure.axis);
			if (idxOfThisAxis == -1)
				return 0.0;

			double extentSum = 0.0;

			// Later axes stack outward: with a previous extent of 45 and this panel's current
			// extent of 40, the sum is 45 + 80 + 5 = 130, which the caller adds to this panel's
			// own 40 for an extent of 170.
			if (idxOfThisAxis != 0)
			{
				// previous axis' extent plus this axis' extent on both sides and padding
				extentSum += radAxes.inner[idxOfThisAxis - 1].getLabelPanel().getExtent();
				extentSum += radAxes.inner[idxOfThisAxis].getLabelPanel().getExtent() * 2.0 + 5.0;
			}
			else
			{
				extentSum += 5.0;
			}

			return extentSum;
		}

		return 0.0;
	}

	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		return AxisLabelsLocation.INSIDE_TOP;
	}

	/**
	 * Accepts only the two inside positions for angle axis labels.
	 */
	public boolean validLocation(AxisLabelsLocation location)
	{
		return (location == AxisLabelsLocation.INSIDE_TOP || location == AxisLabelsLocation.INSIDE_BOTTOM);
	}
}
