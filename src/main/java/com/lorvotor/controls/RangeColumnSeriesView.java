/*
 * Columns are managed as pooled rectangles. Creating one records it in _visibleColumns, activating
 * shows it, deactivating collapses it, and destroying removes it from the list. positionRectangle
 * places a column and marks the view dirty. Rendering and hit testing address columns by their
 * index in _visibleColumns. Export takes only the active columns, ordered by their horizontal
 * position.
 */
package com.lorvotor.controls;

/**
 * View of a range column series: one pooled rectangle per visible item, from its low to its high
 * value.
 */
class RangeColumnSeriesView extends RangeCategorySeriesView
{
	private RangeColumnSeriesImplementation _rangeColumnModel;
	/**
	 * Every rectangle the pool has created and not destroyed, collapsed ones included.
	 */
	private List__1<Rectangle> _visibleColumns = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
	private Pool__1<Rectangle> _columns;
	/**
	 * One shared hit rectangle is rewritten on every getHitItem call, so a returned value is valid
	 * only until the next call.
	 */
	private Rectangle _hitItem = new Rectangle();

	public RangeColumnSeriesView(RangeColumnSeriesImplementation model)
	{
		super(model);
		this._rangeColumnModel = model;
		Pool__1<Rectangle> pool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
		// Creation goes through columnCreate, which adds the rectangle to _visibleColumns, so the
		// render loop reaches every column the pool makes.
		pool.setCreate(new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.RangeColumnSeriesView.ColumnCreate")
		{
			public Rectangle invoke()
			{
				return RangeColumnSeriesView.this.columnCreate();
			}
		});
		pool.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.RangeColumnSeriesView.ColumnActivate")
		{
			public void invoke(Rectangle column)
			{
				column.setVisibility(Visibility.VISIBLE);
			}
		});
		// A deactivated column stays in _visibleColumns and is only collapsed, so the indices that
		// getItem and getHitItem use do not shift when the pool deactivates it.
		pool.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.RangeColumnSeriesView.ColumnDisactivate")
		{
			public void invoke(Rectangle column)
			{
				column.setVisibility(Visibility.COLLAPSED);
			}
		});
		// Destroy is the only pool callback that takes a rectangle out of _visibleColumns; later
		// columns then move down one index.
		pool.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.RangeColumnSeriesView.ColumnDestroy")
		{
			public void invoke(Rectangle column)
			{
				RangeColumnSeriesView.this._visibleColumns.remove(column);
			}
		});
		this._columns = pool;
	}

	private Rectangle columnCreate()
	{
		Rectangle column = new Rectangle();
		this._visibleColumns.add(column);
		// New columns start collapsed until the pool activates them.
		column.setVisibility(Visibility.COLLAPSED);
		return column;
	}

	public Pool__1<Rectangle> getColumns()
	{
		return this._columns;
	}

	/**
	 * Only the canvas position is set here; marking the view dirty makes the moved column appear
	 * on the next render.
	 */
	public void positionRectangle(Rectangle column, double left, double top)
	{
		column.setCanvasLeft(left);
		column.setCanvasTop(top);
		makeDirty();
	}

	@Override
	protected Object getItem(int i)
	{
		// The index follows creation order in _visibleColumns, not the pool's active order, and
		// collapsed columns are counted.
		return this._visibleColumns.inner[i];
	}

	@Override
	protected Object getHitItem(int i)
	{
		// Copying the visibility along with the geometry keeps a collapsed column invisible when
		// hit testing as well. The hit brush is chosen by the same index i.
		Rectangle column = this._visibleColumns.inner[i];
		this._hitItem.setVisibility(column.getVisibility());
		this._hitItem.setCanvasLeft(column.getCanvasLeft());
		this._hitItem.setCanvasTop(column.getCanvasTop());
		this._hitItem.setWidth(column.getWidth());
		this._hitItem.setHeight(column.getHeight());
		Brush hitBrush = this.getHitBrush(i);
		this._hitItem.setFill(hitBrush);
		this._hitItem.setStroke(hitBrush);
		// The hit stroke is 3 wider than the series thickness.
		this._hitItem.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		return this._hitItem;
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitTest)
	{
		super.renderOverride(context, isHitTest);
		if (context.getShouldRender())
		{
			// Every rectangle in _visibleColumns, collapsed or not, goes through appearance setup
			// and renderRectangle.
			for (int i = 0; i < this._visibleColumns.getCount(); i++)
			{
				Rectangle column = (Rectangle)this.getCurrentItem(i, isHitTest);
				this.setupItemAppearance(column, i, isHitTest);
				context.renderRectangle(column);
			}
		}
	}

	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
		List__1<Rectangle> ordered = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
		// Only active columns are exported; collapsed columns waiting in the pool are left out.
		IEnumerator__1<Rectangle> en = this.getColumns().getActive().getEnumerator();
		while (en.moveNext())
		{
			ordered.add(en.getCurrent());
		}
		// Exports shapes left to right by canvas position.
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
		// The numbering follows the sorted order. For example, active columns at left 40 and 10
		// export as column0 at 10 and column1 at 40.
		int i = 0;
		while (en.moveNext())
		{
			RectangleVisualData rect = new RectangleVisualData("column" + i, en.getCurrent());
			i++;
			rect.getTags().add("Main");
			rect.getTags().add("Fill");
			data.getShapes().add(rect);
		}
	}
}
