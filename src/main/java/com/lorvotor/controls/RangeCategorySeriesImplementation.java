/*
 * Base for category series that plot a low value and a high value per item. LowMemberPath and
 * HighMemberPath are dependency properties, and propertyUpdatedOverride turns them into numeric
 * columns registered on the fast items source, re-registering them when a path or the source
 * changes. Each change of a column sets off an axis range update, or a re-bucket and render when
 * that update returns false. A RangeCategoryFramePreparer fills frames from these columns and
 * renderFrame draws them with markers. getRange reports the X extent as item indices and the Y
 * extent as the span of both columns, and scrollIntoView moves the window onto a given item.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Implements the category-based and high/low contracts itself, so the instance is handed to the
 * frame preparer in several collaborator roles at once.
 */
abstract class RangeCategorySeriesImplementation extends CategorySeriesImplementation implements IIsCategoryBased,IHasHighLowValueCategory {
	/**
	 * These name constants match the strings raised in change notifications and serve as the case
	 * labels in propertyUpdatedOverride.
	 */
	public static final String HighColumnPropertyName = "HighColumn";

	public static final String HighMemberPathPropertyName = "HighMemberPath";

	public static final String LowColumnPropertyName = "LowColumn";

	public static final String LowMemberPathPropertyName = "LowMemberPath";

