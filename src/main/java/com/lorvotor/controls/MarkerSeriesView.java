package com.lorvotor.controls;

/**
 * View of a series with markers. It makes the markers the subclasses' pools hand out, keeps every
 * created marker in one list, and draws the visible ones with the series' actual marker template.
 */
class MarkerSeriesView extends SeriesView
{
	private MarkerSeriesImplementation _markerModel;
	/**
	 * Every marker created and not yet destroyed, collapsed ones included.
	 */
	private List__1<Marker> _allMarkers = new List__1<Marker>(new TypeInfo(Marker.class));
	private boolean _useLightweightMode;
	/**
	 * Shared stand-in drawn in the hit pass: it takes each marker's place, template and item, in
	 * the hit brush.
	 */
	private Marker _hitMarker = new Marker();
	private DataContext _hitMarkerContext = new DataContext();

	public MarkerSeriesView(MarkerSeriesImplementation model)
	{
		super(model);
		this._markerModel = model;
		_hitMarker.setContent(_hitMarkerContext);
	}
	protected MarkerSeriesImplementation getMarkerModel()
	{
		return this._markerModel;
	}

	/**
	 * Pool create callback of the subclasses: a collapsed marker whose content is a data context
	 * of this series, drawn with the current actual marker template.
	 */
	protected Marker markerCreate()
	{
		Marker marker = new Marker();
		DataContext dataContext = new DataContext();
		dataContext.setSeries(getModel());
		marker.setContent(dataContext);
		marker.setContentTemplate(getMarkerModel().fetchActualMarkerTemplate());
		marker.setVisibility(Visibility.COLLAPSED);
		_allMarkers.add(marker);
		return marker;
	}
	protected void markerActivate(Marker marker)
	{
		marker.setVisibility(Visibility.VISIBLE);
	}
	protected void markerDisactivate(Marker marker)
	{
		marker.setVisibility(Visibility.COLLAPSED);
	}
	protected void markerDestroy(Marker marker)
	{
		_allMarkers.remove(marker);
	}

	public void doToAllMarkers(Action__1<Marker> action)
	{
		for (int i = 0; i < _allMarkers.getCount(); i++)
		{
			action.invoke(_allMarkers.inner[i]);
		}
	}

	/**
	 * Gives every marker the current actual marker template and redraws.
	 */
	public void doUpdateMarkerTemplates()
	{
		final DataTemplate template = getMarkerModel().fetchActualMarkerTemplate();
		doToAllMarkers(new Action__1<Marker>()
		{
			public void invoke(Marker marker)
			{
				marker.setContentTemplate(template);
			}
		});
		makeDirty();
	}

	/**
	 * In lightweight mode the template measures the first marker only, and every marker is drawn
	 * at that size.
	 */
	public void setUseLightweightMode(boolean value)
	{
		_useLightweightMode = value;
		makeDirty();
	}
	public boolean getUseLightweightMode()
	{
		return _useLightweightMode;
	}

	/**
	 * The topmost visible marker whose drawn bounds, centred on its position, hold the point, or
	 * null.
	 */
	public Marker getHitMarker(Point pt)
	{
		for (int i = _allMarkers.getCount() - 1; i >= 0; i--)
		{
			Marker marker = _allMarkers.inner[i];
			if (marker.getVisibility() != Visibility.VISIBLE)
			{
				continue;
			}
			double halfWidth = marker.getActualWidth() / 2;
			double halfHeight = marker.getActualHeight() / 2;
			if (pt.getX() >= marker.getCanvasLeft() - halfWidth && pt.getX() <= marker.getCanvasLeft() + halfWidth &&
				pt.getY() >= marker.getCanvasTop() - halfHeight && pt.getY() <= marker.getCanvasTop() + halfHeight)
			{
				return marker;
			}
		}
		return null;
	}

	public boolean hasCustomMarkerTemplate()
	{
		return getMarkerModel().getMarkerTemplate() != null;
	}
	public void clearActualMarkerTemplate()
	{
		getMarkerModel().setActualMarkerTemplate(null);
	}
	public void bindActualToCustomMarkerTemplate()
	{
		getMarkerModel().setActualMarkerTemplate(getMarkerModel().getMarkerTemplate());
	}

