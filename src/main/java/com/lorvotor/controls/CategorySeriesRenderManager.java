package com.lorvotor.controls;

/**
 * Resolves the appearance of the shapes and markers of a category or financial series while it
 * renders. Each pass starts from the series' own appearance (the initial values); when a style
 * handler or highlighting applies, the event args are filled from the initial values for a range
 * of items, the handler may change them, and the result becomes the actual values that
 * setCategoryShapeAppearance and setCategoryMarkerAppearance put on the visuals.
 */
class CategorySeriesRenderManager
{
	/** Brightening of a fully highlighted range. */
	private static final double HIGHLIGHT_LIGHTEN = 0.3;
	/** Opacity lost by the ranges that are not highlighted while another one is fully highlighted. */
	private static final double HIGHLIGHT_FADE = 0.6;

	public Brush initialRenderFill;
	public Brush actualRenderFill;
	public Brush initialRenderOutline;
	public Brush actualRenderOutline;
	public double initialRenderThickness;
	public double actualRenderThickness;
	public DoubleCollection initialRenderDashArray;
	public DoubleCollection actualRenderDashArray;
	public double initialRenderOpacity;
	public double actualRenderOpacity;
	public double initialRenderRadiusX;
	public double actualRenderRadiusX;
	public double initialRenderRadiusY;
	public double actualRenderRadiusY;
	public boolean actualNegativeShape;

	public Brush initialMarkerFill;
	public Brush actualMarkerFill;
	public Brush initialMarkerOutline;
	public Brush actualMarkerOutline;
	public double initialMarkerOpacity;
	public double actualMarkerOpacity;

	private SeriesImplementation _series;
	private int _bucketSize;
	private int _firstBucket;
	private int _markerBucketSize;
	private int _markerFirstBucket;

	private AssigningCategoryStyleEventArgs _categoryOverrideArgs;
	private AssigningCategoryStyleEventArgs _categoryOverrideArgsCache = new AssigningCategoryStyleEventArgs();
	private AssigningCategoryMarkerStyleEventArgs _categoryMarkerOverrideArgs;
	private AssigningCategoryMarkerStyleEventArgs _categoryMarkerOverrideArgsCache = new AssigningCategoryMarkerStyleEventArgs();
	private GetCategoryItemsHandler _getCategoryItems;
	private GetCategoryItemsHandler _getMarkerCategoryItems;

	/**
	 * Null when no style handler or highlighting applies to the shapes of this pass.
	 */
	public AssigningCategoryStyleEventArgs getCategoryOverrideArgs()
	{
		return _categoryOverrideArgs;
	}

	/**
	 * Null when no style handler or highlighting applies to the markers of this pass.
	 */
	public AssigningCategoryMarkerStyleEventArgs getCategoryMarkerOverrideArgs()
	{
		return _categoryMarkerOverrideArgs;
	}

	/**
	 * Starts a shape pass: the series' brush, outline, thickness and dash array become both the
	 * initial and the actual values, at full opacity. The series' own opacity is applied by its
	 * view when it draws, so it is not repeated here. Radii are left to the caller.
	 */
	public void initCategoryRenderSettings(SeriesImplementation series, boolean shouldOverride, CategoryAxisBaseImplementation axis, GetCategoryItemsHandler getCategoryItems, int bucketSize, int firstBucket)
	{
		_series = series;
		_getCategoryItems = getCategoryItems;
		_bucketSize = bucketSize;
		_firstBucket = firstBucket;

		initialRenderFill = series.getActualBrush();
		actualRenderFill = initialRenderFill;
		initialRenderOutline = series.getActualOutline();
		actualRenderOutline = initialRenderOutline;
		initialRenderThickness = series.getThickness();
		actualRenderThickness = initialRenderThickness;
		initialRenderDashArray = series.getDashArray();
		actualRenderDashArray = initialRenderDashArray;
		initialRenderOpacity = 1.0;
		actualRenderOpacity = 1.0;
		actualNegativeShape = false;

		_categoryOverrideArgs = shouldOverride ? _categoryOverrideArgsCache : null;
	}

