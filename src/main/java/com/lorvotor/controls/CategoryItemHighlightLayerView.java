/*
 * Keeps pooled highlight rectangles and marker controls for a category item layer, draws the
 * visible ones and exports them as shape data. The constructor creates the two tracking lists, and
 * onInit then builds the pools, whose create, activate, disactivate and destroy callbacks forward
 * to the private methods below. Create adds a new element to its list and destroy removes it,
 * while activate and disactivate only toggle visibility. So the lists hold every live pooled
 * element, and renderOverride and exportViewShapes read them from there.
 */
package com.lorvotor.controls;

/**
 * Keeps the model under its concrete type next to the reference the base class is given, so the
 * layer-specific members stay reachable without casting.
 */
class CategoryItemHighlightLayerView extends AnnotationLayerView
{
	/**
	 * Same object the constructor passes to super, set once there.
	 */
	private CategoryItemHighlightLayerImplementation _itemModel;
	protected CategoryItemHighlightLayerImplementation setItemModel(CategoryItemHighlightLayerImplementation value)
	{
		this._itemModel = value;
		return value;
	}
	protected CategoryItemHighlightLayerImplementation getItemModel()
	{
		return this._itemModel;
	}
	
	/**
	 * Assigned in onInit, so it is null before initialisation.
	 */
	private Pool__1<Rectangle> _rectPool;
	public Pool__1<Rectangle> setRectPool(Pool__1<Rectangle> value)
	{
		this._rectPool = value;
		return value;
	}
	public Pool__1<Rectangle> getRectPool()
	{
		return this._rectPool;
	}
	
	/**
	 * Assigned in onInit alongside the rectangle pool; null until then.
	 */
	private Pool__1<ContentControl> _markerPool;
	public Pool__1<ContentControl> setMarkerPool(Pool__1<ContentControl> value)
	{
		this._markerPool = value;
		return value;
	}
	public Pool__1<ContentControl> getMarkerPool()
	{
		return this._markerPool;
	}
	
