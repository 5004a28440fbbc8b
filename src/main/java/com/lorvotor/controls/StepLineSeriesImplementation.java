/*
 * Builds step line geometry: each category bucket becomes two step points whose x comes from
 * getXValue, and StepLineSeriesView rasterizes them into two lines and a fill area. renderFrame
 * picks left-edge or right-edge x values by whether the x axis is inverted. It applies
 * per-category style overrides when the render manager supplies them, styles the paths and
 * rasterizes only when the frame changed. A sorting x axis makes steps reach the next bucket's x
 * instead of a fixed half-category offset, and getCurrentCategoryMode switches such an axis to
 * MODE0.
 */
package com.lorvotor.controls;

class StepLineSeriesImplementation  extends HorizontalAnchoredCategorySeriesImplementation  implements IIsCategoryBased
{
	/**
	* Creates the view for this series.
	*/
	protected SeriesView createView()
	{
		return new StepLineSeriesView(this);
	}

	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Caches the view built by createView so renderFrame's view and getStepView agree.
		this.setStepView((StepLineSeriesView)view);
	}

	private StepLineSeriesView _stepView;
	public StepLineSeriesView setStepView(StepLineSeriesView value)
	{
		this._stepView = value;
		return value;
	}
	public StepLineSeriesView getStepView()
	{
		return this._stepView;
	}

	/**
	*  Initializes a new instance of <see cref="StepLineSeries"/>.
	*/
	public StepLineSeriesImplementation()
	{
		this.setDefaultStyleKey(StepLineSeriesImplementation.class);
	}

	/**
	* Called whenever an implicit or explicit style is reapplied or applied initially to an object.
	*/
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
	}

	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation xAxis)
	{
		return CategoryMode.MODE1;
	}

	public void clearRendering(boolean clearAll, SeriesView view)
	{
		super.clearRendering(clearAll, view);
		((StepLineSeriesView)view).clearStepLine();
	}
	
	/**
	 * Unsorted, a bucket at x 100 with size 10 gives left edges 90 then 110 and right edges 110
	 * then 90, the right branch using the opposite sign. Sorted, odd indices take the next
	 * bucket's x in both branches.
	 */
	private float getXValue(int index, boolean isEdgeRight, CategoryFrame frame, double categorySize, boolean invertAxis, boolean sortedX)
	{
		if (isEdgeRight)
		{
			//Right Edge vertices
			if (sortedX)
			{
				//Sorted X.
				if ((index & 1) != 0)
				{
					// The last bucket has no successor, so its odd right edge keeps its own x
					// instead of reading past the end.
					if (frame.buckets.getCount() == (index / 2) + 1)
					{
						return frame.buckets.inner[index / 2][0];
					}
					return frame.buckets.inner[(index / 2) + 1][0];
				}
				else
				{
					return frame.buckets.inner[index / 2][0];
				}
			}
			else
			{
				//Not sorted X.
				return (float)(frame.buckets.inner[index / 2][0] + (((index & 1) == 0) ? categorySize : -categorySize));
			}
		}
		else
		{
			//Left Edge vertices
			if (sortedX)
			{
				//Sorted X
				if (((index & 1) != 0) && ((index / 2) + 1 < frame.buckets.getCount()))
				{
					if (frame.buckets.getCount() == (index / 2) + 1)
					{
						return frame.buckets.inner[index / 2][0];
					}
					return frame.buckets.inner[(index / 2) + 1][0];
				}
				else
				{
					return frame.buckets.inner[index / 2][0];
				}
			}
			else
			{
				//Not Sorted X
				return (float)(frame.buckets.inner[index / 2][0] + (((index & 1) == 0) ? -categorySize : categorySize));
			}
		}
	}

	/**
	* Renders a frame of data. View should be initialized to reflect the frame, based on <paramref name="frame"/>.
	* @param frame Data (and resulting display information) to render, after filtering.
	* @param view View to render into.
	*/
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();
		Rect dataRect = this.getEffectiveViewport(view);
		boolean sortedX = Caster.dynamicCast(this.getCachedXAxis(), ISortingAxis.class) != null;
		boolean invertAxis = this.getCachedXAxis().getIsInverted();
		double categorySize = 0.0;
		if (this.getCachedXAxis() != null)
		{
			// Half the category size is the offset from a bucket's x to its edges; with no axis it
			// stays 0.
			categorySize = 0.5 * this.getCachedXAxis().getCategorySize(windowRect, viewport, dataRect);
		}

		List__1<float[]> buckets = frame.buckets;
		// Two step points per bucket; an empty frame builds no steps.
		final int doubleCount = buckets.getCount() * 2;

		List__1<float[]> steps = new List__1<float[]>(new TypeInfo(float[].class), doubleCount);
		// Normal axes use left-edge x and inverted ones right-edge x: a bucket at 100 with size 10
		// gives 90, 110 normally and 110, 90 when inverted.
		if (!this.getCachedXAxis().getIsInverted())
		{
			for (int n = 0; n < doubleCount; n++)
			{
				// Each entry is left x, bucket column 1, left x, bucket column 2.
				steps.add(new float[] { 
					this.getXValue(n, false, frame, categorySize, invertAxis, sortedX), 
					frame.buckets.inner[n / 2][1], 
					this.getXValue(n, false, frame, categorySize, invertAxis, sortedX), 
					frame.buckets.inner[n / 2][2] });
			}
		}
		else
		{
			for (int n = 0; n < doubleCount; n++)
			{
				steps.add(new float[] { 
					this.getXValue(n, true, frame, categorySize, invertAxis, sortedX), 
					frame.buckets.inner[n / 2][1], 
					this.getXValue(n, true, frame, categorySize, invertAxis, sortedX), 
					frame.buckets.inner[n / 2][2] });
			}
		}

		StepLineSeriesView stepView = Caster.dynamicCast(view, StepLineSeriesView.class);
		// The bucket size comes from the view's bucket calculator and is passed on to the
		// rasterizer.
		int bucketSize = stepView.getBucketCalculator().bucketSize;

		boolean useOverrides = false;

		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.HorizontalAnchoredCategorySeries.GetCategoryItems")
		{
			public Object[] invoke(int tileIndex, int bucketCount)
			{
				return 
					StepLineSeriesImplementation.this.getCategoryItems(tileIndex, bucketCount);
			}

			}, this.getBucketSize(view), this.getFirstBucket(view));
		// Overrides apply only when initCategoryRenderSettings produced override arguments, and
		// they run on the frame's bucket list, not on the step list.
		useOverrides = this.renderManager.getCategoryOverrideArgs() != null;

		if (useOverrides)
		{
			ScalerParamsImplementation scaler = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), this.getCachedXAxis().getIsInverted(), dataRect);
			this.performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), this.getCachedXAxis(), scaler, view.getIsThumbnailView());
		}

		Path line0 = stepView.getLine0();
		Path line1 = stepView.getLine1();
		Path fillArea = stepView.getFillArea();

		// Lines and fill take different appearance flags from the render manager.
		this.renderManager.setCategoryShapeAppearance(line0, true, false, true, false);
		this.renderManager.setCategoryShapeAppearance(line1, true, false, true, false);
		this.renderManager.setCategoryShapeAppearance(fillArea, false, true, false, false);
		// The fill sits at three quarters of the render opacity, so 0.8 gives 0.6.
		fillArea.setOpacity(this.renderManager.actualRenderOpacity * 0.75);

		// update step line shape data
		if (view.checkFrameDirty(frame))
		{
			// Steps are rasterized only for a changed frame, clipped up to index doubleCount - 1
			// with unknown values not plotted.
			stepView.rasterizeStepLine(doubleCount, steps, 
				false, UnknownValuePlotting.DONT_PLOT, 
				this.getLineClipper(steps, doubleCount - 1, view.getViewport(), view.getWindowRect()), 
				bucketSize, this.getResolution());
			// Recording the frame version keeps an unchanged frame from being rasterized again.
			view.updateFrameVersion(frame);
		}
	}

	public CategoryMode getCurrentCategoryMode()
	{
		// Asking for the mode switches a sorting axis to MODE0 as a side effect; any other axis,
		// or none, yields MODE1.
		if (this.getCachedXAxis() != null && Caster.dynamicCast(this.getCachedXAxis(), ISortingAxis.class) != null)
		{
			this.getCachedXAxis().setCategoryMode(CategoryMode.MODE0);
			return CategoryMode.MODE0;
		}
		else
			return CategoryMode.MODE1;
	}
}
