/*
 * Keeps a stacked series' visual fragments in step with its logical fragment collection and
 * renders them. When logical fragments are added, createSeries builds a matching visual fragment
 * and inserts it at the same index. When they are removed, their linked visual fragments are
 * removed too. Each change to the visual collection attaches or detaches fragments from the series
 * panel and the parent's series viewer, then calls renderSeries to rebuild the positive and
 * negative lists. Both lists must stay aligned by index, because renderSeries finds each visual
 * fragment's logical fragment by its position.
 */
package com.lorvotor.controls;

class StackedSeriesManager {
    /**
     * Visual fragments whose logical fragment reports getPositive() false. renderSeries clears and
     * refills this list on every call.
     */
    private ObservableCollection__1<AnchoredCategorySeriesImplementation> _negativeSeries;
    private StackedSeriesBaseImplementation _parentSeries;
    /**
     * Taken from the parent's stacked view when the manager is built. Nothing in this class reads
     * it after that.
     */
    private Canvas _plotArea;
    private ObservableCollection__1<AnchoredCategorySeriesImplementation> _positiveSeries;
    /**
     * Logical fragments. Their order decides where each linked visual fragment sits in
     * _seriesVisual.
     */
    private StackedSeriesCollection _seriesLogical;
    private Panel _seriesPanel;
    /**
     * Visual fragments, one per logical fragment and at the same index. Each add or remove here
     * fires the handler that attaches or detaches fragments and re-renders.
     */
    private ObservableCollection__1<AnchoredCategorySeriesImplementation> _seriesVisual;

