/*
 * Builds and draws the geometry of a financial indicator series. Eight shapes hold it: outline
 * shapes 0 and 1, fill shapes 01 and a column group, each in a positive and a negative set.
 * IndicatorRenderer fills them through rasterizeLine, rasterizeArea or rasterizeColumns, and each
 * of these then marks the view dirty. renderOverride draws either the column pair or the six line
 * shapes, depending on the model's display type. When hit testing it draws twin paths that share
 * the same geometry objects. A trend line manager supplies the polyline drawn in
 * renderMarkersOverride, and selectTrendlineManager can replace that manager.
 */
package com.lorvotor.controls;

class FinancialIndicatorView extends FinancialSeriesView
{
    /**
     * Stores the indicator model and returns the same value. The constructor calls it with the
     * model it also passes to the base class, so both references point to one object.
     */
    public FinancialIndicatorImplementation setIndicatorModel(FinancialIndicatorImplementation value)
    {
        this._indicatorModel = value;
        return value;
    }
    private FinancialIndicatorImplementation _indicatorModel;
    public FinancialIndicatorImplementation getIndicatorModel()
    {
        return this._indicatorModel;
    }

    /**
     * The column pool and the default trend line manager are set here, before any rasterize or
     * render call can use them.
     */
    public FinancialIndicatorView(FinancialIndicatorImplementation model)
    {
        super(model);

        this.setIndicatorModel(model);

        // The pool gets new LineGeometry instances from createColumn and hands released ones to
        // destroyColumn. The pool itself is later passed to IndicatorRenderer.rasterizeColumns.
        this.columns = (new Object() {
            public Pool__1<LineGeometry>  invoke()
            {
                Pool__1<LineGeometry> pool = new Pool__1<LineGeometry>(new TypeInfo(LineGeometry.class));
                pool.setCreate(new Func__1<LineGeometry>(this, "Lorvotor.Controls.Charts.FinancialIndicatorView.CreateColumn")
                {
                    public LineGeometry invoke()
                    {
                        return FinancialIndicatorView.this.createColumn();
                    }
                });
                pool.setDestroy(new Action__1<LineGeometry>(this, "Lorvotor.Controls.Charts.FinancialIndicatorView.DestroyColumn")
                {
                    public void invoke(LineGeometry arg)
                    {
                        FinancialIndicatorView.this.destroyColumn(arg);
                    }

                });
                return pool;
            }

        }).invoke();
        this.setTrendLineManager(new CategoryTrendLineManager());
    }

    @Override
    protected FinancialBucketCalculator createBucketCalculator()
    {
        return new FinancialIndicatorBucketCalculator(this);
    }

    /**
     * Only non-thumbnail views replace the model's negative brush with a fixed fill colour.
     * Thumbnail views keep whatever brush the model already has.
     */
    @Override
    public void onInit()
    {
        super.onInit();
        if (!this.getIsThumbnailView())
        {
            this.getFinancialModel().setNegativeBrush((new Object() {
                public Brush  invoke()
                {
                    Brush b = new Brush();
                    b.setFill("#415460");
                    return b;
                }

            }).invoke());
        }
    }

    /**
     * The two column shapes hold a GeometryGroup, while the six line shapes hold a PathGeometry.
     * clearIndicatorVisual casts each shape to that type, so changing either data type breaks the
     * reset.
     */
    public Path negativeColumns = (new Object() {
        public Path  invoke()
        {
            Path p = new Path();
            p.setData(new GeometryGroup());
            return p;
        }

    }).invoke();
    public Path positiveColumns = (new Object() {
        public Path  invoke()
        {
            Path p = new Path();
            p.setData(new GeometryGroup());
            return p;
        }

    }).invoke();
    /**
     * Suffixes 0 and 1 mark shapes that are stroked for hit testing, and 01 marks a shape that is
     * filled instead. Each is kept separately for positive and negative values.
     */
    public Path negativePath1 = (new Object() {
        public Path  invoke()
        {
            Path p = new Path();
            p.setData(new PathGeometry());
            return p;
        }

    }).invoke();
    public Path positivePath1 = (new Object() {
        public Path  invoke()
        {
            Path p = new Path();
            p.setData(new PathGeometry());
            return p;
        }

    }).invoke();
    public Path negativePath01 = (new Object() {
        public Path  invoke()
        {
            Path p = new Path();
            p.setData(new PathGeometry());
            return p;
        }

    }).invoke();
    public Path positivePath01 = (new Object() {
        public Path  invoke()
        {
            Path p = new Path();
            p.setData(new PathGeometry());
            return p;
        }

    }).invoke();
    public Path negativePath0 = (new Object() {
        public Path  invoke()
        {
            Path p = new Path();
            p.setData(new PathGeometry());
            return p;
        }

    }).invoke();
    public Path positivePath0 = (new Object() {
        public Path  invoke()
        {
            Path p = new Path();
            p.setData(new PathGeometry());
            return p;
        }

    }).invoke();
    /**
     * Pool of column geometries created in the constructor. clearIndicatorVisual(true) shrinks it
     * to zero entries.
     */
    private Pool__1<LineGeometry> columns;

