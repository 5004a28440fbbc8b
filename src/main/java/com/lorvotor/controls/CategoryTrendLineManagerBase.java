package com.lorvotor.controls;

/**
 *  Provides fitting algorithms to use when the trend line is filling a 
 *  category axis
 */
abstract class CategoryTrendLineManagerBase extends TrendLineManagerBase__1<Double> implements IPreparesCategoryTrendline
{
	/**
	 * A mutable holder shared by the anonymous functions below, which cannot assign to the
	 * method's locals.
	 */
	static class SelectManagerState
	{
		public CategoryAxisBaseImplementation xAxis;
		public SeriesImplementation series;
		public ISortingAxis axis;
		public int sortedIndex;
		public ScalerParamsImplementation xParams;
		public Rect effectiveViewportRect;
	}
	
	/**
	 *  Creates a new instance of the CategoryTrendLineManagerBase class.
	 */
	public CategoryTrendLineManagerBase()
	{
		super(new TypeInfo(Double.class));
	}
	
	/**
	 *  Returns the trend line manager suited to the given x axis, detaching the current one when it is replaced.
	 */
	public static CategoryTrendLineManagerBase selectManager(CategoryTrendLineManagerBase currentManager, CategoryAxisBaseImplementation xAxis, Canvas canvas, SeriesImplementation series)
	{
		SelectManagerState state = new SelectManagerState();
		state.xAxis = xAxis;
		state.series = series;
			
		// A sorting axis always gets a new manager, even when the current one was built for a
		// sorting axis.
		if (state.xAxis != null && (Object)Caster.dynamicCast(state.xAxis, ISortingAxis.class) != null)
		{
			if (currentManager != null)
			{
				currentManager.detach();
			}
			
			// creating and attaching a new manager
			currentManager = new SortingTrendLineManager(new Func__2<Integer, Double>()
			{
				public Double invoke(Integer dataIndex)
				{
					state.sortedIndex = dataIndex;
					state.axis = (Caster.dynamicCast(state.xAxis, ISortingAxis.class) instanceof ISortingAxis) ? Caster.dynamicCast(state.xAxis, ISortingAxis.class) : null;
					if (state.axis != null)
					{
						// Data indices past the end are clamped to the last sorted position.
						Integer index = Math.min(dataIndex, state.axis.getSortedIndices().getCount() - 1);
						state.sortedIndex = state.axis.getSortedIndices().inner[index];
					}
					
					return state.axis.getUnscaledValueAt(state.sortedIndex);
					
				}},
			new Func__4<Double, Rect, Rect, Double>()
			{
				// Converts a scaled x back to an axis value, using the series viewport as it is at
				// call time.
				public Double invoke(Double currentValue, Rect oldDesiredRect, Rect newDesiredRect)
				{
					state.effectiveViewportRect = state.series.getEffectiveViewport(state.series.getView());
					state.xParams = new ScalerParamsImplementation(newDesiredRect, oldDesiredRect, state.xAxis.getIsInverted(), state.effectiveViewportRect);
					return state.xAxis.getUnscaledValue(currentValue.doubleValue(), state.xParams);
				}});
			
			currentManager.attachPolyLine(canvas, state.series);
			return currentManager;
		}
		else if ((Object)Caster.dynamicCast(currentManager, CategoryTrendLineManager.class) != null)
		{
			// we already have the appropriate line manager.
			
		}
		else
		{
			// creating and attaching a new manager
			if (currentManager != null)
			{
				// The old manager is detached before the new one attaches its polyline.
				currentManager.detach();
			}
			
			currentManager = new CategoryTrendLineManager();
			currentManager.attachPolyLine(canvas, state.series);
		}
		
		return currentManager;
	}
	
	/**
	 *  Creates a fitted points collection, used by the trend calculation code.
	 *  
	 */
	public abstract void prepareLine(List__1<Point> points, TrendLineType type, IList__1<Double> valueColumn, int valueIndex, Func__2<Double, Double> scaleX, Func__2<Double, Double> unscaleY, TrendResolutionParams resParams);
}
