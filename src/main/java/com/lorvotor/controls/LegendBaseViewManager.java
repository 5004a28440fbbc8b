/*
 * Keeps the rendered legend in step with the legend's items by mapping each legend item object to
 * a CustomContent row inside a composite container. That container is created by the
 * legend-container factory handler in onContainerProvided, so onContainerProvided must run before
 * addItemVisual, removeItemVisual or getScaleContext, which all use getContainer. Rows come from
 * the owning series, then the item's content template fills them through a measure pass and a
 * render pass. Size changes of the component container resize the scale rendering container and
 * are then reported to the owning view.
 */
package com.lorvotor.controls;

class LegendBaseViewManager
{

	public LegendBaseViewManager(LegendBaseView owner)
	{
		_owner = owner;
		this.setItems(new Dictionary__2<Object, CustomContent>(new TypeInfo(Object.class), new TypeInfo(CustomContent.class)));
	}
	
	private LegendBaseView _owner;

	public void onContainerProvided(Object container)
	{
		// Each call builds a new legend container from the factory, so the factory handler must be
		// set before the first call.
		setContainer(getCreateLegendContainer().invoke());
		if (getComponentContainer() != null)
		{
			// The handler is unhooked from the previous component container first, so that
			// container stops driving resizes once it is replaced.
			getComponentContainer().setSizeChanged(FunctionDelegate.remove(getComponentContainer().getSizeChanged(), _sizeChangedHandler));
		}
		// If the argument is not a ComponentContainer, no size handler is attached and
		// getScaleContainerSize reports 0 by 0.
		setComponentContainer(Caster.dynamicCast(container, ComponentContainer.class));

		if (getComponentContainer() != null)
		{
			// resize the rendering container along with the component container
			getComponentContainer().setSizeChanged(FunctionDelegate.combine(getComponentContainer().getSizeChanged(),
				_sizeChangedHandler));
		}
	}

	/**
	 * A single handler instance is kept for the manager's lifetime, so that the remove call and
	 * the combine call refer to the same delegate.
	 */
	private final ContainerSizeChangedEventHandler _sizeChangedHandler =
		new ContainerSizeChangedEventHandler(this, "Lorvotor.Controls.Charts.LegendBaseViewManager.HandleSizeChanged")
		{
			@Override
			public void invoke(double width, double height)
			{
				LegendBaseViewManager.this.handleSizeChanged(width, height);
			}
		};
	
	private ComponentContainer _componentContainer;
	protected ComponentContainer setComponentContainer(ComponentContainer value)
	{
		_componentContainer = value;

		return value;
	}
	protected ComponentContainer getComponentContainer()
	{
		return _componentContainer;
	}
	
