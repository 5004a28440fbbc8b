/*
 * Draws one fragment of a stacked column series as pooled rectangles on a canvas. The constructor
 * gives the rectangle pool four handlers: a created rectangle joins the visible list collapsed,
 * activation shows it, deactivation collapses it, and destruction removes it from the list.
 * Rendering walks that list and styles each rectangle from the series model and this fragment's
 * model before drawing it. The view also reports a legend index relative to its parent stacked
 * series, exports its active rectangles sorted left to right, and builds an HTML tooltip template.
 */
package com.lorvotor.controls;

class ColumnFragmentView extends AnchoredCategorySeriesView
{
	private ColumnFragmentImplementation setColumnFragmentModel(ColumnFragmentImplementation value)
	{
		_columnFragmentModel = value;
		return value;
	}
	/**
	 * Same object handed to the base constructor, kept under its concrete type so radii, axes,
	 * title and parent series can be read without casts.
	 */
	private ColumnFragmentImplementation _columnFragmentModel;
	public ColumnFragmentImplementation getColumnFragmentModel()
	{
		return _columnFragmentModel;
	}

	@Override
	public void onInit()
	{
		super.onInit();

		// Thumbnail views get no legend badge template; full views use a rectangular badge
		// rendered and measured by LegendTemplates.
		if (!getIsThumbnailView())
		{
			DataTemplate defaultLegendItemBadgeTemplate = new DataTemplate();
			defaultLegendItemBadgeTemplate.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") {
				@Override
				public void invoke(DataTemplateRenderInfo e) {
					LegendTemplates.rectBadgeTemplate(e);
				}
			});

