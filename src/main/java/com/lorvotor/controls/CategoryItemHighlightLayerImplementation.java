/*
 * Builds a highlight frame for the hovered category item and draws it with pooled shapes.
 * prepareFrame empties the ItemFrame and walks the viewer's series. For each series that
 * isSeriesValid accepts, prepareSeries records either a marker (centre, context, template) or a
 * band (two corners, brush). renderFrame maps the bands onto pooled rectangles and the markers
 * onto pooled content controls, then sets each pool's count to the number used. The typed view is
 * cached in onViewCreated, and prepareSeries and renderFrame both read it.
 */
package com.lorvotor.controls;

/**
 * Highlights the category item under the cursor in every category series: series with markers get
 * a lightened marker on the item's value, other series a translucent band across the item's
 * category.
 */
class CategoryItemHighlightLayerImplementation extends AnnotationLayerImplementation
{
	/**
	 * A frame of the layer: bands as top-left and bottom-right corner pairs with their brushes,
	 * and markers as centre points with their data contexts and templates.
	 */
	static class ItemFrame extends Frame
	{
		/**
		 * Two points per band, top-left then bottom-right, so band i uses entries 2i and 2i+1 and
		 * this list is twice as long as bandBrushes.
		 */
		public List__1<Point> bandCorners = new List__1<Point>(new TypeInfo(Point.class));
		public List__1<Brush> bandBrushes = new List__1<Brush>(new TypeInfo(Brush.class));
		/**
		 * prepareSeries appends to markerCenters, markerContexts and markerTemplates together, so
		 * index i of each belongs to the same marker.
		 */
		public List__1<Point> markerCenters = new List__1<Point>(new TypeInfo(Point.class));
		public List__1<DataContext> markerContexts = new List__1<DataContext>(new TypeInfo(DataContext.class));
		public List__1<DataTemplate> markerTemplates = new List__1<DataTemplate>(new TypeInfo(DataTemplate.class));

		/**
		 * prepareFrame calls this before filling, so entries from the previous preparation do not
		 * remain.
		 */
		public void clear()
		{
			bandCorners.clear();
			bandBrushes.clear();
			markerCenters.clear();
			markerContexts.clear();
			markerTemplates.clear();
		}

		/**
		 * Positions and brushes blend; the markers' contexts and templates are those of maxFrame.
		 */
		@Override
		public void interpolate(float p, Frame minFrame, Frame maxFrame)
		{
			ItemFrame min = (ItemFrame)minFrame;
			ItemFrame max = (ItemFrame)maxFrame;
			Frame.interpolate(bandCorners, p, min.bandCorners, max.bandCorners);
			Frame.interpolate(bandBrushes, p, min.bandBrushes, max.bandBrushes, InterpolationMode.RGB);
			Frame.interpolate(markerCenters, p, min.markerCenters, max.markerCenters);
			markerContexts.clear();
			markerTemplates.clear();
			// Contexts and templates cannot blend, so they are copied by index from the target
			// frame; the bound comes from max.markerContexts, which prepareSeries keeps the same
			// length as max.markerTemplates.
			for (int i = 0; i < max.markerContexts.getCount(); i++)
			{
				markerContexts.add(max.markerContexts.inner[i]);
				markerTemplates.add(max.markerTemplates.inner[i]);
			}
		}
	}

	/**
	 * Set in onViewCreated; supplies the lightened brushes, the pools and the positioning.
	 */
	private CategoryItemHighlightLayerView _itemView;

