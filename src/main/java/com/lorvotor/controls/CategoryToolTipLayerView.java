/*
 * Shows one pointer tooltip for a category hover, holding one piece of custom content per series
 * inside a composite, all created lazily by getContainer. Each configureTooltip call handles one
 * series: it reuses that series' content from the last pass if it is still in the composite, or
 * inserts the given content, and records the series in the current map. getTooltipSize removes
 * content for series dropped since the last pass, promotes the current map to the previous one,
 * and measures the container. clearTooltipContent empties the current map so a new pass can begin,
 * and moveTooltip places the measured container.
 */
package com.lorvotor.controls;

class CategoryToolTipLayerView extends AnnotationLayerView {

    private CategoryToolTipLayerImplementation _categoryToolTipModel;

    private PointerTooltip _container = null;

    private CompositeCustomContent _tooltips = null;

    private boolean _attachToContainer = false;

    /**
     * One update-info object is reused for every updateContent call made by configureTooltip.
     */
    CustomContentUpdateInfo _updateInfo = new CustomContentUpdateInfo();

    /**
     * Series-to-content entries from the last completed pass; getTooltipSize rebuilds this from
     * _currentContent.
     */
    private Dictionary__2<SeriesImplementation, CustomContent> _previousContent = new Dictionary__2<>(new TypeInfo(SeriesImplementation.class), new TypeInfo(CustomContent.class));
    /**
     * Series configured in the pass under way; its count is the composite index where the next
     * series' content belongs, so child order follows call order.
     */
    private Dictionary__2<SeriesImplementation, CustomContent> _currentContent = new Dictionary__2<>(new TypeInfo(SeriesImplementation.class), new TypeInfo(CustomContent.class));

    public CategoryToolTipLayerView(CategoryToolTipLayerImplementation model) {
        super(model);

        setCategoryToolTipModel(model);



    }

    protected CategoryToolTipLayerImplementation setCategoryToolTipModel(CategoryToolTipLayerImplementation categoryLayer) {
        this._categoryToolTipModel = categoryLayer;
        return categoryLayer;
    }

    protected CategoryToolTipLayerImplementation getCategoryToolTipModel() {
        return this._categoryToolTipModel;
    }

    public Object getContainer() {
        // The container and composite are built once, from factories on the series viewer's view
        // manager. The container stays collapsed while its content is set up, then is made
        // visible.
        if (_container == null) {
            _container = new PointerTooltip();
            _container.getView().setCreateCustomRenderingContainer(getModel().getSeriesViewer().getView().getViewManager().getCreateCustomRenderingContainer());
            _container.getView().setCreateRelativeToolTipContainer(getModel().getSeriesViewer().getView().getViewManager().getCreateRelativeToolTipContainer());

            _container.setVisibility(com.lorvotor.controls.Visibility.COLLAPSED);
            _container.setEventSink(getModel().getSeriesViewer().getView().getEventProxy());

            _tooltips = getModel().getSeriesViewer().getView().getViewManager().getCreateCompositeToolTipContent().invoke();

            _container.setContent(_tooltips);
            _container.setVisibility(com.lorvotor.controls.Visibility.VISIBLE);
        }

        return _container;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The container may not exist yet, because it is only created on demand.
        if (_container != null) {
            _container.setVisibility(Visibility.COLLAPSED);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (_container != null) {
            _container.destroy();
            _container = null;
        }
    }

    public boolean configureTooltip(SeriesImplementation s, Object content, DataContext owner)
    {
        int i = 0;
        boolean doesLegacyContentContainKey = false;
        CustomContent newCustomContent;
        CustomContent oldCustomContent;
        oldCustomContent = null;
        // Slot index for this series: the third series configured in a pass gets index 2.
        i = _currentContent.getCount();
        doesLegacyContentContainKey = _previousContent.containsKey(s);
        CustomContent existingCustomContent = doesLegacyContentContainKey ? _previousContent.getItem(s) : null;

        // Detaching from any other parent first keeps the content in only one composite at a time.
        if (s.getCurrentToolTipParent() != _tooltips)
        {
            s.removeToolTipFromCurrentParent();
        }

        // Drop stale children until the content previously shown for this series is reached
        newCustomContent = null;
        // Removing at i without advancing shifts later children down into slot i. For example,
        // with children [A, B, C], i = 0 and previous content C, A and B are dropped and C ends at
        // index 0.
        while (i < _tooltips.getChildContentCount())
        {
            oldCustomContent = (CustomContent)_tooltips.getChildContentAtIndex(i);
            if (oldCustomContent == existingCustomContent)
            {
                newCustomContent = oldCustomContent;
                break;
            }
            else
            {
                _tooltips.removeChildContentAtIndex(i);
            }
        }

        // Reused content is refreshed in place, and the content argument is not used in this
        // branch.
        if (newCustomContent != null && newCustomContent == existingCustomContent)
        {
            newCustomContent.updateContent(owner.toExternalContext(), _updateInfo);
        }
        else
        {
            newCustomContent = (CustomContent)content;
            newCustomContent.updateContent(owner.toExternalContext(), _updateInfo);

            // New content goes at slot i, keeping the composite in step with the order of
            // configuration.
            _tooltips.insertChildContentAtIndex(newCustomContent, i);
        }

        // Add the tooltip to our tooltips collection
        _currentContent.add(s, newCustomContent);
        s.setCurrentToolTipParent(_tooltips);
        return true;
    }

    public Size getTooltipSize(Object tooltipContainer)
    {
        // Content belonging to series shown last pass but not configured in this one is taken out
        // of the composite.
        IEnumerator__1<SeriesImplementation> _e = _previousContent.getKeys().getEnumerator();
        CustomContent oldContent;
        SeriesImplementation oldSeries;
        while (_e.moveNext())
        {
            oldSeries = _e.getCurrent();
            if (!_currentContent.containsKey(oldSeries))
            {
                oldContent = _previousContent.getItem(oldSeries);
                _tooltips.removeChildContent(oldContent);
            }
        }
        // The previous map is refilled from the current one, so the next pass compares against
        // this pass. The current map itself is only emptied by clearTooltipContent.
        _previousContent.clear();
        _e = _currentContent.getKeys().getEnumerator();

        SeriesImplementation newSeries;
        while (_e.moveNext())
        {
            newSeries = _e.getCurrent();
            _previousContent.add(newSeries, _currentContent.getItem(newSeries));
        }

        PointerTooltip pt = (PointerTooltip)tooltipContainer;
        pt.setContent(_tooltips);
        Size s = new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
        // The pointer is collapsed during measurement so the size reflects the content alone. It
        // is then made visible again, and the starting size above is replaced by the measured one.
        pt.setPointerVisibility(Visibility.COLLAPSED);
        s = pt.measureCore(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));

        pt.setPointerVisibility(Visibility.VISIBLE);
        return s;
    }