	/**
	 * Starts a marker pass from the series' actual marker brush and outline.
	 */
	public void initCategoryMarkerRenderSettings(MarkerSeriesImplementation series, boolean shouldOverride, GetCategoryItemsHandler getCategoryItems, int bucketSize, int firstBucket)
	{
		_series = series;
		_getMarkerCategoryItems = getCategoryItems;
		_markerBucketSize = bucketSize;
		_markerFirstBucket = firstBucket;

		initialMarkerFill = series.getActualMarkerBrush();
		actualMarkerFill = initialMarkerFill;
		initialMarkerOutline = series.getActualMarkerOutline();
		actualMarkerOutline = initialMarkerOutline;
		initialMarkerOpacity = 1.0;
		actualMarkerOpacity = 1.0;

		_categoryMarkerOverrideArgs = shouldOverride ? _categoryMarkerOverrideArgsCache : null;
	}

	/**
	 * The first and last item index of the bucket at position bucketIndex of the current frame,
	 * the last one clamped to the items count. With first bucket 10 and bucket size 3, position 2
	 * covers items 36 to 38.
	 */
	public int[] getBucketBounds(int itemsCount, int bucketIndex)
	{
		return getBounds(itemsCount, bucketIndex, _firstBucket, _bucketSize);
	}

	private static int[] getBounds(int itemsCount, int bucketIndex, int firstBucket, int bucketSize)
	{
		int size = Math.max(bucketSize, 1);
		int start = (firstBucket + bucketIndex) * size;
		int end = Math.min(start + size - 1, itemsCount - 1);
		return new int[] { start, end };
	}

	/**
	 * Fills the shape args for the items of bucket i, or for all items when i is -1, from the
	 * initial values of this pass. The fill is the one the caller set for the current shape, so a
	 * negative shape starts with the negative brush.
	 */
	public void prePerformCategoryStyleOverride(List__1<float[]> buckets, int i, int itemsCount, CategoryAxisBaseImplementation axis, ScalerParamsImplementation axisParams, boolean isThumbnail, boolean highlightingEnabled)
	{
		AssigningCategoryStyleEventArgs args = _categoryOverrideArgs;
		fillRange(args, i, itemsCount, _firstBucket, _bucketSize);
		args.setGetItems(_getCategoryItems);
		args.setFill(initialRenderFill);
		args.setStroke(initialRenderOutline);
		args.setStrokeThickness(initialRenderThickness);
		args.setStrokeDashArray(initialRenderDashArray);
		args.setOpacity(initialRenderOpacity);
		args.setRadiusX(initialRenderRadiusX);
		args.setRadiusY(initialRenderRadiusY);
		args.setIsNegativeShape(actualNegativeShape);
		args.setHighlightingInfo(null);
		args.setHighlightingHandled(false);
	}

	private static void fillRange(AssigningCategoryStyleEventArgs args, int i, int itemsCount, int firstBucket, int bucketSize)
	{
		if (i == -1)
		{
			args.setStartIndex(0);
			args.setEndIndex(itemsCount - 1);
		}
		else
		{
			int[] bounds = getBounds(itemsCount, i, firstBucket, bucketSize);
			args.setStartIndex(bounds[0]);
			args.setEndIndex(bounds[1]);
		}
	}

	/**
	 * Takes the handler's result as the actual values, then, unless the handler drew its own
	 * highlight or this is a thumbnail, brightens a highlighted range by its progress or fades the
	 * others while a highlight is shown.
	 */
	public void postPerformCategoryStyleOverride(HighlightingInfoImplementation highlightingInfo, boolean isThumbnail, boolean highlightingEnabled)
	{
		AssigningCategoryStyleEventArgs args = _categoryOverrideArgs;
		actualRenderFill = args.getFill();
		actualRenderOutline = args.getStroke();
		actualRenderThickness = args.getStrokeThickness();
		actualRenderDashArray = args.getStrokeDashArray();
		actualRenderOpacity = args.getOpacity();
		actualRenderRadiusX = args.getRadiusX();
		actualRenderRadiusY = args.getRadiusY();

		if (!highlightingEnabled || isThumbnail || args.getHighlightingHandled() || _series.getSeriesViewer() == null)
		{
			return;
		}
		if (highlightingInfo != null)
		{
			double amount = HIGHLIGHT_LIGHTEN * highlightingInfo.getProgress();
			actualRenderFill = lighten(actualRenderFill, amount);
			actualRenderOutline = lighten(actualRenderOutline, amount);
		}
		else
		{
			actualRenderOpacity = actualRenderOpacity * (1.0 - HIGHLIGHT_FADE * _series.getSeriesViewer().getHighlightingManager().getMaxHighlightingProgress());
		}
	}

