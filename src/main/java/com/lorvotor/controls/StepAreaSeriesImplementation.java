/*
 * Turns each category bucket into two step edges and has StepAreaSeriesView rasterize them into
 * two area polygons and two polylines. renderFrame builds the edge list, applies per-category
 * style overrides when the render manager supplies them, styles the four paths and rasterizes only
 * when the frame changed. The view comes from createView and is cached by onViewCreated. A sorting
 * x axis makes steps reach the next bucket's x rather than sit half a category around their own.
 */
package com.lorvotor.controls;

class StepAreaSeriesImplementation  extends HorizontalAnchoredCategorySeriesImplementation  implements IIsCategoryBased
{
	protected SeriesView createView()
	{
		return new StepAreaSeriesView(this);
	}

	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		this.setStepAreaView((StepAreaSeriesView)view);
	}

	private StepAreaSeriesView _stepAreaView;
	public StepAreaSeriesView setStepAreaView(StepAreaSeriesView value)
	{
		this._stepAreaView = value;
		return value;
	}
	public StepAreaSeriesView getStepAreaView()
	{
		return this._stepAreaView;
	}

	/**
	* Initializes a new instance of <see cref="StepAreaSeries"/>.
	*/
	public StepAreaSeriesImplementation ()
	{

		this.setDefaultStyleKey( StepAreaSeriesImplementation.class);
	}

	public CategoryMode preferredCategoryMode ( CategoryAxisBaseImplementation xAxis)
	{
		return CategoryMode.MODE1;
	}

	public void clearRendering ( boolean clearAll, SeriesView view )
	{
		// Besides the base clearing, empties the four step-area paths and marks the view dirty;
		// the cast requires a StepAreaSeriesView.
		super.clearRendering( clearAll, view );
		( (StepAreaSeriesView) view ).clearStepArea();
	}

	/**
	 * Maps edge index to an x: edge / 2 is the bucket and edge & 1 picks its first or second edge.
	 * Unsorted, x=100 with size 10 gives edge 0 left 90 right 90 and edge 1 left 110 right 110.
	 * Sorted, odd edges reach to the next bucket's x, or stay on their own for the last bucket.
	 */
	private double getXValue(int edge, boolean isRightEdge, CategoryFrame frame, double categorySize, boolean isSortedX )
	{
		// For the same edge, frame and size, both branches return the same x, so renderFrame's two
		// calls per edge put [0] and [2] at one x.
		if ( isRightEdge )
		{
			if ( !isSortedX )
				return frame.buckets.inner[ edge / 2 ][ 0 ] + ( ( edge & 1 ) == 0 ? -categorySize : categorySize );
			else
			{
				// Sorted, with buckets at x 10, 20, 30: edge 2 gives 20, edge 3 gives 30 from the
				// next bucket, and edge 5 belongs to the last bucket so it keeps 30 and the index
				// stays in range.
				if ( ( edge & 1 ) == 0 ||
						edge / 2 + 1 >= frame.buckets.getCount() )
				{
					return frame.buckets.inner[ edge / 2 ][ 0 ];
				}
				else
				{
					return frame.buckets.inner[ edge / 2 + 1 ][ 0 ];
				}
			}
		}
		else
		{
			if ( !isSortedX )
				return frame.buckets.inner[ edge / 2 ][ 0 ] + ( ( edge & 1 ) == 0 ? -categorySize : categorySize );
			else
			{
				if ( ( edge & 1 ) != 0 && edge / 2 + 1 < frame.buckets.getCount() )
					return frame.buckets.inner[ edge / 2 + 1 ][ 0 ];
				else
					return frame.buckets.inner[ edge / 2 ][ 0 ];
			}
		}
	}

	protected CategoryTransitionInMode getDefaultTransitionInMode ()
	{
		return CategoryTransitionInMode.FROM_ZERO;
	}

	/**
	* Renders a frame of data. View should be initialized to reflect the frame, based on <paramref name="frame"/>.
	* @param frame Data (and resulting display information) to render, after filtering.
	* @param view View to render into.
	*/
	public void renderFrame ( CategoryFrame frame, CategorySeriesView view )
	{
		class RenderFrameClosure
		{
			public CategoryFrame frame;
			public CategorySeriesView view;


}

		RenderFrameClosure closure = new RenderFrameClosure();
		closure.frame = frame;
		closure.view = view;
		super .renderFrame( closure.frame, closure.view );

		Rect windowRect = closure.view.getWindowRect();
		Rect viewport = closure.view.getViewport();
		Rect worldRect = getEffectiveViewport( closure.view );

		boolean isSortedX = Caster.dynamicCast(this.getCachedXAxis(), ISortingAxis.class) != null;

		double categorySize = 0.0;
		if (this.getCachedXAxis() != null)
			categorySize = 0.5 * this.getCachedXAxis().getCategorySize( windowRect, viewport, worldRect );
		// An inverted axis flips the sign: category size 20 gives 10, inverted -10, so unsorted
		// edge 0 at x 100 lands at 110 and edge 1 at 90.
		double categorySizeOffset = this.getCachedXAxis() != null && this.getCachedXAxis().getIsInverted() ? -categorySize : categorySize;

		// Two edges per bucket; an empty frame gives 0 and builds no points.
		int doubleCount = closure.frame.buckets.getCount() * 2;

		List__1<float[]> buckets = new List__1<float[]>(new TypeInfo(float[].class), doubleCount);

		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.HorizontalAnchoredCategorySeries.GetCategoryItems")
		{
			public Object[] invoke(int tileIndex, int bucketCount)
			{
				return 
					StepAreaSeriesImplementation.this.getCategoryItems(tileIndex, bucketCount);
			}

			}, this.getBucketSize(closure.view), this.getFirstBucket(closure.view));

		// Each entry is left x, bucket column 1, right x, bucket column 2, and both edges of a
		// bucket (p / 2) share its column values.
		for (int p = 0; p < doubleCount; p++)
		{
			float[] pointArr = new float[4];
			pointArr[0] = (float)this.getXValue(p, false, closure.frame, categorySizeOffset, isSortedX);
			pointArr[1] = closure.frame.buckets.inner[p / 2][1];
			pointArr[2] = (float)this.getXValue(p, true, closure.frame, categorySizeOffset, isSortedX);
			pointArr[3] = closure.frame.buckets.inner[p / 2][2];
			buckets.add(pointArr);
		}

		int bucketSize = this.getCategoryView().getBucketCalculator().bucketSize;

		boolean useOverride = false;
		useOverride = this.renderManager.getCategoryOverrideArgs() != null;

		// Overrides run on the edge list before the rasterizer reads it, and only when
		// initCategoryRenderSettings produced override arguments.
		if (useOverride)
		{
			ScalerParamsImplementation scaler = new ScalerParamsImplementation(closure.view.getWindowRect(), closure.view.getViewport(), this.getCachedXAxis().getIsInverted(), worldRect);
			this.performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), this.getCachedXAxis(), scaler, closure.view.getIsThumbnailView());
		}

		StepAreaSeriesView stepAreaView = Caster.dynamicCast(closure.view, StepAreaSeriesView.class);

		Path stepLineUpper = stepAreaView.getPolyline0();
		Path stepLineLower = stepAreaView.getPolyline1();
		Path stepAreaUpper = stepAreaView.getPolygon0();
		Path stepAreaLower = stepAreaView.getPolygon1();

		this.renderManager.setCategoryShapeAppearance(stepLineUpper, true, false, true, true);
		this.renderManager.setCategoryShapeAppearance(stepLineLower, true, false, true, true);
		this.renderManager.setCategoryShapeAppearance(stepAreaUpper, false, true, false, false);
		this.renderManager.setCategoryShapeAppearance(stepAreaLower, false, true, false, false);

		
		// update step area shape data
		if (closure.view.checkFrameDirty(closure.frame))
		{
			// The clipper is bounded by the list's last index, count minus one, and unknown values
			// are not plotted; bucket size and resolution fill the view's numeric parameters.
			stepAreaView.rasterizeStepArea(doubleCount, buckets, 
				false, bucketSize, this.getResolution(), new Action__5<PointCollection , PointCollection , PointCollection , PointCollection , Boolean >()
				{
					public void invoke ( PointCollection geom1, PointCollection geom2, PointCollection origPointsGeom, PointCollection origBuckets,
					                     Boolean success )
					{
						// The completion callback terminates the first point collection using
						// twice the frame's bucket count.
						StepAreaSeriesImplementation.this.terminatePolygon( geom1, closure.frame.buckets.getCount() * 2, closure.view );
					}

}

				, UnknownValuePlotting.DONT_PLOT,
				this.getLineClipper( buckets, buckets.getCount() - 1,
						closure.view.getViewport(), closure.view.getWindowRect(), true ) );

			// Recording the frame version keeps an unchanged frame from being rasterized again.
			closure.view.updateFrameVersion(closure.frame);
		}

		NumericYAxisImplementation yAxis = (NumericYAxisImplementation)this.fetchYAxis();

		stepAreaView.getPolygon0().setOpacity(this.getActualAreaFillOpacity());
		// The second polygon gets half the area fill opacity, so 0.8 gives 0.8 for polygon0 and
		// 0.4 here.
		stepAreaView.getPolygon1().setOpacity(this.getActualAreaFillOpacity() * 0.5);
	}

	public CategoryMode getCurrentCategoryMode()
	{
		// Reading the mode also switches a sorting axis to MODE0, a side effect on that axis;
		// other axes, or none, give MODE1 unchanged.
		if (this.getCachedXAxis() != null && Caster.dynamicCast(this.getCachedXAxis(), ISortingAxis.class) != null)
		{
			this.getCachedXAxis().setCategoryMode( CategoryMode.MODE0);
			return CategoryMode.MODE0;
		}
		else
			return CategoryMode.MODE1;
	}
}