    private LineGeometry createColumn()
    {
        return new LineGeometry();
    }

    private void destroyColumn(LineGeometry column)
    {
    }

    private CategoryTrendLineManagerBase _trendLineManager;
    public CategoryTrendLineManagerBase setTrendLineManager(CategoryTrendLineManagerBase value)
    {
        this._trendLineManager = value;
        return value;
    }
    public CategoryTrendLineManagerBase getTrendLineManager()
    {
        return this._trendLineManager;
    }

    /**
     * Resets the geometry of all eight drawing shapes in place rather than replacing it. The
     * hit-test paths share those geometry objects, so they are cleared as well. With removeColumns
     * true the pool count also drops to zero, and the view is then marked dirty for redraw.
     */
    public void clearIndicatorVisual(boolean removeColumns)
    {
        Extensions.reset((PathGeometry)this.positivePath0.getData());
        Extensions.reset((PathGeometry)this.positivePath01.getData());
        Extensions.reset((PathGeometry)this.positivePath1.getData());
        Extensions.reset((PathGeometry)this.negativePath0.getData());
        Extensions.reset((PathGeometry)this.negativePath01.getData());
        Extensions.reset((PathGeometry)this.negativePath1.getData());
        Extensions.reset((GeometryGroup)this.positiveColumns.getData());
        Extensions.reset((GeometryGroup)this.negativeColumns.getData());
        if (removeColumns)
        {
            this.columns.setCount(0);
        }
        makeDirty();
    }

    /**
     * Passes the value getters, window rectangle, viewport, the six line shapes, bucket size and
     * model resolution to IndicatorRenderer. It then marks the view dirty so the new geometry is
     * drawn on the next pass.
     */
    public void rasterizeLine(int count, Func__2<Integer, Double> openGetter, Func__2<Integer, Double> closeGetter, Func__2<Integer, Double> highGetter, Func__2<Integer, Double> lowGetter, boolean repeatLastPoint)
    {
		IndicatorRenderer.rasterizeLine(count, openGetter, closeGetter, highGetter, lowGetter ,repeatLastPoint, getWindowRect(), getViewport(), positivePath0, positivePath01, positivePath1,
	    		negativePath0, negativePath01, negativePath1, getBucketCalculator().getBucketSize(), getModel().getResolution());
        makeDirty();
    }

    /**
     * Same hand-off as rasterizeLine, with yBaseline passed in addition.
     */
    public void rasterizeArea(int count, Func__2<Integer, Double> openGetter, Func__2<Integer, Double> closeGetter, Func__2<Integer, Double> highGetter, Func__2<Integer, Double> lowGetter, boolean repeatLastPoint, double yBaseline)
    {
		IndicatorRenderer.rasterizeArea(count, openGetter, closeGetter, highGetter, lowGetter, repeatLastPoint,
                getWindowRect(), getViewport(), positivePath0, positivePath01, positivePath1, negativePath0, negativePath01, negativePath1, yBaseline,
                getBucketCalculator().getBucketSize(), getModel().getResolution());
        makeDirty();
    }

