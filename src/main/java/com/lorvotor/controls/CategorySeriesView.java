package com.lorvotor.controls;

/**
 * View of a category series: its bucket calculator, its pooled markers and the version of the
 * frame it last drew.
 */
class CategorySeriesView extends MarkerSeriesView implements ISupportsMarkers
{
	private CategorySeriesImplementation _categoryModel;
	private CategoryBucketCalculator _bucketCalculator;
	private Pool__1<Marker> _markers;
	/**
	 * Version of the frame whose geometry was last built; -1 before any.
	 */
	private int _lastFrameVersion = -1;
	/**
	 * Set when the series has already given the markers their brushes (through its render
	 * manager), so the view keeps them.
	 */
	private boolean _markerAppearanceHandled;

	public CategorySeriesView(CategorySeriesImplementation model)
	{
		super(model);
		this._categoryModel = model;
		// The series reads the bucket calculator in its own constructor, right after the view is
		// made, so it is created here.
		this._bucketCalculator = createBucketCalculator();
		Pool__1<Marker> markers = new Pool__1<Marker>(new TypeInfo(Marker.class));
		markers.setCreate(new Func__1<Marker>(this, "Lorvotor.Controls.Charts.CategorySeriesView.MarkerCreate")
		{
			public Marker invoke()
			{
				return CategorySeriesView.this.markerCreate();
			}
		});
		markers.setActivate(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.CategorySeriesView.MarkerActivate")
		{
			public void invoke(Marker marker)
			{
				CategorySeriesView.this.markerActivate(marker);
			}
		});
		markers.setDisactivate(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.CategorySeriesView.MarkerDisactivate")
		{
			public void invoke(Marker marker)
			{
				CategorySeriesView.this.markerDisactivate(marker);
			}
		});
		markers.setDestroy(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.CategorySeriesView.MarkerDestroy")
		{
			public void invoke(Marker marker)
			{
				CategorySeriesView.this.markerDestroy(marker);
			}
		});
		this._markers = markers;
	}
	protected CategorySeriesImplementation getCategoryModel()
	{
		return this._categoryModel;
	}

	public CategoryBucketCalculator createBucketCalculator()
	{
		return new CategoryBucketCalculator(this);
	}
	public CategoryBucketCalculator getBucketCalculator()
	{
		return this._bucketCalculator;
	}

	public Pool__1<Marker> getMarkers()
	{
		return this._markers;
	}

	public boolean setMarkerAppearanceHandled(boolean value)
	{
		this._markerAppearanceHandled = value;
		return value;
	}

	public boolean getShouldDisplayMarkers()
	{
		return getCategoryModel().shouldDisplayMarkers();
	}

	/**
	 * Keeps as many markers as the frame placed; the rest go back to the pool.
	 */
	public void updateMarkerCount(int markerCount)
	{
		this._markers.setCount(markerCount);
	}

	/**
	 * Marker markerIndex marks the item at itemIndex and remembers the frame bucket it was placed
	 * for. An index outside the items leaves the marker without an item.
	 */
	public void updateMarkerTemplate(int markerIndex, int itemIndex, int bucketIndex)
	{
		Marker marker = this._markers.getItem(markerIndex);
		marker.setMarkerBucket(bucketIndex);
		DataContext dataContext = (DataContext)marker.getContent();
		IFastItemsSource source = getCategoryModel().getFastItemsSource();
		if (source != null && itemIndex >= 0 && itemIndex < source.getCount())
		{
			dataContext.setItem(source.getItem(itemIndex));
		}
		else
		{
			dataContext.setItem(null);
		}
		marker.setContentTemplate(getCategoryModel().fetchActualMarkerTemplate());
	}

	/**
	 * True when the frame changed since its geometry was last built (see updateFrameVersion).
	 */
	public boolean checkFrameDirty(CategoryFrame frame)
	{
		return frame.getFrameVersion() != this._lastFrameVersion;
	}
	public void updateFrameVersion(CategoryFrame frame)
	{
		this._lastFrameVersion = frame.getFrameVersion();
	}

	/**
	 * Unless the series styled the markers itself, each marker takes the series' marker brushes.
	 */
	@Override
	protected void setupMarkerAppearanceOverride(Object item, int index)
	{
		if (!this._markerAppearanceHandled)
		{
			super.setupMarkerAppearanceOverride(item, index);
		}
	}
}
