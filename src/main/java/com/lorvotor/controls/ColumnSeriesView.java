/*
 * Shows a column series as pooled rectangles that ColumnSeriesImplementation sizes and places in
 * renderFrame. The constructor wires the pool's handlers, but the visible list those handlers add
 * to and remove from is created in onInit, so onInit has to run before the first rectangle is
 * created. Rendering walks that list. Hit testing works on one shared copy of a rectangle restyled
 * with the hit brush, and exportViewShapes lists the active rectangles from left to right.
 */
package com.lorvotor.controls;

class ColumnSeriesView extends AnchoredCategorySeriesView
{

	private ColumnSeriesImplementation _columnModel;
	protected ColumnSeriesImplementation setColumnModel(ColumnSeriesImplementation value)
	{
		_columnModel = value;
		return value;
	}
	protected ColumnSeriesImplementation getColumnModel()
	{
		return _columnModel;
	}

	@Override
	public void onInit()
	{
		super.onInit();
		// A new list on each init, so rectangles created before this call are no longer in it.
		this.setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));

		if (!getIsThumbnailView())
		{
			// Only full views set the resolution, from 4.0 through DeviceUtils.toPixelUnits, and
			// install the rectangular legend badge.
			getModel().setResolution(DeviceUtils.toPixelUnits(4.0));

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

	public ColumnSeriesView(ColumnSeriesImplementation model)
	{
		super(model);
		setColumnModel(model);
		com.lorvotor.controls.Pool__1<Rectangle> pool = new com.lorvotor.controls.Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
		pool.setCreate(new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnSeriesView.ColumnCreate") {
			@Override
			public Rectangle invoke() {
				return columnCreate();
			}
		});
		pool.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnSeriesView.ColumnActivate") {
			@Override
			public void invoke(Rectangle r) {
				columnActivate(r);				
			}
		});
		pool.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnSeriesView.ColumnDisactivate") {
			@Override
			public void invoke(Rectangle r) {
				columnDisactivate(r);
			}
		});
		pool.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.ColumnSeriesView.ColumnDestroy") {
			@Override
			public void invoke(Rectangle r) {
				columnDestroy(r);
			}
		});
		setColumns(pool);
	}

	/**
	 * New rectangles join the visible list collapsed and stay in it until destroyed, so the list
	 * also holds deactivated ones; unlike the fragment view, no data context is attached here.
	 */
	public Rectangle columnCreate()
	{
		
		Rectangle r = new Rectangle();
		getVisibleColumns().add(r);
		r.setVisibility(Visibility.COLLAPSED);
		return r;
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

	public void columnActivate(Rectangle r)
	{
		r.setVisibility(Visibility.VISIBLE);
	}

	public void columnDisactivate(Rectangle r)
	{
		r.setVisibility(Visibility.COLLAPSED);
	}

	public void columnDestroy(Rectangle r)
	{
		getVisibleColumns().remove(r);
	}

	/**
	 * Unlike the fragment view, this always writes both coordinates and dirties a view that is not
	 * yet dirty, whether or not the rectangle moved.
	 */
	public void positionRectangle(Rectangle chart, double left, double top)
	{
		if (getIsDirty() == false)
			makeDirty();

		chart.setCanvasTop(top);
		chart.setCanvasLeft(left);
	}

	@Override
	protected Object getItem(int index)
	{
		Rectangle[] items = getVisibleColumns().inner;
		return items[index];
	}

	/**
	 * One reusable rectangle for hit tests: each getHitItem call overwrites it, so a returned hit
	 * item holds only until the next call.
	 */
	private Rectangle _hitItem = new Rectangle();

	@Override
	protected Object getHitItem(int index)
	{
		Rectangle[] items = getVisibleColumns().inner;
		Rectangle i = items[index];

		// Copy item
		_hitItem.setVisibility(i.getVisibility());
		_hitItem.setCanvasLeft(i.getCanvasLeft());
		_hitItem.setCanvasTop(i.getCanvasTop());
		_hitItem.setWidth(i.getWidth());
		_hitItem.setHeight(i.getHeight());

		// Update Hit Brush
		com.lorvotor.controls.Brush hitBrush = getHitBrush(index);
		_hitItem.setFill(hitBrush);
		_hitItem.setStroke(hitBrush);
		_hitItem.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);

		return _hitItem;
	}

	@Override
	protected void renderOverride(RenderingContext ctx, boolean isHitTestFrame)
	{
		super.renderOverride(ctx, isHitTestFrame);
		if (ctx.getShouldRender())
		{

			for (int i = 0; i < getVisibleColumns().getCount(); i++)
			{
				// Items come through getCurrentItem with the hit-test flag rather than straight
				// from the list, and the loop index is the item index used for styling.
				Rectangle r = (Rectangle)getCurrentItem(i, isHitTestFrame);
				setupItemAppearance(r, i, isHitTestFrame);
				ctx.renderRectangle(r);
			}
		}
	}
	private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value)
	{
		_columns = value;
		return value;
	}
	private Pool__1<Rectangle> _columns;
	public Pool__1<Rectangle> getColumns()
	{
		return _columns;
	}

	@Override
	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);

		// Active pool rectangles are copied and sorted by canvas left, ascending, so the names
		// follow screen order rather than pool order.
		List__1<Rectangle> ordered = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
		
		IEnumerator__1<Rectangle> en = getColumns().getActive().getEnumerator();
		while (en.moveNext())
		{				
			Rectangle r = en.getCurrent();
			ordered.add(r);
		}
		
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
		en = ordered.getEnumerator();
		int index = 0;
		while (en.moveNext())
		{
			Rectangle r = en.getCurrent();
			
			// Each shape is named "column" plus its position and tagged both Main and Fill.
			RectangleVisualData rect = new RectangleVisualData("column" + index++, r);
			rect.getTags().add("Main");
			rect.getTags().add("Fill");
			data.getShapes().add(rect);
		}
	}
}