    /**
     * Unlike the line and area calls, column rasterizing gets the pool and the two column groups,
     * but neither the window rectangle nor the viewport.
     */
    public void rasterizeColumns(int count, Func__2<Integer, Double> openGetter, Func__2<Integer, Double> closeGetter, Func__2<Integer, Double> highGetter, Func__2<Integer, Double> lowGetter, boolean useIEEE754, double yBaseline)
    {
		IndicatorRenderer.rasterizeColumns(count, openGetter, closeGetter, highGetter, lowGetter, useIEEE754, yBaseline, columns, positiveColumns, negativeColumns);
        this.makeDirty();
    }

    /**
     * An explicit TrendLineBrush wins; otherwise the series' ActualBrush is used. The null set
     * first is replaced in both branches.
     */
    public void updateTrendlineBrush()
    {
        this.getIndicatorModel().setActualTrendLineBrush(null);

        if (this.getIndicatorModel().getTrendLineBrush() != null)
        {
            this.getIndicatorModel().setActualTrendLineBrush(this.getIndicatorModel().getTrendLineBrush());
        }
        else
        {
            this.getIndicatorModel().setActualTrendLineBrush(this.getIndicatorModel().getActualBrush());
        }
    }

    /**
     * Hit-test twins of the drawing shapes. They get their geometry in setupHitAppearanceOverride
     * and are drawn only when renderOverride is hit testing.
     */
    private Path _hitPositivePath0 = new Path();
    private Path _hitPositivePath1 = new Path();
    private Path _hitPositivePath01 = new Path();
    private Path _hitPositiveColumns = new Path();
    private Path _hitNegativePath0 = new Path();
    private Path _hitNegativePath1 = new Path();
    private Path _hitNegativePath01 = new Path();
    private Path _hitNegativeColumns = new Path();

    /**
     * Each hit path shares its geometry object with the matching drawing shape, so later
     * rasterizing or clearing changes both without calling this again. Outlines and columns are
     * stroked with the hit brush at model thickness plus HIT_THICKNESS_AUGMENT, which makes them
     * wider than the drawn lines. The 01 shapes are filled at full opacity instead.
     */
    @Override
    protected void setupHitAppearanceOverride()
    {
        super.setupHitAppearanceOverride();

        Brush hitBrush = this.getHitBrush();
        this._hitPositivePath0.setData(this.positivePath0.getData());
        this._hitPositivePath1.setData(this.positivePath1.getData());
        this._hitPositivePath01.setData(this.positivePath01.getData());
        this._hitPositiveColumns.setData(this.positiveColumns.getData());
        this._hitNegativePath0.setData(this.negativePath0.getData());
        this._hitNegativePath1.setData(this.negativePath1.getData());
        this._hitNegativePath01.setData(this.negativePath01.getData());
        this._hitNegativeColumns.setData(this.negativeColumns.getData());
        this._hitPositivePath0.setStroke(hitBrush);
        this._hitPositivePath1.setStroke(hitBrush);
        this._hitPositivePath0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        this._hitPositivePath1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        this._hitPositivePath01.setFill(hitBrush);
        this._hitPositivePath01.setOpacity(1.0);
        this._hitPositiveColumns.setStroke(hitBrush);
        this._hitPositiveColumns.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        this._hitNegativePath0.setStroke(hitBrush);
        this._hitNegativePath1.setStroke(hitBrush);
        this._hitNegativePath0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        this._hitNegativePath1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        this._hitNegativePath01.setFill(hitBrush);
        this._hitNegativePath01.setOpacity(1.0);
        this._hitNegativeColumns.setStroke(hitBrush);
        this._hitNegativeColumns.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
    }

    /**
     * Draws nothing beyond the base when the context says not to render. The display type picks
     * the shapes: COLUMN draws only the two column groups, and any other type draws the six line
     * shapes, each 01 fill before its 0 and 1 outlines. Hit testing swaps in the hit twins with
     * the same selection.
     */
    protected void renderOverride(RenderingContext context, boolean hitTesting)
    {
        super.renderOverride(context, hitTesting);

        if (context.getShouldRender())
        {
            if (hitTesting)
            {
                if (this.getIndicatorModel().getDisplayType() == IndicatorDisplayType.COLUMN)
                {
                    context.renderPath(this._hitPositiveColumns);
                    context.renderPath(this._hitNegativeColumns);
                }
                else
                {
                    context.renderPath(this._hitPositivePath01);
                    context.renderPath(this._hitPositivePath0);
                    context.renderPath(this._hitPositivePath1);
                    context.renderPath(this._hitNegativePath01);
                    context.renderPath(this._hitNegativePath0);
                    context.renderPath(this._hitNegativePath1);
                }
            }
            else
            {
                if (this.getIndicatorModel().getDisplayType() == IndicatorDisplayType.COLUMN)
                {
                    context.renderPath(this.positiveColumns);
                    context.renderPath(this.negativeColumns);
                }
                else
                {
                    context.renderPath(this.positivePath01);
                    context.renderPath(this.positivePath0);
                    context.renderPath(this.positivePath1);
                    context.renderPath(this.negativePath01);
                    context.renderPath(this.negativePath0);
                    context.renderPath(this.negativePath1);
                }
            }
        }
    }

