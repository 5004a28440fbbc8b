/*
 * Holds the shapes for a radial column series: a pool of Path objects whose create, activate,
 * deactivate and destroy callbacks keep a list of created paths and toggle their visibility, while
 * the model's renderFrame fills them with geometry. renderOverride styles and draws every path in
 * that list, exportViewShapes exports only the active ones, and finalizeColumns marks the view
 * dirty. onInit must have run before the pool creates its first path, because columnCreate adds to
 * the list that onInit allocates.
 */
package com.lorvotor.controls;

class RadialColumnSeriesView extends AnchoredRadialSeriesView {
    private RadialColumnSeriesImplementation _radialColumnModel;
    protected RadialColumnSeriesImplementation setRadialColumnModel(RadialColumnSeriesImplementation value) {
        
        _radialColumnModel = value;
        return value;
    }
    protected RadialColumnSeriesImplementation getRadialColumnModel() {
        return _radialColumnModel;
    }

    public RadialColumnSeriesView(RadialColumnSeriesImplementation model) {
        super(model);
        this.setRadialColumnModel(model);

        // Wires the pool's lifecycle to the column methods below.
        Pool__1<Path> pcolumns = new Pool__1<Path>(new TypeInfo(Path.class));
        pcolumns.setCreate(new Func__1<Path>(this, "Lorvotor.Controls.Charts.RadialColumnSeriesView.ColumnCreate") {
            public Path invoke() {
                return columnCreate();
            }
        });
        pcolumns.setActivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialColumnSeriesView.ColumnActivate") {
            public void invoke(Path arg1) {
                columnActivate(arg1);
            }
        });
        pcolumns.setDisactivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialColumnSeriesView.ColumnDisactivate") {
            public void invoke(Path arg1) {
                columnDisactivate(arg1);
            }
        });
        pcolumns.setDestroy(new Action__1<Path>(this, "Lorvotor.Controls.Charts.RadialColumnSeriesView.ColumnDestroy") {
            public void invoke(Path arg1) {
                columnDestroy(arg1);
            }
        });

        this.columns = pcolumns;
    }
    public Pool__1<Path> columns;
    public void onInit() {
        super.onInit();
        this.setVisibleColumns(new List__1<Path>(new TypeInfo(Path.class)));

		// init legend template
		if (!getIsThumbnailView()) {
			// Outside thumbnails, the model resolution becomes 4.0 converted by
			// DeviceUtils.toPixelUnits, and the legend badge is drawn and measured by the
			// rectangle badge helpers.
			this.getModel().setResolution(DeviceUtils.toPixelUnits(4.0));

			DataTemplate dt = new DataTemplate();
			dt.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") {
				public void invoke(DataTemplateRenderInfo info) {
					LegendTemplates.rectBadgeTemplate(info);
				}
			});
			dt.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") {
				public void invoke(DataTemplateMeasureInfo info) {
					LegendTemplates.legendItemBadgeMeasure(info);
				}
			});

			this.getModel().setLegendItemBadgeTemplate(dt);
		}
    }

    private List__1<Path> _visibleColumns;
    protected List__1<Path> setVisibleColumns(List__1<Path> value) {
        
        _visibleColumns = value;
        return value;
    }
    protected List__1<Path> getVisibleColumns() {
        return _visibleColumns;
    }
    /**
     * New paths join the list collapsed and turn visible only when the pool activates them; they
     * leave the list only on destroy, so deactivated paths stay listed but collapsed.
     */
    public Path columnCreate() {
        Path s = new Path();
        getVisibleColumns().add(s);
        s.setVisibility(Visibility.COLLAPSED);
        return s;
    }


    public void columnActivate(Path s) {
        s.setVisibility(Visibility.VISIBLE);
    }

    public void columnDisactivate(Path s) {
        s.setVisibility(Visibility.COLLAPSED);
    }
    public void columnDestroy(Path s) {
        getVisibleColumns().remove(s);
    }

    /**
     * Ignores all its arguments and only marks the view dirty.
     */
    public void positionRectangle(Rectangle shape, double xValue, double yValue, double width, double height, double zIndex) {
        this.makeDirty();
    }

    /**
     * Applies the model's brush, outline, thickness, dash array and dash cap to the path.
     */
    protected void setupItemAppearanceOverride(Object shape, int index) {
        super.setupItemAppearanceOverride(shape, index);
        Path shape2 = (Path)shape;
        shape2.setFill(this.getModel().getActualBrush());

        shape2.setStroke(this.getModel().getActualOutline());
        shape2.setStrokeThickness(this.getModel().getThickness());
        shape2.setStrokeDashArray(this.getModel().getDashArray());
        shape2.setStrokeDashCap(this.getModel().getDashCap().getValue());
    }

    /**
     * For hit testing, fill and stroke both use the hit brush for this index, and the stroke is
     * widened by HIT_THICKNESS_AUGMENT beyond the normal thickness.
     */
    protected void setupItemHitAppearanceOverride(Object item, int index) {
        super.setupItemHitAppearanceOverride(item, index);
        Path shape = (Path)item;
        Brush brush = this.getHitBrush(index);
        shape.setFill(brush);
        shape.setStroke(brush);
        shape.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
    }

    protected void renderOverride(RenderingContext context, boolean forMouse) {
        super.renderOverride(context, forMouse);
        if (context.getShouldRender()) {
            // Walks the whole list, collapsed paths included, styling each path by its list
            // position before rendering it.
            for (int i = 0; i < this.getVisibleColumns().getCount(); i++) {
                Path curColumn = this.getVisibleColumns().inner[i];
                this.setupItemAppearance(curColumn, i, forMouse);
                context.renderPath(curColumn);
            }
        }
    }

    public void exportViewShapes(SeriesVisualData target) {
        super.exportViewShapes(target);
        int n = 0;
        // Only active pool items are exported, named column0, column1 and so on in enumeration
        // order, each tagged Main and Fill.
        IEnumerator__1<Path> en = this.columns.getActive().getEnumerator();
        while (en.moveNext()) {
            Path c = en.getCurrent();
            PathVisualData pvd = new PathVisualData(StringHelper.add("column", Integer.valueOf(n)), c);
            pvd.getTags().add("Main");
            pvd.getTags().add("Fill");
            target.getShapes().add(pvd);
            n += 1;
        }
    }

    public void finalizeColumns() {
        this.makeDirty();
    }
}