	/**
	 * The marker counterpart of prePerformCategoryStyleOverride, for the marker of bucket i.
	 */
	public void prePerformCategoryMarkerStyleOverride(List__1<float[]> buckets, int i, int itemsCount, CategoryAxisBaseImplementation axis, ScalerParamsImplementation axisParams, boolean isThumbnail, boolean highlightingEnabled)
	{
		AssigningCategoryMarkerStyleEventArgs args = _categoryMarkerOverrideArgs;
		fillRange(args, i, itemsCount, _markerFirstBucket, _markerBucketSize);
		args.setGetItems(_getMarkerCategoryItems);
		args.setFill(initialMarkerFill);
		args.setStroke(initialMarkerOutline);
		args.setOpacity(initialMarkerOpacity);
		args.setHighlightingInfo(null);
		args.setHighlightingHandled(false);
	}

	public void postPerformCategoryMarkerStyleOverride(HighlightingInfoImplementation highlightingInfo, boolean isThumbnail, boolean highlightingEnabled)
	{
		AssigningCategoryMarkerStyleEventArgs args = _categoryMarkerOverrideArgs;
		actualMarkerFill = args.getFill();
		actualMarkerOutline = args.getStroke();
		actualMarkerOpacity = args.getOpacity();

		if (!highlightingEnabled || isThumbnail || args.getHighlightingHandled() || _series.getSeriesViewer() == null)
		{
			return;
		}
		if (highlightingInfo != null)
		{
			double amount = HIGHLIGHT_LIGHTEN * highlightingInfo.getProgress();
			actualMarkerFill = lighten(actualMarkerFill, amount);
			actualMarkerOutline = lighten(actualMarkerOutline, amount);
		}
		else
		{
			actualMarkerOpacity = actualMarkerOpacity * (1.0 - HIGHLIGHT_FADE * _series.getSeriesViewer().getHighlightingManager().getMaxMarkerHighlightingProgress());
		}
	}

	private static Brush lighten(Brush brush, double amount)
	{
		if (brush == null || amount <= 0)
		{
			return brush;
		}
		return BrushUtil.getLightened(brush, amount);
	}

	/**
	 * Puts the actual values on a shape. A stroke-only shape (a line) is stroked with the outline
	 * when useOutline is set and with the fill brush otherwise; a fill-only shape (an area) gets
	 * the fill alone; any other shape (a column, a candle) gets fill, outline and thickness. The
	 * dash array is applied only when useDashArray is set.
	 */
	public void setCategoryShapeAppearance(Shape shape, boolean isStroke, boolean isFill, boolean useDashArray, boolean useOutline)
	{
		if (isStroke)
		{
			shape.setStroke(useOutline ? actualRenderOutline : actualRenderFill);
			shape.setStrokeThickness(actualRenderThickness);
		}
		else if (isFill)
		{
			shape.setFill(actualRenderFill);
		}
		else
		{
			shape.setFill(actualRenderFill);
			shape.setStroke(actualRenderOutline);
			shape.setStrokeThickness(actualRenderThickness);
		}
		if (useDashArray)
		{
			shape.setStrokeDashArray(actualRenderDashArray);
		}
		shape.setOpacity(actualRenderOpacity);
	}

	/**
	 * Puts the actual marker brush and outline on the marker's data context, which the marker
	 * template draws with, and the actual opacity on the marker.
	 */
	public void setCategoryMarkerAppearance(Marker marker, DataContext dataContext)
	{
		if (dataContext != null)
		{
			dataContext.setActualItemBrush(actualMarkerFill);
			dataContext.setOutline(actualMarkerOutline);
		}
		marker.setOpacity(actualMarkerOpacity);
	}
}
