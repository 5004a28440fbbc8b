/*
 * Holds the four paths of an area fragment: polygon0 and polygon1 are fills, and polyline0 and
 * polyline1 are outlines. The model's renderFrame writes their geometry, and this view styles,
 * renders and exports them. Normal appearance draws polygon1 at half the fill opacity. Hit
 * appearance uses the hit brush at full opacity with thicker outlines. getIndex orders the
 * fragment relative to its parent stack.
 */
package com.lorvotor.controls;

class AreaFragmentView extends AnchoredCategorySeriesView
{
    private AreaFragmentImplementation _areaFragmentModel;
    private AreaFragmentImplementation setAreaFragmentModel(AreaFragmentImplementation value)
	{
		_areaFragmentModel = value;
		return value;
	}
	public AreaFragmentImplementation getAreaFragmentModel()
	{
		return _areaFragmentModel;
	}

	/**
	 * Public so that the model's rasterizer can write geometry into these paths directly.
	 */
	public Path polygon0 = new Path();
    public Path polyline0 = new Path();
    public Path polygon1 = new Path();
    public Path polyline1 = new Path();

	
	@Override
    public void onInit()
    {
        super.onInit();
        // Thumbnail views get no legend badge template.
        if (!getIsThumbnailView())
        {
            DataTemplate template = new DataTemplate();
            template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate")
            {
            	@Override
                public void invoke(DataTemplateRenderInfo arg1)
                {
                    LegendTemplates.rectBadgeTemplate(arg1);
                }
            });
            template.setMeasure(new DataTemplateMeasureHandler(null,  "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
            {
                @Override
                public void invoke(DataTemplateMeasureInfo arg1)
                {
                    LegendTemplates.legendItemBadgeMeasure(arg1);
                }
            });
            getModel().setLegendItemBadgeTemplate( template);
        }
    }

    /**
     * The model reference is stored after the base constructor, so code run by super(model) cannot
     * see it through getAreaFragmentModel.
     */
    public AreaFragmentView(AreaFragmentImplementation model)
    {
    	super(model);
        this.setAreaFragmentModel(model);
    }

    /**
     * Only the geometry is removed; fills, strokes and opacities stay for the next frame.
     */
    public void clearRendering()
    {
        polygon0.setData(null);
        polygon1.setData(null);
        polyline0.setData(null);
        polyline1.setData(null);
    }
    
	@Override
    public CategoryBucketCalculator createBucketCalculator()
    {
        return new AreaFragmentBucketCalculator(this);
    }	
 
	/**
	 * Both outlines get identical stroke, thickness and dash settings; only the fills differ in
	 * opacity.
	 */
	@Override
    protected void setupAppearanceOverride()
    {
        super.setupAppearanceOverride();
        // fills
        polygon0.setFill(this.getModel().getActualBrush());
        polygon1.setFill(this.getModel().getActualBrush());
        polygon0.setOpacity(this.getModel().getActualAreaFillOpacity());
        polygon1.setOpacity(this.getModel().getActualAreaFillOpacity() * .5);
        // outline
        polyline0.setStroke(this.getModel().getActualOutline());
        polyline0.setStrokeThickness(this.getModel().getThickness());
        polyline0.setStrokeDashArray(this.getModel().getDashArray());
        polyline0.setStrokeDashCap(this.getModel().getDashCap().getValue());
        // outline
        polyline1.setStroke(this.getModel().getActualOutline());
        polyline1.setStrokeThickness(this.getModel().getThickness());
        polyline1.setStrokeDashArray(this.getModel().getDashArray());
        polyline1.setStrokeDashCap(this.getModel().getDashCap().getValue());
        
        
    }

	/**
	 * Both polygons return to opacity 1 with the hit brush, unlike the normal full and half
	 * scaling.
	 */
	@Override
    protected void setupHitAppearanceOverride()
    {
        super.setupHitAppearanceOverride();

        Brush hitBrush = getHitBrush();
        polygon0.setFill(hitBrush);
        polygon1.setFill(hitBrush);
        polygon0.setOpacity(1);
        polygon1.setOpacity(1);
        
        polyline0.setStroke(hitBrush);
        // Outlines are widened by HIT_THICKNESS_AUGMENT beyond the model thickness.
        polyline0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        polyline1.setStroke(hitBrush);
        polyline1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
    }
    
	/**
	 * Paths are drawn in this order, so both outlines come after both fills.
	 */
	@Override
    protected void renderOverride(RenderingContext rc, boolean actualThumbnail)
    {
        super.renderOverride(rc, actualThumbnail);
        rc.renderPath(polygon0);
        rc.renderPath(polygon1);
        rc.renderPath(polyline0);
        rc.renderPath(polyline1);
    }
	
	/**
	 * Counts from the end of the stack's series list and adds the stack view's index. For example,
	 * with 3 series and this fragment's link at index 0, uiPosition1 is 2; a stack view index of 5
	 * then gives 7.
	 */
	@Override
	public int getIndex()
	{
		StackedSeriesBaseImplementation stack = getAreaFragmentModel().getParentSeries();
		
		int uiPosition1 = stack.getSeries().getCount() - 1 - stack.getSeries().indexOf(getAreaFragmentModel().getLogicalSeriesLink());
		return stack.getView().getIndex() + uiPosition1;
	}
	
	/**
	 * Exports the polylines first and then the polygons, each under a fixed name and tags;
	 * polyline1 alone is tagged Main.
	 */
	@Override
    public void exportViewShapes(SeriesVisualData data)
    {
        super.exportViewShapes(data);

        PathVisualData lowerShape = new PathVisualData("lowerShape", polyline0);
        lowerShape.getTags().add("Lower");
        PathVisualData upperShape = new PathVisualData("upperShape", polyline1);
        upperShape.getTags().add("Upper");
        upperShape.getTags().add("Main");
        PathVisualData translucentShape = new PathVisualData("translucentShape", polygon0);
        translucentShape.getTags().add("Translucent");
        PathVisualData fillShape = new PathVisualData("fillShape", polygon1);
        fillShape.getTags().add("Fill");

        data.getShapes().add(lowerShape);
        data.getShapes().add(upperShape);
        data.getShapes().add(translucentShape);
        data.getShapes().add(fillShape);
    }
}