	public CategoryItemHighlightLayerImplementation()
	{
		// All three frames are ItemFrames, because prepareFrame and renderFrame cast to it.
		this.setPreviousFrame(new ItemFrame());
		this.setCurrentFrame(new ItemFrame());
		this.setTransitionFrame(new ItemFrame());
		this.setDefaultStyleKey(CategoryItemHighlightLayerImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		return new CategoryItemHighlightLayerView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		_itemView = (CategoryItemHighlightLayerView)view;
	}

	/**
	 * When a highlighted series renders, the layer renders again so its highlight follows; this is
	 * skipped while the layer's content is marked dirty.
	 */
	@Override
	protected void onDependentSeriesRender(SeriesImplementation series, boolean animate)
	{
		if (!this.getContentInfo().getIsDirty())
		{
			this.renderSeries(animate);
		}
	}

	/**
	 * Only unstacked category and financial series on a valid category axis are highlighted.
	 */
	@Override
	protected boolean isSeriesValid(SeriesImplementation series)
	{
		if (!super.isSeriesValid(series))
		{
			return false;
		}
		// Stacked series are excluded, and the cast to IHasCategoryAxis below is reached only for
		// category or financial series.
		if (!(series.getIsCategory() || series.getIsFinancial()) || series.getIsStacked())
		{
			return false;
		}
		return ((IHasCategoryAxis)series).getAssociatedCategoryAxis() != null && ((IHasCategoryAxis)series).getAssociatedCategoryAxis().isValid();
	}

	@Override
	protected void prepareFrame(Frame frame, SeriesView view)
	{
		super.prepareFrame(frame, view);
		ItemFrame itemFrame = (ItemFrame)frame;
		itemFrame.clear();

		// Every series of the viewer is checked, so one frame can hold a highlight for each valid
		// series.
		IEnumerator__1<SeriesImplementation> enumerator = this.getSeriesViewer().getSeries().getEnumerator();
		while (enumerator.moveNext())
		{
			SeriesImplementation series = enumerator.getCurrent();
			if (this.isSeriesValid(series))
			{
				this.prepareSeries(series, itemFrame);
			}
		}
	}

	private void prepareSeries(SeriesImplementation series, ItemFrame itemFrame)
	{
		Tuple__2<Boolean, Point> position = this.getCategoryPosition(series);
		// Item1 false skips the series; Item2 is the position looked up on the series.
		if (!position.getItem1())
		{
			return;
		}
		// Not interpolated, so the highlight sits on an item rather than between two.
		Point value = series.getSeriesValuePosition(position.getItem2(), false, true);
		// A NaN in either coordinate skips the series.
		if (Double.isNaN(value.getX()) || Double.isNaN(value.getY()))
		{
			return;
		}

		MarkerSeriesImplementation markerSeries = Caster.dynamicCast(series, MarkerSeriesImplementation.class);
		// A marker is used only when the series shows markers and has an actual marker template;
		// otherwise the series gets a band.
		if (series.getHasMarkers() && markerSeries != null && markerSeries.getActualMarkerTemplate() != null)
		{
			DataContext context = new DataContext();
			context.setSeries(series);
			context.setItem(series.getItem(position.getItem2()));
			context.setItemBrush(_itemView.getLightenedBrush(series.getActualBrush()));
			itemFrame.markerCenters.add(value);
			itemFrame.markerContexts.add(context);
			itemFrame.markerTemplates.add(markerSeries.getActualMarkerTemplate());
			// Each series adds either a marker or a band, never both.
			return;
		}

		SeriesView seriesView = series.getView();
		// The band is one category wide, measured in the series' own window and viewport; a NaN
		// size adds no band.
		double size = ((IHasCategoryAxis)series).getAssociatedCategoryAxis().getCategorySize(seriesView.getWindowRect(), seriesView.getViewport(), seriesView.getEffectiveViewport());
		if (Double.isNaN(size))
		{
			return;
		}
		Rect viewport = this.getView().getViewport();
		// A vertical band spans the layer viewport's full width, centred on the value's Y: Y 100
		// with size 20 gives 90 to 110.
		if (series.getIsVertical())
		{
			itemFrame.bandCorners.add(new Point(viewport._left, value.getY() - size / 2));
			itemFrame.bandCorners.add(new Point(viewport._right, value.getY() + size / 2));
		}
		else
		{
			// Otherwise the band spans the full height, centred on X: X 50 with size 30 gives 35
			// to 65.
			itemFrame.bandCorners.add(new Point(value.getX() - size / 2, viewport._top));
			itemFrame.bandCorners.add(new Point(value.getX() + size / 2, viewport._bottom));
		}
		// One brush per band, added after its two corners.
		itemFrame.bandBrushes.add(_itemView.getLightenedTranslucentBrush(series.getActualBrush()));
	}

	@Override
	protected void renderFrame(Frame frame, SeriesView view)
	{
		super.renderFrame(frame, view);
		ItemFrame itemFrame = (ItemFrame)frame;

		Pool__1<Rectangle> rectPool = _itemView.getRectPool();
		int bands = itemFrame.bandBrushes.getCount();
		for (int i = 0; i < bands; i++)
		{
			// Corners are read in the pairs prepareSeries added them.
			Point topLeft = itemFrame.bandCorners.inner[i * 2];
			Point bottomRight = itemFrame.bandCorners.inner[i * 2 + 1];
			Rectangle rect = rectPool.getItem(i);
			rect.setFill(itemFrame.bandBrushes.inner[i]);
			_itemView.positionRectangle(rect, topLeft.getX(), topLeft.getY(), bottomRight.getX() - topLeft.getX(), bottomRight.getY() - topLeft.getY());
		}
		// Sets the rectangle pool's count to this frame's band count.
		rectPool.setCount(bands);

		Pool__1<ContentControl> markerPool = _itemView.getMarkerPool();
		int markers = itemFrame.markerContexts.getCount();
		for (int i = 0; i < markers; i++)
		{
			ContentControl marker = markerPool.getItem(i);
			marker.setContent(itemFrame.markerContexts.inner[i]);
			marker.setContentTemplate(itemFrame.markerTemplates.inner[i]);
			_itemView.positionMarker(marker, itemFrame.markerCenters.inner[i].getX(), itemFrame.markerCenters.inner[i].getY());
		}
		// Sets the marker pool's count to this frame's marker count.
		markerPool.setCount(markers);
	}
}
