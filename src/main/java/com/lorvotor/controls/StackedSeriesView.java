/*
 * View for a stacked series. It owns the plot area canvas and series panel from which the manager
 * takes the panel it adds visual fragments to, and it supplies a stacked bucket calculator.
 * Tooltip hiding and rendering-context changes are passed on to each fragment's view. It also sets
 * default drop-shadow values chosen by the model's stacked type.
 */
package com.lorvotor.controls;

class StackedSeriesView extends CategorySeriesView
{
    private StackedSeriesBaseImplementation _stackedModel;
    /**
     * Created along with the view so the manager's constructor can read them through
     * getStackedView.
     */
    private Canvas _plotArea = new Canvas();
    private Panel _seriesPanel = new Panel();
    private StackedSeriesBaseImplementation setStackedModel(StackedSeriesBaseImplementation value)
    {
        this._stackedModel = value;
        return value;
    }

    public StackedSeriesBaseImplementation getStackedModel()
    {
        return this._stackedModel;
    }
    public StackedSeriesView(StackedSeriesBaseImplementation model)
    {
        super(model);
        setStackedModel(model);
    }

    public Canvas getPlotArea()
    {
        return this._plotArea;
    }

    public Panel getSeriesPanel()
    {
        return this._seriesPanel;
    }

    @Override
    public CategoryBucketCalculator createBucketCalculator()
    {
        return new StackedBucketCalculator(this);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        
    }

    @Override
    public void hideTooltip()
    {
        super.hideTooltip();
        // Reaches each visual fragment by index through inner, up to getCount.
        for (int i = 0; i < this.getStackedModel().getStackedSeriesManager().getSeriesVisual().getCount(); i++)
        {
            this.getStackedModel().getStackedSeriesManager().getSeriesVisual().inner[i].getView().hideTooltip();
        }
    }
    @Override
    public void onContextProvided(RenderingContext oldContext, RenderingContext newContext)
    {
        super.onContextProvided(oldContext, newContext);
        // Walks the logical fragments and reaches their views through their visual links, so each
        // logical fragment needs its visual link set by createSeries.
        IEnumerator__1<StackedFragmentSeriesImplementation> enumerator = this.getStackedModel().getSeries().getEnumerator();
        while (enumerator.moveNext())
        {
            enumerator.getCurrent().getVisualSeriesLink().getView().onContextProvided(oldContext, newContext);
        }
    }
    @Override
    protected void applyDropShadowDefaultSettings()
    {
        SeriesImplementation series = this.getModel();
        double ox = 0;
        double oy = 0;
        double blur = 0;
        boolean singleShadow = false;
        // Area types get offset (1, -3), blur 5 and a single shadow. Line and spline get (1, 4)
        // and blur 3 without a single shadow. Column gets (5, 0), and any other type gets (5, 5).
        // The colour is fixed.
        if (  (Caster.dynamicCast(series, StackedAreaSeriesImplementation.class) != null) || (Caster.dynamicCast(series, StackedSplineAreaSeriesImplementation.class) != null))
        {
            ox = 1;
            oy = -3;
            blur = 5;
            singleShadow = true;
        }
        else if (  (Caster.dynamicCast(series, StackedLineSeriesImplementation.class) != null) || (Caster.dynamicCast(series, StackedSplineSeriesImplementation.class) != null))
        {
            ox = 1;
            oy = 4;
            blur = 3;
        }
        else if (Caster.dynamicCast(series, StackedColumnSeriesImplementation.class) != null)
        {
            ox = 5;
            blur = 5;
            singleShadow = true;
        }
        else
        {
            ox = 5;
            oy = 5;
            blur = 5;
            singleShadow = true;
        }

        Color actualShadowColor = new Color();
        actualShadowColor.setColorString("rgba(95,95,95,0.5)");
        series.setShadowColor(actualShadowColor);
        series.setShadowBlur(blur);
        series.setShadowOffsetX(ox);
        series.setShadowOffsetY(oy);
        series.setUseSingleShadow(singleShadow);
    }
}
