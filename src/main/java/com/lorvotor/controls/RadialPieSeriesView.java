/*
 * Holds the drawable slices for a radial pie series in a pool whose create, activate, deactivate
 * and destroy callbacks keep a shared slice list and each path's visibility in step. onInit must
 * build that list before the first slice is created, because pieCreate adds every new path to it.
 * renderOverride walks the list, styling each path with the series' or the hit-test appearance
 * before drawing it. exportViewShapes reports the pool's active slices as tagged path shapes.
 */
package com.lorvotor.controls;

class RadialPieSeriesView extends AnchoredRadialSeriesView
{
	// region model protected properties
	private RadialPieSeriesImplementation _radialPieModel;
	protected RadialPieSeriesImplementation setRadialPieModel(RadialPieSeriesImplementation value)
	{
		_radialPieModel = value;
		return value;
	}
	protected RadialPieSeriesImplementation getRadialPieModel()
	{
		return _radialPieModel;
	}

	// endregion

	// region properties
	private List__1<Path> _visibleSlices;
	public Pool__1<Path> slices;
	// endregion

	// region constructor
	
	public RadialPieSeriesView(RadialPieSeriesImplementation model)
	{
		super(model);
		this.setRadialPieModel(model);
		Pool__1<Path> pool;
		{ //create scope
			TypeInfo pt = new TypeInfo(Path.class);
			pool = new Pool__1<Path>(pt);
		}
		// pieCreate adds each new path to the visible-slices list, so this pool must not create a
		// slice before onInit has set that list.
		pool.setCreate(new Func__1<Path>(this, "Lorvotor.Controls.Charts.RadialPieSeriesView.PieCreate") { public Path invoke() { return RadialPieSeriesView.this.pieCreate(); } } );
		pool.setActivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialPieSeriesView.PieActivate") { public void invoke(Path e) { RadialPieSeriesView.this.pieActivate(e); } } );
		pool.setDisactivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialPieSeriesView.PieDisactivate") { public void invoke(Path e) { RadialPieSeriesView.this.pieDisactivate(e); } } );
		pool.setDestroy(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialPieSeriesView.PieDestroy") { public void invoke(Path e) { RadialPieSeriesView.this.pieDestroy(e); } } );
		this.slices = pool;
	}
	// endregion

	// region overrides
	@Override
	public void onInit()
	{
		super.onInit();
		this.setVisibleSlices(new List__1<Path>(new TypeInfo(Path.class)));

		// Thumbnail views skip the resolution and legend-badge setup.
		if (!getIsThumbnailView())
		{
			// Four device-independent units are converted to pixels for the model's resolution.
			getModel().setResolution(DeviceUtils.toPixelUnits(4.0));

			DataTemplate legendItemBadgeTemplate = new DataTemplate();
			legendItemBadgeTemplate.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") { public void invoke(DataTemplateRenderInfo ti) { LegendTemplates.rectBadgeTemplate(ti); } });

			legendItemBadgeTemplate.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") { public void invoke(DataTemplateMeasureInfo ti) { LegendTemplates.legendItemBadgeMeasure(ti); } });
			getModel().setLegendItemBadgeTemplate(legendItemBadgeTemplate);
		}
	}
	// endregion
	
	// region view protected properties
	protected List__1<Path> setVisibleSlices(List__1<Path> value)
	{
		_visibleSlices = value;
		return value;
	}

	protected List__1<Path> getVisibleSlices()
	{
		return _visibleSlices;
	}
	// endregion

	// region pool callbacks

	public Path pieCreate()
	{
		Path p = new Path();
		DataContext dc = new DataContext();
		dc.setSeries(getModel());
		p.setDataContext(dc);
		// The list receives every created path, including collapsed ones; only activation makes a
		// path visible.
		getVisibleSlices().add(p);
		p.setVisibility(Visibility.COLLAPSED);
		return p;
	}
	
	public void pieActivate(Path p)
	{
		p.setVisibility(Visibility.VISIBLE);
	}

	public void pieDisactivate(Path p)
	{
		p.setVisibility(Visibility.COLLAPSED);
	}

	public void pieDestroy(Path p)
	{
		// Removing a destroyed path keeps renderOverride from drawing it again.
		getVisibleSlices().remove(p);
	}
	// endregion

	// region methods
	@Override
	protected void setupItemAppearanceOverride(Object item, int index)
	{
		super.setupItemAppearanceOverride(item, index);
		Path path = (Path)item;
		path.setStroke(getModel().getActualOutline());
		path.setStrokeThickness(getModel().getThickness());
		path.setFill(getModel().getActualBrush());
		path.setStrokeDashArray(getModel().getDashArray());
		path.setStrokeDashCap(getModel().getDashCap().getValue());
	}

	@Override
	protected void setupItemHitAppearanceOverride(Object item, int index)
	{
		super.setupItemHitAppearanceOverride(item, index);
		Path path = (Path)item;
		// Stroke and fill both use the per-index hit brush, so the whole wedge area maps back to
		// its slice index.
		Brush brush = getHitBrush(index);
		path.setStroke(brush);
		path.setStrokeThickness(getModel().getThickness());
		path.setFill(brush);
	}

	@Override
	protected void renderOverride(RenderingContext c, boolean isHitTest)
	{
		super.renderOverride(c, isHitTest);
		if (c.getShouldRender())
		{
			for (int i = 0; i < getVisibleSlices().getCount(); i++)
			{
				// A path's position in the list is the index used for its appearance and hit
				// brush.
				Path p = getVisibleSlices().inner[i];
				setupItemAppearance(p, i, isHitTest);
				c.renderPath(p);
			}
		}
	}

	/// <summary>
	/// Called on every slices update
	/// </summary>
	
	public void slicesUpdated()
	{
		makeDirty();
	}
	// endregion

	// region functionality export
	@Override
	public void exportViewShapes(SeriesVisualData exportData)
	{
		super.exportViewShapes(exportData);

		PathVisualData pathData;

		int sliceIndex = 0;

		// Only active pooled slices are exported, named slice0, slice1 and so on in enumeration
		// order.
		for (IEnumerator__1<Path> it = this.slices.getActive().getEnumerator(); it.moveNext(); )
		{
			final Path slice = it.getCurrent();

			pathData = new PathVisualData("slice" + sliceIndex, slice);
			pathData.getTags().add("Main");
			pathData.getTags().add("Fill");
			exportData.getShapes().add(pathData);

			sliceIndex++;
		}
	}
	// endregion
}