    /**
     * Converts a relative point to an absolute coordinate.
     *
     * @param p the relative point
     * @return the point offset by the series viewer's container offsets
     */
    public Point relativeToAbsolute(Point p) {
        // With no series viewer, the point is returned unshifted. With offsets (10, 20), point (5,
        // 5) becomes (15, 25).
        double offsetX = 0;
        double offsetY = 0;

        if (this.getModel().getSeriesViewer() != null) {
            Point offset = this.getModel().getSeriesViewer().getContainerOffsets();
            offsetX += offset.getX();
            offsetY += offset.getY();
        }

        return new Point(offsetX + p.getX(), offsetY + p.getY());
    }

    public void moveTooltip(Object tooltipContainer, double left, double top, double x, double y)
    {
        PointerTooltip pt = (PointerTooltip)tooltipContainer;
        // x and y set where the pointer aims, while left and top place the container on the
        // canvas.
        pt.setPointerPosition(new Point(x, y));
        pt.setVisibility(Visibility.VISIBLE);

        pt.setCanvasLeft(left);
        pt.setCanvasTop(top);
    }

    /**
     * Gets the size of the valid area of the series viewer (plot area)
     *
     * @return the size of the valid area
     */
    public Size getValidAreaSize() {
        return this.getModel().getSeriesViewer().getView().getViewManager().getContainer().getValidAreaSize();
    }

    public void hideContainer(Object tooltipContainer)
    {
        // The argument is ignored, and the cached container is the one collapsed.
        _container.setVisibility(com.lorvotor.controls.Visibility.COLLAPSED);
    }

    public void clearTooltipContent()
    {
        _currentContent.clear();
    }


    @Override
    protected void renderOverride(RenderingContext rc, boolean force) {
        super.renderOverride(rc, force);

        // A forced render stops after the base render and skips rendering the container.
        if (force == true) {
            return;
        }

        SeriesViewerImplementation sv = this.getModel().getSeriesViewer();

        double plotCanvasLeft = 0;
        double plotCanvasTop = 0;

        if (sv != null) {
            Point canvasoffset = sv.getView().getViewManager().getContainerOffsets();
            plotCanvasLeft += canvasoffset.getX();
            plotCanvasTop += canvasoffset.getY();
        }

        //Render the container if it exists.

        if (_container != null) {
            // The container is redrawn at its own stored canvas position.
            _container.render(_container.getCanvasLeft(), _container.getCanvasTop());
        }

    }

    @Override
    public void exportViewShapes(SeriesVisualData data)
    {
        super.exportViewShapes(data);

        if (_container == null)
        {
            return;
        }
        PointerTooltip annotation = _container;
        double x = 0.0;
        double y = 0.0;
        if (this.getModel().getSeriesViewer() != null)
        {
            Point offsets = this.getModel().getSeriesViewer().getContainerOffsets();

            x += offsets.getX();
            y += offsets.getY();
        }

        // The exported offset is relative to the viewer's container offsets. For example, canvas
        // left 110 with offset 10 gives 100.
        x = annotation.getCanvasLeft() - x;
        y = annotation.getCanvasTop() - y;

        PointerTooltipVisualData ptData = annotation.exportVisualData();
        ptData.setOffsetX(x);
        ptData.setOffsetY(y);

        // One category name per composite child, in child order, taken from each child's toString.
        ptData.setCategoryNames(new List__1<>(new TypeInfo(String.class)));
        int len = _tooltips.getChildContentCount();
        for (int _i = 0; _i < len; _i++)
        {
            String propName = NumberUtil.intToString(_i);
            Object childContent = _tooltips.getChildContentAtIndex(_i);
            String val = childContent.toString();
            ptData.getCategoryNames().add(val);
        }
        // The tooltip data is added only when a container exists, because of the early return
        // above.
        data.getPointerTooltips().add(ptData);
    }

    public void onSeriesViewerChanged()
    {
    }
}
