package com.lorvotor.controls;

/**
 * Base of the radial series: items placed around a category angle axis, with their values on a
 * numeric radius axis. Keeps previous, current and transition frames for animation.
 */
abstract class RadialBaseImplementation extends MarkerSeriesImplementation implements IHasCategoryModePreference
{
	public RadialFrame previousFrame = new RadialFrame(3);
	public RadialFrame transitionFrame = new RadialFrame(3);
	public RadialFrame currentFrame = new RadialFrame(3);

	/**
	 * Turns scaled (angle, radius) pairs into view points and view points into angles.
	 */
	protected RadialAxes _axes = new RadialAxes();

	/**
	 * The geometry of the circle: a scaled radius is a fraction of the unit window around its
	 * centre (0.5, 0.5), and a scaled angle is in radians, growing from the +x axis toward +y.
	 */
	static class RadialAxes
	{
		public double getXValue(double angle, double radius, Rect windowRect, Rect viewportRect)
		{
			return ViewportUtils.transformXToViewport(0.5 + radius * Math.cos(angle), windowRect, viewportRect);
		}

		public double getYValue(double angle, double radius, Rect windowRect, Rect viewportRect)
		{
			return ViewportUtils.transformYToViewport(0.5 + radius * Math.sin(angle), windowRect, viewportRect);
		}

		/**
		 * The angle, in [0, 2pi), of a point of the unit window as seen from the centre.
		 */
		public double getAngleTo(Point point)
		{
			return GeometryUtil.getAngleTo(new Point(0.5, 0.5), point);
		}
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		this.setRadialView((RadialBaseView)view);
	}

	private RadialBaseView _radialView;
	public RadialBaseView setRadialView(RadialBaseView value)
	{
		this._radialView = value;
		return value;
	}
	public RadialBaseView getRadialView()
	{
		return this._radialView;
	}

