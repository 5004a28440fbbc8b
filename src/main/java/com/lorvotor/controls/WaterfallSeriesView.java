/*
 * Holds the Rectangle columns of a waterfall series and draws, hit-tests and exports them. Columns
 * come from a pool whose create, activate, deactivate and destroy callbacks keep a separate list
 * in step: creation adds a collapsed rectangle, activation shows it, deactivation collapses it and
 * destruction removes it. onInit must run before any column is created, because that list is only
 * built there. WaterfallSeriesImplementation.renderFrame fills the pool; renderOverride then draws
 * every listed rectangle, and exportViewShapes describes the active ones sorted by x.
 */
package com.lorvotor.controls;

class WaterfallSeriesView extends AnchoredCategorySeriesView {
    private Pool__1<Rectangle> _columns;
    private List__1<Rectangle> _visibleColumns;
    private WaterfallSeriesImplementation _waterfallModel;
    protected WaterfallSeriesImplementation setWaterfallModel(WaterfallSeriesImplementation value) {
        this._waterfallModel = value;
        return value;
    }
    protected WaterfallSeriesImplementation getWaterfallModel() {
        return this._waterfallModel;
    }
    public WaterfallSeriesView(WaterfallSeriesImplementation model) {
        super(model);
        this.setWaterfallModel(model);
        // The pool is built once, in the constructor, so the model can reach it through getColumns
        // as soon as the view exists.
        this.setColumns(new Object() {
            public Pool__1<Rectangle> invoke() {
                Pool__1<Rectangle> pool = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
                pool.setCreate(new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.WaterfallSeriesView.ColumnCreate") {
                    public Rectangle invoke() {
                        return WaterfallSeriesView.this.columnCreate();
                    }
                });
                pool.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.WaterfallSeriesView.ColumnActivate") {
                    public void invoke(Rectangle column) {
                        WaterfallSeriesView.this.columnActivate(column);
                    }
                });
                pool.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.WaterfallSeriesView.ColumnDisactivate") {
                    public void invoke(Rectangle column) {
                        WaterfallSeriesView.this.columnDisactivate(column);
                    }
                });
                pool.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.WaterfallSeriesView.ColumnDestroy") {
                    public void invoke(Rectangle column) {
                        WaterfallSeriesView.this.columnDestroy(column);
                    }
                });
                return pool;
            }
        }.invoke());
    }
    public void onInit() {
        super.onInit();
        // columnCreate adds to this list, so no column may be created before this line runs.
        this.setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
        // Thumbnail views skip this block, so they do not get these resolution, negative-brush and
        // legend-badge assignments.
        if (!getIsThumbnailView()) {
            this.getModel().setResolution(DeviceUtils.toPixelUnits(4.0));
            // Overwrites any negative brush set on the model before onInit runs.
            this.getWaterfallModel().setNegativeBrush(new Object() {
                public Brush invoke() {
                    Brush brush = new Brush();
                    brush.setFill("#415460");
                    return brush;
                }
            }.invoke());
            // The legend badge renders and measures through the positive/negative helpers in
            // LegendTemplates.
            this.getModel().setLegendItemBadgeTemplate(new Object() {
                public DataTemplate invoke() {
                    DataTemplate template = new DataTemplate();
                    template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.PositiveNegativeBadgeTemplate") {
                        @Override
                        public void invoke(DataTemplateRenderInfo e) {
                            LegendTemplates.positiveNegativeBadgeTemplate(e);
                        }
                    });
                    template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") {
                        @Override
                        public void invoke(DataTemplateMeasureInfo e) {
                            LegendTemplates.legendItemBadgeMeasure(e);
                        }
                    });
                    return template;
                }
            }.invoke());
        }
    }
    public Rectangle columnCreate() {
        Rectangle column = new Rectangle();
        // Each created column enters the list at once and stays collapsed until the pool activates
        // it, so the list also holds inactive columns.
        this.getVisibleColumns().add(column);
        column.setVisibility(Visibility.COLLAPSED);
        return column;
    }
    protected List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value) {
        this._visibleColumns = value;
        return value;
    }
    protected List__1<Rectangle> getVisibleColumns() {
        return this._visibleColumns;
    }
    public void columnActivate(Rectangle column) {
        column.setVisibility(Visibility.VISIBLE);
    }
    public void columnDisactivate(Rectangle column) {
        column.setVisibility(Visibility.COLLAPSED);
    }
    public void columnDestroy(Rectangle column) {
        // Destruction is the only one of these callbacks that removes a column from the list.
        this.getVisibleColumns().remove(column);
    }
    public void positionRectangle(Rectangle column, double x, double y) {
        // Each coordinate is written only when it differs, and makeDirty is called only if one
        // changed, so re-rendering an unchanged frame marks nothing dirty.
        boolean dirty = false;
        if (column.getCanvasTop() != y) {
            column.setCanvasTop(y);
            dirty = true;
        }
        if (column.getCanvasLeft() != x) {
            column.setCanvasLeft(x);
            dirty = true;
        }
        if (dirty) {
            this.makeDirty();
        }
    }
    protected Object getItem(int i) {
        // Indexes the list of all created columns in creation order, collapsed ones included.
        return this.getVisibleColumns().inner[i];
    }
    private Rectangle _hitItem = new Rectangle();
    /**
     * Returns one shared rectangle that each call overwrites, so a caller must finish with it
     * before asking for another index. Fill and stroke both take the hit brush for index i, and
     * the stroke is the model thickness plus HIT_THICKNESS_AUGMENT.
     */
    protected Object getHitItem(int i) {
        Rectangle column = this.getVisibleColumns().inner[i];
        this._hitItem.setVisibility(column.getVisibility());
        this._hitItem.setCanvasLeft(column.getCanvasLeft());
        this._hitItem.setCanvasTop(column.getCanvasTop());
        this._hitItem.setWidth(column.getWidth());
        this._hitItem.setHeight(column.getHeight());
        Brush hBrush = this.getHitBrush(i);
        this._hitItem.setFill(hBrush);
        this._hitItem.setStroke(hBrush);
        this._hitItem.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        return this._hitItem;
    }
    protected void renderOverride(RenderingContext ctx, boolean fromCache) {
        super.renderOverride(ctx, fromCache);
        if (ctx.getShouldRender()) {
            int i = 0;
            // Walks every listed column, collapsed ones included, each resolved through
            // getCurrentItem and setupItemAppearance before rendering.
            while (i < this.getVisibleColumns().getCount()) {
                Rectangle column = (Rectangle)this.getCurrentItem(i, fromCache);
                this.setupItemAppearance(column, i, fromCache);
                ctx.renderRectangle(column);
                i++;
            }
        }
    }
    private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value) {
        this._columns = value;
        return value;
    }
    public Pool__1<Rectangle> getColumns() {
        return this._columns;
    }
    public void exportViewShapes(SeriesVisualData data) {
        super.exportViewShapes(data);
        List__1<Rectangle> elements = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
        // need to order by x
        IEnumerator__1<Rectangle> activeEnumerator = this.getColumns().getActive().getEnumerator();
        while (activeEnumerator.moveNext()) {
            Rectangle el = activeEnumerator.getCurrent();
            elements.add(el);
        }
        // Sorting by canvas left makes the generated names column0, column1 and so on follow
        // left-to-right order. Columns with equal left compare as 0.
        elements.sort(new Func__3<Rectangle, Rectangle, Integer>() {
            public Integer invoke(Rectangle a, Rectangle b) {
                if (a.getCanvasLeft() < b.getCanvasLeft()) {
                    return -1;
                }
                else if (a.getCanvasLeft() > b.getCanvasLeft()) {
                    return 1;
                }
                return 0;
            }
        });
        IEnumerator__1 elementEnumerator = elements.getEnumerator();
        int index = 0;
        while (elementEnumerator.moveNext()) {
            Rectangle rect = (Rectangle)elementEnumerator.getCurrent();
            // The index counts from 0 in sorted order, so the leftmost active column is named
            // column0.
            RectangleVisualData datum = new RectangleVisualData(StringHelper.add("column", Integer.valueOf(index++)), rect);
            datum.getTags().add("Main");
            data.getShapes().add(datum);
            // The fill is compared by reference with the model's actual brush. Any other fill
            // object, such as the negative brush, is tagged Negative, even one that looks the
            // same.
            if (rect.getFill() == this.getModel().getActualBrush()) {
                datum.getTags().add("Positive");
            }
            else {
                datum.getTags().add("Negative");
            }
        }
    }
}