	private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
	public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value)
	{
		this._createCustomRenderingContainer = value;

		return value;
	}
	public CreateCustomRenderingContainerHandler getCreateCustomRenderingContainer()
	{
		return this._createCustomRenderingContainer;
	}
	
	private CreateCompositeContentHandler _createLegendContainer;
	public CreateCompositeContentHandler setCreateLegendContainer(CreateCompositeContentHandler value)
	{
		this._createLegendContainer = value;

		return value;
	}
	public CreateCompositeContentHandler getCreateLegendContainer()
	{
		return this._createLegendContainer;
	}
	
	
	private CompositeCustomContent _container;
	protected CompositeCustomContent setContainer(CompositeCustomContent value)
	{
		_container = value;

		return value;
	}
	protected CompositeCustomContent getContainer()
	{
		return _container;
	}
    
    /**
     * In discrete mode the series supplies a row for each data context. Otherwise the series'
     * shared content is created once through its factory on first use and returned on every later
     * call.
     */
    protected CustomContent getRow(SeriesImplementation series, DataContext context)
    {
        if (_owner.getIsDiscrete())
        {
            return series.getDiscreteLegendItem(context);
        }
        else
        {
            if (series.getCurrentLegendItemContent() == null)
            {
                series.setCurrentLegendItemContent(series.getCreateLegendItemContent().invoke());
            }
            return series.getCurrentLegendItemContent();
        }
    }
	
	/**
	 * Same logic as getRow, for pie series.
	 */
	protected CustomContent getPieRow(PieChartBaseImplementation series, DataContext context)
	{
		if (_owner.getIsDiscrete())
		{
			return series.getDiscreteLegendItem(context);
		}
		else
		{
			if (series.getCurrentLegendItemContent() == null)
			{
				series.setCurrentLegendItemContent(series.getCreateLegendItemContent().invoke());
			}
			return series.getCurrentLegendItemContent();
		}
	}
    
    /**
     * Same logic as getRow, for funnel series.
     */
    protected CustomContent getFunnelRow(XamFunnelChartImplementation series, DataContext context)
    {
        if (_owner.getIsDiscrete())
        {
            return series.getDiscreteLegendItem(context);
        }
        else
        {
            if (series.getCurrentLegendItemContent() == null)
            {
                series.setCurrentLegendItemContent(series.getCreateLegendItemContent().invoke());
            }
            return series.getCurrentLegendItemContent();
        }
    }
    
    /**
     * The series type is tested in order: SeriesImplementation first, then pie, then funnel. If
     * none matches, the row stays null.
     */
    protected CustomContent getVisual(Object item, CompositeCustomContent c)
    {
        ContentControl cc = Caster.dynamicCast(item, ContentControl.class);
        CustomContent r = null;

        if (cc != null)
        {
            DataContext context = Caster.dynamicCast(cc.getContent(), DataContext.class);
            Control series = context.getSeries();

            if (Caster.dynamicCast(series, SeriesImplementation.class) != null)
            {
                r = getRow((SeriesImplementation)series, context);
            }
            else if (Caster.dynamicCast(series, PieChartBaseImplementation.class) != null)
            {
                r = getPieRow((PieChartBaseImplementation)series, context);
            }
            else if (Caster.dynamicCast(series, XamFunnelChartImplementation.class) != null)
            {
                r = getFunnelRow((XamFunnelChartImplementation)series, context);
            }

            // The template runs an optional measure pass and then a render pass, both with the row
            // as their context.
            if (context != null && cc.getContentTemplate() != null)
            {
                DataTemplatePassInfo passInfo = new DataTemplatePassInfo();
                passInfo.context = r;
                passInfo.passID = "LegendItem";
                DataTemplateMeasureInfo minfo = new DataTemplateMeasureInfo();
                minfo.passInfo = passInfo;
                // Width and height start as NaN. If the template has no measure step or leaves
                // them unset, render receives NaN as the available size.
                minfo.width = Double.NaN;
                minfo.height = Double.NaN;
                minfo.data = context;
                minfo.context = r;
                DataTemplateRenderInfo rinfo = new DataTemplateRenderInfo();
                rinfo.passInfo = passInfo;

                if (cc.getContentTemplate().getMeasure() != null)
                {
                    cc.getContentTemplate().getMeasure().invoke(minfo);
                }

                rinfo.context = r;
                rinfo.availableWidth = minfo.width;
                rinfo.availableHeight = minfo.height;
                rinfo.data = context;

                rinfo.xPosition = 0.0d;
                rinfo.yPosition = 0.0d;
                cc.getContentTemplate().getRender().invoke(rinfo);
            }

        }

        return r;

    }
    
    private Dictionary__2<Object, CustomContent> _items;
    protected Dictionary__2<Object, CustomContent> setItems(Dictionary__2<Object, CustomContent> value)
    {
        _items = value;
        return value;
    }
    protected Dictionary__2<Object, CustomContent> getItems()
    {
        return _items;
    }

    public void addItemVisual(Object item, int index)
    {
    	CustomContent content = getVisual(item, getContainer());

        // The mapping is recorded so that removeItemVisual can later find this content by the same
        // item object.
        getItems().add(item, content);
        getContainer().insertChildContentAtIndex(content, index);
    }

    public void removeItemVisual(Object item)
    {
    	CustomContent c = null;

        ByRefParam<CustomContent> param = new ByRefParam<CustomContent>(c);
        boolean found = getItems().tryGetValue(item, param);
        c = param.value;

        // An item that was never added is ignored. Otherwise its content is removed from the
        // container and then its entry from the map.
        if (found)
        {
            getContainer().removeChildContent(c);
            getItems().removeKey(item);
        }
    }
    
    public boolean containsContext(DataContext context)
    {
        IEnumerator__1<Object> enumerator = getItems().getKeys().getEnumerator();
        while (enumerator.moveNext())
        {
            ContentControl cc = Caster.dynamicCast(enumerator.getCurrent(), ContentControl.class);

            if (cc != null && cc.getContent() != null)
            {
                DataContext live = Caster.dynamicCast(cc.getContent(), DataContext.class);

                // Label, series and brush are compared with ==, which checks reference identity,
                // so two separate label strings with equal text do not match.
                if (live != null && live.getItemLabel() == context.getItemLabel() && live.getSeries() == context.getSeries() && live.getItemBrush() == context.getItemBrush())
                {
                    return true;
                }
            }
        }

        return false;
    }
    
    public RenderingContext getScaleContext(Object item)
    {
    	// Each call creates a new rendering container, inserts it as the container's first child,
    	// and remembers it, so later size changes resize it.
    	CustomRenderingContainer crc = getCreateCustomRenderingContainer().invoke();

        Size size = getScaleContainerSize();
        this.getContainer().insertChildContentAtIndex(crc, 0);
        // The size is truncated to int, so a width of 200.9 becomes 200.
        crc.setSize((int)size.getWidth(), (int)size.getHeight());

        _renderContainer = crc;

        return crc.getRenderingContext();
    }
    
    public Size getScaleContainerSize()
    {
    	if (getComponentContainer() == null)
		{
			return new Size(0.0, 0.0);
		}

        double w = getComponentContainer().getWidth();
        double h = getComponentContainer().getHeight();

        // Height is reduced by 15 but kept at least 10: a 200 by 100 container gives 200 by 85,
        // while a height of 20 gives 10.
        return new Size(w, Math.max(10.0, h - 15.0));
    }
    
    /**
     * The polygon is placed and sized from rect2. It is filled with a linear gradient whose stops
     * are copied in order, each taking its brush's color and its offset, and then drawn on the
     * given context.
     */
    public void renderGradientShape(RenderingContext rect, Polygon r, GradientData gdata, Rect rect2)
    {
        r.setCanvasLeft(rect2._x);
        r.setCanvasTop(rect2._y);
        r.setWidth(rect2._width);
        r.setHeight(rect2._height);

        LinearGradientBrush b = new LinearGradientBrush();
        b.gradientStops = new GradientStop[gdata.getGradientStops().getCount()];
        for (int i = 0; i < gdata.getGradientStops().getCount(); i++)
        {
            GradientStopData gs = gdata.getGradientStops().inner[i];
            GradientStop gs2 = new GradientStop();
            gs2.setColor(gs.getBrush().getColor());
            gs2.offset = gs.getOffset();
            b.gradientStops[i] = gs2;
        }

        r.setFill(b);
        rect.renderPolygon(r);
    }
	
    /**
     * The render container takes the full new size, truncated to int, rather than the reduced
     * height from getScaleContainerSize. The owner view is told in every case, even when no render
     * container exists yet.
     */
    void handleSizeChanged(double width, double height)
    {
    	CustomRenderingContainer crc = _renderContainer;

        if (crc != null)
        {
            crc.setSize((int)width, (int)height);
        }

        _owner.onSizeChanged();
    }
    
    private CustomRenderingContainer _renderContainer;
	
	
	public void refreshLegendItem(int index)
	{
		
	}
}