    public StackedSeriesManager(StackedSeriesBaseImplementation parent) {
        // Created before the null check because both anonymous handlers below capture it. Its
        // fields are reused as loop variables on every event.
        StackedSeriesManager.SeriesEventState state = new StackedSeriesManager.SeriesEventState();
        // With a null parent the constructor returns at once, so every field stays null and no
        // handlers are attached.
        if (parent == null) {
			return;
        }

        setParentSeries(parent);
        // All four collections are created before the handlers are attached below, because the
        // handlers read them.
        setSeriesVisual(new ObservableCollection__1<AnchoredCategorySeriesImplementation>(new TypeInfo(AnchoredCategorySeriesImplementation.class)));
        setSeriesLogical(new StackedSeriesCollection());
        setPositiveSeries(new ObservableCollection__1<AnchoredCategorySeriesImplementation>(new TypeInfo(AnchoredCategorySeriesImplementation.class)));
        setNegativeSeries(new ObservableCollection__1<AnchoredCategorySeriesImplementation>(new TypeInfo(AnchoredCategorySeriesImplementation.class)));
        // The parent's stacked view must already exist here, since the plot area and series panel
        // are read from it.
        setPlotArea(getParentSeries().getStackedView().getPlotArea());
        setSeriesPanel(getParentSeries().getStackedView().getSeriesPanel());
        // The handler is combined with any existing handler on the logical collection rather than
        // replacing it.
        getSeriesLogical().setCollectionChanged(FunctionDelegate.combine(getSeriesLogical().getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
            public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
                if (e.getOldItems() != null) {
                
                    
                
                        IEnumerator enumerator = e.getOldItems().getEnumeratorObject();

                        while (enumerator.moveNext()) {
                            state.logicalSeries = (StackedFragmentSeriesImplementation)enumerator.getCurrentObject();
                            // Logical items whose visual fragment is no longer in the visual list
                            // are skipped. Removing a visual fragment fires the visual
                            // collection's handler, which detaches it.
                            if (getSeriesVisual().contains(state.logicalSeries.getVisualSeriesLink())) {
                                getSeriesVisual().remove(state.logicalSeries.getVisualSeriesLink());
                            }
                        }
                    
                
                }

                if (e.getNewItems() != null) {
                
                
                        // New visual fragments start at the logical insert index so the two lists
                        // stay aligned. For example, two items added at index 1 produce visual
                        // fragments at 1 and 2.
                        state.counter = e.getNewStartingIndex();

                        IEnumerator enumerator = e.getNewItems().getEnumeratorObject();

                        while (enumerator.moveNext()) {
                            state.logicalSeries1 = (StackedFragmentSeriesImplementation)enumerator.getCurrentObject();
                            state.series = createSeries(state.logicalSeries1);
                            // Each insert fires the visual collection's handler, so attaching and
                            // a full renderSeries pass happen once per new item.
                            getSeriesVisual().insert(state.counter, state.series);
                            state.counter++;
                        }
                   
                
                }
            }
        }));
        getSeriesVisual().setCollectionChanged(FunctionDelegate.combine(getSeriesVisual().getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
            public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
                // A removed fragment has its rendering cleared and its viewer, sync link, items
                // source and legend unset. It is then taken off the panel and the viewer, when
                // those are present.
                if (e.getOldItems() != null) {
                    
                    
                        IEnumerator enumerator = e.getOldItems().getEnumeratorObject();

                        while (enumerator.moveNext()) {
                            state.visualSeries = (AnchoredCategorySeriesImplementation)enumerator.getCurrentObject();
                            state.visualSeries.clearRendering(true, state.visualSeries.getView());
                            state.visualSeries.setSeriesViewer(null);
                            state.visualSeries.setSyncLink(null);
                            state.visualSeries.setItemsSource(null);
                            state.visualSeries.setLegend(null);
                            if (getSeriesPanel() != null && getSeriesPanel().getChildren().contains(state.visualSeries)) {
                                getSeriesPanel().getChildren().remove(state.visualSeries);
                            }

                            if (getParentSeries().getSeriesViewer() != null) {
                                getParentSeries().getSeriesViewer().removeSeries(state.visualSeries);
                            }
                        }
                    
                }

                // A new fragment gets the parent's viewer and sync link. The contains check adds
                // it to the panel's children at most once.
                if (e.getNewItems() != null) {
                    
                    
                        IEnumerator enumerator = e.getNewItems().getEnumeratorObject();

                        while (enumerator.moveNext()) {
                            state.visualSeries1 = (AnchoredCategorySeriesImplementation)enumerator.getCurrentObject();
                            state.visualSeries1.setSeriesViewer(getParentSeries().getSeriesViewer());
                            state.visualSeries1.setSyncLink(getParentSeries().getSyncLink());
                            if (!getSeriesPanel().getChildren().contains(state.visualSeries1)) {
                                getSeriesPanel().getChildren().add(state.visualSeries1);
                            }

                            if (getParentSeries().getSeriesViewer() != null) {
                                getParentSeries().getSeriesViewer().attachSeries(state.visualSeries1);
                            }
                        }
                    
                }

                // Runs after both adds and removes, so the positive and negative lists always
                // match the current visual list.
                renderSeries();
            }
        }));
    }

    /**
     * Like the other setters here, it stores the value and returns it.
     */
    public StackedSeriesBaseImplementation setParentSeries(StackedSeriesBaseImplementation value) {
        _parentSeries = value;
        return value;
    }

    public StackedSeriesBaseImplementation getParentSeries() {
        return _parentSeries;
    }

    public ObservableCollection__1<AnchoredCategorySeriesImplementation> setSeriesVisual(ObservableCollection__1<AnchoredCategorySeriesImplementation> value) {
        _seriesVisual = value;
        return value;
    }

    public ObservableCollection__1<AnchoredCategorySeriesImplementation> getSeriesVisual() {
        return _seriesVisual;
    }

    public StackedSeriesCollection setSeriesLogical(StackedSeriesCollection value) {
        _seriesLogical = value;
        return value;
    }

    public StackedSeriesCollection getSeriesLogical() {
        return _seriesLogical;
    }

    public ObservableCollection__1<AnchoredCategorySeriesImplementation> setPositiveSeries(ObservableCollection__1<AnchoredCategorySeriesImplementation> value) {
        _positiveSeries = value;
        return value;
    }

    public ObservableCollection__1<AnchoredCategorySeriesImplementation> getPositiveSeries() {
        return _positiveSeries;
    }

    public ObservableCollection__1<AnchoredCategorySeriesImplementation> setNegativeSeries(ObservableCollection__1<AnchoredCategorySeriesImplementation> value) {
        _negativeSeries = value;
        return value;
    }

    public ObservableCollection__1<AnchoredCategorySeriesImplementation> getNegativeSeries() {
        return _negativeSeries;
    }

    public Canvas setPlotArea(Canvas value) {
        _plotArea = value;
        return value;
    }

    public Canvas getPlotArea() {
        return _plotArea;
    }

    public Panel setSeriesPanel(Panel value) {
        _seriesPanel = value;
        return value;
    }

    public Panel getSeriesPanel() {
        return _seriesPanel;
    }

    /**
     * Picks the fragment type that matches the parent's concrete stacked type, checked in order,
     * and the first match wins. It links the logical and visual fragments both ways, shares the
     * parent view's viewport and copies settings across. It returns null when the parent matches
     * none of the six types.
     */
    public AnchoredCategorySeriesImplementation createSeries(StackedFragmentSeriesImplementation series) {
        if (Caster.dynamicCast(getParentSeries(), StackedLineSeriesImplementation.class) != null) {
            LineFragmentImplementation lineFragment = new LineFragmentImplementation();
            lineFragment.setParentSeries(getParentSeries());
            series.setVisualSeriesLink(lineFragment);
            lineFragment.setLogicalSeriesLink(series);
            lineFragment.getView().setViewport(getParentSeries().getView().getViewport());
            setSeriesBindings(lineFragment, series);
            return lineFragment;
        }

        if (Caster.dynamicCast(getParentSeries(), StackedColumnSeriesImplementation.class) != null) {
            ColumnFragmentImplementation columnFragment = new ColumnFragmentImplementation();
            columnFragment.setParentSeries(getParentSeries());
            series.setVisualSeriesLink(columnFragment);
            columnFragment.setLogicalSeriesLink(series);
            columnFragment.getView().setViewport(getParentSeries().getView().getViewport());
            setSeriesBindings(columnFragment, series);
            return columnFragment;
        }

        if (Caster.dynamicCast(getParentSeries(), StackedBarSeriesImplementation.class) != null) {
            BarFragmentImplementation barFragment = new BarFragmentImplementation();
            // The parent was already found to be a StackedBarSeriesImplementation, so this cast
            // returns the same object.
            barFragment.setParentSeries((StackedSeriesBaseImplementation)Caster.dynamicCast(getParentSeries(), StackedBarSeriesImplementation.class));
            series.setVisualSeriesLink(barFragment);
            barFragment.setLogicalSeriesLink(series);
            barFragment.getView().setViewport(getParentSeries().getView().getViewport());
            setSeriesBindings(barFragment, series);
            return barFragment;
        }

        if (Caster.dynamicCast(getParentSeries(), StackedAreaSeriesImplementation.class) != null) {
            AreaFragmentImplementation areaFragment = new AreaFragmentImplementation();
            areaFragment.setParentSeries(getParentSeries());
            series.setVisualSeriesLink(areaFragment);
            areaFragment.setLogicalSeriesLink(series);
            areaFragment.getView().setViewport(getParentSeries().getView().getViewport());
            setSeriesBindings(areaFragment, series);
            return areaFragment;
        }

        if (Caster.dynamicCast(getParentSeries(), StackedSplineSeriesImplementation.class) != null) {
            SplineFragmentImplementation splineFragment = new SplineFragmentImplementation();
            splineFragment.setParentSeries(getParentSeries());
            series.setVisualSeriesLink(splineFragment);
            splineFragment.setLogicalSeriesLink(series);
            splineFragment.getView().setViewport(getParentSeries().getView().getViewport());
            setSeriesBindings(splineFragment, series);
            return splineFragment;
        }

        if (Caster.dynamicCast(getParentSeries(), StackedSplineAreaSeriesImplementation.class) != null) {
            SplineAreaFragmentImplementation splineAreaFragment = new SplineAreaFragmentImplementation();
            splineAreaFragment.setParentSeries(getParentSeries());
            series.setVisualSeriesLink(splineAreaFragment);
            splineAreaFragment.setLogicalSeriesLink(series);
            splineAreaFragment.getView().setViewport(getParentSeries().getView().getViewport());
            setSeriesBindings(splineAreaFragment, series);
            return splineAreaFragment;
        }

        return null;
    }

    /**
     * Copies display settings onto the visual fragment. Most are the logical fragment's resolved
     * "actual" values. Items source, legend, miter limit and resolution come from the parent, so
     * every fragment reads the parent's data source.
     */
    private void setSeriesBindings(AnchoredCategorySeriesImplementation series, StackedFragmentSeriesImplementation linked) {
        series.setCreateLegendItemContent(linked.getCreateLegendItemContent());
        series.setBrush(linked.getParentOrLocalBrush());
        series.setDashArray(linked.getActualDashArray());
        series.setDashCap(linked.getActualDashCap());
        series.setEndCap(linked.getActualEndCap());
        series.setItemsSource(getParentSeries().getItemsSource());
        series.setLegend(getParentSeries().getActualLegend());
        series.setLegendItemVisibility(linked.getActualLegendItemVisibility());
        series.setMarkerBrush(linked.getActualMarkerBrush());
        series.setMarkerOutline(linked.getActualMarkerOutline());
        series.setMarkerStyle(linked.getActualMarkerStyle());
        series.setMarkerTemplate(linked.getActualMarkerTemplate());
        series.setMarkerType(linked.getActualMarkerType());
        series.setMiterLimit(getParentSeries().getMiterLimit());
        series.setOpacity(linked.getOpacity());
        series.setOutline(linked.getActualOutline());
        series.setResolution(getParentSeries().getResolution());
        series.setStartCap(linked.getActualStartCap());
        series.setThickness(linked.getActualThickness());
        series.setTitle(linked.getTitle());
        series.setUseLightweightMarkers(linked.getActualUseLightweightMarkers());
        series.setValueMemberPath(linked.getValueMemberPath());
        series.setVisibility(linked.getActualVisibility());

        // Area fill opacity applies only to the two area fragment types, and corner radii only to
        // column and bar fragments. Each is chosen by a runtime type check.
        AreaFragmentImplementation localArea = Caster.dynamicCast(series, AreaFragmentImplementation.class);
        if (localArea != null) {
            localArea.setActualAreaFillOpacity(linked.getActualAreaFillOpacity());
        }

        SplineAreaFragmentImplementation areaSpline = Caster.dynamicCast(series, SplineAreaFragmentImplementation.class);
        if (areaSpline != null) {
            areaSpline.setActualAreaFillOpacity(linked.getActualAreaFillOpacity());
        }

        ColumnFragmentImplementation localColumn = Caster.dynamicCast(series, ColumnFragmentImplementation.class);
        if (localColumn != null) {
            localColumn.setRadiusX(linked.getActualRadiusX());
            localColumn.setRadiusY(linked.getActualRadiusY());
        }

        BarFragmentImplementation localBar = Caster.dynamicCast(series, BarFragmentImplementation.class);
        if (localBar != null) {
            localBar.setRadiusX(linked.getActualRadiusX());
            localBar.setRadiusY(linked.getActualRadiusY());
        }

        series.setToolTip(linked.getToolTip());
        series.setIsDropShadowEnabled(linked.getActualIsDropShadowEnabled());
        series.setUseSingleShadow(linked.getActualUseSingleShadow());
        // Shadow blur, colour and offsets are not copied here. The logical fragment's update
        // methods run instead, after createSeries has set its visual link.
        linked.updateShadowBlur();
        linked.updateShadowColor();
        linked.updateShadowOffsetX();
        linked.updateShadowOffsetY();
    }

    /**
     * Rebuilds the positive and negative lists from scratch. Each visual fragment is marked
     * thumbnail-dirty, linked again to the parent's viewer and sync link, given an index, sorted
     * by sign and rendered.
     */
    public void renderSeries() {
        getPositiveSeries().clear();
        getNegativeSeries().clear();
        IEnumerator__1<AnchoredCategorySeriesImplementation> enumerator = getSeriesVisual().getEnumerator();
        while (enumerator.moveNext()) {
            AnchoredCategorySeriesImplementation current = enumerator.getCurrent();
            current.setThumbnailDirty(true);
            current.setSeriesViewer(getParentSeries().getSeriesViewer());
            current.setSyncLink(getParentSeries().getSyncLink());
            // The logical fragment is looked up at the visual fragment's own position. For
            // example, the visual fragment at position 2 uses inner[2]. This relies on the two
            // lists being aligned.
            current.setIndex(getParentSeries().getFragmentSeriesIndex(getSeriesLogical().inner[getSeriesVisual().indexOf(current)]));
            if (getSeriesLogical().inner[getSeriesVisual().indexOf(current)].getPositive()) {
                getPositiveSeries().add(current);
            } else {
                getNegativeSeries().add(current);
            }

            // Only line, area, spline and spline area parents hand their axes to fragments here.
            // Column and bar fragments get no axes in this method.
            if (Caster.dynamicCast(getParentSeries(), StackedLineSeriesImplementation.class) != null || Caster.dynamicCast(getParentSeries(), StackedAreaSeriesImplementation.class) != null || Caster.dynamicCast(getParentSeries(), StackedSplineSeriesImplementation.class) != null || Caster.dynamicCast(getParentSeries(), StackedSplineAreaSeriesImplementation.class) != null) {
                current.setXAxis(getParentSeries().fetchXAxis());
                current.setYAxis(getParentSeries().fetchYAxis());
            }

            current.renderSeries(false);
        }
    }

    /**
     * Holds the handlers' loop variables. Both handlers share one instance across all events, and
     * each item they process overwrites its fields.
     */
    class SeriesEventState {
        public int counter;
        public StackedFragmentSeriesImplementation logicalSeries;
        public StackedFragmentSeriesImplementation logicalSeries1;
        public AnchoredCategorySeriesImplementation series;
        public AnchoredCategorySeriesImplementation visualSeries;
        public AnchoredCategorySeriesImplementation visualSeries1;
    }
}