	/**
	 * The tracking lists must exist before onInit builds the pools, because rectCreate and
	 * markerCreate add to them as soon as the pools create an element.
	 */
	public CategoryItemHighlightLayerView(CategoryItemHighlightLayerImplementation model)
	{
		super(model);
		this.setItemModel(model);
		
		this.setVisibleMarkers(new List__1<ContentControl>(new TypeInfo(ContentControl.class)));
		this.setVisibleRects(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
	}
	
	@Override
	public void onInit()
	{
		super.onInit();
		// Each callback is an anonymous wrapper that forwards to the matching private method of
		// this view; the string argument is an identifier handed to the wrapper.
		Pool__1<Rectangle> rectPool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
		rectPool.setCreate(new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.RectCreate")
		{
			public Rectangle invoke() 
			{
				return CategoryItemHighlightLayerView.this.rectCreate();
			}
		});
		rectPool.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.RectActivate")
		{
			public void invoke(Rectangle r) 
			{
				CategoryItemHighlightLayerView.this.rectActivate(r);
			}
		});
		rectPool.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.RectDisactivate")
		{
			public void invoke(Rectangle r) 
			{
				CategoryItemHighlightLayerView.this.rectDisactivate(r);
			}
		});
		rectPool.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.RectDestroy")
		{
			public void invoke(Rectangle r) 
			{
				CategoryItemHighlightLayerView.this.rectDestroy(r);
			}
		});
		this.setRectPool(rectPool);
		
		Pool__1<ContentControl> markerPool = new Pool__1<ContentControl>(new TypeInfo(ContentControl.class));
		markerPool.setCreate(new Func__1<ContentControl>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.MarkerCreate")
		{
			public ContentControl invoke() 
			{
				return CategoryItemHighlightLayerView.this.markerCreate();
			}
		});
		markerPool.setActivate(new Action__1<ContentControl>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.MarkerActivate")
		{
			public void invoke(ContentControl cc) 
			{
				CategoryItemHighlightLayerView.this.markerActivate(cc);
			}
		});
		markerPool.setDisactivate(new Action__1<ContentControl>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.MarkerDisactivate")
		{
			public void invoke(ContentControl cc) 
			{
				CategoryItemHighlightLayerView.this.markerDisactivate(cc);
			}
		});
		markerPool.setDestroy(new Action__1<ContentControl>(this, "Lorvotor.Controls.Charts.CategoryItemHighlightLayerView.MarkerDestroy")
		{
			public void invoke(ContentControl cc) 
			{
				CategoryItemHighlightLayerView.this.markerDestroy(cc);
			}
		});
		this.setMarkerPool(markerPool);
	}
	
	/**
	 * Holds every marker the pool has created and not yet destroyed, collapsed ones included, so
	 * readers check visibility themselves.
	 */
	private List__1<ContentControl> _visibleMarkers;
	protected List__1<ContentControl> setVisibleMarkers(List__1<ContentControl> value)
	{
		this._visibleMarkers = value;
		return value;
	}
	protected List__1<ContentControl> getVisibleMarkers()
	{
		return this._visibleMarkers;
	}
	
	/**
	 * Like the marker list, this includes collapsed rectangles; entries leave only through
	 * rectDestroy.
	 */
	private List__1<Rectangle> _visibleRects;
	protected List__1<Rectangle> setVisibleRects(List__1<Rectangle> value)
	{
		this._visibleRects = value;
		return value;
	}
	protected List__1<Rectangle> getVisibleRects()
	{
		return this._visibleRects;
	}
	
	private Rectangle rectCreate()
	{
		// The highlight rectangle is excluded from hit testing, so it does not take pointer input
		// meant for the chart beneath it.
		Rectangle r = new Rectangle();
		r.setIsHitTestVisible(false);
		this.getVisibleRects().add(r);
		return r;
	}
	private void rectActivate(Rectangle r)
	{
		r.setVisibility(Visibility.VISIBLE);
	}
	/**
	 * Collapsing keeps the rectangle in the list for reuse, and renderOverride skips it because it
	 * checks for VISIBLE.
	 */
	private void rectDisactivate(Rectangle r)
	{
		r.setVisibility(Visibility.COLLAPSED);
	}
	/**
	 * Removing it from the list is what stops it from being rendered or exported.
	 */
	private void rectDestroy(Rectangle r)
	{
		this.getVisibleRects().remove(r);
	}
	
	private ContentControl markerCreate()
	{
		// The concrete control is a Marker, held through its ContentControl type.
		ContentControl cc = new Marker();
		this.getVisibleMarkers().add(cc);
		return cc;
	}
	private void markerActivate(ContentControl cc)
	{
		cc.setVisibility(Visibility.VISIBLE);
	}
	private void markerDisactivate(ContentControl cc)
	{
		cc.setVisibility(Visibility.COLLAPSED);
	}
	private void markerDestroy(ContentControl cc)
	{
		this.getVisibleMarkers().remove(cc);
	}
	
	/**
	 * A null brush is returned as is; otherwise BrushUtil lightens it with a factor of 0.3.
	 */
	public Brush getLightenedBrush(Brush brush)
	{
		if (brush == null)
		{
			return brush;
		}
		return BrushUtil.getLightened(brush, 0.3);
	}
	
	/**
	 * Lightens by 0.3 like getLightenedBrush, then scales alpha to 30%, on every gradient stop for
	 * a gradient or on the single colour otherwise; null input gives null.
	 */
	public Brush getLightenedTranslucentBrush(Brush brush)
	{
		if (brush != null)
		{
			Brush result = BrushUtil.getLightened(brush, 0.3);
			if (result.isGradient)
			{
				// A brush that reports isGradient is assumed here to be a LinearGradientBrush.
				LinearGradientBrush r = (LinearGradientBrush)result;
				if (r.gradientStops != null)
				{
					for (int i = 0; i < r.gradientStops.length; i++)
					{
						GradientStop gs = r.gradientStops[i];
						// The 0xFF mask reads the signed byte alpha as 0 to 255 before scaling, so
						// opaque alpha 255 gives 255 * 0.3 = 76.5, rounded to 77.
						gs.setColor(Color.fromArgb((byte)(Math.round((0x000000FF & gs.getColor().getA())*0.3)),
							gs.getColor().getR(), gs.getColor().getG(), gs.getColor().getB()));
						gs.setColor(gs.getColor());
					}
				}
			}
			else
			{
				// Same scaling for a solid colour: alpha 200 gives 60, and the RGB channels are
				// kept.
				result.setColor(Color.fromArgb((byte)(Math.round((0x000000FF & result.getColor().getA())*0.3)),
					result.getColor().getR(), result.getColor().getG(), result.getColor().getB()));
				result.setColor(result.getColor());
			}
			return result;
		}
		return null;
	}
	
	public void positionRectangle(Rectangle rect, double left, double top, double width, double height)
	{
		// Forces the rectangle visible, whatever visibility the pool left it with, before placing
		// it on the canvas.
		rect.setVisibility(Visibility.VISIBLE);
		rect.setCanvasLeft(left);
		rect.setCanvasTop(top);
		rect.setWidth(width);
		rect.setHeight(height);
	}
	
	public void positionMarker(ContentControl cc, double left, double top)
	{
		// Only moves the marker; its visibility is left to the pool's activate and disactivate
		// callbacks.
		cc.setCanvasLeft(left);
		cc.setCanvasTop(top);
	}

	@Override
	protected void setupMarkerAppearanceOverride(Object element, int index)
	{
		super.setupMarkerAppearanceOverride(element, index);
		// Expects a ContentControl whose content is a DataContext; a null content skips all
		// styling.
		DataContext data = (DataContext)((ContentControl)element).getContent();
		if (data != null)
		{
			if (data.getItemBrush() != null)
			{
				// The item's own brush replaces the actual brush only when one is set; otherwise
				// the value already there stays.
				data.setActualItemBrush(data.getItemBrush());
			}
			SeriesImplementation si = (SeriesImplementation)data.getSeries();
			if (si.getHasMarkers())
			{
				// pick up the outline brush from series
				data.setOutline(si.fetchActualMarkerOutlineBrush());
			}
			// Outline thickness is set to 0.5 on every styled marker, whether or not the series
			// supplied an outline.
			data.setThickness(0.5);
		}
	}


	@Override
	protected void renderOverride(RenderingContext context, boolean isHitTestRender)
	{
		super.renderOverride(context, isHitTestRender);
		// Nothing is drawn in a hit-test pass, and rectangles are drawn before markers, so markers
		// appear above them.
		if (context.getShouldRender() && !isHitTestRender)
		{
			// Bounded by getCount rather than the inner array's length, since the backing array
			// can hold more slots than live entries.
			for (int i = 0; i < this.getVisibleRects().getCount(); i++)
			{
				Rectangle rect = this.getVisibleRects().inner[i];
				if (rect.getVisibility() == Visibility.VISIBLE)
				{
					context.renderRectangle(rect);
				}
			}
			// The pass, render and measure info objects are built only when at least one marker
			// exists.
			if (this.getVisibleMarkers().getCount() > 0)
			{
				DataTemplatePassInfo passInfo = new DataTemplatePassInfo();
				passInfo.isHitTestRender = isHitTestRender;
				passInfo.context = context.getUnderlyingContext();
				passInfo.viewportTop = this.getViewport()._top;
				passInfo.viewportLeft = this.getViewport()._left;
				passInfo.viewportWidth = this.getViewport()._width;
				passInfo.viewportHeight = this.getViewport()._height;
				passInfo.passID = "ItemMarkers";
		
				DataTemplateRenderInfo renderInfo = new DataTemplateRenderInfo();
				renderInfo.isHitTestRender = isHitTestRender;
				renderInfo.passInfo = passInfo;
		
				DataTemplateMeasureInfo measureInfo = new DataTemplateMeasureInfo();
				measureInfo.passInfo = passInfo;
				renderInfo.context = measureInfo.context = context.getUnderlyingContext();
				measureInfo.renderContext = context;
				renderInfo.renderContext = context;
		
				// Used as a set of the distinct templates in this pass, so each one gets
				// PassStarting once, before its first marker, and PassCompleted once at the end.
				Dictionary__2<DataTemplate, DataTemplate> markerTemplates = new Dictionary__2<DataTemplate, DataTemplate>(new TypeInfo(DataTemplate.class), new TypeInfo(DataTemplate.class));
				IEnumerator__1<DataTemplate> en;
		
				boolean constantSize = false;
				double constantWidth = 0;
				double constantHeight = 0;
		
				for (int m = 0; m < this.getVisibleMarkers().getCount(); m++)
				{
					ContentControl marker = this.getVisibleMarkers().inner[m];
		
					DataTemplate newTemplate = marker.getContentTemplate();
					// Templates are registered before the visibility check, so a template used
					// only by collapsed markers still gets its pass start and end.
					if (false == markerTemplates.containsKey(newTemplate))
					{
						markerTemplates.add(newTemplate, newTemplate);
		
						if (newTemplate != null && newTemplate.getPassStarting() != null)
						{
							newTemplate.getPassStarting().invoke(passInfo);
						}
					}
		
					if (marker.getVisibility() != Visibility.COLLAPSED)
					{
						this.setupMarkerAppearance(marker, m, isHitTestRender);
						// constantSize is shared by all templates in the pass: once any measure
						// reports isConstant, later markers reuse that width and height without
						// being measured.
						if (constantSize == false)
						{
							measureInfo.data = marker.getContent();
							measureInfo.width = marker.getWidth();
							measureInfo.height = marker.getHeight();
		
							if (newTemplate != null && newTemplate.getMeasure() != null)
							{
								measureInfo.data = marker.getContent();
								newTemplate.getMeasure().invoke(measureInfo);
								constantSize = measureInfo.isConstant;
								if (constantSize)
								{
									constantWidth = measureInfo.width;
									constantHeight = measureInfo.height;
								}
							}
							renderInfo.availableWidth = measureInfo.width;
							renderInfo.availableHeight = measureInfo.height;
						}
						else
						{
							renderInfo.availableWidth = constantWidth;
							renderInfo.availableHeight = constantHeight;
						}
		
						// overrides are applied always
						if (false == java.lang.Double.isNaN(marker.getWidth()) && false == java.lang.Double.isInfinite(marker.getWidth()))
						{
							renderInfo.availableWidth = marker.getWidth();
						}
						if (false == java.lang.Double.isNaN(marker.getHeight()) && false == java.lang.Double.isInfinite(marker.getHeight()))
						{
							renderInfo.availableHeight = marker.getHeight();
						}
		
						context.renderContentControl(renderInfo, marker);
		
						// The size used for drawing is stored on the marker, and doToAllMarkers
						// later builds the exported bounds from it.
						marker.setActualWidth(renderInfo.availableWidth);
						marker.setActualHeight(renderInfo.availableHeight);
					}
				}
		
				// Runs after every marker is drawn, closing each template's pass.
				en = markerTemplates.getKeys().getEnumerator();
				while (en.moveNext())
				{
					DataTemplate defaultMarkerTemplate = en.getCurrent();
					if (defaultMarkerTemplate != null && defaultMarkerTemplate.getPassCompleted() != null)
					{
						defaultMarkerTemplate.getPassCompleted().invoke(passInfo);
					}
				}
			}
		}
	}
		
		/**
		 * Exports every tracked rectangle, collapsed ones included, as catItemRect tagged Main and
		 * CategoryItem, then converts each tracked marker.
		 */
		public void exportViewShapes(SeriesVisualData data)
		{
			super.exportViewShapes(data);

			
			for (int i = 0; i < this.getVisibleRects().getCount(); i++)
			{
				RectangleVisualData yVd = new RectangleVisualData("catItemRect", this.getVisibleRects().inner[i]);
				yVd.getTags().add("Main");
				yVd.getTags().add("CategoryItem");
				data.getShapes().add((ShapeVisualData)yVd);
			}
			for (int m = 0; m < this.getVisibleMarkers().getCount(); m++)
			{
				ContentControl marker = Caster.dynamicCast(this.getVisibleMarkers().inner[m], ContentControl.class);
				data.getMarkerShapes().add(this.doToAllMarkers(marker));
			}
		}
		
		private MarkerVisualData doToAllMarkers(ContentControl marker)
		{
			// The index stays at -1 for every exported marker.
			int index = -1;
			MarkerVisualData vd = new MarkerVisualData();
			PrimitiveAppearanceData markerAppearance = new PrimitiveAppearanceData();
			vd.setX(marker.getCanvasLeft());
			vd.setY(marker.getCanvasTop());
			// The bounds are centred on the canvas position: left 100, top 50 and an actual size
			// of 10 by 8 give the rectangle (95, 46, 10, 8).
			vd.setBounds(new Rect(marker.getCanvasLeft() - marker.getActualWidth() / 2, marker.getCanvasTop() - marker.getActualHeight() / 2, marker.getActualWidth(), marker.getActualHeight()));
			vd.setIndex(index);
			vd.setContentTemplate(marker.getContentTemplate());
			// Fill and stroke come only from DataContext content; any other content leaves the
			// appearance at its defaults.
			if (Caster.dynamicCast(marker.getContent(), DataContext.class) != null)
			{
				DataContext outerData = (DataContext)marker.getContent();
	
				markerAppearance.setFill(AppearanceHelper.fromBrush(outerData.getActualItemBrush()));
				markerAppearance.setStroke(AppearanceHelper.fromBrush(outerData.getOutline()));
			}
	
			vd.setVisibility(marker.getVisibility());
	
			vd.setMarkerAppearance(markerAppearance);
	
			// The template is matched by reference against the viewer's built-in marker templates,
			// so any other template, such as a custom one, is reported as "None".
			if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getCircleMarkerTemplate())
			{
				vd.setMarkerType("Circle");
			}
			else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getDiamondMarkerTemplate())
			{
				vd.setMarkerType("Diamond");
			}
			else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getHexagonMarkerTemplate())
			{
				vd.setMarkerType("Hexagon");
			}
			else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getHexagramMarkerTemplate())
			{
				vd.setMarkerType("Hexagram");
			}
			else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getPentagonMarkerTemplate())
			{
				vd.setMarkerType("Pentagon");
			}
			else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getPentagramMarkerTemplate())
			{
				vd.setMarkerType("Pentagram");
			}
			else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getPyramidMarkerTemplate())
			{
				vd.setMarkerType("Pyramid");
			}
			else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getSquareMarkerTemplate())
			{
				vd.setMarkerType("Square");
			}
			else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getTetragramMarkerTemplate())
			{
				vd.setMarkerType("Tetragram");
			}
			else if (marker.getContentTemplate() == this.getModel().getSeriesViewer().getTriangleMarkerTemplate())
			{
				vd.setMarkerType("Triangle");
			}
			else
			{
				vd.setMarkerType("None");
			}
			return vd;
		}

	
}