			defaultLegendItemBadgeTemplate.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") {
				@Override
				public void invoke(DataTemplateMeasureInfo e) {
					LegendTemplates.legendItemBadgeMeasure(e);
				}
			});

			getModel().setLegendItemBadgeTemplate(defaultLegendItemBadgeTemplate);
		}
	}

	public ColumnFragmentView(ColumnFragmentImplementation model)
	{
		super(model);
		setColumnFragmentModel(model);

		setHigh(new DoubleList());
		setLow(new DoubleList());

		com.lorvotor.controls.Pool__1<Rectangle> columns = new com.lorvotor.controls.Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
		columns.setCreate(new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnFragmentView.ColumnCreate") {
			@Override
			public Rectangle invoke() {
				return columnCreate();
			}
		});
		columns.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnFragmentView.ColumnActivate") {
			@Override
			public void invoke(Rectangle r) {
				columnActivate(r);
			}
		});
		columns.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnFragmentView.ColumnDisactivate") {
			@Override
			public void invoke(Rectangle r) {
				columnDisactivate(r);
			}
		});
		columns.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnFragmentView.ColumnDestroy") {
			@Override
			public void invoke(Rectangle r) {
				columnDestroy(r);
			}
		});
		setColumns(columns);
		// columnCreate adds to this list, so the list must exist before the pool is first asked
		// for a rectangle.
		setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
	}

	protected List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value)
	{
		_visibleColumns = value;
		return value;
	}
	private List__1<Rectangle> _visibleColumns;
	protected List__1<Rectangle> getVisibleColumns()
	{
		return _visibleColumns;
	}

	public com.lorvotor.controls.Pool__1<Rectangle> setColumns(com.lorvotor.controls.Pool__1<Rectangle> value)
	{
		_columns = value;
		return value;
	}
	private com.lorvotor.controls.Pool__1<Rectangle> _columns;
	public com.lorvotor.controls.Pool__1<Rectangle> getColumns()
	{
		return _columns;
	}
	public DoubleList setHigh(DoubleList value)
	{
		_high = value;
		return value;
	}
	private DoubleList _high;
	public DoubleList getHigh()
	{
		return _high;
	}
	public DoubleList setLow(DoubleList value)
	{
		_low = value;
		return value;
	}
	private DoubleList _low;
	public DoubleList getLow()
	{
		return _low;
	}

	/**
	 * Each rectangle gets its own data context pointing at the series model. It joins the visible
	 * list when created, not when activated, so the list also holds collapsed, deactivated
	 * rectangles until they are destroyed.
	 */
	private Rectangle columnCreate()
	{
		Rectangle r = new Rectangle();
		DataContext ctx = new DataContext();
		ctx.setSeries(getModel());
		r.setDataContext(ctx);
		getVisibleColumns().add(r);
		r.setVisibility(Visibility.COLLAPSED);
		return r;
	}

	private void columnActivate(Rectangle r)
	{
		r.setVisibility(Visibility.VISIBLE);
	}

	private void columnDisactivate(Rectangle r)
	{
		r.setVisibility(Visibility.COLLAPSED);
	}

	private void columnDestroy(Rectangle r)
	{
		getVisibleColumns().remove(r);
	}

	/**
	 * Brush, outline, thickness and dash come from the series model, while the corner radii come
	 * from the fragment model.
	 */
	@Override
	protected void setupItemAppearanceOverride(Object item, int index)
	{
		super.setupItemAppearanceOverride(item, index);

		Rectangle r = (Rectangle)item;
		r.setFill( getModel().getActualBrush());
		r.setStroke( getModel().getActualOutline());
		r.setStrokeThickness( getModel().getThickness());
		r.setStrokeDashArray( getModel().getDashArray());
		r.setStrokeDashCap( getModel().getDashCap().getValue());
		r.setRadiusX( getColumnFragmentModel().getRadiusX());
		r.setRadiusY( getColumnFragmentModel().getRadiusY());
	}

	/**
	 * Assigns only the coordinates that differ and calls makeDirty once if either changed. Moving
	 * from left 10, top 50 to left 10, top 60 updates just the top and dirties the view; repeating
	 * left 10, top 60 does nothing.
	 */
	public void positionRectangle(Rectangle chart, double left, double top)
	{
		boolean shouldInvalidate = false;
		if (chart.getCanvasTop() != top)
		{
			shouldInvalidate = true;
			chart.setCanvasTop(top);
		}

		if (chart.getCanvasLeft() != left)
		{
			shouldInvalidate = true;
			chart.setCanvasLeft(left);
		}

		if (shouldInvalidate)
			makeDirty();
	}

	/**
	 * Writes the per-index hit brush and a stroke widened by HIT_THICKNESS_AUGMENT onto the real
	 * rectangle, rather than onto a copy.
	 */
	@Override
	protected void setupItemHitAppearanceOverride(Object item, int index)
	{
		super.setupItemHitAppearanceOverride(item, index);

		Rectangle r = (Rectangle)item;
		com.lorvotor.controls.Brush hitBrush = getHitBrush(index);

		r.setFill(hitBrush);
		r.setStroke(hitBrush);
		r.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}

	@Override
	protected void renderOverride(RenderingContext ctx, boolean isHitTestFrame)
	{
		super.renderOverride(ctx, isHitTestFrame);

		if (ctx.getShouldRender())
		{

			// The loop index is also the item index used for styling, so it counts collapsed
			// rectangles in the list as well.
			for (int i = 0; i < getVisibleColumns().getCount(); i++)
			{
				
				Rectangle currentItem = getVisibleColumns().inner[i];
				setupItemAppearance(currentItem, i, isHitTestFrame);
				ctx.renderRectangle(currentItem);
			}
		}
	}

	/**
	 * Counts back from the end of the parent's series list and adds the parent view's index. With
	 * three series and this fragment's logical series at position 0, addIndex is 3 - 1 - 0 = 2, so
	 * a parent at index 5 gives 7.
	 */
	@Override
	public int getIndex()
	{
		int startIndex = 0;
		StackedSeriesBaseImplementation sourceModel = getColumnFragmentModel().getParentSeries();

		int addIndex = sourceModel.getSeries().getCount() - 1 - sourceModel.getSeries().indexOf(getColumnFragmentModel().getLogicalSeriesLink());
		startIndex = addIndex + sourceModel.getView().getIndex();
		return startIndex;
	}

	@Override
	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);

		List__1<Rectangle> ordered = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
		
		IEnumerator__1<Rectangle> en = getColumns().getActive().getEnumerator();
		while (en.moveNext())
		{				
			Rectangle r = en.getCurrent();
			ordered.add(r);
		}
		
		// Sorts by canvas left, ascending, with equal lefts comparing as 0; this order produces
		// the position-based names.
		ordered.sort(new Func__3<Rectangle, Rectangle, Integer>() {
			@Override
			public Integer invoke(Rectangle xhs, Rectangle yhs) {
				if (xhs.getCanvasLeft() < yhs.getCanvasLeft())
				{
					return -1;
				}
				else if (xhs.getCanvasLeft() > yhs.getCanvasLeft())
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}
		});
		int i = 0;
		en = ordered.getEnumerator();
		while (en.moveNext())
		{
			Rectangle r = en.getCurrent();
			
			// Each exported shape is named by its position: "column0", "column1" and so on.
			RectangleVisualData rect = new RectangleVisualData("column" + i, r);
			i++;
			rect.getTags().add("Main");
			data.getShapes().add(rect);
		}
	}

		@Override
	public String getDefaultTooltipTemplate()
	{

		// The X axis is checked first and the Y axis only when X is not a category axis; with
		// neither, the template has no date or label line.
		AxisImplementation categoryAxis = null;

		if (getColumnFragmentModel().getFragmentXAxis().getIsCategory())
		{
			categoryAxis = getColumnFragmentModel().getFragmentXAxis();
		}
		else if(getColumnFragmentModel().getFragmentYAxis().getIsCategory())
		{
			categoryAxis = getColumnFragmentModel().getFragmentYAxis();
		}

		// Only a date-time category axis adds the date line, bound to its DateTimeMemberPath.
		CategoryDateTimeXAxisImplementation xAxis = (CategoryDateTimeXAxisImplementation)((categoryAxis instanceof CategoryDateTimeXAxisImplementation) ? categoryAxis : null);

		String toReturn = "<div class='ui-chart-default-tooltip-content'>";
		
		// Add the date
		if (xAxis != null)
		{
			toReturn += "<span>${item." + xAxis.getDateTimeMemberPath() + "}</span><br/>";
		}
		if (categoryAxis != null && categoryAxis.getLabel() != null)
		{
			toReturn += "<span>${item." + categoryAxis.getLabel() + "}</span><br/>";
		
		}
		
		// Open the value span
		toReturn += "<span";
		
		// The title span takes a color only when the outline and its color exist and the alpha is
		// not 0.
		if (getModel().getActualOutline() != null && getModel().getActualOutline().getColor() != null && getModel().getActualOutline().getColor().getA() != 0)
	    {
			toReturn += " style='color:" + getModel().getActualOutline().getFill() + "'";
	    }
		// For a title of Sales and a value path of Value, this ends with Sales: </span><span
		// class='ui-priority-primary'>${item.Value}</span></div>.
		toReturn += ">" + getColumnFragmentModel().getTitle() + ": </span><span class='ui-priority-primary'>${item." + getColumnFragmentModel().getValueMemberPath() + "}</span></div>";
		return toReturn;
	}
}