    /**
     * The trend line is skipped when hit testing or when the trend type is NONE. Its thickness,
     * brush, dash cap and dash array are reapplied from the model on every render. The base
     * markers are rendered after it.
     */
    protected void renderMarkersOverride(RenderingContext context, boolean hitTesting)
    {
        if (context.getShouldRender() && this.getIndicatorModel().getTrendLineType() != TrendLineType.NONE &&
            !hitTesting)
        {
            Polyline trend = this.getTrendLineManager().getTrendPolyline();
            trend.setStrokeThickness(this.getIndicatorModel().getTrendLineThickness());
            trend.setStroke(this.getIndicatorModel().getActualTrendLineBrush());
            trend.setStrokeDashCap(this.getIndicatorModel().getTrendLineDashCap().getValue());
            trend.setStrokeDashArray(this.getIndicatorModel().getTrendLineDashArray());
            context.renderPolyline(trend);
        }
        super.renderMarkersOverride(context, hitTesting);
    }

    public void updateHitTests()
    {
    }

    /**
     * Adds all eight shapes whatever the display type, each with a name and tags. The Main tag
     * goes only on the positive columns, positive0 and negative0.
     */
    public void exportViewShapes(SeriesVisualData visualData)
    {
        super.exportViewShapes(visualData);

        PathVisualData positiveColumnsData = new PathVisualData("positiveColumnsShape", this.positiveColumns);
        positiveColumnsData.getTags().add("Positive");
        positiveColumnsData.getTags().add("Main");
        PathVisualData negativeColumnsData = new PathVisualData("negativeColumnsShape", this.negativeColumns);
        negativeColumnsData.getTags().add("Negative");
        PathVisualData positivePath0Data = new PathVisualData("positive0", this.positivePath0);
        positivePath0Data.getTags().add("Positive");
        positivePath0Data.getTags().add("Main");
        PathVisualData positivePath1Data = new PathVisualData("positive1", this.positivePath1);
        positivePath1Data.getTags().add("Positive");
        PathVisualData positivePath01Data = new PathVisualData("positive01", this.positivePath01);
        positivePath01Data.getTags().add("PositiveFill");
        PathVisualData negativePath0Data = new PathVisualData("negative0", this.negativePath0);
        negativePath0Data.getTags().add("Negative");
        negativePath0Data.getTags().add("Main");
        PathVisualData negativePath1Data = new PathVisualData("negative1", this.negativePath1);
        negativePath1Data.getTags().add("Negative");
        PathVisualData negativePath01Data = new PathVisualData("negative01", this.negativePath01);
        negativePath01Data.getTags().add("NegativeFill");

        visualData.getShapes().add(positiveColumnsData);
        visualData.getShapes().add(negativeColumnsData);
        visualData.getShapes().add(positivePath0Data);
        visualData.getShapes().add(positivePath1Data);
        visualData.getShapes().add(positivePath01Data);
        visualData.getShapes().add(negativePath0Data);
        visualData.getShapes().add(negativePath1Data);
        visualData.getShapes().add(negativePath01Data);
    }

    /**
     * selectManager receives the current manager, the X axis, the root canvas and the model. Its
     * result replaces the current manager, which renderMarkersOverride then draws from.
     */
    public void selectTrendlineManager()
    {
        this.setTrendLineManager(CategoryTrendLineManagerBase.selectManager(this.getTrendLineManager(), this.getIndicatorModel().getXAxis(), this.getModel().getRootCanvas(), this.getIndicatorModel()));
    }
}