	/**
	 * Defaults to null; the callback forwards changes as "LowMemberPath", which
	 * propertyUpdatedOverride answers by registering a new low column.
	 */
	public static DependencyProperty lowMemberPathProperty = DependencyProperty.register("LowMemberPath", String.class, RangeCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { 
								public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
 ((RangeCategorySeriesImplementation)d).raisePropertyChanged("LowMemberPath",  e.getOldValue(),  e.getNewValue()); }} )); 

	public static DependencyProperty highMemberPathProperty = DependencyProperty.register("HighMemberPath", String.class, RangeCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { 
								public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
 ((RangeCategorySeriesImplementation)d).raisePropertyChanged("HighMemberPath",  e.getOldValue(),  e.getNewValue()); }} )); 

	/**
	 * Shared frame reused by renderAlternateView; created there on first use and cleared before
	 * each use.
	 */
	private CategoryFrame _alternateFrame;

	private RangeCategoryFramePreparer _rangeFramePreparer;

	private RangeCategorySeriesView _rangeView;

	/**
	 * Registered on the fast items source from HighMemberPath; stays null until a source is set
	 * and is reset to null when that source is replaced.
	 */
	private IFastItemColumn__1<Double> highColumn;

	private IFastItemColumn__1<Double> lowColumn;

	@Override 
	protected SeriesView createView()
	{
		return new RangeCategorySeriesView(this);
	}

	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The view from createView must be a RangeCategorySeriesView or a subclass of it, or this
		// cast throws.
		this.setRangeView((RangeCategorySeriesView)view);
	}

	public RangeCategorySeriesView setRangeView(RangeCategorySeriesView value)
	{
		this._rangeView = value;
		return value;
	}

	public RangeCategorySeriesView getRangeView()
	{
		return this._rangeView;
	}

	public  RangeCategorySeriesImplementation() 
	{
		// The range view must already be set by this point, because its bucket calculator is read
		// directly; the instance itself fills three of the preparer's roles.
		this.setRangeFramePreparer(new RangeCategoryFramePreparer(this, this.getRangeView(), this, this, this.getRangeView().getBucketCalculator()));
	}

	public RangeCategoryFramePreparer setRangeFramePreparer(RangeCategoryFramePreparer value)
	{
		this._rangeFramePreparer = value;
		return value;
	}

	public RangeCategoryFramePreparer getRangeFramePreparer()
	{
		return this._rangeFramePreparer;
	}

	public String setLowMemberPath(String value)
	{
		setValue(lowMemberPathProperty, value);
		return value;
	}

	public String getLowMemberPath()
	{
		return (String)getValue(lowMemberPathProperty);
	}

	private IFastItemColumn__1<Double> setLowColumn(IFastItemColumn__1<Double> value)
	{
		// The change is raised only when the reference differs, so assigning the same column again
		// does not set off a re-render through the "LowColumn" case.
		IFastItemColumn__1<Double> oldValue = this.lowColumn;
		if (oldValue != value)
		{
			this.lowColumn = value;
			this.raisePropertyChanged("LowColumn", oldValue, value);
		}
		return value;
	}

	public IFastItemColumn__1<Double> getLowColumn()
	{
		return this.lowColumn;
	}

	public String setHighMemberPath(String value)
	{
		setValue(highMemberPathProperty, value);
		return value;
	}

	public String getHighMemberPath()
	{
		return (String)getValue(highMemberPathProperty);
	}

	private IFastItemColumn__1<Double> setHighColumn(IFastItemColumn__1<Double> value)
	{
		IFastItemColumn__1<Double> oldValue = this.highColumn;
		if (oldValue != value)
		{
			this.highColumn = value;
			this.raisePropertyChanged("HighColumn", oldValue, value);
		}
		return value;
	}

	public IFastItemColumn__1<Double> getHighColumn()
	{
		return this.highColumn;
	}

	@Override 
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.EXPAND;
	}

	@Override 
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{

		super.renderFrame(frame, view);
		view.setMarkerAppearanceHandled(true);
		// Marker shapes are built from the marker points in the frame after the base render, then
		// coloured from the same frame.
		CategoryMarkerManager.rasterizeMarkers(this, frame.markers, view.getMarkers(), this.getUseLightweightMarkers());
		this.colorizeMarkers(view, frame);
	}

	protected void rasterizePolygon(Polyline boundaryOuter, Polygon polyOuter, Polyline boundaryInner, int count, List__1<float[]> buckets, boolean reverse)
	{
		this.getRangeView().rasterizePolygon(boundaryOuter, polyOuter, boundaryInner, count, buckets, reverse);
	}

	public boolean scrollIntoView(Object item)
	{
		// The unit rectangle serves as both window and viewport for scaling, so the X and Y values
		// below come out in the window's 0 to 1 coordinates.
		Rect zoomWindow = new Rect(0d, 0d, 1d, 1d);
		Rect window;
		if (this.getView() != null)
			window = this.getView().getWindowRect();
		else
			window = Rect.getEmpty();
		Rect viewport;
		if (this.getView() != null)
			viewport = this.getView().getViewport();
		else
			viewport = Rect.getEmpty();
		// Index stays -1 when there is no view, the window or viewport is empty, or there is no
		// source; the method then moves nothing and returns false.
		int index = -1;
		if (!window.getIsEmpty() && !viewport.getIsEmpty() && this.getFastItemsSource() != null)
			index = this.getFastItemsSource().indexOf(item);
		AxisImplementation xAxisImpl = this.fetchXAxis();
		AxisImplementation yAxisImpl = this.fetchYAxis();
		Rect effectiveViewport = this.getEffectiveViewportForUnitViewport(this.getView());
		double xVal = Double.NaN;
		if (xAxisImpl != null)
			xVal = xAxisImpl.getScaledValue(index, new ScalerParamsImplementation(zoomWindow, zoomWindow, xAxisImpl.getIsInverted(), effectiveViewport));
		// Adds the preparer's offset to the axis position; an index of -1 still reaches this
		// point, but the result is used only when the index is non-negative.
		if (xAxisImpl != null)
			xVal += this.getRangeFramePreparer().getOffset(Caster.dynamicCast(xAxisImpl, ICategoryScaler.class), zoomWindow, zoomWindow, effectiveViewport);
		if (index >= 0 && window != null && viewport != null)
		{
			if (!Double.isNaN(xVal))
			{
				// Nudges a value near an edge inward, then centres the window on it. Example: left
				// 0, width 0.2, xVal 0.01 is under 0.02, so it becomes 0.09 and X is set to -0.01.
				if (xVal < window._left + window._width * 0.1d)
					xVal += window._width * 0.4d;
				if (xVal > window._right - window._width * 0.1d)
					xVal -= window._width * 0.4d;
				window.setX(xVal - window._width * 0.5d);
			}
			if (yAxisImpl != null && this.getHighColumn() != null && index < this.getHighColumn().getCount())
			{
				ScalerParamsImplementation sp = new ScalerParamsImplementation(zoomWindow, zoomWindow, yAxisImpl.getIsInverted(), effectiveViewport);
				double highVal = yAxisImpl.getScaledValue(this.getHighColumn().getItem(index).doubleValue(), sp);
				double lowVal = yAxisImpl.getScaledValue(this.getLowColumn().getItem(index).doubleValue(), sp);
				if (!Double.isNaN(highVal) && !Double.isNaN(lowVal))
				{
					double diff = Math.abs(lowVal - highVal);
					// When the low-to-high span is taller than the window, the window grows to
					// exactly that span with its top at the smaller value; otherwise it keeps its
					// height and centres on the low value with the same edge nudge.
					if (window._height < diff)
					{
						window.setHeight(diff);
						window.setY(Math.min(lowVal, highVal));
					}
					else
					{
						if (lowVal < window._top + window._height * 0.1d)
							lowVal += window._height * 0.4d;
						if (lowVal > window._bottom - window._height * 0.1d)
							lowVal -= window._height * 0.4d;
						window.setY(lowVal - window._height * 0.5d);

					}
				}
			}
			// Linked viewers get the new window; the window is not assigned locally here.
			if (this.getSyncLink() != null)
				this.getSyncLink().windowNotify(this.getSeriesViewer(), window);
		}
		return index >= 0;
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A null name cannot match any case, so it ends the method after the base has handled it.
		if (propertyName == null)
			return;
		switch (propertyName)
		{
		case "FastItemsSource":
			// Both columns are deregistered from the outgoing source before being cleared, so the
			// old source keeps no registration for this series.
			if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
			{
				IFastItemsSource oldIfis = (IFastItemsSource)oldValue;
				oldIfis.deregisterColumn(this.getLowColumn());
				oldIfis.deregisterColumn(this.getHighColumn());
				this.setLowColumn(null);
				this.setHighColumn(null);
			}
			if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
			{
				this.setLowColumn(this.registerDoubleColumn(this.getLowMemberPath()));
				this.setHighColumn(this.registerDoubleColumn(this.getHighMemberPath()));
			}
			// Rebuilds buckets and renders without animation only when updateNumericAxisRange
			// returns false.
			if (!this.updateNumericAxisRange())
			{
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
			}
			break;
		// The column is only re-registered while a source exists; setLowColumn then raises
		// "LowColumn", and the case below handles the re-render.
		case RangeCategorySeriesImplementation.LowMemberPathPropertyName:
			if (this.getFastItemsSource() != null)
			{
				this.getFastItemsSource().deregisterColumn(this.getLowColumn());
				this.setLowColumn(this.registerDoubleColumn(this.getLowMemberPath()));
			}
			break;
		case RangeCategorySeriesImplementation.LowColumnPropertyName:
			if (!this.updateNumericAxisRange())
			{
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
			}
			break;
		case RangeCategorySeriesImplementation.HighMemberPathPropertyName:
			if (this.getFastItemsSource() != null)
			{
				this.getFastItemsSource().deregisterColumn(this.getHighColumn());
				this.setHighColumn(this.registerDoubleColumn(this.getHighMemberPath()));
			}
			break;
		case RangeCategorySeriesImplementation.HighColumnPropertyName:
			if (!this.updateNumericAxisRange())
			{
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null unless both columns hold items, and also for any axis that is neither this
	 * series' X nor Y axis.
	 */
	public AxisRange getRange(AxisImplementation a)
	{
		if (this.getLowColumn() != null && this.getLowColumn().getCount() != 0 && this.getHighColumn() != null && this.getHighColumn().getCount() != 0)
		{
			if (a == this.fetchXAxis())
			{
				// Uses the shorter column: 5 low and 4 high values give the range 0 to 3.
				int count = Math.min(this.getLowColumn().getCount(), this.getHighColumn().getCount());
				return new AxisRange(0d, count - 1d);
			}
			else if (a == this.fetchYAxis())
			{
				double low = Math.min(this.getLowColumn().getMinimum().doubleValue(), this.getHighColumn().getMinimum().doubleValue());
				double high = Math.max(this.getLowColumn().getMaximum().doubleValue(), this.getHighColumn().getMaximum().doubleValue());
				// min and max are applied again so the range is ordered even if the column
				// extremes are not.
				return new AxisRange(Math.min(low, high), Math.max(low, high));
			}
		}
		return null;
	}

	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName)
	{
		// A sorting X axis is told first, before any range or bucket work.
		if (this.fetchXAxis() != null && Caster.dynamicCast(this.fetchXAxis(), ISortingAxis.class) != null)
			((ISortingAxis)this.fetchXAxis()).notifyDataChanged();
		AxisImplementation xa = this.fetchXAxis();
		switch (action)
		{
		// Reset, insert and remove all update the X range and rebuild buckets before rendering
		// with animation (renderSeries(true)).
		case RESET:
			if (xa != null)
				xa.updateRange();
			this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
			if (!this.updateNumericAxisRange())
				this.renderSeries(true);
			break;
		case CHANGE:
			// A changed value matters only when it belongs to one of the two member paths; buckets
			// are not rebuilt here.
			if (StringHelper.areEqual(propertyName, this.getLowMemberPath()) || StringHelper.areEqual(propertyName, this.getHighMemberPath()))
			{
				if (xa != null)
					xa.updateRange();
				if (!this.updateNumericAxisRange())
					this.renderSeries(true);
			}
			break;
		case INSERT:
			if (xa != null)
				xa.updateRange();
			this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
			if (!this.updateNumericAxisRange())
				this.renderSeries(true);
			break;
		case REMOVE:
			if (xa != null)
				xa.updateRange();
			this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
			if (!this.updateNumericAxisRange())
				this.renderSeries(true);
			break;
		case REPLACE:
			if (xa != null)
				xa.updateRange();
			// Replace renders only when both paths are set and buckets have already been sized,
			// and buckets are not rebuilt.
			if (this.getLowMemberPath() != null && this.getHighMemberPath() != null)
			{
				if (this.getCategoryView().getBucketCalculator().bucketSize > 0)
				{
					if (!this.updateNumericAxisRange())
						this.renderSeries(true);
				}
			}
			break;
		default:
			break;
		}
	}

	public boolean validateSeries(Rect oldWindowRect, Rect actualWindowRect, SeriesView view)
	{
		// The base check always runs first, even when the columns make the series invalid.
		boolean baseValid = super.validateSeries(oldWindowRect, actualWindowRect, view);
		if (this.getLowColumn() == null || this.getLowColumn().getCount() == 0)
			return false;
		if (this.getHighColumn() == null ||  this.getHighColumn().getCount() == 0)
			return false;
		return baseValid;
	}

	public void prepareFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.prepareFrame(frame, view);
		// The base prepares the frame first, then the range preparer adds the high/low data.
		this.getRangeFramePreparer().prepareFrame(frame, view);
	}

	public com.lorvotor.controls.CategoryMode getCurrentCategoryMode()
	{
		// These members serve the implemented interfaces by exposing the axes, the bucket
		// calculator, the mode-2 index and the two columns.
		return this.preferredCategoryMode(Caster.dynamicCast(this.fetchXAxis(), CategoryAxisBaseImplementation.class));
	}

	public ICategoryScaler getScaler()
	{
		return Caster.dynamicCast(this.fetchXAxis(), ICategoryScaler.class);
	}

	public IScaler getYScaler()
	{
		return Caster.dynamicCast(this.fetchYAxis(), IScaler.class);
	}

	public IBucketizer getBucketizer()
	{
		return this.getCategoryView().getBucketCalculator();
	}

	public int getCurrentMode2Index()
	{
		return this.getMode2Index();
	}

	public IList__1<Double> getCategoryHighColumn()
	{
		return this.getHighColumn();
	}

	public IList__1<Double> getCategoryLowColumn()
	{
		return this.getLowColumn();
	}

	public IDetectsCollisions provideCollisionDetector()
	{
		// Returns a new CollisionAvoider on every call.
		return new CollisionAvoider();
	}

	public void renderThumbnail(Rect dest, RenderSurface ras)
	{
		this.getThumbnailDirty();
		super.renderThumbnail(dest, ras);
	}

	private CategoryFrame setAlternateFrame(CategoryFrame value)
	{
		this._alternateFrame = value;
		return value;
	}

	private CategoryFrame getAlternateFrame()
	{
		return this._alternateFrame;
	}

	public void renderAlternateView(Rect dest, Rect window, RenderSurface surface, String key, double ratio)
	{
		super.renderAlternateView(dest, window, surface, key, ratio);
		SeriesView s = this.getAlternateViews().getItem(key);
		RangeCategorySeriesView c = (RangeCategorySeriesView)s;
		// Buckets for the alternate view are computed at this series' resolution before the
		// surface is prepared and checked.
		c.getBucketCalculator().calculateBuckets(this.getResolution());
		s.prepAltSurface(surface);
		if (this.clearAndAbortIfInvalid(c))
			return;
		// A new preparer is bound to the alternate view so the main preparer and its view are left
		// as they are.
		RangeCategoryFramePreparer p = new RangeCategoryFramePreparer(this, Caster.dynamicCast(s, ISupportsMarkers.class), s, this, ((CategorySeriesView)s).getBucketCalculator());
		if (this.getAlternateFrame() == null)
			this.setAlternateFrame(new CategoryFrame(3));
		this.getAlternateFrame().clearFrame();
		p.prepareFrame(this.getAlternateFrame(), c);
		this.renderFrame(this.getAlternateFrame(), c);
	}
}