	/**
	 * Takes the viewer's built-in template of the given property name as the actual marker
	 * template.
	 */
	public void bindActualToMarkerTemplate(String markerTemplatePropertyName)
	{
		SeriesViewerImplementation viewer = getModel().getSeriesViewer();
		DataTemplate template = null;
		if (viewer != null)
		{
			switch (markerTemplatePropertyName)
			{
				case SeriesViewerImplementation.CircleMarkerTemplatePropertyName: template = viewer.getCircleMarkerTemplate(); break;
				case SeriesViewerImplementation.TriangleMarkerTemplatePropertyName: template = viewer.getTriangleMarkerTemplate(); break;
				case SeriesViewerImplementation.PyramidMarkerTemplatePropertyName: template = viewer.getPyramidMarkerTemplate(); break;
				case SeriesViewerImplementation.SquareMarkerTemplatePropertyName: template = viewer.getSquareMarkerTemplate(); break;
				case SeriesViewerImplementation.DiamondMarkerTemplatePropertyName: template = viewer.getDiamondMarkerTemplate(); break;
				case SeriesViewerImplementation.PentagonMarkerTemplatePropertyName: template = viewer.getPentagonMarkerTemplate(); break;
				case SeriesViewerImplementation.HexagonMarkerTemplatePropertyName: template = viewer.getHexagonMarkerTemplate(); break;
				case SeriesViewerImplementation.TetragramMarkerTemplatePropertyName: template = viewer.getTetragramMarkerTemplate(); break;
				case SeriesViewerImplementation.PentagramMarkerTemplatePropertyName: template = viewer.getPentagramMarkerTemplate(); break;
				case SeriesViewerImplementation.HexagramMarkerTemplatePropertyName: template = viewer.getHexagramMarkerTemplate(); break;
				default: break;
			}
		}
		getMarkerModel().setActualMarkerTemplate(template);
	}

	public void clearActualMarkerBrush()
	{
		getMarkerModel().setActualMarkerBrush(null);
	}
	public void bindActualToMarkerBrush()
	{
		getMarkerModel().setActualMarkerBrush(getMarkerModel().getMarkerBrush());
	}
	public void clearActualMarkerOutline()
	{
		getMarkerModel().setActualMarkerOutline(null);
	}
	public void bindActualToMarkerOutline()
	{
		getMarkerModel().setActualMarkerOutline(getMarkerModel().getMarkerOutline());
	}

	/**
	 * Polar and radial series draw only where the viewport and the plot's content area meet: the
	 * overlap becomes the series' clip, as fractions of the viewport. Thumbnails draw unclipped.
	 */
	public void applyClipping(Rect viewport, Rect windowRect, Rect effectiveViewport, Rect contentViewport)
	{
		if (getIsThumbnailView() || viewport.getIsEmpty() || viewport._width == 0 || viewport._height == 0)
		{
			return;
		}
		Rect clip = new Rect(contentViewport._left, contentViewport._top, contentViewport._width, contentViewport._height);
		clip.intersect(viewport);
		if (clip.getIsEmpty())
		{
			getModel().setCustomClipRect(new Rect(0, 0, 0, 0));
		}
		else
		{
			getModel().setCustomClipRect(new Rect((clip._left - viewport._left) / viewport._width, (clip._top - viewport._top) / viewport._height, clip._width / viewport._width, clip._height / viewport._height));
		}
		makeDirty();
	}

	/**
	 * Subclasses call this once the markers of a frame are placed.
	 */
	public void renderMarkers()
	{
		makeDirty();
	}

	/**
	 * A marker is filled with its item's own brush when it has one, else with the series' actual
	 * marker brush, and outlined with the actual marker outline.
	 */
	@Override
	protected void setupMarkerAppearanceOverride(Object item, int index)
	{
		super.setupMarkerAppearanceOverride(item, index);
		DataContext dataContext = (DataContext)((Marker)item).getContent();
		if (dataContext != null)
		{
			dataContext.setActualItemBrush(dataContext.getItemBrush() != null ? dataContext.getItemBrush() : getMarkerModel().getActualMarkerBrush());
			dataContext.setOutline(getMarkerModel().getActualMarkerOutline());
		}
	}