	public static final String AngleAxisPropertyName = "AngleAxis";
	/**
	 * The category axis that places the items around the circle.
	 */
	public static DependencyProperty angleAxisProperty = DependencyProperty.register(AngleAxisPropertyName, CategoryAngleAxisImplementation.class, RadialBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((RadialBaseImplementation)d).raisePropertyChanged(AngleAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public CategoryAngleAxisImplementation setAngleAxis(CategoryAngleAxisImplementation value)
	{
		this.setValue(RadialBaseImplementation.angleAxisProperty, value);
		return value;
	}
	public CategoryAngleAxisImplementation getAngleAxis()
	{
		return (CategoryAngleAxisImplementation)this.getValue(RadialBaseImplementation.angleAxisProperty);
	}

	public static final String ValueAxisPropertyName = "ValueAxis";
	/**
	 * The numeric axis that maps the values to radii.
	 */
	public static DependencyProperty valueAxisProperty = DependencyProperty.register(ValueAxisPropertyName, NumericRadiusAxisImplementation.class, RadialBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((RadialBaseImplementation)d).raisePropertyChanged(ValueAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public NumericRadiusAxisImplementation setValueAxis(NumericRadiusAxisImplementation value)
	{
		this.setValue(RadialBaseImplementation.valueAxisProperty, value);
		return value;
	}
	public NumericRadiusAxisImplementation getValueAxis()
	{
		return (NumericRadiusAxisImplementation)this.getValue(RadialBaseImplementation.valueAxisProperty);
	}

	/**
	 * The category mode this series would like the angle axis to use; MODE0 unless a subclass
	 * needs room for its own items in each category.
	 */
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return CategoryMode.MODE0;
	}

	public CategoryMode modePreference(CategoryAxisBaseImplementation axis)
	{
		return this.preferredCategoryMode(axis);
	}

	/**
	 * The number of series before this one in the viewer that share its angle axis and prefer
	 * MODE2, which gives this series its slot within a category; -1 when it is not in the viewer.
	 */
	public int getMode2Index()
	{
		CategoryAngleAxisImplementation angleAxis = this.getAngleAxis();
		IEnumerator__1<SeriesImplementation> sequence = this.getSeriesViewer().getSeries().getEnumerator();
		int mode2Index = 0;
		while (sequence.moveNext())
		{
			SeriesImplementation item = sequence.getCurrent();
			if (item == this)
			{
				return mode2Index;
			}
			RadialBaseImplementation radialItem = Caster.dynamicCast(item, RadialBaseImplementation.class);
			if (radialItem != null && radialItem.getAngleAxis() == angleAxis && radialItem.preferredCategoryMode(angleAxis) == CategoryMode.MODE2)
			{
				mode2Index++;
			}
		}
		return -1;
	}

	/**
	 * Fills the frame with the positions of the visible buckets, in view coordinates.
	 */
	public abstract void prepareFrame(RadialFrame frame, RadialBaseView view);

	/**
	 * Draws a prepared frame into the view.
	 */
	public abstract void renderFrame(RadialFrame frame, RadialBaseView view);

	public void invalidateAxes()
	{
		super.invalidateAxes();
		if (this.getAngleAxis() != null)
		{
			this.getAngleAxis().renderAxis(false);
		}
		if (this.getValueAxis() != null)
		{
			this.getValueAxis().renderAxis(false);
		}
	}

	protected void viewportRectChangedOverride(Rect oldRect, Rect newRect)
	{
		this.renderSeries(false);
	}

	protected void windowRectChangedOverride(Rect oldRect, Rect newRect)
	{
		this.renderSeries(false);
	}

	/**
	 * Buckets are computed again, then the current frame is prepared and drawn, or animated from
	 * the frame on screen. An invalid series is cleared and its frames emptied.
	 */
	@Override
	public void renderSeriesOverride(boolean animate)
	{
		super.renderSeriesOverride(animate);
		this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
		if (this.clearAndAbortIfInvalid(this.getView()))
		{
			this.currentFrame.resetFrame();
			this.transitionFrame.resetFrame();
			this.previousFrame.resetFrame();
			return;
		}

		if (this.getSkipPrepare())
		{
			if (this.animationActive())
			{
				if (this.getAnimator().getNeedsFlush())
				{
					this.getAnimator().flush();
				}
				this.renderFrame(this.transitionFrame, this.getRadialView());
			}
			else
			{
				this.renderFrame(this.currentFrame, this.getRadialView());
			}
		}
		else if (this.shouldAnimate(animate))
		{
			// The frames rotate: the frame on screen becomes the start of the new animation.
			RadialFrame temporaryFrame = this.previousFrame;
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
			this.prepareFrame(this.currentFrame, this.getRadialView());
			this.startAnimation();
		}
		else
		{
			this.prepareFrame(this.currentFrame, this.getRadialView());
			this.renderFrame(this.currentFrame, this.getRadialView());
		}
	}

	/**
	 * A new axis takes the series over from the old one and the series is drawn again. Each step of
	 * an animation draws the frame interpolated between the previous and the current frame.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			case AngleAxisPropertyName:
			case ValueAxisPropertyName:
				if (oldValue != null)
				{
					((AxisImplementation)oldValue).deregisterSeries(this);
				}
				if (newValue != null)
				{
					((AxisImplementation)newValue).registerSeries(this);
				}
				if (this.getValueAxis() == null || !this.getValueAxis().updateRange())
				{
					this.renderSeries(false);
				}
				this.notifyThumbnailAppearanceChanged();
				break;
			case "TransitionProgress":
				this.transitionFrame.interpolate((float)this.getTransitionProgress(), this.previousFrame, this.currentFrame);
				if (this.clearAndAbortIfInvalid(this.getView()))
				{
					return;
				}
				if (this.getTransitionProgress() == 1D)
				{
					this.renderFrame(this.currentFrame, this.getRadialView());
				}
				else
				{
					this.renderFrame(this.transitionFrame, this.getRadialView());
				}
				break;
		}
	}
}
