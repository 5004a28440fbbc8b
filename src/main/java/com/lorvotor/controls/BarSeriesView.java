/*
 * Holds the drawable state of a bar series: a pool of Rectangles that the model's renderFrame
 * sizes and positions, and a list of every rectangle the pool has created, which drives rendering,
 * hit testing through getItem and getHitItem, and drop-shadow defaults. The pool's hooks keep that
 * list and each rectangle's visibility in step. Creation adds a rectangle to the list collapsed,
 * activation makes it visible, deactivation collapses it and destruction removes it. onInit must
 * set up the list before the pool creates anything. The view also supplies the bar bucket
 * calculator and an initial trend line manager.
 */
package com.lorvotor.controls;

/** 
 * @hidden 
 */
class BarSeriesView extends AnchoredCategorySeriesView {
    
    // #region Constructor
    private BarSeriesImplementation _barModel;
    public BarSeriesImplementation setBarModel(BarSeriesImplementation value) {
        _barModel = value;
        return value;
    }
    
    public BarSeriesImplementation getBarModel() {
        return _barModel;
    }
    
    /** 
     * @hidden 
     */
    public BarSeriesView(BarSeriesImplementation model) {
        super(model);
        
        // Keeps the model typed as BarSeriesImplementation next to the base class's model.
        setBarModel(model);
        
        // An anonymous object builds the pool inline, with each lifecycle hook delegating to a
        // column method below.
        setColumns(new Object() {
            public Pool__1<Rectangle> invoke() {
                Pool__1<Rectangle> rectangles = new Pool__1<Rectangle>(new TypeInfo(Rectangle.class));
                rectangles.setCreate(new Func__1<Rectangle>(this, "Lorvotor.Controls.Charts.BarSeriesView.ColumnCreate") {
                    
                    @Override
                    public Rectangle invoke() {
                        return BarSeriesView.this.columnCreate();
                    }
                });
                rectangles.setActivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.BarSeriesView.ColumnActivate") {
                    
                    @Override
                    public void invoke(Rectangle el) {
                        BarSeriesView.this.columnActivate(el);
                    }
                });
                rectangles.setDisactivate(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.BarSeriesView.ColumnDisactivate") {
                    
                    @Override
                    public void invoke(Rectangle el) {
                        BarSeriesView.this.columnDisactivate(el);
                    }
                });
                rectangles.setDestroy(new Action__1<Rectangle>(this, "Lorvotor.Controls.Charts.BarSeriesView.ColumnDestroy") {
                    
                    @Override
                    public void invoke(Rectangle el) {
                        BarSeriesView.this.columnDestroy(el);
                    }
                });
                return rectangles;
            }
        }.invoke());
        // This is only the starting manager; the model reselects one when its YAxis changes.
        setTrendLineManager(new BarTrendLineManager());
    }
    
    // #endregion
    

    
    // #region Pools
    
    private Pool__1<Rectangle> _columns;
    private Pool__1<Rectangle> setColumns(Pool__1<Rectangle> value) {
        _columns = value;
        return value;
    }
    
    /** 
     * @hidden 
     */
    public Pool__1<Rectangle> getColumns() {
        return _columns;
    }
    
    // #endregion
    
    // #region Private members
    /** 
     * @hidden 
     */
    @Override
	public void onInit() {
        super.onInit();
        
        setVisibleColumns(new List__1<Rectangle>(new TypeInfo(Rectangle.class)));
        
        if ( !getIsThumbnailView()) {
            // Thumbnail views keep the model's resolution and legend badge as they are. Otherwise
            // the resolution becomes 4 device units in pixels.
            getModel().setResolution(DeviceUtils.toPixelUnits(4));
            
            getModel().setLegendItemBadgeTemplate(new Object() {
                public DataTemplate invoke() {
                    DataTemplate template = new DataTemplate();
                    // The badge is rendered and measured as a rectangle through LegendTemplates.
                    template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") {
                        @Override
                        public void invoke(DataTemplateRenderInfo b) {
                            LegendTemplates.rectBadgeTemplate(b);
                        }
                    });
                    template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") {
                        @Override
                        public void invoke(DataTemplateMeasureInfo b) {
                            LegendTemplates.legendItemBadgeMeasure(b);
                        }
                    });
                    return template;
                }
            }.invoke());
        }
    }
    
    public Rectangle columnCreate() {
        Rectangle result = new Rectangle();
        // The rectangle stays in the list until destroyed, even while collapsed, so the list can
        // hold rectangles that are not showing.
        getVisibleColumns().add(result);
        result.setVisibility(Visibility.COLLAPSED);
        return result;
    }
    public List__1<Rectangle> setVisibleColumns(List__1<Rectangle> value) {
        _visibleColumns = value;
        return value;
    }
    
    /** 
     * @hidden 
     */
    public List__1<Rectangle> getVisibleColumns() {
        return _visibleColumns;
    }
    
    private List__1<Rectangle> _visibleColumns;
    
    private Rectangle _hitItem = new Rectangle();
    
    public void columnActivate(Rectangle el) {
        el.setVisibility(Visibility.VISIBLE);
    }

    public void columnDisactivate(Rectangle el) {
        el.setVisibility(Visibility.COLLAPSED);
    }

    public void columnDestroy(Rectangle el) {
        // Only destruction shrinks the list; deactivation leaves the rectangle in it.
        getVisibleColumns().remove(el);
    }
    
    /** 
     * @hidden 
     */
    public void setColumnPosition(Rectangle rect, double x, double y) {
        // Marks the view dirty once, so a later render redraws; further calls skip makeDirty.
        if (!getIsDirty()) {
            makeDirty();
        }
        rect.setCanvasTop(y);
        rect.setCanvasLeft(x);
    }
    
    // #endregion
    
    
    /** 
     * @hidden 
     */
    @Override
	public CategoryBucketCalculator createBucketCalculator() {
        // The bar series gets the bar-specific bucket calculator, which its frame preparer also
        // uses.
        return new BarBucketCalculator(this);
    }
    
    // #region Overrides
    
    /** 
     * @hidden 
     */
    @Override
	protected void setupItemHitAppearanceOverride(Object item, int rank) {
        super.setupItemHitAppearanceOverride(item, rank);
        
        Rectangle rect = (Rectangle) item;
        // Fill and stroke share the brush chosen for the rank, and the stroke width follows the
        // model's thickness.
        Brush brush = getHitBrush(rank);
        rect.setFill(brush);
        rect.setStroke(brush);
        rect.setStrokeThickness(getModel().getThickness());
    }
    
    /** 
     * @hidden 
     */
    @Override
	protected Object getItem(int index) {
        // Reads the backing array directly, so the index must be below the list's count.
        return getVisibleColumns().inner[index];
    }
    
    /** 
     * @hidden 
     */
    @Override
	protected Object getHitItem(int index) {
        // Copies the geometry into one shared _hitItem, so each call overwrites the last and the
        // result must be used before the next call. The brush is chosen by index, and the stroke
        // is widened by HIT_THICKNESS_AUGMENT.
        Rectangle source = getVisibleColumns().inner[index];
        _hitItem.setCanvasLeft(source.getCanvasLeft());
        _hitItem.setCanvasTop(source.getCanvasTop());
        _hitItem.setWidth(source.getWidth());
        _hitItem.setHeight(source.getHeight());
        
        Brush brush = getHitBrush(index);
        _hitItem.setFill(brush);
        _hitItem.setStroke(brush);
        _hitItem.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        
        return _hitItem;
    }
    
    /** 
     * @hidden 
     */
    @Override
	protected void renderOverride(RenderingContext context, boolean isLabel) {
        super.renderOverride(context, isLabel);
        if (context.getShouldRender()) {
            // Walks every entry in the list, including collapsed ones, styling each before drawing
            // it.
            for (int i = 0; i < getVisibleColumns().getCount(); i++) {
                Rectangle rect = (Rectangle) getCurrentItem(i, isLabel);
                setupItemAppearance(rect, i, isLabel);
                context.renderRectangle(rect);
            }
        }
    }
    
    /** 
     * @hidden 
     */
    @Override
	protected void applyDropShadowDefaultSettings() {
        // Fixed defaults: a half-transparent gray, blur 5, and an offset of 5 horizontally and -5
        // vertically.
        Color dropShadowColor = new Color();
        dropShadowColor.setColorString("rgba(95,95,95,0.5)");
        getModel().setShadowColor(dropShadowColor);
        getModel().setShadowBlur(5);
        getModel().setShadowOffsetX(5);
        getModel().setShadowOffsetY( -5);
    }
    // #endregion
    
    // #region Export
    
    /** 
     * @hidden 
     */
    @Override
	public void exportViewShapes(SeriesVisualData seriesVisual) {
        super.exportViewShapes(seriesVisual);
        
        List__1<Rectangle> rects = new List__1<Rectangle>(new TypeInfo(Rectangle.class));
        // Only rectangles the pool currently holds as active are exported, not the whole list.
        IEnumerator__1<Rectangle> activeEnumerator = getColumns().getActive().getEnumerator();
        while (activeEnumerator.moveNext()) {
            rects.add(activeEnumerator.getCurrent());
        }
        
        // sorts by descending canvas top
        rects.sort(new Func__3<Rectangle, Rectangle, Integer>() {
            
            @Override
            public Integer invoke(Rectangle a, Rectangle b) {
                if (a.getCanvasTop() > b.getCanvasTop())
                    return -1;
                if (a.getCanvasTop() < b.getCanvasTop())
                    return 1;
                return 0;
            }
        });
        
        // Ids follow the sorted order, so column0 is the rectangle with the greatest canvas top.
        // Example: tops 10, 40 and 25 become column0 = 40, column1 = 25, column2 = 10. Each
        // rectangle is tagged Main and Fill.
        int i = 0;
        IEnumerator__1<Rectangle> rectsEnumerator = rects.getEnumerator();
        while (rectsEnumerator.moveNext()) {
            Rectangle rect = rectsEnumerator.getCurrent();
            String id = StringHelper.add("column", Integer.valueOf(i));
            i++;
            RectangleVisualData rectData = new RectangleVisualData(id, rect);
            rectData.getTags().add("Main");
            rectData.getTags().add("Fill");
            seriesVisual.getShapes().add(rectData);
        }
    }
    // #endregion
}