	@Override
	protected void setupMarkerHitAppearanceOverride(Object item, int index)
	{
		Marker marker = (Marker)item;
		Brush hitBrush = getHitBrush(index);
		_hitMarker.setCanvasLeft(marker.getCanvasLeft());
		_hitMarker.setCanvasTop(marker.getCanvasTop());
		_hitMarker.setWidth(marker.getWidth());
		_hitMarker.setHeight(marker.getHeight());
		_hitMarker.setVisibility(marker.getVisibility());
		_hitMarker.setContentTemplate(marker.getContentTemplate());
		DataContext dataContext = (DataContext)marker.getContent();
		_hitMarkerContext.setSeries(getModel());
		_hitMarkerContext.setItem(dataContext != null ? dataContext.getItem() : null);
		_hitMarkerContext.setActualItemBrush(hitBrush);
		_hitMarkerContext.setOutline(hitBrush);
		_hitMarkerContext.setThickness(dataContext != null ? dataContext.getThickness() : 0);
	}

	/**
	 * Each distinct template gets passStarting before its first marker and passCompleted after
	 * the last one. In the hit pass every marker is drawn through the shared hit stand-in.
	 */
	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean isHitTestRender)
	{
		super.renderMarkersOverride(context, isHitTestRender);
		if (!context.getShouldRender() || _allMarkers.getCount() == 0)
		{
			return;
		}
		DataTemplatePassInfo passInfo = new DataTemplatePassInfo();
		passInfo.isHitTestRender = isHitTestRender;
		passInfo.context = context.getUnderlyingContext();
		passInfo.viewportTop = this.getViewport()._top;
		passInfo.viewportLeft = this.getViewport()._left;
		passInfo.viewportWidth = this.getViewport()._width;
		passInfo.viewportHeight = this.getViewport()._height;
		passInfo.passID = "Markers";

		DataTemplateRenderInfo renderInfo = new DataTemplateRenderInfo();
		renderInfo.isHitTestRender = isHitTestRender;
		renderInfo.passInfo = passInfo;
		DataTemplateMeasureInfo measureInfo = new DataTemplateMeasureInfo();
		measureInfo.passInfo = passInfo;
		renderInfo.context = measureInfo.context = context.getUnderlyingContext();
		measureInfo.renderContext = context;
		renderInfo.renderContext = context;

		List__1<DataTemplate> templates = new List__1<DataTemplate>(new TypeInfo(DataTemplate.class));
		boolean measured = false;
		double measuredWidth = 0;
		double measuredHeight = 0;
		for (int i = 0; i < _allMarkers.getCount(); i++)
		{
			Marker marker = _allMarkers.inner[i];
			DataTemplate template = marker.getContentTemplate();
			if (marker.getVisibility() != Visibility.VISIBLE || template == null || template.getRender() == null)
			{
				continue;
			}
			if (!templates.contains(template))
			{
				templates.add(template);
				if (template.getPassStarting() != null)
				{
					template.getPassStarting().invoke(passInfo);
				}
			}
			setupMarkerAppearance(marker, i, isHitTestRender);
			if (!measured || !getUseLightweightMode())
			{
				measureInfo.data = marker.getContent();
				measureInfo.width = marker.getWidth();
				measureInfo.height = marker.getHeight();
				if (template.getMeasure() != null)
				{
					template.getMeasure().invoke(measureInfo);
				}
				measured = true;
				measuredWidth = measureInfo.width;
				measuredHeight = measureInfo.height;
			}
			renderInfo.availableWidth = measuredWidth;
			renderInfo.availableHeight = measuredHeight;
			if (!Double.isNaN(marker.getWidth()) && !Double.isInfinite(marker.getWidth()))
			{
				renderInfo.availableWidth = marker.getWidth();
			}
			if (!Double.isNaN(marker.getHeight()) && !Double.isInfinite(marker.getHeight()))
			{
				renderInfo.availableHeight = marker.getHeight();
			}
			context.renderContentControl(renderInfo, isHitTestRender ? _hitMarker : marker);
			// Kept for getHitMarker and for exported marker bounds.
			marker.setActualWidth(renderInfo.availableWidth);
			marker.setActualHeight(renderInfo.availableHeight);
		}
		for (int i = 0; i < templates.getCount(); i++)
		{
			DataTemplate template = templates.inner[i];
			if (template.getPassCompleted() != null)
			{
				template.getPassCompleted().invoke(passInfo);
			}
		}
	}
}
